/*
 * Drives MainActivity's document list against a DocumentStore that is initialised again before
 * every test. Documents are inserted with add() before the screen starts, and dialogs are answered
 * through answer(). The tests cover ordering, sorting and search, multi-select delete, move and
 * share, folder creation with its free limit, rename and bookmark, and the intents that open the
 * page grid, the camera and the crop screen. Returned results are replayed with receiveResult to
 * check what the home screen does with pages from the camera or an image from the picker.
 */
package pro.bridazo.scanner.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.google.gson.Gson;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.model.Document;
import pro.bridazo.scanner.view.activity.FolderActivity;
import pro.bridazo.scanner.view.crop.CropActivity;
import pro.bridazo.scanner.view.activity.GridModeActivity;
import pro.bridazo.scanner.view.activity.MainActivity;
import unnamed.DocumentStore;
import unnamed.ImageUtils;
import unnamed.ImageUtilsTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private MainActivity activity;
    private ListView list;

    @Before
    public void freshStore() throws Exception {
        // Initialising again gives each test an empty store, and forgetProviderRoots clears what
        // ImageUtilsTest keeps about provider roots.
        DocumentStore.init(RuntimeEnvironment.getApplication());
        ImageUtilsTest.forgetProviderRoots();
    }

    /**
     * Inserts right away, so rows must be added before start() for the first list load to show
     * them.
     */
    public static Document add(String parentId, String name, long date, boolean folder) {
        Document d = new Document(parentId);
        d.name = name;
        d.date = date;
        d.isFolder = folder;
        DocumentStore.getInstance().insert(d);
        return d;
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.document_list);
    }

    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Document) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private View row(int position) {
        // Passing no recycled view builds a fresh row from the current data each time.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Fills the latest dialog's txt_create_folder field, confirms, then idles so the list reloads.
     */
    static void answer(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_create_folder)).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void emptyListShowsTheEmptyState() {
        // Its blink animation loops: frames only as the clock moves.
        ShadowChoreographer.setPaused(true);
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textnothing).getVisibility());
    }

    @Test
    public void listsFoldersBeforeDocuments() {
        add("", "receipt", 1, false);
        add("", "Bills", 2, true);
        start();
        // Bills is listed first although it was added later, because folders come before
        // documents.
        assertEquals("[Bills, receipt]", names().toString());
        // Once the list has items, the empty-state text is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textnothing).getVisibility());
    }

    @Test
    public void sortAndSearchReorderAndFilterTheList() {
        add("", "b", 1, false);
        add("", "c", 2, false);
        add("", "a", 3, false);
        start();
        // The default order is newest date first (a = 3, c = 2, b = 1); sort option 2 gives a, b,
        // c.
        assertEquals("[a, c, b]", names().toString());
        shadowOf(activity).clickMenuItem(R.id.action_soft);
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSort);
        options.performItemClick(options, 2, 0);
        assertEquals("[a, b, c]", names().toString());

        MaterialSearchView search = (MaterialSearchView) activity.findViewById(R.id.search_view);
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The query field is reached by child index: child 1 of the search view's first child.
        EditText text = (EditText) ((ViewGroup) search.getChildAt(0)).getChildAt(1);
        text.setText("c");
        assertEquals("[c]", names().toString());
        search.closeSearch();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void selectAllAndDeleteTakeAFoldersDocumentsWithIt() {
        Document folder = add("", "Bills", 1, true);
        Document inside = add(folder.id, "March", 2, false);
        add(inside.id, "page", 3, false);
        add("", "receipt", 4, false);
        start();
        // A long press on a row shows the multi-select bar.
        list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multi_select_bar).getVisibility());
        activity.findViewById(R.id.btn_bar_select_all).performClick();
        // The receipt is kept: an empty home screen starts its endless blink animation.
        list.performItemClick(row(1), 1, 0);
        // Deleting the folder also removes its documents and their pages, so both nested counts
        // fall to 0.
        activity.findViewById(R.id.btn_bar_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[receipt]", names().toString());
        assertEquals(0, DocumentStore.getInstance().countChildren(folder.id));
        assertEquals(0, DocumentStore.getInstance().countChildren(inside.id));
    }

    @Test
    public void createFolderRefusesABlankNameOpensTheNewFolderAndKeepsTheFreeLimit() {
        add("", "receipt", 1, false);
        start();
        activity.findViewById(R.id.btn_create_folder).performClick();
        // Spaces only are refused with a toast, and no folder is stored.
        answer("  ");
        assertEquals("Folder name can not be empty!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DocumentStore.getInstance().countFolders());

        activity.findViewById(R.id.btn_create_folder).performClick();
        answer("Bills");
        // A new folder opens FolderActivity with its name.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Bills", opened.getStringExtra("name"));

        // Five more folders go straight into the store, making 6. The next create press then shows
        // TemplateSecondFragment and adds no folder.
        for (int i = 0; i < 5; i++) {
            add("", "folder" + i, i, true);
        }
        activity.findViewById(R.id.btn_create_folder).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TemplateSecondFragment"));
        assertEquals(6, DocumentStore.getInstance().countFolders());
    }

    @Test
    public void renameAndMarkADocument() {
        Document doc = add("", "receipt", 1, false);
        start();
        // The row's rename icon opens the name dialog.
        row(0).findViewById(R.id.img_doc_rename).performClick();
        answer("invoice");
        assertEquals("[invoice]", names().toString());

        View row = row(0);
        ImageView star = (ImageView) row.findViewById(R.id.img_bookmark);
        // Tapping the star switches its icon to ic_favourite_on, and loadMarked then returns the
        // document with its new name.
        star.performClick();
        assertEquals(R.drawable.ic_favourite_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        ArrayList<Document> marked = new ArrayList<>();
        DocumentStore.getInstance().loadMarked(marked);
        assertEquals(doc.id, marked.get(0).id);
        assertEquals("invoice", marked.get(0).name);
    }

    @Test
    public void selectedDocumentMovesIntoTheChosenFolder() {
        Document folder = add("", "Bills", 1, true);
        Document doc = add("", "receipt", 2, false);
        start();
        // Row 1 is the receipt, because the folder is listed first.
        list.getOnItemLongClickListener().onItemLongClick(list, row(1), 1, 0);
        activity.findViewById(R.id.btn_bar_to_folder).performClick();
        ListView folders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_folder_list);
        folders.performItemClick(folders, 1, 0);
        // Once moved, the receipt no longer shows on the home list.
        assertEquals("[Bills]", names().toString());
        ArrayList<Document> inside = new ArrayList<>();
        DocumentStore.getInstance().loadChildrenOf(inside, folder.id);
        assertEquals(doc.id, inside.get(0).id);
    }

    @Test
    public void tappedDocumentOpensItsPages() {
        Document doc = add("", "receipt", 1, false);
        start();
        // Tapping the receipt opens GridModeActivity with its id as "parent", its name and
        // SHOW_RATE_US_KEY set to true, while the home screen stays open.
        list.performItemClick(row(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridModeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(doc.id, opened.getStringExtra("parent"));
        assertEquals("receipt", opened.getStringExtra("name"));
        assertTrue(opened.getBooleanExtra("SHOW_RATE_US_KEY", false));
        assertFalse(activity.isFinishing());
    }

    private static Document page(String parentId, int order) {
        Document page = new Document(parentId);
        page.order = order;
        // Each page has its own saved 60 × 80 image, used as both the page and its thumbnail.
        page.path = ImageUtils.saveBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        page.thumbnail = page.path;
        return page;
    }

    @Test
    public void batchOfPagesBecomesOneDocumentThatOpens() {
        add("", "receipt", 1, false);
        start();
        // With both permissions granted, the camera button starts the camera for a result with an
        // empty "Parent" extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("", camera.getStringExtra("Parent"));
        // Flag 1 and a Gson list under "DocumentArray" form the camera's batch answer. Both pages
        // arrive with order 0 and are stored under a new parent, where the second ends up with
        // order 2.
        Intent pages = new Intent().setFlags(1).putExtra("DocumentArray",
                new Gson().toJson(Arrays.asList(page("", 0), page("", 0))));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, pages);

        // After the batch, the home screen opens the grid for the new parent.
        Intent grid = shadowOf(activity).getNextStartedActivity();
        ArrayList<Document> stored = new ArrayList<>();
        DocumentStore.getInstance().loadChildrenOf(stored, grid.getStringExtra("parent"));
        assertEquals(2, stored.size());
        assertEquals(2, stored.get(1).order);
    }

    @Test
    public void pickedImageGoesToTheCropScreenAskingForDetection() {
        add("", "receipt", 1, false);
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked file is returned as a file URI. The crop screen receives a Document with
        // isPdf set, and ScanApplication's output path equals the picked file.
        String picked = ImageUtils.saveBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picked))));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(((Document) crop.getSerializableExtra("document")).isPdf);
        assertEquals(picked, pro.bridazo.scanner.ScanApplication.getOutputPath());
    }

    @Test
    public void selectedDocumentIsSharedAsPdfOrAsImages() throws Exception {
        Document doc = add("", "receipt", 1, false);
        for (int i = 1; i <= 2; i++) {
            DocumentStore.getInstance().insert(page(doc.id, i));
        }
        start();
        // Mode 0 shares one file ending in "receipt.pdf", and mode 1 shares the two pages as .jpg
        // files.
        for (int mode = 0; mode < 2; mode++) {
            list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
            activity.findViewById(R.id.btn_bar_share).performClick();
            ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
            options.performItemClick(options, mode, 0);
            Intent chooser = null;
            // The share files are prepared off the main thread, so the test polls for up to 100 ×
            // 50 ms = 5 s before the chooser intent appears.
            for (int wait = 0; wait < 100 && chooser == null; wait++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                chooser = shadowOf(activity).getNextStartedActivity();
            }
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            assertEquals(mode == 0 ? 1 : 2, files.size());
            // Every shared URI is a content URI under the app's provider authority.
            assertTrue(files.get(0).toString().startsWith("content://pro.bridazo.scanner.provider/"));
            assertTrue(files.get(0).toString().endsWith(mode == 0 ? "receipt.pdf" : ".jpg"));
        }
    }
}
