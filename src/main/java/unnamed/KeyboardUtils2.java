package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils2 {

  public static void hideKeyboard(EditText etEditText) {
    final InputMethodManager inputMethodManager =
        (InputMethodManager) etEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    // toggleSoftInput flips the keyboard state, so it runs only while this field is focused and
    // served by the input method.
    if (inputMethodManager != null && inputMethodManager.isActive(etEditText) && etEditText.isFocused()) {
      inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      etEditText.clearFocus();
    }
  }

}
