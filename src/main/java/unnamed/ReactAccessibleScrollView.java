package unnamed;

import android.view.View;

/** A scroll view that tells its accessibility delegate about its items (the scroll view itself is the host's). */
public interface ReactAccessibleScrollView {
    /** Whether the item view is marked (visible to the user) for the reported index range. */
    boolean isPartiallyScrolledInView(View child);

    boolean getScrollEnabled();
}
