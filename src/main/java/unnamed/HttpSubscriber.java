/*
 * Turns each HttpResult from a raw RxJava stream into callbacks. Errcode 0 goes to onResult and
 * triggers side effects; other codes and stream errors become an HttpRequestException passed to
 * onFailure. An optional UploadView is told when the subscription starts and when any result or
 * error arrives. Both paths may change login state in LoginSp, either by saving a new token or by
 * clearing login. onError and handleResult are final, so subclasses only supply onResult and
 * onFailure.
 */
package unnamed;

import android.text.TextUtils;

import com.bramelix.yingsi.core.bo.HttpEvent;
import com.bramelix.yingsi.core.bo.HttpExtData;
import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.bo.HttpTaskBo;
import com.bramelix.yingsi.core.events.ShowOneRmbEvent;
import com.bramelix.yingsi.core.exceptions.HttpCommonException;
import com.bramelix.yingsi.core.exceptions.HttpParamException;
import com.bramelix.yingsi.core.exceptions.HttpTokenException;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.LoginSp;

import java.io.IOException;

import rx.Subscriber;

/**
 * The raw Subscriber supertype makes onNext receive Object. Anything other than an HttpResult
 * throws ClassCastException at the cast.
 */
public abstract class HttpSubscriber<T> extends Subscriber {

    /**
     * This is null when the no-argument constructor is used. Every use is guarded, so upload
     * callbacks are then skipped.
     */
    private UploadView uploadView;

    public HttpSubscriber() {
        this(null);
    }

    public HttpSubscriber(UploadView view) {
        this.uploadView = view;
    }

    protected abstract void onResult(int code, String msg, T data);

    protected abstract void onFailure(HttpRequestException e);

    /**
     * Writes the token only when it is non-empty and differs from the stored one. A null or empty
     * token leaves the stored token unchanged.
     */
    protected void saveToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            LoginSp loginSp = LoginSp.getInstance();
            String currToken = loginSp.getToken();
            if (!TextUtils.equals(token, currToken)) {
                loginSp.setToken(token);
            }
        }
    }

    private void clearLogin() {
        LoginSp.getInstance().clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (uploadView != null) {
            uploadView.onUploadStart();
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        String msg;
        // Token errors clear login here but, unlike BaseSubscriber, do not redirect. Only the
        // IOException branch prints a stack trace.
        if (e instanceof HttpTokenException) {
            msg = e.getMessage();
            // 登录失效，清除登录信息
            clearLogin();
        } else if (e instanceof HttpParamException) {
            msg = e.getMessage();

        } else if (e instanceof HttpCommonException) {
            msg = e.getMessage();
        } else if (e instanceof IOException) {
            e.printStackTrace();
            msg = "网络异常，请查证";
        } else {
            msg = "内部错误";
        }

        // Stream errors reach the UploadView as a failure with code 0, because no server errcode
        // exists on this path.
        if (uploadView != null) {
            uploadView.onUploadResult(false, 0, msg);
        }

        HttpRequestException exception = new HttpRequestException(e);
        exception.setMessage(msg);
        onFailure(exception);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object t) {
        HttpResult<T> result = (HttpResult<T>) t;
        handleResult(result);
    }

    public final void handleResult(HttpResult<T> result) {

        // The UploadView gets true whenever a result is parsed, even for a non-zero errcode. The
        // token is saved before errcode is checked.
        if (uploadView != null) {
            uploadView.onUploadResult(true, result.getErrcode(), result.getErrmsg());
        }
        saveToken(result.getToken());

        int errcode = result.getErrcode();
        // onResult runs before the event, task and extra-data side effects. For example, errcode 0
        // with statChange 1 calls onResult first, then fetchUserInfoStat.
        if (errcode == 0) {
            // 成功
            onResult(result.getErrcode(), result.getErrmsg(), result.getData());
            // 处理event
            HttpEvent event = result.getEvent();
            if (event != null && event.getStatChange() == 1) {
                UserInfoApi.fetchUserInfoStat();
            }
            // 处理任务
            HttpTaskBo taskBo = result.getTask();
            if (taskBo != null) {
                String text = taskBo.getText();
                if (!TextUtils.isEmpty(text)) {
                    ToastUtil.showLong(text);
                }
            }
            HttpExtData httpExtData = result.getExtData();
            if (null != httpExtData) {
                if (0 != httpExtData.getIsShowOneRmb()) {
                    EventBusHelper.post(new ShowOneRmbEvent());
                }
            }
        } else if (errcode == -1) {
            HttpRequestException exception = new HttpRequestException(new HttpParamException());
            exception.setCode(result.getErrcode());
            exception.setMessage(result.getErrmsg());
            onFailure(exception);
        } else if (errcode == 100011 || errcode == 200001) {
            HttpRequestException exception = new HttpRequestException(new HttpTokenException());
            exception.setCode(result.getErrcode());
            exception.setMessage(result.getErrmsg());
            onFailure(exception);
            // 清除登录状态
            clearLogin();
        } else if (errcode == 200203) {
            // When LoginHelper reports no login, the stored token is overwritten before the
            // failure is reported like any other common error.
            if (!LoginHelper.isLoggedIn()) {
                LoginSp.getInstance().setToken("");
            }
            HttpRequestException exception = new HttpRequestException(new HttpCommonException());
            exception.setCode(result.getErrcode());
            exception.setMessage(result.getErrmsg());
            onFailure(exception);
        } else {
            HttpRequestException exception = new HttpRequestException(new HttpCommonException());
            exception.setCode(result.getErrcode());
            exception.setMessage(result.getErrmsg());
            onFailure(exception);
        }

    }
}
