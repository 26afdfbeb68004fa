/*
 * Base for the homepage list fragments that forwards list state to an optional ListStateView:
 * refresh spinner, item count, tab dots and tab index. Every notify method is a no-op while no
 * listener is set. onPullStateChanged and refreshData do nothing here; subclasses override them.
 */
package com.bramelix.yingsi.ui.activitys.account.fragments;

import com.bramelix.yingsi.common.base.BaseLayoutFragment;

import unnamed.ListStateView;

public abstract class PersonalHomepageBaseFragment extends BaseLayoutFragment {
    public ListStateView listener;

    /**
     * Returns this so the listener can be attached in the same expression that creates the
     * fragment.
     */
    public PersonalHomepageBaseFragment setListener(ListStateView listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 列表刷新
     */
    public void notifyLoading(boolean loading) {
        if (listener != null) {
            listener.setRefreshing(loading);
        }
    }

    public void onPullStateChanged(boolean pulling) {

    }

    /**
     * 数量变化
     */
    public void notifyCountChanged(int count) {
        if (listener != null) {
            listener.setPageState(count);
        }
    }


    public void notifyLeftTabDot(boolean show) {
        if (listener != null) {
            listener.showLeftTabDot(show);
        }
    }

    public void notifyRightTabDot(boolean show) {
        if (listener != null) {
            listener.showRightTabDot(show);
        }
    }


    public void notifyPositionChanged(int position) {
        if (listener != null) {
            listener.setTabIndex(position);
        }
    }

    public void refreshData() {

    }
}
