package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import unnamed.MoneyFormat;

/**
 * Input of an amount in yuan, e.g. "12.34".
 */
public class MoneyEditText extends AppCompatEditText {

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The entered amount in fen; digits past the second decimal are dropped.
     */
    public int getMoneyPenny() {
        return (int) Math.min(MoneyFormat.parseMoneyToCents(getText().toString()), Integer.MAX_VALUE);
    }
}
