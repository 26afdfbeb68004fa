/*
 * Stand-in for the LanSong video SDK's video joiner (com.lansosdk.box, not available): joining
 * video needs the SDK's native code, so nothing is written and the output file does not appear.
 */
package com.lansosdk.box;

import java.util.List;

public class VideoConcat {

    public void concatVideo(List<String> videoPaths, String outputPath) {
    }
}
