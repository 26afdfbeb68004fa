/*
 * Callbacks for an upload's start and its outcome, with code and message.
 */
package unnamed;

public interface UploadView {

    void onUploadStart();

    void onUploadResult(boolean success, int code, String message);

}
