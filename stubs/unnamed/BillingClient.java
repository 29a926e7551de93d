package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Play billing wrapper, a service not rebuilt here: it knows no purchases and no
 * SKU details, so every user stays unpaid. Set-up reports ready and an empty purchase list, a
 * purchase or a replacement ends with an empty purchase list, a SKU query answers unavailable.
 */
public class BillingClient {
    /** Play billing's BILLING_UNAVAILABLE response code. */
    public static final int BILLING_UNAVAILABLE = 3;

    public interface BillingListener {
        void onBillingReady();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final BillingListener listener;

    /** Reports on the main thread once the caller has kept this client, as the service does. */
    public BillingClient(Activity activity, BillingListener listener, String publicKey) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onBillingReady();
            listener.onPurchasesUpdated(new ArrayList<>());
        });
    }

    public void startPurchase(String skuId, String skuType) {
        listener.onPurchasesUpdated(new ArrayList<>());
    }

    public void replacePurchase(String skuId, ArrayList<String> oldSkus, String skuType) {
        listener.onPurchasesUpdated(new ArrayList<>());
    }

    public void querySkus(String skuType, List<String> skuIds, SkuListener skuListener) {
        skuListener.onSkusLoaded(BILLING_UNAVAILABLE, Collections.<Sku>emptyList());
    }
}
