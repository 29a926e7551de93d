package unnamed;

/**
 * Stand-in for a banner of the ads service, a service not rebuilt here: it shows nothing.
 */
public class BannerAd {
    public void show() {
    }
}
