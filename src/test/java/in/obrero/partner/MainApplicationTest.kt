/*
 * Robolectric tests of process startup and MainActivity: the architecture mode, native loading and
 * feature-flag override set when MainApplication is created, the lifecycle listener cache, the
 * single reactHost, the splash hold on the content view, and back handling. start() builds
 * MainActivity through setup(), so the activity has been created, started and resumed before a
 * test reads it.
 */
package `in`.obrero.partner

import android.os.Build
import android.view.View
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.views.view.isEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import unnamed.*

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun processStart() {
        assertEquals(NewArchMode.STABLE, ArchitectureConfig.mode)
        assertTrue(SoLoader.initialized && Initializer.loaded && isEdgeToEdgeFeatureFlagOn)
        assertEquals(ReleaseFlagsOverride(0), ReactNativeFeatureFlagsCxxInterop.overrideValue)
        // The cache holds exactly one listener, and it targets ObreroAlert.
        assertEquals(listOf("ObreroAlert"), ListenerRegistry.listeners!!.map { (it as LifecycleListener).target })
    }

    @Test
    fun configurationChangeFillsOrReusesCache() {
        // A configuration change reuses the same cached list object; only after the list is
        // cleared to null does the next change build a fresh list with one entry.
        val cached = ListenerRegistry.listeners
        app.onConfigurationChanged(app.resources.configuration)
        assertSame(cached, ListenerRegistry.listeners)
        ListenerRegistry.listeners = null
        app.onConfigurationChanged(app.resources.configuration)
        assertEquals(1, ListenerRegistry.listeners!!.size)
    }

    @Test
    fun reactHostBuiltOnceWithModule() {
        val host = app.reactHost
        assertSame(host, app.reactHost)
        assertSame(app, host.reactContext.baseContext)
        assertEquals(false, host.call("ObreroAlert", "stop", "unknown"))
    }

    @Test
    fun splashHeldUntilContentAppears() {
        // Reset so that the hold depends on the CONTENT_APPEARED marker logged below.
        AppFlags.contentAppeared = false
        val observer = start().findViewById<View>(android.R.id.content)!!.viewTreeObserver
        // dispatchOnPreDraw returns true while drawing is cancelled, so true here means the splash
        // is held, and false after the marker means it is released.
        assertTrue(observer.dispatchOnPreDraw())
        ReactMarker.logMarker("CONTENT_APPEARED")
        assertFalse(observer.dispatchOnPreDraw())
    }

    @Suppress("DEPRECATION")
    @Test
    fun backPress() {
        val old = start()
        // With SDK_INT at 30 the back press leaves the activity running, while at 35 the same call
        // finishes it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        try {
            old.onBackPressed()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertFalse(old.isFinishing)
        val current = start()
        current.onBackPressed()
        assertTrue(current.isFinishing)
    }
}
