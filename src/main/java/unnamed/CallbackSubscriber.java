/*
 * Bridges HttpSubscriber to a ResponseCallback by forwarding success results and failures
 * unchanged. With a null callback, both are dropped silently.
 */
package unnamed;

import com.bramelix.yingsi.core.http.HttpRequestException;

public class CallbackSubscriber<T> extends HttpSubscriber<T> {

    private ResponseCallback<T> callback;

    public CallbackSubscriber(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    protected void onResult(int code, String message, T data) {
        if (callback != null) {
            callback.onSuccess(code, message, data);
        }
    }

    @Override
    protected void onFailure(HttpRequestException e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
