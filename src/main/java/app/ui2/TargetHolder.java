/*
 * Wraps one object whose kind is set by type and by the constructor used. Type 27 holds a
 * ContentProviderClient for query and close, type 20 an AtomicBoolean seeded with the first-launch
 * flag, and type 7 an empty ArrayList, while getHomeIndicator expects an
 * ActionBarDrawerToggle.Delegate as target. Each method casts target, so it must only be called on
 * a holder built for that role; a mismatch throws ClassCastException.
 */
package app.ui2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.TintTypedArray;

import app.util2.CursorProvider;

import com.zenrelix.period.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TargetHolder implements CursorProvider {
    // Selects which wrapped object the callbacks below work on.
    public final int type;
    public Object target;

    public TargetHolder(int type) {
        this.type = type;
    }

    public TargetHolder(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public Drawable getHomeIndicator() {
        ActionBarDrawerToggle.Delegate delegate = (ActionBarDrawerToggle.Delegate) this.target;
        Context context = delegate.getActionBarThemedContext();
        int[] attrs = new int[]{R.attr.homeAsUpIndicator};
        // The home-as-up indicator is resolved from the action bar's themed context, and the typed
        // array is recycled once the drawable has been read.
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, null, attrs);
        Drawable indicator = attributes.getDrawable(0);
        attributes.recycle();
        return indicator;
    }

    @Override
    public void close() {
        Object value = this.target;
        // target stays null when no provider answered the URI, and then close does nothing.
        if (value != null)
            ((ContentProviderClient) value).release();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] arguments) {
        Object provider = target;
        Cursor cursor = null;
        if (provider == null)
            return null;
        String pattern = "query = ?";
        try {
            // arguments fill the single placeholder in the selection; a RemoteException is logged
            // and yields null, as does a missing client.
            cursor = ((ContentProviderClient) provider).query(uri, projection, pattern, arguments, null, null);
        } catch (RemoteException re) {
            Log.w("FontsProvider", "Unable to query the content provider", re);
        }
        return cursor;
    }

    public TargetHolder(Context context, Uri uri) {
        this.type = 27;
        // Returns null when no provider matches the URI.
        ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
        this.target = client;
    }

    public TargetHolder(boolean firstLaunch) {
        this.type = 20;
        AtomicBoolean flag = new AtomicBoolean(firstLaunch);
        this.target = flag;
    }

    public TargetHolder() {
        this.type = 7;
        ArrayList list = new ArrayList();
        this.target = list;
    }
}
