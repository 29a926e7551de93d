/*
 * Shows and hides the soft keyboard for an EditText through the system input method service.
 * Showing is delayed by 100 ms on a Handler tied to the calling thread's looper, so it must be
 * called from a thread that has one, such as the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    /**
     * Hides with this field's window token whatever field has focus, with no check on focus or the
     * active input method.
     */
    public static void hideKeyboard(final Context context, final EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showKeyboard(final Context context, final EditText editText) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    public static void hideKeyboard(EditText editText) {
        final InputMethodManager inputMethodManager =
            (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard only while this field is focused and served by the input method.
        if (inputMethodManager != null && inputMethodManager.isActive(editText) && editText.isFocused()) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // Focus is cleared as well, so a second call finds the field unfocused and does
            // nothing.
            editText.clearFocus();
        }
    }
}
