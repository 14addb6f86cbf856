package lib.core.city.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The city data kept on the device (database "city.db") so the city picker needs no request once it
 * has loaded: tables province, town and area, one row per entity as JSON with the key it is listed by.
 */
class CityDatabase extends SQLiteOpenHelper {
    static final String PROVINCE = "province";
    static final String TOWN = "town";
    static final String AREA = "area";

    private final Gson gson = new Gson();

    CityDatabase(Context context) {
        super(context.getApplicationContext(), "city.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{PROVINCE, TOWN, AREA}) {
            db.execSQL("CREATE TABLE " + table + " (position INTEGER, sort TEXT, json TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces the table's rows by these, each listed under sortKeys' key at the same index. */
    <T> void replace(String table, List<T> rows, List<String> sortKeys) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (int i = 0; i < rows.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("position", i);
                values.put("sort", sortKeys.get(i));
                values.put("json", gson.toJson(rows.get(i)));
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    /** the table's rows by their key, in the order they were stored within one key */
    <T> List<T> read(String table, Class<T> type) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"json"}, null, null, null, null, "sort, position")) {
            while (cursor.moveToNext()) {
                rows.add(gson.fromJson(cursor.getString(0), type));
            }
        } finally {
            close();
        }
        return rows;
    }
}
