/*
 * Text view used as a resend-code button. Starting a countdown disables it and shows each emitted
 * value as seconds, such as "42s". On completion it shows the resend string and enables itself
 * again. The single subscription is held in mSubscribe, replaced on each start and dropped when
 * the view leaves the window, so no ticks reach a detached view.
 */
package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bramelix.yingsi.R;

import unnamed.CountdownObservable;
import rx.functions.Action0;
import unnamed.SimpleSubscriber;
import rx.Subscription;

public class MobileCodeTextView extends AppCompatTextView {
  public static final int DEFAULT_COUNT_DOWND_SECTION = 60;
  private Subscription mSubscribe;

  public MobileCodeTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

  }

  private void unsubscribe(){
    if (mSubscribe != null) {
      mSubscribe.unsubscribe();
      mSubscribe = null;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    unsubscribe();
  }

  public void startCountDown() {
    startCountDown(DEFAULT_COUNT_DOWND_SECTION);
  }

  /**
   * 开始倒计时
   * @param section 倒计时值
   */
  public void startCountDown(int section) {
    setEnabled(false);
    // Cancels any running countdown first, so a repeated start begins again from section instead
    // of running two timers that both write the text.
    unsubscribe();

    mSubscribe = CountdownObservable.countdown(section)
        .doOnSubscribe(new Action0() {
          @Override
          public void call() {
            setEnabled(false);
          }
        })
        .subscribe(new SimpleSubscriber() {
          public void onTick(Integer integer) {
            setText(String.format("%ds", integer));
          }

          @Override
          public void onCompleted() {
            setText(R.string.mobile_code_resend);
            setEnabled(true);
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Object o) {
            // Each emitted value is cast to Integer; a value of any other type throws here.
            onTick((Integer) o);
          }
        });
  }
}
