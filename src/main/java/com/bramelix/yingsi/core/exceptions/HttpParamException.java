/*
 * Unchecked exception with an optional HttpResult. getMessage returns the result's errmsg, or else
 * the inherited message, which is null after the no-argument constructor.
 */
package com.bramelix.yingsi.core.exceptions;

import com.bramelix.yingsi.core.bo.HttpResult;

public class HttpParamException extends RuntimeException {

    private HttpResult result;

    public HttpParamException() {
    }

    public HttpParamException(HttpResult result) {
        this.result = result;
    }

    @Override
    public String getMessage() {
        return result != null ? result.getErrmsg() : super.getMessage();
    }
}
