/*
 * Robolectric tests, with native graphics, for PdfExporter.createPdf, reading its output back with
 * PdfBox. Each PNG source must become one Letter page whose image is scaled to fit and centred.
 * The placement is read from the first "cm" operator in the page's content stream. Free users get
 * a "Scanned by SmartProScanner" footer in the bottom 30 units, and premium users get the whole
 * page. Sources that cannot be decoded are skipped but still reported to the progress callback,
 * whose values are collected in a list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.pdfparser.PDFStreamParser;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExporterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects every value createPdf reports, in order.
     */
    private final List<Integer> progress = new ArrayList<>();

    /**
     * Writes a solid PNG of the given size and colour into the cache folder and returns its path;
     * MatisseHelperTest uses it too.
     */
    static String page(Context context, String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Always writes to out.pdf in the cache folder; the caller must close the returned document.
     */
    private PDDocument export(List<String> sources) throws Exception {
        String target = new File(context.getCacheDir(), "out.pdf").getPath();
        PdfExporter.createPdf(context, sources, target, progress::add);
        return PDDocument.load(new File(target));
    }

    /** The x, y, width and height the page draws its image at, and the image itself. */
    private static void assertImage(PDPage page, int color, int width, int height, float... placed) throws Exception {
        // Takes the first image resource, so each page is expected to draw a single image.
        COSName name = page.getResources().getXObjectNames().iterator().next();
        PDImageXObject image = (PDImageXObject) page.getResources().getXObject(name);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        // Samples the centre pixel, allowing 8 per channel for red and blue; green is not checked.
        int pixel = image.getImage().getPixel(width / 2, height / 2);
        assertEquals(Color.red(color), Color.red(pixel), 8);
        assertEquals(Color.blue(color), Color.blue(pixel), 8);

        // The six operands before "cm" are the matrix a b c d e f, so e and f are the x and y
        // position and a and d are the drawn width and height, in the order the expected values
        // use.
        PDFStreamParser parser = new PDFStreamParser(page);
        parser.parse();
        List<Object> tokens = parser.getTokens();
        for (int i = 0; i < tokens.size(); i++) {
            if (tokens.get(i) instanceof Operator && ((Operator) tokens.get(i)).getName().equals("cm")) {
                float[] m = new float[6];
                for (int k = 0; k < 6; k++) {
                    m[k] = ((COSNumber) tokens.get(i - 6 + k)).floatValue();
                }
                assertEquals(Arrays.toString(placed), Arrays.toString(new float[]{m[4], m[5], m[0], m[3]}));
                return;
            }
        }
        // Reached only when the page's content has no "cm" operator.
        throw new AssertionError("image not drawn");
    }

    @Test
    public void twoPagesBecomeOnePdfWithFittedImagesAndTheFooter() throws Exception {
        String wide = page(context, "wide.png", 120, 60, Color.RED);
        String tall = page(context, "tall.png", 30, 60, Color.BLUE);

        try (PDDocument pdf = export(Arrays.asList(wide, tall))) {
            assertEquals(2, pdf.getNumberOfPages());
            // Letter page 612 x 792, the lowest 30 units kept for the footer.
            assertImage(pdf.getPage(0), Color.RED, 120, 60, 0f, 258f, 612f, 306f);
            // The wide 120 by 60 image fits by width: scale 612/120 = 5.1 gives 612 by 306 at y =
            // 30 + (762 - 306)/2 = 258. The tall 30 by 60 image fits by height: scale 762/60 =
            // 12.7 gives 381 by 762 at x = (612 - 381)/2 = 115.5 and y = 30.
            assertImage(pdf.getPage(1), Color.BLUE, 30, 60, 115.5f, 30f, 381f, 762f);
            String text = new PDFTextStripper().getText(pdf);
            // The limit of -1 keeps trailing empty pieces, so the piece count minus one is the
            // number of footers: one per page.
            assertEquals(2, text.split("Scanned by SmartProScanner", -1).length - 1);
        }
        // One progress value per source, counting up from 1.
        assertEquals(Arrays.asList(1, 2), progress);
    }

    @Test
    public void premiumPagesHaveNoFooterAndUndecodableSourcesAreSkippedButCounted() throws Exception {
        // With premium on, the full 792 height is free: 792/60 = 13.2 scales the 30 by 60 image to
        // 396 by 792, at x = (612 - 396)/2 = 108 and y = 0.
        PrefsHelper.setPremium(context, true);
        String tall = page(context, "tall.png", 30, 60, Color.BLUE);
        File text = new File(context.getCacheDir(), "note.txt");
        // An empty file cannot be decoded as an image.
        new FileOutputStream(text).close();

        try (PDDocument pdf = export(Arrays.asList(tall, text.getPath()))) {
            assertEquals(1, pdf.getNumberOfPages());
            assertImage(pdf.getPage(0), Color.BLUE, 30, 60, 108f, 0f, 396f, 792f);
            assertFalse(new PDFTextStripper().getText(pdf).contains("Scanned"));
        }
        // The skipped file yields no page but still counts, so progress still reads 1 and then 2.
        assertEquals(Arrays.asList(1, 2), progress);
    }
}
