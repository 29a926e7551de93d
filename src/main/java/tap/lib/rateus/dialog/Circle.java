/*
 * Draws a stroked arc in the app's accent colour. setAngle stores the sweep and invalidates the
 * view, so onDraw redraws it with the new angle.
 */
package tap.lib.rateus.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import pro.bridazo.scanner.R;

/**
 * A ring drawn clockwise from the top over the given angle; 360 closes it.
 */
public class Circle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle = 270;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.rateuslib_accent));
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke straddles its path, so insetting the box by half the stroke width keeps it
        // inside the view; a 3 px stroke gives 1.5 px on each side.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is the top. false leaves out the lines to the centre, so only the arc is
        // stroked.
        canvas.drawArc(bounds, -90, angle, false, paint);
    }
}
