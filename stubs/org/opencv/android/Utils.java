package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;

/**
 * Replacement for OpenCV's Android-only bitmap bridge (bitmapToMat, matToBitmap), copying the
 * pixels through the Bitmap API: an ARGB_8888 bitmap's memory holds R, G, B, A bytes per pixel,
 * an RGBA Mat of 8-bit channels. Like the original, it writes into immutable bitmaps too.
 */
public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        ByteBuffer buffer = ByteBuffer.allocate(bmp.getHeight() * bmp.getRowBytes());
        bmp.copyPixelsToBuffer(buffer);
        mat.create(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, buffer.array());
    }

    /** The Mat is gray (CV_8UC1), RGB (CV_8UC3) or RGBA (CV_8UC4), of the bitmap's size. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (mat.rows() != bmp.getHeight() || mat.cols() != bmp.getWidth()) {
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        }
        Mat rgba = new Mat();
        if (mat.channels() == 1) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else {
            mat.copyTo(rgba);
        }
        byte[] pixels = new byte[(int) (rgba.total() * 4)];
        rgba.get(0, 0, pixels);
        rgba.release();
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }
}
