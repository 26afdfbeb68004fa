/*
 * Checked exception wrapping a cause, with settable code and message. getMessage returns only the
 * set message, which is null until setMessage is called.
 */
package com.bramelix.yingsi.core.http;

public class HttpRequestException extends Throwable {

    private Throwable cause;
    private int code;
    private String message;

    public HttpRequestException(Throwable cause) {
        super(cause);
        this.cause = cause;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
