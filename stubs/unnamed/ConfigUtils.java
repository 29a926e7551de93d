package unnamed;

/**
 * Stand-in for the remote configuration of the launch hook, a service not rebuilt here: the
 * hook is never enabled.
 */
public class ConfigUtils {
    public static boolean isEnabled() {
        return false;
    }
}
