/*
 * Drives the app under Robolectric through three flows. The first goes from the launcher intent
 * through SplashActivity to MainActivity. The second is the promo redirect that stored AD_DATA
 * triggers. The third is the reminder work MainActivity enqueues. Each flow builds real activities
 * with buildActivity().setup(), takes what they started from the shadow's nextStartedActivity, and
 * feeds that intent into the next activity, so the chain follows the intents a device would pass.
 * State between steps travels through AppPref's shared preferences.
 */
package com.jalsavan.fpsmeterdisplay

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.common.module.storage.AppPref
import com.jalsavan.fpsmeterdisplay.activities.DemoActivity
import com.jalsavan.fpsmeterdisplay.activities.MainActivity
import com.jalsavan.fpsmeterdisplay.activities.SplashActivity
import com.jalsavan.fpsmeterdisplay.notification.workmanager.NotificationWorkStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import utils.NotificationUtils
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The start as a user makes it: the launcher opens the splash, which hands on to the home screen.
 * Run alone, it prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherReachesHomeWithItsTilesAndWritesDefaultsOnce() {
        val app = RuntimeEnvironment.getApplication()
        // Installed by hand, not from a store.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // setup runs create, start and resume, so the splash's texts are set before the asserts
        // below.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertEquals("FPS Meter Display", splash.binding.tvSplashName.text.toString())
        assertEquals("Version 1.0", splash.binding.tvAppVersion.text.toString())
        // Robolectric's main looper runs delayed tasks only when idled; advancing two seconds of
        // looper time lets the splash's hand-off run, and the assertions below show it falls
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // nextStartedActivity removes the intent from the queue, so a second call would return
        // null.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        // Building MainActivity from the splash's own intent keeps whatever extras the splash put
        // on it.
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tiles = with(home.binding) {
            // Each tile is a LinearLayout whose second child is its label TextView; another child
            // order would fail the casts here.
            listOf(fpsMeterLayout, screenRateLayout, cpuGpuInfoLayout, displayInfoLayout)
        }.map { ((it as LinearLayout).getChildAt(1) as TextView).text.toString() }
        val title = home.binding.tvAppTitle.text.toString()
        println("Home screen: $title")
        tiles.forEach { println("  tile: $it") }
        assertEquals("FPS Meter Display", title)
        assertEquals(listOf("FPS Meter", "Screen Refresh Rate", "CPU / GPU Info", "Display Info"), tiles)

        val prefs = AppPref.getInstance().sharedPreferences
        // The first MainActivity wrote the default flag and the text size taken from
        // R.integer.fpsTextSize.
        assertTrue(prefs.getBoolean("IS_SET_DEFAULT_VALUE", false))
        assertEquals(app.resources.getInteger(R.integer.fpsTextSize), prefs.getInt("FPS_TEXT_SIZE", -1))
        // A user-set 30 survives a second MainActivity, so defaults are written only while the
        // flag is unset, not on every start.
        prefs.edit().putInt("FPS_TEXT_SIZE", 30).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(30, prefs.getInt("FPS_TEXT_SIZE", -1))
    }

    private fun home(intent: Intent? = null) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun storedAdDataWithAChangedStatusLeadsToThePromoScreen() {
        // Neither an absent AD_DATA nor an empty JSON object "{}" sends home anywhere.
        assertFalse(home().isFinishing)
        AppPref.getInstance().setValue("AD_DATA", "{}")
        assertFalse(home().isFinishing)

        // With a changeStatus object present, home finishes and starts DemoActivity; buttonText is
        // split at "##", so "Try our app##Install" becomes the title "Try our app" and the button
        // "Install".
        AppPref.getInstance().setValue(
            "AD_DATA",
            """{"changeStatus":{"playStoreUrl":"market://details?id=new.app","appLogo":"file:///logo.png",
            "description":"A new app","buttonText":"Try our app##Install"}}"""
        )
        val home = home()
        assertTrue(home.isFinishing)
        val promoIntent = shadowOf(home).nextStartedActivity
        assertEquals(DemoActivity::class.java.name, promoIntent.component?.className)
        val promo = Robolectric.buildActivity(DemoActivity::class.java, promoIntent).setup().get()
        with(promo.binding) {
            assertEquals("A new app", tvDescription.text.toString())
            assertEquals("Try our app", tvButtonTitle.text.toString())
            assertEquals("Install", tvNavigate.text.toString())
            tvNavigate.performClick()
            // The navigate button starts an intent whose data is playStoreUrl exactly as stored.
            assertEquals("market://details?id=new.app", shadowOf(promo).nextStartedActivity.dataString)
            tvSkip.performClick()
        }
        val back = shadowOf(promo).nextStartedActivity
        assertTrue(promo.isFinishing)
        // Home built from the skip intent stays open although AD_DATA still holds changeStatus, so
        // the redirect depends on how home is started, not on the stored data alone.
        assertFalse(home(back).isFinishing)

        // DemoActivity also builds without any intent, and back finishes it.
        val shownAgain = Robolectric.buildActivity(DemoActivity::class.java).setup().get()
        shownAgain.onBackPressed()
        assertTrue(shownAgain.isFinishing)
    }

    @Test
    fun homeSchedulesTheReminderWhoseWorkPostsANotificationOpeningTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager keeps one instance per process; this test's application gets its own.
        val config = Configuration.Builder().build()
        val workManager = WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor))
        WorkManagerImpl.setDelegate(workManager)
        home()
        // Cleared again right after home() so later code gets no stale instance; the enqueued work
        // already sits in this instance's database.
        WorkManagerImpl.setDelegate(null)
        // WorkRequest builders tag each request with its worker's class name, so single() checks
        // that exactly one such request was enqueued.
        val work = workManager.getWorkInfosByTag(NotificationWorkStart::class.java.name).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        val dao = workManager.workDatabase.workSpecDao()
        // Runs the DAO lookup on a separate thread and blocks until the WorkSpec is read.
        val spec = Executors.newSingleThreadExecutor().submit<WorkSpec> { dao.getWorkSpec(work.id.toString()) }.get()
        // 24 × 60 = 1440 minutes, so the expected initial delay is 86,400,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(NotificationUtils.getIntervalMinutes()), spec.initialDelay)

        // Runs the work as WorkManager does once the delay is over (its delay follows the wall clock).
        val noUpdates = SettableFuture.create<Void>()
        // Both the progress and the foreground updater hand back the same unset future, as no
        // updates are expected from this worker.
        val params = WorkerParameters(
            work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, 0, config.executor,
            WorkManagerTaskExecutor(config.executor), config.workerFactory,
            { _, _, _ -> noUpdates }, { _, _, _ -> noUpdates }
        )
        // The worker is created from the class name stored in the spec, so the class that runs is
        // the one that was enqueued.
        val worker = config.workerFactory.createWorkerWithDefaultFallback(app, spec.workerClassName, params)
        assertTrue((worker as NotificationWorkStart).doWork() is ListenableWorker.Result.Success)
        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(567)
        // "android.title" is the key behind Notification.EXTRA_TITLE.
        assertEquals(app.getString(R.string.reminder_title), reminder.extras.getString("android.title"))
        // The notification's tap intent targets SplashActivity, so a reminder restarts the app
        // through the splash.
        assertEquals(SplashActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component?.className)
    }
}
