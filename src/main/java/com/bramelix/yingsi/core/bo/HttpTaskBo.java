package com.bramelix.yingsi.core.bo;

/**
 * A task message to show the user.
 */
public class HttpTaskBo {

    private String text;

    public String getText() {
        return text;
    }
}
