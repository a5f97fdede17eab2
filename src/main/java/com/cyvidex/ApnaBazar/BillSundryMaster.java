/*
 * Shows the bill sundry entries read from the local database, lets the user open one entry at a
 * time in ItemDetails3, and gathers the entries that screen sends back into one delimited string.
 * The list is read on a worker thread into initItemList, and the adapter is then built from it on
 * the UI thread. Each result for request code 13 adds a record to SavedItems. A Save result, the
 * back key, or any menu item other than search ends the screen with result code 2 and SavedItems
 * under MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillSundry;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterBillSundryMast;

import java.util.ArrayList;
import java.util.List;

public class BillSundryMaster  extends AppCompatActivity {


    String  errorstr = "";
    ListView list;

    MyListAdapterBillSundryMast adapter;
    String AmtDeci;
    String EnableDisc ="0";
    Button btn_grpfilter,btn_refrehitems;
    String B7;
    ProgressDialog progressDialog;
    String GstType ="0";
    /**
     * Filled by ThrowData on the worker thread and handed to the adapter only afterwards, on the
     * UI thread, so the adapter never sees a half-loaded list.
     */
    List<ListViewBillSundry>   initItemList=new ArrayList<ListViewBillSundry>();
    String CardID="";
    /**
     * Holds every entry returned from ItemDetails3 while this screen is open. It starts empty, so
     * leaving without choosing anything returns an empty MESSAGE.
     */
    String SavedItems ="";
    /**
     * Amounts passed in by the caller; which one is sent to ItemDetails3 depends on the chosen
     * entry's D2 value, as the click handler shows.
     */
    Double VoucherAmount, ItemsAmount;
    String EnableOnline    = "0";
    String ItemWiseListing = "0";
    /**
     * Defaults used when the caller supplies no rate; both are passed unchanged to ItemDetails3.
     */
    String CGST            = "0.00";
    String SGST            = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_sundry_master);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.setTitle("Choose Tax");
        Bundle Extras = getIntent().getExtras();

        // Kept in its own try so a failure here does not stop the rates and amounts from being
        // read; if there are no extras at all, both blocks fail and the fields keep their initial
        // values.
        try {
            GstType = Extras.getString("GstType");
        } catch (Exception ex) { }
        try {
            CGST = Extras.getString("CGST","0.00");
            SGST = Extras.getString("SGST","0.00");
            // Bundle.getDouble gives 0.0 when a key is absent, so a missing amount reads as zero
            // rather than failing.
            VoucherAmount = Extras.getDouble("VoucherAmount");
            ItemsAmount   = Extras.getDouble("ItemsAmount");
        } catch (Exception ex) { }


        ABChangeColor changecolor=new ABChangeColor();
        changecolor.readColorValue(getApplicationContext());

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(changecolor.Cl1));

        // The card ID picks the per-card settings file read next, and AmtDeci is passed to the
        // database query that builds the list.
        SharedPreferences prefsuper1 = getSharedPreferences("MYBFA",
                Context.MODE_PRIVATE);
        CardID = prefsuper1.getString("C1", "");
        AmtDeci = prefsuper1.getString("AmtDeci", "");
        SharedPreferences pref = getSharedPreferences(
                "Settings" + CardID, Context.MODE_PRIVATE);
        EnableOnline    = pref.getString("St1", "0");
        ItemWiseListing = pref.getString("St2", "0");
        SharedPreferences sqlliteprefs = getSharedPreferences("MYBFA",
                Context.MODE_PRIVATE);

        DatabaseHandler mydb = new DatabaseHandler(getApplicationContext());

        list = findViewById(R.id.listReport);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {

                Intent myIntent = new Intent(getApplicationContext(),
                        ItemDetails3.class);

                // A later putExtra with the same key replaces the earlier value, so MESSAGE ends
                // up holding getiData(i).getBillSunName().
                myIntent.putExtra("MESSAGE",
                        adapter.getBillSunName(i));
                myIntent.putExtra("MESSAGE",
                        adapter.getiData(i).getBillSunName());
                myIntent.putExtra("alias",adapter.getiData(i).getBillSunAlias());
                myIntent.putExtra("pId",
                        adapter.getiData(i).getBillSunID());
                myIntent.putExtra("sunType",
                        adapter.getiData(i).getBillSunType());

                myIntent.putExtra("nature",
                        adapter.getiData(i).getBillNature());
                myIntent.putExtra("sunpercentage",
                        adapter.getiData(i).getBillSunPercatnge());
                myIntent.putExtra("sunamount",
                        adapter.getiData(i).getBillSunAmount());

                myIntent.putExtra("sunnature",
                        adapter.getiData(i).getBillSunName());

                myIntent.putExtra("D1",
                        adapter.getiData(i).getBillSunD1());
                myIntent.putExtra("D2",
                        adapter.getiData(i).getBillSunD2());

                // Entries whose D2 is "6" are sent ItemsAmount as their base amount, and all
                // others get VoucherAmount. For example, with VoucherAmount 1180 and ItemsAmount
                // 1000, a D2 "6" entry receives 1000.
                if(adapter.getiData(i).getBillSunD2().equals("6")) {
                    myIntent.putExtra("VoucherAmount", ItemsAmount);
                } else {
                    myIntent.putExtra("VoucherAmount", VoucherAmount);
                }

                myIntent.putExtra("CGST", CGST);
                myIntent.putExtra("SGST", SGST);

                // Request code 13 is the value onActivityResult matches before it adds the
                // returned entry.
                myIntent.putExtra("InputType", "1");
                startActivityForResult(myIntent,13);



            }
        });

        // The dialog cannot be cancelled, so the list cannot be used before the adapter exists.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                // Runs off the UI thread. The adapter and the ListView may only be touched back on
                // the UI thread, which is why runOnUiThread follows.
                ThrowData();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new MyListAdapterBillSundryMast(
                                BillSundryMaster.this, initItemList,CardID);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();
                        if (errorstr != ""){
                            Toast.makeText(BillSundryMaster.this, errorstr,
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                });

            }
        }).start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for code 13 is handled here whatever its resultCode. An empty MESSAGE means
        // nothing was chosen and leaves SavedItems unchanged.
        if (   (requestCode == 13)    )

        {

            String g1 = data.getStringExtra("MESSAGE");
            if (g1.trim().length() > 0) {

                // Adds one record of ten values in fixed order: MESSAGE, taxp, narratin, amt,
                // position, nature, sunType, D1, D2, pId. The values are joined by the name string
                // Character.getName returns for code point 13, and the name for code point 8
                // closes the record. These are name strings, not the control characters
                // themselves, so whoever reads MESSAGE must split on the same strings in the same
                // order.
                SavedItems = SavedItems
                        + data.getStringExtra("MESSAGE")
                        + Character.getName(13)
                        + data.getStringExtra("taxp") + Character.getName(13)
                        + data.getStringExtra("narratin") + Character.getName(13)
                        + data.getStringExtra("amt") + Character.getName(13)
                        + data.getStringExtra("position") + Character.getName(13)
                        + data.getStringExtra("nature") + Character.getName(13)
                        + data.getStringExtra("sunType") + Character.getName(13)
                        + data.getStringExtra("D1") + Character.getName(13)
                        + data.getStringExtra("D2") + Character.getName(13)
                        + data.getStringExtra("pId") + Character.getName(8)
                ;

                String Save = data.getStringExtra("input");
                // Only an input value of Save ends the screen at once. Any other value keeps it
                // open, so more entries can be added to the same string.
                if (Save.equals("Save")) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MESSAGE", SavedItems);
                    // Result code 2 is used on every exit path, so the caller receives SavedItems
                    // the same way after Save, back, or the menu.
                    setResult(2, returnIntent);
                    finish();

                }

            }

        }
    }
    private void ThrowData()
    {
        SharedPreferences prefsuper = getSharedPreferences("MYBFA",
                Context.MODE_PRIVATE);

        // The reference is then replaced by the list GetBillSundry returns, which is why the
        // adapter is created only after this method finishes.
        initItemList.clear();
        DatabaseHandler mydb = new DatabaseHandler(getApplicationContext());
        initItemList =  mydb.GetBillSundry(AmtDeci);
        mydb.close();

    }

    private void showhappymsg(String Msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("My Alert Title").setIcon(R.drawable.ic_mood_black_24dp).setCancelable(false)
                .setMessage(Msg)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();

                    }
                });
        builder.create();
        // Create the AlertDialog object
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Sale Order");
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", SavedItems);
        setResult(2, returnIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Search is passed to the framework so its action view can open; it must not reach the
        // finishing code below.
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }

        // Any other item (e.g. Home/Up) returns the collected entries
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", SavedItems);
        setResult(2, returnIntent);
        finish();

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer33, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint("Search Product Here !");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter list when text is changed
                try {

                    // The try also covers text typed before the worker thread has created the
                    // adapter; the exception text is then shown as a toast.
                    adapter.getFilter().filter(newText);
                    adapter.notifyDataSetChanged();
                    list.refreshDrawableState();

                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.toString(),
                            Toast.LENGTH_LONG).show();
                }

                return true;
            }
        });

        return true;
    }

}
