package unnamed;

import android.content.Context;

/**
 * Keeps the subscription state the screens read and the listener they hand to BillingClient.
 * Premium starts off; only the screen's listener sets it from the purchases billing reports.
 */
public class BillingHelper {
    private final BillingClient.BillingListener listener;
    private boolean premium;

    public BillingHelper(Context context, BillingClient.BillingListener listener) {
        this.listener = listener;
    }

    public BillingClient.BillingListener getListener() {
        return listener;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
