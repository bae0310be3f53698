/*
 * Shows a full-screen prompt that asks whether to leave the app. No and Back return to the caller
 * with ExitActivityResult.code(). Yes calls finishAffinity, which closes every activity in this
 * task's affinity.
 */
package com.module.activities

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.module.databinding.ActivityExitBinding
import utils.ExitActivityResult

class ExitActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExitBinding

    private fun initView() {
        // No goes through onBackPressed, so both paths set the same result before finishing.
        binding.btnNo.setOnClickListener { onBackPressed() }
        binding.btnYes.setOnClickListener { finishAffinity() }
    }

    /**
     * Back and No both finish with ExitActivityResult.code() and an empty intent. Yes instead
     * closes the whole affinity stack.
     */
    override fun onBackPressed() {
        setResult(ExitActivityResult.code(), Intent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // This comes after setContentView and stretches the window to fill the screen both ways.
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
        )
    }
}
