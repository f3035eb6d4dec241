/*
 * Sets up the process. onCreate picks the architecture mode, loads native libraries through
 * SoLoader, applies a feature-flag override chosen by that mode, runs Initializer and turns on
 * edge-to-edge. Lifecycle listeners are built from every package on first need and cached in
 * ListenerRegistry. Both onCreate and onConfigurationChanged read that cache, so whichever runs
 * first fills it. The React host is built only when reactHost is first read, through
 * reactHostHolder.
 */
package `in`.obrero.partner

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import java.io.IOException
import unnamed.ArchitectureConfig
import unnamed.DependencyRegistry
import unnamed.DevFlagsOverride
import unnamed.ErrorLogger
import unnamed.Initializer
import unnamed.LazyValue
import unnamed.LifecycleListener
import unnamed.ListenerRegistry
import unnamed.NewArchMode
import unnamed.PackageUtils
import unnamed.ReactHostFactory
import unnamed.ReleaseFlagsOverride
import unnamed.ReactHost

class MainApplication : Application() {
  val reactHostHolder = LazyValue(ReactHostFactory(23, this))

  /**
   * Each read casts the lazily made value to ReactHost.
   */
  val reactHost: ReactHost
    get() = reactHostHolder.getValue() as ReactHost

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    var listeners: Iterable<*>? = ListenerRegistry.listeners
    // Null means no list has been built yet. An empty list is still stored, so later calls skip
    // asking the packages again.
    if (listeners == null) {
      // Reading the field makes sure DependencyRegistry is initialized first.
      DependencyRegistry.packagesHolder
      val packages = PackageUtils.packages()
      val list = ArrayList<Any?>()
      for (pkg in packages) {
        list.addAll(pkg.createApplicationLifecycleListeners(this))
      }
      ListenerRegistry.listeners = list
      listeners = list
    }
    // Listeners take no action on configuration changes.
    for (lifecycleListener in listeners as Iterable<LifecycleListener>) {
    }
  }

  override fun onCreate() {
    super.onCreate()
    try {
      // The string parses to STABLE, and the catch assigns STABLE too, so both paths end in the
      // same mode.
      ArchitectureConfig.mode = NewArchMode.valueOf("stable".uppercase())
    } catch (ignored: IllegalArgumentException) {
      ArchitectureConfig.mode = NewArchMode.STABLE
    }
    try {
      SoLoader.init(this, OpenSourceMergedSoMapping)
    } catch (e: IOException) {
      ErrorLogger.report(e)
      // If native libraries fail to load, the error is reported and the rest of startup, including
      // flags, Initializer and listeners, is skipped.
      return
    }
    // The mode's ordinal picks the override. 0 applies ReleaseFlagsOverride(0), 1 applies
    // DevFlagsOverride(0) and 2 applies DevFlagsOverride(1). Any other ordinal reports and ends
    // startup.
    when (ArchitectureConfig.mode.ordinal) {
      0 -> ReactNativeFeatureFlagsCxxInterop.override(
        ReleaseFlagsOverride(0)
      )
      1 -> ReactNativeFeatureFlagsCxxInterop.override(
        DevFlagsOverride(0)
      )
      2 -> ReactNativeFeatureFlagsCxxInterop.override(
        DevFlagsOverride(1)
      )
      else -> {
        ErrorLogger.reportNoBranch()
        return
      }
    }
    Initializer.load()
    setEdgeToEdgeFeatureFlagOn()
    var listeners: Iterable<*>? = ListenerRegistry.listeners
    if (listeners == null) {
      // Reading the field makes sure DependencyRegistry is initialized first.
      DependencyRegistry.packagesHolder
      val packages = PackageUtils.packages()
      val list = ArrayList<Any?>()
      for (pkg in packages) {
        list.addAll(pkg.createApplicationLifecycleListeners(this))
      }
      ListenerRegistry.listeners = list
      listeners = list
    }
    // The body runs for a listener only when the Espresso class can be loaded. Otherwise the loop
    // moves on, so without it nothing is done per listener.
    for (listener in listeners as Iterable<LifecycleListener>) {
      try {
        Class.forName("androidx.test.espresso.Espresso")
      } catch (ignored: ClassNotFoundException) {
        continue
      }
      PackageUtils.setEnabled(listener.target, false)
      PackageUtils.getDefault().run()
    }
  }

  companion object {
    const val INIT_FLAGS = 0
  }
}
