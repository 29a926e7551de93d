package unnamed;

import java.util.List;

/**
 * Answer of the billing stand-in's SKU query (Play billing, a service not rebuilt here).
 */
public interface SkuListener {
    void onSkusLoaded(int responseCode, List<Sku> skus);
}
