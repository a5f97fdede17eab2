/*
 * Loads the pending amount for each account under one group from the local SQLite store, lists one
 * row per account, and can draw that list into a PDF to share. onCreate reads the account, date
 * range and OAT flag from the intent extras, shows a spinner and runs ThrowData on a background
 * thread. ThrowData fills initItemList and TotalOutStanding, and then the UI thread swaps in a new
 * adapter and shows the total. Tapping a row opens Outstanding for that account, while the share
 * menu items run GenerateFile off the UI thread and then shareFile. errorstr carries failures from
 * the worker threads to the UI callbacks, and each exit this class handles sets result code 55
 * with a MESSAGE extra.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewOutstanding;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterOutGrpWise;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class AccountGrpWiseOutstanding extends AppCompatActivity {
    String MastID;

    /**
     * Taken from the "OAT" extra: "BP" makes ThrowData keep rows with Value1>0, and any other
     * value keeps rows with Value1<0. It is also passed on to Outstanding unchanged.
     */
    String OAT;
    /**
     * SD and ED must be yyyy/MM/dd text because ThrowData parses them and builds the query range
     * from them. SD2 and ED2 are only passed on and printed in the PDF heading. MastEmail becomes
     * the share recipient when SndrType is 2.
     */
    String SD,ED,SD2,ED2,MastEmail;
    ListView list;
    MyListAdapterOutGrpWise adapter;
    /**
     * Filled only by ThrowData on the worker thread, and handed to an adapter only after ThrowData
     * has returned.
     */
    final List<ListViewOutstanding> initItemList = new ArrayList<>();
    Button btn_viewledger;
    ProgressDialog progressDialog;
    TextView txtactname;
    TextView txttotaloutstanding ;
    /**
     * Sum of the absolute value of every row's PAmt. It stays null until ThrowData sets it to 0.0,
     * so formatting it is wrapped in a try.
     */
    Double TotalOutStanding;
    /**
     * Set by ThrowData and GenerateFile and checked against the empty literal by the UI callbacks.
     * GenerateFile resets it to "" after a successful write, which is what lets MenuGenFile go on
     * to shareFile.
     */
    String errorstr = "";
    /**
     * Set by the menu handler just before MenuGenFile runs. shareFile adds an e-mail recipient
     * only when it is 2.
     */
    Integer SndrType=1; // 1-> Share  2-> Email

    /**
     * Filled from the C7 preference while GenerateFile runs and used in the share text, so it
     * stays null until a PDF has been built.
     */
    String MyCompanyName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_grp_wise_outstanding);

        setTitle("Group Wise Outstanding Analysis");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor abChangeColor = new ABChangeColor();
        abChangeColor.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abChangeColor.Cl1));
        // Bundle.getString returns null for an absent key, so any missing extra leaves its field
        // null.
        Bundle z = getIntent().getExtras();
        MastID    =  z.getString("MastId");
        txtactname = (TextView) findViewById(R.id.txtactname);
        txttotaloutstanding = (TextView) findViewById(R.id.txttotaloutstanding);
        btn_viewledger = (Button) findViewById(R.id.btn_viewledger);
        abChangeColor.ChangeBtn(btn_viewledger,abChangeColor.Cl6);
        txtactname.setText(z.getString("MastName"));
        txttotaloutstanding.setText("Total Outstanding : " + "0.00");
        SD  =z.getString("SD");
        ED  =z.getString("ED");
        SD2  =z.getString("SD2");
        ED2  =z.getString("ED2");
        MastEmail = z.getString("Email");
        try{
        OAT = z.getString("OAT");
        }catch (Exception ex){

        }
        btn_viewledger = (Button) findViewById(R.id.btn_viewledger);
        // Result 55 with MESSAGE "Account Ledger" tells the caller this screen closed through the
        // ledger button rather than through back, which sends an empty MESSAGE.
        btn_viewledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("MESSAGE", "Account Ledger");
                setResult(55, resultIntent);
                finish();
            }
        });

        list = (ListView)findViewById(R.id.listReport);

        // The header is added before setAdapter, so it takes list position 0 and every adapter row
        // sits one position later in the ListView.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.mylistoutgrpwise, list, false);
        list.addHeaderView(header);

        // An empty adapter keeps the header on screen while the data loads; it is replaced once
        // ThrowData finishes.
        adapter = new MyListAdapterOutGrpWise(AccountGrpWiseOutstanding.this, new ArrayList<ListViewOutstanding>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps on the header are ignored; with one header, list position 1 maps to adapter
                // item 0, hence position-1 below.
                if (position < list.getHeaderViewsCount()) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), Outstanding.class);
                intent.putExtra("OAT", OAT);
                // ThrowData stores the Name column in the Date field and MasterCode1 in
                // AccountName, so MastName receives the account name and MastId the account code.
                intent.putExtra("MastName",adapter.getLedgerBody(position-1).getDate());
                intent.putExtra("MastId",adapter.getLedgerBody(position-1).getAccountName());
                intent.putExtra("OP","0");
                intent.putExtra("CL","0");
                intent.putExtra("OPP","0");
                intent.putExtra("SD",SD);
                intent.putExtra("ED",ED);

               intent.putExtra("SD2",SD2);
               intent.putExtra("ED2",ED2);

                intent.putExtra("ED2",ED2);

                intent.putExtra("MasterType","Group"); // Group   Account
                intent.putExtra("Email","");
                startActivityForResult(intent, 55);
            }
        });

        // The spinner cannot be cancelled, so the user cannot interact with the screen until the
        // worker's UI callback dismisses it.
        progressDialog = new ProgressDialog(AccountGrpWiseOutstanding.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();


        // The query runs off the main thread; the adapter and text views are touched only inside
        // runOnUiThread after ThrowData returns.
        new Thread(new Runnable() {

            public void run() {
                ThrowData();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        adapter = new MyListAdapterOutGrpWise(AccountGrpWiseOutstanding.this,initItemList);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();
                        try{
                            // DecimalFormat uses only the last grouping interval, so digits group
                            // in threes: 1234567.5 is shown as "1,234,567.50".
                            DecimalFormat df = new DecimalFormat("##,##,##,##0.00");
                            txttotaloutstanding.setText("Total Outstanding : " + df.format(TotalOutStanding).toString());
                        }catch (Exception ex){

                        }
                        // The toast appears only when an error was recorded; any rows added before
                        // the failure are still listed.
                        if(errorstr != ""){
                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                        }



                    }
                });
            }
        }).start();


    }

    /**
     * Looks up the M1 value of MastID, sums AB_PendingOrder.Value2 per MasterCode1 for RecType 1
     * within SD..ED under those parent groups, and turns each result row into a list item. It runs
     * on the worker thread. An exception inside the try stops the loop, keeps the rows added so
     * far and records the message in errorstr.
     */
    private void ThrowData() {
        SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String SCat = settings.getString("C1","0");
        MyFunctions  myFunctions = new MyFunctions();


        Integer iSndType = 1;
        if(OAT.equals("BP")){
            iSndType=1;
        } else{
            iSndType=2;
        }
        // Reset on every run, so the total covers only the rows added in this pass.
        TotalOutStanding=0.0;
        try {
            Double  iBal = 0.0;
            Double  iBal2 = Double.valueOf(0.0);

            DecimalFormat df = new DecimalFormat("##,##,##,##0.00");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd");
            // parse throws for text that is not in yyyy/MM/dd form, so a badly formatted SD or ED
            // sends control to the catch before any query runs.
            Date dt= simpleDateFormat2.parse(ED);
            Date dt2 = simpleDateFormat2.parse(SD);
            // Turns yyyy/MM/dd into yyyy-MM-dd followed by " 00:00:00", which is the form the
            // [Date] comparisons below use for both bounds.
            String sd3 = SD.replace("/", "-");
            String ed3 = ED.replace("/", "-");
            sd3 = sd3.trim();
            ed3 = ed3.trim();
            sd3 = sd3.trim()+ " 00:00:00";
            ed3 = ed3.trim()+ " 00:00:00";

            JSONArray jResults = new JSONArray("[]");
            ArrayList<JSONArray> xList = new ArrayList<>(jResults.length());
            String mySql="";

            DataBaseHandlerSQL mylitedb;
            Cursor cur1;
            mylitedb = new DataBaseHandlerSQL(AccountGrpWiseOutstanding.this);


            // sqlEscapeString quotes MastID. The M1 result, by contrast, is spliced unquoted into
            // the IN list below, so it must already be SQL list text such as comma-separated
            // codes.
            mySql="Select  M1 From Master1 Where Code=" + DatabaseUtils.sqlEscapeString(MastID);
            String grpcode = mylitedb.ExecuteQueryReturn(mySql);
            // The two queries differ only in the sign test on Value1. Because the WHERE clause
            // tests Master1.ParentGrp, pending rows with no matching Master1.BCCode drop out
            // despite the left join.
            if(OAT.equals("BP")) {
                mySql  ="Select Name,MasterCode1,Sum(Value2) as PAmt From AB_PendingOrder " +
                        " Left Join  Master1  On  AB_PendingOrder.Mastercode1 =Master1.BCCode " +
                        " Where RecType=1  and Value1>0  and [Date]>=" + DatabaseUtils.sqlEscapeString(sd3) + " and [date]<=" + DatabaseUtils.sqlEscapeString(ed3) +
                        " and Master1.ParentGrp IN ( " + grpcode + " ) " +
                        " Group By MasterCode1 " +
                        " Order By Name ";

            }else{
                mySql  ="Select Name,MasterCode1,Sum(Value2) as PAmt From AB_PendingOrder " +
                        " Left Join  Master1  On  AB_PendingOrder.Mastercode1 =Master1.BCCode " +
                        " Where RecType=1  and Value1<0  and [Date]>=" + DatabaseUtils.sqlEscapeString(sd3) + " and [date]<=" + DatabaseUtils.sqlEscapeString(ed3) +
                        " and Master1.ParentGrp IN ( " + grpcode + " ) " +
                        " Group By MasterCode1 " +
                        " Order By Name ";
            }
                cur1 = mylitedb.ExecuteQuery(mySql);

            // Fields are read before the first moveToNext, so the cursor returned by ExecuteQuery
            // must already sit on its first row.
            for (int cnt1 = 0; cnt1 < cur1.getCount(); cnt1++) {
                ListViewOutstanding currentItem = new ListViewOutstanding();

                String s3 = mylitedb.GetFld(cur1, "PAmt");
                Boolean bNegAlt = false;
                iBal = 0.0;
                // When GetFld returns an empty string, the amount counts as 0 and the cell stays
                // blank.
                if (s3.length() > 0) {
                    iBal = Double.valueOf(s3);
                    // Negative sums are shown and totalled as positives: a PAmt of -1500 gives
                    // iBal 1500, the text "1,500.00", and adds 1500 to TotalOutStanding.
                    if(iBal<0){
                        bNegAlt  = true;
                        iBal = iBal * -1;
                    }
                    s3 = df.format(iBal).toString();
                }
                TotalOutStanding = TotalOutStanding + iBal;

                String cVtype = "PP";

                currentItem.setDays("");
                currentItem.setDate(mylitedb.GetFld(cur1, "Name"));
                currentItem.setDueDate("");
                currentItem.setAccountName(mylitedb.GetFld(cur1, "MasterCode1"));
                currentItem.setVchNo( cVtype);
                // The same formatted amount fills all three amount columns, so the PDF's three
                // column totals come out equal.
                currentItem.setInvAmt(s3);
                currentItem.setAmtRcvd(s3);
                currentItem.setBalance(s3);

                initItemList.add(currentItem);
                cur1.moveToNext();


                }
            cur1.close();

        } catch (Exception someException) {
            errorstr = "Unable to connect server kindly try later" +"\n" +someException.toString();
        }



    }

    /**
     * Strips grouping commas before parsing, so "1,500.00" gives 1500.0; blank or unparsable text
     * gives 0.0.
     */
    private Double TexttoDouble(String sAmt) {
        Double dTempVal = Double.valueOf(0.0);
        String sTemp = sAmt.replace(",", "");
        try{
            dTempVal = Double.valueOf(sTemp);
        }catch (Exception ex){
            dTempVal = Double.valueOf(0.0);
        }
        return dTempVal;
    }

    /**
     * Returns 55 with an empty MESSAGE, unlike the ledger button's "Account Ledger".
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "");
        setResult(55, resultIntent);
        finish();
    }

    /**
     * Draws one or more 595x842-point pages: a company header read from preferences, a table of
     * every adapter row, and totals. It then writes the result to Oustanding.pdf at the external
     * storage root. It runs on the worker thread started by MenuGenFile and reports through
     * errorstr.
     */
    private void GenerateFile() {
        try {
            String fnamestr="";
            PdfDocument myPdfDocument = new PdfDocument();
            Paint myPaint = new Paint();
            int pageNumber = 1;

            myPaint.setTextSize(10);
            PdfDocument.PageInfo myPageInfo
                    = new PdfDocument.PageInfo.Builder(595, 842, pageNumber).create(); //A4 595,842   Letter 612,792
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            // Border lines are inset 5 points from each page edge; each new page redraws them.
            myPage.getCanvas().drawLine(5, 5, 590, 5, myPaint); // top h line
            myPage.getCanvas().drawLine(5, 837, 590, 837, myPaint); // bot h line
            myPage.getCanvas().drawLine(5, 5, 5, 837,    myPaint); // left v line
            myPage.getCanvas().drawLine(590, 5, 590, 837, myPaint); // right v line

            Paint paint2 = new Paint();
            paint2.setTextSize(20);
            paint2.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            paint2.setTextAlign(Paint.Align.CENTER);
            // Missing keys come back as "", so the matching header lines print empty.
            SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
            String CName = settings.getString("C7","");
            String Add1 = settings.getString("CA1","");
            String Add2 = settings.getString("CA2","");
            String Add3 = settings.getString("CA3","");
            String Add4 = settings.getString("CA4","");
            String Email = settings.getString("CA5","");
            String Mobile = settings.getString("CA6","");
            Add1 = Add1 + " " + Add2;
            Add3 = Add3 + " " + Add4;
            String GSTNO =  settings.getString("CA7","");


            // Add2 is reused as the contact line. It is drawn only when non-empty, and then pushes
            // everything below it down 20 points (TopYPos 123 instead of 103).
            Add2 ="";
            if(Mobile.trim().length()>0){
                Add2 ="Mobile : " + Mobile + " ";
            }
            if(Email.trim().length()>0){
                Add2 = Add2 + "E-Mail : " +  Email  + " ";
            }


            Date dt = new Date();
            long theDay = dt.getTime();
            Double TotalInv = 0.0;
            Double TotRcvd = 0.0;
            Double TotalBal = 0.0;

            CharSequence CurDTime =  DateFormat.format("dd-MM-yyyy " , theDay);
            paint2.setTextSize(10);
            paint2.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("GST No. : " + GSTNO, 10, 20, paint2);
            paint2.setTextAlign(Paint.Align.CENTER);
            paint2.setTextSize(25);
            myPage.getCanvas().drawText(CName, myPage.getCanvas().getWidth() / 2, 38, paint2);
            MyCompanyName =CName;
            paint2.setTextSize(18);
            myPage.getCanvas().drawText(Add1, myPage.getCanvas().getWidth() / 2, 63, paint2);
            myPage.getCanvas().drawText(Add3, myPage.getCanvas().getWidth() / 2, 83, paint2);
            int TopYPos = 103;
            if(Add2.trim().length()>0){
                myPage.getCanvas().drawText(Add2.trim().toString(), myPage.getCanvas().getWidth() / 2, 103, paint2);
                TopYPos = 123;
            }


            paint2.setTextSize(20);
            // With a contact line: rule at 108, title at 128, period at 153, account at 178 and a
            // rule at 193. Column headings follow at 208, their rule at 218, and the first row
            // baseline at 228.
            myPage.getCanvas().drawLine(5, TopYPos-15, 590, TopYPos-15, myPaint); // h line
            int HPos = TopYPos-15;
            HPos = HPos + 20;
            myPage.getCanvas().drawText("Outstanding Analysis", myPage.getCanvas().getWidth() / 2, HPos, paint2);
            HPos = HPos +25;
            myPage.getCanvas().drawText("( From  "+ SD2+ " to " + ED2 + " )", myPage.getCanvas().getWidth() / 2, HPos, paint2);
            HPos = HPos +25;
            myPage.getCanvas().drawText("Account : "+ txtactname.getText().toString() , myPage.getCanvas().getWidth() / 2, HPos, paint2);

            HPos = HPos + 15;
            // iVL is where the column separators start: the rule under the account line on page
            // one, and the top border (5) on later pages.
            Integer iVL = HPos;
            myPage.getCanvas().drawLine(5, HPos, 590, HPos, myPaint); // h line

            HPos = HPos + 15;


            paint2.setTextAlign(Paint.Align.LEFT);
            paint2.setTextSize(15);
            myPage.getCanvas().drawText("Date", 10, HPos, paint2);
            myPage.getCanvas().drawText("VchNo", 80, HPos, paint2);
            paint2.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("Inv. Amt.", 245, HPos, paint2);
            myPage.getCanvas().drawText("Amt. Rcvd.", 337, HPos, paint2);
            myPage.getCanvas().drawText("Balance", 427, HPos, paint2);
            paint2.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("Due Date", 440, HPos, paint2);
            myPage.getCanvas().drawText("Days", 530, HPos, paint2);
            HPos = HPos + 10;
            myPage.getCanvas().drawLine(5, HPos , 590, HPos , myPaint); // h line
            paint2.setTextSize(10);
            // iLP counts rows on the current page. After the 30th row iLP reaches 31, which is
            // greater than iTotalLines, so page one holds 30 rows. Later pages, which have no
            // heading, hold 36.
            Integer iLP = 1;
            Integer iTotalLines = 30;
            paint2.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            Integer i=0;
            HPos = HPos + 10;
            // The header view belongs to the ListView, not the adapter, so indexes here start
            // directly at the first data row.
            while (i<adapter.getCount()) {

                myPage.getCanvas().drawText(adapter.getLedgerBody(i).getDate(), 10, HPos, paint2);
                myPage.getCanvas().drawText(adapter.getLedgerBody(i).getVchNo(), 80, HPos, paint2);
                paint2.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(adapter.getLedgerBody(i).getInvAmt(), 245, HPos, paint2);
                myPage.getCanvas().drawText(adapter.getLedgerBody(i).getAmtRcvd(), 337, HPos, paint2);
                myPage.getCanvas().drawText(adapter.getLedgerBody(i).getBalance(), 427, HPos, paint2);

                paint2.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText(adapter.getLedgerBody(i).getDueDate(), 440, HPos, paint2);
                myPage.getCanvas().drawText(adapter.getLedgerBody(i).getDays(), 530, HPos, paint2);

                // Each row takes 20 points: the text baseline, a rule 10 points below it, then
                // another 10 before the next row. 30 rows from 228 end at 828, inside the bottom
                // border at 837.
                HPos = HPos + 10;
                TotalInv = TotalInv +TexttoDouble(adapter.getLedgerBody(i).getInvAmt());
                TotRcvd = TotRcvd +TexttoDouble(adapter.getLedgerBody(i).getAmtRcvd());
                TotalBal = TotalBal +TexttoDouble(adapter.getLedgerBody(i).getBalance());
                iLP = iLP + 1;
                i=i+1;
                // Closes the table on this page with a rule and the column separators, then starts
                // a new page with the next number, its own border and rows from y 25.
                if(iLP>iTotalLines){
                    myPage.getCanvas().drawLine(5, HPos , 590, HPos , myPaint); //h line
                    drawvertlines(myPage,myPaint,iVL,HPos);
                    iTotalLines = 36;
                    pageNumber = pageNumber + 1;
                    iLP = 1;

                    myPdfDocument.finishPage(myPage);
                    myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pageNumber).create(); //A4 595,842   Letter 612,792
                    myPage = myPdfDocument.startPage(myPageInfo);
                    HPos = 25;
                    iVL=5;
                    myPage.getCanvas().drawLine(5, 5, 590, 5, myPaint); // top h line
                    myPage.getCanvas().drawLine(5, 837, 590, 837, myPaint); // bot h line
                    myPage.getCanvas().drawLine(5, 5, 5, 837,    myPaint); // left v line
                    myPage.getCanvas().drawLine(590, 5, 590, 837, myPaint); // right v line


                } else  {
                    myPage.getCanvas().drawLine(5, HPos , 590, HPos , myPaint); //h line
                    HPos = HPos + 10;
                }

            }

            // HPos has already moved 10 past the last rule, so the separators stop at that rule.
            // With no rows they stop at the heading's underline.
            drawvertlines(myPage,myPaint,iVL,HPos-10);
            DecimalFormat df = new DecimalFormat("##,##,##,##0.00");
            paint2.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            // The total row sits 15 points below the last rule, and the on-screen total text is
            // drawn 25 points below that, right-aligned 10 points from the page edge.
            HPos = HPos +5;


            HPos = HPos+10;
            myPage.getCanvas().drawText("Total", 80, HPos, paint2);


            paint2.setTextAlign(Paint.Align.RIGHT);
            // Totals come from re-parsing the printed strings with TexttoDouble, so they add up
            // exactly the two-decimal values shown in the rows.
            myPage.getCanvas().drawText(df.format(TotalInv).toString(), 245,HPos, paint2);
            myPage.getCanvas().drawText(df.format(TotRcvd).toString(), 337, HPos, paint2);


            myPage.getCanvas().drawText(df.format(TotalBal).toString(), 427, HPos, paint2);
            paint2.setTextAlign(Paint.Align.LEFT);

            paint2.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText(txttotaloutstanding.getText().toString(), myPage.getCanvas().getWidth() - 10, HPos + 25, paint2);

            myPdfDocument.finishPage(myPage);
            // Always the same path, overwritten on each run; shareFile reads from this same
            // location.
            fnamestr  = Environment.getExternalStorageDirectory() + "/Oustanding.pdf";
            File myFile = new File(fnamestr);
            try (FileOutputStream fos = new FileOutputStream(myFile)) {
                myPdfDocument.writeTo(fos);
                errorstr = "";
            } catch (Exception e) {
                errorstr = e.toString();
            }
            myPdfDocument.close();

        }catch (Exception e){
            errorstr = "Unable to generate pdf";
        }

    }

    /**
     * Attaches the file written by GenerateFile to an ACTION_SEND chooser as a file URI. The
     * recipient is added only for the e-mail action, and the message text uses MyCompanyName,
     * which was set during generation.
     */
    private void shareFile() {
        try{
            String fnamestr  = Environment.getExternalStorageDirectory() + "/Oustanding.pdf";
            Intent share = new Intent(Intent.ACTION_SEND);
            File myFile = new File(fnamestr);
            if(myFile.exists()) {
                share.setType("application/pdf");
                Uri screenshotUri = Uri.fromFile(myFile);
                share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                if(SndrType==2){
                    share.putExtra(Intent.EXTRA_EMAIL, new String[] {MastEmail});
                }

                share.putExtra(Intent.EXTRA_SUBJECT, "Outstanding Analysis");
                share.putExtra(Intent.EXTRA_TEXT, "Dear " +  txtactname.getText().toString() +  ",\nPlease find details of oustanding invoices.\nFrom  : " + MyCompanyName);
                startActivity(Intent.createChooser(share, "Share File"));
            }else{
                Toast.makeText(getApplicationContext(), "File not exist", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(), "Unable to share file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a blocking spinner, builds the PDF on a worker thread, and back on the UI thread
     * either shows the recorded error or opens the share chooser.
     */
    private void MenuGenFile() {

        progressDialog = new ProgressDialog(AccountGrpWiseOutstanding.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Generating PDF .....");
        progressDialog.show();

        new Thread(new Runnable() {

            public void run() {
                GenerateFile();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if(errorstr !=""){
                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                        } else{
                            shareFile();
                        }



                    }
                });
            }
        }).start();

    }

    /**
     * Draws six column separators at x 78, 161, 250, 340, 431 and 520 (EP plus each offset), from
     * iVL down to iVL2. They fall between the text columns placed at x 10, 80, right edges
     * 245/337/427, 440 and 530.
     */
    private void drawvertlines(PdfDocument.Page myPage, Paint myPaint, Integer iVL, Integer iVL2) {
        Integer EP = 10;
        myPage.getCanvas().drawLine(EP+68, iVL, EP + 68, iVL2, myPaint); // v line
        myPage.getCanvas().drawLine(EP + 151, iVL, EP + 151, iVL2, myPaint); // v line
        myPage.getCanvas().drawLine(EP + 240, iVL, EP + 240, iVL2, myPaint); // v line
        myPage.getCanvas().drawLine(EP + 330, iVL, EP + 330, iVL2, myPaint); // v line
        myPage.getCanvas().drawLine(EP + 421, iVL, EP + 421, iVL2, myPaint); // v line
        myPage.getCanvas().drawLine(EP + 510, iVL, EP + 510, iVL2, myPaint); // v line
    }

    /**
     * Both share items set SndrType before MenuGenFile, because shareFile reads it later. Any
     * other item, including the home button, closes the screen with result 55 and an empty
     * MESSAGE.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {


            case R.id.action_sharefile:
                SndrType=1;
                MenuGenFile();
                return true;

            case R.id.action_shareemail:
                SndrType=2;
                MenuGenFile();
                return true;
            default:
                Intent resultIntent = new Intent();
                resultIntent.putExtra("MESSAGE", "");
                setResult(55, resultIntent);
                finish();
                return true;
        }

    }

    /**
     * No menu resource is inflated here; returning true lets the menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
