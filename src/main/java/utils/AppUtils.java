/*
 * Static helpers shared by the screens. isOnline returns true only when there is an active network
 * and it is connected. saveFlag stores a boolean under the given key in the "AppSetting"
 * preferences and writes it asynchronously with apply.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {
    public static final String marketUrl = "market://details?id=";
    public static boolean rateDialogShown = false;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void saveFlag(Context context, String key, boolean value) {
        context.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
