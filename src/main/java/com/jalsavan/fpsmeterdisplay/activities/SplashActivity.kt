package com.jalsavan.fpsmeterdisplay.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.binding.ActivitySplashBinding
import base.BaseBindingActivity
import com.common.module.storage.AppPref
import com.jalsavan.fpsmeterdisplay.R
import interfaces.ColorPatternListener
import standin.ConsentStandIn

/**
 * Shows the app's name and version, records where the app was installed from and whether the
 * user is in the EEA, then opens MainActivity.
 */
class SplashActivity : BaseBindingActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate) {

    override fun getColorPatternListener(): ColorPatternListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvSplashName.text = getString(R.string.app_name)
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        binding.tvAppVersion.text = getString(R.string.app_version, versionName)
        val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(packageName)
        }
        AppPref.getInstance().setValue("IS_FROM_PLAY_STORE", installer == "com.android.vending")
        AppPref.getInstance().setValue("EEA_USER", ConsentStandIn.isInEea())
        Handler(Looper.getMainLooper()).postDelayed({
            openActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 1500)
    }
}
