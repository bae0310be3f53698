package utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import app.binding.DialogColorPickerBinding
import app.binding.DialogOverlayPermissionsBinding
import app.binding.ToolbarBinding
import com.common.module.utils.SCREEN_WIDTH
import com.jalsavan.fpsmeterdisplay.R

fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

fun requestAppPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
    ActivityCompat.requestPermissions(activity, permissions, requestCode)
}

fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean = permissions.any {
    ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
}

/**
 * Asks the system which of this app's services run; a service of this app is listed while it is
 * started.
 */
@Suppress("DEPRECATION")
fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
}

/**
 * Shows the dialog at 90% of the screen width on a transparent window, as the app's dialogs are.
 */
internal fun showDialog(dialog: Dialog, content: View) {
    dialog.setContentView(content)
    dialog.window?.let {
        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        it.setLayout(SCREEN_WIDTH - SCREEN_WIDTH / 10, WindowManager.LayoutParams.WRAP_CONTENT)
    }
    dialog.show()
}

/**
 * Save hands the picked colour on with selected true and leaves dismissing to the caller; Cancel
 * hands on selected false and dismisses.
 */
fun showColorPickerDialog(activity: Activity, onResult: (Boolean, Dialog, Int) -> Unit) {
    val dialog = Dialog(activity)
    val binding = DialogColorPickerBinding.inflate(activity.layoutInflater)
    binding.tvSave.setOnClickListener { onResult(true, dialog, binding.colorPickerView.color) }
    binding.tvCancel.setOnClickListener {
        onResult(false, dialog, binding.colorPickerView.color)
        dialog.dismiss()
    }
    showDialog(dialog, binding.root)
}

fun showOverlayPermissionDialog(activity: Activity, allowListener: View.OnClickListener) {
    val dialog = Dialog(activity)
    val binding = DialogOverlayPermissionsBinding.inflate(activity.layoutInflater)
    binding.tvAllow.setOnClickListener {
        dialog.dismiss()
        allowListener.onClick(it)
    }
    binding.tvCancel.setOnClickListener { dialog.dismiss() }
    showDialog(dialog, binding.root)
}

fun showPermissionDialog(
    activity: Activity,
    title: String,
    message: String,
    allowListener: View.OnClickListener,
    cancelListener: View.OnClickListener
) {
    AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.allow) { _, _ -> allowListener.onClick(null) }
        .setNegativeButton(R.string.cancel) { _, _ -> cancelListener.onClick(null) }
        .show()
}

/**
 * Colours the status and navigation bars like the toolbar, with light icons on them.
 */
fun setupSystemBars(activity: Activity) {
    val color = ContextCompat.getColor(activity, R.color.colorPrimary)
    activity.window.statusBarColor = color
    activity.window.navigationBarColor = color
    WindowCompat.getInsetsController(activity.window, activity.window.decorView)?.let {
        it.isAppearanceLightStatusBars = false
        it.isAppearanceLightNavigationBars = false
    }
}

/**
 * Gives the bars back the theme's colours when leaving a screen that set them.
 */
fun restoreSystemBars(activity: Activity) {
    val colorDark = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
    activity.window.statusBarColor = colorDark
    activity.window.navigationBarColor = Color.BLACK
}

/**
 * The toolbar of a plain information screen: its title, and back closes the screen.
 */
fun setUpInfoToolbar(activity: AppCompatActivity, titleRes: Int) {
    val toolbar = ToolbarBinding.bind(activity.findViewById(com.module.R.id.tbMain))
    activity.setSupportActionBar(toolbar.tbMain)
    activity.supportActionBar?.setDisplayShowTitleEnabled(false)
    toolbar.titleText.text = activity.getString(titleRes)
    toolbar.titleText.visibility = View.VISIBLE
    toolbar.backButton.setOnClickListener { activity.finish() }
}
