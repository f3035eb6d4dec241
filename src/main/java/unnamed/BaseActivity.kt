/*
 * Base of the app's activities: a back press goes through onDefaultBackPressed, which subclasses
 * may override; its default is the platform's back handling.
 */
package unnamed

import android.app.Activity

open class BaseActivity : Activity() {
    @Deprecated("Platform back handling")
    override fun onBackPressed() {
        onDefaultBackPressed()
    }

    @Suppress("DEPRECATION")
    open fun onDefaultBackPressed() {
        super.onBackPressed()
    }
}
