/*
 * Holds one album's name, artist and date-added text, plus the songs grouped under it. getSongs
 * returns the list object itself, so callers add songs through it.
 */
package app.media;

import java.util.ArrayList;

public class Album {
    private String album;
    private String artist;
    private String dateAdded;
    private ArrayList<Song> songs = new ArrayList<>();

    /**
     * The argument order is album, dateAdded, artist, which differs from the field order. All
     * three are strings, so a swapped call still compiles.
     */
    public Album(String album2, String dateAdded2, String artist2) {
        this.album = album2;
        this.dateAdded = dateAdded2;
        this.artist = artist2;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getAlbum() {
        return this.album;
    }

    public ArrayList<Song> getSongs() {
        return this.songs;
    }
}
