package unnamed;

/**
 * Stand-in for the ads service's configuration, a service not rebuilt here: it has no banners.
 */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public BannerAd getBanner(String unitId) {
        return null;
    }
}
