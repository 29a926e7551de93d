/*
 * Robolectric tests for MatisseHelper's image picking. openMatisse must start a request for one
 * JPEG or PNG image with request code 500, and parseMatisseResult must turn an OK answer carrying
 * a URI into the picked file, or give null otherwise.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatisseHelperTest {

    @Test
    public void thePickerAsksForOneJpegOrPngAndItsAnswerGivesThePickedFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Writes a 30 by 40 blue PNG into the cache folder and returns its path.
        String picked = PdfExporterTest.page(activity, "picked.png", 30, 40, Color.BLUE);

        MatisseHelper.openMatisse(activity);

        // The started intent is read back from the activity's shadow instead of being launched.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(500, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertArrayEquals(new String[]{"image/jpeg", "image/png"}, started.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The default here is true, so the check passes only if the extra is explicitly false.
        assertFalse(started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        // A file URI stands in for the picker's answer; parseMatisseResult's result must give back
        // the same path.
        Intent answer = new Intent().setData(Uri.fromFile(new File(picked)));
        assertEquals(picked, MatisseHelper.parseMatisseResult(500, Activity.RESULT_OK, answer).getPath());
    }

    @Test
    public void aCancelledOrForeignOrEmptyResultPicksNothing() {
        Intent answer = new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg")));
        // Null comes back for a cancelled result, for any request code other than 500 such as
        // 1003, and for an answer without data.
        assertNull(MatisseHelper.parseMatisseResult(500, Activity.RESULT_CANCELED, null));
        assertNull(MatisseHelper.parseMatisseResult(1003, Activity.RESULT_OK, answer));
        assertNull(MatisseHelper.parseMatisseResult(500, Activity.RESULT_OK, new Intent()));
    }
}
