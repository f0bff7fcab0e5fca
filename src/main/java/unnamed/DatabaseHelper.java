package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The themes downloaded by AddBackgroundData, one row a name. */
public class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "themes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE banner (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, type TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS banner");
        onCreate(db);
    }

    public void open() {
        db = getWritableDatabase();
    }

    public Cursor queryBanner(String name) {
        return db.query("banner", null, "name = ?", new String[]{name}, null, null, null);
    }

    public void insertBanner(String name, String url, String type, String description) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("url", url);
        values.put("type", type);
        values.put("description", description);
        db.insert("banner", null, values);
    }
}
