package pro.bridazo.scanner.view.crop.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import pro.bridazo.scanner.ScanApplication;
import unnamed.GeometryUtils;

/**
 * Shows a page, turned by a quarter at a time, fitted in the view, with a quadrilateral whose
 * four handles follow the finger; while a handle moves, a magnifier shows the spot under it.
 * The corners are kept as fractions of the turned page, in the order top-left, top-right,
 * bottom-right, bottom-left.
 */
public class SimpleCropImageView extends ImageView {

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final float HANDLE_RADIUS = 24;
    private Bitmap bitmap;
    private float angle;
    private PointF[] edge = fullEdge();
    private int dragged = -1;
    private final RectF imageRect = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(30, 136, 229));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        handlePaint.setColor(Color.WHITE);
    }

    private static PointF[] fullEdge() {
        return new PointF[] {new PointF(0, 0), new PointF(1, 0), new PointF(1, 1), new PointF(0, 1)};
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        angle = 0;
        edge = fullEdge();
        invalidate();
    }

    /** Corners as fractions of the turned page; null means the whole page. */
    public void setEdge(PointF[] points) {
        edge = fullEdge();
        for (int i = 0; points != null && i < 4; i++) {
            edge[i] = new PointF(points[i].x, points[i].y);
        }
        invalidate();
    }

    /**
     * The corners in the view's units: the turned page spans the view's width and height, which
     * swap while the page is turned by a quarter.
     */
    public PointF[] getEdge() {
        float w = isQuarterTurned() ? getHeight() : getWidth();
        float h = isQuarterTurned() ? getWidth() : getHeight();
        PointF[] points = new PointF[4];
        for (int i = 0; i < 4; i++) {
            points[i] = new PointF(edge[i].x * w, edge[i].y * h);
        }
        return points;
    }

    /** The corners as fractions of the page as it was before turning. */
    public PointF[] getOrgEdge() {
        PointF[] points = edge;
        for (int a = (int) angle; a != 0; a -= Math.signum(a) * 90) {
            points = rotatePoints(points, a > 0 ? RotateDegrees.ROTATE_M90D : RotateDegrees.ROTATE_90D);
        }
        return points;
    }

    /** Keeps the corners on the page and redraws them. */
    public void updateEdges() {
        for (PointF p : edge) {
            p.set(Math.max(0, Math.min(1, p.x)), Math.max(0, Math.min(1, p.y)));
        }
        invalidate();
    }

    public void rotate(RotateDegrees degrees) {
        angle = (angle + degrees.getValue()) % 360;
        edge = rotatePoints(edge, degrees);
        invalidate();
    }

    public float getAngle() {
        return angle;
    }

    /**
     * The corners must make a convex quadrilateral, turning the same way at each corner: crossed
     * sides or a corner dragged inside the others is refused.
     */
    public boolean isCropValid() {
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            PointF a = edge[i];
            PointF b = edge[(i + 1) % 4];
            PointF c = edge[(i + 2) % 4];
            float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
            int s = (int) Math.signum(cross);
            if (s == 0 || (sign != 0 && s != sign)) {
                return false;
            }
            sign = s;
        }
        // The diagonals of a convex quadrilateral cross inside it.
        PointF m = GeometryUtils.lineIntersection(edge[0], edge[2], edge[1], edge[3]);
        return m.x > 0 && m.x < 1 && m.y > 0 && m.y < 1;
    }

    /**
     * Turns corners given as fractions of a page with the page: a quarter clockwise for
     * ROTATE_90D, anticlockwise for ROTATE_M90D; the order still starts at the top-left.
     */
    public static PointF[] rotatePoints(PointF[] points, RotateDegrees degrees) {
        if (points == null) {
            return null;
        }
        PointF[] rotated = new PointF[4];
        for (int i = 0; i < 4; i++) {
            if (degrees == RotateDegrees.ROTATE_90D) {
                PointF p = points[(i + 3) % 4];
                rotated[i] = new PointF(1 - p.y, p.x);
            } else {
                PointF p = points[(i + 1) % 4];
                rotated[i] = new PointF(p.y, 1 - p.x);
            }
        }
        return rotated;
    }

    private boolean isQuarterTurned() {
        return Math.abs(angle) % 180 == 90;
    }

    private void layoutImage() {
        float bw = isQuarterTurned() ? bitmap.getHeight() : bitmap.getWidth();
        float bh = isQuarterTurned() ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min((getWidth() - 2 * HANDLE_RADIUS) / bw, (getHeight() - 2 * HANDLE_RADIUS) / bh);
        float left = (getWidth() - bw * scale) / 2;
        float top = (getHeight() - bh * scale) / 2;
        imageRect.set(left, top, left + bw * scale, top + bh * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        layoutImage();
        float scale = imageRect.width() / (isQuarterTurned() ? bitmap.getHeight() : bitmap.getWidth());
        canvas.save();
        canvas.translate(imageRect.centerX(), imageRect.centerY());
        canvas.rotate(angle);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        canvas.restore();
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            float x = imageRect.left + edge[i].x * imageRect.width();
            float y = imageRect.top + edge[i].y * imageRect.height();
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, linePaint);
        for (PointF p : edge) {
            canvas.drawCircle(imageRect.left + p.x * imageRect.width(),
                    imageRect.top + p.y * imageRect.height(), HANDLE_RADIUS / 2, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        layoutImage();
        float u = (event.getX() - imageRect.left) / imageRect.width();
        float v = (event.getY() - imageRect.top) / imageRect.height();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                for (int i = 0; i < 4; i++) {
                    float dx = (edge[i].x - u) * imageRect.width();
                    float dy = (edge[i].y - v) * imageRect.height();
                    if (Math.hypot(dx, dy) < HANDLE_RADIUS * 2) {
                        dragged = i;
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    edge[dragged].set(Math.max(0, Math.min(1, u)), Math.max(0, Math.min(1, v)));
                    showMagnifier(edge[dragged]);
                    invalidate();
                }
                return true;
            default:
                dragged = -1;
                hideMagnifiers();
                invalidate();
                return true;
        }
    }

    /** The spot under the finger, twice as large as shown, on the side away from the finger. */
    private void showMagnifier(PointF spot) {
        ImageView magnifier = spot.x < 0.5f ? ScanApplication.rightImageView : ScanApplication.leftImageView;
        ImageView other = magnifier == ScanApplication.leftImageView ? ScanApplication.rightImageView : ScanApplication.leftImageView;
        if (magnifier == null) {
            return;
        }
        int size = 200;
        Bitmap zoom = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(zoom);
        canvas.drawColor(Color.BLACK);
        float scale = 2 * imageRect.width() / (isQuarterTurned() ? bitmap.getHeight() : bitmap.getWidth());
        canvas.translate(size / 2f, size / 2f);
        canvas.scale(scale, scale);
        canvas.translate(-(spot.x - 0.5f) * imageRect.width() / scale * 2, -(spot.y - 0.5f) * imageRect.height() / scale * 2);
        canvas.rotate(angle);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        canvas.setMatrix(null);
        canvas.drawLine(size / 2f, 0, size / 2f, size, linePaint);
        canvas.drawLine(0, size / 2f, size, size / 2f, linePaint);
        magnifier.setImageBitmap(zoom);
        magnifier.setVisibility(View.VISIBLE);
        if (other != null) {
            other.setVisibility(View.GONE);
        }
    }

    private void hideMagnifiers() {
        for (ImageView magnifier : new ImageView[] {ScanApplication.leftImageView, ScanApplication.rightImageView}) {
            if (magnifier != null) {
                magnifier.setVisibility(View.GONE);
            }
        }
    }
}
