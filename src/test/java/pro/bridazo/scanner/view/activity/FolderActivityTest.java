/*
 * Robolectric tests of the folder screen, opened on one folder that holds two documents.
 * openFolder initializes the document store, adds the folder and its children through
 * HomeScreenTest.add, and starts the activity with the folder id and name as extras. Each test
 * then drives the document list, its bar buttons and the dialogs they open, and checks both the
 * list and the store. first reads the name of the list's top item.
 */
package pro.bridazo.scanner.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pro.bridazo.scanner.view.fragment.HomeScreenTest.add;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.ScanApplication;
import pro.bridazo.scanner.model.Document;
import pro.bridazo.scanner.view.crop.CropActivity;
import unnamed.DocumentStore;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    private FolderActivity activity;
    private ListView list;
    private Document folder;

    @Before
    public void openFolder() {
        // The store must be initialized before add writes to it.
        DocumentStore.init(RuntimeEnvironment.getApplication());
        folder = add("", "Bills", 1, true);
        add(folder.id, "march", 2, false);
        add(folder.id, "april", 3, false);
        // The extras carry the folder id and the title that the action bar shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderActivity.class)
                .putExtra("parent", folder.id).putExtra("name", "Bills");
        activity = Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.document_list);
    }

    private String first() {
        return ((Document) list.getAdapter().getItem(0)).name;
    }

    private void moveFirstToNewFolder() {
        // A long press selects row 0, the move bar button opens the folder picker, and the
        // picker's row 0 is then clicked.
        list.getOnItemLongClickListener().onItemLongClick(list,
                list.getAdapter().getView(0, null, list), 0, 0);
        activity.findViewById(R.id.btn_bar_to_folder).performClick();
        ListView folders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_folder_list);
        folders.performItemClick(folders, 0, 0);
    }

    @Test
    public void listsTheFoldersDocumentsWithItsSortAndSearchButtons() {
        assertEquals("Bills", activity.getSupportActionBar().getTitle());
        // By default "april", added with 3, is listed before "march", added with 2. Sort row 0
        // reverses that order.
        assertEquals("april", first());
        activity.findViewById(R.id.btn_sort).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSort);
        options.performItemClick(options, 0, 0);
        assertEquals("march", first());
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());

        // The action bar's home item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newFolderFromThePickerReceivesTheSelection() {
        moveFirstToNewFolder();
        // Picker row 0 opened a naming dialog, the same txt_create_folder dialog used for renames.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_create_folder)).setText("Archive");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the move finish before the list is counted.
        ShadowLooper.idleMainLooper();

        // Only "march" stays, and the moved "april" is found as a child of the folder named
        // Archive.
        assertEquals(1, list.getAdapter().getCount());
        ArrayList<Document> archive = new ArrayList<>();
        DocumentStore.getInstance().searchByName(archive, "Archive", false);
        ArrayList<Document> moved = new ArrayList<>();
        DocumentStore.getInstance().loadChildrenOf(moved, archive.get(0).id);
        assertEquals("april", moved.get(0).name);
    }

    @Test
    public void fifthFolderLeadsToPremiumForFreeUsers() {
        // Together with "Bills", these four make five folders.
        for (int i = 0; i < 4; i++) {
            add("", "folder" + i, i, true);
        }
        moveFirstToNewFolder();
        // Creating a sixth opens PremiumActivity instead, and the folder count stays at five.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, DocumentStore.getInstance().countFolders());
    }

    @Test
    public void renameMarkAndDeleteInsideTheFolder() {
        // Clicks the rename icon on a fresh row from getView rather than on a laid-out child. The
        // rename dialog reuses the folder name field.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_doc_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_create_folder)).setText("may");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("may", first());
        // Bookmarking the renamed row puts it among the marked documents.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_bookmark).performClick();
        ArrayList<Document> marked = new ArrayList<>();
        DocumentStore.getInstance().loadMarked(marked);
        assertEquals("may", marked.get(0).name);

        list.getOnItemLongClickListener().onItemLongClick(list,
                list.getAdapter().getView(0, null, list), 0, 0);
        // With row 0 selected by the long press, delete asks for confirmation. Confirming leaves
        // "march" alone in the folder.
        activity.findViewById(R.id.btn_bar_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("march", first());
        assertEquals(1, DocumentStore.getInstance().countChildren(folder.id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageThatDoesNotDecodeStillOpensTheCropScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gallery button starts a picker for a result. A file Uri pointing at non-image bytes
        // on external storage is returned to it.
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File damaged = new File(Environment.getExternalStorageDirectory(), "damaged.jpg");
        try (FileWriter out = new FileWriter(damaged)) {
            out.write("not a picture");
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(damaged)));

        // Even though the bytes do not decode, the crop screen opens and the application's output
        // path is the picked file's path.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(damaged.getPath(), ScanApplication.getOutputPath());
    }
}
