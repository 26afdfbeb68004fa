package com.bramelix.yingsi.publish;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.bramelix.yingsi.ui.activitys.publish.fragments.YingsiPublishImageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

import static com.bramelix.yingsi.publish.PublishFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P2: choosing images and videos in the gallery, cropping them, next. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private Backend backend;

    @Before
    public void loggedIn() throws Exception {
        backend = PublishFlow.backend();
        PublishFlow.login(backend);
        PublishFlow.device(31.23, 121.47);
    }

    @Test
    public void chosenImagesAreCroppedAndHandedToCompose() throws Exception {
        File red = PublishFlow.image("red.jpg", Color.RED);
        File blue = PublishFlow.image("blue.jpg", Color.BLUE);
        MainActivity main = PublishFlow.main();
        click(main.findViewById(R.id.main_publish_btn));
        YingsiPublishActivity publish = PublishFlow.open(YingsiPublishActivity.class, main);
        YingsiPublishImageFragment gallery = PublishFlow.fragment(publish, YingsiPublishImageFragment.class);
        RecyclerView grid = gallery.getView().findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        grid.measure(1000, 3000);
        grid.layout(0, 0, 1000, 3000);
        click(grid.getChildAt(0));
        click(grid.getChildAt(1));
        click(gallery.getView().findViewById(R.id.next));
        TestBackend.waitFor(() -> PublishFlow.shadow(publish).peekNextStartedActivity() != null);
        YingsiPublishImageActivity compose = PublishFlow.open(YingsiPublishImageActivity.class, publish);
        ArrayList<UploadFileEntity> files = (ArrayList<UploadFileEntity>) compose.getIntent().getSerializableExtra("upload_file_list");
        assertEquals(2, files.size());
        assertTrue(new File(files.get(0).filepath).exists());
    }
}
