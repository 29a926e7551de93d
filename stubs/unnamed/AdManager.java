package unnamed;

import android.content.Context;

/**
 * Stand-in for the interstitial ads manager, a service not rebuilt here: it shows no ads, so its
 * listeners are never called.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void addListener(AdListener listener) {
    }

    public void showAd(Context context, boolean force) {
    }
}
