/*
 * Lists pending sales orders or challans for a date range. onCreate reads the range and optional
 * account and item filters from the intent and shows an empty list with a header. ThrowData then
 * queries AB_PendingOrder on a worker thread into initItemList, and the UI thread swaps in an
 * adapter over that list. The SOCaption preference picks both the title and the record type
 * queried. Rows of one voucher share a header and alternate colours by voucher.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewPendingOrders;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterPendingOrder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportPendingOrders extends AppCompatActivity {


    ListView list;
    TextView lbldate;
    ProgressDialog progressDialog;
    String ItemID, ActID;
    MyListAdapterPendingOrder adapter;
    /**
     * SD and ED bound the query; SD2 and ED2 are only shown in the date label.
     */
    String RepSD2, RepED2, RepSD, RepED, SOCaption;
    String errorstr = "";
    /**
     * Filled only by ThrowData on the worker thread and read by the adapter after the load
     * finishes.
     */
    final List<ListViewPendingOrders> initItemList = new ArrayList<ListViewPendingOrders>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_pending_orders);

        androidx.appcompat.app.ActionBar mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        ABChangeColor ABCC = new ABChangeColor();
        ABCC.readColorValue(getApplicationContext());
        androidx.appcompat.app.ActionBar mActionBar2 = getSupportActionBar();
        mActionBar2.setBackgroundDrawable(new ColorDrawable(ABCC.Cl1));

        setTitle("Pending Orders");

        SharedPreferences sharedpreferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        SOCaption = sharedpreferences.getString("SOCaption", "Sales Order");
        if (SOCaption.equals("Sales Order")) {
            setTitle("Pending  Orders");
        } else {
            setTitle("Pending  Challan");
        }


        Bundle extras = getIntent().getExtras();
        RepSD = extras.getString("SD");
        RepED = extras.getString("ED");
        RepSD2 = extras.getString("SD2");
        RepED2 = extras.getString("ED2");
        ActID = extras.getString("ActID");
        ItemID = extras.getString("ItemID");

        lbldate = (TextView) findViewById(R.id.lbldate);
        lbldate.setText("From " + RepSD2 + "  to  " + RepED2);

        list = (ListView) findViewById(R.id.listReport);
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.mylistpenorder, list, false);
        list.addHeaderView(header);

        // An empty adapter lets the header row show while the data loads.
        adapter = new MyListAdapterPendingOrder(this, new ArrayList<>());

        list.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be dismissed by the user; only the UI-thread step after loading closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {


                ThrowData();
                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter = new MyListAdapterPendingOrder(ReportPendingOrders.this, initItemList);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();
                        if (errorstr != "") {
                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void ThrowData() {
        SharedPreferences sharedpreferences;
        sharedpreferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String CardID = sharedpreferences.getString("C1", "0");

        String MastCls1 = "";
        // For Ltype "2", accounts (MasterCode2) are limited to groups M1 minus codes M2, and items
        // (MasterCode1) to groups M3 minus codes M4.
        if (sharedpreferences.getString("Ltype", "0").equals("2")) {
            MastCls1 = " and  MasterCode2 In (Select BCCode From Master1 Where    Parentgrp In (" + sharedpreferences.getString("M1", "0") + ") And Code Not In (" + sharedpreferences.getString("M2", "0") + " )   ) ";
        }
        String MastCls2 = "";
        if (sharedpreferences.getString("Ltype", "0").equals("2")) {
            MastCls2 = " and  MasterCode1 In (Select BCCode From Master1 Where    Parentgrp In (" + sharedpreferences.getString("M3", "0") + ") And Code Not In (" + sharedpreferences.getString("M4", "0") + " )   ) ";
        }

        MyFunctions f = new MyFunctions();

        String ActF = "";
        String ItemF = "";
        DataBaseHandlerSQL dbH = new DataBaseHandlerSQL(this);
        // "0" means no filter; any other id is a Master1 Code that is mapped to its BcCode for the
        // comparison.
        if (ActID.equals("0") == false) {
            ActF = " and MasterCode2=" + dbH.ExecuteQueryReturn("Select BcCode fRom Master1 Where Code=" + ActID);
        }

        if (ItemID.equals("0") == false) {
            ItemF = " and MasterCode1=" + dbH.ExecuteQueryReturn("Select BcCode fRom Master1 Where Code=" + ItemID);
        }

        // Slashes become dashes, and the times 00:00:00 and 23:59:00 are appended so that both
        // ends of the range are inclusive when compared as text.
        RepSD = RepSD.trim();
        RepED = RepED.trim();
        RepSD = RepSD.replace("/", "-") + " 00:00:00";
        RepED = RepED.replace("/", "-") + " 23:59:00";


        Cursor C1 = null;
        try {


            // "Sales Order" reads RecType 4, and any other caption reads RecType 3; RefCode > 0
            // and the subqueries add item and account names.
            if (SOCaption.equals("Sales Order")) {

                C1 = dbH.ExecuteQuery("Select *,(Select name from master1 where BCcode=MasterCode1) as IName,(Select name from master1 where BCcode=MasterCode2) as AName From AB_PendingOrder Where RecType=4 and Date>='" + RepSD + "' and date<='" + RepED + "'  and RefCode>0 " + ActF + ItemF + MastCls1 + MastCls2);

            } else {
                C1 = dbH.ExecuteQuery("Select *,(Select name from master1 where BCcode=MasterCode1) as IName,(Select name from master1 where BCcode=MasterCode2) as AName From AB_PendingOrder Where RecType=3 and Date>='" + RepSD + "' and date<='" + RepED + "'  and RefCode>0 " + ActF + ItemF + MastCls1 + MastCls2);
            }
            Double Qty = 0.00;
            Double Amt = 0.00;
            Double LdDsStm = 0.00;
            DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");

            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
            Date d;

            int count = C1.getCount();
            ArrayList<Single_SelectAccount_ListView> AccList = new ArrayList<Single_SelectAccount_ListView>(count);
            String VchCod = "";
            String ColrId = "1";

            for (int j = 0; j < count; j++) {
                ListViewPendingOrders pod = new ListViewPendingOrders();

                // Date and DueDate are read with the yyyy-MM-dd pattern, ignoring any trailing
                // time, and shown as dd-MM-yyyy; a parse failure aborts the whole load.
                d = dft.parse(dbH.GetFld(C1, "Date"));
                CharSequence date = DateFormat.format("dd-MM-yyyy", d.getTime());

                d = dft.parse(dbH.GetFld(C1, "DueDate"));
                CharSequence Dunedate = DateFormat.format("dd-MM-yyyy", d.getTime());


                pod.setVchCode(dbH.GetFld(C1, "VchCode"));
                pod.setItemSrNo(dbH.GetFld(C1, "ItemSrNo"));
                pod.setRefCode(dbH.GetFld(C1, "RefCode"));
                pod.setRefNo(dbH.GetFld(C1, "RefNo"));
                pod.setSrNo(dbH.GetFld(C1, "SrNo"));
                pod.setDate(date.toString());
                pod.setDueDate(Dunedate.toString());

                pod.setAccountName(dbH.GetFld(C1, "AName"));
                pod.setItemName(dbH.GetFld(C1, "IName"));

                pod.setValue1(formatinr(dbH.GetFld(C1, "Value2")));
                pod.setValue2(formatinr(dbH.GetFld(C1, "Value2")));
                pod.setValue3(formatinr(dbH.GetFld(C1, "Value3")));


                // Rows of the same voucher share one header; each new voucher toggles the colour
                if (VchCod.equals(dbH.GetFld(C1, "VchCode")) && VchCod.equals("-1200") == false) {
                    // A row with the same VchCode as the previous row hides its header; -1200 is
                    // never merged, so each such row gets its own header. The colour flips between
                    // "1" and "2" on each header, so vouchers 10, 10, 11 get colours 2, 2, 1.
                    pod.setDontShowHeader(true);
                } else {
                    if (ColrId.equals("1")) {
                        ColrId = "2";
                    } else {
                        ColrId = "1";
                    }
                    pod.setDontShowHeader(false);
                }
                pod.setColorID(ColrId);
                VchCod = dbH.GetFld(C1, "VchCode");
                initItemList.add(pod);
                C1.moveToNext();
            }

        } catch (Exception ee) {

            // Rows added before the failure stay in initItemList and are still displayed.
            errorstr = "Unable to connect server kindly try later\n" + ee.toString();
        } finally {
            // The cursor is closed whether the load succeeds or fails.
            if (C1 != null) {
                C1.close();
            }
        }
    }

    /**
     * Commas are stripped first, so "1,234.50" gives 1234.5; empty or unparsable text gives 0.
     */
    private Double getDoubleValue(String DblStr) {

        String DbblStr = "";
        DbblStr = DblStr.replace(",", "");
        if (DbblStr.length() == 0) {
            DbblStr = "0.00";
        }
        Double Ret = 0.00;
        try {
            Ret = Double.valueOf(DbblStr);

        } catch (Exception vv) {

        }
        return Ret;
    }


    /**
     * Reuses getDoubleValue, so already grouped text is accepted and bad input prints "0.00".
     */
    private String formatinr(String AMtStr) {
        Double V;
        V = 0.00;
        String Str = "0.00";
        V = getDoubleValue(AMtStr);

        DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");

        try {

            Str = formatter.format(V);
            Str = Str.toString();
        } catch (Exception ee) {

        }
        return Str;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Every menu item, including the up arrow, simply closes the screen.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
