/*
 * A read-only holder of a list of user profiles; the list is null if never set.
 */
package com.bramelix.yingsi.core.bo;

import java.util.List;

public class UserInfoListEntity {

    private List<UserInfoEntity> list;

    public List<UserInfoEntity> getList() {
        return list;
    }
}
