/*
 * Event reporting a video crop: a success flag plus final output video and cover image paths.
 */
package com.bramelix.yingsi.core.events.publish;

public class CropVideoResultEvent {

    public final boolean isSuccess;
    public final String videoPath;
    public final String videoImagePath;
    /**
     * srcVideoPath is the only mutable field. It remains null until a caller assigns it.
     */
    public String srcVideoPath;

    public CropVideoResultEvent(boolean isSuccess, String videoPath, String videoImagePath) {
        this.isSuccess = isSuccess;
        this.videoPath = videoPath;
        this.videoImagePath = videoImagePath;
    }
}
