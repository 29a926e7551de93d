package unnamed;

import nu.pattern.OpenCV;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's image processing on OpenCV Mats.
 */
public class SettingsManager {
    /** Loads OpenCV's natives, which every later image call needs. */
    public void init() {
        OpenCV.loadLocally();
    }

    /** The caller's Mat at addr, worked on in place; collecting this wrapper does not delete it. */
    private static Mat borrow(long addr) {
        return new Mat(addr) {
            @Override
            protected void finalize() {
            }
        };
    }

    /** Auto: evens out the lighting and stretches the lightness (CLAHE on L of Lab) of a BGR Mat. */
    public void enhanceAuto(long addr) {
        Mat m = borrow(addr);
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
        Mat m = borrow(addr);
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
        Mat m = borrow(addr);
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
        Mat m = borrow(addr);
        Imgproc.cvtColor(m, m, Imgproc.COLOR_BGR2GRAY);
        Core.normalize(m, m, 0, 255, Core.NORM_MINMAX);
    }
}
