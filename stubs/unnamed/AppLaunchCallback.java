package unnamed;

import android.app.Application;

/**
 * Stand-in for the launch hook of the ads and promotion service, not rebuilt here: it does
 * nothing with the codes it is handed.
 */
public class AppLaunchCallback {
    public AppLaunchCallback(Application application) {
    }

    public void handle(int code) {
    }
}
