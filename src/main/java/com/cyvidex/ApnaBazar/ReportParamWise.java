/*
 * Builds a parameter-wise stock list. Each load may first copy barcode-usage rows from a web API
 * into the local AB_P_Stock table. It then groups AB_P_Stock joined with Master1 by item code, P1,
 * P2, P3 and BCN, and fills parallel lists that feed MyListAdapterStock3. The refresh button runs
 * ThrowData on a worker thread, then builds the adapter, shows the MQ grand total and any error
 * text on the UI thread. A group chosen in ItemsGroup returns through onActivityResult and
 * triggers another refresh. Tapping a row opens ReportMcWise, and the search box filters the
 * adapter.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportParamWise extends AppCompatActivity {
    ListView list;
    MyListAdapterStock3 adapter2;
    ProgressDialog progressDialog;
    Button btn_refrehitems;
    File storageDir;
    String errorstr = "";
    /**
     * Parallel lists indexed by result row, so entry j of each list describes the j-th grouped
     * row; ThrowData recreates them on every load and all of them reach the adapter in one
     * constructor call.
     */
    ArrayList ProductImgIdwnld, MastName, MastId, MastOpBals, MastClong,MastClongAmt, Unit1, Unit2, P1, P2, P3, BCN,ShowItm,ShowItemClsng;
    Button CmdFltr;
    ArrayList Mobile;
    TextView txtMastClngUnt1;
    String StrMode;
    String RType = "";
    /**
     * Group selection returned by ItemsGroup as MESSAGE2; it is pasted as-is inside an SQL IN
     * (...) list, and an empty value means no group filter.
     */
    String ItemGrpFilter = "";
    String StrInputType = "";
    /**
     * Running sums of MQ and AQ over all rows of a load; only ToalValue is shown on screen.
     */
    Double ToalValue, ToalValue2;
    String CardID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_param_wise);
        ToalValue = 0.00;
        ToalValue2 = 0.00;
        ABChangeColor ABCC = new ABChangeColor();
        ABCC.readColorValue(getApplicationContext());
        androidx.appcompat.app.ActionBar mActionBar = getSupportActionBar();
        mActionBar.setBackgroundDrawable(new ColorDrawable(ABCC.Cl1));

        setTitle("Parameter Wise Stock");
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        invalidateOptionsMenu();

        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Bundle extras = getIntent().getExtras();
        RType = extras.getString("RType");
        SharedPreferences sharedpreferences;
        sharedpreferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        // Card id kept in the shared preferences file MYBFA under key C1, with an empty string
        // when absent.
        CardID = sharedpreferences.getString("C1", "");

        list = (ListView) findViewById(R.id.listReport);
        txtMastClngUnt1 = (TextView) findViewById(R.id.txtMastClngUnt1);
        CmdFltr = (Button) findViewById(R.id.cmdfltr);
        ABCC.ChangeBtn(CmdFltr, ABCC.Cl6);
        btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);


        // Opens ItemsGroup with MasterType 1 and the current selection; the chosen groups come
        // back to onActivityResult under request code 51.
        CmdFltr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ItemsGroup.class);
                i.putExtra("MasterType", 1);
                i.putExtra("SelectedGrp", ItemGrpFilter);
                startActivityForResult(i, 51);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // Hands ReportMcWise the values the adapter gives for the tapped position, so they
                // follow whatever filtering the search box has applied to the adapter.
                Intent j = new Intent(getApplicationContext(), ReportMcWise.class);
                j.putExtra("MastName", adapter2.getItem(position));
                j.putExtra("MastId", adapter2.getItemMastId(position));
                j.putExtra("Opng", adapter2.getItemopng(position));
                j.putExtra("Clsng", adapter2.getItemcslng(position));
                adapter2.getItem(position);
                adapter2.getItemMastId(position);
                adapter2.getItemopng(position);
                adapter2.getItemcslng(position);
                startActivity(j);
            }
        });


        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is created for each refresh; its maximum stays 0 until ThrowData
                // sets it to the row count.
                progressDialog = new ProgressDialog(view.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.setMax(0);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                new Thread(new Runnable() {
                    public void run() {

                        // The totals are reset here because ThrowData only adds to them, so a
                        // reload would otherwise double-count.
                        ToalValue = 0.00;
                        ToalValue2 = 0.00;
                        errorstr = "";
                        ThrowData();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The adapter is rebuilt from the freshly filled lists on the UI
                                // thread, because views may only be changed from that thread.
                                adapter2 = new MyListAdapterStock3(ReportParamWise.this, MastName, MastId, MastOpBals, MastClong,  Unit1, Unit2, P1, P2, P3, BCN,ShowItm,ShowItemClsng,MastClongAmt);
                                txtMastClngUnt1.setText(FormatInr(String.valueOf(ToalValue)));
                                list.setAdapter(adapter2);
                                progressDialog.dismiss();

                                if (errorstr != "") {
                                    Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        // Triggers the first load as soon as the screen is built, using the same path as a manual
        // refresh.
        btn_refrehitems.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51)// Items
        {

            // A non-empty MESSAGE marks a real selection; only then does MESSAGE2 replace the
            // filter and the list reload.
            if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                ItemGrpFilter = data.getStringExtra("MESSAGE2");
                btn_refrehitems.performClick();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);

        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        SearchView searchViewAndroidActionBar = (SearchView) searchViewItem.getActionView();
        searchViewAndroidActionBar.setQueryHint("Search Acccount Here !");


        // Filters on every keystroke; before the first load finishes adapter2 is still null, and
        // the catch absorbs the resulting exception.
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                try {
                    adapter2.getFilter().filter(newText);
                    adapter2.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception e) {

                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }

    /**
     * Runs on the worker thread: refreshes the web-imported stock rows, queries the grouped stock
     * and fills the parallel lists plus per-item subtotals, leaving any failure text in errorstr
     * for the UI thread.
     */
    private void ThrowData() {
        SharedPreferences sharedpreferences;

        sharedpreferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);

        // Fresh lists on each load, so rows from an earlier load are not appended to.
        MastName = new ArrayList();
        MastId = new ArrayList();
        Unit1 = new ArrayList();
        Unit2 = new ArrayList();
        P1 = new ArrayList();
        P2 = new ArrayList();
        P3 = new ArrayList();
        BCN = new ArrayList();
        ShowItm=new ArrayList();
        ProductImgIdwnld = new ArrayList();
        MastOpBals = new ArrayList();
        MastClong = new ArrayList();
        MastClongAmt=new ArrayList();
        ShowItemClsng=new ArrayList();
        String SQL = "";
        String ItemGrp = "";
        boolean Img = false;
        MyFunctions MF1 = new MyFunctions();

        String LryClse = "";
        if (sharedpreferences.getString("Ltype", "0").equals("2")) {
            LryClse = sharedpreferences.getString("M3", "0") ;
            LryClse = sharedpreferences.getString("M4", "0") ;
            LryClse = "";
        }
        // The selected groups restrict Erpcode to items whose Parentgrp is in that list; for Ltype
        // "2" a second clause also limits items to groups M3 minus codes M4, and the two clauses
        // combine with AND.
        if (ItemGrpFilter.trim().length() > 0) {

            ItemGrp = " and  Erpcode In (Select BCCode From Master1 Where    Parentgrp In (" + ItemGrpFilter + ")     )   ";
            if (sharedpreferences.getString("Ltype", "0").equals("2")) {

                ItemGrp = ItemGrp + " and  Erpcode In (Select BCCode From Master1 Where    Parentgrp In (" + sharedpreferences.getString("M3", "0") + ") And Code Not In (" + sharedpreferences.getString("M4", "0") + " )   ) ";
            }
        } else if (sharedpreferences.getString("Ltype", "0").equals("2")) {
            ItemGrp = " and Erpcode In (Select BCCode From Master1 Where    Parentgrp In (" + sharedpreferences.getString("M3", "0") + ") And Code Not In (" + sharedpreferences.getString("M4", "0") + " )   ) ";
        }

        DataBaseHandlerSQL dbH = new DataBaseHandlerSQL(getApplicationContext());
        int i;

        Cursor C1 = null;

        // Defaults to "N", so a failed config lookup skips the web fetch; only an M2 of "Y" in the
        // Cnfg row with RecType 109 enables it.
        String BcnBrd = "N";

        // With the fetch disabled, "[]" makes the insert loop below run zero times.
        String JSon = "[]";
        try {
            BcnBrd = dbH.ExecuteQueryReturn("Select  M2 from Cnfg Where RecType=109");
        } catch (Exception ee) {

        }

        if (BcnBrd.equals("Y")) {
            JSon = MF1.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getBCNUSed.php", "cardid=" + sharedpreferences.getString("C1", "0") , getApplicationContext());
        }

        try {

            // Web-imported rows are marked with McCode -1400; deleting them first stops a reload
            // from adding them twice.
            dbH.ExecuteQueryReturn("Delete From AB_P_Stock Where McCode=-1400");
            JSONArray jsonArray = new JSONArray(JSon);
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = new JSONObject(jsonArray.getString(i));
                // Each JSON ItemCode is mapped to its BcCode through Master1 before the row is
                // inserted with McCode -1400 and the MQ and AQ quantities.
                String Code = dbH.ExecuteQueryReturn("Select   BcCode From Master1  Where Code=" + obj.getLong("ItemCode"));
                String InsQr = "Insert Into AB_P_Stock Values  (" + DatabaseUtils.sqlEscapeString(Code) + "," + -1400 + "," + DatabaseUtils.sqlEscapeString(obj.getString("P1")) + "," + DatabaseUtils.sqlEscapeString(obj.getString("P2")) + "," + DatabaseUtils.sqlEscapeString(obj.getString("P3")) + "," + DatabaseUtils.sqlEscapeString(obj.getString("BCN")) + ",1,1," + obj.getDouble("MQ") + "," + obj.getDouble("AQ") + ") ";
                dbH.ExecuteQueryReturn(InsQr);
            }

            // Sums VValue1 as MQ, VValue2 as AQ and Value3 as Amt per item and parameter set,
            // ordered by item name so rows of one item are adjacent, which the subtotal logic
            // below relies on.
            SQL = "Select   *   From   (Select  Erpcode,P1,P2,P3,BCN,Sum(VValue1) as MQ,Sum(VValue2) as AQ,Sum(Value3) as Amt,Name IName From AB_P_Stock,Master1 Where ErpCode=BcCode " + ItemGrp + LryClse + "  Group By  Erpcode,P1,P2,P3,BCN,name) As RPT Order By IName";
            C1 = dbH.ExecuteQuery(SQL);
            int count = C1.getCount();
            ArrayList<Single_SelectAccount_ListView> AccList = new ArrayList<Single_SelectAccount_ListView>(count);
            Double ClsngTotal = 0.00;
            // The progress bar maximum becomes the row count, and each pass reports its row index.
            progressDialog.setProgress(1);
            progressDialog.setMax(count);
            String PrvItm="";
            String CurItm="";
            for (int j = 0; j < count; j++) {

                String IName="";
                String IId="";
                String OPng="";
                String ClsngQty="";
                String ClsngAmt="";

                progressDialog.setProgress(j);
                IName = dbH.GetFld(C1, "IName");
                IId = dbH.GetFld(C1, "Erpcode");
                OPng = dbH.GetFld(C1, "MQ");
                ClsngQty = dbH.GetFld(C1, "AQ");
                ClsngAmt = dbH.GetFld(C1, "Amt");

                IName=dbH.GetNullValue(IName);
                CurItm=IName;
                MastId.add(IId);
                MastName.add(IName);
                MastClongAmt.add(FormatInr(ClsngAmt));
                // Unit columns are filled with blank placeholders.
                Unit1.add("  ");
                Unit2.add("  ");
                MastOpBals.add(FormatInr(OPng));
                MastClong.add(FormatInr(ClsngQty));
                P1.add(dbH.GetFld(C1, "P1"));
                P2.add(dbH.GetFld(C1, "P2"));
                P3.add(dbH.GetFld(C1, "P3"));
                BCN.add(dbH.GetFld(C1, "BCN"));

                // First row of a new item: write the previous item's subtotal on its last row
                if (PrvItm.equals(CurItm)) {
                    // Later rows of the same item name get ShowItm false, so the name is shown
                    // only on the item's first row.
                    ShowItm.add(false);
                } else {
                    // On the first row of a new item, the finished subtotal is written onto the
                    // previous row. Row 0 has no previous item. For example, rows A(MQ 2), A(MQ
                    // 3), B(MQ 5) give slot 1 "5.00 " here at j=2, and the final step gives slot 2
                    // "5.00 ".
                    if (j>0){
                        ShowItemClsng.set(j-1,FormatInr(String.valueOf(ClsngTotal))+" ");
                    }
                    ShowItm.add(true);
                    ClsngTotal=0.00;
                }
                // The subtotal sums MQ; MQ text that is not a number throws here and ends the load
                // through the outer catch.
                ClsngTotal=ClsngTotal+ Double.valueOf(OPng);
                // Every row gets an empty slot first, so the set at index j-1 and at the last
                // index always has an entry to replace.
                ShowItemClsng.add("");
                PrvItm=CurItm;


                ProductImgIdwnld.add(Img);
                ToalValue = ToalValue + dbH.GetFldDbl(C1, "MQ");
                ToalValue2 = ToalValue2 + dbH.GetFldDbl(C1, "AQ");

                C1.moveToNext();
            }
            // The last item's subtotal is written after the loop onto the final row; the size
            // check covers an empty result.
            if (ShowItemClsng.size() > 0) {
                ShowItemClsng.set(ShowItemClsng.size() - 1, FormatInr(String.valueOf(ClsngTotal))+" ");
            }
        } catch (Exception e) {
            // Network, JSON or SQL failures all land here; rows already added stay in the lists
            // and are still shown.
            errorstr = e.toString() + "\nUnable to connect server kindly try later";
        }

        dbH.CloseCursor(C1);
    }


    /**
     * Returns 0 for text that is null or not a number instead of throwing.
     */
    private Double GetDbl(String text) {

        Double Ret = 0.00;

        try {
            Ret = Double.valueOf(text);
        } catch (Exception ee) {

        }
        return Ret;
    }


    /**
     * Formats to two decimals with grouping; DecimalFormat applies only the last grouping
     * interval, so 1234567.5 becomes "1,234,567.50". Null or unparsable text yields "0.00".
     */
    private String FormatInr(String AMtStr) {
        Double V;
        V = 0.00;
        String Str = "0.00";
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
        try {
            V = Double.valueOf(AMtStr);
            Str = formatter.format(V);
            Str = Str.toString();
        } catch (Exception ee) {

        }
        return Str;
    }

    @Override
    public void onBackPressed() {

        // Returns result code 5 with an empty MESSAGE to the caller before closing.
        Intent i = new Intent();
        i.putExtra("MESSAGE", "");
        setResult(5, i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The search item goes to the superclass so the SearchView can expand; any other item,
        // including the up arrow, closes the screen the same way as back.
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        Intent i = new Intent();
        i.putExtra("MESSAGE", "");
        setResult(5, i);
        finish();
        return true;
    }


}
