/*
 * Routes accessibility callbacks for several unrelated kinds of view through one delegate class.
 * An integer mode, fixed at construction, picks the behaviour, and a target object supplies the
 * data that mode needs. Mode 0 reports item counts, visible index ranges and collection info for a
 * ReactAccessibleScrollView, and logs a soft exception under the target's string tag for any other
 * view. Mode 5 treats the target as a DrawerLayout. The other modes adjust nodes for headings,
 * dismissable snackbars, checkable buttons, toggle-group positions, a picker label, menu items and
 * tab test ids. A mode with no case in a given callback gets the superclass behaviour for that
 * callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.facebook.react.bridge.AssertionException;
import com.facebook.react.bridge.ReactSoftExceptionLogger;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

/**
 * Each callback switches on mode separately, so a new mode only changes the callbacks that are
 * given a case for it.
 */
public final class MultiAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Selects the behaviour for every callback and never changes after construction. The values
     * handled are 0 to 9. The drawer constructor sets 5 and the no-argument constructor sets 0.
     */
    public final int mode;
    /**
     * The object the current mode acts on. Each case casts it to the type that mode expects: a
     * String log tag for 0, a DrawerLayout for 5, a SnackbarHost for 2, and so on. A target of the
     * wrong type throws ClassCastException when that case runs.
     */
    public final Object target;

    /**
     * Shortcut for the drawer mode, with the same result as new MultiAccessibilityDelegate(5,
     * drawerLayout).
     */
    public MultiAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.mode = 5;
        this.target = drawerLayout;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 5:
                DrawerLayout drawerLayout = (DrawerLayout) obj;
                // Window-state-changed events are consumed by returning true, so default population
                // never runs for them; every other event goes to the wrapped delegate.
                if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                    event.getText();
                    View drawer = drawerLayout.findOpenDrawer();
                    if (drawer != null) {
                        int drawerGravity = drawerLayout.getDrawerViewAbsoluteGravity(drawer);
                        Gravity.getAbsoluteGravity(drawerGravity, drawerLayout.getLayoutDirection());
                    }
                    return true;
                }
                // Forwards directly to the wrapped platform delegate rather than going through
                // super.
                return this.originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
            default:
                return super.dispatchPopulateAccessibilityEvent(host, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                super.onInitializeAccessibilityEvent(view, event);
                if (view instanceof ReactAccessibleScrollView) {
                    // The list's metadata is stored as a ReadableMap tag on the scroll view. With
                    // no such tag, the event keeps only the default fields.
                    Object tag = view.getTag(R.id.scroll_indices);
                    ReadableMap readableMap = tag instanceof ReadableMap ? (ReadableMap) tag : null;
                    if (readableMap != null) {
                        // The total item count comes from the tag, not from counting children.
                        event.setItemCount(readableMap.getInt("itemCount"));
                        ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
                        // Items are looked for only inside the scroll view's first child. If that
                        // child is not a ViewGroup, only the item count is set.
                        View childAt = viewGroup != null ? viewGroup.getChildAt(0) : null;
                        ViewGroup contentGroup = childAt instanceof ViewGroup ? (ViewGroup) childAt : null;
                        if (contentGroup != null) {
                            int childCount = contentGroup.getChildCount();
                            Integer firstIndex = null;
                            Integer lastIndex = null;
                            // Report the first and last marked item as the event's index range
                            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                                View child = contentGroup.getChildAt(childIndex);
                                if (view instanceof ReactAccessibleScrollView) {
                                    ReactAccessibleScrollView scrollView = (ReactAccessibleScrollView) view;
                                    // An item counts as visible as soon as any part of it is
                                    // scrolled into view.
                                    boolean isItemSelected = scrollView.isPartiallyScrolledInView(child);
                                    Object itemTag = child.getTag(R.id.scroll_item_indices);
                                    ReadableMap itemMap = (ReadableMap) itemTag;
                                    if (child instanceof ViewGroup) {
                                        // An item wrapped in one more view carries its tag on that
                                        // view.
                                        if (((ViewGroup) child).getChildCount() > 0 && itemMap == null) {
                                            itemMap = (ReadableMap) ((ViewGroup) child).getChildAt(0).getTag(R.id.scroll_item_indices);
                                        }
                                        // A marked child without an item tag, such as a header,
                                        // has no index to report.
                                        if (isItemSelected && itemMap != null) {
                                            // Example: if the visible items carry indices 3, 4 and
                                            // 5, the first hit fixes firstIndex at 3 and each
                                            // later hit moves lastIndex, ending at 5. The event
                                            // then reports the range 3 to 5.
                                            if (firstIndex == null) {
                                                firstIndex = Integer.valueOf(itemMap.getInt("itemIndex"));
                                            }
                                            lastIndex = Integer.valueOf(itemMap.getInt("itemIndex"));
                                        }
                                        // This runs on every iteration once both indices are
                                        // known, so the range written last is the one the event
                                        // keeps.
                                        if (firstIndex != null && lastIndex != null) {
                                            event.setFromIndex(firstIndex.intValue());
                                            event.setToIndex(lastIndex.intValue());
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    // The target string serves as the log tag, so mode 0 needs the target that the
                    // no-argument constructor sets.
                    ReactSoftExceptionLogger.logSoftException((String) obj, new AssertionException("ReactScrollViewAccessibilityDelegate should only be used with ReactAccessibleScrollView, not with class: " + view.getClass().getSimpleName()));
                }
                break;
            case 4:
                super.onInitializeAccessibilityEvent(view, event);
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                // Copies the button's checked field into the event, so announcements reflect its
                // current state.
                event.setChecked(checkableImageButton.checked);
                break;
            case 5:
                super.onInitializeAccessibilityEvent(view, event);
                // Reports the AndroidX drawer class name instead of this view's own class.
                event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                break;
            default:
                super.onInitializeAccessibilityEvent(view, event);
                break;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        int position;
        int mode = this.mode;
        Object obj = this.target;
        View.AccessibilityDelegate accessibilityDelegate = this.originalDelegate;
        switch (mode) {
            case 0:
                AccessibilityNodeInfo accessibilityNodeInfo = info.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);
                if (host instanceof ReactAccessibleScrollView) {
                    // Scroll state is optional. When it exists, the helper copies it onto the node
                    // using the view's context.
                    ScrollViewState scrollViewState = ScrollViewStates.get(host);
                    if (scrollViewState != null) {
                        Context context = host.getContext();
                        ReactAccessibilityHelper.populateScrollState(info, scrollViewState, context);
                    }
                    Object tag = host.getTag(R.id.scroll_indices);
                    ReadableMap readableMap = tag instanceof ReadableMap ? (ReadableMap) tag : null;
                    if (readableMap != null) {
                        // The collection's shape is declared from the rowCount, columnCount and
                        // hierarchical entries of the same tag used for events.
                        accessibilityNodeInfo.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(readableMap.getInt("rowCount"), readableMap.getInt("columnCount"), readableMap.getBoolean("hierarchical")));
                    }
                    if (host instanceof ReactAccessibleScrollView) {
                        // The node is scrollable only while scrolling is enabled on the view.
                        info.setScrollable(((ReactAccessibleScrollView) host).getScrollEnabled());
                    }
                } else {
                    ReactSoftExceptionLogger.logSoftException((String) obj, new AssertionException("ReactScrollViewAccessibilityDelegate should only be used with ReactAccessibleScrollView, not with class: " + host.getClass().getSimpleName()));
                }
                break;
            case 1:
                // Fills the node using the target TextView rather than the host, then marks it as
                // a heading.
                accessibilityDelegate.onInitializeAccessibilityNodeInfo((TextView) obj, info.nodeInfo);
                info.setHeading(true);
                break;
            case 2:
                AccessibilityNodeInfo dismissNodeInfo = info.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, dismissNodeInfo);
                if (((SnackbarHost) obj).dismissable) {
                    // The dismiss action is offered only when dismissable, matching what
                    // performAccessibilityAction accepts.
                    info.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
                    dismissNodeInfo.setDismissable(true);
                    break;
                } else {
                    dismissNodeInfo.setDismissable(false);
                    break;
                }
            case 4:
                AccessibilityNodeInfo checkableNodeInfo = info.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, checkableNodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                // Both flags are read from the button's own fields, so the node matches the
                // button's state at query time.
                checkableNodeInfo.setCheckable(checkableImageButton.checkable);
                checkableNodeInfo.setChecked(checkableImageButton.checked);
                break;
            case 5:
                AccessibilityNodeInfo drawerNodeInfo = info.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, drawerNodeInfo);
                info.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                // The drawer container is made non-focusable, and the focus and clear-focus
                // actions are removed so that its actions agree with that.
                drawerNodeInfo.setFocusable(false);
                drawerNodeInfo.setFocused(false);
                drawerNodeInfo.removeAction(AccessibilityActionCompat.ACTION_FOCUS.action);
                drawerNodeInfo.removeAction(AccessibilityActionCompat.ACTION_CLEAR_FOCUS.action);
                break;
            case 6:
                AccessibilityNodeInfo toggleNodeInfo = info.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, toggleNodeInfo);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) obj;
                if (host instanceof MaterialButton) {
                    // Position among the visible buttons of the group
                    int visibleIndex = 0;
                    // Only MaterialButtons that are not GONE and come before the host are
                    // counted; children button, gone button, host give position 1.
                    for (int childIndex = 0; childIndex < materialButtonToggleGroup.getChildCount(); childIndex++) {
                        if (materialButtonToggleGroup.getChildAt(childIndex) == host) {
                            position = visibleIndex;
                            // Reported as one cell in a single-row grid: row 0, row span 1, column
                            // equal to the visible position, column span 1, not a heading, and
                            // selected when the button is checked.
                            AccessibilityNodeInfo.CollectionItemInfo itemInfo = AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, position, 1, false, ((MaterialButton) host).checked);
                            toggleNodeInfo.setCollectionItemInfo(itemInfo);
                            return;
                        } else if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(childIndex).getVisibility() != View.GONE) {
                            visibleIndex++;
                        }
                    }
                }
                // Reached when the host is not a MaterialButton or is not found among the group's
                // children; a column index of -1 marks that no position is known.
                position = -1;
                AccessibilityNodeInfo.CollectionItemInfo fallbackItemInfo = AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, position, 1, false, ((MaterialButton) host).checked);
                toggleNodeInfo.setCollectionItemInfo(fallbackItemInfo);
                break;
            case 7:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                PickerFragment pickerFragment = (PickerFragment) obj;
                // The label depends on whether the list is currently shown.
                String string = pickerFragment.listView.getVisibility() == View.VISIBLE ? pickerFragment.getString(R.string.mtrl_picker_navigate_to_year_description) : pickerFragment.getString(R.string.mtrl_picker_navigate_to_current_year_description);
                // This only relabels the click action and adds no new behaviour.
                info.addAction(new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, string));
                break;
            case 8:
                AccessibilityNodeInfo menuItemNodeInfo = info.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, menuItemNodeInfo);
                // Only the checkable flag is adjusted; the other node fields come from the wrapped
                // delegate.
                menuItemNodeInfo.setCheckable(((NavigationMenuItemView) obj).checkable);
                break;
            case 9:
                AccessibilityNodeInfo tabNodeInfo = info.nodeInfo;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(host, tabNodeInfo);
                // Exposes the tab's test id as the node's view id resource name.
                tabNodeInfo.setViewIdResourceName(((TabBarItem) obj).getTabBarItemTestID());
                break;
            default:
                super.onInitializeAccessibilityNodeInfo(host, info);
                break;
        }
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (this.mode) {
            case 3:
                super.onPopulateAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    ((DialogController) this.target).dismiss();
                    break;
                }
                break;
            default:
                super.onPopulateAccessibilityEvent(host, event);
                break;
        }
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent event) {
        switch (this.mode) {
            case 5:
                return this.originalDelegate.onRequestSendAccessibilityEvent(viewGroup, view, event);
            default:
                return super.onRequestSendAccessibilityEvent(viewGroup, view, event);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (this.mode) {
            case 2:
                if (action == AccessibilityNodeInfo.ACTION_DISMISS && ((SnackbarHost) this.target).dismissable) {
                    ((SnackbarHost) this.target).cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            default:
                return super.performAccessibilityAction(host, action, args);
        }
    }

    /**
     * General constructor. The caller must pass a target of the type that the mode's cases cast it
     * to.
     */
    public MultiAccessibilityDelegate(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Sets up scroll-view mode 0, using the class's simple name as the target; that mode uses it
     * as the soft-exception log tag.
     */
    public MultiAccessibilityDelegate() {
        this.mode = 0;
        this.target = MultiAccessibilityDelegate.class.getSimpleName();
    }
}
