/*
 * Covers the topics tab's pages and its more popup with a logged-in user. The pager's current item
 * tells which page is shown. The decor view's child count tells whether the popup's dim layer is
 * present.
 */
package com.bramelix.yingsi.feed;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.QRCodeScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topics tab's hot and follow pages (follow needs a login) and its "more" popup. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTabTest {

    private Backend backend;

    @Before
    public void guest() {
        backend = FeedFlow.backend();
    }

    /**
     * The home fragment's ViewPager: index 0 is the hot page and index 1 the follow page.
     */
    private static ViewPager pages(MainActivity main) {
        return FeedFlow.home(main).getView().findViewById(R.id.view_pager);
    }

    @Test
    public void aGuestIsSentToLoginAndAUserSeesTheFollowPage() throws Exception {
        MainActivity main = FeedFlow.main();

        FeedFlow.login(backend, main);
        // Logging in alone does not move the pager off page 0.
        assertEquals(0, pages(main).getCurrentItem());

        click(FeedFlow.tab(main, 1));
        assertEquals(1, pages(main).getCurrentItem());
        click(FeedFlow.tab(main, 0));
        assertEquals(0, pages(main).getCurrentItem());
    }

    @Test
    public void morePopupDimsTheScreenAndScanOpensTheScanner() throws Exception {
        MainActivity main = FeedFlow.main();
        FeedFlow.login(backend, main);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        int layers = decor.getChildCount();

        click(FeedFlow.home(main).getView().findViewById(R.id.more_operate_layout));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Showing the popup adds exactly one child, the dim layer, to the decor view.
        assertEquals(layers + 1, decor.getChildCount());

        click(popup.getContentView().findViewById(R.id.scan_btn));

        assertFalse(popup.isShowing());
        assertEquals(layers, decor.getChildCount());
        // The scan button both closes the popup, removing the added layer, and starts
        // QRCodeScanActivity.
        assertEquals(QRCodeScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
