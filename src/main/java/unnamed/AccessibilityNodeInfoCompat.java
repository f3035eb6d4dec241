/*
 * Thin wrapper over one platform AccessibilityNodeInfo: each setter and addAction writes straight
 * into the wrapped node, so changes made through the wrapper are what the platform sees.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps the platform node info. */
public final class AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo nodeInfo;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        nodeInfo = info;
    }

    @SuppressWarnings("deprecation")
    public void addAction(int action) {
        nodeInfo.addAction(action);
    }

    /** Replaces an action of the same id, e.g. to relabel it. */
    public void addAction(AccessibilityActionCompat action) {
        nodeInfo.addAction(action.action);
    }

    public void setClassName(CharSequence className) {
        nodeInfo.setClassName(className);
    }

    public void setHeading(boolean heading) {
        nodeInfo.setHeading(heading);
    }

    public void setScrollable(boolean scrollable) {
        nodeInfo.setScrollable(scrollable);
    }
}
