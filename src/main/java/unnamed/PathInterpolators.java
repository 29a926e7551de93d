/*
 * Each nested holder class builds one shared Interpolator when first used, from a Path running
 * from (0,0) to (1,1) that maps input fraction to output. Within each class the path is declared
 * and filled by the static block before the interpolator field, so PathInterpolatorCompat.create
 * gets the finished curve; moving the field above them would hand it an unfilled path.
 */
package unnamed;

import android.graphics.Path;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

class PathInterpolators {
    public static class LinearInterpolatorHolder {
        public final static Interpolator interpolator = new LinearInterpolator();        // $(0,0) $(1,1)
    }

    public static class EaseOutInterpolator {
        private final static Path curvePath = new Path();

        static {
            // With no moveTo the path starts at (0,0); the curve reaches 1 at input 0.5, and the
            // line holds the output at 1 for the second half.
            curvePath.cubicTo(0.2f, 0f, 0.1f, 1f, 0.5f, 1f);
            curvePath.lineTo(1f, 1f);
        }

        public final static Interpolator interpolator = PathInterpolatorCompat.create(curvePath);        // $(0.2,0) $(0.1,1)
    }

    public static class SlowEndInterpolator {
        private final static Path curvePath = new Path();

        static {
            curvePath.moveTo(0f, 0f);
            // Output stays 0 until input 0.2, then two joined cubic segments, meeting near (0.59,
            // 0.42), rise to 1.
            curvePath.lineTo(0.2f, 0f);
            curvePath.cubicTo(0.39583334f, 0f, 0.47484508f, 0.20679761f, 0.59166664f, 0.41708294f);
            curvePath.cubicTo(0.715161f, 0.6393796f, 0.81625f, 0.9745569f, 1.0f, 1.0f);
        }

        public final static Interpolator interpolator = PathInterpolatorCompat.create(curvePath);
    }

    public static class FastStartInterpolator {
        private final static Path curvePath = new Path();

        static {
            // Output stays 0 for the first half of the input, then one cubic segment rises to 1.
            curvePath.lineTo(0.5f, 0f);
            curvePath.cubicTo(0.7f, 0f, 0.6f, 1f, 1f, 1f);
        }

        public final static Interpolator interpolator = PathInterpolatorCompat.create(curvePath);
    }

    public static class DecelerateBounceInterpolator {
        private final static Path curvePath = new Path();

        static {
            curvePath.moveTo(0f, 0f);
            // Output stays 0 until input 0.3665, climbs to 0.5 by 0.68325, then rises again to 1.
            curvePath.lineTo(0.3665f, 0f);
            curvePath.cubicTo(0.4725262f, 0.06240991f, 0.6154161f, 0.5f, 0.68325f, 0.5f);
            curvePath.cubicTo(0.7547506f, 0.5f, 0.7572583f, 0.8145101f, 1.0f, 1.0f);
        }

        public final static Interpolator interpolator = PathInterpolatorCompat.create(curvePath);
    }

    public static class BackOvershootInterpolator {
        private final static Path curvePath = new Path();

        static {
            curvePath.moveTo(0, 0);
            // Three cubic segments join at one third and two thirds of the input, near outputs
            // 0.35 and 0.68.
            curvePath.cubicTo(0.06834272f, 0.019925667f, 0.19220331f, 0.15855429f, 0.33333334f, 0.3492616f);
            curvePath.cubicTo(0.38410434f, 0.41477913f, 0.5494579f, 0.6813603f, 0.6666667f, 0.68279964f);
            curvePath.cubicTo(0.75258625f, 0.6817962f, 0.73725396f, 0.8788962f, 1, 1);
        }

        public final static Interpolator interpolator = PathInterpolatorCompat.create(curvePath);
    }

    public static class CubicSmoothInterpolator {
        private final static Path curvePath = new Path();

        static {
            curvePath.moveTo(0, 0);
            // Three cubic segments join at inputs 0.25 and about 0.48, where the outputs are about
            // 0.22 and 0.49.
            curvePath.cubicTo(0.0375f, 0, 0.12876461f, 0.0895381f, 0.25f, 0.21855351f);
            curvePath.cubicTo(0.32241032f, 0.2956106f, 0.43666667f, 0.41759142f, 0.48333332f, 0.48982617f);
            curvePath.cubicTo(0.69f, 0.80972296f, 0.79333335f, 0.95001614f, 1, 1);
        }

        public final static Interpolator interpolator = PathInterpolatorCompat.create(curvePath);
    }
}
