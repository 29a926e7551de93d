/*
 * Checks what CameraActivity returns when CameraFragment's picture callback is fed a generated
 * JPEG. A single shot ends with OK and the photo in ScanApplication's bitmap. Batch mode ends with
 * flag 1 and a Gson list of cropped Documents under "DocumentArray". Bytes that cannot be decoded
 * end with result code 5. Further tests cover turning by the accelerometer after a pause and
 * resume, cover heights kept across recreation, and the flash mode stored in AppPrefs. Every test
 * gets a fresh back camera and activity from openCamera().
 */
package pro.bridazo.scanner.view.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.model.Document;
import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    /** The page's corners in the 800×600 photo. */
    static final float[] PAGE = {150, 100, 650, 120, 620, 520, 170, 500};

    /** A JPEG of a light page on a dark ground. */
    static byte[] photo() {
        // The ground is 40-gray and the page is near white, so a red value above 150 or below 80
        // tells page from ground.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Path path = new Path();
        path.moveTo(PAGE[0], PAGE[1]);
        // i takes 2, 4 and 6, which adds the second, third and fourth corners after moveTo the
        // first.
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(PAGE[i], PAGE[i + 1]);
        }
        path.close();
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 235, 225));
        canvas.drawPath(path, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private CameraFragment fragment;

    @Before
    public void openCamera() {
        // Registers camera 0 as back-facing so the activity finds a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
        // The fragment is looked up by its tag so the tests can call its picture callback
        // directly.
        fragment = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag(CameraFragment.TAG);
    }

    @Test
    public void singleShotReturnsThePhoto() {
        fragment.pictureCallback.onPictureTaken(photo(), null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Flag 1 marks a batch result, as batchReturnsCroppedPages shows; a single shot must not
        // carry it.
        assertNotEquals(1, shadowOf(activity).getResultIntent().getFlags());
        Bitmap bitmap = ScanApplication.getBitmap();
        // 800 / 600 gives 4/3. The centre falls on the page (red 235), and (10,10) lies on the
        // ground (red 40).
        assertEquals(4 / 3f, bitmap.getWidth() / (float) bitmap.getHeight(), 0.01f);
        assertTrue(Color.red(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) > 200);
        assertTrue(Color.red(bitmap.getPixel(10, 10)) < 80);
    }

    @Test
    public void batchReturnsCroppedPages() {
        // Batch mode is switched on first; after each shot the looper is idled so the counter
        // updates, reaching "02" after two shots.
        activity.findViewById(R.id.set_batch_mode).performClick();
        for (int shot = 0; shot < 2; shot++) {
            fragment.pictureCallback.onPictureTaken(photo(), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("02", ((TextView) activity.findViewById(R.id.batch_mode_preview_num)).getText().toString());
        activity.findViewById(R.id.batch_mode_done).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, result.getFlags());
        List<Document> pages = new Gson().fromJson(result.getStringExtra("DocumentArray"),
                new TypeToken<List<Document>>() { }.getType());
        assertEquals(2, pages.size());
        for (Document page : pages) {
            PointF[] corners = page.getEdgePoints();
            for (int i = 0; i < 4; i++) {
                // Corners are stored as fractions of the photo size; the first one, for example,
                // is 150/800 ≈ 0.19 and 100/600 ≈ 0.17, each within 0.02.
                assertEquals(PAGE[2 * i] / 800, corners[i].x, 0.02);
                assertEquals(PAGE[2 * i + 1] / 600, corners[i].y, 0.02);
            }
            Bitmap saved = BitmapFactory.decodeFile(page.path);
            assertEquals(490 / 400f, saved.getWidth() / (float) saved.getHeight(), 0.05f);
            int w = saved.getWidth();
            int h = saved.getHeight();
            // Points 1/25 inside two opposite corners must be light, which shows the dark ground
            // has been cropped away.
            for (int[] p : new int[][] {{w / 25, h / 25}, {w - w / 25, h - h / 25}}) {
                assertTrue(Color.red(saved.getPixel(p[0], p[1])) > 150);
            }
            assertEquals(400, BitmapFactory.decodeFile(page.thumbnail).getWidth());
        }
    }

    @Test
    public void failedCaptureReturnsFive() {
        // Three bytes are no image, and the activity answers with result code 5.
        fragment.pictureCallback.onPictureTaken(new byte[] {1, 2, 3}, null);
        assertEquals(5, shadowOf(activity).getResultCode());
    }

    @Test
    public void photoAfterLeavingAndReturningIsTurnedAsTheDeviceIs() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is registered before openCamera() runs a second time, so the new activity can
        // listen to it; the new controller replaces the one from @Before.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        openCamera();
        // Leaving and coming back re-registers whatever the activity listens to on resume.
        controller.pause().stop().restart().start().resume();
        // Turned a quarter after returning: the landscape shot is turned by that quarter.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {-9.8f, 0, 0}).build());
        fragment.pictureCallback.onPictureTaken(photo(), null);

        Bitmap bitmap = ScanApplication.getBitmap();
        // The 800 × 600 shot comes back turned to 600 × 800, a ratio of 3/4.
        assertEquals(3 / 4f, bitmap.getWidth() / (float) bitmap.getHeight(), 0.01f);
    }

    @Test
    public void coversKeepTheirSizeWhenTheScreenIsRecreated() {
        // One second of looper time lets the covers get their measured height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View cover = activity.findViewById(R.id.cover_top_view);
        int height = cover.getLayoutParams().height;
        assertTrue(height > 0);
        activity = controller.recreate().get();
        assertEquals(height, activity.findViewById(R.id.cover_top_view).getLayoutParams().height);
    }

    @Test
    public void flashCyclesAndIsKept() {
        // The default is "auto"; two taps followed by pause and stop leave "off" stored.
        assertEquals("auto", AppPrefs.getFlashMode(RuntimeEnvironment.getApplication()));
        activity.findViewById(R.id.change_flash).performClick();
        activity.findViewById(R.id.change_flash).performClick();
        controller.pause().stop();
        assertEquals("off", AppPrefs.getFlashMode(RuntimeEnvironment.getApplication()));
    }
}
