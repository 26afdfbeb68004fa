/*
 * Models one recruitment entry from the server, with its media list, users, candidates, status and
 * a count of newly added media. Most methods are null-safe readers that fall back to -1, 0, "" or
 * false when the needed part is missing. Position lookups search mediaList for a media id and also
 * set isSelected on the entry they pick. The index field drives
 * getYingSiMainMediaEntityByPosition, and the result is used to look up the matching candidate by
 * cjrId. Display text is built from string resources through ResourceUtils, and the current user
 * id comes from UserInfoSp.
 */
package com.bramelix.yingsi.core.bo.home;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.sp.UserInfoSp;

import java.util.List;

import unnamed.ResourceUtils;

/**
 * 发现招募Entity<br/>
 */
public class YingSiMainEntity {
    /**
     * BID - 招募ID <br/>
     */
    public long cId;
    /**
     * NUM - 绘制模式 <br/>
     * (1、双排绘制，用于普通招募<br/>
     *  2、全屏绘制，用于投稿，招募合集等特殊<br/>
     *  3、上下滑动，用于投稿，招募合集等特殊)
     */
    public int navMode;
    /**
     * BID - 更新显示媒体ID <br/>
     * (为使其他人看到刚刚更新的媒体，因此需要指定显示的图片ID)
     */
    public long cmIdShow;
    /**
     * NUM - 首次创建时间 <br/>
     */
    public long firstTime;
    /**
     * STR - 可以显示的图 <br/>
     */
    public String mediaKey;
    /**
     * BID - 发起用户ID <br/>
     */
    public long uIdCreate;
    /**
     * ARR - 邀请用户ID <br/>
     */
    public List<Long> uIdInviteList;
    /**
     * NUM - 参与者数量 <br/>
     */
    public long numInvite;
    /**
     * STR - 参与者卡片描述 <br/>
     */
    public String participantDesc;
    /**
     * 临时评论内容 <br/>
     */
    public String tmpCommentContent;
    /**
     * NUM - 是否已采用自己 <br/>
     * (0、否   1、是)
     */
    public int isTakeUp;
    /**
     * OBJ - 招募总通知数加一 <br/>
     */
    public YingSiNewMediaEntity mediaNew;
    /**
     * NUM - 展示数 最大值 <br/>
     */
    public long numShowMax;

    /**
     * OBJ - 新人信息 <br/>
     */
    public List<YingSiMainUserEntity> userList;
    /**
     * OBJ - 新媒体列表 <br/>
     */
    public List<YingSiMainMediaEntity> mediaList;
    /**
     * 关注的用户ID集合列表<br/>
     */
    public List<Long> userIdFollowList;

    /**
     * OBJ - 候选人信息<br/>
     */
    public List<YingSiMainParticipationEntity> participationList;
    /**
     * OBJ - 招募状态 <br/>
     */
    public YingSiCollectStatusEntity status;
    /**
     * OBJ - 最新评论 <br/>
     */
    public List<YingSiMainCommentEntity> commentList;

    /**
     * NUM - 来源<br/>
     * (1、其他   2、推广   3、招募合集)
     */
    public int fromType;
    /**
     * NUM - 媒体宽度<br/>
     */
    public int width;
    /**
     * NUM - 媒体高度<br/>
     */
    public int height;
    /**
     * NUM - YingSi媒体点赞数<br/>
     * (YingSi的信息只有图片，因此不用分出ImageLike和ContentLike)
     */
    public long numLike;
    /**
     * NUM - YingSi媒体评论数<br/>
     * (YingSi的信息只有图片，因此不用分出ImageCommend和ContentCommend)
     */
    public long numComment;

    /**
     * 当前媒体索引位置<br/>
     */
    public int index;

    //=======================================客户端动态维护的数据=======================================//
    /**
     * 邀请的好友的昵称集合列表<br/>
     */
    public List<String> nickNameInviteList;

    /**
     * 更新显示媒体Id<br/>
     *
     * @return 获得更新显示媒体Id
     */
    public long cmIdShow() {
        // Reads cmIdShow from mediaNew, not from this object's own cmIdShow field, and returns -1
        // when mediaNew is null.
        return mediaNew != null ? mediaNew.cmIdShow : -1;
    }

    /**
     * 创建邀请信息文本<br/>
     *
     * @return 获得创建邀请信息文本
     */
    public String createInviteInfoText() {
        // Result is the creator's nickname followed by one of two resource strings. The longer
        // form, with a list of names, is used only when more than one user was invited.
        StringBuilder builder = new StringBuilder();

        builder.append(getCreateUserName());

        // uIdInviteList must not be null here, because size() is called on it directly.
        int size = uIdInviteList.size();
        if (size > 1) {
            builder.append(ResourceUtils.getString(R.string.ys_invite_you_and_x_join_ys_txt));
            boolean firstName = true;
            for (int i = 0; i < size; i++) {
                Long uidByIndex = uIdInviteList.get(i);
                // Names are matched to ids by position. The current user is skipped, and so is any
                // index past the end of nickNameInviteList. Example: ids [5, 7, 9], current uid 7,
                // names [A, B, C] gives "A、C" after the resource text.
                if (uidByIndex != UserInfoSp.getInstance().getUid() && i < nickNameInviteList.size()) {
                    // A separator goes before each written name except the first one.
                    if (!firstName) {
                        builder.append("、");
                    }
                    builder.append(nickNameInviteList.get(i));
                    firstName = false;
                }
            }
        } else {
            builder.append(ResourceUtils.getString(R.string.ys_invite_you_join_ys_txt));
        }

        return builder.toString();
    }

    /**
     * 获取新增媒体的ID<br/>
     *
     * @return 获得新增媒体的ID
     */
    public long getAddCmIdShow() {
        // Same lookup as cmIdShow(): the id comes from mediaNew, and -1 is returned when it is
        // absent.
        return mediaNew != null ? mediaNew.cmIdShow : -1;
    }

    /**
     * 获取新增媒体显示文本<br/>
     *
     * @return 获得新增媒体显示文本
     */
    public String getAddNumText() {
        return mediaNew != null ? mediaNew.getAddNumText() : "";
    }

    /**
     * 获取创建用户Entity<br/>
     *
     * @return 获得创建用户Entity
     */
    public YingSiMainUserEntity getCreateUserEntity() {
        // Returns the first user whose uId equals uIdCreate. Returns null when the list is null,
        // empty or has no match.
        if (null != userList && userList.size() != 0) {
            for (YingSiMainUserEntity item : userList) {
                if (uIdCreate == item.uId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 获取创建用户的昵称<br/>
     *
     * @return 获得创建用户的昵称
     */
    public String getCreateUserName() {
        YingSiMainUserEntity createUserEntity = getCreateUserEntity();
        // An empty string stands in when no creator is found, so createInviteInfoText still builds
        // its text.
        return createUserEntity != null ? createUserEntity.nickName : "";
    }

    /**
     * 获取当前位置<br/>
     *
     * @return 获得当前位置
     */
    public int getCurrentPosition() {
        // Passes the cmIdShow field. The cmIdShow() method, which reads from mediaNew, is not used
        // here.
        return getCurrentPosition(cmIdShow);
    }

    /**
     * 获取当前位置，并将该位置的媒体标记为已选择(未找到时为第一个)<br/>
     *
     * @return 获得当前位置
     */
    public int getCurrentPosition(long cmIdShow) {
        // Searches for the first media whose cmId matches and falls back to index 0 when none
        // does. Example: cmIds [10, 20, 30] with target 20 gives 1; target 99 gives 0. In both
        // cases the chosen entry is marked as selected.
        if (mediaList != null) {
            int size = mediaList.size();
            if (size != 0) {
                int index = 0;
                for (int i = 0; i < size; i++) {
                    if (mediaList.get(i).cmId == cmIdShow) {
                        index = i;
                        break;
                    }
                }

                // Only the chosen entry's isSelected is set to true; no other entry in the list is
                // changed.
                mediaList.get(index).isSelected = true;

                return index;
            }
        }

        // A null or empty mediaList returns 0 and marks nothing.
        return 0;
    }

    /**
     * 获取当前索引位置的候选人Entity<br/>
     *
     * @return 获得当前索引位置的候选人Entity
     */
    public YingSiMainParticipationEntity getCurrentYingSiMainParticipationEntity() {
        // Chains two lookups: the media at index, then the candidate whose cjrId matches that
        // media's cjrId. Returns null if either step finds nothing.
        YingSiMainMediaEntity yingSiMainMediaEntity = getYingSiMainMediaEntityByPosition();
        if (null == yingSiMainMediaEntity) {
            return null;
        }
        return getYingSiMainParticipationEntity(yingSiMainMediaEntity.cjrId);
    }

    /**
     * 获取媒体列表数量<br/>
     *
     * @return 获得媒体列表数量
     */
    public int getMediaListSize() {
        return mediaList != null ? mediaList.size() : 0;
    }

    /**
     * 获取评论数量显示文本<br/>
     *
     * @return 获得评论数量显示文本
     */
    public String getNumCommentText() {
        // numComment is passed as the format argument of the resource string.
        return ResourceUtils.getString(R.string.ys_x_number_comment_title_txt, numComment);
    }

    /**
     * 获取点赞数量显示文本<br/>
     *
     * @return 获得点赞数量显示文本
     */
    public String getNumLikeText() {
        return ResourceUtils.getString(R.string.ys_x_number_praise_title_txt, numLike);
    }

    /**
     * 获得对应图片宽高比率<br/>
     *
     * @return 获得对应图片宽高比率
     */
    public float getRatio() {
        // Height divided by width, falling back to 1 when either is 0. Example: width 1080, height
        // 1920 gives about 1.78.
        return height != 0 && width != 0 ? (float) height / (float) width : 1;
    }

    /**
     * 获取新增媒体数量显示-当前媒体位置<br/>
     *
     * @return 获得新增媒体数量显示-当前媒体位置
     */
    public int getShowAddPosition() {
        // Besides returning the position, this marks the matching media (or the first one) as
        // selected. Returns -1 without touching the list when mediaNew is null.
        return mediaNew != null ? getCurrentPosition(mediaNew.getCmIdShow()) : -1;
    }

    /**
     * 根据索引位置获取媒体Entity<br/>
     *
     * @return 获得索引位置的媒体Entity
     */
    public YingSiMainMediaEntity getYingSiMainMediaEntityByPosition() {
        // A valid index is 0 up to size - 1. Example: with 3 media, index 3 gives 3 + 1 > 3, so
        // the result is null.
        return null == mediaList || mediaList.size() == 0 || index + 1 > mediaList.size() ? null : mediaList.get(index);
    }

    /**
     * 获取候选人Entity<br/>
     *
     * @param userId 候选人Id
     * @return 获得候选人Entity
     */
    public YingSiMainParticipationEntity getYingSiMainParticipationEntity(long userId) {
        if (null != participationList) {
            // Linear scan; the first candidate with the given cjrId wins.
            for (YingSiMainParticipationEntity item : participationList) {
                if (userId == item.cjrId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 是否已收藏Story<br/>
     *
     * @return true表示收藏了 false表示未收藏
     */
    public boolean isCollect() {
        // A missing status counts as not collected; only the value 1 means collected.
        return status != null && status.isCollect == 1;
    }

    /**
     * 是否在邀请列表里<br/>
     *
     * @return true表示在邀请列表里 false表示未在邀请列表里
     */
    public boolean isInInviteList() {
        if (null != uIdInviteList && uIdInviteList.size() != 0) {
            boolean isInInviteList = false;
            // The flag is overwritten on each pass, but the loop breaks as soon as it turns true.
            // The result is therefore true exactly when some id equals the current user's uid.
            for (Long uid : uIdInviteList) {
                if (UserInfoSp.getInstance().getUid() == uid) {
                    isInInviteList = true;
                } else {
                    isInInviteList = false;
                }
                if (isInInviteList) {
                    break;
                }
            }
            return isInInviteList;
        }
        return false;
    }

    /**
     * 是否已点赞过Story<br/>
     *
     * @return true表示点过赞了 false表示未点赞
     */
    public boolean isLike() {
        return status != null && status.isLike == 1;
    }

    /**
     * 审核是否通过<br/>
     *
     * @return true表示审核通过 false表示审核未通过
     */
    public boolean isReviewPassThrough() {
        // No media at index counts as passed. So does a media whose candidate cannot be found.
        // Only a found candidate can report a failed review.
        YingSiMainMediaEntity yingSiMainMediaEntity = getYingSiMainMediaEntityByPosition();
        if (null == yingSiMainMediaEntity) {
            return true;
        }

        YingSiMainParticipationEntity yingSiMainParticipationEntity = getYingSiMainParticipationEntity(yingSiMainMediaEntity.cjrId);
        return null == yingSiMainParticipationEntity || yingSiMainParticipationEntity.isReviewPassThrough();
    }

    /**
     * 是否显示新增的媒体数量提示UI<br/>
     *
     * @return true表示显示新增的媒体数量提示UI false表示不显示
     */
    public boolean isShowAddTipsView() {
        // The tip is shown only for a positive count, so 0 or a negative num hides it.
        return mediaNew != null && mediaNew.num > 0;
    }

    /**
     * 是否显示媒体片数<br/>
     *
     * @return true表示显示 false表示不显示
     */
    public boolean isShowNum() {
        // The count is shown only with two or more media.
        return mediaList != null && mediaList.size() > 1;
    }

    /**
     * 是否显示垂直缩略图<br/>
     *
     * @return true表示显示缩略图 false表示显示原图
     */
    public boolean isShowThumb() {
        // Only navMode 2 gives true; the modes 1 and 3 listed on the field give false.
        return navMode == 2;
    }

    /**
     * 是否更新时不通知<br/>
     *
     * @return true表示更新时不通知 false表示更新时进行通知
     */
    public boolean isUpdateNoNotice() {
        return status != null && status.isUpdateNoNotice == 1;
    }

    /**
     * 设置喜欢<br/>
     *
     * @param isLike 0、否   1、是
     */
    public void setIsLike(int isLike) {
        // Creates status on demand, so a like can be recorded even on an entry that arrived
        // without one.
        if (null == status) {
            status = new YingSiCollectStatusEntity();
        }
        status.isLike = isLike;
    }

    /**
     * 设置新增媒体数量<br/>
     *
     * @param num 数量
     */
    public void setNum(int num) {
        // Does nothing when mediaNew is null, so the new count is dropped instead of creating the
        // object.
        if (null != mediaNew) {
            mediaNew.setNum(num);
        }
    }
}
