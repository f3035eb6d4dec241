/*
 * Repeating alerts and the settings screens behind ObreroAlert. start posts a notification for an
 * event on its channel (created when missing, from API 26), carrying the event id and payload in its
 * extras and opening the app's launch screen, then posts it again every intervalSec seconds on the
 * main looper until stop. The active map (event id to its repeat) is the engine's state.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import java.util.concurrent.ConcurrentHashMap

object NativeAlertEngine {
    const val EXTRA_EVENT_ID = "eventId"
    const val EXTRA_PAYLOAD = "payload"

    private val handler = Handler(Looper.getMainLooper())
    private val active = ConcurrentHashMap<String, Runnable>()

    @Synchronized
    fun start(context: Context, eventId: String, title: String, body: String, channelId: String, payload: String, intervalSec: Int) {
        stop(context, eventId)
        val manager = manager(context)
        // Channels exist from API 26; below it the notification goes out without one.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH))
        }
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .putExtra(EXTRA_EVENT_ID, eventId).putExtra(EXTRA_PAYLOAD, payload)
        val intent = PendingIntent.getActivity(context, eventId.hashCode(), open,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        @Suppress("DEPRECATION")
        val notification = (if (Build.VERSION.SDK_INT >= 26) Notification.Builder(context, channelId) else Notification.Builder(context))
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(title)
            .setContentText(body)
            .setCategory(Notification.CATEGORY_ALARM)
            .setContentIntent(intent)
            .setFullScreenIntent(intent, true)
            .addExtras(open.extras)
            .build()
        val repeat = object : Runnable {
            override fun run(): Unit = synchronized(this@NativeAlertEngine) {
                if (active[eventId] !== this) return
                manager.notify(eventId, 0, notification)
                handler.postDelayed(this, intervalSec * 1000L)
            }
        }
        active[eventId] = repeat
        repeat.run()
    }

    @Synchronized
    fun stop(context: Context, eventId: String): Boolean {
        val repeat = active.remove(eventId) ?: return false
        handler.removeCallbacks(repeat)
        manager(context).cancel(eventId, 0)
        return true
    }

    fun status(context: Context): Map<String, Any> = mapOf("active" to active.keys.sorted())

    fun openFullScreenSettings(context: Context): Boolean =
        Build.VERSION.SDK_INT >= 34 &&
            open(context, Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, packageUri(context)))

    // The request screen asks about this app alone (the manifest holds its permission); the
    // settings list would leave the user to find the app.
    fun openBatterySettings(context: Context): Boolean =
        open(context, Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri(context)))

    fun openNotificationSettings(context: Context): Boolean =
        open(context, Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))

    private fun manager(context: Context) = context.getSystemService(NotificationManager::class.java)!!

    private fun packageUri(context: Context) = Uri.parse("package:" + context.packageName)

    private fun open(context: Context, intent: Intent): Boolean = try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
