/*
 * Draws over the drawable's whole bounds: each draw copies the bounds into progressRect, then
 * hands the canvas and one shared anti-aliased paint to drawProgress, which subclasses may
 * override. Alpha and color filter go to that paint and trigger a redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A progress drawable over its bounds: drawProgress fills progressRect with the paint.
 */
abstract class ProgressDrawableBase extends Drawable {
    protected final RectF progressRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ProgressDrawableBase(Context context) {
    }

    @Override
    public void draw(Canvas canvas) {
        // Refreshed on every draw, so a change of bounds is seen before drawProgress reads the
        // rectangle.
        progressRect.set(getBounds());
        drawProgress(canvas, paint);
    }

    protected void drawProgress(Canvas canvas, Paint paint) {
        canvas.drawRect(progressRect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
