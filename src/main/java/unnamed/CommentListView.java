/*
 * Declares the inputs CommentPresenter reads from a comment screen and the callbacks it uses to
 * deliver comment pages, newly posted comments and failures.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;

import java.util.List;

public interface CommentListView extends BaseView {


	String getMediaKey();

	long getTopicId();

	long getReplyTargetId();

	long getParentCmtId();

	int getParentPosition();

	YingSiMainUserEntity getReplyToUser();

	String getCommentContent();

	void onRefreshFailed();

	void onLoadMoreFailed();

	/**
	 * Receives index 0 for a top-level comment, or the value of getParentPosition() for a
	 * second-level reply.
	 */
	void onCommentPosted(YsCommentEntity commentEntity, int insertIndex);

	void onRefreshed(List<YsCommentEntity> list, String next);

	void onMoreLoaded(List<YsCommentEntity> list, String next);
}
