/*
 * Public subclass of nh whose constructor hands its binder, string and int straight to nh.
 */
package app.bridge;

import android.os.IBinder;

import com.google.android.gms.internal.ads.nh;

public final class BinderProxy extends nh {

    public BinderProxy(final IBinder binder, final String str, final int i) {
        super(binder, str, i);
    }
}
