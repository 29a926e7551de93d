package unnamed;

import android.util.Log;

/**
 * Debug log of caught errors.
 */
public class DebugLog {
    private static final String TAG = "Scanner";

    public static void d(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }
}
