/*
 * Robolectric tests for the rating prompt, the star rating dialog and the news dialog, driven
 * through a real activity's support fragment manager. shown idles the main looper, then returns
 * the dialog of the first added fragment of the given class, or null. click presses the views in
 * order and idles once at the end, so a sequence such as star then OK behaves like real taps.
 */
package om.c1907.helper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pro.bridazo.scanner.R;
import unnamed.DialogHelper;

@RunWith(RobolectricTestRunner.class)
public class HelperDialogsTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh resumed
     * activity and fragment manager.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final FragmentManager fragments = activity.getSupportFragmentManager();

    private Dialog shown(Class<? extends DialogFragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment)) return ((DialogFragment) fragment).getDialog();
        }
        return null;
    }

    private void click(Dialog dialog, int... ids) {
        for (int id : ids) dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateItPromptComesOnTheThirdLaunchAndHighRatingOpensTheStore() {
        // Launches are counted: the first two calls show nothing and the third shows the prompt.
        RateItDialogFragment.showIfDue(activity, fragments);
        RateItDialogFragment.showIfDue(activity, fragments);
        assertNull(shown(RateItDialogFragment.class));
        RateItDialogFragment.showIfDue(activity, fragments);
        click(shown(RateItDialogFragment.class), R.id.btnPositive);

        // Four stars followed by OK opens this package's store page and closes the rating dialog.
        click(shown(RatingDialogFragment.class), R.id.btnStar4, R.id.btnPositive);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=pro.bridazo.scanner", intent.getDataString());
        assertNull(shown(RatingDialogFragment.class));

        // After a rating, none of four further calls brings the prompt back.
        for (int i = 0; i < 4; i++) RateItDialogFragment.showIfDue(activity, fragments);
        assertNull(shown(RateItDialogFragment.class));
    }

    @Test
    public void lowRatingOnlyThanksTheUser() {
        RatingDialogFragment.showDialog(activity, fragments);
        // The last star tapped counts, so five then one leaves one star. That only shows the
        // thanks toast and starts no activity.
        click(shown(RatingDialogFragment.class), R.id.btnStar5, R.id.btnStar1, R.id.btnPositive);
        assertEquals(activity.getString(R.string.omc1907_rating_thank_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newsDialogShowsItsArgumentsWithResourceFallbacksAndClosesOnOk() {
        NewsVersionUpdateFragment news = new NewsVersionUpdateFragment();
        Bundle args = new Bundle();
        args.putString("title", "What's new in 2.4");
        args.putString("version", "2.4.2");
        news.setArguments(args);
        // Only title and version are passed, so the content falls back to the resource text.
        DialogHelper.show(activity, news);
        Dialog dialog = shown(NewsVersionUpdateFragment.class);
        assertEquals("What's new in 2.4", ((TextView) dialog.findViewById(R.id.omc1907_newsversion_tv_title)).getText().toString());
        assertEquals("2.4.2", ((TextView) dialog.findViewById(R.id.omc1907_newsversion_tv_version)).getText().toString());
        assertEquals(activity.getString(R.string.omc1907_fragment_nvu_content),
                ((TextView) dialog.findViewById(R.id.omc1907_newsversion_tv_content)).getText().toString());
        // OK both hides the dialog and removes the fragment.
        click(dialog, R.id.omc1907_newsversion_btn_ok);
        assertFalse(dialog.isShowing());
        assertFalse(news.isAdded());
    }
}
