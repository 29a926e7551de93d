package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for GPUImage 2.1.0's PixelBuffer, an offscreen EGL surface: getBitmap returns the
 * renderer's image unfiltered, drawn at the buffer's size.
 */
public class PixelBuffer {
    private final int width;
    private final int height;
    private GLSurfaceView.Renderer renderer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    public Bitmap getBitmap() {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(((GPUImageRenderer) renderer).image, null, new Rect(0, 0, width, height), null);
        return out;
    }

    public void destroy() {
    }
}
