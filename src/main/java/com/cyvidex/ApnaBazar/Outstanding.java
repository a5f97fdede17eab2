/*
 * Lists the open (outstanding) entries for one account or group, loaded from the local database on
 * a background thread, and can export them as a paged PDF to hand to a share chooser. onCreate
 * reads the date range, master id and mode extras, then runs ThrowData off the UI thread to fill
 * initItemList and TotalOutStanding, which the UI thread then binds to a fresh adapter. The share
 * menu items set SndrType. On API 29+ they first let the user pick a document whose stream is kept
 * in PDfOS; on older versions they go straight to MenuGenFile. GenerateFile draws the adapter's
 * rows and writes the file, and shareFile runs only when errorstr is still empty. Each exit shown
 * here reports result code 55 with a MESSAGE extra.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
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
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewOutstanding;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterOutstanding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class Outstanding extends AppCompatActivity {
    TextView txtactname,txttotaloutstanding;
    /**
     * SD and ED arrive as yyyy/MM/dd text and are rewritten in place by ThrowData for the query;
     * SD2 and ED2 are only printed in the PDF heading.
     */
    String SQLQuery,SD,ED,SD2,ED2,MastID,MyCompanyName,MastEmail,OAT,MasterType;
    /**
     * Empty means the last load or PDF run succeeded; ThrowData and GenerateFile set it on the
     * worker thread and the UI thread reads it afterwards.
     */
    String errorstr="";
    MyListAdapterOutstanding adapter;
    ProgressDialog progressDialog;
    ListView list;
    /**
     * Sum of every row's Balance column, computed by ThrowData and formatted into
     * txttotaloutstanding.
     */
    Double TotalOutStanding;
    /**
     * Only the value 2 changes the share intent, by adding MastEmail as recipient.
     */
    Integer SndrType=1;
    /**
     * Filled only by the worker thread in ThrowData and bound to a new adapter once that thread is
     * done.
     */
    final List<ListViewOutstanding> initItemList = new ArrayList<>();
    /**
     * Opened in onActivityResult from the picked document and written then closed by GenerateFile
     * on API 29+; PDFUri is the Uri that shareFile attaches.
     */
    OutputStream PDfOS;
    Uri PDFUri;
    Button btn_viewledger;
    String PDFPath;
    Integer ShareFileType=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding);
        setTitle("Outstanding Analysis");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor abChangeColor=new ABChangeColor();
        abChangeColor.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abChangeColor.Cl1));
        // Extras used: MastId, MastName, SD, ED, SD2, ED2, Email, OAT and MasterType.
        Bundle bundle = getIntent().getExtras();
        MastID = bundle.getString("MastId");
        MasterType="";
        txtactname=(TextView)findViewById(R.id.txtactname);
        txttotaloutstanding=(TextView)findViewById(R.id.txttotaloutstanding);
        btn_viewledger=(Button)findViewById(R.id.btn_viewledger);
        btn_viewledger=(Button)findViewById(R.id.btn_viewledger);abChangeColor.ChangeBtn(btn_viewledger,abChangeColor.Cl6);
        txtactname.setText(bundle.getString("MastName"));
        txttotaloutstanding.setText("Total Outstanding : 0.00");
        SD = bundle.getString("SD");ED = bundle.getString("ED");
        SD2 = bundle.getString("SD2"); ED2 = bundle.getString("ED2"); MastEmail=bundle.getString("Email");
        try{OAT=bundle.getString("OAT");}catch(Exception ee ){}
        try{
            // MasterType falls back to "Account" when the extra is absent. "Group" hides the
            // ledger button, and ThrowData then queries by the master code itself instead of its
            // BCCode.
            MasterType=bundle.getString("MasterType","Account");
            if(MasterType.equals("Group")){
                btn_viewledger.setVisibility(View.INVISIBLE);
            }
        }catch(Exception ee){}
        // The caller can tell this exit apart from back or home because MESSAGE carries "Account
        // Ledger" instead of an empty string.
        btn_viewledger.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "Account Ledger");
            setResult(55, intent);
            finish();}
        });
        list = (ListView)findViewById(R.id.listReport);
        // The column-title row is a ListView header, so list positions are shifted by one, while
        // GenerateFile indexes the adapter directly and sees only data rows.
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.mylistoutstanding,list,false);
        list.addHeaderView(viewGroup);
        // Starts empty so the header shows while the worker thread is still loading.
        adapter = new MyListAdapterOutstanding(this, new ArrayList<ListViewOutstanding>());
        list.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the screen stays blocked until the worker posts back and dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // ThrowData queries the database and parses every row, so it runs off the main thread. The
        // adapter, dialog and label are then touched only inside runOnUiThread.
        Thread thread = new Thread(new Runnable() { @Override
        public void run() {
         ThrowData();
         runOnUiThread(new Runnable() { @Override public void run() {
             adapter = new MyListAdapterOutstanding(Outstanding.this,initItemList);
             list.setAdapter(adapter);
             progressDialog.dismiss();
             // DecimalFormat applies only the last grouping size, so this pattern groups by
             // threes: 1234567.5 prints as "1,234,567.50". A failure here is ignored and the label
             // keeps "0.00".
             try{DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00"); txttotaloutstanding.setText("Total Outstanding : "+formatter.format(TotalOutStanding).toString());}
             catch(Exception ex){}
             if(errorstr!="") {Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();}
         }});
        }});
        thread.start();
    }
    /**
     * Runs on the worker thread and writes initItemList, TotalOutStanding, SQLQuery, errorstr, SD
     * and ED. Any exception ends the loop, keeps the rows added so far and stores a message.
     */
    private void ThrowData(){
        final SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String EntCode = settings.getString("C1","0");
        MyFunctions myfunctions=new MyFunctions();
        Boolean IPRate;
        IPRate=false;
        // IPRate only flips the sign of CRAmt after BalanceAmt is computed, so it changes the
        // Balance column but not the Amt. Rcvd. column.
        if(OAT.equals("BP")) {IPRate = true;}
        TotalOutStanding=0.00;
        try{
            // DBAmt and CRAmt live outside the row loop, so a row whose Value1 text is empty
            // reuses the previous row's DBAmt in its balance.
            Double DBAmt,CRAmt; DBAmt=0.00;CRAmt=0.00; Double BalanceAmt;
            DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            // Parsed before the rewrite below. The end date is the reference point for each row's
            // due-day count.
            Date currentDate = dateFormat.parse(ED);
            Date StartDate = dateFormat.parse(SD);
            // Turns yyyy/MM/dd into "yyyy-MM-dd 00:00:00" so the text matches the form of the Date
            // column for string comparison.
            SD = SD.replace("/", "-");
            ED = ED.replace("/", "-");
            SD = SD.trim();
            ED = ED.trim();
            SD = SD.trim() + " 00:00:00";
            ED = ED.trim() + " 00:00:00";
            JSONArray jsonArray = new JSONArray("[]");
            ArrayList<String> list = new ArrayList<String>(jsonArray.length());
            DataBaseHandlerSQL databaseHandlersql=new DataBaseHandlerSQL(this);
            // Parsing through Long strips spaces and leading zeros (" 0042 " becomes "42") and
            // lets only digits reach the query text. Non-numeric input throws into the catch
            // below.
            String MastCode=String.valueOf(Long.parseLong(MastID.trim()));
            String toBCCode=" Select  BCCode From Master1 Where Code="+MastCode;
            String BCCode=databaseHandlersql.ExecuteQueryReturn(toBCCode);
            if(MasterType.equals("Group")){BCCode=MastCode;}
            // sqlEscapeString wraps the value in single quotes and doubles any embedded quote,
            // giving a literal compared as text against [Date].
            String SDLiteral=DatabaseUtils.sqlEscapeString(SD);
            String EDLiteral=DatabaseUtils.sqlEscapeString(ED);
            // When OAT is "BP", rows with positive Value1 are selected, otherwise rows with
            // negative Value1. Both branches keep RecType=1, treat the date range as inclusive and
            // sort by date and then RefNo.
            if(OAT.equals("BP")){
                SQLQuery = "Select * From AB_PendingOrder Where RecType=1 and Value1>0 and [Date]>=" + SDLiteral + " and [date]<=" + EDLiteral + " and MasterCode1=" + BCCode + "   Order By [Date],RefNo";
            }
            else{
                SQLQuery = "Select * From AB_PendingOrder Where RecType=1 and Value1<0 and Date>=" + SDLiteral + " and Date<=" + EDLiteral + " and MasterCode1=" + BCCode + "   Order By [Date],RefNo";
            }
            Cursor dt=databaseHandlersql.ExecuteQuery(SQLQuery);
            // Each pass reads the current row before moveToNext, so the cursor from ExecuteQuery
            // must already sit on its first row.
            for (int i = 0; i < dt.getCount(); i++) {
                ListViewOutstanding listViewBankReco = new ListViewOutstanding();
                String Amtx,Amt2,Amt0;Amt0=databaseHandlersql.GetFld(dt,"Value2");
                Amtx = databaseHandlersql.GetFld(dt,"Value1");Amt2 = databaseHandlersql.GetFld(dt,"Value2");
                // An empty Value1 leaves Amtx empty, and Value1 is always shown as a positive
                // amount.
                if (Amtx.length() > 0) {
                    DBAmt = Double.valueOf(Amtx);
                    if(DBAmt<0){DBAmt = DBAmt * -1;}
                    Amtx = formatter.format(DBAmt).toString();}
                // Trace without "BP": Value1 -1000 and Value2 -400 give DBAmt 1000, CRAmt 400 and
                // BalanceAmt 600. Inv. Amt. shows "1,000.00", Amt. Rcvd. "600.00" and Balance
                // "400.00". With "BP", Value1 1000 gives the same figures except Balance
                // "-400.00".
                if (Amt2.length() > 0) {
                    CRAmt = Double.valueOf(Amt2);
                    CRAmt=CRAmt*-1;
                    BalanceAmt=DBAmt-CRAmt;
                    if(IPRate){
                        CRAmt=CRAmt*-1;
                    }
                    Amt2 = formatter.format(BalanceAmt).toString();
                    Amt0 = formatter.format(CRAmt).toString();
                }
                else{Amt0=Amtx;}
                // The total is summed from formatted text, so TexttoDouble strips the grouping
                // commas first.
                TotalOutStanding=TotalOutStanding+TexttoDouble(Amt0);
                // The stored date text is read as yyyy-MM-dd, and parse(String) ignores any
                // trailing time part. An unparsable date stops the whole load through the catch.
                Date date = dateFormat2.parse(databaseHandlersql.GetFld(dt,"Date"));
                long milliSec = date.getTime();
                CharSequence ChDate  = DateFormat.format("dd-MM-yyyy", milliSec);
                Date date2 = dateFormat2.parse(databaseHandlersql.GetFld(dt,"DueDate"));
                milliSec = date2.getTime();
                CharSequence DueDateStr  = DateFormat.format("dd-MM-yyyy", milliSec);
                Integer DueDays=0;
                milliSec = date2.getTime() - currentDate.getTime();
                // Whole days from the end date to the due date; integer division truncates toward
                // zero. A due date 10 days before the end date gives -10 and marks the row as due.
                DueDays=Integer.valueOf(Long.toString(milliSec/(24 * 60 * 60 * 1000))) ;
                if(DueDays<0){listViewBankReco.setIsDue(true);} else{listViewBankReco.setIsDue(false);}
                listViewBankReco.setDays(String.valueOf(DueDays));
                listViewBankReco.setDate(ChDate.toString());
                listViewBankReco.setDueDate(DueDateStr.toString());
                // RefNo fills both the name and the voucher fields; the PDF prints only the
                // voucher one.
                listViewBankReco.setAccountName(databaseHandlersql.GetFld(dt,"RefNo").trim());
                listViewBankReco.setVchNo(databaseHandlersql.GetFld(dt,"RefNo").trim());
                listViewBankReco.setInvAmt(Amtx);
                listViewBankReco.setAmtRcvd(Amt2);
                listViewBankReco.setBalance(Amt0);
                initItemList.add(listViewBankReco);
                dt.moveToNext();
            }
            dt.close();
        }
        catch(Exception ee)
        {
            // Combines the last query text with the exception; the UI thread shows it as a long
            // toast after loading.
            errorstr = SQLQuery+ "Unable to connect server kindly try later"+"\n"+ee.toString();
        }

    }

    /**
     * Removes commas and parses. "123,456.00" gives 123456.0, and empty or unparsable text gives
     * 0.0 instead of throwing.
     */
    private Double TexttoDouble(String TextString) {
        Double NumValue;
        NumValue=0.00;
        TextString=TextString.replace(",","");
        try{NumValue=Double.valueOf(TextString);}
        catch(Exception ee){}
        return NumValue;
    }

    /**
     * Same result code as the other exits, with an empty MESSAGE.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(55, intent);
        finish();
    }
    /**
     * Runs on the worker thread started by MenuGenFile and reads rows from the current adapter, so
     * it needs a finished load. Pages are 595 by 842 points, the A4 size. On API 29+ it writes to
     * PDfOS; otherwise it writes to PDFPath and sets PDFUri.
     */
    private void GenerateFile() {

        // Page one holds 30 rows under the company header and later pages hold 36. CntRows starts
        // at 1, so the 30th row lifts it to 31 and triggers the break.
        Integer CntRows=1;Integer StpRows=30;
        Double InvTotal,RcvdTotal,BalTotal;
        try{
            PdfDocument document;
            //create document object
            document = new PdfDocument();
            Paint myPaint;
            myPaint = new Paint();
            myPaint.setTextSize(10);
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, 1).create());
            //page border
            page.getCanvas().drawLine(5,5,590,5, myPaint);
            page.getCanvas().drawLine(5,837,590,837, myPaint);
            page.getCanvas().drawLine(5,5,5,837, myPaint);
            page.getCanvas().drawLine(590,5,590,837, myPaint);
            Paint paint;paint=new Paint();paint.setTextSize(20);paint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));paint.setTextAlign(Paint.Align.CENTER);
            final SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
            // Heading text comes from the MYBFA preferences. CA1 with CA2, and CA3 with CA4, are
            // joined into two centred lines, and CA7 is printed as the GST number.
            String CompanyName1 = settings.getString("C7", "");
            String CompAdd1 = settings.getString("CA1", "");String CompAdd2 = settings.getString("CA2", "");String CompAdd3 = settings.getString("CA3", "");
            String CompAdd4 = settings.getString("CA4", "");String CompAdd5 = settings.getString("CA5", "");String CompAdd6 = settings.getString("CA6", "");
            CompAdd1=CompAdd1+" "+CompAdd2;
            CompAdd3=CompAdd3+" "+CompAdd4;
            String GstNo=settings.getString("CA7", "");
            String CompAdd="";
            // The contact line is drawn only when CA6 or CA5 is non-blank, and vPos advances only
            // then, so the rest of the heading moves up when it is missing.
            if (CompAdd6.trim().length()>0){ CompAdd="Mobile : "+CompAdd6+" ";}
            if (CompAdd5.trim().length()>0){ CompAdd=CompAdd+"E-Mail : "+CompAdd5+" ";}
            InvTotal=0.00;RcvdTotal=0.00;BalTotal=0.00;
            int vPos=0,XPos=10;
            String ReportTitle="";
            ReportTitle ="Outstanding Analysis";
            CharSequence PrepDate;long milliSec;milliSec = new Date().getTime();PrepDate  = DateFormat.format("dd-MM-yyyy ", milliSec);
            paint.setTextSize(10);
            paint.setTextAlign(Paint.Align.LEFT);
            page.getCanvas().drawText("GST No. : "+GstNo, XPos, 20, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(25);
            page.getCanvas().drawText(CompanyName1, page.getCanvas().getWidth()/2, 38, paint);
            // Kept for the message body built later by shareFile.
            MyCompanyName=CompanyName1;
            paint.setTextSize(18);
            page.getCanvas().drawText(CompAdd1, page.getCanvas().getWidth()/2, 63, paint);
            page.getCanvas().drawText(CompAdd3, page.getCanvas().getWidth()/2, 83, paint);
            vPos=103;
            if(CompAdd.trim().length()>0) {
                page.getCanvas().drawText(CompAdd.trim().toString(), page.getCanvas().getWidth() / 2, vPos, paint);
                vPos=vPos+20;
            }
            paint.setTextSize(20);
            // Stepping back 15 puts the rule just under the last heading line instead of a full
            // line lower.
            vPos=vPos-15;
            page.getCanvas().drawLine(5,vPos,590,vPos, myPaint);
            vPos=vPos+20;
            page.getCanvas().drawText(ReportTitle, page.getCanvas().getWidth()/2, vPos, paint);
            vPos=vPos+25;
            page.getCanvas().drawText("( From  " + SD2 + " to " + ED2 + " )", page.getCanvas().getWidth()/2, vPos, paint);
            vPos=vPos+25;
            page.getCanvas().drawText("Account : "+txtactname.getText().toString(), page.getCanvas().getWidth()/2, vPos, paint);
            vPos=vPos+15;
            page.getCanvas().drawLine(5,vPos,590,vPos, myPaint);
            int TblstPos=vPos; // top of the table, where the column lines start
            vPos=vPos+15;
            paint.setTextAlign(Paint.Align.LEFT);paint.setTextSize(15);
            page.getCanvas().drawText("Date", XPos, vPos, paint);
            page.getCanvas().drawText("VchNo", 80, vPos, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            page.getCanvas().drawText("Inv. Amt.", 245, vPos, paint);
            page.getCanvas().drawText("Amt. Rcvd.", 337, vPos, paint);
            page.getCanvas().drawText("Balance", 427, vPos, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            page.getCanvas().drawText("Due Date", 440, vPos, paint);
            page.getCanvas().drawText("Days", 530, vPos, paint);
            vPos=vPos+10;
            page.getCanvas().drawLine(5,vPos,590,vPos, myPaint);
            vPos=vPos+10;
            paint.setTextSize(10);
            paint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));
            Integer PageNo=1;
            // Each row reads the adapter through getLedgerBody, and the columns use the same x
            // positions as the titles drawn above.
            for (Integer i = 0; i < adapter.getCount(); i++){
                page.getCanvas().drawText(adapter.getLedgerBody(i).getDate(), XPos, vPos, paint);
                page.getCanvas().drawText(adapter.getLedgerBody(i).getVchNo(), 80, vPos, paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                page.getCanvas().drawText(adapter.getLedgerBody(i).getInvAmt(), 245, vPos, paint);
                page.getCanvas().drawText(adapter.getLedgerBody(i).getAmtRcvd(), 337, vPos, paint);
                page.getCanvas().drawText(adapter.getLedgerBody(i).getBalance(), 427, vPos, paint);
                paint.setTextAlign(Paint.Align.LEFT);
                page.getCanvas().drawText(adapter.getLedgerBody(i).getDueDate(), 440, vPos, paint);
                page.getCanvas().drawText(adapter.getLedgerBody(i).getDays(), 530, vPos, paint);
                // Each row takes 20 points: 10 down to its separator line and 10 more to the next
                // baseline.
                vPos=vPos+10;
                InvTotal=InvTotal+TexttoDouble(adapter.getLedgerBody(i).getInvAmt());
                RcvdTotal=RcvdTotal+TexttoDouble(adapter.getLedgerBody(i).getAmtRcvd());
                BalTotal=BalTotal+TexttoDouble(adapter.getLedgerBody(i).getBalance());
                CntRows=CntRows+1;
                // Before a new page, the table is closed with a bottom rule and the column lines
                // down to that rule. TblstPos becomes 5, so on later pages the column lines start
                // at the top border.
                if(CntRows>StpRows){
                    page.getCanvas().drawLine(5,vPos,590,vPos, myPaint);
                    drawvertlines(page,myPaint,TblstPos,vPos);
                    TblstPos=5;
                    // finishPage has to come before the next startPage, because PdfDocument allows
                    // only one open page at a time.
                    StpRows=36;CntRows=1;document.finishPage(page);
                    PageNo=PageNo+1;
                    page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842,PageNo).create());
                    //page border
                    page.getCanvas().drawLine(5,5,590,5, myPaint);
                    page.getCanvas().drawLine(5,837,590,837, myPaint);
                    page.getCanvas().drawLine(5,5,5,837, myPaint);
                    page.getCanvas().drawLine(590,5,590,837, myPaint);
                    // Continuation pages start rows at y=25 and repeat neither the heading nor the
                    // column titles.
                    vPos=5+20;
                }
                else{
                    page.getCanvas().drawLine(5,vPos,590,vPos, myPaint);
                    vPos=vPos+10;
                }
            }
            // vPos-10 is the last separator drawn, because the else branch moved 10 past it.
            drawvertlines(page,myPaint,TblstPos,vPos-10);
            DecimalFormat myFormatter = new DecimalFormat("##,##,##,##0.00");
            paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            // Totals are sums of the drawn text, bold, 15 points under the table.
            vPos=vPos+15;
            page.getCanvas().drawText("Total", 80, vPos, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            page.getCanvas().drawText(myFormatter.format(InvTotal).toString(), 245, vPos, paint);
            page.getCanvas().drawText(myFormatter.format(RcvdTotal).toString(), 337, vPos, paint);
            page.getCanvas().drawText(myFormatter.format(BalTotal).toString(), 427, vPos, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Reuses the on-screen total label, right-aligned 10 points from the right edge and 25
            // points under the totals row.
            page.getCanvas().drawText(txttotaloutstanding.getText().toString(), (page.getCanvas().getWidth()-10), vPos+25, paint);
            // finish the page
            document.finishPage(page);
            // Cleared here so that a message left over from loading does not block sharing once
            // drawing succeeds.
            errorstr="";
            // API 29+ writes to the stream from the document the user picked; older versions write
            // a file at PDFPath and share it through a file Uri.
            if(android.os.Build.VERSION.SDK_INT >= 29) {
                try {
                    document.writeTo(PDfOS);
                    PDfOS.flush();
                    PDfOS.close();
                }
                catch (Exception e) {errorstr=e.toString();}
            }
            else{
                File PDFfile = new File(PDFPath);
                // try-with-resources closes the file stream even when writeTo throws.
                try (FileOutputStream PDFfileOS = new FileOutputStream(PDFfile)) {
                    document.writeTo(PDFfileOS);
                    PDFUri = Uri.fromFile(PDFfile);
                } catch (Exception e) {
                    errorstr=e.toString();
                }
            }

            // Closing releases the document's pages; it comes after writeTo because a closed
            // document cannot be written.
            document.close();
            // Errors inside the inner write blocks are caught there and set errorstr, so sharing
            // does not follow.
        }
        catch(Exception ex){
            // A failure while drawing replaces any earlier message with this generic one.
            errorstr="Unable to generate pdf";
        }
    }
    /**
     * Sends PDFUri through ACTION_SEND as a PDF stream with a fixed subject. Only SndrType 2 adds
     * a recipient address.
     */
    private void shareFile(){
        try{
            String InvPath =Environment.getExternalStorageDirectory() + "/Oustanding.pdf";
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            File fileWithinMyDir = new File(InvPath);
            fileWithinMyDir.exists();
            intentShareFile.setType("application/pdf");
            intentShareFile.putExtra(Intent.EXTRA_STREAM,PDFUri);
            if(SndrType==2){intentShareFile.putExtra(Intent.EXTRA_EMAIL, new String[]{MastEmail});}
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Outstanding Analysis");
            // The body uses MyCompanyName, which GenerateFile sets, so sharing must follow a PDF
            // run.
            intentShareFile.putExtra(Intent.EXTRA_TEXT, "Dear "+txtactname.getText().toString()+",\nPlease find details of oustanding invoices.\nFrom  : "+MyCompanyName);
            startActivity(Intent.createChooser(intentShareFile, "Share File"));
        }
        catch (Exception ex){
            Toast.makeText(getApplicationContext(),"Unable to share file",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same dialog-and-thread pattern as the initial load: draw on a worker thread, then either
     * show errorstr or share on the UI thread.
     */
    private void MenuGenFile(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Generating PDF .....");
        progressDialog.show();
        Thread thread = new Thread(new Runnable() { @Override
        public void run() {
            GenerateFile();
            runOnUiThread(new Runnable() { @Override public void run() {
                progressDialog.dismiss();
                if(errorstr!="") {Toast.makeText(getApplicationContext(), errorstr,Toast.LENGTH_LONG).show();}
                else{ shareFile();}
            }});
        }});
        thread.start();
    }

    /**
     * Six column separators at x = 78, 161, 250, 340, 431 and 520. Each sits between the title
     * positions, for example 78 lies between Date at 10 and VchNo at 80.
     */
    private void drawvertlines(PdfDocument.Page page, Paint myPaint,Integer StartY,Integer EndY) {
        Integer xpos=10;
        page.getCanvas().drawLine(xpos+68, StartY,xpos+68, EndY, myPaint);
        page.getCanvas().drawLine(xpos+151, StartY,xpos+151, EndY, myPaint);
        page.getCanvas().drawLine(xpos+240, StartY,xpos+240, EndY, myPaint);
        page.getCanvas().drawLine(xpos+330, StartY,xpos+330, EndY, myPaint);
        page.getCanvas().drawLine(xpos+421, StartY,xpos+421, EndY, myPaint);
        page.getCanvas().drawLine(xpos+510, StartY,xpos+510, EndY, myPaint);
    }
    /**
     * The three share items differ only in SndrType. Any other item, the home button included,
     * falls through to return result 55 and finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer id=item.getItemId();
        switch (id) {
            case R.id.action_shareemail:
                SndrType=2;PDFPath =Environment.getExternalStorageDirectory() + "/Outstanding.pdf";
                // On API 29+ the user first picks where to save, and generation resumes in
                // onActivityResult; otherwise the PDF is written straight to PDFPath.
                if(android.os.Build.VERSION.SDK_INT >= 29) { ShareFileType=0;AskForFilePermission();} else{ MenuGenFile();}
                return true;
            case R.id.action_sharefile:
                SndrType=1;PDFPath =Environment.getExternalStorageDirectory() + "/Outstanding.pdf";
                if(android.os.Build.VERSION.SDK_INT >= 29) { ShareFileType=0;AskForFilePermission();} else{ MenuGenFile();}
                return true;
            case R.id.action_sharewhatsapp:
                SndrType=3;PDFPath =Environment.getExternalStorageDirectory() + "/Outstanding.pdf";
                if(android.os.Build.VERSION.SDK_INT >= 29) { ShareFileType=0;AskForFilePermission();} else{ MenuGenFile();}
                return true;
            default:
                break;
        }
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(55, intent);
        finish();
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer5, menu);
        return true;
    }
    /**
     * Creates the Apna_Bazar folder under Downloads if needed, then opens the system document
     * picker for a new PDF named Outstanding.pdf, using request code 1001.
     */
    private void AskForFilePermission(){
        File DMSDir=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/Apna_Bazar");
        if(!DMSDir.exists()) {
            DMSDir.mkdir();
        }
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, "Outstanding.pdf");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(DMSDir.getAbsolutePath()));
        startActivityForResult(intent, 1001);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only a confirmed pick for request 1001 continues; a cancel leaves nothing generated and
        // shows no message.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The picked content Uri becomes both PDFPath and PDFUri. Its stream is opened here on
            // the UI thread and written later by GenerateFile on the worker thread.
            if (resultData != null) { Uri uri = resultData.getData();PDFPath=uri.toString();PDFUri = uri;
                try{
                    // If the stream cannot be opened, FileNotFoundException is caught silently,
                    // and neither generation nor any message follows.
                    ShareFileType=1;PDfOS =getContentResolver().openOutputStream(resultData.getData());
                    MenuGenFile();
                }catch(FileNotFoundException e){ }
            }
        }
    }
}
