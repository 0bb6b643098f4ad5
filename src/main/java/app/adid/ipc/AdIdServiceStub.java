package app.adid.ipc;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client-side entry point: asInterface returns either a direct local object or a binder proxy.
 */
public abstract class AdIdServiceStub extends BaseStub implements AdIdService {

    /**
     * If the binder is in the same process, return the local implementation
     * itself. Otherwise wrap it with a proxy.
     */
    public static AdIdService asInterface(IBinder binder) {
        // A null binder gives null, so callers must check the result.
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface(
                "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (iface instanceof AdIdService) {
            return (AdIdService) iface;
        }
        return new AdIdServiceProxy(binder);
    }
}
