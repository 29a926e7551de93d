/*
 * Robolectric tests for two dialogs built on inflated layouts inside a bare AppCompatActivity.
 * FolderPickerDialog is given stored documents and must hand its callback either a folder id or
 * "new_folder", then close. SortDialog is opened with the current sort type and must check the
 * matching row and call one listener method for each row clicked. Rows are chosen by calling the
 * list's item click listener directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import pro.bridazo.scanner.R;
import pro.bridazo.scanner.common.Constant;
import pro.bridazo.scanner.model.Document;

@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
    /**
     * One activity per test instance; it inflates the layouts and owns the dialogs.
     */
    private final AppCompatActivity activity =
            Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Before
    public void freshStore() {
        // Reset before each test, so the picker lists only the rows inserted in that test.
        DocumentStore.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Calls the listener directly with a null view and id 0; only the position is varied.
     */
    private static void click(ListView list, int position) {
        list.getOnItemClickListener().onItemClick(list, null, position, 0);
    }

    @Test
    public void folderPickerHandsOnTheChosenFolderIdOrTheCreateEntry() {
        // One folder and one plain file; a list count of 2 shows the file is left out and the
        // extra row is the create entry.
        Document folder = new Document("");
        folder.isFolder = true;
        folder.name = "Bills";
        DocumentStore.getInstance().insert(folder);
        Document file = new Document("");
        file.name = "receipt";
        DocumentStore.getInstance().insert(file);

        View layout = LayoutInflater.from(activity).inflate(R.layout.dlg_move_to_folder, null);
        final ArrayList<String> picked = new ArrayList<>();
        FolderPickerDialog dialog = new FolderPickerDialog(activity, layout, picked::add);
        dialog.show();
        ListView list = (ListView) layout.findViewById(R.id.lv_folder_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 hands on the folder's id and row 0 hands on "new_folder"; after a choice the
        // dialog is no longer showing.
        click(list, 1);
        click(list, 0);
        assertEquals(folder.id, picked.get(0));
        assertEquals("new_folder", picked.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sortDialogChecksTheCurrentOrderAndReportsTheChosenOne() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.sort_listview, null);
        final ArrayList<String> chosen = new ArrayList<>();
        // Records each callback by a short tag, and is opened with CREATE_DOWN as the current
        // order.
        SortDialog dialog = new SortDialog(activity, layout, new SortDialog.SortChoiceListener() {
            public void onSortCreateUp() { chosen.add("up"); }
            public void onSortCreateDown() { chosen.add("down"); }
            public void onSortNameAtoZ() { chosen.add("name"); }
        }, Constant.SORT_TYPE.CREATE_DOWN);
        dialog.show();
        ListView list = (ListView) layout.findViewById(R.id.lvSort);
        // Row 1 is checked for CREATE_DOWN and row 0 is not.
        assertTrue(((RadioButton) list.getAdapter().getView(1, null, list)).isChecked());
        assertFalse(((RadioButton) list.getAdapter().getView(0, null, list)).isChecked());
        // Row 2 reports the name sort and row 0 the ascending create sort, in click order.
        click(list, 2);
        click(list, 0);
        assertEquals("[name, up]", chosen.toString());
    }
}
