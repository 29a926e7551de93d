package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grows a view to full size as it appears and shrinks it as it disappears, from and to the given
 * scale (0 unless given). The view is left at full size afterwards.
 */
public class ScaleTransition extends Visibility {
    private final float hiddenScale;

    public ScaleTransition() {
        this(0f);
    }

    public ScaleTransition(float hiddenScale) {
        this.hiddenScale = hiddenScale;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return scale(view, hiddenScale, 1f);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return scale(view, 1f, hiddenScale);
    }

    private Animator scale(final View view, float from, float to) {
        view.setScaleX(from);
        view.setScaleY(from);
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to), PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
        return animator;
    }
}
