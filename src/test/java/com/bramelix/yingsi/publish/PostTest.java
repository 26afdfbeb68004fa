/*
 * Tests the background publish path. Each test starts logged in with two gallery images and
 * composes through publish(), which waits until AppService has been started. The test then runs
 * the service by hand with PublishFlow.runStartedService. The draft is watched through
 * PostRepository.listPosts(): it holds one entry from publishing until an upload succeeds. Uploads
 * are made to fail by pointing upload slots at an address where nothing answers, or by dropping
 * one slot from the storage route. The banner's retry or delete views are then tapped, and results
 * are checked in the backend's state.
 */
package com.bramelix.yingsi.publish;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import backend.Backend;
import backend.State;
import unnamed.PostRepository;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The draft kept in the database, uploaded by AppService, then released; the banner's retry and delete. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    private Backend backend;
    private State.User user;

    /**
     * Runs before every test, so each one gets a new user and the same two images, red then blue.
     */
    @Before
    public void loggedIn() throws Exception {
        backend = PublishFlow.backend();
        user = PublishFlow.login(backend);
        PublishFlow.device(31.23, 121.47);
        PublishFlow.image("red.jpg", Color.RED);
        PublishFlow.image("blue.jpg", Color.BLUE);
    }

    /** Writes the text, taps 发布; returns the main screen the compose screen opens (follow page). */
    private MainActivity publish(String text) throws Exception {
        // Selects both gallery images, which is why loggedIn adds two.
        YingsiPublishImageActivity compose = PublishFlow.compose(2);
        ((EditText) compose.findViewById(R.id.edit_content)).setText(text);
        PublishFlow.tap(compose.getWindow().getDecorView(), "发布");
        TestBackend.waitFor(compose::isFinishing);
        // Finishing the compose screen starts MainActivity; open() checks that and builds it, and
        // the banner assertions run against this screen.
        MainActivity main = PublishFlow.open(MainActivity.class, compose);
        // Waiting for the service intent here lets every caller run runStartedService straight
        // away.
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        return main;
    }

    /**
     * Matches on the first join's title, where the typed text is expected to arrive; it returns
     * null when no post by this user carries it.
     */
    private State.Post postTitled(String title) {
        for (State.Post post : backend.state.posts.values()) {
            if (post.uIdCreate == user.uId && post.joins.get(0).title.equals(title)) {
                return post;
            }
        }
        return null;
    }

    @Test
    public void draftIsUploadedAndReleasedInTheBackground() throws Exception {
        MainActivity main = publish("春天的第一条映丝");
        // The draft is in the database before the service has run.
        assertEquals(1, PostRepository.listPosts().size());
        View banner = main.findViewById(R.id.publish_ys_root_layout);

        PublishFlow.runStartedService();
        TestBackend.waitFor(() -> PostRepository.listPosts().isEmpty());

        assertEquals(View.GONE, banner.getVisibility());
        State.Post post = postTitled("春天的第一条映丝");
        assertEquals(2, post.media.size());
        for (State.Media media : post.media) {
            assertEquals(1, media.type);
            // Each media URL is the backend's URL followed by the stored file's key, so cutting
            // off that prefix gives the key to look up in state.files.
            assertTrue(backend.state.files.containsKey(media.url.substring(backend.url().length())));
        }
        assertEquals(0, PostRepository.listPosts().size());
    }

    @Test
    public void failedUploadKeepsTheDraftUntilRetrySucceeds() throws Exception {
        MainActivity main = publish("传了两次");
        // The real base URL is kept so the finally block can restore it.
        String url = backend.state.baseUrl;
        // The upload slots handed out now point at an address where no storage answers.
        backend.state.baseUrl = "http://127.0.0.1:9/";
        // The try/finally puts the address back even if the wait below times out, so the retry and
        // later tests get working upload slots.
        try {
            PublishFlow.runStartedService();
            TestBackend.waitFor(() -> main.findViewById(R.id.publish_fail_retry_view).getVisibility() == View.VISIBLE);
        } finally {
            backend.state.baseUrl = url;
        }
        // After the failed upload the draft is still kept.
        assertEquals(1, PostRepository.listPosts().size());

        // Retry starts the service again; runStartedService takes that new intent, because the
        // first one was already consumed.
        click(main.findViewById(R.id.publish_fail_retry_view));
        PublishFlow.runStartedService();
        TestBackend.waitFor(() -> PostRepository.listPosts().isEmpty());
        assertNotNull(postTitled("传了两次"));
    }

    /** One upload slot too few makes the upload fail; after deleting that draft the next post goes out. */
    @Test
    public void afterAFailedBatchTheNextPostStillUploads() throws Exception {
        // Backend keeps its handlers in a private map, so reflection gets the original storage
        // handler in order to wrap it.
        Field field = Backend.class.getDeclaredField("routes");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Backend.Handler> routes = (Map<String, Backend.Handler>) field.get(backend);
        Backend.Handler slots = routes.get("self/storage/url");
        // The wrapper answers as usual but removes the first slot from "list", leaving one slot
        // fewer than the two images.
        backend.on("self/storage/url", call -> {
            JsonObject data = (JsonObject) slots.handle(call);
            data.getAsJsonArray("list").remove(0);
            return data;
        });
        MainActivity main = publish("缺一个");
        PublishFlow.runStartedService();
        TestBackend.waitFor(() -> main.findViewById(R.id.delete_publish_ys_fail_view).isShown());
        // The original handler is back in place before the next post, so only the first batch is
        // short.
        backend.on("self/storage/url", slots);

        click(main.findViewById(R.id.delete_publish_ys_fail_view));
        PublishFlow.runStartedService();
        // The delete's service run clears the draft without any wait.
        assertTrue(PostRepository.listPosts().isEmpty());
        publish("再来一条");
        PublishFlow.runStartedService();
        TestBackend.waitFor(() -> PostRepository.listPosts().isEmpty());
        assertNotNull(postTitled("再来一条"));
    }
}
