package viewmodels;

import androidx.lifecycle.ViewModel;

import app.media.Album;
import app.media.PlayerManager;
import app.media.SongManager;

/**
 * The music player's state as it was saved: what plays (all songs, or an album in mode 10001),
 * the song, its position, repeat and shuffle.
 */
public class PlaybackViewModel extends ViewModel {

    public void setSourceInfo(int source, String albumName, String artist) {
        PlayerManager player = PlayerManager.getInstance();
        Album album = source == 10001 ? SongManager.getInstance().findAlbum(albumName, artist) : null;
        player.setMode(album != null ? source : 10000);
        player.setPlaylist(album != null ? album.getSongs() : SongManager.getInstance().getSongs());
    }

    public void setCurrentSong(String songId) {
        PlayerManager.getInstance().selectSong(songId);
    }

    public void setCurrentDuration(int position) {
        PlayerManager.getInstance().setPosition(position);
    }

    public void setRepeat(boolean repeat) {
        PlayerManager.getInstance().setRepeat(repeat);
    }

    public void setShuffle(boolean shuffle) {
        PlayerManager.getInstance().setShuffle(shuffle);
    }
}
