/*
 * Declares what a single post's comment screen supplies (media key, post, topic and comment ids,
 * reply target and typed content) and the callbacks for the loaded post, posted comments, comment
 * pages, sub-comments and failures.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;

import java.util.List;

public interface MainCommentView extends BaseView {

	String getMediaKey();

	long getMainId();

	long getTopicId();

	long getCmtId();

	long getParentCmtId();

	int getReplyPosition();

	YingSiMainUserEntity getReplyToUser();

	void onRefreshFailed();

	void onLoadMoreFailed();

	String getCommentContent();

	void onMainLoaded(YingSiMainEntity mainEntity);

	void onCommentPosted(YsCommentEntity commentEntity, int insertIndex);

	void onRefreshed(List<YsCommentEntity> list, String next);

	void onMoreLoaded(List<YsCommentEntity> list, String next);

	void onSubCommentsLoaded(List<YsCommentEntity> resultList, String subNext);
}
