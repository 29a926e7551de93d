/*
 * Holds SKU details set straight from constructor arguments, unlike Play billing's SkuDetails,
 * which is parsed from a JSON string.
 */
package unnamed;

/**
 * Stand-in for Play billing's SKU details, a service not rebuilt here; the billing stand-in never
 * makes one.
 */
public class Sku {
    private final String sku;
    private final String title;
    private final String price;
    private final String priceDetail;
    private final String description;

    public Sku(String sku, String title, String price, String priceDetail, String description) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.priceDetail = priceDetail;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceDetail() {
        return priceDetail;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return sku + " " + price;
    }
}
