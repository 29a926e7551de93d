/*
 * Draws a speech-bubble shape. The shape is a rounded rectangle that fills the bounds except for a
 * strip at the bottom, plus a triangular pointer hanging down from the middle of the rectangle's
 * lower edge into that strip. onBoundsChange splits the bounds height into bubble height and
 * pointer height, and draw rebuilds both shapes from those stored values on every call. getPadding
 * adds the pointer height to the bottom padding so that content stays inside the rectangle. The
 * pointer height must be set before bounds are assigned, because the split uses the value current
 * at that moment.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import pro.bridazo.scanner.R;

public class BubbleDrawable extends Drawable {
  private Context context;
  private RectF bubbleRect;
  private Path pointerPath;

  private int pointerAlignment;
  private int pointerWidth, pointerHeight;
  private float cornerRadius;
  private int color;
  private Paint paint;
  private int width;
  private int height;
  private Rect padding = new Rect();

  public BubbleDrawable(Context context) {
    this.context = context;
    initPaint();
  }

  public void setPadding(int left, int top, int right, int bottom) {
    this.padding.left = left;
    this.padding.top = top;
    this.padding.right = right;
    this.padding.bottom = bottom;
  }

  public void setCornerRadius(float cornerRadius) {
    // The radius is given in dp and stored in pixels, so 8 dp on a screen with density 2 is stored
    // as 16 px.
    this.cornerRadius = dpToPx(context, cornerRadius);
  }

  public void setPointerAlignment(int alignment) {
    // Only values 0 to 3 are accepted; any other value is logged and the earlier alignment is
    // kept.
    if (alignment < 0 || alignment > 3) {
      Log.e("BubbleDrawable", "Invalid pointerAlignment argument");
    } else {
      this.pointerAlignment = alignment;
    }
  }

  public void setPointerWidth(int pointerWidth) {
    this.pointerWidth = pointerWidth;
  }

  public void setPointerHeight(int pointerHeight) {
    this.pointerHeight = pointerHeight;
  }

  private void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true);
    color = context.getResources().getColor(R.color.colorCamera11);
    paint.setColor(color);
    this.cornerRadius = 0;
    // The pointer defaults are raw pixels, 40 wide and 20 tall, and are not converted from dp the
    // way the corner radius is.
    setPointerWidth(40);
    setPointerHeight(20);
  }

  private void buildPointerPath() {
    pointerPath = new Path();
    pointerPath.setFillType(Path.FillType.EVEN_ODD);
    // Integer division centres the triangle. With a width of 200 and a pointerWidth of 40, the
    // base runs from x 80 to x 120 along the bubble's bottom edge, and the tip sits at x 100,
    // pointerHeight lower.
    pointerPath.moveTo(width / 2 - pointerWidth / 2, height);
    pointerPath.lineTo(width / 2 + pointerWidth / 2, height);
    pointerPath.lineTo(width / 2, height + pointerHeight);
    pointerPath.lineTo(width / 2 - pointerWidth / 2, height);
    pointerPath.close();
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void draw(Canvas canvas) {
    bubbleRect = new RectF(0, 0, width, height);
    canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, paint);
    buildPointerPath();
    canvas.drawPath(pointerPath, paint);
  }

  @Override
  public boolean getPadding(Rect padding) {
    padding.set(this.padding);
    // The bottom padding grows by the pointer height so that content laid out with this padding
    // stays clear of the triangle.
    padding.bottom += pointerHeight;
    return true;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    width = bounds.width();
    // The bubble height leaves out the pointer strip: bounds 300 px tall with a 20 px pointer give
    // a 280 px rectangle, and the pointer fills rows 280 to 300.
    height = getBounds().height() - (pointerHeight);
    super.onBoundsChange(bounds);
  }

  /**
   * Scales dp by the display metrics density through TypedValue.
   */
  public static float dpToPx(Context context, float dp) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
  }
}
