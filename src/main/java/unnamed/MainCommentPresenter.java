/*
 * Backs a post detail screen with its comment thread: it loads the post, pages its replies and
 * posts new comments or replies. All three reply-list methods send the same nextPage cursor, topic
 * id and comment id from the view, so whichever response arrives last sets the cursor the next
 * load-more uses. After a post or reply succeeds the server returns only an id. submitComment then
 * builds the full comment entity locally from UserInfoSp, so the view can insert it without
 * refetching. Each callback re-checks the view because responses can arrive after detachView.
 */
package unnamed;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.ReleaseYsCommentResultDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentDataEntity;
import com.bramelix.yingsi.core.bo.home.YsCommentEntity;
import com.bramelix.yingsi.core.sp.UserInfoSp;

public class MainCommentPresenter {
    private MainCommentView view;
    private String nextPage;

    // Builds the just-posted comment locally from the current user's data and hands it to the view
    private void submitComment(long repliedCmtId, String content, long cmtId) {
        // The parent id is 0 for a top-level comment from sendComment and the replied comment's id
        // for a reply from sendReply.
        YsCommentEntity targetEntity = new YsCommentEntity();
        targetEntity.cmtIdParent = repliedCmtId;
        targetEntity.cmtId = cmtId;
        targetEntity.type = 1;
        targetEntity.uId = UserInfoSp.getInstance().getUid();
        targetEntity.content = content;
        // firstTime is in whole seconds; for example a clock reading of 1234567 ms becomes 1234
        // after integer division.
        targetEntity.firstTime = System.currentTimeMillis() / 1000;

        // The author snapshot comes from the locally stored profile, not from the server response.
        YingSiMainUserEntity userEntity = new YingSiMainUserEntity();
        userEntity.uId = UserInfoSp.getInstance().getUid();
        userEntity.idNum = UserInfoSp.getInstance().getIdnum();
        userEntity.nickName = UserInfoSp.getInstance().getNickname();
        userEntity.signature = UserInfoSp.getInstance().getSignature();
        userEntity.avatar = UserInfoSp.getInstance().getAvatar();
        targetEntity.userInfo = userEntity;

        // Position 0 is passed unless the entity reports itself as second level and a view is
        // attached; in that case the reply target and position come from the view.
        int replyPosition = 0;
        if (targetEntity.isSecondLevel() && view != null) {
            targetEntity.userInfoAt = view.getReplyToUser();
            replyPosition = view.getReplyPosition();
        }

        if (view != null) {
            view.onCommentPosted(targetEntity, replyPosition);
        }
    }

    private void fetchDetail() {
        if (view != null) {
            view.showProgressMessage(ResourceUtils.getString(R.string.ys_loading_title_txt));
            // The request is identified by the view's topic id, media key and main id, and the
            // progress dialog opened above is dismissed on both outcomes.
            YingSiApi.getMediaDetail(view.getTopicId(), view.getMediaKey(), view.getMainId(),
                    new ErrorToastCallback<YingSiMainEntity>() {
                        @Override
                        public void onSuccess(int code, String message, YingSiMainEntity data) {
                            if (view != null) {
                                if (data != null) {
                                    // A null detail is still passed to onMainLoaded; only the
                                    // index assignment is skipped.
                                    data.index = data.getCurrentPosition();
                                }

                                view.onMainLoaded(data);
                                view.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            if (view != null) {
                                view.dismissProgressDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Both this method and fetchDetail check the view, so a call with no view attached does
     * nothing.
     */
    public void loadDetail() {
        if (view != null) {
            fetchDetail();
        }
    }

    public void setView(MainCommentView view) {
        this.view = view;
    }

    public void refreshComments() {
        if (view != null) {
            // Clearing the cursor first makes this request fetch the first page.
            nextPage = "";
            YingSiApi.getReplyList(nextPage, view.getTopicId(), view.getCmtId(), new ErrorToastCallback<YsCommentDataEntity>() {
                @Override
                public void onSuccess(int code, String message, YsCommentDataEntity data) {
                    if (view != null) {
                        if (data != null) {
                            // A null payload leaves both the cursor and the list untouched.
                            nextPage = data.next;
                            view.onRefreshed(data.list, nextPage);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    if (view != null) {
                        view.onLoadMoreFailed();
                    }
                }
            });
        }
    }

    public void loadMoreComments() {
        if (view != null) {
            YingSiApi.getReplyList(nextPage, view.getTopicId(), view.getCmtId(), new ErrorToastCallback<YsCommentDataEntity>() {
                @Override
                public void onSuccess(int code, String message, YsCommentDataEntity data) {
                    if (view != null) {
                        if (data != null) {
                            nextPage = data.next;
                            view.onMoreLoaded(data.list, nextPage);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    if (view != null) {
                        view.onRefreshFailed();
                    }
                }
            });
        }
    }

    public void loadMoreReplies() {
        if (view != null) {
            YingSiApi.getReplyList(nextPage, view.getTopicId(), view.getCmtId(), new ErrorToastCallback<YsCommentDataEntity>() {
                @Override
                public void onSuccess(int code, String message, YsCommentDataEntity data) {
                    if (view != null) {
                        if (data != null) {
                            nextPage = data.next;
                            // Sends the same request as loadMoreComments; only the view method
                            // receiving the page differs.
                            view.onSubCommentsLoaded(data.list, nextPage);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    if (view != null) {
                        view.onRefreshFailed();
                    }
                }
            });
        }
    }

    public void sendComment() {
        if (view != null) {
            // The text is captured before the request, so the local copy matches what was sent
            // even if the input changes meanwhile.
            final String commentContent = view.getCommentContent();
            YingSiApi.postComment(commentContent, view.getTopicId(), view.getCmtId(), new ErrorToastCallback<ReleaseYsCommentResultDataEntity>() {
                @Override
                public void onSuccess(int code, String message, ReleaseYsCommentResultDataEntity data) {
                    // A missing payload gives the local comment an id of -1.
                    submitComment(0, commentContent, data != null ? data.cmtId : -1L);
                }
            });
        }
    }

    public void sendReply() {
        if (view != null) {
            final String replyContent = view.getCommentContent();
            // The parent id is captured now and reused as cmtIdParent in the local entity.
            final long cmtId = view.getParentCmtId();
            YingSiApi.replyComment(replyContent, cmtId, new ErrorToastCallback<ReleaseYsCommentResultDataEntity>() {
                @Override
                public void onSuccess(int code, String message, ReleaseYsCommentResultDataEntity data) {
                    submitComment(cmtId, replyContent, data != null ? data.cmtId : -1);
                }
            });
        }
    }

    public void detachView() {
        this.view = null;
    }
}
