package unnamed;

/**
 * Holds whether screens ask for a secure window; callers only set it.
 */
public class ScreenHelper {
    private static boolean secureFlag;

    public static void setSecureFlag(boolean secure) {
        secureFlag = secure;
    }
}
