/*
 * Returns the nearest ancestor ViewPager by recursing up the parent chain, without testing the
 * view itself. Returns null for a null view, or when the chain ends with no ViewPager.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

public class ViewPagerFinder {

    public static ViewPager findParentViewPager(View view) {
        if (view == null) {
            return null;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewPager) {
            return (ViewPager) viewParent;
        }
        if (viewParent instanceof View) {
            return findParentViewPager((View) viewParent);
        }
        return null;
    }
}
