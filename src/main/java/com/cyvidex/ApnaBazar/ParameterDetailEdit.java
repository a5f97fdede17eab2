/*
 * Shows the parameter detail layout, whose two exit controls, a button and an image, each just
 * call finish() to return to the previous screen.
 */
package com.cyvidex.ApnaBazar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class ParameterDetailEdit extends AppCompatActivity {
    Button btnexit;
    ImageView btnexit2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter_detail_edit);

        btnexit=(Button)findViewById(R.id.btnexit);
        btnexit2=(ImageView)findViewById(R.id.btnexit2);

        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The image does the same as the button. No result is set, so a caller that started this
        // screen for a result gets the default canceled code.
        btnexit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
