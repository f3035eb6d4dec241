/*
 * Small callbacks chosen by mode. Mode 21 is the splash screen's keep-on-screen condition: the
 * splash stays while the React content has not appeared yet. fail throws IllegalStateException.
 */
package unnamed

class CommonUtils(val mode: Int) : SplashScreenController.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean = mode == 21 && !AppFlags.contentAppeared

    companion object {
        @JvmStatic
        fun fail(message: String): Nothing = throw IllegalStateException(message)
    }
}
