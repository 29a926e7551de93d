package pro.bridazo.scanner.view.draglistview.swipe;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.SwipeTouchHandler;

/**
 * A list row that follows a horizontal swipe (SwipeTouchHandler) by its translation.
 */
public class ListSwipeItem extends FrameLayout {
    public enum SwipeDirection { LEFT, RIGHT, LEFT_AND_RIGHT, NONE }

    private SwipeDirection supportedSwipeDirection = SwipeDirection.LEFT_AND_RIGHT;
    private SwipeTouchHandler.SwipeListener swipeListener;
    private float flingSpeed;

    public ListSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeDirection getSupportedSwipeDirection() {
        return supportedSwipeDirection;
    }

    public SwipeDirection getSwipedDirection() {
        float x = getTranslationX();
        return x < 0 ? SwipeDirection.LEFT : x > 0 ? SwipeDirection.RIGHT : SwipeDirection.NONE;
    }

    public boolean isSwiped() {
        return getTranslationX() != 0;
    }

    public void setFlingSpeed(float speed) {
        flingSpeed = speed;
    }

    public void setSwipeListener(SwipeTouchHandler.SwipeListener listener) {
        swipeListener = listener;
    }

    /** Moves the row with the finger; it is not recycled while it is swiped. */
    public void swipeTranslationBy(float dx, RecyclerView.ViewHolder holder) {
        holder.setIsRecyclable(false);
        setTranslationX(getTranslationX() + dx);
        if (swipeListener != null) {
            swipeListener.onSwipeMoved(this, getTranslationX());
        }
    }

    /** On release a fling, or a swipe past half the width, ends off that side; else it returns. */
    public void handleSwipeUp(Animator.AnimatorListener listener) {
        float x = getTranslationX();
        float target = 0;
        if (Math.abs(x) > getWidth() / 2f || Math.abs(flingSpeed) > 1000) {
            target = Math.signum(x != 0 ? x : flingSpeed) * getWidth();
        }
        flingSpeed = 0;
        animate().translationX(target).setListener(listener);
    }

    public void resetSwipe(boolean animate) {
        if (animate) {
            animate().translationX(0).setListener(null);
        } else {
            setTranslationX(0);
        }
    }
}
