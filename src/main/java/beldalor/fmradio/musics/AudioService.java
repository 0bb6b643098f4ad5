package beldalor.fmradio.musics;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import app.media.PlayerManager;
import app.media.Song;

/**
 * Plays PlayerManager's current song from its position and goes on with the next one when a song
 * ends, posting that song on the EventBus. Stopping the service keeps the position, so a new
 * start goes on from there.
 */
public class AudioService extends Service {
    private static MediaPlayer player;

    public static boolean isPlaying() {
        return player != null;
    }

    /**
     * Where the playing song is now; with nothing playing, the position kept in PlayerManager.
     */
    public static int getPosition() {
        return player != null ? player.getCurrentPosition() : PlayerManager.getInstance().getPosition();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        play();
        return START_NOT_STICKY;
    }

    private void play() {
        release();
        Song song = PlayerManager.getInstance().getCurrentSong();
        if (song == null) {
            stopSelf();
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                PlayerManager.getInstance().next();
                PlayerManager.getInstance().setPosition(0);
                AudioService.this.play();
                EventBus.getDefault().post(PlayerManager.getInstance().getCurrentSong());
            }
        });
        try {
            player.setDataSource(song.getFilePath());
            player.prepare();
            player.seekTo(PlayerManager.getInstance().getPosition());
            player.start();
        } catch (Exception e) {
            release();
            stopSelf();
        }
    }

    private static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        PlayerManager.getInstance().setPosition(getPosition());
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
