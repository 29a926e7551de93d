/*
 * Reports whether the device runs API level 14, Ice Cream Sandwich, or newer.
 */
package unnamed;

import android.os.Build;

public class VersionUtils {
    public static boolean isAtLeastIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
