/*
 * Callback that receives a single selected integer value.
 */
package unnamed;

public interface OnValueSelectedListener {
  void onValueSelected(final int value);
}
