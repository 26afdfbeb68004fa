/*
 * A material calendar view whose date-click handling is replaced by an empty method.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CustomCalendar extends MaterialCalendarView {

  public CustomCalendar(Context context) {
    super(context);
  }

  public CustomCalendar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Left empty, so a tap on a date does not run the superclass's click handling.
   */
  @Override
  protected void onDateClicked(@NonNull CalendarDay date, boolean nowSelected) {
  }
}
