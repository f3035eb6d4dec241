package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** Layout holding content and drawer children (a drawer sits at its layout gravity); one drawer may be open. */
public class DrawerLayout extends FrameLayout {
    private View openDrawer;

    public DrawerLayout(Context context) {
        super(context);
    }

    public void openDrawer(View drawer) {
        openDrawer = drawer;
    }

    /** The open drawer child, or null. */
    public View findOpenDrawer() {
        return openDrawer != null && openDrawer.getParent() == this ? openDrawer : null;
    }

    /** The drawer's gravity resolved against this layout's direction. */
    public int getDrawerViewAbsoluteGravity(View drawer) {
        return Gravity.getAbsoluteGravity(((LayoutParams) drawer.getLayoutParams()).gravity, getLayoutDirection());
    }
}
