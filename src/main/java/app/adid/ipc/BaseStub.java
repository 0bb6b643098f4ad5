package app.adid.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A local binder that is its own interface for the advertising-id descriptor, so that
 * queryLocalInterface hands it back as it is.
 */
public class BaseStub extends Binder implements IInterface {

    protected BaseStub() {
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
