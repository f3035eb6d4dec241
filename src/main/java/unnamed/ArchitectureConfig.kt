/*
 * Start-up configuration read by MainApplication: the architecture mode, the feature-flag
 * overrides it picks, the start-up initializer and the error logger.
 */
package unnamed

import android.util.Log

enum class NewArchMode { STABLE, EXPERIMENTAL, CANARY }

object ArchitectureConfig {
    lateinit var mode: NewArchMode
}

data class ReleaseFlagsOverride(val variant: Int)

data class DevFlagsOverride(val variant: Int)

object Initializer {
    @Volatile
    var loaded = false
        private set

    fun load() {
        loaded = true
    }
}

object ErrorLogger {
    fun report(error: Throwable) {
        Log.e("ErrorLogger", "start-up failed", error)
    }

    fun reportNoBranch() {
        Log.e("ErrorLogger", "no flag override for mode ${ArchitectureConfig.mode}")
    }
}
