/*
 * Finds the fragment shown on a ViewPager's current page.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

public class ViewPagerUtils {

    @SuppressWarnings({"unchecked", "unused"})
    public static <T extends Fragment> T findPageFragment(FragmentManager fm, ViewPager viewPager) {
        // Builds the tag FragmentPagerAdapter gives its pages; if no fragment has that tag, null
        // is returned.
        Fragment fragment = fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
        return fragment == null ? null : (T) fragment;
    }


}
