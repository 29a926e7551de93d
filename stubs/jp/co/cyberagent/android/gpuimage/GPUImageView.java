package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * Stand-in for GPUImage 2.1.0's GPUImageView, whose GL surface and GPUImage need OpenGL ES 2,
 * which Robolectric has not: the image passes through unfiltered, shown turned by the rotation.
 * The filter is kept; nothing draws with it.
 */
public class GPUImageView extends FrameLayout {
    private final ImageView imageView;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** No GL here, so no GPUImage. */
    public GPUImage getGPUImage() {
        return null;
    }

    public void setRotation(Rotation rotation) {
        imageView.setRotation(rotation.asInt());
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** Keeps its own copy, as the real view uploads the bitmap to a texture. */
    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public void requestRender() {
        imageView.invalidate();
    }
}
