/*
 * Forwards a star click to the fragment's paintStars, together with all five star views and the
 * clicked view. The fragment decides from these which stars to paint.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import om.c1907.helper.utils.RatingDialogFragment;

/**
 * The first star's click listener of RatingDialogFragment: paints the one-star state.
 */
public final class StarClickListener implements View.OnClickListener {
    private final RatingDialogFragment fragment;
    private final ImageView star1, star2, star3, star4, star5;

    public StarClickListener(RatingDialogFragment fragment, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
        this.fragment = fragment;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
    }

    @Override
    public void onClick(View view) {
        fragment.paintStars(star1, star2, star3, star4, star5, view);
    }
}
