/*
 * Shows a list of companies read from a JSON array cached in shared preferences and returns the
 * user's choice to the calling screen. onCreate sets up the list and a blocking spinner, then
 * starts a worker thread. The worker runs ThrowData to fill three parallel lists, and only
 * afterwards are the adapter and dismissal posted back to the UI thread. The result always uses
 * code 50: MESSAGE "MESSAGE" plus the tapped row's position when a row is picked, or an empty
 * MESSAGE when the user backs out.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCompany extends AppCompatActivity {
    /**
     * CompanyName, CompanyID and MastCompanyAttached are filled in step by ThrowData, so index i
     * in each list describes the same JSON element.
     */
    ArrayList CompanyName;
    ArrayList CompanyID;
    ArrayList Mobile;
    ArrayList MastCompanyAttached;

    MyListAdapterDetCmp adapter;
    ListView list;
    String  errorstr = "";
    ProgressDialog progressDialog;
    String  StrMode;
    String StrInputType = "";
    String EnableOnline = "0";
    String UrlOutput = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company);

        try {

            ABChangeColor abc = new ABChangeColor();
            abc.readColorValue(getApplicationContext());
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abc.Cl1));

            setTitle("Select Company");

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            invalidateOptionsMenu();

            list = (ListView) findViewById(R.id.listReport);

            SharedPreferences pref = getSharedPreferences("CompanyList", Context.MODE_PRIVATE);
            // A missing cache falls back to "[]", which parses to an empty array and shows an
            // empty list rather than failing.
            UrlOutput = pref.getString("UrlOutput", "[]");

            SharedPreferences prefMAIN = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String SelectedCompanyID = prefMAIN.getString("C1", "");

            // The settings file name is built from the company id stored under C1, so each company
            // has its own settings file; with no C1 the name is just "Settings".
            SharedPreferences preflogin = getSharedPreferences("Settings"+SelectedCompanyID, Context.MODE_PRIVATE);
            EnableOnline = preflogin.getString("St1","0");

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MESSAGE", "MESSAGE");
                    // Only the row index is returned, so the caller must map it back to the same
                    // cached JSON order that built the list.
                    returnIntent.putExtra("position", position);
                    setResult(50, returnIntent);
                    finish();
                }
            });

            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            // Parsing runs off the UI thread, and the dialog is not cancelable, so it stays up
            // until the posted runnable dismisses it.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    ThrowData();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // This runs only after ThrowData has returned, so the three lists are
                            // fully built before the adapter reads them.
                            adapter = new MyListAdapterDetCmp(SelectCompany.this, CompanyName, CompanyID,MastCompanyAttached);
                            list.setAdapter(adapter);

                            progressDialog.dismiss();
                        }
                    });
                }
            }).start();
       }
        catch (Exception ex) {
            Toast.makeText(SelectCompany.this, "Error"+ex.toString() , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses UrlOutput element by element into fresh lists, replacing any earlier contents.
     */
    private void ThrowData() {

        SharedPreferences pref = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);

        CompanyName = new ArrayList();
        CompanyID = new ArrayList();
        MastCompanyAttached = new ArrayList();
        MyFunctions obMyfun = new MyFunctions();

        try {
            String dataout = UrlOutput;
            JSONArray jsonarr = new JSONArray(dataout);
            int ArraySize = jsonarr.length();
            ArrayList<java.util.HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>(jsonarr.length());
            for (int i = 0; i < ArraySize; i++) {
                // Each array entry is read as a string and parsed again as an object, so entries
                // must be valid JSON objects with ID, Name and C2 keys.
                JSONObject obj = new JSONObject(jsonarr.getString(i));
                String AttachedCmpID = obj.getString("C2");
                // A blank or whitespace-only C2 is shown as "No company link"; for example "  "
                // becomes that text.
                if(AttachedCmpID.trim().length()==0)
                {
                    AttachedCmpID = "No company link";
                }
                CompanyID.add(obj.getString("ID"));
                CompanyName.add(obj.getString("Name"));
                MastCompanyAttached.add(AttachedCmpID);
            }

        }
        catch (Exception e)
        {
            // A parse failure stops the loop, but rows added before the bad element stay in the
            // lists and are still shown.
            errorstr = "Unable to connect server kindly try later";
        }
    }

    /**
     * Backing out sends code 50 with an empty MESSAGE, which the caller can tell apart from a
     * pick.
     */
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", "");
        setResult(50, returnIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The search action goes to the default handling; any other item, including the home/up
        // arrow, closes the screen as a cancel.
        switch (item.getItemId()) {
            case R.id.action_search:
                return super.onOptionsItemSelected(item);
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", "");
        setResult(50, returnIntent);
        finish();
        return true;
    }


}
