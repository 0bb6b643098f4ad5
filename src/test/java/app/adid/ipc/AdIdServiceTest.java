/*
 * Checks what AdIdServiceStub.asInterface returns. A remote AdvertisingIdBinder is wrapped in an
 * AdIdServiceProxy, and that binder answers all three calls. Null input gives null. An object that
 * is already a stub comes back unchanged.
 */
package app.adid.ipc;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playservices.AdvertisingIdBinder;

@RunWith(RobolectricTestRunner.class)
public class AdIdServiceTest {
    @Test
    public void remoteBinderIsProxiedAndAnswersTheThreeTransactions() throws Exception {
        AdvertisingIdBinder remote = new AdvertisingIdBinder("id-42", true);
        AdIdService service = AdIdServiceStub.asInterface(remote);
        assertTrue(service instanceof AdIdServiceProxy);
        assertSame(remote, service.asBinder());
        assertEquals("id-42", service.getAdId());
        // queryFlag returns true even though false is passed, because the binder was built with
        // true.
        assertTrue(service.queryFlag(false));
        assertTrue(service.isFlagSet());
        // A binder built with false reports the flag as unset, so the flag's value comes from the
        // binder.
        assertFalse(AdIdServiceStub.asInterface(new AdvertisingIdBinder("x", false)).isFlagSet());
        assertNull(AdIdServiceStub.asInterface(null));
    }

    @Test
    public void localImplementationIsHandedBackAsItIs() {
        AdIdServiceStub local = new AdIdServiceStub() {
            public boolean queryFlag(boolean allowed) { return allowed; }
            public String getAdId() { return "local"; }
            public boolean isFlagSet() { return false; }
        };
        assertSame(local, AdIdServiceStub.asInterface(local));
    }
}
