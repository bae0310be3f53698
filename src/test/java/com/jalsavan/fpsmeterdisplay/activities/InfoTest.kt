/*
 * Drives the display-info and CPU-info activities under Robolectric at xxhdpi, and checks the text
 * each screen shows. Each test first seeds what the system would report: settings, display modes,
 * HDR capabilities or stored GPU strings. Every activity is built fresh after seeding, so it reads
 * those values as it starts. One test then changes the settings while the screen is open, so the
 * screen must follow change notifications and not only read values once.
 */
package com.jalsavan.fpsmeterdisplay.activities

import android.os.Build
import android.provider.Settings
import android.view.Display
import android.widget.TextView
import com.common.module.storage.AppPref
import com.jalsavan.fpsmeterdisplay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager
import kotlin.math.sqrt

/**
 * The display and CPU/GPU screens show what the system reports.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class InfoTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun systemSettings() {
        // Runs before every test: brightness 128 on the 0–255 scale is expected to show as "50%",
        // and a 30000 ms timeout as "30 sec".
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000)
    }

    /**
     * Replaces the default display's mode list with one mode per rate, numbered from 1 and all at
     * the same resolution; for example, 60f and 120f give modes 1 and 2, shown as "60 Hz, 120 Hz".
     */
    private fun displayWithModes(width: Int, height: Int, vararg rates: Float) = ShadowDisplayManager.setSupportedModes(
        Display.DEFAULT_DISPLAY,
        *rates.mapIndexed { i, rate -> Display.Mode(i + 1, width, height, rate) }.toTypedArray()
    )

    /**
     * setup() takes the activity through create, start and resume, so its views are bound and
     * filled before the assertions read them.
     */
    private fun open() = Robolectric.buildActivity(DisplayInfoActivity::class.java).setup().get()

    @Test
    fun displayInfoShowsWhatTheDisplayAndSettingsReport() {
        displayWithModes(1080, 2400, 60f, 120f)
        // The expected GPU text drops the "@build 42" part of this stored string.
        AppPref.getInstance().setValue("GPU_OPENGL", "OpenGL ES 3.2 v1.r32@build 42")
        val screen = open()
        with(screen.binding) {
            assertEquals("1080 x 2400 pixels (FHD+)", tvResolution.text.toString())
            // The xxhdpi qualifier gives a density of 480.
            assertEquals("480 XXHDPI", tvDensity.text.toString())
            assertEquals("60 Hz, 120 Hz", tvRefreshRate.text.toString())
            val metrics = screen.resources.displayMetrics
            // Each side is pixels divided by dpi, rounded to two decimals. The diagonal is built
            // from those rounded sides and rounded again. Rebuilding it here keeps the check
            // independent of the dpi Robolectric reports.
            val height = Math.rint(2400 / metrics.ydpi * 100.0) / 100.0
            val width = Math.rint(1080 / metrics.xdpi * 100.0) / 100.0
            val diagonal = Math.rint(100.0 * sqrt(height * height + width * width)) / 100.0
            assertEquals("Height:$height, Width:$width, Diagonal:$diagonal", tvScreenSize.text.toString())
            // No HDR capabilities are set yet, so HDR shows "N/A".
            assertEquals("N/A", tvHdr.text.toString())
            assertEquals("No", tvWideColorGamut.text.toString())
            assertEquals("50%", tvBrightness.text.toString())
            assertEquals("OpenGL ES 3.2 v1.r32", tvGpu.text.toString())
            assertEquals("30 sec", tvScreenTimeout.text.toString())

            // Writes the new values, then notifies each setting's URI; idling the main looper
            // delivers the observer callbacks, so the labels must update without reopening the
            // screen.
            Settings.System.putInt(screen.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
            Settings.System.putInt(screen.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, Int.MAX_VALUE)
            screen.contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null)
            screen.contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT), null)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals("100%", tvBrightness.text.toString())
            assertEquals("Never", tvScreenTimeout.text.toString())

            // The toolbar's back button finishes the activity.
            tbMain.backButton.performClick()
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun resolutionLabelsAndHdrTypesFollowTheDisplay() {
        // Pairs each width and height with its expected label; each pass sets new modes and opens
        // a new activity.
        val labels = mapOf(
            intArrayOf(1440, 3200) to "WQHD+",
            intArrayOf(1440, 2560) to "WQHD",
            intArrayOf(720, 1280) to "HD",
            intArrayOf(480, 854) to "FWVGA",
            intArrayOf(1536, 2048) to "QXGA"
        )
        for ((size, label) in labels) {
            displayWithModes(size[0], size[1], 90f)
            assertEquals("${size[0]} x ${size[1]} pixels ($label)", open().binding.tvResolution.text.toString())
        }

        // The HDR types are shown in the order given, joined by a comma with no space.
        val display = app.getSystemService(android.hardware.display.DisplayManager::class.java)
            .getDisplay(Display.DEFAULT_DISPLAY)
        shadowOf(display).setDisplayHdrCapabilities(
            Display.DEFAULT_DISPLAY, 1000f, 500f, 0.1f,
            Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION, Display.HdrCapabilities.HDR_TYPE_HDR10
        )
        assertEquals("Dolby Vision,HDR10", open().binding.tvHdr.text.toString())
    }

    @Test
    fun cpuInfoShowsTheSystemCpuAndTheStoredGpu() {
        // The GPU fields come from these AppPref keys, spelled as the screen reads them, not from
        // a live GL context.
        val prefs = AppPref.getInstance()
        prefs.setValue("GPU_VENDER", "Vendor A")
        prefs.setValue("GPU_NAME", "Renderer B")
        prefs.setValue("GPU_OPENGL", "OpenGL ES 3.2")
        val screen = Robolectric.buildActivity(CpuInfoActivity::class.java).setup().get()
        val cpu = screen.findViewById<TextView>(R.id.tvCpu).text.toString()
        // The expected text is built from the same runtime values the screen reads, so this checks
        // the format, not a particular device.
        val cores = Runtime.getRuntime().availableProcessors()
        assertEquals(
            "Cores: $cores\nABIs: ${Build.SUPPORTED_ABIS.joinToString()}\nHardware: ${Build.HARDWARE}",
            cpu
        )
        assertEquals(
            "Vendor: Vendor A\nRenderer: Renderer B\nOpenGL: OpenGL ES 3.2",
            screen.findViewById<TextView>(R.id.tvGpu).text.toString()
        )
        screen.findViewById<android.view.View>(R.id.backButton).performClick()
        assertTrue(screen.isFinishing)
    }
}
