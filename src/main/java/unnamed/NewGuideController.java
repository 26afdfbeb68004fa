/*
 * Controls the praise and comment onboarding tips drawn inside one row of a feed list: a praise
 * hint whose icon pulses between 1.0 and 1.2 scale, and a comment hint that shakes in a loop.
 * State lives in guidePosition, in-memory showing/shown flags, and NewGuideSp preferences that the
 * load methods read and the set*TipsShowing methods write. onPageSelected and
 * onCommentPageSelected choose or move the target row, and the two enable setters gate the tips.
 * updateGuide decides per row whether each tip starts, resumes or hides. It runs from onBindGuide
 * on each bind, and from refreshTargetGuide for the visible target row. Both animations restart
 * themselves from their end callbacks until cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.sp.NewGuideSp;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 列表中赞和评论新手引导的显示控制
 */

public class NewGuideController extends YsListGuideBase {
    /**
     * -1 means no row is targeted, and refreshTargetGuide does nothing while it is negative.
     */
    private int guidePosition = -1;

    /**
     * Current shake on the comment tip; replaced with a fresh instance each cycle.
     */
    private Animation mShakeAnimation;
    /**
     * Despite the names, both sets drive the praise icon: this one holds the scale-down half
     * (playScaleDown) and the next one the scale-up half.
     */
    private AnimatorSet mCommentScaleAnimatuors;
    private AnimatorSet mPraiseScaleAnimatuors;

    /**
     * Used by refreshTargetGuide to look up the target row; its layout manager is cast to
     * LinearLayoutManager.
     */
    private RecyclerView recyclerView;

    /**
     * True while a tip is active; mirrored in NewGuideSp so the load methods can restore it.
     */
    private boolean praiseTipsShowing;
    private boolean commentTipsShowing;

    /**
     * True once a tip has been shown before; updateGuide then hides that tip instead of starting
     * it.
     */
    private boolean commentTipsShown;
    private boolean praiseTipsShown;

    /**
     * When both are false, updateGuide hides both tips on every bound row and clears
     * guidePosition. The praise tip starts only when commentGuideEnabled is set, and the comment
     * tip only when praiseGuideEnabled is set.
     */
    private boolean commentGuideEnabled;
    private boolean praiseGuideEnabled;

    public NewGuideController(Activity activity, YingSiMainAdapter dataProvider, RecyclerView recyclerView) {
        super(activity, dataProvider);
        this.recyclerView = recyclerView;
    }

    /**
     * Listeners are removed before cancel because AnimatorSet.cancel also dispatches
     * onAnimationEnd, which would otherwise start the other half of the pulse again.
     */
    private void cancelScaleAnimators() {
        if (mCommentScaleAnimatuors != null) {
            mCommentScaleAnimatuors.removeAllListeners();
            mCommentScaleAnimatuors.cancel();

            mCommentScaleAnimatuors = null;
        }

        if (mPraiseScaleAnimatuors != null) {
            mPraiseScaleAnimatuors.removeAllListeners();
            mPraiseScaleAnimatuors.cancel();

            mPraiseScaleAnimatuors = null;
        }
    }

    /**
     * Loops by starting a new shake from onAnimationEnd; the previous one is cancelled first so
     * only one is tracked. A null view does nothing.
     */
    private void playShakeAnimation(final View shakeV) {
        if (shakeV != null) {
            cancelShake();

            mShakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake_up_down);
            mShakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playShakeAnimation(shakeV);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            shakeV.startAnimation(mShakeAnimation);
        }
    }

    private void cancelShake() {
        if (mShakeAnimation != null) {
            // Cleared before cancel so the end callback fired by cancel does not restart the loop.
            mShakeAnimation.setAnimationListener(null);
            mShakeAnimation.cancel();
            mShakeAnimation = null;
        }
    }

    private void loadCommentShownState() {
        commentTipsShown = NewGuideSp.getInstance().isAlreadyShowCommentTips();
    }

    /**
     * One 600 ms half of the pulse, scaling X and Y together from 1.2 to 1.0; its end starts
     * playPraiseScaleUp, so a full cycle takes about 1.2 s.
     */
    private void playScaleDown(final View view) {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleX",
                1.2F, 1.0F);
        objectAnimator1.setRepeatCount(0);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY",
                1.2F, 1.0F);
        objectAnimator2.setRepeatCount(0);

        // The replaced set loses its listener so, if still running, it cannot chain a second loop
        // alongside the new one.
        if (mCommentScaleAnimatuors != null) {
            mCommentScaleAnimatuors.removeAllListeners();
        }

        mCommentScaleAnimatuors = new AnimatorSet();
        mCommentScaleAnimatuors.play(objectAnimator1).with(objectAnimator2);
        mCommentScaleAnimatuors.setDuration(600);
        mCommentScaleAnimatuors.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                playPraiseScaleUp(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mCommentScaleAnimatuors.start();
    }

    /**
     * The 600 ms half that scales from 1.0 to 1.2; its end starts playScaleDown.
     */
    private void playPraiseScaleUp(final View view) {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleX",
                1.0F, 1.2F);
        objectAnimator1.setRepeatCount(0);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY",
                1.0F, 1.2F);
        objectAnimator2.setRepeatCount(0);

        if (mPraiseScaleAnimatuors != null) {
            mPraiseScaleAnimatuors.removeAllListeners();
        }

        mPraiseScaleAnimatuors = new AnimatorSet();
        mPraiseScaleAnimatuors.play(objectAnimator1).with(objectAnimator2);
        mPraiseScaleAnimatuors.setDuration(600);
        mPraiseScaleAnimatuors.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                playScaleDown(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mPraiseScaleAnimatuors.start();
    }

    private void loadPraiseShownState() {
        praiseTipsShown = NewGuideSp.getInstance().isAlreadyShowPraiseTips();
    }

    /**
     * Stops both pulse halves and any view animation, then hides the layout; the showing and shown
     * flags are left as they are.
     */
    private void hidePraiseGuide(ImageView mNewGuideForPraiseImageView, RelativeLayout newGuideForPraiseLayout) {
        cancelScaleAnimators();

        mNewGuideForPraiseImageView.clearAnimation();
        newGuideForPraiseLayout.setVisibility(View.GONE);
    }

    /**
     * Stops the shake loop before hiding so the hidden view is not restarted by its end callback.
     */
    private void hideCommentGuide(TextView newGuideForCommentView) {
        cancelShake();

        newGuideForCommentView.clearAnimation();
        newGuideForCommentView.setVisibility(View.GONE);
    }

    /**
     * Returns without change for a null holder or item, or when the row lacks any of the three
     * guide views.
     */
    private void updateGuide(BaseViewHolder holder, final YingSiMainEntity item) {
        if (holder == null || item == null) {
            return;
        }

        TextView newGuideForCommentView = holder.getView(R.id.new_guide_for_comment_view);
        final ImageView mNewGuideForPraiseImageView = holder.getView(R.id.guide_praise_view);
        final RelativeLayout newGuideForPraiseLayout = holder.getView(R.id.new_guide_for_praise_layout);

        if (newGuideForCommentView == null || mNewGuideForPraiseImageView == null || newGuideForPraiseLayout == null) {
            return;
        }

        newGuideForCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 空监听，拦截点击事件
            }
        });

        AppLog.logNoOp("------- 1 -------");

        if (commentGuideEnabled || praiseGuideEnabled) {
            AppLog.logNoOp("------- 2 -------");

            // Row position found by equality in the shared data list.
            int position = data.indexOf(item);
            AppLog.logNoOp("mNeedShowPosition = " + guidePosition + ", position = " + position);

            // 隐藏除了需要提示之外的其他位置的 tips 效果
            if (guidePosition != position) {
                // Rows other than the target hide a tip only when that tip is not active.
                if (!praiseTipsShowing) {
                    hidePraiseGuide(mNewGuideForPraiseImageView, newGuideForPraiseLayout);
                }

                if (!commentTipsShowing) {
                    hideCommentGuide(newGuideForCommentView);
                }
            } else {
                AppLog.logNoOp("------- 3 -------");
                // Target row with the praise tip active: restart the pulse from scratch, and
                // resume the shake too if the comment tip is also active.
                if (praiseTipsShowing) {
                    newGuideForPraiseLayout.setVisibility(View.VISIBLE);
                    cancelScaleAnimators();
                    playPraiseScaleUp(mNewGuideForPraiseImageView);
                    if (commentTipsShowing) {
                        newGuideForCommentView.setVisibility(View.VISIBLE);
                        playShakeAnimation(newGuideForCommentView);
                    }
                } else {
                    AppLog.logNoOp("------- 4 -------");
                    if (commentTipsShowing) { // 评论的 tips
                        // 显示效果
                        newGuideForCommentView.setVisibility(View.VISIBLE);
                        playShakeAnimation(newGuideForCommentView);
                    } else {
                        AppLog.logNoOp("------- 5 -------");

                        // No tip active yet. Each tip starts only when it has not been shown
                        // before and its gate is enabled, and is then marked showing in memory and
                        // in prefs so later binds take the resume branches. For example, with
                        // commentGuideEnabled true, praiseGuideEnabled false and neither tip
                        // shown, the praise tip starts and the comment tip is hidden.
                        if (praiseTipsShown) {
                            hidePraiseGuide(mNewGuideForPraiseImageView, newGuideForPraiseLayout);
                        } else {
                            // 显示赞的新手引导
                            if (commentGuideEnabled) {
                                newGuideForPraiseLayout.setVisibility(View.VISIBLE);
                                playPraiseScaleUp(mNewGuideForPraiseImageView);

                                praiseTipsShowing = true;
                                NewGuideSp.getInstance().setPraiseTipsShowing(true);
                            } else {
                                hidePraiseGuide(mNewGuideForPraiseImageView, newGuideForPraiseLayout);
                            }
                        }

                        AppLog.logNoOp("------- 6 -------");

                        if (commentTipsShown) {
                            hideCommentGuide(newGuideForCommentView);
                        } else {
                            if (praiseGuideEnabled) {
                                // 显示评论的新手引导
                                newGuideForCommentView.setVisibility(View.VISIBLE);
                                playShakeAnimation(newGuideForCommentView);

                                commentTipsShowing = true;
                                NewGuideSp.getInstance().setCommentTipsShowing(true);
                            } else {
                                hideCommentGuide(newGuideForCommentView);
                            }
                        }
                    }
                }
            }
        } else {
            // 隐藏所有引导
            hidePraiseGuide(mNewGuideForPraiseImageView, newGuideForPraiseLayout);
            hideCommentGuide(newGuideForCommentView);
            // With no target, refreshTargetGuide returns early until a page selection sets a new
            // position.
            guidePosition = -1;
        }
    }

    private void loadCommentTipsState() {
        commentTipsShowing = NewGuideSp.getInstance().isCommentTipsShowing();
    }

    /**
     * Reloads both comment flags from prefs and does nothing once the tip was shown. If the tip is
     * active on another row, it is cleared and its gate is turned off. The old target, which
     * guidePosition still holds, is then refreshed, so its comment tip takes the hide branch. The
     * target then moves: active at row 3 and selecting row 5 hides it at 3 and targets 5.
     * Selecting the same row only refreshes it. The type argument is only logged.
     */
    public void onCommentPageSelected(int position) {
        loadCommentShownState();
        loadCommentTipsState();

        if (!commentTipsShown) {
            if (commentTipsShowing) {
                if (guidePosition != position) { // 切换到其他条目之后，相应的位置也要改变
                    setCommentTipsShowing(false);
                    praiseGuideEnabled = false;
                    refreshTargetGuide(10);
                } else {
                    refreshTargetGuide(2);
                    return;
                }
            }

            guidePosition = position;
        }
    }

    /**
     * Praise counterpart of onCommentPageSelected; moving away clears the praise tip and turns off
     * commentGuideEnabled.
     */
    public void onPageSelected(int position) {
        loadPraiseShownState();
        loadPraiseTipsState();

        if (!praiseTipsShown) {
            if (praiseTipsShowing) {
                if (guidePosition != position) { // 切换到其他条目之后，相应的位置也要改变
                    setPraiseTipsShowing(false);
                    commentGuideEnabled = false;
                    refreshTargetGuide(1);
                } else {
                    refreshTargetGuide(11);
                    return;
                }
            }

            guidePosition = position;
        }
    }

    public void onBindGuide(BaseViewHolder holder, YingSiMainEntity item) {
        TextView newGuideForCommentView = holder.getView(R.id.new_guide_for_comment_view);
        final RelativeLayout newGuideForPraiseLayout = holder.getView(R.id.new_guide_for_praise_layout);
        final ImageView imageView = holder.getView(R.id.guide_praise_view);

        // Both tips are hidden first because recycled rows may still show another row's tips;
        // updateGuide then turns them back on where needed.
        newGuideForPraiseLayout.setVisibility(View.GONE);
        newGuideForCommentView.setVisibility(View.GONE);

        updateGuide(holder, item);

        // Shown flags are reloaded after the update so the next decision uses the stored values.
        loadPraiseShownState();
        loadCommentShownState();
    }

    private void loadPraiseTipsState() {
        praiseTipsShowing = NewGuideSp.getInstance().isPraiseTipsShowing();
    }

    /**
     * Writes memory and prefs together so the load methods read back the same value.
     */
    public void setPraiseTipsShowing(boolean isShowing) {
        this.praiseTipsShowing = isShowing;
        NewGuideSp.getInstance().setPraiseTipsShowing(isShowing);
    }

    public void setCommentTipsShowing(boolean isShowing) {
        this.commentTipsShowing = isShowing;
        NewGuideSp.getInstance().setCommentTipsShowing(isShowing);
    }

    /**
     * Reruns updateGuide for the target row and can start tips. Returns
     * early if there is no target, no data, the target is out of range, or the row is not laid
     * out.
     */
    public void refreshTargetGuide(int type) {
        AppLog.logNoOp("refreshTargetGuide() - type = " + type);

        if (guidePosition < 0) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // No laid-out children means no holder can be found.
        if (layoutManager.getChildCount() == 0) {
            return;
        }

        if (ListUtils.isEmpty(data)) {
            return;
        }

        if (guidePosition >= data.size()) return;

        // Returns null when the target row is off-screen; its tips then update only when it is
        // bound again through onBindGuide.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(guidePosition);
        if (viewHolder == null || !(viewHolder instanceof BaseViewHolder)) {
            return;
        }

        BaseViewHolder holder = (BaseViewHolder) viewHolder;

        if (ListUtils.isEmpty(data)) {
            return;
        }

        YingSiMainEntity item = data.get(guidePosition);

        updateGuide(holder, item);
    }

    /**
     * Also reloads praiseTipsShown, the flag checked alongside this gate when starting the praise
     * tip.
     */
    public void setCommentGuideEnabled(boolean enabled) {
        this.commentGuideEnabled = enabled;
        loadPraiseShownState();
    }

    /**
     * Also reloads commentTipsShown, the flag checked alongside this gate when starting the
     * comment tip.
     */
    public void setPraiseGuideEnabled(boolean enabled) {
        this.praiseGuideEnabled = enabled;
        loadCommentShownState();
    }
}
