/*
 * Builds three small dialogs, each from its own view binding in a fresh Dialog. Each is shown
 * through the package's showDialog, which sets the content, a transparent background and 90% of
 * the screen width. Every button here only dismisses its dialog, except the update dialog's Update
 * Now, which also opens the store page.
 */
package utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import app.binding.DialogAppUpdateCheckBinding
import app.binding.DialogBuyAdfreePendingBinding
import app.binding.DialogInternetConnectionBinding
import com.jalsavan.fpsmeterdisplay.R

object DialogUtils {
    fun showUpdateDialog(context: Context) {
        val dialog = Dialog(context)
        val binding = DialogAppUpdateCheckBinding.inflate(LayoutInflater.from(context))
        // The app name shown comes from the app_name string resource.
        binding.tvAppName.text = context.getString(R.string.app_name)
        binding.tvUpdateNow.setOnClickListener {
            // Dismissed before the store opens, so the dialog is gone when the user comes back.
            dialog.dismiss()
            ServiceUtils.openPlayStore(context)
        }
        binding.ivClose.setOnClickListener { dialog.dismiss() }
        showDialog(dialog, binding.root)
    }

    fun showNoInternetDialog(context: Context) {
        val dialog = Dialog(context)
        val binding = DialogInternetConnectionBinding.inflate(LayoutInflater.from(context))
        binding.ivClose.setOnClickListener { dialog.dismiss() }
        showDialog(dialog, binding.root)
    }

    fun showPurchasePendingDialog(context: Context) {
        val dialog = Dialog(context)
        val binding = DialogBuyAdfreePendingBinding.inflate(LayoutInflater.from(context))
        binding.tvBuy.setOnClickListener { dialog.dismiss() }
        showDialog(dialog, binding.root)
    }
}
