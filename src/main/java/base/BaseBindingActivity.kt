package base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.gson.Gson
import com.jalsavan.fpsmeterdisplay.datalayers.serverad.OnAdLoaded
import interfaces.ColorPatternListener
import standin.AdsHelper
import standin.BillingStandIn
import standin.ConsentStandIn
import utils.AdDataUtils

/**
 * Inflates the screen's binding and sets it as content, and holds what every screen shares: the
 * toolbar, the start of the next screen, the consent form and the ad-free purchase.
 */
abstract class BaseBindingActivity<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VB
) : AppCompatActivity() {

    lateinit var binding: VB

    /**
     * Told when a purchase answer has changed what the screen shows; null when nothing listens.
     */
    abstract fun getColorPatternListener(): ColorPatternListener?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingInflater(layoutInflater)
        setContentView(binding.root)
    }

    // The toolbars carry their own title view, so the action bar's title stays hidden.
    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    fun openActivity(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Records from the stored ad data whether the app's status has changed, then hands on. No ad
     * is loaded here, so adLoad gets false.
     */
    fun startNextScreen(onAdLoaded: OnAdLoaded) {
        val adData = Gson().fromJson(AdDataUtils.getAdData(this), AdDataResponse::class.java)
        AppPref.getInstance().setValue("isStatusChanged", adData?.changeStatus != null)
        onAdLoaded.adLoad(false)
    }

    fun setExitAdShown(shown: Boolean) {
        AppPref.getInstance().setValue("EXIT_AD_SHOWN", shown)
    }

    fun showConsentForm() {
        ConsentStandIn.showForm()
    }

    /**
     * Paid stores the ad-free flag and clears a pending one; pending stores the pending flag. Either
     * answer tells the screen. Unpaid changes nothing.
     */
    fun startBuyFlow() {
        BillingStandIn.purchase { answer ->
            when (answer) {
                BillingStandIn.Answer.PAID -> {
                    AppPref.getInstance().setValue("REMOVE_ADS_KEY", true)
                    AppPref.getInstance().setValue("IS_PURCHASE_PENDING", false)
                }
                BillingStandIn.Answer.PENDING -> AppPref.getInstance().setValue("IS_PURCHASE_PENDING", true)
                BillingStandIn.Answer.UNPAID -> return@purchase
            }
            getColorPatternListener()?.onComplete()
        }
    }

    companion object {
        val adsHelper = AdsHelper()
    }
}
