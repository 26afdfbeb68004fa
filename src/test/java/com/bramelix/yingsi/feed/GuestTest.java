/*
 * Runs MainActivity with seeded backend state but no login, so the controls checked here are
 * gated. After each tap, FeedFlow.opened checks that LoginActivity was started instead of the
 * action. The first test walks the follow tab and a list of row controls on one activity; the
 * second goes through the more popup.
 */
package com.bramelix.yingsi.feed;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a guest may not do on the topics tab opens the login screen instead. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    @Test
    public void gatedActionsOpenLogin() throws Exception {
        FeedFlow.backend();
        MainActivity main = FeedFlow.main();

        click(FeedFlow.tab(main, 1));
        FeedFlow.opened(main, LoginActivity.class);
        // The follow tab at index 1 must not take effect: the home pager stays on page 0.
        assertEquals(0, ((ViewPager) FeedFlow.home(main).getView().findViewById(R.id.view_pager)).getCurrentItem());

        // Each of these row controls, clicked in turn on the same activity, must open the login
        // screen rather than act.
        int[] gated = {R.id.operation_btn, R.id.comment_item_btn, R.id.flow_btn, R.id.comment_number_view, R.id.parise_number_view};
        for (int id : gated) {
            click(FeedFlow.row(main, id));
            FeedFlow.opened(main, LoginActivity.class);
        }
    }

    @Test
    public void closingTheMorePopupOpensLoginAndUndimsTheScreen() throws Exception {
        FeedFlow.backend();
        MainActivity main = FeedFlow.main();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        int layers = decor.getChildCount();

        click(FeedFlow.home(main).getView().findViewById(R.id.more_operate_layout));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView());

        FeedFlow.opened(main, LoginActivity.class);
        // The popup added a dim layer to the decor view; an unchanged child count shows that layer
        // was removed when the popup closed.
        assertEquals(layers, decor.getChildCount());
    }
}
