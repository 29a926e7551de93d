/*
 * Loads an image from a content URI into a mutable ARGB_8888 bitmap, downsampled by a power of two
 * so its pixels fit a budget of one eighth of the maximum heap. decodeScaled forwards to
 * decodeUri, which reads only the image bounds first, passes them to calculateInSampleSize, then
 * decodes the pixels in a second pass. A failure ends in a toast and a null result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;

import pro.bridazo.scanner.ScanApplication;

public class BitmapUtils {
    public static Bitmap decodeScaled(Context context, Uri uri) {
        // The limit and the default width and height are passed along but take no part in the
        // sampling.
        return BitmapUtils.decodeUri(context, uri, 2148,
                ScanApplication.defaultWidth, ScanApplication.defaultHeight);
    }

    // The size arguments are not used; the limit is taken from the heap size.
    public static Bitmap decodeUri(Context context, Uri uri, int pixelsLimit, int width, int height) {
        System.gc();

        Log.i("decodeUri",
                "before decodeUri Memory Use :" + Runtime.getRuntime().totalMemory() / 1024 + "KB" + "/" + Runtime.getRuntime().maxMemory() / 1024 + "KB");

        final long maxMemoryByByte = Runtime.getRuntime().maxMemory();

        Bitmap result = null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass consumes this stream, which is why the pixel pass opens the URI a
            // second time.
            try (InputStream header = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(header, null, options);
            }
            // One eighth of the maximum heap is the pixel budget; with a 256 MB heap that is
            // 33,554,432 bytes.
            options.inSampleSize = calculateInSampleSize(options, maxMemoryByByte / 8);

            options.inJustDecodeBounds = false;


            // Without density scaling the bitmap keeps exactly the sampled pixel size, and being
            // mutable it can be drawn on afterwards.
            options.inScaled = false;
            options.inMutable = true;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            try (InputStream pixels = context.getContentResolver().openInputStream(uri)) {
                result = BitmapFactory.decodeStream(pixels, null, options);
            }


            Log.i("decodeUri",
                    "after resize Memory Use :" + Runtime.getRuntime().totalMemory() / 1024 + "KB" + "/" + Runtime.getRuntime().maxMemory() / 1024 + "KB");
        } catch (Exception e) {
            ErrorReporter.report(e);
        } catch (OutOfMemoryError e) {
            Log.i("decodeUri",
                    "Out of memory: Memory Use :" + Runtime.getRuntime().totalMemory() / 1024 + "KB" + "/" + Runtime.getRuntime().maxMemory() / 1024 + "KB");
            Toast.makeText(context, "Cannot open image, not enough memory", Toast.LENGTH_LONG).show();
        }

        System.gc();
        if (result == null) {
            Toast.makeText(context, "Failed to open image", Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * Returns 1 when 4 bytes per pixel at full size fit maxSizeBytes; otherwise doubles the factor
     * until the half-size image divided by the factor squared fits a quarter of the budget.
     * Example: 4000x3000 needs 48,000,000 bytes against 33,554,432; the half size needs
     * 12,000,000, above 8,388,608, so the factor becomes 2, giving 3,000,000, and 2 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, long maxSizeBytes) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int sizeInByte = height * 4 * width;


        int inSampleSize = 1;
        if (sizeInByte > maxSizeBytes ) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;

            // Double the sample size until the half-size image, sampled down, fits into a quarter of the limit.
            while (halfHeight * 4 * halfWidth / (inSampleSize * inSampleSize) > maxSizeBytes * 0.5 * 0.5) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
