/*
 * Shows a report of sales and returns, or of amounts received, summed per master record or per
 * parent group, for a date range passed in the launching intent. Tapping the refresh button, which
 * onCreate also triggers once, shows a modal spinner and starts a background thread that runs
 * ThrowData. ThrowData fills five parallel lists and three running totals held in fields. A
 * UI-thread runnable then binds the lists to the ListView and writes the totals to three header
 * views. The VchType extra selects the SQL, which columns are filled and whether the first two
 * totals are shown.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReportGrpWiseRegister extends AppCompatActivity {

    /**
     * Header views for the three grand totals, Bal1 to Bal3.
     */
    TextView txtMastClngUnt1, txtMastClngUnt2, txtMastClngUnt3;

    ListView list;
    MyListAdapterGrpRep adapter;
    /**
     * Parallel lists: entry i of each list describes cursor row i. The three balance lists hold
     * strings already formatted for display, not numbers.
     */
    ArrayList MastId, MastName, MastBal1, MastBal2, MastBal3;
    Button btn_refrehitems;
    ProgressDialog progressDialog;

    String IType,VchType;
    String SD, ED, SD2, ED2;
    String errorstr = "";

    /**
     * Running totals written by ThrowData on the worker thread and read by the UI runnable only
     * after ThrowData returns.
     */
    Double Bal1=0.00, Bal2=0.00 , Bal3=0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_grp_wise_register);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        IType = bundle.getString("IType");
        VchType = bundle.getString("VchType");
        SD = bundle.getString("SD");
        ED = bundle.getString("ED");

        SD2 = bundle.getString("SD2");
        ED2 = bundle.getString("ED2");

        setTitle(IType+ " Register");

        txtMastClngUnt1 = (TextView) findViewById(R.id.txtMastClngUnt1);
        txtMastClngUnt2 = (TextView) findViewById(R.id.txtMastClngUnt2);
        txtMastClngUnt3 = (TextView) findViewById(R.id.txtMastClngUnt3);

        list = (ListView) findViewById(R.id.listReport);
        btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);
        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(v.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Totals and error text are reset before each load, so repeated refreshes
                        // do not accumulate.
                        Bal1 = 0.00;
                        Bal2 = 0.00;
                        Bal3 = 0.00;
                        errorstr = "";

                        ThrowData();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // ThrowData has just replaced all five lists, so the adapter is
                                // rebuilt on every refresh rather than reused.
                                adapter = new MyListAdapterGrpRep(ReportGrpWiseRegister.this, MastName, MastId, MastBal1,MastBal2,MastBal3);
                                try {
                                    // In these two modes ThrowData adds zero for sale and return,
                                    // so the first two totals would read 0.00; they are blanked
                                    // instead. Any exception from setting the text is ignored, so
                                    // the list is still bound.
                                    if (VchType.equals("14,19") || VchType.equals("214")) {
                                        txtMastClngUnt1.setText(" ");
                                        txtMastClngUnt2.setText("  ");
                                    } else {
                                        txtMastClngUnt1.setText(FormatInr(Bal1));
                                        txtMastClngUnt2.setText(FormatInr(Bal2));

                                    }
                                    txtMastClngUnt3.setText(FormatInr(Bal3));
                                }catch (Exception e)
                                {}
                                list.setAdapter(adapter);

                                progressDialog.dismiss();
                                // errorstr is set only in ThrowData's catch block, so a toast
                                // appears only after a failed query.
                                if(errorstr != "") {
                                    Toast.makeText(getApplicationContext(), errorstr,
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                    }
                });
                t.start();
            }
        });
        // Runs the click handler once so the report loads as soon as the screen opens.
        btn_refrehitems.performClick();
    }

    /**
     * Fresh lists are created on each call, so a refresh replaces the rows instead of appending to
     * them. On failure, the lists keep any rows added before the exception.
     */
    private void ThrowData() {
        SharedPreferences pref = getSharedPreferences("MYBFA", MODE_PRIVATE);
        MastName = new ArrayList();
        MastId = new ArrayList();
        MastBal1 = new ArrayList();
        MastBal2 = new ArrayList();
        MastBal3 = new ArrayList();

        MyFunctions oMF = new MyFunctions();
        String str_Extra = "";
        String Ltype = pref.getString("Ltype", "0");
        // When the stored Ltype is "2", rows are limited to masters whose parent group is in the
        // stored M1 list and whose code is not in the M2 list. The stored lists are spliced into
        // SQL IN clauses.
        if (Ltype.equals("2")) {
            str_Extra = " and   Master1.Parentgrp In (" + pref.getString("M1", "0") + ") And Master1.Code Not In (" + pref.getString("M2", "0") + ") ";
        }

        DataBaseHandlerSQL oDB = new DataBaseHandlerSQL(ReportGrpWiseRegister.this);
        Cursor oCursor;
        oCursor = null;
        try {
            // Each date gets a midnight time, has slashes turned into dashes and has single quotes
            // doubled before being placed inside quoted SQL literals.
            String SD = this.SD.trim() + " 00:00:00";
            String ED = this.ED.trim() + " 00:00:00";

            SD = SD.replace("/", "-");
            ED = ED.replace("/", "-");

            SD = SD.replace("'", "''");
            ED = ED.replace("'", "''");


            String SQL = "";
            // Receipts (VchType 14 or 16, positive Value1) are summed per master, then rolled up
            // by joining each master's ParentGrp to the Code of another Master1 row.
            if (VchType.equals("214")) {
                SQL = "Select M1.Name,M1.Code as Mastercode1 ,Sum(TotalRecvd2) as TotalRecvd  From  (" +
                        "Select  Name,Mastercode1,ParentGrp,Sum(Value1) as TotalRecvd2 From A_Tran Left Join Master1 On A_Tran.Mastercode1=Master1.BCCode  Where VchType In (14,16) and Value1>0 and Date>='" + SD.trim() + "'  and Date<='" + ED.trim() + "'    " + str_Extra + " " +
                        "  Group By Mastercode1,Name,ParentGrp " +
                        ") as Rpt,Master1 as M1 Where M1.Code=Rpt.ParentGrp  Group By M1.Name,M1.Code     Order By M1.Name";
            } else if (VchType.equals("29")) {
                // Sales come from VchType 9 rows (value3) and returns from VchType 3 rows
                // (absolute Value1). They are combined with UNION ALL, summed per master, then
                // rolled up per parent group. Nett sale is sale minus return.
                SQL = "Select M1.Name,M1.Code as Mastercode1 ,Sum(Sale2) as Sale,Sum(SaleReturn2) as SaleReturn, Sum(NettSale2) as NettSale  From  (" +
                        "Select   Name,MasterCode1,ParentGrp,Sum(Rpt.D5) as Sale2,Sum(Rpt.D55) as SaleReturn2,Sum(Rpt.D5)-Sum(Rpt.D55) as NettSale2 From (Select  A_Tran.MasterCode1   ,A_Tran.value3 as D5,0 as D55  FROM A_Tran  Where " +
                        "  VchType In(9)  and    Date>='" + SD.trim() + "'  and Date<='" + ED.trim() + "'  " +
                        "  and   Rectype In (1)  \n" +
                        "                          Union ALL   \n" +
                        "                         Select  A_Tran.Mastercode1  ,0,CASE  WHEN Value1<0 THEN Value1*-1  ELSE value1 END as D55  FROM A_Tran  Where " +
                        "  VchType In(3)  and Date>='" + SD.trim() + "'  and Date<='" + ED.trim() + "'  " +
                        "  and  Rectype In (1)  ) as  RPT , Master1  Where Master1.BCCode=RPT.MasterCode1      " +
                        str_Extra + "  " +
                        "  group By MasterCode1,Name,ParentGrp  ) as Rpt2,Master1 as M1 Where M1.Code=Rpt2.ParentGrp  Group By M1.Name,M1.Code     Order By M1.Name  " +
                        "  ";
            } else if (VchType.equals("14,19")) {
                // Same receipt filter as the 214 branch, but grouped per master without the
                // parent-group roll-up.
                SQL = "Select  Name,Mastercode1,Sum(Value1) as TotalRecvd From A_Tran Left Join Master1 On A_Tran.Mastercode1=Master1.BCCode  Where VchType In (14,16) and Value1>0  and Date>='" + SD.trim() + "'  and Date<='" + ED.trim() + "'    " + str_Extra + "" +
                        "  Group By Mastercode1,Name Order By Name";
            } else {
                // Same sale and return union as the 29 branch, but grouped per master with no
                // roll-up.
                SQL = "Select   Name,MasterCode1,Sum(Rpt.D5) as Sale,Sum(Rpt.D55) as SaleReturn,Sum(Rpt.D5)-Sum(Rpt.D55) as NettSale From (Select  A_Tran.MasterCode1   ,A_Tran.value3 as D5,0 as D55  FROM A_Tran  Where " +
                        "  VchType In(9)  and    Date>='" + SD.trim() + "'  and Date<='" + ED.trim() + "'  " +
                        "  and   Rectype In (1)  \n" +
                        "                          Union ALL   \n" +
                        "                         Select  A_Tran.Mastercode1  ,0,CASE  WHEN Value1<0 THEN Value1*-1  ELSE value1 END as D55  FROM A_Tran  Where " +
                        "  VchType In(3)  and Date>='" + SD.trim() + "'  and Date<='" + ED.trim() + "'  " +
                        "  and  Rectype In (1)  ) as  RPT , Master1  Where Master1.BCCode=RPT.MasterCode1      " +
                        str_Extra + "  " +
                        "  group By MasterCode1,Name Order By Name  " +
                        "  ";
            }

            oCursor = oDB.ExecuteQuery(SQL);
            Double totalOut = 0.00;
            Bal1 = 0.00;
            Bal2 = 0.00;
            Bal3 = 0.00;
            int cnt = oCursor.getCount();
            ArrayList billno = new ArrayList(cnt);
            Double Sale=0.00,SaleReturn=0.00,NettSale=0.00;
            // Reads the current row, then advances once per row, cnt times in total.
            for (int i = 0; i < cnt; i++) {
                String Name = oDB.GetFld(oCursor, "Name");
                String Code = oDB.GetFld(oCursor, "Mastercode1");
                MastId.add(Code);
                MastName.add(Name);

                // Receipt modes leave the first two columns blank and put the received amount in
                // the third. Sale and return are set to zero so the first two totals gain nothing.
                if (VchType.equals("14,19") || VchType.equals("214")) // Due Col Rep
                {
                    Sale = 0.00;
                    SaleReturn = 0.00;
                    NettSale = oDB.GetFldDbl(oCursor, "TotalRecvd");
                    MastBal1.add(" ");
                    MastBal2.add(" ");
                    MastBal3.add(FormatInr(NettSale));
                } else {
                    Sale = oDB.GetFldDbl(oCursor, "Sale");
                    SaleReturn = oDB.GetFldDbl(oCursor, "SaleReturn");
                    NettSale = oDB.GetFldDbl(oCursor, "NettSale");
                    MastBal1.add(FormatInr(Sale));
                    MastBal2.add(FormatInr(SaleReturn));
                    MastBal3.add(FormatInr(NettSale));
                }
                // Each total is rounded to two decimals before and after adding. For example,
                // 10.25 plus 5.5 gives 15.75.
                Bal1 = FormatInrDbl(Bal1) + FormatInrDbl(Sale);
                Bal2 = FormatInrDbl(Bal2) + FormatInrDbl(SaleReturn);
                Bal3 = FormatInrDbl(Bal3) + FormatInrDbl(NettSale);
                oCursor.moveToNext();
            }
        } catch (Exception e) {
            // Stored for the UI runnable to show. oDB.LastError is appended to the message.
            errorstr ="Unable to connect server kindly try later\n"+oDB.LastError;
        }
        // Runs whether or not the query succeeded; the cursor is still null if the failure came
        // before ExecuteQuery returned.
        oDB.CloseCursor(oCursor);
    }

    /**
     * Formats a number to two decimals with comma grouping, and adds no Cr or Dr suffix.
     * java.text.DecimalFormat uses only the last grouping interval, which is three here. If
     * formatting throws, "0.00" is returned.
     */
    private String GetCrDr(Double Inpval) {
        String valDisp = "0.00";
        try {
            Double Val1 = 0.00;
            Val1 = Inpval;

            DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
            valDisp = formatter.format(Val1).toString();
        } catch (Exception e) {
        }
        return (valDisp);
    }

    /**
     * Because only the last grouping interval counts, 1234567.5 becomes "1,234,567.50". On an
     * exception, the returned string is the exception text instead of a number.
     */
    private String FormatInr(Double Inpval) {
        String valDisp = "0.00";
        try {
            Double Val1 = 0.00;
            Val1 = Inpval;

            DecimalFormat formatter = new DecimalFormat("##,##,##,##,##,##,##,##0.00");
            valDisp = formatter.format(Val1).toString();
        } catch (Exception e) {
            valDisp = e.toString();
        }
        return (valDisp);
    }

    /**
     * Rounds to two decimals by formatting without grouping and parsing the result back: 1234.5
     * gives "1234.50", then 1234.5. Any exception, including a null input, yields 0.00.
     */
    private Double FormatInrDbl(Double Inpval) {
        String valDisp = "0.00";
        Double Val1=0.00;
        try {
            DecimalFormat formatter = new DecimalFormat("##################0.00");
            valDisp = formatter.format(Inpval).toString();
            Val1 = Double.valueOf(valDisp);
        } catch (Exception e) {
        }
        return (Val1);
    }

    /**
     * Parses a display amount after removing commas. A Dr marker after the first character makes
     * the result negative, so "1,250.00 Dr" gives -1250.0. Cr markers are removed and the value
     * stays positive. Text that will not parse gives zero, and a null input throws
     * NullPointerException.
     */
    private Double GetDbl(String StrVal) {
        Double RetVal = 0.00;
        String Var2;

        Var2 = StrVal.replace(",", "");
        if (Var2.indexOf("Dr") > 0) {
            Var2 = Var2.replace(" Dr", "");
            Var2 = Var2.replace("(Dr)", "");

            try {
                RetVal = Double.valueOf(Var2);
            } catch (Exception e) {
                RetVal = 0.00;
            }
            RetVal = RetVal * (-1);
        } else {
            Var2 = Var2.replace(" Cr", "");
            Var2 = Var2.replace("(Cr)", "");
            try {
                RetVal = Double.valueOf(Var2);
            } catch (Exception e) {
                RetVal = 0.00;
            }
        }
        return (RetVal);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any menu item, including the home/up arrow, closes the activity, and the selection is
        // reported as handled.
        finish();
        return (true);
    }

}
