/*
 * Runs the FPS and refresh-rate features as a user would. The monitor screen takes its mode from a
 * COME_FROM extra, and its switch starts or stops FpsService or RefreshRateService. The services
 * add overlays through the window manager and post notifications 123 and 345; the tile services
 * toggle the same services. Tests pause the Choreographer and move the main looper in 16 ms steps,
 * so the overlay's first update and the measured rate can be predicted. AppPref values are seeded
 * before a screen or service is built. The permission tests answer the overlay and notification
 * prompts through dialogs and activity results.
 */
package com.jalsavan.fpsmeterdisplay.service

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.hardware.display.DisplayManager
import android.os.Looper
import android.provider.Settings
import android.service.quicksettings.Tile
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.common.module.storage.AppPref
import com.jalsavan.fpsmeterdisplay.R
import com.jalsavan.fpsmeterdisplay.activities.FpsAndRefreshRateActivity
import com.jalsavan.fpsmeterdisplay.activities.SplashActivity
import com.jaredrummler.android.colorpicker.ColorPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/**
 * The monitor screen, both overlay services and both tiles, run as a user runs them.
 */
@RunWith(RobolectricTestRunner::class)
class MonitorTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppPref.getInstance()
    /**
     * Shadow of the notification manager, used to read the posted notifications by id.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Collects every window-manager view that holds an R.id.tvFps child. Overlays from both
     * services match this id, so single() later fails unless exactly one overlay is up.
     */
    private val overlays get() =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
            .filter { it.findViewById<View>(R.id.tvFps) != null }

    // FpsService re-posts its frame callback from each frame; frames then come every 16 ms.
    private fun createFpsService() = run {
        // While paused, a frame fires only when the looper clock moves on, so each 16 ms idle step
        // delivers one frame.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Only onCreate runs; no start command is delivered.
        Robolectric.buildService(FpsService::class.java).create()
    }

    /**
     * Rounds down to whole 16 ms steps: idle(560) is 35 steps, idle(80) and idle(90) are both 5
     * steps (80 ms), and idle(650) is 40 steps (640 ms).
     */
    private fun idle(ms: Long) = repeat((ms / 16).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /**
     * COME_FROM picks the mode: "FPS_MONITOR" or "SCREEN_RATE".
     */
    private fun open(comeFrom: String) = Robolectric.buildActivity(
        FpsAndRefreshRateActivity::class.java, Intent().putExtra("COME_FROM", comeFrom)
    ).setup().get()

    /**
     * Replaces the running-service list the shadow ActivityManager reports, so the screen and
     * tiles see exactly these services as running.
     */
    private fun markRunning(vararg services: Class<*>) {
        val manager = app.getSystemService(ActivityManager::class.java)
        shadowOf(manager).setServices(
            services.map { ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it) } }
        )
    }

    /**
     * Fails unless exactly one overlay exists.
     */
    private fun overlayText() = overlays.single().findViewById<TextView>(R.id.tvFps)

    /**
     * Grants the overlay and notification permissions, so toggling the switch starts the service
     * without prompts.
     */
    private fun allowAll() {
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun fpsSwitchStartsTheOverlayThatShowsTheMeasuredFpsAndStopsIt() {
        allowAll()
        prefs.setValue("FPS_INTERVAL", 100)
        prefs.setValue("FPS_TOP_POSITION", 40)
        prefs.setValue("FPS_LEFT_POSITION", 70)
        prefs.setValue("FPS_TEXT_COLOR", 0xFF00FF00.toInt())
        prefs.setValue("FPS_OVERLAY", true)
        val screen = open("FPS_MONITOR")
        assertEquals("FPS Meter", screen.binding.tbMain.titleText.text.toString())
        assertEquals("Show FPS on screen", screen.binding.monitorTitleText.text.toString())

        // The switch only sends a start intent; Robolectric does not run the service from it, so
        // the test builds the service itself.
        screen.binding.fpsSwitch.isChecked = true
        assertEquals(FpsService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        val service = createFpsService()
        // The stored 100 is the seek bar's progress: the overlay first updates after 500 + 100 ms.
        idle(560)
        // After 560 ms the first update, due at 600 ms, has not run, so the overlay is still
        // empty.
        assertEquals("", overlayText().text.toString())
        // Another 80 ms brings the clock to 640 ms, past the first update.
        idle(80)
        val text = overlayText()
        val params = overlays.single().layoutParams as WindowManager.LayoutParams
        // The stored left 70 and top 40 become the overlay's x and y.
        assertEquals(70 to 40, params.x to params.y)
        assertEquals(0xFF00FF00.toInt(), text.currentTextColor)
        // Frames come every 16 ms here: 1E9 / 16E6 = 62.
        assertEquals("62", text.text.toString())
        // Notification 123 carries the same count as the overlay, on the FPS_NOTIFICATION channel.
        val notification = notifications.getNotification(123)
        assertEquals("62", notification.extras.getString("android.text"))
        assertEquals("FPS_NOTIFICATION", notification.channelId)

        // Turning the switch off sends a stop intent for the service.
        screen.binding.fpsSwitch.isChecked = false
        assertEquals(FpsService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        screen.binding.fpsSwitch.isChecked = true
        shadowOf(app).clearStartedServices()
        // After the service is destroyed and the looper idles, the overlay is gone and the switch
        // has turned itself off, so the service's end reaches the open screen.
        service.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(overlays.isEmpty())
        assertFalse(screen.binding.fpsSwitch.isChecked)
    }

    @Test
    fun statusBarOptionDrawsTheFpsAsTheNotificationIcon() {
        prefs.setValue("FPS_STATUSBAR", true)
        prefs.setValue("FPS_INTERVAL", 100)
        createFpsService()
        idle(650)
        // With the status-bar option on, the notification's small icon becomes a bitmap.
        assertEquals(Icon.TYPE_BITMAP, notifications.getNotification(123).smallIcon.type)
    }

    @Test
    fun refreshRateSwitchShowsTheDisplayRateAndFollowsItsChanges() {
        allowAll()
        prefs.setValue("REFRESH_RATE_INTERVAL", 100)
        val screen = open("SCREEN_RATE")
        assertEquals("Screen Refresh Rate", screen.binding.tbMain.titleText.text.toString())
        // In refresh-rate mode the overlay-position controls are hidden.
        assertEquals(View.GONE, screen.binding.overlayLocationLayout.visibility)
        screen.binding.fpsSwitch.isChecked = true
        assertEquals(RefreshRateService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // A running Choreographer moves the clock on while the service starts; paused, it starts now.
        ShadowChoreographer.setPaused(true)
        val service = Robolectric.buildService(RefreshRateService::class.java).create().get()
        idle(560)
        assertEquals("", overlayText().text.toString())
        idle(90)
        // The default display reports 60 Hz.
        assertEquals("60", overlayText().text.toString())
        assertEquals("60 Hz", notifications.getNotification(345).extras.getString("android.text"))
        val display = service.getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
        // Sets the new rate, then fires a display-change event, so a display listener can read 90
        // Hz; after a further 640 ms both the overlay and notification 345 show it.
        shadowOf(display).setRefreshRate(90f)
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "")
        idle(650)
        assertEquals("90", overlayText().text.toString())
        assertEquals("90 Hz", notifications.getNotification(345).extras.getString("android.text"))
    }

    @Test
    fun withoutOverlayPermissionTheSwitchStaysOffUntilTheSystemScreenGrantsIt() {
        // Notifications are allowed but overlays are not.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val screen = open("FPS_MONITOR")
        screen.binding.fpsSwitch.isChecked = true
        // Without the overlay permission the switch flips back off and no service starts; instead
        // a dialog appears, and its Allow opens the overlay settings for this package.
        assertFalse(screen.binding.fpsSwitch.isChecked)
        assertNull(shadowOf(app).nextStartedService)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tvAllow).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)
        assertEquals("package:${app.packageName}", request.intent.dataString)

        // Both results are RESULT_CANCELED. Nothing starts the first time, while the permission is
        // missing. The second time, with the permission granted, the switch turns on. So the
        // screen checks the permission itself and ignores the result code.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(app).nextStartedService)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.binding.fpsSwitch.isChecked)
        assertEquals(FpsService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    // Answers the system permission screen that the last request opened.
    private fun answerNotificationRequest(screen: Activity, granted: Boolean) {
        // A grant is given to the shadow before the result is sent. Result 0 is PERMISSION_GRANTED
        // and -1 is PERMISSION_DENIED.
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val result = Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(if (granted) 0 else -1))
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result)
    }

    /**
     * Presses the positive button of the latest AlertDialog, then idles so its action runs.
     */
    private fun clickAllowInPermissionDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deniedNotificationPermissionExplainsAndAsksAgainOrOpensAppSettings() {
        ShadowSettings.setCanDrawOverlays(true)
        val screen = open("FPS_MONITOR")
        screen.binding.fpsSwitch.isChecked = true
        // Overlays are allowed but notifications are not, so the switch asks for
        // POST_NOTIFICATIONS with request code 1244.
        assertEquals(1244, shadowOf(screen).lastRequestedPermission.requestCode)
        answerNotificationRequest(screen, granted = false)
        assertNull(shadowOf(app).nextStartedService)
        // A denial without a rationale flag makes the dialog's Allow open this app's details
        // settings.
        clickAllowInPermissionDialog()
        val settings = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        val notificationPermission = Manifest.permission.POST_NOTIFICATIONS
        // With a rationale flag set, a second denial makes the dialog's Allow ask for the
        // permission again, not open settings; granting it then starts the service.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(notificationPermission, true)
        screen.binding.fpsSwitch.isChecked = false
        screen.binding.fpsSwitch.isChecked = true
        answerNotificationRequest(screen, granted = false)
        clickAllowInPermissionDialog()
        answerNotificationRequest(screen, granted = true)
        assertEquals(FpsService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    @Test
    fun settingsAreSavedUnderTheModesKeysAndPushedToTheRunningService() {
        prefs.setValue("FPS_OVERLAY", true)
        prefs.setValue("FPS_INTERVAL", 100)
        createFpsService()
        // With the service marked running, the screen pushes each change straight to the live
        // overlay.
        markRunning(FpsService::class.java)
        val screen = open("FPS_MONITOR")
        val params = { overlays.single().layoutParams as WindowManager.LayoutParams }
        // The vertical bar sets y and the horizontal bar sets x, and each move takes effect at
        // once; for example, 120 gives x 60, y 120.
        for (position in listOf(120, 300)) {
            screen.binding.verticalSideSeekBar.progress = position
            screen.binding.horizontalPositionSeekBar.progress = position / 2
            assertEquals(position / 2 to position, params().x to params().y)
        }
        screen.binding.textSizeSeekBar.progress = 8
        // Progress 8 gives a text size of 20 once the pixel size is divided by density.
        assertEquals(8f + 12, overlayText().textSize / app.resources.displayMetrics.density, 0.01f)
        // Unchecking saves FPS_OVERLAY as false; the overlay turns GONE at the next update, which
        // idle(650) reaches.
        screen.binding.overlayCheckBox.performClick()
        assertFalse(prefs.sharedPreferences.getBoolean("FPS_OVERLAY", true))
        idle(650)
        assertEquals(View.GONE, overlays.single().visibility)

        val list = screen.binding.colorPatternList
        // Measuring and laying out the list creates its view holders; item 2 is color_3.
        list.measure(0, 0)
        list.layout(0, 0, 2000, 200)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val yellow = ContextCompat.getColor(app, R.color.color_3)
        assertEquals(yellow, prefs.sharedPreferences.getInt("FPS_TEXT_COLOR", 0))
        assertEquals(yellow, overlayText().currentTextColor)

        // Reset restores the FPS mode's defaults: color_1, vertical position 100 and the overlay
        // box checked. It writes nothing under the refresh-rate key.
        screen.binding.tbMain.resetButton.performClick()
        val red = ContextCompat.getColor(app, R.color.color_1)
        assertEquals(red, overlayText().currentTextColor)
        assertEquals(100, screen.binding.verticalSideSeekBar.progress)
        assertEquals(100, params().y)
        assertTrue(screen.binding.overlayCheckBox.isChecked)
        assertFalse(prefs.sharedPreferences.contains("REFRESH_RATE_TEXT_COLOR"))
    }

    @Test
    fun customColourIsSavedOnSaveAndCancelChangesNothing() {
        val screen = open("SCREEN_RATE")
        // The value is stored after the screen opens; Cancel leaves it at 7.
        prefs.setValue("REFRESH_RATE_TEXT_COLOR", 7)
        screen.binding.colorPickerImage.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        assertEquals(7, prefs.sharedPreferences.getInt("REFRESH_RATE_TEXT_COLOR", 0))

        screen.binding.colorPickerImage.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ColorPickerView>(R.id.colorPickerView).setColor(0xFF123456.toInt())
        // Save writes the picker's color under the refresh-rate key and closes the dialog.
        dialog.findViewById<View>(R.id.tvSave).performClick()
        assertEquals(0xFF123456.toInt(), prefs.sharedPreferences.getInt("REFRESH_RATE_TEXT_COLOR", 0))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tilesToggleTheServiceWithPermissionAndOpenTheAppWithout() {
        // Without the overlay permission, a tap opens SplashActivity with FLAG_ACTIVITY_NEW_TASK,
        // which starting from a service needs.
        val tile = Robolectric.buildService(FpsTileService::class.java).create().get()
        tile.onClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        ShadowSettings.setCanDrawOverlays(true)
        tile.onClick()
        assertEquals(FpsService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        markRunning(FpsService::class.java)
        // Once the service is listed as running, the tile shows active when it starts listening,
        // and a tap stops the service.
        tile.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        tile.onClick()
        assertEquals(FpsService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        // The tile also follows this broadcast, turning inactive when IS_SERVICE_START is false.
        app.sendBroadcast(Intent("UPDATE_FPS_TILE_ACTION").putExtra("IS_SERVICE_START", false))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)

        val refreshTile = Robolectric.buildService(RefreshRateTileService::class.java).create().get()
        app.sendBroadcast(Intent("UPDATE_REFRESH_TILE_ACTION").putExtra("IS_REFRESH_SERVICE_START", true))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Tile.STATE_ACTIVE, refreshTile.qsTile.state)
        // The broadcast made the refresh tile active, but onStartListening checks the running
        // services again; only FpsService is listed, so it turns inactive.
        refreshTile.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, refreshTile.qsTile.state)
    }
}
