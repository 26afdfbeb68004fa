/*
 * Exercises the compose screen that receives chosen media. Before each test, three test images are
 * written and compose is opened with two of them, so the thumbnail list shows two images and then
 * an add tile. One test adds the third image through the add-media screen, hands its result back
 * by hand, and checks the thumbnails and the swiper's title. The other checks the 250-character
 * limit on the post text and that trailing spaces are trimmed before posting.
 */
package com.bramelix.yingsi.publish;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiAddPublishMediaActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishDetailActivity;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.bramelix.yingsi.ui.activitys.publish.fragments.YingsiPublishImageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.PostRepository;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The compose screen's text, thumbnails, adding media and the media detail swiper. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    private YingsiPublishImageActivity compose;
    private RecyclerView list;

    @Before
    public void composing() throws Exception {
        PublishFlow.login(PublishFlow.backend());
        PublishFlow.device(31.23, 121.47);
        PublishFlow.image("red.jpg", Color.RED);
        PublishFlow.image("green.jpg", Color.GREEN);
        PublishFlow.image("blue.jpg", Color.BLUE);
        // Compose starts with two of the three images, which leaves the third in the gallery to be
        // added later.
        compose = PublishFlow.compose(2);
        list = compose.findViewById(R.id.recycler_view);
    }

    /**
     * Reads the media list that compose keeps in its intent; adding media changes this list, so it
     * reflects the current selection.
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<UploadFileEntity> files(Activity screen) {
        return (ArrayList<UploadFileEntity>) screen.getIntent().getSerializableExtra("upload_file_list");
    }

    @Test
    public void addedMediaJoinTheThumbnailsAndOpenInTheDetail() throws Exception {
        // The list is laid out first so that its children exist; child 2 is the add tile, which
        // follows the two thumbnails.
        PublishFlow.layout(list);
        click(list.getChildAt(2));
        // Adding is started for a result; the add screen is built from that exact intent.
        ShadowActivity.IntentForResult add = shadowOf(compose).getNextStartedActivityForResult();
        YingsiAddPublishMediaActivity adding = Robolectric.buildActivity(YingsiAddPublishMediaActivity.class, add.intent).setup().get();
        YingsiPublishImageFragment gallery = PublishFlow.fragment(adding, YingsiPublishImageFragment.class);
        RecyclerView grid = gallery.getView().findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // The gallery's third cell is the image not yet chosen.
        click(PublishFlow.layout(grid).getChildAt(2));
        click(gallery.getView().findViewById(R.id.next));
        TestBackend.waitFor(adding::isFinishing);
        // The finished screen's result is delivered to compose by hand, since nothing routes it
        // automatically here.
        shadowOf(compose).receiveResult(add.intent, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());

        assertEquals(3, files(compose).size());
        PublishFlow.layout(list);
        // Index 2 now holds an image thumbnail, and index 3, the add tile, has no image view.
        assertTrue(list.getChildAt(2).findViewById(R.id.image) != null);
        assertTrue(list.getChildAt(3).findViewById(R.id.image) == null);
        click(list.getChildAt(1));
        YingsiPublishDetailActivity detail = PublishFlow.open(YingsiPublishDetailActivity.class, compose);
        // Tapping index 1 opens the swiper on the second of three items; its title counts from 1,
        // so this reads 2/3, and moving the pager to item 2 reads 3/3.
        assertEquals("视频图片详情(2/3)", detail.getTitle().toString());
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("视频图片详情(3/3)", detail.getTitle().toString());
    }

    @Test
    public void textOver250CharactersIsRefused() throws Exception {
        // 251 characters is one over the limit; the post is refused with a toast, the screen stays
        // open and nothing is posted.
        char[] text = new char[251];
        java.util.Arrays.fill(text, '映');
        ((EditText) compose.findViewById(R.id.edit_content)).setText(new String(text));
        PublishFlow.tap(compose.getWindow().getDecorView(), "发布");
        assertEquals("最多输入250字", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
        assertTrue(PostRepository.listPosts().isEmpty());

        ((EditText) compose.findViewById(R.id.edit_content)).setText(new String(text, 0, 250) + "  ");
        PublishFlow.tap(compose.getWindow().getDecorView(), "发布");
        TestBackend.waitFor(() -> PostRepository.listPosts().size() == 1);
        assertEquals(new String(text, 0, 250), PostRepository.listPosts().get(0).getTitle());
    }
}
