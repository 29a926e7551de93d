package unnamed;

/**
 * Stand-in for a Play billing purchase, a service not rebuilt here; the billing stand-in never
 * makes one.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
