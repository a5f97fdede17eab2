/*
 * Shows one accounting voucher whose number, date, amount, type and keys arrive as intent extras,
 * and can export it as a one-page PDF. onCreate starts a worker thread in which ThrowData reads
 * the voucher's ledger rows from the database into initItemList, and the list adapter is rebuilt
 * from that list on the UI thread. The share menu item opens a document picker; onActivityResult
 * opens an output stream to the chosen file, and MenuGenFile runs GenerateFile on a worker thread
 * to draw the rows into that stream before sharePDf sends or prints the file. Worker threads and
 * the UI thread share initItemList, errorstr, PDfOS and PDFUri, and generating a PDF depends on
 * rows loaded earlier.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewAccountingVoucher;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterAccountingvoucher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AccountingVoucher  extends AppCompatActivity {

    ProgressDialog progressDialog;
    /**
     * Set by ThrowData and GenerateFile on worker threads and read on the UI thread after they
     * return; text here marks a failure to report as a toast.
     */
    String errorstr ="";
    DatabaseHandler db;
    Uri PDFUri;
    Integer OrinetId = 0;
    /**
     * VoucherDoc holds the voucher type name and VchString the voucher number; together they form
     * the suggested file name and the PDF heading.
     */
    String PDFPath , VoucherDoc , VchString;
    String MastID  , VchCode , FinYr ;
    String ShareType="1";
    Boolean CloseForm;

    /**
     * Filled only by ThrowData, one entry per ledger row in SrNo order; the adapter and
     * GenerateFile read it afterwards.
     */
    final List<ListViewAccountingVoucher> initItemList = new ArrayList<>();

    MyListAdapterAccountingvoucher adapter;
    ListView list;
    TextView tvno , tvdate , txtamount;

    /**
     * Opened in onActivityResult on the UI thread, then written and closed by GenerateFile on a
     * worker thread.
     */
    OutputStream PDfOS;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounting_voucher);

        try {
            String s = "";
            ABChangeColor ob = new ABChangeColor();
            ob.readColorValue(getApplicationContext());
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ob.Cl1));
            final Bundle extras = getIntent().getExtras();

            tvno = findViewById(R.id.txtvchno);
            tvdate = findViewById(R.id.txtdate);
            txtamount= findViewById(R.id.txtamount);

            // With no extras this throws, the outer catch shows the error, and no rows are ever
            // loaded.
            tvno.setText(extras.getString("voucherno"));
            tvdate.setText(extras.getString("voucherdate"));
            txtamount.setText(extras.getString("amount"));

            String VchType = extras.getString("vouchertype");
            MastID = extras.getString("MastID");
            VchCode= extras.getString("VchCode");
            FinYr = extras.getString("FinYr");


            // VchType must be a numeric string; codes 14 to 19 pick a name, and any other code
            // leaves the title and file name prefix empty.
            Integer m11_VchDocId = Integer.valueOf(VchType);
            if (m11_VchDocId == 14) {
                s = "Receipt";
            } else if (m11_VchDocId == 15) {
                s = "Contra";
            } else if (m11_VchDocId == 16) {
                s = "Journal";
            } else if (m11_VchDocId == 17) {
                s = "Debit Note";
            } else if (m11_VchDocId == 18) {
                s = "Credit Note";
            } else if (m11_VchDocId == 19) {
                s = "Payment";
            }

            VoucherDoc = s;
            VchString=tvno.getText().toString();

            setTitle(s);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // A builder with nothing enabled replaces the process VM policy, so no VM policy
            // checks are active afterwards.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            list = findViewById(R.id.listReport);

            ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.mylistaccountingvoucher, list, false);
            // The header row is added before any adapter is set and stays above the rows when the
            // adapter is replaced later.
            list.addHeaderView(viewGroup);
            // An empty adapter lets the header show while the rows load.
            adapter = new MyListAdapterAccountingvoucher(this, new ArrayList<ListViewAccountingVoucher>());
            list.setAdapter(adapter);

            progressDialog = new ProgressDialog(AccountingVoucher.this);
            progressDialog.setProgressStyle(0);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    ThrowData();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // initItemList is read only after ThrowData has returned, so the
                            // worker is no longer adding to it.
                            adapter = new MyListAdapterAccountingvoucher(AccountingVoucher.this, initItemList);
                            list.setAdapter(adapter);
                            progressDialog.dismiss();

                            if (errorstr != "") {
                                Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }).start();

        } catch (Exception e) {
            Toast.makeText(this, "Error-" + e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    private void ThrowData() {

        int i;

        Cursor Table1 = null;

        SharedPreferences myPrefs = getSharedPreferences("MYBFA", MODE_PRIVATE);

        String CompanyID = myPrefs.getString("C1", "0");
        String SQLCommand ="";

        new MyFunctions();
        DataBaseHandlerSQL DBSS = new DataBaseHandlerSQL(this);

        try {

            // Both keys are parsed to long before being put into the SQL text, so only numbers
            // reach the query; a null or non-numeric value throws into the catch and the list
            // stays empty.
            long vchCodeValue = Long.parseLong(VchCode.trim());
            long finYrValue = Long.parseLong(FinYr.trim());
            // Fetches rows of record types 1 and 5 for this voucher and year, with each row's
            // account name looked up from Master1 by MasterCode1.
            SQLCommand="Select  *,(Select  A1.Name  From Master1 as A1 Where  A1.BcCode=A_Tran.MasterCode1  ) as AName  From A_Tran  Where  VchCode="+ vchCodeValue+"  and FinYr="+finYrValue+"  and RecType In (1,5)  Order By SrNo";
            Table1 = DBSS.ExecuteQuery(SQLCommand);

            String DrCr;

            Double vValuec, vValued;

            // DecimalFormat uses only the last grouping interval, three digits here, so 1234567.5
            // becomes "1,234,567.50".
            DecimalFormat df = new DecimalFormat("##,##,##,##0.00");
            Cursor Table = Table1;
            vValuec = Double.valueOf(0);
            vValued = Double.valueOf(0);
            DrCr ="";

            int r = Table.getCount();
            int k = 0;
            ArrayList<ListViewAccountingVoucher> dataInitaccotranvoucher = new ArrayList<>(r);
            i = 0;

            while (i < r) {
                ListViewAccountingVoucher temp = new ListViewAccountingVoucher();
                // Value1 is split by sign into a debit or a credit amount for this row.
                vValuec = DBSS.GetDouble(DBSS.GetFld(Table1, "Value1"));

                // negative values are debits, positive ones credits
                if (vValuec < 0) {
                    vValued = vValuec * -1;
                    vValuec = Double.valueOf(0);

                } else {
                    vValued = Double.valueOf(0);
                }

                String StrD = "0.00", StrC = "0.00";

                if (String.valueOf((vValued )).length() > 0) {
                    StrD =  String.valueOf((vValued ));
                    if (StrD!="")
                    {
                    // Example: Value1 = -1500 gives vValued 1500, so StrD becomes "1,500.00" and
                    // DrCr "D"; a zero debit leaves StrD and DrCr empty.
                    if (Double.valueOf(StrD) > 0)
                    {
                        StrD = df.format(Double.valueOf(StrD)).toString();
                        DrCr="D";
                    }
                    else
                    {
                        StrD ="";
                        DrCr ="";
                    }
                    }
                } else {
                    StrD = "";
                }

                if (String.valueOf((vValuec )).length() > 0) {
                    StrC =   String.valueOf((vValuec  ));
                    // Example: Value1 = 2500.5 gives StrC "2,500.50" and DrCr "C"; with Value1 = 0
                    // both amounts and DrCr end up empty.
                    if (Double.valueOf(StrC) > 0) {
                        StrC = df.format(Double.valueOf(StrC)).toString();
                        DrCr="C";
                    } else {
                        StrC = "";
                    }
                } else {
                    StrC = "";
                }

                temp.setDrCr(DrCr);
                temp.setAccountName(DBSS.GetFld(Table1, "AName"));
                temp.setDebit(StrD);
                temp.setCredit(StrC);
                // k always equals the current list size, so each row is appended.
                initItemList.add(k, temp);

                // Moves to the next row, one step per loop pass, for r rows in total.
                Table1.moveToNext();
                i++;
                k=k+1;

            }
       } catch (Exception ex) {
            // Rows added before the failure stay in the list and are still shown.
            errorstr = "Unable to connect server kindly try later" + "\n" + DBSS.LastError;
        }

        // Runs after success or failure; Table1 is still null if the query itself threw.
        DBSS.CloseCursor(Table1);
    }



    /**
     * Makes sure the Downloads/Apna_Bazar folder exists and opens the system picker so the user
     * can choose where the PDF is created.
     */
    private void AskForFilePermission()
    {

        File MYBFAFldr = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/Apna_Bazar");

        if (!MYBFAFldr.exists()) {
            MYBFAFldr.mkdir();
        }

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        // Suggests a name such as "Receipt_105.pdf" from the type name and voucher number.
        intent.putExtra(Intent.EXTRA_TITLE, VoucherDoc+"_"+VchString+".pdf");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(MYBFAFldr.getAbsolutePath()));
        // Request code 1001 is the one onActivityResult checks for.
        startActivityForResult(intent, 1001);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_sharefile:
                AskForFilePermission();
                return true;

            case R.id.action_search:
                return super.onOptionsItemSelected(item);

            // Every other item, including Home/Up, closes the activity.
            default:
                Intent intent=new Intent();
                finish();
                return true;
        }
    }



    @Override
    public void onActivityResult(int reqcode, int rescode, Intent data) {
        super.onActivityResult(reqcode, rescode, data);
        if (null!=data)
        {
            // The stream opened here is kept in PDfOS and is written and closed later by
            // GenerateFile on a worker thread. If opening fails, no PDF is generated and a
            // message is shown.
            if (reqcode == 1001 && rescode == RESULT_OK && data != null) {

                Uri fileUri = data.getData();
                String FPath = fileUri.toString();
                // PDFUri is what the share intent sends; PDFPath, the same URI as text, is what
                // the print adapter gets.
                PDFPath = FPath;
                PDFUri = fileUri;
                try {
                    // Opened here because it needs the picked URI; MenuGenFile is called only when
                    // this succeeds.
                    PDfOS = getContentResolver().openOutputStream(data.getData());
                    MenuGenFile();
                } catch (FileNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Unable to generate pdf", Toast.LENGTH_LONG).show();
                }

            }
        }
    }


    /**
     * Draws the voucher onto a single 900 by 900 page, writes it to PDfOS and closes the stream;
     * errorstr is empty afterwards only if every step succeeded.
     */
    private void GenerateFile()
    {
        PdfDocument document = null;
        try {

            // The permission request is asynchronous, so drawing goes on without waiting for the
            // user's answer.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

            document = new PdfDocument();
            Paint paint = new Paint();
            int j=0;
            paint.setTextSize(10);

            SharedPreferences myPrefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
            String CompanyID = myPrefs.getString("C1", "");
            String DocId = "9";

            PdfDocument.PageInfo pagesettings = new PdfDocument.PageInfo.Builder(900, 900, 1).create();
            PdfDocument.Page page = document.startPage(pagesettings);

            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            // Besides its return value, this call gives db the values B16 and B17 used for the
            // amount in words; the string put in errorstr here is replaced when the method ends.
            errorstr = db.GetInvDesign(CompanyID, DocId, "1");

            String BillDate = tvdate.getText().toString();
            String BillNo   =tvno.getText().toString();

            // The amount in words and AName come from the second row, index 1. Fewer than two rows
            // throws here and ends as "Unable to generate pdf". If that row is a debit, its debit
            // text is used.
            String amount = initItemList.get(1).getCredit().trim().length() > 0 ? initItemList.get(1).getCredit() : initItemList.get(1).getDebit();
            String AName = initItemList.get(1).getAccountName();

            Paint pbold = new Paint();
            pbold.setTextSize(25);
            pbold.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            pbold.setTextAlign(Paint.Align.CENTER);

            String CName = myPrefs.getString("C7", "");
            String AD1 = myPrefs.getString("CA1", "");
            String AD2 = myPrefs.getString("CA2", "");
            String AD3 = myPrefs.getString("CA33", "");
            String AD4 = myPrefs.getString("CA4", "");
            String eMail = myPrefs.getString("CA5", "");
            String CMob = myPrefs.getString("CA6", "");
            String SMan = myPrefs.getString("SC1", "");
            String GSTNo = myPrefs.getString("CA7", "");


            String P1 = "",P2 ="";
            String pAddress1 = AD1;

            // Contact lines are built only from non-blank values, so blank preferences take no
            // vertical space.
            if (CMob.trim().length() > 0) {
                P1 = "Mobile : " + CMob + " ";
            }

            if (eMail.trim().length() > 0) {
                P2 = "E-Mail : " + eMail + " ";
            }

            pbold.setTextAlign(Paint.Align.CENTER);
            pbold.setTextSize(30);
            pbold.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));

            // Half the page width, 450 for this page, with text centred on it.
            float CenterPos=page.getCanvas().getWidth()/2;
            // Example: with the name, AD1 and a mobile present, baselines fall at 25, 55 and 85
            // and PosY ends at 115.
            int PosY =25;
            page.getCanvas().drawText(CName, CenterPos, PosY, pbold);
            PosY=PosY+30;

            pbold.setTextSize(30);

            if (pAddress1.trim().length() > 0)
            {
                page.getCanvas().drawText(pAddress1, CenterPos, PosY, pbold);
                PosY = PosY + 30;
            }

            if (AD2.trim().length() > 0)
            {
                page.getCanvas().drawText(AD2, CenterPos, PosY, pbold);
                PosY = PosY + 30;
            }

            if (AD3.trim().length() > 0)
            {
                page.getCanvas().drawText(AD3, CenterPos, PosY, pbold);
                PosY = PosY + 30;
            }

            if (P1.trim().length() > 0)
            {
                page.getCanvas().drawText( P1.trim().toString(), CenterPos, PosY, pbold);
                PosY = PosY + 30;
            }

            if (P2.trim().length() > 0)
            {
                page.getCanvas().drawText( P2.trim().toString(), CenterPos, PosY, pbold);
                PosY = PosY + 30;
            }
            if (GSTNo.trim().length() > 0)
            {
                page.getCanvas().drawText( "GST No. : " + GSTNo.trim().toString(), CenterPos, PosY, pbold);
                PosY = PosY + 30;
            }

            // Moves the rule up 10 above the next baseline, to 105 in the example above.
            PosY = PosY - 10;
            page.getCanvas().drawLine(5, PosY, page.getCanvas().getWidth() - 5, PosY, paint);


            pbold.setTextAlign(Paint.Align.CENTER);
            PosY = PosY + 22;
            // The voucher type name, such as "Payment", is centred between two rules.
            page.getCanvas().drawText(VoucherDoc, CenterPos, PosY, pbold);

            PosY = PosY + 15;
            page.getCanvas().drawLine(5, PosY, page.getCanvas().getWidth() - 5, PosY, paint);

            PosY = PosY + 30;
            pbold.setTextAlign(Paint.Align.LEFT);
            pbold.setTextSize(25);

            page.getCanvas().drawText("Date", 10, PosY, pbold);
            pbold.setTextSize(30);

            page.getCanvas().drawText(BillDate, 130, PosY, pbold);
            PosY = PosY + 45;

            pbold.setTextSize(25);
            page.getCanvas().drawText("VchNo", 10, PosY, pbold);
            pbold.setTextSize(30);

            page.getCanvas().drawText(BillNo, 130, PosY, pbold);
            PosY = PosY + 25;
            page.getCanvas().drawLine(5, PosY, page.getCanvas().getWidth() - 5, PosY, paint);

            PosY = PosY + 20;

            pbold.setTextSize(25);
            // top of the vertical column separators is the line drawn above
            float TPIPos=PosY-20;

            // Each row is drawn as DrCr at x 10, account name at x 35 and amount right-aligned 10
            // from the right edge.
            int tP = initItemList.size();

            j=0;
            while (j < tP) {
                pbold.setTextAlign(Paint.Align.LEFT);

                page.getCanvas().drawText(initItemList.get(j).getDrCr(), 10, PosY, pbold);

                page.getCanvas().drawText(initItemList.get(j).getAccountName(), 35, PosY, pbold);

                pbold.setTextAlign(Paint.Align.RIGHT);

                // A row shows its debit text if it has one and its credit text otherwise; zero
                // rows show nothing.
                if (initItemList.get(j).getDebit().trim().length()>0) {
                    page.getCanvas().drawText(initItemList.get(j).getDebit(), page.getCanvas().getWidth() - 10, PosY, pbold);
                }
                else
                {
                    page.getCanvas().drawText(initItemList.get(j).getCredit(), page.getCanvas().getWidth() - 10, PosY, pbold);
                }

                // Each row takes 45 units: a rule 15 below the text and the next baseline 30 below
                // that.
                PosY = PosY + 15;
                page.getCanvas().drawLine(5, PosY, page.getCanvas().getWidth() - 5, PosY, paint);

                PosY = PosY + 30;
                j += 1;
            }

            // Backs up to the last row's rule so the column lines end there.
            PosY = PosY - 30;

            // Vertical separators at x 30 (between the marker and the name) and x 720 run from the
            // rule above the rows to the last row's rule.
            page.getCanvas().drawLine(30, TPIPos, 30, PosY, paint);
            page.getCanvas().drawLine(720, TPIPos, 720, PosY, paint);

            pbold.setTextAlign(Paint.Align.LEFT);
            pbold.setTextSize(25);
            PosY=PosY+25;

            pbold.setTextAlign(Paint.Align.RIGHT);


           if ((SMan.trim().length() > 0))
           {
               page.getCanvas().drawLine(5, PosY, page.getCanvas().getWidth() - 5, PosY, paint);
               PosY = PosY + 45;

               pbold.setTextSize(25);
               page.getCanvas().drawText("Salesman", 10, PosY, pbold);

               pbold.setTextSize(30);
               page.getCanvas().drawText(SMan, 130, PosY, pbold);
           }

            pbold.setTextAlign(Paint.Align.LEFT);

            // Uses the amount passed in by intent, not a sum of the drawn rows.
            page.getCanvas().drawText("Total Amount  :  "+txtamount.getText().toString(), 10, PosY, pbold);
            PosY=PosY+25;

            PosY=PosY+25;
            pbold.setTextAlign(Paint.Align.RIGHT);

            page.getCanvas().drawLine(5, PosY, page.getCanvas().getWidth() - 5, PosY, paint);

            PosY=PosY+22;
            pbold.setTextAlign(Paint.Align.LEFT);
            // Converts the amount text taken from the second row, including its grouping commas,
            // into words using db.B16 and db.B17.
            String RS = EnglishNumberToWords.convertNum2Word(String.valueOf(amount), db.B16, db.B17);

            page.getCanvas().drawText(RS.toString(), 10, PosY, pbold);

            pbold.setTextAlign(Paint.Align.RIGHT);

            PosY=PosY+25;
            page.getCanvas().drawLine(5, PosY, page.getCanvas().getWidth() - 5, PosY, paint);

            document.finishPage(page);

            // Failures while writing or closing the stream are passed to the outer catch, so
            // errorstr is set and the share step does not run.
            document.writeTo(PDfOS);
            PDfOS.flush();
            PDfOS.close();
            document.close();
            // An empty errorstr tells MenuGenFile to go on to sharing.
            errorstr = "";

        }
        catch (Exception e)
        {
            // Each close is tried on its own so one failure cannot stop the other.
            try { if (document != null) document.close(); } catch (Exception ignored) { }
            try { if (PDfOS != null) PDfOS.close(); } catch (Exception ignored) { }
            errorstr = "Unable to generate pdf";
        }

    }

    /**
     * Creates a dialog, so it must run on the UI thread; it is called from onActivityResult after
     * the stream is open.
     */
    private void MenuGenFile() {
        progressDialog = new ProgressDialog(AccountingVoucher.this);
        progressDialog.setProgressStyle(0);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Generating PDF .....");
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                GenerateFile();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressDialog.dismiss();

                        if (errorstr != "") {
                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                        } else {

                            // Reached only when GenerateFile ended with errorstr empty.
                            sharePDf();

                            }


                        }


                });

            }
        }).start();

    }

    /**
     * Sends the written file to other apps or to the print service, depending on ShareType.
     */
    private  void sharePDf()
    {

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // ShareType is "1" as declared, which selects the send chooser.
            if (ShareType.equals("1")) {
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, PDFUri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File Via Apna Bazar");
                intent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                // onActivityResult acts only on request 1001, so this chooser's result is ignored.
                startActivityForResult(Intent.createChooser(intent, "Share File"),5001);
            }
            else
            {

                PrintManager printManager = (PrintManager) this.getSystemService(PRINT_SERVICE);

                try {
                    String jobName = this.getString(R.string.app_name) + " Document";
                    // Prints through a PdfDocumentAdapter given the picked document's URI as text;
                    // CloseForm is set only if print() does not throw.
                    printManager.print(jobName, new PdfDocumentAdapter(getApplicationContext(), PDFPath), new PrintAttributes.Builder().build());
                    CloseForm =true;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Print " + e.toString(), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to share file", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the share and search items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.activity_main_drawer5n, menu);
        return true;
    }

    /**
     * Runs sharePDf on a worker thread, then on the UI thread returns result code 5 with MESSAGE
     * "SAVE" and finishes, but only when CloseForm is false.
     */
    private void shareFile()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {


                sharePDf();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (CloseForm == false) {
                            Intent i = new Intent();
                            i.putExtra("MESSAGE", "SAVE");
                            setResult(5, i);
                            finish();
                        }
                    }
                });

            }
        }).start();

    }

}
