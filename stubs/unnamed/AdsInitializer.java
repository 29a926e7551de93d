package unnamed;

import android.content.Context;

/**
 * Stand-in for the ads SDK's start-up, a service not rebuilt here: it starts nothing.
 */
public class AdsInitializer {
    public static void init(Context context, Logger logger) {
    }
}
