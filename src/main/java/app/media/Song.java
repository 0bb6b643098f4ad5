package app.media;

import java.util.Locale;

/**
 * One song of the device's media store, as SongManager reads it.
 */
public class Song {
    private String filePath;
    private String title;
    private String titleKey;
    private String artist;
    private String album;
    private String duration;
    private String dateAdded;
    private String id;
    private boolean favourite = false;

    public Song(String filePath, String title, String artist, String album, String duration, String dateAdded, String id) {
        this.filePath = filePath;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.id = id;
        refresh();
    }

    /**
     * Works out the sort key again from the title: lower case, so "abc" and "Abd" sort as a
     * reader expects.
     */
    public void refresh() {
        this.titleKey = this.title == null ? "" : this.title.trim().toLowerCase(Locale.ROOT);
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTitleKey() {
        return this.titleKey;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getAlbum() {
        return this.album;
    }

    public String getDateAdded() {
        return this.dateAdded;
    }

    public boolean isFavourite() {
        return this.favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }
}
