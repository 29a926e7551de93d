/*
 * Decides on each call to showIfDue whether to show a rate-the-app prompt, keeping a launch
 * counter, the last prompt time and a disabled flag in the shared preferences file APP_RATER. The
 * prompt's positive button hands off to RatingDialogFragment, and its negative button just closes
 * the prompt.
 */
package om.c1907.helper.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;

import android.support.v7.app.AlertDialog;
import pro.bridazo.scanner.R;

public class RateItDialogFragment extends DialogFragment {
    public static void showIfDue(Context context, FragmentManager fragmentManager) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        long now = System.currentTimeMillis();
        long launchTime = getSharedPreferences(context).getLong("LAST_PROMPT", 0);
        // On the first ever call this records now as the last prompt time, which also makes the
        // time test below fail on this call.
        if (launchTime == 0) {
            editor.putLong("LAST_PROMPT", now);
            launchTime = now;
        }
        int shouldPrompt;
        if (getSharedPreferences(context).getBoolean("DISABLED", false)) {
            shouldPrompt = 0;
        } else {
            int launchCount = getSharedPreferences(context).getInt("LAUNCHES", 0) + 1;
            // The day multiplier is zero, so the time test only needs now to be later than
            // launchTime; in effect the third counted launch prompts, e.g. a stored 2 becomes 3,
            // which is above 2.
            shouldPrompt = (launchCount > 2 && now > (DateUtils.DAY_IN_MILLIS * 0) + launchTime) ? 1 : 0;
            editor.putInt("LAUNCHES", launchCount);
        }
        if (shouldPrompt != 0) {
            // Resetting the counter overrides the increment queued above, so the next prompt needs
            // three more launches.
            editor.putInt("LAUNCHES", 0).putLong("LAST_PROMPT", System.currentTimeMillis()).apply();
            (new RateItDialogFragment()).show(fragmentManager, null);
            return;
        }
        // When nothing is shown, commit persists the incremented counter and any first-run
        // timestamp.
        editor.commit();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("APP_RATER", Context.MODE_PRIVATE);
    }

    public void showRatingDialog(FragmentActivity activity) {
        RatingDialogFragment.showDialog(activity, getFragmentManager());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View parent = getActivity().getLayoutInflater().inflate(R.layout.rate_it_dialog_layout, null, false);
        alertDialogBuilder.setView(parent);
        Button mBtnNegative = parent.findViewById(R.id.btnNegative);
        Button mBtnPositive = parent.findViewById(R.id.btnPositive);
        mBtnNegative.setOnClickListener(v -> {
            dismiss();
        });
        mBtnPositive.setOnClickListener(v -> {
            showRatingDialog(getActivity());
            dismiss();
        });
        return alertDialogBuilder.create();
    }
}
