/*
 * Keeps favourite stations as one JSON array under the "favourites" key of the "FavouriteStations"
 * preferences. Every read parses the whole array again. Every change reads the array, builds a new
 * list and writes the whole array back, so no list is kept between calls. Before anything has been
 * saved, reads see an empty list.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.typetoken.TypeToken;
import model.RadioStation;

/**
 * Favourite stations, kept in SharedPreferences as a Gson JSON list.
 */
public class FavouriteStore {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public FavouriteStore(Context context) {
        this.prefs = context.getSharedPreferences("FavouriteStations", Context.MODE_PRIVATE);
    }

    public List<RadioStation> getAllFavourites() {
        // The anonymous TypeToken subclass carries the type List<RadioStation>, so Gson builds
        // RadioStation objects rather than maps.
        return this.gson.fromJson(this.prefs.getString("favourites", "[]"), new TypeToken<List<RadioStation>>() {}.getType());
    }

    public List<RadioStation> getFavouritesById(String radioId) {
        List<RadioStation> found = new ArrayList<>();
        for (RadioStation station : getAllFavourites()) {
            if (station.radio_id.equals(radioId)) {
                found.add(station);
            }
        }
        return found;
    }

    public void addFavourite(RadioStation station) {
        List<RadioStation> list = getAllFavourites();
        // Nothing checks for duplicates: adding the same id twice stores two entries, and
        // getFavouritesById then returns both of them.
        list.add(station);
        save(list);
    }

    public void removeFavourite(RadioStation station) {
        List<RadioStation> kept = new ArrayList<>();
        for (RadioStation favourite : getAllFavourites()) {
            // Removal matches on radio_id alone, so every entry with that id is dropped, whatever
            // its other fields hold.
            if (!favourite.radio_id.equals(station.radio_id)) {
                kept.add(favourite);
            }
        }
        save(kept);
    }

    private void save(List<RadioStation> list) {
        this.prefs.edit().putString("favourites", this.gson.toJson(list)).apply();
    }
}
