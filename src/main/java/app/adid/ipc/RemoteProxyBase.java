/*
 * Runs one binder call per request. newRequestParcel starts a parcel with the interface token, and
 * the subclass then writes its arguments. transactRequest sends the parcel and returns the reply,
 * which the caller reads and then recycles.
 */
package app.adid.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Base for binder proxies of IAdvertisingIdService: writes the interface token and runs transactions.
public class RemoteProxyBase implements IInterface {

    private final String descriptor;
    private final IBinder binder;

    protected RemoteProxyBase(IBinder remoteObject, String interfaceDescriptor) {
        this.binder = remoteObject;
        // the passed descriptor is ignored; the service descriptor is always used
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The receiving stub checks this token before it reads any arguments.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final Parcel transactRequest(int transactionCode, Parcel requestParcel) throws RemoteException {
        Parcel replyParcel = Parcel.obtain();
        try {
            // Flags 0 makes a two-way call that blocks until the reply arrives.
            this.binder.transact(transactionCode, requestParcel, replyParcel, 0);
            // Rethrows any exception that the remote side wrote into the reply.
            replyParcel.readException();
            return replyParcel;
        } catch (RuntimeException e) {
            replyParcel.recycle();
            throw e;
        } finally {
            // The request is recycled on every path, so callers must not touch it after this call.
            requestParcel.recycle();
        }
    }
}
