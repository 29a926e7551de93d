package pro.bridazo.scanner.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;

import com.google.gson.Gson;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;

import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.model.Document;

import unnamed.ImageProcessor;

/**
 * Warps the processed bitmap to the corners chosen on the crop screen into a straight page of
 * rectwidth × rectheight, hands it to the filter screen through ScanApplication.setOriginalBitmap,
 * and returns that screen's saved document ("mParent", "mName") to the crop screen.
 */
public class CropEffectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Document document = (Document) intent.getSerializableExtra("document");
        int width = intent.getIntExtra("rectwidth", 0);
        int height = intent.getIntExtra("rectheight", 0);
        float viewWidth = intent.getIntExtra("viewWidth", 0);
        float viewHeight = intent.getIntExtra("viewHeight", 0);
        PointF[] cropPoints = new Gson().fromJson(intent.getStringExtra("cropPoints"), PointF[].class);

        // The corners are in the view's units, over which the processed bitmap spans.
        Bitmap source = ScanApplication.getProcessedBitmap();
        Point[] corners = new Point[4];
        for (int i = 0; i < 4; i++) {
            corners[i] = new Point(cropPoints[i].x * source.getWidth() / viewWidth,
                    cropPoints[i].y * source.getHeight() / viewHeight);
        }
        Mat mat = new Mat();
        Utils.bitmapToMat(source, mat, false);
        ImageProcessor.warp(mat, corners, width, height);
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, page);
        mat.release();
        ScanApplication.setOriginalBitmap(page);

        Intent filter = new Intent(this, OCRActivity.class);
        filter.putExtra("document", document);
        startActivityForResult(filter, 1010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                Intent result = new Intent();
                result.putExtra("mParent", data.getStringExtra("mParent"));
                result.putExtra("mName", data.getStringExtra("mName"));
                setResult(RESULT_OK, result);
            }
            finish();
        }
    }
}
