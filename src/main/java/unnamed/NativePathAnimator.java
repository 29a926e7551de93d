/*
 * Passes straight to the platform ObjectAnimator.ofFloat overload that moves two properties along
 * a Path, available from API 21.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class NativePathAnimator {
    public static ObjectAnimator ofFloat(Object target, String xProperty, String yProperty, Path path) {
        return ObjectAnimator.ofFloat(target, xProperty, yProperty, path);
    }
}
