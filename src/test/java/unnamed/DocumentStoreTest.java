/*
 * Robolectric tests for DocumentStore, the singleton that DocumentStore.init builds from the
 * application context and getInstance then returns. The tests add rows through the shared add
 * helper and save edits with update. They then check child loading, the sorts, searches, marked
 * and folder lookups, the counts and removal of a nested tree, and that pages load by their order
 * field. Other tests send a Document through a Bundle and a Parcel with its corner points, and
 * open a version 5 database through DatabaseHelper to see it upgraded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pro.bridazo.scanner.view.fragment.HomeScreenTest.add;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import pro.bridazo.scanner.model.Document;

@RunWith(RobolectricTestRunner.class)
public class DocumentStoreTest {
    /**
     * Refetched after init before every test; the exact counts below assume no rows from another
     * test remain.
     */
    private DocumentStore store;

    @Before
    public void freshStore() {
        DocumentStore.init(RuntimeEnvironment.getApplication());
        store = DocumentStore.getInstance();
    }

    /**
     * Keeps list order, so comparing toString output checks both which documents came back and
     * their order, e.g. "[Bills, Archive, receipt]".
     */
    private static ArrayList<String> names(ArrayList<Document> list) {
        ArrayList<String> names = new ArrayList<>();
        for (Document d : list) {
            names.add(d.name);
        }
        return names;
    }

    @Test
    public void storedDocumentIsReadBackSortedSearchedCountedAndDeleted() {
        // Tree used below: Bills and Archive are root folders (the fourth argument is true, and
        // countFolders gives 2), March sits in Bills, page sits in March, and receipt is a root
        // file.
        Document bills = add("", "Bills", 30, true);
        Document march = add(bills.id, "March", 10, false);
        Document page = add(march.id, "page", 5, false);
        // These changes come after the insert, so only update can persist them; the read-back
        // below checks both.
        march.isFavourite = true;
        march.setEdgePoints(new PointF[]{new PointF(1, 2), new PointF(3, 4)});
        store.update(march);
        add("", "receipt", 20, false);
        add("", "Archive", 40, true);

        ArrayList<Document> list = new ArrayList<>();
        // Only the direct child March comes back; page is one level deeper.
        store.loadChildrenOf(list, bills.id);
        assertEquals(1, list.size());
        Document back = list.get(0);
        assertEquals(march.id, back.id);
        assertTrue(back.exists && back.isFavourite);
        // The second corner's x of 3 must survive storage.
        assertEquals(3f, back.getEdgePoints()[1].x, 0);

        list.clear();
        // Both calls append to one list: the true call adds the folders, Bills (30) before Archive
        // (40), and the false call adds the file receipt.
        store.loadSortedByCreate(list, "", true);
        store.loadSortedByCreate(list, "", false);
        assertEquals("[Bills, Archive, receipt]", names(list).toString());
        list.clear();
        // Descending by the same value puts Archive (40) before Bills (30).
        store.loadSortedByCreateDesc(list, "", true);
        assertEquals("[Archive, Bills]", names(list).toString());
        list.clear();
        // Alphabetical order; receipt is absent because only the true, folder, call is made.
        store.loadSortedByName(list, "", true);
        assertEquals("[Archive, Bills]", names(list).toString());

        list.clear();
        // Matching ignores case here, since "REC" finds receipt.
        store.search(list, "", "REC");
        assertEquals("[receipt]", names(list).toString());
        list.clear();
        // Only March is returned, although Archive also holds these letters in another case.
        store.searchByName(list, "ar", true);
        assertEquals("[March]", names(list).toString());
        list.clear();
        // March is the only document set as favourite.
        store.loadMarked(list);
        assertEquals("[March]", names(list).toString());
        list.clear();
        // Both lookups append to one list, and together they yield only Bills.
        store.findFolders(list, bills.id);
        store.findFolders(list, march.id);
        assertEquals("[Bills]", names(list).toString());

        assertEquals(2, store.countFolders());
        // The root holds Bills, receipt and Archive.
        assertEquals(3, store.countChildren(""));

        // Removing Bills also removes March beneath it and page beneath March, so both child
        // counts drop to 0 and the root drops to 2.
        store.remove(bills);
        assertEquals(0, store.countChildren(bills.id));
        assertEquals(0, store.countChildren(march.id));
        assertEquals(2, store.countChildren(""));
    }

    @Test
    public void pagesLoadInTheirOrder() {
        // The third arguments (1, then 2) would put second first, so the expected [first, second]
        // shows that loading follows the order field.
        Document second = add("doc", "second", 1, false);
        second.order = 2;
        store.update(second);
        Document first = add("doc", "first", 2, false);
        first.order = 1;
        store.update(first);

        ArrayList<Document> list = new ArrayList<>();
        store.loadChildrenOf(list, "doc");
        assertEquals("[first, second]", names(list).toString());
    }

    @Test
    public void documentSurvivesAsSerializableExtraWithItsCorners() {
        Document d = new Document("");
        // A new document has no corner points until they are set.
        assertNull(d.getEdgePoints());
        d.setEdgePoints(new PointF[]{new PointF(1.5f, 2), new PointF(3, 4)});
        Bundle bundle = new Bundle();
        // Writing the Bundle into a Parcel and reading it back from position 0 puts the document
        // through serialization instead of handing over the same object.
        bundle.putSerializable("document", d);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Document's class loader lets the read-back bundle resolve the serialized class.
        Bundle copy = parcel.readBundle(Document.class.getClassLoader());
        Document back = (Document) copy.getSerializable("document");
        assertEquals(d.id, back.id);
        assertEquals(1.5f, back.getEdgePoints()[0].x, 0);
        // Two documents built with "" get different ids.
        assertTrue(!d.id.equals(new Document("").id));
    }

    @Test
    public void versionFiveDatabaseGetsItsSortIdColumn() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Deleting the file first means the schema built below is the only one present.
        context.deleteDatabase("camscanner.db");
        SQLiteDatabase old = context.openOrCreateDatabase("camscanner.db", 0, null);
        // The old table has no sortID column, and its version is set to 5 by hand.
        old.execSQL("CREATE TABLE 'Document' (id TEXT PRIMARY KEY, parentId TEXT, name TEXT)");
        old.execSQL("INSERT INTO Document (id, parentId, name) VALUES ('a', '', 'old')");
        old.setVersion(5);
        old.close();

        // Opening through DatabaseHelper upgrades from version 5: the existing row must gain
        // sortID 0 and the version must become 6.
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT sortID FROM Document WHERE id = 'a'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
        assertEquals(6, db.getVersion());
        db.close();
    }
}
