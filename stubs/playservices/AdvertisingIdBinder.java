package playservices;

import android.os.Binder;
import android.os.Parcel;

/**
 * Stand-in for the advertising-id service of Google Play services, which can't be had here: a
 * remote-style binder (no local interface) that answers transaction 1 with the id, 2 with whether
 * ad tracking is limited (the sent flag and the setting both must hold) and 6 with that setting.
 */
public class AdvertisingIdBinder extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final String id;
    private final boolean limitTracking;

    public AdvertisingIdBinder(String id, boolean limitTracking) {
        this.id = id;
        this.limitTracking = limitTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1 && code != 2 && code != 6) {
            return false;
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(this.id);
        } else {
            boolean sent = code != 2 || data.readInt() != 0;
            reply.writeInt(sent && this.limitTracking ? 1 : 0);
        }
        return true;
    }
}
