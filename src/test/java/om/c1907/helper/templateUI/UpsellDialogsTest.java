/*
 * Robolectric test that wires the second and third template dialogs the way the listeners below
 * do. It checks that the dialogs show the texts and colors passed to newInstance and that their
 * buttons reach billing without making the user premium. Billing callbacks are logged as strings
 * in events, so one assert covers the whole sequence. The main looper is idled after each show and
 * click, so fragment transactions and posted work finish before the asserts.
 */
package om.c1907.helper.templateUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import om.c1907.helper.templateUI.second.TemplateSecondFragment;
import om.c1907.helper.templateUI.third.TemplateThirdFragment;
import pro.bridazo.scanner.R;
import unnamed.BillingClient;
import unnamed.BillingHelper;
import unnamed.DialogHelper;
import unnamed.Purchase;
import unnamed.SecondFragmentListener;
import unnamed.ThirdFragmentListener;

@RunWith(RobolectricTestRunner.class)
public class UpsellDialogsTest {
    /**
     * Collects the billing and close callbacks in the order they arrive. The final assert compares
     * its printed form.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Reads a TextView from the dialog's window. The dialog must already be shown, or getDialog
     * returns null.
     */
    private static String text(BaseDialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    private static void click(BaseDialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Idling runs the work the click posted, such as a dismissal, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Wired as the home screen wires them: trial opens the third dialog, subscribe and restore buy. */
    @Test
    public void upsellDialogsShowTheCallersOfferAndTheirButtonsLeaveTheUserUnpaid() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BillingHelper billingManager = new BillingHelper(activity, new BillingClient.BillingListener() {
            @Override
            public void onBillingReady() {
                events.add("ready");
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                events.add("purchases " + purchases.size());
            }
        });
        // The client's callbacks go to the helper's listener rather than to the test directly.
        BillingClient billing = new BillingClient(activity, billingManager.getListener(), "KEY");
        int icon = R.drawable.premium_close;
        int color = 0xFF336699;
        // The trailing arguments are icon resources and colors. One icon and one color fill every
        // slot, so any slot can be checked against them.
        TemplateSecondFragment second = TemplateSecondFragment.newInstance("Try 3 Days", "4.99$/month",
                "Folders", "HD", "No ads", "Continue to Trial", "Restore Purchase", "Terms",
                icon, icon, icon, icon, color, color, color, color, color, color, color, color);
        TemplateThirdFragment third = TemplateThirdFragment.newInstance("Start Your Trial", "4.99$/month",
                "F1", "F2", "F3", "D1", "D2", "D3", "I1", "I2", "I3", "Go Premium Now", "", "Terms",
                icon, icon, icon, icon, icon, icon, icon, icon, color, color, color, color, color, color, color, color);
        second.setListener(new SecondFragmentListener() {
            @Override
            public void onTrial() {
                DialogHelper.show(activity, third);
            }

            @Override
            public void onSubscribe() {
                billing.startPurchase("pro.bridazo.scanner.monthly_subscription", "subs");
            }

            @Override
            public void onRestore() {
                // In this wiring, restore starts the same subscription purchase as subscribe.
                billing.startPurchase("pro.bridazo.scanner.monthly_subscription", "subs");
            }
        });
        third.setListener(new ThirdFragmentListener() {
            @Override
            public void onSubscribe() {
                billing.startPurchase("pro.bridazo.scanner.monthly_subscription", "subs");
            }

            @Override
            public void onClose() {
                events.add("closed");
            }
        });

        DialogHelper.show(activity, second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Try 3 Days", text(second, R.id.template_title));
        assertEquals("4.99$/month", text(second, R.id.template_price));
        assertEquals("Restore Purchase", text(second, R.id.template_restore));
        // The terms text takes one of the passed colors.
        assertEquals(color, ((TextView) second.getDialog().findViewById(R.id.template_terms)).getCurrentTextColor());
        click(second, R.id.template_restore);
        // Restore also dismisses the second dialog, which is why it can be shown again below.
        assertFalse(second.isAdded());

        DialogHelper.show(activity, second);
        shadowOf(Looper.getMainLooper()).idle();
        click(second, R.id.template_trial);
        // Trial must have shown the third dialog before its views can be read.
        assertTrue(third.getDialog().isShowing());
        assertEquals("Start Your Trial", text(third, R.id.template_title));
        assertEquals("D2", text(third, R.id.template_feature2_desc));
        click(third, R.id.template_subscribe);

        // Expects one ready event and three purchase updates, each with an empty list. There is no
        // "closed" entry, since only subscribe was pressed on the third dialog.
        assertEquals("[ready, purchases 0, purchases 0, purchases 0]", events.toString());
        // With every update empty, the helper still reports no premium.
        assertFalse(billingManager.isPremium());
    }
}
