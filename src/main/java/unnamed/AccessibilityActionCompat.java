package unnamed;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

/** Wraps the platform accessibility action {@code a}. */
public final class AccessibilityActionCompat {
    /** ACTION_FOCUS */
    public static final AccessibilityActionCompat e = new AccessibilityActionCompat(AccessibilityAction.ACTION_FOCUS);
    /** ACTION_CLEAR_FOCUS */
    public static final AccessibilityActionCompat f = new AccessibilityActionCompat(AccessibilityAction.ACTION_CLEAR_FOCUS);

    public final AccessibilityAction a;

    public AccessibilityActionCompat(int id, CharSequence label) {
        this(new AccessibilityAction(id, label));
    }

    private AccessibilityActionCompat(AccessibilityAction action) {
        a = action;
    }
}
