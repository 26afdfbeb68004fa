/*
 * Builds one fragment pager item per title and attaches the items to the ViewPager through a
 * FragmentPagerItemAdapter. It then binds the SmartTabLayout, using FoundTabProvider for the tab
 * views.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class TabPagerSetup {
    public static void setupTabs(Context context,
                                 FragmentManager fm,
                                 SmartTabLayout tabLayout,
                                 ViewPager viewPager,
                                 String[] titles,
                                 Class<? extends Fragment>[] fragments,
                                 Bundle[] args) {
        FragmentPagerItems items = new FragmentPagerItems(context);

        // titles drives the loop, so fragments, and args when non-null, must hold at least as many
        // entries. A null args array creates every page without arguments; for example, three
        // titles with null args give three argument-less pages.
        for (int i = 0; i < titles.length; i++) {
            if (args == null) {
                items.add(FragmentPagerItem.of(titles[i], fragments[i]));
            } else {
                items.add(FragmentPagerItem.of(titles[i], fragments[i], args[i]));
            }
        }

        // The custom tab view is set before setViewPager binds the tabs to the adapter.
        tabLayout.setCustomTabView(new FoundTabProvider(context));

        viewPager.setAdapter(new FragmentPagerItemAdapter(fm, items));
        tabLayout.setViewPager(viewPager);
    }
}
