package unnamed;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the banner ads helper, a service not rebuilt here: it loads no banner.
 */
public class AdHelper {
    public static void loadBanner(Activity activity, RelativeLayout container) {
    }
}
