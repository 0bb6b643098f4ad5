/*
 * Drives the radio screens under Robolectric: the country list and its search filter, the paged
 * station list, the keyword station screen with its player bar, the search screen and the
 * favourites screen. Each test builds an activity, waits with Stations.waitFor until the loaded
 * lists reach an expected count, then clicks rows by position and checks the favourite store or
 * the playback service. The shadow application only records service starts, so runStartedService
 * builds and starts RadioPlayerService from the recorded intent. The built service sits in a field
 * so tearDown destroys it, which releases the static player that would otherwise still count as
 * playing in the next test.
 */
package beldalor.fmradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import beldalor.fmradio.Service.RadioPlayerService;
import model.Category;
import model.RadioStation;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import state.AppState;
import store.FavouriteStore;
import testsupport.Stations;

@RunWith(RobolectricTestRunner.class)
public class RadioScreensTest {
    ShadowApplication app;
    /**
     * Set by runStartedService and by the cancel-connect test; a test that destroys the service
     * itself nulls this, so tearDown does not destroy it a second time.
     */
    ServiceController<RadioPlayerService> service;

    @Before
    public void setUp() throws Exception {
        // Each test starts with the station source up; only the retry test takes it down, and it
        // brings it back before retrying.
        Stations.up();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    static View row(RecyclerView list, int position, int id) {
        // Measuring and laying out into a fixed 480 by 2000 box makes the list bind its rows;
        // without this findViewHolderForAdapterPosition returns null, and the box must be tall
        // enough for the position asked, such as row 6 of 7.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Runs the service the way the system would for the start intent the screen sent. */
    RadioPlayerService runStartedService() throws Exception {
        // Takes the next recorded start, and the component check fails the test when the screen
        // started some other service.
        Intent started = app.getNextStartedService();
        assertEquals(RadioPlayerService.class.getName(), started.getComponent().getClassName());
        // create runs onCreate, which makes this object what getInstance returns; startCommand
        // then plays the station that start made current.
        service = Robolectric.buildService(RadioPlayerService.class, started).create().startCommand(0, 1);
        // isPlaying turns true as soon as a player exists, even while the stream is still
        // connecting.
        Stations.waitFor(() -> RadioPlayerService.getInstance().isPlaying());
        return service.get();
    }

    @Test
    public void countriesFilterByNameOrPhoneAndOpenTheirPagedStations() throws Exception {
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        Stations.waitFor(() -> countries.adapter.getItemCount() == 4);
        countries.findViewById(R.id.iv_search).performClick();
        SearchView search = countries.findViewById(R.id.searchView);
        // "bra" leaves one country, a blank query brings back all 4, "+1" matches two by phone,
        // and "can" leaves only Canada, so row 0 is Canada.
        search.setQuery("bra", false);
        Stations.waitFor(() -> countries.adapter.getItemCount() == 1);
        search.setQuery("", false);
        Stations.waitFor(() -> countries.adapter.getItemCount() == 4);
        search.setQuery("+1", false);
        Stations.waitFor(() -> countries.adapter.getItemCount() == 2);
        search.setQuery("can", false);
        Stations.waitFor(() -> countries.adapter.getItemCount() == 1);
        RecyclerView list = countries.findViewById(R.id.rv_country);
        row(list, 0, R.id.relativeLayout).performClick();
        Intent open = HomeTest.opened(countries, RadioListActivity.class);
        assertEquals("Canada", ((Category) open.getSerializableExtra("key.EXTRA_OBJC")).getName());

        Category india = new Category();
        india.category_name = "India";
        // Only the name is set, since the station list needs nothing else from the country extra.
        RadioListActivity stations = Robolectric.buildActivity(RadioListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RadioListActivity.class).putExtra("key.EXTRA_OBJC", india)).setup().get();
        // 7 stations: a full page of 5, then a short page that ends the list
        Stations.waitFor(() -> stations.adapter.getItemCount() == 7 && !stations.adapter.radios.contains(null));
        // The count alone could be met while radios still holds a null entry; the second check
        // waits until none remains.
        RecyclerView rows = stations.findViewById(R.id.recyclerView);
        assertEquals("Delhi Rock", ((TextView) row(rows, 6, R.id.row_label)).getText().toString());
        row(rows, 0, R.id.add_favorite).performClick();
        // The heart on row 0 stored that station, so it reads back under its id "1".
        assertEquals("Bollywood Hits FM", new FavouriteStore(stations).getFavouritesById("1").get(0).radio_name);
        row(rows, 1, R.id.relativeLayout).performClick();
        // The tapped row's station reaches the service through RadioPlayerService.start, which
        // makes it current.
        assertEquals("Hindi Songs Radio", runStartedService().getCurrentStation().radio_name);
    }

    @Test
    public void failedLoadShowsRetryWhichRecoversOnceTheServerIsBack() throws Exception {
        // Down before the screen is built, so its first load fails and shows the failure view.
        Stations.down();
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        View failed = countries.findViewById(R.id.lyt_failed_category);
        Stations.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        Stations.up();
        countries.findViewById(R.id.failed_retry).performClick();
        Stations.waitFor(() -> countries.adapter.getItemCount() == 4);
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void keywordStationsPlayAndThePlayerBarPausesThem() throws Exception {
        // Set before the build because the screen reads the keyword when it is created.
        AppState.searchKeyword = "news";
        ActivityController<FMmainCallActivity> controller = Robolectric.buildActivity(FMmainCallActivity.class).setup();
        FMmainCallActivity screen = controller.get();
        Stations.waitFor(() -> screen.adapter.getItemCount() == 2);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        row(rows, 1, R.id.relativeLayout).performClick();
        assertEquals("Public News Radio", runStartedService().getCurrentStation().radio_name);

        // The bar is checked after a pause and resume cycle, and shows the station the service
        // keeps current.
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_bar).getVisibility());
        assertEquals("Public News Radio", ((TextView) screen.findViewById(R.id.main_bar_station)).getText().toString());
        // the bar's heart and the toolbar's favourites icon are two views under one id
        screen.findViewById(R.id.main_bar).findViewById(R.id.iv_fav).performClick();
        assertEquals("Public News Radio", new FavouriteStore(screen).getAllFavourites().get(0).radio_name);
        // Looking inside the toolbar picks the favourites icon rather than the bar's heart.
        screen.findViewById(R.id.toolbar).findViewById(R.id.iv_fav).performClick();
        HomeTest.opened(screen, FavouriteRadioListActivity.class);
        screen.findViewById(R.id.main_pause).performClick();
        // The shadow only records the stop, so the test destroys the service itself; onDestroy
        // releases the player, and isPlaying turns false.
        assertEquals(RadioPlayerService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        assertFalse(RadioPlayerService.getInstance().isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_play).getVisibility());
    }

    @Test
    public void blankKeywordOnlyAsksForOne() {
        // Whitespace only: the screen asks for a keyword and shows no progress.
        AppState.searchKeyword = "  ";
        FMmainCallActivity screen = Robolectric.buildActivity(FMmainCallActivity.class).setup().get();
        assertTrue(screen.snackbar.isShownOrQueued());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }

    @Test
    public void searchOpensTheKeywordsStations() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("jazz");
        search.findViewById(R.id.bt_search).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(FMmainCallActivity.class.getName(), open.getComponent().getClassName());
        // The recorded intent is built into the screen, so the keyword comes from the search
        // screen.
        FMmainCallActivity screen = Robolectric.buildActivity(FMmainCallActivity.class, open).setup().get();
        Stations.waitFor(() -> screen.adapter.getItemCount() == 1);
        assertEquals("Jazz 24", screen.adapter.radios.get(0).radio_name);
    }

    @Test
    public void heartAddsAFavouriteTheFavouritesScreenListsAndASecondTapRemoves() throws Exception {
        AppState.searchKeyword = "rock";
        FMmainCallActivity screen = Robolectric.buildActivity(FMmainCallActivity.class).setup().get();
        Stations.waitFor(() -> screen.adapter.getItemCount() == 1);
        // On the keyword screen the overflow button is the favourite heart.
        row(screen.findViewById(R.id.recyclerView), 0, R.id.overflow).performClick();

        FavouriteRadioListActivity favourites = Robolectric.buildActivity(FavouriteRadioListActivity.class).setup().get();
        RecyclerView rows = favourites.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        // With favourites present the empty view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, favourites.findViewById(R.id.lyt_no_favorite).getVisibility());
        row(rows, 0, R.id.relativeLayout).performClick();
        assertEquals("Delhi Rock", runStartedService().getCurrentStation().radio_name);
        // A second heart tap, here on the favourites screen, removes the station again.
        row(rows, 0, R.id.overflow).performClick();
        assertTrue(new FavouriteStore(favourites).getAllFavourites().isEmpty());

        // A fresh screen is built to see the empty state, so nothing rests on the first screen
        // refreshing itself.
        FavouriteRadioListActivity empty = Robolectric.buildActivity(FavouriteRadioListActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lyt_no_favorite).getVisibility());
    }

    @Test
    public void cancelConnectDropsAStreamStillConnectingAndKeepsItsStation() throws Exception {
        RadioStation station = new RadioStation("3", "India News Live", "India", "3.png", "http://localhost:18089/stream/3");
        // A duration of 60000 ms and a preparation delay of 5000 ms keep prepareAsync from
        // finishing, so the stream stays connecting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 5000));
        // Caller 5 is the keyword stations screen, and start ignores it.
        RadioPlayerService.start(RuntimeEnvironment.getApplication(), station, 5);
        service = Robolectric.buildService(RadioPlayerService.class, app.getNextStartedService()).create().startCommand(0, 1);
        assertTrue(RadioPlayerService.getInstance().isPlaying());
        RadioPlayerService.getInstance().cancelConnect();
        // cancelConnect released the player only because preparing was still true; the current
        // station stays, as the next line checks.
        assertFalse(RadioPlayerService.getInstance().isPlaying());
        assertSame(station, RadioPlayerService.getInstance().getCurrentStation());
    }
}
