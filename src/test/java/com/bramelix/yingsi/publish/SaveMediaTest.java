/*
 * Tests saving a released post's media from YsOperateDialog. release() registers this test on
 * EventBus, publishes, runs AppService, and waits for both the success event's entity and an empty
 * draft list. That entity is then handed to the dialog. save() waits for the success toast and
 * takes the last broadcast as the media-scanner request, whose file must sit in Pictures/yingsi
 * and be non-empty. The video tests record with the camera. One compares the saved bytes with the
 * file the backend stored, and the other removes that file first and expects the failure toast, no
 * new broadcast, and no saved file.
 */
package com.bramelix.yingsi.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.events.publish.PublishYingsiSuccessEvent;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishActivity;
import com.bramelix.yingsi.ui.activitys.publish.fragments.CameraSegmentRecordFragment;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.bramelix.yingsi.ui.widget.YsOperateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

import unnamed.FileNameUtils;
import unnamed.MediaStorage;
import unnamed.PostRepository;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving a post's image or video to the gallery from its operations dialog. */
@RunWith(RobolectricTestRunner.class)
public class SaveMediaTest {

    /**
     * Filled by onReleased when the app posts its publish-success event; release() waits on it.
     */
    private YingSiMainEntity released;

    @Subscribe
    public void onReleased(PublishYingsiSuccessEvent event) {
        released = event.entity;
    }

    /** Posts the composed media through the app and returns the released post. */
    private YingSiMainEntity release(YingsiPublishImageActivity compose) throws Exception {
        // Registering before the tap means the success event cannot be posted before the test
        // listens.
        EventBus.getDefault().register(this);
        PublishFlow.tap(compose.getWindow().getDecorView(), "发布");
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        PublishFlow.runStartedService();
        // Both conditions are needed: the event supplies the entity, and the empty draft list
        // shows the service finished.
        TestBackend.waitFor(() -> released != null && PostRepository.listPosts().isEmpty());
        return released;
    }

    /** Taps save in the post's operations dialog. */
    private static void tapSave(YingSiMainEntity post) {
        MainActivity main = PublishFlow.main();
        // The dialog is built directly with the entity, without going through a feed card.
        YsOperateDialog dialog = new YsOperateDialog(main);
        dialog.setData(post);
        dialog.show();
        // Advancing the looper by 100 ms lets work posted by show() run before its save button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(dialog.findViewById(R.id.save_image_btn));
    }

    /** Taps save in the post's operations dialog; returns the file handed to the media scanner. */
    private static File save(YingSiMainEntity post) throws Exception {
        tapSave(post);
        TestBackend.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));

        // The last broadcast is the one from this save; earlier ones may already be in the list.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        // Saved files must go to a yingsi folder under the public Pictures directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yingsi"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        return saved;
    }

    @Test
    public void savedImageLandsInThePicturesFolder() throws Exception {
        PublishFlow.login(PublishFlow.backend());
        PublishFlow.device(31.23, 121.47);
        PublishFlow.image("red.jpg", Color.RED);
        // An image post saves as a .jpg file.
        assertTrue(save(release(PublishFlow.compose(1))).getName().endsWith(".jpg"));
    }

    /** A video recorded with the camera and posted with its cover. */
    private YingSiMainEntity postVideo() throws Exception {
        MainActivity main = PublishFlow.main();
        click(main.findViewById(R.id.main_publish_btn));
        YingsiPublishActivity publish = PublishFlow.open(YingsiPublishActivity.class, main);
        // Switches to the camera page before looking up the record fragment.
        click(publish.findViewById(R.id.publish_tab_video));
        CameraSegmentRecordFragment camera = PublishFlow.fragment(publish, CameraSegmentRecordFragment.class);
        // Lets the camera page settle for 200 ms before the record button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A 4000 ms hold, with the first segment starting 500 ms in, leaves recording time after
        // that point.
        PublishFlow.hold(camera.getView().findViewById(R.id.btn_record), 4000);
        // No decoder runs here, so the joined video's metadata is supplied by hand before next
        // reads it.
        PublishFlow.decodable(camera);
        click(camera.getView().findViewById(R.id.next));
        TestBackend.waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);

        return release(PublishFlow.open(YingsiPublishImageActivity.class, publish));
    }

    /** A video recorded with the camera, posted with its cover, then saved back. */
    @Test
    public void savedVideoIsTheUploadedOne() throws Exception {
        Backend backend = PublishFlow.backend();
        PublishFlow.login(backend);
        PublishFlow.device(31.23, 121.47);
        YingSiMainEntity post = postVideo();
        YingSiMainMediaEntity video = post.mediaList.get(0);
        assertTrue(video.isVideo());
        // The video's cover (urlImg) was uploaded as well.
        assertTrue(backend.state.files.containsKey(video.urlImg.substring(backend.url().length())));
        byte[] uploaded = backend.state.files.get(video.url.substring(backend.url().length()));
        // The saved file must be byte for byte the file the backend stored, not the local
        // recording.
        assertArrayEquals(uploaded, Files.readAllBytes(save(post).toPath()));
    }

    /** The server answers the video's download with 404: nothing is saved and the save fails. */
    @Test
    public void aVideoGoneFromTheServerIsNotSaved() throws Exception {
        Backend backend = PublishFlow.backend();
        PublishFlow.login(backend);
        PublishFlow.device(31.23, 121.47);
        YingSiMainEntity post = postVideo();
        String url = post.mediaList.get(0).url;
        // The removal happens under backend.state's lock, so it does not interleave with other
        // code that locks the same object.
        synchronized (backend.state) {
            assertTrue(backend.state.files.remove(url.substring(backend.url().length())) != null);
        }
        // The broadcast count is taken before saving, so the check can show that the failed save
        // sent no scan request.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();

        tapSave(post);
        TestBackend.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(broadcasts, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        // The save directory must not hold a file named after the URL with .mp4 added.
        assertFalse(new File(MediaStorage.getSaveDir(), FileNameUtils.getFileName(url) + ".mp4").exists());
    }
}
