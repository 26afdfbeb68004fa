/*
 * Stand-in for the update-check library (not available): checks with the app's CheckWorker and
 * UpdateParser and reports to a CheckCallback; a newer version is only announced (a toast), since
 * downloading and installing an APK is not possible here.
 */
package org.lzh.framework.updatepluginlib;

/** The global settings that every UpdateBuilder starts from. */
public class UpdateConfig {

    private static final UpdateConfig CONFIG = new UpdateConfig();

    CheckWorker checkWorker;
    UpdateParser updateParser;

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    /** The check itself is the CheckWorker's; the url is not used here. */
    public UpdateConfig setUrl(String url) {
        return this;
    }

    public UpdateConfig setCheckWorker(CheckWorker checkWorker) {
        this.checkWorker = checkWorker;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }
}
