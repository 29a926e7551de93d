/*
 * Lets RecyclerView rows of type ListSwipeItem be swiped sideways. Each touch goes through
 * handleTouchEvent, which feeds a GestureDetector and, on touch-down, records the swipeable row
 * under the finger. The gesture listener starts a swipe once horizontal movement passes twice the
 * touch slop and clearly outweighs vertical movement, then translates the row; from that point the
 * handler intercepts the gesture. On up or cancel the row finishes its swipe, other rows are
 * reset, and the listener is told the final direction. Any scroll state change resets every open
 * row. attachTo must run before events arrive, because it sets the list and the slop.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import pro.bridazo.scanner.view.draglistview.swipe.ListSwipeItem;

public class SwipeTouchHandler extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {
  public interface SwipeListener {
    void onSwipeStarted(ListSwipeItem item);
    void onSwipeMoved(ListSwipeItem item, float offset);
    void onSwipeCompleted(ListSwipeItem item, ListSwipeItem.SwipeDirection direction);
  }

  /**
   * Null until attachTo and again after detach; the touch and scroll handlers use it without
   * checking.
   */
  private RecyclerView mRecyclerView;
  /**
   * Zero until attachTo reads the scaled slop.
   */
  private int mTouchSlop;

  private SwipeListener swipeListener;
  private GestureDetector gestureDetector;
  /**
   * The row under the current gesture, set on touch-down only if it supports some swipe direction
   * and cleared on up or cancel.
   */
  private ListSwipeItem swipingItem;
  private SwipeGestureListener gestureListener = new SwipeGestureListener();

  public abstract static class SwipeListenerAdapter implements SwipeListener {
    @Override
    public void onSwipeStarted(ListSwipeItem item) {}
    @Override
    public void onSwipeMoved(ListSwipeItem item, float offset) {}
    @Override
    public void onSwipeCompleted(ListSwipeItem item, ListSwipeItem.SwipeDirection direction) {}
  }

  public SwipeTouchHandler(Context context, SwipeListener listener) {
    swipeListener = listener;
    gestureDetector = new GestureDetector(context, gestureListener);
  }


  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    handleTouchEvent(rv, e);
    // The detector has already seen this event, so once a swipe starts, returning true takes the
    // rest of the gesture away from the rows.
    return gestureListener.hasSwiped();
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    handleTouchEvent(rv, e);
  }

  @Override
  public void onScrollStateChanged(RecyclerView rv, int newState) {
    // Every state change, including the return to idle, resets all visible swipe rows.
    closeOtherItems(null);
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }


  /**
   * Resets every visible swipe row except exceptView; passing null resets all of them.
   */
  public void closeOtherItems(View exceptView) {
    for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
      View child = mRecyclerView.getChildAt(i);
      if (child instanceof ListSwipeItem && child != exceptView) {
        ((ListSwipeItem) child).resetSwipe(true);
      }
    }
  }


  private void handleTouchEvent(RecyclerView rv, MotionEvent e) {
    gestureDetector.onTouchEvent(e);
    boolean actionEnded = false;

    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A touch-down on a non-swipe row or on empty space leaves swipingItem unset.
        View swipeViewCandidate = rv.findChildViewUnder(e.getX(), e.getY());
        if (swipeViewCandidate instanceof ListSwipeItem) {
          ListSwipeItem item =  (ListSwipeItem) swipeViewCandidate;
          if (item.getSupportedSwipeDirection() != ListSwipeItem.SwipeDirection.NONE) {
            swipingItem = item;
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        actionEnded = true;
        break;
      case MotionEvent.ACTION_CANCEL:
        actionEnded = true;
        break;
      default:
    }

    if (actionEnded) {
      // Kept in a final local because swipingItem is cleared below, before the animation ends.
      final ListSwipeItem finishingItem = swipingItem;
      // With no swipe row in the gesture, ending it simply resets all rows.
      if (swipingItem != null) {
        // When the item's swipe animation ends, close the others and report the direction
        swipingItem.handleSwipeUp(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (finishingItem.isSwiped()) {
              closeOtherItems(finishingItem);
            }

            if (swipeListener != null) {
              swipeListener.onSwipeCompleted(finishingItem, finishingItem.getSwipedDirection());
            }
          }
        });
      } else {
        closeOtherItems(null);
      }

      swipingItem = null;

      // Enable touch interception again
      mRecyclerView.requestDisallowInterceptTouchEvent(false);
    }
  }


  class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private boolean hasStartedSwipe;

    private SwipeGestureListener() {}

    @Override
    public boolean onDown(MotionEvent e) {
      // Each touch-down clears the flag, so hasSwiped is false until the new gesture passes the
      // threshold.
      hasStartedSwipe = false;
      return true;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // The horizontal velocity is passed to the row only under the same conditions that allow a
      // swipe.
      if (!isSwipeAllowed(e1, e2)) {
        return false;
      }

      swipingItem.setFlingSpeed(velocityX);
      return true;
    }


    /**
     * GestureDetector gives deltaX as the previous x minus the current x. A finger moving 5 px
     * right gives -5, so the row is translated by +5. Returns true only after the swipe has
     * started.
     */
    @Override
    public boolean onScroll(MotionEvent firstDown, MotionEvent lastMove, float deltaX, float deltaY) {
      // Only swipe when an item is being touched and the list is not scrolling
      if (firstDown == null || lastMove == null || swipingItem == null ||  mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
        return false;
      }

      // Compute the distance between the origin finger press and current movement
      float distX = Math.abs(lastMove.getX() - firstDown.getX());
      float distY = Math.abs(lastMove.getY() - firstDown.getY());

      // With a slop of 8 px, distX must exceed 16 and distY must stay under half of distX. Moving
      // 20 right and 8 down starts a swipe, but 20 right and 12 down does not.
      if (!hasStartedSwipe && distX > 2 * mTouchSlop && 0.5f * distX > distY) {
        hasStartedSwipe = true;
        mRecyclerView.requestDisallowInterceptTouchEvent(true);// Disable touch interception while view is being swiped

        // The row receives the swipe listener only when a swipe actually starts.
        swipingItem.setSwipeListener(swipeListener);

        if (swipeListener != null) {
          swipeListener.onSwipeStarted(swipingItem);
        }
      }

      // Move the view as there is gesture scrolling, but only if we are really scrolling
      if (hasStartedSwipe) {
        // The scroll delta is reversed relative to the finger movement
        swipingItem.swipeTranslationBy(-deltaX, mRecyclerView.getChildViewHolder(swipingItem));
      }

      return hasStartedSwipe;
    }


    boolean hasSwiped() { return hasStartedSwipe; }
    private boolean isSwipeAllowed(MotionEvent e1, MotionEvent e2) {
      return e1 != null && e2 != null && swipingItem != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && swipingItem.getSupportedSwipeDirection() != ListSwipeItem.SwipeDirection.NONE;
    }
  }

  /**
   * Removes both registrations before the reference is cleared, so the handler can be attached to
   * another list.
   */
  public void detach() {
    if (mRecyclerView != null) {
      mRecyclerView.removeOnItemTouchListener(this);
      mRecyclerView.removeOnScrollListener(this);
    }
    mRecyclerView = null;
  }

  public void attachTo(RecyclerView recyclerView) {
    mRecyclerView = recyclerView;
    mRecyclerView.addOnItemTouchListener(this);
    mRecyclerView.addOnScrollListener(this);

    // Read from the list's context, so the threshold scales with screen density.
    mTouchSlop = ViewConfiguration.get(mRecyclerView.getContext()).getScaledTouchSlop();
  }


  public void setSwipeListener(SwipeListener listener) {
    this.swipeListener = listener;
  }
}
