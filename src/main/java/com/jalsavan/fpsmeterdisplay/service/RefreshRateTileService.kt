/*
 * Runs a Quick Settings tile that switches RefreshRateService on and off and mirrors whether it is
 * running, in the same way as the FPS tile. State comes from a poll in onStartListening and from
 * UPDATE_REFRESH_TILE_ACTION broadcasts that carry IS_REFRESH_SERVICE_START. A tap needs overlay
 * permission to toggle the service; without it, SplashActivity opens. Both onTileRemoved and
 * onDestroy guard their unregister with a try, so either can run first. setTileState also does
 * nothing when qsTile is null.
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

class RefreshRateTileService : TileService() {

    /**
     * Registered from onCreate until onTileRemoved or onDestroy. A broadcast without extras is
     * ignored, and a missing IS_REFRESH_SERVICE_START reads as false, which greys the tile.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "UPDATE_REFRESH_TILE_ACTION") {
                val bundle = intent.extras
                bundle?.let {
                    val isServiceStart = it.getBoolean("IS_REFRESH_SERVICE_START", false)
                    setTileState(isServiceStart)
                }
            }
        }
    }

    /**
     * When qsTile is null, the let block is skipped, so a broadcast or poll with no tile bound
     * changes nothing.
     */
    fun setTileState(isServiceStart: Boolean) {
        qsTile?.let {
            if (isServiceStart) {
                it.state = Tile.STATE_ACTIVE
                it.updateTile()
            } else {
                it.state = Tile.STATE_INACTIVE
                it.updateTile()
            }
        }
    }

    override fun onClick() {
        super.onClick()
        // The toggle needs permission to draw over other apps; without it the tap only opens
        // SplashActivity.
        if (Settings.canDrawOverlays(this)) {
            if (ServiceUtils.isServiceRunning(this, RefreshRateService::class.java)) {
                stopService(Intent(this, RefreshRateService::class.java))
            } else {
                val serviceIntent = Intent(this, RefreshRateService::class.java)
                // On API 26 and later the service is started as a foreground service through the
                // application context; older versions use startService on this context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    applicationContext.startForegroundService(serviceIntent)
                } else {
                    startService(serviceIntent)
                }
            }
        } else {
            val intent = Intent(this, SplashActivity::class.java)
            // A new task is needed because the start comes from a service context, not from an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter("UPDATE_REFRESH_TILE_ACTION")
        // The action in the filter must match the one checked in onReceive, or no update broadcast
        // reaches the tile.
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

    override fun onStartListening() {
        // Polling on every listen brings the tile in line with the real service state, even if a
        // broadcast arrived while the tile was not bound.
        val isServiceRunning = ServiceUtils.isServiceRunning(
            this,
            RefreshRateService::class.java
        )
        setTileState(isServiceRunning)
        super.onStartListening()
    }

    override fun onStopListening() {
        super.onStopListening()
    }

    override fun onTileRemoved() {
        // The exception is swallowed, so a second unregister is harmless whichever of this and
        // onDestroy comes first.
        try {
            unregisterReceiver(updateReceiver)

        } catch (e: Exception) {
        }
        super.onTileRemoved()
    }
}
