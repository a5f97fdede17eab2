/*
 * Lists the pending batches of one item and lets the user tick some of them, then returns the
 * ticked batches to the caller as a JSON array. The item code comes from the "erpcode" intent
 * extra. The refresh button loads the rows: ThrowData runs on a worker thread and queries the
 * local database into parallel lists, and a new MyListAdapterStock8 is then built on the UI
 * thread. onCreate clicks the refresh button once for the first load. Every way out sets result
 * code 14: "SAVE" with the batch array, or an empty MESSAGE to cancel.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchStockWiseSelection extends AppCompatActivity {
    String StrMode;
    ListView list;
    Button CmdFltr, cmdfltr2;
    MyListAdapterStock8 adapter2;
    /**
     * Parallel lists in which one index is one batch row. BCN holds RefNo, P1/P2 hold display
     * dates as dd-MM-yyyy, P3 holds the raw due date, and ShowItm holds the tick flag. ThrowData
     * replaces all of them on every load.
     */
    ArrayList MastName, MastId, Unit1, Unit2, P1, P2, P3, BCN, ShowItm, MRP, SalePrice, ProductImgIdwnld, Mobile,MastOpBals,MastClong;
    String errorstr = "";
    String RType = "", erpcode = "";
    String ItemGrpFilter = "", StrInputType = "";
    /**
     * Running sums of the Value1 and Value2 columns, built in ThrowData and reset to zero before
     * each load.
     */
    Double ToalValue = 0.0;
    Double ToalValue2 = 0.0;
    ProgressDialog progressDialog;
    File storageDir;
    String  CardID = "";
    Button btn_send, btn_refrehitems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_stock_wise_selection);
        ABChangeColor color = new ABChangeColor();
        color.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();
        storageDir = (File) this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Bundle bundle = getIntent().getExtras();
        RType = bundle.getString("RType");
        SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
        CardID = prefs.getString("C1", "");
        erpcode = bundle.getString("erpcode");
        setTitle("Select Batch ");
        list = (ListView) findViewById(R.id.listReport);
        cmdfltr2 = (Button) findViewById(R.id.cmdfltr2);
        CmdFltr = (Button) findViewById(R.id.cmdfltr);
        btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);
        // The button's own label is the toggle state: "Select All" ticks every adapter position,
        // and anything else clears them all. The label then flips so the next click does the
        // opposite.
        CmdFltr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CmdFltr.getText().toString().equals("Select All")) {
                    Integer ch = 0;
                    while (ch < adapter2.getCount()) {
                        ShowItm.set(ch, true);
                        ch = ch + 1;
                    }
                    adapter2.notifyDataSetChanged();
                    CmdFltr.setText("Clear All");
                } else {
                    Integer ch = 0;
                    while (ch < adapter2.getCount()) {
                        ShowItm.set(ch, false);
                        ch = ch + 1;
                    }
                    adapter2.notifyDataSetChanged();
                    CmdFltr.setText("Select All");
                }
            }
        });
        // Walks every adapter position and turns each ticked row into a JSON object. The dates go
        // back to yyyy-MM-dd through SetDateFormat.
        cmdfltr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();
                Integer ch = 0;
                while (ch < adapter2.getCount()) {
                    if (adapter2.getItemSelected(ch).equals(true)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Batch", adapter2.getBCN(ch));
                            jsonObject.put("MFGDate", SetDateFormat(adapter2.getP1(ch)));
                            jsonObject.put("Duedate", SetDateFormat(adapter2.getP2(ch)));
                            jsonObject.put("MRP", adapter2.getMRP(ch));
                            jsonObject.put("SP", adapter2.getSP(ch));
                            // Each returned batch starts at quantity 1.00; BatchWiseEntry.LoadBCN
                            // stores this value as the row's quantity.
                            jsonObject.put("Qty", "1.00");
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                        }
                    }
                    ch = ch + 1;
                }
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "SAVE");
                intent.putExtra("MESSAGE2", jsonArray.toString());
                // Code 14 is used for both saving and cancelling, so callers tell them apart by
                // MESSAGE being "SAVE" or empty.
                setResult(14, intent);
                finish();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            }
        });
        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A non-cancelable spinner keeps the user out of the list while the worker thread
                // rebuilds it.
                progressDialog = new ProgressDialog(view.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing errorstr before the load stops an earlier failure message from
                        // being shown again after a successful refresh.
                        ToalValue = 0.0;
                        ToalValue2 = 0.0;
                        errorstr = "";
                        ThrowData();
                        // ThrowData swaps in new list objects, so a new adapter has to be built on
                        // those lists; the old adapter would still point at the previous ones.
                        // adapter2 is only assigned here.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                adapter2 = new MyListAdapterStock8(BatchStockWiseSelection.this, MastName, MastId, MastOpBals, MastClong, Unit1, Unit2, P1, P2, P3, BCN, ShowItm, MRP, SalePrice, 1);
                                list.setAdapter(adapter2);
                                progressDialog.dismiss();
                                if (errorstr != "") {
                                    Toast toast = Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        });
                    }
                });
                t.start();
            }
        });
        // Starts the first load. adapter2 stays null until that load's UI runnable has run.
        btn_refrehitems.performClick();
    }

    /**
     * With request code 51 and a non-blank MESSAGE, MESSAGE2 is stored as the group filter and the
     * list is reloaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51) {
            String n2 = data.getStringExtra("MESSAGE");
            if (n2.trim().length() > 0) {
                ItemGrpFilter = data.getStringExtra("MESSAGE2");
                btn_refrehitems.performClick();
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search Acccount Here !");
        SearchView.OnQueryTextListener txtLstner = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // Exceptions here are swallowed, for example when a query is typed before the
                    // first load has created adapter2.
                    adapter2.getFilter().filter(s);
                    adapter2.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception ee) {
                }
                return true;
            }
        };
        searchView.setOnQueryTextListener(txtLstner);
        return true;
    }

    /**
     * Turns a dd-MM-yyyy display date back into yyyy-MM-dd, e.g. "05-03-2022" becomes
     * "2022-03-05". Unparseable input returns "2021-01-01".
     */
    private String SetDateFormat(String GivenDate) {
        SimpleDateFormat sdf1 = new java.text.SimpleDateFormat("dd-MM-yyyy");
        String NewDate = "2021-01-01";
        try {
            NewDate = DateFormat.format("yyyy-MM-dd", sdf1.parse(GivenDate).getTime()).toString();
        } catch (Exception e) {
        }
        return NewDate;
    }

    /**
     * Runs on the worker thread and fills new lists with one entry per joined row. The item code
     * is quoted with DatabaseUtils.sqlEscapeString, and rows are ordered by Name and then RefNo.
     */
    private void ThrowData() {
        SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
        MastName = new ArrayList();
        MastId = new ArrayList();
        Unit1 = new ArrayList();
        Unit2 = new ArrayList();
        P1 = new ArrayList();
        P2 = new ArrayList();
        P3 = new ArrayList();
        BCN = new ArrayList();
        ShowItm = new ArrayList();
        Boolean isShowAll = false;
        ProductImgIdwnld = new ArrayList();
        MastOpBals = new ArrayList();
        MastClong = new ArrayList();
        MRP =new ArrayList();
        SalePrice=new ArrayList();
        new MyFunctions();
        String CMid = prefs.getString("Ltype", "0");
        if (CMid.equals("2")) {
            String M1 = prefs.getString("M3", "0");
            String M2 = prefs.getString("M4", "0");
        }
        ItemGrpFilter.trim().length();
        try {
            String StrSql="Select  Master1.Name, AB_PendingBatch.* from AB_PendingBatch,Master1  Where  AB_PendingBatch.Mastercode1=Master1.BcCode and Master1.Code="+DatabaseUtils.sqlEscapeString(String.valueOf(erpcode))+ "  Order By Name,RefNo";
            DataBaseHandlerSQL dbHandler = new DataBaseHandlerSQL(getApplicationContext());
            Cursor crsr = dbHandler.ExecuteQuery(StrSql);
            try {
            int cnt = crsr.getCount();
            SimpleDateFormat sdf1 = new java.text.SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i <cnt;  i++) {
                String cD = dbHandler.GetFld(crsr, "Name").toString();
                String cM = dbHandler.GetFld(crsr, "MasterCode1").toString();
                // VValue1 feeds both the formatted opening column and the raw sale price; VValue2
                // feeds both the closing column and the raw MRP.
                String cM1 = dbHandler.GetFld(crsr, "VValue1").toString();
                String cM2 = dbHandler.GetFld(crsr, "VValue2").toString();
                String cM3 = dbHandler.GetFld(crsr, "VValue1").toString();
                String cM4 = dbHandler.GetFld(crsr, "VValue2").toString();

                MastId.add(cM);
                MastName.add(cD);
                Unit1.add(cD);
                Unit2.add(cD);
                MastOpBals.add(FormatInr(cM1));
                MastClong.add(FormatInr(cM2));
                SalePrice.add(cM3);
                MRP.add(cM4);
                String strDate=dbHandler.GetFld(crsr, "Date").toString();

                // The database dates are yyyy-MM-dd, shown as dd-MM-yyyy, e.g. "2022-03-05"
                // becomes "05-03-2022". A parse failure throws to the outer catch, which ends the
                // load but keeps the rows already added.
                String NewDate = DateFormat.format("dd-MM-yyyy", sdf1.parse(strDate).getTime()).toString();
                P1.add(NewDate);

                strDate=dbHandler.GetFld(crsr, "DueDate").toString();
                NewDate = DateFormat.format("dd-MM-yyyy", sdf1.parse(strDate).getTime()).toString();
                P2.add(NewDate);
                P3.add(dbHandler.GetFld(crsr, "DueDate").toString());

                BCN.add(dbHandler.GetFld(crsr, "RefNo").toString());
                ShowItm.add(isShowAll);
                ProductImgIdwnld.add(Boolean.valueOf(false));
                String cValue1=dbHandler.GetFld(crsr, "Value1").toString();
                String cValue2=dbHandler.GetFld(crsr, "Value2").toString();
                ToalValue = ToalValue + GetDbl(cValue1);
                ToalValue2 = ToalValue2 + GetDbl(cValue2);
                crsr.moveToNext();
            }
            } finally {
                // The cursor is closed even when a row throws partway through.
                dbHandler.CloseCursor(crsr);
            }
        } catch (Exception e) {
            // Every failure, including a bad date or a missing column, gets this single message,
            // which the UI runnable shows as a toast.
            errorstr = "Unable to connect server kindly try later";
        }
    }

    /**
     * Null or non-numeric text counts as 0.0, so one bad value cannot stop the totals.
     */
    private Double GetDbl(String GivenDate) {
        Double NewDate = 0.0;
        try {
            NewDate = Double.valueOf(GivenDate);
        } catch (Exception e) {        }
        return NewDate;
    }

    private String FormatInr(String s1) {
        Double s = 0.0;
        // DecimalFormat uses only the last grouping interval, so digits are grouped in threes,
        // e.g. "1234567.5" becomes "1,234,567.50". Text that cannot be parsed gives "0.00".
        DecimalFormat financial = new DecimalFormat("##,##,##,##0.00");
        String amountWithCommas = "0.00";
        try {
            s = Double.valueOf(s1);
            amountWithCommas = financial.format(s).toString();
        } catch (Exception e) {
        }
        return amountWithCommas;
    }

    @Override
    public void onBackPressed() {
        // Back cancels: the empty MESSAGE tells the caller not to load anything.
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(14, intent);
        finish();//finishing activity
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item except search, such as the home/up button, cancels the same way as back.
        if (item.getItemId() != R.id.action_search) {
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "");
            setResult(14, intent);
            finish();//finishing activity
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
