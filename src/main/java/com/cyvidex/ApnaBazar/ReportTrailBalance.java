/*
 * Shows a trial balance of the accounts stored in the local Master1 table, either one row per
 * account or one total per parent group, as chosen by the RepType extra. Every load goes through
 * the refresh button. It shows a blocking spinner and runs ThrowData on a worker thread, which
 * rebuilds the four parallel lists and the running totals. Back on the UI thread it wraps those
 * lists in a new adapter, prints the totals and reports any error. The group filter screen and the
 * search box both act on that adapter, and leaving the screen returns result code 5 with an empty
 * MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReportTrailBalance extends AppCompatActivity {

    /**
     * Set by ThrowData when the query or the row loop fails, and shown as a toast once the load
     * finishes; it is reset to empty at the start of each refresh.
     */
    String errorstr="";
    Button CmdFltr,btn_refrehitems;
    MyListAdapterTrail adapter ;
    /**
     * Parallel lists where index i of each list describes the same displayed row; ThrowData
     * replaces them with new lists on every load, and the adapter built afterwards wraps the new
     * ones.
     */
    ArrayList MastName,MastId,MastOpBals,MastClong,Mobile;
    ListView list;
    ProgressDialog progressDialog;

    TextView txtMastClngUnt1;

    String StrMode,StrInputType="";

    /**
     * Running totals written on the worker thread and read on the UI thread afterwards: Debit sums
     * the negative (Dr) balances, Credit the positive (Cr) ones, and ToalValue holds their net.
     */
    Double  ToalValue=0.0,Debit=0.0,Credit=0.0;


    /**
     * ItemGrpFilter holds the group codes returned by the filter screen and is pasted as-is into
     * an SQL In(...) list; empty means no group filter. RepType "Account" gives one row per
     * account, and any other value groups the rows.
     */
    String ItemGrpFilter="",RepType="";




    /**
     * Returns result code 5 with an empty MESSAGE, the same reply that onOptionsItemSelected gives
     * for the home arrow.
     */
    @Override
    public void onBackPressed() {
        Intent output = new Intent();
        output.putExtra("MESSAGE", "");
        setResult(5, output);
        ReportTrailBalance.this.finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_trail_balance);

        ABChangeColor Abcls=new ABChangeColor();
        Abcls.readColorValue(ReportTrailBalance.this.getApplicationContext());

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Abcls.Cl1));
        setTitle("Trial Balance");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.invalidateOptionsMenu();


        // The launching Intent must carry RepType; it is read once here and decides both which
        // query runs and whether list taps open a detail screen.
        RepType=getIntent().getExtras().getString("RepType");

        list = (ListView) findViewById(R.id.listReport);


        txtMastClngUnt1 =  (TextView) findViewById(R.id.txtMastClngUnt1);


        CmdFltr=(Button)findViewById(R.id.cmdfltr);
        Abcls.ChangeBtn(CmdFltr,Abcls.Cl6);

        btn_refrehitems=(Button)findViewById(R.id.btn_refrehitems);


        CmdFltr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The current filter goes out as SelectedGrp, and the picker's reply comes back to
                // onActivityResult under request code 51.
                Intent in = new Intent(getApplicationContext(), ItemsGroup.class);
                in.putExtra("MasterType", 2);
                in.putExtra("SelectedGrp", ItemGrpFilter);
                startActivityForResult(in, 51);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows built in group mode have an empty MastId; taps are ignored only when
                // RepType is exactly "Group".
                if(RepType.equals("Group"))return;

                Intent in = new Intent(getApplicationContext(), ReportTraailBalance2.class);
                in.putExtra("MastName",adapter.getItem(position));
                in.putExtra("MastId",adapter.getItemMastId(position));
                in.putExtra("Opng",adapter.getItemopng(position));
                in.putExtra("Clsng",adapter.getItemcslng(position));
                startActivity(in);

            }
        });



        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // The spinner cannot be cancelled, so the screen stays blocked until the UI-thread
                // block below dismisses it.
                progressDialog = new ProgressDialog(view.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();

                Thread thread = new Thread(new Runnable() {
                    public void run() {

                        // ThrowData only adds to these totals, so without this reset each refresh
                        // would add its sums onto the previous ones.
                        ToalValue=0.0;Debit=0.0;Credit=0.0;errorstr="";

                        ThrowData();
                        // updating UI from Background Thread
                        runOnUiThread(new Runnable() {
                            public void run() {

                                adapter = new MyListAdapterTrail(ReportTrailBalance.this, MastName, MastId, MastOpBals,MastClong);
                                // The first line shows the net total and the second line shows the
                                // debit and credit sums. For example, totals of 70, -30 and 100
                                // print as "70.00 (Cr)", then "30.00 (Dr)" and "100.00 (Cr)".
                                txtMastClngUnt1.setText(FormatInr(ToalValue)+"\n"
                                        +FormatInr(Debit)+"    "+FormatInr(Credit));


                                list.setAdapter(adapter);
                                progressDialog.dismiss();

                                // The list is replaced even on failure, showing whatever rows
                                // ThrowData added before the error.
                                if (errorstr != "") {
                                    Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                });

                thread.start();


            }


        });


        // Starts the first load as soon as the screen is created; onActivityResult reuses the same
        // click after each filter change.
        btn_refrehitems.performClick();
    }
    /**
     * Receiving the filtered output
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String temp1;

        if (requestCode == 51) {

            // A blank MESSAGE means nothing was chosen, so the current filter and list stay as
            // they are; otherwise MESSAGE2 becomes the group filter and the list reloads.
            temp1 = data.getStringExtra("MESSAGE");
            if(temp1.trim().length()>0)
            {

                ItemGrpFilter=data.getStringExtra("MESSAGE2");
                btn_refrehitems.performClick();
            }

        }
    }
    // coding for showing Search Button *************************************
    @Override
    public boolean onCreateOptionsMenu(Menu Parammenu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main_drawer3, Parammenu);

        MenuItem searchItem = Parammenu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setQueryHint("Search Acccount Here !");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String arg0) {

                try {
                    // Filters the current adapter by the typed text. Any exception, such as the
                    // adapter still being null while the first load runs, is swallowed.
                    adapter.getFilter().filter(arg0);
                    adapter.notifyDataSetChanged();
                    list.refreshDrawableState();

                } catch (Exception ex) {

                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on each keystroke.
                return false;
            }
        });

        return true;
    }

    /**
     * Runs on the worker thread. It queries Master1 for accounts of MasterType 6 with a non-zero,
     * non-null D15, then fills the parallel lists and adds to the totals. Exceptions are caught
     * into errorstr, and rows added before the failure stay in the lists.
     */
    private void ThrowData(){

        // Ltype, M1 and M2 come from the app's private preferences; M1 and M2 are read only when
        // Ltype is "2".
        final SharedPreferences preferences = getSharedPreferences("MYBFA", MODE_PRIVATE);

        MastName = new ArrayList();
        MastId = new ArrayList();
        MastOpBals=new ArrayList();
        MastClong=new ArrayList();


        MyFunctions myFunctions=new MyFunctions();
        String FltrSlsMn="",FltrCstMr="";


            String Ltype1 = preferences.getString("Ltype", "0");
            String M1s = "0";
            String M2s = "0";

            if (Ltype1.equals("2")) {

                M1s = preferences.getString("M1", "0");
                M2s = preferences.getString("M2", "0");

            }

        if(ItemGrpFilter.trim().length()>0)FltrSlsMn="&fltrgrpp="+ItemGrpFilter;

        DataBaseHandlerSQL dbHandler = new DataBaseHandlerSQL(this);
        Cursor c=null;

        try {



                // Restricts the accounts to the parent groups picked on the filter screen.
                if(ItemGrpFilter.trim().length()>0) FltrCstMr=" and Master1.ParentGrp In ("+ItemGrpFilter+")";


            // Ltype 2 limits the accounts to the groups in M1, excluding the codes in M2
            if (Ltype1.equals("2")) {

                Ltype1=" and   Master1.Parentgrp In ("+M1s+") And Master1.Code Not In ("+M2s+") ";

            } else {

                Ltype1="";

            }

            if(RepType.equals("Account")){

                // Account mode gives one row per account, sorted by name.
                c=dbHandler.ExecuteQuery("Select Name,Code,C15,D15,C1 From Master1 Where MasterType=6 " +
                        FltrCstMr+
                        Ltype1+
                        "  and   (D15<>0 " +
                        " and " +
                        " D15 Is Not Null " +
                        "  ) " +
                        "   Order By Name");

            }else{

                // Group mode joins each account to its parent group's row to get that group's name
                // as GRP, then sorts by it, so the accounts of one group arrive consecutively; the
                // grouping loop below relies on that order.
                c=dbHandler.ExecuteQuery("Select Master1.Name,Master1.Code,Master1.C15,Master1.D15,Master1.C1,M1.Name" +
                        "  as GRP  From Master1,Master1 as M1 Where M1.Code=master1.ParentGrp and" +
                        "  Master1.MasterType=6  " +
                        FltrCstMr+
                        Ltype1+
                        "  and   (Master1.D15<>0 " +
                        " and " +
                        " Master1.D15 Is Not Null " +
                        "  ) " +
                        "   Order By M1.Name");

            }

            Double DVls=0.0;

            int TotRw=c.getCount();

            String GrpName="";

            ArrayList MastBal=new ArrayList(TotRw);

            for (int i=0;i<TotRw;i++) {

                final String MastName1=dbHandler.GetFld(c,"Name");
                final String MastCode1=dbHandler.GetFld(c,"Code");
                String MastOpnBal1=dbHandler.GetFld(c,"C15");
                // GRP is selected only by the group-mode query, and its value is used only in the
                // group branch below.
                final String dd=dbHandler.GetFld(c,"GRP");

                // D15 is turned into display text and then parsed back by GetDbl, so DI is the
                // balance rounded to two decimals, positive for Cr and negative for Dr. For
                // example, -250 becomes "250.00 Dr" and then -250.0.
                String LH=GetCrDr(dbHandler.GetFldDbl(c, "D15"));
                Double DI;



                // A blank opening balance is shown as a zero debit.
                if(MastOpnBal1.trim().length()==0)
                {
                    MastOpnBal1 = "0.00  Dr";

                }

                if(LH.trim().length()==0)
                {
                    LH = "0.00  Dr";

                }

                 DI=GetDbl(LH);

                // Negative values are debits, so Debit stays at or below zero and Credit at or
                // above zero, and ToalValue equals their sum.
                if(DI< 0){
                    Debit=Debit+ DI;
                }else{
                    Credit=Credit+DI;
                }

                ToalValue=ToalValue+DI;




                if(RepType.equals("Account")) {

                    MastId.add(MastCode1);
                    MastName.add(MastName1);
                    MastOpBals.add(MastOpnBal1);
                    MastClong.add(LH);

                }else{

                    // one row per group: emit the previous group's total when the group changes
                    if(!GrpName.equals(dd) && GrpName.length()>0){

                        // A group row has no code and shows the group total in both balance
                        // columns. For example, group A with 100 and -30 followed by a B row emits
                        // A with "70.00 (Cr)", and B's 50 then starts a new total.
                        MastId.add("");
                        MastName.add(GrpName);
                        MastOpBals.add(FormatInr(DVls));
                        MastClong.add(FormatInr(DVls));

                        DVls=0.0;

                    }
                    DVls=DVls+DI;
                    GrpName=dd;

                }
                c.moveToNext();
            }
            // and the last group's after its last row
            if(!RepType.equals("Account") && TotRw>0){
                MastId.add("");
                MastName.add(GrpName);
                MastOpBals.add(FormatInr(DVls));
                MastClong.add(FormatInr(DVls));
            }


        } catch (Exception ex) {
            // The message gets the handler's last error appended and is shown only after the
            // partial lists are displayed.
            errorstr="Unable to connect server kindly try later"+"\n"+dbHandler.LastError;
        }


        // This runs whether or not the query failed; c is still null here if ExecuteQuery itself
        // threw.
        dbHandler.CloseCursor(c);

    }

    /**
     * Formats a signed balance as text: positive values are Cr, negative values Dr with the sign
     * dropped, and zero keeps the default "0.00 Dr". DecimalFormat uses only the last grouping
     * interval, so digits group in threes, e.g. 1234567.5 gives "1,234,567.50 Cr". A null DVal
     * throws on unboxing inside the try and also yields the default.
     */
    private String GetCrDr(Double DVal) {
		/*
		 * It will return Credit (CR) or Debit(DR) based on Val
		 */

        String DRCR = "0.00 Dr";

        try {
            double Val=0.0;

            Val = DVal;

            DecimalFormat df = new DecimalFormat("##,##,##,##0.00");
            if (Val > 0) {
                DRCR =df.format(Val).toString()+" Cr" ;
            } else if (Val < 0) {
                DRCR =df.format (-(Val)).toString()+" Dr";
            }


        } catch (Exception ex) {
        }
        return DRCR;

    }

    /**
     * Works like GetCrDr but puts the side in brackets and has no separate zero case, so zero and
     * negative values both print as (Dr). For example, 0 gives "0.00 (Dr)" and -30 gives "30.00
     * (Dr)".
     */
    private String FormatInr(Double Dvls){

        String FormatAmt="";

        DecimalFormat df = new DecimalFormat("##,##,##,##0.00");
        if (Dvls > 0) {
            FormatAmt =df.format(Dvls).toString()+" (Cr)" ;
        } else  {
            FormatAmt =df.format (-(Dvls)).toString()+" (Dr)";
        }

        return FormatAmt;

    }

    /**
     * Reverses GetCrDr and FormatInr: it strips commas and the side marker, parses the number, and
     * negates it for Dr. Text without "Dr" after its first character counts as Cr, and text that
     * fails to parse gives 0. For example, "1,234.50 Dr" gives -1234.5.
     */
    private Double GetDbl(String DV) {
        double Ds = 0.0;

        String Val22 = DV.replace(",", "");

        if (Val22.indexOf ("Dr")>0) {
            Val22 = Val22.replace (" Dr", "").replace ("(Dr)", "");
            try {
                Ds = Double.valueOf(Val22);
            } catch (Exception ex) {
            }

            Ds=Ds* -1;
        } else {
            Val22 = Val22.replace(" Cr", "").replace ("(Cr)","");
            try {
                Ds = Double.valueOf(Val22);
            } catch (Exception ex) {
            }

        }

        return Ds;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item other than search, including the action-bar home arrow, ends the screen with
        // the same result as onBackPressed.
        int id = item.getItemId();

        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }

        Intent output = new Intent();
        output.putExtra("MESSAGE","");
        setResult(5, output);
        finish();

        return true;
    }


}
