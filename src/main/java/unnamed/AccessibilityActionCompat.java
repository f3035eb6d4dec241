/*
 * Holds one platform AccessibilityAction, either a shared focus constant or one built from an id
 * and a label, and exposes it so AccessibilityNodeInfoCompat.addAction can put it on a node.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

/** Wraps a platform accessibility action. */
public final class AccessibilityActionCompat {
    public static final AccessibilityActionCompat ACTION_FOCUS = new AccessibilityActionCompat(AccessibilityAction.ACTION_FOCUS);
    public static final AccessibilityActionCompat ACTION_CLEAR_FOCUS = new AccessibilityActionCompat(AccessibilityAction.ACTION_CLEAR_FOCUS);

    public final AccessibilityAction action;

    public AccessibilityActionCompat(int id, CharSequence label) {
        this(new AccessibilityAction(id, label));
    }

    private AccessibilityActionCompat(AccessibilityAction action) {
        this.action = action;
    }
}
