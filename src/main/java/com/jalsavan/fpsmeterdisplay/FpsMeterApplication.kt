package com.jalsavan.fpsmeterdisplay

import android.app.Application
import androidx.work.Configuration
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_HEIGHT
import com.common.module.utils.SCREEN_WIDTH

/**
 * Sets up the preference store and the screen size before any activity, service or tile runs,
 * and gives WorkManager its configuration on demand.
 */
class FpsMeterApplication : Application(), Configuration.Provider {
    override fun onCreate() {
        super.onCreate()
        AppPref.init(this)
        SCREEN_WIDTH = resources.displayMetrics.widthPixels
        SCREEN_HEIGHT = resources.displayMetrics.heightPixels
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
