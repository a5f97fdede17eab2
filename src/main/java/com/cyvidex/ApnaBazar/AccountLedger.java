/*
 * Shows one account's ledger for a date range and can export it as a PDF. onCreate reads the
 * account, range and flags from the intent extras and picks LegTypre by comparing the
 * financial-year start with the start date. A background thread then runs ThrowData, which uses
 * GetOpngBal for the opening balance and fills initItemList with running-balance rows that the UI
 * thread binds to the list. The share menu items run GenerateFile on a background thread to draw
 * the adapter rows onto A4 pages, write the PDF to a user-chosen document (Android Q and later) or
 * to a file, and pass it to shareFile. errorstr, SD/ED and the PDF output fields are shared
 * between these threads and steps, and CheckLastError records progress checkpoints along the way.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewAccountLedger;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterAccountLedger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Every exit sets result code 55, except request 5001 in onActivityResult, which sets 5; only the
 * view-ledger button puts "Outstanding" in MESSAGE.
 */
public class AccountLedger extends AppCompatActivity {
    MyListAdapterAccountLedger adapter;
    ProgressDialog progressDialog;
    /**
     * Written by ThrowData and GenerateFile on worker threads and read afterwards on the UI
     * thread; an empty value means the last job succeeded.
     */
    String errorstr="";
    /**
     * Headline texts built by ThrowData; the UI thread replaces the extras' text only when these
     * are non-empty.
     */
    String OPngString="",ClosngString="";
    ListView list;
    Button btn,btn_viewledger;
    TextView tvname;
    TextView tvopng;TextView tvclng;
    String MastID ,Opng="",OpngPrev="",MastEmail="";
    /**
     * SD/ED end up as yyyy-MM-dd strings used in SQL; SD2/ED2 are only printed in the PDF title;
     * AmtDeci is appended to the amount format pattern.
     */
    String SD,ED,SD2,ED2,AmtDeci;
    /**
     * "Y" takes every A_Tran row for the account; any other value keeps only RecType=1 rows, in
     * both the opening sum and the row query.
     */
    String OPDC;
    String finyr,finyr2,MobileNo ;
    /**
     * LegTypre is 1 when the financial-year start is after SD and 2 otherwise; it picks the D12 or
     * D11 column in GetOpngBal and whether the finyr2 filter applies.
     */
    Integer OrinetId=0,LegTypre=0;
    /**
     * Set by onOptionsItemSelected and onActivityResult before GenerateFile runs; GenerateFile
     * writes through PDfOS on Q and later, or to PDFPath before that.
     */
    String PDFPath,MyCompanyName;
    Uri PDFUri;OutputStream PDfOS;
    /**
     * 0 = share chooser, 1 = WhatsApp, 2 = e-mail; held across the document picker round trip and
     * passed to MenuGenFile.
     */
    Integer ShareFileType=0;
    DataBaseHandlerSQL db;
    /**
     * Master1.BCCode of this account, used as Mastercode1 in A_Tran queries; a blank lookup falls
     * back to "0".
     */
    String BusyCode="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_ledger);
        // Any exception from the permission request is swallowed so the screen still opens.
        try {ActivityCompat.requestPermissions(this,new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);  } catch (Exception e) {  }
        ABChangeColor nc=new ABChangeColor();
        nc.readColorValue( this.getApplicationContext());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable( nc.Cl1));//Change Color
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setTitle("Account Ledger");
        SharedPreferences pref = getSharedPreferences("MYBFA", MODE_PRIVATE);
        finyr= pref.getString("finyr", "01-Apr-2021");
        AmtDeci= pref.getString("AmtDeci", "");
         btn_viewledger = (Button) findViewById(R.id.btn_viewledger);
        // Returns to the caller with MESSAGE "Outstanding" and result code 55.
        btn_viewledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE" , "Outstanding" );
                setResult(55, returnIntent);
                finish();
            }
        });
        nc.ChangeBtn(btn_viewledger,nc.Cl6);
        list=findViewById(R.id.listReport);
        final Bundle extras = getIntent().getExtras();
        tvname= (TextView) findViewById(R.id.txtledgername);
        tvopng= (TextView) findViewById(R.id.txtopbal);
        tvclng= (TextView) findViewById(R.id.txtclosingbalance);
        MastID = extras.getString("MastId");
        tvname.setText(  extras.getString("MastName"));
        tvopng.setText(  "Opening Balance : "+extras.getString("OP"));
        tvclng.setText(  "Closing Balance : "+extras.getString("CL"));
        Opng = extras.getString("OP");
        OpngPrev = extras.getString("OPP");
        SD= extras.getString("SD");
        ED= extras.getString("ED");
        SD2= extras.getString("SD2");
        ED2= extras.getString("ED2");
        OPDC= extras.getString("OPDC");
        MastEmail= extras.getString("Email");
        // A blank or literal "null" stored value falls back to the same default as the preference
        // lookup.
        if(finyr.trim().length()==0 || finyr.equals("null")){finyr="01-Apr-2021";}
        // Slashes become dashes so sdf2 (yyyy-MM-dd) can parse SD, e.g. "2021/05/01" becomes
        // "2021-05-01".
        SD=SD.replace("/","-");ED=ED.replace("/","-");
        Date finydt = null, Sttdt = null;
        String dates;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        // finyr2 is the yyyy-MM-dd form of finyr, e.g. "01-Apr-2021" becomes "2021-04-01", used by
        // GetOpngBal's date filter.
        try {    finydt = sdf.parse(finyr); dates = (String) DateFormat.format("yyyy-MM-dd", finydt.getTime()); finyr2=dates;    } catch (ParseException e) { }
        try {  Sttdt = sdf2.parse(SD);  } catch (ParseException e) { }
        // Example: finyr 01-Apr-2021 and SD 2021-03-01 give 31 days, so LegTypre 1; SD 2021-05-01
        // gives -30 and an equal date gives 0, both LegTypre 2.
        long diff = finydt.getTime() - Sttdt.getTime();
        Long dayDifference = TimeUnit.MILLISECONDS.toDays(diff);
        if(dayDifference<=0){ LegTypre=2;} else{ LegTypre=1;}
        db = new DataBaseHandlerSQL(this);
        // MastID is concatenated into the SQL as a bare number.
        BusyCode=db.ExecuteQueryReturn(" Select  BCCode From Master1 Where Code="+MastID);
        MobileNo="";
        // MobileNo is the recipient used later by the WhatsApp share in shareFile.
        MobileNo=new DatabaseHandler(this.getApplicationContext()).GetAccountMobile(MastID);
       if(BusyCode.trim().length()==0){BusyCode="0"; }
         // The header row takes list position 0, so the click handler skips it and reads
         // initItemList at position-1.
         ViewGroup headerView = (ViewGroup)getLayoutInflater().inflate(R.layout.mylistaccountledger, list, false);
        list.addHeaderView(headerView);
        // An empty adapter lets the header show while the worker thread loads rows.
        adapter=new MyListAdapterAccountLedger(this, new ArrayList<ListViewAccountLedger>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                if(position==0){ return ;
                }
                try {
                    Intent myIntent=null;
                    Integer vtype =Integer.valueOf(initItemList.get(position-1).getVchType());
                    // Types 14 to 19 (Rcpt, Contra, Jrnl, DrNt, CrNt, Pymnt in GetVouchername)
                    // open AccountingVoucher. Every other type opens InventoryVoucher.
                    if(vtype==14 || vtype==15 || vtype==16 || vtype==17 || vtype==18  || vtype==19 ){
                        myIntent = new Intent(AccountLedger.this, AccountingVoucher.class);
                    } else {
                        myIntent = new Intent(AccountLedger.this, InventoryVoucher.class);
                    }
                    // voucherid and VchCode both carry the row's voucher code.
                    myIntent.putExtra("voucherid", initItemList.get(position - 1).getVchCode());
                    myIntent.putExtra("voucherno", initItemList.get(position - 1).getVchNo());
                    myIntent.putExtra("voucherdate", initItemList.get(position - 1).getDate());
                    myIntent.putExtra("vouchertype", initItemList.get(position - 1).getVchType());
                    myIntent.putExtra("FinYr", initItemList.get(position - 1).getFinYr());
                    myIntent.putExtra("MastID", MastID);
                    myIntent.putExtra("ActName", tvname.getText());
                    myIntent.putExtra("VchCode", initItemList.get(position - 1).getVchCode());
                    // ThrowData leaves the unused side as an empty string, so the amount is the
                    // debit when present, otherwise the credit.
                    if (initItemList.get(position - 1).getDrAmt().trim().length() > 0) {
                        myIntent.putExtra("amount", initItemList.get(position - 1).getDrAmt());
                    } else {
                        myIntent.putExtra("amount", initItemList.get(position - 1).getCrAmt());
                    }

                    startActivity(myIntent);
                }catch (Exception ex){
                    Toast.makeText(getApplicationContext(), "Please export ledger with latest version", Toast.LENGTH_LONG).show();
                }
            }});
        btn = (Button) findViewById(R.id.btnrotate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the default unspecified or portrait request the first tap goes landscape;
                // from landscape or any other request it returns to portrait.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED &&
                        getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // Wipes the AppError checkpoints so the values written during this load show how far it
        // got.
        CheckLastError("Clear");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // ThrowData does the database work off the UI thread; list and text changes are posted
        // back with runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CheckLastError("1");
                ThrowData();
                CheckLastError("2");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter over initItemList is built only after ThrowData returns,
                        // so the list is never bound while rows are still being added.
                        adapter=new MyListAdapterAccountLedger(AccountLedger.this, initItemList);
                        list.setAdapter(adapter);
                        CheckLastError("3");
                        progressDialog.dismiss();
                        if(errorstr!=""){Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();}
                        if (OPngString.trim().length()>0) {tvopng.setText(OPngString);} ;
                        if (ClosngString.trim().length()>0) {tvclng.setText(ClosngString);};
                    }
                });
            }
        });
        thread.start();
    }



    /**
     * Opening balance = the Master1 balance column (D12 when LegTypre is 1, D11 when 2) plus the
     * sum of A_Tran Value1 for BusyCode dated before SD. Example: D11 = 1000 and a prior sum of
     * -250 give 750, which ThrowData shows as Cr. Called from ThrowData after SD has its time
     * suffix, and it uses the field db, not ThrowData's local one.
     */
    private Double GetOpngBal() {
        Cursor cur;   Double OpnBal=0.0 ,TrnsBal=0.0;
        cur = db.ExecuteQuery("Select D11,D12 From Master1 Where Code="+MastID);
        // With no Master1 row the base stays 0.0 and only the transaction sum counts.
        if (cur.getCount() > 0) { if(LegTypre==1){ OpnBal = db.GetFldDbl(cur,"D12"); }else{ OpnBal = db.GetFldDbl(cur,"D11"); }}
        db.CloseCursor(cur);
        // For LegTypre 2 only transactions on or after the financial-year start (finyr2) are added
        // to the base balance.
        String Condn2="";  if(LegTypre==2){Condn2=" and date>='"+finyr2+"'";}
        if (OPDC.equals("Y")) { cur = db.ExecuteQuery("Select Sum(value1) as Amt From A_Tran Where Mastercode1  =" + BusyCode + " and Date<'" + SD.trim() + "'"+Condn2); }
        else { cur = db.ExecuteQuery("Select Sum(value1) as Amt From A_Tran Where RecType=1 and Mastercode1  =" + BusyCode + " and Date<'" + SD.trim() + "'"+Condn2); }
        if (cur.getCount() > 0) { TrnsBal = db.GetFldDbl(cur,"Amt");}
        db.CloseCursor(cur);
        return  OpnBal+TrnsBal;
    }
    /**
     * Maps a numeric voucher type to the short label printed in the PDF Type column; any unlisted
     * code gives "".
     */
    private String GetVouchername(String VchCode){
        String s = "";
        switch (VchCode) {
            case "9":   s = "Sales";     break;
            case "2":  s = "Purc";    break;  case "10":   s = "PurcRt";     break;
            case "3":  s = "SaleRt";    break; case "11":   s = "Mat.Is.";     break;
            case "4":  s = "MRN";    break; case "12":   s = "S.O.";     break;
            case "13":   s = "P.O.";     break;
            case "14":   s = "Rcpt";     break;
            case "15":   s = "Contra";     break;
            case "16":   s = "Jrnl";     break;
            case "17":   s = "DrNt";     break;
            case "18":   s = "CrNt";     break;
            case "19":   s = "Pymnt";     break;
        }
        return s;
    }
    private void ThrowData() {
        // Alternates false, true, false, ... across rows and is stored on each row through
        // setFirst.
        Boolean IsFirst = false;
        String C1= this.getSharedPreferences("MYBFA", MODE_PRIVATE).getString("C1", "0");
        MyFunctions mf = new MyFunctions();
        CheckLastError("1");
        Integer SER = LegTypre;
        // Both bounds get a midnight time suffix to match the text compared against the Date
        // column here and in GetOpngBal; the fields are changed in place, so a second call would
        // append it again.
        SD=SD.trim()+" 00:00:00";  ED=ED.trim()+" 00:00:00";
        // This local handler shadows the db field; db.RecordCount below refers to this instance
        // after its query.
        DataBaseHandlerSQL db = new DataBaseHandlerSQL(this);
        Cursor cur = null;
        try {
            String CpStr = "";
            // The Date, VchNo, VchCode order fixes the order in which the running balance is
            // accumulated.
            if (OPDC.equals("Y")) {
                CpStr = "Select  * " +
                        " From A_Tran " +
                        " Where Mastercode1  =" + BusyCode + "  and Date>='" + SD + "' and Date<='" + ED + "' " +
                        "  Order By Date,VchNo,VchCode";
            } else {
                CpStr = "Select  *  " +
                        " From A_Tran " +
                        " Where Mastercode1  =" + BusyCode + "  and Date>='" + SD + "' and Date<='" + ED + "' and RecType=1 " +
                        "  Order By Date,VchNo,VchCode";
            }
            CheckLastError("1");
            cur = db.ExecuteQuery(CpStr);
            CheckLastError("1");

            Double Amtt = 0.0,TotBal = 0.0,totdramt = 0.0,totcramt = 0.0;
            DecimalFormat df = null;
            // java.text.DecimalFormat uses only the last group interval, so this pattern groups
            // every three digits; with AmtDeci ".00", 1234567.5 formats as "1,234,567.50".
            df = new DecimalFormat("##,##,##,##0" +AmtDeci );
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The loop runs this many times and advances the cursor with moveToNext at the end of
            // each pass.
            Integer totrecords = db.RecordCount;
            TotBal=GetOpngBal();
            // Negative balances are debits and are shown without the sign plus "Dr", positive ones
            // with "Cr"; exactly zero is the literal "0.00  Dr" whatever AmtDeci is. Example:
            // -1500 gives "1,500.00  Dr" with ".00".
            if(TotBal<0){
                OPngString = df.format(TotBal  *-1.0).toString()+"  Dr";
            }
            else if(TotBal>0){
                OPngString = df.format(TotBal).toString()+"  Cr";
            }else{
                OPngString ="0.00  Dr";
            }
            CheckLastError("1");
            // Closing starts equal to opening, so an empty range shows the same figure for both.
            ClosngString = "Closing Balance : " +OPngString;
            OPngString = "Opening Balance : " +OPngString;
            List<ListViewAccountLedger> ListViewAccountLedger1s = new ArrayList<>(totrecords);
            for (int i = 0; i < totrecords; i++) {
                ListViewAccountLedger CLV_obj = new ListViewAccountLedger();
                Double Value1= db.GetFldDbl(cur, "Value1");
                String VchCode= db.GetFld(cur, "VchCode");
                String SrNoP= db.GetFld(cur, "SrNo");
                String FinYrp= db.GetFld(cur, "FinYr");
                String DrAm="0";String CrAm="0";String AcNme="";
                // A negative Value1 is a debit; the particulars name is the first other line
                // (different SrNo, RecType 1 or 5, positive value) of the same voucher and year,
                // by SrNo. A credit looks for a negative line instead.
                if (Value1< 0.0){ DrAm=String.valueOf(Value1 *-1) ;
                    AcNme=db.ExecuteQueryReturn("Select Name From Master1 Where BcCode In (Select  A1.Mastercode1  From A_Tran as A1 Where A1.VchCode="+VchCode+"  and FinYr="+FinYrp+" and A1.RecType In (1,5) and A1.Srno<>"+SrNoP+" and A1.Value1>0 Order by SrNo Limit 1   )");
                }
                else {
                    CrAm=String.valueOf(Value1);
                    AcNme=db.ExecuteQueryReturn("Select Name From Master1 Where BcCode In (Select  A1.Mastercode1  From A_Tran as A1 Where A1.VchCode="+VchCode+"  and FinYr="+FinYrp+" and A1.RecType In (1,5) and A1.Srno<>"+SrNoP+" and A1.Value1<0 Order by SrNo Limit 1   )");
                }
                if(DrAm==null) {DrAm="";} if(CrAm==null) {CrAm="";}
                // "0" marks the side with no amount; the other side is parsed, applied to TotBal
                // and formatted. Example: opening 750, Value1 -200 gives debit 200, balance 550
                // shown as Cr. A Value1 of exactly 0 takes the credit branch as "0.0" and leaves
                // TotBal unchanged.
                if (!DrAm.equals("0")) { Amtt = Double.valueOf(DrAm); TotBal=TotBal-Amtt; DrAm=df.format(Amtt).toString();}
                if (!CrAm.equals("0")) { Amtt = Double.valueOf(CrAm); TotBal=TotBal+Amtt; CrAm=df.format(Amtt).toString();     }
                String balStr ="";
                if(TotBal<0){
                    balStr = df.format(TotBal  *-1.0).toString()+"  Dr";
                }
                else if(TotBal>0){
                    balStr = df.format(TotBal).toString()+"  Cr";
                }
                else{
                    balStr ="0.00  Dr";
                }
                // Blank text for the empty side keeps the list and PDF cells empty and drives the
                // amount choice in the click handler.
                if (DrAm.equals("0")) { DrAm=""; } ; if (CrAm.equals("0")) {  CrAm="";} ;
                // sdf reads the yyyy-MM-dd prefix of the stored date and ignores trailing text,
                // e.g. "2021-05-03 00:00:00" becomes "03-05-2021".
                CharSequence CSequence = DateFormat.format("dd-MM-yyyy", sdf.parse(db.GetFld(cur,"Date")).getTime());
                CLV_obj.setVchCode( db.GetFld(cur, "VchCode"));
                CLV_obj.setVchType(db.GetFld(cur, "VchType"));
                CLV_obj.setDate(CSequence.toString());
                CLV_obj.setAccountName(AcNme);                CLV_obj.setFinYr(FinYrp);
                CLV_obj.setVchNo(db.GetFld(cur, "VchNo").trim());
                CLV_obj.setShortNarration(db.GetFld(cur, "ShortNar").trim());
                // setVchtype holds the short label for the PDF, while setVchType keeps the raw
                // code the click handler parses.
                CLV_obj.setDrAmt(DrAm);                  CLV_obj.setVchtype(GetVouchername(db.GetFld(cur, "VchType")));
                CLV_obj.setCrAmt(CrAm);
                CLV_obj.setBalance(balStr);
                CLV_obj.setFirst(IsFirst );
                if(!IsFirst){IsFirst=true;}else{IsFirst=false;}
                // Overwritten on every row, so after the loop it holds the last row's running
                // balance.
                ClosngString = "Closing Balance : " +balStr;
                // initItemList is shared with the UI thread, which reads it only after this method
                // returns.
                initItemList.add(CLV_obj);
               CheckLastError("1");
                cur.moveToNext();
                CheckLastError("1");
            }
            CheckLastError("1");
        } catch (Exception e1) {
           errorstr= e1.toString() +"Unable to connect server kindly try later";
        }
        db.CloseCursor(cur);
        CheckLastError("1");
    }
    /**
     * Parses Amt and returns 0.0 for null or non-numeric text, since the caught exception leaves
     * the initial value.
     */
    private Double GetDouble(String Amt) {
        Double AmtD=0.0;
        try {  AmtD=Double.valueOf(Amt); } catch (Exception e) {  }
        return AmtD;
    }

    /**
     * Filled by ThrowData and read by the item-click handler and the adapter; it is never cleared.
     */
    final List<ListViewAccountLedger> initItemList = new ArrayList<ListViewAccountLedger>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
          getMenuInflater().inflate(R.menu.activity_main_drawer5, menu); return true;
    }
    /**
     * Draws the ledger onto 595 x 842 point pages (A4): bordered page, company header from the
     * MYBFA preferences, title, date range, account, opening balance, column headings, one row per
     * adapter entry with page breaks, then the closing balance. Sets errorstr to "" on success or
     * to a message on failure, which MenuGenFile checks before sharing.
     */
    private void GenerateFile() {
        Paint paint = new Paint();
        try {
            PdfDocument document = new PdfDocument();
            paint.setTextSize(10);
            PdfDocument.PageInfo pageInfo = null; PdfDocument.Page page = null;
            Integer rownumber = 1,pagenumber = 1,hlinestart=0;
            pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagenumber).create();
            page = document.startPage(pageInfo);
            page.getCanvas().drawLine(5, 5, 590, 5, paint);page.getCanvas().drawLine(5, 837, 590, 837, paint);
            page.getCanvas().drawLine(5, 5, 5, 837, paint);page.getCanvas().drawLine(590, 5, 590, 837, paint);
            Paint PHeadingpaint = new Paint();
            PHeadingpaint.setTextSize(20);
            PHeadingpaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            PHeadingpaint.setTextAlign(Paint.Align.CENTER);
            SharedPreferences pref = getSharedPreferences("MYBFA", MODE_PRIVATE);
            // Row count comes from the adapter bound after ThrowData, not directly from
            // initItemList.
            Integer itemcount = adapter.getCount();
            // The value stored under C7 is the heading name and is kept in MyCompanyName for the
            // share message; the CA keys build the address and contact lines.
            String Name = pref.getString("C7", "");String Add1 = pref.getString("CA1", "");String Add2 = pref.getString("CA2", "");
            String Add3 = pref.getString("CA33", "");String Add4 = pref.getString("CA4", "");String Email = pref.getString("CA5", "");String Phone = pref.getString("CA6", "");
            String AddLine1,AddLine2,ContactLine="";
            AddLine1=Add1+" "+Add2;  AddLine2=Add3+" "+Add4; String GstNo = pref.getString("ABC8", "");
             if(Phone.trim().length()>0){ContactLine="Mobile : "+Phone+" ";}
             if(Email.trim().length()>0){ContactLine=ContactLine+"E-Mail : "+Email+" ";}
             DateFormat.format("dd-MM-yyyy ", new Date().getTime());
            PHeadingpaint.setTextSize(10);
            PHeadingpaint.setTextAlign(Paint.Align.LEFT);
            page.getCanvas().drawText("GST No. : "+GstNo, 10,20, PHeadingpaint);
            PHeadingpaint.setTextAlign(Paint.Align.CENTER);
            PHeadingpaint.setTextSize(25);
            page.getCanvas().drawText( Name, page.getCanvas().getWidth() / 2,50, PHeadingpaint);
            MyCompanyName=Name;
            PHeadingpaint.setTextSize(18);
            page.getCanvas().drawText(AddLine1, page.getCanvas().getWidth()/2, 75, PHeadingpaint);
            page.getCanvas().drawText(AddLine2, page.getCanvas().getWidth()/2, 95, PHeadingpaint);
            // Layout example with a contact line: separator at 120, title 140, range 165, account
            // 190, opening 205, table top 220, headings 235, rule 245, first row 255; without a
            // contact line everything is 20 points higher.
            hlinestart=115;
            if (ContactLine.trim().length() > 0) {
                page.getCanvas().drawText(ContactLine.trim().toString(), page.getCanvas().getWidth() / 2, 115, PHeadingpaint);
                hlinestart=135;
            }
            PHeadingpaint.setTextSize(20);
            hlinestart=hlinestart-15;
            page.getCanvas().drawLine(5, hlinestart, 590, hlinestart, paint);  hlinestart=hlinestart+20;
            page.getCanvas().drawText("Account Ledger", page.getCanvas().getWidth() / 2, hlinestart, PHeadingpaint); hlinestart=hlinestart+25;
            page.getCanvas().drawText("( From  "+SD2+" to "+ED2+" )", page.getCanvas().getWidth() / 2, hlinestart, PHeadingpaint);
            hlinestart=hlinestart+25;
            page.getCanvas().drawText("Account : "+tvname.getText().toString(), page.getCanvas().getWidth() / 2, hlinestart, PHeadingpaint);
            hlinestart=hlinestart+15;
            PHeadingpaint.setTextSize(10);
            PHeadingpaint.setTextAlign(Paint.Align.RIGHT);
            // Prints tvopng's current text, which the UI thread replaced with ThrowData's opening
            // string when one was built.
            page.getCanvas().drawText( tvopng.getText().toString(),  page.getCanvas().getWidth()-10, hlinestart, PHeadingpaint);
            hlinestart=hlinestart+15;
            // Top of the column dividers on the first page; later pages reset it to 5.
            Integer linestart=hlinestart;
            page.getCanvas().drawLine(5, hlinestart, 590, hlinestart, paint); hlinestart=hlinestart+15;

                PHeadingpaint.setTextAlign(Paint.Align.LEFT);
                PHeadingpaint.setTextSize(15);
                Integer HHt =  hlinestart;
                // Heading x positions 10, 80, 150 and 190 are left-aligned; the amount headings
                // are right-aligned to 415, 497 and 577 like the row amounts.
                page.getCanvas().drawText("Date", 10, HHt, PHeadingpaint);
                page.getCanvas().drawText("VchNo", 10+ 70, HHt, PHeadingpaint);
                page.getCanvas().drawText("Type", 10+ 140, HHt, PHeadingpaint);
                page.getCanvas().drawText("Particulars", 10 + 180, HHt, PHeadingpaint);
                PHeadingpaint.setTextAlign(Paint.Align.RIGHT);

                page.getCanvas().drawText("Debit(Dr)", 10  + 405, HHt, PHeadingpaint);
                page.getCanvas().drawText("Credit(Cr)", 10  + 487, HHt, PHeadingpaint);
                page.getCanvas().drawText("Balance", 10  + 567, HHt, PHeadingpaint);
                PHeadingpaint.setTextAlign(Paint.Align.LEFT);
                hlinestart=hlinestart+10;
                page.getCanvas().drawLine(5, hlinestart, 590, hlinestart, paint);

            hlinestart=hlinestart+10;

            PHeadingpaint.setTextSize(10);
            Integer startpnt = 1,scale=30;;
            PHeadingpaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            Boolean flag=false;
            startpnt = 0;
            for (int setrows=0;setrows<itemcount;setrows++){

                Boolean nextlineflag = false;
                    page.getCanvas().drawText(adapter.getLedgerBody(setrows).getDate(), 10, hlinestart, PHeadingpaint);
                    // Voucher numbers up to 11 characters fit on one line; longer ones print the
                    // first 10 characters and the rest 10 points lower, e.g. 14 characters split
                    // 10 + 4.
                    if (adapter.getLedgerBody(setrows).getVchNo().length()<=11 ) {
                        page.getCanvas().drawText( adapter.getLedgerBody(setrows).getVchNo(), 10+ 68, hlinestart, PHeadingpaint);
                    } else {
                        String str1 = adapter.getLedgerBody(setrows).getVchNo();
                        String str2 = str1.substring(0,10);
                        page.getCanvas().drawText(str2, 10+ 68, hlinestart, PHeadingpaint);
                        str2 = str1.substring(10);
                        nextlineflag=true;
                        page.getCanvas().drawText(str2, 10+ 68, hlinestart+10, PHeadingpaint);
                    }
                    page.getCanvas().drawText( adapter.getLedgerBody(setrows).getVchtype(), 10+ 140, hlinestart, PHeadingpaint);
                // Particulars longer than 25 characters print the first 25 here and the remainder
                // on the next 10-point line further down.
                if (adapter.getLedgerBody(setrows).getAccountName().length()<=25 ) {
                    page.getCanvas().drawText( adapter.getLedgerBody(setrows).getAccountName(), 10 + 180, hlinestart, PHeadingpaint);
                }else {
                    int enddigit=25;
                    page.getCanvas().drawText( adapter.getLedgerBody(setrows).getAccountName().substring(0,enddigit), 10 + 180, hlinestart, PHeadingpaint);
                }
                    PHeadingpaint.setTextAlign(Paint.Align.RIGHT);
                    page.getCanvas().drawText( adapter.getLedgerBody(setrows).getDrAmt(), 10  + 405, hlinestart, PHeadingpaint);
                    page.getCanvas().drawText( adapter.getLedgerBody(setrows).getCrAmt(), 10  + 487, hlinestart, PHeadingpaint);
                    page.getCanvas().drawText( adapter.getLedgerBody(setrows).getBalance(), 10  + 567, hlinestart, PHeadingpaint);
                    PHeadingpaint.setTextAlign(Paint.Align.LEFT);
                    hlinestart=hlinestart+10;
                 if (adapter.getLedgerBody(setrows).getAccountName().length()>25 ) {
                        int enddigit=25;
                        page.getCanvas().drawText( adapter.getLedgerBody(setrows).getAccountName().substring(enddigit), 10 + 180, hlinestart, PHeadingpaint);
                     hlinestart=hlinestart+10;
                    }
                // Each wrapped column adds 10 more points, so a row uses 10 points plus 10 per
                // wrap before its separator.
                if (nextlineflag) { hlinestart=hlinestart+10;}

                    rownumber++;
                    // Breaks the page when the next row would reach within 25 points of the
                    // 842-point height. Example: a row ending at 810 gives 835, so a separator is
                    // drawn and the next row starts at 820; one ending at 830 gives 855, so the
                    // page closes its dividers down to 837 and a new bordered page starts rows at
                    // y 25.
                    if (hlinestart+25 >= (int)page.getCanvas().getHeight()) {
                        drawvertlines(page, paint, linestart, 837);
                        rownumber = 1;  linestart = 5; scale = 36;
                        document.finishPage(page); pagenumber++;
                        pageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagenumber).create();
                        page = document.startPage(pageInfo);
                        page.getCanvas().drawLine(5, 5, 590, 5, paint);page.getCanvas().drawLine(5, 837, 590, 837, paint);
                        page.getCanvas().drawLine(5, 5, 5, 837, paint);page.getCanvas().drawLine(590, 5, 590, 837, paint);
                        hlinestart=25;
                    } else{
                        // Normal case: a separator under the row, then the next row starts 10
                        // points lower, giving a 20-point pitch for single-line rows.
                        page.getCanvas().drawLine(5, hlinestart, 590, hlinestart, paint);hlinestart=hlinestart+10;
                    }

            }
            // Closes the last page's dividers at the last separator line, 10 points above the
            // current position.
            drawvertlines(page, paint, linestart, hlinestart-10);
            PHeadingpaint.setTextAlign(Paint.Align.RIGHT);
            PHeadingpaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            hlinestart=hlinestart+25;
            page.getCanvas().drawText( tvclng.getText().toString(),  page.getCanvas().getWidth()-10, hlinestart, PHeadingpaint);

            document.finishPage(page);

            // On Q and later the output stream opened in onActivityResult is written and closed
            // here; exceptions in this block are caught without changing errorstr.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    document.writeTo(PDfOS);
                    PDfOS.flush();
                    PDfOS.close();
                } catch (Exception ex) {
                }
            }
            else {
                // Before Q the PDF goes to PDFPath and PDFUri becomes its file Uri for sharing.
                File myFile = new File(PDFPath);
                try (FileOutputStream myFileOS = new FileOutputStream(myFile)) {
                    document.writeTo(myFileOS);
                    PDFUri = Uri.fromFile(myFile);
                }
            }
            document.close();
            errorstr= "";
        } catch (Exception ex) {
            errorstr= "Unable to generate pdf";
        }
    }
    /**
     * Print1Share2 is passed unchanged to shareFile: 1 for WhatsApp, 2 for e-mail, any other value
     * for the share chooser. Sharing happens on the UI thread only when GenerateFile leaves
     * errorstr empty.
     */
    private void MenuGenFile(Integer Print1Share2) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Generating PDF .....");
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                GenerateFile();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if(errorstr!=""){Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                        } else {
                            shareFile(Print1Share2);
                        }
                    }
                });
            }
        });
        thread.start();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Integer FVal=1;;
        switch (id) {
            // The search item is left to the default handling without finishing the screen.
            case R.id.action_search:     return super.onOptionsItemSelected(item);
            case R.id.action_sharewhatsapp: PDFPath= Environment.getExternalStorageDirectory()+"/Account Ledger.pdf";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ShareFileType=1; AskForFilePermission();
                } else {
                    MenuGenFile(FVal);
                }return true;
            case R.id.action_sharefile: PDFPath= Environment.getExternalStorageDirectory()+"/Account Ledger.pdf";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ShareFileType=0; AskForFilePermission();
                } else {
                    MenuGenFile(0);
                }return true;
            case R.id.action_shareemail: PDFPath= Environment.getExternalStorageDirectory()+"/Account Ledger.pdf";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ShareFileType=2; AskForFilePermission();
                } else {
                    FVal=2; MenuGenFile(FVal);
                }return true;
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE" , "" );
        setResult(55, returnIntent);
         finish();  return true; }
    /**
     * Makes the Apna_Bazar folder under Downloads if missing, then opens the system
     * create-document picker for a PDF named "Account Ledger.pdf"; the picked location arrives in
     * onActivityResult under request 1001.
     */
    private void AskForFilePermission() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/"+"Apna_Bazar");
        if(!file.exists()) {
            file.mkdir();
        }
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, "Account Ledger.pdf");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,Uri.parse(file.getAbsolutePath()));
        startActivityForResult(intent, 1001);
    }
   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5001 closes the screen with result code 5 and MESSAGE "SAVE".
        if (requestCode == 5001) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE" , "SAVE" );
            setResult(5, returnIntent);
            finish();
        }
        // On a picked document the Uri is kept as PDFUri and its output stream as PDfOS for
        // GenerateFile to write and close; if the stream cannot be opened, nothing further
        // happens.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK ) {
            if (data != null) {
                Uri currentUri = data.getData();
                PDFPath=currentUri.toString();
                PDFUri=currentUri;
                try {
                    PDfOS = getContentResolver().openOutputStream(data.getData());
                    MenuGenFile(ShareFileType);
                } catch (FileNotFoundException e) { }
            }
        }
    }
    /**
     * Back behaves like an unhandled menu item: result 55 with an empty MESSAGE.
     */
    @Override   public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE" , "" );
        setResult(55, returnIntent);
        finish();
    }

     /**
      * Returns true when the package manager has a package with this name; NameNotFoundException
      * gives false.
      */
     private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
    /**
     * FVal 1 sends PDFUri and a greeting to MobileNo through MyFunctions.SendWhatsappWithFile; any
     * other value opens an ACTION_SEND chooser with the PDF. Any exception shows a toast.
     */
    private void shareFile(Integer FVal) {
        Boolean whatsappInstalledOrNot = false;
        Intent share;
        try {
            if(FVal==1){
                MyFunctions mf = new MyFunctions();

                mf.SendWhatsappWithFile(MobileNo,
                        "Dear "+tvname.getText().toString()+",\nPlease find Account Ledger.\nFrom  : "+MyCompanyName,PDFUri
                        ,AccountLedger.this);
            } else {
                whatsappInstalledOrNot=false;
                // The flag set here only decides whether MastEmail is added as the recipient,
                // which happens for FVal 2.
                if(FVal==2){whatsappInstalledOrNot=true; share = new Intent(Intent.ACTION_SEND);}
                else{whatsappInstalledOrNot=false; share = new Intent(Intent.ACTION_SEND);}
                share.setType("application/pdf");
                share.putExtra(Intent.EXTRA_STREAM, PDFUri);
                // The subject is "Account Ledger" followed directly by the Uri text.
                share.putExtra(Intent.EXTRA_SUBJECT, "Account Ledger" +PDFUri);
                if (whatsappInstalledOrNot) { share.putExtra(Intent.EXTRA_EMAIL, new String[] {MastEmail});    }
                share.putExtra(Intent.EXTRA_TEXT, "Dear "+tvname.getText().toString()+",\nPlease find Account Ledger.\nFrom  : "+MyCompanyName );
                startActivity(Intent.createChooser(share, "Share File"));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to share file", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Draws six column dividers at x 75, 147, 187, 340, 420 and 500 from linestart to lineend,
     * between the text columns and the right-aligned amounts ending at 415, 497 and 577.
     */
    private void drawvertlines(PdfDocument.Page page, Paint paint, Integer linestart,Integer lineend) {
        Integer stnpnt=10;
       page.getCanvas().drawLine(stnpnt+65, linestart,  stnpnt+65,lineend , paint);
        page.getCanvas().drawLine(stnpnt+137, linestart,  stnpnt+137,lineend , paint);
        page.getCanvas().drawLine(stnpnt+177, linestart,  stnpnt+177,lineend , paint);
        page.getCanvas().drawLine(stnpnt+330, linestart,  stnpnt+330,lineend , paint);
        page.getCanvas().drawLine(stnpnt+410, linestart,  stnpnt+410,lineend , paint);
        page.getCanvas().drawLine(stnpnt+490, linestart,  stnpnt+490,lineend , paint);

    }

    /**
     * Stores CheckPoint as both key and value in the AppError preferences; "Clear" wipes earlier
     * keys first. Repeated calls with the same name overwrite one key, and commit writes
     * synchronously, so the keys present show which checkpoints were reached.
     */
    private void CheckLastError(String CheckPoint) {
        SharedPreferences prefs = getSharedPreferences("AppError", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        if (CheckPoint.equals("Clear")) { edit.clear();   }
        edit.putString(CheckPoint,CheckPoint);
        edit.commit();
    }




}
