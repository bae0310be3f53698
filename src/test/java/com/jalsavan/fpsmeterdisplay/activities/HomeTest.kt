/*
 * Exercises MainActivity's tiles, drawer, toolbar icons and drawer rows under Robolectric,
 * checking the intents they start and the dialogs they show. home() sets the install source, lets
 * the splash run for two seconds of looper time and builds MainActivity from the intent the splash
 * started, so each case begins where a user would. Dialogs are read through ShadowDialog's latest
 * dialog and only while it shows, so a null from dialogView means that dialog was dismissed or
 * never opened. After each case the billing and consent answers go back to unpaid and outside the
 * EEA. offline() clears the active network so connectivity checks report false.
 */
package com.jalsavan.fpsmeterdisplay.activities

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.jalsavan.fpsmeterdisplay.R
import com.module.activities.ExitActivity
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import standin.BillingStandIn
import standin.ConsentStandIn
import java.time.Duration

/**
 * The home screen and its drawer, reached through the splash as a user reaches them.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Getters, so each use reads the current application and preferences rather than values
     * captured when the class was made.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppPref.getInstance().sharedPreferences

    @After
    fun answerAsUnpaidOutsideTheEea() {
        // Without this reset a PAID or PENDING answer, or an EEA answer, set in one case would
        // carry into the next.
        BillingStandIn.answerWith(BillingStandIn.Answer.UNPAID)
        ConsentStandIn.answerInEea(false)
    }

    private fun home(fromPlayStore: Boolean = true): MainActivity {
        // "com.android.vending" is the Play Store's installer package; a null installer models a
        // sideloaded install.
        val installer = if (fromPlayStore) "com.android.vending" else null
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, installer)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
    }

    /**
     * Drawer rows are looked up on the activity by id because they are not fields of the binding.
     */
    private fun MainActivity.item(id: Int) = findViewById<View>(id)

    /**
     * Pops the queue, so a null result means nothing new was started since the last call.
     */
    private fun MainActivity.next() = shadowOf(this).nextStartedActivity

    /**
     * isInternetAvailable reads activeNetworkInfo, so setting it to null makes every later
     * connectivity check false.
     */
    private fun offline() =
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    private fun dialogView(id: Int): View? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)

    @Test
    fun tilesOpenTheirScreensAndMonitorTilesWaitForTheDrawerToClose() {
        val home = home()
        home.binding.fpsMeterLayout.performClick()
        // The FPS and refresh-rate tiles are told apart by the COME_FROM extra, "FPS_MONITOR" or
        // "SCREEN_RATE".
        assertEquals("FPS_MONITOR", home.next().getStringExtra("COME_FROM"))
        home.binding.screenRateLayout.performClick()
        val rate = home.next()
        assertEquals(FpsAndRefreshRateActivity::class.java.name, rate.component?.className)
        assertEquals("SCREEN_RATE", rate.getStringExtra("COME_FROM"))
        home.binding.cpuGpuInfoLayout.performClick()
        assertEquals(CpuInfoActivity::class.java.name, home.next().component?.className)
        home.binding.displayInfoLayout.performClick()
        assertEquals(DisplayInfoActivity::class.java.name, home.next().component?.className)

        // The toolbar's back button opens the drawer; while it is open the FPS tile starts nothing
        // at once, yet the CPU/GPU tile still starts its screen.
        home.binding.tbMain.backButton.performClick()
        home.binding.fpsMeterLayout.performClick()
        assertNull(home.next())
        home.binding.cpuGpuInfoLayout.performClick()
        assertEquals(CpuInfoActivity::class.java.name, home.next().component?.className)
    }

    @Test
    fun drawerOpensFromTheMenuIconAndClosesByItsIconAndBack() {
        val home = home()
        // Opening the drawer shifts the CardView root right, rounds its corners to normalPadding
        // and hides the ad container; closing reverses all three.
        val content = home.binding.root as CardView
        home.binding.tbMain.backButton.performClick()
        assertTrue(content.translationX > 0)
        assertEquals(View.INVISIBLE, home.binding.adsLayout.adContainer.visibility)
        assertEquals(home.resources.getDimension(R.dimen.normalPadding), content.radius)
        home.item(R.id.ivClose).performClick()
        assertEquals(0f, content.translationX)
        assertEquals(View.VISIBLE, home.binding.adsLayout.adContainer.visibility)
        assertEquals(0f, content.radius)

        home.binding.tbMain.backButton.performClick()
        // With the drawer open, back only closes it and starts no activity.
        home.onBackPressed()
        assertEquals(0f, content.translationX)
        assertNull(home.next())
    }

    @Test
    fun rateDialogOpensTheStorePageOrCloses() {
        val home = home()
        home.binding.tbMain.rateAppIcon.performClick()
        assertEquals(View.VISIBLE, dialogView(com.module.R.id.ivRate1)!!.visibility)
        // Later dismisses the rate dialog, so its Rate Now button is no longer found.
        dialogView(com.module.R.id.tvLater)!!.performClick()
        assertNull(dialogView(com.module.R.id.tvRateNow))

        home.item(R.id.llRateApp).performClick()
        dialogView(com.module.R.id.tvRateNow)!!.performClick()
        // The drawer's rate row opens the same dialog, and Rate Now opens the store address built
        // from the package name.
        assertEquals("market://details?id=${app.packageName}", home.next().dataString)
    }

    @Test
    fun shareOpensAChooserWithTheShareMessage() {
        val home = home()
        home.item(R.id.llShareApp).performClick()
        val chooser = home.next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent under EXTRA_INTENT, which carries the share
        // text.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(home.getString(R.string.share_app_message), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun buyAdFreeGoesThroughTheBillingAnswer() {
        val home = home()
        assertEquals(View.VISIBLE, home.binding.tbMain.buyAdFreeIcon.visibility)
        home.binding.tbMain.buyAdFreeIcon.performClick()
        dialogView(com.module.R.id.tvBuy)!!.performClick()
        // An unpaid answer leaves the ad-free flag unset and the toolbar icon visible.
        assertFalse(prefs.contains("REMOVE_ADS_KEY"))
        assertEquals(View.VISIBLE, home.binding.tbMain.buyAdFreeIcon.visibility)

        BillingStandIn.answerWith(BillingStandIn.Answer.PENDING)
        home.item(R.id.llInApp).performClick()
        dialogView(com.module.R.id.tvBuy)!!.performClick()
        // A pending answer stores IS_PURCHASE_PENDING and shows the pending dialog, whose button
        // only dismisses it.
        assertTrue(prefs.getBoolean("IS_PURCHASE_PENDING", false))
        val pending = dialogView(R.id.tvDesc) as TextView
        assertEquals(home.getString(R.string.purchase_pending), pending.text)
        dialogView(R.id.tvBuy)!!.performClick()
        // While the pending flag stays set, each new home shows the pending dialog again.
        home()
        assertTrue(dialogView(R.id.tvDesc) != null)

        BillingStandIn.answerWith(BillingStandIn.Answer.PAID)
        home.binding.tbMain.buyAdFreeIcon.performClick()
        dialogView(com.module.R.id.tvBuy)!!.performClick()
        // A paid answer stores REMOVE_ADS_KEY, clears the pending flag and hides both buy entry
        // points on the already open home.
        assertTrue(prefs.getBoolean("REMOVE_ADS_KEY", false))
        assertFalse(prefs.getBoolean("IS_PURCHASE_PENDING", true))
        assertEquals(View.GONE, home.binding.tbMain.buyAdFreeIcon.visibility)
        assertEquals(View.GONE, home.item(R.id.llInApp).visibility)
    }

    @Test
    fun buyAdFreeIsHiddenOutsideThePlayStoreAndNeedsInternet() {
        // Without the Play Store as installer, the toolbar icon and the drawer row for buying are
        // both hidden.
        val sideLoaded = home(fromPlayStore = false)
        assertEquals(View.GONE, sideLoaded.binding.tbMain.buyAdFreeIcon.visibility)
        assertEquals(View.GONE, sideLoaded.item(R.id.llInApp).visibility)

        val home = home()
        offline()
        home.binding.tbMain.buyAdFreeIcon.performClick()
        // Offline, the no-internet dialog shows in place of the purchase dialog.
        assertTrue(dialogView(R.id.tvSecondaryText) != null)
        assertNull(dialogView(com.module.R.id.tvBuy))
    }

    @Test
    fun privacyPolicyShowsItsPageOnlineAndTheNoInternetDialogOffline() {
        val home = home()
        home.item(R.id.llPrivacy).performClick()
        val open = home.next()
        assertEquals(PrivacyPolicyActivity::class.java.name, open.component?.className)
        val page = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, open).setup().get()
        // The privacy page's first content child is a WebView, and it loads the address passed in
        // the "url" extra.
        val webView = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(open.getStringExtra("url"), shadowOf(webView).lastLoadedUrl)

        offline()
        home.item(R.id.llPrivacy).performClick()
        // Offline, no page is started; the no-internet dialog opens and its close icon dismisses
        // it.
        assertNull(home.next())
        dialogView(R.id.ivClose)!!.performClick()
        assertNull(dialogView(R.id.tvSecondaryText))
    }

    @Test
    fun licencesListTheLibraries() {
        val home = home()
        home.item(R.id.llLicenses).performClick()
        val screen = Robolectric.buildActivity(LicenseDetailActivity::class.java, home.next()).setup().get()
        val text = screen.findViewById<TextView>(R.id.tvLicenses).text.toString()
        // The licence screen's text names the libraries and the licence they use.
        assertTrue(text.contains("Glide") && text.contains("Gson") && text.contains("Apache License 2.0"))
    }

    @Test
    fun consentShowsForEeaPlayStoreUsersAndAsksTheConsentService() {
        // Outside the EEA the consent row is hidden; inside it, and installed from the Play Store,
        // the row shows.
        assertEquals(View.GONE, home().item(R.id.llConsent).visibility)
        ConsentStandIn.answerInEea(true)
        val home = home()
        assertEquals(View.VISIBLE, home.item(R.id.llConsent).visibility)
        val before = ConsentStandIn.formRequests
        home.item(R.id.llConsent).performClick()
        // Each online tap asks for the consent form exactly once.
        assertEquals(before + 1, ConsentStandIn.formRequests)

        offline()
        home.item(R.id.llConsent).performClick()
        // Offline, the tap asks for no form and shows the no-internet dialog instead.
        assertEquals(before + 1, ConsentStandIn.formRequests)
        assertTrue(dialogView(R.id.tvSecondaryText) != null)
    }

    @Test
    fun updateDialogNamesTheAppAndOpensTheStore() {
        val home = home()
        home.item(R.id.llCheckUpdate).performClick()
        // The update dialog shows the app_name string; its close icon dismisses it, and Update Now
        // opens the store address.
        assertEquals(home.getString(R.string.app_name), (dialogView(R.id.tvAppName) as TextView).text)
        dialogView(R.id.ivClose)!!.performClick()
        assertNull(dialogView(R.id.tvUpdateNow))
        home.item(R.id.llCheckUpdate).performClick()
        dialogView(R.id.tvUpdateNow)!!.performClick()
        assertEquals("market://details?id=${app.packageName}", home.next().dataString)
    }

    @Test
    fun backOpensTheExitScreenWhoseNoReturns123AndYesClosesTheTask() {
        val home = home()
        // Set beforehand so the check below shows that a result of 123 clears it.
        AppPref.getInstance().setValue("EXIT_AD_SHOWN", true)
        home.onBackPressed()
        // Back starts ExitActivity for a result, so it sits in the for-result queue rather than
        // nextStartedActivity.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(ExitActivity::class.java.name, request.intent.component?.className)
        val exit = Robolectric.buildActivity(ExitActivity::class.java, request.intent).setup().get()
        exit.findViewById<View>(com.module.R.id.btnNo).performClick()
        // No finishes with 123, the value ExitActivityResult.code() returns.
        assertEquals(123, shadowOf(exit).resultCode)
        // The result is handed to home explicitly, since these separately built activities do not
        // pass it on by themselves.
        shadowOf(home).receiveResult(request.intent, 123, Intent())
        assertFalse(prefs.getBoolean("EXIT_AD_SHOWN", true))

        val again = Robolectric.buildActivity(ExitActivity::class.java).setup().get()
        again.findViewById<View>(com.module.R.id.btnYes).performClick()
        assertTrue(again.isFinishing)
        // Yes finishes without setting a result, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
    }
}
