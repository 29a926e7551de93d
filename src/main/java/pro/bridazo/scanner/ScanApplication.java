/*
 * Holds process-wide state for the scanning flow, reachable from anywhere through static
 * accessors: the current, original, scaled, cropped and processed bitmaps, the output and temp
 * paths, and a lazily built ImageProcessor. onCreate sets up the ad libraries, the app context,
 * the image processor and DocumentStore. It then registers this object for activity lifecycle
 * callbacks and checks premium expiry. Each bitmap setter recycles the bitmap it held before
 * storing a new ARGB_8888 copy, so a reference taken earlier from a getter must not be used after
 * the next set or after clearBitmaps.
 */
package pro.bridazo.scanner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.widget.ImageView;

import unnamed.AdsInitializer;
import unnamed.AppLaunchCallback;
import unnamed.BannerLoader;
import unnamed.ActivityResultHandler;
import unnamed.ConfigUtils;
import unnamed.DocumentStore;
import unnamed.PrefsHelper;
import unnamed.ImageProcessor;
import unnamed.Logger;

public class ScanApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    public static int defaultHeight = 2000;
    public static int defaultWidth = 2000;
    public static Context appContext;
    public static boolean enabledFlag;
    private static ScanApplication instance;
    public static Bitmap bitmap = null;
    public static Bitmap croppedBitmap = null;
    public static Bitmap originalBitmap = null;
    public static ImageView leftImageView;
    public static Bitmap processedBitmap = null;
    private static ImageProcessor imageProcessor = null;
    public static Bitmap scaledBitmap = null;
    public static ImageView rightImageView;
    public static String outputPath;
    public static String tempPath;
    /**
     * True between an activity's resume and its pause; switching activities pauses one before
     * resuming the next, so it ends true.
     */
    private boolean resumed;
    public ActivityResultHandler dataManager;
    /**
     * Only non-zero codes reach the base handling; a code of zero is swallowed.
     */
    private AppLaunchCallback appLaunchCallback = new AppLaunchCallback(this) {
        @Override
        public void handle(int code) {
            if (code != 0) {
                super.handle(code);
            }
        }
    };

    public static ScanApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BannerLoader.init(this, "YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "");
        instance = this;
        AdsInitializer.init(this, new Logger());
        // Keeps any context already stored in appContext rather than replacing it.
        if (appContext == null) {
            appContext = getApplicationContext();
        }
        // Creates the image processor now, so later static calls find it initialised.
        getImageProcessor();
        DocumentStore.init(appContext);
        // The temp path is cleared at each process start.
        tempPath = "";
        registerActivityLifecycleCallbacks(this);
        PrefsHelper.checkPremiumExpiry(this);
    }

    public static void setBitmap(Bitmap bm) {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // The argument is copied, not recycled, so the caller still owns it. If the copy runs out
        // of memory, the error is swallowed and bitmap stays null, because the old one was already
        // recycled.
        if (bm != null) {
            try {
                bitmap = bm.copy(Bitmap.Config.ARGB_8888, false);
            } catch (OutOfMemoryError e) {
            }
        }
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void clearBitmaps() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (processedBitmap != null) {
            processedBitmap.recycle();
            processedBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        // All five bitmap getters return null after this; the gc call is only a request to
        // collect.
        System.gc();
    }

    public static void setProcessedBitmap(Bitmap bm) {
        if (processedBitmap != null) {
            processedBitmap.recycle();
            processedBitmap = null;
        }
        // A null argument throws NullPointerException here after the old bitmap is gone, leaving
        // the slot null.
        processedBitmap = bm.copy(Bitmap.Config.ARGB_8888, false);
    }

    public static Bitmap getProcessedBitmap() {
        return processedBitmap;
    }

    public static void setOriginalBitmap(Bitmap bm) throws NullPointerException, OutOfMemoryError {
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (bm != null) {
            originalBitmap = bm.copy(Bitmap.Config.ARGB_8888, false);
            // The pixel count picks the scaled copy. A 1000x1000 image has 1,000,000 pixels, under
            // 1,048,576, so it is copied at full size. A 2000x1500 image has 3,000,000, so it is
            // halved to 1000x750, with odd sizes truncating.
            int pixels = originalBitmap.getWidth() * originalBitmap.getHeight();
            if (scaledBitmap != null) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
            if (pixels < 1048576) {
                scaledBitmap = bm.copy(Bitmap.Config.ARGB_8888, false);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(bm, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, false);
            }
            // Unlike the other setters, this recycles the caller's bitmap, so the caller must not
            // draw it afterwards.
            bm.recycle();
        }
    }

    public static Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public static Bitmap getScaledBitmap() {
        return scaledBitmap;
    }

    public static Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    public static void setCroppedBitmap(Bitmap bm) {
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        croppedBitmap = bm.copy(Bitmap.Config.ARGB_8888, false);
    }

    public static void setOutputPath(String newPath) {
        outputPath = newPath;
    }

    public static String getOutputPath() {
        return outputPath;
    }

    public static void setTempPath(String str) {
        tempPath = str;
    }

    public static String getTempPath() {
        return tempPath;
    }

    /**
     * The processor is created and initialised on first use only; later calls return the same
     * instance.
     */
    public static ImageProcessor getImageProcessor() {
        if (imageProcessor == null) {
            imageProcessor = new ImageProcessor();
            imageProcessor.init();
        }
        return imageProcessor;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Checked on every activity creation; the call passes code 0 to the callback above.
        if (ConfigUtils.isEnabled()) {
            this.appLaunchCallback.handle(0);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.resumed = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.resumed = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
