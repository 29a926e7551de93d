package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.nio.ByteBuffer;

/**
 * Replacement for OpenCV's Android-only Utils: copies pixels between an ARGB_8888 Bitmap and an
 * 8-bit Mat (the Bitmap's memory holds R, G, B, A bytes per pixel).
 */
public class Utils {
    /** Fills mat with the bitmap as a CV_8UC4 RGBA Mat. */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        ByteBuffer buffer = ByteBuffer.allocate(bmp.getHeight() * bmp.getRowBytes());
        bmp.copyPixelsToBuffer(buffer);
        mat.create(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, buffer.array());
    }

    /** Writes a 1-channel (gray), 3-channel (RGB) or 4-channel (RGBA) Mat of the bitmap's size into it. */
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
