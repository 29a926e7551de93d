package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils2 {

  public static void hideKeyboard(EditText etEditText) {
    final InputMethodManager inputMethodManager =
        (InputMethodManager) etEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    // Hides the keyboard only while this field is focused and served by the input method.
    if (inputMethodManager != null && inputMethodManager.isActive(etEditText) && etEditText.isFocused()) {
      inputMethodManager.hideSoftInputFromWindow(etEditText.getWindowToken(), 0);
      etEditText.clearFocus();
    }
  }

}
