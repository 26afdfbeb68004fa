/*
 * Drives a comment list screen. It reads its inputs from an attached CommentListView, sends list,
 * post and reply requests through YingSiApi, and passes the results or failures back to that view.
 * attachView and detachView set the single view reference. Every callback checks that reference
 * again, because a response can arrive after the view has detached. The next-page cursor from each
 * successful list response is kept in one field that refresh and loadMore share. After a
 * successful post or reply the list is not reloaded; instead the view gets a local entity built
 * from the cached user profile.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.ReleaseYsCommentResultDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentDataEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;
import com.bramelix.yingsi.core.sp.UserInfoSp;

public class CommentPresenter {

	private CommentListView view;
	private String cursor;

	/**
	 * Builds the entity the server has just accepted; cmtId is -1 when the response had no body.
	 * firstTime is in seconds, so 1234567 ms becomes 1234.
	 */
	private void appendLocalComment(final long parentCmtId, String content, long cmtId) {
		YsCommentEntity comment = new YsCommentEntity();
		comment.cmtIdParent = parentCmtId;
		comment.cmtId = cmtId;
		comment.type = 1;
		comment.uId = UserInfoSp.getInstance().getUid();
		comment.content = content;
		comment.firstTime = System.currentTimeMillis() / 1000;

		YingSiMainUserEntity userInfo = new YingSiMainUserEntity();
		userInfo.uId = UserInfoSp.getInstance().getUid();
		userInfo.idNum = UserInfoSp.getInstance().getIdnum();
		userInfo.nickName = UserInfoSp.getInstance().getNickname();
		userInfo.signature = UserInfoSp.getInstance().getSignature();
		userInfo.avatar = UserInfoSp.getInstance().getAvatar();
		comment.userInfo = userInfo;

		// A top-level comment goes to index 0. A second-level one also takes the reply-to user and
		// the parent row position from the view.
		int insertIndex = 0;
		if (comment.isSecondLevel() && view != null) {
			comment.userInfoAt = view.getReplyToUser();
			insertIndex = view.getParentPosition();
		}
		if (view != null) {
			view.onCommentPosted(comment, insertIndex);
		}
	}

	public void loadMore() {
		if (view != null) {
			// Sends an empty cursor, while refresh sends the stored one.
			YingSiApi.getCommentList("", view.getTopicId(), view.getMediaKey(), new ErrorToastCallback<YsCommentDataEntity>() {
				@Override
				public void onSuccess(int code, String msg, YsCommentDataEntity result) {
					if (result != null) {
						cursor = result.next;
						if (view != null) {
							view.onMoreLoaded(result.list, cursor);
						}
					}
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
					if (view != null) {
						view.onLoadMoreFailed();
					}
				}
			});
		}
	}

	public void attachView(CommentListView view) {
		this.view = view;
	}

	public void refresh() {
		if (this.view != null) {
			YingSiApi.getCommentList(cursor, view.getTopicId(), this.view.getMediaKey(), new ErrorToastCallback<YsCommentDataEntity>() {
				@Override
				public void onSuccess(int code, String msg, YsCommentDataEntity result) {
					if (result != null) {
						cursor = result.next;
						if (view != null) {
							view.onRefreshed(result.list, cursor);
						}
					}
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
					if (view != null) {
						view.onRefreshFailed();
					}
				}
			});
		}
	}

	public void sendComment() {
		if (view == null) {
			return;
		}

		final String content = view.getCommentContent();
		YingSiApi.postComment(content, view.getTopicId(), view.getReplyTargetId(), new ErrorToastCallback<ReleaseYsCommentResultDataEntity>() {
			@Override
			public void onSuccess(int code, String msg, ReleaseYsCommentResultDataEntity result) {
				// Passes 0 as the parent id, where sendReply passes the parent comment id from the
				// view.
				appendLocalComment(0, content, result != null ? result.cmtId : -1L);
			}
		});
	}

	public void sendReply() {
		if (view == null) {
			return;
		}
		// Both values are captured before the request, so the callback uses what was on screen at
		// send time even if the view detaches later.
		final String content = view.getCommentContent();
		final long parentCmtId = view.getParentCmtId();

		YingSiApi.replyComment(content, parentCmtId, new ErrorToastCallback<ReleaseYsCommentResultDataEntity>() {
			@Override
			public void onSuccess(int code, String msg, ReleaseYsCommentResultDataEntity result) {
				appendLocalComment(parentCmtId, content, result != null ? result.cmtId : -1L);
			}
		});
	}

	public void detachView() {
		this.view = null;
	}
}
