/*
 * Favourites screen: lists every station saved in FavouriteStore, shows an empty layout when there
 * are none, and runs the same player bar and row-tap logic as the search screen, but with caller
 * value 4. The store and adapter live in static fields, so each load replaces them for every
 * holder of the class. onCreate builds the list, then loadFavourites(true) rebuilds the store,
 * list and adapter, and only then is the row listener attached. onResume reloads the native ad and
 * shows the player bar only while the service reports playing.
 */
package beldalor.fmradio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import app.radio.FavoriteAdapter;

import com.bumptech.glide.Glide;

import store.FavouriteStore;

import model.RadioStation;

import state.AppState;

import beldalor.fmradio.Service.RadioPlayerService;
import beldalor.fmradio.spapp.AdHelper;

public class FavouriteRadioListActivity extends AppCompatActivity implements
        View.OnClickListener {
    private List<RadioStation> radios = new ArrayList();
    /**
     * Static, so it outlives this activity instance; loadFavourites replaces it, and the row
     * listener is attached to whichever adapter it holds at that point.
     */
    public static FavoriteAdapter favouriteAdapter;
    RecyclerView recyclerView;
    LinearLayout adContainer;

    public static FavouriteStore favouriteStore;
    ImageButton pauseButton;
    ImageButton playButton;
    TextView titleText;
    LinearLayout mainBar;
    TextView stationText;
    /**
     * Station shown in the player bar, read by the favourite listener at click time.
     */
    RadioStation radioStation;
    LinearLayout emptyLayout;
    boolean firstRun = true;
    ImageView favButton;
    ImageView logoView;
    ImageView backButton;
    private FirebaseAnalytics analytics;


    /**
     * Prefers the service's current station over the argument. iv_fav is looked up across the
     * whole screen and the first match gets the toggle listener.
     */
    public void showPlayerBar(RadioStation station) {
        radioStation = RadioPlayerService.getInstance().getCurrentStation();
        if (radioStation == null) {
            radioStation = station;
        }
        this.logoView = (ImageView) findViewById(R.id.main_bar_logo);
        this.stationText = (TextView) findViewById(R.id.main_bar_station);
        this.favButton = (ImageView) findViewById(R.id.iv_fav);
        this.pauseButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        final FavouriteStore store = new FavouriteStore(getApplicationContext());
        // An empty lookup by radio_id means the station is not a favourite.
        if (store.getFavouritesById(this.radioStation.radio_id).size() == 0) {
            this.favButton.setImageResource(R.drawable.unheart);
        } else {
            this.favButton.setImageResource(R.drawable.fillheart);
        }
        this.favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The store is checked again on each click, so adding and removing follow the
                // stored state, not the icon.
                if (store.getFavouritesById(FavouriteRadioListActivity.this.radioStation.radio_id).size() == 0) {
                    store.addFavourite(FavouriteRadioListActivity.this.radioStation);
                    FavouriteRadioListActivity.this.favButton.setImageResource(R.drawable.fillheart);
                    return;
                }
                store.removeFavourite(FavouriteRadioListActivity.this.radioStation);
                FavouriteRadioListActivity.this.favButton.setImageResource(R.drawable.unheart);
            }
        });
        Glide.with(this).load("http://media.example/upload/" + radioStation.radio_image).placeholder(R.drawable.homefmradio).into(this.logoView);
        this.stationText.setText(radioStation.radio_name);
        this.mainBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stopping keeps the bar visible with play showing; starting only swaps the buttons.
     */
    public void setPlaybackState(boolean playing) {
        if (!playing) {
            stopService(new Intent(this, RadioPlayerService.class));
            this.mainBar.setVisibility(View.VISIBLE);
            this.pauseButton.setVisibility(View.GONE);
            this.playButton.setVisibility(View.VISIBLE);
            return;
        }
        startService(new Intent(this, RadioPlayerService.class));
        this.pauseButton.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void loadFavourites(boolean load) {
        if (load) {
            try {
                favouriteStore = new FavouriteStore(this);
                this.radios = favouriteStore.getAllFavourites();
                favouriteAdapter = new FavoriteAdapter(this, this.recyclerView, this.radios);
                if (this.recyclerView != null) {
                    this.recyclerView.setAdapter(favouriteAdapter);
                }
                if (this.radios.size() == 0) {
                    this.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    this.emptyLayout.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.firstRun = false;
    }

    @Override
    public void onClick(View view) {
        // Handles the player bar buttons registered in showPlayerBar; play registers this activity
        // as caller with 4.
        int id = view.getId();
        if (id == R.id.main_pause) {
            setPlaybackState(false);
            this.pauseButton.setVisibility(View.GONE);
            this.playButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.main_play) {
            setPlaybackState(true);
            RadioPlayerService.setCaller(this, 4);
            this.pauseButton.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_radio_list);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Dosis-Regular.otf");
        this.titleText.setTypeface(typeface);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FavouriteRadioListActivity.this.onBackPressed();
            }
        });
        this.pauseButton = (ImageButton) findViewById(R.id.main_pause);
        this.playButton = (ImageButton) findViewById(R.id.main_play);
        this.mainBar = (LinearLayout) findViewById(R.id.main_bar);
        this.emptyLayout = (LinearLayout) findViewById(R.id.lyt_no_favorite);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first adapter built here is replaced by loadFavourites(true) below.
        favouriteStore = new FavouriteStore(this);
        this.radios = favouriteStore.getAllFavourites();
        favouriteAdapter = new FavoriteAdapter(this, this.recyclerView, this.radios);
        this.recyclerView.setAdapter(favouriteAdapter);
        if (this.radios.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.INVISIBLE);
        }
        if (this.radios.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.INVISIBLE);
        }
        loadFavourites(true);
        // The listener must be attached after loadFavourites, because that call installs a new
        // adapter; attaching it earlier would leave the visible list without tap handling.
        favouriteAdapter.setOnItemClickListener(new FavoriteAdapter.FavoriteClickListener() {
            @Override
            public void onItemClick(View view, RadioStation radioStation, int i) {
                // Matching is by radio_name. The playing station is stopped and playStatus is set
                // to "1". Any other station restarts the service with it, or starts it when idle,
                // and sets "0".
                if (RadioPlayerService.getInstance().isPlaying()) {
                    if (radioStation.radio_name.equals(RadioPlayerService.getInstance().getCurrentStation().radio_name)) {
                        FavouriteRadioListActivity.this.setPlaybackState(false);
                        AppState.playStatus = "1";
                        return;
                    }
                    FavouriteRadioListActivity.this.setPlaybackState(false);
                    RadioPlayerService.start(FavouriteRadioListActivity.this, radioStation, 4);
                    FavouriteRadioListActivity.this.setPlaybackState(true);
                    AppState.playStatus = "0";
                    return;
                }
                RadioPlayerService.start(FavouriteRadioListActivity.this, radioStation, 4);
                FavouriteRadioListActivity.this.setPlaybackState(true);
                AppState.playStatus = "0";
            }
        });

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        analytics.logEvent("FavouriteList", bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The native ad is reloaded into the container on every resume.
        this.adContainer = (LinearLayout) findViewById(R.id.ll_ad_container);
        AdHelper.loadNativeAd(this, this.adContainer);
        // On the first resume radioStation is unset, so showPlayerBar takes the station from the
        // service.
        if (RadioPlayerService.getInstance().isPlaying()) {
            showPlayerBar(this.radioStation);
        } else {
            this.mainBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // cancelConnect is called on the shared service instance whenever this screen stops.
        RadioPlayerService.getInstance().cancelConnect();
        super.onStop();
    }
}
