/*
 * Covers the gallery inside the publish screen: which files are offered, the limits on selecting
 * them, and the cropped images handed to compose. The @Before method logs in and fakes a device
 * location, and each test then writes its own images or video before opening publish. One test
 * goes through PublishFlow.compose and checks the crop size of each file. The other checks that
 * the preview skips a video that is too long, and enforces the limit on video length and on the
 * number of images.
 */
package com.bramelix.yingsi.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.bramelix.yingsi.ui.activitys.publish.fragments.YingsiPublishImageFragment;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import unnamed.ImageSelectAdapter;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing images and videos in the gallery, cropping them, next; the preview skips a refused video. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Created and logged into before each test.
     */
    private Backend backend;

    @Before
    public void loggedIn() throws Exception {
        backend = PublishFlow.backend();
        PublishFlow.login(backend);
        PublishFlow.device(31.23, 121.47);
    }

    @Test
    public void chosenImagesAreCroppedAndHandedToCompose() throws Exception {
        PublishFlow.image("red.jpg", Color.RED);
        PublishFlow.image("blue.jpg", Color.BLUE);
        // Picks two gallery items and goes through next into compose.
        YingsiPublishImageActivity compose = PublishFlow.compose(2);
        @SuppressWarnings("unchecked")
        ArrayList<UploadFileEntity> files = (ArrayList<UploadFileEntity>) compose.getIntent().getSerializableExtra("upload_file_list");
        assertEquals(2, files.size());
        // Newest first: blue, then red; each cropped to a square.
        for (int i = 0; i < 2; i++) {
            assertEquals(1, files.get(i).type);
            Bitmap cropped = BitmapFactory.decodeFile(files.get(i).filepath);
            // Each image is cropped to a 48 by 48 square before compose receives it.
            assertEquals(48, cropped.getWidth());
            assertEquals(48, cropped.getHeight());
        }
    }

    @Test
    public void atMostFiveAndNoVideoOfFiveMinutes() throws Exception {
        File newestImage = null;
        // Six images, each a different red so their files differ; newestImage keeps the last one
        // written.
        for (int i = 0; i < 6; i++) {
            newestImage = PublishFlow.image("image" + i + ".jpg", Color.rgb(40 * i, 0, 0));
        }
        // 360000 ms is six minutes, over the five-minute limit.
        PublishFlow.video("long.mp4", 360000);
        MainActivity main = PublishFlow.main();
        click(main.findViewById(R.id.main_publish_btn));
        YingsiPublishActivity publish = PublishFlow.open(YingsiPublishActivity.class, main);
        // Seven cells: the video and the six images.
        RecyclerView grid = PublishFlow.grid(publish, 7);
        ImageSelectAdapter adapter = (ImageSelectAdapter) grid.getAdapter();
        // The too-long video comes first; the preview shows the first image instead.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment preview : PublishFlow.fragment(publish, YingsiPublishImageFragment.class).getChildFragmentManager().getFragments()) {
            if (!preview.isHidden()) {
                shown.add(preview);
            }
        }
        assertEquals(1, shown.size());
        // The shown preview fragment's crop input is the newest image, so the preview passes over
        // the video in cell 0 and takes the first image after it.
        assertEquals(Uri.fromFile(newestImage), shown.get(0).getArguments().getParcelable(UCrop.EXTRA_INPUT_URI));

        click(grid.getChildAt(0));
        // Tapping the long video gives a toast and selects nothing.
        assertEquals("视频限制5分钟以内", ShadowToast.getTextOfLatestToast());
        assertTrue(adapter.getSelectedItems().isEmpty());
        // Cells 1 to 6 are the six images; the sixth tap is refused with a toast, which leaves
        // five selected.
        for (int i = 1; i <= 6; i++) {
            click(PublishFlow.layout(grid).getChildAt(i));
        }
        assertEquals("最多只能选择5张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(5, adapter.getSelectedItems().size());
    }
}
