package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.os.Build;

/**
 * A set of utility methods for creating {@link ObjectAnimator}s using Paths
 * <br/>
 * Path support was added to the platform starting in Android 5.0 (API level 21). To make it easier to use
 * Path animations in previous versions this class provide a set of methods that will use the platform support
 * if available or otherwise fall back to an emulated version of the same logic.
 * <p/>
 * When creating a Path animator you do not specify a property. Instead, you specify the property names
 * which will animate and a path.
 * <br/>
 * See {@link android.animation.ObjectAnimator#ofFloat(Object, String, String, android.graphics.Path)} for details
 */
public class PathAnimators {

    /**
     * Create an ObjectAnimator for two properties, X and Y, along a path
     *
     * @param target    The object whose properties are to be animated.
     * @param xProperty A property name that associates the first axis value (x) along the Path
     * @param yProperty A property name that associates the second axis value (y) along the Path
     * @param path      The Path to animate values along
     * @return ObjectAnimator object
     */
    public static ObjectAnimator ofFloat(Object target, String xProperty, String yProperty, Path path) {
        // The Path overload of ObjectAnimator.ofFloat exists only from API 21. This check limits
        // NativePathAnimator to those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return NativePathAnimator.ofFloat(target, xProperty, yProperty, path);
        }

        // Older versions get an approximation made of evenly spaced samples along the path.
        return LegacyPathAnimator.ofFloat(target, xProperty, yProperty, path);
    }
}
