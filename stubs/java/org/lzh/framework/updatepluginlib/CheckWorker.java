/*
 * Stand-in for the update-check library (not available): checks with the app's CheckWorker and
 * UpdateParser and reports to a CheckCallback; a newer version is only announced (a toast), since
 * downloading and installing an APK is not possible here.
 */
package org.lzh.framework.updatepluginlib;

/** Fetches the raw check reply; runs on a background thread. */
public abstract class CheckWorker {

    protected abstract String check(CheckEntity entity) throws Exception;
}
