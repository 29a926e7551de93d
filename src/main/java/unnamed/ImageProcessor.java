package unnamed;

import java.util.ArrayList;
import java.util.List;

import nu.pattern.OpenCV;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

import android.graphics.PointF;

/**
 * The app's image processing on OpenCV Mats.
 */
public class ImageProcessor {
    /** Loads OpenCV's natives, which every later image call needs. */
    public void init() {
        OpenCV.loadLocally();
    }

    /**
     * A Mat on a native address that its caller owns: it is never deleted from here, so
     * finalizing it must not free the caller's Mat.
     */
    static class BorrowedMat extends Mat {
        BorrowedMat(long addr) {
            super(addr);
        }

        @Override
        protected void finalize() {
        }
    }

    /**
     * Finds the page's four corners in the gray image at grayAddr: the largest convex
     * quadrilateral among the contours of its edges, on a copy scaled down to 500 pixels at most.
     * Without one, the whole image is the page.
     */
    public void detectOutline(long grayAddr, DetectionResult result) {
        Mat gray = new BorrowedMat(grayAddr);
        result.width = gray.cols();
        result.height = gray.rows();
        double scale = Math.min(1.0, 500.0 / Math.max(gray.cols(), gray.rows()));
        Mat small = new Mat();
        Imgproc.resize(gray, small, new Size(gray.cols() * scale, gray.rows() * scale), 0, 0, Imgproc.INTER_AREA);
        Imgproc.GaussianBlur(small, small, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(small, edges, 30, 90);
        Imgproc.dilate(edges, edges, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3)));
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
        Point[] best = null;
        double bestArea = small.cols() * small.rows() * 0.1;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            double area = Imgproc.contourArea(approx);
            if (approx.total() == 4 && area > bestArea
                    && Imgproc.isContourConvex(new MatOfPoint(approx.toArray()))) {
                bestArea = area;
                best = approx.toArray();
            }
            curve.release();
            approx.release();
            contour.release();
        }
        small.release();
        edges.release();
        hierarchy.release();
        float w = result.width;
        float h = result.height;
        result.corners = best == null ? new float[] {0, 0, w, 0, w, h, 0, h} : new float[8];
        for (int i = 0; best != null && i < 4; i++) {
            result.corners[2 * i] = (float) Math.min(w, best[i].x / scale);
            result.corners[2 * i + 1] = (float) Math.min(h, best[i].y / scale);
        }
    }

    /**
     * Warps the colour image at rgbAddr, in place, to the result's outline: the page comes out
     * straight, as wide and high as its longer opposite sides, shrunk to fit the result's roi.
     */
    public void cropToOutline(long rgbAddr, DetectionResult result) {
        Mat rgb = new BorrowedMat(rgbAddr);
        Point[] src = new Point[4];
        for (int i = 0; i < 4; i++) {
            PointF p = result.outline[i];
            src[i] = new Point(p.x * rgb.cols(), p.y * rgb.rows());
        }
        double width = Math.max(distance(src[0], src[1]), distance(src[3], src[2]));
        double height = Math.max(distance(src[0], src[3]), distance(src[1], src[2]));
        double scale = 1.0;
        if (!result.roi.isEmpty()) {
            scale = Math.min(1.0, Math.min(result.roi.width() / width, result.roi.height() / height));
        }
        width = Math.max(1, Math.round(width * scale));
        height = Math.max(1, Math.round(height * scale));
        warp(rgb, src, width, height);
    }

    /** Warps image in place so that the quadrilateral corners becomes a width × height page. */
    public static void warp(Mat image, Point[] corners, double width, double height) {
        MatOfPoint2f from = new MatOfPoint2f(corners);
        MatOfPoint2f to = new MatOfPoint2f(new Point(0, 0), new Point(width, 0),
                new Point(width, height), new Point(0, height));
        Mat transform = Imgproc.getPerspectiveTransform(from, to);
        Mat page = new Mat();
        Imgproc.warpPerspective(image, page, transform, new Size(width, height));
        page.copyTo(image);
        page.release();
        transform.release();
        from.release();
        to.release();
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Auto: evens out the lighting and stretches the lightness (CLAHE on L of Lab) of a BGR Mat. */
    public void enhanceAuto(long addr) {
        Mat m = new BorrowedMat(addr);
        Mat lab = new Mat();
        Imgproc.cvtColor(m, lab, Imgproc.COLOR_BGR2Lab);
        List<Mat> channels = new ArrayList<>();
        Core.split(lab, channels);
        CLAHE clahe = Imgproc.createCLAHE(2.0, new Size(8, 8));
        clahe.apply(channels.get(0), channels.get(0));
        Core.normalize(channels.get(0), channels.get(0), 0, 255, Core.NORM_MINMAX);
        Core.merge(channels, lab);
        Imgproc.cvtColor(lab, m, Imgproc.COLOR_Lab2BGR);
        lab.release();
        for (Mat c : channels) {
            c.release();
        }
    }

    /** Light: divides a BGR Mat by its paper background, so the paper turns white and shadows go. */
    public void enhanceLighten(long addr) {
        Mat m = new BorrowedMat(addr);
        // Wider than strokes of text, so that closing them away leaves the background.
        int k = Math.max(3, Math.max(m.cols(), m.rows()) / 25) | 1;
        Mat background = new Mat();
        Imgproc.dilate(m, background, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(k, k)));
        Imgproc.medianBlur(background, background, k);
        Core.divide(m, background, m, 255);
        background.release();
    }

    /**
     * Polish: Light, then darker ink on the white paper and sharper edges; strength 0 is the
     * usual look, higher values darken the ink more.
     */
    public void enhanceMagic(long addr, int strength) {
        enhanceLighten(addr);
        Mat m = new BorrowedMat(addr);
        // Keeps white at 255 and moves darker values away from it.
        double gain = 1.6 + 0.3 * strength;
        m.convertTo(m, -1, gain, 255 * (1 - gain));
        Mat blurred = new Mat();
        Imgproc.GaussianBlur(m, blurred, new Size(0, 0), 1.5);
        Core.addWeighted(m, 1.5, blurred, -0.5, 0, m);
        blurred.release();
    }

    /** Gray: turns a BGR Mat into a one-channel gray Mat with its full range of levels. */
    public void enhanceGray(long addr) {
        Mat m = new BorrowedMat(addr);
        Imgproc.cvtColor(m, m, Imgproc.COLOR_BGR2GRAY);
        Core.normalize(m, m, 0, 255, Core.NORM_MINMAX);
    }
}
