/*
 * Declares the remote calls that AdIdServiceProxy maps to binder transactions 2, 1 and 6.
 */
package app.adid.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of com.google.android.gms.ads.identifier.internal.IAdvertisingIdService.
 */
public interface AdIdService extends IInterface {
    boolean queryFlag(boolean allowed) throws RemoteException;
    String getAdId() throws RemoteException;
    boolean isFlagSet() throws RemoteException;
}
