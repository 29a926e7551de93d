/*
 * Opens PremiumActivity, taps the trial and restore buttons, and checks that the screen stays open
 * and ProductCatalog.billingEnabled stays false; the close button then finishes it.
 */
package pro.bridazo.scanner.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pro.bridazo.scanner.R;
import unnamed.ProductCatalog;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {
    @Test
    public void subscribingThroughTheStandInKeepsTheOfferOpenAndTheLimitsOn() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // Runs the work posted during setup before any button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.template_trial).performClick();
        activity.findViewById(R.id.template_restore).performClick();
        assertFalse(activity.isFinishing());
        assertFalse(ProductCatalog.billingEnabled);
        activity.findViewById(R.id.template_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
