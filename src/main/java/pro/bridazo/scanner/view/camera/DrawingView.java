/*
 * Holds the last focus rectangle and result passed in by SquareCameraPreview, and draws them as a
 * 3-pixel outline in onDraw.
 */
package pro.bridazo.scanner.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Draws the focus box over the camera preview: white while focusing, green once in focus. */
public class DrawingView extends View {
    private boolean haveTouch;
    private boolean focused;
    private Rect touchArea = new Rect();
    private final Paint paint = new Paint();

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public boolean hasTouch() {
        return haveTouch;
    }

    /**
     * This only stores the state: the caller must call invalidate for the box to be redrawn. The
     * Rect is kept by reference, not copied.
     */
    public void setHaveTouch(boolean haveTouch, Rect touchArea, boolean focused) {
        this.haveTouch = haveTouch;
        this.touchArea = touchArea;
        this.focused = focused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a touch is reported.
        if (haveTouch) {
            paint.setColor(focused ? Color.GREEN : Color.WHITE);
            canvas.drawRect(touchArea, paint);
        }
    }
}
