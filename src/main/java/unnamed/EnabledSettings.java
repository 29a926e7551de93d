/*
 * Stores one on/off flag under the key "enabled" in the app's default shared preferences, through
 * a single instance created lazily; the flag reads true until it is set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class EnabledSettings {
  private static volatile EnabledSettings instance = null;

  private final SharedPreferences preferences;

  private EnabledSettings(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static EnabledSettings getInstance(Context context) {
    if (instance == null) {
      synchronized (EnabledSettings.class) {
        // The second null check inside the lock, together with the volatile field, yields one
        // instance even when threads race. Contexts passed on later calls are ignored.
        if (instance == null) instance = new EnabledSettings(context);
      }
    }

    return instance;
  }

  public void setEnabled(boolean enabled) {
    preferences.edit().putBoolean("enabled", enabled).apply();
  }

  public boolean getEnabled() {
    return preferences.getBoolean("enabled", true);
  }
}
