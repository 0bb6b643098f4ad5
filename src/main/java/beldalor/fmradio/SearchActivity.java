/*
 * Hands a search keyword to the keyword-results screen through shared static state. submit copies
 * the field's text into AppState.searchKeyword and then opens FMmainCallActivity, which reads it
 * from there. The keyboard action and the search button both go through submit.
 */
package beldalor.fmradio;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import state.AppState;

/**
 * A keyword field: submitting it opens the keyword's stations in FMmainCallActivity.
 */
public class SearchActivity extends AppCompatActivity {
    EditText searchText;

    public void submit() {
        // The keyword is stored before the activity starts, so the new screen finds it already
        // set; an empty field is passed on as an empty string.
        AppState.searchKeyword = this.searchText.getText().toString();
        startActivity(new Intent(this, FMmainCallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        this.searchText = (EditText) findViewById(R.id.et_search);
        this.searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Every editor action submits, whatever its actionId, and returning true marks the
            // action as handled.
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                SearchActivity.this.submit();
                return true;
            }
        });
        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SearchActivity.this.submit();
            }
        });
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SearchActivity.this.onBackPressed();
            }
        });
    }
}
