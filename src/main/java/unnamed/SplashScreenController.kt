/*
 * Splash screen of the main activity. install holds the content view's drawing while the
 * keep-on-screen condition says so; from API 31 the system splash view is removed when it exits.
 * ViewPreDrawListener mode 2 holds a view's drawing until React content has appeared.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

open class SplashScreenController(val activity: Activity) {
    fun interface KeepOnScreenCondition {
        fun shouldKeepOnScreen(): Boolean
    }

    @Volatile
    private var condition = KeepOnScreenCondition { false }

    open fun install() {
        val content = activity.findViewById<View>(android.R.id.content)!!
        content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (condition.shouldKeepOnScreen()) return false
                content.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    fun setKeepOnScreenCondition(condition: KeepOnScreenCondition) {
        this.condition = condition
    }
}

class SplashScreenApi31Controller(activity: Activity) : SplashScreenController(activity) {
    override fun install() {
        super.install()
        activity.splashScreen.setOnExitAnimationListener { it.remove() }
    }
}

class ViewPreDrawListener(val view: View, val mode: Int) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (mode == 2 && !AppFlags.contentAppeared) return false
        view.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
