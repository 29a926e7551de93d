/*
 * Declares a checked flag that a drawable can report and have set.
 */
package unnamed;

public interface CheckableDrawable {
    boolean isChecked();

    void setChecked(boolean checked);
}
