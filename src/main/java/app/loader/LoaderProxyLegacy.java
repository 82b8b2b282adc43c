/*
 * Binder client proxy for two more loader calls, each writing handle, string, int and a second
 * handle in that order before sending through j0 and reading a RemoteObject.
 */
package app.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.nh;

import binder.RemoteObjects;
import parcels.ParcelWriter;
import wrapping.LocalObject;
import wrapping.RemoteObject;

public final class LoaderProxyLegacy extends nh {
    public LoaderProxyLegacy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    /**
     * Code 3 passed to j0 identifies this call; argument order must match the remote reader.
     */
    public final RemoteObject createAppOpenLoader(LocalObject handle, String str, int i, LocalObject secondHandle) throws RemoteException {
        Parcel parcel = D0();
        ParcelWriter.writeObject(parcel, handle);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelWriter.writeObject(parcel, secondHandle);
        return RemoteObjects.readObject(j0(parcel, 3));
    }

    /**
     * Same four-argument layout, sent with code 2.
     */
    public final RemoteObject createRewardLoader(LocalObject handle, String str, int i, LocalObject secondHandle) throws RemoteException {
        Parcel parcel = D0();
        ParcelWriter.writeObject(parcel, handle);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelWriter.writeObject(parcel, secondHandle);
        return RemoteObjects.readObject(j0(parcel, 2));
    }
}
