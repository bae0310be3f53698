/*
 * Hosts the home screen: a content card of four clickable layouts wrapped in a sliding drawer
 * menu, with ad-free, rate, share, privacy, licenses, consent and update actions. onCreate runs
 * init, which builds the drawer and finds its item views, wires all clickable views to the single
 * onClick dispatcher, seeds default overlay preferences on first launch, schedules the
 * notification work and checks for a pending purchase. The ad container and the ad-free and
 * consent entries are shown or hidden from shared-preference flags. These flags are re-checked in
 * onResume, onComplete and the drag callbacks, and those paths only ever hide the menu items.
 * Overlay settings under FPS_ and REFRESH_RATE_ keys, plus GPU strings read from a short-lived GL
 * surface, are written to AppPref here.
 */
package com.jalsavan.fpsmeterdisplay.activities

import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_WIDTH
import com.jalsavan.fpsmeterdisplay.R
import app.binding.ActivityMainBinding
import com.jalsavan.fpsmeterdisplay.datalayers.serverad.OnAdLoaded
import com.jalsavan.fpsmeterdisplay.notification.workmanager.NotificationWorkStart
import com.module.activities.ExitActivity
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import com.yarolegovich.slidingrootnav.callback.DragStateListener
import java.util.concurrent.TimeUnit
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import base.BaseBindingActivity
import interfaces.ColorPatternListener
import utils.DialogUtils
import utils.EdgeToEdgeUtils
import utils.ExitActivityResult
import utils.NotificationUtils
import utils.ServiceUtils

/**
 * The activity implements several listener interfaces itself, so one instance is the click
 * listener, drag listener, ad-load callback and color-pattern listener. getColorPatternListener
 * hands back this.
 */
class MainActivity : BaseBindingActivity<ActivityMainBinding>(ActivityMainBinding::inflate),
    ColorPatternListener, OnAdLoaded, DragStateListener, View.OnClickListener {

    /**
     * Set in init from whether the launching intent carries comeFromDemo. adLoad checks it, so a
     * screen reached from the demo is never sent back to DemoActivity.
     */
    private var isFromDemo: Boolean = false
    /**
     * Created in setUpNavigation, and all drawer views below are found inside its layout, so none
     * of these lateinit fields may be read before that call.
     */
    private lateinit var rootNav: SlidingRootNav
    private lateinit var llInApp: LinearLayout
    private lateinit var llPrivacy: LinearLayout
    private lateinit var llRateApp: LinearLayout
    private lateinit var llShareApp: LinearLayout
    private lateinit var llLicenses: LinearLayout
    private lateinit var llConsent: LinearLayout
    private lateinit var llCheckUpdate: LinearLayout
    private lateinit var ivClose: ImageView

    override fun getColorPatternListener(): ColorPatternListener = this

    /**
     * When the ad callback arrives and this screen was not opened from the demo, a true
     * isStatusChanged flag starts DemoActivity and finishes this one. The loaded argument is not
     * read.
     */
    override fun adLoad(loaded: Boolean) {
        if (!isFromDemo) {
            val isStatusChanged = AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)
            if (isStatusChanged) {
                startActivity(Intent(this, DemoActivity::class.java))
                finish()
            }
        }
    }

    /**
     * Back closes an open drawer first. Only with the drawer closed does it launch ExitActivity
     * through exitLauncher, so the result reaches onExitResult.
     */
    override fun onBackPressed() {
        if (rootNav.isMenuOpened) {
            rootNav.closeMenu()
        } else {
            val intent = Intent(this, ExitActivity::class.java)
            exitLauncher.launch(intent)
        }
    }

    /**
     * Single dispatcher for each view registered in bindClickListeners. The when compares the
     * clicked view with each field, so an unlisted view does nothing, and toolbar icons share a
     * branch with their drawer twins.
     */
    override fun onClick(view: View?) {
        when (view) {
            binding.tbMain.buyAdFreeIcon, llInApp -> {
                onBuyAdFreeClicked()
            }
            binding.tbMain.rateAppIcon, llRateApp -> {
                onRateAppClicked()
            }
            binding.tbMain.backButton -> {
                openMenu()
            }
            binding.fpsMeterLayout -> {
                openFpsScreen("FPS_MONITOR")
            }
            binding.screenRateLayout -> {
                openFpsScreen("SCREEN_RATE")
            }
            binding.cpuGpuInfoLayout -> {
                openCpuInfo()
            }
            binding.displayInfoLayout -> {
                openDisplayInfo()
            }
            llPrivacy -> {
                onPrivacyClicked()
            }
            llShareApp -> {
                rootNav.closeMenu()
                val message = getString(R.string.share_app_message)
                ServiceUtils.shareText(this, message)
            }
            llLicenses -> {
                openLicenses()
            }
            llConsent -> {
                onConsentClicked()
            }
            llCheckUpdate -> {
                rootNav.closeMenu()
                DialogUtils.showUpdateDialog(this)
            }
            ivClose -> {
                rootNav.closeMenu()
            }
        }
    }

    /**
     * Closes the drawer, then needs a connection: offline shows the no-internet dialog. Online, an
     * ad-free user gets the consent entry hidden instead of the consent form.
     */
    private fun onConsentClicked() {
        rootNav.closeMenu()
        if (ServiceUtils.isInternetAvailable(this)) {
            val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            if (!removeAds) {
                showConsentForm()
            } else {
                hideView(llConsent)
            }
        } else {
            DialogUtils.showNoInternetDialog(this)
        }
    }

    private fun onBuyAdFreeClicked() {
        rootNav.closeMenu()
        if (ServiceUtils.isInternetAvailable(this)) {
            showDialogBuyAdFree {
                startBuyFlow()
            }
        } else {
            DialogUtils.showNoInternetDialog(this)
        }
    }

    private fun onPrivacyClicked() {
        rootNav.closeMenu()
        if (ServiceUtils.isInternetAvailable(this)) {
            openPrivacyPolicy()
        } else {
            DialogUtils.showNoInternetDialog(this)
        }
    }

    private fun hideView(view: View) {
        view.visibility = View.GONE
    }

    private fun onRateAppClicked() {
        rootNav.closeMenu()
        showRateAppDialog {
            ServiceUtils.openPlayStore(this)
        }
    }

    /**
     * With the drawer open, the ad container is hidden: GONE for an ad-free user so it takes no
     * space, INVISIBLE otherwise so the layout keeps its room. The card gets rounded corners from
     * normalPadding.
     */
    override fun onDragStart() {
        val menuOpened = rootNav.isMenuOpened
        if (menuOpened) {
            val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            binding.adsLayout.adContainer.visibility = if (removeAds) View.GONE else View.INVISIBLE
            binding.cardView.setRadius(resources.getDimension(R.dimen.normalPadding))
        } else {
            // The container is made visible again only when edge-to-edge is supported, ads are not
            // removed and IS_FROM_PLAY_STORE is true. In any other case its visibility is left as
            // it was, while the card corners always go back to square.
            if (EdgeToEdgeUtils.isSupported()) {
                val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
                if (!removeAds) {
                    val isFromPlayStore =
                        AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
                    if (isFromPlayStore) {
                        binding.adsLayout.adContainer.visibility = View.VISIBLE
                    }
                }
            }
            binding.cardView.radius = 0f
        }
    }

    /**
     * Same rules as onDragStart, but keyed on the open state the drag ended in.
     */
    override fun onDragEnd(isMenuOpened: Boolean) {
        if (isMenuOpened) {
            val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            binding.adsLayout.adContainer.visibility = if (removeAds) View.GONE else View.INVISIBLE
            binding.cardView.setRadius(resources.getDimension(R.dimen.normalPadding))
        } else {
            if (EdgeToEdgeUtils.isSupported()) {
                val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
                if (!removeAds) {
                    val isFromPlayStore =
                        AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
                    if (isFromPlayStore) {
                        binding.adsLayout.adContainer.visibility = View.VISIBLE
                    }
                }
            }
            binding.cardView.radius = 0f
        }
    }

    private fun openMenu() {
        // Opens only from the fully closed state; otherwise the toolbar tap is ignored.
        if (rootNav.isMenuClosed) {
            rootNav.openMenu()
        }
    }

    private fun openCpuInfo() {
        openActivity(Intent(this, CpuInfoActivity::class.java))
    }

    private fun openDisplayInfo() {
        openActivity(Intent(this, DisplayInfoActivity::class.java))
    }

    /**
     * Both cards share one activity and are told apart by the COME_FROM extra, FPS_MONITOR or
     * SCREEN_RATE. Content stays clickable while the drawer is open, so these two cards do nothing
     * unless the drawer is closed, unlike the CPU and display cards.
     */
    private fun openFpsScreen(comeFrom: String) {
        if (rootNav.isMenuClosed) {
            val intent = Intent(this, FpsAndRefreshRateActivity::class.java)
            intent.putExtra("COME_FROM", comeFrom)
            openActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Order matters: setUpNavigation assigns the drawer lateinit views that bindClickListeners
     * then registers. Swapping them would throw on the first uninitialised field.
     */
    private fun init() {
        isFromDemo = intent.hasExtra("comeFromDemo")
        setUpNavigation()
        bindClickListeners()
        setToolbar(binding.tbMain.tbMain)
        setUpToolbar()
        initDefaultPreferences()
        scheduleNotificationWork()
        openFirstScreen()
        checkPurchasePending()
    }

    /**
     * Shows the pending-purchase dialog whenever IS_PURCHASE_PENDING is true. It is called from
     * init and again from onComplete.
     */
    private fun checkPurchasePending() {
        val isPending = AppPref.instance.sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)
        if (isPending) {
            DialogUtils.showPurchasePendingDialog(this)
        }
    }

    /**
     * The toolbar back button is reused as the drawer toggle with a menu icon. onResume and
     * onComplete may hide the ad-free icon again.
     */
    private fun setUpToolbar() {
        binding.tbMain.buyAdFreeIcon.visibility = View.VISIBLE
        binding.tbMain.rateAppIcon.visibility = View.VISIBLE
        binding.tbMain.backButton.setImageResource(R.drawable.ic_menu)
    }

    private fun bindClickListeners() {
        binding.tbMain.rateAppIcon.setOnClickListener(this)
        binding.tbMain.backButton.setOnClickListener(this)
        binding.tbMain.buyAdFreeIcon.setOnClickListener(this)
        binding.fpsMeterLayout.setOnClickListener(this)
        binding.screenRateLayout.setOnClickListener(this)
        binding.cpuGpuInfoLayout.setOnClickListener(this)
        binding.displayInfoLayout.setOnClickListener(this)
        llInApp.setOnClickListener(this)
        llRateApp.setOnClickListener(this)
        llConsent.setOnClickListener(this)
        llShareApp.setOnClickListener(this)
        llPrivacy.setOnClickListener(this)
        llLicenses.setOnClickListener(this)
        llCheckUpdate.setOnClickListener(this)
        ivClose.setOnClickListener(this)
    }

    /**
     * Only forwards to openNextScreen, which hands this activity to the inherited startNextScreen.
     */
    private fun openFirstScreen() {
        openNextScreen()
    }

    private fun openNextScreen() {
        startNextScreen(this)
    }

    /**
     * Injects the drawer with the menu closed and the content still clickable when it is open, and
     * registers this activity for drag events.
     */
    private fun setUpNavigation() {
        rootNav = SlidingRootNavBuilder(this)
            .withMenuOpened(false)
            .withContentClickableWhenMenuOpened(true)
            .withMenuLayout(R.layout.layout_drawer_menu)
            .addDragStateListener(this)
            .inject()
        // Drag distance is two thirds of the screen width using integer division: 1080 px gives
        // 1080 - 360 = 720 px.
        rootNav.layout.setMaxDragDistance(SCREEN_WIDTH - SCREEN_WIDTH / 3)
        llInApp = rootNav.layout.findViewById(R.id.llInApp)
        llPrivacy = rootNav.layout.findViewById(R.id.llPrivacy)
        llLicenses = rootNav.layout.findViewById(R.id.llLicenses)
        llCheckUpdate = rootNav.layout.findViewById(R.id.llCheckUpdate)
        llConsent = rootNav.layout.findViewById(R.id.llConsent)
        llShareApp = rootNav.layout.findViewById(R.id.llShareApp)
        llRateApp = rootNav.layout.findViewById(R.id.llRateApp)
        ivClose = rootNav.layout.findViewById(R.id.ivClose)
    }

    /**
     * The body runs once. The IS_SET_DEFAULT_VALUE flag is written first, then the overlay
     * defaults, so later launches keep any values changed since.
     */
    private fun initDefaultPreferences() {
        val isSetDefaultValue = AppPref.instance.getValue("IS_SET_DEFAULT_VALUE", false)
        if (!isSetDefaultValue) {
            AppPref.instance.setValue("IS_SET_DEFAULT_VALUE", true)
            AppPref.instance.setValue("FPS_TEXT_SIZE", resources.getInteger(R.integer.fpsTextSize))
            AppPref.instance.setValue(
                "FPS_TEXT_COLOR",
                ContextCompat.getColor(this, R.color.color_1)
            )
            AppPref.instance.setValue("FPS_STATUSBAR", false)
            AppPref.instance.setValue("FPS_OVERLAY", true)
            AppPref.instance.setValue(
                "FPS_INTERVAL",
                resources.getInteger(R.integer.fpsInterval)
            )
            AppPref.instance.setValue(
                "FPS_TOP_POSITION",
                resources.getInteger(R.integer.fpsTopPosition)
            )
            AppPref.instance.setValue(
                "FPS_LEFT_POSITION",
                resources.getInteger(R.integer.fpsLeftPosition)
            )

            //Refresh Rate
            AppPref.instance.setValue(
                "REFRESH_RATE_TEXT_SIZE",
                resources.getInteger(R.integer.fpsTextSize)
            )
            AppPref.instance.setValue(
                "REFRESH_RATE_TEXT_COLOR",
                ContextCompat.getColor(this, R.color.color_2)
            )
            AppPref.instance.setValue("REFRESH_RATE_STATUSBAR", false)
            AppPref.instance.setValue("REFRESH_RATE_OVERLAY", true)
            // The refresh-rate overlay reuses the FPS text size and interval resources but has its
            // own colour and position resources.
            AppPref.instance.setValue(
                "REFRESH_RATE_INTERVAL",
                resources.getInteger(R.integer.fpsInterval)
            )
            AppPref.instance.setValue(
                "REFRESH_RATE_TOP_POSITION",
                resources.getInteger(R.integer.refreshRateTopPosition)
            )
            AppPref.instance.setValue(
                "REFRESH_RATE_LEFT_POSITION",
                resources.getInteger(R.integer.refreshRateLeftPosition)
            )

            // GPU strings are captured only on this first run, because the GL surface is created
            // only inside this block.
            setUpGlBackground()

            // Below Android 11 the default display's rate is stored once, truncated to an Int:
            // 59.94 Hz becomes 59.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                AppPref.instance.setValue("REFRESH_RATE", display.refreshRate.toInt())
            }
        }
    }

    // A short-lived GL surface so the renderer can read the GPU details
    private fun setUpGlBackground() {
        // Adds an OpenGL ES 2.0 surface to rlHome so the renderer's onSurfaceCreated fires, then
        // removes it after 500 ms; the 25 ms ticks do nothing. The strings are stored only if the
        // surface is created before that removal.
        val layout = findViewById<RelativeLayout>(R.id.rlHome)
        val view = GLSurfaceView(this)
        view.setEGLContextClientVersion(2)
        view.setRenderer(renderer)
        layout.addView(view)
        object : CountDownTimer(500, 25) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                layout.removeView(view)
            }
        }.start()
    }

    /**
     * A property initialised with the activity, so it already exists when setUpGlBackground passes
     * it on. onSurfaceCreated runs on the GL thread and stores the vendor, renderer and OpenGL
     * version strings, and the other callbacks draw nothing.
     */
    private val renderer = object : GLSurfaceView.Renderer {
        override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
            val vendor = gl.glGetString(GL10.GL_VENDOR)
            AppPref.instance.setValue("GPU_VENDER", vendor)
            val gpuName = gl.glGetString(GL10.GL_RENDERER)
            AppPref.instance.setValue("GPU_NAME", gpuName)
            val openGlVersion = gl.glGetString(GL10.GL_VERSION)
            AppPref.instance.setValue("GPU_OPENGL", openGlVersion)
        }

        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        }

        override fun onDrawFrame(gl: GL10) {}
    }

    /**
     * Registered in a property initialiser, which meets the rule that activity result launchers be
     * registered before the activity is started.
     */
    private val exitLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onExitResult(result)
        }

    /**
     * Only the code from ExitActivityResult resets the exit-ad flag through setExitAdShown(false);
     * any other result changes nothing.
     */
    private fun onExitResult(result: ActivityResult) {
        if (result.resultCode == ExitActivityResult.code()) {
            setExitAdShown(false)
        }
    }

    /**
     * These checks run before super.onResume and only ever hide items. The consent entry is hidden
     * for non-EEA users, and the ad-free icon, ad-free entry and consent entry for ad-free or
     * non-Play-Store installs. Without edge-to-edge support the ad container is GONE; otherwise
     * insets are applied to it.
     */
    override fun onResume() {
        // Check if user is in EEA
        val isEEA = AppPref.instance.sharedPreferences.getBoolean("EEA_USER", false)
        if (!isEEA) {
            hideView(llConsent)
        }

        if (EdgeToEdgeUtils.isSupported()) {
            EdgeToEdgeUtils.applyInsets(this, binding.adsLayout.adContainer)
        } else {
            binding.adsLayout.adContainer.visibility = View.GONE
        }

        // User already bought Ad free , hide some menu items
        val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (removeAds) {
            binding.tbMain.buyAdFreeIcon.visibility = View.GONE
            hideView(llInApp)
            hideView(llConsent)
        }

        // Check if app is from Play Store or not, hide some menu items accordingly
        val isFromPlayStore = AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
        if (!isFromPlayStore) {
            binding.tbMain.buyAdFreeIcon.visibility = View.GONE
            hideView(llInApp)
            hideView(llConsent)
        }

        super.onResume()
    }

    /**
     * Repeats the container and ad-free checks from onResume, without the EEA and Play Store ones,
     * then checks again for a pending purchase.
     */
    override fun onComplete() {
        if (EdgeToEdgeUtils.isSupported()) {
            EdgeToEdgeUtils.applyInsets(this, binding.adsLayout.adContainer)
        } else {
            binding.adsLayout.adContainer.visibility = View.GONE
        }

        // User already bought Ad free , hide some menu items
        val removeAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (removeAds) {
            binding.tbMain.buyAdFreeIcon.visibility = View.GONE
            hideView(llInApp)
            hideView(llConsent)
        }

        checkPurchasePending()
    }

    /**
     * Each call enqueues a one-time request, delayed by the interval in minutes, under one unique
     * name, so it replaces an earlier request that is still waiting instead of adding another.
     */
    private fun scheduleNotificationWork() {
        // init calls this on each onCreate, so every new instance of this screen restarts the
        // delay of the waiting request.
        val interval = NotificationUtils.getIntervalMinutes()
        val notificationWorkRequest =
            OneTimeWorkRequest.Builder(NotificationWorkStart::class.java)
                .setInitialDelay(interval, TimeUnit.MINUTES)
                .build()
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork("NotificationWorkStart", ExistingWorkPolicy.REPLACE, notificationWorkRequest)
    }

    /**
     * Closes the drawer before opening the license screen.
     */
    private fun openLicenses() {
        rootNav.closeMenu()
        openActivity(Intent(this, LicenseDetailActivity::class.java))
    }

    /**
     * Called only after onPrivacyClicked has closed the drawer and confirmed a connection. The
     * policy address travels in the url extra.
     */
    private fun openPrivacyPolicy() {
        val inPrivacy = Intent(this, PrivacyPolicyActivity::class.java)
        inPrivacy.putExtra("url", "http://privacy.example:8081/consent/policy/app")
        startActivity(inPrivacy)
    }
}
