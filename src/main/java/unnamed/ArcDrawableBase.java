package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A progress drawable drawn as an arc inside its bounds.
 */
abstract class ArcDrawableBase extends ProgressDrawableBase {
    ArcDrawableBase() {
        super(null);
    }

    @Override
    protected abstract void drawProgress(Canvas canvas, Paint paint);

    protected void drawArc(Canvas canvas, Paint paint, float startAngle, float sweepAngle) {
        canvas.drawArc(progressRect, startAngle, sweepAngle, true, paint);
    }
}
