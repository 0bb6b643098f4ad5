/*
 * Shows one country's stations in a list that grows a page at a time. loadPage asks the server for
 * five stations; on success it appends them and records the page number. The adapter's load-more
 * listener asks for the next page only after a full batch. A failure swaps the list for a retry
 * panel. Taps on a station start, switch or stop the radio service.
 */
package beldalor.fmradio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import api.ApiClient;
import app.radio.RadioListAdapter;
import beldalor.fmradio.Service.RadioPlayerService;
import model.Category;
import model.RadioStation;
import responses.RadioResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import state.AppState;

/**
 * The stations of the country passed as "key.EXTRA_OBJC", a page at a time.
 */
public class RadioListActivity extends AppCompatActivity {
    /**
     * Sent as the request count, and also the test for whether more pages may follow.
     */
    static final int PAGE_SIZE = 5;
    public RadioListAdapter adapter;
    private RecyclerView recyclerView;
    private Category category;
    /**
     * Last page that loaded successfully; it is 0 until the first page arrives, so page + 1 is
     * always the next page to ask for.
     */
    private int page = 0;
    /**
     * The latest request, kept so onDestroy can cancel it.
     */
    private Call<RadioResponse> call = null;

    private void showFailedState(boolean show) {
        View failed = findViewById(R.id.lyt_failed);
        this.recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        failed.setVisibility(show ? View.VISIBLE : View.GONE);
        // Retry asks for page + 1, and because page only advances on success, that is the same
        // page that just failed.
        findViewById(R.id.failed_retry).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RadioListActivity.this.showFailedState(false);
                RadioListActivity.this.loadPage(RadioListActivity.this.page + 1);
            }
        });
    }

    public void loadPage(final int page) {
        this.call = ApiClient.getApi().getCountryRadios(this.category.getName(), page, PAGE_SIZE);
        this.call.enqueue(new Callback<RadioResponse>() {
            public void onFailure(Call<RadioResponse> call, Throwable th) {
                // A call cancelled when the screen is destroyed shows nothing.
                if (call.isCanceled()) {
                    return;
                }
                // Null items are removed from the adapter before the retry panel replaces the
                // list.
                RadioListActivity.this.adapter.removeNullItems();
                RadioListActivity.this.showFailedState(true);
            }

            public void onResponse(Call<RadioResponse> call, Response<RadioResponse> response) {
                RadioResponse body = response.body();
                // A missing body or a status other than "ok" goes down the failure path, with a
                // null throwable.
                if (body == null || !body.status.equals("ok")) {
                    onFailure(call, null);
                    return;
                }
                // The counter moves only here, so a failed page 3 leaves page at 2.
                RadioListActivity.this.page = page;
                RadioListActivity.this.adapter.addRadios(body.posts);
                // The empty message shows only when the adapter holds nothing at all, for example
                // when page 1 returns no posts.
                findViewById(R.id.lyt_no_item).setVisibility(RadioListActivity.this.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_list);
        // The Category must be in the intent, because its name is both the title and the country
        // sent to the server.
        this.category = (Category) getIntent().getSerializableExtra("key.EXTRA_OBJC");
        ((TextView) findViewById(R.id.tv_title)).setText(this.category.getName());
        ((TextView) findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                RadioListActivity.this.onBackPressed();
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new RadioListAdapter(this, this.recyclerView, new ArrayList<RadioStation>());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setLoadMoreListener(new RadioListAdapter.LoadMoreListener() {
            public void onLoadMore(int pageIndex) {
                // A batch smaller than a page was the last one.
                if (RadioListAdapter.addedCount == PAGE_SIZE) {
                    // For example, a batch of 5 stations leads to a request for page + 1, while a
                    // batch of 3 ends loading for good.
                    RadioListActivity.this.adapter.showLoadingItem();
                    RadioListActivity.this.loadPage(RadioListActivity.this.page + 1);
                }
            }
        });
        this.adapter.setItemClickListener(new RadioListAdapter.ItemClickListener() {
            public void onItemClick(View view, RadioStation radioStation, int position) {
                // As on the keyword screen: a tap on the playing station stops it, any other
                // station takes its place.
                if (RadioPlayerService.getInstance().isPlaying()) {
                    stopService(new Intent(RadioListActivity.this, RadioPlayerService.class));
                    if (radioStation.radio_name.equals(RadioPlayerService.getInstance().getCurrentStation().radio_name)) {
                        // playStatus becomes "1" when the tap only stopped playback and "0" when a
                        // station was started.
                        AppState.playStatus = "1";
                        return;
                    }
                }
                // The caller value 3 marks this screen; start makes the station current and then
                // starts the service.
                RadioPlayerService.start(RadioListActivity.this, radioStation, 3);
                AppState.playStatus = "0";
            }
        });
        // The first request is page 1; page stays 0 until it succeeds.
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        // A call in flight ends with the screen.
        if (this.call != null) {
            // A cancelled call reaches onFailure with isCanceled true and returns early there.
            this.call.cancel();
        }
        super.onDestroy();
    }
}
