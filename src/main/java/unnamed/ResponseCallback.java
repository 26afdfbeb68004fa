/*
 * Result of an asynchronous request: either success with code, message and data, or a thrown
 * error.
 */
package unnamed;

public interface ResponseCallback<T> {

    void onSuccess(int code, String msg, T data);

    void onError(Throwable e);
}
