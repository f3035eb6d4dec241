/*
 * Robolectric tests of the ObreroAlert module, reached through the application's reactHost:
 * repeating alerts that post notifications on their channels, the settings screens it opens, and
 * failure without a context. The js helper forwards a function name and its arguments to
 * reactHost.call, so each assertion checks the value the module returns.
 */
package `in`.obrero.partner

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.provider.Settings
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import unnamed.AlertModule

@RunWith(RobolectricTestRunner::class)
class AlertModuleTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    private fun js(function: String, vararg args: Any?) = app.reactHost.call("ObreroAlert", function, *args)

    @Test
    fun repeatingAlerts() {
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val shadow = shadowOf(manager)
        // Rebuilt on each call from the shadow's current notifications, keyed by the eventId
        // extra, so later reads see both removals and reposts.
        fun posted() = shadow.allNotifications.associateBy { it.extras.getString("eventId") }
        assertEquals(true, js("start", "e1", "Order", "#1", "orders", "p1", 30))
        assertEquals(true, js("start", "e2", "Chat", "hi", "chats", "p2", 60))
        for ((id, channel, payload) in listOf(Triple("e1", "orders", "p1"), Triple("e2", "chats", "p2"))) {
            assertEquals(channel, posted()[id]!!.channelId)
            assertEquals(payload, posted()[id]!!.extras.getString("payload"))
            assertNotNull(manager.getNotificationChannel(channel))
        }
        // After all notifications are cleared, 30 idle seconds bring back only e1, which was
        // started with 30, and not e2, which was started with 60.
        manager.cancelAll()
        ShadowLooper.idleMainLooper(30, SECONDS)
        assertEquals(setOf("e1"), posted().keys)
        assertEquals(true, js("stop", "e1"))
        // stop reports true once for an active alert and false when that alert is already stopped.
        assertEquals(false, js("stop", "e1"))
        ShadowLooper.idleMainLooper(30, SECONDS)
        // Another 30 seconds later, e2 reappears and e1 is no longer posted, so stopping e1 also
        // removed its notification.
        assertEquals(setOf("e2"), posted().keys)
        assertEquals(mapOf("active" to listOf("e2")), js("status"))
        js("stop", "e2")
    }

    @Test
    fun settingsScreens() {
        for ((function, action) in listOf(
            "openFullScreenSettings" to Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
            "openBatterySettings" to Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            "openNotificationSettings" to Settings.ACTION_APP_NOTIFICATION_SETTINGS,
        )) {
            assertEquals(true, js(function))
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(action, intent.action)
            // The package may arrive either as the data URI's scheme-specific part or as
            // EXTRA_APP_PACKAGE, depending on the screen.
            assertEquals(app.packageName, intent.data?.schemeSpecificPart ?: intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
            assertNotEquals(0, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // At SDK 33 the full-screen settings call returns false; the finally block restores 35 so
        // later tests see the usual level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 33)
        try {
            assertEquals(false, js("openFullScreenSettings"))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun moduleWithoutContextFails() {
        val error = assertThrows(IllegalStateException::class.java) { AlertModule().definition().call("status") }
        assertEquals("No context", error.message)
    }
}
