package com.bramelix.yingsi.ui.activitys.home.fragments;

import com.bramelix.yingsi.common.base.BaseLayoutFragment;

/**
 * Base of the pages inside HomeMainFragment (hot list, follow page and its children). The host
 * forwards its tab actions through setPageSelected and setPageHidden; pages override what they
 * handle.
 */
public abstract class HomeYingSiBaseFragment extends BaseLayoutFragment {

    /**
     * The hosting HomeMainFragment, used for the red point on its tabs. May be null.
     */
    protected HomeMainFragment mainFragment;

    /**
     * Returns this, so it can be chained after newInstance.
     */
    public HomeYingSiBaseFragment setMainFragment(HomeMainFragment mainFragment) {
        this.mainFragment = mainFragment;
        return this;
    }

    /**
     * 首页要求回到顶部时调用, isPageSelected 表示本页是否为当前显示的页
     */
    public void setPageSelected(boolean isPageSelected) {
    }

    /**
     * 点击顶部标签时调用, hidden 为 true 表示点击的是当前已选中的标签
     */
    public void setPageHidden(boolean hidden) {
    }
}
