/*
 * Lets the user edit the narration passed in the "Narration" extra and hands it back with result
 * code 27. Saving returns the text under both "MESSAGE" and "MESSAGE2". The back key and any menu
 * item also return 27, but with an empty "MESSAGE" and no "MESSAGE2". That means a caller can tell
 * a cancel from a save only by whether "MESSAGE2" is present.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class LongNarration extends AppCompatActivity {
    EditText txtTransport;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_narration);
        setTitle("Narration");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor clr=new ABChangeColor();
        clr.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(clr.Cl1));
        Button btn_savetransport = (Button) findViewById(R.id.btn_savetransport);
        txtTransport = (EditText) findViewById(R.id.txtTransport);
        final Bundle bundle = getIntent().getExtras();
        String Narration = bundle.getString("Narration");
        txtTransport.setText(Narration);
        btn_savetransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("MESSAGE", txtTransport.getText().toString());
                i.putExtra("MESSAGE2", txtTransport.getText().toString());
                // Code 27 is used on every exit path, so callers must use the extras rather than
                // the result code to see what happened.
                setResult(27, i);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent i;
        // Any menu item, including the up arrow, drops the edits and returns an empty message.
        i = new Intent();
        i.putExtra("MESSAGE", "");
        setResult(27, i);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent i;
        i = new Intent();
        i.putExtra("MESSAGE","");
        setResult(27,i);
        this.finish();
    }
}
