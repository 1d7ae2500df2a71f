// Stand-in for the support library's DrawerLayout (not in support-v4 r7): a FrameLayout whose first
// child is the content and second the drawer, shown over the content only while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The second child is the drawer: it sits at the start edge, takes the taps that land on it
     * and stays hidden until opened.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (indexOfChild(child) == 1) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                lp.gravity = Gravity.START;
            }
            child.setClickable(true);
            child.setVisibility(View.GONE);
        }
    }

    /**
     * This shows the drawer at once, while the support library's DrawerLayout slides it in.
     */
    public void openDrawer(View drawerView) {
        drawerView.setVisibility(View.VISIBLE);
    }

    public void closeDrawer(View drawerView) {
        drawerView.setVisibility(View.GONE);
    }

    public boolean isDrawerOpen(View drawerView) {
        return drawerView.getVisibility() == View.VISIBLE;
    }
}
