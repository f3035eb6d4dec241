package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps the platform node info {@code a}. */
public final class AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo a;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        a = info;
    }

    /** addAction by id */
    @SuppressWarnings("deprecation")
    public void a(int action) {
        a.addAction(action);
    }

    /** addAction; replaces an action of the same id, e.g. to relabel it */
    public void b(AccessibilityActionCompat action) {
        a.addAction(action.a);
    }

    /** setClassName */
    public void k(CharSequence className) {
        a.setClassName(className);
    }

    /** setHeading */
    public void n(boolean heading) {
        a.setHeading(heading);
    }

    /** setScrollable */
    public void p(boolean scrollable) {
        a.setScrollable(scrollable);
    }
}
