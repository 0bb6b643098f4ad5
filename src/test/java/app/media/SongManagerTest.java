/*
 * Tests the SongManager singleton against SongsProvider, registered under the "media" authority.
 * The provider holds songs 7 and 9 in album Blue and song 8 in album Red. setUp empties the songs,
 * albums and favourites, so each test loads afresh from the provider instead of reusing the
 * singleton's earlier state.
 */
package app.media;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SongManagerTest {
    SongManager manager = SongManager.getInstance();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SongsProvider.class, "media");
        manager.getSongs().clear();
        manager.getAlbums().clear();
        manager.getFavourites().clear();
    }

    static String ids(ArrayList<Song> songs) {
        StringBuilder b = new StringBuilder();
        for (Song s : songs) b.append(s.getId());
        return b.toString();
    }

    @Test
    public void loadsSongsGroupsAlbumsAndSortsByDateAdded() {
        manager.loadSongs(RuntimeEnvironment.getApplication(), 3000);
        // Order 3000 keeps the provider's own order: 7, 8, 9.
        assertEquals("789", ids(manager.getSongs()));
        assertEquals(2, manager.getAlbums().size());
        // Blue is found with an empty artist but not with Bob, and it holds songs 7 and 9 in load
        // order.
        assertEquals("79", ids(manager.findAlbum("Blue", "").getSongs()));
        assertNull(manager.findAlbum("Blue", "Bob"));
        // Sorting by date added gives 9, 8, 7, whose date_added values 100, 200 and 300 rise.
        assertTrue(manager.sortSongs(5000));
        assertEquals("987", ids(manager.getSongs()));
        // The provider's order can't be restored by sorting in memory, so sortSongs reports false
        // for 3000.
        assertFalse(manager.sortSongs(3000));
    }

    @Test
    public void favouritesRoundTripAsTabSeparatedIds() {
        manager.loadSongs(RuntimeEnvironment.getApplication(), 3000);
        // With no favourites, the id string is a single tab.
        assertEquals("\t", manager.getFavouriteIds());
        for (String id : new String[]{"7", "9", "8"}) {
            Song song = manager.findSong(id);
            // The flag is set before toggleFavourite, which adds or removes the song according to
            // that flag: 7 and 9 are added, 8 is not.
            song.setFavourite(!id.equals("8"));
            manager.toggleFavourite(song);
        }
        // The ids are joined by tabs, with a tab at each end, in the order they were added.
        assertEquals("\t7\t9\t", manager.getFavouriteIds());
        manager.getFavourites().clear();
        // Restoring from the saved string rebuilds the same favourites, so the round trip gives
        // the same text back.
        manager.restoreFavourites("\t7\t9\t");
        assertEquals("\t7\t9\t", manager.getFavouriteIds());
        Song seven = manager.findSong("7");
        seven.setFavourite(false);
        manager.toggleFavourite(seven);
        assertEquals("\t9\t", manager.getFavouriteIds());
    }
}
