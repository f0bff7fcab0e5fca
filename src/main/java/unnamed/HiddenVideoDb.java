package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The hidden videos: each file's name in the vault and the path it had before. */
public class HiddenVideoDb extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public HiddenVideoDb(Context context) {
        super(context, "hidden_videos.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS videos");
        onCreate(db);
    }

    public void open() {
        db = getWritableDatabase();
    }

    public void insert(String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        db.insert("videos", null, values);
    }

    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.query("videos", new String[]{"name"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}
