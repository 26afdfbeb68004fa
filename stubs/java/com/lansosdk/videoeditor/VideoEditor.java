/*
 * Stand-in for the LanSong video SDK's editor (com.lansosdk.videoeditor, not available): there is
 * no decoder or encoder here, so a cut or a crop writes a copy of the video to a new file in the
 * SDK's work folder and returns its path (null when the copy fails).
 */
package com.lansosdk.videoeditor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class VideoEditor {

    public String executeCutVideo(String videoPath, float startSeconds, float durationSeconds) {
        return copy(videoPath);
    }

    public String executeCropVideoFrame(String videoPath, int cropWidth, int cropHeight, int x, int y) {
        return copy(videoPath);
    }

    private static String copy(String videoPath) {
        String output = LanSongFileUtil.newMp4PathInBox();
        try {
            Files.copy(Paths.get(videoPath), Paths.get(output));
            return output;
        } catch (IOException e) {
            return null;
        }
    }
}
