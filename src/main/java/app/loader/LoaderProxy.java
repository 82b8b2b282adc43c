/*
 * Binder client proxy: each method writes its arguments into the Parcel from D0(), sends it
 * through j0 with a per-method code, and reads the reply as a RemoteObject.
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

public final class LoaderProxy extends nh {
    public LoaderProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    /**
     * The write order handle, string, int must match the order the remote side reads them; code 4
     * passed to j0 tells this call apart.
     */
    public final RemoteObject createBannerLoader(LocalObject handle, String str, int i) throws RemoteException {
        Parcel parcel = D0();
        ParcelWriter.writeObject(parcel, handle);
        parcel.writeString(str);
        parcel.writeInt(i);
        return RemoteObjects.readObject(j0(parcel, 4));
    }

    /**
     * Same layout as createBannerLoader plus a second handle written last, sent with code 8.
     */
    public final RemoteObject createInterstitialLoader(LocalObject handle, String str, int i, LocalObject secondHandle) throws RemoteException {
        Parcel parcel = D0();
        ParcelWriter.writeObject(parcel, handle);
        parcel.writeString(str);
        parcel.writeInt(i);
        ParcelWriter.writeObject(parcel, secondHandle);
        return RemoteObjects.readObject(j0(parcel, 8));
    }

    /**
     * Same layout as createBannerLoader, sent with code 2.
     */
    public final RemoteObject createNativeLoader(LocalObject handle, String str, int i) throws RemoteException {
        Parcel parcel = D0();
        ParcelWriter.writeObject(parcel, handle);
        parcel.writeString(str);
        parcel.writeInt(i);
        return RemoteObjects.readObject(j0(parcel, 2));
    }
}
