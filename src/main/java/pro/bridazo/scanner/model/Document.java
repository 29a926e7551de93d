package pro.bridazo.scanner.model;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;

import java.io.Serializable;
import java.util.UUID;

/**
 * A folder, a document or a page of a document: one row of the table 'Document'. A document's
 * pages and a folder's documents have their parent's id as parentId; "" is the home list.
 */
public class Document implements Serializable {
    public String id;
    public String parentId;
    public String name = "";
    /** The page's image file. */
    public String path = "";
    /** The 400×400 preview shown in the lists. */
    public String thumbnail = "";
    /** The photo as taken, before cropping. */
    public String outputPath = "";
    /** Creation time in ms. */
    public long date;
    public boolean isFolder;
    public boolean isFavourite;
    public boolean isLocked;
    /** Asks the crop screen to detect the page's corners rather than use the stored ones. */
    public boolean isPdf;
    public boolean isGroup;
    public String groupName = "";
    public int category;
    public int size;
    public int type;
    /** Position of a page among its parent's pages, stored as sortID. */
    public int order;
    /** The crop corners as x0, y0, x1, y1, …: PointF is not Serializable. */
    public float[] edgePoints;

    /** True once the document is in the store. */
    public boolean exists;
    public boolean isSelected;
    /** False while the list is in multi-select mode. */
    public boolean selectable = true;

    public Document(String parentId) {
        this.id = UUID.randomUUID().toString();
        this.parentId = parentId;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE 'Document' (id TEXT PRIMARY KEY, parentId TEXT, name TEXT,"
                + " path TEXT, thumbnail TEXT, outputPath TEXT, date INTEGER, isFolder INTEGER,"
                + " isFavourite INTEGER, isLocked INTEGER, isPdf INTEGER, isGroup INTEGER,"
                + " groupName TEXT, category INTEGER, size INTEGER, type INTEGER,"
                + " edgePoints TEXT, sortID INTEGER DEFAULT 0)");
    }

    public PointF[] getEdgePoints() {
        if (edgePoints == null) {
            return null;
        }
        PointF[] points = new PointF[edgePoints.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(edgePoints[2 * i], edgePoints[2 * i + 1]);
        }
        return points;
    }

    public void setEdgePoints(PointF[] points) {
        if (points == null) {
            edgePoints = null;
            return;
        }
        edgePoints = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            edgePoints[2 * i] = points[i].x;
            edgePoints[2 * i + 1] = points[i].y;
        }
    }
}
