/*
 * Home hub screen. The radio and favourite tiles stop AudioService, and the music tile stops
 * RadioPlayerService, before each opens its screen. A grid of fixed keyword tiles opens
 * FMmainCallActivity with the chosen keyword. The music tile passes on the sort order that
 * onCreate reads from preferences. On each resume a banner ad loads. A promo tile for the app
 * store appears only when the device is online and the store data has items.
 */
package beldalor.fmradio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.radio.CardAdapter;

import model.CategoryItem;

import beldalor.fmradio.Service.RadioPlayerService;
import beldalor.fmradio.musics.AudioService;
import beldalor.fmradio.musics.MainActivity;
import beldalor.fmradio.spapp.AppStoreActivity;
import beldalor.fmradio.spapp.AdHelper;

import state.AppState;

import utils.AppUtils;

public class ExploreMoreActivity extends AppCompatActivity {
    ImageView backButton;
    RecyclerView genreList;
    ArrayList<CategoryItem> genres = new ArrayList<>();

    /**
     * Read from the MusicPlayerSetting preferences. It is 3000 when no value has been saved.
     */
    private int sortOrder;

    private void stopAudioService() {
        stopService(new Intent(this, AudioService.class));
    }

    /**
     * Falls back to 3000, the same default as the getInt call, if no preferences object comes
     * back.
     */
    public void loadSortOrder() {
        SharedPreferences prefs = getSharedPreferences("MusicPlayerSetting", MODE_PRIVATE);
        if (prefs != null) {
            this.sortOrder = prefs.getInt("sortOrder", 3000);
        } else {
            this.sortOrder = 3000;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_more);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Each of the three tiles starts its screen for a result with request code 101, then shows
        // an interstitial ad.
        LinearLayout fmradio = findViewById(R.id.iv_fm_radio);
        fmradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAudioService();
                startActivityForResult(new Intent(ExploreMoreActivity.this, CountryListActivity.class), 101);
                AdHelper.showInterstitial(ExploreMoreActivity.this);

            }
        });
        LinearLayout ivmusic = findViewById(R.id.iv_music);
        ivmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sortOrder was loaded at the end of onCreate, before any tap can arrive, so this
                // extra carries the saved value.
                stopService(new Intent(ExploreMoreActivity.this, RadioPlayerService.class));
                Intent intent = new Intent(ExploreMoreActivity.this, MainActivity.class);
                intent.putExtra("sortOrder", sortOrder);
                startActivityForResult(intent, 101);
                AdHelper.showInterstitial(ExploreMoreActivity.this);
            }
        });

        LinearLayout ivFavoriteStations = findViewById(R.id.iv_favorite_stations);
        ivFavoriteStations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAudioService();
                startActivityForResult(new Intent(ExploreMoreActivity.this, FavouriteRadioListActivity.class), 101);
                AdHelper.showInterstitial(ExploreMoreActivity.this);
            }
        });

        // On tap, the tile's name is passed on through AppState.searchKeyword. Colours repeat across
        // tiles.
        genres.add(new CategoryItem("News", getResources().getColor(R.color.color1)));
        genres.add(new CategoryItem("Bollywood", getResources().getColor(R.color.color2)));
        genres.add(new CategoryItem("Sports", getResources().getColor(R.color.color3)));
        genres.add(new CategoryItem("Hindi", getResources().getColor(R.color.color4)));
        genres.add(new CategoryItem("Talk", getResources().getColor(R.color.color5)));
        genres.add(new CategoryItem("Rock", getResources().getColor(R.color.color7)));
        genres.add(new CategoryItem("Pop", getResources().getColor(R.color.color6)));
        genres.add(new CategoryItem("Music", getResources().getColor(R.color.color3)));
        genres.add(new CategoryItem("Classical", getResources().getColor(R.color.color4)));
        genres.add(new CategoryItem("Jazz", getResources().getColor(R.color.color1)));
        genres.add(new CategoryItem("Dance", getResources().getColor(R.color.color2)));
        genres.add(new CategoryItem("Comedy", getResources().getColor(R.color.color5)));
        genres.add(new CategoryItem("Hits", getResources().getColor(R.color.color6)));
        genres.add(new CategoryItem("USA", getResources().getColor(R.color.color7)));
        genres.add(new CategoryItem("Brazil", getResources().getColor(R.color.color4)));
        genres.add(new CategoryItem("India", getResources().getColor(R.color.color3)));
        genres.add(new CategoryItem("Canada", getResources().getColor(R.color.color2)));
        genres.add(new CategoryItem("Malaysia", getResources().getColor(R.color.color1)));

        // The eighteen tiles fill a three-column vertical grid in six rows.
        genreList = findViewById(R.id.rv_fmmain1);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        genreList.setLayoutManager(layoutManager);

        CardAdapter adapter = new CardAdapter(ExploreMoreActivity.this, genres, 1);
        genreList.setAdapter(adapter);
        adapter.setOnItemClickListener(new CardAdapter.CardClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The keyword is set before startActivity, so it stays set even if the start fails
                // and the exception is caught below.
                AppState.searchKeyword = genres.get(position).getName();

                try {
                    startActivity(new Intent(ExploreMoreActivity.this, FMmainCallActivity.class));
                    AdHelper.showInterstitial(ExploreMoreActivity.this);
                } catch (ActivityNotFoundException e) {
                    // If no activity found to handle the Intent
                    e.printStackTrace();
                }
            }
        });

        // Logs an ExploreMoreActivity event with no parameters each time the screen is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("ExploreMoreActivity", bundle);

        // Read once per creation. A sort order saved later reaches the music tile only after the
        // activity is created again.
        loadSortOrder();

    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout adContainer = findViewById(R.id.ll_ad_container);

        AdHelper.loadBannerAd(this,adContainer);



        // Promo tile for the app store. Its click handler is set again on every resume.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.sphomeappad);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again when the tile is tapped. When offline, the tap
                // only shows a toast.
                if (AppUtils.isOnline(ExploreMoreActivity.this)) {
                    AdHelper.prepareInterstitial();
                    startActivity(new Intent(ExploreMoreActivity.this, AppStoreActivity.class));
                } else {
                    Toast.makeText(ExploreMoreActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The tile is hidden first. It therefore stays hidden when offline, when the store status
        // is false, or when the data list is null or empty.
        linearLayout.setVisibility(View.GONE);
        if (AppUtils.isOnline(this)) {
            try {
                // If reading AdHelper.storeResponse throws, including a NullPointerException when
                // it is null, the catch below keeps the tile hidden.
                if (AdHelper.storeResponse.getStatus()) {
                    if (AdHelper.storeResponse.getData() == null || AdHelper.storeResponse.getData().size() <= 0) {
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e3) {
                linearLayout.setVisibility(View.GONE);
            }
        }



    }
}
