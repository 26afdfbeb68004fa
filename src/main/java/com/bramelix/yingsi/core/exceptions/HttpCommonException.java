/*
 * Unchecked exception that may carry an HttpResult. getMessage returns that result's errmsg, or
 * the inherited message when no result was given.
 */
package com.bramelix.yingsi.core.exceptions;

import com.bramelix.yingsi.core.bo.HttpResult;

public class HttpCommonException extends RuntimeException {

    private HttpResult result;

    public HttpCommonException() {
    }

    public HttpCommonException(HttpResult result) {
        this.result = result;
    }

    @Override
    public String getMessage() {
        return result != null ? result.getErrmsg() : super.getMessage();
    }
}
