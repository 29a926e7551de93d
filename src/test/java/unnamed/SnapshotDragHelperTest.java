/*
 * A Robolectric test that drags a SnapshotDragHelper snapshot of a laid-out view and checks that
 * it slides back onto the view when the drag ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorListenerAdapter;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SnapshotDragHelperTest {
    @Test
    public void endingADragSlidesTheSnapshotBackOntoItsView() {
        View item = new View(RuntimeEnvironment.getApplication());
        // The view spans x 10 to 110 and y 20 to 70.
        item.layout(10, 20, 110, 70);
        SnapshotDragHelper helper = new SnapshotDragHelper(RuntimeEnvironment.getApplication());
        helper.setDragOffset(5);
        helper.startDrag(item, 15, 25);
        helper.moveSnapshotTo(115, 230);
        // Moving to x 115 after grabbing at x 15, 5 right of the view's left edge at 10, puts the
        // snapshot's x at 110.
        assertEquals(110, helper.getX(), 0.01);

        helper.endDrag(item, new AnimatorListenerAdapter() {});
        // 500 ms of fake time lets the slide-back finish, leaving x at the view's left 10 and y at
        // 25, 5 below its top 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(10, helper.getX(), 0.01);
        assertEquals(25, helper.getY(), 0.01);
    }
}
