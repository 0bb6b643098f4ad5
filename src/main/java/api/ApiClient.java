/*
 * Builds the station server's Retrofit proxy on first request and hands that same instance to
 * every later caller. The proxy covers four GET endpoints, with JSON bodies read by Gson.
 * Callbacks from enqueue are posted to the main looper instead of running on Retrofit's worker
 * threads.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import responses.AppConfigResponse;
import responses.CategoryResponse;
import responses.RadioResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The station server's API. Its address is the setting "station.url" (a system property), which
 * defaults to the stand-in of stubs/ on this machine.
 */
public class ApiClient {
    /**
     * Null until the first getApi call, then reused for the life of the process.
     */
    private static Api api;

    public interface Api {
        @GET("api/get_countries")
        Call<CategoryResponse> getCountries();

        @GET("api/get_search_results")
        Call<RadioResponse> searchRadios(@Query("search") String keyword, @Query("count") int count);

        /**
         * Page and count together pick one slice of a country's stations; RadioListActivity sends
         * a count of 5.
         */
        @GET("api/get_country_posts")
        Call<RadioResponse> getCountryRadios(@Query("country") String country, @Query("page") int page, @Query("count") int count);

        @GET("api/get_app_config")
        Call<AppConfigResponse> getAppConfig();
    }

    /**
     * Synchronized so two threads making the first call at once cannot build two proxies.
     */
    public static synchronized Api getApi() {
        if (api == null) {
            // The handler is made once and captured by the executor, so each callback becomes a
            // message on the main thread's queue.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(System.getProperty("station.url", "http://localhost:8089/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they run on the main thread.
                    .callbackExecutor(new Executor() {
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
