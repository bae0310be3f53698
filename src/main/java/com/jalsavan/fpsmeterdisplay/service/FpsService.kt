/*
 * Measures the display frame rate from Choreographer frame callbacks and shows it in a floating
 * overlay window and, optionally, as a drawn small icon in an ongoing foreground notification. The
 * frame callback writes the latest FPS string into companion state. A main-thread runnable,
 * repeating every interval milliseconds, copies that string into the overlay text, records the
 * text's measured size, rebuilds the notification and applies overlay visibility. onCreate must
 * call setupOverlay before posting the runnable and calling startForeground, because both read
 * interval and showStatusBarIcon, which setupOverlay loads from preferences. Views, layout params
 * and settings live in the companion object, so the public setters act on that shared state rather
 * than on per-instance fields.
 */
package com.jalsavan.fpsmeterdisplay.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Choreographer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.common.module.storage.AppPref
import com.jalsavan.fpsmeterdisplay.R
import com.jalsavan.fpsmeterdisplay.activities.SplashActivity

class FpsService : Service() {

    private lateinit var manager: NotificationManagerCompat

    private val handler = Handler(Looper.getMainLooper())
    private val frameCallback = FpsFrameCallback()
    private val updateRunnable = FpsUpdateRunnable()

    /**
     * Reschedules itself only inside overlayView?.apply, so the loop continues only while an
     * overlay view is set.
     */
    private inner class FpsUpdateRunnable : Runnable {
        override fun run() {
            fpsTextView?.text = fpsText
            overlayView?.apply {
                // Falls back to the overlay's own height and width only when no text view was
                // found.
                textHeight = fpsTextView?.measuredHeight ?: height
                textWidth = fpsTextView?.measuredWidth ?: width
                // Refresh the notification so its icon shows the current FPS
                updateNotification()
                visibility = if (overlayVisible) View.VISIBLE else View.GONE
                // Reads interval on every pass, so a value given to setInterval applies from the
                // next reschedule.
                handler.postDelayed(updateRunnable, interval)
            }
        }
    }

    // Measures the time between frames and stores the resulting FPS
    private class FpsFrameCallback : Choreographer.FrameCallback {
        /**
         * Zero means no earlier frame has been seen, so the first callback only records its
         * timestamp.
         */
        private var lastFrameTime: Long = 0

        override fun doFrame(frameTime: Long) {
            try {
                if (lastFrameTime != 0L) {
                    // frameTime is in nanoseconds, so 1e9 divided by the gap gives frames per
                    // second. For example, a 16,000,000 ns gap gives 62.5, which is stored as
                    // "62".
                    val fps = 1E09 / (frameTime - lastFrameTime)
                    fpsText = fps.toInt().toString()
                }
                lastFrameTime = frameTime
                // Choreographer frame callbacks fire once, so re-posting is what keeps the
                // measurement running on every frame.
                Choreographer.getInstance().postFrameCallback(this)
            } catch (_: Exception) {
            }
        }
    }

    // Draws the FPS value as a status bar icon
    private fun createFpsIcon(fpsValue: String): Bitmap {
        // Looks up a platform dimen by the name held in a string resource. If it is not found, the
        // height stays 0, and so do both text sizes and the bitmap height.
        val statusBarHeightResId =
            resources.getIdentifier(getString(R.string.statusbar_height), "dimen", "android")
        val statusBarHeight =
            if (statusBarHeightResId > 0) resources.getDimensionPixelSize(statusBarHeightResId) else 0
        val numPaint = Paint().apply {
            isAntiAlias = true
            textSize = statusBarHeight / 1.5f
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(
                "sans-serif-condensed", Typeface.BOLD
            )
        }
        val fpsPaint = Paint().apply {
            isAntiAlias = true
            textSize = statusBarHeight / 2f
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(
                "sans-serif-condensed", Typeface.BOLD
            )
        }
        val fpsBounds = Rect()
        val fpsString = "FPS"
        fpsPaint.getTextBounds(fpsString, 0, fpsString.length, fpsBounds)
        // Sizes the bitmap to the width of the "FPS" label plus padding and to the status bar
        // height.
        val bitmap = Bitmap.createBitmap(
            (fpsBounds.width() + resources.getDimension(R.dimen.normalPadding)).toInt(),
            statusBarHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Both strings are centred at the same x: the right edge minus two thirds of the label
        // width. For example, a 40 px bitmap with a 30 px label gives x = 20.
        val numX = (bitmap.width - fpsBounds.width() / 1.5).toFloat()
        // The number's baseline sits at mid-height and the label's at the bottom edge, which
        // stacks the number above the label.
        val numY = (bitmap.height / 2).toFloat()
        canvas.drawText(fpsValue, numX, numY, numPaint)
        val fpsX = (bitmap.width - fpsBounds.width() / 1.5).toFloat()
        val fpsY = (bitmap.height).toFloat()
        canvas.drawText(fpsString, fpsX, fpsY, fpsPaint)
        return bitmap
    }


    private fun setupOverlay() {
        windowManager =
            getSystemService(WINDOW_SERVICE) as WindowManager
        overlayView =
            LayoutInflater.from(this).inflate(R.layout.layout_fps_overlay, null)
        fpsTextView = overlayView?.findViewById(R.id.tvFps)
        // The stored value is an offset from the seek bar, not a size. With a stored 4 and a base
        // resource of 20, the text is 24 sp.
        val textSize = AppPref.getInstance().sharedPreferences
            .getInt("FPS_TEXT_SIZE", 0)
        fpsTextView?.textSize = (textSize + resources.getInteger(R.integer.fpsTextSize)).toFloat()
        // Like the text size, the stored interval is the seek bar progress, added to the base.
        interval =
            AppPref.getInstance().sharedPreferences.getInt("FPS_INTERVAL", 0).toLong() +
                resources.getInteger(R.integer.fpsInterval)
        // TYPE_APPLICATION_OVERLAY is the overlay window type for Android O and later; older
        // versions use TYPE_SYSTEM_ALERT.
        val type = when {
            VERSION.SDK_INT >= VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else -> WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind the overlay.
        val flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams =
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, flags, PixelFormat.TRANSLUCENT
            ).apply {
                // x and y act as pixel offsets from the top-left corner because gravity is set to
                // START or TOP below.
                y = AppPref.getInstance().sharedPreferences
                    .getInt("FPS_TOP_POSITION", 0)
            }
        layoutParams?.x = AppPref.getInstance().sharedPreferences.getInt(
            "FPS_LEFT_POSITION", 0
        )
        showStatusBarIcon = AppPref.getInstance().sharedPreferences
            .getBoolean("FPS_STATUSBAR", false)
        overlayVisible = AppPref.getInstance().sharedPreferences
            .getBoolean("FPS_OVERLAY", false)
        fpsTextView?.setTextColor(
            AppPref.getInstance().sharedPreferences
                .getInt("FPS_TEXT_COLOR", Color.WHITE)
        )
        layoutParams?.gravity = Gravity.START or Gravity.TOP
        overlayView?.let { view ->
            windowManager?.addView(view, layoutParams)
            // The view is added even when it is hidden, so the runnable only needs to toggle its
            // visibility later.
            view.visibility = if (overlayVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Runs at startup and on every runnable pass. Each call re-creates the channel with the same
     * id and builds a new PendingIntent.
     */
    private fun buildNotification(): Notification {
        // On Android S and later, a PendingIntent must declare whether it is mutable.
        val openApp = PendingIntent.getActivity(
            this,
            0,
            Intent(this, SplashActivity::class.java),
            if (VERSION.SDK_INT >= VERSION_CODES.S) PendingIntent.FLAG_MUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val channel = NotificationChannel(
                "FPS_NOTIFICATION", getString(R.string.fpsNotification),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableLights(false)
                enableVibration(false)
                setShowBadge(false)
                lockscreenVisibility = Notification.VISIBILITY_SECRET
            }
            manager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this, "FPS_NOTIFICATION").apply {
            // When the status bar option is on, a new bitmap holding the current fpsText is drawn
            // for every build.
            if (showStatusBarIcon) setSmallIcon(
                IconCompat.createWithBitmap(
                    createFpsIcon(fpsText)
                )
            ) else setSmallIcon(R.drawable.ic_90_icon)
            setContentTitle(getString(R.string.FPS))
            setContentText(fpsText)
            setAutoCancel(false)
            setShowWhen(false)
            setSilent(true)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Ongoing and not auto-cancelled, so the user cannot swipe the notification away while
            // the service runs.
            setOngoing(true)
            setContentIntent(openApp)
        }
        return builder.build()
    }

    private fun broadcastServiceState(running: Boolean) {
        // Sends the running state under this action string so that any receiver registered for it
        // can refresh.
        sendBroadcast(Intent("UPDATE_FPS_TILE_ACTION").putExtra("IS_SERVICE_START", running))
    }

    override fun onCreate() {
        super.onCreate()
        manager =
            NotificationManagerCompat.from(this)
        // Frame measurement starts before the overlay exists, since it only writes fpsText.
        Choreographer.getInstance().postFrameCallback(frameCallback)
        setupOverlay()
        handler.postDelayed(updateRunnable, interval)
        // Uses id 123, the same id updateNotification uses, so each update replaces this
        // foreground notification.
        startForeground(123, buildNotification())
        broadcastServiceState(true)
    }

    private fun updateNotification() {
        val notification = buildNotification()
        manager.notify(123, notification)
    }

    override fun onStartCommand(
        intent: Intent?, flags: Int, startId: Int
    ): Int {
        // START_STICKY asks the system to re-create the service after it is killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        broadcastServiceState(false)
        // The overlay window is owned by the window manager, so it would stay on screen unless it
        // is removed here.
        overlayView?.let { windowManager?.removeView(it) }
        // Stops both repeating loops so that neither re-posts itself after destruction.
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        handler.removeCallbacks(updateRunnable)
    }

    /**
     * The new position is always stored in layoutParams but is applied to the window only while
     * the view is attached.
     */
    fun setOverlayX(targetX: Int) {
        layoutParams?.x = targetX
        overlayView?.apply { if (isAttachedToWindow) windowManager?.updateViewLayout(this, layoutParams) }
    }

    fun setOverlayY(targetY: Int) {
        layoutParams?.y = targetY
        overlayView?.apply { if (isAttachedToWindow) windowManager?.updateViewLayout(this, layoutParams) }
    }

    fun updateTextColor() {
        fpsTextView?.setTextColor(
            AppPref.getInstance().sharedPreferences
                .getInt("FPS_TEXT_COLOR", Color.WHITE)
        )
    }

    fun setInterval(interval: Long) {
        // Writes the shared companion interval that the runnable reads on its next postDelayed.
        Companion.interval = interval
    }

    /**
     * Sets the given size directly, without the base resource that setupOverlay adds. The measured
     * values come from the last measure pass, so they can lag until the next layout.
     */
    fun applyTextSize(textSize: Int) {
        overlayView?.let { view ->
            fpsTextView?.textSize = textSize.toFloat()
            textHeight = fpsTextView?.measuredHeight ?: view.height
            textWidth = fpsTextView?.measuredWidth ?: view.width
        }
    }

    /**
     * Reloads only the two visibility flags. Their effect shows on the runnable's next pass, when
     * the notification is rebuilt and the overlay visibility is set.
     */
    fun loadPreferences() {
        val preferences = AppPref.getInstance().sharedPreferences
        showStatusBarIcon = preferences.getBoolean("FPS_STATUSBAR", false)
        overlayVisible = preferences.getBoolean("FPS_OVERLAY", false)
    }

    companion object {
        private var overlayVisible = true

        @SuppressLint("StaticFieldLeak")
        private var overlayView: View? = null
        private var fpsTextView: AppCompatTextView? = null
        private var layoutParams: WindowManager.LayoutParams? = null
        private var windowManager: WindowManager? = null
        private var interval = 0L
        private var showStatusBarIcon = false
        /**
         * Shown until two frames have been timed and a measured value replaces it.
         */
        private var fpsText = "60"
        var textHeight = 0
        var textWidth = 0

        @SuppressLint("StaticFieldLeak")
        private var instance: FpsService? = null

        /**
         * Returns the cached instance, or constructs one and caches it. The lock stops two threads
         * from each creating one.
         */
        @Synchronized
        fun getInstance(): FpsService = instance ?: FpsService().apply {
            instance = this
        }
    }
}
