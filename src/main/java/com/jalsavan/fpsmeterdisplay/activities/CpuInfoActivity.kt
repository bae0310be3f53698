package com.jalsavan.fpsmeterdisplay.activities

import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.common.module.storage.AppPref
import com.jalsavan.fpsmeterdisplay.R
import utils.setUpInfoToolbar

/**
 * Shows the CPU as the system reports it and the GPU strings MainActivity stored from its GL
 * surface.
 */
class CpuInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cpu_info)
        setUpInfoToolbar(this, R.string.cpu_gpu_info)
        findViewById<TextView>(R.id.tvCpu).text = getString(
            R.string.cpu_info,
            Runtime.getRuntime().availableProcessors(),
            Build.SUPPORTED_ABIS.joinToString(),
            Build.HARDWARE
        )
        val pref = AppPref.getInstance().sharedPreferences
        findViewById<TextView>(R.id.tvGpu).text = getString(
            R.string.gpu_info,
            pref.getString("GPU_VENDER", ""),
            pref.getString("GPU_NAME", ""),
            pref.getString("GPU_OPENGL", "")
        )
    }
}
