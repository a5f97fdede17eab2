/*
 * Shows a checklist of stock rows for one item, grouped by P1, P2, P3 and BCN, and returns the
 * ticked rows to the calling activity as a JSON array. At creation and on each refresh, a
 * background thread runs ThrowData. ThrowData may fetch rows from a web endpoint, rewrites them
 * into the local AB_P_Stock table under a fixed McCode, and reads grouped totals back into
 * parallel ArrayList fields. The UI thread then builds a MyListAdapterStock4 over those lists, so
 * the lists must be fully rebuilt before the adapter is created. Every exit sets result code 14,
 * but only the send button puts SAVE and the selected rows into the result.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParameterStockWiseSelection extends AppCompatActivity {
    ListView list;
    Button btn_refrehitems, btn_send, CmdFltr, cmdfltr2;
    MyListAdapterStock4 adapter2;
    String errorstr = "";
    String RType = "";
    String erpcode = "";
    /**
     * Set only from onActivityResult for request code 51. A non-blank value is sent to the server
     * as the fltrgrpp parameter on the next load.
     */
    String ItemGrpFilter = "";
    String StrInputType = "",  StrMode;
    /**
     * ToalValue sums the raw MQ values and ToalValue2 sums the raw AQ values over all loaded rows.
     * Both are reset to zero before each load, because ThrowData only adds to them.
     */
    Double ToalValue = 0.0, ToalValue2 = 0.0;
    String VchType;
    File storageDir;
    ProgressDialog progressDialog;
    String CardID = "";
    /**
     * Parallel lists: index i in each list describes the same row, in the order the cursor
     * returned them. ThrowData replaces them with new lists on every load. ShowItm holds Boolean
     * selection flags that the adapter reads.
     */
    ArrayList MastName, MastId, MastOpBals, MastClong, Unit1, Unit2, ShowItm, ProductImgIdwnld, Mobile;
    ArrayList P1, P2, P3, BCN;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter_stock_wise_selection);


        ABChangeColor ab = new ABChangeColor();
        ab.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new  ColorDrawable(ab.Cl1));

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.invalidateOptionsMenu();
        storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Bundle extras = getIntent().getExtras();
        RType = extras.getString("RType");
        SharedPreferences pf = getSharedPreferences("MYBFA", MODE_PRIVATE);
        CardID = pf.getString("C1", "");
        erpcode = extras.getString("erpcode");
        VchType = extras.getString("VchType");


        setTitle("Paramter Stock Wise Selection");
        list = (ListView) findViewById(R.id.listReport);
        cmdfltr2 = (Button) findViewById(R.id.cmdfltr2);

        CmdFltr = (Button) findViewById(R.id.cmdfltr);
        btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);
        CmdFltr.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // The button label is the only record of the toggle state. "Select All" sets every
                // flag up to the adapter's count to true and flips the label to "Clear All"; the
                // other label clears the flags and flips it back.
                if (CmdFltr.getText().toString().equals("Select All")) {
                    for (Integer i = 0; i < adapter2.getCount(); i++) {
                        ShowItm.set(i, true);
                    }
                    adapter2.notifyDataSetChanged();

                    CmdFltr.setText("Clear All");
                } else {
                    for (Integer i = 0; i < adapter2.getCount(); i++) {
                        ShowItm.set(i, false);
                    }
                    adapter2.notifyDataSetChanged();

                    CmdFltr.setText("Select All");
                }

            }
        });
        cmdfltr2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Builds one JSON object per selected row, each with a fixed Qty of "1.00". For
                // example, ticking two rows gives an array of two objects. If a JSONException
                // occurs, that row is skipped and the rest are still sent.
                JSONArray jar = new JSONArray();
                for (int i = 0; i < adapter2.getCount(); i++) {
                    if (adapter2.getItemSelected(i).equals(true)) {
                        JSONObject jb = new JSONObject();
                        try {
                            jb.put("BCN", adapter2.getBCN(i));
                            jb.put("P1", adapter2.getP1(i));
                            jb.put("P2", adapter2.getP2(i));
                            jb.put("P3", adapter2.getP3(i));
                            jb.put("Qty", "1.00");
                            jar.put(jb);
                        } catch (JSONException e) {

                        }
                    }
                }
                Intent Msg = new Intent();
                Msg.putExtra("MESSAGE", "SAVE");
                Msg.putExtra("MESSAGE2", jar.toString());
                // The caller gets result code 14 with MESSAGE "SAVE" and the array text in
                // MESSAGE2. The back and menu exits use the same code with an empty MESSAGE, so
                // the caller must tell them apart by MESSAGE.
                setResult(14, Msg);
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
            public void onClick(View v) {
                // The non-cancelable spinner blocks user input until the UI-thread block below
                // dismisses it.
                progressDialog = new ProgressDialog(v.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ToalValue = 0.0;
                        ToalValue2 = 0.0;
                        ThrowData();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The adapter is created on the UI thread only after ThrowData has
                                // finished filling the lists. It is replaced on every refresh, so
                                // selections and search filtering from the previous load are
                                // dropped.
                                adapter2 = new MyListAdapterStock4(ParameterStockWiseSelection.this, MastName, MastId, MastOpBals, MastClong, Unit1, Unit2, P1, P2, P3, BCN, ShowItm, VchType);
                                list.setAdapter(adapter2);
                                progressDialog.dismiss();
                                // ThrowData sets errorstr when any step fails; the message is
                                // shown as a long toast after the list is rebuilt.
                                if (errorstr != "") {
                                    Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                    }
                }).start();
            }
        });
        // The first load at creation goes through the same click path as a manual refresh.
        btn_refrehitems.performClick();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 51 with a non-blank MESSAGE. The new group filter in
        // MESSAGE2 takes effect through a full reload.
        if (requestCode == 51 && data.getStringExtra("MESSAGE").trim().length() > 0) {
            ItemGrpFilter = data.getStringExtra("MESSAGE2");
            btn_refrehitems.performClick();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search Acccount Here !");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // If the first load has not finished, adapter2 is still null. The exception is
                    // caught, so typing then does nothing.
                    adapter2.getFilter().filter(newText);
                    adapter2.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception EX) {

                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView apply its default submit handling; filtering
                // is already done as the text changes.
                return false;
            }
        });
        return true;
    }

    /**
     * Runs on the worker thread. It rebuilds every list field from scratch and records any failure
     * in errorstr rather than throwing.
     */
    private void ThrowData() {
        errorstr = "";
        Boolean Recselect = false;
        SharedPreferences pf = getSharedPreferences("MYBFA", MODE_PRIVATE);
        MastName = new ArrayList();
        MastId = new ArrayList();
        Unit1 = new ArrayList();
        Unit2 = new ArrayList();
        P1 = new ArrayList();
        P2 = new ArrayList();
        P3 = new ArrayList();
        BCN = new ArrayList();

        ShowItm = new ArrayList();
        ProductImgIdwnld = new ArrayList();
        MastOpBals = new ArrayList();
        MastClong = new ArrayList();
        MyFunctions mf = new MyFunctions();

        String FltrYN = "";
        // For login type "2" in preferences, the request also carries the salesman flag and the M3
        // and M4 values as grpcode and actcde.
        if (pf.getString("Ltype", "0").equals("2")) {
            FltrYN = "&salesman=yes&grpcode=" + pf.getString("M3", "0") + "&actcde=" + pf.getString("M4", "0");

        }
        String GrpFltr = "";
        if (ItemGrpFilter.trim().length() > 0) {
            GrpFltr = "&fltrgrpp=" + ItemGrpFilter;

        }
        String SkipBCN = "";
        // For voucher types 12 and 13, the server is asked to skip BCN, and the local query below
        // also groups without BCN.
        if (VchType.equals("12") || VchType.equals("13")) {
            SkipBCN = "&SkipBCN=Y";
        }

        DataBaseHandlerSQL sql = new DataBaseHandlerSQL(getApplicationContext());
        String dbdata123 = "N";

        try {
            // The web fetch happens only when M2 in the Cnfg row with RecType 109 is "Y". If the
            // lookup throws, dbdata123 stays "N", dbdata stays "[]" and nothing is inserted.
            dbdata123 = sql.ExecuteQueryReturn("Select  M2 from Cnfg Where RecType=109");

        } catch (Exception ex){}
        String dbdata="[]";
        if (dbdata123.equals("Y")) {
                        dbdata=mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getBCNUSed.php",
                                "cardid=" + pf.getString("C1", "0") + "&itemcode=" + erpcode + GrpFltr + FltrYN + SkipBCN, getApplicationContext());



        }


        Cursor curPrd = null;
        String str = null;
        try {
            String McCode="-1400";
            // Single quotes in erpcode are doubled so they can sit inside a SQL literal; for
            // example, A'B becomes 'A''B'.
            String BCCode = sql.ExecuteQueryReturn("Select BCCode From Master1  Where Code='" + String.valueOf(erpcode).replace("'", "''") + "'");
            // Clears the rows written by the previous load under this McCode, so repeated
            // refreshes do not add the same quantities twice. Rows under other McCode values stay,
            // and the grouped query below still counts them, because it filters only by Erpcode.
            sql.ExecuteQueryReturn("Delete From AB_P_Stock Where McCode="+McCode);
            JSONArray ar = new JSONArray(dbdata);
            for (int k = 0; k < ar.length(); k++) {
                JSONObject jb = new JSONObject(ar.getString(k));
                // Each server object must have P1, P2, P3, BCN, MQ and AQ. A missing key throws a
                // JSONException, which ends the load; rows inserted before that point remain in
                // the table.
                String InsQry="Insert Into AB_P_Stock Values  (" + BCCode + "," + McCode + ",'" +
                        jb.getString("P1").replace("'", "''") + "','" +
                        jb.getString("P2").replace("'", "''") + "','" +
                        jb.getString("P3").replace("'", "''") + "','" +
                        jb.getString("BCN").replace("'", "''") + "',"+
                        "1,"+
                        "1,"+
                        jb.getDouble("MQ") + "," +
                        jb.getDouble("AQ") + ") ";
                sql.ExecuteQueryReturn(InsQry);
            }
            str = "";

            // Most voucher types get one row per P1/P2/P3/BCN combination. Types 12 and 13 merge
            // the BCNs and return an empty BCN. For example, two BCNs with MQ 2 and 3 and the same
            // P values become one row with MQ 5. HAVING drops any group whose MQ total is zero or
            // negative.
            if (!VchType.equals("12") && !VchType.equals("13")) {
                str = "Select   *   From   (" +
                        " Select Erpcode,P1,P2,P3,BCN,Sum(VValue1) as MQ,Sum(VValue2) as AQ,Sum(Value3) as Amt," +
                        "(Select Name From Master1   Where  Erpcode=BCCode) as IName  From  AB_P_Stock" +
                        "  Where  Erpcode=" + BCCode + "" +
                        "  Group BY Erpcode,P1,P2,P3,BCN " +
                        " Having Sum(VValue1)>0) As RPT Order By IName ";
            } else {
                str = "Select   *   From   (" +
                        " Select Erpcode,P1,P2,P3,'' as BCN,Sum(VValue1) as MQ,Sum(VValue2) as AQ,Sum(Value3) as Amt," +
                        "(Select Name From Master1   Where  Erpcode=BCCode) as IName  From  AB_P_Stock" +
                        "  Where  Erpcode=" + BCCode + "" +
                        "  Group BY Erpcode,P1,P2,P3" +
                        " Having Sum(VValue1)>0 ) As RPT Order By IName ";
            }
                    curPrd = sql.ExecuteQuery(str);
            int z = curPrd.getCount();
            ArrayList mProBCN = new ArrayList(z);
            for (int i = 0; i < z; i++) {
                String ItmName = sql.GetFld(curPrd, "IName");
                String ItmCode = sql.GetFld(curPrd, "ErpCode");
                String ItmQty = sql.GetFld(curPrd, "MQ");
                String ItmAmt = sql.GetFld(curPrd, "AQ");
                ItmName = sql.GetNullValue(ItmName);
                MastId.add(ItmCode);
                MastName.add(ItmName);
                Unit1.add("  ");
                Unit2.add("  ");
                // MQ and AQ are stored as formatted display strings. The running totals below
                // parse the raw cursor values instead.
                MastOpBals.add(FormatInr(ItmQty));
                MastClong.add(FormatInr(ItmAmt));
                P1.add(sql.GetFld(curPrd, "P1"));
                P2.add(sql.GetFld(curPrd, "P2"));
                P3.add(sql.GetFld(curPrd, "P3"));
                BCN.add(sql.GetFld(curPrd, "BCN"));
                // Every row starts unselected, so the first Select All press ticks them all.
                ShowItm.add(Recselect);
                ProductImgIdwnld.add(Recselect);
                ToalValue = ToalValue + GetDbl(sql.GetFld(curPrd, "MQ"));
                ToalValue2 = ToalValue2 + GetDbl(sql.GetFld(curPrd, "AQ"));
                curPrd.moveToNext();
            }

        } catch (Exception ex) {
            // The message includes the SQL text and the exception. Lists keep any rows added
            // before the failure, and the adapter is still built from them.
            errorstr = str+"\n"+ex.toString() + "\nUnable to connect server kindly try later";
        }
        // Reached on both the success path and the failure path.
        sql.CloseCursor(curPrd);

    }



    /**
     * Returns 0.0 when the text is null or not numeric, e.g. "abc", so one bad value does not stop
     * the totals.
     */
    private Double GetDbl(String str) {
        Double x = 0.0;
        try {
            x = Double.valueOf(str);
        } catch (Exception ex) {

        }
        return x;
    }

    private String FormatInr(String Amount) {
        String st1 = "0.00";
        Double Amt = 0.0;
        // Java's DecimalFormat uses only the grouping interval after the last comma, which here is
        // three digits. So 1234567.5 formats as 1,234,567.50 in an English locale, and any
        // unparseable input returns "0.00".
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
        try {
            st1 = formatter.format(Double.valueOf(Amount)).toString();
        } catch (Exception ex) {

        }
        return st1;
    }

    @Override
    public void onBackPressed() {
        // An empty MESSAGE tells the caller that nothing is to be saved.
        Intent Msg = new Intent();
        Msg.putExtra("MESSAGE", "");
        setResult(14, Msg);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item except search, including the home/up arrow, closes the screen with the same
        // empty result as back.
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        Intent Msg = new Intent();
        Msg.putExtra("MESSAGE", "");
        setResult(14, Msg);
        finish();
        return true;
    }

}
