/*
 * Shows the activity_decode layout and nothing more, holding no state and attaching no listeners
 * or bindings.
 */
package com.milenor.custombox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ontv.mtreamdev.R;

public class DecodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decode);
    }
}
