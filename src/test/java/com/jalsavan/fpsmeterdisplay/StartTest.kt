package com.jalsavan.fpsmeterdisplay

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.common.module.storage.AppPref
import com.jalsavan.fpsmeterdisplay.activities.MainActivity
import com.jalsavan.fpsmeterdisplay.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start as a user makes it: the launcher opens the splash, which hands on to the home screen.
 * Run alone, it prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherReachesHomeWithItsTilesAndWritesDefaultsOnce() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tiles = with(home.binding) {
            listOf(fpsMeterLayout, screenRateLayout, cpuGpuInfoLayout, displayInfoLayout)
        }.map { ((it as LinearLayout).getChildAt(1) as TextView).text.toString() }
        val title = home.binding.tvAppTitle.text.toString()
        println("Home screen: $title")
        tiles.forEach { println("  tile: $it") }
        assertEquals("FPS Meter Display", title)
        assertEquals(listOf("FPS Meter", "Screen Refresh Rate", "CPU / GPU Info", "Display Info"), tiles)

        val prefs = AppPref.getInstance().sharedPreferences
        assertTrue(prefs.getBoolean("IS_SET_DEFAULT_VALUE", false))
        assertEquals(app.resources.getInteger(R.integer.fpsTextSize), prefs.getInt("FPS_TEXT_SIZE", -1))
        prefs.edit().putInt("FPS_TEXT_SIZE", 30).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(30, prefs.getInt("FPS_TEXT_SIZE", -1))
    }
}
