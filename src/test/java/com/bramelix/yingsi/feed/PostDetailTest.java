/*
 * Opens the detail screen from the first visible hot-list row as a logged-in user. It compares the
 * detail's comment adapter against the backend post: a title row built from the first join's
 * title, followed by the comments. It then sends a comment and a reply and checks both sides
 * again, including the media and parent each one is tied to.
 */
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
import static org.junit.Assert.assertTrue;

/** A tapped row opens the post's detail with its media and comments; a comment and a reply sent there. */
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
        // Two rows: the caption title row and the post's single comment.
        TestBackend.waitFor(() -> comments.size() == 2);
        // The caption first, as a title row, then the comments.
        assertTrue(comments.get(0).isTitle());
        assertEquals(post.joins.get(0).title, comments.get(0).content);
        assertEquals(post.comments.get(0).content, comments.get(1).content);
        assertEquals("2人参与", text(detail.findViewById(R.id.part_number_view)));
        // The pager shows the first of the post's two media, matching the participant count of
        // two.
        assertEquals("1/2", text(detail.findViewById(R.id.image_position_view)));

        ((EditText) detail.findViewById(R.id.comment_edit_view)).setText("详情里评论");
        click(detail.findViewById(R.id.release_comment_btn));

        TestBackend.waitFor(() -> post.comments.size() == 2);
        State.Comment sent = post.comments.get(1);
        assertEquals("详情里评论", sent.content);
        assertEquals(viewer.uId, sent.uId);
        // A sent comment is attached to the media on screen, here the first one.
        assertEquals(post.media.get(0).cmId, sent.cmId);
        TestBackend.waitFor(() -> comments.size() == 3);
        // The new comment goes right after the title row, ahead of the older comment.
        assertEquals("详情里评论", comments.get(1).content);

        // A reply to another user's comment goes under it, with the @name.
        State.Comment answered = post.comments.get(0);
        // Manual measure and layout create the row views so getChildAt(2) exists. Row 2 is now the
        // older comment, pushed down by the new one.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        click(list.getChildAt(2).findViewById(R.id.reply_layout));
        ((EditText) detail.findViewById(R.id.comment_edit_view)).setText("回复一下");
        click(detail.findViewById(R.id.release_comment_btn));
        TestBackend.waitFor(() -> comments.size() == 4);
        // The backend keeps comments in send order, so the reply is at index 2 there, while the
        // adapter lists it at index 3, after its parent.
        assertEquals(answered.cmtId, post.comments.get(2).cmtIdParent);
        assertEquals(answered.cmtId, comments.get(3).cmtIdParent);
        String name = backend.state.users.get(answered.uId).nickName;
        assertEquals("回复@" + name + "：回复一下", comments.get(3).getContentText());
    }
}
