/*
 * Draws an arc whose length follows the drawable level, with a start angle that stays fixed or
 * moves with progress according to the style, and redraws on level and checked changes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

class SweepProgressDrawable extends ArcDrawableBase implements CheckableDrawable {
    private final float maxSweep;

    /**
     * Style 0 keeps the arc starting at angle 0; style 1 moves the start by the same angle as the
     * sweep; any other value throws IllegalArgumentException.
     */
    SweepProgressDrawable(int style) {
        switch (style) {
            case 0:
                maxSweep = 0;
                break;
            case 1:
                maxSweep = 360;
                break;
            default:
                throw new IllegalArgumentException("Invalid value for style");
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    private boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the flag actually changes.
        if (this.checked != checked) {
            this.checked = checked;
            invalidateSelf();
        }
    }

    @Override
    protected void drawProgress(Canvas canvas, Paint paint) {
        int level = getLevel();
        if (level != 0) {
            float progress = level / 10000.0f;
            // Level 2500 gives progress 0.25 and a 90-degree sweep, starting at 0 for style 0 and
            // at 90 for style 1; level 0 draws nothing.
            float startAngle = progress * maxSweep;
            float sweepAngle = progress * 360;
            drawArc(canvas, paint, startAngle, sweepAngle);
            if (checked) {
                drawArc(canvas, paint, startAngle, sweepAngle);
            }
        }
    }
}
