/*
 * Lists item descriptions read from the Cnfg table and returns the tapped one to the calling
 * screen. Rows must have RecType 4103, C1 equal to the "VoucherType" extra and C2 equal to the
 * "Desc" extra; each line of the returned M1 text becomes one list entry. Tapping an entry,
 * pressing Back or pressing Up all finish through QuitVoucher, Back and Up with an empty text.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ItemDescSelection extends AppCompatActivity {
    ListView lv1;
    String Desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_desc_selection);
        Bundle extras = getIntent().getExtras();
        // Both extras default to "1" when absent, and Desc is also echoed back in the result.
        Desc = extras.getString("Desc", "1");
        String YrCon=extras.getString("VoucherType", "1");

        setTitle("Item Description" + Desc);
        getSupportActionBar().setHomeButtonEnabled(true);      //Enable up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv1 = findViewById(R.id.lv1);
        try {
            DataBaseHandlerSQL db = new DataBaseHandlerSQL(getApplicationContext());
            // quotes are doubled so the values stay inside their SQL literals
            String RetItemDet =db.ExecuteQueryReturn("Select M1 From Cnfg  Where C1='"+YrCon.replace("'", "''")+"' and  C2='"+Desc.replace("'", "''")+"' and  RecType=4103");
            // Each newline-separated line is one entry; an empty query result still gives one
            // blank entry.
            String[] arrItemDet = RetItemDet.split("\\n");
            final  ArrayAdapter aa = new ArrayAdapter(this, R.layout.mylistdesc, R.id.txtdesc, arrItemDet);
            lv1.setAdapter(aa);

            lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos,
                                        long id) {
                    String itemValue = (String) aa.getItem(pos);
                    QuitVoucher(itemValue);
                }
            });
        } catch (Exception e) {
            // Any failure here leaves the list without an adapter and shows this toast.
            Toast.makeText(this, "Unable to load item descriptions", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns result code 1151, not RESULT_OK, with the chosen text under "MESSAGE" and the Desc
     * it was chosen for.
     */
    private void QuitVoucher(String itemValue) {
        Intent QuitScrn = new Intent();
        QuitScrn.putExtra("MESSAGE", itemValue);
        QuitScrn.putExtra("Desc", Desc);
        setResult(1151, QuitScrn);
        finish();
    }

    @Override
    public void onBackPressed() {
        String itemValue = "";
        QuitVoucher(itemValue);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                String s = "";
                QuitVoucher(s);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
