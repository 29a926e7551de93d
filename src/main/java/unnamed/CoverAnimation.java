package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import pro.bridazo.scanner.view.camera.ImageParameters;

/**
 * Slides a cover of the camera preview from its size in the layout to the size in
 * ImageParameters: its height in portrait, its width in landscape.
 */
public class CoverAnimation extends Animation {
    private final View view;
    private final ImageParameters imageParameters;
    private final int start;

    public CoverAnimation(View view, ImageParameters imageParameters) {
        this.view = view;
        this.imageParameters = imageParameters;
        this.start = imageParameters.isPortrait() ? view.getHeight() : view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (imageParameters.isPortrait()) {
            int end = imageParameters.coverHeight;
            view.getLayoutParams().height = (int) (start + (end - start) * interpolatedTime);
        } else {
            int end = imageParameters.coverWidth;
            view.getLayoutParams().width = (int) (start + (end - start) * interpolatedTime);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
