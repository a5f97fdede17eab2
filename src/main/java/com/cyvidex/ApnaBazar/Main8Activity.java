/*
 * Shows the activity_main8 layout and nothing else; it reads no extras and returns no result.
 */
package com.cyvidex.ApnaBazar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Main8Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main8);
    }
}
