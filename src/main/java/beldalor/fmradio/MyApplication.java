package beldalor.fmradio;

import android.app.Application;

import beldalor.fmradio.spapp.AdHelper;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The house ads and the update dialog read the app config, so it is fetched at start.
        AdHelper.loadAppConfig();
    }
}
