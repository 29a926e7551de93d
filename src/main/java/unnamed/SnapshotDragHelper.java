/*
 * Moves a half-transparent copy of a dragged view. startDrag paints the source into a bitmap, sets
 * it as the background of a helper view sized to match, places that view over the source shifted
 * by dragOffset, and records the start touch point. moveSnapshotTo then shifts the copy by the
 * finger's movement since the previous call. endDrag animates the copy back to the source's
 * position over 250 ms, with the caller's listener attached. The helper view starts hidden and
 * nothing here hides it after endDrag, so the caller adds getSnapshotView to a FrameLayout and
 * calls the public hide.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class SnapshotDragHelper {
  private View snapshotView;
  private boolean canDragHorizontally = true;
  private boolean canDragVertically = true;

  private float lastDragX;
  private float lastDragY;
  private float dragOffset = 0;

  public SnapshotDragHelper(Context context) {
    snapshotView = new View(context);
    // Half alpha lets the list behind show through the copy.
    snapshotView.setAlpha(0.5f);

    // Hidden with GONE, so it takes no space in its parent until startDrag shows it.
    hide(); // Hide the view, must enable showing before use
  }

  /**
   * Copies srcView's current drawing into a new ARGB bitmap of the same size and uses it as
   * dstView's background. srcView must have a non-zero width and height, because
   * Bitmap.createBitmap rejects zero.
   */
  public void setSnapshotBackground(View srcView, View dstView) {
    // Draw the dragged view into the bitmap
    Bitmap viewBitmap = Bitmap.createBitmap(srcView.getWidth(), srcView.getHeight(), Bitmap.Config.ARGB_8888);
    srcView.draw(new Canvas(viewBitmap));
    // setBackground exists from API 16 on; older versions use setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      dstView.setBackground(new BitmapDrawable(srcView.getResources(), viewBitmap));
    } else {
      dstView.setBackgroundDrawable(new BitmapDrawable(srcView.getResources(), viewBitmap));
    }
  }

  public void matchSnapshotSize(View srcView, View dstView) {
    // FrameLayout params expect the copy to sit in a FrameLayout. Exact measure specs give it the
    // source's measured size without waiting for a layout pass.
    dstView.setLayoutParams(new FrameLayout.LayoutParams(srcView.getMeasuredWidth(), srcView.getMeasuredHeight()));
    dstView.measure(View.MeasureSpec.makeMeasureSpec(srcView.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(srcView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
  }

  public boolean canDragHorizontally() {
    return canDragHorizontally;
  }

  public void setCanDragHorizontally(boolean canDragHorizontally) {
    this.canDragHorizontally = canDragHorizontally;
  }

  public boolean canDragVertically() {
    return canDragVertically;
  }

  public void setCanDragVertically(boolean canDragVertically) {
    this.canDragVertically = canDragVertically;
  }

  public View getSnapshotView() {
    return snapshotView;
  }

  private void show() {
    snapshotView.setVisibility(View.VISIBLE);
  }

  public void hide() {
    snapshotView.setVisibility(View.GONE);
  }

  public void setDragOffset(float offset) {
    this.dragOffset = offset;
  }

  public void startDrag(View srcView, float startDragX, float startDragY) {
    show();
    setSnapshotBackground(srcView, snapshotView);
    matchSnapshotSize(srcView, snapshotView);
    onDragStart(snapshotView);

    lastDragX = startDragX;
    // Later y values passed to moveSnapshotTo are measured against this point, which is shifted by
    // dragOffset. For example, a touch at y 50 with an offset of 100 is stored as 150.
    lastDragY = dragOffset + startDragY;

    snapshotView.setX(srcView.getX());
    // The copy sits dragOffset below the source, so a source at y 300 with an offset of 40 puts it
    // at 340.
    snapshotView.setY(srcView.getY() + dragOffset);
  }

  public void onDragStart(View snapshotView) {
    // Hook for subclasses, called when a drag starts
  }


  public void onDragEnd(View snapshotView) {
    // Hook for subclasses, called when a drag ends
  }


  public void endDrag(View srcView, AnimatorListenerAdapter animatorListener) {
    // The hook runs before the return animation starts.
    onDragEnd(snapshotView);

    float newX = srcView.getX();// srcView is the original view
    float newY = srcView.getY();

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.setDuration(250);
    animatorSet.addListener(animatorListener);
    animatorSet.playTogether(ObjectAnimator.ofFloat(snapshotView, View.X, newX),
        ObjectAnimator.ofFloat(snapshotView, View.Y, newY + dragOffset));

    animatorSet.start();
  }

  public float getX() {
    return snapshotView.getX();
  }

  public float getY() {
    return snapshotView.getY();
  }

  public void moveSnapshotTo(float currentX, float currentY) {
    float dX = currentX - lastDragX;
    float dY = currentY - lastDragY;

    // Shift the snapshot by the distance moved since the last drag position
    float oldX = snapshotView.getX();
    // For example, if the last x was 100 and currentX is 130, the copy moves 30 px right, and the
    // next call measures from 130.
    float oldY = snapshotView.getY();
    snapshotView.setX(oldX + dX);
    snapshotView.setY(oldY + dY);

    lastDragX = currentX;
    lastDragY = currentY;
  }

}
