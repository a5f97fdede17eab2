/*
 * Shows a searchable list of account masters read from the local database, and either opens a
 * detail screen for a tapped account or hands the tapped account's fields back to the calling
 * activity. onCreate reads user rights, settings and intent extras, wires the buttons, then clicks
 * the refresh button, whose handler runs ThrowData on a background thread to rebuild the parallel
 * lists and installs a new adapter on the UI thread. The refresh menu action first replaces the
 * local accounts table with rows downloaded from the server in SyncActMasters, then reloads the
 * same way. The group-filter screen (request 51) and the account-creation screen (request 15)
 * report back through onActivityResult, which triggers a reload. The lists and errorstr are
 * written by the worker thread and read by the UI runnable posted after ThrowData returns.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main2Activity extends AppCompatActivity {

    ListView list;
    MyListAdapterActWithCL adapter;
    /**
     * Parallel lists: index i in each one describes the same account, and all are replaced
     * together in ThrowData from the database handler's fields.
     */
    ArrayList MastId;
    ArrayList MastName;
    ArrayList MastAlias;
    ArrayList MastClsng;
    ArrayList MastERPCode;
    ArrayList MastOpng;
    ArrayList MastOpngPrev;
    ArrayList MastEmail;
    ArrayList Mobile;
    /**
     * Holds the first sync error or the exception text from SyncActMasters; it is cleared only at
     * the start of RefreshAcctData, and both reload paths show it when it is set.
     */
    String errorstr="";
    ProgressDialog progressDialog;
    String HideBlock = "no";
    String StrMode;
    String StrDebitors;
    String StrInputType="";
    /**
     * Read from the per-company setting St1; the value "1" makes the add button refuse to open
     * account creation.
     */
    String EnableOnline="0";
    Button btn_grpfilter,btn_refrehitems;
    /**
     * Group id chosen in ItemsGroup (returned as MESSAGE2); when empty, ThrowData falls back to
     * the saved Master6 value.
     */
    String ItemGrpFilter="";
    String ShowZeroAccounts ="1";
    String ShowAllOption="";
    String   AmtDeci ="";
    String ShowActClosing="";
    String DontShowNewAct="";

    /**
     * Counters for the horizontal progress dialog used during a server sync; the total is set to
     * the downloaded row count.
     */
    Integer progressBarStatus = 0;
    Integer progressBarTotalCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setTitle("List of Accounts");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();

        ABChangeColor ChangeTheColor=new ABChangeColor();
        ChangeTheColor.readColorValue(getApplicationContext());

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ChangeTheColor.Cl1));
        btn_grpfilter=(Button) findViewById(R.id.btn_grpfilter);
        btn_refrehitems=(Button) findViewById(R.id.btn_refrehitems);
        ChangeTheColor.ChangeBtn(btn_grpfilter,ChangeTheColor.Cl6);

        btn_grpfilter.setOnClickListener(
        new Button.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent myIntent = new Intent(getApplicationContext(), ItemsGroup.class);
               //        send the previous selected group id
               myIntent.putExtra("SelectedGrp", ItemGrpFilter);
               myIntent.putExtra("MasterType", 6);
               // Request code 51 is handled in onActivityResult, which stores the chosen group and
               // reloads the list.
               startActivityForResult(myIntent, 51);
           }
       }

        );
        SharedPreferences sp=getSharedPreferences("MYBFA", MODE_PRIVATE);
        DatabaseHandler mydb = new DatabaseHandler(getApplicationContext());
        mydb.GetMUserRights(sp.getString("C1", "0").toString());
        AmtDeci = sp.getString("AmtDeci", "0").toString();
        // Declared final so the button listener below can capture it; the value "0" blocks account
        // creation.
        final String ActRights=mydb.B38;
        ShowActClosing=mydb.B46;

        list=(ListView)findViewById(R.id.listReport);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ActRights.equals("0")){
                    Toast.makeText(getApplicationContext(), "You dont have rights to create account", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(EnableOnline.equals("1")){
                    Toast.makeText(getApplicationContext(), "You can not create new account in offline mode !", Toast.LENGTH_SHORT).show();

                }else{
                Intent intentone = new Intent(Main2Activity.this, AccountCreation.class);
                // Request code 15: a non-empty MESSAGE from the creation screen triggers a full
                // server refresh.
                startActivityForResult(intentone, 15);
                }
            }
        });
        Bundle extras = getIntent().getExtras();
        // If the activity was started without extras, extras is null, getString throws and the
        // catch falls back to the default.
        try{
            StrInputType=extras.getString("ReportID");
        }catch (Exception ex){
            StrInputType="";
        }
        try{
            // A missing MODE leaves StrMode null, so toString throws and the catch sets it to "";
            // a non-empty mode becomes the title.
            StrMode = extras.getString("MODE");
            if(StrMode.toString().length() > 0){setTitle(StrMode);}

        }catch (Exception ex){
            StrMode="";
        }
        try{StrDebitors=extras.getString("Debitors","  ");}catch (Exception ex){StrDebitors="  ";}
        try{HideBlock=extras.getString("HideBlock","no");}catch (Exception ex){}
        try{DontShowNewAct=extras.getString("DontShowNewAct","no");}catch (Exception ex){}

        try{ShowZeroAccounts=extras.getString("ShowZeroAccounts","1");}catch (Exception ex){ShowZeroAccounts = "1";}
        // The default is "" when only the key is missing, but two spaces when there are no extras
        // at all.
        try{ShowAllOption=extras.getString("ShowAll","");}catch (Exception ex){ShowAllOption="  ";}


        // The settings file name depends on the company code, e.g. code "7" reads "Settings7".
        SharedPreferences sp3=getSharedPreferences("Settings"+sp.getString("C1", ""), MODE_PRIVATE);
        EnableOnline = sp3.getString("St1", "0");

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // With no ReportID the screen browses and opens the detail screen; with one it
                // acts as a picker and returns the chosen account.
                if(StrInputType==null || StrInputType.length()==0) {
                    Intent myIntent = new Intent(getApplicationContext(), Main3Activity.class);
                    myIntent.putExtra("MastName", adapter.getItem(position)); //Optional parameters
                    myIntent.putExtra("MastId", adapter.getItemMastId(position));
                    myIntent.putExtra("MastEmail", adapter.getmastemail(position));

                    startActivity(myIntent);
                }else {
                    try {
                        Intent issue_intent = new Intent();
                        issue_intent.putExtra("MESSAGE", adapter.getItem(position));
                        issue_intent.putExtra("MESSAGE2", adapter.getItemMastId(position));
                        issue_intent.putExtra("MESSAGE3", adapter.geterpcode(position));
                        issue_intent.putExtra("MESSAGE4", adapter.getmastopng(position));
                        issue_intent.putExtra("MESSAGE5", adapter.getmastclsng(position));
                        issue_intent.putExtra("MESSAGE6", adapter.getmastopngprev(position));
                        issue_intent.putExtra("MastEmail", adapter.getmastemail(position));
                        // Result code 5 carries name, code, ERP code, opening, closing, previous
                        // opening and email under the MESSAGE keys read by callers.
                        setResult(5, issue_intent);
                        finish();
                    }catch (Exception ex){
                        Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btn_refrehitems.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog = new ProgressDialog(v.getContext());
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        // Not cancelable, so the user cannot interact with the list while it is
                        // being rebuilt.
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.show();
                        new Thread(new Runnable() {
                            public void run() {
                                // The database read runs off the UI thread; the adapter and toast
                                // must be created on the UI thread, hence runOnUiThread after
                                // ThrowData returns.
                                ThrowData(); runOnUiThread(new Runnable() {
                                    public void run() {
                                        adapter=new MyListAdapterActWithCL(Main2Activity.this,MastName,MastId,MastAlias,MastClsng,MastERPCode,MastOpng,MastOpngPrev,MastEmail,ShowActClosing);
                                        list.setAdapter(adapter);
                                        progressDialog.dismiss();
                                            if(errorstr!=""){
                                                Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                                            }
                                    }
                                });
                            }
                        }).start();
                    }
                }

        );

        // Performs the first load as soon as the screen is created.
        btn_refrehitems.performClick();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer3_, menu);

        MenuItem mSearch = menu.findItem(R.id.action_search);

        SearchView mSearchView = (SearchView) mSearch.getActionView();
        // The hint is shown in the action-bar search field.
        mSearchView.setQueryHint("Search Acccount Here !");


        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Filters the current adapter by the typed text; the catch covers typing
                    // before the first load has set an adapter.
                    adapter.getFilter().filter(newText);
                    adapter.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception ex) {
                }
                // Returning true marks the text change as handled.
                return true;
            }
        });



        return true;
    }

    private void ThrowData()
    {
        SharedPreferences sp = getSharedPreferences("MYBFA", MODE_PRIVATE);
        DatabaseHandler mydb = new DatabaseHandler(getApplicationContext());
        mydb.GetMUserRights(sp.getString("C1", "0").toString());

        //----------Load Previous Selected Grp Filter
        SharedPreferences sp2 = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // Previously saved group selection, used only when no group was chosen in this session.
        final String Master6 = sp2.getString("Master6", "");
        if(ItemGrpFilter.length()==0 && Master6.length()>0){
            ItemGrpFilter=Master6;
        }
        // Fresh lists are created first; they are replaced again by the handler's lists after the
        // query.
        MastName = new ArrayList();
        MastId = new ArrayList();
        MastAlias = new ArrayList();
        MastClsng = new ArrayList();
        MastERPCode= new ArrayList();
        MastOpng= new ArrayList();
        MastOpngPrev= new ArrayList();
        MastEmail = new ArrayList();

        SharedPreferences sp1 = getSharedPreferences("Tools", MODE_PRIVATE);
        final String Tools2 = sp1.getString("B1", "1");

        String ZeroAccountsFilter;
        // Zero-balance accounts are hidden ("0") only when both the extra and the Tools flag B1
        // are "0"; e.g. extra "0" with B1 "1" gives "1".
        if (ShowZeroAccounts.equals("0") && Tools2.equals("0")){
            ZeroAccountsFilter ="0";
        }else{
            ZeroAccountsFilter ="1";
        }

        DatabaseHandler myhandler = new DatabaseHandler(getApplicationContext());

        String FilterONLY = "";
        // For login type "2" the query is limited to the groups in M1 and excludes the account
        // codes in M2, appended as an SQL fragment.
        if(sp.getString("Ltype", "0").equals("2")){
            FilterONLY = " And Parentgrp In ("+sp.getString("M1","0")+")" +
                    " And Code Not In ("+sp.getString("M2","0")+")";
        }

        // GetAccountsMasters returns the names and fills the handler's other lists as a side
        // effect, so those fields are read only after this call.
        MastName=myhandler.GetAccountsMasters(sp.getString("C1", "0"), ItemGrpFilter,StrDebitors,ShowAllOption,mydb.B41,mydb.B42,AmtDeci,ZeroAccountsFilter,FilterONLY,HideBlock,DontShowNewAct);
        MastId=myhandler.MasterCode;
        MastAlias=myhandler.MastAlias;
        MastClsng=myhandler.MastClsng;
        MastERPCode=myhandler.MastERPCode;
        MastOpng=myhandler.MastOpng;
        MastOpngPrev=myhandler.MastOpngPrev;
        MastEmail=myhandler.MastEmail;
        // The handler is closed only after all its lists have been taken.
        myhandler.close();
    }



    @Override
    public void onBackPressed() {
        // An empty MESSAGE with result code 5 tells the caller nothing was selected.
        Intent issue_intent = new Intent();
        issue_intent.putExtra("MESSAGE","");
        setResult(5,issue_intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                // The search item is left to the SearchView set up in onCreateOptionsMenu.
                return super.onOptionsItemSelected(item);

            case R.id.action_refresh:
                RefreshAcctData();
                return true;

            // Any other item, including the home/up arrow, leaves the screen with an empty result,
            // like back.
            default:
                Intent issue_intent = new Intent();
                issue_intent.putExtra("MESSAGE","");
                setResult(5,issue_intent);
                finish();
                return true;
        }


    }
    private void RefreshAcctData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Refresh Accounts Data ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        // Max stays 0 until SyncActMasters learns how many rows were downloaded.
        progressDialog.setMax(0);
        progressDialog.show();
        progressBarTotalCount=0;
        progressBarStatus = 0;
        new Thread(new Runnable() {
            public void run() {

                    // Cleared here so an error from an earlier sync does not block the new list.
                    errorstr="";

                    // Syncing must finish before ThrowData so the reloaded list reflects the
                    // replaced table.
                    SyncActMasters();
                    ThrowData();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            // On error the dialog is shown and the previous adapter stays in
                            // place.
                            if(errorstr!=""){
                                showhappymsg(errorstr,"Sync Error",0);
                            }else{
                                adapter=new MyListAdapterActWithCL(Main2Activity.this,MastName,MastId,MastAlias,MastClsng,MastERPCode,MastOpng,MastOpngPrev,MastEmail,ShowActClosing);
                                list.setAdapter(adapter);
                            }
                        }
                    });

            }
        }).start();
    }

    private void SyncActMasters() {

        SharedPreferences sp = getSharedPreferences("MYBFA", MODE_PRIVATE);
        final String CardCode = sp.getString("C1", "0");
        String SAMANFilter="";
        //----------Salesman Filter----------//
        if(sp.getString("Ltype", "0").equals("2")){
            // Salesman filter passed as query parameters, mirroring the group and code limits used
            // in ThrowData.
            SAMANFilter = "&salesman=yes&grpcode="+sp.getString("M1","0")+
                    "&actcde="+sp.getString("M2","0");
        }

        String url = WebApi.APIAddress(getApplicationContext())+ "/ApnaBazar21/ab_getmobiledata.php";
        // Requests the accounts table for the current company code, with the optional salesman
        // filter appended.
        String urlParameters  = "cardid="+CardCode+"&tbname=AB_Accounts"+SAMANFilter;
        MyFunctions callurlgetdata = new MyFunctions();
        String mydata=callurlgetdata.getDataFromUrl(url,urlParameters,getApplicationContext());

        try {
            // Parsing happens before the local table is cleared, so an empty or non-JSON response
            // ends in the catch with the existing data still in place.
            JSONArray objData = new JSONArray(mydata);
            ArrayList items=new ArrayList(objData.length());
            progressBarTotalCount=objData.length();
            progressDialog.setMax(progressBarTotalCount);
            DatabaseHandler mydb = new DatabaseHandler(getApplicationContext());
            // All local accounts are removed and then each downloaded row is inserted in order.
            mydb.DeleteAccountsData();
            for (int i = 0, count = objData.length(); i < count; i++) {
                progressDialog.setProgress(i);
                JSONObject obj = new JSONObject(objData.getString(i));
                String insertResult = mydb.insertAccounts(obj);
                // Only the first non-null insert result is kept; later rows are still inserted.
                if(errorstr.length()==0 && insertResult!=null){
                    errorstr = insertResult;
                }
            }
        }catch (Exception ex){
            errorstr=ex.toString()+"Unable to connect server kindly try later";
        }
    }
    /**
     * type 1 shows the happy icon; any other value shows the sad one, which is what the sync error
     * path passes.
     */
    private void showhappymsg(String message,String title, Integer type){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        if(type==1) {
            builder.setIcon(R.drawable.ic_mood_black_24dp);
        }else{
            builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        }
        builder.setTitle("").setCancelable(false).setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        builder.create();
        // The title is set on the created dialog, overriding the empty title given to the builder.
        AlertDialog DocumentError2 = builder.create();
        DocumentError2.setTitle(title);
        DocumentError2.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case (51):
                // A non-empty MESSAGE means a group was picked; MESSAGE2 carries its id, and the
                // refresh button reloads with it.
                if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                    ItemGrpFilter = data.getStringExtra("MESSAGE2");
                    btn_refrehitems.performClick();
                }
                break;
            case (15):
                // A non-empty MESSAGE means an account was created, so the accounts are synced
                // from the server again.
                if(data.getStringExtra("MESSAGE").trim().length() > 0){
                    RefreshAcctData();
                }
                break;
        }
        }

}
