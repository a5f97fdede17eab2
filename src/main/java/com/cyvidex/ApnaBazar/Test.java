/*
 * Shows the test layout and nothing else; the activity keeps no state and sets no handlers.
 */
package com.cyvidex.ApnaBazar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Test extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }



}
