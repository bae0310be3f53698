package utils

import android.app.Activity
import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object EdgeToEdgeUtils {
    /**
     * Window insets of the system bars are read reliably from Android 11 on.
     */
    fun isSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /**
     * Keeps the view (the ad area at the bottom of the activity) clear of the navigation bar by
     * padding it.
     */
    fun applyInsets(activity: Activity, view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
