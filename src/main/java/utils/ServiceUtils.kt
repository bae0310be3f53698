/*
 * Small intent and system-service helpers: checking whether a service of this app runs, sharing
 * text through a chooser, checking connectivity and opening the app's store page.
 */
package utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri

object ServiceUtils {
    /**
     * Fully qualified to reach the top-level function; an unqualified call would resolve to this
     * member and call itself.
     */
    fun isServiceRunning(context: Context, serviceClass: Class<*>) =
        utils.isServiceRunning(context, serviceClass)

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // With a null title the chooser shows the system's default heading.
        context.startActivity(Intent.createChooser(intent, null))
    }

    @Suppress("DEPRECATION")
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, which gives false here rather than
        // an exception.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Opens the app's page in the Play Store app, or in the browser where that app is missing.
     */
    fun openPlayStore(context: Context) {
        // Both store addresses are built from the running package name, so they follow the
        // applicationId.
        val id = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id"))
            )
        }
    }
}
