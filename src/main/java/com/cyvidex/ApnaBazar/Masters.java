/*
 * Shows a menu of two buttons, one opening Main2Activity and one opening Main4Activity, with the
 * action bar and buttons coloured from values that ABChangeColor reads. Back and every non-search
 * action bar item, including Up, simply finish the screen.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class Masters extends AppCompatActivity {
    Button img_acts, img_product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masters);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Masters");
        // readColorValue is called before Cl1, Cl2 and Cl3 are used, for the action bar and the
        // two buttons.
        ABChangeColor Cls = new ABChangeColor();
        Cls.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Cls.Cl1));
        img_acts = (Button) findViewById(R.id.img_acts);
        img_product = (Button) findViewById(R.id.img_product);
        Cls.ChangeTv(img_acts,Cls.Cl2);
        Cls.ChangeTv(img_product,Cls.Cl3);
        img_acts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Main2Activity.class);
                startActivity(i);
            }
        });
        img_product.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Main4Activity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the search item gets the default handling; anything else, such as the Up arrow,
        // closes the screen.
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
