package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bramelix.yingsi.core.bo.UpdateEntity;
import com.bramelix.yingsi.core.bo.UpdateResult;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UpdateChecker {

    public static void checkUpdate() {

        biz.a()
                .a("https://api.example/comm/version/check")
                .a(new bjh() {
                    @Override
                    protected String a(bjw updateAppHttpUtil) throws IOException {
                        Logger.log("check");

                        return HttpRequestHelper.getClient().newCall(
                                new Request.Builder()
                                        .url("https://api.example/comm/version/check")
                                        .post(buildCheckBody())
                                        .build())
                                .execute()
                                .body()
                                .string();
                    }
                })
                .a(new bka() {
                    @Override
                    public bjy a(String result) {
                        Logger.log("parser: " + result);
                        // If the reply has no data, getData() returns null and the getLevel() call
                        // below throws NullPointerException.
                        UpdateEntity updateEntity = new Gson().fromJson(result, UpdateResult.class).getData();
                        bjy updateApp = new bjy();
                        if (updateEntity.getLevel() == 0) {
                            // 无需更新
                            updateApp.a(4);
                        }else {
                            updateApp.a(updateEntity.getVersionNum());
                        }
                        updateApp.b(updateEntity.getUrl());
                        updateApp.a(updateEntity.getDesc());
                        updateApp.c(updateEntity.getVersionString());
                        updateApp.a((long) updateEntity.getTime());
                        // Only level 2 is passed as true here; levels 0 and 1 both give false.
                        updateApp.b(updateEntity.getLevel() == 2);
                        updateApp.a(false);
                        return updateApp;
                    }
                });

    }

    /**
     * Shows a loading dialog, and every outcome path below dismisses it.
     */
    public static void checkUpdateManually(final Activity activity) {
        ProgressDialogHelper.showLoadingMessage(activity, "检查中...");
        final Handler handler = new Handler(Looper.getMainLooper());

        final biy task = biy.a();
        // Keeps the parser the task holds before a new bka replaces it, so the replacement can
        // reuse its parsing.
        final bka parser = task.j();

        task.a(new bjh() {
            @Override
            protected String a(bjw updateAppHttpUtil) throws IOException {
                try {
                    return HttpRequestHelper.getClient().newCall(
                            new Request.Builder()
                                    .url("https://api.example/comm/version/check")
                                    .post(buildCheckBody())
                                    .build())
                            .execute()
                            .body()
                            .string();
                } catch (Exception e) {
                    // The dialog and toast are posted to the main looper because Android UI calls
                    // must run on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogHelper.dismissLoading();
                            ToastUtil.show(activity, "网络错误");
                        }
                    });
                    // Rethrown so the task still sees the failure. a(Throwable) may then dismiss
                    // the dialog a second time.
                    throw e;
                }
            }
        }).a(new bkd() {
            @Override
            public boolean a() {
                return true;
            }

            @Override
            public boolean a(bjy updateApp) {
                return true;
            }

            @Override
            public boolean b() {
                return true;
            }
        }).a(new bka() {
            @Override
            public bjy a(String result) {
                bjy updateApp = parser.a(result);
                UpdateEntity updateEntity = new Gson().fromJson(result, UpdateResult.class).getData();
                // The versionNum is overwritten even when level is 0, replacing whatever the
                // reused parser set.
                updateApp.a(updateEntity.getVersionNum());

                return updateApp;
            }
        }).a(new bjk() {
            @Override
            public void a() {

            }

            @Override
            public void a(bjy update) {
                ProgressDialogHelper.dismissLoading();
            }

            @Override
            public void a(Throwable t) {
                ProgressDialogHelper.dismissLoading();
            }

            @Override
            public void b() {
                ProgressDialogHelper.dismissLoading();
                ToastUtil.showLong(activity, "已经是最新版本");

            }

            @Override
            public void b(bjy update) {
                ProgressDialogHelper.dismissLoading();
            }

            @Override
            public void c() {
                ProgressDialogHelper.dismissLoading();
            }
        });
        task.b();
    }

    private static RequestBody buildCheckBody() {
        // The body is sent as text/json with a fixed versionNum of 4.
        return RequestBody.create(MediaType.parse("text/json"), "{\"versionNum\":4}");
    }

    public static void cancelUpdate() {
        biy.a().b();
    }
}
