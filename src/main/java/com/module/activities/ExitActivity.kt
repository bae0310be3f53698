package com.module.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.module.databinding.ActivityExitBinding

class ExitActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExitBinding

    private fun initView() {
        binding.btnNo.setOnClickListener { onBackPressed() }
        binding.btnYes.setOnClickListener { finishAffinity() }
    }

    /**
     * Back and No both finish with result code 123 and an empty intent. Yes instead closes the
     * whole affinity stack.
     */
    override fun onBackPressed() {
        setResult(123, Intent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExitBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        initView()
        // -1 is MATCH_PARENT for width and height.
        getWindow().setLayout(-1, -1)
    }
}
