/*
 * Used as an RxJava map function over HttpResult. Errcode 0 saves any new token and passes the
 * response on; every other code throws, which becomes a stream error for the subscriber's onError.
 */
package unnamed;

import android.text.TextUtils;

import com.bramelix.yingsi.core.bo.HttpResult;
import com.bramelix.yingsi.core.exceptions.HttpCommonException;
import com.bramelix.yingsi.core.exceptions.HttpParamException;
import com.bramelix.yingsi.core.exceptions.HttpTokenException;
import com.bramelix.yingsi.core.sp.LoginSp;

import rx.functions.Func1;

public class TokenResultChecker<T> implements Func1<HttpResult<T>, HttpResult<T>> {
    @Override
    public HttpResult<T> call(HttpResult<T> response) {
        int errcode = response.getErrcode();

        // Unlike HttpSubscriber.handleResult, code 200203 gets no special handling here and throws
        // HttpCommonException like any other unknown code.
        if (errcode == 0) {
            saveToken(response.getToken());
            return response;
        } else if (errcode == -1) {
            throw new HttpParamException(response);
        } else if (errcode == 100011 || errcode == 200001) {
            throw new HttpTokenException(response);
        } else {
            throw new HttpCommonException(response);
        }
    }

    protected void saveToken(String token) {
        if (! TextUtils.isEmpty(token)) {
            LoginSp loginSp = LoginSp.getInstance();
            String currToken = loginSp.getToken();
            if (!TextUtils.equals(token, currToken)) {
                loginSp.setToken(token);
            }
        }
    }
}
