/*
 * Drives the home screen. onCreate wires buttons that open the radio, music, favourites, search
 * and settings screens, fills two fixed keyword tile lists, restores saved music-player settings
 * into two view models, and may show an update dialog. Countries load asynchronously: retryLoad
 * posts fetchCategories after a delay, and its Retrofit callback ends in showCountries or
 * showLoadFailure, whose retry button starts the cycle again. onDestroy cancels both the posted
 * fetch and the call in flight. Screens launched with request code 101 lead back through
 * onActivityResult to a one-time rate dialog, and onResume refreshes the ads and an optional promo
 * tile.
 */
package beldalor.fmradio.spapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import beldalor.fmradio.CountryListActivity;
import beldalor.fmradio.ExploreMoreActivity;
import beldalor.fmradio.FMmainCallActivity;
import beldalor.fmradio.FavouriteRadioListActivity;
import beldalor.fmradio.MyApplication;
import beldalor.fmradio.R;
import beldalor.fmradio.RadioListActivity;
import beldalor.fmradio.SearchActivity;
import beldalor.fmradio.Service.RadioPlayerService;
import beldalor.fmradio.musics.AudioService;
import beldalor.fmradio.musics.MainActivity;

import app.radio.CardAdapter;
import app.radio.CountryAdapter;
import app.radio.IconAdapter;
import api.ApiClient;
import model.Category;
import model.CategoryItem;
import responses.CategoryResponse;
import state.AppState;
import utils.AppUtils;
import viewmodels.MusicViewModel;
import viewmodels.PlaybackViewModel;

public class MainScreen extends AdHelper {
    LinearLayout fmRadioLayout;
    RecyclerView fmMainRecycler,exploreRecycler;
    TextView exploreText;
    ImageView adImage;
    int clickCount=1;
    TextView adName;
    LinearLayout musicLayout;
    LinearLayout favoriteStationsLayout;
    TextView countryText;
    ImageView settingButton;
    private RecyclerView countryRecycler;
    /**
     * Static, so it outlives any one MainScreen and is shared by all of them. It is only the
     * starting list handed to the CountryAdapter; this class passes fetched countries to the
     * adapter through setItems rather than adding them here.
     */
    public static List<Category> countries = new ArrayList<>();
    public CountryAdapter countryAdapter;
    MyApplication app;


    /**
     * These fields hold the saved music-player settings. loadPreferences fills them and
     * applyPreferences pushes them into the two view models; sortOrder is also sent to the music
     * screen as an extra.
     */
    private int sortOrder;
    private int currentDuration;
    private String currentSong;
    private int source;
    private String albumName;
    private String artist;
    private boolean shuffle;
    private boolean repeat;
    private String favorite;

    private LinearLayout homeAppAd;
    LinearLayout adContainer,adLayout;

    private MusicViewModel musicViewModel;
    private PlaybackViewModel playbackViewModel;
    private FirebaseAnalytics analytics;
    ArrayList<CategoryItem> featuredItems = new ArrayList<>();
    ArrayList<CategoryItem> genreItems = new ArrayList<>();
    /**
     * Null until the first fetch. It is kept so onDestroy can cancel a request still in flight,
     * and each fetchCategories call replaces it.
     */
    private Call<CategoryResponse> categoryCall = null;
    /**
     * Kept as a field so onDestroy can remove the delayed fetch that retryLoad posts to it.
     */
    private Handler handler = new Handler();

    private void showRateDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailograte);
        dialog.setCancelable(false);
        // Set while the dialog is being built, before it is shown, so onActivityResult will not
        // open a second one for as long as the flag stays true.
        AppUtils.rateDialogShown = true;
        TextView txtRate5Star = (TextView) dialog.findViewById(R.id.txtRate5Star);
        TextView txtDislike = (TextView) dialog.findViewById(R.id.txtDislike);
        txtRate5Star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before the launch, so the flag is stored even when no store app can open
                // the link.
                AppUtils.saveFlag(MainScreen.this, "isRated", true);
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MainScreen.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                } finally {
                    dialog.dismiss();
                }
            }
        });
        txtDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Nothing is shown unless the device is online, appConfig is non-null and its showdialog value
     * is "yes". With is_applink "yes" and a non-empty redirect link, a dialog offering only an
     * update button opens that link. Otherwise a dialog with update and decline buttons opens the
     * store page, but only when app_version parses to a number above 29. A null value from
     * appConfig or a non-numeric version throws, and the catch below logs it so onCreate goes on.
     */
    private void showUpdateDialog() {

        if (AppUtils.isOnline(this)) {

            try {
                if (appConfig != null) {


                    if (appConfig.getShowdialog().equals("yes")) {

                        if (appConfig.getIs_applink().equals("yes") && !appConfig.getRedirect_app_link().equals("")) {


                            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dailogupdate);
                            dialog.setCancelable(false);
                            // The update layout uses the ids txtRate5Star and txtDislike for its
                            // update and decline buttons.
                            TextView ivUpdate = (TextView) dialog.findViewById(R.id.txtRate5Star);
                            TextView ivNo = (TextView) dialog.findViewById(R.id.txtDislike);
                            // The decline button is hidden and the dialog is not cancellable, so
                            // in this branch only the update button can close it.
                            ivNo.setVisibility(View.GONE);

                            ivUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {

                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(appConfig.getRedirect_app_link())));
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(MainScreen.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                    } finally {
                                        dialog.dismiss();
                                    }
                                }


                            });

                            ivNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {


                            // Example: app_version "30" gives 30, which is above 29, so the dialog
                            // is shown; "29" returns with no dialog. A value such as "abc" throws
                            // NumberFormatException, which the outer catch logs.
                            if (Integer.parseInt(appConfig.getApp_version()) <= 29)
                                return;

                            final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dailogupdate);
                            dialog.setCancelable(false);
                            TextView ivUpdate = (TextView) dialog.findViewById(R.id.txtRate5Star);
                            TextView ivNo = (TextView) dialog.findViewById(R.id.txtDislike);

                            ivUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Opens AppUtils.marketUrl followed by this app's package
                                        // name.
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(AppUtils.marketUrl + getPackageName())));
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(MainScreen.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                    } finally {
                                        dialog.dismiss();
                                    }
                                }


                            });

                            ivNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


    }

    /**
     * Switches between the country list and the failure panel. The retry listener is set again on
     * every call, replacing the previous one. Its retryLoad call hides this panel first and then
     * fetches.
     */
    private void setFailedVisible(boolean visible) {

        View failedView = findViewById(R.id.lyt_failed_category);
        if (visible) {
            this.countryRecycler.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
        } else {
            this.countryRecycler.setVisibility(View.VISIBLE);
            failedView.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainScreen.this.retryLoad();
            }
        });
    }

    /**
     * The message is set on every call, even when hiding, so the empty panel always reads the
     * no-country text. Showing the panel hides the list, and hiding it shows the list.
     */
    private void setEmptyVisible(boolean visible) {
        View emptyView = findViewById(R.id.lyt_no_item_category);
        ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_country_found);
        if (visible) {
            this.countryRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.countryRecycler.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * loadPreferences must run before setSortOrder and applyPreferences, because both read the
     * fields it fills. Any exception here is swallowed, so onCreate carries on; the steps after
     * the one that failed are skipped.
     */
    private void initViewModels() {
        try {
            this.musicViewModel = ViewModelProviders.of(this).get(MusicViewModel.class);
            this.playbackViewModel = ViewModelProviders.of(this).get(PlaybackViewModel.class);
            loadPreferences();
            this.musicViewModel.setSortOrder(this.sortOrder);
            applyPreferences();
        } catch (Exception unused) {
        }
    }

    /**
     * The radio-related buttons call this before opening their screens, while the music button
     * stops RadioPlayerService instead.
     */
    private void stopMusicService() {
        stopService(new Intent(this, AudioService.class));
    }




    /**
     * An empty list shows the empty panel. A non-empty list does not hide the panels itself; it
     * relies on retryLoad having hidden both before the fetch.
     */
    public void showCountries(List<Category> list) {
        this.countryAdapter.setItems(list);
        if (list.size() == 0) {
            setEmptyVisible(true);
        }
    }
    /**
     * Settings come from the private "MusicPlayerSetting" file. The defaults in the fallback
     * branch match the getter defaults, so both paths give the same values when nothing has been
     * saved.
     */
    public void loadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("MusicPlayerSetting", MODE_PRIVATE);
        if (sharedPreferences != null) {
            this.sortOrder = sharedPreferences.getInt("sortOrder", 3000);
            this.currentDuration = sharedPreferences.getInt("currentDuration", 0);
            this.currentSong = sharedPreferences.getString("curSong", "");
            this.source = sharedPreferences.getInt("source", 10000);
            this.albumName = sharedPreferences.getString("albumName", "");
            this.artist = sharedPreferences.getString("artist", "");
            this.shuffle = sharedPreferences.getBoolean("shuffle", false);
            this.repeat = sharedPreferences.getBoolean("repeat", false);
            this.favorite = sharedPreferences.getString("favorite", "");
            return;
        }
        this.sortOrder = 3000;
        this.currentDuration = 0;
        this.currentSong = "";
        this.source = 10000;
        this.albumName = "";
        this.artist = "";
        this.shuffle = false;
        this.repeat = false;
        this.favorite = "";
    }
    /**
     * Called on a network failure and on a response with no usable body or a status other than
     * "ok".
     */
    public void showLoadFailure() {
        setFailedVisible(true);
    }

    /**
     * The call is stored before it is enqueued so onDestroy can cancel it. On Android, Retrofit
     * runs these callbacks on the main thread, so they can touch views directly.
     */
    public void fetchCategories() {
        this.categoryCall = ApiClient.getApi().getCountries();
        this.categoryCall.enqueue(new Callback<CategoryResponse>() {
            public void onFailure(Call<CategoryResponse> call, Throwable th) {
                // A cancelled call also reports here. Skipping it keeps the failure panel from
                // appearing after onDestroy cancels the request.
                if (!call.isCanceled()) {
                    MainScreen.this.showLoadFailure();
                }
            }

            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CategoryResponse body = response.body();
                // Example: an HTTP 500 reply makes response.body() null, so the failure panel
                // appears; a body whose status is "error" does the same.
                if (body == null || !body.status.equals("ok")) {
                    MainScreen.this.showLoadFailure();
                } else {
                    MainScreen.this.showCountries(body.categories);
                }
            }
        });
    }
    /**
     * Clears both the failure and empty states before fetching again. The fetch runs 250 ms later
     * on the main thread's looper.
     */
    public void retryLoad() {
        setFailedVisible(false);
        setEmptyVisible(false);
        this.handler.postDelayed(new Runnable() {
            public void run() {
                MainScreen.this.fetchCategories();
            }
        }, 250);
    }
    /**
     * Needs loadPreferences to have run and both view models to be set. initViewModels keeps that
     * order.
     */
    public void applyPreferences() {
        this.musicViewModel.setFavorite(this.favorite);
        this.playbackViewModel.setSourceInfo(this.source, this.albumName, this.artist);
        this.playbackViewModel.setCurrentSong(this.currentSong);
        this.playbackViewModel.setCurrentDuration(this.currentDuration);
        this.playbackViewModel.setRepeat(this.repeat);
        this.playbackViewModel.setShuffle(this.shuffle);
    }

    /**
     * The country, FM radio, favourites and music buttons all launch with request code 101.
     * Returning from any of them, with any result code, shows the rate dialog until
     * AppUtils.rateDialogShown becomes true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101  && !AppUtils.rateDialogShown)
        {

            showRateDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.spapp_main_screen);
        app=(MyApplication)getApplication();


        settingButton=(ImageView) findViewById(R.id.ivsetting);

        settingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MainScreen.this,SettingActivity.class));
                showInterstitial(MainScreen.this);

            }
        });
        adLayout =(LinearLayout) findViewById(R.id.ll_ad);
        adImage=(ImageView)findViewById(R.id.iv_ad);
        adName=(TextView)findViewById(R.id.tv_adname);
        RelativeLayout searchLayout=(RelativeLayout) findViewById(R.id.rl_search);
        searchLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the other buttons, search calls prepareInterstitial before launching and
                // does not call showInterstitial.
                prepareInterstitial();
                startActivity(new Intent(getApplicationContext(),SearchActivity.class));

            }
        });

        countryText=(TextView)findViewById(R.id.tv_fm_country);
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                stopMusicService();
                // Request code 101 sends the return through onActivityResult and its rate-dialog
                // check.
                startActivityForResult(new Intent(MainScreen.this,CountryListActivity.class),101);
                showInterstitial(MainScreen.this);
            }
        });
        fmRadioLayout=(LinearLayout) findViewById(R.id.iv_fm_radio);
        fmRadioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                stopMusicService();
                startActivityForResult(new Intent(MainScreen.this,CountryListActivity.class),101);
                showInterstitial(MainScreen.this);
            }
        });

        musicLayout=(LinearLayout) findViewById(R.id.iv_music);
        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                stopService(new Intent(MainScreen.this, RadioPlayerService.class));
                Intent intent = new Intent(MainScreen.this, MainActivity.class);
                // sortOrder is the value loadPreferences read during initViewModels. It stays 0 if
                // initViewModels failed before reaching that call.
                intent.putExtra("sortOrder", sortOrder);
                startActivityForResult(intent,101);
                showInterstitial(MainScreen.this);

            }
        });
        countryRecycler = (RecyclerView) findViewById(R.id.rv_country);
        // This is called before countryAdapter is assigned. It is safe only because the fetch is
        // posted with a delay to the main thread, which cannot run it until onCreate returns. A
        // direct fetch here could reach showCountries while the adapter is still null.
        retryLoad();
        // The adapter starts with the shared static countries list, which is empty unless
        // something else has filled it.
        countryAdapter = new CountryAdapter(this, countries,0);
        countryRecycler.setHasFixedSize(true);
        countryRecycler.setLayoutManager(new LinearLayoutManager(MainScreen.this, LinearLayoutManager.HORIZONTAL, false));
        countryRecycler.setAdapter(countryAdapter);
        countryRecycler.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(new CountryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Category obj, int position)
            {
                if(clickCount !=1) {
                    clickCount++;
                }
                // The clicked Category goes to RadioListActivity whole, under the extra key
                // "key.EXTRA_OBJC".
                Intent searchIntent = new Intent(MainScreen.this, RadioListActivity.class).putExtra("key.EXTRA_OBJC", obj);
                MainScreen.this.startActivity(searchIntent);
                showInterstitial(MainScreen.this);
            }
        });
        favoriteStationsLayout=(LinearLayout) findViewById(R.id.iv_favorite_stations);
        favoriteStationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                stopMusicService();
                startActivityForResult(new Intent(MainScreen.this,FavouriteRadioListActivity.class),101);
                showInterstitial(MainScreen.this);

            }
        });

        // These names become AppState.searchKeyword on click, so they must be values the next
        // screen recognises.
        featuredItems.add(new CategoryItem("News",R.drawable.fmmainnews));
        featuredItems.add(new CategoryItem("Sports",R.drawable.fmmainsports));
        featuredItems.add(new CategoryItem("Bollywood",R.drawable.fmmainbollywood));
        featuredItems.add(new CategoryItem("Hindi",R.drawable.fmmainhindi));
        fmMainRecycler=findViewById(R.id.rv_fmmain);
        fmMainRecycler.setLayoutManager(new LinearLayoutManager(MainScreen.this, LinearLayoutManager.HORIZONTAL, false));
        // Click positions index featuredItems directly, so this list and the adapter's list must
        // stay the same.
        IconAdapter genreAdapter = new IconAdapter(this, featuredItems);
        fmMainRecycler.setAdapter(genreAdapter);
        genreAdapter.setOnItemClickListener(new IconAdapter.IconClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection is passed through the static AppState.searchKeyword rather than an intent
                // extra, and is set before the activity starts.
                AppState.searchKeyword = featuredItems.get(position).getName();

                try {
                    MainScreen.this.startActivity(new Intent( MainScreen.this, FMmainCallActivity.class));
                    showInterstitial(MainScreen.this);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Genre tiles carry a resolved colour value where featured tiles carry a drawable id.
        // Clicking one sets its name as AppState.searchKeyword, just as the featured tiles do.
        genreItems.add(new CategoryItem("Rock", getResources().getColor(R.color.color1)));
        genreItems.add(new CategoryItem("Pop", getResources().getColor(R.color.color2)));
        genreItems.add(new CategoryItem("Jazz", getResources().getColor(R.color.color5)));

        genreItems.add(new CategoryItem("Music", getResources().getColor(R.color.color3)));
        genreItems.add(new CategoryItem("Hits", getResources().getColor(R.color.color2)));
        exploreText=(TextView)findViewById(R.id.tv_fm_explore);
        exploreText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    MainScreen.this.startActivity(new Intent( MainScreen.this, ExploreMoreActivity.class));
                    showInterstitial(MainScreen.this);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        exploreRecycler=findViewById(R.id.rv_fmmain1);
        // Three columns, vertical orientation; the five genres lay out as one row of 3 and one row
        // of 2.
        exploreRecycler.setLayoutManager(new GridLayoutManager(MainScreen.this, 3, RecyclerView.VERTICAL, false));
        // Five items in three columns give one full row and one row of two.
        CardAdapter colorAdapter = new CardAdapter(this, genreItems, 0);
        exploreRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new CardAdapter.CardClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppState.searchKeyword = genreItems.get(position).getName();

                try {
                    MainScreen.this.startActivity(new Intent( MainScreen.this, FMmainCallActivity.class));
                    showInterstitial(MainScreen.this);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Logs a "MainScreen" event with an empty bundle every time onCreate runs, including when
        // the activity is recreated.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        analytics.logEvent("MainScreen", bundle);

        // Both run last, after every view and listener is set up. showUpdateDialog reads the
        // inherited appConfig.
        initViewModels();
        showUpdateDialog();

    }
    @Override
    protected void onDestroy()
    {
        // A pending fetch and a call in flight end with the screen.
        this.handler.removeCallbacksAndMessages(null);
        if (this.categoryCall != null) {
            this.categoryCall.cancel();
        }
        super.onDestroy();
    }
    /**
     * Runs on every resume. It reloads the banner and native ads, registers the promo-tile
     * listener again, and recomputes the promo row: both views are hidden first and shown again
     * only when the device is online, appConfig.getStatus() is true and promoApps is non-empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adContainer=(LinearLayout)findViewById(R.id.ll_ad_container);
        loadBannerAd(this,adContainer);
        loadNativeAd(this,(LinearLayout) findViewById(R.id.ll_ad_containerq));

        homeAppAd=(LinearLayout) findViewById(R.id.sphomeappad);
        homeAppAd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                // Connectivity is checked again at tap time, since it may have changed since
                // onResume ran.
                if (AppUtils.isOnline(MainScreen.this)) {
                    prepareInterstitial();
                    startActivity(new Intent(MainScreen.this, AppStoreActivity.class));


                } else {

                    Toast.makeText(MainScreen.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }


            }
        });

        homeAppAd.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        if (AppUtils.isOnline(this)) {


            try {
                // A null appConfig throws here, and the catch below keeps both promo views hidden.
                if (appConfig.getStatus()) {

                    if (promoApps != null && promoApps.size() > 0) {


                        homeAppAd.setVisibility(View.VISIBLE);
                        adLayout.setVisibility(View.VISIBLE);
                        // Shuffles the inherited list in place, so every resume may feature a
                        // different app. The icon, name and link all read entry 0 of the new
                        // order.
                        Collections.shuffle(promoApps);

                        Glide.with(this)
                                .load(promoApps.get(0).getIcon_link())
                                .into(adImage);


                        adName.setText(promoApps.get(0).getApplication_name());


                        adLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                                try {

                                    // Reads promoApps.get(0) at tap time, not the entry shown on
                                    // screen. If the list is reordered before the tap, the link
                                    // follows the new first entry.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promoApps.get(0).getApplication_link())));

                                } catch (ActivityNotFoundException e) {

                                    Toast.makeText(MainScreen.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                                }

                            }
                        });
                    } else {
                        homeAppAd.setVisibility(View.GONE);
                        adLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                homeAppAd.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
            }
        }
    }

}
