/*
 * Tests YingsiPublishActivity. The first test checks that the pager gets no adapter until the
 * requested permissions come back granted, which the test delivers by calling
 * onRequestPermissionsResult directly, and that the gallery and camera tabs switch pages. The
 * second opens the screen in join mode through startWithComment on a seeded post, picks one image,
 * publishes, and runs AppService. It then checks that the backend stored a new join from this user
 * with review 0.
 */
package com.bramelix.yingsi.publish;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.bramelix.yingsi.ui.activitys.publish.fragments.CameraSegmentRecordFragment;
import com.bramelix.yingsi.ui.activitys.publish.fragments.YingsiPublishImageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import backend.Backend;
import backend.State;
import unnamed.PostRepository;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish screen asks for its permissions, then shows the gallery and camera pages; join mode. */
@RunWith(RobolectricTestRunner.class)
public class PublishScreenTest {

    private Backend backend;
    private State.User user;

    /**
     * Only logs in; each test sets the device and gallery itself, because the first test needs the
     * permission request to come before any grant.
     */
    @Before
    public void loggedIn() throws Exception {
        backend = PublishFlow.backend();
        user = PublishFlow.login(backend);
    }

    @Test
    public void pagesShowOnceThePermissionsAreGranted() throws Exception {
        MainActivity main = PublishFlow.main();
        click(main.findViewById(R.id.main_publish_btn));
        YingsiPublishActivity publish = PublishFlow.open(YingsiPublishActivity.class, main);
        ViewPager pager = publish.findViewById(R.id.view_pager);
        // The pages are not set up while the permissions are still unanswered.
        assertNull(pager.getAdapter());
        ShadowActivity.PermissionsRequest asked = shadowOf(publish).getLastRequestedPermission();
        // containsAll lets the screen ask for more permissions than these four.
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));

        // Grants the permissions at app level and sets the position before the result arrives, so
        // the pages can use them once they are set up.
        PublishFlow.device(31.23, 121.47);
        // Every requested permission is answered as granted, whatever the array holds.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        publish.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        TestBackend.waitFor(() -> true);

        // Two pages: gallery first, camera second.
        assertEquals(2, pager.getAdapter().getCount());
        // fragment() throws when the gallery fragment is not attached, so this call is the
        // assertion.
        PublishFlow.fragment(publish, YingsiPublishImageFragment.class);
        assertTrue(publish.findViewById(R.id.publish_tab_gallery).isSelected());
        click(publish.findViewById(R.id.publish_tab_video));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(PublishFlow.fragment(publish, CameraSegmentRecordFragment.class).isVisible());
        // Selecting the video tab clears the gallery tab's selected state.
        assertTrue(!publish.findViewById(R.id.publish_tab_gallery).isSelected());
        click(publish.findViewById(R.id.publish_tab_gallery));
        assertEquals(0, pager.getCurrentItem());
    }

    /** A post's "join" (the feed card's participate button calls startWithComment) ends in ys/content/join. */
    @Test
    public void joiningAPostSendsAJoinThatWaitsForTheCreator() throws Exception {
        // Seeded posts give the test a post, its creator and a media id to join.
        backend.seed();
        PublishFlow.device(31.23, 121.47);
        PublishFlow.image("red.jpg", Color.RED);
        State.Post post = backend.state.posts.values().iterator().next();
        State.User creator = backend.state.users.get(post.uIdCreate);
        MainActivity main = PublishFlow.main();
        // Starts the publish screen from MainActivity in join mode, with the post id, its first
        // media's id and the creator's name; open() reads that intent.
        YingsiPublishActivity.startWithComment(main, post.cId, post.media.get(0).cmId, creator.nickName);
        YingsiPublishActivity publish = PublishFlow.open(YingsiPublishActivity.class, main);
        // grid() waits until the grid holds exactly one item, the single red image.
        click(PublishFlow.grid(publish, 1).getChildAt(0));
        click(PublishFlow.fragment(publish, YingsiPublishImageFragment.class).getView().findViewById(R.id.next));
        TestBackend.waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        YingsiPublishImageActivity compose = PublishFlow.open(YingsiPublishImageActivity.class, publish);
        // In join mode the compose title names the creator.
        assertEquals("参与" + creator.nickName + "的映丝", compose.getTitle().toString());
        // The friends option is absent when joining.
        assertNull(PublishFlow.text(compose.getWindow().getDecorView(), "我的好友"));

        PublishFlow.tap(compose.getWindow().getDecorView(), "发布");
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        PublishFlow.runStartedService();
        TestBackend.waitFor(() -> PostRepository.listPosts().isEmpty());
        // The newest join on the seeded post is taken to be the one just sent.
        State.Join join = post.joins.get(post.joins.size() - 1);
        assertEquals(user.uId, join.uIdSend);
        // The join is stored with review 0, which the test name reads as waiting for the creator.
        assertEquals(0, join.review);
    }
}
