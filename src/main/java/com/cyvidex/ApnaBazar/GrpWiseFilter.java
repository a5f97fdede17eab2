/*
 * Shows a list of account masters from the local database, so the user can either open an
 * account's detail screen or hand the chosen account back to the calling screen. onCreate reads
 * the launch extras and preferences into fields, then clicks the refresh button itself. That first
 * load runs ThrowData on a worker thread and binds a new adapter on the UI thread. ThrowData fills
 * the shared Mast* lists that each adapter is built from. RefreshAcctData first replaces the local
 * account rows with the server's copy through SyncActMasters, then reloads the same way. errorstr
 * is cleared when each load starts and is read on the UI thread after it ends.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrpWiseFilter extends AppCompatActivity {
    ListView list;
    String StrInputType = "";
    String StrDebitors;
    String StrMode;
    String errorstr = "";
    Button btn_refrehitems;
    Integer progressBarStatus;
    Integer progressBarTotalCount;
    ProgressDialog progressDialog;
    MyListAdapterGrpFilter adapter ;
    /**
     * Filled together by ThrowData from one query and handed together to each new adapter; every
     * load replaces them.
     */
    ArrayList MastName,MastId,MastAlias,MastClsng,MastERPCode,MastOpng,MastOpngPrev,MastEmail
            ,Mobile;
    /**
     * These hold the fallbacks used when the launch bundle lacks the key, and they are passed as
     * strings into the account query.
     */
    String HideBlock="no";
    String EnableOnline = "0";
    /**
     * Group filter for the query; when empty, ThrowData falls back to the Master6 preference, and
     * a result for request 51 replaces it.
     */
    String ItemGrpFilter="";
    String ShowZeroAccounts="1";
    String ShowAllOption = "";
    String AmtDeci ="";
    String ShowActClosing = "";
    public GrpWiseFilter() {
        progressBarTotalCount =0;
        progressBarStatus  = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grp_wise_filter);

        setTitle("List of Account Group");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();
        ABChangeColor cc = new ABChangeColor();
        cc.readColorValue(getApplicationContext()) ;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cc.Cl1));

        btn_refrehitems = findViewById(R.id.btn_refrehitems);

        SharedPreferences rcvprefes= getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        DatabaseHandler dbh = new DatabaseHandler(getApplicationContext());
        // Loads the rights of the current user id (C1) into dbh's fields, so B38 and B46 can only
        // be read after this call.
        dbh.GetMUserRights(rcvprefes.getString("C1","0").toString());
        AmtDeci  = rcvprefes.getString("AmtDeci","0").toString();
        String AccessRights = dbh.B38;
        ShowActClosing = dbh.B46;

        list = (ListView) findViewById(R.id.listReport);
        Bundle bd = getIntent().getExtras();
        // Each extra is read in its own try, so a missing bundle or key leaves just that field at
        // its fallback and the others still load.
        try{ StrInputType = bd.getString("ReportID"); }catch (Exception e){StrInputType="";}
        // getString gives null when MODE is absent, the length call then throws, and StrMode
        // becomes ""; the title changes only for a non-empty mode.
        try{ StrMode = bd.getString("MODE"); if(StrMode.toString().length()>0){setTitle(StrMode);}}catch (Exception e){StrMode="";}
        try{ StrDebitors = bd.getString("Debitors","  "); }catch (Exception e){StrDebitors="  ";}
        try{ HideBlock = bd.getString("HideBlock","no"); }catch (Exception e){}
        try{ ShowZeroAccounts = bd.getString("ShowZeroAccounts","1"); }catch (Exception e){ShowZeroAccounts="1";}
        // The fallback on an exception is two spaces, unlike the empty default used when only the
        // key is missing.
        try{ ShowAllOption = bd.getString("ShowAll",""); }catch (Exception e){ShowAllOption="  ";}
        // Per-user settings file named "Settings" plus the user id; St1 gives EnableOnline.
        SharedPreferences rcvprefes3= getSharedPreferences("Settings" + rcvprefes.getString("C1", ""), Context.MODE_PRIVATE);
        EnableOnline = rcvprefes3.getString("St1", "0");
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty or null ReportID means browsing: the account opens in Main3Activity and
                // this screen stays open. Otherwise the screen was started for a result, so it
                // returns the row and closes.
                if ( StrInputType == null || StrInputType.length() == 0) {
                    Intent mIntent = new Intent(getApplicationContext(), Main3Activity.class);
                    mIntent.putExtra("MastName",adapter.getItem(position));
                    mIntent.putExtra("MastId",adapter.getItemMastId(position));
                    mIntent.putExtra("MastEmail",adapter.getmastemail(position));
                    startActivity(mIntent);
                } else {
                    try {
                        Intent mIntent2 = new Intent();
                        // MESSAGE to MESSAGE6 carry the name, id, ERP code, opening, closing and
                        // previous opening of the row at position, as the current adapter reports
                        // them.
                        mIntent2.putExtra("MESSAGE", adapter.getItem(position));
                        mIntent2.putExtra("MESSAGE2", adapter.getItemMastId(position));
                        mIntent2.putExtra("MESSAGE3",adapter.geterpcode(position));
                        mIntent2.putExtra("MESSAGE4",adapter.getmastopng(position));
                        mIntent2.putExtra("MESSAGE5",adapter.getmastclsng(position));
                        mIntent2.putExtra("MESSAGE6",adapter.getmastopngprev(position));
                        mIntent2.putExtra("MastEmail",adapter.getmastemail(position));
                        // Code 5 is the same one Back uses; the caller tells them apart by an
                        // empty MESSAGE.
                        setResult(5, mIntent2);
                        finish();
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(v.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Not cancelable, so the user waits until the worker thread's UI step dismisses
                // it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        errorstr = "";
                        // ThrowData queries the database off the UI thread; the adapter is built
                        // only afterwards on the UI thread, once the lists are filled.
                        ThrowData();
                        GrpWiseFilter.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new MyListAdapterGrpFilter(GrpWiseFilter.this, MastName, MastId, MastAlias,MastClsng,MastERPCode,MastOpng,MastOpngPrev,MastEmail,ShowActClosing);
                                list.setAdapter(adapter);
                                progressDialog.dismiss();
                                if(errorstr != "") { Toast.makeText(getApplicationContext(),errorstr,Toast.LENGTH_LONG).show(); }
                            }
                        });
                    }
                }).start();
            }
        });
        // Triggers the first load; onActivityResult reuses the same click after a group filter
        // comes back.
        btn_refrehitems.performClick();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3_, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search Acccount Here !");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // adapter stays null until the first load finishes, so text typed before then
                // throws here and is ignored.
                try{
                    adapter.getFilter().filter(newText);
                    adapter.notifyDataSetChanged();
                    list.refreshDrawableState();
                }catch (Exception e){

                }
                return true;
            }
        });
        return true;
    }

    private void ThrowData(){
        SharedPreferences rcvprefes = getSharedPreferences("MYBFA", MODE_PRIVATE);
        DatabaseHandler dbh = new DatabaseHandler(getApplicationContext());
        // The rights fields B41 and B42 loaded here are passed into the account query below.
        dbh.GetMUserRights(rcvprefes.getString("C1","0").toString());
        String Dynfilter =  (String) "";
        String DefFilter = (String) rcvprefes.getString("Master6", "");
        // An explicit filter wins; the Master6 default is used only while ItemGrpFilter is empty.
        if( ItemGrpFilter.length() == 0 && DefFilter.length()>0){ItemGrpFilter = DefFilter;}
        MastName = new ArrayList();
        MastId = new ArrayList();
        MastAlias = new ArrayList();
        MastClsng = new ArrayList();
        MastERPCode = new ArrayList();
        MastOpng = new ArrayList();
        MastOpngPrev = new ArrayList();
        MastEmail = new ArrayList();

        String B1 = getSharedPreferences("Tools", Context.MODE_PRIVATE).getString("B1", "1");
        String ZeroAccounts;
        // Zero-balance accounts are hidden ("0") only when both the ShowZeroAccounts extra and the
        // Tools B1 setting are "0". For example, an extra of "0" with B1 "1" still gives "1", so
        // they are shown.
        if(ShowZeroAccounts.equals("0") && B1.equals("0")){ZeroAccounts=ShowZeroAccounts;}else{ZeroAccounts="1";}

        DatabaseHandler dbh2 = new DatabaseHandler(getApplicationContext());
        // Login type 2 restricts the list to the codes in M1, appended to the query as SQL text.
        if(rcvprefes.getString("Ltype","0").equals("2"))
        { Dynfilter = " And Code In (" + rcvprefes.getString("M1","0") + ")  ";}

        // Returns the names; the other lists come from dbh2's fields, which this call fills, so
        // they are read after it.
        MastName = dbh2.GetAccountsGroupMasters(rcvprefes.getString("C1", "0"),ItemGrpFilter,StrDebitors,
                ShowAllOption, dbh.B41,dbh.B42,AmtDeci,ZeroAccounts,Dynfilter,HideBlock);
        MastId = dbh2.MasterCode;
        MastAlias = dbh2.MastAlias;
        MastClsng = dbh2.MastClsng;
        MastERPCode = dbh2.MastERPCode;
        MastOpng = dbh2.MastOpng;
        MastOpngPrev = dbh2.MastOpngPrev;
        MastEmail = dbh2.MastEmail;
        dbh2.close();
    }

    @Override
    public void onBackPressed() {
        // An empty MESSAGE with code 5 tells the caller that nothing was chosen.
        Intent login = new Intent();
        login.putExtra("MESSAGE", "");
        setResult(5,login);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search goes to super so the action view can expand; refresh runs a full server sync; any
        // other item, such as the up button, closes like Back.
        if ( id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }else if ( id == R.id.action_refresh) {
            RefreshAcctData();
            return true;
        }
        else {
            Intent login = new Intent();
            login.putExtra("MESSAGE", "");
            setResult(5,login);
            finish();
            return true;
        }
    }

    /**
     * Fetches the accounts from the server into the local database, as Main2Activity's refresh
     * does, and reloads them. If errorstr is set, an error dialog is shown and the current adapter
     * is left in place.
     */
    private void RefreshAcctData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Refresh Accounts Data ...");
        // Horizontal bar with a max of 0 until SyncActMasters learns the row count.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(0);
        progressDialog.show();
        progressBarTotalCount =0;
        progressBarStatus  = 0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                errorstr = "";
                // The sync must finish before ThrowData so that the reload reads the rows just
                // written.
                SyncActMasters();
                ThrowData();
                GrpWiseFilter.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // On error the dialog uses the sad icon (st 0), and the list keeps its old
                        // adapter.
                        if(errorstr != "") { showhappymsg(errorstr,"Sync Error",0); }
                        else{
                            adapter = new MyListAdapterGrpFilter(GrpWiseFilter.this, MastName, MastId, MastAlias,MastClsng,MastERPCode,
                                    MastOpng,MastOpngPrev,MastEmail,ShowActClosing);
                            list.setAdapter(adapter);
                        }
                    }
                });
            }
        }).start();
    }

    private void SyncActMasters()
    {
        SharedPreferences rcvprefes= getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String ID = rcvprefes.getString("C1","0");
        MyFunctions myf = new MyFunctions();
        String OtherParameters = "";
        // Login type 2 adds salesman filters from M1 and M2 to the request.
        if(rcvprefes.getString("Ltype","0").equals("2")) {
            OtherParameters =  "&salesman=yes&grpcode=" + rcvprefes.getString("M1","0") + "&actcde=" + rcvprefes.getString("M2","0");
        }

        // Sends the card id and table AB_Accounts; the response is expected to be a JSON array
        // with one object per account row.
        String endresult = myf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) +"/ApnaBazar21/ab_getmobiledata.php"
                ,"cardid=" + rcvprefes.getString("C1","0") +"&tbname=AB_Accounts" + OtherParameters,getApplicationContext());

        try {

            // Parsing happens before DeleteAccountsData, so a response that is not a JSON array
            // falls into the catch and the local rows stay as they were.
            JSONArray jsonarray = new JSONArray(endresult);
            int n = jsonarray.length();
            ArrayList<String> stringArray = new ArrayList<String>(n);
            JSONObject jsonobject;
            progressBarTotalCount = n;
            progressDialog.setMax(progressBarTotalCount);
            DatabaseHandler localwork = new DatabaseHandler(getApplicationContext());
            // From here every local account row is gone; an exception inside the loop leaves only
            // the rows inserted so far.
            localwork.DeleteAccountsData();
            for (int i = 0; i < n; i++) {
                // Progress runs from 0 to n-1; with 50 rows, the bar shows 49 of 50 at the last
                // insert.
                progressDialog.setProgress(i);
                jsonobject = new JSONObject(jsonarray.getString(i));
                // Only a non-empty insert result is kept, so an earlier row error is not lost
                // when a later row succeeds.
                String insErr = localwork.insertAccounts(jsonobject);
                if (insErr != null && insErr.length() > 0) { errorstr = insErr; }
            }

        } catch (Exception e) {
            // The exception text is kept ahead of the fixed message, and this replaces any earlier
            // row error.
            errorstr = e.toString() + "Unable to connect server kindly try later";
        }
    }

    private void showhappymsg(String emsg,String eHead,Integer st) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        // st 1 picks the happy icon, and any other value picks the sad one.
        if(st==1 ) { builder.setIcon(R.drawable.ic_mood_black_24dp); }
        else{ builder.setIcon(R.drawable.ic_mood_bad_black_24dp); }

        builder.setTitle("").setCancelable(false).setMessage(emsg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        builder.create();
        AlertDialog alert2 = builder.create();
        // eHead is set on the built dialog, replacing the empty title given to the builder.
        alert2.setTitle(eHead);
        alert2.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 51: a non-empty MESSAGE means a group was picked, so MESSAGE2 becomes the group
        // filter and the list reloads from local data.
        if(requestCode==51) {
            if(data.getStringExtra("MESSAGE").trim().length()>0) {
                ItemGrpFilter = data.getStringExtra("MESSAGE2");
                btn_refrehitems.performClick();
            }
        }
        // Request 15: a non-empty MESSAGE starts a full server refresh instead of a local reload.
        if(requestCode==15) {
            if(data.getStringExtra("MESSAGE").trim().length()>0) {

                RefreshAcctData();

            }
        }

    }



}
