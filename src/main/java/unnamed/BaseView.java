/*
 * View callbacks for dismissing a progress dialog and showing toast or progress messages.
 */
package unnamed;

public interface BaseView {

    void dismissProgressDialog();

    void showToast(String message);

    void showProgressMessage(String message);
}
