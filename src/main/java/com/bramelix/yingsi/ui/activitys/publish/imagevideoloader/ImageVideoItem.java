/*
 * Holds one media entry from the device: a numeric type, display name, file path and selected
 * flag, plus duration, date-taken and size values filled in by setters after construction. It is
 * Serializable, and its identity rests only on the type and the path.
 */
package com.bramelix.yingsi.ui.activitys.publish.imagevideoloader;

import java.io.Serializable;
import java.util.Arrays;

public class ImageVideoItem implements Serializable {
    private int type;
    // 名称
    private String name;
    private boolean selected;
    private String path;
    private long duration;
    private long dateTaken;
    private long size;

    public ImageVideoItem(int type, String name, String path) {
        this.type = type;
        this.name = name;
        this.path = path;

    }

    public String getPath() {
        return path;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The loader stores "is a video" in the selected flag.
     */
    public boolean isVideo() {
        return selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ImageVideoItem that = (ImageVideoItem) obj;
        // Two items are equal when type and path match, whatever their name, selection or timings;
        // hashCode hashes the same two fields so the two methods agree.
        return (this.type == that.type) && this.path.equals(that.path);
    }

    public static int hashValues(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public int hashCode() {
        return hashValues(this.type, this.path);
    }
}
