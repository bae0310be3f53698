/*
 * Runs a Quick Settings tile that switches FpsService on and off and shows whether it is running.
 * The tile state is set on two paths: onStartListening asks ServiceUtils.isServiceRunning, and a
 * receiver registered in onCreate reacts to UPDATE_FPS_TILE_ACTION broadcasts that carry
 * IS_SERVICE_START. A tap stops a running service or starts a stopped one, but only when overlay
 * permission is granted; otherwise SplashActivity opens. The receiver is unregistered in
 * onTileRemoved or onDestroy, and onDestroy swallows the error if it is already gone.
 */
package com.jalsavan.fpsmeterdisplay.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import com.jalsavan.fpsmeterdisplay.activities.SplashActivity
import utils.ServiceUtils

class FpsTileService : TileService() {

    /**
     * Broadcasts with other actions or with no extras leave the tile alone, and an absent
     * IS_SERVICE_START flag counts as stopped.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "UPDATE_FPS_TILE_ACTION") {
                val bundle = intent.extras
                bundle?.let {
                    val isServiceStart = it.getBoolean("IS_SERVICE_START", false)
                    setTileState(isServiceStart)
                }
            }
        }
    }

    /**
     * Only the state field is changed here; the tile shows the change once updateTile pushes it.
     */
    fun setTileState(isServiceStart: Boolean) {
        if (isServiceStart) {
            qsTile.state = Tile.STATE_ACTIVE
            qsTile.updateTile()
        } else {
            qsTile.state = Tile.STATE_INACTIVE
            qsTile.updateTile()
        }
    }

    override fun onClick() {
        super.onClick()
        // Without permission to draw over other apps, the tap never touches FpsService and sends
        // the user to SplashActivity instead.
        if (Settings.canDrawOverlays(this)) {
            if (ServiceUtils.isServiceRunning(this, FpsService::class.java)) {
                stopService(Intent(this, FpsService::class.java))
            } else {
                val serviceIntent = Intent(this, FpsService::class.java)
                // From API 26 (O), startForegroundService is used to start the service; older
                // versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent)
                } else {
                    startService(serviceIntent)
                }
            }
        } else {
            val intent = Intent(this@FpsTileService, SplashActivity::class.java)
            // A tile service is not an activity, so it can start an activity only in a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter("UPDATE_FPS_TILE_ACTION")
        registerReceiver(updateReceiver, filter)
    }

    override fun onDestroy() {
        // The receiver may already have been unregistered in onTileRemoved
        try {
            unregisterReceiver(updateReceiver)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * The tile is checked each time it becomes visible, so it is right even if a broadcast was
     * missed while it was hidden.
     */
    override fun onStartListening() {
        val isServiceRunning = ServiceUtils.isServiceRunning(
            this@FpsTileService,
            FpsService::class.java
        )
        setTileState(isServiceRunning)
        super.onStartListening()
    }

    override fun onStopListening() {
        super.onStopListening()
    }

    override fun onTileRemoved() {
        // Once the receiver is unregistered here, the later call in onDestroy throws, and
        // onDestroy catches that.
        unregisterReceiver(updateReceiver)
        super.onTileRemoved()
    }
}
