/*
 * A generic response envelope whose data field takes the endpoint's payload type T; UpdateResult,
 * for example, fixes T to UpdateEntity. The other fields come with every reply.
 */
package com.bramelix.yingsi.core.bo;

/**
 * The envelope of every response: {errcode, errmsg, data, token, event, task, extData}.
 */
public class HttpResult<T> {

    /**
     * There are no setters, so these fields are filled only when the JSON is parsed into the
     * object.
     */
    private int errcode;
    private String errmsg;
    private T data;
    private String token;
    private HttpEvent event;
    private HttpTaskBo task;
    private HttpExtData extData;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public HttpEvent getEvent() {
        return event;
    }

    public HttpTaskBo getTask() {
        return task;
    }

    public HttpExtData getExtData() {
        return extData;
    }
}
