/*
 * In every test a new reader logs in, and post points at the backend post behind the hot list's
 * first row. New comments are appended to that post's list, so lastComment is the newest. The row
 * tests type into the comment box inside feed rows, then check the backend and the row's count
 * label. The screen test opens the all-comments screen from that row and watches the adapter's
 * data list, which the screen grows and shrinks in place.
 */
package com.bramelix.yingsi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;
import com.bramelix.yingsi.ui.activitys.home.AllCommentListActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.State;
import unnamed.CommentListAdapter;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static com.bramelix.yingsi.feed.FeedFlow.row;
import static com.bramelix.yingsi.feed.FeedFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Commenting from a feed row; the all-comments screen: comment, reply, delete. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private Backend backend;
    private MainActivity main;
    private State.User viewer;
    private State.Post post;

    @Before
    public void loggedIn() throws Exception {
        backend = FeedFlow.backend();
        main = FeedFlow.main();
        viewer = FeedFlow.login(backend, main);
        post = backend.state.posts.get(HotFeedTest.rows(FeedFlow.list(main, 0)).get(0).cId);
    }

    private State.Comment lastComment() {
        // Throws on an empty list; it is only called after a comment has been added.
        return post.comments.get(post.comments.size() - 1);
    }

    @Test
    public void aCommentWrittenInTheRowIsSentAndCounted() throws Exception {
        int comments = post.comments.size();
        click(row(main, R.id.comment_item_btn));
        EditText box = (EditText) row(main, R.id.comment_edit_view);
        assertEquals(View.VISIBLE, box.getVisibility());

        box.setText("真不错");
        click(row(main, R.id.release_comment_btn));

        TestBackend.waitFor(() -> post.comments.size() == comments + 1);
        assertEquals("真不错", lastComment().content);
        assertEquals(viewer.uId, lastComment().uId);
        // The label reads the new count followed by 条评论; for example, 3 comments before means 4条评论
        // after.
        TestBackend.waitFor(() -> text(row(main, R.id.comment_number_view)).equals((comments + 1) + "条评论"));
    }

    /** The hot list's row at this position, scrolled into sight. */
    private View rowAt(int position) throws Exception {
        RecyclerView list = FeedFlow.list(main, 0);
        // A row has a holder only after the list lays it out, so the method waits for it. Views
        // are recycled, so callers fetch rowAt again each time instead of keeping a view.
        list.scrollToPosition(position);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachRowSendsTheTextOfItsOwnBox() throws Exception {
        int comments = post.comments.size();
        click(rowAt(0).findViewById(R.id.comment_item_btn));
        ((EditText) rowAt(0).findViewById(R.id.comment_edit_view)).setText("第一行的评论");
        click(rowAt(1).findViewById(R.id.comment_item_btn));
        ((EditText) rowAt(1).findViewById(R.id.comment_edit_view)).setText("第二行的评论");

        // Row 0 is fetched again after row 1's box is filled, to prove row 1's text did not
        // overwrite row 0's box.
        View first = rowAt(0);
        assertEquals("第一行的评论", text(first.findViewById(R.id.comment_edit_view)));
        click(first.findViewById(R.id.release_comment_btn));

        TestBackend.waitFor(() -> post.comments.size() == comments + 1);
        assertEquals("第一行的评论", lastComment().content);
        TestBackend.waitFor(() -> text(rowAt(0).findViewById(R.id.comment_number_view)).equals((comments + 1) + "条评论"));
    }

    @Test
    public void theCommentsScreenPostsRepliesAndDeletesWithReplies() throws Exception {
        click(row(main, R.id.comment_number_view));
        AllCommentListActivity screen = FeedFlow.opened(main, AllCommentListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter's own data list is kept and read live, so its size reflects every later
        // change.
        List<YsCommentEntity> rows = ((CommentListAdapter) list.getAdapter()).getData();
        TestBackend.waitFor(() -> !rows.isEmpty());
        int shown = rows.size();

        ((EditText) screen.findViewById(R.id.comment_edit_view)).setText("第一");
        click(screen.findViewById(R.id.release_comment_btn));
        TestBackend.waitFor(() -> rows.size() == shown + 1);
        State.Comment comment = lastComment();
        assertEquals("第一", comment.content);
        // A new top-level comment appears first in the list.
        assertEquals(comment.cmtId, rows.get(0).cmtId);

        // A manual measure and layout at 720x1280 makes getChildAt(0) return the laid-out first
        // row after the data changed.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // Tapping a comment's content makes the next text sent a reply to that comment.
        click(list.getChildAt(0).findViewById(R.id.content));
        ((EditText) screen.findViewById(R.id.comment_edit_view)).setText("回复一下");
        click(screen.findViewById(R.id.release_comment_btn));
        TestBackend.waitFor(() -> rows.size() == shown + 2);
        State.Comment reply = lastComment();
        assertEquals(comment.cmtId, reply.cmtIdParent);
        // The reply is shown at index 1, right under its parent.
        assertEquals(reply.cmtId, rows.get(1).cmtId);

        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // Deleting the parent through its dialog removes its reply too, so the list returns to its
        // earlier size.
        click(list.getChildAt(0).findViewById(R.id.delete_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn));

        TestBackend.waitFor(() -> rows.size() == shown);
        for (YsCommentEntity row : rows) {
            assertTrue(row.cmtId != comment.cmtId && row.cmtId != reply.cmtId);
        }
        // Both the comment and the reply are gone from the backend post as well.
        assertTrue(post.comments.stream().noneMatch(c -> c.cmtId == comment.cmtId || c.cmtId == reply.cmtId));
    }
}
