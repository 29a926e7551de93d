package unnamed;

import android.support.v7.app.AppCompatActivity;

import om.c1907.helper.templateUI.BaseDialogFragment;

public class DialogHelper {
    /**
     * Shows the dialog on the activity's fragment manager, tagged with its class name. A dialog that
     * is already shown is left as it is.
     */
    public static void show(AppCompatActivity activity, BaseDialogFragment dialogFragment) {
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(activity.getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
        }
    }
}
