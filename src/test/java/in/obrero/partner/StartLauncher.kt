// Starts the app under Robolectric and prints one line per step (run with -Dtest=StartLauncher).
package `in`.obrero.partner

import android.view.View
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.views.view.isEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ArchitectureConfig
import unnamed.ListenerRegistry

@RunWith(RobolectricTestRunner::class)
class StartLauncher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        say("application created", app.javaClass.name)
        say("mode", ArchitectureConfig.mode)
        say("flag override applied", ReactNativeFeatureFlagsCxxInterop.overrideValue)
        say("SoLoader initialised", SoLoader.initialized)
        say("edge-to-edge on", isEdgeToEdgeFeatureFlagOn)
        // Prints null rather than failing when no listener cache exists.
        say("lifecycle listeners cached", ListenerRegistry.listeners?.size)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val observer = activity.findViewById<View>(android.R.id.content)!!.viewTreeObserver
        // dispatchOnPreDraw returns true when the draw is cancelled, so true means the splash is
        // still held.
        say("MainActivity started, splash held (drawing cancelled)", observer.dispatchOnPreDraw())
        ReactMarker.logMarker("CONTENT_APPEARED")
        // Negated so that true reads as released.
        say("CONTENT_APPEARED marker logged, splash released", !observer.dispatchOnPreDraw())
        @Suppress("DEPRECATION") activity.onBackPressed()
        say("back handled (activity finishing)", activity.isFinishing)
        val host = app.reactHost
        // "built once" compares the host by identity with a second read of reactHost.
        say("reactHost", "${host.javaClass.name} modules=${host.modules.keys} built once=${host === app.reactHost}")
        fun js(function: String, vararg args: Any?) =
            say("ObreroAlert.$function(${args.joinToString()})", host.call("ObreroAlert", function, *args))
        // The JSON strings sit in the payload position, and the last arguments 30 and 60 match
        // those the repeating-alert test uses.
        js("start", "e1", "New order", "Order #1 is waiting", "orders", "{\"order\":1}", 30)
        js("start", "e2", "New message", "Client wrote", "messages", "{\"chat\":7}", 60)
        js("status")
        // Stopping e1 twice prints true and then false, and the status call that follows shows the
        // active list after e1 is gone.
        js("stop", "e1")
        js("stop", "e1")
        js("status")
        js("openNotificationSettings")
    }

    /**
     * Prints "step: value"; a null value appears as the text null.
     */
    private fun say(step: String, value: Any?) = println("$step: $value")
}
