package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad network's banner loader, a service not rebuilt here: it loads no ads.
 */
public class BannerLoader {
    public static void init(Context context, String firstUnitId, String secondUnitId, String thirdUnitId) {
    }
}
