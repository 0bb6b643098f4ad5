/*
 * Screen listing countries fetched from the API. refreshCountries hides the error and empty views
 * and shows the refresh spinner. 250 ms later, fetchCountries sends the request, and its callback
 * ends in onCountriesLoaded or onLoadFailed. Both stop the spinner and show the list, the empty
 * view or the retry view. Search filters the adapter as the user types, and pull-to-refresh clears
 * the list and fetches again. Tapping a country opens the station list for that category.
 */
package beldalor.fmradio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import app.radio.CountryAdapter;

import api.ApiClient;

import model.Category;

import responses.CategoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import beldalor.fmradio.spapp.AdHelper;

public class CountryListActivity extends AppCompatActivity {


    private LinearLayout adContainer;

    private RecyclerView countryList;
    /**
     * A static list handed to the adapter in onCreate, so it outlives this screen and is shared by
     * every instance of it.
     */
    public static List<Category> countries = new ArrayList();
    private ImageView backButton;
    private ImageView searchButton;
    public CountryAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private TextView title;
    int clickCount = 1;
    private SearchView searchView;
    private FirebaseAnalytics analytics;
    /**
     * The last request sent, kept so that onDestroy can cancel it.
     */
    private Call<CategoryResponse> request = null;
    private Handler handler = new Handler();


    /**
     * Swaps the list with the failure view. On every call it also sets the retry button to run
     * refreshCountries again.
     */
    private void showErrorState(boolean show) {
        View failedView = findViewById(R.id.lyt_failed_category);
        if (show) {
            this.countryList.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
        } else {
            this.countryList.setVisibility(View.VISIBLE);
            failedView.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CountryListActivity.this.refreshCountries();
            }
        });
    }


    /**
     * Sets the shared empty view's message to the no-country text each time, then swaps that view
     * with the list.
     */
    private void showEmptyState(boolean show) {
        View empty = this.findViewById(R.id.lyt_no_item_category);
        TextView message = ((TextView) this.findViewById(R.id.no_item_message));
        message.setText(R.string.no_country_found);
        if (show) {
            this.countryList.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            return;
        }
        this.countryList.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }


    /**
     * Turning the spinner on is posted through the view's message queue, so it runs after the
     * current main-thread work. Turning it off takes effect at once.
     */
    private void setLoading(boolean loading) {
        if (!loading) {
            this.swipeRefresh.setRefreshing(false);
        } else {
            this.swipeRefresh.post(new Runnable() {
                public void run() {
                    CountryListActivity.this.swipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    /**
     * An empty result only brings up the empty view. refreshCountries has already made the list
     * visible.
     */
    public void onCountriesLoaded(List<Category> list) {
        this.adapter.setItems(list);
        this.setLoading(false);
        if (list.size() == 0) {
            this.showEmptyState(true);
        }
    }

    public void onLoadFailed() {
        this.setLoading(false);
        this.showErrorState(true);
    }


    /**
     * On Android, Retrofit delivers these callbacks on the main thread by default, so they can
     * update views directly.
     */
    public void fetchCountries() {
        this.request = ApiClient.getApi().getCountries();
        this.request.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable th) {
                // A call cancelled in onDestroy also arrives here. It is skipped so that a closing
                // screen doesn't show the error view.
                if (!call.isCanceled()) {
                    CountryListActivity.this.onLoadFailed();
                }
            }

            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CategoryResponse body = response.body();
                // A missing body or any status other than "ok" counts as a failure, the same as a
                // transport error.
                if (body == null || !body.status.equals("ok")) {
                    CountryListActivity.this.onLoadFailed();
                    return;
                }
                CountryListActivity.this.onCountriesLoaded(body.categories);
            }
        });
    }

    /**
     * onCreate calls this before it builds the adapter. The 250 ms delay means the fetch, and so
     * the adapter callbacks, run only after onCreate has returned.
     */
    public void refreshCountries() {
        this.showErrorState(false);
        this.setLoading(true);
        this.showEmptyState(false);
        // The handler is bound to the main thread's looper, where the activity is created.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                CountryListActivity.this.fetchCountries();
            }
        }, 250);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_country_list);
        this.title = (TextView) findViewById(R.id.tv_title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "Dosis-Regular.otf"));
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CountryListActivity.this.onBackPressed();
            }
        });
        this.searchView = (SearchView) findViewById(R.id.searchView);
        // Reaches the SearchView's inner text field through the framework id search_src_text. Its
        // background is removed and its text and hint are made white.
        EditText editText = (EditText) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        editText.setBackground(null);
        editText.setHintTextColor(Color.WHITE);
        editText.setTextColor(Color.WHITE);
        // Replaces the framework search icon with the close drawable.
        ImageView imageView = (ImageView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null));
        imageView.setImageResource(R.drawable.ic_close);
        this.searchButton = (ImageView) findViewById(R.id.iv_search);
        // Tapping search swaps the title and search button for the SearchView. It also installs a
        // listener that filters the adapter on every text change; repeated taps just replace that
        // listener.
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                title.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    public boolean onQueryTextChange(String query) {
                        adapter.getFilter().filter(query);
                        return false;
                    }

                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
            }
        });
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_country);
        swipeRefresh.setColorSchemeResources(R.color.black, R.color.black, R.color.black);
        this.countryList = (RecyclerView) findViewById(R.id.rv_country);
        this.refreshCountries();
        this.adapter = new CountryAdapter(this, countries, 1);
        this.countryList.setHasFixedSize(true);
        this.countryList.setLayoutManager(new LinearLayoutManager(this));
        this.countryList.setAdapter(this.adapter);
        this.countryList.setAdapter(this.adapter);
        // Opens the station list with the tapped category as the key.EXTRA_OBJC extra, then shows
        // an interstitial ad.
        this.adapter.setOnItemClickListener(new CountryAdapter.ItemClickListener() {
            public void onItemClick(View view, Category category, int i) {
                if (clickCount != 1) {
                    clickCount++;
                }
                CountryListActivity.this.startActivity(new Intent(CountryListActivity.this, RadioListActivity.class).putExtra("key.EXTRA_OBJC", category));
                AdHelper.showInterstitial(CountryListActivity.this);
            }
        });
        // Pull-to-refresh leaves search mode by restoring the title and search button. It then
        // empties the adapter before fetching again.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                title.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                adapter.clear();
                CountryListActivity.this.refreshCountries();
            }
        });
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analytics.logEvent("CountryList", new Bundle());
    }

    protected void onResume() {
        super.onResume();
        // Looks up the ad container and loads a banner ad into it on every resume.
        AdHelper.loadBannerAd(this, this.adContainer = (LinearLayout) findViewById(R.id.ll_ad_container));
    }

    @Override
    protected void onDestroy() {
        // A pending fetch and a call in flight end with the screen, so no callback reaches it.
        this.handler.removeCallbacksAndMessages(null);
        if (this.request != null) {
            this.request.cancel();
        }
        super.onDestroy();
    }
}
