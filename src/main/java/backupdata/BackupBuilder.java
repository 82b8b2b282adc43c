package backupdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the backup sent to the server:
 * {"preferences": {file: {key: {"type", "value"}}}, "database": {table: [{column: value}]}}.
 * The caller puts the (empty) database object into root and adds the preference files with
 * addTable; hasData then copies the rows of the period tables into the database object.
 */
public final class BackupBuilder {
    /** The tables whose rows are backed up. */
    public static final String[] TABLES = {"day_record", "period"};

    public final SQLiteDatabase database;
    public final JSONObject root = new JSONObject();
    public JSONObject databaseJson;
    private final JSONObject preferences = new JSONObject();
    private int rowCount;

    public BackupBuilder(SQLiteDatabase database) throws JSONException {
        this.database = database;
        root.put("preferences", preferences);
    }

    /** Adds one preference file, in the {key: {"type", "value"}} form, under its file name. */
    public void addTable(String name, JSONObject data) throws JSONException {
        preferences.put(name, data);
    }

    /**
     * Copies every row of the period tables into databaseJson and tells whether the backup holds
     * any preference file or row.
     */
    public boolean hasData() throws JSONException {
        if (databaseJson != null) {
            for (String table : TABLES) {
                databaseJson.put(table, readTable(table));
            }
        }
        return preferences.length() > 0 || rowCount > 0;
    }

    private JSONArray readTable(String table) throws JSONException {
        JSONArray rows = new JSONArray();
        Cursor cursor = database.query(table, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(column, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(column, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row.put(column, cursor.getString(i));
                            break;
                        default:
                            break;
                    }
                }
                rows.put(row);
                rowCount++;
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
