/*
 * Stand-in for the media-loader library's BaseFolder (com.jiajunhui.xapp.medialoader, not
 * available): a media folder with its id and display name.
 */
package com.jiajunhui.xapp.medialoader.bean;

public class BaseFolder {

    private String id;
    private String name;

    public BaseFolder() {
    }

    public BaseFolder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
