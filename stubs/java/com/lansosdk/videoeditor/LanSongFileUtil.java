/*
 * Stand-in for the LanSong video SDK's file helper (com.lansosdk.videoeditor, not available): new
 * .mp4 paths in the SDK's work folder ("lansongBox" in the temp folder, the app's cache folder on
 * a device), and file checks.
 */
package com.lansosdk.videoeditor;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class LanSongFileUtil {

    private static final AtomicInteger counter = new AtomicInteger();

    /** A path no file has yet; the folder is made if needed. */
    public static String newMp4PathInBox() {
        File box = new File(System.getProperty("java.io.tmpdir"), "lansongBox");
        box.mkdirs();
        String name = System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".mp4";
        return new File(box, name).getAbsolutePath();
    }

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
