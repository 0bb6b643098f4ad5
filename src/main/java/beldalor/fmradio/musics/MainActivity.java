/*
 * Lets the user pick device songs or albums and control playback. PlayerManager holds the
 * playlist, current song, position, shuffle and repeat, while AudioService does the playing. Each
 * control changes PlayerManager, then setPlaying starts or stops the service, and showCurrent
 * redraws the labels from PlayerManager. The lists fill only once audio-read permission is
 * granted. EventBus delivers song changes while the screen is started, and onPause writes the
 * playback state to preferences.
 */
package beldalor.fmradio.musics;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import app.media.Album;
import app.media.PlayerManager;
import app.media.Song;
import app.media.SongManager;
import beldalor.fmradio.R;
import viewmodels.MusicViewModel;

/**
 * The device's songs and albums, in the "sortOrder" the opening screen passes, with the player's
 * controls. What it plays is saved in "MusicPlayerSetting", from where Home restores it.
 */
public class MainActivity extends AppCompatActivity {
    ListView songList;
    ListView albumList;
    TextView songText;
    TextView albumText;
    Button playButton;
    Button shuffleButton;
    Button repeatButton;
    ImageView favButton;
    boolean playing;
    /**
     * Read from the intent in onCreate; it is 3000 when the extra is absent.
     */
    private int sortOrder;
    /**
     * Process-wide singleton, so this screen and AudioService share one playlist and position.
     */
    private final PlayerManager player = PlayerManager.getInstance();
    private final SongManager songs = SongManager.getInstance();

    /**
     * From the TIRAMISU API level on, audio access is the READ_MEDIA_AUDIO permission; older
     * levels use READ_EXTERNAL_STORAGE.
     */
    private String audioPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public void loadMusic() {
        // The adapters take titles and album names in SongManager's list order, so a row position
        // is also an index into getSongs or getAlbums.
        ViewModelProviders.of(this).get(MusicViewModel.class).setSortOrder(this.sortOrder);
        ArrayList<String> titles = new ArrayList<>();
        for (Song song : this.songs.getSongs()) {
            titles.add(song.getTitle());
        }
        ArrayList<String> albums = new ArrayList<>();
        for (Album album : this.songs.getAlbums()) {
            albums.add(album.getAlbum());
        }
        this.songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        this.albumList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, albums));
    }

    /**
     * Replaces the whole playback state: mode, playlist, index, then position 0. A new pick
     * therefore starts from its beginning, not from the previous song's saved offset.
     */
    public void play(int mode, ArrayList<Song> playlist, int index) {
        this.player.setMode(mode);
        this.player.setPlaylist(playlist);
        this.player.selectIndex(index);
        this.player.setPosition(0);
        setPlaying(true);
    }

    /**
     * The service plays the current song from its position; stopping it keeps the position. With
     * no current song nothing can play, and nothing changes.
     */
    public void setPlaying(boolean playing) {
        // With no current song, playing and the button label are left as they were.
        if (playing && this.player.getCurrentSong() == null) {
            return;
        }
        this.playing = playing;
        if (playing) {
            // Starting a running service calls onStartCommand again, which restarts the current
            // song from PlayerManager's position; next and previous rely on this.
            startService(new Intent(this, AudioService.class));
        } else {
            // On destroy the service stores the player's position in PlayerManager, so the next
            // start resumes from there.
            stopService(new Intent(this, AudioService.class));
        }
        showCurrent();
    }

    public void showCurrent() {
        Song song = this.player.getCurrentSong();
        this.songText.setText(song == null ? "" : song.getTitle());
        this.albumText.setText(this.player.getCurrentAlbum());
        this.playButton.setText(this.playing ? R.string.pause : R.string.play);
        this.shuffleButton.setText(this.player.isShuffle() ? R.string.shuffle_on : R.string.shuffle_off);
        this.repeatButton.setText(this.player.isRepeat() ? R.string.repeat_on : R.string.repeat_off);
        // With no current song the heart shows unfilled.
        this.favButton.setImageResource(song != null && song.isFavourite() ? R.drawable.fillheart : R.drawable.unheart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        this.sortOrder = getIntent().getIntExtra("sortOrder", 3000);
        this.songList = (ListView) findViewById(R.id.lv_songs);
        this.albumList = (ListView) findViewById(R.id.lv_albums);
        this.songText = (TextView) findViewById(R.id.tv_song);
        this.albumText = (TextView) findViewById(R.id.tv_album);
        this.playButton = (Button) findViewById(R.id.bt_play);
        this.shuffleButton = (Button) findViewById(R.id.bt_shuffle);
        this.repeatButton = (Button) findViewById(R.id.bt_repeat);
        this.favButton = (ImageView) findViewById(R.id.iv_fav);
        // Seeded from the service, so reopening this screen while music plays shows Pause.
        this.playing = AudioService.isPlaying();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.onBackPressed();
            }
        });
        this.songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Song taps use mode 10000, with the tapped row as the index into the full song
                // list.
                MainActivity.this.play(10000, MainActivity.this.songs.getSongs(), position);
            }
        });
        this.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Album taps use mode 10001 and start the album's songs at index 0.
                MainActivity.this.play(10001, MainActivity.this.songs.getAlbums().get(position).getSongs(), 0);
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.setPlaying(!MainActivity.this.playing);
            }
        });
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When next returns null nothing changes; otherwise the position is reset, so the
                // new song starts at 0 instead of at the old song's offset.
                if (MainActivity.this.player.next() != null) {
                    MainActivity.this.player.setPosition(0);
                    MainActivity.this.setPlaying(true);
                }
            }
        });
        findViewById(R.id.bt_prev).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MainActivity.this.player.previous() != null) {
                    MainActivity.this.player.setPosition(0);
                    MainActivity.this.setPlaying(true);
                }
            }
        });
        this.shuffleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shuffle and repeat only flip the flag and redraw the screen; playback is not
                // restarted.
                MainActivity.this.player.setShuffle(!MainActivity.this.player.isShuffle());
                MainActivity.this.showCurrent();
            }
        });
        this.repeatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.player.setRepeat(!MainActivity.this.player.isRepeat());
                MainActivity.this.showCurrent();
            }
        });
        this.favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Song song = MainActivity.this.player.getCurrentSong();
                if (song != null) {
                    // The song's own flag flips first, then SongManager is told; onPause saves the
                    // result through getFavouriteIds.
                    song.setFavourite(!song.isFavourite());
                    MainActivity.this.songs.toggleFavourite(song);
                    MainActivity.this.showCurrent();
                }
            }
        });
        showCurrent();
        // Without permission the lists stay empty until onRequestPermissionsResult sees a grant; a
        // refusal leaves them empty.
        if (ContextCompat.checkSelfPermission(this, audioPermission()) == PackageManager.PERMISSION_GRANTED) {
            loadMusic();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{audioPermission()}, 1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so onSongChanged is not called while the
        // screen is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * AudioService posts the song it goes on with when one ends.
     */
    @Subscribe
    public void onSongChanged(Song song) {
        // The posted song itself is not used; showCurrent reads the current song from
        // PlayerManager, which the service has already advanced.
        showCurrent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the single permission requested with
        // code 1.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMusic();
        }
    }

    /**
     * Saves what Home's loadPreferences reads back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Song song = this.player.getCurrentSong();
        // For example, in album mode with a current song the artist key holds that song's artist;
        // in song mode, or with no song, it is stored empty, and so is curSong when no song is
        // current.
        getSharedPreferences("MusicPlayerSetting", MODE_PRIVATE).edit()
                .putString("curSong", song == null ? "" : song.getId())
                .putInt("currentDuration", AudioService.getPosition())
                .putInt("source", this.player.getMode())
                .putString("albumName", this.player.getCurrentAlbum())
                .putString("artist", this.player.getMode() == 10001 && song != null ? song.getArtist() : "")
                .putBoolean("shuffle", this.player.isShuffle())
                .putBoolean("repeat", this.player.isRepeat())
                .putString("favorite", this.songs.getFavouriteIds())
                .apply();
    }
}
