/*
 * The app's packages. A package (ExpoPackage) creates its application lifecycle listeners and its native
 * modules; DependencyRegistry holds the packages the app ships (the ObreroAlert package) and
 * ListenerRegistry caches the listeners built from them. PackageUtils lists the packages and keeps
 * which listener targets are switched off; getDefault is the action run after switching (it logs them).
 */
package unnamed

import android.content.Context
import android.util.Log

interface ExpoPackage {
    fun createApplicationLifecycleListeners(context: Context): List<LifecycleListener>

    fun createModules(): List<ExpoModule>
}

class AlertPackage : ExpoPackage {
    override fun createApplicationLifecycleListeners(context: Context) =
        listOf(LifecycleListener("ObreroAlert"))

    override fun createModules(): List<ExpoModule> = listOf(AlertModule())
}

/** An application lifecycle listener; target names the module it serves. */
class LifecycleListener(@JvmField val target: String)

object ListenerRegistry {
    @Volatile
    var listeners: List<Any?>? = null
}

object DependencyRegistry {
    @JvmField
    val packagesHolder: List<ExpoPackage> = listOf(AlertPackage())
}

object PackageUtils {
    private val disabled = HashSet<String>()

    fun packages(): List<ExpoPackage> = DependencyRegistry.packagesHolder

    fun setEnabled(target: String, enabled: Boolean) {
        if (enabled) disabled -= target else disabled += target
    }

    fun getDefault(): Runnable = Runnable { Log.i("PackageUtils", "disabled: $disabled") }
}
