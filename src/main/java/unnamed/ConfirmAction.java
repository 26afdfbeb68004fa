package unnamed;

/**
 * Action run when a ConfirmDialog button is pressed; the dialog closes afterwards either way.
 */
public interface ConfirmAction {

    boolean onConfirm();
}
