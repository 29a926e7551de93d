/*
 * Checks CropActivity's corner detection, rotation, dragging, auto-crop toggle and refusal of
 * crossed corners on a generated photo. done() plays the whole Done path by hand. CropActivity
 * starts CropEffectActivity, which starts OCRActivity. The OK results are then fed back down the
 * chain, and the test checks that the name from the last screen reaches CropActivity's result. The
 * straightened page is read from ScanApplication's original bitmap before that playback.
 */
package pro.bridazo.scanner.view.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.model.Document;
import pro.bridazo.scanner.view.activity.CropEffectActivity;
import pro.bridazo.scanner.view.crop.simplecropview.SimpleCropImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    /** The page's corners in the 800×600 photo: about 500 × 400 inside a 500 × 420 box. */
    static final float[] PAGE = {150, 100, 650, 120, 620, 520, 170, 500};

    private CropActivity activity;
    private SimpleCropImageView cropView;

    @Before
    public void openPhoto() {
        // The photo is the same one the camera test builds; filling a path closes it implicitly,
        // so no close() is needed.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Path path = new Path();
        path.moveTo(PAGE[0], PAGE[1]);
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(PAGE[i], PAGE[i + 1]);
        }
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 235, 225));
        canvas.drawPath(path, paint);
        // The photo goes in through ScanApplication; the document only carries isPdf.
        ScanApplication.setBitmap(photo);
        Document document = new Document("");
        document.isPdf = true;
        Intent intent = new Intent().putExtra("document", document);
        activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        cropView = activity.findViewById(R.id.iv_crop);
    }

    /** Done, then the warp screen; returns the page handed to the filter screen. */
    private Bitmap done() {
        // Done is pressed twice, yet only one activity may be started, as the null check that
        // follows shows.
        activity.findViewById(R.id.btn_done).performClick();
        activity.findViewById(R.id.btn_done).performClick();
        Intent warp = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Building CropEffectActivity from the captured intent makes it start OCRActivity with a
        // "document" extra.
        Activity effect = Robolectric.buildActivity(CropEffectActivity.class, warp).setup().get();
        Intent filter = shadowOf(effect).getNextStartedActivity();
        assertEquals("pro.bridazo.scanner.view.activity.OCRActivity", filter.getComponent().getClassName());
        assertTrue(filter.hasExtra("document"));
        // A copy is taken so that later screens cannot change the page being measured.
        Bitmap page = ScanApplication.getOriginalBitmap().copy(Bitmap.Config.ARGB_8888, false);
        Intent saved = new Intent().putExtra("mParent", "p").putExtra("mName", "n");
        // The results come back in reverse order, from OCRActivity to CropEffectActivity to
        // CropActivity, each carrying the intent with "mName" "n".
        shadowOf(effect).receiveResult(filter, Activity.RESULT_OK, saved);
        assertEquals(Activity.RESULT_OK, shadowOf(effect).getResultCode());
        shadowOf(activity).receiveResult(warp, Activity.RESULT_OK, shadowOf(effect).getResultIntent());
        assertEquals("n", shadowOf(activity).getResultIntent().getStringExtra("mName"));
        return page;
    }

    private static void assertLightCorners(Bitmap page) {
        int w = page.getWidth();
        int h = page.getHeight();
        // The points are inset by 1/25 of each side; for a 500 × 420 page they are (20,16),
        // (480,16), (480,404) and (20,404).
        for (int[] p : new int[][] {{w / 25, h / 25}, {w - w / 25, h / 25}, {w - w / 25, h - h / 25}, {w / 25, h - h / 25}}) {
            assertTrue(Color.red(page.getPixel(p[0], p[1])) > 150);
        }
    }

    @Test
    public void detectedCornersAndDoneGiveTheFilterScreenAStraightPage() {
        PointF[] corners = cropView.getOrgEdge();
        for (int i = 0; i < 4; i++) {
            assertEquals(PAGE[2 * i] / 800, corners[i].x, 0.02);
            assertEquals(PAGE[2 * i + 1] / 600, corners[i].y, 0.02);
        }
        Bitmap page = done();
        // The corners span x 150 to 650 and y 100 to 520, so the page should be about 500 × 420.
        assertEquals(500, page.getWidth(), 15);
        assertEquals(420, page.getHeight(), 15);
        assertLightCorners(page);
    }

    @Test
    public void rotateTurnsThePageTheWayItsButtonSays() {
        activity.findViewById(R.id.btn_rotate_left).performClick();
        // After a left turn, the top-left corner comes from the photo's top-right corner
        // (650,120). Its x is 120/600 = 0.2 of the view height, and its y is 1 − 650/800 = 0.1875
        // of the view width.
        assertEquals(-90, cropView.getAngle(), 0);
        PointF topLeft = cropView.getEdge()[0];
        assertEquals(120 / 600f * cropView.getHeight(), topLeft.x, 0.02 * cropView.getHeight());
        assertEquals((1 - 650 / 800f) * cropView.getWidth(), topLeft.y, 0.02 * cropView.getWidth());
        Bitmap left = done();
        // Turned a quarter, the page's width becomes the old height, about 420.
        assertEquals(420, left.getWidth(), 15);
        assertLightCorners(left);

        // A fresh photo and activity, so the right turn does not stack on the left one.
        openPhoto();
        activity.findViewById(R.id.btn_rotate_right).performClick();
        assertEquals(90, cropView.getAngle(), 0);
        Bitmap right = done();
        assertEquals(500, right.getHeight(), 15);
        assertLightCorners(right);
    }

    @Test
    public void draggedCornerMovesWithMagnifier() {
        // The photo fits inside the view less 48 pixels and is centred. The first corner's screen
        // position is the centring offset plus its fraction times the scaled size.
        float scale = Math.min((cropView.getWidth() - 48f) / 800, (cropView.getHeight() - 48f) / 600);
        float x = (cropView.getWidth() - 800 * scale) / 2 + cropView.getOrgEdge()[0].x * 800 * scale;
        float y = (cropView.getHeight() - 600 * scale) / 2 + cropView.getOrgEdge()[0].y * 600 * scale;
        // The magnifier shows only while a corner is being dragged and hides on release.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 20, y + 10);
        assertEquals(View.VISIBLE, ((ImageView) activity.findViewById(R.id.iv_mag_right)).getVisibility());
        touch(MotionEvent.ACTION_UP, x + 20, y + 10);
        assertEquals(View.GONE, ((ImageView) activity.findViewById(R.id.iv_mag_right)).getVisibility());
        // A screen move turns into a fraction of the photo: 20 / (800 × scale) across and 10 /
        // (600 × scale) down.
        assertEquals(PAGE[0] / 800 + 20 / (800 * scale), cropView.getOrgEdge()[0].x, 0.005);
        assertEquals(PAGE[1] / 600 + 10 / (600 * scale), cropView.getOrgEdge()[0].y, 0.02);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void autoCropSwitchesBetweenDetectedCornersAndWholePage() {
        // The first tap selects the whole photo (third corner at x = 1) and shows ic_auto_crop;
        // the second tap goes back to the detected corners and shows ic_auto_crop_check.
        activity.findViewById(R.id.btn_crop).performClick();
        assertEquals(1, cropView.getOrgEdge()[2].x, 0);
        assertEquals(R.drawable.ic_auto_crop,
                shadowOf(((ImageView) activity.findViewById(R.id.img_crop)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btn_crop).performClick();
        assertEquals(PAGE[4] / 800, cropView.getOrgEdge()[2].x, 0.02);
        assertEquals(R.drawable.ic_auto_crop_check,
                shadowOf(((ImageView) activity.findViewById(R.id.img_crop)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void crossedCornersAreRefused() {
        // The corners are given as top-left, bottom-right, top-right, bottom-left, so the outline
        // crosses itself. Done refuses it with a toast and starts nothing.
        cropView.setEdge(new PointF[] {new PointF(0, 0), new PointF(1, 1), new PointF(1, 0), new PointF(0, 1)});
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals("Can not  crop image.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
