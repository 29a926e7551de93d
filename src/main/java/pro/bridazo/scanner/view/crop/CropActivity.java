/*
 * Lets the user adjust the crop outline and rotation of the bitmap held by ScanApplication, then
 * hands the result to CropEffectActivity. onCreate binds the views first, then loadImage resets
 * rotation, turns auto mode on and, for PDF documents, replaces the stored outline with one found
 * by detectEdges. Button clicks either rotate the view and both edge sets together, switch which
 * edge set is shown, or run cropAndContinue. cropAndContinue stores the possibly rotated bitmap as
 * the processed bitmap and starts the next activity with scaled sizes and the edge points as JSON.
 * An OK result from that activity passes its name and parent extras back and clears the cached
 * bitmaps.
 */
package pro.bridazo.scanner.view.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.model.Document;
import pro.bridazo.scanner.view.activity.BaseActivity;
import pro.bridazo.scanner.view.activity.CropEffectActivity;
import pro.bridazo.scanner.view.crop.simplecropview.SimpleCropImageView;

import unnamed.DetectionResult;
import unnamed.ErrorReporter;
import unnamed.DebugLog;

public class CropActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "document" intent extra; its edge points are replaced by the detected outline
     * for PDFs and by the view's original-space edges before it is forwarded.
     */
    private Document document;
    /**
     * Created fresh in loadImage only when a bitmap was loaded, and reused by cropAndContinue to
     * measure the bounds of the chosen outline.
     */
    private DetectionResult detection;
    private boolean autoCrop;
    /**
     * Rotation in quarter turns, kept at 0, 90, 180 or 270 and reset to 0 by loadImage; being
     * static, it is shared by every instance of this activity.
     */
    private static int rotationDegrees;
    private int cropState = 0;
    private SimpleCropImageView cropView;
    private RelativeLayout rotateLeftButton;

    private RelativeLayout doneButton;
    private RelativeLayout backButton;

    private ImageView autoCropIcon;
    private RelativeLayout cropButton;
    private RelativeLayout rotateRightButton;

    private Bitmap bitmap;
    /**
     * The whole page (edgePoints) and the document's edge points (autoEdgePoints), shown by
     * the auto-crop toggle; both are rotated together, so either one can be shown after a
     * rotation without being out of step with the image.
     */
    private PointF[] edgePoints;
    private PointF[] autoEdgePoints;
    /**
     * Set by cropAndContinue so repeated Done taps are ignored; onActivityResult clears it when
     * request 1009 returns.
     */
    public boolean busy;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);
        initViews();
        loadImage();
    }

    /**
     * The view first shows autoEdgePoints, which matches auto mode being switched on here; for a
     * PDF the detected outline is written into the document before getEdgePoints reads it back.
     */
    void loadImage() {

        System.gc();
        this.document = (Document) getIntent().getSerializableExtra("document");
        bitmap = ScanApplication.getBitmap();
        if(bitmap != null) {
            detection = new DetectionResult();
            rotationDegrees = 0;
            autoCrop = true;
            autoCropIcon.setImageResource(R.drawable.ic_auto_crop_check);
            cropState = 0;
            cropView.setImageBitmap(bitmap);
            if(document.isPdf) {
                detectEdges(bitmap, detection);
                document.setEdgePoints(detection.outline);
            }
            // Unit square covering the whole page, listed top-left, top-right, bottom-right,
            // bottom-left.
            edgePoints = new PointF[] {new PointF(0, 0), new PointF(1, 0), new PointF(1, 1), new PointF(0, 1)};
            autoEdgePoints = document.getEdgePoints();
            cropView.setEdge(autoEdgePoints);
        }
        else {
            Toast.makeText(this, "Can't load Image. Please try it again.", Toast.LENGTH_SHORT).show();
        }

        System.gc();
    }

    void initViews() {

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cropView = findViewById(R.id.iv_crop);
        backButton = findViewById(R.id.btn_back);
        rotateLeftButton = findViewById(R.id.btn_rotate_left);
        rotateRightButton = findViewById(R.id.btn_rotate_right);
        cropButton = findViewById(R.id.btn_crop);
        doneButton = findViewById(R.id.btn_done);
        autoCropIcon = findViewById(R.id.img_crop);
        // onCreate calls initViews before loadImage, so on first creation autoCrop is still false
        // here; loadImage sets the icon again when it turns auto mode on.
        if (autoCrop) {
            autoCropIcon.setImageResource(R.drawable.ic_auto_crop_check);

        } else {
            autoCropIcon.setImageResource(R.drawable.ic_auto_crop);

        }
        backButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // These views are stored on ScanApplication, not on this activity, and are replaced each
        // time the activity is created and dropped when it is destroyed.
        ScanApplication.leftImageView = findViewById(R.id.iv_mag_left);
        ScanApplication.rightImageView = findViewById(R.id.iv_mag_right);
    }

    /**
     * Copies the bitmap into an RGBA OpenCV Mat, converts it to one-channel grayscale, and has the
     * application's image processor fill edges from it, after which complete() is called on the
     * result. Each Mat is released once it is no longer needed, so its native memory is not held
     * until garbage collection.
     */
    public void detectEdges(Bitmap bitmap, DetectionResult edges) {
        Mat matColor = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, matColor, false);
        Mat grayscale = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC1);
        // Convert color image to grayscale
        Imgproc.cvtColor(matColor, grayscale, Imgproc.COLOR_RGBA2GRAY);
        matColor.release();
        // Only the native address is passed, so grayscale must stay unreleased until detectOutline
        // returns.
        ScanApplication.getImageProcessor().detectOutline(grayscale.getNativeObjAddr(), edges);
        edges.complete();
        grayscale.release();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void clearCache() {

        ScanApplication.clearBitmaps();

    }

    @Override
    public void onClick(final View v) {
        // Any exception from a button action is reported rather than ending the activity.
        try {
            switch (v.getId()) {

                case R.id.btn_back:
                    clearCache();
                    finish();
                    break;

                case R.id.btn_crop:
                    toggleAutoCrop();
                    break;

                case R.id.btn_rotate_left:
                    // Example: 90 + 270 = 360, which wraps to 0.
                    rotationDegrees += 270;
                    // Turning left is three quarters right: wraps past 360 back into 0..270.
                    if (rotationDegrees >= 360) {
                        rotationDegrees -= 360;
                    }

                    cropView.rotate(SimpleCropImageView.RotateDegrees.ROTATE_M90D);
                    autoEdgePoints = SimpleCropImageView.rotatePoints(autoEdgePoints, SimpleCropImageView.RotateDegrees.ROTATE_M90D);
                    edgePoints = SimpleCropImageView.rotatePoints(edgePoints, SimpleCropImageView.RotateDegrees.ROTATE_M90D);
                    break;

                case R.id.btn_rotate_right:

                    rotationDegrees += 90;
                    // An equality test is enough because the value stays a multiple of 90 below
                    // 360; for example 270 + 90 = 360 becomes 0.
                    if (rotationDegrees == 360) {
                        rotationDegrees = 0;
                    }

                    cropView.rotate(SimpleCropImageView.RotateDegrees.ROTATE_90D);
                    autoEdgePoints = SimpleCropImageView.rotatePoints(autoEdgePoints, SimpleCropImageView.RotateDegrees.ROTATE_90D);
                    edgePoints = SimpleCropImageView.rotatePoints(edgePoints, SimpleCropImageView.RotateDegrees.ROTATE_90D);
                    break;

                case R.id.btn_done:
                    // Done only proceeds when the view reports a valid crop; otherwise a toast is
                    // shown.
                    if (cropView.isCropValid()) {
                        cropAndContinue();
                    } else {
                        Toast.makeText(CropActivity.this, "Can not  crop image.", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

            }
        } catch (final Exception e) {
            ErrorReporter.report(e);
        }
    }
    /**
     * Flips auto mode and shows autoEdgePoints or edgePoints to match. The icon is set from the
     * previous mode before the flag check. When ScanApplication.enabledFlag is set, the edges now
     * in the view are saved as edgePoints and auto mode is forced on; the flag is then cleared.
     * Example: with auto mode on and the flag off, the mode turns off and the view shows
     * edgePoints.
     */
    public void toggleAutoCrop() {

        if (autoCrop) {
            autoCropIcon.setImageResource(R.drawable.ic_auto_crop);
        } else {
            autoCropIcon.setImageResource(R.drawable.ic_auto_crop_check);
        }

        autoCrop = !autoCrop;
        if (ScanApplication.enabledFlag) {
            edgePoints = cropView.getEdge();
            autoCrop = true;
        }
        if (autoCrop) {

            cropView.setEdge(autoEdgePoints);
            cropView.updateEdges();
        } else {
            cropView.setEdge(edgePoints);
            cropView.updateEdges();
        }
        cropView.invalidate();
        ScanApplication.enabledFlag = false;
    }

    /**
     * Runs at most once until onActivityResult clears busy.
     */
    void cropAndContinue() {
        if (busy) {
            return;
        }
        busy = true;
        Bitmap rotated = null;
        try {
            if (ScanApplication.getBitmap() == null) {
                Toast.makeText(this, "Sorry, Cannot continue operation, Please try again.",
                        Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            if (rotationDegrees != 0) {
                rotated = rotateBitmap(ScanApplication.getBitmap(), rotationDegrees);
                ScanApplication.setProcessedBitmap(rotated);
                rotated.recycle();
            } else {
                // With no rotation, the original bitmap itself becomes the processed bitmap.
                ScanApplication.setProcessedBitmap(ScanApplication.getBitmap());
            }

            final Intent intent = new Intent(this, CropEffectActivity.class);

            // edgeResult comes from getEdge and is sent as "cropPoints", while the document
            // receives getOrgEdge.
            final PointF[] edgeResult = cropView.getEdge();


            document.setEdgePoints(cropView.getOrgEdge());
            // The bounds of the document's outline act as scale factors for the bitmap's pixel
            // size.
            detection.setOutline(document.getEdgePoints(), new Rect());
            RectF bounds = detection.getBounds();

            final int orgW;
            final int orgH;
            final int imgW;
            final int imgH;
            final float sfX;
            final float sfY;
            // Divides the view angle into quarter turns; an even count (0, 180) keeps the sides,
            // an odd count (90, 270, or -90, which gives 270 / 90 = 3) swaps them. Example: a
            // 1000x2000 bitmap with bounds 0.5 wide and 0.25 high gives a 500x500 rect at 0°; at
            // 90°, 2000 * 0.25 = 500 and 1000 * 0.5 = 500.
            if (((cropView.getAngle() + 360.0F) / 90.0F) % 2.0F == 0.0F) {
                orgW = bitmap.getWidth();
                orgH = bitmap.getHeight();
                imgW = cropView.getWidth();
                imgH = cropView.getHeight();
                sfX = bounds.width();
                sfY = bounds.height();
            } else {
                orgW = bitmap.getHeight();
                orgH = bitmap.getWidth();
                imgW = cropView.getHeight();
                imgH = cropView.getWidth();
                sfX = bounds.height();
                sfY = bounds.width();
            }

            intent.putExtra("document", document);
            // The int cast truncates any fraction of a pixel.
            intent.putExtra("rectwidth", (int) (orgW * sfX));
            intent.putExtra("rectheight", (int) (orgH * sfY));
            intent.putExtra("viewWidth", imgW);
            intent.putExtra("viewHeight", imgH);
            intent.putExtra("cropPoints", new Gson().toJson(edgeResult));
            // Request code 1009 is matched in onActivityResult.
            startActivityForResult(intent, 1009);

        } catch (final OutOfMemoryError e) {
            ErrorReporter.report(e);
            DebugLog.d(e);
            System.gc();
            Toast.makeText(this, "Sorry, Cannot continue operation, Please try again.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees. createBitmap sizes the result to the rotated
     * bounds, so a 90° turn of 1000x2000 yields 2000x1000. Filtering is off.
     */
    Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Any result for 1009 clears busy. Only RESULT_OK passes mParent and mName back and
        // finishes; otherwise the activity stays open so Done can be pressed again.
        switch (requestCode) {
            case 1009:
                busy = false;
                if (resultCode == RESULT_OK) {

                    Intent result = new Intent();
                    result.putExtra("mParent", data.getStringExtra("mParent"));
                    result.putExtra("mName", data.getStringExtra("mName"));
                    setResult(RESULT_OK, result);
                    ScanApplication.clearBitmaps();
                    finish();
                    break;
                }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared left and right views only if they still come from this activity's
        // layout, so a newer instance keeps the ones it set.
        if (ScanApplication.leftImageView == findViewById(R.id.iv_mag_left)) {
            ScanApplication.leftImageView = null;
            ScanApplication.rightImageView = null;
        }
        super.onDestroy();

    }

}
