/*
 * Abstract base activity that answers false to canShowOneRmbDialog for every subclass.
 */
package com.bramelix.yingsi.ui.activitys.task;

import com.bramelix.yingsi.common.base.BaseLayoutActivity;

/**
 * Base发帖Activity
 */
public abstract class BasePostActivity extends BaseLayoutActivity {

    @Override
    protected boolean canShowOneRmbDialog() {
        return false;
    }
}
