package com.bramelix.yingsi.core.bo.home;

public class FollowStatusNumEntity {
    /**
     * NUM - 0: the follow feed has content; otherwise it is empty <br/>
     */
    public int statusFollowIsEmpty;
}
