/*
 * Lets a user create or edit one receipt, payment or journal voucher, save it, optionally text the
 * party, and export it as a one-page PDF. onCreate reads the launch extras, the shared settings
 * and the configuration; in edit mode (InputType "2") it fills the form and loads the amount and
 * mode on a worker thread, either from the local database or from the server. The save button
 * validates the form, and SaveOrder then inserts into the local database or posts to the server,
 * depending on EnableOnline; showhappymsg reacts to the reply. The account, mode, optional-field
 * and manual-number pickers are separate activities whose answers come back through
 * onActivityResult, keyed by request code. Export runs SharePDFDocument, then MenuGenFile,
 * GenerateFile and sharePDf, and the Print_ fields are the form snapshot they share.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillSundry;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import com.cyvidex.ApnaBazar.ui.myadapter.UDT_voucher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptSaving extends AppCompatActivity {

    /**
     * eText shows the date as dd-MM-yyyy. On save, its tag receives the yyyy/MM/dd form, and that
     * tag is what SaveOrder sends.
     */
    EditText eText,txtremarks,txtrcptamt;
    ImageView show_calender;
    Button btsearch,btsearch2, btnsave;
    DatePickerDialog picker;
    TextView txtmode;
    ProgressDialog progressDialog;
    DatabaseHandler db;
    /**
     * On Android Q and later, PDfOS is opened in onActivityResult on the document the user picked,
     * and GenerateFile writes to it and closes it. PDFUri is the Uri that sharePDf attaches to the
     * share intent.
     */
    Uri PDFUri;
    OutputStream PDfOS;
    /**
     * This field is assigned only inside SaveOrder, and GenerateFile reads it. onCreate and
     * ThrowData read the same setting into locals of the same name, which leave this field
     * untouched.
     */
    String CardID;
    TextView lblaccount, txtVchNo,lblvchno,lbldate,lblamt,lblmode;
    String PDFPath;
    /**
     * LoadPrintField fills the Print_ fields with a snapshot of the form text. GenerateFile draws
     * from these strings rather than from the views, because it runs on a worker thread.
     */
    String Print_Date;
    String Print_Party;
    String Print_VchNo;
    String Print_Amount;
    String Print_Mode;
    String Print_Narration;
    CheckBox sendsms;
    /**
     * A VoucherType of "14" selects the receipt labels, "19" the payment labels, and anything else
     * the journal labels. VoucherDoc is the word used in titles, dialogs, the success message and
     * the PDF file name.
     */
    String VoucherType="",VoucherDoc="";
    /**
     * InputType "1" opens a new voucher and "2" edits an existing one. VoucherCode identifies the
     * voucher for local and server calls. BusyVchCode is parsed as an integer, and a value above 0
     * hides delete and can block saving.
     */
    String InputType ="1",VoucherCode="0",BusyVchCode="0";
    /**
     * errorstr is shared between worker threads and UI callbacks. It holds the last reply or error
     * text, and only the exact text "Success" counts as a saved or deleted voucher. modeCode is
     * used to look up the mode's display name, while PymntMode is the code sent on save.
     */
    String errorstr="",SalesManName="",MaxAutoNo="",EnableOnline="", ActID="", amountText="",PymntMode="",AutoNo="";
    /**
     * pictureFilePath names the photo attached to the voucher. It starts as an empty temp file
     * made in onCreate, is redirected to the downloaded picture in edit mode, and is deleted by
     * removeimage.
     */
    String pictureFilePath="",pictureFileStamp="",pictureuniqueid="",ImgUrl="";
    /**
     * A ShareType of "1" makes sharePDf open the share chooser; any other value sends the file to
     * the print service.
     */
    String ShareType="",modeCode,Voucher_No_Manual="",Prefix="",Suffix="";
    String VchString = "";
    String E_Restrict = "N";
    /**
     * When CloseForm is true, onResume ends the activity. SharePdfManualy is true when the export
     * was started from the menu, so returning from the share chooser then keeps the form open.
     */
    Boolean CloseForm = false,SharePdfManualy = false;

    /**
     * OfEnable becomes "Y" once optional fields have been loaded from the extras or edited. Only
     * then does SaveOrder send Of1 to Of20.
     */
    String OfEnable = "",Of1 = "",Of2 = "",Of3 = "",Of4 = "",Of5 = "",Of6 = "",Of7 = "",Of8 = "",Of9 = "",Of10 = "";
    String Of11 = "",Of12 = "",Of13 = "",Of14 = "",Of15 = "",Of16 = "",Of17 = "",Of18 = "",Of19 = "",Of20 = "";
    /**
     * Each flag is compared with "Y". onCreate replaces them with values read from the Cnfg table.
     */
    String CantModify = "N" ,  CantDelete = "N" , CantChangeDate = "N"  ;

    /**
     * Wires the whole form. The extras must be read before the configuration queries, because the
     * date-lock query and GetConfig1 both depend on VoucherType. The db field loaded here is used
     * again later by SendSMS, the options menu and the optional-field screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_saving);

        ABChangeColor cc = new ABChangeColor();
        cc.readColorValue(getApplicationContext());

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cc.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The card id stored under C1 selects a per-card settings file. Its St1 value, "0" when
        // absent, becomes EnableOnline, which picks local storage ("1") or server calls everywhere
        // else in this activity.
        SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String CardID = settings.getString("C1", "");
        E_Restrict = settings.getString("E_Restrict", "N");

        EnableOnline = getSharedPreferences("Settings" + CardID, Context.MODE_PRIVATE).getString("St1", "0");


        eText = (EditText) findViewById(R.id.rcptDate);
        txtremarks = (EditText) findViewById(R.id.rcptremarks);
        txtrcptamt = (EditText) findViewById(R.id.rcptAmount);
        btsearch = (Button)findViewById(R.id.btsearch);
        btsearch2 = (Button)findViewById(R.id.btsearch2);
        btnsave=(Button)findViewById(R.id.btn_savereceipt);
        lblaccount = (TextView)findViewById(R.id.lblaccount);
        txtVchNo = (TextView)findViewById(R.id.txtVchNo);
        lblvchno = (TextView)findViewById(R.id.lblvchno);
        lbldate = (TextView)findViewById(R.id.lbldate);
        lblamt = (TextView)findViewById(R.id.lblamt);
        lblmode = (TextView)findViewById(R.id.lblmode);
        sendsms = (CheckBox) findViewById(R.id.sendsms);
        txtmode = (TextView) findViewById(R.id.txtpaymentmode);
        show_calender = (ImageView) findViewById(R.id.show_calender);

        cc.ChangeBtn(btnsave,cc.Cl6);

        // Each launcher must supply VchType, InputType, VoucherCode, AutoNo, VchNo and VchString.
        // The equals calls below need VchType and InputType to be non-null.
        Bundle extras = getIntent().getExtras();
        VoucherType = extras.getString("VchType");
        this.InputType = extras.getString("InputType");
        this.VoucherCode = extras.getString("VoucherCode");
        this.AutoNo = extras.getString("AutoNo");


        txtVchNo.setText(extras.getString("VchNo"));

        VchString = extras.getString("VchString");

        if (VoucherType.equals("14")) {
            setTitle("Add Receipt");
            VoucherDoc = "Receipt";
            lblvchno.setText("Receipt No.");
            lbldate.setText("Receipt Date");
            lblamt.setText("Receipt Amount");
            lblmode.setText("Mode of Receipt");
            btnsave.setText("SAVE RECEIPT");
        } else if (VoucherType.equals("19")) {
            setTitle("Add Payment");
            VoucherDoc = "Payment";
            lblvchno.setText("Payment Advice No.");
            lbldate.setText("Payment Date");
            lblamt.setText("Payment Amount");
            lblmode.setText("Mode of Payment");
            btnsave.setText("SAVE PAYMENT");
        } else {
            setTitle("Add Journal");
            VoucherDoc = "Journal";
            lblvchno.setText("Journal No.");
            lbldate.setText("Journal Date");
            lblamt.setText("Journal Amount");
            lblmode.setText("Mode of Journal");
            btnsave.setText("SAVE JOURNAL");
        }

        // This later call replaces the type title set above, so the action bar ends up showing the
        // voucher number.
        setTitle(txtVchNo.getText().toString());


        DataBaseHandlerSQL dbsql = new DataBaseHandlerSQL(getApplicationContext());

        CantDelete =  dbsql.ExecuteQueryReturn("Select  C32 from Cnfg Where RecType=109 ");
        CantModify =  dbsql.ExecuteQueryReturn("Select  C33 from Cnfg Where RecType=109 ");

        // The date lock is configured per voucher type. A "Y" disables the date field and hides
        // the calendar icon, so the voucher keeps the prefilled date or the date loaded in edit
        // mode.
        CantChangeDate = dbsql.ExecuteQueryReturn("Select C11 from Cnfg  Where D1="+VoucherType+" and RecType=16 and D2 =-1");

        if (CantChangeDate.equals("Y")) {
            eText.setEnabled(false);
            show_calender.setVisibility(View.INVISIBLE);
        }


        // The temp picture file is created up front so the camera screen has a path to write to.
        // Because the file starts empty, SaveOrder's length check skips it until a photo is
        // actually taken. If creation fails, the path stays empty and no image is sent.
        try {
            getPictureFilepath();
        } catch(IOException ex) {

        }

        db = new DatabaseHandler(getApplicationContext());
        db.GetConfig1(VoucherType);
        // The SMS checkbox is shown only when the type's config value is "Y". SendSMS treats a
        // hidden box the same as an unchecked one.
        if (db.CNFGC9.equals("Y")==false) sendsms.setVisibility(View.INVISIBLE);

        db.GetMUserRights(settings.getString("C1", "0").toString());

        // When this user right equals "1", the restriction is forced on even if the stored
        // E_Restrict is "N". Vouchers with a positive BusyVchCode then cannot be saved again.
        if (db.B48.equals("1")) {
            if (E_Restrict.equals("N")) {
                E_Restrict = "Y";
            }
        }


        // Defaults the date to today. The trailing space is harmless, because
        // SimpleDateFormat.parse reads only the leading text it needs.
        CharSequence dateFormat = DateFormat.format("dd-MM-yyyy ", new java.util.Date().getTime());
        eText.setText(dateFormat.toString());


        // The picker always opens on today's date, not on the date in the field. It writes the
        // date without zero padding; for example, day 7 of month index 2 becomes "7-3-" followed
        // by the year, and the dd-MM-yyyy parser on save still accepts that.
        show_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(ReceiptSaving.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                eText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                txtrcptamt.requestFocus();
                            }
                        }, year, month, day);
                picker.show();
            }
        });

        // Opens the account list. Request code 5 is handled in onActivityResult, which stores the
        // chosen name and code.
        btsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                intent.putExtra("ReportID","Save");
                intent.putExtra("HideBlock","yes");
                startActivityForResult(intent, 5);

            }
        });

        // The mode button and the mode text share one listener, so both open the same cash/bank
        // picker with request code 55.
        btsearch2.setOnClickListener(mCorkyListener);
        txtmode.setOnClickListener(mCorkyListener);


        // Prefix and Suffix are read only for new vouchers. SaveOrder passes them to the server
        // call.
        if (this.InputType.equals("1")) {
            Prefix = extras.getString("Prefix");
            Suffix = extras.getString("Suffix");
        }

        // Edit mode: the header values come from the extras, and the amount and mode come from a
        // separate load on a worker thread.
        if (this.InputType.equals("2")) {


            eText.setText(extras.getString("VoucherDate"));
            lblaccount.setText(extras.getString("VoucherAct"));
            ActID = extras.getString("VoucherActCode");
            BusyVchCode = extras.getString("setBusyVchCode");
            String PicName = extras.getString("ImgUrl");
            Voucher_No_Manual = extras.getString("MVchNo");
            // The picture URL is the API address, then the fixed Pictures path, then the stored
            // file name.
            ImgUrl = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Pictures/" + extras.getString("ImgUrl");
            txtremarks.setText(extras.getString("Narration"));

            // VchOF carries the optional fields as a JSON array. ModifyOptionalField reads its
            // first object and sets OfEnable.
            String JSONOF = extras.getString("VchOF");
            ModifyOptionalField(JSONOF);

            // The download task receives the URL, the file name and the app's pictures directory.
            // downloaadimage points pictureFilePath at that same file name, so a save re-sends the
            // picture and quitting deletes the local copy.
            File girlphotostoragepath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            new ImageDownloadTask(ImgUrl, PicName, girlphotostoragepath, getApplicationContext()).execute();

            downloaadimage(PicName);
            try {
                Integer.valueOf(BusyVchCode);
            } catch (Exception e) {

            }

            // The spinner cannot be cancelled, which stops the user from saving before the amount
            // and mode arrive.
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            Thread trd = new Thread(new Runnable() {
                public void run() {
                    // With EnableOnline "1", the voucher is read from the local database;
                    // otherwise it is fetched from the server.
                    if (EnableOnline.equals("1")) ModifyOfflineData(); else ThrowData();
                    // Update the results
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            DataBaseHandlerSQL db = new DataBaseHandlerSQL(getApplicationContext());
                            txtrcptamt.setText(amountText);
                            txtmode.setText(db.GetMasterCode2Name(modeCode));
                            LoadPrintField();
                            if (errorstr != "") Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();

                        }
                    });
                }
            });
            trd.start();
        }

        txtrcptamt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                // Any other key pressed with the cursor at position 0 clears the field first. For
                // example, typing 5 before "120" gives "5" rather than "5120". Returning false
                // lets the key still reach the field.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DEL) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode  == KeyEvent.KEYCODE_DPAD_RIGHT) || (txtrcptamt.getSelectionStart() != 0))  {

                } else
                {
                    // typing at the start replaces the whole amount
                    txtrcptamt.setText("");
                }
                return false;
            }
        });

        // The account label opens the same list as the search button, with new-account creation
        // hidden, and it also returns through request code 5.
        lblaccount.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                                              intent.putExtra("ReportID", "Save");
                                              intent.putExtra("HideBlock", "yes");
                                              intent.putExtra("DontShowNewAct", "yes");
                                              startActivityForResult(intent, 5);
                                          }
                                      }
        );

        // The save checks run in a fixed order, and the first one that fails shows a dialog and
        // stops: modification lock, synced-voucher lock, account, amount, mode, then date. Only
        // after every check passes does SaveOrder run.
        btnsave.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                           InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                           imm.hideSoftInputFromWindow(txtrcptamt.getWindowToken(), 0);
                                           imm.hideSoftInputFromWindow(txtremarks.getWindowToken(), 0);
                                           imm.hideSoftInputFromWindow(eText.getWindowToken(), 0);

                                           // A non-numeric BusyVchCode leaves VchCode at 0, which
                                           // counts as a voucher that was never synced.
                                           int VchCode = 0;
                                           try{
                                               VchCode =  Integer.valueOf(BusyVchCode);
                                           }catch(Exception e){

                                           }

                                           // ** voucher Modification
                                           if (CantModify.equals("Y") && InputType.equals("2")) {
                                               showhappymsg("Voucher Modifications is disabled , you can't modify this");
                                               return;
                                           }

                                           // Once a voucher carries a positive BusyVchCode and the
                                           // restriction is on, it can no longer be saved. The
                                           // wording of the message depends on EnableOnline.
                                           if (VchCode > 0 && E_Restrict.equals("Y")) {
                                               if (EnableOnline.equals("1")) {
                                                   showhappymsg("This Voucher is exported , you can't modify this");
                                               } else {
                                                   showhappymsg("This is synced voucher , you can't modify this");
                                               }
                                               return;
                                           }

                                           // The check compares against the placeholder text the
                                           // label shows until an account is picked.
                                           if(lblaccount.getText().equals("No Account Selected")) {
                                               showhappymsg("Select A Valid Account");
                                               return;
                                           }
                                           // Empty or unparsable text becomes 0.00. For example,
                                           // "12a" fails to parse and is then rejected by the zero
                                           // check below.
                                           Double rcptamt = 0.00;
                                           try {
                                               if (txtrcptamt.getText().length()>0) rcptamt = Double.valueOf(txtrcptamt.getText().toString());
                                           } catch (NumberFormatException e) {
                                               rcptamt = 0.00;
                                           }

                                           // Only an exact zero is rejected here.
                                           if (rcptamt == 0.00) {
                                               showhappymsg("Amount must be greater then 0");
                                               return;
                                           }


                                           // The check compares against the placeholder text shown
                                           // until a mode is picked. The error message reuses the
                                           // label, for example "Select A Valid Mode of Payment".
                                           if(txtmode.getText().equals("No Mode Selected")) {
                                               showhappymsg("Select A Valid " + lblmode.getText());
                                               return;
                                           }

                                           // The typed date is checked and converted for the
                                           // server. For example, "07-03-" plus a year is stored
                                           // in the tag as that year followed by "/03/07 ", with a
                                           // trailing space. A parse failure stops the save.
                                           SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                           try {
                                               Date inputDate = simpleDateFormat.parse((eText.getText().toString()));
                                               CharSequence sqldate = DateFormat.format("yyyy/MM/dd ",  inputDate.getTime());
                                               eText.setTag(sqldate.toString());

                                           } catch (Exception e) {
                                               showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                                               return;
                                           }

                                           try {
                                               SaveOrder();
                                           } catch (JSONException e) {

                                           }
                                       }
                                   }

        );

    }

    /**
     * Runs on the worker thread in edit mode when data is kept locally. It copies the results that
     * GetReceipt and GetOptionalFielld leave on the handler into amountText, modeCode, PymntMode
     * and Of1 to Of20; OfEnable is not changed here.
     */
    private void ModifyOfflineData() {
        DatabaseHandler dbh = new DatabaseHandler(getApplicationContext());
        dbh.GetReceipt(VoucherCode);
        amountText = dbh.B1;
        modeCode = dbh.B2;
        PymntMode = dbh.B3;
        PymntMode = dbh.B3;

        dbh.GetOptionalFielld(VoucherCode);

        Of1 = dbh.C1;
        Of2 = dbh.C2;
        Of3 = dbh.C3;
        Of4 = dbh.C4;
        Of5 = dbh.C5;

        Of6 = dbh.C6;
        Of7 = dbh.C7;
        Of8 = dbh.C8;
        Of9 = dbh.C9;
        Of10 = dbh.C10;

        Of11 = dbh.C11;
        Of12 = dbh.C12;
        Of13 = dbh.C13;
        Of14 = dbh.C14;
        Of15 = dbh.C15;

        Of16 = dbh.C16;
        Of17 = dbh.C17;
        Of18 = dbh.C18;
        Of19 = dbh.C19;
        Of20 = dbh.C20;
    }

    /**
     * Shows a blocking spinner, then builds and stores the voucher on a worker thread. When
     * EnableOnline is "1", the voucher goes through the local InsertOrder; otherwise it is posted
     * to the server script. Either way, the returned text becomes errorstr, and showhappymsg on
     * the UI thread turns it into the success or failure dialog.
     */
    private void SaveOrder() throws JSONException {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving " + VoucherDoc + " Please wait");
        progressDialog.show();


        Thread trd = new Thread(new Runnable() {
            public void run() {
                String urlParameters = "";
                MyFunctions mf = new MyFunctions();
                String actcode= ActID;
                String odate= String.valueOf(eText.getTag());

                String cashcode= PymntMode;
                String amount= String.valueOf(txtrcptamt.getText());
                String vchtcode= VoucherType;
                String vchcode= VoucherCode;
                String MVchNo= Voucher_No_Manual;
                String MName= repstr(lblaccount.getText().toString());
                String narration= repstr(txtremarks.getText().toString());

                // The payload is a single form-encoded string. The account and narration are
                // quote-doubled by repstr and then passed through getrealurl; the other values are
                // appended as they are.
                urlParameters = "actcode=" + actcode + "&odate=" + odate + "&cashcode=" + cashcode
                        + "&amount=" + amount  + "&vchtype=" + vchtcode
                        + "&vchcode=" + vchcode + "&MVchNo=" + MVchNo + "&MName=" + mf.getrealurl(MName) + "&narration=" + mf.getrealurl(narration);

                // The twenty optional fields are added, together with OfDet=Y, only when OfEnable
                // is "Y". They go through the same quote-doubling and getrealurl steps as the
                // account and narration.
                if (OfEnable.equals("Y")) {
                    urlParameters += "&OfDet=Y&OF1=" + mf.getrealurl(repstr(Of1))+ "&OF2=" +mf.getrealurl(repstr(Of2))+ "&OF3=" + mf.getrealurl(repstr(Of3))+ "&OF4=" +mf.getrealurl(repstr(Of4))
                            + "&OF5=" +mf.getrealurl(repstr(Of5))+ "&OF6=" + mf.getrealurl(repstr(Of6))+ "&OF7=" +mf.getrealurl(repstr(Of7))+ "&OF8=" + mf.getrealurl(repstr(Of8))+ "&OF9=" +mf.getrealurl(repstr(Of9))
                            + "&OF10=" + mf.getrealurl(repstr(Of10))+ "&OF11=" +mf.getrealurl(repstr(Of11))+ "&OF12=" + mf.getrealurl(repstr(Of12))+ "&OF13=" +mf.getrealurl(repstr(Of13))+ "&OF14=" + mf.getrealurl(repstr(Of14))
                            + "&OF15=" + mf.getrealurl(repstr(Of15))+ "&OF16=" +mf.getrealurl(repstr(Of16))+ "&OF17=" + mf.getrealurl(repstr(Of17))+ "&OF18=" +mf.getrealurl(repstr(Of18))+ "&OF19=" + mf.getrealurl(repstr(Of19))
                            + "&OF20=" + mf.getrealurl(repstr(Of20)) ;
                }

                errorstr = "";
                SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
                // mobileuser stays "0" for login type "1". For any other login type, the stored
                // SC2 value is sent.
                String ltype = settings.getString("Ltype", "1");
                String mobileuser = "0";
                if (ltype.equals("1")==false) mobileuser = settings.getString("SC2", "0");

                // An image is attached only when the picture file exists and is non-empty. It is
                // resized to 400, compressed as JPEG at quality 20, Base64-encoded, passed through
                // getrealurl and sent as image. img always follows, carrying an empty name when
                // there is no picture.
                File f = new File(pictureFilePath);
                String fileName="";
                if(f.exists() && f.length()>0) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(pictureFilePath);
                    Bitmap realImage=mf.getResizedBitmap(myBitmap,400);
                    ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                    realImage.compress(Bitmap.CompressFormat.JPEG,20,stream2);
                    byte[] bm = stream2.toByteArray();
                    String encodedImage = Base64.encodeToString(bm, Base64.DEFAULT);
                    encodedImage = mf.getrealurl(encodedImage);
                    urlParameters += "&image="+ encodedImage;
                    fileName = f.getName();
                }
                urlParameters +="&img="+ fileName;
                urlParameters +="&mobileuser="+ mobileuser;

                SharedPreferences settingscard = getSharedPreferences("MYBFA", MODE_PRIVATE);
                CardID = settingscard.getString("C1", "0");

                // With EnableOnline "1", the save goes to the local database instead of the
                // server.
                if (EnableOnline.equals("1")) {
                    DatabaseHandler dbh = new DatabaseHandler(getApplicationContext());

                    String SaleChallanMemo="";
                    // Only receipts (type "14") receive a memo of the form "Rcpt/" followed by
                    // AutoNo. The empty product and bill-sundry lists mark this as a voucher
                    // without item lines.
                    if (VoucherType.equals("14")) SaleChallanMemo="Rcpt/"+AutoNo;
                    ArrayList<ListViewProducts> productsca= new ArrayList<>();
                    ArrayList<ListViewBillSundry> billsry= new ArrayList<>();
                    UDT_voucher udtvoc = new UDT_voucher();
                    udtvoc.SettlementEnables = "N";
                    udtvoc.ShippingEnables = "N";
                    udtvoc.TransportEnables = "N";

                    if (OfEnable.equals("Y")) {
                        udtvoc.Of1 = repstr(Of1);
                        udtvoc.Of2 = repstr(Of2);
                        udtvoc.Of3 = repstr(Of3);
                        udtvoc.Of4 = repstr(Of4);
                        udtvoc.Of5 = repstr(Of5);
                        udtvoc.Of6 = repstr(Of6);
                        udtvoc.Of7 = repstr(Of7);
                        udtvoc.Of8 = repstr(Of8);
                        udtvoc.Of9 = repstr(Of9);
                        udtvoc.Of10 = repstr(Of10);
                        udtvoc.OfEnable = OfEnable;

                        udtvoc.Of11 = repstr(Of11);
                        udtvoc.Of12 = repstr(Of12);
                        udtvoc.Of13 = repstr(Of13);
                        udtvoc.Of14 = repstr(Of14);
                        udtvoc.Of15 = repstr(Of15);
                        udtvoc.Of16 = repstr(Of16);
                        udtvoc.Of17 = repstr(Of17);
                        udtvoc.Of18 = repstr(Of18);
                        udtvoc.Of19 = repstr(Of19);
                        udtvoc.Of20 = repstr(Of20);
                    }

                    SharedPreferences settings2 = getSharedPreferences("MYBFA", MODE_PRIVATE);

                    // The tag's yyyy/MM/dd date is passed in two places, and the handler's reply
                    // text replaces errorstr.
                    errorstr = dbh.InsertOrder(udtvoc,VoucherCode, settings2.getString("C1","0"), AutoNo, SaleChallanMemo, eText.getTag().toString(), ActID,VoucherType,repstr(txtremarks.getText().toString()),txtrcptamt.getText().toString(), PymntMode, eText.getTag().toString(), "", mobileuser, "0", "0", "0", productsca, billsry);
                } else {
                    // The server path adds GoogleDrive=Yes, the prefix and the suffix. The card id
                    // is prepended as the first field.
                    String urlParametersAB = urlParameters + "&GoogleDrive=Yes" + "&prefix=" + Prefix + "&suffix=" + Suffix;

                    String  encstr = mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_addorder.php", "cardid=" + settings.getString("C1", "0") + "&" + urlParametersAB, getApplicationContext());

                    errorstr = encstr;
                }

                // Update the results
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();

                        // This success text must match, character for character, the string that
                        // showhappymsg compares against to decide on SMS, export and closing.
                        if (errorstr.equals("Success")) showhappymsg(VoucherDoc + " Save Sucessfully"); else showhappymsg("Can't Save" + VoucherDoc + " try again");
                    }

                });

            }
        });
        trd.start();
    }

    /**
     * Doubles every single quote, so "it's" becomes "it''s" before the text is sent or stored.
     */
    private    String  repstr(String mystr) {


        return mystr.replace("'", "''");
    }

    /**
     * Returns "" when the key is missing or cannot be read as a string, so one absent OF key does
     * not abort the load.
     */
    private String getjsonString(JSONObject jsnobj, String fieldname) {
        String ret="";
        try{
            ret= jsnobj.getString(fieldname);
        }catch(Exception e){

        }
        return ret;
    }
    /**
     * Reads only the first object of the array and fills Of1 to Of20; keys that are absent become
     * "". OfEnable is set to "Y" only when the array is non-empty. Malformed JSON is ignored and
     * leaves the fields as they were.
     */
    private void ModifyOptionalField(String JSONOF) {
        try {
            JSONArray rsArr = new JSONArray(JSONOF);
            JSONObject curr;

            int len = rsArr.length();
            if (len > 0) {
                curr = new JSONObject(rsArr.getString(0));

                Of1 = getjsonString(curr,"OF1");
                Of2 = getjsonString(curr,"OF2");
                Of3 = getjsonString(curr,"OF3");
                Of4 = getjsonString(curr,"OF4");
                Of5 = getjsonString(curr,"OF5");
                Of6 = getjsonString(curr,"OF6");
                Of7 = getjsonString(curr,"OF7");
                Of8 = getjsonString(curr,"OF8");
                Of9 = getjsonString(curr,"OF9");

                Of10 = getjsonString(curr,"OF10");
                Of11 = getjsonString(curr,"OF11");
                Of12 = getjsonString(curr,"OF12");
                Of13 = getjsonString(curr,"OF13");
                Of14 = getjsonString(curr,"OF14");
                Of15 = getjsonString(curr,"OF15");
                Of16 = getjsonString(curr,"OF16");
                Of17 = getjsonString(curr,"OF17");
                Of18 = getjsonString(curr,"OF18");
                Of19 = getjsonString(curr,"OF19");

                Of20 = getjsonString(curr,"OF20");


                OfEnable = "Y";

            }


        } catch (Exception e) {

        }

    }

    /**
     * Stores SMS progress in the AB_SMS preferences: the status text under Mobile, the request
     * under URL, and the outcome under result. commit writes synchronously, so the values are in
     * place before the next step.
     */
    private void SendMessage(String message, String URL, String Result) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("AB_SMS", MODE_PRIVATE).edit();
        editor.putString("Mobile", message);
        editor.putString("URL", URL);
        editor.putString("result", Result);
        editor.commit();
    }

    /**
     * Returns the request string it sent, or "" when SMS is off or the party has no mobile number.
     * Every early exit first records a status through SendMessage.
     */
    private String  SendSMS() {
        String confirmsms="";
        try {
            if (sendsms.getVisibility()==View.INVISIBLE || sendsms.isChecked() ==false) {
                SendMessage("SMS Is Disabled", "", "");
                return "";
            }

            SharedPreferences sp = getSharedPreferences("AB_SMS", MODE_PRIVATE);

            String Mobile = db.GetAccountMobile(ActID);
            if (Mobile.trim().length()==0) {
                SendMessage("Mobile No. Not Found", "", "");
                return "";
            }

            String Url = db.CNFGM3;

            // The configured template may hold several parts separated by the <<~$~>> marker. The
            // marker is swapped for a separator and split on, so only the text before the first
            // marker is used as the message.
            Url = Url.replace("<<~$~>>", Character.getName(9));
            String[] tagsplit = Url.split(Character.getName(9));

            Url = tagsplit[0];


            // Fills the placeholders from the current form text. The narration token is spelled
            // {NARRTION}, so a template must use that exact spelling.
            String returl = Url.replace("{VCH_DATE}", eText.getText().toString());
            returl = returl.replace("{VCH_NO}", txtVchNo.getText().toString());
            returl = returl.replace("{PARTY_NAME}", lblaccount.getText().toString());
            returl = returl.replace("{PAYMENT_MODE}", txtmode.getText().toString());
            returl = returl.replace("{VCH_AMOUNT}", txtrcptamt.getText().toString());
            returl = returl.replace("{NARRTION}", txtremarks.getText().toString());

            MyFunctions mf = new MyFunctions();
            returl = mf.getrealurl(returl);
            // Builds the request from a stored template under C1 by swapping stored tokens for
            // stored values, then the C8 token for the mobile number and the C9 token for the
            // encoded message. Each replace works on the result of the previous one, so the order
            // decides what gets substituted.
            confirmsms = sp.getString("C1", "")
                    .replace(sp.getString("C2", ""), sp.getString("C3", ""))
                    .replace(sp.getString("C4", ""), sp.getString("C5", ""))
                    .replace(sp.getString("C6", ""), sp.getString("C7", ""))
                    .replace(sp.getString("C8", ""), Mobile)
                    .replace(sp.getString("C9", ""), returl);

            String smsstr = "Please Wait While SMS to " + Mobile;
            // The result key is preset to "Error" before the background request starts, because
            // execute returns at once.
            SendMessage(smsstr, confirmsms, "Error");
            try {
                ApiPostBackGround2 bgrd = new ApiPostBackGround2("4", confirmsms, Mobile, "GET", "GET", true,getApplicationContext());
                bgrd.execute();
            } catch (Exception ex) {
                SendMessage("Error During SMS", "", "Error" + ex.toString());
                return confirmsms;

            }


            return confirmsms;


        } catch (Exception ex) {
            SendMessage("Error During SMS", "", "Error" + ex.toString());
            return confirmsms;
        }

    }

    /**
     * Copies the form text into the Print_ fields. This must happen on the UI thread before
     * GenerateFile runs, since GenerateFile reads only these fields; a failure records its text in
     * errorstr.
     */
    private void LoadPrintField() {
        try {
            Print_Date = eText.getText().toString();
            Print_VchNo = txtVchNo.getText().toString();
            Print_Party = lblaccount.getText().toString();
            Print_Narration = txtremarks.getText().toString();
            Print_Amount = txtrcptamt.getText().toString();
            Print_Mode = txtmode.getText().toString();
        } catch(Exception e) {
            errorstr = e.toString();
        }
    }




    /**
     * Before Android Q, the PDF is written to a fixed file named after VoucherDoc in external
     * storage, and generation starts immediately. On Q and later, the user first picks a location,
     * and generation starts from onActivityResult with code 1001.
     */
    private void SharePDFDocument() {
        try {
            ShareType = "1";
            PDFPath = Environment.getExternalStorageDirectory() + "/" +VoucherDoc +".pdf";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.AskForFilePermission();
            } else MenuGenFile();

        } catch (Exception e) {

        }
    }

    /**
     * The message text decides the dialog's behaviour. Only the exact success text sends the SMS,
     * adds an Export button, and lets OK delete the pending picture and finish with result 5 and
     * MESSAGE "SAVE". Any other text just shows a sad icon, and OK leaves the form open.
     */
    private void showhappymsg(String myMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        if (myMessage.equals(VoucherDoc + " Save Sucessfully")) {

            SendMessage("Start Sending SMS", "", "");
            SendSMS();

            alertDialogBuilder.setIcon(R.drawable.ic_mood_black_24dp);
            // Export takes a fresh snapshot and clears SharePdfManualy, so closing the share
            // chooser (code 5001) also finishes the activity with the SAVE result.
            alertDialogBuilder.setNeutralButton("Export", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    LoadPrintField();
                    SharePdfManualy = false;
                    SharePDFDocument();

                }
            });


        } else {
            alertDialogBuilder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        }
        alertDialogBuilder.setTitle("");
        // set dialog message
        alertDialogBuilder.setCancelable(false)
                .setMessage(myMessage)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        if (myMessage.equals(VoucherDoc + " Save Sucessfully")) {
                            removeimage();
                            Intent intent = new Intent();
                            intent.putExtra("MESSAGE", "SAVE");
                            setResult(5, intent);
                            finish();

                        }

                    }
                });
        alertDialogBuilder.create();
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(VoucherDoc);
        alertDialog.show();
    }

    /**
     * Creates the Apna_Bazar folder under Downloads if needed, then asks the system to create a
     * PDF document. The suggested name is VoucherDoc, an underscore, VchString and ".pdf"; for
     * example, "Receipt_" followed by VchString. The answer arrives as request code 1001.
     */
    private void AskForFilePermission() {


        File downloads = new File (Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS ).getPath() + "/Apna_Bazar") ;
        if(!downloads.exists()) {
            downloads.mkdir();
        }


        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, VoucherDoc+"_" + VchString + ".pdf");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(downloads.getAbsolutePath()));

        startActivityForResult(intent, 1001);
    }
    /**
     * Delete is shown only when editing, and is hidden again when the voucher is synced
     * (BusyVchCode above 0) or deletion is disabled in the configuration. The manual-number item
     * follows this type's config read here, while the optional-field item uses the db field loaded
     * in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer4, menu);
        int intVchCode = 0;
        try {
            intVchCode = Integer.valueOf(BusyVchCode);
        } catch (Exception e) {

        }

        DatabaseHandler dbh = new DatabaseHandler(getApplicationContext());
        dbh.GetConfig1(VoucherType);

        if (dbh.CNFGC6.equals("N")) {
            menu.findItem(R.id.action_voucherno).setVisible(false);
        }

        if (InputType.toString().equals("2")) {
            MenuItem menuItem =  menu.findItem(R.id.action_delvoucher);
            menuItem.setVisible(true);


            if (intVchCode > 0) {
                menuItem.setVisible(false);
            }

            if (CantDelete.equals("Y")) {
                menuItem.setVisible(false);
            }


            menuItem =  menu.findItem(R.id.action_sharefile);
            menuItem.setVisible(true);
        }

        if (db.CNFGC10.equals("N")) {
            menu.findItem(R.id.action_OptionalField).setVisible(false);
        }

        return  true;
    }

    /**
     * Each request code maps to one picker. The blocks for 5, 55, 910 and 911 run whatever the
     * result code; 1001 runs only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);



        // Returning from the share chooser finishes the form with the SAVE result, unless the
        // export was started from the menu.
        if (requestCode == 5001) { // Share chooser
            if (SharePdfManualy==false) {
                Intent bintent = new Intent();
                bintent.putExtra("MESSAGE", "SAVE");
                setResult(5, bintent);
                finish();
            }
        }

        // A non-empty MESSAGE means the optional-field screen confirmed its values. All twenty
        // fields are replaced, and OfEnable is set so that SaveOrder sends them.
        if (requestCode == 911) { // Optional Field
            if (intent.getStringExtra("MESSAGE").length() >0) {
                OfEnable = "Y";
                Of1 = intent.getStringExtra("OF1");
                Of2 = intent.getStringExtra("OF2");
                Of3 = intent.getStringExtra("OF3");
                Of4 = intent.getStringExtra("OF4");
                Of5 = intent.getStringExtra("OF5");
                Of6 = intent.getStringExtra("OF6");
                Of7 = intent.getStringExtra("OF7");
                Of8 = intent.getStringExtra("OF8");
                Of9 = intent.getStringExtra("OF9");
                Of10 = intent.getStringExtra("OF10");
                Of11 = intent.getStringExtra("OF11");
                Of12 = intent.getStringExtra("OF12");
                Of13 = intent.getStringExtra("OF13");
                Of14 = intent.getStringExtra("OF14");
                Of15 = intent.getStringExtra("OF15");
                Of16 = intent.getStringExtra("OF16");
                Of17 = intent.getStringExtra("OF17");
                Of18 = intent.getStringExtra("OF18");
                Of19 = intent.getStringExtra("OF19");
                Of20 = intent.getStringExtra("OF20");
            }
        }


        // The user picked where to create the PDF. The stream stays open for GenerateFile to write
        // and close, and PDFUri becomes the Uri that gets shared.
        if (requestCode == 1001 && responseCode == RESULT_OK) {// Created PDF document location
            if (intent != null) {
                Uri uri = intent.getData();
                PDFPath = uri.toString();

                PDFUri = uri;
                try {
                    PDfOS = getContentResolver().openOutputStream(intent.getData());
                    MenuGenFile();
                } catch (FileNotFoundException e) {

                }
            }
        }


        // An account picked from the list replaces both the label and ActID. A blank name leaves
        // the previous account in place.
        if (requestCode == 5) {
            String Actname = intent.getStringExtra("MESSAGE");
            String ActCode = intent.getStringExtra("MESSAGE2");
            if (Actname.trim().length() > 0) {
                lblaccount.setTag(ActCode);
                lblaccount.setText(Actname);
                ActID = ActCode;
                btnsave.requestFocus();
            }
        }
        // A picked mode sets both the display text and PymntMode, which is the code SaveOrder
        // sends.
        if (requestCode == 55) {
            String Actname = intent.getStringExtra("MESSAGE");
            String ActCode = intent.getStringExtra("MESSAGE2");
            if (Actname.trim().length() > 0) {
                txtmode.setTag(ActCode);
                txtmode.setText(Actname);
                PymntMode = ActCode;
            }
        }


        // The manual voucher number is taken from MESSAGE2 only when MESSAGE is non-empty.
        if (requestCode == 910) { // Manual voucher number
            if (intent.getStringExtra("MESSAGE").length() >0) {
                Voucher_No_Manual = intent.getStringExtra("MESSAGE2");
            }
        }

    }


    /**
     * Items that match none of the ids below, including the home/up arrow, fall through to the
     * quit confirmation. Only action_search is passed to the default handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_camera) {
            // The camera screen receives the temp path created in onCreate, or the downloaded
            // picture's path in edit mode, so a new photo overwrites the file that SaveOrder
            // reads.
            Intent nextScreen = new Intent(getApplicationContext(), Camera.class);
            nextScreen.putExtra("pictureFilePath", pictureFilePath);
            nextScreen.putExtra("pictureFileStamp", pictureFileStamp);
            startActivity(nextScreen);

            return true;
        }

        if (id == R.id.action_voucherno) {
            Intent nextScreen = new Intent(getApplicationContext(), VoucherManual.class);
            nextScreen.putExtra("VoucherType", VoucherType);
            nextScreen.putExtra("Voucher_No_Manual", Voucher_No_Manual);
            startActivityForResult(nextScreen, 910);
            return true;
        }


        if (id == R.id.action_OptionalField) {
            Intent nextScreen = new Intent(getApplicationContext(), OptionalField.class);
            nextScreen.putExtra("OF1", Of1);
            nextScreen.putExtra("OF2", Of2);
            nextScreen.putExtra("OF3", Of3);
            nextScreen.putExtra("OF4", Of4);
            nextScreen.putExtra("OF5", Of5);
            nextScreen.putExtra("OF6", Of6);
            nextScreen.putExtra("OF7", Of7);
            nextScreen.putExtra("OF8", Of8);
            nextScreen.putExtra("OF9", Of9);
            nextScreen.putExtra("OF10", Of10);
            nextScreen.putExtra("OF11", Of11);
            nextScreen.putExtra("OF12", Of12);
            nextScreen.putExtra("OF13", Of13);
            nextScreen.putExtra("OF14", Of14);
            nextScreen.putExtra("OF15", Of15);
            nextScreen.putExtra("OF16", Of16);
            nextScreen.putExtra("OF17", Of17);
            nextScreen.putExtra("OF18", Of18);
            nextScreen.putExtra("OF19", Of19);
            nextScreen.putExtra("OF20", Of20);
            nextScreen.putExtra("CNFM4", db.CNFGM4);
            startActivityForResult(nextScreen, 911);
            return true;
        }


        if (id == R.id.action_delvoucher) {

            deletevoucher();

            return  true;
        }


        if (id == R.id.action_sharefile) {
            // A menu export keeps the form open after the share chooser closes, unlike the Export
            // button in the success dialog.
            SharePdfManualy = true;
            SharePDFDocument();

            return  true;
        }


        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }

        QuitVoucher();
        return true;
    }

    /**
     * Asks for confirmation. Only Yes calls DeleVouchers; No leaves the form open.
     */
    private void deletevoucher() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Confirm delete voucher !!!");
        alert.setMessage("Do you want to delete this user ?");
        alert.setCancelable(false);

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                DeleVouchers();
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // what ever you want to do with No option.
            }
        });

        alert.create().show();
    }

    /**
     * With local storage, the voucher is deleted synchronously and the form finishes with result 5
     * and MESSAGE "SAVE". Otherwise the server is asked on a worker thread, and only an exact
     * "Success" reply removes the picture and finishes; any other reply shows a retry message.
     */
    private void DeleVouchers() {
        if (EnableOnline.equals("1")) {
            DatabaseHandler dbh = new DatabaseHandler(getApplicationContext());
            dbh.DeleteVoucher(VoucherCode);
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "SAVE");
            setResult(5, intent);
            finish();

            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Deleting " + VoucherDoc +" Please wait");
        progressDialog.show();

        Thread trd = new Thread(new Runnable() {
            public void run() {
                errorstr = "";
                SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
                MyFunctions mf = new MyFunctions();
                String  encstr = mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_deletevoucher.php", "cardid=" + settings.getString("C1", "0") + "&id=" + VoucherCode, getApplicationContext());
                errorstr = encstr;
                // Update the results
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        if (errorstr.equals("Success")) {

                            removeimage();
                            Intent intent = new Intent();
                            intent.putExtra("MESSAGE", "SAVE");
                            setResult(5, intent);
                            finish();
                        } else showhappymsg("Can't delete try again");
                    }
                });
            }
        });
        trd.start();
    }

    /**
     * Runs on the worker thread in edit mode when data is held on the server. It reads the amount
     * and the cash code from the first element of the reply array. Anything else, such as a reply
     * that is not JSON, an empty array or a missing key, sets errorstr to "unable to connect",
     * which the UI step shows as a toast.
     */
    private void ThrowData() {

        SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String CardID = settings.getString("C1", "0");
        MyFunctions mf = new MyFunctions();

        String  encstr = mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_getreceiptdetails.php", "cardid=" + CardID + "&id=" + VoucherCode, getApplicationContext());

        try {
            JSONArray rsArr = new JSONArray(encstr);
            JSONObject curr;

            int len = rsArr.length();
            ArrayList<String> lstdt = new ArrayList<String>(len);

            curr = new JSONObject(rsArr.getString(0));
            amountText = curr.getString("amount");
            // The same server code feeds two fields: modeCode, used to look up the display name,
            // and PymntMode, which is sent when saving again.
            modeCode = curr.getString("cashcode");
            PymntMode = curr.getString("cashcode");
        } catch (Exception e) {
            errorstr = "unable to connect";
        }

    }

    /**
     * The back button goes through the same Yes/No quit dialog as unmatched menu items, so the
     * pending picture is deleted only when the user confirms.
     */
    @Override
    public void onBackPressed() {

        QuitVoucher();
    }

    /**
     * Draws a 595 by 595 page with the business header from settings, a VoucherDoc title between
     * divider lines, a label/value row for each Print_ field, and the amount in words. The result
     * goes to PDfOS on Android Q and later, or to the PDFPath file before that. Any exception sets
     * errorstr, which MenuGenFile shows instead of sharing.
     */
    private void GenerateFile() {



        try {
            ActivityCompat.requestPermissions(this, new String[]{

                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);

            PdfDocument pd = new PdfDocument();
            Paint myPaint = new Paint();

            myPaint.setTextSize(10);
            PdfDocument.Page pg = pd.startPage(new PdfDocument.PageInfo.Builder(595, 595, 1).create());


            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            // errorstr first holds GetInvDesign's reply and is cleared only after the file has
            // been written. An exception thrown anywhere in between is replaced by the failure
            // text in the catch.
            errorstr = db.GetInvDesign(CardID, "9", "1");

            Paint myPaint2 = new Paint();
            myPaint2.setTextSize(25);
            myPaint2.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            myPaint2.setTextAlign(Paint.Align.CENTER);

            SharedPreferences prefs = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String BusinessName = prefs.getString("C7", "");
            String BAddress1 = prefs.getString("CA1", "");
            String BAddress2 = prefs.getString("CA2", "");
            String BAddress3 = prefs.getString("CA3", "");
            String BEmail = prefs.getString("CA5", "");
            String BPhone = prefs.getString("CA6", "");
            SalesManName = prefs.getString("SC1", "");
            String BGstNo = prefs.getString("CA7", "");

            // The prefixes are added only to non-empty values, so missing contact details draw no
            // line at all.
            if (BPhone.trim().length() > 0) BPhone = "Mobile : " + BPhone + " ";

            if (BEmail.trim().length() > 0) BEmail = "E-Mail : " + BEmail + " ";

            Canvas share_view = pg.getCanvas();

            myPaint2.setTextAlign(Paint.Align.CENTER);
            myPaint2.setTextSize(30);
            myPaint2.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            share_view.drawText(BusinessName, share_view.getWidth() / 2, 25, myPaint2); // Business Name

            // Header lines start at y 55, and each present line moves the next one down by 30.
            // With none present, the first divider lands at 45, the title at 67, the second
            // divider at 90 and the first row at 112. With all six present, each of these moves
            // down by 180.
            int orgyr = 55;
            myPaint2.setTextSize(25);
            if (BAddress1.trim().length() > 0) {
                share_view.drawText(BAddress1, share_view.getWidth() / 2, orgyr, myPaint2); orgyr += 30;
            }

            if (BAddress2.trim().length() > 0) {
                share_view.drawText(BAddress2, share_view.getWidth() / 2, orgyr, myPaint2); orgyr += 30;
            }
            if (BAddress3.trim().length() > 0) {
                share_view.drawText(BAddress3, share_view.getWidth() / 2, orgyr, myPaint2); orgyr += 30;
            }

            if (BPhone.trim().length() > 0) {
                share_view.drawText(BPhone.trim().toString(), share_view.getWidth() / 2, orgyr, myPaint2); orgyr += 30;
            }

            if (BEmail.trim().length() > 0) {
                share_view.drawText(BEmail.trim().toString(), share_view.getWidth() / 2, orgyr, myPaint2); orgyr += 30;
            }

            if (BGstNo.trim().length() > 0) {
                share_view.drawText("GST No. : " + BGstNo.trim().toString(), share_view.getWidth() / 2, orgyr, myPaint2); orgyr += 30;
            }

            orgyr -= 10;
            myPaint2.setTextAlign(Paint.Align.RIGHT);
            share_view.drawText("--------------------------------------------------------------------------------------------------", share_view.getWidth() - 10, orgyr, myPaint2);

            myPaint2.setTextAlign(Paint.Align.CENTER);
            orgyr += 22;
            share_view.drawText(VoucherDoc, share_view.getWidth() / 2, orgyr, myPaint2);

            myPaint2.setTextAlign(Paint.Align.RIGHT);
            orgyr += 23;
            share_view.drawText("--------------------------------------------------------------------------------------------------", share_view.getWidth() - 10, orgyr, myPaint2);

            // Each row has a size 25 label at x 10 and a size 30 value at x 130, with rows 45
            // apart. Starting from 112, Narration lands at 337, and the Salesman row, drawn only
            // when that setting is non-empty, at 382.
            int startfrom = orgyr + 22;
            myPaint2.setTextAlign(Paint.Align.LEFT);

            myPaint2.setTextSize(25);
            int svx = 10;
            share_view.drawText("Date", svx, startfrom, myPaint2);
            myPaint2.setTextSize(30);
            share_view.drawText(Print_Date, svx + 120, startfrom, myPaint2);
            startfrom += 45;

            myPaint2.setTextSize(25);
            share_view.drawText("VchNo", svx, startfrom, myPaint2);
            myPaint2.setTextSize(30);
            share_view.drawText(Print_VchNo, svx + 120, startfrom, myPaint2);
            startfrom += 45;

            myPaint2.setTextSize(25);
            share_view.drawText("Account", svx, startfrom, myPaint2);
            myPaint2.setTextSize(30);
            share_view.drawText(Print_Party, svx + 120, startfrom, myPaint2);
            startfrom += 45;

            myPaint2.setTextSize(25);
            share_view.drawText("Mode", svx, startfrom, myPaint2);
            myPaint2.setTextSize(30);
            share_view.drawText(Print_Mode, svx + 120, startfrom, myPaint2);
            startfrom += 45;

            myPaint2.setTextSize(25);
            share_view.drawText("Amount", svx, startfrom, myPaint2);
            myPaint2.setTextSize(30);
            share_view.drawText(Print_Amount, svx + 120, startfrom, myPaint2);
            startfrom += 45;

            myPaint2.setTextSize(25);
            share_view.drawText("Narration", svx, startfrom, myPaint2);
            myPaint2.setTextSize(30);
            share_view.drawText(Print_Narration, svx + 120, startfrom, myPaint2);

            if (SalesManName.trim().length() > 0) {
                startfrom += 45;
                myPaint2.setTextSize(25);
                share_view.drawText("Salesman", svx, startfrom, myPaint2);
                myPaint2.setTextSize(30);
                share_view.drawText(SalesManName, svx + 120, startfrom, myPaint2);
            }

            // The closing block is placed relative to the last row: a divider 25 below it, the
            // amount in words 22 lower, and a final divider 25 below that.
            startfrom += 25;
            myPaint2.setTextAlign(Paint.Align.RIGHT);
            share_view.drawText("--------------------------------------------------------------------------------------------------", share_view.getWidth() - 10, startfrom, myPaint2);
            startfrom += 22;

            myPaint2.setTextAlign(Paint.Align.LEFT);

            // The amount is drawn in words, using Print_Amount together with two values
            // GetInvDesign left on this local handler.
            share_view.drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(Print_Amount), db.B16, db.B17).toString(), svx, startfrom, myPaint2);


            myPaint2.setTextAlign(Paint.Align.RIGHT);
            share_view.drawText("--------------------------------------------------------------------------------------------------", share_view.getWidth() - 10, startfrom + 25, myPaint2);

            pd.finishPage(pg);



            // On Q and later, the stream opened on the user's document is written, flushed and
            // closed. On older versions, a file at PDFPath is written and PDFUri is pointed at it
            // for sharing. Errors in either branch are rethrown to the outer catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    pd.writeTo(PDfOS);
                    PDfOS.flush();
                    PDfOS.close();

                } catch(Exception e) {
                    throw e;
                }
            } else {


                File file = new File(PDFPath);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    pd.writeTo(fos);
                    PDFUri = Uri.fromFile(file);

                } catch(Exception e) {
                    throw e;
                } finally {
                    fos.close();
                }


            }

            pd.close();
            errorstr = "";
        } catch(Exception e) {
            errorstr = "Unable to generate pdf"  + Print_Amount + "\n" + Print_Amount +"\n"+ Print_Date;
        }


    }


    private void GenerateFileOLD() {



        try {
            ActivityCompat.requestPermissions(this, new String[]{

                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);

            PdfDocument pd = new PdfDocument();
            Paint myPaint = new Paint();
            myPaint.setTextSize(10);


            PdfDocument.Page pg = pd.startPage(new PdfDocument.PageInfo.Builder(595, 305, 1).create());


            Canvas share_view = pg.getCanvas();

            share_view.drawLine(5, 5, 590, 5, myPaint); // startX, startY, stopX, stopY
            share_view.drawLine(5, 300, 590, 300, myPaint); // startX, startY, stopX, stopY
            share_view.drawLine(5, 5, 5, 300, myPaint); // startX, startY, stopX, stopY
            share_view.drawLine(590, 5, 590, 300, myPaint); // startX, startY, stopX, stopY

            String svdate = eText.getText().toString();
            String VchNo = txtVchNo.getText().toString();
            String Account  = lblaccount.getText().toString();
            String Narration  = txtremarks.getText().toString();
            String Amount = txtrcptamt.getText().toString();
            String Mode = txtmode.getText().toString();

            Paint paint2 = new Paint();
            paint2.setTextSize(20);
            paint2.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));

            paint2.setTextAlign(Paint.Align.CENTER);

            SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);



            int s1x = 10;
            int s2y = 25;
            int orgyr = 20;

            String BusinessName = settings.getString("C7", "");
            String BAddress1 = settings.getString("CA1", "");
            String BAddress2 = settings.getString("CA2", "");
            String BAddress3 = settings.getString("CA3", "");
            String BAddress4  = settings.getString("CA4", "");
            String BEmail = settings.getString("CA5", "");
            String BPhone  = settings.getString("CA6", "");
            BAddress1 = BAddress1 + " " + BAddress2;
            BAddress2 = BAddress3 + " " + BAddress4;

            String BCity = settings.getString("CA7", "");  // GST NO
            BCity = "GST No. : " + BCity;

            if (BPhone.trim().length() > 0) BPhone = "Mobile : " + BPhone + " ";

            if (BEmail.trim().length() > 0) BPhone += "E-Mail : " + BEmail + " ";


            int s2x = 90;


            paint2.setTextSize(10);
            paint2.setTextAlign(Paint.Align.LEFT);
            share_view.drawText(BCity, 10, 20, paint2);


            paint2.setTextAlign(Paint.Align.CENTER);
            paint2.setTextSize(25);
            share_view.drawText(BusinessName, share_view.getWidth()/2, 38, paint2); // Business Name
            paint2.setTextSize(18);
            share_view.drawText(BAddress1, share_view.getWidth()/2, 63, paint2);
            share_view.drawText(BAddress2, share_view.getWidth()/2, 83, paint2);
            orgyr = 103;
            if (BPhone.trim().length() > 0) {
                share_view.drawText(BPhone.trim().toString(), share_view.getWidth()/2, orgyr, paint2); orgyr +=  20;
            }

            paint2.setTextSize(20);
            orgyr -= 15;
            share_view.drawLine(5, orgyr, 590, orgyr, myPaint); // startX, startY, stopX, stopY
            orgyr +=20;
            share_view.drawText(VoucherDoc, share_view.getWidth() / 2, orgyr, paint2);
            paint2.setTextAlign(Paint.Align.LEFT);
            orgyr +=25;
            paint2.setTextSize(15);
            share_view.drawText("Date", s1x,orgyr, paint2);
            share_view.drawText( svdate, s2x,orgyr, paint2);

            share_view.drawText("VchNo", share_view.getWidth()/2,orgyr, paint2);
            share_view.drawText( VchNo, share_view.getWidth()/2 + 80,orgyr, paint2);


            orgyr += s2y;
            share_view.drawText("Account", s1x,orgyr, paint2);
            share_view.drawText( Account, s2x,orgyr, paint2);

            orgyr += s2y;
            share_view.drawText("Mode", s1x,orgyr, paint2);
            share_view.drawText( Mode, s2x,orgyr, paint2);

            orgyr += s2y;
            share_view.drawText("Amount", s1x,orgyr, paint2);
            share_view.drawText( Amount, s2x,orgyr, paint2);

            orgyr += 25;
            share_view.drawText("Narration", s1x,orgyr, paint2);
            share_view.drawText( Narration, s2x,orgyr, paint2);


            pd.finishPage(pg);



            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    pd.writeTo(PDfOS);
                    PDfOS.flush();
                    PDfOS.close();

                } catch(Exception e) {

                }
            } else {


                File file = new File(PDFPath);
                try {
                    pd.writeTo(new FileOutputStream(file));

                } catch(Exception e) {

                }


            }

            pd.close();
            errorstr = "";
        } catch(Exception e) {
            errorstr = "Unable to generate pdf";
        }


    }

    /**
     * Creates an empty .jpg in the app's pictures directory. Its name prefix joins ApnaBazar_, the
     * card id and a second-resolution timestamp, and createTempFile appends its own unique part,
     * so two calls never share a file.
     */
    private void getPictureFilepath() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());

        SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String temppath = "ApnaBazar_" + settings.getString("C1", "") + "_" + timeStamp;

        String imageFileName = temppath;

        pictureuniqueid = timeStamp;


        pictureFilePath = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getAbsolutePath();

    }

    /**
     * An empty name keeps the temp path. Otherwise the path points at the picture file of that
     * name in the pictures directory, where the download task was told to write it.
     */
    private void downloaadimage(String PicName) {
        if (PicName.length() == 0) return;
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), PicName);
        pictureFilePath = file.getAbsolutePath();


    }

    /**
     * Opens the picker for the payment mode, passing the mode label as MODE, with the answer
     * coming back as request code 55. Every type except "16" also passes Debitors=cash.
     */
    View.OnClickListener mCorkyListener = new View.OnClickListener() {
        public void onClick(View v) {

            Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
            intent.putExtra("ReportID","Save");
            intent.putExtra("HideBlock","yes");
            intent.putExtra("MODE", lblmode.getText());
            if (VoucherType.equals("16")==false) intent.putExtra("Debitors","cash");
            startActivityForResult(intent, 55);

        }
    };



    /**
     * Shows a blocking spinner while GenerateFile runs on a worker thread. Back on the UI thread,
     * a non-empty errorstr is shown as a toast; otherwise sharePDf hands the file on.
     */
    private void MenuGenFile() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Generating PDF .....");
        progressDialog.show();

        Thread trd = new Thread(new Runnable() {
            public void run() {

                GenerateFile();

                // Update the results
                runOnUiThread(new Runnable() {
                    public void run() {

                        progressDialog.dismiss();
                        if (errorstr != "") Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show(); else sharePDf();
                    }

                });


            }
        });
        trd.start();



    }



    /**
     * With ShareType "1", the PDF is sent through a chooser whose return arrives as code 5001.
     * Otherwise it goes to the print service, and CloseForm makes onResume finish the form once
     * the print UI returns.
     */
    private void sharePDf() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            if (ShareType.equals("1")) {
                share.setType("application/pdf");
                share.putExtra(Intent.EXTRA_STREAM, PDFUri);
                share.putExtra(Intent.EXTRA_SUBJECT,  "Sharing File Via Apna Bazar");
                share.putExtra(Intent.EXTRA_TEXT,     "Sharing File...");

                startActivityForResult(Intent.createChooser(share, "Share File"), 5001);
            } else {
                PrintManager printManager = (PrintManager) this
                        .getSystemService(Context.PRINT_SERVICE);

                try {
                    printManager.print(getString(R.string.app_name) + " Document", new PdfDocumentAdapter(getApplicationContext(), PDFPath), new PrintAttributes.Builder().build());
                    CloseForm = true;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Print " + e.toString(), Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception ex) {

            Toast.makeText(getApplicationContext(), "Unable to share file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When a print handoff set CloseForm, the flag is reset and the form finishes with the SAVE
     * result on the next resume.
     */
    @Override
    public  void onResume() {
        super.onResume();
        if (CloseForm) {
            CloseForm = false;
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "SAVE");
            setResult(5, intent);
            finish();
        }

    }
    private void shareFile() {



        Thread trd = new Thread(new Runnable() {
            public void run() {

                sharePDf();

                // Update the results
                runOnUiThread(new Runnable() {
                    public void run() {

                        removeimage();
                        if (CloseForm ==false) {
                            Intent intent = new Intent();
                            intent.putExtra("MESSAGE", "SAVE");
                            setResult(5, intent);
                            finish();
                        }
                    }

                });


            }
        });
        trd.start();






    }


    /**
     * Yes deletes the pending picture and finishes with result 5 and an empty MESSAGE, which lets
     * the caller tell a quit apart from the "SAVE" sent after a save or delete.
     */
    private void QuitVoucher() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Quit Voucher !!!");
        alert.setMessage("Do you want to quit ?");
        alert.setCancelable(false);

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                removeimage();
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "");
                setResult(5, intent);
                finish();
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // what ever you want to do with No option.
            }
        });

        alert.create().show();
    }


    /**
     * Deletes whichever file pictureFilePath currently names: the temp or camera file for a new
     * voucher, or the downloaded copy when editing.
     */
    private void removeimage()
    {
        File f = new File(pictureFilePath);
        if(f.exists())
        {
            f.delete();
        }
    }
}
