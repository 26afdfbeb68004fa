/*
 * Checks the list of fans to invite on the compose screen and the invites that the finished post
 * carries. The test makes twelve fans who follow the logged-in user and opens compose with one
 * image. It then scrolls the list until all twelve have loaded through paging, and ticks two of
 * them by name. Publishing starts a service, which the test runs by hand; the post that reaches
 * the backend is then read back and its invites compared in order.
 */
package com.bramelix.yingsi.publish;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.mine.FansEntity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import backend.Backend;
import backend.State;
import unnamed.BaseMultiTypeAdapter;
import unnamed.PostRepository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The fans to invite, page by page; the ticked ones are invited to the new post. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * Collects the fans' ids in list order; if any fan appears twice, the row count exceeds the
     * set size and null is returned, so a page loaded twice is caught rather than hidden.
     */
    private static Set<Integer> fansShown(RecyclerView list) {
        Set<Integer> shown = new LinkedHashSet<>();
        int rows = 0;
        for (Object item : ((BaseMultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof FansEntity) {
                shown.add((int) ((FansEntity) item).uIdFans);
                rows++;
            }
        }
        return rows == shown.size() ? shown : null;
    }

    @Test
    public void fansComePageByPageAndTheTickedAreInvited() throws Exception {
        Backend backend = PublishFlow.backend();
        State.User user = PublishFlow.login(backend);
        State.User[] fans = new State.User[12];
        for (int i = 0; i < fans.length; i++) {
            fans[i] = backend.state.newUser();
            fans[i].nickName = "粉丝" + (i + 1);
            // Each fan follows the user, with the follow time given in seconds.
            fans[i].follows.put(user.uId, System.currentTimeMillis() / 1000);
        }
        PublishFlow.device(31.23, 121.47);
        PublishFlow.image("red.jpg", Color.RED);
        YingsiPublishImageActivity compose = PublishFlow.compose(1);
        RecyclerView list = compose.findViewById(R.id.recycler_view);

        // The first page has ten; reaching its end loads the rest with the server's cursor.
        TestBackend.waitFor(() -> {
            Set<Integer> shown = fansShown(PublishFlow.layout(list));
            return shown == null || shown.size() >= 12;
        });
        assertEquals(12, fansShown(list).size());
        // Fans 3 and 12 are the third and twelfth users made, so the invites expected below are
        // indices 2 and 11.
        PublishFlow.tap(list, "粉丝3");
        PublishFlow.layout(list);
        PublishFlow.tap(list, "粉丝12");

        PublishFlow.tap(compose.getWindow().getDecorView(), "发布");
        // Publishing hands the work to a started service, which runs only when it is run
        // explicitly.
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        PublishFlow.runStartedService();
        // The local post list empties once the post has been sent to the backend.
        TestBackend.waitFor(() -> PostRepository.listPosts().isEmpty());
        State.Post post = null;
        // The post made by this user is picked out of all the backend's posts; if there were
        // several, the last one the loop visits would be kept.
        for (State.Post p : backend.state.posts.values()) {
            post = p.uIdCreate == user.uId ? p : post;
        }
        assertEquals(Arrays.asList(fans[2].uId, fans[11].uId), post.invites);
    }
}
