/*
 * Restores a backup JSON into the app's storage one part at a time: the caller sets preferences
 * and database from the downloaded root, then calls restorePreferences per file and restoreTable
 * per table, each call standing alone.
 */
package backupdata;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Writes a downloaded backup (the form BackupBuilder makes) back: each preference file is
 * replaced by the backed-up one, each table's rows by the backed-up rows.
 */
public final class BackupRestorer {
    /**
     * Both fields are set by the caller from the backup's "preferences" and "database" objects
     * before either restore method runs.
     */
    public JSONObject preferences;
    public JSONObject database;

    /** Replaces the content of one preference file; type 1 int, 2 boolean, 3 string. */
    public void restorePreferences(Context context, String file) throws JSONException {
        // A file missing from the backup throws JSONException here, before the stored file is
        // touched.
        JSONObject entries = preferences.getJSONObject(file);
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        // The editor applies clear before the puts on commit, so keys absent from the backup are
        // removed; an entry of unknown type is dropped too.
        editor.clear();
        Iterator<String> keys = entries.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject entry = entries.getJSONObject(key);
            switch (entry.getInt("type")) {
                case 1:
                    editor.putInt(key, entry.getInt("value"));
                    break;
                case 2:
                    editor.putBoolean(key, entry.getBoolean("value"));
                    break;
                case 3:
                    editor.putString(key, entry.getString("value"));
                    break;
                default:
                    break;
            }
        }
        editor.commit();
    }

    /** Replaces all rows of one of the period tables. */
    public void restoreTable(SQLiteDatabase db, String table) throws JSONException {
        boolean known = false;
        for (String name : BackupBuilder.TABLES) {
            known |= name.equals(table);
        }
        if (!known) {
            return;
        }
        // Reading the rows before the delete means a table missing from the backup throws and
        // keeps its current rows.
        JSONArray rows = database.getJSONArray(table);
        db.delete(table, null, null);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues values = new ContentValues();
            Iterator<String> columns = row.keys();
            while (columns.hasNext()) {
                String column = columns.next();
                Object value = row.get(column);
                // JSON integers go back as INTEGER and other numbers as REAL, e.g. {"a":3,"b":2.5}
                // gives a=3L and b=2.5; a JSON null leaves the column out, so the table default
                // applies.
                if (value instanceof Integer || value instanceof Long) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value != JSONObject.NULL) {
                    values.put(column, String.valueOf(value));
                }
            }
            db.insertOrThrow(table, null, values);
        }
    }
}
