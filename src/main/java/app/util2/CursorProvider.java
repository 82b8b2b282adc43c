/*
 * Contract for a source that answers content queries with a Cursor and must be closed afterwards.
 */
package app.util2;

import android.database.Cursor;
import android.net.Uri;

public interface CursorProvider {

    void close();

    Cursor query(Uri uri, String[] strArr, String[] strArr2);
}
