/*
 * Shows details of the current display: resolution with a size class, density, refresh rates,
 * physical size in inches, HDR types, wide color gamut, brightness, screen-off timeout and a
 * stored GPU name. onCreate runs init, which fills every row once through updateDisplayInfo. After
 * that, two ContentObservers on the main looper refresh only the brightness and timeout rows when
 * those system settings change. They are registered in onPostCreate and unregistered in onDestroy,
 * so their lifetime matches the activity.
 */
package com.jalsavan.fpsmeterdisplay.activities

import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Display
import android.view.View
import android.view.WindowManager
import base.BaseBindingActivity
import com.common.module.storage.AppPref
import com.jalsavan.fpsmeterdisplay.R
import databinding.ActivityDisplayInfoBinding
import interfaces.ColorPatternListener
import utils.EdgeToEdgeUtils
import utils.restoreSystemBars
import utils.setupSystemBars
import kotlin.math.pow
import kotlin.math.sqrt

class DisplayInfoActivity : BaseBindingActivity<ActivityDisplayInfoBinding>(
    ActivityDisplayInfoBinding::inflate), ColorPatternListener, View.OnClickListener {

    // Brightness observer
    private val brightnessObserver = object : ContentObserver(
        Handler(Looper.getMainLooper())
    ) {
        // Treats system brightness as a 0–255 value and converts it to a percent with truncation,
        // e.g. 128 → 128/255*100 ≈ 50.2 → "50%". This is the same formula updateDisplayInfo uses,
        // so both paths show identical text.
        override fun onChange(selfChange: Boolean) {
            val brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            val brightnessPercentage = (brightness / 255.0f * 100).toInt()
            binding.tvBrightness.text = "$brightnessPercentage%"
        }
    }
    // screen off timeout observer
    private val timeoutObserver = object : ContentObserver(
        Handler(Looper.getMainLooper())
    ) {
        // Milliseconds become whole seconds by integer division (30000 → 30, 1500 → 1).
        // Integer.MAX_VALUE shows the never string instead of a huge number of seconds.
        override fun onChange(selfChange: Boolean) {
            val timeoutMs = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)
            val timeoutSec = timeoutMs / 1000
            binding.tvScreenTimeout.text = if (timeoutMs == Integer.MAX_VALUE) getString(R.string.never) else "$timeoutSec${getString(R.string._Sec)}"
        }
    }

    override fun getColorPatternListener(): ColorPatternListener? {
        // Hands this activity to the base class as its ColorPatternListener, so onComplete below
        // is the callback that reruns loadBanner.
        return this
    }

    override fun onBackPressed() {
        super.onBackPressed()
    restoreSystemBars(this)
    }
    override fun onClick(v: View?) {
        when (v) {
            binding.tbMain.backButton -> {
                onBackPressed()
            }
        }
    }

    override fun onComplete() {
        loadBanner()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Register both observers once per creation, so the single unregister in onDestroy undoes it
        contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
            false,
            brightnessObserver
        )
        contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT),
            false,
            timeoutObserver
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregister both observers when the activity is destroyed
        contentResolver.unregisterContentObserver(brightnessObserver)
        contentResolver.unregisterContentObserver(timeoutObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        // The banner and system bars are set up first and the toolbar next; updateDisplayInfo runs
        // last and fills every row from current values.
        loadBanner()
        setSupportActionBar(binding.tbMain.tbMain)
        setUpToolbar()
        bindBackButton()
        updateDisplayInfo()
    }

    private fun loadBanner() {
        // Pads the banner ad container for edge-to-edge insets, then configures the system bars;
        // onComplete also calls this.
        EdgeToEdgeUtils.applyInsets(this, binding.includeBanner.adContainer)
        setupSystemBars(this)
    }

    private fun setUpToolbar() {
        binding.tbMain.titleText.text = getString(R.string.displayInfo)
        binding.tbMain.titleText.visibility = View.VISIBLE
    }

    private fun bindBackButton() {
       binding.tbMain.backButton.setOnClickListener(this)
    }
    private fun getDensityLabel(): String {
        // density is densityDpi divided by 160, and the first threshold it reaches picks the
        // bucket. For example, densityDpi 440 gives density 2.75, which is below 3.0, so the
        // result is "440 " plus the XHDPI string.
        val density = resources.displayMetrics.density
        val densityInDPI = resources.displayMetrics.densityDpi
        val label = when {
            density >= 4.0 -> getString(R.string.XXXHDPI)
            density >= 3.0 -> getString(R.string.XXHDPI)
            density >= 2.0 -> getString(R.string.XHDPI)
            density >= 1.5 -> getString(R.string.HDPI)
            density >= 1.0 -> getString(R.string.MDPI)
            else -> getString(R.string.LDPI)
        }
        return "$densityInDPI $label"
    }

    private fun updateDisplayInfo() {
        // Brightness is read without a default, while timeout defaults to 0, which then displays
        // as 0 seconds.
        val brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        val brightnessPercentage = (brightness / 255.0f * 100).toInt()
        val timeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT,0)
        // Get the default Display object
        val currentDisplay = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display
        } else {
            @Suppress("DEPRECATION")
            (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
        }
        // Initialize variables to store the display data
        val refreshRates = StringBuilder()
        val hdrText = StringBuilder()
        var widthOfDevice = 0
        var heightOfDevice = 0

        // Fetch supported refresh rates
        val supportedModes = currentDisplay?.supportedModes
        if (supportedModes != null) {
            // Each mode's refresh rate is truncated to an Int and followed by a space and the hz
            // string, with ", " between entries. Modes that share a rate (for example at different
            // resolutions) each add their own entry.
            for (i in supportedModes.indices) {
                refreshRates.append(supportedModes[i].refreshRate.toInt())
                if (i == supportedModes.size - 1) {
                    refreshRates.append(' ').append(getString(R.string.hz))
                } else {
                    refreshRates.append(' ').append(getString(R.string.hz)).append(", ")
                }
            }

            // Resolution is taken from the last supported mode
            for (mode in supportedModes) {
                // Each pass overwrites both sizes, so after the loop they hold the last mode's
                // pixel size; with no modes they stay 0.
                widthOfDevice = mode.physicalWidth
                heightOfDevice = mode.physicalHeight
            }
        }

        // Fetch HDR capabilities (API 24+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Each reported HDR type is matched against the four known constants and appends its
            // string in the order reported; other types add nothing.
            val hdrCapabilities = currentDisplay?.hdrCapabilities
            val supportedTypes = hdrCapabilities?.supportedHdrTypes
            supportedTypes?.forEach { hdrType ->
                if (hdrType == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION)
                    hdrText.append(getString(R.string.dolby_version))
                if (hdrType == Display.HdrCapabilities.HDR_TYPE_HDR10)
                    hdrText.append(getString(R.string.hdr10))
                if (hdrType == Display.HdrCapabilities.HDR_TYPE_HLG)
                    hdrText.append(getString(R.string.hlg))
                if (hdrType == Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS)
                    hdrText.append(getString(R.string.hdr10_plus))
            }
        }

        // Remove the last character if any HDR type was added
        if (hdrText.isNotEmpty()) {
            hdrText.deleteCharAt(hdrText.length - 1)
        }

        // Check if wide color gamut is supported (API 26+)
        val isWideColorSupported = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentDisplay?.isWideColorGamut == true
        } else {
            false // Default value for devices below API 26
        }

        val resolutionLabel = getResolutionLabel(heightOfDevice, widthOfDevice)
        val displayMetrics = resources.displayMetrics
        // Rounding to two decimal places
        val height = Math.rint((heightOfDevice / displayMetrics.ydpi) * 100.0) / 100.0
        val width = Math.rint((widthOfDevice / displayMetrics.xdpi) * 100.0) / 100.0
        // Uses the already rounded height and width, then rounds again: sqrt(36 + 7.29) ≈ 6.58.
        val diagonal = Math.rint(100.0 * sqrt(height.pow(2.0) + width.pow(2.0))) / 100.0

        // The height label is followed directly by its value; width and diagonal each follow their
        // label and a colon, and the three parts are joined by ", ".
        val deviceSize= "${getString(R.string.height)}" + height+", "+"${getString(R.string.width)}:" + width+", "+"${getString(R.string.diagonal)}:" + diagonal

        // Update UI components with the fetched information
        binding.tvResolution.text = "$widthOfDevice x $heightOfDevice ${getString(R.string.pixels)} ($resolutionLabel)"
        binding.tvDensity.text = getDensityLabel()
        binding.tvRefreshRate.text = refreshRates
        binding.tvScreenSize.text = deviceSize
        // An empty HDR builder means no type matched, shown as the na string.
        binding.tvHdr.text = if (hdrText.isEmpty()) getString(R.string.na) else hdrText.toString()
        binding.tvWideColorGamut.text = if (isWideColorSupported) getString(R.string.yes) else getString(R.string.no)
        binding.tvBrightness.text = "$brightnessPercentage%"

        // GPU name
        val openGL = AppPref.getInstance().sharedPreferences.getString("GPU_OPENGL","")
        val openGLGpu = openGL!!.split("@")
        if (openGLGpu.isNotEmpty()) {
            binding.tvGpu.text = openGLGpu[0]
        } else {
            binding.tvGpu.text = openGL
        }

        // Same seconds-or-never rule as timeoutObserver, applied to the value read at start.
        binding.tvScreenTimeout.text = if (timeout == Integer.MAX_VALUE) getString(R.string.never) else "${timeout / 1000}${getString(R.string._Sec)}"

    }
    /**
     * Picks a class name from width bands first and height within a band, then appends "+" when
     * height/width is at least 18.5/9 (about 2.056). For example, 1080 x 2400 has ratio 2.22 and
     * falls in the 1080 band, giving the FHD string plus "+".
     */
    private fun getResolutionLabel(height: Int, width: Int): String {
        // With no modes both sizes are 0, so the ratio is NaN. No "+" is added, and width 0 falls
        // through to the noFind string.
        val aspectRatio = height.toFloat() / width

        val baseLabel = when {
            width >= 4320 -> when {
                height >= 17280 -> getString(R.string.sixteenK)
                height >= 7680 -> getString(R.string.eightKUHD)
                else -> getString(R.string.FUHD)
            }
            width >= 2880 -> when {
                height >= 5200 -> getString(R.string.W5K)
                height >= 5120 -> getString(R.string.fiveK)
                else -> getString(R.string.UHD_PLUS)
            }
            width >= 2400 -> when {
                height >= 3840 -> getString(R.string.WQUXGA)
                else -> getString(R.string.QUXGA)
            }
            width >= 2160 -> when {
                height >= 4632 -> getString(R.string.WUHD)
                height >= 4096 -> getString(R.string.DCI4K)
                height >= 3840 -> getString(R.string.FOR_KUHD)
                else -> getString(R.string.UHD)
            }
            width >= 2048 -> when {
                height >= 3200 -> getString(R.string.WQSXGA)
                else -> getString(R.string.QSXGA)
            }
            // Width exactly 1536 gives the QXGA names and wider widths give the WQXGA names; a
            // height above 2048 picks the plus variant of either.
            width >= 1536 -> when {
                height > 2048 -> if (width > 1536) {
                    getString(R.string.WQXGA_PLUS)
                } else {
                    getString(R.string.QXGA_PLUS)
                }
                else -> if (width > 1536) {
                    getString(R.string.WQXGA)
                } else {
                    getString(R.string.QXGA)
                }
            }
            width >= 1440 -> when {
                // 16/9 is about 1.78, so 1440 x 3200 (ratio 2.22) gives WQHD and 1440 x 2400
                // (ratio 1.67) gives QHD.
                aspectRatio >= 16f / 9 -> getString(R.string.WQHD)
                else -> getString(R.string.QHD)
            }
            width >= 1200 -> getString(R.string.WUXGA)
            width >= 1080 -> getString(R.string.FHD)
            width >= 720 -> getString(R.string.HD)
            width >= 540 -> getString(R.string.qH)
            // Only exact heights match here; any other height in the 480–539 width band falls to
            // the p480 string.
            width >= 480 -> when (height) {
                720 -> getString(R.string.SD)
                854 -> getString(R.string.FWVGA)
                960 -> getString(R.string.H960)
                else -> getString(R.string.p480)
            }
            else -> getString(R.string.noFind)  // Unknown resolution
        }

        val aspectRatioLabel = if (aspectRatio >= 18.5f / 9) "+" else ""

        return "$baseLabel$aspectRatioLabel"
    }
}
