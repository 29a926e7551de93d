/*
 * Stores Document rows in SQLite through DatabaseHelper and reads them back. init must run before
 * getInstance, which returns null until then; each init replaces the shared instance. Writes map
 * every Document field to a column through toValues. Each read goes through load, which runs one
 * query and turns each cursor row into a Document with fromCursor. Where clauses use ?
 * placeholders, so ids, names and keys are bound as values.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pro.bridazo.scanner.model.Document;

/**
 * The app's documents, folders and pages in the table 'Document'. Every load appends to the
 * list it is given.
 */
public class DocumentStore {
    private static DocumentStore instance;
    private final DatabaseHelper helper;

    private DocumentStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static void init(Context context) {
        instance = new DocumentStore(context);
    }

    public static DocumentStore getInstance() {
        return instance;
    }

    public void insert(Document document) {
        helper.getWritableDatabase().insert("Document", null, toValues(document));
        // Marks the document as stored, as fromCursor does for every row it reads.
        document.exists = true;
    }

    public void update(Document document) {
        // Matches by id only; an id with no row changes nothing.
        helper.getWritableDatabase().update("Document", toValues(document), "id = ?",
                new String[]{document.id});
    }

    /** A folder's documents and a document's pages are removed with it. */
    public void remove(Document document) {
        // Depth first: each child's own children are removed before the child, so a whole folder
        // tree goes before the folder's row.
        ArrayList<Document> children = new ArrayList<>();
        loadChildrenOf(children, document.id);
        for (Document child : children) {
            remove(child);
        }
        helper.getWritableDatabase().delete("Document", "id = ?", new String[]{document.id});
    }

    /** A folder's documents or a document's pages, in page order. */
    public void loadChildrenOf(List<Document> list, String parentId) {
        // Sorts by sortID first; rows with the same sortID come oldest first by date.
        load(list, "parentId = ?", new String[]{parentId}, "sortID, date");
    }

    /** The folder with this id, if there is one. */
    public void findFolders(List<Document> list, String id) {
        // Adds nothing when no folder row has this id.
        load(list, "id = ? AND isFolder = 1", new String[]{id}, null);
    }

    /** folders picks the parent's folders (true) or its other documents (false). */
    public void loadSortedByCreate(List<Document> list, String parentId, boolean folders) {
        loadSorted(list, parentId, folders, "date ASC");
    }

    public void loadSortedByCreateDesc(List<Document> list, String parentId, boolean folders) {
        loadSorted(list, parentId, folders, "date DESC");
    }

    public void loadSortedByName(List<Document> list, String parentId, boolean folders) {
        loadSorted(list, parentId, folders, "name COLLATE NOCASE");
    }

    public void loadMarked(List<Document> list) {
        // Takes marked documents under any parent, newest first.
        load(list, "isFavourite = 1", null, "date DESC");
    }

    /** Documents under parentId whose name contains key. */
    public void search(List<Document> list, String parentId, String key) {
        // key is wrapped in %, so it matches anywhere in the name, and SQLite's LIKE ignores ASCII
        // case; folders come before documents.
        load(list, "parentId = ? AND name LIKE ?", new String[]{parentId, "%" + key + "%"},
                "isFolder DESC, name COLLATE NOCASE");
    }

    /** Like search on the home list, or among the marked documents when marked is true. */
    public void searchByName(List<Document> list, String key, boolean marked) {
        // The marked search ignores the parent and matches names under any folder.
        if (marked) {
            load(list, "isFavourite = 1 AND name LIKE ?", new String[]{"%" + key + "%"},
                    "name COLLATE NOCASE");
        } else {
            search(list, "", key);
        }
    }

    public int countFolders() {
        // queryNumEntries returns a long; it is cast to int.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "Document",
                "isFolder = 1");
    }

    public int countChildren(String parentId) {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "Document",
                "parentId = ?", new String[]{parentId});
    }

    private void loadSorted(List<Document> list, String parentId, boolean folders, String order) {
        // Booleans are stored as 1 or 0, so folders is turned into "1" or "0" to match the
        // isFolder column.
        load(list, "parentId = ? AND isFolder = ?", new String[]{parentId, folders ? "1" : "0"},
                order);
    }

    private void load(List<Document> list, String where, String[] args, String order) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // try-with-resources closes the cursor even when fromCursor throws, for example on a
        // missing column.
        try (Cursor c = db.query("Document", null, where, args, null, null, order)) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
    }

    private static ContentValues toValues(Document d) {
        ContentValues v = new ContentValues();
        v.put("id", d.id);
        v.put("parentId", d.parentId);
        v.put("name", d.name);
        v.put("path", d.path);
        v.put("thumbnail", d.thumbnail);
        v.put("outputPath", d.outputPath);
        v.put("date", d.date);
        v.put("isFolder", d.isFolder);
        v.put("isFavourite", d.isFavourite);
        v.put("isLocked", d.isLocked);
        v.put("isPdf", d.isPdf);
        v.put("isGroup", d.isGroup);
        v.put("groupName", d.groupName);
        v.put("category", d.category);
        v.put("size", d.size);
        v.put("type", d.type);
        // The float array is kept as JSON text; [0.1, 0.2] is stored as "[0.1,0.2]", and Gson
        // turns a null array into "null" and reads it back as null.
        v.put("edgePoints", new Gson().toJson(d.edgePoints));
        // The field order is kept in the column sortID and read back from it below.
        v.put("sortID", d.order);
        return v;
    }

    private static Document fromCursor(Cursor c) {
        Document d = new Document(text(c, "parentId"));
        d.id = text(c, "id");
        d.name = text(c, "name");
        d.path = text(c, "path");
        d.thumbnail = text(c, "thumbnail");
        d.outputPath = text(c, "outputPath");
        d.date = c.getLong(c.getColumnIndexOrThrow("date"));
        // Boolean columns are read as ints; any nonzero value counts as true.
        d.isFolder = number(c, "isFolder") != 0;
        d.isFavourite = number(c, "isFavourite") != 0;
        d.isLocked = number(c, "isLocked") != 0;
        d.isPdf = number(c, "isPdf") != 0;
        d.isGroup = number(c, "isGroup") != 0;
        d.groupName = text(c, "groupName");
        d.category = number(c, "category");
        d.size = number(c, "size");
        d.type = number(c, "type");
        d.edgePoints = new Gson().fromJson(text(c, "edgePoints"), float[].class);
        d.order = number(c, "sortID");
        d.exists = true;
        return d;
    }

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int number(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }
}
