package viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.media.PlayerManager;
import app.media.Song;
import app.media.SongManager;

/**
 * The device's songs in the chosen order, and the favourites among them.
 */
public class MusicViewModel extends AndroidViewModel {

    public MusicViewModel(Application application) {
        super(application);
    }

    /**
     * Loads the songs in that order when none are loaded yet, else sorts them. The provider's own
     * order (3000) can't be sorted back to, so it takes a new load that keeps the favourites and
     * the current song.
     */
    public void setSortOrder(int sortOrder) {
        SongManager manager = SongManager.getInstance();
        if (!manager.getSongs().isEmpty() && manager.sortSongs(sortOrder)) {
            return;
        }
        String favourites = manager.getFavouriteIds();
        manager.getSongs().clear();
        manager.getAlbums().clear();
        manager.getFavourites().clear();
        manager.loadSongs(getApplication(), sortOrder);
        manager.restoreFavourites(favourites);
        Song current = PlayerManager.getInstance().getCurrentSong();
        if (current != null) {
            PlayerManager.getInstance().selectSong(current.getId());
        }
    }

    public void setFavorite(String favouriteIds) {
        SongManager.getInstance().restoreFavourites(favouriteIds);
    }
}
