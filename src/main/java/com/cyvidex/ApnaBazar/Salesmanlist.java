/*
 * Lets the user pick a salesman and returns the choice to the calling screen with result code 5.
 * onCreate shows a spinner and runs ThrowData on a worker thread, which builds parallel lists of
 * names, codes and aliases from the server, starting with a ---All--- entry whose code is "0". The
 * UI thread then wraps these lists in MyListAdapterDet. A tap returns the row text as MESSAGE and
 * its code as MESSAGE2, while back or the up arrow returns an empty MESSAGE. The search box
 * filters the adapter as the text changes.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Salesmanlist extends AppCompatActivity {
    ListView list;
    /**
     * These are parallel lists: index i in each one describes the same salesman, and index 0 is
     * the ---All--- entry.
     */
    ArrayList MastName;
    ArrayList Mobile;
    ArrayList MastAlias;
    ArrayList MastId;
    MyListAdapterDet adapter;
    String errorstr = "";
    ProgressDialog progressDialog;
    String StrInputType = "";
    String StrMode;
    String EnableOnline = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesmanlist);
        ABChangeColor ch = new ABChangeColor();
        ch.readColorValue(this.getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ch.Cl1));
        setTitle("List of Saleman");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();
        list = (ListView) findViewById(R.id.listReport);
        Bundle extras = getIntent().getExtras();
        try {
            // ReportID is optional; a missing extras bundle throws here and leaves "", while a
            // bundle without the key leaves null.
            StrInputType = extras.getString("ReportID");
        } catch (Exception axx) {
            StrInputType = "";
        }

        SharedPreferences myAppInstalled = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String c1 = myAppInstalled.getString("C1", "");
        // Settings are stored in a preferences file whose name includes the card ID.
        SharedPreferences myAppInstalled1 = getSharedPreferences("Settings" + c1, MODE_PRIVATE);
        EnableOnline = myAppInstalled1.getString("St1", "0");

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so the tap position goes straight to the adapter; the
                // caller receives result code 5 with the row text and the code.
                Intent output = new Intent();
                output.putExtra("MESSAGE", adapter.getItem(position));
                output.putExtra("MESSAGE2", adapter.getItemMastId(position));
                setResult(5, output);
                finish();
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {

            public void run() {

                ThrowData();
                Salesmanlist.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // The adapter is created only here, after loading, so it is null until
                        // then; MastId is passed as both the second and the fourth argument.
                        adapter = new MyListAdapterDet(Salesmanlist.this, MastName, MastId, MastAlias, MastId);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();
                        if (errorstr != "")
                            Toast.makeText(Salesmanlist.this.getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);
        // The SearchView is the action view of the action_search menu item.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Search Acccount Here !");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the submit to the SearchView's default handling;
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The list is filtered on every keystroke; the try swallows errors such as typing
                // before the loader has built the adapter, when adapter is still null.
                try {
                    adapter.getFilter().filter(s);
                    adapter.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception ex) {
                }
                return true;
            }
        });
        return true;
    }

    private void ThrowData() {
        SharedPreferences myAppInstalled = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // The lists are rebuilt on each call, so the UI runnable always reads the lists from this
        // load.
        MastName = new ArrayList();
        MastId = new ArrayList();
        MastAlias = new ArrayList();
        MyFunctions mf = new MyFunctions();
        String str = "";
        // The ---All--- entry always sits at index 0 with code "0", so it is shown even if the
        // fetch fails.
        MastId.add("0");
        MastName.add("---All---");
        MastAlias.add("");
        mf.DontAddDatabaseFilter = true;

        // Salesman filter: when Ltype is "1" the full list is requested; otherwise a non-empty M5
        // other than "0" limits it to that salesman. For example, Ltype "0" with M5 "17" adds
        // "&salesman=17", and M5 "0" adds nothing.
        String UserCode = myAppInstalled.getString("M5", "0");
        String Parameters = "";
         String Ltype=myAppInstalled.getString("Ltype","0");
        if(!Ltype.equals("1")){
            if (UserCode.length() > 0) {
                if (!UserCode.equals("0")) {
                    Parameters = "&salesman=" + UserCode;
                }
            }
        }
        str = mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getsalesmandetails.php", "cardid=" + myAppInstalled.getString("C1", "0") + Parameters, getApplicationContext());
        try {
            // If the response is not an array or a row lacks a key, the loop stops there: rows
            // added before that point stay in the list with ---All---, and errorstr is set.
            JSONArray companyjsonarray = new JSONArray(str);
            int jsonlen = companyjsonarray.length();
            List resultset = new ArrayList(jsonlen);
            for (int i = 0; i < jsonlen; i++) {
                JSONObject jsonobject = new JSONObject(companyjsonarray.getString(i));
                String strname = jsonobject.getString("Name");
                String code = jsonobject.getString("ErpCode");
                String Mobile = jsonobject.getString("Mobile");
                MastId.add(code);
                // The shown and returned text is the name and the mobile number on two lines, so
                // MESSAGE holds both.
                MastName.add(strname + "\n" + Mobile);
                MastAlias.add("");
            }
        } catch (Exception ex) {
            errorstr = "Unable to connect server kindly try later";
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("MESSAGE", "");
        setResult(5, i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        } else {
            Intent i = new Intent();
            i.putExtra("MESSAGE", "");
            setResult(5, i);
            finish();
            return true;
        }
    }
}
