package app.adid.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Proxy that forwards AdIdService calls to a remote binder.
public final class AdIdServiceProxy extends RemoteProxyBase implements AdIdService {

    /**
     * AdIdServiceStub.asInterface builds these for binders that have no local implementation.
     */
    AdIdServiceProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    // Transaction 2: always sends true, whatever the argument, and reads a boolean reply.
    @Override
    public final boolean queryFlag(boolean allow) throws RemoteException {
        Parcel parcel = newRequestParcel();
        ParcelHelper.writeBoolean(parcel, true);
        // transactRequest recycles the request parcel, so only the reply is recycled here.
        Parcel reply = transactRequest(2, parcel);
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    // Transaction 1: reads a string reply.
    @Override
    public final String getAdId() throws RemoteException {
        // The codes 1, 2 and 6 must match what the remote side dispatches on; a different number
        // calls a different method there.
        Parcel reply = transactRequest(1, newRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    // Transaction 6: reads a boolean reply.
    @Override
    public final boolean isFlagSet() throws RemoteException {
        Parcel reply = transactRequest(6, newRequestParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
