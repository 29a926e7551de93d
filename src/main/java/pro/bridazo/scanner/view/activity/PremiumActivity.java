package pro.bridazo.scanner.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import pro.bridazo.scanner.R;

import unnamed.BillingClient;
import unnamed.ProductCatalog;
import unnamed.Purchase;

/**
 * The premium offer as a screen, opened by FolderActivity at the free folder limit: the offer of
 * the upsell dialog with its default texts. Trial, price and restore start the monthly
 * subscription; a subscription found lifts the limits and closes the screen.
 */
public class PremiumActivity extends AppCompatActivity implements BillingClient.BillingListener {
    private BillingClient billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_second);
        billing = new BillingClient(this, this, "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");
        findViewById(R.id.template_close).setOnClickListener(v -> finish());
        findViewById(R.id.template_trial).setOnClickListener(v -> subscribe());
        findViewById(R.id.template_price).setOnClickListener(v -> subscribe());
        findViewById(R.id.template_restore).setOnClickListener(v -> subscribe());
    }

    private void subscribe() {
        billing.startPurchase("pro.bridazo.scanner.monthly_subscription", "subs");
    }

    @Override
    public void onBillingReady() {
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if ("pro.bridazo.scanner.monthly_subscription".equals(purchase.getSku())) {
                ProductCatalog.billingEnabled = true;
                finish();
            }
        }
    }
}
