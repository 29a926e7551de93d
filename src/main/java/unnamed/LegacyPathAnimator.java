/*
 * Builds a two-property ObjectAnimator by sampling the path at 201 evenly spaced distances and
 * using the x and y values as keyframes.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PathMeasure;

class LegacyPathAnimator {
    public static ObjectAnimator ofFloat(Object target, String xProperty, String yProperty, Path path) {
        float[] x = new float[201];
        float[] y = new float[201];

        samplePath(path, x, y);

        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(xProperty, x), PropertyValuesHolder.ofFloat(yProperty, y));

    }

    private static void samplePath(Path path, float[] x, float[] y) {
        PathMeasure measure = new PathMeasure(path, false);
        float pathLength = measure.getLength();
        float[] position = new float[2];

        // 201 samples cut the path into 200 equal steps: a path 100 units long is sampled every
        // 0.5 units, and i = 200 lands on its end.
        for (int i = 0; i < 201; i++) {
            measure.getPosTan(i * pathLength / 200, position, null);
            x[i] = position[0];
            y[i] = position[1];
        }
    }
}
