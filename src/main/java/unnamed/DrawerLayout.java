package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** Layout holding content and drawer children (a drawer sits at its layout gravity); one drawer may be open. */
public class DrawerLayout extends FrameLayout {
    /** Layout attributes a child declares: its gravity. */
    public static final int[] P = {android.R.attr.layout_gravity};

    private View openDrawer;

    public DrawerLayout(Context context) {
        super(context);
    }

    public void openDrawer(View drawer) {
        openDrawer = drawer;
    }

    /** The open drawer child, or null. */
    public View e() {
        return openDrawer != null && openDrawer.getParent() == this ? openDrawer : null;
    }

    /** The drawer's gravity resolved against this layout's direction. */
    public int g(View drawer) {
        return Gravity.getAbsoluteGravity(((LayoutParams) drawer.getLayoutParams()).gravity, getLayoutDirection());
    }
}
