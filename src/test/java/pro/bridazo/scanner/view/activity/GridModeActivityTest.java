/*
 * Checks that GridModeActivity shows a stored document's pages and hands a page on for editing.
 * The test first saves two pages under the parent id "doc" in a freshly initialised DocumentStore,
 * then opens the screen with "parent" and "name" extras. It checks the action bar title, the
 * number of grid items, and which page OCRActivity receives when one is tapped. Finally it checks
 * that an OK result from that screen makes the grid report OK too.
 */
package pro.bridazo.scanner.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.model.Document;
import unnamed.DocumentStore;
import unnamed.ImageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridModeActivityTest {

    @Test
    public void showsTheDocumentsPagesAndReturnsOkOnceOneIsSavedAgain() {
        DocumentStore.init(RuntimeEnvironment.getApplication());
        // Pages are inserted with order 2 first and order 1 second, and each width is 40 × order,
        // so the page with order 2 is 80 pixels wide.
        for (int i = 2; i >= 1; i--) {
            Document page = new Document("doc");
            page.order = i;
            page.path = ImageUtils.saveBitmap(Bitmap.createBitmap(40 * i, 30, Bitmap.Config.ARGB_8888));
            DocumentStore.getInstance().insert(page);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridModeActivity.class)
                .putExtra("parent", "doc").putExtra("name", "receipt");
        GridModeActivity activity = Robolectric.buildActivity(GridModeActivity.class, intent).setup().get();
        assertEquals("receipt", activity.getSupportActionBar().getTitle());
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // Two stored pages give three grid items; the item at position 2 starts no activity, as
        // the next lines check.
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 2, 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Position 1 opens the page with order 2, so the original bitmap that is loaded is the
        // 80-pixel-wide one (40 × 2).
        grid.performItemClick(null, 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OCRActivity.class.getName(), opened.getComponent().getClassName());
        Document page = (Document) opened.getSerializableExtra("document");
        assertEquals(2, page.order);
        assertEquals(80, ScanApplication.getOriginalBitmap().getWidth());

        // Replaying an OK result from the OCR screen makes the grid set RESULT_OK as its own
        // result.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
