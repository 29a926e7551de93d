/*
 * Lists store product IDs: none for one-time purchases and one for a subscription.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Application products catalog.
 */
public class ProductCatalog extends ProductCatalogBase
{
    private static final String[] NO_INAPP_SKUS = new String[] {
    };

    private static final String[] SUBSCRIPTION_SKUS = new String[] {
        "pro.bridazo.scanner.monthly_subscription",
    };

    public static boolean billingEnabled;


    public static List<String> skusFor(
        String itemType)
    {
        // Only the exact string "inapp" selects the empty list; any other item type, null
        // included, gets the subscription list.
        return "inapp".equals(itemType)
                ? Arrays.asList(NO_INAPP_SKUS)
                : Arrays.asList(SUBSCRIPTION_SKUS);
    }

}
