/*
 * Search results screen: looks up radio stations for AppState.searchKeyword, lists them and drives
 * a bottom player bar that controls RadioPlayerService. onCreate binds the views and calls
 * performSearch. performSearch clears the list, shows the spinner and posts searchPosts on the
 * handler; the Retrofit callback then fills the adapter or switches to the failure or empty panel.
 * Row taps and the bar's play and pause buttons go through setPlaybackState, which starts or stops
 * the service and swaps the two buttons. onDestroy uses the shared handler and call fields to drop
 * a search that is still pending or in flight.
 */
package beldalor.fmradio;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.radio.FavoriteListAdapter;

import responses.RadioResponse;

import com.bumptech.glide.Glide;

import store.FavouriteStore;

import model.RadioStation;

import state.AppState;

import api.ApiClient;

import utils.AppUtils;

import beldalor.fmradio.Service.RadioPlayerService;
import beldalor.fmradio.spapp.AdHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FMmainCallActivity extends AppCompatActivity implements
        View.OnClickListener {
    public FavoriteListAdapter adapter;
    ImageButton pauseButton;
    ImageButton playButton;
    public TextView titleText;
    ImageView logoView;
    ImageView favButton;
    public ProgressBar progressBar;
    private RecyclerView recyclerView;
    LinearLayout mainBar;
    Snackbar snackbar;
    /**
     * Holds the latest search request so onDestroy can cancel it; each searchPosts call replaces
     * it, so only the most recent request can be cancelled.
     */
    private Call<RadioResponse> call = null;
    /**
     * Station shown in the player bar. The favourite listener reads this field at click time, so
     * it follows later showPlayerBar calls.
     */
    RadioStation radio;
    ImageView backButton;
    TextView stationText;
    private View rootView;
    private FirebaseAnalytics analytics;
    private ImageView favoriteIcon;
    /**
     * Created with the constructing thread's looper, so the delayed search runs on the UI thread
     * and can touch views.
     */
    private Handler handler = new Handler();


    /**
     * Toggles between the failure panel and the list, with message as the panel text. The retry
     * listener is reattached on every call. Retry runs performSearch, which first calls this with
     * false to hide the panel again.
     */
    private void showFailedState(boolean show, String message) {
        View failedView = findViewById(R.id.lyt_failed);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            failedView.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FMmainCallActivity.this.performSearch();
            }
        });
    }

    /**
     * The service's current station wins over the argument, so onResume can pass a stale or unset
     * field and still show the station that is live. Each call makes a new FavouriteStore and
     * replaces the click listeners.
     */
    public void showPlayerBar(RadioStation radioStation) {
        radio = RadioPlayerService.getInstance().getCurrentStation();
        if (radio == null) {
            radio = radioStation;
        }
        this.logoView = (ImageView) findViewById(R.id.main_bar_logo);
        this.stationText = (TextView) findViewById(R.id.main_bar_station);
        this.favButton = (ImageView) this.mainBar.findViewById(R.id.iv_fav);
        this.pauseButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        final FavouriteStore store = new FavouriteStore(getApplicationContext());
        // An empty result for the station's radio_id means it is not a favourite, so the outline
        // heart is shown.
        if (store.getFavouritesById(this.radio.radio_id).size() == 0) {
            this.favButton.setImageResource(R.drawable.unheart);
        } else {
            this.favButton.setImageResource(R.drawable.fillheart);
        }
        this.favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The store is queried again on every click, so the toggle follows what is stored
                // rather than the icon. A station removed elsewhere is therefore added back on the
                // next click.
                if (store.getFavouritesById(FMmainCallActivity.this.radio.radio_id).size() == 0) {
                    store.addFavourite(FMmainCallActivity.this.radio);
                    FMmainCallActivity.this.favButton.setImageResource(R.drawable.fillheart);
                    return;
                }
                store.removeFavourite(FMmainCallActivity.this.radio);
                FMmainCallActivity.this.favButton.setImageResource(R.drawable.unheart);
            }
        });
        // The logo is loaded from the station's image name appended to a fixed base path, with the
        // placeholder shown while loading.
        Glide.with(this).load("http://media.example/upload/" + radio.radio_image).placeholder(R.drawable.homefmradio).into(this.logoView);
        this.stationText.setText(radio.radio_name);
        this.mainBar.setVisibility(View.VISIBLE);
    }

    /**
     * The message depends on connectivity: online gives the generic failure text, offline gives
     * the no-internet text.
     */
    public void showLoadError() {
        showFailedState(true, getString(AppUtils.isOnline(this) ? R.string.failed_text : R.string.no_internet_text));
    }

    /**
     * Stopping keeps the bar visible with play showing, so the user can restart. Starting only
     * swaps the buttons and leaves the bar's visibility as it was.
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

    public void searchPosts(final String keyword) {
        this.call = ApiClient.getApi().searchRadios(keyword, 100);
        this.call.enqueue(new Callback<RadioResponse>() {
            // Runs for network errors and cancellation, not for HTTP error codes; those reach
            // onResponse with a null body.
            public void onFailure(Call<RadioResponse> call, Throwable th) {
                // A call cancelled when the screen is destroyed shows nothing.
                if (call.isCanceled()) {
                    return;
                }
                FMmainCallActivity.this.showLoadError();
                FMmainCallActivity.this.progressBar.setVisibility(View.GONE);
            }

            public void onResponse(Call<RadioResponse> call, Response<RadioResponse> response) {
                RadioResponse body = response.body();
                // A missing body or any status other than "ok" counts as a failure, so the failure
                // panel is shown and the list is left empty.
                if (body == null || !body.status.equals("ok")) {
                    FMmainCallActivity.this.showLoadError();
                } else {
                    // Results are appended to the adapter, which performSearch cleared before the
                    // delay. A successful reply with zero posts switches to the empty panel.
                    FMmainCallActivity.this.adapter.addRadios(body.posts);
                    if (body.posts.size() == 0) {
                        FMmainCallActivity.this.showEmptyState(true);
                    }
                }
                // The spinner is hidden on both the success and the error path.
                FMmainCallActivity.this.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both panels are hidden first, so a retry from the failure panel starts from the list. The
     * keyword is trimmed, e.g. "  jazz " becomes "jazz". A blank result only shows a snackbar,
     * sends no request and leaves the adapter untouched.
     */
    public void performSearch() {
        showFailedState(false, "");
        showEmptyState(false);
        final String trim = AppState.searchKeyword.trim();
        if (!trim.equals("")) {
            this.adapter.clear();
            this.progressBar.setVisibility(View.VISIBLE);
            // The runnable captures the trimmed keyword. onDestroy removes it, so no request
            // starts after the screen is gone.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    FMmainCallActivity.this.searchPosts(trim);
                }
            }, 250);
            return;
        }
        this.snackbar = Snackbar.make(this.rootView, getResources().getString(R.string.msg_search_input), Snackbar.LENGTH_SHORT);
        this.snackbar.show();
    }

    /**
     * Home-as-up makes the toolbar's up arrow arrive in onOptionsItemSelected as
     * android.R.id.home. The title is blanked because titleText shows the keyword instead.
     */
    public void setupToolbar() {
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * The message is always set to the no-results text, even when the panel is being hidden.
     */
    public void showEmptyState(boolean show) {
        View emptyView = findViewById(R.id.lyt_no_item);
        ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            this.recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the player bar buttons route here; showPlayerBar registers them. Play also
        // registers this activity with RadioPlayerService.setCaller using 5, the same value this
        // screen passes when starting a station from a row.
        int id = view.getId();
        if (id == R.id.main_pause) {
            setPlaybackState(false);
            this.pauseButton.setVisibility(View.GONE);
            this.playButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.main_play) {
            setPlaybackState(true);
            RadioPlayerService.setCaller(this, 5);
            this.pauseButton.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmmain);
        this.pauseButton = (ImageButton) findViewById(R.id.main_pause);
        this.playButton = (ImageButton) findViewById(R.id.main_play);
        this.mainBar = (LinearLayout) findViewById(R.id.main_bar);
        rootView = findViewById(android.R.id.content);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Dosis-Regular.otf");
        this.titleText.setTypeface(typeface);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FMmainCallActivity.this.onBackPressed();
            }
        });
        this.favoriteIcon = (ImageView) findViewById(R.id.iv_fav);
        this.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FMmainCallActivity.this.startActivity(new Intent(FMmainCallActivity.this, FavouriteRadioListActivity.class));
                AdHelper.showInterstitial(FMmainCallActivity.this);
            }
        });
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        this.titleText.setText(AppState.searchKeyword);
        // The adapter starts empty; searchPosts fills it.
        this.adapter = new FavoriteListAdapter(this, recyclerView, new ArrayList());
        recyclerView.setAdapter(this.adapter);
        performSearch();
        this.adapter.setItemClickListener(new FavoriteListAdapter.FavoriteClickListener() {
            @Override
            public void onItemClick(View view, RadioStation radioStation, int i) {
                // Three cases, with stations matched by radio_name, not id. Tapping the station
                // that is playing stops it and sets playStatus to "1". Tapping another station
                // while one plays stops the service, starts the new one and sets "0". When nothing
                // is playing, the station is started and "0" is set.
                if (RadioPlayerService.getInstance().isPlaying()) {
                    if (radioStation.radio_name.equals(RadioPlayerService.getInstance().getCurrentStation().radio_name)) {
                        FMmainCallActivity.this.setPlaybackState(false);
                        AppState.playStatus = "1";
                        return;
                    }
                    FMmainCallActivity.this.setPlaybackState(false);
                    RadioPlayerService.start(FMmainCallActivity.this, radioStation, 5);
                    FMmainCallActivity.this.setPlaybackState(true);
                    AppState.playStatus = "0";
                    return;
                }
                RadioPlayerService.start(FMmainCallActivity.this, radioStation, 5);
                FMmainCallActivity.this.setPlaybackState(true);
                AppState.playStatus = "0";
            }
        });
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // The event name carries the keyword, e.g. "FMmainCall_jazz", with no parameters.
        analytics.logEvent("FMmainCall_" + AppState.searchKeyword, bundle);

        setupToolbar();
    }

    @Override
    public void onDestroy() {
        // A pending search and a call in flight end with the screen.
        this.handler.removeCallbacksAndMessages(null);
        if (this.call != null) {
            this.call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow is handled here; it behaves like the back button.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on every resume.
        AdHelper.loadBannerAd(this, (LinearLayout) findViewById(R.id.ll_ad_container));
        // The bar is shown only while the service reports playing. On the first resume radio is
        // still unset, so showPlayerBar takes the station from the service.
        if (RadioPlayerService.getInstance().isPlaying()) {
            showPlayerBar(this.radio);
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
        // cancelConnect is called on the shared service instance each time the screen stops,
        // before the superclass call.
        RadioPlayerService.getInstance().cancelConnect();
        super.onStop();
    }
}
