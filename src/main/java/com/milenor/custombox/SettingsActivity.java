package com.milenor.custombox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ontv.mtreamdev.R;

/**
 * The settings page the home screen opens (tile 6, the remote's settings key): one entry for each
 * page that only it opens, the decoder, the screen size, the EPG download and the login slots.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * ENTRIES and PAGES pair by index: both need the same length and order. An entry without a
     * page throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ENTRIES = {R.id.settings_decode, R.id.settings_screen, R.id.settings_epg, R.id.settings_login};
    private static final Class<?>[] PAGES = {DecodeActivity.class, ScreenActivity.class, RequestEpgActivity.class, ServerSettingsActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        for (int i = 0; i < ENTRIES.length; i++) {
            // The page is copied into a final local for the listener to capture, since the loop
            // index cannot be captured.
            final Class<?> page = PAGES[i];
            findViewById(ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SettingsActivity.this, page));
                }
            });
        }
    }
}
