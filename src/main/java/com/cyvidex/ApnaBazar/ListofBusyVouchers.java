/*
 * Shows a register of vouchers of the requested types and date range, read from a local database,
 * with a signed grand total under the list. onCreate reads the range and types from the intent
 * extras, sets up an empty list with a header row and a click handler, then runs ThrowData on a
 * background thread behind a modal spinner. ThrowData fills initItemList, Strtxttotal and
 * errorstr, and the UI thread reads them only after that thread posts back. CheckLastError records
 * progress markers in the "AppError" preferences, so the last step reached survives a crash.
 * Tapping a row opens a voucher screen with that row's fields.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewAccountLedger;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterBusyVouchers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListofBusyVouchers extends AppCompatActivity {
    /**
     * SD and ED hold the start and end dates from the extras; ThrowData rewrites both in place
     * into database form before querying.
     */
    String ED,SD,SD2,ED2,IType,VchType;
    ListView list;
    TextView txttotal;
    String Strtxttotal="0.00";
    MyListAdapterBusyVouchers adapter;
    String errorstr="";
    /**
     * The background thread fills this list and the click handler reads it; list positions are
     * offset by one from list indexes because the header row takes position 0.
     */
    final List<ListViewAccountLedger> initItemList = new ArrayList<ListViewAccountLedger>();
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listof_busy_vouchers);
        // "Clear" wipes the markers of any earlier run before this run's markers are written.
        CheckLastError("Clear");
        try {
            ABChangeColor clr=new ABChangeColor();
            clr.readColorValue(getApplicationContext());
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(clr.Cl1));
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            final Bundle bundle = getIntent().getExtras();
            SD=bundle.getString("SD"); SD2=bundle.getString("SD2");
            ED=bundle.getString("ED"); ED2=bundle.getString("ED2");
            IType=bundle.getString("IType");
            VchType=bundle.getString("VchType");
            setTitle(IType + " Register");

            list = (ListView) findViewById(R.id.listReport);
            txttotal = (TextView) findViewById(R.id.txttotal);

            final ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.mylistbusyvoucher, list, false);
            list.addHeaderView(header);
            // An empty adapter lets the header show while data loads; it is replaced once
            // ThrowData finishes.
            adapter = new MyListAdapterBusyVouchers(this, new ArrayList<ListViewAccountLedger>());
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // Position 0 is the header view, which has no voucher behind it.
                    if(position==0)
                        return;

                    try{
                        final Intent intent;
                        // A voucher type that is not a number throws here, and the catch below
                        // turns that into a toast instead of opening a screen.
                        Integer VchType=Integer.valueOf(initItemList.get(position - 1).getVchType());
                        // Types 14 to 19 open AccountingVoucher and every other type opens
                        // InventoryVoucher; type 3, for example, goes to the inventory screen.
                        if (VchType == 14 || VchType == 15 || VchType == 16 || VchType == 17 || VchType== 18 || VchType == 19) {
                            intent = new Intent(ListofBusyVouchers.this, AccountingVoucher.class);
                        } else {
                            intent = new Intent(ListofBusyVouchers.this, InventoryVoucher.class);
                        }
                        intent.putExtra("voucherid", initItemList.get(position - 1).getVchCode());
                        intent.putExtra("voucherno", initItemList.get(position - 1).getVchNo());
                        intent.putExtra("voucherdate", initItemList.get(position - 1).getDate());
                        intent.putExtra("vouchertype", initItemList.get(position - 1).getVchType());
                        intent.putExtra("MastID",initItemList.get(position - 1).getAccountCode());
                        intent.putExtra("ActName",initItemList.get(position - 1).getAccountName());
                        intent.putExtra("VchCode",initItemList.get(position - 1).getVchCode());
                        intent.putExtra("FinYr",initItemList.get(position - 1).getFinYr());
                        // CrAmt is sent as the amount because ThrowData fills it for every row,
                        // while DrAmt is filled only for types 19 and 3.
                        intent.putExtra("amount",initItemList.get(position - 1).getCrAmt());
                        startActivity(intent);
                    }catch (Exception ex){
                        Toast.makeText(getApplicationContext(), "Please export ledger with latest version", Toast.LENGTH_LONG).show();
                        return;
                    }


                }
            });
            CheckLastError("1");
            // The spinner can't be cancelled, so the user can't act on the list until loading ends
            // and the spinner is dismissed on the UI thread.
            progressDialog=new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    CheckLastError("2");
                    ThrowData();
                    CheckLastError("3");
                    // Views may only be touched on the main thread, so the adapter swap and the
                    // total are posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CheckLastError("4");
                            progressDialog.dismiss();
                            // A fresh adapter over the filled initItemList replaces the empty one
                            // set in onCreate.
                            adapter = new MyListAdapterBusyVouchers(ListofBusyVouchers.this, initItemList);
                            list.setAdapter(adapter);
                            CheckLastError("5");
                            txttotal.setText(Strtxttotal);
                            if (errorstr != "") {
                                Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    CheckLastError("6");
                }
            });thread.start();
        }catch (Exception ex){

        }


    }
    /**
     * Runs on the background thread: opens the database, builds and runs the query, turns each
     * cursor row into a list entry and sums the signed amounts. Failures are stored in errorstr
     * rather than thrown, so the UI thread can show them as a toast.
     */
    private void ThrowData() {
        DataBaseHandlerSQL db;
        Cursor cs = null;
        try {
            db = new DataBaseHandlerSQL(this);
        }
        catch (Exception e){
            // Returning here leaves the list empty and the total at its initial "0.00".
            errorstr=e.toString() + "Unable to connect server kindly try later\n";
            CheckLastError("513");
            return;
        }
        try {
            ListViewAccountLedger listViewAccountLedger ;
            String VType="",dt1;

            final SharedPreferences prefs = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String C1 = prefs.getString("C1", "0");
            final String RndOff = prefs.getString("AmtDeci", "0");

            MyFunctions func = new MyFunctions();
            String CodeList="";

            // With Ltype "2", only vouchers whose account belongs to a parent group in M1 and
            // whose code is not in M2 are kept; both preferences are inserted into the SQL as raw
            // comma lists.
            if (prefs.getString("Ltype", "0").equals("2")) {
                String M1 = prefs.getString("M1", "0");
                String M2 = prefs.getString("M2", "0");
                CodeList = " and Mastercode1 In ( Select BCCode From Master1 Where  Parentgrp In (" + M1 + ") And Code Not In (" + M2 + ") )";
            }
            // The dates get a midnight time and hyphens in place of slashes, which puts them in
            // the form that the Date column is compared against below.
            SD=SD.trim() +" 00:00:00";
            ED=ED.trim() +" 00:00:00";
            SD=SD.replace("/","-");
            ED=ED.replace("/","-");

            CheckLastError("33");


            // SAmt is Value1 negated and Party is looked up by account code. Only rows with
            // RecType 1 and SrNo 1 are kept, ordered by date and then voucher number. Quotes in
            // the dates are doubled, and the voucher types pass through numberList so that only
            // numbers reach the IN list.
            String SqlStr ="Select *,Value1*-1 as SAmt,(Select Name From Master1  Where  BcCode=Mastercode1) as Party From A_Tran Where VchType in ("+numberList(VchType)+")  and Date>='" + SD.trim().replace("'", "''") + "'  and Date<='" + ED.trim().replace("'", "''") + "'    " + CodeList +"  and RecType=1 And SrNo=1  Order By Date,VchNo";
            cs = db.ExecuteQuery(SqlStr);

            Boolean first = false;
            Double drTotal = 0.0, crTotal = 0.0, total = 0.0,Amt=0.0;
            String Amt1 = "";

            int i = 0, len = cs.getCount();
            // The "AmtDeci" preference is appended to the pattern, so it must be a valid
            // DecimalFormat suffix. DecimalFormat uses only the last grouping interval, so this
            // pattern groups by three: 1234567 prints as "1,234,567".
            DecimalFormat DF = new DecimalFormat("##,##,##,##0" + RndOff);
            // This local SD is a date parser and hides the SD date field inside the loop.
            SimpleDateFormat SD = new SimpleDateFormat("yyyy-MM-dd");
            String Rdrcr="";
            CharSequence time;
            CheckLastError("44");
            while (i < len) {
                listViewAccountLedger = new ListViewAccountLedger();
                VType = db.GetFld(cs, "VchType");

                // Both branches read the same SAmt column; only the D or C flag differs, and that
                // flag drives the sign handling below.
                if (VType.equals("19") || VType.equals("3")) {
                    Amt1 = db.GetFld(cs, "SAmt");
                    Rdrcr = "D";
                }
                else {
                    Amt1=db.GetFld(cs, "SAmt");
                    Rdrcr="C";
                }



                // Trace with Value1 = 250: SAmt is -250. Type 19 is flipped once and gives 250.
                // Type 3 is flipped twice and stays -250, as do all other types. An empty SAmt is
                // shown blank and not added to the total.
                if (Amt1.length() > 0) {
                    Amt = Double.valueOf(Amt1);
                    // Debit side amounts are stored with the opposite sign
                    if (Rdrcr.equals("D")) {
                        Amt = Amt * -1;
                    }
                    if (VType.equals("3")) {

                        Amt=Amt*-1;
                    }
                    total = total + Amt;
                    Amt1 = DF.format(Amt).toString();
                }

                dt1=db.GetFld(cs,"Date");


                // Database dates in yyyy-MM-dd are shown as dd-MM-yyyy; a parse failure jumps to
                // the catch, keeping the rows added so far and leaving the total at "0.00".
                time = DateFormat.format("dd-MM-yyyy", SD.parse(dt1).getTime());

                listViewAccountLedger.setVchCode(db.GetFld(cs, "VchCode"));
                listViewAccountLedger.setVchType(db.GetFld(cs, "VchType"));
                listViewAccountLedger.setDate(time.toString());

                listViewAccountLedger.setAccountName(db.GetFld(cs, "Party"));
                listViewAccountLedger.setAccountCode(db.GetFld(cs, "MasterCode1"));
                listViewAccountLedger.setVchNo(db.GetFld(cs, "VchNo").trim());
                listViewAccountLedger.setFinYr(db.GetFld(cs, "FinYr"));
                listViewAccountLedger.setVchtype(VType);
                listViewAccountLedger.setDrAmt("");
                if(VType.equals("19") || VType.equals("3")) {
                    listViewAccountLedger.setDrAmt(Amt1);
                }
                listViewAccountLedger.setCrAmt(Amt1);
                listViewAccountLedger.setBalance("");


                // Every row is flagged false here.
                listViewAccountLedger.setFirst(first);
                initItemList.add(listViewAccountLedger);
                cs.moveToNext();
                i++;
            }
            CheckLastError("500-");
            Strtxttotal = DF.format(total).toString();
            CheckLastError("510");
        }
        catch (Exception e){
            // The database's own LastError text is appended to give the cause of the failure.
            errorstr=e.toString() + "Unable to connect server kindly try later\n"+db.LastError;
        }
        try {
            CheckLastError("511");
            // The cursor is closed in its own try, so a failure while reading rows still reaches
            // this close.
            db.CloseCursor(cs);
            CheckLastError("512");
        }
        catch (Exception ex){
            errorstr=ex.toString() + "Unable to connect server kindly try later\n";
        }
        CheckLastError("513");
    }

    /**
     * Turns a comma list of numbers, each optionally wrapped in single quotes, into a bare numeric
     * list: "'14', 15" gives "14,15". An empty or non-numeric part throws NumberFormatException,
     * which ThrowData catches.
     */
    private static String numberList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String part : values.split(",")) {
            String v = part.trim();
            if (v.length() > 1 && v.startsWith("'") && v.endsWith("'")) {
                v = v.substring(1, v.length() - 1).trim();
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(Long.parseLong(v));
        }
        return sb.toString();
    }

    /**
     * Each marker is stored with itself as both key and value, so markers pile up until the next
     * "Clear". Commit writes synchronously and is called from both the UI and background threads.
     */
    private void CheckLastError(String ErrStr){
        SharedPreferences sp = getSharedPreferences("AppError", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if(ErrStr.equals("Clear")) {
            editor.clear();
        }
        editor.putString(ErrStr, ErrStr);
        editor.commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the search item is passed on to the superclass; any other item, including the up
        // arrow, closes the screen.
        if(id == R.id.action_search){
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
