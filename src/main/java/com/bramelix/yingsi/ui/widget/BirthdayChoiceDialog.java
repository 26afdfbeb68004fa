/*
 * Bottom dialog with three wheels for picking a birth date between 1900 and the current year. The
 * year, month and day lists are built once as strings carrying 年, 月 and 日 suffixes. Picking a year
 * or a month calls setDayByYearMonth, which swaps the day wheel to a list of 28, 29, 30 or 31
 * entries. The done button passes the wheels' current items, with suffixes removed, to the
 * listener, and the getters remove the same suffixes from the tracked values.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.addapp.pickers.widget.WheelView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.OnItemPickListener;
import unnamed.ResourceUtils;
import unnamed.WheelAdapter;

public class BirthdayChoiceDialog extends BaseBottomDialog {

    @BindView(R.id.year_wheel_view)
    WheelView yearWheelView;
    @BindView(R.id.month_wheel_view)
    WheelView monthWheelView;
    @BindView(R.id.day_wheel_view)
    WheelView dayWheelView;

    /**
     * Hold the picked values with their suffixes, such as "2000年", "02月" and "29日"; the month
     * value drives setDayByYearMonth.
     */
    private String mCurrentYear;
    private String mCurrentMonth;
    private String mCurrentDay;

    private List<String> mYearList = new ArrayList<>();
    private List<String> mMonthList = new ArrayList<>();
    /**
     * These fixed day lists are reused on every month change, so switching months only swaps
     * adapters.
     */
    private List<String> mDay28List = new ArrayList<>();
    private List<String> mDay29List = new ArrayList<>();
    private List<String> mDay30List = new ArrayList<>();
    private List<String> mDay31List = new ArrayList<>();

    /**
     * Field initializers run right after super(context) returns, so the wheel views are bound
     * before the constructor body uses them.
     */
    private Unbinder mUnbinder = ButterKnife.bind(this);

    private OnBirthdaySelectedListener mOnItemClickListener;

    public BirthdayChoiceDialog(@NonNull Context context) {
        super(context);

        createData();

        yearWheelView.setAdapter(new StringWheelAdapter(mYearList));
        // Index 100 in a list that starts at 1900 is 2000年, the year shown first.
        yearWheelView.setCurrentItem(100);
        yearWheelView.setTextSize(18);
        yearWheelView.setDividerColor(ResourceUtils.getColor(R.color.white));
        yearWheelView.setOnItemPickListener(new OnItemPickListener() {
            @Override
            public void onItemPick(int position, Object o) {
                mCurrentYear = (String) o;
                setDayByYearMonth();
            }
        });

        monthWheelView.setAdapter(new StringWheelAdapter(mMonthList));
        // Index 0 is 01月, so the day wheel starts with the 31-day list.
        monthWheelView.setCurrentItem(0);
        monthWheelView.setTextSize(18);
        monthWheelView.setDividerColor(ResourceUtils.getColor(R.color.white));
        monthWheelView.setOnItemPickListener(new OnItemPickListener() {
            @Override
            public void onItemPick(int position, Object o) {
                mCurrentMonth = (String) o;
                setDayByYearMonth();
            }
        });

        dayWheelView.setTextSize(18);
        dayWheelView.setDividerColor(ResourceUtils.getColor(R.color.white));
        dayWheelView.setOnItemPickListener(new OnItemPickListener() {
            @Override
            public void onItemPick(int position, Object o) {
                mCurrentDay = (String) o;
            }
        });

        // The tracked year and month must be set before setDayByYearMonth, because a switch on a
        // null String throws NullPointerException.
        mCurrentYear = yearWheelView.getCurrentItem();
        mCurrentMonth = monthWheelView.getCurrentItem();
        setDayByYearMonth();
        mCurrentDay = dayWheelView.getCurrentItem();
        dayWheelView.setCurrentItem(0);
    }

    /**
     * Suffixes are removed before the callback, so the listener gets values such as "2000", "02"
     * and "29"; without a listener nothing happens.
     */
    private void clickView(View view, String year, String month, String day) {
        if (mOnItemClickListener != null) {
            String yearStr = year.replace("年", "");
            String monthStr = month.replace("月", "");
            String dayStr = day.replace("日", "");
            mOnItemClickListener.onBirthdaySelected(view, yearStr, monthStr, dayStr);
        }
    }

    private void createData() {
        //获取当前年份
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        int currentYear = calendar.get(Calendar.YEAR);

        //年
        for (int i = 1900; i <= currentYear; i++) {
            // Years are not padded, and each list index equals the year minus 1900.
            mYearList.add(i + "年");
        }

        //月
        for (int i = 1; i < 13; i++) {
            mMonthList.add(getStrByIndex(i, "月"));
        }

        //日
        for (int i = 1; i < 29; i++) {
            mDay28List.add(getStrByIndex(i, "日"));
        }

        for (int i = 1; i < 30; i++) {
            mDay29List.add(getStrByIndex(i, "日"));
        }

        for (int i = 1; i < 31; i++) {
            mDay30List.add(getStrByIndex(i, "日"));
        }

        for (int i = 1; i < 32; i++) {
            mDay31List.add(getStrByIndex(i, "日"));
        }
    }

    /**
     * Keeps only the ASCII digits, so "2000年" becomes "2000"; null or empty input is returned
     * unchanged.
     */
    private String filterNotNumber(String str) {
        String out = str;
        if (!TextUtils.isEmpty(str)) {
            char[] chars = str.toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            for (char temp : chars) {
                if (temp >= '0' && temp <= '9') {
                    stringBuilder.append(temp);
                }
            }
            out = stringBuilder.toString();
        }
        return out;
    }

    /**
     * Pads single digits with a leading zero: (5, "月") gives "05月" and (12, "月") gives "12月". The
     * month strings must match the case labels in setDayByYearMonth exactly.
     */
    private String getStrByIndex(int index, String suffix) {
        String out;
        if (index < 10) {
            out = "0" + index + suffix;
        } else {
            out = index + suffix;
        }
        return out;
    }

    /**
     * Applies the Gregorian rule to the digits of the year string: 2000 is a leap year (divisible
     * by 400), 1900 is not (divisible by 100 but not by 400), and 2024 is. A null or empty string
     * counts as not a leap year.
     */
    private boolean isLeapYear(String yearStr) {
        boolean out;
        if (!TextUtils.isEmpty(yearStr)) {
            yearStr = filterNotNumber(yearStr);
            int year = Integer.parseInt(yearStr);
            out = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        } else {
            out = false;
        }
        return out;
    }

    private void log(String message) {
        Log.d("BirthdayChoiceDialog", message);
    }

    private void setDayByYearMonth() {
        // Month strings must carry the zero padding and the 月 suffix; any other value falls to
        // default and leaves the day wheel unchanged.
        switch (mCurrentMonth) {
            case "01月":
            case "03月":
            case "05月":
            case "07月":
            case "08月":
            case "10月":
            case "12月":
                if (dayWheelView != null) {
                    dayWheelView.setAdapter(new StringWheelAdapter(mDay31List));
                }
                break;
            case "04月":
            case "06月":
            case "09月":
            case "11月":
                if (dayWheelView != null) {
                    dayWheelView.setAdapter(new StringWheelAdapter(mDay30List));
                }
                break;
            case "02月":
                // Only February depends on the year, which is why picking a year also calls this
                // method.
                if (dayWheelView != null) {
                    boolean isLeapYear = isLeapYear(mCurrentYear);
                    if (isLeapYear) {
                        dayWheelView.setAdapter(new StringWheelAdapter(mDay29List));
                    } else {
                        dayWheelView.setAdapter(new StringWheelAdapter(mDay28List));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // The bindings are kept: PerfectUserInfoActivity shows the same dialog again.
        super.dismiss();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_birthday_choice_layout;
    }

    /**
     * Returns the tracked day without 日, or the stored value unchanged when it is null or empty;
     * the month and year getters work the same way.
     */
    public String getCurrentDay() {
        String currentDay = mCurrentDay;
        if (!TextUtils.isEmpty(currentDay)) {
            currentDay = currentDay.replace("日", "");
        }
        return currentDay;
    }

    public String getCurrentMonth() {
        String currentMonth = mCurrentMonth;
        if (!TextUtils.isEmpty(currentMonth)) {
            currentMonth = currentMonth.replace("月", "");
        }
        return currentMonth;
    }

    public String getCurrentYear() {
        String currentYear = mCurrentYear;
        if (!TextUtils.isEmpty(currentYear)) {
            currentYear = currentYear.replace("年", "");
        }
        return currentYear;
    }

    @OnClick({R.id.cancel_btn, R.id.done_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.done_btn:
                // Reads the wheels directly rather than the tracked fields, and calls the listener
                // before the dialog is dismissed.
                clickView(view, yearWheelView.getCurrentItem(), monthWheelView.getCurrentItem(), dayWheelView.getCurrentItem());
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnItemClickListener(OnBirthdaySelectedListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnBirthdaySelectedListener {
        void onBirthdaySelected(View view, String year, String month, String day);
    }

    /**
     * Exposes a string list to a WheelView and keeps a reference to the list it is given.
     */
    class StringWheelAdapter implements WheelAdapter {

        private List<String> items;

        public StringWheelAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            int count = 0;
            if (items != null) {
                count = items.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public String getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public int indexOf(Object o) {
            // Casts to String, so only string items can be looked up; an absent item gives -1 from
            // List.indexOf.
            return indexOfItem((String) o);
        }

        public int indexOfItem(String item) {
            return items.indexOf(item);
        }


    }
}
