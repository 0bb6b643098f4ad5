/*
 * Shows the promo apps from AdHelper.storeResponse as a list, one row per entry. Each row gets the
 * entry's icon loaded by Glide, with the homefmradio drawable showing until the icon arrives, and
 * the entry's name. Tapping a row opens the entry's application link as an ACTION_VIEW intent. The
 * list is read once in onCreate, so storeResponse must already hold its data when this screen
 * starts, and the rows are never rebuilt afterwards.
 */
package beldalor.fmradio.spapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import beldalor.fmradio.R;
import model.PromoApp;

/**
 * Our other apps from the app config, each with its icon and name; a tap opens its store link.
 */
public class AppStoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_store);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppStoreActivity.this.onBackPressed();
            }
        });
        LinearLayout apps = (LinearLayout) findViewById(R.id.ll_apps);
        // The entry is final so that the click listener created below can still read it when the
        // row is tapped.
        for (final PromoApp app : AdHelper.storeResponse.getData()) {
            // Passing the parent with attachToRoot false gives the row the LinearLayout's layout
            // params without adding it; addView at the end of the loop attaches it.
            View row = getLayoutInflater().inflate(R.layout.items_app_store, apps, false);
            Glide.with(this).load(app.getIcon_link()).placeholder(R.drawable.homefmradio).into((ImageView) row.findViewById(R.id.iv_icon));
            ((TextView) row.findViewById(R.id.tv_appname)).setText(app.getApplication_name());
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // When no installed activity can handle the link, startActivity throws
                        // ActivityNotFoundException, and the catch shows a toast instead of
                        // letting the screen crash.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApplication_link())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(AppStoreActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
            apps.addView(row);
        }
    }
}
