package beldalor.fmradio.spapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import beldalor.fmradio.R;

/**
 * The music sort order: 3000 the device's own order, 4000 by title, 5000 by date added. Home and
 * Explore pass it on to the music screen; picking one opens Home anew.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SettingActivity.this.onBackPressed();
            }
        });
        final SharedPreferences prefs = getSharedPreferences("MusicPlayerSetting", MODE_PRIVATE);
        int sortOrder = prefs.getInt("sortOrder", 3000);
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_sort);
        group.check(sortOrder == 4000 ? R.id.rb_title : sortOrder == 5000 ? R.id.rb_date : R.id.rb_default);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int order = checkedId == R.id.rb_title ? 4000 : checkedId == R.id.rb_date ? 5000 : 3000;
                prefs.edit().putInt("sortOrder", order).apply();
                // Home reads the order in its onCreate: bring it back anew.
                startActivity(new Intent(SettingActivity.this, MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }
}
