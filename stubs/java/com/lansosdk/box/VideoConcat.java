/*
 * Stand-in for the LanSong video SDK's video joiner (com.lansosdk.box, not available): there is
 * no encoder here, so the output file is the segment files' bytes one after another.
 */
package com.lansosdk.box;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class VideoConcat {

    public void concatVideo(List<String> videoPaths, String outputPath) {
        try (OutputStream out = new FileOutputStream(outputPath)) {
            for (String path : videoPaths) {
                Files.copy(Paths.get(path), out);
            }
        } catch (IOException e) {
            new java.io.File(outputPath).delete();
        }
    }
}
