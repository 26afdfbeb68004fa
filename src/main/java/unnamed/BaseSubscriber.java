/*
 * Adapts an RxJava subscriber into a success and failure pair. onNext hands each item to
 * onSuccess, and onError turns any throwable into an HttpRequestException carrying a user-facing
 * message before calling onFailure. A token exception also clears stored login data, shows a toast
 * and calls MainActivity.logoutAndRestart. onCompleted does nothing, so subclasses learn of the
 * end of a stream only through these two callbacks.
 */
package unnamed;

import com.bramelix.yingsi.core.exceptions.HttpCommonException;
import com.bramelix.yingsi.core.exceptions.HttpParamException;
import com.bramelix.yingsi.core.exceptions.HttpTokenException;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;

import java.io.IOException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        String msg;

        // Branches are tried in order, so an exception matching several types takes the first
        // branch. Any other throwable gets a fixed internal-error text.
        if (e instanceof HttpTokenException) {
             msg = e.getMessage();
            // 登录失效，清除登录信息，跳转登录
            clearLoginAndRedirect();
        } else if (e instanceof HttpParamException) {
            msg = e.getMessage();
        } else if (e instanceof HttpCommonException) {
            msg = e.getMessage();
        } else if (e instanceof IOException) {
            msg = "网络异常，请查证";
        } else {
            msg = "内部错误";
        }

        HttpRequestException exception = new HttpRequestException(e);
        exception.setMessage(msg);

        onFailure(exception);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(HttpRequestException e);

    private void clearLoginAndRedirect() {
        LoginSp.getInstance().clear();
        ToastUtil.show("登录失效,请重新登录");
        MainActivity.logoutAndRestart();
    }
}
