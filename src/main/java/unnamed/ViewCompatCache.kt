// Per-view values the compat layer keeps; weak keys let the views be collected.
package unnamed

import android.view.View
import java.util.WeakHashMap

object ViewCompatCache {
    @JvmField
    val cache = WeakHashMap<View, Any>()
}
