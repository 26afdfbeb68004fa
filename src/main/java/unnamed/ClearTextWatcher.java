package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Reports the new text of one EditText to the listener after every change.
 */
public class ClearTextWatcher implements TextWatcher {

    public interface Listener {
        void onTextChanged(EditText view, String text);
    }

    private final EditText view;
    private final Listener listener;

    public ClearTextWatcher(EditText view, Listener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onTextChanged(view, s.toString());
        }
    }
}
