package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/** Accessibility delegate whose every call forwards to the platform default delegate {@code a}. */
public class AccessibilityDelegateCompat {
    public final View.AccessibilityDelegate a = new View.AccessibilityDelegate();

    /** onInitializeAccessibilityEvent */
    public void c(View host, AccessibilityEvent event) {
        a.onInitializeAccessibilityEvent(host, event);
    }

    /** onPopulateAccessibilityEvent */
    public void e(View host, AccessibilityEvent event) {
        a.onPopulateAccessibilityEvent(host, event);
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return a.dispatchPopulateAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        a.onInitializeAccessibilityNodeInfo(host, info.a);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return a.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return a.performAccessibilityAction(host, action, args);
    }
}
