package unnamed;

/**
 * Base of the application's products catalog.
 */
public class ProductCatalogBase {
}
