/*
 * Shows one stock item, named in the launching intent, as a list of its stock rows grouped by the
 * AB_Stock McCode column, each with a main quantity, an alternate quantity and an amount. onCreate
 * reads the intent extras and user settings, shows a blocking spinner and runs ThrowData on a
 * background thread, which fills seven parallel lists from one SQL query. The UI thread then wraps
 * those lists in MyListAdapterStock2 and shows any load error as a toast. The search box filters
 * that adapter, and Back or any non-search menu item returns result code 5 with an empty MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReportMcWise extends AppCompatActivity {
    MyListAdapterStock2 adapter;
    /**
     * ThrowData fills these lists in parallel: index i of each one describes the same grouped row,
     * so a row must be appended to every list together.
     */
    ArrayList Mobile,MastName,MastId,MastOpBals,MastClong,MastClongAmt;
    ArrayList Unit1,Unit2;
    String errorstr="";
    String QtyDeci,AmtDeci;
    ListView list;
    ProgressDialog progressDialog;
    /**
     * Set from the launching intent in onCreate; Mid and MCErpCode are spliced into the text of
     * ThrowData's query.
     */
    String StrInputType="",MName,Mid,Mop ,MCl,MCMastName,MCErpCode;
    String StrMode;
    String EnableAltQty="N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_mc_wise);

        ABChangeColor abChangeColor = new ABChangeColor();
        abChangeColor.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abChangeColor.Cl1));
        Bundle b = getIntent().getExtras();
        MName = b.getString("MastName");
        Mid = b.getString("MastId");
        Mop=b.getString("Opng");
        MCl=b.getString("Clsng");
        MCMastName=b.getString("MCMastName");
        // Defaults to "0" when the extra is absent, and ThrowData then adds no McCode restriction.
        MCErpCode=b.getString("MCErpCode", "0");
        setTitle(MName);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();

        list= findViewById(R.id.listReport);


        SharedPreferences sharedpreferences=getSharedPreferences("MYBFA",Context.MODE_PRIVATE);

        final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // Loads the rights fields, such as B17, for the user id stored under C1 so they can be
        // read below.
        db.GetMUserRights(sharedpreferences.getString("C1","0").toString());
        QtyDeci= sharedpreferences.getString("QtyDeci","0").toString();
        AmtDeci= sharedpreferences.getString("AmtDeci","0").toString();
        // Preset so that a failed read of B17 still leaves a defined value.
        EnableAltQty="N";
        try {
            // B17 decides whether the alternate quantity is shown ("N" hides it)
            EnableAltQty = db.B17;
        }catch (Exception ex){
            EnableAltQty="N";
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The spinner is not cancelable, so the screen stays blocked until the background load
        // dismisses it.
        progressDialog.show();

        new Thread(new Runnable() {
            public void run() {
                // Runs the query off the UI thread; the lists it builds reach the adapter only
                // after it returns.
                ThrowData();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Built on the UI thread because the ListView may only be touched there;
                        // if ThrowData failed midway, the lists hold only the rows added before
                        // the failure.
                        adapter=new MyListAdapterStock2(ReportMcWise.this, MastName, MastId,MastOpBals,MastClong,MastClongAmt,Unit1,Unit2);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();
                        if(errorstr!=""){
                            Toast.makeText(getApplicationContext() , errorstr,Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);

        SearchView searchView=(SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Search Product Here !");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                try {
                    // The adapter stays null until the background load finishes, so typing earlier
                    // throws and the empty catch ignores it.
                    adapter.getFilter().filter(query);
                    adapter.notifyDataSetChanged();
                    list.refreshDrawableState();
                }catch (Exception ex){

                }
                return true;
            }
        });
        // return true so that the menu pop up is opened
        return true;
    }
    /**
     * Creates fresh lists, runs one grouped query, and for each row formats the quantities and
     * amount and appends one entry to each list; any exception stops the loop and sets errorstr.
     */
    private void ThrowData() {
        SharedPreferences sharedpreferences=getSharedPreferences("MYBFA",Context.MODE_PRIVATE);
        MastName = new ArrayList();
        MastId = new ArrayList();
        Unit1 = new ArrayList();
        Unit2 = new ArrayList();

        MastOpBals = new ArrayList();
        MastClong = new ArrayList();
        MastClongAmt = new ArrayList();
        Cursor tab1;
        int COUNT;
        String mm = "";
        MyFunctions cd = new MyFunctions();
        DataBaseHandlerSQL db1 = new DataBaseHandlerSQL(ReportMcWise.this);
        final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // Rights are loaded again here so that B47 is available on this thread.
        db.GetMUserRights(sharedpreferences.getString("C1","0").toString());
        String StrOp, StrCl, StrCl2, StrCl3,  StrBal, StrBalAmt;

        try {
            String mcCon = "";
            // For example, MCErpCode "3,7" adds "and AB_Stock.McCode In (3,7)", while "0" leaves
            // McCode unfiltered.
            if(!MCErpCode.equals("0")) {
                mcCon="    and AB_Stock.McCode In ("+MCErpCode+")";
            }
            // Joins AB_Stock to Master1 on BCCode = ErpCode for ErpCode Mid only, groups by code,
            // McCode and name, and sums Value1, Value2 and Value3 into Mq, Aq and Amt; subqueries
            // look up MName for the McCode and the names referenced by CM2 and CM4 as Unit and
            // AUnit, with rows ordered by Name and then MName.
            tab1 = db1
                    .ExecuteQuery("Select * From   (Select ErpCode,MCCode,Name,(Select M1.Name From Master1 as M1 Where M1.BCCode=MCCode Limit 1) as MName," +
                            "(Select M1.Name From Master1 as M1 Where M1.Code=Master1.CM2 Limit 1) as Unit," +
                            "(Select M1.Name From Master1 as M1 Where M1.Code=Master1.CM4 Limit 1) as AUnit," +
                            "SUM(Value1) as Mq,SUM(Value2) as Aq,SUM(Value3) as Amt From AB_Stock,Master1  Where  Master1.BCCode=AB_Stock.ErpCode   and ErpCode="+ Mid +
                            mcCon+"  Group BY BCCode,ErpCode,MCCode,Name) as RPT Order By Name,MName");

            COUNT = tab1.getCount();
            new ArrayList(COUNT);
            for (int i = 0; i < COUNT; i++) {
                // Reads the row at the cursor's current position; the moveToNext at the end of the
                // loop body advances to the next grouped row.
                mm = db1.GetFld(tab1, "MName");
                String MCE = db1.GetFld(tab1, "MCCode");
                StrOp = db1.GetFld(tab1, "Mq");
                StrCl3 = db1.GetFld(tab1, "Aq");
                StrCl2 = db1.GetFld(tab1, "Amt");


                StrOp = FormatInr(StrOp,QtyDeci);

                StrBal=FormatInr(StrCl3,QtyDeci);
                StrBalAmt=FormatInr(StrCl2,AmtDeci);
                StrCl = StrOp;

                // For Mq 12 and Aq 3: with "N", the opening column is blank, Unit2 takes Unit and
                // the closing column shows 12; otherwise the opening column shows 12 with Unit and
                // the closing column shows 3 with AUnit.
                if (EnableAltQty.equals("N")) {
                    Unit1.add(" ");
                    Unit2.add(db1.GetFld(tab1, "Unit"));
                    StrCl3 = db1.GetFld(tab1, "Mq");
                    StrCl ="";
                }else{
                    Unit1.add(db1.GetFld(tab1, "Unit"));
                    Unit2.add(db1.GetFld(tab1, "AUnit"));
                }

                MastId.add(MCE);
                // When B47 is "1", the list shows "---" in place of the formatted amount.
                if(db.B47.equals("1")){
                    StrBalAmt="---";
                }
                try {
                    // On failure a blank is added instead, so MastName stays the same length as
                    // the other lists.
                    String NameX = db1.GetNullValue(mm);
                    MastName.add(NameX);
                } catch (Exception ex) {
                    MastName.add(" ");
                }
                MastOpBals.add(StrCl);
                MastClong.add(FormatInr(StrCl3, QtyDeci));
                MastClongAmt.add(StrBalAmt);
                tab1.moveToNext();
            }
            tab1.close();
        } catch (Exception ex) {
            // The UI thread shows this text as a toast after the load.
            errorstr = "Unable to connect server kindly try later";
        }
    }

    /**
     * Parses C1 as a double and formats it with a grouped integer pattern followed by StrD as the
     * fraction part; any parse failure returns "0" + StrD, so C1 "1234.5" with StrD ".00" gives
     * "1,234.50" and C1 "abc" gives "0.00".
     */
    private String FormatInr(String C1, String StrD) {
        String StrINR, StrREt;
        double doubleD1;
        StrINR = "0" + StrD;
        doubleD1 = 0;
        DecimalFormat d2 = new DecimalFormat("##,##,##,##0" + StrD);

        try {
            doubleD1 = Double.valueOf(C1);
            StrREt = d2.format(Double.valueOf(doubleD1)).toString();
        } catch (Exception ex) {
            StrREt = StrINR;
        }
        return StrREt;
    }

    @Override
    public void onBackPressed() {
        // Hands result code 5 with an empty MESSAGE back to the activity that started this one.
        Intent data = new Intent();
        data.putExtra("MESSAGE", "");
        setResult(5, data);

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item gets default handling so its SearchView can expand; any other item,
        // including Up, closes the screen with the same result as Back.
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        Intent data = new Intent();
        data.putExtra("MESSAGE","");
        setResult(5, data);

        finish();
        return true;
    }

}
