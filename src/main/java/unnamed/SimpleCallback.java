package unnamed;

/**
 * A ResponseCallback with empty bodies; override only what is needed.
 */
public class SimpleCallback<T> implements ResponseCallback<T> {

    @Override
    public void onSuccess(int code, String msg, T data) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
