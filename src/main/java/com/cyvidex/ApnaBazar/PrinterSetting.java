/*
 * Lets the user pick A4 or slip printing and keeps the choice as "PrntFormat" in the private
 * "PrinterSetting" preferences. On open, a missing value counts as A4, and any stored value other
 * than "A4" checks the Slip button. Saving stores "A4" or "SLIP" and closes the screen; back and
 * the action-bar items close it without saving.
 */
package com.cyvidex.ApnaBazar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class PrinterSetting extends AppCompatActivity {


    RadioButton rb_Slip,rb_A4;
    Button btn_savechanges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_setting);

        setTitle("Printer Settings");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rb_Slip = (RadioButton) findViewById(R.id.rb_Slip);
        rb_A4 = (RadioButton) findViewById(R.id.rb_A4);
        btn_savechanges = (Button) findViewById(R.id.btn_savechanges);

        // Set Last Select Printer Settings
        if ((getSharedPreferences("PrinterSetting", MODE_PRIVATE).getString("PrntFormat", "A4")).equals("A4"))
            rb_A4.setChecked(true);
        else
            rb_Slip.setChecked(true);

        btn_savechanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value depends only on rb_A4, so the stored value is "SLIP" whenever
                // A4 is unchecked.
                SharedPreferences.Editor Ed = getSharedPreferences("PrinterSetting", MODE_PRIVATE).edit();
                if (rb_A4.isChecked())
                    Ed.putString("PrntFormat", "A4");
                else
                    Ed.putString("PrntFormat", "SLIP");
                // commit writes synchronously, so the choice is stored before finish closes the
                // screen.
                Ed.commit();
                finish();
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
        // Only the search item goes to the default handling; any other item, the home/up arrow
        // included, closes the screen.
        if (id == R.id.action_search)
            return super.onOptionsItemSelected(item);
        finish();
        return true;
    }
}
