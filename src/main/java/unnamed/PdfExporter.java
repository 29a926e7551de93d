/*
 * Builds a PDF with one Letter-size page for each image file that decodes, saves it to the target
 * path and reports progress after each source. Each bitmap is embedded as a JPEG at quality 1.0,
 * then scaled to fit and centred. For non-premium users, a 30-point band is reserved along the
 * bottom and a footer line is drawn in it. The document is closed on every exit path, and each
 * page's content stream is closed before the next page starts.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;
import java.util.List;

public class PdfExporter
{
    public static void createPdf(Context context,
                                 List<String> sources,
                                 String target,
                                 ProgressListener listener)
        throws IOException, OutOfMemoryError
    {
        // PdfBox-Android reads its fonts from the app's assets once it knows the context.
        PDFBoxResourceLoader.init(context);
        PDDocument document = new PDDocument();
        try
        {
            int counter = 0;
            for (String src : sources)
            {
                Bitmap img = BitmapFactory.decodeFile(src);
                // undecodable files are skipped but still count towards progress
                if (img != null)
                {
                    PDPage page = new PDPage(PDRectangle.LETTER);
                    document.addPage(page);
                    PDRectangle rect = page.getMediaBox();
                    float pageWidth = rect.getWidth();
                    float pageHeight = rect.getHeight();

                    float padding = 0;
                    if (! PrefsHelper.isPremium(context))
                    {
                        padding = 30;
                    }

                    PDPageContentStream canvas = new PDPageContentStream(document, page);
                    try
                    {
                        final PDImageXObject image =
                            JPEGFactory.createFromImage(document, img, 1.0f);
                        // Must follow createFromImage; the bitmap cannot be used once recycled.
                        img.recycle();

                        float imageWidth = image.getWidth();
                        float imageHeight = image.getHeight();
                        // scale to fit horizontally
                        float factorX = pageWidth / imageWidth;
                        // scale to fit vertically, minus paddings for copyright (if any)
                        float factorY = (pageHeight - padding) / imageHeight;
                        // use smallest scale
                        float scale = Math.min(factorX, factorY);
                        // On Letter (612 x 792 points), a 1224 x 1584 image with padding 30 gets
                        // factorX 0.5 and factorY 762/1584 ≈ 0.481, so it is drawn at about 589 x
                        // 762.
                        float width = scale * imageWidth;
                        float height = scale * imageHeight;
                        // position
                        float x = (pageWidth - width) / 2;
                        // PDF y grows upward from the bottom, so this centres the image in the
                        // area above the padding band. In the example, y = (792-762-30)/2 + 30 =
                        // 30 and x ≈ 11.5.
                        float y = ((pageHeight - height - padding) / 2) + padding;

                        canvas.drawImage(image, x, y, width, height);

                        if (! PrefsHelper.isPremium(context))
                        {
                            PDType1Font font = PDType1Font.HELVETICA;
                            float fontSize = 14.0f;
                            String text = "Scanned by SmartProScanner";
                            float w = measureText(font, fontSize, text);
                            canvas.setNonStrokingColor(0, 0, 0);
                            canvas.setFont(font, fontSize);
                            canvas.beginText();
                            // The text is right-aligned using its measured width, so it ends
                            // padding points from the right edge. Its baseline sits 10 points up,
                            // inside the reserved band.
                            canvas.newLineAtOffset(pageWidth - w - padding, 10);
                            canvas.showText(text);
                            canvas.endText();
                        }
                    }
                    finally
                    {
                        canvas.close();
                    }
                }
                // The count is taken after the null check, so the listener gets one call per
                // source path, numbered 1 to sources.size(), even when a file fails to decode.
                counter += 1;
                listener.onProgress(counter);
            }

            // Saving happens only after every source is processed. An exception on any page skips
            // the save, and the finally still closes the document.
            document.save(target);
        }
        finally
        {
            document.close();
        }
    }

    private static float measureText(PDType1Font font, float fontSize, String text)
        throws IOException
    {
        // Type 1 glyph widths come in thousandths of a text unit, so dividing by 1000 and
        // multiplying by the font size gives the width in points.
        return (font.getStringWidth(text) / 1000.0f) * fontSize;
    }
    
    public interface ProgressListener
    {
        void onProgress(int counter);
    }
}
