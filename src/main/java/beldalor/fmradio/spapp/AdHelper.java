package beldalor.fmradio.spapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import api.ApiClient;
import model.PromoApp;
import responses.AppConfigResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ad calls of the screens and the app config they read. House ads (the interstitial and the store
 * of our apps) come from the config's promo apps. No ad network's SDK is named, so the network's
 * part is a plain stand-in: its banner and native slots get no fill and stay hidden, and nothing is
 * preloaded.
 */
public class AdHelper extends AppCompatActivity {
    /**
     * One config response, read under each name its readers use.
     */
    public static AppConfigResponse appConfig;
    public static AppConfigResponse storeResponse;
    public static AppConfigResponse promoData;
    public static List<PromoApp> promoApps;

    public static void loadAppConfig() {
        ApiClient.getApi().getAppConfig().enqueue(new Callback<AppConfigResponse>() {
            public void onResponse(Call<AppConfigResponse> call, Response<AppConfigResponse> response) {
                AppConfigResponse body = response.body();
                if (body != null) {
                    appConfig = body;
                    storeResponse = body;
                    promoData = body;
                    promoApps = body.getData();
                }
            }

            public void onFailure(Call<AppConfigResponse> call, Throwable th) {
                // No config: no house ads and no update dialog.
            }
        });
    }

    /**
     * Opens the house interstitial when the config holds a promo app; otherwise nothing shows.
     */
    public static void showInterstitial(Activity activity) {
        if (promoData != null && promoData.getData() != null && promoData.getData().size() > 0) {
            activity.startActivity(new Intent(activity, MyIntAdActivity.class));
        }
    }

    public static void prepareInterstitial() {
    }

    public static void loadBannerAd(Activity activity, LinearLayout container) {
        container.setVisibility(View.GONE);
    }

    public static void loadNativeAd(Activity activity, LinearLayout container) {
        loadBannerAd(activity, container);
    }
}
