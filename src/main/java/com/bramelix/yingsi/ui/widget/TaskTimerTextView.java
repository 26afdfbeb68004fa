/*
 * A button-like text view for a task that either pulses as an invite button or counts down to the
 * task's time and then shows a claim state. setType picks the background and starts or stops the
 * pulse. startTimer stores the TaskBo and, for button type 2, shows the end state at once or
 * starts a half-second ticker that redraws the remaining time. The ticker and the animation are
 * kept in fields so each restart cancels the previous one. Detaching cancels both, and reattaching
 * replays setType to bring the pulse back.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.task.TaskBo;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import unnamed.Logger;
import rx.Observable;
import unnamed.SimpleSubscriber;
import rx.Subscription;
import unnamed.ThreadSchedulers;

public class TaskTimerTextView extends AppCompatTextView {
    private Subscription mSubscription;
    /**
     * Pads minutes and seconds to two digits, so 5 formats as 05.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");

    private TaskBo mTaskBo;

    private int mType;

    private ScaleAnimation mScaleAnimation;

    public TaskTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * clearAnimation also detaches the animation from the view, so the text is not left at a
     * partly scaled size.
     */
    private void cancelTypeAnimation() {
        if (mScaleAnimation != null) {
            mScaleAnimation.cancel();
            mScaleAnimation = null;
            clearAnimation();
        }
    }

    private void doStartTimer() {
        Logger.log("doStartTimer");
        // Cancelling first keeps at most one ticker per view, even when startTimer is called
        // again.
        cancelTimer();
        // The first tick fires at once so the text is right immediately, then every 500 ms; the
        // ticker runs until cancelTimer and shows the claim state once the deadline passes.
        mSubscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .compose(ThreadSchedulers.<Long>computeToMain())
                .subscribe(new SimpleSubscriber<Long>() {
                    @Override
                    public void onNext(Long currentTime) {
                        super.onNext(currentTime);
                        Logger.log("timer...");
                        showTimerText();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        Logger.log("timer...onError: " + error.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        Logger.log("timer...onCompleted");
                        // 倒计时结束，显示领取
                        setEnabled(true);
                        setText("领取");
                    }
                });
    }

    private void showTimerText() {
        // The task time is in seconds and is scaled to milliseconds to compare with the clock.
        long totalTime = mTaskBo.getData().getTime() * 1000L;
        long currentTime = System.currentTimeMillis();
        if (currentTime >= totalTime) {
            if (mTaskBo.isDoGet) {
                setEnabled(false);
                setText("已领取");
            } else {
                setEnabled(true);
                setText("领取");
            }
        } else {
            setEnabled(false);
            // For example, 3725 s left gives leftMinutes 62, leftHours 1, minutes 2, seconds 5 and
            // the text 1:02:05, while 125 s left gives 02:05 with no hour part.
            long leftSeconds = (totalTime - currentTime) / 1000;

            long leftMinutes = leftSeconds / 60;
            long leftHours = leftMinutes / 60;

            long minutes = leftMinutes % 60;
            long seconds = leftSeconds % 60;

            String result = mDecimalFormat.format(minutes) + ":" + mDecimalFormat.format(seconds);
            if (leftHours > 0) {
                result = leftHours + ":" + result;
            }
            setText(result);
        }
    }

    public void cancelTimer() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log("onAttachedToWindow type: " + mType);
        // Replays the stored type so the pulse cancelled on detach restarts when the view is
        // attached again; the countdown is not restarted here.
        setType(mType);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();

        Logger.log("onDetachedFromWindow type: " + mType);
        cancelTypeAnimation();
    }

    public void setType(int type) {
        mType = type;

        Logger.log("setType: " + type);

        cancelTypeAnimation();

        if (type == 1) {
            setBackgroundResource(R.drawable.task_task_invite_btn);

            // Grows from 100% to 110% around the view's centre over 800 ms, then shrinks back,
            // forever.
            mScaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            mScaleAnimation.setDuration(800);
            mScaleAnimation.setRepeatCount(Animation.INFINITE);
            mScaleAnimation.setRepeatMode(Animation.REVERSE);

            startAnimation(mScaleAnimation);

        } else {
            // Resets any leftover scale for types that do not pulse.
            setScaleX(1f);
            setScaleY(1f);
            setBackgroundResource(R.drawable.task_task_black_btn);
        }
    }

    public void startTimer(TaskBo taskBo) {
        mTaskBo = taskBo;
        // Only button type 2 counts down; every other type just stops any running ticker and
        // leaves the text unchanged.
        if (taskBo.getBtn().getType() == 2) {
            long totalTime = mTaskBo.getData().getTime() * 1000L;
            long currentTime = System.currentTimeMillis();
            // Same end-state rules as showTimerText, applied directly without starting a ticker
            // when the deadline has already passed.
            if (currentTime >= totalTime) {
                if (mTaskBo.isDoGet) {
                    setEnabled(false);
                    setText("已领取");
                } else {
                    setEnabled(true);
                    setText("领取");
                }
            } else {
                doStartTimer();
            }
        } else {
            cancelTimer();
        }
    }
}
