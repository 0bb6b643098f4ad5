/*
 * Single shared player state: a playlist, the selected song, a numeric mode and state, a stored
 * position, and shuffle and repeat flags. Callers set the playlist and then pick a song with
 * selectIndex or selectSong. next and previous move from that song by its index in the playlist.
 * None of this code plays audio; the values are only read back through the getters.
 */
package app.media;

import java.util.ArrayList;
import java.util.Random;

public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private Song currentSong;
    /**
     * Mode starts at 10003. The title and album getters return a value only when the mode is
     * 10001.
     */
    private int mode = 10003;
    private ArrayList<Song> playlist = new ArrayList<>();
    private int position;
    private boolean repeat = false;
    private boolean shuffle = false;
    private int state = 20002;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a value from 0 to maxNumber inclusive, because the bound given to nextInt is
     * exclusive. Callers pass size minus one so that every playlist index can be chosen.
     */
    private int randomIndex(int maxNumber) {
        return new Random().nextInt(maxNumber + 1);
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Reads the first playlist entry, not currentSong. Returns an empty string when the mode isn't
     * 10001 or the playlist is empty.
     */
    public String getCurrentAlbum() {
        if (this.mode != 10001 || this.playlist.size() <= 0) {
            return "";
        }
        return this.playlist.get(0).getAlbum();
    }

    public String getCurrentTitle() {
        if (this.mode != 10001 || this.playlist.size() <= 0) {
            return "";
        }
        return this.playlist.get(0).getTitle();
    }

    public int getMode() {
        return this.mode;
    }

    public Song getCurrentSong() {
        return this.currentSong;
    }

    public int getState() {
        return this.state;
    }

    public boolean isShuffle() {
        return this.shuffle;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    public Song next() {
        if (this.currentSong == null || this.playlist == null || this.playlist.size() == 0) {
            return null;
        }
        int index = this.playlist.indexOf(this.currentSong);
        // Shuffle without repeat jumps to a random index. With repeat on, the index is left as
        // is, so the same song comes back.
        if (this.shuffle && !this.repeat) {
            index = randomIndex(this.playlist.size() - 1);
        } else if (!this.repeat && !this.shuffle) {
            // Wraps past the end. With 5 songs at index 4, (4 + 1) % 5 gives 0.
            index = (index + 1) % this.playlist.size();
        }
        this.currentSong = this.playlist.get(index);
        return this.currentSong;
    }

    public Song previous() {
        if (this.currentSong == null || this.playlist == null || this.playlist.size() == 0) {
            return null;
        }
        int index = this.playlist.indexOf(this.currentSong);
        if (this.shuffle && !this.repeat) {
            index = randomIndex(this.playlist.size() - 1);
        } else if (!this.repeat && !this.shuffle) {
            // Size is added here before the modulo below so the result never goes negative. At
            // index 0 of 5 songs, (0 - 1) + 5 is 4, and 4 % 5 stays 4. Shuffle and repeat behave
            // as they do in next.
            index = (index - 1) + this.playlist.size();
        }
        this.currentSong = this.playlist.get(index % this.playlist.size());
        return this.currentSong;
    }

    public void setPosition(int position2) {
        this.position = position2;
    }

    public void setMode(int mode2) {
        this.mode = mode2;
    }

    /**
     * An out-of-range index clears currentSong. After that, next and previous return null until a
     * song is selected again.
     */
    public boolean selectIndex(int index) {
        if (index < 0 || index >= this.playlist.size()) {
            this.currentSong = null;
            return false;
        }
        this.currentSong = this.playlist.get(index);
        return true;
    }

    /**
     * Linear search by id. The first match is selected and sets state 20001. An empty id or no
     * match clears the selection and sets state 20002, the starting value.
     */
    public boolean selectSong(String songId) {
        if (!songId.equals("")) {
            for (Song temp : this.playlist) {
                if (temp.getId().equals(songId)) {
                    this.currentSong = temp;
                    this.state = 20001;
                    return true;
                }
            }
        }
        this.currentSong = null;
        this.state = 20002;
        return false;
    }

    /**
     * Stores the caller's list object, so later changes to that list show up here. If the list is
     * null, next and previous return null.
     */
    public void setPlaylist(ArrayList<Song> playlist2) {
        this.playlist = playlist2;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public void setRepeat(boolean flag) {
        this.repeat = flag;
    }

    public void setState(int state2) {
        this.state = state2;
    }
}
