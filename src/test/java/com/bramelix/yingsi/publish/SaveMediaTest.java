package com.bramelix.yingsi.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.events.publish.PublishYingsiSuccessEvent;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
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

import unnamed.PostRepository;

import static com.bramelix.yingsi.publish.PublishFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P8: saving a post's image to the gallery from its operations dialog. */
@RunWith(RobolectricTestRunner.class)
public class SaveMediaTest {

    private YingSiMainEntity released;

    @Subscribe
    public void onReleased(PublishYingsiSuccessEvent event) {
        released = event.entity;
    }

    @Test
    public void savedImageLandsInThePicturesFolder() throws Exception {
        PublishFlow.login(PublishFlow.backend());
        PublishFlow.device(31.23, 121.47);
        PublishFlow.image("red.jpg", Color.RED);
        YingsiPublishImageActivity compose = PublishFlow.compose(1);
        EventBus.getDefault().register(this);
        PublishFlow.tap(compose.getWindow().getDecorView(), "发布");
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        PublishFlow.runStartedService();
        TestBackend.waitFor(() -> released != null && PostRepository.listPosts().isEmpty());

        MainActivity main = PublishFlow.main();
        YsOperateDialog dialog = new YsOperateDialog(main);
        dialog.setData(released);
        dialog.show();
        click(dialog.findViewById(R.id.save_image_btn));
        TestBackend.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));

        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yingsi"), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }
}
