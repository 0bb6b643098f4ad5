package beldalor.fmradio.musics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;
import app.media.PlayerManager;
import app.media.SongManager;
import app.media.SongsProvider;
import beldalor.fmradio.HomeTest;
import beldalor.fmradio.R;
import beldalor.fmradio.spapp.MainScreen;
import beldalor.fmradio.spapp.SettingActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    Application app = RuntimeEnvironment.getApplication();
    PlayerManager player = PlayerManager.getInstance();
    ServiceController<AudioService> service;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SongsProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SongManager.getInstance().getSongs().clear();
        SongManager.getInstance().getAlbums().clear();
        SongManager.getInstance().getFavourites().clear();
        player.setRepeat(false);
        player.setShuffle(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /** The screen in the device's order. */
    ActivityController<MainActivity> open() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    static String item(ListView list, int position) {
        return list.getAdapter().getItem(position).toString();
    }


    @Test
    public void homeOpensSongsInTheOrderPickedInSettingsAndPlaysTheTappedOneThenNextAndPrevious() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rb_title).performClick();
        MainScreen home = Robolectric.buildActivity(MainScreen.class, HomeTest.opened(settings, MainScreen.class)).setup().get();
        home.findViewById(R.id.iv_music).performClick();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, HomeTest.opened(home, MainActivity.class)).setup().get();
        ListView songs = screen.findViewById(R.id.lv_songs);
        assertEquals("alpha Bravo Charlie", item(songs, 0) + " " + item(songs, 1) + " " + item(songs, 2));
        songs.performItemClick(null, 1, 1);
        Intent start = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1);
        assertTrue(AudioService.isPlaying());
        assertEquals("Bravo", ((TextView) screen.findViewById(R.id.tv_song)).getText().toString());
        screen.findViewById(R.id.bt_next).performClick();
        assertEquals("Charlie", player.getCurrentSong().getTitle());
        screen.findViewById(R.id.bt_prev).performClick();
        screen.findViewById(R.id.bt_prev).performClick();
        assertEquals("alpha", player.getCurrentSong().getTitle());
        // a song that ends goes on with the next one, and the screen shows it
        service.startCommand(0, 2);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(1500));
        assertEquals("Bravo", player.getCurrentSong().getTitle());
        assertEquals("Bravo", ((TextView) screen.findViewById(R.id.tv_song)).getText().toString());
        screen.findViewById(R.id.bt_play).performClick();
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void reopeningTheScreenKeepsNextOnTheFollowingSong() {
        ActivityController<MainActivity> first = open();
        ((ListView) first.get().findViewById(R.id.lv_songs)).performItemClick(null, 1, 1);
        first.pause().stop().destroy();
        open().get().findViewById(R.id.bt_next).performClick();
        assertEquals("9", player.getCurrentSong().getId());
    }

    @Test
    public void anAlbumPlaysOnlyItsSongsAndShowsItsName() {
        MainActivity screen = open().get();
        ListView albums = screen.findViewById(R.id.lv_albums);
        assertEquals("Blue", item(albums, 0));
        albums.performItemClick(null, 0, 0);
        assertEquals(10001, player.getMode());
        assertEquals("Blue", ((TextView) screen.findViewById(R.id.tv_album)).getText().toString());
        assertEquals("Charlie", player.getCurrentSong().getTitle());
        screen.findViewById(R.id.bt_next).performClick();
        screen.findViewById(R.id.bt_next).performClick();
        assertEquals("Charlie", player.getCurrentSong().getTitle());
    }

    @Test
    public void whatPlaysIsSavedWhereTheSongIsAndHomeRestoresIt() {
        ActivityController<MainActivity> controller = open();
        MainActivity screen = controller.get();
        ((ListView) screen.findViewById(R.id.lv_albums)).performItemClick(null, 0, 0);
        screen.findViewById(R.id.bt_next).performClick();
        service = Robolectric.buildService(AudioService.class).create().startCommand(0, 1);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(400));
        screen.findViewById(R.id.iv_fav).performClick();
        screen.findViewById(R.id.bt_repeat).performClick();
        controller.pause();
        SharedPreferences saved = app.getSharedPreferences("MusicPlayerSetting", 0);
        assertEquals("\t9\t", saved.getString("favorite", ""));
        assertEquals("9", saved.getString("curSong", ""));
        int at = saved.getInt("currentDuration", 0);
        assertTrue(at >= 400 && at < 1000);

        SongManager.getInstance().getSongs().clear();
        SongManager.getInstance().getAlbums().clear();
        SongManager.getInstance().getFavourites().clear();
        player.setPlaylist(new java.util.ArrayList<>());
        player.selectSong("");
        player.setPosition(0);
        player.setRepeat(false);
        Robolectric.buildActivity(MainScreen.class).setup();
        assertEquals("9", player.getCurrentSong().getId());
        assertTrue(player.getCurrentSong().isFavourite());
        assertEquals("Blue", player.getCurrentAlbum());
        assertEquals(at, player.getPosition());
        assertTrue(player.isRepeat());
    }

    @Test
    public void withoutTheAudioPermissionItAsksFirstAndLoadsOnceGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MainActivity screen = open().get();
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(SongManager.getInstance().getSongs().isEmpty());
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_AUDIO}, new int[]{0});
        assertEquals(3, ((ListView) screen.findViewById(R.id.lv_songs)).getAdapter().getCount());
    }
}
