package com.bramelix.yingsi.core.bo;

/**
 * Reply of comm/version/check, read straight by Gson.
 */
public class UpdateResult extends HttpResult<UpdateEntity> {
}
