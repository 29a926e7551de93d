/*
 * Callback reporting an action of an integer type on a view.
 */
package unnamed;

import android.view.View;

public interface OnViewActionListener {
  void onViewAction(View v, int actionType);
}
