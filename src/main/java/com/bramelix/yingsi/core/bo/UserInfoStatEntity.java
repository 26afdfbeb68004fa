package com.bramelix.yingsi.core.bo;

import java.io.Serializable;

/**
 * The user's counters (user/stat).
 */
public class UserInfoStatEntity implements Serializable {
}
