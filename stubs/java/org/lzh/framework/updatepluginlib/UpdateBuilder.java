/*
 * Stand-in for the update-check library (not available): checks with the app's CheckWorker and
 * UpdateParser and reports to a CheckCallback; a newer version is only announced (a toast), since
 * downloading and installing an APK is not possible here.
 */
package org.lzh.framework.updatepluginlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One check: fetch on a background thread, parse, then report on the main thread. An update is
 * newer when its version code is above the installed one; it is shown as a toast.
 */
public class UpdateBuilder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CheckWorker checkWorker = UpdateConfig.getConfig().checkWorker;
    private UpdateParser updateParser = UpdateConfig.getConfig().updateParser;
    private UpdateStrategy updateStrategy;
    private CheckCallback checkCallback;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateParser getUpdateParser() {
        return updateParser;
    }

    public UpdateBuilder setCheckWorker(CheckWorker checkWorker) {
        this.checkWorker = checkWorker;
        return this;
    }

    public UpdateBuilder setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public UpdateBuilder setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    public UpdateBuilder setCheckCallback(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
        return this;
    }

    public void check() {
        if (checkCallback != null) {
            checkCallback.onCheckStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Update update = updateParser.parse(checkWorker.check(new CheckEntity()));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            report(update);
                        }
                    });
                } catch (final Throwable t) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (checkCallback != null) {
                                checkCallback.onCheckError(t);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void report(Update update) {
        if (checkCallback == null) {
            return;
        }
        Context context = application();
        if (update.isIgnore()) {
            checkCallback.onCheckIgnore(update);
        } else if (update.getVersionCode() <= installedVersionCode(context)) {
            checkCallback.noUpdate();
        } else {
            checkCallback.hasUpdate(update);
            if (updateStrategy != null && updateStrategy.isShowUpdateDialog(update)) {
                Toast.makeText(context, update.getVersionName() + "\n" + update.getUpdateContent(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
