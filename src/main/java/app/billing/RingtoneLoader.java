/*
 * Acts as one of two background loaders, chosen by which constructor is used. In list mode it
 * builds the ringtone choices: the default notification sound, a silent option with no URI, then
 * each internal notification sound sorted by title key. It caches that list for redelivery. In set
 * mode it holds a semaphore and a set. Loading throws for a non-empty set; otherwise it calls
 * tryAcquire on the semaphore with a five-second limit and returns null. Stop and reset act only
 * in list mode.
 */
package app.billing;

import androidx.loader.content.AsyncTaskLoader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.zenrelix.period.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;


public final class RingtoneLoader extends AsyncTaskLoader {
    // 0 loads the ringtone list, 1 waits on a semaphore for the given set
    public final int mode;
    /**
     * Shared slot: it holds the cached List of RingtoneOption in mode 0 and the Semaphore in mode
     * 1.
     */
    public Object result;
    /**
     * Holds the items set passed to the mode-1 constructor.
     */
    public Object source;

    public RingtoneLoader(Context context) {
        super(context);
        mode = 0;
    }

    public RingtoneLoader(Context context, Set items) {
        super(context);
        mode = 1;
        // Created with zero permits; onStartLoading drains it again before each load.
        result = new Semaphore(0);
        this.source = items;
    }

    @Override
    public void deliverResult(Object t) {
        switch (mode) {
            case 0:
                // Only list mode caches the delivered value, because in mode 1 this field must
                // keep holding the semaphore.
                result = (List) t;
                super.deliverResult(t);
                return;
            default:
                super.deliverResult(t);
                return;
        }
    }

    @Override
    public final Object loadInBackground() {
        switch (mode) {
            case 0:
                {
                    // The list is rebuilt on each load. Entries are added in this order: default,
                    // silent, then the media rows.
                    result = new ArrayList();
                    Context context = (Context) source;
                    String defaultTitle = context.getString(R.string.ringtone_default);
                    Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    RingtoneOption defaultRip = new RingtoneOption(defaultUri, defaultTitle);
                    ((List) result).add(defaultRip);

                    String silentTitle = context.getString(R.string.ringtone_none);
                    // The silent option carries a null URI.
                    RingtoneOption silentRip = new RingtoneOption(null, silentTitle);
                    ((List) result).add(silentRip);

                    // ... then the other internal ringtones

                    String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
                    // The column name alone serves as the WHERE clause, so only rows whose
                    // IS_NOTIFICATION value is non-zero match.
                    String selection = MediaStore.Audio.AudioColumns.IS_NOTIFICATION;
                    String[] selectionArgs = null;
                    String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
                    Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                            projection, selection, selectionArgs, sortOrder);

                    if (cursor != null) {
                        int count = cursor.getCount();
                        // The loop is bounded by getCount, so an empty cursor runs zero iterations
                        // whatever moveToFirst returns.
                        cursor.moveToFirst();
                        for (int i = 0; i < count; i++) {
                            String title = cursor
                                    .getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                            // Column 0 is _ID because it comes first in the projection.
                            Uri sUri = ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                                    cursor.getLong(0));
                            RingtoneOption rnOption = new RingtoneOption(sUri, title);
                            ((List) result).add(rnOption);
                            cursor.moveToNext();
                        }
                        cursor.close();
                    }
                    return result;
                }
            default:
                {
                    Iterator iterator = ((Set) source).iterator();
                    if (iterator.hasNext()) {
                        // getClass throws NullPointerException for a null element, so any element,
                        // null or not, ends the load with an exception.
                        iterator.next().getClass();
                        throw new UnsupportedOperationException();
                    }
                    try {
                        ((Semaphore) result).tryAcquire(0, 5L, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
                        // Restores the interrupt flag that catching InterruptedException cleared,
                        // so callers further up still see it.
                        Thread.currentThread().interrupt();
                    }
                    return null;
                }
        }
    }

    @Override
    public final void onStartLoading() {
        switch (mode) {
            case 0:
                if (result != null) {
                    // Redelivers the cached list at once. A new load runs only when nothing is
                    // cached, so the list is not refreshed until reset.
                    super.deliverResult(result);
                }
                if (result == null) {
                    forceLoad();
                }
                return;
            default:
                ((Semaphore) result).drainPermits();
                forceLoad();
                return;
        }
    }

    @Override
    public void onStopLoading() {
        switch (mode) {
            case 0:
                // Attempt to cancel the current load task if possible.
                cancelLoad();
                return;
            default:
                return;
        }
    }

    @Override
    public void onReset() {
        switch (mode) {
            case 0:
                // Ensure the loader is stopped
                cancelLoad();

                // Forgetting the list makes the next start load it again.
                result = null;
                return;
            default:
                return;
        }
    }
}
