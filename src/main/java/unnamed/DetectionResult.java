package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A page's outline in an image. ImageProcessor.detectOutline fills corners (pixels) and the
 * image's size; complete() turns them into outline. outline holds the four corners as fractions
 * of the image's width and height, in the order top-left, top-right, bottom-right, bottom-left.
 */
public class DetectionResult {
    public PointF[] outline;
    /** Corners found by detection in pixels: x0, y0, x1, y1, … */
    public float[] corners;
    public int width;
    public int height;
    /** Bounds the size of a page cropped to the outline; an empty Rect sets no bound. */
    public Rect roi = new Rect();

    /** Orders the detected corners and scales them to fractions of the image. */
    public void complete() {
        PointF[] points = new PointF[4];
        for (int i = 0; i < 4; i++) {
            points[i] = new PointF(corners[2 * i] / width, corners[2 * i + 1] / height);
        }
        outline = order(points);
    }

    public void setOutline(PointF[] outline, Rect roi) {
        this.outline = outline;
        this.roi = roi;
    }

    /** The outline's bounding box, in fractions of the image. */
    public RectF getBounds() {
        RectF bounds = new RectF(outline[0].x, outline[0].y, outline[0].x, outline[0].y);
        for (PointF p : outline) {
            bounds.union(p.x, p.y);
        }
        return bounds;
    }

    /** Clockwise around the centre, starting at the corner with the least x + y. */
    static PointF[] order(PointF[] p) {
        final float cx = (p[0].x + p[1].x + p[2].x + p[3].x) / 4;
        final float cy = (p[0].y + p[1].y + p[2].y + p[3].y) / 4;
        PointF[] sorted = p.clone();
        java.util.Arrays.sort(sorted, (a, b) -> Double.compare(
                Math.atan2(a.y - cy, a.x - cx), Math.atan2(b.y - cy, b.x - cx)));
        int first = 0;
        for (int i = 1; i < 4; i++) {
            if (sorted[i].x + sorted[i].y < sorted[first].x + sorted[first].y) first = i;
        }
        PointF[] result = new PointF[4];
        for (int i = 0; i < 4; i++) {
            result[i] = sorted[(first + i) % 4];
        }
        return result;
    }
}
