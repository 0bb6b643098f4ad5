package beldalor.fmradio.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;

import model.RadioStation;

/**
 * Plays the current station's stream. The playback state is the process's, so getInstance() is
 * never null: before the service runs it is an idle instance that reports what is current.
 */
public class RadioPlayerService extends Service {
    private static RadioPlayerService instance;
    private static RadioStation currentStation;
    private static MediaPlayer player;
    private static boolean preparing;

    public static synchronized RadioPlayerService getInstance() {
        if (instance == null) {
            instance = new RadioPlayerService();
        }
        return instance;
    }

    /**
     * Makes the station current and starts the service, which plays it.
     */
    public static void start(Context context, RadioStation station, int caller) {
        currentStation = station;
        context.startService(new Intent(context, RadioPlayerService.class));
    }

    /**
     * The screen (3 country stations, 4 favourites, 5 keyword stations) that last started playback;
     * nothing reads it, so it is not kept.
     */
    public static void setCaller(Context context, int caller) {
    }

    public boolean isPlaying() {
        return player != null;
    }

    /**
     * Kept after a stop, so the player bar can offer the station again.
     */
    public RadioStation getCurrentStation() {
        return currentStation;
    }

    /**
     * Drops a stream that is still connecting; one that plays goes on.
     */
    public void cancelConnect() {
        if (preparing) {
            release();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start for the station already playing or connecting changes nothing.
        if (player == null && currentStation != null) {
            play(currentStation.radio_url);
        }
        return START_NOT_STICKY;
    }

    private void play(String url) {
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                preparing = false;
                mediaPlayer.start();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                release();
                stopSelf();
                return true;
            }
        });
        try {
            player.setDataSource(url);
            preparing = true;
            player.prepareAsync();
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
        preparing = false;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
