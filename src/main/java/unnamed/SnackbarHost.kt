// A message bar that accessibility can dismiss while it is dismissable.
package unnamed

import android.content.Context
import android.widget.FrameLayout

class SnackbarHost(context: Context) : FrameLayout(context) {
    @JvmField
    var dismissable = false

    /** Dismisses the bar: it leaves the screen. */
    fun cancel() {
        visibility = GONE
    }
}
