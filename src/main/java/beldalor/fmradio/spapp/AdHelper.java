package beldalor.fmradio.spapp;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Ad calls of the screens. No ad network's SDK is named, so this is a plain stand-in for one: its
 * banner and native slots get no fill and stay hidden, and nothing is preloaded.
 */
public class AdHelper extends AppCompatActivity {

    public static void showInterstitial(Activity activity) {
    }

    public static void prepareInterstitial() {
    }

    public static void loadBannerAd(Activity activity, LinearLayout container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public static void loadNativeAd(Activity activity, LinearLayout container) {
        loadBannerAd(activity, container);
    }
}
