/*
 * Reads and writes app flags in the default shared preferences: first-run markers, scan
 * completion, premium status and the gallery-album choice. Writes use apply, so they reach disk
 * asynchronously but later reads see them at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsHelper {

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Defaults to true until something stores false.
     */
    public final static boolean isFirstTimeInApp(Context mContext) {
        return getPrefs(mContext).getBoolean("FIRST_TIME_IN_APP", true);
    }

    public static void setFirstTimeInApp(Context mContext, boolean firstTimeInApp){
        getPrefs(mContext).edit().putBoolean("FIRST_TIME_IN_APP", firstTimeInApp).apply();
    }

    public final static boolean isFirstTimeInGrid(Context mContext) {
        return getPrefs(mContext).getBoolean("FIRST_TIME_IN_GRID", true);
    }

    public final static boolean isScanningFinished(Context mContext) {
        return getPrefs(mContext).getBoolean("FINISH_SCANNING_PROCESS", false);
    }

    public static void setScanningFinished(Context mContext, boolean isFinishScanningProcess){
        getPrefs(mContext).edit().putBoolean("FINISH_SCANNING_PROCESS", isFinishScanningProcess).apply();
    }

    public static void setPremium(Context mContext, boolean isPremium) {
        getPrefs(mContext).edit().putBoolean("IS_PREMIUM", isPremium).apply();
    }

    public static boolean isPremium(Context context) {
        return getPrefs(context).getBoolean("IS_PREMIUM", false);
    }

    /**
     * Parses PREMIUM_DATE as yyyy-MM-dd, which gives midnight at the start of that day in the
     * default time zone; an empty or unparsable value yields the current time.
     */
    public static Date getPremiumDate(Context context) {
        Date date = new Date();
        String dateString = getPrefs(context).getString("PREMIUM_DATE", "");
        if (!dateString.equals("")) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
            } catch (Throwable e) {
                // fall back to the current date
            }
        }
        return date;
    }

    /**
     * Premium is cleared once the current time passes the stored date, so it ends as that day
     * begins. With no stored date, premiumDate is created after curDate and is never earlier, so
     * premium stays on.
     */
    public static void checkPremiumExpiry(Context context) {
        if (PrefsHelper.isPremium(context)) {
            Date curDate = new Date();
            Date premiumDate = PrefsHelper.getPremiumDate(context);
            if (curDate.after(premiumDate)) {
                PrefsHelper.setPremium(context, false);
            }
        }
    }

    public static boolean isSaveAlbum(Context context) {
        return getPrefs(context).getBoolean("SAVE_ALBUM", false);
    }
}
