/*
 * Logs a user in with one red image in the gallery and the device at a fixed position, then drives
 * the compose screen's location row. It checks the nearby places the app loads through the map
 * host that PublishFlow points at the test backend, a tap that chooses one, the arrow that clears
 * it, and a search in PublishLocationActivity whose result becomes the choice. It then publishes,
 * runs the AppService the app started, waits for the local drafts to empty, and reads the stored
 * position off the backend's newest post by this user.
 */
package com.bramelix.yingsi.publish;

import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.publish.PublishLocationActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;
import backend.State;
import unnamed.PostRepository;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Nearby places (the map API replacement, from the device's position), search, choose, clear. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void nearbyPlacesAndASearchedOneBecomeThePostsPosition() throws Exception {
        Backend backend = PublishFlow.backend();
        State.User user = PublishFlow.login(backend);
        PublishFlow.device(31.23, 121.47);
        PublishFlow.image("red.jpg", Color.RED);
        YingsiPublishImageActivity compose = PublishFlow.compose(1);
        RecyclerView list = compose.findViewById(R.id.recycler_view);
        // The nearby list fills asynchronously, and no frames are drawn here, so each check lays
        // the list out first; otherwise its rows are not children yet and the text search finds
        // nothing.
        TestBackend.waitFor(() -> PublishFlow.text(PublishFlow.layout(list), "人民广场") != null);
        TextView chosen = list.findViewById(R.id.location_text);
        // Before any place is chosen, the row shows the placeholder text.
        assertEquals("添加地点", chosen.getText().toString());
        // The five nearest of the six places within 3 km, and the search chip.
        assertNull(PublishFlow.text(list, "外滩"));
        // Tapping the search chip only starts the picker; this intent is consumed by the check
        // below and never built.
        PublishFlow.tap(list, "搜索");
        assertEquals(PublishLocationActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());

        PublishFlow.tap(list, "人民广场");
        assertEquals("人民广场", chosen.getText().toString());
        // The arrow clears the choice, so the row goes back to the placeholder.
        click(list.findViewById(R.id.location_arrow));
        assertEquals("添加地点", chosen.getText().toString());

        click(list.findViewById(R.id.location_layout));
        // open() fails unless the next started intent is the picker's; the search-chip intent was
        // already taken off the queue, so this one comes from the location row.
        PublishLocationActivity picker = PublishFlow.open(PublishLocationActivity.class, compose);
        RecyclerView places = picker.findViewById(R.id.recycler_view);
        ((EditText) picker.findViewById(R.id.search_text)).setText("博物馆");
        // Moves the main looper's clock 500 ms ahead so work posted after the text change can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The nearby place leaving the list shows that the list now holds search results.
        TestBackend.waitFor(() -> PublishFlow.text(PublishFlow.layout(places), "人民广场") == null);
        PublishFlow.tap(places, "上海博物馆");
        // Choosing a result finishes the picker, and the choice must then show on the compose
        // screen.
        TestBackend.waitFor(picker::isFinishing);
        assertEquals("上海博物馆", chosen.getText().toString());

        PublishFlow.tap(compose.getWindow().getDecorView(), "发布");
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        PublishFlow.runStartedService();
        // An empty draft list means AppService finished uploading and releasing the post.
        TestBackend.waitFor(() -> PostRepository.listPosts().isEmpty());
        State.Post post = backend.state.posts.get(lastPost(backend, user));
        JsonObject position = post.joins.get(0).position;
        assertEquals("上海博物馆", position.get("text").getAsString());
        // Coordinates are compared to within 1e-6 degrees.
        assertEquals(31.2286, position.get("lat").getAsDouble(), 1e-6);
        assertEquals(121.4753, position.get("lng").getAsDouble(), 1e-6);
    }

    /**
     * Returns the cId of the last post by this user that the loop meets, or 0 when the user has
     * none.
     */
    private static long lastPost(Backend backend, State.User user) {
        long last = 0;
        for (State.Post post : backend.state.posts.values()) {
            last = post.uIdCreate == user.uId ? post.cId : last;
        }
        return last;
    }
}
