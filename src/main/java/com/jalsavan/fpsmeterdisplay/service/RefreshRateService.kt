/*
 * Runs a foreground service that floats a small text overlay showing the display refresh rate and
 * mirrors the rate in a notification. onCreate builds the overlay from stored preferences, reads
 * the current rate, and starts a main-thread tick. Each tick copies the shared rate text into the
 * overlay, re-posts the notification and applies the visibility flag. On Android R and later, a
 * display listener rewrites the rate text whenever a display changes, and the next tick shows it.
 * Overlay state lives in companion fields, so the public setters act on that one overlay whichever
 * instance they are called on.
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
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Display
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

class RefreshRateService : Service() {

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var instance: RefreshRateService? = null
        private var windowManager: WindowManager? = null

        @SuppressLint("StaticFieldLeak")
        private var overlayView: View? = null
        private var layoutParams: WindowManager.LayoutParams? = null
        /**
         * Shared by the display listener (writer), the tick and the notification builder
         * (readers); it holds whole hertz as text, so 59.94 Hz becomes "59".
         */
        private var refreshRateText: String = "60"
        /**
         * The tick reads this field each time it reschedules itself, so a new value from
         * setRefreshInterval applies from the next delay on.
         */
        private var refreshInterval: Long = 0L
        private var fpsTextView: AppCompatTextView? = null
        /**
         * These two public fields are rewritten on each tick and by setOverlayTextSize.
         */
        var overlayHeight: Int = 0
        var overlayWidth: Int = 0
        private var showInStatusBar: Boolean = false
        /**
         * initOverlay overwrites this default with the stored flag, which defaults to false.
         */
        private var overlayVisible: Boolean = true

        /**
         * Returns the stored instance, or builds one with the constructor if none is stored. Its
         * setters work on the companion fields, not on any state of their own.
         */
        @Synchronized
        fun getInstance(): RefreshRateService? {
            if (instance == null) {
                instance = RefreshRateService()
            }
            return instance
        }
    }

    private lateinit var manager: NotificationManagerCompat
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var refreshRateChangeListener: RefreshRateChangeListener

    /**
     * Reschedules itself only while an overlay view exists, so once overlayView is null the loop
     * stops after the current run.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            overlayView?.let { view ->
                overlayHeight = fpsTextView?.measuredHeight ?: view.height
                overlayWidth = fpsTextView?.measuredWidth ?: view.width
                fpsTextView?.text = refreshRateText
                postNotification()
                view.visibility = if (overlayVisible) View.VISIBLE else View.GONE
                handler.postDelayed(this, refreshInterval)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        manager = NotificationManagerCompat.from(this)
        // initOverlay must run first: it sets refreshInterval, which the first postDelayed below
        // uses.
        initOverlay()

        // On versions before R this is the value kept; on R and later loadRefreshRate replaces it
        // with the live display rate.
        refreshRateText =
            AppPref.getInstance().sharedPreferences.getInt("REFRESH_RATE", 60).toString()
        loadRefreshRate()
        // The first tick comes one interval after the start, and every later tick as long again.
        handler.postDelayed(updateRunnable, refreshInterval)
        // The same id 345 is used by postNotification, so each tick replaces this foreground
        // notification rather than adding another.
        startForeground(
            345, buildNotification()
        )
        broadcastServiceState(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Setup happens in onCreate, so a restart after the system kills the service rebuilds the
        // overlay there.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        broadcastServiceState(false)
        // The listener is only created on R and later, so reading the lateinit field on older
        // versions would throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            refreshRateChangeListener.unregisterListener()
        }
        overlayView?.let { windowManager?.removeView(it) }
        handler.removeCallbacks(updateRunnable)
    }

    private fun broadcastServiceState(isStart: Boolean) {
        // Receivers of this action learn whether the service has started (true) or is being
        // destroyed (false).
        val intent = Intent("UPDATE_REFRESH_TILE_ACTION")
        intent.putExtra("IS_REFRESH_SERVICE_START", isStart)
        sendBroadcast(intent)
    }

    private fun loadRefreshRate() {
        val rate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager
            refreshRateChangeListener = RefreshRateChangeListener(displayManager)
            val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
            // The float rate is truncated, not rounded, so 119.9 gives 119.
            display.refreshRate.toInt()
        } else {
            AppPref.getInstance().sharedPreferences.getInt("REFRESH_RATE", 60)
        }
        refreshRateText = rate.toString()
    }

    private fun initOverlay() {
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        overlayView = LayoutInflater.from(this).inflate(R.layout.layout_fps_overlay, null)
        fpsTextView = overlayView?.findViewById(R.id.tvFps)

        // The text size is the stored offset plus the base resource, in sp. With an offset of 4
        // and a base of 12, the size is 16.
        fpsTextView?.setTextSize(
            AppPref.getInstance().sharedPreferences
                .getInt("REFRESH_RATE_TEXT_SIZE", 0).toFloat() + resources.getInteger(R.integer.fpsTextSize)
        )

        // The stored interval is an offset added to the base too, as the seek bar sends it.
        refreshInterval = AppPref.getInstance().sharedPreferences
            .getInt("REFRESH_RATE_INTERVAL", 0).toLong() + resources.getInteger(R.integer.fpsInterval)

        val layoutFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE

        // Not focusable, so key input still goes to the app underneath the overlay.
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            layoutFlag,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            // With the TOP or START gravity set below, x and y are pixel offsets from the top-left
            // corner.
            x = AppPref.getInstance().sharedPreferences.getInt("REFRESH_RATE_LEFT_POSITION", 0)
        }

        layoutParams?.let {
            it.y = AppPref.getInstance().sharedPreferences.getInt("REFRESH_RATE_TOP_POSITION", 0)
        }

        showInStatusBar =
            AppPref.getInstance().sharedPreferences.getBoolean("REFRESH_RATE_STATUSBAR", false)
        overlayVisible =
            AppPref.getInstance().sharedPreferences.getBoolean("REFRESH_RATE_OVERLAY", false)

        fpsTextView?.setTextColor(
            AppPref.getInstance().sharedPreferences.getInt("REFRESH_RATE_TEXT_COLOR", Color.WHITE)
        )

        layoutParams?.gravity = Gravity.TOP or Gravity.START

        // The view is added even when hidden (GONE), so a later tick can show it without adding it
        // again.
        overlayView?.let {
            windowManager?.addView(it, layoutParams)
            if (overlayVisible) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private fun buildNotification(): Notification {
        val intent = Intent(this, SplashActivity::class.java)

        // Android S and later require a pending intent to state its mutability, so that flag is
        // chosen there.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT

        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flags)

        // This runs on every tick. Creating a channel whose id already exists does not make a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "REFRESH_RATE_CHANNEL_ID",
                getString(R.string.refreshRateNotification),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableLights(false)
                enableVibration(false)
                setShowBadge(false)
                // Secret visibility hides the notification on a secure lock screen.
                lockscreenVisibility = Notification.VISIBILITY_SECRET
            }
            manager.createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(this, "REFRESH_RATE_CHANNEL_ID")
            .apply {
                // The status bar icon shows the current refresh rate as text
                if (showInStatusBar) {
                    setSmallIcon(IconCompat.createWithBitmap(createStatusIcon(refreshRateText)))
                } else setSmallIcon(R.drawable.ic_90_icon)

                setContentTitle(getString(R.string.refresh_rate_title))
                setContentText("$refreshRateText Hz")
                setOngoing(false)
                setShowWhen(false)
                // Because the notification is re-posted on every tick, this keeps later posts from
                // alerting again.
                setOnlyAlertOnce(true)
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setAutoCancel(true)
                setContentInfo("")
                setContentIntent(pendingIntent)
            }

        return builder.build()
    }

    private fun createStatusIcon(text: String): Bitmap {
        // Height is the platform status bar dimension named by the string resource, or 0 when no
        // such resource is found.
        val height = resources.getIdentifier(getString(R.string.statusbar_height), "dimen", "android")
            .takeIf { it > 0 }?.let { resources.getDimensionPixelSize(it) } ?: 0

        val textPaint = Paint().apply {
            isAntiAlias = true
            // The rate text is two thirds of the icon height, and the "RFR" label is half of it.
            // For a 72 px bar, that gives 48 px and 36 px.
            textSize = height / 1.5f
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
        }

        val secondaryText = "RFR"
        val secondaryPaint = Paint().apply {
            isAntiAlias = true
            textSize = height / 2f
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
        }

        val bounds = Rect()
        secondaryPaint.getTextBounds(secondaryText, 0, secondaryText.length, bounds)

        // Width is the label's measured width plus padding. For a 60 px label and 16 px padding,
        // the bitmap is 76 px wide.
        val bitmap = Bitmap.createBitmap(
            (bounds.width() + resources.getDimension(R.dimen.normalPadding)).toInt(),
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Both strings are centred on the same x, width minus label width / 1.5; in the example
        // that is 76 − 40 = 36. The rate's baseline is at mid-height, and the label's baseline is
        // at the bottom edge.
        canvas.drawText(text, (bitmap.width - bounds.width() / 1.5).toFloat(), (height / 2).toFloat(), textPaint)
        canvas.drawText(secondaryText, (bitmap.width - bounds.width() / 1.5).toFloat(), height.toFloat(), secondaryPaint)

        return bitmap
    }

    fun setOverlayX(x: Int) {
        layoutParams?.x = x
        // The new value is always stored. updateViewLayout is called only for an attached view,
        // since the window manager throws for a view it does not hold.
        if (overlayView?.isAttachedToWindow == true) {
            overlayView?.let { view -> windowManager?.updateViewLayout(view, layoutParams) }
        }
    }

    fun setOverlayY(y: Int) {
        layoutParams?.y = y
        if (overlayView?.isAttachedToWindow == true) {
            overlayView?.let { view -> windowManager?.updateViewLayout(view, layoutParams) }
        }
    }

    private fun postNotification() {
        val notification = buildNotification()
        manager.notify(345, notification)
    }

    /**
     * Only updates the flags: visibility changes on the next tick, and the status bar icon changes
     * on the next notification.
     */
    fun loadPreferences() {
        showInStatusBar =
            AppPref.getInstance().sharedPreferences.getBoolean("REFRESH_RATE_STATUSBAR", false)
        overlayVisible =
            AppPref.getInstance().sharedPreferences.getBoolean("REFRESH_RATE_OVERLAY", false)
    }

    fun applyTextColor() {
        fpsTextView?.setTextColor(
            AppPref.getInstance().sharedPreferences.getInt("REFRESH_RATE_TEXT_COLOR", Color.WHITE)
        )
    }

    /**
     * The value is used as given; the stored offset plus base rule in initOverlay does not apply
     * here.
     */
    fun setRefreshInterval(value: Long) { refreshInterval = value }

    fun setOverlayTextSize(sizeInt: Int) {
        // Sets an absolute size in sp, unlike initOverlay, which adds a base to the stored offset.
        fpsTextView?.setTextSize(sizeInt.toFloat())
        overlayView?.let { view ->
            overlayHeight = fpsTextView?.measuredHeight ?: view.height
            overlayWidth = fpsTextView?.measuredWidth ?: view.width
        }
    }

    inner class RefreshRateChangeListener(private val displayManager: DisplayManager) :
        DisplayManager.DisplayListener {
        /**
         * A null handler delivers callbacks on the calling thread's looper. That is the main
         * thread, because the listener is built during onCreate.
         */
        init { displayManager.registerDisplayListener(this, null) }

        fun unregisterListener() { displayManager.unregisterDisplayListener(this) }

        override fun onDisplayChanged(displayId: Int) {
            try {
                // Any changed display updates the text, not only the default one. A display that
                // cannot be found gives "0", and an exception leaves the previous text.
                val refreshRate = displayManager.getDisplay(displayId)?.refreshRate ?: 0f
                refreshRateText = refreshRate.toInt().toString()
            } catch (_: Exception) {
            }
        }

        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
    }
}
