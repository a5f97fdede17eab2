/*
 * Lets the user enter or edit one inventory voucher, such as an order, invoice or return, picked
 * by the VchType extra. onCreate reads extras, preferences and DatabaseHandler configuration and
 * binds MyListAdapterPlaceOrder to initItemList. When InputType is "2" it loads the stored rows on
 * a worker thread, from the local database or the server. Rows also arrive through
 * onActivityResult and barcode scans. SaveOrder posts everything to the server. After a successful
 * save, GenerateFileA4 or GenerateFile can draw a PDF for sharing or printing; both use the shared
 * cursor fields x, y, myPage, pagecount and btm.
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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.zxing.integration.android.IntentIntegrator;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterPlaceOrder;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most voucher header state lives in plain String fields. Child activities read it through extras
 * and write it back through onActivityResult. Worker threads started by the save, delete, load and
 * PDF code read and write these same fields, so a new field must be handled on both sides of each
 * thread.
 */
public class Main6Activity extends AppCompatActivity {
    java.util.ArrayList MastName;
    java.util.ArrayList Mobile;
    MyListAdapterPlaceOrder adapter;
    Button btnchooseitems;
    Button btnnext;
    /**
     * VoucherType holds the numeric type code as text, straight from the VchType extra. It picks
     * titles, the item screens' pricing and the scan quantity sign, and is posted as vchtype.
     */
    String VoucherType = "";
    String VoucherDoc = "";
    /**
     * "2" means an existing voucher is being edited, so onCreate restores its header from extras
     * and loads its rows. Any other value starts an empty voucher.
     */
    String InputType = "1";
    /**
     * Record id of the voucher being edited. It is sent as id to the delete and item-load calls
     * and as vchcode when saving, and stays "0" only if the caller sends nothing.
     */
    String VoucherCode = "0";
    /**
     * Overwritten from the setBusyVchCode extra when editing. btnnext and onCreateOptionsMenu
     * parse it to an integer, and any value above zero blocks saving and hides product adding.
     */
    String BusyVchCode = "0";

    EditText eText;
    DatePickerDialog picker;
    /**
     * Result channel between worker threads and their UI callbacks. The load and PDF paths treat
     * an empty value as success. The save and delete paths compare it with the exact server reply
     * Success.
     */
    String errorstr = "";
    String SalesManName = "";
    String ShareType = "";
    String MaxAutoNo = "";
    PdfDocument.PageInfo myPageInfo;
    PdfDocument.Page myPage;
    String ActID = "";
    String AutoNo = "";
    String VchString = "";
    /**
     * Both are read once from preferences and passed to every setProductName call, so all rows are
     * built with the same quantity and amount precision.
     */
    String QtyDeci = "", AmtDeci = "";
    String StateName = "";
    String Transport = "";
    String GrDate = "";
    String GrNo = "";
    String VehicleNo = "";
    String Station = "";
    String pictureFilePath = "";
    String pictureFileStamp = "";
    String pictureuniqueid = "";
    String ImgUrl = "";
    String GstType = "";
    /**
     * Holds "1" or "0". onCreate sets it from db.CNFGC2 before the adapter is built. SaveOrder
     * then posts either the raw total or Math.round of it, and GenerateFileA4 picks which total to
     * spell out in words.
     */
    String EnableRoundOff = "0";
    String LongNarration = "";
    /**
     * Stays "N" until settlement details are loaded from the SettlementDet extra or returned by
     * the settlement screen (request 28). Only "Y" makes SaveOrder post the sdcm and sdd fields.
     */
    String SettlementEnables = "N";
    /**
     * CashCode and the CCode, CChequeCode fields are account codes for each payment mode.
     * GenerateFileA4 resolves them to names with db.GetAccountName when printing the settlement
     * line.
     */
    String CashCode = "0";
    String CCode1 = "0";
    String CCode2 = "0";
    String CCode3 = "0";
    String CChequeCode = "0";
    String TotalVchAmt = "0";
    String StrPartyname = "";
    String StrAddress1 = "";
    String StrAddress2 = "";
    String StrAddress3 = "";
    String StrAddress4 = "";
    String Strmobile = "";
    String Stremail = "";
    String StrITPan = "";
    String StrGSTNo = "";
    String StrAadhar = "";
    String StrRepBasis = "";
    String StrGSTType = "";
    String StrState = "";
    String VchCode = "";
    String EnableDisc;
    String EnableOnline;
    int pagecount;
    TextView txtnarration;
    TextView txtactname;
    ProgressDialog progressDialog;
    /**
     * Drawing cursor shared by both PDF generators, NextRow, NextRowA4 and drawline. Every
     * drawText call reads y after these helpers have moved it, so the generators rely on them
     * running in sequence on one thread.
     */
    int x, y;
    TextView txtTotalQty, txtVchNo;
    RadioButton rbtext, rbtinc;
    ListView list;
    Button btn;
    ImageView lblopnitm, show_calender;
    Boolean ClearAdapter = false;
    /**
     * Set to true once a print job has been handed to PrintManager. When the print UI returns,
     * onResume sees it and closes the activity with the SAVE result.
     */
    Boolean CloseForm = false ;
    DatabaseHandler db;
    String PDFPath = "";
    /**
     * From Android Q on, PDfOS is opened on the document the user picked (request 1001) and the
     * generators write into it. On older versions the generators write a File at PDFPath and set
     * PDFUri from it, and sharePDf attaches that URI.
     */
    Uri PDFUri;
    OutputStream PDfOS;
    String P_Narration;
     String P_Party;
     String P_VchNo;
     String PrinterFormat;
    String CardID;
    String CashAmt;
    String CCAmt1;
    String CCAmt2;
    String CCAmt3;
    String CChequeAmt;
    /**
     * Top y of the A4 item table's column lines on the current page. NextRowA4 closes the columns
     * at a page break only while it is above zero. GenerateFileA4 sets it to 0 after the table, so
     * later page breaks draw no columns.
     */
    Integer btm;
    /**
     * Backing list of the adapter. In the shown code every add or clear happens on the UI thread:
     * worker threads post their additions through runOnUiThread and then notify the adapter.
     */
    final List<ListViewProducts> initItemList = new ArrayList<>();

    /**
     * Setup runs in a fixed order: views, extras, preferences, database configuration, adapter,
     * listeners, then the optional load of an existing voucher. All of it sits in one try, so any
     * failure shows a toast and skips everything after that point, including the location client.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main6);
        try
        {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            invalidateOptionsMenu();
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            ABChangeColor ObjColor = new ABChangeColor();
            ObjColor.readColorValue(getApplicationContext());
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ObjColor.Cl1));
            list = (ListView) findViewById(R.id.listReport);
            txtTotalQty = (TextView) findViewById(R.id.txtTotalQty);
            txtVchNo = (TextView) findViewById(R.id.textView);
            txtactname = (TextView) findViewById(R.id.txtactname);
            txtnarration = (TextView) findViewById(R.id.txtnarration);
            lblopnitm = (ImageView) findViewById(R.id.lblopnitm);
            btnnext = (Button) findViewById(R.id.btn_send);
            show_calender = findViewById(R.id.show_calender);
            rbtext = (RadioButton) findViewById(R.id.rb_txextra);
            rbtinc = (RadioButton) findViewById(R.id.rb_txinc);

            ObjColor.ChangeBtn(btnnext, ObjColor.Cl6);

            // Every extra is read without a null check on the bundle, so launching without extras
            // throws. The outer catch turns that into a toast and leaves the screen half set up.
            Bundle b = getIntent().getExtras();
            VoucherType = b.getString("VchType");
            VoucherType = b.getString("VchType");
            // the item chooser prices a line by this type, as OrderActivity stores it
            getSharedPreferences("Tran", MODE_PRIVATE).edit().putString("VoucherType", VoucherType).commit();
            InputType = b.getString("InputType");
            VoucherCode = b.getString("VoucherCode");
            txtVchNo.setText(b.getString("VchNo"));
            AutoNo = b.getString("AutoNo");
            VchString = b.getString("VchString");
            VchCode = "0";

            // C1 is the company code. It names the per-company settings file and is sent as cardid
            // on every server call.
            SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
            String CompanyCode = settings.getString("C1", "");
            QtyDeci = settings.getString("QtyDeci", "");
            AmtDeci = settings.getString("AmtDeci", "");
            String Ltype = settings.getString("Ltype", "1");
            String DebCatCode = "0";
            // DebCatCode stays "0" unless Ltype is not "1", in which case SC2 supplies it.
            // GetConfig2 uses it to choose the GST input mode.
            if (!Ltype.equals("1")) {
                DebCatCode = settings.getString("SC2", "0");
            }
            // Settings are kept per company: company code 7 reads the preferences file
            // "Settings7". St1 decides local versus server storage in several places.
            SharedPreferences Configsettings = getSharedPreferences("Settings" + CompanyCode, MODE_PRIVATE);
            EnableDisc = Configsettings.getString("St2", "0");
            EnableOnline = Configsettings.getString("St1", "0");
            EnableRoundOff = Configsettings.getString("St3", "0");
            db = new DatabaseHandler(getApplicationContext());
            // GetMUserRights fills db.B7, and the next line takes it as EnableDisc. So the
            // discount screen choice in OpenItemOnEnter and the EnableDisc extra follow the user
            // rights, not the St2 setting read just before.
            db.GetMUserRights(settings.getString("C1", "0".toString()));
            EnableDisc = db.B7;

             PrinterFormat = settings.getString("PrntFormat", "A4");

            // Any code other than "12", "13", "10", "3" or "2", including "9", falls through to
            // the sale invoice labels.
            if (VoucherType.equals("12"))//sale order
            {
                setTitle("Add Sale Order");
                VoucherDoc = "Sale Order";
                btnnext.setText("SAVE SALE ORDER");
            } else if (VoucherType.equals("13"))//purchase order
            {
                setTitle("Add Purchase Order");
                VoucherDoc = "Purchase Order";
                btnnext.setText("SAVE PURCHASE ORDER");
            } else if (VoucherType.equals("10"))//purchase return
            {
                setTitle("Add Purchase Return");
                VoucherDoc = "Purchase Return";
                btnnext.setText("SAVE PURCHASE RETURN");
            } else if (VoucherType.equals("3"))//sales return
            {
                setTitle("Add Sales Return");
                VoucherDoc = "Sales Return";
                btnnext.setText("SAVE Sales Return");
            } else if (VoucherType.equals("2"))//purchase
            {
                setTitle("Add Purchase");
                VoucherDoc = "Purchase";
                btnnext.setText("SAVE PURCHASE");
            } else {
                setTitle("Add Sale Invoice");
                VoucherDoc = "Sale Invoice";
                btnnext.setText("SAVE SALE INVOICE");
            }

            // Creates an empty picture file up front so the camera screen has a path to write to.
            // An IOException is ignored and leaves pictureFilePath empty, which SaveOrder then
            // treats as no image.
            try {
                getPictureFilepath();

            } catch (IOException e) {
            }

            // The type title set above is immediately replaced by the voucher number. VoucherDoc
            // keeps the type name for dialogs and the PDF.
            setTitle(txtVchNo.getText().toString());
            eText=(EditText) findViewById(R.id.editText);

            // GetConfig1 fills the db.CNFGC* fields. onCreateOptionsMenu, openitems and
            // OpenItemOnEnter read them later, so this call must stay before any of those can run.
            db.GetConfig1(VoucherType);
            String GstConfig =  db.GetConfig2(VoucherType,DebCatCode);

            if (db.CNFGC2.equals("Y"))
            {
                EnableRoundOff="1";
            }
            else
            {
                EnableRoundOff="0";
            }


            // The adapter is built only after EnableRoundOff is final, because the value is fixed
            // at construction. It shares initItemList and writes the running quantity into
            // txtTotalQty.
            adapter = new MyListAdapterPlaceOrder(Main6Activity.this, initItemList, txtTotalQty,EnableRoundOff,"","");

            list.setAdapter(adapter);

            // GstConfig "1" forces tax-inclusive prices, "2" forces tax-exclusive, and "3" hides
            // the choice. openitems reads the radio state to send GstType "1", "0" or, when
            // hidden, "2".
            if (GstConfig.equals("1"))
            {
                rbtext.setEnabled(false);
                rbtinc.setChecked(true);
            }
            if (GstConfig.equals("2"))
            {
                rbtinc.setEnabled(false);
            }

            if (GstConfig.equals("3"))
            {
                TextView lbltxtype;
                lbltxtype = findViewById(R.id.lbltxtype);

                rbtext.setVisibility(View.INVISIBLE);
                rbtinc.setVisibility(View.INVISIBLE);
                lbltxtype.setVisibility(View.INVISIBLE);
            }

            // Tapping a row opens its detail screen with request code 13 and an empty
            // DirectOptions. The edited values replace that row in onActivityResult.
            list.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view,
                                                int position, long id) {

                            OpenItemOnEnter(position,"");

                        }

                    });

            btn = (Button) findViewById(R.id.btn_update);

            // Hidden refresh button, pressed in code through performClick after rows change. It
            // recomputes totals and copies adapter.VchQty and VchAmt into the fields that
            // GenerateFile prints.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClearAdapter)
                    {
                        ClearAdapter=false;
                        initItemList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    adapter.totalcalculate();
                    VchQty=adapter.VchQty;
                    VchAmt=adapter.VchAmt;



                }
            });

            btnnext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A BusyVchCode that is not numeric leaves BVchCode at 0, so the save goes
                    // ahead as if the voucher were not posted.
                    Integer BVchCode =0;
                    try
                    {
                        BVchCode = Integer.valueOf(BusyVchCode);
                    }
                    catch (Exception ex){};

                    if (BVchCode>0)
                    {
                        if (EnableOnline.equals("1"))
                        {
                            showhappymsg("This Voucher is exported , you can't modify this");
                        }
                        else
                        {
                            showhappymsg("This Voucher is posted in busy , you can't modify this");
                        }
                        return;
                    }

                    // Checks run in order: posted voucher, empty list, date format, then account.
                    // The first failure shows a message and returns before SaveOrder.
                    if (list.getCount()==0) {
                        Toast.makeText(getApplicationContext(), "No Product Found   , Please Choose Products First", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Parses the field as dd-MM-yyyy and stores it reformatted as yyyy/MM/dd, with
                    // a trailing space, in the field's tag. SaveOrder posts that tag as odate, so
                    // the tag is only valid after this check has passed.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        java.util.Date vdate = sdf.parse(eText.getText().toString());
                        CharSequence builder = DateFormat.format("yyyy/MM/dd ", vdate.getTime());
                        eText.setTag(builder.toString());

                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(getApplicationContext(), "Select A Valid Date in (DD-MM-YYYY) Format", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The account is known only through the placeholder label text. A changed
                    // label in the layout would let a voucher through with no ActID.
                    if (txtactname.getText().toString().equals("Select Account (Click here)")) {
                        Toast.makeText(getApplicationContext(), "No Account Selected Please Select Account first", Toast.LENGTH_LONG).show();
                        return;
                    }

                   try {
                       SaveOrder();
                   }
                    catch (JSONException ex)
                    {

                    }


                }
            });

            // The default is today's date with a trailing space. parse stops after the pattern, so
            // the space does not fail the check above.
            CharSequence builder = DateFormat.format("dd-MM-yyyy ", new java.util.Date().getTime());
            eText.setText(builder.toString());

            show_calender.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Calendar cldr = Calendar.getInstance();
                    int day = cldr.get(Calendar.DAY_OF_MONTH);
                    int month = cldr.get(Calendar.MONTH);
                    int year = cldr.get(Calendar.YEAR);
                    // date picker dialog
                    picker = new DatePickerDialog(Main6Activity.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // The picker writes unpadded day and month numbers. dd-MM-yyyy
                                    // still parses them because the dashes separate the numeric
                                    // fields. The picker always opens on today, not on the date in
                                    // the field.
                                    eText.setText(dayOfMonth +"-"+ (monthOfYear + 1) +"-"+ year);
                                }
                            }, year, month, day);
                    picker.show();
                }
            });

            // Edit mode restores the header values captured when the voucher was opened. These
            // include shipping and settlement JSON, transport fields, narration and the manual
            // voucher number.
            if (InputType.equals("2"))
            {
                eText.setText(b.getString("VoucherDate"));
                txtactname.setText(b.getString("VoucherAct"));
                ActID = b.getString("VoucherActCode");
                BusyVchCode=b.getString("setBusyVchCode");
                txtnarration.setText(b.getString("Narration"));
                LongNarration=b.getString("Narration");
                Transport=b.getString("Transport");
                GrDate=b.getString("GrDate");
                GrNo=b.getString("GrNo");
                VehicleNo=b.getString("VehicleNo");
                Station=b.getString("Station");
                Voucher_No_Manual = b.getString("MVchNo");

                String ShippingDet =b.getString("ShippingDet");
                String SettlementDet =b.getString("SettlementDet");

                ModifyShippingDet(ShippingDet);
                MpdifySeperateDetails(SettlementDet);

                String img = b.getString("ImgUrl");
                // The stored picture name is downloaded into the app's pictures folder in the
                // background. downloaadimage then points pictureFilePath at that file, so saving
                // re-sends it and quitting deletes it.
                ImgUrl = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Pictures/" +b.getString("ImgUrl");
                File targetFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                ImageDownloadTask downloadTask = new ImageDownloadTask(ImgUrl, img, targetFolder, getApplicationContext());
                downloadTask.execute();
                downloaadimage(img);
                Integer BVchCode =0;
                try
                {
                    BVchCode = Integer.valueOf(BusyVchCode);
                }
                catch (Exception ex){};


                // The adapter gets the parsed posted-voucher code. A non-numeric BusyVchCode
                // becomes 0.
                adapter.mvchcode= BVchCode;
                progressDialog = new ProgressDialog(Main6Activity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                // rows are read on this worker thread and added to initItemList on the UI thread,
                // where the adapter is notified; the non-cancelable dialog keeps the user off the
                // list until loading ends.
                Thread td = new Thread(new Runnable() {
                    public void run() {

                        // With St1 "1" rows come from the local database, otherwise from the
                        // server. Both paths post each addition to the UI thread before this
                        // thread posts the completion runnable below, so totalcalculate sees every
                        // row.
                        if (EnableOnline.equals("1"))
                        {
                            ModifyOfflineData();
                        }
                        else
                        {
                            ThrowData();
                        }


                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                // On this path errorstr can only be set by ThrowData's catch, so
                                // any text means the server load failed and the totals are left
                                // alone.
                                if (errorstr!="") {
                                    showhappymsg(errorstr);
                                } else {
                                    try {
                                        adapter.notifyDataSetChanged();
                                        adapter.totalcalculate();
                                        VchQty = adapter.VchQty;
                                        VchAmt = adapter.VchAmt;
                                        // GstType holds the GST type of the last loaded row, or
                                        // db.B2 for local data. "1" switches the screen to
                                        // tax-inclusive.
                                        if (GstType.equals("1")) {

                                            rbtinc.setChecked(true);
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                        showhappymsg(ex.toString());
                                    }
                                }
                            }
                        });
                    }
                });
                td.start();


            }
            lblopnitm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openitems();

                }
            });

            // The account list returns through request code 5. MESSAGE carries the name and
            // MESSAGE2 the account code.
            txtactname.setOnClickListener(openaccountlist);
        }
        catch (Exception ex)
        {
            Toast.makeText(this,"error" + ex.toString(),Toast.LENGTH_SHORT).show();
            return;
        }

        try
        {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        }
        catch(Exception ex){}
    }

    /**
     * Reads only the first element of the array, as a JSON object in text form. CM1 to CM5 fill
     * the payment account codes and D1 to D5 their amounts. Missing keys become "" through
     * getjsonString. A null or non-array string is caught, leaving SettlementEnables "N" and the
     * defaults.
     */
    private void MpdifySeperateDetails(String SettlementDet)
    {
        JSONArray j = null;

        try {
            j = new JSONArray(SettlementDet);
            if (j.length() > 0)
            {
                SettlementEnables="Y";
                JSONObject jp = new JSONObject(j.getString(0));
                CashCode = getjsonString(jp,"CM1");
                CCode1= getjsonString(jp,"CM2");
                CCode2= getjsonString(jp,"CM3");
                CCode3= getjsonString(jp,"CM4");
                CChequeCode= getjsonString(jp,"CM5");

                CashAmt= getjsonString(jp,"D1");
                CCAmt1= getjsonString(jp,"D2");
                CCAmt2= getjsonString(jp,"D3");
                CCAmt3= getjsonString(jp,"D4");
                CChequeAmt= getjsonString(jp,"D5");
            }


        }
        catch (Exception ex) {}

    }

    /**
     * Same pattern as the settlement parser. Keys M1 to M13 of the first element fill the shipping
     * fields. SaveOrder sends the shipping block only when StrPartyname ends up non-blank, so an
     * empty or unparsable string means no shipping data is posted.
     */
    private void ModifyShippingDet(String shippingDet)
    {
        JSONArray j = null;

        try {
            j = new JSONArray(shippingDet);
            if (j.length() > 0)
            {
                JSONObject jp = new JSONObject(j.getString(0));
                StrPartyname = getjsonString(jp,"M1");
                StrAddress1 = getjsonString(jp,"M2");
                StrAddress2 = getjsonString(jp,"M3");
                StrAddress3 = getjsonString(jp,"M4");
                StrAddress4 = getjsonString(jp,"M5");
                Strmobile = getjsonString(jp,"M6");
                Stremail = getjsonString(jp,"M7");
                StrITPan = getjsonString(jp,"M8");
                StrGSTNo = getjsonString(jp,"M9");
                StrAadhar = getjsonString(jp,"M10");
                StrRepBasis = getjsonString(jp,"M11");
                StrGSTType = getjsonString(jp,"M12");
                StrState = getjsonString(jp,"M13");

            }


        }
        catch (Exception ex) {}


    }

    /**
     * Runs on the loader thread. It reads the rows and db.B2 from the local database there, then
     * hands the whole batch to the UI thread in one posted runnable, so the list changes only on
     * the UI thread.
     */
    private void ModifyOfflineData()
    {
        final List<ListViewProducts> Products= db.GetOrderItems(VoucherCode, "","");
        GstType=db.B2;

        runOnUiThread(new Runnable() {
            public void run() {
                for (Integer lp=0;lp<Products.size();lp++) {
                    initItemList.add(Products.get(lp));
                }
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Server load for edit mode. VchCode is set to the voucher id first so item screens opened
     * later receive it. getString on a missing required key throws, which stops the loop and sets
     * "unable to connect"; rows already posted stay in the list. The dc fields use getjsonString
     * and may be absent.
     */
    private void ThrowData()
    {
        try {
            SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
            VchCode= VoucherCode;
            MyFunctions fn= new MyFunctions();
            String lines = fn.getDataFromUrl(WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_getinventoryitems.php",
                    "cardid=" + settings.getString("C1","0") + "&id=" + VoucherCode,getApplicationContext());
            JSONArray j = null;
            j = new JSONArray(lines);
            for (Integer l = 0; l < j.length(); l++) {
                JSONObject jo = new JSONObject(j.getString(l));
                ListViewProducts products = new ListViewProducts();
                products.setProductName(jo.getString("itemname"), QtyDeci, AmtDeci);
                products.setProductAmt(jo.getString("amount"));
                products.setProductQty(jo.getString("qty"));
                products.setProductUnit(jo.getString("itemunit"));
                products.setProductID(jo.getString("itemid"));
                products.setProductPriceAfterDiscount(jo.getString("price"));
                products.setProductDiscount(jo.getString("DiscPer"));
                products.setProductCashDiscount(jo.getString("C1"));
                products.setProductPrice(jo.getString("ListPrice"));
                products.setProductGSTRate(jo.getString("GSTRate"));
                products.setProductGSTAmt(jo.getString("GSTAmt"));
                products.setProductGSTType(jo.getString("GSTType"));
                products.setProductAmtAfterGst(jo.getString("TaxAmt"));
                products.setParamData(jo.getString("paramdata"));
                products.setBatchData(jo.getString("batchdata"));
                products.setSerialNoData(jo.getString("serialnodata"));
                // The ERP code is looked up in the local database by item id, not taken from the
                // server reply.
                products.setProductERPCode(db.GetERPCode(jo.getString("itemid")));
                products.setDcEnabled(getjsonString(jo,"dcenabled"));
                products.setDAF(getjsonString(jo,"AF"));
                products.setDc1(getjsonString(jo,"dc1"));
                products.setDc2(getjsonString(jo,"dc2"));
                products.setDc3(getjsonString(jo,"dc3"));
                products.setDc4(getjsonString(jo,"dc4"));
                products.setDc5(getjsonString(jo,"dc5"));
                products.setDc6(getjsonString(jo,"dc6"));
                products.setDc7(getjsonString(jo,"dc7"));
                products.setDc8(getjsonString(jo,"dc8"));
                products.setDc9(getjsonString(jo,"dc9"));
                products.setDc10(getjsonString(jo,"dc10"));
                products.setDc11(getjsonString(jo,"dc11"));
                products.setDc12(getjsonString(jo,"dc12"));
                products.setDc13(getjsonString(jo,"dc13"));
                products.setDc14(getjsonString(jo,"dc14"));
                products.setDc15(getjsonString(jo,"dc15"));
                products.setDc16(getjsonString(jo,"dc16"));
                products.setDc17(getjsonString(jo,"dc17"));
                products.setDc18(getjsonString(jo,"dc18"));
                products.setDc19(getjsonString(jo,"dc19"));
                products.setDc20(getjsonString(jo,"dc20"));


                GstType =  jo.getString("GSTType");
                // products is a new local on each pass, so each posted runnable adds its own row
                // even though the loop keeps running on this thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        initItemList.add(products);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
        catch (Exception ex) {

            errorstr="unable to connect";

        }


    }

    /**
     * Returns "" instead of throwing when Col is missing, so optional keys cannot abort the
     * parsers that call it.
     */
    private String getjsonString(JSONObject jp,String Col)
    {
        String sval = "";
        try
        {
            sval = jp.getString(Col);
        }
        catch (Exception ex){};
        return sval;
    }

    /**
     * The menu depends on the db.CNFGC* and CNFGM2 values loaded in onCreate. Each "N" hides one
     * optional detail screen, and separate billing also needs a non-blank CNFGM2. When editing,
     * delete is shown. A posted voucher (nonzero code) also hides barcode adding and the item
     * chooser icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer2, menu);
        Integer BVchCode =0;
        try
        {
            BVchCode = Integer.valueOf(BusyVchCode);
        }
        catch (Exception ex){};


        if (db.CNFGC1.equals("N"))
        {
            menu.findItem(R.id.action_transport).setVisible(false) ;
        }

        if (db.CNFGC3.equals("N"))
        {
            menu.findItem(R.id.action_billingshipping).setVisible(false) ;
        }

        if (db.CNFGC5.equals("N") || (db.CNFGM2.trim().length() == 0))
        {
            menu.findItem(R.id.action_SeprateBilling).setVisible(false) ;
        }

        if (db.CNFGC6.equals("N"))
        {
            menu.findItem(R.id.action_voucherno).setVisible(false) ;
        }


      if (InputType.toString().equals("2"))
      {

          menu.findItem(R.id.action_delvoucher).setVisible(true) ;
          if (BVchCode!=0)
          {
              menu.findItem(R.id.action_addproduct).setVisible(false) ;
              lblopnitm.setVisibility(View.INVISIBLE);
          }
      }
        return true;
    }

    /**
     * Each screen started here uses its own request code, which onActivityResult matches: 25
     * transport, 27 narration, 910 manual number, 53 shipping, 28 settlement. Requests 2, 5 and 13
     * come from openitems, the account list and row taps.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id;
        id = item.getItemId();
        switch (id) {

            case android.R.id.home:
            {
                QuitVoucher();
                return true;
            }
            case R.id.action_settings:
            {
                Toast.makeText(getApplicationContext(), "Thanks for using this app.", Toast.LENGTH_LONG).show();
                return true;
            }
            case R.id.action_delvoucher:
            {
                deletevoucher();
                return true;
            }
            case R.id.action_addproduct:

            {
                // Asks for the camera permission and starts the scan in the same step, without
                // waiting for the answer. The scanner's result comes back through
                // onActivityResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},0);
                IntentIntegrator integrator = new IntentIntegrator(Main6Activity.this);
                integrator.initiateScan();

                return true;

            }
            case R.id.action_camera:
            {
                // The camera screen writes into the file created by getPictureFilepath. SaveOrder
                // later reads that same path.
                Intent i = new Intent(getApplicationContext(), Camera.class);
                i.putExtra("pictureFilePath", pictureFilePath);
                i.putExtra("pictureFileStamp", pictureFileStamp);
                startActivity(i);
                return true;

            }
            case R.id.action_transport:
            {
                Intent i = new Intent(getApplicationContext(), TransportDetails.class);
                i.putExtra("Transport", Transport);
                i.putExtra("GrDate", GrDate);
                i.putExtra("GrNo", GrNo);
                i.putExtra("VehicleNo", VehicleNo);
                i.putExtra("Station", Station);
                startActivityForResult(i,25);
                return true;
            }
            case R.id.action_narration:
            {
                Intent i = new Intent(getApplicationContext(), LongNarration.class);
                i.putExtra("Narration",LongNarration);
                startActivityForResult(i,27);
                return true;
            }
            case R.id.action_voucherno:
            {
                Intent i = new Intent(getApplicationContext(), VoucherManual.class);
                i.putExtra("VoucherType",VoucherType);
                i.putExtra("Voucher_No_Manual",Voucher_No_Manual);
                startActivityForResult(i,910);
                return true;
            }
            case R.id.action_billingshipping:
            {

                    try {
                        // Shipping needs an account, because ActID is passed on so that screen can
                        // work from the selected party.
                        if (ActID.trim().length()==0)
                        {
                            Toast.makeText(this,"Please select account first",Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        Intent i = new Intent(getApplicationContext(), ShippingDetails.class);
                        i.putExtra("Partyname", StrPartyname);
                        i.putExtra("Address1", StrAddress1);
                        i.putExtra("Address2", StrAddress2);
                        i.putExtra("Address3", StrAddress3);
                        i.putExtra("Address4", StrAddress4);
                        i.putExtra("mobile", Strmobile);
                        i.putExtra("email", Stremail);
                        i.putExtra("ITPan", StrITPan);
                        i.putExtra("GSTNo", StrGSTNo);
                        i.putExtra("Aadhar", StrAadhar);
                        i.putExtra("RepBasis", StrRepBasis);
                        i.putExtra("GSTType", StrGSTType);
                        i.putExtra("State", StrState);
                        i.putExtra("ActID", ActID);

                        startActivityForResult(i, 53);
                    }
                    catch (Exception ex){
                        Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
                    }

                return true;
            }
            case R.id.action_SeprateBilling:
            {

                Intent i = new Intent(getApplicationContext(), SeperateBillingDetails.class);
                // Passes the total twice, once as the adapter's text VchAmt and once as the double
                // totalVchAmt2 turned into text, together with the current settlement split.
                // Request 28 returns the edited split.
                i.putExtra("TotalVchAmt", adapter.VchAmt);
                i.putExtra("TotalVchAmtDBl", String.valueOf(adapter.totalVchAmt2));
                i.putExtra("CashCode", CashCode);
                i.putExtra("CCode1", CCode1);
                i.putExtra("CCode2", CCode2);
                i.putExtra("CCode3", CCode3);
                i.putExtra("CChequeCode", CChequeCode);
                i.putExtra("CashAmt", CashAmt);
                i.putExtra("CCAmt1", CCAmt1);
                i.putExtra("CCAmt2", CCAmt2);
                i.putExtra("CCAmt2", CCAmt2);
                i.putExtra("CCAmt2", CCAmt2);
                i.putExtra("CCAmt3", CCAmt3);
                i.putExtra("CChequeAmt", CChequeAmt);
                i.putExtra("CNFGM2", db.CNFGM2);

                startActivityForResult(i,28);
                return true;
            }

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the item chooser. GstType is "2" when the tax choice is hidden, "0" when tax-exclusive
     * is checked, and "1" otherwise. The CNFG extras pass the voucher configuration. Chosen rows
     * come back through request code 2.
     */
    private void openitems()
    {
        Intent i = new Intent(getApplicationContext(), Main7Activity.class);
        i.putExtra("ReportID", "dwdwdw");
        if (rbtext.getVisibility()==View.INVISIBLE)
        {
            i.putExtra("GstType", "2");
        }
        else
        {
            if (rbtext.isChecked()) {
                i.putExtra("GstType", "0");
            } else {
                i.putExtra("GstType", "1");
            }
        }

        i.putExtra("EnableDisc",EnableDisc);
        i.putExtra("VchCode",VchCode);
        i.putExtra("VchType",VoucherType);
        i.putExtra("CNFG4",db.CNFGC4);
        i.putExtra("CNFG7",db.CNFGC7);
        i.putExtra("CNFG8",db.CNFGC8);
        i.putExtra("CNFM1",db.CNFGM1);
        startActivityForResult(i, 2);
    }

    /**
     * Account picker shared by the account label. Its result, request 5, sets ActID and the label
     * together.
     */
    private View.OnClickListener openaccountlist = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), Main2Activity.class);
            i.putExtra("ReportID", "Save");
            i.putExtra("Debitors", "yes");
            startActivityForResult(i, 5);

        }
    };


    /**
     * Asks for confirmation first. Only the Yes button reaches DeleVouchers. No, and the
     * non-cancelable dialog, leave the voucher untouched.
     */
    private void deletevoucher() {

        AlertDialog.Builder a_builder = new AlertDialog.Builder(Main6Activity.this);
        a_builder.setTitle("Confirm delete voucher !!!");

        a_builder.setMessage("Do you want to delete this user ?");
        a_builder.setCancelable(false);
        a_builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleVouchers();
                    }
                });

        a_builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = a_builder.create();
        alert.show();
    }

    /**
     * In local mode (St1 "1") the voucher is removed from the database at once and the screen
     * closes with SAVE. Otherwise a worker posts the id to the server. Only the exact reply
     * Success deletes the local picture and closes; any other reply keeps the screen open.
     */
    private void DeleVouchers()
    {
        if (EnableOnline.equals("1"))
        {
            db.DeleteVoucher(VoucherCode);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "SAVE");
            setResult(5, returnIntent);
            finish();
            return;
        }
        progressDialog = new ProgressDialog(Main6Activity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Deleting " + VoucherDoc + " Please wait");
        progressDialog.show();
        Thread td = new Thread(new Runnable() {
            public void run() {
                errorstr="";
                    SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
                    MyFunctions fn= new MyFunctions();
                    String lines = fn.getDataFromUrl(WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_deletevoucher.php",
                            "cardid=" + settings.getString("C1","0") + "&id=" + VoucherCode,getApplicationContext());
                errorstr= lines;

                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        if (errorstr.equals("Success")) {

                            removeimage();
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("MESSAGE", "SAVE");
                            setResult(5, returnIntent);
                            finish();
                        } else {
                            showhappymsg("Can't delete try again");
                        }
                    }
                });
            }
        });
        td.start();
    }

    /**
     * Manual voucher number. It comes from the MVchNo extra or the request 910 result, and
     * SaveOrder always posts it as MVchNo, even when empty.
     */
    String Voucher_No_Manual = "";

    /**
     * Each request code is tested separately, and the detail-screen blocks read MESSAGE from the
     * returned intent. A non-empty MESSAGE is what marks those screens' values as confirmed before
     * they replace the held fields.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 5001 is the share chooser started by sharePDf. Whatever the user picks, the
        // voucher is already saved, so the screen closes with SAVE.
        if (requestCode == 5001) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "SAVE");
            setResult(5, returnIntent);
            finish();


        }

        // Request 1001 is the create-document picker from AskForFilePermission. The chosen URI's
        // output stream becomes PDfOS, which the generators write on Android Q and later. If the
        // stream cannot be opened, no PDF is generated.
        if (requestCode == 1001) {

            if (resultCode == RESULT_OK && intent != null) {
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

        // Transport result. A non-blank GrDate later makes SaveOrder send the transport block, so
        // clearing the date there drops all transport fields from the save.
        if ((requestCode == 25) && (intent.getStringExtra("MESSAGE").length() > 0))
        {
            Transport=intent.getStringExtra("Transport");
            GrDate  =intent.getStringExtra("GrDate");
            GrNo=intent.getStringExtra("GrNo");
            VehicleNo=intent.getStringExtra("VehicleNo") ;
            Station=intent.getStringExtra("Station") ;
        }

        // Shipping result. It replaces all thirteen shipping fields, and a blank party name later
        // suppresses the whole shipping block.
        if ((requestCode == 53) && (intent.getStringExtra("MESSAGE").length() > 0))
        {
            StrPartyname = intent.getStringExtra("Partyname");
            StrAddress1 = intent.getStringExtra("Address1");
            StrAddress2 = intent.getStringExtra("Address2");
            StrAddress3 = intent.getStringExtra("Address3");
            StrAddress4 = intent.getStringExtra("Address4");
            Strmobile = intent.getStringExtra("mobile");
            Stremail = intent.getStringExtra("email");
            StrITPan = intent.getStringExtra("ITPan");
            StrGSTNo = intent.getStringExtra("GSTNo");
            StrAadhar = intent.getStringExtra("Aadhar");
            StrRepBasis = intent.getStringExtra("RepBasis");
            StrGSTType = intent.getStringExtra("GSTType");
            StrState = intent.getStringExtra("State");
        }

        if ((requestCode == 27) && (intent.getStringExtra("MESSAGE").length() > 0))
        {
            LongNarration=intent.getStringExtra("MESSAGE2");

        }

        if ((requestCode == 910) && (intent.getStringExtra("MESSAGE").length() > 0))
        {
            Voucher_No_Manual=intent.getStringExtra("MESSAGE2");

        }

        // Settlement result. Returning from this screen with a MESSAGE turns settlement on for the
        // save, even if every amount is zero.
        if ((requestCode == 28) && (intent.getStringExtra("MESSAGE").length() > 0))
        {
            SettlementEnables="Y";
            CashCode=intent.getStringExtra("CashCode");
            CCode1=intent.getStringExtra("CCode1");
            CCode2=intent.getStringExtra("CCode2");
            CCode3=intent.getStringExtra("CCode3");
            CChequeCode=intent.getStringExtra("CChequeCode");

            CashAmt=intent.getStringExtra("CashAmt");
            CCAmt1=intent.getStringExtra("CCAmt1");
            CCAmt2=intent.getStringExtra("CCAmt2");
            CCAmt3=intent.getStringExtra("CCAmt3");
            CChequeAmt=intent.getStringExtra("CChequeAmt");

        }

        // result of the barcode scanner started from the menu
        if (requestCode == 49374) {
            // Only a successful scan is looked up. Its text is sent to the server by ScanBarcode;
            // the format is read but not used.
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                ScanBarcode(contents);
            }
        }

        // Rows from the item chooser are appended, never merged, so choosing an item already in
        // the list adds a second row.
        if (requestCode == 2) {
            String Result =  intent.getStringExtra("MESSAGE");

            if (Result.trim().length() > 0) {
                // items are separated by the text Character.getName(8), their fields by Character.getName(13)
                String[] vstring1 = Result.split(Character.getName(8));
                for (int lp = 0; lp < vstring1.length; lp++) {
                    ListViewProducts listViewProducts = new ListViewProducts();
                    // each row needs at least forty-nine fields in this fixed order, indexes 0 to
                    // 48, matching what Main7Activity sends. The split keeps trailing empty
                    // strings, so a row whose last fields are empty keeps all its fields.
                    String[] valuestr = vstring1[lp].split(java.util.regex.Pattern.quote(Character.getName(13)), -1);
                    listViewProducts.setProductName(valuestr[0].toString(), QtyDeci, AmtDeci);
                    listViewProducts.setProductQty(valuestr[1].toString());
                    listViewProducts.setProductPrice(valuestr[2].toString());
                    listViewProducts.setProductDiscount(valuestr[3].toString());
                    listViewProducts.setProductPriceAfterDiscount(valuestr[4].toString());
                    listViewProducts.setProductAmt(valuestr[5].toString());
                    listViewProducts.setProductGSTRate(valuestr[6].toString());
                    listViewProducts.setProductGSTAmt(valuestr[7].toString());
                    listViewProducts.setProductAmtAfterGst(valuestr[8].toString());
                    listViewProducts.setProductID(valuestr[9].toString());
                    listViewProducts.setProductGSTType(valuestr[10].toString());
                    listViewProducts.setProductMRP(valuestr[11].toString());
                    listViewProducts.setParamData(valuestr[12].toString());
                    listViewProducts.setBatchData(valuestr[13].toString());
                    listViewProducts.setSerialNoData(valuestr[14].toString());
                    listViewProducts.setProductERPCode(valuestr[15].toString());
                    listViewProducts.setDcEnabled(valuestr[16].toString());
                    listViewProducts.setDc1(valuestr[17].toString());
                    listViewProducts.setDc2(valuestr[18].toString());
                    listViewProducts.setDc3(valuestr[19].toString());
                    listViewProducts.setDc4(valuestr[20].toString());
                    listViewProducts.setDc5(valuestr[21].toString());
                    listViewProducts.setDc6(valuestr[22].toString());
                    listViewProducts.setDc7(valuestr[23].toString());
                    listViewProducts.setDc8(valuestr[24].toString());
                    listViewProducts.setDc9(valuestr[25].toString());
                    listViewProducts.setDc10(valuestr[26].toString());
                    listViewProducts.setDc11(valuestr[27].toString());
                    listViewProducts.setDc12(valuestr[28].toString());
                    listViewProducts.setDc13(valuestr[29].toString());
                    listViewProducts.setDc14(valuestr[30].toString());
                    listViewProducts.setDc15(valuestr[31].toString());
                    listViewProducts.setDc16(valuestr[32].toString());
                    listViewProducts.setDc17(valuestr[33].toString());
                    listViewProducts.setDc18(valuestr[34].toString());
                    listViewProducts.setDc19(valuestr[35].toString());
                    listViewProducts.setDc20(valuestr[36].toString());
                    listViewProducts.setProductCashDiscount(valuestr[37].toString());
                    listViewProducts.setDAF(valuestr[38].toString());
                    // The unit comes from index 48; indexes 39 to 47 are not read here. So a row
                    // needs all forty-nine fields even though only forty are used.
                    listViewProducts.setProductUnit(valuestr[48].toString());
                    initItemList.add(listViewProducts);
                }
                // Refreshes the list and totals once after all returned rows are added, rather
                // than once per row.
                btn.performClick();
            }
        }

        // A blank MESSAGE, such as when the picker returns without a choice, leaves the current
        // account unchanged.
        if (requestCode == 5) {
            String Result =  intent.getStringExtra("MESSAGE");

            if (Result.trim().length() > 0) {
                ActID = intent.getStringExtra("MESSAGE2");
                txtactname.setText(Result);
                txtnarration.requestFocus();
            }
        }


        // Edited row from the detail screen. position says which existing row to overwrite,
        // defaulting to 0. The refresh click afterwards recalculates the totals from the new
        // values.
        if (requestCode == 13) {

            String vstring=  intent.getStringExtra("MESSAGE");

            if (vstring.trim().length() > 0) {
                Integer ind=0;
                ind = 0;
                ind=intent.getIntExtra("position",0);
                adapter.getiData(ind).setProductName(intent.getStringExtra("MESSAGE"), QtyDeci, AmtDeci);
                adapter.getiData(ind).setProductQty(intent.getStringExtra("Qty"));
                adapter.getiData(ind).setProductPrice(intent.getStringExtra("Price"));
                adapter.getiData(ind).setProductDiscount(intent.getStringExtra("Disc"));
                adapter.getiData(ind).setProductPriceAfterDiscount(intent.getStringExtra("PriceAfterDisc"));
                adapter.getiData(ind).setProductAmt(intent.getStringExtra("Amt"));
                adapter.getiData(ind).setProductGSTRate(intent.getStringExtra("GSTRate"));
                adapter.getiData(ind).setProductGSTAmt(intent.getStringExtra("GSTAmt"));
                adapter.getiData(ind).setProductAmtAfterGst(intent.getStringExtra("AmtAfterGST"));
                adapter.getiData(ind).setProductID(intent.getStringExtra("pId"));
                adapter.getiData(ind).setProductGSTType(intent.getStringExtra("GstType"));
                adapter.getiData(ind).setProductMRP(intent.getStringExtra("MRP"));
                adapter.getiData(ind).setParamData(intent.getStringExtra("ParamData"));
                adapter.getiData(ind).setBatchData(intent.getStringExtra("BatchData"));
                adapter.getiData(ind).setSerialNoData(intent.getStringExtra("SerialNoData"));
                adapter.getiData(ind).setProductUnit(intent.getStringExtra("punit"));
                adapter.getiData(ind).setDcEnabled(intent.getStringExtra("DcEnabled"));
                adapter.getiData(ind).setDAF(intent.getStringExtra("DAF"));
                adapter.getiData(ind).setDc1(intent.getStringExtra("Dc1"));
                adapter.getiData(ind).setDc2(intent.getStringExtra("Dc2"));
                adapter.getiData(ind).setDc3(intent.getStringExtra("Dc3"));
                adapter.getiData(ind).setDc4(intent.getStringExtra("Dc4"));
                adapter.getiData(ind).setDc5(intent.getStringExtra("Dc5"));
                adapter.getiData(ind).setDc6(intent.getStringExtra("Dc6"));
                adapter.getiData(ind).setDc7(intent.getStringExtra("Dc7"));
                adapter.getiData(ind).setDc8(intent.getStringExtra("Dc8"));
                adapter.getiData(ind).setDc9(intent.getStringExtra("Dc9"));
                adapter.getiData(ind).setDc10(intent.getStringExtra("Dc10"));
                adapter.getiData(ind).setDc11(intent.getStringExtra("Dc11"));
                adapter.getiData(ind).setDc12(intent.getStringExtra("Dc12"));
                adapter.getiData(ind).setDc13(intent.getStringExtra("Dc13"));
                adapter.getiData(ind).setDc14(intent.getStringExtra("Dc14"));
                adapter.getiData(ind).setDc15(intent.getStringExtra("Dc15"));
                adapter.getiData(ind).setDc16(intent.getStringExtra("Dc16"));
                adapter.getiData(ind).setDc17(intent.getStringExtra("Dc17"));
                adapter.getiData(ind).setDc18(intent.getStringExtra("Dc18"));
                adapter.getiData(ind).setDc19(intent.getStringExtra("Dc19"));
                adapter.getiData(ind).setDc20(intent.getStringExtra("Dc20"));
                adapter.getiData(ind).setProductCashDiscount(intent.getStringExtra("CD"));




                btn.performClick();
            }
        }

    }

    /**
     * Strips grouping commas and replaces an empty value with "0.00" without checking it is a
     * number. "1,250.50" becomes "1250.50", and "abc" passes through unchanged. Used for the
     * posted amounts and the settlement fields.
     */
    private String getDblValue(String dbl)
    {
        String str = dbl.replace(",","");

        if (str.length()==0)
        {
            str="0.00";
        }

        return String.valueOf(str);
    }

    /**
     * Like getDblValue but parses the result, turning anything unparsable into 0.0. "1,250.50"
     * gives 1250.5 and "abc" gives 0.0. The settlement and tax summary arithmetic depends on that
     * zero fallback.
     */
    private Double getDoubleValue(String dbl)
    {
        String str = dbl.replace(",","");

        if (str.length()==0)
        {
            str="0.00";
        }
        Double dval =   Double.valueOf(0);
        try {
            dval= Double.valueOf(str);
        }
        catch(Exception ex)
        {

        }
        return dval;
    }

    /**
     * Two phases. On the UI thread each adapter row becomes one JSON object and one
     * insertTempGstInfo call, after CreatTempGSTtb. A worker then builds the form body, optionally
     * posts it, and reports through showhappymsg. The progress dialog is shown first and dismissed
     * only by that final UI callback.
     */
    private void SaveOrder() throws JSONException {
        progressDialog = new ProgressDialog(Main6Activity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving " + VoucherDoc + " Please wait");
        progressDialog.show();
        db.CreatTempGSTtb() ;

        MyFunctions fn = new MyFunctions();
        JSONArray jArray = new JSONArray();

        for (int lp=0 ; lp < adapter.getCount(); lp++) {
            ListViewProducts listViewProducts = adapter.getiData(lp);
            JSONObject jsonObject = new JSONObject();
            // sno numbers rows from 1 in list order. The numeric fields pass through getDblValue
            // so grouping commas never reach the server.
            jsonObject.put("sno", String.valueOf(lp + 1));
            jsonObject.put("itemid", listViewProducts.getProductID());
            jsonObject.put("price", getDblValue(listViewProducts.getProductPriceAfterDiscount()));
            jsonObject.put("qty", getDblValue(listViewProducts.getProductQty()));
            jsonObject.put("amount", getDblValue(listViewProducts.getProductAmt()));
            jsonObject.put("discper", getDblValue(listViewProducts.getProductDiscount()));
            jsonObject.put("listprice", getDblValue(listViewProducts.getProductPrice()));
            jsonObject.put("gstrate", getDblValue(listViewProducts.getProductGSTRate()));
            jsonObject.put("gstamt", getDblValue(listViewProducts.getProductGSTAmt()));
            jsonObject.put("gsttype", getDblValue(listViewProducts.getProductGSTType()));
            jsonObject.put("paramdata", listViewProducts.getParamData());
            jsonObject.put("batchdata", listViewProducts.getBatchData());
            jsonObject.put("serialnodata", listViewProducts.getSerialNoData());
            jsonObject.put("taxamt", getDblValue(listViewProducts.getProductAmtAfterGst()));
            jsonObject.put("dcenabled", listViewProducts.getDcEnabled());
            jsonObject.put("af", fn.getrealurl(listViewProducts.getDAF()));
            jsonObject.put("dc1", fn.getrealurl(listViewProducts.getDc1()));
            jsonObject.put("dc2", fn.getrealurl(listViewProducts.getDc2()));
            jsonObject.put("dc3", fn.getrealurl(listViewProducts.getDc3()));
            jsonObject.put("dc4", fn.getrealurl(listViewProducts.getDc4()));
            jsonObject.put("dc5", fn.getrealurl(listViewProducts.getDc5()));

            jsonObject.put("dc6", fn.getrealurl(listViewProducts.getDc6()));
            jsonObject.put("dc7", fn.getrealurl(listViewProducts.getDc7()));
            jsonObject.put("dc8", fn.getrealurl(listViewProducts.getDc8()));
            jsonObject.put("dc9", fn.getrealurl(listViewProducts.getDc9()));
            jsonObject.put("dc10", fn.getrealurl(listViewProducts.getDc10()));
            jsonObject.put("dc11", fn.getrealurl(listViewProducts.getDc11()));
            jsonObject.put("dc12", fn.getrealurl(listViewProducts.getDc12()));
            jsonObject.put("dc13", fn.getrealurl(listViewProducts.getDc13()));
            jsonObject.put("dc14", fn.getrealurl(listViewProducts.getDc14()));
            jsonObject.put("dc15", fn.getrealurl(listViewProducts.getDc15()));

            jsonObject.put("dc16", fn.getrealurl(listViewProducts.getDc16()));
            jsonObject.put("dc17", fn.getrealurl(listViewProducts.getDc17()));
            jsonObject.put("dc18", fn.getrealurl(listViewProducts.getDc18()));
            jsonObject.put("dc19", fn.getrealurl(listViewProducts.getDc19()));
            jsonObject.put("dc20", fn.getrealurl(listViewProducts.getDc20()));

            jsonObject.put("cd1", fn.getrealurl(listViewProducts.getProductCashDiscount()));
            jArray.put(jsonObject);


            // errorstr takes each insert's return value here, but the worker resets it before the
            // save request. So these values never reach the final message.
            errorstr = db.insertTempGstInfo(Double.valueOf(String.valueOf(lp + 1)), getDoubleValue(listViewProducts.getProductAmt()), getDoubleValue(listViewProducts.getProductGSTRate()), getDoubleValue(listViewProducts.getProductGSTRate()), getDoubleValue(listViewProducts.getProductGSTAmt()), getDoubleValue(listViewProducts.getProductAmtAfterGst()));

        }

        Thread td = new Thread(new Runnable() {
            public void run() {
                MyFunctions fn = new MyFunctions();
                UDT_voucher udt_voucher =new  UDT_voucher();
                String postData = "";
                // repstr only doubles single quotes, e.g. "it's" becomes "it''s"; free-text values,
                // like each row's af, dc and cd1 texts above, are URL-encoded by getrealurl before
                // joining into the form body.
                postData = "actcode=" + ActID + "&odate=" + eText.getTag() + "&vchtype=" + VoucherType + "&vchcode=" + VoucherCode + "&narration=" + fn.getrealurl(repstr(LongNarration)) + "&data=" + jArray.toString() + "&MVchNo=" + Voucher_No_Manual;
                // With round-off on, the total is rounded to a whole number, half up: 1234.5 is
                // posted as 1235 and 1234.49 as 1234. With it off the Double's own text is posted.
                if (EnableRoundOff.equals("0")) {
                    postData=postData + "&amount=" + adapter.totalVchAmt;
                } else {
                    postData=postData + "&amount=" + Math.round(adapter.totalVchAmt);
                }

                // The shipping block goes out only when a party name is set. The same values,
                // quote-doubled, are copied into udt_voucher.
                if (StrPartyname.trim().length()>0)
                {
                postData=postData +
                                "&shippingdet=" + "Y" +
                                "&M1=" + fn.getrealurl(repstr(StrPartyname)) +
                                "&M2=" + fn.getrealurl(repstr(StrAddress1)) +
                                "&M3=" + fn.getrealurl(repstr(StrAddress2)) +
                                "&M4=" + fn.getrealurl(repstr(StrAddress3)) +
                                "&M5=" + fn.getrealurl(repstr(StrAddress4)) +
                                "&M6=" + fn.getrealurl(repstr(Strmobile)) +
                                "&M7=" + fn.getrealurl(repstr(Stremail)) +
                                "&M8=" + fn.getrealurl(repstr(StrITPan)) +
                                "&M9=" + fn.getrealurl(repstr(StrGSTNo)) +
                                "&M10=" + fn.getrealurl(repstr(StrAadhar)) +
                                "&M11=" + fn.getrealurl(repstr(StrRepBasis)) +
                                "&M12=" + fn.getrealurl(repstr(StrGSTType)) +
                                "&M13=" + fn.getrealurl(repstr(StrState));


                    udt_voucher.ShippingEnables="Y";
                    udt_voucher.StrPartyname=repstr(StrPartyname);
                    udt_voucher.StrAddress1=repstr(StrAddress1);
                    udt_voucher.StrAddress2=repstr(StrAddress2);
                    udt_voucher.StrAddress3=repstr(StrAddress3);
                    udt_voucher.StrAddress4=repstr(StrAddress4);
                    udt_voucher.Strmobile=repstr(Strmobile);
                    udt_voucher.Stremail=repstr(Stremail);
                    udt_voucher.StrITPan=repstr(StrITPan);
                    udt_voucher.StrGSTNo=repstr(StrGSTNo);
                    udt_voucher.StrAadhar=repstr(StrAadhar);
                    udt_voucher.StrRepBasis=repstr(StrRepBasis);
                    udt_voucher.StrGSTType=repstr(StrGSTType);
                    udt_voucher.StrState=repstr(StrState);
                }
                else
                {
                    udt_voucher.ShippingEnables="N";
                }

                // Codes and amounts go through getDblValue, so an unset code or amount is posted
                // as "0.00".
                if (SettlementEnables.equals("Y"))
                {
                    postData=postData + "&settlementdet=" + "Y" +
                            "&sdcm1=" + getDblValue(CashCode) +
                            "&sdcm2=" + getDblValue(CCode1) +
                            "&sdcm3=" + getDblValue(CCode2) +
                            "&sdcm4=" + getDblValue(CCode3) +
                            "&sdcm5=" + getDblValue(CChequeCode) +
                            "&sdd1=" + getDblValue(CashAmt) +
                            "&sdd2=" + getDblValue(CCAmt1) +
                            "&sdd3=" + getDblValue(CCAmt2) +
                            "&sdd4=" + getDblValue(CCAmt3) +
                            "&sdd5=" + getDblValue(CChequeAmt) ;

                    udt_voucher.SettlementEnables="Y";
                    udt_voucher.CashCode=getDblValue(CashCode);
                    udt_voucher.CCode1=getDblValue(CCode1);
                    udt_voucher.CCode2=getDblValue(CCode2);
                    udt_voucher.CCode3=getDblValue(CCode3);
                    udt_voucher.CChequeCode=getDblValue(CChequeCode);
                    udt_voucher.CashAmt=getDblValue(CashAmt);
                    udt_voucher.CCAmt1=getDblValue(CCAmt1);
                    udt_voucher.CCAmt2=getDblValue(CCAmt2);
                    udt_voucher.CCAmt3=getDblValue(CCAmt3);
                    udt_voucher.CChequeAmt=getDblValue(CChequeAmt);
                }
                else
                {
                    udt_voucher.SettlementEnables="N";
                }




           errorstr="";
           SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
           // CardID, StateName and SalesManName are stored in fields here because the PDF
           // generators read them later. They are set only once a save has run, and Export is
           // offered only after a successful save.
           CardID = settings.getString("C1", "0");
           StateName=settings.getString("CA3","Haryana");
           SalesManName=settings.getString("SC1","");
           String Ltype = settings.getString("Ltype", "1");
           String mobileuser="0";
           // mobileuser mirrors DebCatCode in onCreate: "0" when Ltype is "1", otherwise SC2.
           if (Ltype.equals("1"))
           {
               mobileuser="0";
           }
           else
           {
               mobileuser=settings.getString("SC2", "0");
           }
           SharedPreferences Configsettings = getSharedPreferences("Settings" + settings.getString("C1", "0"), MODE_PRIVATE);
           String OnlineMode=Configsettings.getString("St1","0");

                String img ="";

            // Only an existing, non-empty picture file is sent. It is decoded, passed to
            // getResizedBitmap with 400, compressed as JPEG at quality 20, Base64 encoded and
            // URL-encoded. The img file name field is posted either way, empty when no picture
            // went out.
            File imgFile = new File(pictureFilePath);
            if (imgFile.exists()) {
              if (imgFile.length()>0)
                    {
                        img = imgFile.getName();

                        Bitmap StoredBitMap = fn.getResizedBitmap(BitmapFactory.decodeFile(pictureFilePath), 400);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        StoredBitMap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                        byte[] b = baos.toByteArray();
                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        postData = postData + "&image=" + fn.getrealurl(encodedImage);
                    }

                }
                postData = postData + "&img=" + img + "&mobileuser=" + mobileuser;

                // Transport is sent only when a GR date is set, and the date itself is posted
                // without URL encoding.
                if (GrDate.trim().length()>0)
                {
                    postData=postData + "&grdate=" + GrDate +
                            "&grno=" + fn.getrealurl(repstr(GrNo)) +
                            "&transport=" + fn.getrealurl(repstr(Transport)) +
                            "&vehicleno=" + fn.getrealurl(repstr(VehicleNo)) +
                            "&station=" + fn.getrealurl(repstr(Station));

                    udt_voucher.TransportEnables="Y";
                    udt_voucher.GrDate=GrDate;
                    udt_voucher.GrNo=repstr(GrNo);
                    udt_voucher.VehicleNo=repstr(VehicleNo);
                    udt_voucher.Station=repstr(Station);
                }
                else
                {
                    udt_voucher.TransportEnables="N";
                }

                if (OnlineMode.equals("1"))
                {
                    String AutoNo1= AutoNo;
                    if (VoucherType.equals("12")) // sales order
                    {
                       AutoNo1=AutoNo;
                    }
                    else if (VoucherType.equals("9"))
                    {
                        AutoNo1=AutoNo;
                    }

                    String VchAmt=  adapter.totalVchAmt.toString();
                    if (EnableRoundOff.equals("1")) {
                       VchAmt = String.valueOf(Math.round(adapter.totalVchAmt));
                    }


                    errorstr="";

                }
                else {
                    // Only this branch sends the voucher to the server. The reply text becomes
                    // errorstr, and only an exact Success counts as saved in the callback below.
                    String j = fn.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_addinventoryvch.php",
                            "cardid=" + settings.getString("C1", "0") + "&" + postData, getApplicationContext());
                            errorstr = j;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        // The success text built here must match the one showhappymsg compares
                        // against, since that match is what adds the Export button and closes the
                        // screen on OK.
                        if (errorstr.equals("Success")) {
                            showhappymsg(VoucherDoc + " Save Sucessfully" );
                        } else {
                            showhappymsg(errorstr + "Can't  Save " + VoucherDoc + " try again");
                        }
                    }
                });
            }
        });
        td.start();

    }

    /**
     * EnableDisc "1" opens ItemDetails, anything else ItemDetails2. Every field of the row goes
     * out as an extra, along with the row's position. The screen returns with request code 13 and
     * that position, so onActivityResult updates the same row. DirectOptions is "" for a tap, or
     * P, B or S after a barcode scan.
     */
    private void OpenItemOnEnter(int position,String DirectOptions)
    {
        Intent i;
        if (EnableDisc.equals("1"))
        {
             i = new Intent(getApplicationContext(), ItemDetails.class);
        }
        else
        {
             i = new Intent(getApplicationContext(), ItemDetails2.class);
        }

        i.putExtra("VchType",VoucherType);
        i.putExtra("VchCode",VchCode);
        i.putExtra("DirectOptions",DirectOptions);
        i.putExtra("CNFG4",db.CNFGC4);
        i.putExtra("CNFG7",db.CNFGC7);
        i.putExtra("CNFG8",db.CNFGC8);
        i.putExtra("CNFM1",db.CNFGM1);


        i.putExtra("MESSAGE", adapter.getiData(position).getProductName());
        i.putExtra("Price", adapter.getiData(position).getProductPrice());
        i.putExtra("pId", adapter.getiData(position).getProductID());
        i.putExtra("erpcode", adapter.getiData(position).getProductERPCode());
        i.putExtra("punit", adapter.getiData(position).getProductUnit());
        i.putExtra("InputType", "2");
        i.putExtra("Qty", adapter.getiData(position).getProductQty());
        i.putExtra("Disc", adapter.getiData(position).getProductDiscount());
        i.putExtra("PriceAfterDisc", adapter.getiData(position).getProductPrice());
        i.putExtra("Amt", adapter.getiData(position).getProductAmt());
        i.putExtra("GSTRate", adapter.getiData(position).getProductGSTRate());
        i.putExtra("GSTAmt", adapter.getiData(position).getProductGSTAmt());
        i.putExtra("GstType", adapter.getiData(position).getProductGSTType());
        i.putExtra("ParamData",adapter.getiData(position).getParamData());
        i.putExtra("BatchData", adapter.getiData(position).getBatchData());
        i.putExtra("SerialNoData", adapter.getiData(position).getSerialNoData());
        i.putExtra("AmtAfterGST", adapter.getiData(position).getProductAmtAfterGst());
        i.putExtra("DcEnabled", adapter.getiData(position).getDcEnabled());
        i.putExtra("DAF", adapter.getiData(position).getDAF());
        i.putExtra("Dc1", adapter.getiData(position).getDc1());
        i.putExtra("Dc2", adapter.getiData(position).getDc2());
        i.putExtra("Dc3", adapter.getiData(position).getDc3());
        i.putExtra("Dc4", adapter.getiData(position).getDc4());
        i.putExtra("Dc5", adapter.getiData(position).getDc5());
        i.putExtra("Dc6", adapter.getiData(position).getDc6());
        i.putExtra("Dc7", adapter.getiData(position).getDc7());
        i.putExtra("Dc8", adapter.getiData(position).getDc8());
        i.putExtra("Dc9", adapter.getiData(position).getDc9());
        i.putExtra("Dc10", adapter.getiData(position).getDc10());
        i.putExtra("Dc11", adapter.getiData(position).getDc11());
        i.putExtra("Dc12", adapter.getiData(position).getDc12());
        i.putExtra("Dc13", adapter.getiData(position).getDc13());
        i.putExtra("Dc14", adapter.getiData(position).getDc14());
        i.putExtra("Dc15", adapter.getiData(position).getDc15());
        i.putExtra("Dc16", adapter.getiData(position).getDc16());
        i.putExtra("Dc17", adapter.getiData(position).getDc17());
        i.putExtra("Dc18", adapter.getiData(position).getDc18());
        i.putExtra("Dc19", adapter.getiData(position).getDc19());
        i.putExtra("Dc20", adapter.getiData(position).getDc20());
        i.putExtra("DAF", adapter.getiData(position).getDAF());
        i.putExtra("CD", adapter.getiData(position).getProductCashDiscount());
        i.putExtra("position", position);

        startActivityForResult(i, 13);
    }

    /**
     * Doubles every single quote; for example O'Neil becomes O''Neil. Each free-text shipping,
     * transport and narration value passes through it before URL encoding and before being copied
     * into udt_voucher.
     */
    private String  repstr(String str)
    {
        return str.replace("'","''");
    }

    /**
     * Every message of this screen goes through here. Only the exact save-success text gets the
     * happy icon and an Export button, and its OK deletes the picture and closes with SAVE. Any
     * other message's OK just dismisses the dialog.
     */
    private void showhappymsg(String msg) {

        AlertDialog.Builder adb;

            adb = new AlertDialog.Builder(Main6Activity.this, AlertDialog.THEME_HOLO_LIGHT);

        if (msg.equals(VoucherDoc + " Save Sucessfully"))
        {
            adb.setIcon(R.drawable.ic_mood_black_24dp);

            adb.setNeutralButton("Export", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                    ShareType="1";
                   // For VoucherDoc "Sale Order" the path is Sale Order.pdf at the external
                   // storage root. That path is used directly below Android Q. On Q and later the
                   // picker's URI replaces it.
                   PDFPath = Environment.getExternalStorageDirectory() + "/"+ VoucherDoc + ".pdf";

                    // On Android Q and later a document must be picked first. Its result (1001)
                    // calls MenuGenFile, so generation happens only after the user chooses a
                    // location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AskForFilePermission();
                    }
                    else
                    {
                        MenuGenFile();
                    }
                }
            });

        }
        else
        {
            adb.setIcon(R.drawable.ic_mood_bad_black_24dp);
        }

        adb.setTitle("My Alert Title").setCancelable(false)
                .setMessage(msg)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        if (msg.equals(VoucherDoc + " Save Sucessfully"))
                        {
                            removeimage();
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("MESSAGE", "SAVE");
                            setResult(5, returnIntent);
                            finish();
                        }
                    }
                });

        adb.create();
        AlertDialog ab = adb.create();
        ab.setTitle(VoucherDoc);
        ab.show();
    }

    /**
     * Makes sure an Apna_Bazar folder exists in Downloads, then opens the system create-document
     * screen for a PDF. The suggested name is VoucherDoc and VchString joined by an underscore.
     * The folder path is offered as the starting location, and the result returns as request 1001.
     */
    private void AskForFilePermission()
    {

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + "Apna_Bazar");
        if (!folder.exists()) {
            folder.mkdir();//If there is no folder it will be created.
        }

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, VoucherDoc + "_" + VchString + ".pdf");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(folder.getAbsolutePath()));

        startActivityForResult(intent, 1001);
    }

    /**
     * Request code for the location permission. onRequestPermissionsResult matches it and calls
     * fetchLocation once the permission is granted.
     */
    private static final int REQUEST_CODE = 101;
    FusedLocationProviderClient fusedLocationProviderClient;
    Location currentLocation;
    String postalCode;
    String address;
    String city;
    String state;
    String country;
    String knownName;

    /**
     * If neither fine nor coarse location is granted, it asks for fine location and returns; the
     * grant brings control back here. Otherwise the last known location is reverse-geocoded to one
     * address. Its postal code, city, line, state, country and feature name are stored in fields,
     * and an IOException leaves them unchanged.
     */
    private void fetchLocation() {

        if (ActivityCompat.checkSelfPermission(Main6Activity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Main6Activity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Main6Activity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            return;

        }
        Task<Location> task = fusedLocationProviderClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    currentLocation = location;
                    Double lon = currentLocation.getLatitude();
                    Double lat = currentLocation.getLongitude();
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                    try {


                        List<Address> addresses = geocoder.getFromLocation(lon, lat, 1);
                        postalCode = addresses.get(0).getPostalCode();
                        city = addresses.get(0).getLocality();
                        address = addresses.get(0).getAddressLine(0);
                        state = addresses.get(0).getAdminArea();
                        country = addresses.get(0).getCountryName();
                        knownName = addresses.get(0).getFeatureName();


                    } catch (IOException e) {


                    }
                }
            }
        });

    }

    /**
     * Only request code 101 is handled; the camera and storage requests made elsewhere get no
     * follow-up here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocation();
                }
                break;

        }
    }

    /**
     * Back goes through the same quit confirmation as the home button, so the picture file is
     * deleted only when the user confirms.
     */
    @Override
    public void onBackPressed() {
        QuitVoucher();
    }

    /**
     * Non-A4 layout, chosen when PrntFormat is not "A4". It draws A4-size pages with large type,
     * top to bottom: logo, company header, date and number, party, item rows, totals, savings, tax
     * summary, amount in words, terms and footer. step records the section reached, so a failure
     * message can name it.
     */
    private void GenerateFile()
    {
        String step="";
        String amt="";
        try
        {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);


            PdfDocument myPdfDocument = new PdfDocument();
            Paint paint2 = new Paint();
             x = 10;
             y =25;
             pagecount=1;
            paint2.setTextSize(10);
            paint2.setStyle(Paint.Style.STROKE);
            // 595 by 842 points is the A4 page size, and later pages use the same size through
            // NextRow.
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();

            myPage = myPdfDocument.startPage(myPageInfo);

            Paint paint = new Paint();
            paint.setTextSize(30);
            paint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            paint.setTextAlign(Paint.Align.CENTER);


            SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
            String CName=settings.getString("C7","");
            String CAdd1=settings.getString("CA1","");
            String CAdd2=settings.getString("CA2","");
            String CAdd3=settings.getString("CA3","");
            String CAdd4=settings.getString("CA4","");
            String Email=  settings.getString("CA5","");
            String MobileNo=  settings.getString("ABC5","");
            String GSTNo=  settings.getString("CA7","");
            String MobileNo1="";

            if (MobileNo.trim().length()>0)
            {
                MobileNo1="Mobile : " + MobileNo + " ";
            }

            paint.setTextSize(20);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(30);
            y += 20;

            step = "1";
            DatabaseHandler handler = new DatabaseHandler(getApplicationContext());
            errorstr=handler.GetInvDesign(CardID,VoucherType,"2");

            // Option31 gives a Y or N for each dc line: dc1 maps to index 0, dc10 to index 9. It
            // starts as thirty "N" values so no dc line prints unless the design's B31 text, split
            // on the <--> marker, turns some on.
            String Option31[]=new String[30];
            java.util.Arrays.fill(Option31,"N");

            if (handler.B31.trim().length()>0)
            {
                Option31=handler.B31.replace("<-->", Character.getName(8)).split(Character.getName(8));
            }

            step = "1.1";
            if (handler.B21.equals("Y"))
            {
                String img = "AB_" + CardID + "_" + VoucherType + "_" +"1" + ".jpg";
                Integer LtSpace=0;
                Integer RtSpace=0;
                LtSpace = 0;
                RtSpace = 0;
                // B3 and B4 must be whole numbers. Any other text throws, and the outer catch
                // reports step 1.1.
                Integer height=Integer.parseInt(handler.B3.trim());
                Integer width=Integer.parseInt(handler.B4.trim());
                File targetFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File imgFile = new File(targetFolder, img);

                    if (imgFile.exists()) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile( imgFile.getAbsolutePath(), opts);

                        Bitmap bMapScaled = Bitmap.createScaledBitmap(bitmap, width, height, true);

                        // B2 picks the logo's side. Centering subtracts half the width and also
                        // the margin x, so on a 595-wide canvas a 200-wide logo starts at 297 -
                        // 100 - 10 = 187.
                        if (handler.B2.equals("Left")) {
                            myPage.getCanvas().drawBitmap(bMapScaled, x, y - 10, paint);
                        } else if (handler.B2.equals("Right")) {
                            myPage.getCanvas().drawBitmap(bMapScaled, myPage.getCanvas().getWidth() - width - x, y - 10, paint);
                        } else {
                            myPage.getCanvas().drawBitmap(bMapScaled, (myPage.getCanvas().getWidth() / 2) - (width / 2) - x, y - 10, paint);
                        }
                        y += height;

                    }

            }

            step = "2";
            CharSequence v = DateFormat.format("dd-MM-yyyy ", new java.util.Date().getTime());
            myPage.getCanvas().drawText(CName, myPage.getCanvas().getWidth() / 2, y, paint);
            y += 35;
            paint.setTextSize(25);
            paint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

            if (CAdd1.trim().length()>0)
            {
                myPage.getCanvas().drawText(CAdd1, myPage.getCanvas().getWidth() / 2, y, paint);
                y += 30;
            }

            if (CAdd2.trim().length()>0)
            {
                myPage.getCanvas().drawText(CAdd2, myPage.getCanvas().getWidth() / 2, y, paint);
                y += 30;
            }

            if (CAdd3.trim().length()>0)
            {
                myPage.getCanvas().drawText(CAdd3, myPage.getCanvas().getWidth() / 2, y, paint);
                y += 30;
            }
            if (MobileNo1.trim().length()>0)
            {
                myPage.getCanvas().drawText(MobileNo1.trim().toString(), myPage.getCanvas().getWidth() / 2, y, paint);
                y += 30;
            }

            if (GSTNo.trim().length() > 0)
            {
                myPage.getCanvas().drawText("GST No. : " + GSTNo.trim().toString() , myPage.getCanvas().getWidth() / 2, y, paint);
                y += 30;
            }
            paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            paint.setTextSize(30);
            paint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            y += 18;

            pDate =eText.getText().toString();
            P_VchNo= txtVchNo.getText().toString();
            P_Party= txtactname.getText().toString();
            P_Narration= txtnarration.getText().toString();

            paint.setTextSize(30);
            paint.setTextAlign(Paint.Align.LEFT);

            myPage.getCanvas().drawText("Date", x, y, paint);
            myPage.getCanvas().drawText(pDate, x + 75, y, paint);

            myPage.getCanvas().drawText(P_VchNo, 275, y, paint);
            y += 17;

            paint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            y += 18;

            myPage.getCanvas().drawText("Account", x, y, paint);
            myPage.getCanvas().drawText(P_Party, x + 150, y, paint);
            y += 17;

            step = "3";
            // GetAccountInfo returns the party's detail lines by index. This layout prints only
            // index 5, as the GST number.
            String[] PartyDetails=db.GetAccountInfo(P_Party,ActID,CardID);
            y += 18;
            myPage.getCanvas().drawText("GST No. ", x, y, paint);
            myPage.getCanvas().drawText(PartyDetails[5], x + 150, y, paint);
            y += 17;

            // column offsets depend on whether the M.R.P. column is printed
            Integer QtyX;
            Integer UnitX;
            Integer MrpX;
            Integer PriceX;
            // When B28 turns on the MRP column, the quantity and unit columns move 100 points left
            // to make room. Without it MrpX stays 0 and is never used.
            if (handler.B28.equals("Y"))
            {
                QtyX = 135;
                UnitX = 140;
                MrpX = 338;
                PriceX = 458;
            }
            else
            {
                QtyX = 235;
                UnitX = 240;
                PriceX = 438;
                MrpX = 0;
            }

            paint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            y += 18;

            myPage.getCanvas().drawText("Item" , x, y, paint);
            paint.setTextAlign(Paint.Align.RIGHT);

            myPage.getCanvas().drawText("", x + 45, y, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("Qty", x + QtyX, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("Unit", x + UnitX, y, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
                if (handler.B28.equals("Y"))
                {
                    myPage.getCanvas().drawText("M.R.P.", x + MrpX, y, paint);
                    myPage.getCanvas().drawText("Price",  x + PriceX, y, paint);
                }
                else {
                    myPage.getCanvas().drawText("Price",  x + PriceX, y, paint);
                }
            myPage.getCanvas().drawText("Amt.", x + 578, y, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            y += 17;
            paint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            y += 18;

            paint.setTextSize(30);
            Double TotalSavInInvoice=0.0;

            Integer r2 = 1;
            Integer snocount = 9;

            paint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));
            step = "4";

            String MRP = "";
            String Qty = "";
            String Amt = "";

            Integer l;
            // Each item takes two text rows: the serial number and name first, then, after
            // NextRow(25), quantity, unit, optional MRP, price and amount after GST. GetVal trims
            // a trailing .0 so whole numbers print without decimals.
            for (l = 0; l < adapter.getCount(); l++) {
                MRP = GetVal(db.GetItemMRP(adapter.getiData(l).getProductID()));
                Qty = GetVal(adapter.getiData(l).getProductQty());
                Amt = GetVal(adapter.getiData(l).getProductAmt());

                    myPage.getCanvas().drawText(String.valueOf(l + 1), x, y, paint);
                    myPage.getCanvas().drawText(adapter.getiData(l).getProductName(), x + 35, y, paint);

                    NextRow(25,myPdfDocument);

                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(Qty, x + QtyX, y, paint);
                paint.setTextAlign(Paint.Align.LEFT);

                myPage.getCanvas().drawText(  adapter.getiData(l).getProductUnit(), x + UnitX, y, paint);

                paint.setTextAlign(Paint.Align.RIGHT);
                if (handler.B28.equals("Y"))
                {
                    myPage.getCanvas().drawText( GetVal(MRP), x + MrpX -3, y, paint);
                }
                myPage.getCanvas().drawText( GetVal(adapter.getiData(l).getProductPrice()), x + PriceX -3, y, paint);

                myPage.getCanvas().drawText( GetVal(adapter.getiData(l).getProductAmtAfterGst()), x + 578 -3, y, paint);
                paint.setTextAlign(Paint.Align.LEFT);

                // The saving per row is quantity times MRP minus amount. Quantity 2, MRP 60 and
                // amount 100 give 20. It is summed into TotalSavInInvoice for the You Save line.
                Double SavFrmMaxPrice=50.0;
                try
                {
                    SavFrmMaxPrice =Double.valueOf(  Qty) * Double.valueOf(MRP) - Double.valueOf(Amt);
                }
                catch(Exception ex){}

                TotalSavInInvoice=TotalSavInInvoice+SavFrmMaxPrice;

                // The gap after the figures row is split into two NextRow calls, so either call
                // may start a new page.
                NextRow(5,myPdfDocument);
                NextRow(10,myPdfDocument);
                step = "4.1";

                // The DAF line prints only when the design enables it with B29 and the row has
                // text, indented under the item name.
                if (handler.B29.equals("Y")) {
                    if (adapter.getiData(l).getDAF().toString().length() > 0) {

                        NextRow(10, myPdfDocument);
                        myPage.getCanvas().drawText(adapter.getiData(l).getDAF(), x + 35, y, paint);
                        NextRow(20, myPdfDocument);
                    }
                }

                step = "4.2";
                // dc1 to dc10 print only when the row has text and the matching Option31 entry is
                // Y. dc11 to dc20 are never printed in this layout.
                if (adapter.getiData(l).getDc1().toString().length() > 0 && Option31[0].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc1(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }


                step = "4.3";
                if (adapter.getiData(l).getDc2().toString().length() > 0 && Option31[1].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc2(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }

                if (adapter.getiData(l).getDc3().toString().length() > 0 && Option31[2].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc3(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }

                if (adapter.getiData(l).getDc4().toString().length() > 0 && Option31[3].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc4(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }

                if (adapter.getiData(l).getDc5().toString().length() > 0 && Option31[4].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc5(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }

                if (adapter.getiData(l).getDc6().toString().length() > 0 && Option31[5].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc6(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }

                if (adapter.getiData(l).getDc7().toString().length() > 0 && Option31[6].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc7(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }

                if (adapter.getiData(l).getDc8().toString().length() > 0 && Option31[7].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc8(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }

                if (adapter.getiData(l).getDc9().toString().length() > 0 && Option31[8].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc9(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }

                if (adapter.getiData(l).getDc10().toString().length() > 0 && Option31[9].equals("Y")) {
                    NextRow(10, myPdfDocument);
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc10(), x + 35, y, paint);
                    NextRow(20, myPdfDocument);
                }

                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
                paint.setTextAlign(Paint.Align.LEFT);


                NextRow(20,myPdfDocument);
            }


            paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            paint.setTextAlign(Paint.Align.LEFT);
            // After the loop l equals the number of items. VchQty is the value copied by the last
            // refresh click.
            myPage.getCanvas().drawText("Total Item : " + l + "     Qty.  " + VchQty, x, y, paint);
            NextRow(25,myPdfDocument);

            paint.setTextAlign(Paint.Align.RIGHT);

            step = "5";
            // A non-empty RoundOffType from the adapter adds a separate line with its label and
            // amount above the net amount.
            if (adapter.RoundOffType.length()>0)
            {
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);

                NextRow(25,myPdfDocument);

                myPage.getCanvas().drawText(adapter.RoundOffType, x + 450 , y, paint);
                myPage.getCanvas().drawText(adapter.RoundOffAmt, x + 500 + 75, y, paint);

                NextRow(25,myPdfDocument);

            }

            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);

            NextRow(30,myPdfDocument);

            paint.setTextSize(45);
            paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));

            amt = "Net Amount     :   ";
            myPage.getCanvas().drawText(amt, x, y, paint);

            paint.setTextAlign(Paint.Align.RIGHT);
            // With round-off the net amount is the rounded total, formatted; 1234.5 prints as
            // 1,235.00. Without it the adapter's VchAmt text prints as it is.
            if (adapter.RoundOffType.length()>0)
            {
              myPage.getCanvas().drawText(formatinr(Double.valueOf(Math.round(adapter.totalVchAmt))), x + 500 + 75 , y, paint);
            }
            else
            {
                myPage.getCanvas().drawText(VchAmt, x + 500 + 75 , y, paint);
            }

            paint.setTextSize(30);

            NextRow(25,myPdfDocument);

            paint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);

            step = "6";
            // The You Save block uses the same B28 switch that adds the MRP column, since savings
            // are worked out from MRP.
            if (handler.B28.equals("Y")) {

                NextRow(25,myPdfDocument);

                java.text.DecimalFormat df = new java.text.DecimalFormat("##,##,##,##0.00");
                paint.setTextAlign(Paint.Align.LEFT);

                if (handler.B28.equals("Y"))
                {
                    myPage.getCanvas().drawText("You Save : " + df.format(TotalSavInInvoice).toString(), x, y, paint);
                    NextRow(25,myPdfDocument);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                }
            }


            step = "7";
            if (SalesManName.trim().length() > 0)
            {
                if (handler.B27.equals("Y")) {
                    NextRow(18,myPdfDocument);

                    myPage.getCanvas().drawText("Sales Man", x, y, paint);
                    myPage.getCanvas().drawText(SalesManName, x + 150, y, paint);
                    NextRow(17,myPdfDocument);

                    paint.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                }
            }

            if (handler.B25.equals("Y")) {
                paint.setTextSize(20);
                paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
                paint.setTextAlign(Paint.Align.LEFT);

                NextRow(30,myPdfDocument);

                myPage.getCanvas().drawText("Tax Rate", x, y, paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("Taxable Amt.", x + 210, y, paint);
                myPage.getCanvas().drawText("CGST Amt.", x + 320, y, paint);
                myPage.getCanvas().drawText("SGST Amt.", x + 430, y, paint);
                myPage.getCanvas().drawText("Total Tax", x + 540, y, paint);
                NextRow(15,myPdfDocument);

                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
                paint.setTextAlign(Paint.Align.LEFT);

                paint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

                // GetTaxSummary returns the tax rates and fills db.AL1 with taxable amounts,
                // db.AL2 with GST amounts and db.RecordCount with the row count. Each GST amount
                // is split evenly into CGST and SGST, so 18.00 prints as 9.00 and 9.00. An
                // unparsable amount prints as zeros.
                java.util.ArrayList TaxRates = db.GetTaxSummary();
                java.util.ArrayList TaxableAmt=new java.util.ArrayList();
                java.util.ArrayList GSTAmt=new java.util.ArrayList();
                Double CGSTAmt=0.0;
                Double SGSTAmt=0.0;

                Double FinalTaxable=0.0;
                Double FinalCGST=0.0;
                Double FinalSGST=0.0;
                Double FinalGST = 0.0;

                TaxableAmt = db.AL1;
                GSTAmt = db.AL2;

                for (l=0 ;l < db.RecordCount; l++)
                {
                    CGSTAmt=0.0;
                    SGSTAmt=0.0;
                    try {
                        CGSTAmt = Double.valueOf((String) GSTAmt.get(l)) / 2;
                        SGSTAmt = Double.valueOf((String) GSTAmt.get(l)) / 2;
                    }
                    catch (Exception ex){}

                    NextRow(20,myPdfDocument);

                    paint.setTextAlign(Paint.Align.LEFT);
                    myPage.getCanvas().drawText((String) TaxRates.get(l) + " %", x, y, paint);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText(formatinr((String) TaxableAmt.get(l)), x + 210, y, paint);
                    myPage.getCanvas().drawText(formatinr(CGSTAmt), x + 320, y, paint);
                    myPage.getCanvas().drawText(formatinr(SGSTAmt), x + 430, y, paint);

                    myPage.getCanvas().drawText(formatinr((String) GSTAmt.get(l)), x + 540, y, paint);
                    FinalTaxable=FinalTaxable + getDoubleValue((String) TaxableAmt.get(l));
                    FinalCGST=FinalCGST+CGSTAmt;
                    FinalSGST=FinalSGST+SGSTAmt;
                    FinalGST=FinalGST+ getDoubleValue((String) GSTAmt.get(l));

                }

                paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));

                NextRow(15,myPdfDocument);

                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
                paint.setTextAlign(Paint.Align.LEFT);

                NextRow(15,myPdfDocument);

                paint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText("Total", x, y, paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(FinalTaxable), x + 210, y, paint);
                myPage.getCanvas().drawText(formatinr(FinalCGST), x + 320, y, paint);
                myPage.getCanvas().drawText(formatinr(FinalSGST), x + 430, y, paint);

                myPage.getCanvas().drawText(formatinr(FinalGST), x + 540, y, paint);

                NextRow(15,myPdfDocument);

            }

            paint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10, y, paint);
            paint.setTextAlign(Paint.Align.LEFT);

            NextRow(18,myPdfDocument);
            paint.setTextAlign(Paint.Align.LEFT);

            // The total in words is drawn without a NextRow first, at the same y that the terms
            // heading below uses when B23 is on.
            myPage.getCanvas().drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(adapter.totalVchAmt),handler.B16,handler.B17).toString(), x, y, paint);

            step = "9";
            // B23 adds a heading and six term lines, B7 to B12. B24 adds two centered footer
            // lines, B13 and B14. Each NextRow may start a new page.
            if (handler.B23.equals("Y")) {
                myPage.getCanvas().drawText("Terms & Conditions", x, y, paint);
                paint.setTextSize(20);
                paint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));
                NextRow(20,myPdfDocument);
                myPage.getCanvas().drawText(handler.B7, x, y, paint);
                NextRow(20,myPdfDocument);
                myPage.getCanvas().drawText(handler.B8, x, y, paint);
                NextRow(20,myPdfDocument);
                myPage.getCanvas().drawText(handler.B9, x, y, paint);
                NextRow(20,myPdfDocument);
                myPage.getCanvas().drawText(handler.B10, x, y, paint);
                NextRow(20,myPdfDocument);
                myPage.getCanvas().drawText(handler.B11, x, y, paint);
                NextRow(20,myPdfDocument);
                myPage.getCanvas().drawText(handler.B12, x, y, paint);
                NextRow(20,myPdfDocument);

            }

            if (handler.B24.equals("Y"))
            {
                paint.setTextSize(20);
                paint.setTextAlign(Paint.Align.CENTER);
                myPage.getCanvas().drawText(handler.B13, myPage.getCanvas().getWidth()/2, y, paint);

                NextRow(20,myPdfDocument);
                myPage.getCanvas().drawText(handler.B14, myPage.getCanvas().getWidth()/2, y, paint);
            }

            paint.setTextAlign(Paint.Align.RIGHT);
            // The last page must be finished before writeTo, because PdfDocument refuses to write
            // while a page is still open.
            myPdfDocument.finishPage(myPage);
            pagecount=pagecount+1;

            step = "10";
            errorstr="";

            // Matches the Export branch in showhappymsg: on Q and later the stream from the
            // document picker is written and closed; older versions write the file at PDFPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                try {
                    myPdfDocument.writeTo(PDfOS);
                    PDfOS.flush();
                    PDfOS.close();
                }
                catch (Exception ex) {
                    errorstr=ex.toString();
                }

            }
            else
            {
                File file = new File(PDFPath);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    myPdfDocument.writeTo(fos);
                    PDFUri=Uri.fromFile(file);

                } catch (Exception e) {

                    errorstr=e.toString();
                }
            }

            myPdfDocument.close();
            // errorstr is "" on a normal return, which MenuGenFile takes as success; a failed
            // write or the outer catch leaves a message in it.

        } catch (Exception ex)

        {
            errorstr="Unable to generate pdf - " + step + "  -  "+ ex.toString();
        }
    }

    // moves to the next text row, starting a new page when the bottom margin is reached
    private void NextRow(int LnH,PdfDocument doc) {

        if (y + LnH > 800) {
            doc.finishPage(myPage);
            pagecount=pagecount+1;
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            myPage = doc.startPage(myPageInfo);
            y = 70;
        } else {
            y += LnH;
        }
    }

    String pDate;
    String VchQty = "";
    String VchAmt = "";

    /**
     * Parses after removing commas and drops a trailing .0. "1,200.0" gives "1200", "12.50" gives
     * "12.5", and anything unparsable gives "0".
     */
    private String GetVal(String str)
    {
        String str1="0";
        try {
            str = str.replace(",", "");
            str1 = String.valueOf(Double.valueOf(str));
            if ((str1.substring(str1.length() - 2).equals(".0")))
            {
                str1=str1.substring(0,(str1.length())-2);
            }
        }
            catch (Exception ex){}
        return str1;
    }

    /**
     * Shows a progress dialog and builds the PDF on a worker thread. PrntFormat "A4" selects
     * GenerateFileA4, any other value GenerateFile. Back on the UI thread, an empty errorstr leads
     * to sharePDf, and any text is shown instead.
     */
    private void MenuGenFile()
    {
        progressDialog = new ProgressDialog(Main6Activity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Generating PDF .....");
        progressDialog.show();
        Thread td127 = new Thread(new Runnable() {
            public void run() {

                if (PrinterFormat.equals("A4")) {
                    GenerateFileA4();
                }
                else
                {
                    GenerateFile();
                }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();


                            if (errorstr != "") {
                                showhappymsg(errorstr );
                            } else {

                                    sharePDf();

                            }
                        }
                    });
                }

        });
        td127.start();
    }

    /**
     * The server lookup runs on a worker, and parsing and list changes happen on the UI thread.
     * The first match becomes a new row with quantity 1 and its GST type set to 1. That row is
     * added, totals are refreshed, and its detail screen opens at once for confirmation. An empty
     * reply or any parse error shows No Barcode Found.
     */
    private void ScanBarcode(String ScanValue){
        progressDialog = new ProgressDialog(Main6Activity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Scanning  .....");
        progressDialog.show();


        Thread td = new Thread(new Runnable() {
            public void run() {
                final String barcode =  ScanValue;

                errorstr="";
                SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
                MyFunctions fn= new MyFunctions();

                        String lines = fn.getDataFromUrl(WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/ab_scanbarcode.php",
                                "cardid=" + settings.getString("C1","0") + "&scanvalue=" + barcode,getApplicationContext());
                        final String jsonlines = lines;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                if (jsonlines != "") {
                                    try {
                                        String batdata="[]";
                                        String dataparam="[]";
                                        String dataserial="[]";
                                        String DirectOption="";

                                        JSONArray j = null;
                                        j = new JSONArray(jsonlines);
                                        JSONObject jo = new JSONObject(j.getString(0));
                                        ListViewProducts listViewProducts = new ListViewProducts();
                                        listViewProducts.setProductName(jo.getString("Name"), QtyDeci, AmtDeci);
                                        listViewProducts.setProductQty("1.00");
                                        listViewProducts.setProductPrice(jo.getString("C4"));
                                        listViewProducts.setProductDiscount("0");
                                        listViewProducts.setProductPriceAfterDiscount(jo.getString("C4"));
                                        listViewProducts.setProductAmt(jo.getString("C4"));
                                        listViewProducts.setProductGSTRate(jo.getString("C8"));
                                        listViewProducts.setProductGSTAmt("0");
                                        listViewProducts.setProductAmtAfterGst(jo.getString("C4"));
                                        listViewProducts.setProductID(jo.getString("ID"));
                                        listViewProducts.setProductGSTType("1");
                                        listViewProducts.setProductMRP(jo.getString("C3"));
                                        listViewProducts.setProductERPCode(jo.getString("ErpCode"));
                                        listViewProducts.setProductUnit(jo.getString("C2"));

                                        String ScanType =jo.getString("ScanType");

                                        // ScanType 1, 2 or 3 means the barcode names a parameter,
                                        // batch or serial entry. A one-entry JSON array is built
                                        // for that data, and DirectOption P, B or S tells the
                                        // detail screen which part to open. Other types leave all
                                        // three lists as empty arrays.
                                        if (ScanType.equals("1"))
                                        {
                                            DirectOption="P";
                                            JSONArray j1 = new JSONArray();
                                            JSONObject jo1 = new JSONObject();
                                            try {
                                                jo1.put("SrNo", "1");
                                                jo1.put("BCN", jo.getString("BCN"));
                                                jo1.put("P1", jo.getString("P1"));
                                                jo1.put("P2", jo.getString("P2"));
                                                jo1.put("P3", jo.getString("P3"));
                                                // For voucher types 3, 9 and 12 the parameter entry
                                                // records quantity -1.00 instead of 1.00. The batch
                                                // and serial entries always use 1.00.
                                                if (VoucherType.equals("3") || VoucherType.equals("9") || VoucherType.equals("12"))
                                                {
                                                    jo1.put("Qty", "-1.00");
                                                }
                                                else
                                                {
                                                    jo1.put("Qty", "1.00");
                                                }
                                                j1.put(jo1);
                                                dataparam = j1.toString();
                                            } catch (JSONException e) {
                                            }
                                        }

                                        if (ScanType.equals("2"))
                                        {
                                            DirectOption="B";
                                            JSONArray j2 = new JSONArray();
                                            JSONObject jo2 = new JSONObject();
                                            try {
                                                jo2.put("SrNo", "1");
                                                jo2.put("Batch", jo.getString("Batch"));
                                                jo2.put("MFGDate", jo.getString("MFGDate"));
                                                jo2.put("Duedate", jo.getString("DueDate"));
                                                jo2.put("Qty", "1.00");

                                                j2.put(jo2);
                                                batdata = j2.toString();
                                            } catch (JSONException e) {
                                            }

                                        }
                                        if (ScanType.equals("3"))
                                        {
                                            DirectOption="S";
                                            JSONArray j3 = new JSONArray();
                                            JSONObject jo3 = new JSONObject();
                                            try {
                                                jo3.put("SrNo", "1");
                                                jo3.put("SerialNo", jo.getString("SerialNo"));
                                                jo3.put("Qty", "1.00");
                                                j3.put(jo3);
                                                dataserial = j3.toString();
                                            } catch (JSONException e) {
                                            }
                                        }
                                        listViewProducts.setParamData(dataparam);
                                        listViewProducts.setBatchData(batdata);
                                        listViewProducts.setSerialNoData(dataserial);
                                        initItemList.add(listViewProducts);
                                        btn.performClick();

                                        OpenItemOnEnter(initItemList.size()-1,DirectOption);

                                    } catch (Exception ex) {
                                        showhappymsg("No Barcode Found" + ex.toString());
                                    }
                                } else {
                                    showhappymsg("No Barcode Found" + jsonlines);
                                }
                            }
                        });
                        return;
                    }

                });
        td.start();
    }

    // moves to the next row of the A4 layout; on a page break the column lines are closed and the page border is drawn
    private void NextRowA4(int LnH,PdfDocument doc,Paint paint2) {

        int pageHeight = myPage.getCanvas().getHeight();

        if (y + LnH > (pageHeight - 20)) {
             if (btm > 0)
             {

                 drawvertlines(myPage,paint2, btm, y);
                 btm=5;

                }
           y=25;
            doc.finishPage(myPage);
            pagecount = pagecount + 1;
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            myPage = doc.startPage(myPageInfo);
            myPage.getCanvas().drawLine(5, 5, 590, 5, paint2);
            myPage.getCanvas().drawLine(5, 837, 590, 837, paint2);
            myPage.getCanvas().drawLine(5,5,5,837,paint2);
            myPage.getCanvas().drawLine(590,5,590,837,paint2);

        } else {
            y += LnH;
        }
    }

    /**
     * A4 layout with a border and a ruled item table. It draws, in order: GST number at the top,
     * optional logo, company header, the document title between rules, and a two-column party
     * block. Then come the item table, a totals row at a fixed minimum height, an optional tax
     * summary split by local or interstate, the amount in words, the settlement line, bank
     * details, terms and footer. It writes its output the same way GenerateFile does.
     */
    private void GenerateFileA4()
    {

        String step="1";
        String amt="";
        try
        {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);


            PdfDocument myPdfDocument = new PdfDocument();
            Paint paint2 = new Paint();
            x = 10;
            y =25;
            paint2.setTextSize(10);
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            myPage = myPdfDocument.startPage(myPageInfo);

            myPage.getCanvas().drawLine(5, 5, 590, 5, paint2);
            myPage.getCanvas().drawLine(5, 837, 590, 837, paint2);
            myPage.getCanvas().drawLine(5,5,5,837,paint2);
            myPage.getCanvas().drawLine(590,5,590,837,paint2);

            Paint paint = new Paint();
            paint.setTextSize(14);
            paint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            paint.setTextAlign(Paint.Align.CENTER);


            SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
            String CName=settings.getString("C7","");
            String CAdd1=settings.getString("CA1","");
            String CAdd2=settings.getString("CA2","");
            String CAdd3=settings.getString("CA3","");
            String CAdd4=settings.getString("CA4","");

            String Email=  settings.getString("ABC6","");
            String MobileNo=  settings.getString("MyMobile","");
            // The four address lines are joined in pairs, so the header always prints two address
            // rows, even when some parts are empty.
            CAdd1=CAdd1 + " " + CAdd2;
            CAdd2=CAdd3 + " " + CAdd4;

            String GSTNo=  settings.getString("ABC8","");

            String MobileNo1="";

            if (MobileNo.trim().length()>0)
            {
                MobileNo1="Mobile : " + MobileNo + " ";
            }
            if (Email.trim().length()>0)
            {
                MobileNo1=MobileNo1+"E-Mail : " + Email + " ";
            }

            paint.setTextSize(10);
            paint.setTextAlign(Paint.Align.LEFT);

            myPage.getCanvas().drawText("GST No. : " + GSTNo , x, (float)20, paint);

            y=y+13;


            DatabaseHandler handler = new DatabaseHandler(getApplicationContext());
            step = "1.2";
            errorstr=handler.GetInvDesign(CardID,VoucherType,"1");
 String Option31[]=new String[30];
            java.util.Arrays.fill(Option31,"N");

            if (handler.B31.trim().length()>0)
            {
                Option31=handler.B31.replace("<-->", Character.getName(8)).split(Character.getName(8));
            }
            // step carries B21 and GetInvDesign's return text, so a failure in the logo block
            // reports them in the message.
            step = "1.3-error-" + handler.B21 + errorstr + "-/  ";
            if (handler.B21.equals("Y"))
            {

                String img = "AB_" + CardID + "_" + VoucherType + "_" +"1" + ".jpg";
                Integer LtSpace=0;
                Integer RtSpace=0;
                LtSpace = 0;
                RtSpace = 0;

                Integer height=Integer.parseInt(handler.B3.trim());
                Integer width=Integer.parseInt(handler.B4.trim());

                File targetFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File imgFile = new File(targetFolder, img);

                if (imgFile.exists()) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();

                    Bitmap bitmap = BitmapFactory.decodeFile( imgFile.getAbsolutePath(), opts);
                    Bitmap bMapScaled = Bitmap.createScaledBitmap(bitmap, width, height, true);


                    // Placement follows GenerateFile: Left, Right, otherwise centered less the
                    // margin. Here only the centered branch moves y down by the logo height.
                    if (handler.B2.equals("Left")) {
                        myPage.getCanvas().drawBitmap(bMapScaled, x, y - 10, paint);
                    } else if (handler.B2.equals("Right")) {
                        myPage.getCanvas().drawBitmap(bMapScaled, myPage.getCanvas().getWidth() - width - x, y - 10, paint);
                    } else {
                        myPage.getCanvas().drawBitmap(bMapScaled, (myPage.getCanvas().getWidth() / 2) - (width / 2) - x, y - 10, paint);
                        y += height;
                    }
                }



            }
            step = "1.31";
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(18);

            CharSequence v = DateFormat.format("dd-MM-yyyy ", new java.util.Date().getTime());
            myPage.getCanvas().drawText(CName, myPage.getCanvas().getWidth() / 2, y, paint);
            y=y+20;
            paint.setTextSize(12);

            myPage.getCanvas().drawText(CAdd1, myPage.getCanvas().getWidth() / 2, y, paint);
            y=y+15;
            myPage.getCanvas().drawText(CAdd2, myPage.getCanvas().getWidth() / 2, y, paint);
            y=y+15;
            if (MobileNo1.trim().length()>0)
            {
                myPage.getCanvas().drawText(MobileNo1.trim().toString(), myPage.getCanvas().getWidth() / 2, y, paint);
                y += 15;
            }
            y=y-10;

            myPage.getCanvas().drawLine(5, y, 590, y, paint2);

            y = y + 15;
            myPage.getCanvas().drawText(VoucherDoc, myPage.getCanvas().getWidth() / 2, y, paint);
            y = y + 5;

            myPage.getCanvas().drawLine(5, y, 590, y, paint2);
            // btm marks the top of the party block. The vertical divider between the party and
            // date columns is drawn from here once the block's height is known.
            btm=y;

            y = y + 15;
            pDate =eText.getText().toString();
            P_VchNo= txtVchNo.getText().toString();
            P_Party= txtactname.getText().toString();
            P_Narration= txtnarration.getText().toString();

            step = "1.32";
            paint.setTextSize(12);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD_ITALIC));
            myPage.getCanvas().drawText("Party Details : -", x, y, paint);

            paint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));
            myPage.getCanvas().drawText("Date              : " + pDate, myPage.getCanvas().getWidth() / 2+10, y, paint);
            y=y+15;

            step = "1.321";

            myPage.getCanvas().drawText(P_Party, x , y, paint);
            myPage.getCanvas().drawText("VchNo          : " + VchString, myPage.getCanvas().getWidth()/2+10, y, paint);
            y=y+15;
            String[] PartyDetails=db.GetAccountInfo(P_Party,ActID,CardID);
            myPage.getCanvas().drawText(PartyDetails[0], x , y, paint);
            step = "1.32333";
            if (SalesManName.trim().length() > 0 && handler.B27.equals("Y"))
            {
                myPage.getCanvas().drawText("Sales Man   : " + SalesManName, myPage.getCanvas().getWidth()/2+10, y, paint);

            }
            step = "1.33";
            y=y+15;
            myPage.getCanvas().drawText(PartyDetails[1], x , y, paint);

            y=y+15;

            myPage.getCanvas().drawText(PartyDetails[2], x , y, paint);

            y=y+15;

            myPage.getCanvas().drawText(PartyDetails[3], x , y, paint);

            y=y+15;

            myPage.getCanvas().drawText(PartyDetails[4], x , y, paint);

            y=y+15;
            myPage.getCanvas().drawText(PartyDetails[5], x , y, paint);
            y=y+15;
            step = "2.3";
            String TaxType="";
            // Party state PartyDetails[6] is compared case-insensitively with the company state
            // read during the save. A match gives Local, which prints separate CGST and SGST
            // columns. Anything else gives InterState, which prints one IGST column.
            if (PartyDetails[6].toLowerCase().equals(StateName.toLowerCase()))
            {
                TaxType="Local";
            }
            else
            {
                TaxType="InterState";
            }

            step = "2.4";
            myPage.getCanvas().drawLine( myPage.getCanvas().getWidth()/2, btm, myPage.getCanvas().getWidth()/2, y,paint2);

            paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            step = "2.5";
            // From here btm is the top of the item table. NextRowA4 and drawvertlines draw the
            // column separators down from it.
            btm=y;
            myPage.getCanvas().drawLine(5, y, 590, y, paint2);
            y = y + 15;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(12);
            myPage.getCanvas().drawText("S.N." , x, y, paint);
            myPage.getCanvas().drawText("Item Name" , x +30, y, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("Qty", x + 250 + 50 , y, paint);
            paint.setTextAlign(Paint.Align.LEFT);

            myPage.getCanvas().drawText("Unit", x + 305  , y, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("Price",  x + 405 , y, paint);
            myPage.getCanvas().drawText("Amount",  x + 400+65 , y, paint);

            myPage.getCanvas().drawText("Tax",  x + 445 +65, y, paint);

                myPage.getCanvas().drawText("Nett. Amt.", x + 500 + 78, y, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            y=y+10;



            myPage.getCanvas().drawLine(5, y, 590, y, paint2);
            y=y+10;

            paint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));
            paint.setTextSize(10);
            Integer ind=28;
            Integer l;
            for (l = 0; l < adapter.getCount(); l++) {
                myPage.getCanvas().drawText(String.valueOf(l + 1), x, y, paint);
                myPage.getCanvas().drawText(adapter.getiData(l).getProductName(), x +30 , y, paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(adapter.getiData(l).getProductQty()), x + 250 + 50, y, paint);
                paint.setTextAlign(Paint.Align.LEFT);

                myPage.getCanvas().drawText(adapter.getiData(l).getProductUnit(), x +305 , y, paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(adapter.getiData(l).getProductPrice()), x + 405 , y, paint);
                myPage.getCanvas().drawText(formatinr(adapter.getiData(l).getProductAmt()), x + 400+65 , y, paint);

                myPage.getCanvas().drawText(formatinr(adapter.getiData(l).getProductGSTAmt()), x + 445+65 , y, paint);

                    myPage.getCanvas().drawText(formatinr(adapter.getiData(l).getProductAmtAfterGst()), x + 500+78 , y, paint);

                paint.setTextAlign(Paint.Align.LEFT);

                ind = ind + 1;

                // Each item row is 17 points. The DAF and dc lines below use the same height and
                // may break the page, with NextRowA4 closing the columns first.
                NextRowA4(17,myPdfDocument,paint2);

                if (adapter.getiData(l).getDAF().toString().length() > 0 && handler.B29.equals("Y")) {
                        myPage.getCanvas().drawText(adapter.getiData(l).getDAF(), x + 30, y, paint);
                        NextRowA4(17, myPdfDocument, paint2);
                }

                step = "3";
                if (adapter.getiData(l).getDc1().toString().length() > 0 && Option31[0].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc1(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }


                if (adapter.getiData(l).getDc2().toString().length() > 0 && Option31[1].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc2(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }

                if (adapter.getiData(l).getDc3().toString().length() > 0 && Option31[2].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc3(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }

                if (adapter.getiData(l).getDc4().toString().length() > 0 && Option31[3].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc4(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }

                if (adapter.getiData(l).getDc5().toString().length() > 0 && Option31[4].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc5(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }

                if (adapter.getiData(l).getDc6().toString().length() > 0 && Option31[5].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc6(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }

                if (adapter.getiData(l).getDc7().toString().length() > 0 && Option31[6].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc7(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }
                if (adapter.getiData(l).getDc8().toString().length() > 0 && Option31[7].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc8(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }

                if (adapter.getiData(l).getDc9().toString().length() > 0 && Option31[8].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc9(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }

                if (adapter.getiData(l).getDc10().toString().length() > 0 && Option31[9].equals("Y")) {
                    myPage.getCanvas().drawText(adapter.getiData(l).getDc10(), x + 30, y, paint);
                    NextRowA4(17, myPdfDocument, paint2);
                }

            }

            step = "3";
            // the totals row sits at a fixed height unless the items run past it
            Integer LR=530;

            if (adapter.RoundOffType.length()>0)
            {
                LR=LR-30;

            }

            if (handler.B22.equals("N"))
            {
                LR=LR+ 25;
            }
            if (handler.B23.equals("N"))
            {
                LR=LR+ 85;
            }
            if (handler.B24.equals("N"))
            {
                LR=LR+ 25;
            }

            if (y < LR)
            {
                y = LR ;
            }

            // Closes the table columns just above the totals row. btm is then set to 0 so later
            // page breaks draw no columns.
            drawvertlines(myPage,paint2,btm,y-10);
            btm=0;



            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            // Total quantity aligns with the Qty column and the total with the Nett. Amt. column,
            // both right-aligned.
            myPage.getCanvas().drawText(formatinr(adapter.VchQty), x + 300 , y, paint);
            myPage.getCanvas().drawText(formatinr(adapter.totalVchAmt), x + 500+75 , y, paint);

            if (adapter.RoundOffType.length()>0)
            {
                NextRowA4(15, myPdfDocument, paint2);
                myPage.getCanvas().drawText(adapter.RoundOffType, x + 450, y, paint);
                myPage.getCanvas().drawText(adapter.RoundOffAmt, x + 500 + 75, y, paint);
                NextRowA4(15, myPdfDocument, paint2);
                myPage.getCanvas().drawText("Grand Total", x + 450, y, paint);
                myPage.getCanvas().drawText(formatinr(Double.valueOf(Math.round(adapter.totalVchAmt))), x + 500 + 75, y, paint);
            }

            if (handler.B25.equals("Y"))
            {

                paint.setTextSize(9);
                paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));

                paint.setTextAlign(Paint.Align.LEFT);


                NextRowA4(30, myPdfDocument, paint2);

                myPage.getCanvas().drawText("Tax Rate", x, y, paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("Taxable Amt.", x + 110, y, paint);
                Integer sp2 =0 ;
                // sp2 is the width of the rules above and below the tax summary: 290 for the four
                // Local columns, 230 for the three interstate ones.
                if ( TaxType.equals("Local"))
                {
                    sp2=290;
                    myPage.getCanvas().drawText("CGST Amt.", x  +170, y, paint);
                    myPage.getCanvas().drawText("SGST Amt.", x +230, y, paint);
                    myPage.getCanvas().drawText("Total Tax", x +290, y, paint);
                }
                else
                {
                    sp2=230;
                    myPage.getCanvas().drawText("IGST Amt.", x  +170, y, paint);
                    myPage.getCanvas().drawText("Total Tax", x +230, y, paint);
                }

                NextRowA4(5, myPdfDocument, paint2);
                myPage.getCanvas().drawLine(x, y, x + sp2, y, paint2);

                paint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));


                java.util.ArrayList TaxRates = db.GetTaxSummary();
                java.util.ArrayList TaxableAmt=new java.util.ArrayList();
                java.util.ArrayList GSTAmt=new java.util.ArrayList();
                Double CGSTAmt=0.0;
                Double SGSTAmt=0.0;

                Double FinalTaxable=0.0;
                Double FinalCGST=0.0;
                Double FinalSGST=0.0;
                Double FinalGST = 0.0;

                TaxableAmt = db.AL1;
                GSTAmt = db.AL2;

                for (l=0 ;l < db.RecordCount; l++)
                {
                    step = "4--";
                    CGSTAmt=0.0;
                    SGSTAmt=0.0;
                    try {
                        CGSTAmt = Double.valueOf((String) GSTAmt.get(l)) / 2;
                        SGSTAmt = Double.valueOf((String) GSTAmt.get(l)) / 2;
                    }
                    catch (Exception ex){}

                    NextRowA4(10, myPdfDocument, paint2);

                    paint.setTextAlign(Paint.Align.LEFT);
                    myPage.getCanvas().drawText((String) TaxRates.get(l) + " %", x, y, paint);
                    paint.setTextAlign(Paint.Align.RIGHT);

                    myPage.getCanvas().drawText(formatinr((String) TaxableAmt.get(l)), x + 110, y, paint);

                    if ( TaxType.equals("Local"))
                    {
                        myPage.getCanvas().drawText(formatinr(CGSTAmt), x + 170, y, paint);
                        myPage.getCanvas().drawText(formatinr(SGSTAmt), x + 230, y, paint);
                        myPage.getCanvas().drawText(formatinr((String) GSTAmt.get(l)), x + 290, y, paint);
                    }
                    else
                    {
                        // For interstate parties the two halves are added back, so the IGST column
                        // shows the whole GST amount.
                        myPage.getCanvas().drawText(formatinr(Double.valueOf(CGSTAmt + SGSTAmt)), x + 170, y, paint);
                        myPage.getCanvas().drawText(formatinr((String) GSTAmt.get(l)), x + 230, y, paint);
                    }
                    FinalTaxable=FinalTaxable + getDoubleValue((String) TaxableAmt.get(l));
                    FinalCGST=FinalCGST+CGSTAmt;
                    FinalSGST=FinalSGST+SGSTAmt;
                    FinalGST=FinalGST+ getDoubleValue((String) GSTAmt.get(l));

                }

                step = "5--";
                NextRowA4(5, myPdfDocument, paint2);

                myPage.getCanvas().drawLine(x, y, x +sp2, y, paint2);

                paint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));

                NextRowA4(10, myPdfDocument, paint2);

                paint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText("Total", x, y, paint);
                paint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(FinalTaxable), x + 110, y, paint);


                if ( TaxType.equals("Local"))
                {
                    myPage.getCanvas().drawText(formatinr(FinalCGST), x + 170, y, paint);
                    myPage.getCanvas().drawText(formatinr(FinalSGST), x + 230, y, paint);

                    myPage.getCanvas().drawText(formatinr(FinalGST), x + 290, y, paint);
                }
                else
                {
                    myPage.getCanvas().drawText(formatinr(Double.valueOf(FinalCGST + FinalSGST)), x + 170, y, paint);
                    myPage.getCanvas().drawText(formatinr(FinalGST), x + 230, y, paint);
                }

                NextRowA4(5, myPdfDocument, paint2);

                myPage.getCanvas().drawLine(x, y, x +sp2, y, paint2);

            }

            step = "6--";
            NextRowA4(30, myPdfDocument, paint2);
            paint.setTextAlign(Paint.Align.LEFT);

            // With round-off on, the words describe the rounded total. 1234.5 is spelled as 1235.
            if (EnableRoundOff.equals("0")) {
                myPage.getCanvas().drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(adapter.totalVchAmt), handler.B16, handler.B17).toString(), x, y, paint);
            }
            else
            {
                myPage.getCanvas().drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(Math.round(adapter.totalVchAmt)), handler.B16, handler.B17).toString(), x, y, paint);
            }

            NextRowA4(15, myPdfDocument, paint2);

            step = "7--";
            // Printed only when the design enables it (B26) and CashAmt is set. CashAmt is set
            // only after settlement data was loaded or returned. Each payment mode with a positive
            // amount adds its account name and amount, and a positive remainder is shown against
            // the party name.
            if (handler.B26.equals("Y")  && CashAmt != null )
            {

                Double Cash = getDoubleValue(CashAmt);
                Double CrC_1 = getDoubleValue(CCAmt1);
                Double CrC_2 = getDoubleValue(CCAmt2);
                Double CrC_3 = getDoubleValue(CCAmt3);
                Double CC_Cheque = getDoubleValue(CChequeAmt);
                Double rc = 0.0;
                String LedCode = txtactname.getText().toString();

                // whatever is not settled by the payment modes stays on the party account
                rc = adapter.totalVchAmt2 - Cash - CrC_1 - CrC_2 - CrC_3 - CC_Cheque;
                amt="";
                if (Cash > 0)
                {
                    amt = amt + "," + db.GetAccountName(CashCode) + " : " + db.FormatInr(Cash);
                }

                if (CrC_1 > 0)
                {
                    amt =amt + "," + db.GetAccountName(CCode1) + " : " + db.FormatInr(CrC_1);
                }
                if (CrC_2 > 0)
                {
                    amt =amt + "," + db.GetAccountName(CCode2) + " : " + db.FormatInr(CrC_2);
                }
                if (CrC_3 > 0)
                {
                    amt =amt + "," + db.GetAccountName(CCode3) + " : " + db.FormatInr(CrC_3);
                }

                if (CC_Cheque > 0)
                {
                    amt =amt + "," + db.GetAccountName(CChequeCode) + " : " + db.FormatInr(CC_Cheque);
                }
                if (rc > 0)
                {
                    amt =amt + "," + LedCode + " : " + db.FormatInr(rc);
                }
                step = "75--";
                // Every part is added with a leading comma, so dropping the first character
                // removes the extra comma. Cash 600 and remainder 400 give "Cash : 600.00,Party :
                // 400.00", with the real account names.
                amt= amt.substring(1);

                step = "76--";
                myPage.getCanvas().drawText(amt, x, y, paint);

                NextRowA4(15, myPdfDocument, paint2);

            }
            step = "8";

            // The bank section takes two lines, B5 and B6, after a horizontal rule.
            if (handler.B22.equals("Y")) {
                drawline(myPage, paint2);
                myPage.getCanvas().drawText("Bank Details  : ", x, y, paint);
                myPage.getCanvas().drawText(handler.B5, x + 70, y, paint);

                NextRowA4(10, myPdfDocument, paint2);
                myPage.getCanvas().drawText(handler.B6, x + 70, y, paint);
            }

            if (handler.B23.equals("Y"))
            {
                drawline(myPage,paint2);
                myPage.getCanvas().drawText("Terms & Conditions", x, y, paint);

                paint.setTextSize(10);
                paint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

                NextRowA4(10, myPdfDocument, paint2);
                myPage.getCanvas().drawText(handler.B7, x, y, paint);

                NextRowA4(10, myPdfDocument, paint2);
                myPage.getCanvas().drawText(handler.B8, x, y, paint);
                NextRowA4(10, myPdfDocument, paint2);
                myPage.getCanvas().drawText(handler.B9, x, y, paint);
                NextRowA4(10, myPdfDocument, paint2);
                myPage.getCanvas().drawText(handler.B10, x, y, paint);
                NextRowA4(10, myPdfDocument, paint2);
                myPage.getCanvas().drawText(handler.B11, x, y, paint);
                NextRowA4(10, myPdfDocument, paint2);
                myPage.getCanvas().drawText(handler.B12, x, y, paint);
                NextRowA4(10, myPdfDocument, paint2);

            }

            if (handler.B24.equals("Y"))
            {
                paint.setTextAlign(Paint.Align.CENTER);
                drawline(myPage,paint2);

                myPage.getCanvas().drawText( handler.B13, myPage.getCanvas().getWidth() / 2, y, paint);

                NextRowA4(10, myPdfDocument, paint2);
                myPage.getCanvas().drawText( handler.B14, myPage.getCanvas().getWidth() / 2, y, paint);

            }
            myPdfDocument.finishPage(myPage);
            errorstr="";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                try {
                    myPdfDocument.writeTo(PDfOS);
                    PDfOS.flush();
                    PDfOS.close();
                }
                catch (Exception ex) {
                    errorstr=ex.toString();
                }

            }
            else
            {
            File file = new File(PDFPath);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                   myPdfDocument.writeTo(fos);
                    PDFUri=Uri.fromFile(file);

                } catch (Exception e) {
                    errorstr=e.toString();
                }
            }

            myPdfDocument.close();
            // as in GenerateFile, "" here means success to MenuGenFile; a failed write or the
            // outer catch leaves text.


        }
        catch (Exception ex)

        {
            errorstr= step+ex.toString() + "Unable to generate pdf";
        }
    }

    /**
     * Draws a full-width rule with 5 points of space above and 10 below. It moves y directly and
     * never starts a new page.
     */
    private void drawline(PdfDocument.Page mypage,Paint paint)
    {
        y=y+5;
        mypage.getCanvas().drawLine(5, y, 590, y, paint);
        y=y+10;
    }

    /**
     * The pattern formats to two decimals with grouping, for example 1234.5 as 1,234.50.
     */
    private String formatinr(Double d1) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("##,##,##,##0.00");
        return df.format(d1).toString();
    }

    /**
     * Text goes through getDoubleValue first. "1,234.5" prints as 1,234.50, while an empty or
     * unparsable value prints as 0.00.
     */
    private String formatinr(String Est) {
        Double doubleEst1 = 0.0;
        doubleEst1 = getDoubleValue(Est);

        java.text.DecimalFormat df = new java.text.DecimalFormat("##,##,##,##0.00");
        return df.format(doubleEst1).toString();
    }

    /**
     * Called on the UI thread after a PDF was written. When Export set ShareType "1", a send
     * chooser with PDFUri opens, and its return (5001) closes the screen. Otherwise the file at
     * PDFPath goes to the print service, and CloseForm makes onResume close the screen afterwards.
     */
    private void sharePDf()
    {
        try {

            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            File fileWithinMyDir = new File(PDFPath);
            fileWithinMyDir.exists();

                    if (ShareType.equals("1")) {
                        intentShareFile.setType("application/pdf");
                        intentShareFile.putExtra(Intent.EXTRA_STREAM, PDFUri);
                        startActivityForResult(Intent.createChooser(intentShareFile, "Share File"), 5001);
                    } else {
                        showhappymsg("Unable to share file -aa");

                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                        String jobName = getString(R.string.app_name) + " Document";
                        try {
                            printManager.print(jobName, new PdfDocumentAdapter(getApplicationContext(), PDFPath),
                                    new PrintAttributes.Builder().build());
                            CloseForm = true;
                        } catch (Exception ex) {
                            showhappymsg("Unable to share file -" + ex.toString());
                        }
                    }

        }
        catch (Exception ex)
        {
            showhappymsg("Unable to share file -" + ex.toString());

        }
    }

    /**
     * Closes the screen with SAVE the first time it resumes after a print job was started.
     * CloseForm is cleared first so the close happens only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CloseForm) {
            CloseForm = false;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "SAVE");
            setResult(5, returnIntent);
            finish();
        }

    }

    /**
     * If all-files access is not granted, opens the system settings page for this app. Any
     * exception, such as on versions without that setting, is ignored.
     */
    private void RequestPermision()
    {
        try {
            if (!Environment.isExternalStorageManager()) {
                Intent getpermission = new Intent(
                        android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                getpermission.setData(uri);

                startActivity(getpermission);
            }
        }catch (Exception e){}
    }

    /**
     * Runs sharePDf on a new thread and then closes the screen with SAVE on the UI thread,
     * deleting the picture first.
     */
    private void shareFile()
    {
        Thread td = new Thread(new Runnable() {
            public void run() {
                sharePDf();

                runOnUiThread(new Runnable() {
                    public void run() {
                        removeimage();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("MESSAGE", "SAVE");
                        setResult(5, returnIntent);
                        finish();
                    }
                });
            }
        });
        td.start();
    }

    // draws the column separators of the A4 item table from sy to ey and closes it with a horizontal line
    private void drawvertlines(PdfDocument.Page mypage,Paint paint,Integer sy,Integer ey)
    {
        Integer x = 10 ;
        mypage.getCanvas().drawLine(x + 28,sy, x + 28,ey,paint);
        mypage.getCanvas().drawLine(x + 248,sy, x + 248,ey,paint);

        mypage.getCanvas().drawLine(x + 303, sy, x +303,ey,paint);
        mypage.getCanvas().drawLine(x + 345, sy, x +345,ey,paint);
        mypage.getCanvas().drawLine(x + 405, sy, x +405,ey,paint);
        mypage.getCanvas().drawLine(x + 465, sy, x +465,ey,paint);

        mypage.getCanvas().drawLine(x+510, sy, x+510,ey,paint);
        mypage.getCanvas().drawLine(5,ey, 590, ey,paint);

    }

    /**
     * Yes deletes the picture file and returns result 5 with an empty MESSAGE, unlike the save and
     * delete paths, which return SAVE.
     */
    private void QuitVoucher()
    {
        AlertDialog.Builder a_builder = new AlertDialog.Builder(Main6Activity.this);
        a_builder.setTitle("Quit Voucher !!!");

        a_builder.setMessage("Do you want to quit ?");
        a_builder.setCancelable(false);
        a_builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeimage();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("MESSAGE", "");
                        setResult(5, returnIntent);
                        finish();
                    }
                });

        a_builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = a_builder.create();
        alert.show();
    }

    /**
     * Creates an empty JPEG file in the app's external pictures folder. Its name is built from a
     * fixed prefix, the company code C1 and a yyyyMMddHHmmss timestamp, and createTempFile adds
     * its own digits to keep it unique. pictureuniqueid keeps the timestamp.
     */
    private void getPictureFilepath() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String fname = "ApnaBazar_" + settings.getString("C1", "") + "_" + timeStamp;
        pictureuniqueid= timeStamp;
        File file;

        file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(fname, ".jpg", file);
        pictureFilePath = image.getAbsolutePath();
    }

    /**
     * An empty name keeps the temporary path from getPictureFilepath. Otherwise the path points at
     * the stored picture's local copy, which ImageDownloadTask fetches into the same folder.
     */
    private void downloaadimage(String img)
    {
        if (img.length()== 0){
            return;
        }

        File targetFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(targetFolder, img);

    pictureFilePath = file.getAbsolutePath();

    }

    /**
     * Deletes whichever file pictureFilePath points to, whether the temporary camera file or the
     * local copy of a stored picture. It is called when the screen closes after a save, delete or
     * quit.
     */
    private void removeimage()
    {
        File fileImage = new File(pictureFilePath);
        if (fileImage.exists()){
            fileImage.delete();
        }
    }


}
