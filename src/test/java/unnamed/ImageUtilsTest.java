/*
 * Robolectric tests, with native graphics, for saving and decoding bitmaps.
 * ImageUtils.saveBitmapCompressed must write a JPEG into a SmartProScanner folder under external
 * storage that FileProvider can share, and must return "-1" when that folder cannot be made.
 * saveToGallery must return null with no broadcast in that case. BitmapUtils.decodeScaled must
 * close every stream it opens on a content URI. FileProvider's static root cache is cleared before
 * each test so URIs resolve against that test's storage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A 40 by 20 solid green bitmap; the width of 40 is what the decode checks look for.
     */
    private static Bitmap page() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        return bitmap;
    }

    /** FileProvider keeps the roots of the first test's storage folder; each test has its own. */
    public static void forgetProviderRoots() throws Exception {
        // The private static field is read by reflection, which needs setAccessible; clearing its
        // map makes the next getUriForFile rebuild its roots.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void freshProviderRoots() throws Exception {
        forgetProviderRoots();
    }

    @Test
    public void aSharedPageIsWrittenAsJpegThatTheProviderCanShare() {
        // The returned path points at the saved JPEG.
        String path = ImageUtils.saveBitmapCompressed(page());

        File file = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SmartProScanner"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, which is enough for the mime type and width without decoding
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(40, options.outWidth);

        // The authority is the package name plus ".provider", and the expected URI shows the file
        // under the provider's "external" root.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        assertEquals("content://pro.bridazo.scanner.provider/external/SmartProScanner/" + file.getName(), uri.toString());
    }

    @Test
    public void anUnwritableFolderGivesMinusOne() throws Exception {
        // A plain file with the folder's name stops the folder from being created.
        File folder = new File(Environment.getExternalStorageDirectory(), "SmartProScanner");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());

        // The failure comes back as the string "-1", not as null or an exception.
        assertEquals("-1", ImageUtils.saveBitmapCompressed(page()));
    }

    @Test
    public void aGallerySaveThatCannotWriteGivesNullAndNoScan() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "SmartProScanner");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());

        // Besides the null result, no broadcast is sent, so nothing is announced for a file that
        // was never written.
        assertNull(ImageUtils.saveToGallery(context, page()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void decodingAUriClosesBothStreamsItOpens() {
        // The page is served as PNG bytes for a content URI; each supplier call counts an open,
        // and the stream subclass counts every close.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        page().compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger opened = new AtomicInteger();
        AtomicInteger closed = new AtomicInteger();
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            opened.incrementAndGet();
            return new ByteArrayInputStream(png.toByteArray()) {
                @Override
                public void close() {
                    closed.incrementAndGet();
                }
            };
        });

        // The decoded width stays 40; the URI is opened twice, and both streams must be closed.
        assertEquals(40, BitmapUtils.decodeScaled(context, uri).getWidth());
        assertEquals(2, opened.get());
        assertEquals(2, closed.get());
    }
}
