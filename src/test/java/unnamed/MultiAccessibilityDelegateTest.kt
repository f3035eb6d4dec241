/*
 * Checks MultiAccessibilityDelegate against Android views under Robolectric, with an integer
 * constructor argument choosing the mode. Each test builds the view that its mode reads, fills in
 * node info through the info helper or event fields through the delegate's hooks, and reads the
 * results back. With no arguments, the delegate works on a scroll host. There it takes counts from
 * a JsMap tag and works out the visible item range from row tags and the host's
 * ReactAccessibleScrollView answers. A missing host is logged through ReactSoftExceptionLogger
 * instead of thrown.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.react.bridge.AssertionException
import com.facebook.react.bridge.ReadableMap
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.internal.NavigationMenuItemView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MultiAccessibilityDelegateTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * Only getInt and getBoolean are answered; a missing key or a wrong type fails its cast and
     * throws.
     */
    class JsMap(vararg e: Pair<String, Any>) : ReadableMap {
        private val m = mapOf(*e)
        override fun getInt(name: String) = m[name] as Int
        override fun getBoolean(name: String) = m[name] as Boolean
    }

    /**
     * Exactly the views in marked count as partially visible, so the test chooses the visible
     * window.
     */
    class ScrollHost(ctx: android.content.Context, val marked: Set<View>) : FrameLayout(ctx), ReactAccessibleScrollView {
        override fun isPartiallyScrolledInView(child: View) = child in marked
        override fun getScrollEnabled() = true
    }

    /**
     * Wraps a fresh platform node in the compat class so the delegate's writes can be read back.
     */
    private fun info(d: MultiAccessibilityDelegate, host: View) =
        AccessibilityNodeInfo().also { d.onInitializeAccessibilityNodeInfo(host, AccessibilityNodeInfoCompat(it)) }

    @Test
    fun scrollView() {
        val content = FrameLayout(ctx)
        val rows = List(7) { i -> FrameLayout(ctx).also { it.setTag(R.id.scroll_item_indices, JsMap("itemIndex" to i)) } }
        // A header without an item tag, then the rows; row 5 is wrapped in one more view, its tag on the row inside.
        val children = listOf(FrameLayout(ctx)) + rows.mapIndexed { i, r -> if (i == 5) FrameLayout(ctx).apply { addView(r) } else r }
        children.forEach(content::addView)
        // The marked views are children 4 to 6, meaning rows 3 and 4 and the wrapper around row 5,
        // plus the untagged header.
        val host = ScrollHost(ctx, (children.subList(4, 7) + children[0]).toSet())
        host.addView(content)
        host.setTag(R.id.scroll_indices, JsMap("itemCount" to 7, "rowCount" to 7, "columnCount" to 1, "hierarchical" to false))
        val d = MultiAccessibilityDelegate()
        val ev = AccessibilityEvent()
        d.onInitializeAccessibilityEvent(host, ev)
        // itemCount comes from the host tag. A range of 3 to 5 means the untagged header is
        // skipped and the wrapper's index is read from the row inside it.
        assertEquals(listOf(7, 3, 5), listOf(ev.itemCount, ev.fromIndex, ev.toIndex))
        // With this stored state, the node is expected to be scrollable and to offer the forward
        // scroll action.
        ReactViewStates.states[host] = ScrollViewState(false, true)
        val i = info(d, host)
        assertEquals(7, i.collectionInfo.rowCount)
        assertTrue(i.isScrollable && AccessibilityAction.ACTION_SCROLL_FORWARD in i.actionList)
        // A TextView is not a scroll host, so the delegate logs an AssertionException instead of
        // throwing. The stub logger's Log.e call is what ShadowLog captures under that tag.
        d.onInitializeAccessibilityEvent(TextView(ctx), ev)
        assertTrue(ShadowLog.getLogsForTag("MultiAccessibilityDelegate").single().throwable is AssertionException)
    }

    @Test
    fun flagModes() {
        val tv = TextView(ctx)
        // Mode 1 marks the node as a heading.
        assertTrue(info(MultiAccessibilityDelegate(1, tv), tv).isHeading)
        val b = CheckableImageButton(ctx).apply { checked = true }
        // Mode 4 copies the button's checked field into both the node and the event.
        val i4 = info(MultiAccessibilityDelegate(4, b), b)
        val ev = AccessibilityEvent().also { MultiAccessibilityDelegate(4, b).onInitializeAccessibilityEvent(b, it) }
        assertTrue(i4.isCheckable && i4.isChecked && ev.isChecked)
        val n = NavigationMenuItemView(ctx).apply { checkable = true }
        // Mode 8 takes checkability from the menu item's checkable field.
        assertTrue(info(MultiAccessibilityDelegate(8, n), n).isCheckable)
        // Mode 9 takes the view id name from the TabBarItem given to the constructor, no matter
        // which host view is passed.
        assertEquals("tab", info(MultiAccessibilityDelegate(9, TabBarItem("tab")), tv).viewIdResourceName)
    }

    @Test
    fun dismissModes() {
        val bar = SnackbarHost(ctx)
        val d = MultiAccessibilityDelegate(2, bar)
        // Mode 2 offers dismiss only when the bar is dismissable; a refused action returns false
        // and leaves visibility as it is.
        assertFalse(AccessibilityAction.ACTION_DISMISS in info(d, bar).actionList)
        assertFalse(d.performAccessibilityAction(bar, AccessibilityNodeInfo.ACTION_DISMISS, null) || bar.visibility == View.GONE)
        bar.dismissable = true
        assertTrue(AccessibilityAction.ACTION_DISMISS in info(d, bar).actionList)
        // A performed dismiss hides the bar with GONE and returns true.
        assertTrue(d.performAccessibilityAction(bar, AccessibilityNodeInfo.ACTION_DISMISS, null) && bar.visibility == View.GONE)
        val dialog = DialogController(ctx).apply { show() }
        val d3 = MultiAccessibilityDelegate(3, dialog)
        // The event's view is the bar, so mode 3 can reach the dialog only through its constructor
        // argument. A focus event leaves the dialog open; a click closes it.
        d3.onPopulateAccessibilityEvent(bar, AccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED))
        assertTrue(dialog.isShowing)
        d3.onPopulateAccessibilityEvent(bar, AccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun drawer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view is focusable, so focus would normally be reported, and the delegate is expected
        // to remove it.
        val dl = DrawerLayout(activity).apply { isFocusable = true }
        activity.setContentView(dl) // attached, so the default delegate offers the focus action
        val drawer = View(ctx)
        dl.addView(drawer, FrameLayout.LayoutParams(9, 9, Gravity.START))
        dl.openDrawer(drawer)
        val d = MultiAccessibilityDelegate(dl)
        // With the drawer open, a window-state event counts as handled and a focus event does not.
        assertTrue(d.dispatchPopulateAccessibilityEvent(dl, AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)))
        assertFalse(d.dispatchPopulateAccessibilityEvent(dl, AccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)))
        val name = "androidx.drawerlayout.widget.DrawerLayout"
        // Both event and node report this class name, although the view is the local DrawerLayout
        // class.
        assertEquals(name, AccessibilityEvent().also { d.onInitializeAccessibilityEvent(dl, it) }.className)
        val i = info(d, dl)
        assertEquals(name, i.className)
        // The node also loses focusable, focused and the focus action that the attached view would
        // otherwise get.
        assertFalse(i.isFocusable || i.isFocused || i.actionList.any { it.id == AccessibilityNodeInfo.ACTION_FOCUS })
    }

    @Test
    fun positionAndLabelModes() {
        val g = MaterialButtonToggleGroup(ctx)
        val b = List(3) { MaterialButton(ctx).also(g::addView) }
        // The GONE button is not counted, so b[2] is expected at column 1, and its checked field
        // makes it selected.
        b[1].visibility = View.GONE
        b[2].checked = true
        val d = MultiAccessibilityDelegate(6, g)
        val item = info(d, b[2]).collectionItemInfo
        assertTrue(item.columnIndex == 1 && item.isSelected)
        // A button outside the group gets column -1.
        assertEquals(-1, info(d, MaterialButton(ctx)).collectionItemInfo.columnIndex)
        val list = View(ctx)
        // Mode 7 labels the click action from the visibility of the list view handed to
        // PickerFragment.
        val p = MultiAccessibilityDelegate(7, PickerFragment(ctx, list))
        fun label() = info(p, list).actionList.single { it.id == AccessibilityNodeInfo.ACTION_CLICK }.label.toString()
        assertEquals("Navigate to year view", label())
        list.visibility = View.GONE
        assertEquals("Navigate to current year", label())
    }
}
