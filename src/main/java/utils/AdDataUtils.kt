package utils

import android.content.Context
import com.common.module.storage.AppPref

/**
 * The maker's ad server is not rebuilt: the ad data is the JSON stored under AD_DATA, empty when
 * none is stored.
 */
object AdDataUtils {
    fun getAdData(context: Context): String =
        AppPref.getInstance().sharedPreferences.getString("AD_DATA", "") ?: ""
}
