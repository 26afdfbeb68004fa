/*
 * Stand-in for the update-check library (not available): checks with the app's CheckWorker and
 * UpdateParser and reports to a CheckCallback; a newer version is only announced (a toast), since
 * downloading and installing an APK is not possible here.
 */
package org.lzh.framework.updatepluginlib;

/** Outcome of a check, called on the main thread. */
public interface CheckCallback {

    void onCheckStart();

    void hasUpdate(Update update);

    void onCheckError(Throwable t);

    void noUpdate();

    void onCheckIgnore(Update update);

    void onUserCancel();
}
