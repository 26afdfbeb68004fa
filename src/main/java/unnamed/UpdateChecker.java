/*
 * Configures an update-check library to POST a fixed JSON body to the update URL held in InstallSp
 * and to turn the JSON reply into an Update. checkUpdate only sets the global UpdateConfig and
 * starts no check. checkUpdateManually builds its own task, shows a loading dialog, runs the
 * check, and dismisses the dialog in every callback except onCheckStart. cancelUpdate only
 * dismisses that dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bramelix.yingsi.core.bo.UpdateEntity;
import com.bramelix.yingsi.core.bo.UpdateResult;
import com.bramelix.yingsi.core.sp.InstallSp;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.lzh.framework.updatepluginlib.CheckCallback;
import org.lzh.framework.updatepluginlib.CheckEntity;
import org.lzh.framework.updatepluginlib.CheckWorker;
import org.lzh.framework.updatepluginlib.Update;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.UpdateParser;
import org.lzh.framework.updatepluginlib.UpdateStrategy;

public class UpdateChecker {

    public static void checkUpdate() {

        // The URL is read from InstallSp once here for the config and again inside the worker on
        // each check, so the request uses the value current at check time.
        UpdateConfig.getConfig()
                .setUrl(InstallSp.getInstance().getUpdateUrl())
                .setCheckWorker(new CheckWorker() {
                    @Override
                    protected String check(CheckEntity updateAppHttpUtil) throws IOException {
                        Logger.log("check");

                        // execute blocks the calling thread until the reply arrives. An
                        // IOException from the call propagates to the library as a failed check.
                        return HttpRequestHelper.getClient().newCall(
                                new Request.Builder()
                                        .url(InstallSp.getInstance().getUpdateUrl())
                                        .post(buildCheckBody())
                                        .build())
                                .execute()
                                .body()
                                .string();
                    }
                })
                .setUpdateParser(new UpdateParser() {
                    @Override
                    public Update parse(String result) {
                        Logger.log("parser: " + result);
                        UpdateEntity updateEntity = new Gson().fromJson(result, UpdateResult.class).getData();
                        Update updateApp = new Update();
                        // Level 0 sets versionCode to 4, the same value sent as versionNum in
                        // buildCheckBody. Any other level takes versionNum from the reply, and
                        // only level 2 marks the update as forced.
                        if (updateEntity.getLevel() == 0) {
                            // 无需更新
                            updateApp.setVersionCode(4);
                        }else {
                            updateApp.setVersionCode(updateEntity.getVersionNum());
                        }
                        updateApp.setUpdateUrl(updateEntity.getUrl());
                        updateApp.setUpdateContent(updateEntity.getDesc());
                        updateApp.setVersionName(updateEntity.getVersionString());
                        updateApp.setUpdateTime((long) updateEntity.getTime());
                        updateApp.setForced(updateEntity.getLevel() == 2);
                        updateApp.setIgnore(false);
                        return updateApp;
                    }
                });

    }

    public static void checkUpdateManually(final Activity activity) {
        ProgressDialogHelper.showLoadingMessage(activity, "检查中...");
        // Bound to the main looper, so the dialog dismissal and toast in the catch block run on
        // the main thread whatever thread the check runs on.
        final Handler handler = new Handler(Looper.getMainLooper());

        final UpdateBuilder task = UpdateBuilder.create();
        // Keeps the parser the task holds before a new UpdateParser replaces it, so the replacement
        // can reuse its parsing.
        final UpdateParser parser = task.getUpdateParser();

        task.setCheckWorker(new CheckWorker() {
            @Override
            protected String check(CheckEntity updateAppHttpUtil) throws IOException {
                // Catching Exception covers both IOException and runtime exceptions from the call,
                // and the user sees the network-error toast for either.
                try {
                    return HttpRequestHelper.getClient().newCall(
                            new Request.Builder()
                                    .url(InstallSp.getInstance().getUpdateUrl())
                                    .post(buildCheckBody())
                                    .build())
                            .execute()
                            .body()
                            .string();
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogHelper.dismissLoading();
                            ToastUtil.show(activity, "网络错误");
                        }
                    });
                    // Rethrown so the task still sees the failure. onCheckError may then dismiss
                    // the dialog a second time.
                    throw e;
                }
            }
        }).setUpdateStrategy(new UpdateStrategy() {
            // All three hooks return true, so this manual check always shows the update dialog,
            // shows the download dialog and installs automatically.
            @Override
            public boolean isAutoInstall() {
                return true;
            }

            @Override
            public boolean isShowUpdateDialog(Update updateApp) {
                return true;
            }

            @Override
            public boolean isShowDownloadDialog() {
                return true;
            }
        }).setUpdateParser(new UpdateParser() {
            @Override
            public Update parse(String result) {
                // Whatever versionCode the earlier parser set is replaced by the reply's
                // versionNum. For example, a reply with level 0 and versionNum 7 ends with
                // versionCode 7.
                Update updateApp = parser.parse(result);
                UpdateEntity updateEntity = new Gson().fromJson(result, UpdateResult.class).getData();
                updateApp.setVersionCode(updateEntity.getVersionNum());

                return updateApp;
            }
        }).setCheckCallback(new CheckCallback() {
            @Override
            public void onCheckStart() {

            }

            @Override
            public void hasUpdate(Update update) {
                ProgressDialogHelper.dismissLoading();
            }

            @Override
            public void onCheckError(Throwable t) {
                ProgressDialogHelper.dismissLoading();
            }

            @Override
            public void noUpdate() {
                ProgressDialogHelper.dismissLoading();
                // noUpdate is the only callback that adds a toast after dismissing the dialog.
                ToastUtil.showLong(activity, "已经是最新版本");

            }

            @Override
            public void onCheckIgnore(Update update) {
                ProgressDialogHelper.dismissLoading();
            }

            @Override
            public void onUserCancel() {
                ProgressDialogHelper.dismissLoading();
            }
        });
        // The check starts only after every hook is set, so the worker, strategy, parser and
        // callback all apply to this run.
        task.check();
    }

    private static RequestBody buildCheckBody() {
        // Every check sends the same body, versionNum 4 as text/json, regardless of the installed
        // version.
        return RequestBody.create(MediaType.parse("text/json"), "{\"versionNum\":4}");
    }

    /**
     * Only dismisses the loading dialog; a check that is already running is not stopped.
     */
    public static void cancelUpdate() {
        ProgressDialogHelper.dismissLoading();
    }
}
