/*
 * Draws the base class's progress shape squeezed horizontally to the drawable level, and redraws
 * when the level or the checked flag changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

class ClipProgressDrawable extends ProgressDrawableBase implements CheckableDrawable {
    public ClipProgressDrawable(Context context) {
        super(context);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true tells Drawable that the look changed with the new level.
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

            int checkpoint = canvas.save();
            // Scaling x by the level fraction around progressRect.left squeezes the whole drawing
            // toward its left edge: level 5000 gives 0.5 and draws it at half width. The save and
            // restoreToCount pair keeps the scale from leaking into later drawing on the same
            // canvas.
            canvas.scale(progress, 1.0f, progressRect.left, 0);
            super.drawProgress(canvas, paint);

            if (checked) {
                super.drawProgress(canvas, paint);
            }
            canvas.restoreToCount(checkpoint);
        }
    }
}
