/*
 * Robolectric tests of what the application sets up at start, of premium expiry kept in the
 * default shared preferences, and of how ScanApplication holds an original bitmap beside a working
 * copy.
 */
package pro.bridazo.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DocumentStore;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class ScanApplicationTest {

    @Test
    public void startBringsUpTheStoreAndOpenCv() {
        // Robolectric creates the manifest's application, which must have registered itself as the
        // instance.
        assertSame(RuntimeEnvironment.getApplication(), ScanApplication.getInstance());
        assertNotNull(DocumentStore.getInstance());
        // Building a Mat of 2 rows, 3 columns and 4 channels checks that OpenCV works after start.
        Mat mat = new Mat(2, 3, CvType.CV_8UC4);
        assertEquals(3, mat.cols());
        mat.release();
    }

    @Test
    public void premiumEndsOnItsDateAndStaysWithoutOne() {
        ScanApplication app = ScanApplication.getInstance();
        PrefsHelper.setPremium(app, true);
        // A PREMIUM_DATE long past makes checkPremiumExpiry turn premium off.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("PREMIUM_DATE", "2000-01-01").commit();
        PrefsHelper.checkPremiumExpiry(app);
        assertFalse(PrefsHelper.isPremium(app));

        PrefsHelper.setPremium(app, true);
        // With no PREMIUM_DATE, the check leaves premium on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("PREMIUM_DATE").commit();
        PrefsHelper.checkPremiumExpiry(app);
        assertTrue(PrefsHelper.isPremium(app));
    }

    @Test
    public void originalBitmapIsTakenOverAndLargePagesAreHalvedForWork() {
        Bitmap large = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        ScanApplication.setOriginalBitmap(large);
        // The passed bitmap is recycled, so the getter returns a separate bitmap of the same 2000
        // width. The working copy is halved to 1000.
        assertTrue(large.isRecycled());
        assertEquals(2000, ScanApplication.getOriginalBitmap().getWidth());
        assertEquals(1000, ScanApplication.getScaledBitmap().getWidth());

        ScanApplication.setOriginalBitmap(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        // A page 1000 wide is kept at full width.
        assertEquals(1000, ScanApplication.getScaledBitmap().getWidth());
    }
}
