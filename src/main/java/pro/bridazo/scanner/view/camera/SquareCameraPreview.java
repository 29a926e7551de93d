/*
 * Turns a finger lifted on the preview into a focus request: it draws a box in the DrawingView at
 * once, starts the camera's autofocus, and recolours the box when the result comes back.
 * setDrawingView must be called before focus is made ready, because the touch handler uses
 * drawingView without a null check.
 */
package pro.bridazo.scanner.view.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/** The camera's preview surface; a tap focuses on the spot and shows it in the DrawingView. */
public class SquareCameraPreview extends SurfaceView {
    public Camera camera;
    private DrawingView drawingView;
    private boolean isFocusReady;

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
    }

    public void setIsFocusReady(boolean isFocusReady) {
        this.isFocusReady = isFocusReady;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isFocusReady && camera != null) {
            // This is a 140-pixel square centred on the touch, in view pixels. autoFocus gets no
            // area here, so the square only marks where the user tapped.
            final Rect focusRect = new Rect((int) event.getX() - 70, (int) event.getY() - 70,
                    (int) event.getX() + 70, (int) event.getY() + 70);
            drawingView.setHaveTouch(true, focusRect, false);
            drawingView.invalidate();
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    drawingView.setHaveTouch(true, focusRect, success);
                    drawingView.invalidate();
                }
            });
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }
}
