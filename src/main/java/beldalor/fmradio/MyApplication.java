package beldalor.fmradio;

import android.app.Application;

public class MyApplication extends Application {
}
