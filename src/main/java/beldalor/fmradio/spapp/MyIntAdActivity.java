/*
 * Shows a full-screen promotion for one app taken from the static AdHelper.promoData. onCreate
 * shuffles that shared list in place and fills the screen from entry 0: its icon, optional banner
 * and description, name and action text. Tapping the logo, banner, name, description or install
 * text opens entry 0's link and closes the screen; the close text only finishes. promoData must
 * hold at least one entry before this starts, because every read uses get(0).
 */
package beldalor.fmradio.spapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.Collections;

import beldalor.fmradio.R;

public class MyIntAdActivity extends AppCompatActivity
{
    ImageView bannerImage;
    ImageView logoImage;
    TextView appNameText;
    TextView descText;
    TextView installText;
    TextView closeText;

    /**
     * Reads entry 0 at tap time. finish() runs in the finally block, so the screen closes whether
     * the link opens or no app can handle it.
     */
    private void openStore()
    {
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(AdHelper.promoData.getData().get(0).getApplication_link())));
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
        finally
        {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_int_ad);
        logoImage=(ImageView)findViewById(R.id.ivlogo);
        bannerImage=(ImageView)findViewById(R.id.ivbanner);
        appNameText=(TextView)findViewById(R.id.tvappname);
        descText=(TextView)findViewById(R.id.tvdesc);
        closeText=(TextView)findViewById(R.id.tvclose);
        installText=(TextView)findViewById(R.id.tvinstall);
        // The shuffle reorders the shared static list itself, so any other code reading promoData
        // afterwards sees the new order.
        Collections.shuffle(AdHelper.promoData.getData());
        Glide.with(this)
                .load(AdHelper.promoData.getData().get(0).getIcon_link())
                .into(logoImage);
        // An empty banner link skips the image load, and the layout's own image stays in place.
        if(!AdHelper.promoData.getData().get(0).getBanner_link().equals("")) {
            Glide.with(this)
                    .load(AdHelper.promoData.getData().get(0).getBanner_link())
                    .into(bannerImage);
        }

        // An empty short description leaves the layout's own text in descText.
        if(!AdHelper.promoData.getData().get(0).getShortdescription().equals("")) {

            descText.setText(AdHelper.promoData.getData().get(0).getShortdescription());
        }
        appNameText.setText(AdHelper.promoData.getData().get(0).getApplication_name());
        installText.setText(AdHelper.promoData.getData().get(0).getActiontext());
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStore();
            }
        });
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
        appNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
        descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
        installText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStore();
            }
        });
    }


}
