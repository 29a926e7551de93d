package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** The camera's kept settings. */
public class AppPrefs {

    /** "auto", "on" or "off"; "auto" until one is saved. */
    public static String getFlashMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("FLASH_MODE", "auto");
    }

    public static void saveFlashMode(Context context, String flashMode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("FLASH_MODE", flashMode).apply();
    }

    /** "single_mode" or "batch_mode"; "single_mode" until one is saved. */
    public static String getCaptureMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("CAPTURE_MODE", "single_mode");
    }
}
