/*
 * Drives OCRActivity, the filter and edit screen for one page, through its presets, sliders,
 * arrows, rename and Done. The screen takes its page from ScanApplication's original bitmap, and
 * its Document arrives under the "document" extra. Image work runs on worker threads that post
 * back to the main looper, so every action is followed by settle(), which polls until the progress
 * dialog is gone. looks() reduces a bitmap to mean lightness, lightness spread and strongest
 * colour. The preset checks compare those numbers across Auto, Original, Light, Polish and Gray.
 */
package pro.bridazo.scanner.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.model.Document;
import unnamed.DocumentStore;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OCRActivityTest {
    /**
     * Set by open(); settle() reads its progressDialog, so open() must run before any other
     * helper.
     */
    private OCRActivity activity;

    /** A shaded beige page with dark lines of "text" and a red stamp, 240 x 320. */
    private OCRActivity open(Document document) {
        Bitmap page = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        Paint paint = new Paint();
        for (int x = 0; x < 240; x++) {
            // v runs from 200 at x = 0 down to 141 at x = 239, which gives a warm gradient from
            // (200,190,170) to (141,131,111) with no channel below zero.
            int v = 200 - x / 4;
            paint.setColor(Color.rgb(v, v - 10, v - 30));
            canvas.drawRect(x, 0, x + 1, 320, paint);
        }
        paint.setColor(Color.rgb(70, 70, 80));
        // Ten dark bars, 6 pixels high, start at y = 40, 64, … up to 256.
        for (int y = 40; y < 260; y += 24) {
            canvas.drawRect(20, y, 220, y + 6, paint);
        }
        // The red stamp gives the Original preset a channel difference of 140 (180 − 40), above
        // the 100 that assertPresetsLookAsNamed requires.
        paint.setColor(Color.rgb(180, 40, 40));
        canvas.drawRect(150, 270, 210, 305, paint);
        // The page goes in through ScanApplication, not through the intent, so it has to be set
        // before the controller creates the activity.
        ScanApplication.setOriginalBitmap(page);
        // A returning user: the first visit's Done pulse restarts at once when no time passes.
        PrefsHelper.setFirstTimeInApp(RuntimeEnvironment.getApplication(), false);
        // Only create() runs here; the rest of the lifecycle waits until the work started during
        // creation has settled.
        ActivityController<OCRActivity> controller = Robolectric.buildActivity(OCRActivity.class,
                new Intent().putExtra("document", document)).create();
        activity = controller.get();
        // The Auto worker started by onCreate is let finish before the screen resumes.
        settle();
        controller.start().postCreate(null).resume().visible();
        settle();
        return activity;
    }

    /** Runs the main looper until the worker threads have posted back and the progress is gone. */
    private void settle() {
        // At most 500 rounds of 20 ms looper time and a 10 ms sleep each before the test gives up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The screen counts as idle once it is finishing, has no progress dialog, or the
            // dialog is hidden. Because of i > 2, at least four rounds run anyway, so callbacks
            // posted just after a click still get to run.
            if (activity.isFinishing() || activity.progressDialog == null || !activity.progressDialog.isShowing()) {
                if (i > 2) {
                    return;
                }
            }
            // idleFor only advances the looper's clock; the real sleep lets worker threads make
            // progress before the next round.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("screen still busy");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private void pickPreset(int position) {
        RecyclerView list = activity.findViewById(R.id.horizontal_filter_recycler_view);
        // Scrolling first makes sure a view holder exists for the position; otherwise
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private Bitmap shownPage() {
        View view = activity.findViewById(R.id.giv_croped);
        // Captures the filtered page as the view draws it, at the view's own size.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** Mean lightness, its spread and the largest difference between colour channels. */
    private static double[] looks(Bitmap b) {
        // Lightness is the plain average of r, g and b. The spread is the population standard
        // deviation, sqrt(E[l²] − mean²). colour is the largest pairwise channel difference over
        // all pixels: 0 for any gray pixel and 140 for the stamp.
        double sum = 0, squares = 0, colour = 0;
        int n = b.getWidth() * b.getHeight();
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
                double l = (r + g + bl) / 3.0;
                sum += l;
                squares += l * l;
                colour = Math.max(colour, Math.max(Math.abs(r - g), Math.max(Math.abs(g - bl), Math.abs(r - bl))));
            }
        }
        double mean = sum / n;
        return new double[]{mean, Math.sqrt(squares / n - mean * mean), colour};
    }

    /** Auto, Original, Light, Polish, Gray as the list's previews or as the page on screen. */
    private static void assertPresetsLookAsNamed(List<double[]> l) {
        // Index order follows the filter list positions 0 to 4.
        double[] auto = l.get(0), original = l.get(1), light = l.get(2), polish = l.get(3), gray = l.get(4);
        assertTrue("Auto stretches contrast", auto[1] > original[1] + 5);
        assertTrue("Light is lighter", light[0] > original[0] + 15);
        assertTrue("Polish is lighter and crisper than the original", polish[0] > original[0] + 10 && polish[1] > original[1] + 5);
        assertTrue("Polish differs from Light", Math.abs(polish[1] - light[1]) > 5);
        assertTrue("the original has colour", original[2] > 100);
        // A tolerance of 0.0 demands that every pixel has equal r, g and b.
        assertEquals("Gray has none", 0, gray[2], 0.0);
    }

    private static Document newDocument() {
        // The parent id is empty; "PDF File 1" is the name that a refused rename must leave in the
        // result.
        Document document = new Document("");
        document.name = "PDF File 1";
        return document;
    }

    private Dialog rename(String name) {
        // Opens the edit dialog from the menu, types into its txt_create_folder field and confirms
        // with the positive button.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.txt_create_folder)).setText(name);
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        return dialog;
    }

    @Test
    public void eachPresetChangesPreviewAndPageAsItsNameSays() {
        open(newDocument());
        List<double[]> previews = new ArrayList<>();
        // The previews are checked in the same preset order as the pages below.
        for (OCRActivity.FilterItem item : activity.buildFilterItems()) {
            previews.add(looks(item.bitmap));
        }
        assertPresetsLookAsNamed(previews);

        List<double[]> pages = new ArrayList<>();
        // Right after opening, the page already shows Auto (position 0), applied by the worker
        // started during creation. Positions 1 to 4 are then picked one by one.
        pages.add(looks(shownPage()));
        for (int position = 1; position < 5; position++) {
            pickPreset(position);
            pages.add(looks(shownPage()));
        }
        assertPresetsLookAsNamed(pages);
    }

    @Test
    public void slidersInstallTheirFilterAndResetRestoresThePage() {
        open(newDocument());
        click(R.id.btn_settings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_fineTune).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.horizontal_filter_recycler_view).getVisibility());

        SeekBar contrast = activity.findViewById(R.id.sb_contrast);
        // As with a real drag, the start-of-touch call comes before the progress change. Setting
        // progress to 80 then gives the label "Contrast:80" and a contrast filter on the view.
        shadowOf(contrast).getOnSeekBarChangeListener().onStartTrackingTouch(contrast);
        contrast.setProgress(80);
        TextView label = activity.findViewById(R.id.txt_progressState);
        assertEquals("Contrast:80", label.getText().toString());
        assertTrue(((GPUImageView) activity.findViewById(R.id.giv_croped)).getFilter() instanceof GPUImageContrastFilter);

        // This spread is measured with the contrast filter on top of the Auto page. The reset must
        // bring it down by more than 5 to show the page as cropped.
        double autoSpread = looks(shownPage())[1];
        click(R.id.img_refresh);
        // The reset puts the slider back to its midpoint, 50.
        assertEquals(50, contrast.getProgress());
        assertEquals("Contrast:50", label.getText().toString());
        assertTrue("reset shows the page as cropped", looks(shownPage())[1] < autoSpread - 5);

        click(R.id.btn_settings);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fineTune).getVisibility());

        // With a slider's filter installed, Done renders the page through it offscreen.
        click(R.id.btn_done);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void arrowsScrollTheFilterListAndOcrOnlyTellsItIsComing() {
        open(newDocument());
        RecyclerView list = activity.findViewById(R.id.horizontal_filter_recycler_view);
        // The right arrow moves the list forward from offset 0, and the left arrow brings it back
        // below that offset.
        click(R.id.iv_menu_right);
        int offset = list.computeHorizontalScrollOffset();
        assertTrue(offset > 0);
        click(R.id.iv_menu_left);
        assertTrue(list.computeHorizontalScrollOffset() < offset);

        // OCR does no recognition here; it only shows a toast.
        click(R.id.btn_ocr);
        assertEquals("Under development.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotatedRenamedGrayPageIsSavedUnderTheNewName() throws IOException {
        open(newDocument());
        // A quarter turn makes the 240 × 320 page get saved as 320 × 240.
        click(R.id.btn_rotate_right);
        rename("Receipts");
        // Position 4 is Gray.
        pickPreset(4);
        click(R.id.btn_done);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Receipts", result.getStringExtra("mName"));

        List<Document> stored = new ArrayList<>();
        DocumentStore.getInstance().searchByName(stored, "Receipts", false);
        assertEquals(1, stored.size());
        List<Document> pages = new ArrayList<>();
        // The first child of the returned parent must be the same stored page, found by its path.
        DocumentStore.getInstance().loadChildrenOf(pages, result.getStringExtra("mParent"));
        assertEquals(stored.get(0).path, pages.get(0).path);
        byte[] jpeg = Files.readAllBytes(new File(stored.get(0).path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(320, saved.getWidth());
        assertEquals(240, saved.getHeight());
        // The limit is 8 rather than 0 because JPEG compression can leave small channel
        // differences in a gray image.
        assertTrue("saved gray", looks(saved)[2] < 8);
        assertTrue(new File(stored.get(0).thumbnail).isFile());
    }

    @Test
    public void renameRefusesBlankNamesAndGroups() {
        Document group = newDocument();
        // Editing the name of a group document is refused with a toast.
        group.isGroup = true;
        open(group);
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        assertEquals("Don't change group name...", ShadowToast.getTextOfLatestToast());

        // Opening again replaces the activity field, so later helpers act on the new screen.
        open(newDocument());
        // A name of spaces only counts as empty, so Done still returns the old name.
        rename("  ");
        assertEquals("File name can not be empty!", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_done);
        assertEquals("PDF File 1", shadowOf(activity).getResultIntent().getStringExtra("mName"));
    }

    @Test
    public void groupPageIsSavedAfterItsParentsPages() {
        DocumentStore store = DocumentStore.getInstance();
        // A plain page goes in first, then the group page under the same parent. After Done, the
        // group page is the second child, with order 3 and a saved image path.
        store.insert(new Document("doc"));
        Document page = new Document("doc");
        page.isGroup = true;
        store.insert(page);
        open(page);
        click(R.id.btn_done);

        List<Document> pages = new ArrayList<>();
        store.loadChildrenOf(pages, "doc");
        assertEquals(3, pages.get(1).order);
        assertNotEquals("", pages.get(1).path);
        assertEquals("doc", shadowOf(activity).getResultIntent().getStringExtra("mParent"));
    }
}
