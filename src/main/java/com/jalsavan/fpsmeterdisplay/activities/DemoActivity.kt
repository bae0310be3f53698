/*
 * Shows a promotional screen built from ad data stored as JSON. init parses that data once into
 * adDataResponse and fills the logo, description and button texts from its changeStatus section.
 * It attaches the click listeners last. The navigate button opens the Play Store link from that
 * data, and skip moves on to MainActivity.
 */
package com.jalsavan.fpsmeterdisplay.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import base.BaseBindingActivity
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.google.gson.Gson
import com.jalsavan.fpsmeterdisplay.R
import databinding.ActivityDemoBinding
import interfaces.ColorPatternListener
import utils.AdDataUtils

class DemoActivity : BaseBindingActivity<ActivityDemoBinding>(ActivityDemoBinding::inflate),
    View.OnClickListener {
    /**
     * Set in init before any click listener is attached, so onClick can read it without an
     * uninitialized-property error.
     */
    private lateinit var adDataResponse: AdDataResponse

    override fun getColorPatternListener(): ColorPatternListener? {
        return null
    }

    override fun onBackPressed() {
        // Finishes every activity in this task, so back exits instead of returning to an earlier
        // screen.
        finishAffinity()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvNavigate -> {
                openUrl(adDataResponse.changeStatus?.playStoreUrl)
            }

            R.id.tvSkip -> {
                navigateToMain()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        val response = AdDataUtils.getAdData(this)
        adDataResponse = Gson().fromJson(response, AdDataResponse::class.java)
        val data = adDataResponse.changeStatus
        try {
            Glide.with(this).load(data?.appLogo).into(binding.ivAppLogo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.tvDescription.text = data?.description
        val buttonText = data?.buttonText
        // Button text may hold two parts separated by "##"
        val textList = buttonText?.split("##".toRegex())?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()
        // "A##B" splits into title "A" and button "B". "A##" loses its trailing empty part and
        // leaves one element, so the whole raw text goes on the button.
        if (textList != null && textList.size == 2) {
            binding.tvButtonTitle.text = textList[0]
            binding.tvNavigate.text = textList[1]
        } else binding.tvNavigate.text = buttonText
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.tvNavigate.setOnClickListener(this)
        binding.tvSkip.setOnClickListener(this)
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // The comeFromDemo flag travels with the intent, and finish() removes this screen so back
        // from MainActivity does not return here.
        intent.putExtra("comeFromDemo", true)
        startActivity(intent)
        finish()
    }

    private fun openUrl(url: String?) {
        // A null link makes the click do nothing.
        if (url != null) {val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)}
    }
}
