/*
 * Unchecked exception holding an optional HttpResult. The getMessage override below prefers the
 * result's errmsg and uses the inherited message only when result is null.
 */
package com.bramelix.yingsi.core.exceptions;

import com.bramelix.yingsi.core.bo.HttpResult;

/**
 * HTTP中请求Token校验失败时抛出的异常
 */
public class HttpTokenException extends RuntimeException {

    private HttpResult result;

    public HttpTokenException() {
    }

    public HttpTokenException(HttpResult result) {
        this.result = result;
    }

    @Override
    public String getMessage() {
        return result != null ? result.getErrmsg() : super.getMessage();
    }
}
