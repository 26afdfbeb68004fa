/*
 * Singleton store of guide flags. For both the comment tip and the praise tip it keeps whether the
 * tip is showing and whether it has already been shown, all defaulting to false. It also keeps a
 * post-view flag that defaults to true. clearData drops the cached instance without touching
 * stored flags.
 */
package com.bramelix.yingsi.core.sp;

import android.content.Context;

import com.bramelix.yingsi.App;

import unnamed.BaseSp;

public class NewGuideSp extends BaseSp {

    private static NewGuideSp sInstance = null;

    /**
     * The two already-shown keys are read and written apart from the two showing keys below, so
     * each pair can differ.
     */
    private static final String KEY_LOCAL_WHETHER_SHOW_COMMENT_TIPS = "key_local_whether_show_comment_tips";
    private static final String KEY_LOCAL_WHETHER_SHOW_PRAISE_TIPS = "key_local_whether_show_praise_tips";
    private static final String KEY_SHOW_POST_VIEW = "key_show_post_view";
    private static final String KEY_COMMENT_TIPS_SHOWING = "key_comment_tips_showing";
    private static final String KEY_PRAISE_TIPS_SHOWING = "key_praise_tips_showing";

    protected NewGuideSp(Context context) {
        super(context);
    }

    public static NewGuideSp getInstance() {
        if (null == sInstance) {
            synchronized (UserSettingsSp.class) {
                if (null == sInstance) {
                    sInstance = new NewGuideSp(App.getContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Only nulls the cached instance, and the next getInstance creates a new one; stored flags are
     * not removed.
     */
    public static void clearData() {
        if (null != sInstance) {
            sInstance = null;
        }
    }

    public boolean isCommentTipsShowing() {
        return getBoolean(KEY_COMMENT_TIPS_SHOWING, false);
    }

    public boolean isPraiseTipsShowing() {
        return getBoolean(KEY_PRAISE_TIPS_SHOWING, false);
    }

    public void setPraiseTipsShowing(boolean isShowing) {
        put(KEY_PRAISE_TIPS_SHOWING, isShowing);
    }

    public void setCommentTipsShowing(boolean isShowing) {
        put(KEY_COMMENT_TIPS_SHOWING, isShowing);
    }


    /**
     * False until setAlreadyShowCommentTips(true) records it.
     */
    public boolean isAlreadyShowCommentTips() {
        return getBoolean(KEY_LOCAL_WHETHER_SHOW_COMMENT_TIPS, false);
    }

    public void setAlreadyShowCommentTips(boolean isShowing) {
        put(KEY_LOCAL_WHETHER_SHOW_COMMENT_TIPS, isShowing);
    }

    public boolean isAlreadyShowPraiseTips() {
        return getBoolean(KEY_LOCAL_WHETHER_SHOW_PRAISE_TIPS, false);
    }

    public void setAlreadyShowPraiseTips(boolean isShowing) {
        put(KEY_LOCAL_WHETHER_SHOW_PRAISE_TIPS, isShowing);
    }

    /**
     * Defaults to true, unlike every other flag here.
     */
    public boolean isShowPostView() {
        return getBoolean(KEY_SHOW_POST_VIEW, true);
    }

    public void setShowPostView(boolean isShowing) {
        put(KEY_SHOW_POST_VIEW,isShowing);
    }
}
