/*
 * Asks the user for a one-to-five star rating and acts on it. Each star tap repaints the five star
 * images and sets highRated, which is true only for four or five stars. The positive button then
 * writes DISABLED to the APP_RATER preferences, which stops RateItDialogFragment.showIfDue from
 * prompting again, and either opens the app's store page or shows a thank-you toast. The negative
 * button closes the dialog without recording anything.
 */
package om.c1907.helper.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;
import pro.bridazo.scanner.R;
import unnamed.StarClickListener;

public class RatingDialogFragment extends DialogFragment {
    /**
     * Starts false, so pressing the positive button without tapping a star is treated as a low
     * rating.
     */
    private boolean highRated = false;

    public static void showDialog(Context context, FragmentManager fragmentManager) {
        // Builds a new instance on every call and shows it without a tag.
        new RatingDialogFragment().show(fragmentManager, null);
    }

    /**
     * Tries the store app's market URI first; if no activity handles it, ActivityNotFoundException
     * sends the same package id to the web store page instead.
     */
    public static void openStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starts the intent only when some activity can resolve it, so with no matching app the
        // call silently does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // Inflates with a null parent because the AlertDialog attaches the view itself through
        // setView.
        View parent = getActivity().getLayoutInflater().inflate(R.layout.rating_dialog_layout, null, false);
        alertDialogBuilder.setView(parent);
        ImageView mBtnStar1 = parent.findViewById(R.id.btnStar1);
        ImageView mBtnStar2 = parent.findViewById(R.id.btnStar2);
        ImageView mBtnStar3 = parent.findViewById(R.id.btnStar3);
        ImageView mBtnStar4 = parent.findViewById(R.id.btnStar4);
        ImageView mBtnStar5 = parent.findViewById(R.id.btnStar5);
        Button mBtnPositive = parent.findViewById(R.id.btnPositive);
        Button mBtnNegative = parent.findViewById(R.id.btnNegative);
        // Star 1 is wired through StarClickListener; stars 2 to 5 use the inline lambdas below,
        // each painting stars up to its own gold and the rest gray.
        mBtnStar1.setOnClickListener(new StarClickListener(this, mBtnStar1, mBtnStar2, mBtnStar3, mBtnStar4, mBtnStar5));
        mBtnStar2.setOnClickListener(v -> {
            mBtnStar1.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar2.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar3.setImageResource(R.drawable.omc1907_star_gray);
            mBtnStar4.setImageResource(R.drawable.omc1907_star_gray);
            mBtnStar5.setImageResource(R.drawable.omc1907_star_gray);
            highRated = false;
        });
        mBtnStar3.setOnClickListener(v -> {
            mBtnStar1.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar2.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar3.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar4.setImageResource(R.drawable.omc1907_star_gray);
            mBtnStar5.setImageResource(R.drawable.omc1907_star_gray);
            highRated = false;
        });
        // Four stars is the lowest rating that counts as high and leads to the store.
        mBtnStar4.setOnClickListener(v -> {
            mBtnStar1.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar2.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar3.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar4.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar5.setImageResource(R.drawable.omc1907_star_gray);
            highRated = true;
        });
        mBtnStar5.setOnClickListener(v -> {
            mBtnStar1.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar2.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar3.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar4.setImageResource(R.drawable.omc1907_star_gold);
            mBtnStar5.setImageResource(R.drawable.omc1907_star_gold);
            highRated = true;
        });
        mBtnPositive.setOnClickListener(v -> {
            // Written before the branch, so both high and low ratings stop future prompts.
            getSharedPreferences(getActivity()).edit().putBoolean("DISABLED", true).apply();
            if (highRated) {
                openStore(getActivity());
                dismiss();
                return;
            }
            // Low ratings only get a thank-you message.
            Toast.makeText(getActivity(), R.string.omc1907_rating_thank_msg, Toast.LENGTH_LONG).show();
            dismiss();
        });
        // Closing here leaves DISABLED unset, so showIfDue may prompt again after more launches.
        mBtnNegative.setOnClickListener(v -> {
            dismiss();
        });
        return alertDialogBuilder.create();
    }

    /**
     * Paints the one-star state, with the first star gold and the other four gray, and clears
     * highRated, matching what the lambdas do for higher counts.
     */
    public final void paintStars(ImageView mBtnStar1, ImageView mBtnStar2, ImageView mBtnStar3, ImageView mBtnStar4, ImageView mBtnStar5, View clickedView) {
        mBtnStar1.setImageResource(R.drawable.omc1907_star_gold);
        mBtnStar2.setImageResource(R.drawable.omc1907_star_gray);
        mBtnStar3.setImageResource(R.drawable.omc1907_star_gray);
        mBtnStar4.setImageResource(R.drawable.omc1907_star_gray);
        mBtnStar5.setImageResource(R.drawable.omc1907_star_gray);
        highRated = false;
    }

    /**
     * The file name must match the one RateItDialogFragment uses.
     */
    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("APP_RATER", Context.MODE_PRIVATE);
    }
}
