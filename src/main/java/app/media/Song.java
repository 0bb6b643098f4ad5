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

    public Song(String filePath2, String title2, String artist2, String album2, String duration2, String dateAdded2, String id2) {
        this.filePath = filePath2;
        this.title = title2;
        this.artist = artist2;
        this.album = album2;
        this.duration = duration2;
        this.dateAdded = dateAdded2;
        this.id = id2;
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

    public void setFavourite(boolean favourite2) {
        this.favourite = favourite2;
    }
}
