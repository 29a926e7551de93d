/*
 * Decides when to show a rating dialog from the rate-us library and turns its result into a
 * feedback email. showRateUsIfNeeded either forces the dialog or applies a call counter and a
 * one-day interval kept in the default shared preferences. showRateUsDialog wires the listener,
 * which turns rating off once the dialog starts or feedback is sent. The feedback body adds the
 * last rating, the platform version and the device name.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import tap.lib.rateus.dialog.RateUsDialog;

public class RateUsHelper {
    /**
     * Recipients placed in EXTRA_EMAIL of the feedback mail.
     */
    private static final String[] SUPPORT_EMAILS = {
            "feedback@mail.example",
            "app-support@mail.example"
    };

    public interface CancelCallback {
        void onCancel();
    }

    /**
     * Set from onProgress as the rating + 1 and copied into the feedback body. It is process-wide
     * and starts at 0 in a new process.
     */
    private static int ratedCount;

    /**
     * @param showAnyway      - if true, the dialog is shown at once, whatever the counter and the enabled state.
     *                        Otherwise it is shown on every second call, at most once a day, while rating is enabled.
     * @param cancelCallback  - will be called when dialog will be canceled.
     * @return - true if Dialog was shown, otherwise false
     */
    public static boolean showRateUsIfNeeded(final Activity activity, boolean showAnyway, CancelCallback cancelCallback) {
        // Only a FragmentActivity has the support fragment manager that the dialog is shown with.
        if (activity == null || !(activity instanceof FragmentActivity)) {
            return false;
        }

        // A forced show turns rating on just around the call and then restores the earlier state;
        // it touches neither counter nor the last-shown time.
        if (showAnyway) {
            boolean previousRateUsState = RateUsDialog.isRatingEnabled(activity);
            RateUsDialog.setRatingEnabled(activity, true);
            showRateUsDialog(activity, false, cancelCallback);
            RateUsDialog.setRatingEnabled(activity, previousRateUsState);
            return true;
        }

        if (!RateUsDialog.isRatingEnabled(activity)) {
            return false;
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long lastRateUsDate = sharedPrefs.getLong("LAST_SHOWED_RATE_US_KEY", -1);
        // A stored -1 as the last time makes the one-day check pass on the first eligible call.
        int ratedTimeCounter = sharedPrefs.getInt("RATE_US_SHOWING_COUNTER", 0);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The counter is saved before any check, so every call made while rating is enabled
        // counts, shown or not. Example: calls 1 and 3 stop at the even check; call 2 shows if a
        // day has passed, otherwise the next chance is call 4.
        ++ratedTimeCounter;
        editor.putInt("RATE_US_SHOWING_COUNTER", ratedTimeCounter);
        editor.apply();

        if (!isEvenCount(ratedTimeCounter)) {
            return false;
        }

        if (!isOneDayPassed(lastRateUsDate)) {
            return false;
        }

        showRateUsDialog(activity, true, cancelCallback);

        // The time is stored only after an actual show, so the one-day interval runs from the last
        // display.
        editor.putLong("LAST_SHOWED_RATE_US_KEY", Calendar.getInstance().getTimeInMillis());
        editor.apply();

        return true;
    }

    private static void showRateUsDialog(
            final Activity activity,
            boolean isAutoShow,
            final CancelCallback cancelCallback) {
        RateUsDialog dialog = new RateUsDialog()
                .setRatingListener(new ResultCallback() {
                    @Override
                    public void onSuccess(String feedbackText) {
                        if (activity != null) {
                            sendFeedbackEmail(activity, feedbackText);
                            // Rating is disabled after feedback, so automatic shows stop; a forced
                            // show still turns it on briefly.
                            RateUsDialog.setRatingEnabled(activity, false);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if(cancelCallback != null){
                            cancelCallback.onCancel();
                        }
                    }

                    @Override
                    public void onStart() {
                        // Once the dialog starts, later automatic calls return false at the
                        // enabled check.
                        RateUsDialog.setRatingEnabled(activity, false);
                    }

                    @Override
                    public void onProgress(int rating) {
                        // Stored as rating + 1, so a rating of 3 is mailed as Rated: 4.
                        ratedCount = rating + 1;
                    }
                });

        // Automatic shows are counted under a separate key. From the fourth automatic show on, the
        // dialog can be closed only after a rating; forced shows can always be closed.
        if (isAutoShow) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            int ratedTimeCounter = sharedPrefs.getInt("RATE_US_TIMES_SHOWED_COUNT", 0);
            ratedTimeCounter += 1;
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("RATE_US_TIMES_SHOWED_COUNT", ratedTimeCounter);
            editor.apply();

            // The fourth automatic show reads 3, stores 4 and, since 4 > 3, requires a rating
            // before closing.
            dialog.setCloseOnlyAfterRating(ratedTimeCounter > 3);

        } else {
            dialog.setCloseOnlyAfterRating(false);
        }
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "RateUsDialog");
    }

    private static void sendFeedbackEmail(Activity activity, String feedbackText) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        // A mailto: URI with ACTION_SENDTO limits the chooser to apps that handle email.
        emailIntent.setData(Uri.parse("mailto:"));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, SUPPORT_EMAILS);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getAppName(activity) + " Feedback");
        emailIntent.putExtra(Intent.EXTRA_TEXT, buildFeedbackBody(feedbackText));
        try {
            // With no email app the launch throws ActivityNotFoundException, and a short toast is
            // shown instead.
            activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null text gives an empty body; otherwise the rating, SDK level and release, device name
     * and fixed application and AB version lines are appended.
     */
    private static String buildFeedbackBody(String feedbackText) {
        if (feedbackText != null) {
            feedbackText += "\n\nRated: " + ratedCount + "\n" + getAndroidVersion() + "\n" + getDeviceName() + "\nApplication version: 2.4.2\nAB version: 6";
            return feedbackText;
        }
        return "";
    }

    private static String getAndroidVersion() {
        try {
            return "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * When the model already starts with the manufacturer, only the capitalized model is used; the
     * check is case-sensitive. Manufacturer abc with model abc x1 gives Device: Abc x1, and abc
     * with x1 gives Device: Abc x1 too.
     */
    private static String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;

            String deviceName = "Device: ";
            if (model.startsWith(manufacturer)) {
                deviceName += capitalize(model);
            } else {
                deviceName += capitalize(manufacturer) + " " + model;
            }
            return deviceName;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Only the first character is raised to upper case; null or empty gives an empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Uses the label resource when one is set, else the plain label; any exception, such as a null
     * plain label, gives an empty string.
     */
    private static String getAppName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } catch (Exception e) {
        }

        return "";
    }

    // ---------------- Helper methods ----------------

    private static boolean isEvenCount(int count) {
        return (count % 2) == 0;
    }

    /**
     * True when at least 86,400,000 ms have passed; a stored -1 always passes.
     */
    private static boolean isOneDayPassed(long lastShownDate) {
        long timeFromLastShown = Calendar.getInstance().getTimeInMillis() - lastShownDate;
        return timeFromLastShown >= TimeUnit.DAYS.toMillis(1);
    }
}
