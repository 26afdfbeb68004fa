/*
 * Gives ResponseCallback implementations a default onError that shows a toast: the
 * HttpRequestException message when there is one, otherwise the net_work_error string resource.
 */
package unnamed;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.http.HttpRequestException;

public abstract class ErrorToastCallback<T> implements ResponseCallback<T> {
    @Override
    public void onError(Throwable e) {
        showError(e);
    }


    private void showError(Throwable e) {
        if (e instanceof HttpRequestException) {
            ToastUtil.show(((HttpRequestException) e).getMessage());
        } else {
            ToastUtil.show(ResourceUtils.getString(R.string.net_work_error));
        }
    }
}
