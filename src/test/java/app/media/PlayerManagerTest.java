/*
 * Drives the PlayerManager singleton over a playlist of three songs with ids 1, 2 and 3. Because
 * the instance is shared, setUp resets the playlist, repeat, shuffle and mode before each test, so
 * one test's settings don't leak into the next.
 */
package app.media;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

public class PlayerManagerTest {
    PlayerManager player = PlayerManager.getInstance();
    ArrayList<Song> list = new ArrayList<>();

    @Before
    public void setUp() {
        for (String id : new String[]{"1", "2", "3"}) {
            list.add(new Song("/m/" + id, "T" + id, "A", "Album" + id, "1", id, id));
        }
        player.setPlaylist(list);
        player.setRepeat(false);
        player.setShuffle(false);
        player.setMode(10003);
    }

    @Test
    public void nextAndPreviousWrapAroundRepeatKeepsTheSongShuffleMovesOn() {
        // selectIndex counts from zero, so index 2 is song 3. next then wraps to song 1, and
        // previous goes back to 3 and then to 2.
        assertTrue(player.selectIndex(2));
        assertEquals("1", player.next().getId());
        assertEquals("3", player.previous().getId());
        assertEquals("2", player.previous().getId());
        player.setRepeat(true);
        // With repeat on, both next and previous stay on the current song.
        assertEquals("2", player.next().getId());
        assertEquals("2", player.previous().getId());
        player.setRepeat(false);
        player.setShuffle(true);
        java.util.Set<String> played = new java.util.HashSet<>();
        // With shuffle on, thirty calls to next must reach more than one id; the check fails only
        // if every call lands on the same song.
        for (int i = 0; i < 30; i++) {
            played.add(player.next().getId());
        }
        assertTrue(played.size() > 1);
    }

    @Test
    public void selectionAndAlbumFollowTheRules() {
        assertTrue(player.selectSong("2"));
        assertEquals(20001, player.getState());
        assertEquals("", player.getCurrentAlbum());
        player.setMode(10001);
        assertEquals("Album1", player.getCurrentAlbum());
        // An unknown id clears the current song and sets state 20002. Afterwards next returns
        // null, and index 3 is refused because it lies past the end of the list.
        assertFalse(player.selectSong("9"));
        assertNull(player.getCurrentSong());
        assertEquals(20002, player.getState());
        assertNull(player.next());
        assertFalse(player.selectIndex(3));
    }
}
