/*
 * Shared library of device audio. loadSongs queries the media store and fills a flat song list
 * plus albums grouped by album name and artist. Favourites are kept in a separate list that
 * follows each song's own favourite flag. They round-trip through a tab-separated id string:
 * getFavouriteIds writes it, and restoreFavourites reads it back once songs are loaded. sortSongs
 * reorders the song list in place by title key or by date added.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public class SongManager {
    private static final SongManager INSTANCE = new SongManager();
    private ArrayList<Song> favourites = new ArrayList<>();
    private ArrayList<Album> albums = new ArrayList<>();
    private ArrayList<Song> songs = new ArrayList<>();

    private SongManager() {
    }

    public static SongManager getInstance() {
        return INSTANCE;
    }

    /**
     * Refreshes the song first, then makes list membership match its favourite flag. The contains
     * checks, which use Song's equals, keep duplicates out of the list.
     */
    public void toggleFavourite(Song song) {
        song.refresh();
        if (song.isFavourite()) {
            if (!this.favourites.contains(song)) {
                this.favourites.add(song);
            }
        } else if (this.favourites.contains(song)) {
            this.favourites.remove(song);
        }
    }

    /**
     * Starts with a tab and adds a tab after every id. Ids 7 and 9 give tab, 7, tab, 9, tab, and
     * an empty list gives a single tab.
     */
    public String getFavouriteIds() {
        String result = "\t";
        Iterator<Song> it = this.favourites.iterator();
        while (it.hasNext()) {
            result = result + it.next().getId() + "\t";
        }
        return result;
    }

    /**
     * Matches on the album name and, unless artist is empty, on the exact artist too. The first
     * hit in insertion order is returned.
     */
    public Album findAlbum(String album, String artist) {
        for (Album temp : this.albums) {
            if (temp.getAlbum().equals(album) && (temp.getArtist().equals(artist) || artist.equals(""))) {
                return temp;
            }
        }
        return null;
    }

    public ArrayList<Album> getAlbums() {
        return this.albums;
    }

    public ArrayList<Song> getSongs() {
        return this.songs;
    }

    public ArrayList<Song> getFavourites() {
        return this.favourites;
    }

    public Song findSong(String songId) {
        for (Song temp : this.songs) {
            if (temp.getId().equals(songId)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Appends to the existing lists without clearing them. Sort code 4000 orders by title and 5000
     * by date added. Any other value passes a null sort, which leaves the content provider's
     * default order.
     */
    public void loadSongs(Context context, int sortOrder) {
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String sort = null;
        if (sortOrder == 4000) {
            sort = "title ASC";
        } else if (sortOrder == 5000) {
            sort = "date_added ASC";
        }
        // Any failure in the query or the loop is printed, and songs read before it stay in the
        // lists. The cursor is closed on every path.
        // The column order in this projection fixes the getString indices below, so keep the
        // two in step.
        try (Cursor musicCursor = context.getContentResolver().query(musicUri, new String[]{"album", "title", "duration", "_data", "artist", "_id", "date_added"}, null, null, sort)) {
            if (musicCursor != null && musicCursor.moveToFirst()) {
                do {
                    String album = musicCursor.getString(0);
                    String title = musicCursor.getString(1);
                    String duration = musicCursor.getString(2);
                    String filePath = musicCursor.getString(3);
                    String artist = musicCursor.getString(4);
                    String songId = musicCursor.getString(5);
                    String dateAdded = musicCursor.getString(6);
                    Song songItem = new Song(filePath, title, artist, album, duration, dateAdded, songId);
                    this.songs.add(songItem);
                    // A song joins an existing album with the same name and artist. Otherwise a
                    // new album starts with this song and takes this song's date added.
                    Album rec = findAlbum(album, artist);
                    if (rec == null) {
                        Album record = new Album(album, dateAdded, artist);
                        record.getSongs().add(songItem);
                        this.albums.add(record);
                    } else {
                        rec.getSongs().add(songItem);
                    }
                } while (musicCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks ids up among the loaded songs, so loadSongs must run first. Ids with no matching song
     * are skipped, as are songs already in the list. Each match gets its favourite flag set.
     */
    public void restoreFavourites(String favouriteIds) {
        if (!favouriteIds.equals("")) {
            for (String id : favouriteIds.split("[\t]")) {
                Song song = findSong(id);
                if (song != null && !this.favourites.contains(song)) {
                    song.setFavourite(true);
                    this.favourites.add(song);
                }
            }
        }
    }

    /**
     * Returns true for 4000 and 5000 even below API level N, where List.sort isn't available and
     * the list stays unsorted. Any other code returns false and leaves the list untouched.
     */
    public boolean sortSongs(int sortOrder) {
        if (sortOrder == 4000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.songs.sort(new Comparator<Song>() {
                    public int compare(Song song1, Song song2) {
                        return song1.getTitleKey().compareTo(song2.getTitleKey());
                    }
                });
            }
            return true;
        } else if (sortOrder != 5000) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.songs.sort(new Comparator<Song>() {
                    public int compare(Song song1, Song song2) {
                        // Dates compare as integers, so 99 sorts before 100, unlike a string
                        // compare. A non-numeric value makes parseInt throw NumberFormatException.
                        int date1 = Integer.parseInt(song1.getDateAdded());
                        int date2 = Integer.parseInt(song2.getDateAdded());
                        if (date1 > date2) {
                            return 1;
                        }
                        if (date1 < date2) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            return true;
        }
    }
}
