// Scroll state stored per scroll view and put on its accessibility node info.
package unnamed

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import java.util.WeakHashMap

class ScrollViewState(@JvmField val canScrollBackward: Boolean, @JvmField val canScrollForward: Boolean)

object ReactViewStates {
    @JvmField
    val states: MutableMap<View, ScrollViewState> = WeakHashMap()
}

object ScrollViewStates {
    /** The state stored for the view, or null. */
    @JvmStatic
    fun get(view: View): ScrollViewState? = ReactViewStates.states[view]
}

object ReactAccessibilityHelper {
    /** Offers the scroll actions the state allows. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun populateScrollState(info: AccessibilityNodeInfoCompat, state: ScrollViewState, context: Context) {
        if (state.canScrollBackward) info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)
        if (state.canScrollForward) info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)
    }
}
