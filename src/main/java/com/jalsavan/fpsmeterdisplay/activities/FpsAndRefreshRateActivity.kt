/*
 * Configures one of two overlay monitors, FPS or refresh rate, chosen by the COME_FROM intent
 * extra read once in onCreate. Saved preferences are loaded into the controls. Each change is
 * written back under that mode's keys and sent at once to the running service through its static
 * getInstance(). The on/off switch starts the service only after overlay permission and, on
 * Android 13 and later, notification permission are granted, and it stops the service directly.
 * Broadcast receivers registered between onStart and onStop, plus a check in onResume, keep the
 * switch in step with the service.
 */
package com.jalsavan.fpsmeterdisplay.activities

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.binding.ActivityFpsMeterBinding
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_HEIGHT
import com.common.module.utils.SCREEN_WIDTH
import com.jalsavan.fpsmeterdisplay.R
import com.jalsavan.fpsmeterdisplay.service.FpsService
import com.jalsavan.fpsmeterdisplay.service.RefreshRateService
import base.BaseBindingActivity
import adapter.ColorPatternAdapter
import interfaces.ColorPatternListener
import interfaces.CompletionListener
import utils.hasPermissions
import utils.isServiceRunning
import utils.requestAppPermissions
import utils.restoreSystemBars
import utils.EdgeToEdgeUtils
import utils.setupSystemBars
import utils.shouldShowRationale
import utils.showColorPickerDialog
import utils.showOverlayPermissionDialog
import utils.showPermissionDialog

/**
 * The base class inflates ActivityFpsMeterBinding and exposes it as binding. The activity also
 * serves as the palette callback, the click handler for the toolbar and picker views, and a
 * CompletionListener whose onComplete reapplies the insets.
 */
class FpsAndRefreshRateActivity : BaseBindingActivity<ActivityFpsMeterBinding>(
    bindingInflater = ActivityFpsMeterBinding::inflate
), ColorPatternListener, View.OnClickListener, CompletionListener {
    /**
     * "FPS_MONITOR" selects FPS mode, and every other value selects refresh-rate mode. This
     * includes "null", which readComeFrom produces when the extra is missing. The field stays
     * empty until init reads it, so anything that branches on mode must run after readComeFrom.
     */
    private var comeFrom: String = ""
    private lateinit var colorPatternAdapter: ColorPatternAdapter
    /**
     * Holds color resource ids, not color ints, and is indexed by adapter position. initColors
     * must fill it before setUpColorPattern builds the adapter or onColorSelected indexes into it.
     */
    private var colorResIds = intArrayOf()
    /**
     * Every check or request of this permission sits behind an SDK_INT >= TIRAMISU guard.
     */
    private var notificationPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    /**
     * Nullable because it is registered in registerAppSettingsLauncher rather than at
     * construction. It is launched with ?., so a launch before registration does nothing.
     */
    private var appSettingsLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Declared as a property initializer, so it is registered before the activity starts, as the
     * result API requires. The result code is ignored and Settings.canDrawOverlays is read again
     * instead. If overlay access is still denied, nothing happens and the switch stays off, as
     * requestOverlayPermission left it.
     */
    private val overlayPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            BaseBindingActivity.adsHelper.isAdsEnabled = false
            val canDrawOverlays = Settings.canDrawOverlays(this)
            if (canDrawOverlays) {
                // If notification access is missing on 33+, the request's outcome arrives in
                // onRequestPermissionsResult, which starts the service on grant. In every other
                // case the service starts here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasPermissions(
                        this,
                        notificationPermissions
                    )
                ) {
                    requestAppPermissions(this, notificationPermissions, 1244)
                } else {
                    startMonitorService()
                }
            }
        }


    /**
     * Copies the FPS service state carried by UPDATE_FPS_TILE_ACTION into the switch, and a
     * missing extra reads as false. The switch listener fires only when the value actually
     * changes. A change to true then runs requestOverlayPermission, and a change to false runs
     * stopMonitorService.
     */
    private val fpsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "UPDATE_FPS_TILE_ACTION") {
                val extras = intent.extras
                if (extras != null) {
                    val start = extras.getBoolean("IS_SERVICE_START", false)
                    binding.fpsSwitch.isChecked = start
                }
            }
        }
    }

    /**
     * Finds the palette index whose resolved color equals the saved int, scanning in order so the
     * first match wins. For example, a saved color equal to R.color.color_3 gives position 2. With
     * nothing saved (default -1), or with a custom picker color that matches no entry, the
     * position stays -1 and the adapter starts with no selection.
     */
    private fun setUpColorPattern() {
        val key = if (comeFrom == "FPS_MONITOR") {
            "FPS_TEXT_COLOR"
        } else {
            "REFRESH_RATE_TEXT_COLOR"
        }

        val savedColor = AppPref.getInstance().sharedPreferences.getInt(key, -1)

        var selectedPosition = -1
        for (i in colorResIds.indices) {
            if (ContextCompat.getColor(this, colorResIds[i]) == savedColor) {
                selectedPosition = i
                break
            }
        }

        colorPatternAdapter = ColorPatternAdapter(
            this, colorResIds, this, selectedPosition
        )
        binding.colorPatternList.adapter = colorPatternAdapter
    }

    /**
     * Works like fpsReceiver but with the refresh-rate action and extra key. It drives the same
     * fpsSwitch, because the one switch serves whichever mode is open.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "UPDATE_REFRESH_TILE_ACTION") {
                val extras = intent.extras
                if (extras != null) {
                    val start = extras.getBoolean("IS_REFRESH_SERVICE_START", false)
                    binding.fpsSwitch.isChecked = start
                }
            }
        }
    }

    /**
     * Ticks the switch first. If the switch was off, that fires the switch listener and so runs
     * requestOverlayPermission again. On Android O and later the service goes through
     * startForegroundService, which obliges the service to call startForeground soon after it
     * starts.
     */
    private fun startMonitorService() {
        binding.fpsSwitch.isChecked = true
        val serviceIntent = if (comeFrom == "FPS_MONITOR") {
            Intent(this, if (FpsService.getInstance() != null) FpsService::class.java else null)
        } else {
            Intent(
                this,
                if (RefreshRateService.getInstance() != null) RefreshRateService::class.java else null
            )
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent)
        } else {
            startService(serviceIntent)
        }
    }

    /**
     * Normally reached from the switch listener's off branch. There the switch is already
     * unchecked, so setting isChecked false does not fire the listener again. Stopping a service
     * that is not running just makes stopService return false.
     */
    private fun stopMonitorService() {
        binding.fpsSwitch.isChecked = false
        val serviceIntent = if (comeFrom == "FPS_MONITOR") {
            Intent(this, FpsService::class.java)
        } else {
            Intent(this, RefreshRateService::class.java)
        }

        stopService(serviceIntent)
    }

    /**
     * Fires on user taps and on programmatic isChecked changes alike. That is how the receivers,
     * refreshSwitchState, startMonitorService and requestOverlayPermission all feed back into
     * start and stop.
     */
    private fun setUpSwitchListener() {
        binding.fpsSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requestOverlayPermission()
            } else {
                stopMonitorService()
            }
        }
    }

    /**
     * Registration has to happen before the activity reaches STARTED, which calling it from init
     * in onCreate satisfies. When the user returns from the app details screen, the service starts
     * only if notification access is now granted on 33+. Otherwise the switch is left as it is.
     */
    private fun registerAppSettingsLauncher() {
        appSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            BaseBindingActivity.adsHelper.isAdsEnabled = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                hasPermissions(this, notificationPermissions)
            ) {
                startMonitorService()
            }
        }
    }

    /**
     * Each checkbox click stores its new state under the mode's key and asks a live service
     * instance to reload its preferences. With no instance, only the preference changes. These are
     * click listeners, so the programmatic isChecked writes in updateControls do not trigger them.
     */
    private fun setUpClickListeners() {
        if (comeFrom == "FPS_MONITOR") {
            binding.overlayCheckBox.setOnClickListener {
                val enabled = binding.overlayCheckBox.isChecked
                AppPref.getInstance().setValue("FPS_OVERLAY", enabled)
                FpsService.getInstance()?.loadPreferences()
            }

            binding.statusBarCheckBox.setOnClickListener {
                val enabled = binding.statusBarCheckBox.isChecked
                AppPref.getInstance().setValue("FPS_STATUSBAR", enabled)
                FpsService.getInstance()?.loadPreferences()
            }
        } else {
            binding.overlayCheckBox.setOnClickListener {
                val enabled = binding.overlayCheckBox.isChecked
                AppPref.getInstance().setValue("REFRESH_RATE_OVERLAY", enabled)
                RefreshRateService.getInstance()?.loadPreferences()
            }


            binding.statusBarCheckBox.setOnClickListener {
                val enabled = binding.statusBarCheckBox.isChecked
                AppPref.getInstance().setValue("REFRESH_RATE_STATUSBAR", enabled)
                RefreshRateService.getInstance()?.loadPreferences()
            }
        }
    }

    /**
     * Checks run in a fixed order: overlay access first, then notification access on 33+, then the
     * service start. The early return leaves the start to onRequestPermissionsResult.
     */
    private fun requestOverlayPermission() {
        val canDrawOverlays = Settings.canDrawOverlays(this)

        if (canDrawOverlays) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !hasPermissions(this, notificationPermissions)
            ) {
                requestPermissions(notificationPermissions, 1244)
                return
            }
            startMonitorService()
        } else {
            // Unchecking here fires the listener's off branch, so stopMonitorService runs. The
            // dialog action opens the system overlay settings for this package, and
            // overlayPermissionLauncher handles the return.
            binding.fpsSwitch.isChecked = false
            showOverlayPermissionDialog(this) {
                binding.fpsSwitch.isChecked = false
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:$packageName")
                overlayPermissionLauncher.launch(intent)
            }
        }
    }


    private fun readComeFrom() {
        // toString() on a null String? yields the text "null". A missing extra or missing extras
        // bundle therefore gives "null", never an empty string.
        comeFrom = intent.extras?.getString("COME_FROM").toString()
    }

    /**
     * Loads six mode-specific preferences into the controls. Fallbacks come from integer
     * resources, or are false for the overlay box and true for the status bar box. SeekBar clamps
     * progress to its max, so setUpSeekBarMaxes must run first. Progress changes fire
     * onProgressChanged only once listeners exist, so during init nothing is pushed to a service,
     * whereas the call from resetDefaults does push.
     */
    private fun updateControls() {
        val isFps = comeFrom == "FPS_MONITOR"
        val textSizeKey = if (isFps) "FPS_TEXT_SIZE" else "REFRESH_RATE_TEXT_SIZE"
        val overlayKey = if (isFps) "FPS_OVERLAY" else "REFRESH_RATE_OVERLAY"
        val statusKey = if (isFps) "FPS_STATUSBAR" else "REFRESH_RATE_STATUSBAR"
        val intervalKey = if (isFps) "FPS_INTERVAL" else "REFRESH_RATE_INTERVAL"
        val topPosKey =
            if (isFps) "FPS_TOP_POSITION" else "REFRESH_RATE_TOP_POSITION"
        val leftPosKey =
            if (isFps) "FPS_LEFT_POSITION" else "REFRESH_RATE_LEFT_POSITION"

        val pref = AppPref.getInstance().sharedPreferences

        // The stored text size is raw seek bar progress, not the size with the resource offset
        // added, so the fallback is likewise used as a progress value.
        val savedTextSize = pref.getInt(textSizeKey, resources.getInteger(R.integer.fpsTextSize))
        binding.textSizeSeekBar.progress = savedTextSize


        val overlayChecked = pref.getBoolean(overlayKey, false)
        binding.overlayCheckBox.isChecked = overlayChecked

        val statusBarChecked = pref.getBoolean(statusKey, true)
        binding.statusBarCheckBox.isChecked = statusBarChecked

        val savedInterval =
            pref.getInt(intervalKey, resources.getInteger(R.integer.fpsInterval))
        binding.intervalSeekBar.progress = savedInterval


        val defaultTop = if (isFps) {
            resources.getInteger(R.integer.fpsTopPosition)
        } else {
            resources.getInteger(R.integer.refreshRateTopPosition)
        }
        binding.verticalSideSeekBar.progress = pref.getInt(topPosKey, defaultTop)


        val defaultLeft = if (isFps) {
            resources.getInteger(R.integer.fpsLeftPosition)
        } else {
            resources.getInteger(R.integer.refreshRateLeftPosition)
        }
        binding.horizontalPositionSeekBar.progress = pref.getInt(leftPosKey, defaultLeft)

        // On API 32 (S_V2) and later, refresh-rate mode hides the overlay position controls. Their
        // values are still loaded above.
        if (!isFps) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                binding.overlayLocationText.visibility = View.GONE
                binding.overlayLocationLayout.visibility = View.GONE
                binding.overlyLine.visibility = View.GONE
            }
        }
    }

    /**
     * Array order fixes the adapter positions. Adding or removing an entry shifts the positions of
     * every later color. resetDefaults expects color_1 and color_2 to be present so the default
     * colors can be reselected.
     */
    private fun initColors() {
        colorResIds = intArrayOf(
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8,
            R.color.color_9,
            R.color.color_10,
            R.color.color_11,
            R.color.color_13,
            R.color.color_14,
            R.color.color_15,
            R.color.color_16,
            R.color.color_17,
            R.color.color_18,
            R.color.color_19,
            R.color.color_20,
            R.color.color_21,
            R.color.color_22,
            R.color.color_23,
            R.color.color_24,
            R.color.color_25,
            R.color.color_26,
            R.color.color_27,
            R.color.color_28,
            R.color.color_29,
            R.color.color_30,
            R.color.color_31,
            R.color.color_32,
            R.color.color_33,
            R.color.color_34,
            R.color.color_35,
            R.color.color_36,
            R.color.color_37,
            R.color.color_38,
            R.color.color_39,
            R.color.color_40,
            R.color.color_41,
            R.color.color_42,
            R.color.color_43,
            R.color.color_44,
            R.color.color_45,
            R.color.color_46,
            R.color.color_47,
            R.color.color_48,
            R.color.color_49,
            R.color.color_50,
            R.color.color_51,
            R.color.color_52,
            R.color.color_53,
            R.color.color_54,
            R.color.color_55,
            R.color.color_56,
            R.color.color_57,
            R.color.color_58,
            R.color.color_59,
            R.color.color_60,
            R.color.color_61,
            R.color.color_62,
            R.color.color_63,
            R.color.color_64,
            R.color.color_65,
            R.color.color_66,
            R.color.color_67,
            R.color.color_68,
            R.color.color_69,
            R.color.color_70,
            R.color.color_71,
            R.color.color_72
        )
    }

    /**
     * The final title depends on comeFrom, so readComeFrom must come first. The reset button made
     * visible here reaches resetDefaults through onClick.
     */
    private fun setUpToolbar() {
        binding.tbMain.titleText.text = getString(R.string.fpsMeter)
        val title =
            if (comeFrom == "FPS_MONITOR") R.string.fpsMeter else R.string.screen_refresh_rate_title
        binding.tbMain.titleText.text = getString(title)
        binding.tbMain.titleText.visibility = View.VISIBLE
        binding.tbMain.resetButton.visibility = View.VISIBLE
    }

    /**
     * Sets the starting ranges: position bars span the full screen size, text size progress runs
     * 0–50 and interval progress 0–2000. The text-size listener later narrows the position maxima
     * by the overlay's size while a service runs.
     */
    private fun setUpSeekBarMaxes() {
        binding.horizontalPositionSeekBar.max = SCREEN_WIDTH
        binding.verticalSideSeekBar.max = SCREEN_HEIGHT
        binding.textSizeSeekBar.max = 50
        binding.intervalSeekBar.max = 2000
    }

    private fun setUpLabels() {
        if (comeFrom == "FPS_MONITOR") {
            binding.monitorTitleText.text = getString(R.string.fps_on_screen)
            binding.textUpdateIntervalText.text = getString(R.string.fps_text_interval)
            binding.textSizeText.text = getString(R.string.fpsTextSize)
        } else {
            binding.monitorTitleText.text = getString(R.string.refresh_rate_title)
            binding.textUpdateIntervalText.text = getString(R.string.refreshRate_text_interval)
            binding.textSizeText.text = getString(R.string.refreshRateTextSize)
        }
    }

    /**
     * All four views share the onClick dispatcher. The switch gets its own checked-change
     * listener.
     */
    private fun setUpListeners() {
        binding.tbMain.infoButton.setOnClickListener(this)
        binding.tbMain.backButton.setOnClickListener(this)
        binding.tbMain.resetButton.setOnClickListener(this)
        binding.colorPickerImage.setOnClickListener(this)
        setUpSwitchListener()
    }

    /**
     * onComplete calls this again to reapply the insets and system bar setup.
     */
    private fun setUpEdgeToEdge() {

        EdgeToEdgeUtils.applyInsets(this, binding.adsLayout.adContainer)
        setupSystemBars(this)

    }

    /**
     * Runs on every resume to pick up service changes made while the receivers were unregistered.
     * If the service runs and the switch is off, checking it goes through requestOverlayPermission
     * and starts the service. If the service is stopped and the switch is on, unchecking it calls
     * stopMonitorService.
     */
    private fun refreshSwitchState() {
        val running = isServiceRunning(
            this,
            if (comeFrom == "FPS_MONITOR") FpsService::class.java else RefreshRateService::class.java
        )
        binding.fpsSwitch.isChecked = running
    }

    /**
     * Every bar follows the same pattern. onProgressChanged sends the live value only while the
     * mode's service is running, and onStopTrackingTouch persists raw progress under the mode's
     * key. fromUser is never checked, so programmatic progress changes are sent to the service
     * too.
     */
    private fun setUpSeekBarListeners() {
        binding.textSizeSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            var textSize = 0
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The running service gets the progress shifted by the default text size
                textSize = progress + resources.getInteger(R.integer.fpsTextSize)
                if (comeFrom == "FPS_MONITOR") {
                    if (isServiceRunning(
                            this@FpsAndRefreshRateActivity,
                            FpsService::class.java
                        )
                    ) {
                        val fpsService = FpsService.getInstance()
                        fpsService?.applyTextSize(textSize)
                        // This keeps the overlay inside the screen. For example, width 1080 with
                        // textWidth 120 gives max 960. SeekBar pulls any progress above the new
                        // max down to it.
                        binding.horizontalPositionSeekBar.max =
                            SCREEN_WIDTH - FpsService.textWidth
                        binding.verticalSideSeekBar.max =
                            SCREEN_HEIGHT - FpsService.textHeight
                    }
                } else {
                    if (isServiceRunning(
                            this@FpsAndRefreshRateActivity,
                            RefreshRateService::class.java
                        )
                    ) {
                        val refreshRateService = RefreshRateService.getInstance()
                        refreshRateService?.setOverlayTextSize(textSize)
                        binding.horizontalPositionSeekBar.max =
                            SCREEN_WIDTH - RefreshRateService.overlayWidth
                        binding.verticalSideSeekBar.max =
                            SCREEN_HEIGHT - RefreshRateService.overlayHeight
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val key =
                    if (comeFrom == "FPS_MONITOR") "FPS_TEXT_SIZE" else "REFRESH_RATE_TEXT_SIZE"
                AppPref.getInstance().setValue(key, seekBar.progress)
            }
        })

        binding.intervalSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var newInterval = 0
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The interval sent to the service is also offset by a resource. For example, if
                // the resource were 100, progress 500 would send 600.
                newInterval = progress + resources.getInteger(R.integer.fpsInterval)
                if (comeFrom == "FPS_MONITOR") {
                    if (isServiceRunning(this@FpsAndRefreshRateActivity, FpsService::class.java)) {
                        FpsService.getInstance()?.setInterval(newInterval.toLong())
                    }
                } else {
                    if (isServiceRunning(
                            this@FpsAndRefreshRateActivity,
                            RefreshRateService::class.java
                        )
                    ) {
                        RefreshRateService.getInstance()?.setRefreshInterval(newInterval.toLong())
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Persists raw progress without the offset, matching how updateControls reloads it.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val key =
                    if (comeFrom == "FPS_MONITOR") "FPS_INTERVAL" else "REFRESH_RATE_INTERVAL"
                AppPref.getInstance().setValue(key, seekBar.progress)
            }
        })

        binding.verticalSideSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Progress is passed straight through as the overlay's Y coordinate.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (comeFrom == "FPS_MONITOR") {
                    if (isServiceRunning(this@FpsAndRefreshRateActivity, FpsService::class.java)) {
                        FpsService.getInstance()?.setOverlayY(progress)
                    }
                } else {
                    if (isServiceRunning(
                            this@FpsAndRefreshRateActivity,
                            RefreshRateService::class.java
                        )
                    ) {
                        RefreshRateService.getInstance()?.setOverlayY(progress)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val key =
                    if (comeFrom == "FPS_MONITOR") "FPS_TOP_POSITION" else "REFRESH_RATE_TOP_POSITION"
                AppPref.getInstance().setValue(key, seekBar.progress)
            }
        })

        binding.horizontalPositionSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Progress is passed straight through as the overlay's X coordinate.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (comeFrom == "FPS_MONITOR") {
                    if (isServiceRunning(this@FpsAndRefreshRateActivity, FpsService::class.java)) {
                        FpsService.getInstance()?.setOverlayX(progress)
                    }
                } else {
                    if (isServiceRunning(
                            this@FpsAndRefreshRateActivity,
                            RefreshRateService::class.java
                        )
                    ) {
                        RefreshRateService.getInstance()?.setOverlayX(progress)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val key =
                    if (comeFrom == "FPS_MONITOR") "FPS_LEFT_POSITION" else "REFRESH_RATE_LEFT_POSITION"
                AppPref.getInstance().setValue(key, seekBar.progress)
            }
        })
    }

    /**
     * Call order matters here. readComeFrom runs before every mode-dependent step. The seek bar
     * maxima are set before updateControls so that progress is not clamped to the defaults.
     * updateControls runs before the seek bar listeners so loading sends nothing to services.
     * initColors runs before setUpColorPattern.
     */
    private fun init() {
        setUpEdgeToEdge()
        setSupportActionBar(binding.tbMain.tbMain)
        readComeFrom()
        setUpToolbar()
        setUpSeekBarMaxes()
        setUpLabels()
        setUpListeners()
        registerAppSettingsLauncher()
        updateControls()
        setUpSeekBarListeners()
        initColors()
        setUpColorPattern()
        setUpClickListeners()
    }

    /**
     * Handles a custom color from the picker dialog. It clears the palette selection, because an
     * arbitrary color may match no entry. It then saves the color under the mode's key and
     * recolors a running service. When selected is false, this code does not dismiss the dialog.
     */
    private fun showColorPicker() {
        showColorPickerDialog(this) { selected: Boolean, dialog: Dialog, color: Int ->
            if (selected) {
                colorPatternAdapter.clearSelection()
                if (comeFrom == "FPS_MONITOR") {
                    AppPref.getInstance().setValue("FPS_TEXT_COLOR", color)
                    if (isServiceRunning(this, FpsService::class.java)) {
                        FpsService.getInstance()?.updateTextColor()
                    }
                } else {
                    AppPref.getInstance().setValue("REFRESH_RATE_TEXT_COLOR", color)
                    if (isServiceRunning(this, RefreshRateService::class.java)) {
                        RefreshRateService.getInstance()?.applyTextColor()
                    }
                }
                dialog.dismiss()
            }
        }
    }

    /**
     * Writes the mode's defaults, using color_1 for FPS and color_2 for refresh rate. It then
     * reselects the matching palette entry, recolors a running service and reloads the controls.
     */
    private fun resetDefaults() {
        val appPref = AppPref.getInstance()
        if (comeFrom == "FPS_MONITOR") {
            appPref.setValue("FPS_TEXT_SIZE", resources.getInteger(R.integer.fpsTextSize))
            appPref.setValue("FPS_TEXT_COLOR", ContextCompat.getColor(this, R.color.color_1))
            appPref.setValue("FPS_STATUSBAR", false)
            appPref.setValue("FPS_OVERLAY", true)
            appPref.setValue("FPS_INTERVAL", resources.getInteger(R.integer.fpsInterval))
            appPref.setValue(
                "FPS_TOP_POSITION",
                resources.getInteger(R.integer.fpsTopPosition)
            )
            AppPref.getInstance().setValue(
                "FPS_LEFT_POSITION",
                resources.getInteger(R.integer.fpsLeftPosition)
            )
        } else {

            appPref.setValue(
                "REFRESH_RATE_TEXT_SIZE",
                resources.getInteger(R.integer.fpsTextSize)
            )
            appPref.setValue(
                "REFRESH_RATE_TEXT_COLOR",
                ContextCompat.getColor(this, R.color.color_2)
            )
            appPref.setValue("REFRESH_RATE_STATUSBAR", false)
            appPref.setValue("REFRESH_RATE_OVERLAY", true)
            appPref.setValue(
                "REFRESH_RATE_INTERVAL",
                resources.getInteger(R.integer.fpsInterval)
            )
            appPref.setValue(
                "REFRESH_RATE_TOP_POSITION",
                resources.getInteger(R.integer.refreshRateTopPosition)
            )
            AppPref.getInstance().setValue(
                "REFRESH_RATE_LEFT_POSITION",
                resources.getInteger(R.integer.refreshRateLeftPosition)
            )
        }


        val key = if (comeFrom == "FPS_MONITOR") {
            "FPS_TEXT_COLOR"
        } else {
            "REFRESH_RATE_TEXT_COLOR"
        }

        // Uses the same first-match scan as setUpColorPattern. With the default just written, it
        // lands on position 0 or 1 unless an earlier entry resolves to the same color.
        val savedColor = AppPref.getInstance().sharedPreferences.getInt(key, -1)
        var selectedPosition = -1
        for (i in colorResIds.indices) {
            if (ContextCompat.getColor(this, colorResIds[i]) == savedColor) {
                selectedPosition = i
                break
            }
        }
        // Only the newly selected row is notified, and the list scrolls to bring it into view.
        colorPatternAdapter.setSelectedPosition(selectedPosition)
        colorPatternAdapter.notifyItemChanged(selectedPosition)
        binding.colorPatternList.scrollToPosition(selectedPosition)

        if (comeFrom == "FPS_MONITOR") {
            if (isServiceRunning(this, FpsService::class.java)) {
                FpsService.getInstance()?.updateTextColor()
            }
        } else {
            if (isServiceRunning(this, RefreshRateService::class.java)) {
                RefreshRateService.getInstance()?.applyTextColor()
            }
        }


        // Runs last. Its progress writes now reach the attached seek bar listeners, which send the
        // reset size, interval and position to a running service. The checkbox writes trigger
        // nothing.
        updateControls()
    }

    override fun getColorPatternListener(): ColorPatternListener {
        return this
    }

    /**
     * position indexes colorResIds. The resolved color int is stored, not the position, and
     * setUpColorPattern later finds the position again by matching that color.
     */
    override fun onColorSelected(position: Int) {
        val color = ContextCompat.getColor(this, colorResIds[position])
        if (comeFrom == "FPS_MONITOR") {
            AppPref.getInstance().setValue("FPS_TEXT_COLOR", color)
            if (isServiceRunning(this, FpsService::class.java)) {
                FpsService.getInstance()?.updateTextColor()
            }
        } else {
            AppPref.getInstance().setValue("REFRESH_RATE_TEXT_COLOR", color)
            if (isServiceRunning(this, RefreshRateService::class.java)) {
                RefreshRateService.getInstance()?.applyTextColor()
            }
        }
    }

    /**
     * Also reached from the toolbar back button through onClick. restoreSystemBars runs after
     * super has handled the back press.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        restoreSystemBars(this)

    }


    override fun onClick(view: View) {
        // Uses identity comparison against the bound views. Any other view registered here falls
        // through with no action.
        if (view === binding.tbMain.backButton) {
            onBackPressed()
        } else if (view === binding.tbMain.resetButton) {
            resetDefaults()
        } else if (view === binding.colorPickerImage) {
            showColorPicker()
        }
    }

    /**
     * Reapplies the insets and system bar setup whenever the CompletionListener callback fires.
     */
    override fun onComplete() {
        setUpEdgeToEdge()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        // requestCode is not checked, so every permission result for this activity lands here.
        // Grant status is read again with hasPermissions rather than from grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            hasPermissions(this, notificationPermissions)
        ) {
            startMonitorService()
        } else {
            showPermissionDialog(
                this,
                getString(R.string.notification_permission),
                getString(R.string.notification_permission_msg),
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // shouldShowRequestPermissionRationale returns false once the user has
                        // chosen not to be asked again. In that case only the app details screen
                        // can grant access, and its return goes to appSettingsLauncher. Otherwise
                        // the permission is requested again.
                        if (!shouldShowRationale(
                                this,
                                notificationPermissions
                            )
                        ) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", packageName, null)
                            appSettingsLauncher?.launch(intent)
                        } else {
                            requestPermissions(notificationPermissions, 1244)
                        }
                    }
                },
                {}
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup runs in init, including the launcher registration that has to happen before
        // the activity starts.
        init()
    }


    override fun onResume() {
        super.onResume()
        refreshSwitchState()
    }

    /**
     * The receiver picked here must be the one onStop unregisters. Both choices depend on
     * comeFrom, which does not change after onCreate.
     */
    override fun onStart() {

        val receiver: BroadcastReceiver
        val filter: IntentFilter
        if (comeFrom == "FPS_MONITOR") {
            filter = IntentFilter("UPDATE_FPS_TILE_ACTION")
            receiver = fpsReceiver
        } else {
            filter = IntentFilter("UPDATE_REFRESH_TILE_ACTION")
            receiver = refreshReceiver
        }
        // The receiver stays registered only between onStart and onStop. Broadcasts sent while the
        // activity is stopped are missed, and refreshSwitchState covers that gap.
        registerReceiver(receiver, filter)
        super.onStart()
    }

    override fun onStop() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException. That
        // is why this choice must mirror the one made in onStart.
        unregisterReceiver(if (comeFrom == "FPS_MONITOR") fpsReceiver else refreshReceiver)
        super.onStop()
    }
}
