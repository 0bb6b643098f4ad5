/*
 * query copies the fixed rows and sorts them when a sort order is given. It then builds a
 * MatrixCursor holding only the requested projection columns, in the order they were requested.
 * The other provider operations change nothing.
 */
package app.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The device's media store for tests: three songs of two albums, in the provider's own order
 * (ids 7, 8, 9), sorted by the one column a "column ASC" order names.
 */
public class SongsProvider extends ContentProvider {
    static final String[] COLUMNS = {"album", "title", "duration", "_data", "artist", "_id", "date_added"};
    static final Object[][] ROWS = {
            {"Blue", "Charlie", "1000", "/music/c.mp3", "Ann", "7", "300"},
            {"Red", "alpha", "2000", "/music/a.mp3", "Bob", "8", "200"},
            {"Blue", "Bravo", "3000", "/music/b.mp3", "Ann", "9", "100"}};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The rows are copied into a new list so that sorting never reorders ROWS itself between
        // queries.
        List<Object[]> rows = new ArrayList<>(Arrays.asList(ROWS));
        if (sortOrder != null) {
            // Only the column name before the first space is used, so any direction word is
            // ignored. Values compare as lowercase strings, so titles sort as alpha, Bravo,
            // Charlie, which is ids 8, 9, 7.
            final int column = Arrays.asList(COLUMNS).indexOf(sortOrder.split(" ")[0]);
            rows.sort(Comparator.comparing((Object[] row) -> row[column].toString().toLowerCase()));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            Object[] out = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Each requested column is looked up by name in COLUMNS, so the cursor's columns
                // follow the projection, not the layout of ROWS.
                out[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
