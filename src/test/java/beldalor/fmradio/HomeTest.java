/*
 * Robolectric tests of MainScreen and ExploreMoreActivity, with the station server reached through
 * testsupport.Stations, which up and down turn on and off. setUp brings the server up, clears the
 * shared rate flag and loads the app config into AdHelper.appConfig. It waits until the config
 * arrives and then until pending work settles, so every test starts from a known config. opened
 * reads the next started screen, passes over the house interstitial, and checks the screen's
 * class. home builds the screen and waits for its four countries.
 */
package beldalor.fmradio;

import static beldalor.fmradio.RadioScreensTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import beldalor.fmradio.spapp.AdHelper;
import beldalor.fmradio.spapp.AppStoreActivity;
import beldalor.fmradio.spapp.MainScreen;
import beldalor.fmradio.spapp.SettingActivity;
import com.google.gson.Gson;
import model.Category;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import responses.AppConfigResponse;
import state.AppState;
import testsupport.Stations;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        Stations.up();
        // rateDialogShown is static, so a rate dialog shown in one test would otherwise suppress
        // the dialog in a later one.
        AppUtils.rateDialogShown = false;
        // the config the app fetches as it starts, now that the stand-in is up
        AdHelper.appConfig = null;
        AdHelper.loadAppConfig();
        Stations.waitFor(() -> AdHelper.appConfig != null);
        // the app's own fetch at start may answer later, over a config a test sets
        Stations.settle();
    }

    /** The screen a tap opened; the house interstitial that opens beside it is passed over. */
    public static Intent opened(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only one interstitial is skipped. An intent without a component, such as a link, is kept
        // as it is.
        if (next.getComponent() != null && next.getComponent().getClassName().endsWith("MyIntAdActivity")) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    MainScreen home() throws Exception {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Countries load in the background, so the test polls until the adapter holds all four of
        // them.
        Stations.waitFor(() -> home.countryAdapter.getItemCount() == 4);
        return home;
    }

    @Test
    public void homeListsCountriesGenresAndCardsThatOpenTheirStations() throws Exception {
        MainScreen home = home();
        RecyclerView icons = home.findViewById(R.id.rv_fmmain);
        RecyclerView cards = home.findViewById(R.id.rv_fmmain1);
        assertEquals(4, icons.getAdapter().getItemCount());
        assertEquals(5, cards.getAdapter().getItemCount());
        // Row 2 of the country list is Canada, and tapping it opens RadioListActivity with that
        // Category serialized in the extra.
        row(home.findViewById(R.id.rv_country), 2, R.id.relativeLayout).performClick();
        assertEquals("Canada", ((Category) opened(home, RadioListActivity.class).getSerializableExtra("key.EXTRA_OBJC")).getName());
        // A genre tap does not put the genre in the intent; it sets AppState.searchKeyword, so the
        // test reads the keyword there: icon 1 gives Sports and card 2 gives Jazz.
        row(icons, 1, R.id.icon).performClick();
        opened(home, FMmainCallActivity.class);
        assertEquals("Sports", AppState.searchKeyword);
        row(cards, 2, R.id.cvbg).performClick();
        opened(home, FMmainCallActivity.class);
        assertEquals("Jazz", AppState.searchKeyword);
        home.findViewById(R.id.ivsetting).performClick();
        opened(home, SettingActivity.class);
        home.findViewById(R.id.tv_fm_explore).performClick();
        opened(home, ExploreMoreActivity.class);
    }

    @Test
    public void failedCountriesShowRetryWhichRecovers() throws Exception {
        // With the server down, the country fetch fails and the failed layout becomes visible.
        // After up, a tap on retry must bring back all four countries.
        Stations.down();
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        Stations.waitFor(() -> home.findViewById(R.id.lyt_failed_category).getVisibility() == View.VISIBLE);
        Stations.up();
        home.findViewById(R.id.failed_retry).performClick();
        Stations.waitFor(() -> home.countryAdapter.getItemCount() == 4);
    }

    @Test
    public void comingBackFromA101ScreenShowsTheRateDialogOnce() throws Exception {
        MainScreen home = home();
        home.findViewById(R.id.iv_fm_radio).performClick();
        // Returning from CountryListActivity with RESULT_OK shows the rate dialog.
        shadowOf(home).receiveResult(opened(home, CountryListActivity.class), Activity.RESULT_OK, null);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // After this dialog is dismissed, returning from the music screen opens no second one, so
        // exactly one dialog is ever shown.
        rate.findViewById(R.id.txtDislike).performClick();
        home.findViewById(R.id.iv_music).performClick();
        Intent music = opened(home, beldalor.fmradio.musics.MainActivity.class);
        // With no sort order saved in settings, home passes the default 3000 to the music screen.
        assertEquals(3000, music.getIntExtra("sortOrder", 0));
        shadowOf(home).receiveResult(music, Activity.RESULT_OK, null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void configAskingForAnUpdateWithAnAppLinkShowsTheUpdateDialog() throws Exception {
        // This config is set after setUp has settled, so the app's own fetch at start can't
        // replace it before MainScreen reads it.
        AdHelper.appConfig = new Gson().fromJson("{\"status\":true,\"showdialog\":\"yes\",\"is_applink\":\"yes\","
                + "\"redirect_app_link\":\"market://details?id=beldalor.fmradio2\",\"app_version\":\"1\",\"data\":[]}", AppConfigResponse.class);
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The update dialog uses the same button ids as the rate dialog, with the dislike button
        // hidden. Its rate button opens redirect_app_link and closes the dialog.
        assertEquals(View.GONE, update.findViewById(R.id.txtDislike).getVisibility());
        update.findViewById(R.id.txtRate5Star).performClick();
        assertEquals("market://details?id=beldalor.fmradio2", shadowOf(home).getNextStartedActivity().getData().toString());
        assertFalse(update.isShowing());
    }

    @Test
    public void promoBlockShowsAPromoAppAndTheStoreBannerOpensTheStore() throws Exception {
        MainScreen home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_ad).getVisibility());
        String shown = ((TextView) home.findViewById(R.id.tv_adname)).getText().toString();
        // The promo block may show either of the config's two promo apps, so both names are
        // accepted.
        assertTrue(shown.equals("Podcast Player") || shown.equals("Alarm Radio"));
        home.findViewById(R.id.sphomeappad).performClick();
        opened(home, AppStoreActivity.class);
    }

    @Test
    public void exploreGridOpensItsGenresAndTilesOpenCountriesMusicAndFavourites() throws Exception {
        ExploreMoreActivity explore = Robolectric.buildActivity(ExploreMoreActivity.class).setup().get();
        RecyclerView grid = explore.findViewById(R.id.rv_fmmain1);
        // Explore's grid holds 18 genres; tile 9 is Jazz, and like a home card it opens the search
        // screen through searchKeyword.
        assertEquals(18, grid.getAdapter().getItemCount());
        row(grid, 9, R.id.cvbg).performClick();
        opened(explore, FMmainCallActivity.class);
        assertEquals("Jazz", AppState.searchKeyword);
        explore.findViewById(R.id.iv_fm_radio).performClick();
        opened(explore, CountryListActivity.class);
        explore.findViewById(R.id.iv_music).performClick();
        opened(explore, beldalor.fmradio.musics.MainActivity.class);
        explore.findViewById(R.id.iv_favorite_stations).performClick();
        opened(explore, FavouriteRadioListActivity.class);
        // The store banner is visible on Explore as well as on home.
        assertEquals(View.VISIBLE, explore.findViewById(R.id.sphomeappad).getVisibility());
    }
}
