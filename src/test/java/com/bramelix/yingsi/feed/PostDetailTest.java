package com.bramelix.yingsi.feed;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.TopicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import backend.State;
import unnamed.YsCommentAdapter;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.feed.FeedFlow.text;
import static org.junit.Assert.assertEquals;

/** F7: a tapped row opens the post's detail with its media and comments; a comment sent there. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Test
    public void showsThePostAndTakesAComment() throws Exception {
        Backend backend = FeedFlow.backend();
        MainActivity main = FeedFlow.main();
        State.User viewer = FeedFlow.login(backend, main);
        State.Post post = backend.state.posts.get(HotFeedTest.rows(FeedFlow.list(main, 0)).get(0).cId);

        click(FeedFlow.list(main, 0).getChildAt(0));
        TopicDetailsActivity detail = FeedFlow.opened(main, TopicDetailsActivity.class);
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        List<YsCommentEntity> comments = ((YsCommentAdapter) list.getAdapter()).getData();
        TestBackend.waitFor(() -> !comments.isEmpty());
        assertEquals(post.comments.get(0).content, comments.get(0).content);
        assertEquals("2人参与", text(detail.findViewById(R.id.part_number_view)));
        assertEquals("1/2", text(detail.findViewById(R.id.image_position_view)));

        ((EditText) detail.findViewById(R.id.comment_edit_view)).setText("详情里评论");
        click(detail.findViewById(R.id.release_comment_btn));

        TestBackend.waitFor(() -> post.comments.size() == 2);
        State.Comment sent = post.comments.get(1);
        assertEquals("详情里评论", sent.content);
        assertEquals(viewer.uId, sent.uId);
        assertEquals(post.media.get(0).cmId, sent.cmId);
        TestBackend.waitFor(() -> comments.size() == 2);
    }
}
