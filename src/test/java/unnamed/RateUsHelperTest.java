/*
 * Robolectric tests that drive RateUsHelper and RateUsDialog on one started AppCompatActivity and
 * move the main looper's clock by hand, so the dialog's timed steps run only when a test idles.
 * Each test asks for the prompt through showRateUsIfNeeded and finds the dialog by its fragment
 * tag. It taps star views by their Integer tag and buttons by id, then checks the started intents,
 * the rating-enabled flag and what is still queued on the looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.time.Duration;

import pro.bridazo.scanner.R;
import tap.lib.rateus.dialog.RateUsDialog;

@RunWith(RobolectricTestRunner.class)
public class RateUsHelperTest {
    /**
     * Created, started and resumed when the test instance is built; JUnit builds a new instance
     * for each test, so each test gets its own activity.
     */
    private final ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    private final AppCompatActivity activity = controller.get();

    /**
     * Runs every main-looper task that falls due within the next millis of fake time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Null when no fragment with that tag is attached.
     */
    private Fragment shownDialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("RateUsDialog");
    }

    /** The dialog after its intro, with the star of the given index tapped. */
    private RateUsDialog rate(int star) {
        // With true, the first call already opens the dialog, without enabling rating first; 4000
        // ms lets the intro finish before the tap, and 3000 ms lets the tap's follow-up run.
        assertTrue(RateUsHelper.showRateUsIfNeeded(activity, true, null));
        idle(4000);
        RateUsDialog dialog = (RateUsDialog) shownDialog();
        dialog.getView().findViewWithTag(star).performClick();
        idle(3000);
        return dialog;
    }

    @Test
    public void promptOpensOnEverySecondCallAtMostOnceADayWhileEnabled() {
        // With rating enabled, the first false call only returns false, and the second opens the
        // dialog.
        RateUsDialog.setRatingEnabled(activity, true);
        assertFalse(RateUsHelper.showRateUsIfNeeded(activity, false, null));
        idle(100);
        assertNull(shownDialog());
        assertTrue(RateUsHelper.showRateUsIfNeeded(activity, false, null));
        idle(100);
        assertNotNull(shownDialog());
        ((RateUsDialog) shownDialog()).dismissDialog(false);
        idle(100);

        // Once the prompt has shown, calls on the same day stay false.
        assertFalse(RateUsHelper.showRateUsIfNeeded(activity, false, null));
        assertFalse(RateUsHelper.showRateUsIfNeeded(activity, false, null));
        // Backdating the last-shown time by a day lifts the daily limit, and the count starts
        // again: the first call is false and the second true.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("LAST_SHOWED_RATE_US_KEY", System.currentTimeMillis() - Duration.ofDays(1).toMillis()).commit();
        assertFalse(RateUsHelper.showRateUsIfNeeded(activity, false, null));
        assertTrue(RateUsHelper.showRateUsIfNeeded(activity, false, null));

        // Once rating is disabled, no call opens the prompt, whatever the count.
        RateUsDialog.setRatingEnabled(activity, false);
        assertFalse(RateUsHelper.showRateUsIfNeeded(activity, false, null));
        assertFalse(RateUsHelper.showRateUsIfNeeded(activity, false, null));
    }

    @Test
    public void fiveStarsLeadToTheStoreWithTheAppsPackage() {
        // Star indexes start at 0, so 4 is the fifth star; index 1 reports Rated: 2 in the mail
        // test below.
        RateUsDialog dialog = rate(4);
        dialog.getView().findViewById(R.id.btn_rate_google_play).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=pro.bridazo.scanner", intent.getDataString());
        // Going to the store turns the prompt off.
        assertFalse(RateUsDialog.isRatingEnabled(activity));
    }

    @Test
    public void lowRatingWithFeedbackLeadsToTheMailAndEndsThePrompts() {
        RateUsDialog.setRatingEnabled(activity, true);
        RateUsDialog dialog = rate(1);
        ((EditText) dialog.getView().findViewById(R.id.field_feedback)).setText("  Too slow ");
        dialog.getView().findViewById(R.id.btn_send_feedback).performClick();
        idle(4000);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail intent comes wrapped in a chooser, so it is read back from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Too slow\n\nRated: 2\n"));
        assertNull(shownDialog());
        assertFalse(RateUsDialog.isRatingEnabled(activity));
    }

    /** Robolectric's input method serves no view; a device's serves the focused field. */
    @Implements(InputMethodManager.class)
    public static class ServingInputMethod extends ShadowInputMethodManager {
        /**
         * Returning true for any view lets the keyboard calls on the focused feedback field act as
         * they would on a device.
         */
        @Implementation
        protected boolean isActive(View view) {
            return true;
        }
    }

    @Test
    @Config(shadows = ServingInputMethod.class)
    public void anotherStarKeepsAClosedKeyboardClosed() {
        RateUsDialog dialog = rate(1);
        // The field takes focus, but the keyboard is never shown; tapping another star must leave
        // it hidden.
        assertTrue(dialog.getView().findViewById(R.id.field_feedback).requestFocus());
        dialog.getView().findViewWithTag(2).performClick();
        assertFalse(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void closingTheScreenStopsTheDialogsCursorBlinkAndPulse() {
        rate(1);
        // Destroying the activity must cancel the dialog's repeating tasks; with nothing queued,
        // getNextScheduledTaskTime gives zero.
        controller.pause().stop().destroy();
        idle(1000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // Repeats the check with a dialog left just after its intro, with no star tapped.
        ActivityController<AppCompatActivity> second = Robolectric.buildActivity(AppCompatActivity.class).setup();
        assertTrue(RateUsHelper.showRateUsIfNeeded(second.get(), true, null));
        idle(4000);
        second.pause().stop().destroy();
        idle(1000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
