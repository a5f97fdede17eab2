/*
 * Lists product masters from the local database with search and a group filter, and offers item
 * creation. The list works either in browse mode, where tapping opens Main5Activity, or in picker
 * mode, where tapping returns the chosen item. Loading runs on a worker thread started by the
 * refresh button: ThrowData rebuilds the parallel lists, then the UI thread builds a fresh
 * adapter. onCreate triggers the first load with performClick, and results from group selection
 * (request 51) and item creation (request 15) trigger reloads. Picker selections, back and the
 * menu's default branch all finish with result code 6.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.util.ArrayList;

public class Main4Activity extends AppCompatActivity {
    ListView list;
    MyListAdapterDet adapter;
    String errorstr="";
    ArrayList MastName;
    /**
     * These lists are index-aligned with MastName. ThrowData replaces them wholesale on the worker
     * thread, and they are read on the UI thread only after it returns.
     */
    ArrayList MastId,MastAlias,MastERPCode,Mobile;
    Button btn_grpfilter,btn_refrehitems;
    String EnableOnline="0";
    /**
     * Set from the MESSAGE2 of an ItemsGroup result, sent back to ItemsGroup as the current
     * selection, and passed into every load.
     */
    String ItemGrpFilter="";
    ProgressDialog progressDialog;
    String StrInputType="";
    String ShowAllOption="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);

        ABChangeColor ac= new ABChangeColor();
        ac.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ac.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        invalidateOptionsMenu();
        setTitle("List of Products");

        list= (ListView)findViewById(R.id.listReport);
        btn_grpfilter=(Button)findViewById(R.id.btn_grpfilter);
        btn_refrehitems=(Button)findViewById(R.id.btn_refrehitems);
        SharedPreferences sharedPref = this.getSharedPreferences("MYBFA",MODE_PRIVATE);
        final DatabaseHandler db= new DatabaseHandler(getApplicationContext());
        db.GetMUserRights(sharedPref.getString("C1", "0").toString());
        String ActviteRights=db.B49;
        // An Ltype of "1" (also the default when it is missing) grants item creation regardless of
        // B49.
        if (sharedPref.getString("Ltype", "1").equals("1")) ActviteRights="1";
        // Copied into a final local so the anonymous listener can read it.
        final String  finActRights=ActviteRights;

        FloatingActionButton SavRer = findViewById(R.id.fab);
        SavRer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (finActRights.equals("0")) {
                    Toast.makeText(getApplicationContext(),"You dont have rights to create item", Toast.LENGTH_SHORT).show();
                    return;
                }
                // EnableOnline is assigned further down in onCreate, but clicks are only handled
                // after onCreate returns, so the listener always sees the stored St1 value.
                if (EnableOnline.equals("1")){
                    Toast.makeText(getApplicationContext(),"You can not create new item in offline mode !", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(Main4Activity.this, ItemCreation.class);
                    // Request 15 is handled in onActivityResult, which reloads the list when a
                    // non-blank MESSAGE comes back.
                    startActivityForResult(intent, 15);
                }
            }
        });

        Bundle extras = getIntent().getExtras();
        // With no extras at all, getExtras yields null and both catches run, so StrInputType
        // becomes "" (browse mode) and ShowAllOption becomes two spaces. A bundle without
        // "ShowAll" gives "" instead.
        try{StrInputType=extras.getString("ReportID");}catch (Exception ex){StrInputType="";}
        try{ShowAllOption=extras.getString("ShowAll","");}catch (Exception ex){ShowAllOption="  ";}

        ac.ChangeBtn(btn_grpfilter,ac.Cl6);
        btn_grpfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ItemsGroup.class);
                intent.putExtra("SelectedGrp", ItemGrpFilter);
                intent.putExtra("MasterType", 1);
                startActivityForResult(intent, 51);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Browse mode only while StrInputType is empty; a null
                // from a missing ReportID leads to picker mode.
                if("".equals(StrInputType)){
                    Intent intent1 = new Intent(getApplicationContext(), Main5Activity.class);
                    intent1.putExtra("MastName",adapter.getItem(position));
                    intent1.putExtra("MastId",adapter.getItemMastId(position));
                    startActivity(intent1);
                }else{
                    try {
                        // Picker mode returns the name in MESSAGE, the local id in MESSAGE2 and
                        // the ERP code in MESSAGE3, all under result code 6.
                        Intent intent = new Intent();
                        intent.putExtra("MESSAGE", adapter.getItem(position));
                        intent.putExtra("MESSAGE2", adapter.getItemMastId(position));
                        intent.putExtra("MESSAGE3", adapter.getItemMastErpCode(position));
                        setResult(6, intent);
                        finish();
                    }catch (Exception ex){
                        Toast.makeText(getApplicationContext(),ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        SharedPreferences sharedPref1 =
                this.getSharedPreferences("Settings"+sharedPref.getString("C1",""),MODE_PRIVATE);

        EnableOnline=sharedPref1.getString("St1", "0");

        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog = new ProgressDialog(view.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The dialog is non-cancelable, which keeps the user from acting on a half-built
                // list. It is dismissed only in the UI-thread runnable.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // ThrowData runs off the main thread, and the adapter has to be created
                        // and attached back on the UI thread.
                        ThrowData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A new adapter is built on each load, so any active search text
                                // is no longer applied to the refreshed list.
                                adapter = new MyListAdapterDet(Main4Activity.this, MastName, MastId,MastAlias,MastERPCode);
                                list.setAdapter(adapter);
                                progressDialog.dismiss();
                                if(errorstr!=""){
                                    Toast.makeText(getApplicationContext(),errorstr, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
        });
        // Triggers the initial load through the same path that later reloads use.
        btn_refrehitems.performClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Search Products Here !");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is null until the first load finishes, and the catch absorbs typing
                // that happens before then.
                try{
                    adapter.getFilter().filter(newText);
                    adapter.notifyDataSetChanged();
                    list.refreshDrawableState();
                }catch (Exception ex){}
                return true;
            }
        });
        return true;
    }

    private void ThrowData(){

        SharedPreferences sharedPref = this.getSharedPreferences("MYBFA",MODE_PRIVATE);
        final  String CardId=sharedPref.getString("C1", "0");

        DatabaseHandler db= new DatabaseHandler(getApplicationContext());
        db.GetMUserRights(sharedPref.getString("C1", "0").toString());

        MastName= new ArrayList();
        MastId= new ArrayList();
        MastAlias= new ArrayList();
        MastERPCode= new ArrayList();
        String  extraCon="";
        // Ltype "2" restricts the query by splicing the stored M3 and M4 lists into SQL text. For
        // example, M3 "5,7" and M4 "12" give " And Parentgrp In (5,7) And Code Not In (12)".
        if (sharedPref.getString("Ltype", "0").equals("2"))extraCon=" And Parentgrp In ("+sharedPref.getString("M3","0")+") And Code Not In ("+sharedPref.getString("M4","0")+")";

        DatabaseHandler db1 = new DatabaseHandler(getApplicationContext());
        // db only supplies the rights flags B41 and B42. db1, tagged with the card ID, runs the
        // query and fills MasterCode, MastAlias and MastERPCode during GetProductMasters, so those
        // fields are read only after that call.
        db1.CardID=CardId;

        MastName=db1.GetProductMasters(sharedPref.getString("C1", "0"),ItemGrpFilter,ShowAllOption,db.B41,db.B42,extraCon);
        MastId=db1.MasterCode;
        MastAlias=db1.MastAlias;
        MastERPCode=db1.MastERPCode;
        db1.close();


    }

    @Override
    public void onBackPressed() {
        // Back returns an empty MESSAGE with result code 6, so a caller can tell that nothing was
        // picked.
        Intent intent = new Intent();
        intent.putExtra("MESSAGE","");
        setResult(6, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id){
            case R.id.action_search:
                // The search item goes to the default handling so its action view can expand.
                // Every other item, including the up arrow, closes with result code 6.
                return super.onOptionsItemSelected(item);
            default:
                Intent intent = new Intent();
                intent.putExtra("MESSAGE","");
                setResult(6, intent);
                finish();
                return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51){
            if (data!=null){
                // The group result is applied only when MESSAGE is non-blank. MESSAGE2 then
                // becomes the filter and the list reloads.
                if(data.getStringExtra("MESSAGE").trim().length()>0) {
                    ItemGrpFilter=  data.getStringExtra("MESSAGE2");
                    btn_refrehitems.performClick();
                }
            }
        }
        if (requestCode == 15){
            if (data!=null){
                // A non-blank MESSAGE from item creation triggers a reload so the new item
                // appears.
                if(data.getStringExtra("MESSAGE").trim().length()>0) {
                    btn_refrehitems.performClick();
                }
            }
        }
    }

}
