package beldalor.fmradio.spapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import beldalor.fmradio.R;
import com.google.gson.Gson;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import responses.AppConfigResponse;
import testsupport.Stations;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    Activity screen;

    @Before
    public void setUp() throws Exception {
        Stations.up();
        AdHelper.promoData = null;
        // what the app starts at launch, against the stand-in now that it is up
        AdHelper.loadAppConfig();
        Stations.waitFor(() -> AdHelper.promoData != null);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void interstitialShowsAPromoAppWhoseInstallOpensItsLinkAndCloseFinishes() {
        AdHelper.showInterstitial(screen);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyIntAdActivity.class.getName(), open.getComponent().getClassName());

        MyIntAdActivity ad = Robolectric.buildActivity(MyIntAdActivity.class, open).setup().get();
        String name = ((TextView) ad.findViewById(R.id.tvappname)).getText().toString();
        String link = AdHelper.promoData.getData().get(0).getApplication_link();
        assertEquals(AdHelper.promoData.getData().get(0).getApplication_name(), name);
        assertEquals(AdHelper.promoData.getData().get(0).getShortdescription(), ((TextView) ad.findViewById(R.id.tvdesc)).getText().toString());
        ad.findViewById(R.id.tvinstall).performClick();
        assertEquals(link, shadowOf(ad).getNextStartedActivity().getData().toString());
        assertTrue(ad.isFinishing());

        MyIntAdActivity closed = Robolectric.buildActivity(MyIntAdActivity.class, open).setup().get();
        closed.findViewById(R.id.tvclose).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void storeListsThePromoAppsAndATapOpensOnesLink() {
        AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        LinearLayout apps = store.findViewById(R.id.ll_apps);
        assertEquals(2, apps.getChildCount());
        assertEquals("Alarm Radio", ((TextView) apps.getChildAt(1).findViewById(R.id.tv_appname)).getText().toString());
        apps.getChildAt(1).performClick();
        assertEquals("market://details?id=beldalor.alarmradio", shadowOf(store).getNextStartedActivity().getData().toString());
    }

    @Test
    public void noInterstitialWithAnEmptyPromoList() {
        AdHelper.promoData = new Gson().fromJson("{\"status\":true,\"data\":[]}", AppConfigResponse.class);
        AdHelper.showInterstitial(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
