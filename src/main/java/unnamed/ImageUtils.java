/*
 * Writes bitmaps as JPEG files on external storage and offers two bitmap transforms, a half-size
 * decode from bytes and a rotation. The save methods build names from a timestamp and a random
 * number from 65 to 144, pass them through unusedPath so no existing file is overwritten, compress
 * into memory and then write the file. The gallery and file saves broadcast a media-scanner
 * request and return a URI or null; the plain saves return the path or "-1". Failures are sent to
 * ErrorReporter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ImageUtils {

    /**
     * Decodes the bytes at half width and half height into a mutable bitmap; the display size is
     * only read and logged.
     */
    public static Bitmap decodeSampledBitmap(Context context, byte[] bytes) {

        Display display = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        int reqWidth;
        int reqHeight;
        // Display.getSize exists from API 13; older devices use the deprecated width and height
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            reqWidth = size.x;
            reqHeight = size.y;
        } else {
            reqWidth = display.getWidth();
            //noinspection deprecation
            reqHeight = display.getHeight();
        }

        Log.d("reqWidth", " ReqWidth = " + reqWidth);

        BitmapFactory.Options options = new BitmapFactory.Options();

        // This bounds-only pass fills outWidth and outHeight without decoding pixels.
        options.inJustDecodeBounds = true;

        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        options.inBitmap = bitmap;

        // A sample size of 2 halves each side, so a 4000x3000 image decodes to about 2000x1500.
        options.inSampleSize = 2;
        options.inScaled = true;
        options.inDensity = options.outWidth;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        return bitmap;
    }

    /**
     * With SAVE_ALBUM the file goes into DCIM/Camera. Otherwise it goes into a nested
     * SmartProScanner/SmartProScanner folder under the external storage root. Returns the file's
     * URI, or null when the file could not be written.
     */
    public static Uri saveToGallery(Context context, Bitmap bitmap) {
        File file = new File("");
        // With SAVE_ALBUM, DCIM is created if absent and then its Camera subfolder, each with a
        // single-level mkdir.
        if (PrefsHelper.isSaveAlbum(context)) {
            File dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!dcimDirectory.exists())
                dcimDirectory.mkdir();
            String dir = dcimDirectory.toString();
            file = new File(dir + "/" + "Camera/");
            if (!file.exists())
                file.mkdir();
        } else {
            file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartProScanner" + File.separator + "SmartProScanner");
        }
        // mkdirs covers the nested SmartProScanner path, which a single mkdir could not create in
        // one step.
        if (!file.exists()) {
            file.mkdirs();
        }
        Random randomGenerator = new Random();
        // nextInt(80) yields 0 to 79, so the suffix runs from 65 to 144.
        int randomInt = randomGenerator.nextInt(80) + 65;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Names are TAPSCANNER_<yyyyMMdd_HHmmss>_<65..144>.jpg. Two saves in the same second share
        // a name with odds of 1 in 80, and the later one then takes another number.
        String fileName = dateFormat.format(new Date()) + "_" + randomInt + ".jpg";
        String savePath = file.toString() + File.separator + "TAPSCANNER_" + fileName;
        savePath = unusedPath(savePath, randomGenerator);
        file = new File(savePath);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100, compressed fully in memory before the file is opened;
            // try-with-resources closes the stream even when the write fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
        // The scanner broadcast makes the new file visible to media apps; the returned URI is this
        // same file URI.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(savePath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        return contentUri;
    }

    /**
     * The image is written to savePath, not to imageRoot. Returns null when the write fails.
     */
    public static Uri saveToFile(Context context, Bitmap bitmap, String savePath) {
        // Only the SmartProScanner folder itself is made here, one level deep; if a parent folder
        // of savePath is missing, the write fails with an IOException and null is returned.
        File imageRoot = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartProScanner");
        if (!imageRoot.exists()) {
            imageRoot.mkdir();
        }
        File file = new File(savePath);
        // An existing file is deleted first so the new JPEG replaces it.
        if (file.exists())
            file.delete();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
        } catch (IOException e) {
            ErrorReporter.report(e);
            return null;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Context appContext = context.getApplicationContext();
        // getUriForFile needs a FileProvider declared under the authority package name +
        // ".provider" whose paths cover savePath; otherwise it throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(context, appContext.getPackageName() + ".provider", new File(savePath));
        // The media scanner reads only file URIs, so the broadcast names the file itself.
        mediaScanIntent.setData(Uri.fromFile(new File(savePath)));
        context.sendBroadcast(mediaScanIntent);
        // Callers get the content URI, suited to granting other apps access, while the scanner got
        // the file URI.
        return contentUri;
    }

    /**
     * The path itself, or, while a file holds it, the path with another number before ".jpg".
     */
    private static String unusedPath(String path, Random randomGenerator) {
        // replaceFirst swaps only the trailing _digits.jpg: a taken name ending _70.jpg is retried
        // as, say, _103.jpg, and the loop keeps drawing until no file has the name.
        while (new File(path).exists()) {
            path = path.replaceFirst("_\\d+\\.jpg$", "_" + (randomGenerator.nextInt(80) + 65) + ".jpg");
        }
        return path;
    }

    /**
     * Saves at quality 100 as IMG_<timestamp>_<number>.jpg in the SmartProScanner folder and
     * returns the path, or "-1" on failure; the folder is made one level deep, so the storage root
     * must exist.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartProScanner");
        if (!file.exists()) {
            file.mkdir();
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = dateFormat.format(new Date());
        Random randomGenerator = new Random();
        int randomInt = randomGenerator.nextInt(80) + 65;
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartProScanner" + File.separator + "IMG_" + fileName + "_" + randomInt + ".jpg";
        // Another name while this one is taken, so that two saves in one second keep both files.
        path = unusedPath(path, randomGenerator);
        file = new File(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
            return path;
        } catch (IOException e) {
            ErrorReporter.report(e);
            return "-1";
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            System.gc();
            return "-1";
        } catch (NullPointerException e) {
            ErrorReporter.report(e);
            System.gc();
            return "-1";
        }
    }

    /**
     * Same as saveBitmap except for JPEG quality 50, which yields a smaller file; a
     * NullPointerException from a null bitmap is not caught here and reaches the caller.
     */
    public static String saveBitmapCompressed(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartProScanner");
        if (!file.exists()) {
            file.mkdir();
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = dateFormat.format(new Date());
        Random randomGenerator = new Random();
        int randomInt = randomGenerator.nextInt(80) + 65;
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "SmartProScanner" + File.separator + "IMG_" + fileName + "_" + randomInt + ".jpg";
        // Another name while this one is taken, so that two saves in one second keep both files.
        path = unusedPath(path, randomGenerator);
        file = new File(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
            return path;
        } catch (IOException e) {
            ErrorReporter.report(e);
            return "-1";
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            System.gc();
            return "-1";
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // A null bitmap passes through as null.
        if (bitmap == null)
            return null;

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap sizes the result to the rotated bounds, so 90 degrees turns 400x300 into
        // 300x400; filtering smooths the pixels at other angles.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        rotatedBitmap.setHasAlpha(true);
        return rotatedBitmap;
    }

}
