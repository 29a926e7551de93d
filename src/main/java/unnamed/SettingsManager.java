package unnamed;

import nu.pattern.OpenCV;

/**
 * The app's image processing on OpenCV Mats.
 */
public class SettingsManager {
    /** Loads OpenCV's natives, which every later image call needs. */
    public void init() {
        OpenCV.loadLocally();
    }
}
