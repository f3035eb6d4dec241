/*
 * Subclasses override only the callbacks they change and call super to keep the platform default;
 * every call here goes to one platform delegate made per instance, which does the real work.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/** Accessibility delegate whose every call forwards to the platform default delegate. */
public class AccessibilityDelegateCompat {
    /**
     * Created with the instance and never replaced, so each call gets the platform's stock
     * behaviour.
     */
    public final View.AccessibilityDelegate originalDelegate = new View.AccessibilityDelegate();

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        originalDelegate.onInitializeAccessibilityEvent(host, event);
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        originalDelegate.onPopulateAccessibilityEvent(host, event);
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    /**
     * Unwraps the compat node, so the platform delegate fills the same AccessibilityNodeInfo that
     * info holds.
     */
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return originalDelegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    /**
     * Returns the platform delegate's result, so an override that falls back to super reports the
     * default handling.
     */
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return originalDelegate.performAccessibilityAction(host, action, args);
    }
}
