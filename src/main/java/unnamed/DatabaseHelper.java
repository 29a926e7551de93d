/*
 * Opens the app's SQLite database at schema version 6. It creates the Document table on first use,
 * and adds a sortID column defaulting to 0 when it upgrades older databases.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pro.bridazo.scanner.model.Document;

public class DatabaseHelper 
        extends SQLiteOpenHelper
{
    /**
    * Debugging tag
    */
    private static final String TAG = "fch";

    /** The DB name */
    private static final String DATABASE_NAME = "camscanner.db";

    /** The DB Version */
    private static final int DATABASE_VERSION = 6;


    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Document.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only databases from before version 6 lack sortID. A failed ALTER is reported and then
        // swallowed, so onUpgrade still returns normally.
        if (oldVersion < 6)
        {
            try
            {
                db.execSQL("ALTER TABLE 'Document'"
                    + "ADD COLUMN sortID INTEGER DEFAULT 0;");
            }
            catch (Exception e)
            {
                ErrorReporter.report(e);
            }
        }
    }
}
