/*
 * Drives the camera page inside the publish screen, in photo mode and in segmented video mode,
 * then checks what reaches the compose screen. The @Before method logs in, fakes a device
 * location, opens publish from the main screen and selects the picture tab. It keeps the publish
 * activity and its camera fragment in fields that both tests use. Both tests end in composed,
 * which waits for publish to start its next activity, opens it, and reads the file list it was
 * given.
 */
package com.bramelix.yingsi.publish;

import android.os.Looper;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.bramelix.yingsi.ui.activitys.publish.fragments.CameraSegmentRecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera page takes a photo, or records a video in segments, then opens compose. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Set by onTheCameraPage before each test; the camera fragment belongs to this publish
     * activity.
     */
    private YingsiPublishActivity publish;
    private CameraSegmentRecordFragment camera;

    @Before
    public void onTheCameraPage() throws Exception {
        PublishFlow.login(PublishFlow.backend());
        PublishFlow.device(31.23, 121.47);
        MainActivity main = PublishFlow.main();
        click(main.findViewById(R.id.main_publish_btn));
        publish = PublishFlow.open(YingsiPublishActivity.class, main);
        click(publish.findViewById(R.id.publish_tab_picture));
        camera = PublishFlow.fragment(publish, CameraSegmentRecordFragment.class);
        // Advances the main looper by 200 ms so that delayed posts from the camera's setup run
        // before a test taps anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Opening compose only after publish has started an activity avoids reading an intent that
     * does not yet exist; the files come from the "upload_file_list" extra.
     */
    private ArrayList<UploadFileEntity> composed() throws Exception {
        TestBackend.waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        YingsiPublishImageActivity compose = PublishFlow.open(YingsiPublishImageActivity.class, publish);
        @SuppressWarnings("unchecked")
        ArrayList<UploadFileEntity> files = (ArrayList<UploadFileEntity>) compose.getIntent().getSerializableExtra("upload_file_list");
        return files;
    }

    @Test
    public void photoOpensComposeWithIt() throws Exception {
        click(camera.getView().findViewById(R.id.btn_take_pic));
        ArrayList<UploadFileEntity> files = composed();
        assertEquals(1, files.size());
        // Type 1 marks an image, and the file on disk must be non-empty.
        assertEquals(1, files.get(0).type);
        assertTrue(new File(files.get(0).filepath).length() > 0);
    }

    @Test
    public void segmentsMakeOneVideoWithItsCover() throws Exception {
        click(publish.findViewById(R.id.publish_tab_video));
        View page = camera.getView();
        View record = page.findViewById(R.id.btn_record);
        View next = page.findViewById(R.id.next);

        // A first segment of 2500 ms is not yet enough to go on: next stays hidden, and the tab
        // strip is hidden once recording has begun.
        PublishFlow.hold(record, 2500);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.publish_tab_container).getVisibility());
        // A 200 ms hold is refused as too short and adds no usable segment.
        PublishFlow.hold(record, 200);
        assertEquals("拍摄时间太短", ShadowToast.getTextOfLatestToast());
        // Adding a 1500 ms segment to the first 2500 ms is enough to show next.
        PublishFlow.hold(record, 1500);
        assertEquals(View.VISIBLE, next.getVisibility());

        // Makes the recorded output decodable, which the cover frame extraction after next depends
        // on.
        PublishFlow.decodable(camera);
        click(next);

        ArrayList<UploadFileEntity> files = composed();
        assertEquals(1, files.size());
        // The segments come out as one file of type 2, with a separate non-empty cover image at
        // videoImage.
        assertEquals(2, files.get(0).type);
        assertTrue(new File(files.get(0).filepath).length() > 0);
        assertTrue(new File(files.get(0).videoImage).length() > 0);
    }
}
