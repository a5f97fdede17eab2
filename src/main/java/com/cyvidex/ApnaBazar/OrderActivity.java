/*
 * Runs the add or modify screen for one inventory voucher. Three pager tabs are backed by Order1,
 * Order2 and Order3 fragments, fetched through the adapter's registered-fragment lookup, while
 * this activity keeps the voucher-wide strings that sub-screens edit through
 * startActivityForResult. In modify mode a worker thread fills initItemList and initBSList from
 * the local database or from two web endpoints, and the UI thread then refreshes the fragments.
 * Saving checks rights and header input, builds item and bill-sundry JSON plus a temporary GST
 * table, and either inserts locally or posts to the server on another thread, reporting through
 * errorstr. Only the success dialog offers PDF export, in an A4 or a compact layout, written to a
 * stream or path chosen beforehand and then shared.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillSundry;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import com.cyvidex.ApnaBazar.ui.myadapter.UDT_voucher;
import com.google.zxing.integration.android.IntentIntegrator;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voucher entry screen with Header, Items and Tax tabs, whose title follows the voucher type. For
 * InputType "2" it loads an existing voucher before the pages are refreshed.
 *
 * Screen for one inventory voucher. Header, transport, shipping, settlement and optional-field
 * values are kept here as strings and handed to sub-screens through intent extras. The pager
 * adapter supplies the header fragment at index 0 and the tax fragment at index 2.
 *
 * This screen builds a voucher from values returned by sub-screens. Every successful exit reports
 * result code 5 with MESSAGE "SAVE".
 *
 * PDF drawing helpers: moving the cursor down a page, drawing table column lines,
 * formatting numeric text, and writing label and value pairs.
 */
public class OrderActivity extends AppCompatActivity {

    /**
     * Pager adapter that also remembers the fragments it has created. Every later lookup of the
     * header (0), item (1) and tax (2) fragments goes through its getRegisteredFragment. Each
     * lookup is wrapped in a try block, so a page that is not available yet skips the refresh
     * instead of ending the caller.
     */
    MyAdapterOrder adapter;
    ProgressDialog progressDialog;
    /**
     * EnableDisc starts from the St2 setting but is replaced by db.B7 once user rights load. The
     * P_ fields hold header widget text copied while a PDF is being drawn.
     */
    String EnableDisc,P_Party,P_Narration,P_VchNo;
    /**
     * Read from the St1 setting. "1" makes loading and deleting use the local database and allows
     * the resend and export-status menu items; any other value uses the web endpoints.
     */
    String EnableOnline = "0";
    /**
     * Decimal suffixes appended to the DecimalFormat pattern in formatinr, for quantities and for
     * amounts. Both default to empty, which formats whole numbers with no decimal part.
     */
    String QtyDeci;
    String AmtDeci;
    String InvoiceCaption="";
    /**
     * Becomes "Y" either from the MYBFA preference or when the user right db.B48 is "1". Together
     * with a positive BusyVchCode it blocks saving.
     */
    String E_Restrict="N";
    /**
     * Shared handler used for config, rights, offline orders and lookups. Its Get* calls leave
     * results in public fields (C1..C20, the B fields, the CNFG fields), and callers copy them
     * right after each call because the next call overwrites them.
     */
    DatabaseHandler db;
    FragmentPagerAdapter adapterViewPager;
    /**
     * Net voucher amount used for the amount in words, the rounding, the settlement balance and
     * the posted amount. This class only reads it, except that GenerateFile re-rounds it to
     * AmtDeci places.
     */
    public Double VoucherAmt = Double.valueOf(0.0);
    /**
     * Display form of the net amount. It is printed on the PDF, sent to the settlement screen and,
     * when round-off is off, stored by the local insert.
     */
    public String VoucherAmtString = "0.0";
    /**
     * Item rows of the voucher being edited. Loading appends to the list without clearing it, and
     * the PDF writers and SaveOrder read it in order, so each row's index plus one becomes its
     * printed and posted serial number.
     */
    final List<ListViewProducts> initItemList = new ArrayList<ListViewProducts>();
    /**
     * Bill-sundry rows, in the same role as initItemList. Each row's D1 value decides in SaveOrder
     * whether it feeds the temporary GST table.
     */
    final List<ListViewBillSundry> initBSList = new ArrayList<ListViewBillSundry>();
    /**
     * Shipping party and address values, loaded in modify mode or edited on the ShippingDetails
     * screen (request 53). A non-blank StrPartyname is what makes SaveOrder send the shipping
     * block.
     */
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

    /**
     * Paint shared by GenerateFileA4 and ThrowText. GenerateFileA4 creates it before any ThrowText
     * call; with a null paint, ThrowText's catch swallows the failure and nothing is drawn.
     */
    Paint textPaint;
    /**
     * Current PDF page and its info. NextRow and NextRowA4 replace both when a page fills, so
     * every drawing call fetches the canvas from myPage again instead of keeping an old canvas.
     */
    PdfDocument.PageInfo myPageInfo;
    PdfDocument.Page myPage;
    /**
     * Stream opened on the document the user picked (request 1001). The generators write the PDF
     * into it and close it, so every export needs a fresh pick.
     */
    OutputStream  PDfOS;
    /**
     * Uri handed to the share intent. It is set from the picked document or, on the file-path
     * branch, from the file that was written.
     */
    Uri PDFUri;
    /**
     * Drawing cursor shared by the PDF writers and their row helpers: x is the left margin, y the
     * baseline of the next line and pagecount the number given to the next page.
     */
    int x,y,pagecount;
    /**
     * Full narration from the intent in modify mode or from the LongNarration screen (request 27).
     * The header fragment's narration field receives the same text.
     */
    String LongNarration="";
    /**
     * Set to "Y" once settlement data exists, either from the intent or from
     * SeperateBillingDetails (request 28). SaveOrder sends the settlement block only then.
     */
    String SettlementEnables="";
    /**
     * Settlement account codes, each paired with one of the amount strings below. The amounts stay
     * text and pass through getDoubleValue or getDblValue before use.
     */
    String CashCode="";
    String CCode1 = "";
    String CCode2 = "";
    String CCode3 = "";
    String CChequeCode = "";
    String CashAmt = "";
    String CCAmt1 = "";
    String CCAmt2 = "";
    String CCAmt3 = "";
    String CChequeAmt = "";
    String VoucherDate="";
    String VoucherAct="";
    /**
     * Top y of the A4 item grid while the grid is being drawn. NextRowA4 draws the column lines
     * down to a page break and resets it to 5 for the new page. GenerateFileA4 sets it to 0 once
     * the grid is closed, so later page breaks draw no column lines.
     */
    Integer btm;
    /**
     * Party account code. It is loaded from the intent in modify mode and overwritten from the
     * header fragment on every save, and SendSMS looks up the mobile number with it.
     */
    String ActID = "";
    /**
     * "Y" when optional fields came from the intent or the OptionalField screen; SaveOrder sends
     * OF1..OF20 only in that case.
     */
    String OfEnable = "";
    String Of1 = "";
    String Of2 = "";
    String Of3 = "";
    String Of4 = "";
    String Of5 = "";
    String Of6 = "";
    String Of7 = "";
    String Of8 = "";
    String Of9 = "";
    String Of10 = "";
    String Of11 = "";
    String Of12 = "";
    String Of13 = "";
    String Of14 = "";
    String Of15 = "";
    String Of16 = "";
    String Of17 = "";
    String Of18 = "";
    String Of19 = "";
    String Of20 = "";
    String VchQty="";
    String VchAmt="";
    String  Cm1="",Cm2="";
    /**
     * -1 for login type "1"; otherwise the SC2 preference, which is the same value passed to
     * GetConfig2.
     */
    String P_D2="-1" ;
    /**
     * "1" shares the PDF through the system chooser. The second button of the success dialog sets
     * "5", which makes sharePDf use MyFunctions.SendWhatsappWithFile.
     */
    String ShareType="1";
    /**
     * Round-off switch: "1" when db.CNFGC2 is "Y", else "0". It decides whether the posted amount,
     * the A4 amount in words and the locally stored amount use Math.round.
     */
    String EnableRoundOff="";
    String Transport="",GrDate="",GrNo="",VehicleNo="",Station="";
    //Global Variable
    public String TaxInclExcld="0";
    /**
     * Of these public tax fields, only TaxVchOrItem is read in this class. SaveOrder compares it
     * with "-1": that value, or a visible tax-type list on the header, lets item rows feed the
     * temporary GST table.
     */
    public String TaxLocalInterState="0";
    public String TaxCGST="0.00";
    public String TaxSGST="0.00";
    public String TaxVchOrItem="0";
    /**
     * Printer format preference, default "A4". "A4" selects GenerateFileA4 and any other value
     * selects the compact GenerateFile.
     */
    String PrinterFormat;
    /**
     * GST type of the loaded voucher: the last item's value when loading online, db.B2 when
     * loading locally. "1" ticks the header fragment's inclusive radio button after loading.
     */
    String GstType = "";
    /**
     * Shipping copies taken from the Str fields just before SaveOrder. Only GenerateFileA4 prints
     * them, so the A4 PDF depends on a save having run first.
     */
    String ShippingState;
    String ShippingAddress1,ShippingAddress2,ShippingAddress3,ShippingAddress4,Shippingparty;
    String ShippingMobile,ShippingEmail,ShippingGStNo;
    /**
     * Result channel between worker threads and the UI. An empty string means success for loading
     * and for PDF generation, the exact text "Success" means success for save and delete, and any
     * other text is shown to the user.
     */
    String errorstr="";
    String AutoVchNo = "0";
    String SalesManName;
    public String HideButton="No";
    /**
     * Voucher type code from the intent. It is compared as text throughout and is also built into
     * the config SQL and the design logo file names.
     */
    String VoucherType = "";
    String VchCode;
    String  VchNo;
    /**
     * Voucher number printed on the A4 PDF and used in the export file name. It is replaced by the
     * manual number when the Tools preference B3 is "1".
     */
    String VchString;
    /**
     * "1" adds a voucher, and is the default when the extra is missing. "2" modifies an existing
     * voucher and triggers loading.
     */
    String InputType;
    /**
     * Id of the voucher, "0" for a new one. It is the id used for loading, deleting and export
     * status, and is posted as vchcode on save.
     */
    String VoucherCode = "";
    /**
     * Card id. It stays empty until SaveAsync reads C1 from MYBFA, and the PDF writers use it for
     * account lookups and logo file names.
     */
    String CardID = "";
    /**
     * Voucher caption chosen from the type in onCreate. It titles the dialogs, names the exported
     * file and forms the exact success text that showhappymsg matches.
     */
    String VoucherDoc ="";
    String AutoNo="";
    /**
     * Absolute path of the temporary jpg created in onCreate. The Camera screen receives this
     * path, and SaveOrder uploads the file only when it is non-empty.
     */
    String pictureFilePath = "";
    String pictureFileStamp = "";
    String pictureuniqueid = "";
    String ImgUrl = "";
    /**
     * Fragment references, refreshed from the adapter before use. The PDF writers and SendSMS use
     * whatever was stored here last, so the refresh in SaveInventoryVoucher must come first.
     */
    Order1 FrgHeader ;
    Order2 FrgItem ;
    Order3 FrgTax ;
    ViewPager viewPager ;
    String CategoryCode = "0";
    Boolean CloseForm = false;
    String PDFPath = "";
    TabLayout tabLayout ;
    /**
     * Rights read from Cnfg record 109, columns C33 and C32. "Y" in CantModify forbids saving in
     * modify mode; "Y" in CantDelete hides the delete item.
     */
    String CantModify="N";
    String CantDelete="N";
    String Prefix ="";
    String Suffix ="";
    String CantChangeDate ="N";
    /**
     * Company state, set from MYBFA CA3 during SaveAsync. The PDF writers compare the party's
     * state with it, ignoring case, to choose local or inter-state tax columns.
     */
    String StateName ;
    /**
     * "Y" or "N" once onCreate has normalised the config value. "N" prints the GST or TIN numbers
     * and, in the compact layout, the "Tax Invoice" title.
     */
    String DontPrintGSTVat ="N";

    /**
     * Code of the voucher from the intent, parsed as an integer with 0 on failure. A positive
     * value hides delete, shows resend and export status when EnableOnline is "1", and blocks
     * saving when E_Restrict is "Y".
     */
    String BusyVchCode="0" ;
    /**
     * Manual voucher number, from the intent or the VoucherManual screen (request 910). Every save
     * overwrites it from the header's manual-number field.
     */
    String Voucher_No_Manual = "" ;
    String pDate;


    /**
     * Builds a unique name from the card id and a timestamp with one-second resolution.
     * File.createTempFile then creates an empty jpg with that prefix in the app's pictures folder,
     * inserting random digits before the suffix, and pictureuniqueid keeps the timestamp alone. On
     * IOException nothing is assigned, so pictureFilePath stays empty and no image is posted.
     */
    private void getPictureFilepath() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName   = "ApnaBazar_" + getSharedPreferences("MYBFA", Context.MODE_PRIVATE).getString("C1", "") + "_" + timeStamp;
        pictureuniqueid = timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,".jpg",storageDir);

        pictureFilePath = image.getAbsolutePath();

    }

    /**
     * Reads the intent and preferences, picks the title, sets up the tabs and pager, and in modify
     * mode starts the background load. Any exception in that sequence ends the setup early and
     * appears as a toast prefixed with the step marker G.
     */
    @Override
    protected void onCreate(Bundle savedstate) {
        String str;
        // Step marker for the final toast: "1" until the tabs are found, then "4", then "5" for
        // the preference and database phase. A toast starting with 5 therefore points at that
        // phase.
        String G = "1";
        super.onCreate(savedstate);
        setContentView(R.layout.activity_order);


        try {
            // Toolbar codes.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Bundle extras = getIntent().getExtras();
            VoucherType = extras.getString("VchType");
            VoucherType = extras.getString("VchType");
            InputType = extras.getString("InputType");
            // With this default, a missing InputType counts as "1", so the screen adds a new
            // voucher.
            InputType = extras.getString("InputType", "1");
            String A;
            VoucherCode = extras.getString("VoucherCode", "0");
            VchNo = extras.getString("VchNo");
            AutoNo = extras.getString("AutoNo");
            VchString = extras.getString("VchString");
            // VchCode starts at "0"; the online loaders later set it to VoucherCode.
            VchCode = "0";
            ABChangeColor changeColor  = new ABChangeColor();
            changeColor.readColorValue(getApplicationContext());
            getSupportActionBar().setBackgroundDrawable( new ColorDrawable(changeColor.Cl1));
            // Prefix and suffix are read only in add mode. In modify mode they stay empty, and
            // SaveOrder still posts them as empty values.
            if (InputType.equals("1")) {
                A = "Add";
                Prefix  = extras.getString("Prefix");
                Suffix  = extras.getString("Suffix");
            }else{
                A = "Modify";
            }
            // The configurable order captions become VoucherDoc, so renaming them also changes the
            // success text and the export file names.
            SharedPreferences SH  = getSharedPreferences("MYBFA", MODE_PRIVATE);
            String SOCaption = SH.getString("SOCaption", "Sales Order");
            String POCaption = SH.getString("POCaption", "Purchase Order");
            E_Restrict = SH.getString("E_Restrict","N");
            SharedPreferences MYTran  = getSharedPreferences("Tran" , MODE_PRIVATE);
            SharedPreferences.Editor editor1 = MYTran.edit();
            // commit() writes synchronously, so the type is stored before the fragments are
            // created below.
            editor1.putString("VoucherType", VoucherType);
            editor1.commit();

            DataBaseHandlerSQL sqlite = new DataBaseHandlerSQL(getApplicationContext());
            // Each ExecuteQueryReturn call yields a single text value, which is later compared
            // with "Y".
            CantDelete  = sqlite.ExecuteQueryReturn("Select  C32 from Cnfg Where RecType=109 ");
            CantModify  = sqlite.ExecuteQueryReturn("Select  C33 from Cnfg Where RecType=109 ");
            // VoucherType is placed into the SQL as a bare number, so it has to be a numeric code.
            CantChangeDate  =  sqlite.ExecuteQueryReturn("Select C11 from Cnfg  Where D1="+ VoucherType + " and RecType=16 and D2 =-1");
            // Type 12 uses the sales-order caption and 13 the purchase-order caption; 10, 3 and 2
            // get fixed names; every other code, 9 included, reads as a sale invoice.
            if (VoucherType.equals("12")){ setTitle(A + "  " + SOCaption);VoucherDoc = SOCaption;}
            else if (VoucherType.equals("13")){ setTitle(A + "  " + POCaption);VoucherDoc = POCaption;}
            else if (VoucherType.equals("10")){ setTitle(A + " Purchase Return");VoucherDoc = "Purchase Return";}
            else if (VoucherType.equals("3")){ setTitle(A + " Sales Return");VoucherDoc = "Sales Return";}
            else if (VoucherType.equals("2")){ setTitle(A + " Purchase");VoucherDoc = "Purchase";}
            else {setTitle(A + " Sale Invoice");VoucherDoc = "Sale Invoice";}
            // The temp file is created now so its path can be handed to the Camera screen before
            // any photo exists. A failure here is ignored.
            try { getPictureFilepath();}catch (IOException e){ }                   // Get Image Name which may be save  in device memory card..
             tabLayout = (TabLayout) findViewById(R.id.tabLayout);
             viewPager =(ViewPager) findViewById(R.id.viewPager);
            G = "4";
            // Tab order must match the adapter: index 0 header, 1 items, 2 tax. Every
            // getRegisteredFragment call assumes this order.
            tabLayout.addTab(tabLayout.newTab().setText("Header"));
            tabLayout.addTab(tabLayout.newTab().setText("Items"));
            tabLayout.addTab(tabLayout.newTab().setText("Tax"));

            G = "5";
            SharedPreferences SHA = getSharedPreferences("MYBFA", MODE_PRIVATE);
            str = SHA.getString("C1", "");
            String ConfigD2;
            // Login type "1" gives P_D2 -1 and config row "0"; other login types use the SC2
            // preference for both.
            if (SHA.getString("Ltype", "1").equals("1")){
                P_D2       = "-1";
                ConfigD2 = "0";
            }else{
                ConfigD2 = SHA.getString("SC2", "0");
                P_D2 = ConfigD2;
            }
            QtyDeci = SHA.getString("QtyDeci", "");
            AmtDeci = SHA.getString("AmtDeci", "");
            // Per-card settings file, named "Settings" followed by the card id.
            SharedPreferences MySET = getSharedPreferences("Settings"+ str, MODE_PRIVATE);
            EnableDisc = MySET.getString("St2","0");
            EnableOnline   = MySET.getString("St1", "0");
            EnableRoundOff = MySET.getString("St3","0");
            db= new DatabaseHandler(getApplicationContext());
            db.CreateOrdersTB();
            db.GetMUserRights(SHA.getString("C1","0").toString());
            // The St2 value read above is replaced by the user right db.B7, loaded from the
            // database.
            EnableDisc = db.B7 ;
            if (db.B48.equals("1")&& E_Restrict.equals("N"))
                E_Restrict = "Y";
            SharedPreferences PS = getSharedPreferences("PrinterSetting", MODE_PRIVATE);
            PrinterFormat = PS.getString("PrntFormat", "A4");
            // GetConfig1 and GetConfig2 fill the db.CNFG* fields used later for the menu,
            // round-off, SMS and optional-field captions. They must run before onCreateOptionsMenu
            // reads them.
            db.GetConfig1(VoucherType);
            db.GetConfig2(VoucherType,ConfigD2);
            // This overwrites the St3 preference read above, so round-off depends only on
            // db.CNFGC2.
            if (db.CNFGC2.equals("Y")){
                EnableRoundOff = "1";
            }else{
                EnableRoundOff = "0";
            }

            try {
                if (PrinterFormat.equals("A4"))
                    DontPrintGSTVat  =   sqlite.ExecuteQueryReturn("Select  C30 from Cnfg Where RecType=312 and D2=1 and  D1="+ VoucherType );
                else
                    DontPrintGSTVat  =   sqlite.ExecuteQueryReturn("Select  C30 from Cnfg Where RecType=312 and D2=1 and  D1="+ VoucherType );
                // Any value other than "Y", an empty result included, becomes "N".
                if(!DontPrintGSTVat.equals("Y"))
                    DontPrintGSTVat = "N";
            } catch (Exception e) {
                DontPrintGSTVat  =  "N";
            }
            // Set Adapter
            adapter = new MyAdapterOrder(this, getSupportFragmentManager(),tabLayout.getTabCount() );
            // A second adapter instance goes into adapterViewPager; the pager and every fragment
            // lookup use adapter.
            adapterViewPager = new MyAdapterOrder(this, getSupportFragmentManager(),tabLayout.getTabCount() );
            viewPager.setAdapter(adapter);

            // Set Value from Invoice View SumList adapter.
            if (InputType.equals("2")) {
                // Header Section get Values

                VoucherDate = extras.getString("VoucherDate");
                // Modify-mode extras: the caller supplies the header and transport values and JSON
                // strings for shipping, settlement and optional fields.
                VoucherAct = extras.getString("VoucherAct");
                ActID = extras.getString("VoucherActCode");
                BusyVchCode = extras.getString("setBusyVchCode");
                HideButton = extras.getString("HideButton","No");
                LongNarration = extras.getString("Narration");
                Transport = extras.getString("Transport");
                GrDate = extras.getString("GrDate");
                GrNo = extras.getString("GrNo");
                VehicleNo = extras.getString("VehicleNo");
                Station = extras.getString("Station");
                CategoryCode = extras.getString("CategoryCode");
                // A JSON null arrives as the text "null", and then every transport field is
                // blanked. That also stops SaveOrder from sending the transport block. A missing
                // GrDate extra throws here and ends in the outer toast.
                if (GrDate.equals("null")){
                    Transport = "";
                    GrDate    = "";
                    GrNo      = "";
                    VehicleNo = "";
                    Station   = "";
                }
                Voucher_No_Manual = extras.getString("MVchNo");
                Cm1 = extras.getString("Cm1");
                Cm2 = extras.getString("Cm2");
                String MyShipping = extras.getString("ShippingDet");
                String  SettlementDet = extras.getString("SettlementDet");
                String MyOptionalFied =  extras.getString("VchOF");
                // Each parser keeps only the first element of its array and ignores empty or
                // malformed JSON, leaving the defaults in place.
                ModifyShippingDet(MyShipping);
                MpdifySeperateDetails(SettlementDet);
                ModifyOptionalField(MyOptionalFied);
                String MyImgFileName =  extras.getString("ImgUrl");
                // The image URL is the API address plus a fixed path and the stored file name. The
                // download runs asynchronously into the app's pictures folder.
                ImgUrl =   WebApi.APIAddress(getApplicationContext()) +  "/ApnaBazar21/Transactions/Pictures/" + extras.getString("ImgUrl") ;
                File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                ImageDownloadTask imageDownloadTask = new ImageDownloadTask(ImgUrl,MyImgFileName,storageDir,getApplicationContext());
                imageDownloadTask.execute();
                try {  Integer blnum = Integer.valueOf(BusyVchCode);} catch (Exception e) {}
                // The dialog cannot be cancelled, so the user cannot work with the fragments while
                // the lists are still filling.
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                //Header Section
                Thread thread = new Thread(new Runnable() {
                    // Worker body: "1" loads from the local database; any other value loads items
                    // and then bill sundries from the web. Either way the lists fill off the UI
                    // thread, and the fragments are touched only inside runOnUiThread.
                    @Override
                    public void run() {
                        //Check OffLine or Online
                        if (EnableOnline.equals("1")) {
                            ModifyOfflineData();
                        } else { //online
                            // Both calls always run. A failure in either sets errorstr, and
                            // ThrowBSData never clears an error left by ThrowData.
                            ThrowData();
                            ThrowBSData();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // A non-empty errorstr from either loader shows the message and
                                // skips the fragment refresh.
                                if (errorstr != "") {
                                    showhappymsg(errorstr);
                                } else {
                                    //__1 Refresh Items Section
                                    try{
                                        // The item fragment may not exist yet. If it does, its
                                        // adapter redraws the appended rows and recomputes totals;
                                        // otherwise the exception is swallowed.
                                        FrgItem  =  (Order2) adapter.getRegisteredFragment(1);
                                        FrgItem.adapter.notifyDataSetChanged();
                                        FrgItem.adapter.totalcalculate();
                                     }
                                    catch (Exception e) {
                                     }

                                    //__2 Refresh Header Section
                                    try{
                                        // GstType "1" ticks the inclusive-tax radio button on the
                                        // header fragment.
                                        FrgHeader  =  (Order1) adapter.getRegisteredFragment(0);
                                        if (GstType.equals("1"))
                                            FrgHeader.rbtinc.setChecked(true);
                                    }
                                    catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
            // Selecting a tab refreshes the pager and moves to that page. The tax tab also calls
            // LoadItemAmount on its fragment every time it is shown, and a missing fragment is
            // ignored.
            tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(tab.getPosition());
                    if (tab.getPosition() == 2 ){
                            try {
                                ((Order3) adapter.getRegisteredFragment(2)).LoadItemAmount();
                            }
                            catch (Exception e) {
                                }
                    }
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {  }
            });

        }catch(Exception e){
            // The toast joins the step marker and the exception text, for example
            // "5java.lang.NullPointerException".
            Toast.makeText(getApplicationContext(), G +  e.toString() , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offline load of a saved voucher. Each db.Get* call refills db.C1..C20, so each block copies
     * its values before the next call; moving a call would mix fields from two records. Rows are
     * appended to the shared lists, so calling this twice duplicates them.
     */
    private void ModifyOfflineData(){
        List<ListViewProducts> ItemList = new ArrayList<ListViewProducts>();
        List<ListViewBillSundry> BSList = new ArrayList<ListViewBillSundry>();
        ItemList  = db.GetOrderItems(VoucherCode,QtyDeci,AmtDeci);
        // db.B2 is read right after GetOrderItems, before any other db call can change it.
        GstType = db.B2;
        for (Integer a = 0; a < ItemList.size(); a++) {
        initItemList.add(ItemList.get(a));
        }
        BSList  = db.GetOrderBillSundry(VoucherCode,AmtDeci);
        for (Integer a = 0; a < BSList.size(); a++) {
            initBSList.add(BSList.get(a));
        }
        // Transport fields come from C1..C5; the shipping lookup that follows reuses C1..C13 for
        // its own record.
        db.GetTransportDetails(VoucherCode);
        Transport= db.C1;
        GrDate = db.C2;
        GrNo  =  db.C3;
        VehicleNo = db.C4;
        Station =db.C5;
        db.GetShippingDetails(VoucherCode);
        StrPartyname = db.C1;
        StrAddress1 = db.C2;
        StrAddress2 = db.C3;
        StrAddress3 = db.C4;
        StrAddress4 = db.C5;
        Strmobile = db.C6;
        Stremail = db.C7;
        StrITPan = db.C8;
        StrGSTNo = db.C9;
        StrAadhar = db.C10;
        StrRepBasis = db.C11;
        StrGSTType = db.C12;
        StrState = db.C13;
        db.GetOptionalFielld(VoucherCode);
        Of1  = db.C1;
        Of2  = db.C2;
        Of3  = db.C3;
        Of4  = db.C4;
        Of5  = db.C5;
        Of6  = db.C6;
        Of7  = db.C7;
        Of8  = db.C8;
        Of9  = db.C9;
        Of10 = db.C10;
        Of11 = db.C11;
        Of12 = db.C12;
        Of13 = db.C13;
        Of14 = db.C14;
        Of15 = db.C15;
        Of16 = db.C16;
        Of17 = db.C17;
        Of18 = db.C18;
        Of19 = db.C19;
        Of20 = db.C20;
        // Settlement codes come from C1..C5 and amounts from C6..C10. SettlementEnables is not
        // changed here and keeps whatever MpdifySeperateDetails set from the intent.
        db.GetSeperateBilling(VoucherCode);
         CashCode = db.C1 ;
         CCode1  = db.C2 ;
         CCode2  = db.C3 ;
         CCode3  = db.C4 ;
         CChequeCode  = db.C5 ;
         CashAmt  = db.C6 ;
         CCAmt1   = db.C7 ;
         CCAmt2   = db.C8 ;
         CCAmt3   = db.C9 ;
         CChequeAmt   = db.C10 ;
    }

    /**
     * Online load of item rows. It posts the card id and voucher id, parses the reply as a JSON
     * array and turns each object into a ListViewProducts. Required keys use getString, so a
     * single missing key throws, stops the loop and reports through errorstr, leaving the rows
     * already added in the list.
     */
    private void ThrowData() {
        try {
            SharedPreferences preferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String cardid = preferences.getString("C1", "0");
            MyFunctions m = new MyFunctions();
            VchCode=VoucherCode;

            // Form-encoded parameters. MyFunctions.getDataFromUrl sends them, and its text result
            // is parsed as a JSON array.
            String params = "cardid=" + cardid + "&id=" + VoucherCode;
            String stringdata = m.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_getinventoryitems.php", params,getApplicationContext());
            JSONArray itemsarray  = new JSONArray(stringdata);
            // Filling up the Items array list...
            int jj = itemsarray.length();
            DataBaseHandlerSQL dbsql=new DataBaseHandlerSQL(getApplicationContext());
            for (int i = 0; i < jj; i++) {
                JSONObject jsobj = new JSONObject(itemsarray.getString(i));
                ListViewProducts projectFiltersModel = new ListViewProducts();
                // The item name is resolved by code from the local master table, not taken from
                // the reply.
                projectFiltersModel.setProductName(dbsql.GetMasterCode2Name(jsobj.getString("itemid")),QtyDeci,AmtDeci);
                projectFiltersModel.setProductAmt(jsobj.getString("amount"));

                projectFiltersModel.setProductQty(jsobj.getString("qty"));
                // Alternate quantity, price and unit fall back to the main values when the server
                // sends JSON null. For example, qtyA null with qty 5 gives 5.
                projectFiltersModel.setProductAltQty(GetFieldValue(jsobj.getString("qtyA"),jsobj.getString("qty")));
                projectFiltersModel.setProductAltPrice(GetFieldValue(jsobj.getString("priceA"),jsobj.getString("price")));
                projectFiltersModel.setProductUnit(GetFieldValue(jsobj.getString("BUnit"),jsobj.getString("itemunit")));
                projectFiltersModel.setProductID(jsobj.getString("itemid"));
                projectFiltersModel.setProductPriceAfterDiscount(jsobj.getString("price"));
                projectFiltersModel.setProductDiscount(jsobj.getString("DiscPer"));
                projectFiltersModel.setProductCashDiscount(jsobj.getString("C1"));
                projectFiltersModel.setProductPrice(jsobj.getString("ListPrice"));
                projectFiltersModel.setProductGSTRate(jsobj.getString("GSTRate"));
                projectFiltersModel.setProductGSTAmt(jsobj.getString("GSTAmt"));
                projectFiltersModel.setProductGSTType(jsobj.getString("GSTType"));
                projectFiltersModel.setProductAmtAfterGst(jsobj.getString("TaxAmt"));

                projectFiltersModel.setParamData(jsobj.getString("paramdata"));

                projectFiltersModel.setBatchData(jsobj.getString("batchdata"));
                projectFiltersModel.setSerialNoData(jsobj.getString("serialnodata"));

                projectFiltersModel.setProductERPCode(db.GetERPCode(jsobj.getString("itemid")));
                // Optional keys use getjsonString, which yields "" for an absent key instead of
                // throwing.
                projectFiltersModel.setDcEnabled(getjsonString(jsobj,"dcenabled"));
                projectFiltersModel.setDAF(getjsonString(jsobj,"AF"));
                projectFiltersModel.setCategoryCode(getjsonString(jsobj,"D3"));
                projectFiltersModel.setDc1(getjsonString(jsobj,"dc1"));
                projectFiltersModel.setDc2(getjsonString(jsobj,"dc2"));
                projectFiltersModel.setDc3(getjsonString(jsobj,"dc3"));
                projectFiltersModel.setDc4(getjsonString(jsobj,"dc4"));
                projectFiltersModel.setDc5(getjsonString(jsobj,"dc5"));
                projectFiltersModel.setDc6(getjsonString(jsobj,"dc6"));
                projectFiltersModel.setDc7(getjsonString(jsobj,"dc7"));
                projectFiltersModel.setDc8(getjsonString(jsobj,"dc8"));
                projectFiltersModel.setDc9(getjsonString(jsobj,"dc9"));
                projectFiltersModel.setDc10(getjsonString(jsobj,"dc10"));
                projectFiltersModel.setDc11(getjsonString(jsobj,"dc11"));
                projectFiltersModel.setDc12(getjsonString(jsobj,"dc12"));
                projectFiltersModel.setDc13(getjsonString(jsobj,"dc13"));
                projectFiltersModel.setDc14(getjsonString(jsobj,"dc14"));
                projectFiltersModel.setDc15(getjsonString(jsobj,"dc15"));
                projectFiltersModel.setDc16(getjsonString(jsobj,"dc16"));
                projectFiltersModel.setDc17(getjsonString(jsobj,"dc17"));
                projectFiltersModel.setDc18(getjsonString(jsobj,"dc18"));
                projectFiltersModel.setDc19(getjsonString(jsobj,"dc19"));
                projectFiltersModel.setDc20(getjsonString(jsobj,"dc20"));
                // Cess values go through getDblValue: commas are removed and empty text becomes
                // "0.00".
                projectFiltersModel.setCess(getDblValue(jsobj.getString("Cess")));
                projectFiltersModel.setACess(getDblValue(jsobj.getString("ACess")));
                // GetItemAltDetails fills db.B31..B34 with this item's unit data, which is copied
                // immediately, before the next item's lookup overwrites it.
                db.GetItemAltDetails(jsobj.getString("itemid"));
                projectFiltersModel.setProductMainUnit(db.B31);
                projectFiltersModel.setProductAltUnit(db.B32);
                projectFiltersModel.setProductConFactor(db.B33);
                projectFiltersModel.setProductConType(db.B34);
                // Overwritten for every row, so the last item's GST type decides the header radio
                // button.
                GstType= jsobj.getString("GSTType");
                initItemList.add(projectFiltersModel);
            }
        } catch (Exception ex) {
            // The error text includes the exception and is shown after the load dialog closes.
            errorstr="unable to connect\n" + ex.toString();
        }

    }

    /**
     * Turns the literal text "null", which org.json's getString returns for a JSON null, into the
     * default; any other value passes through. For example, ("null","5") gives "5" and ("2","5")
     * gives "2".
     */
    private String GetFieldValue(String st,String Default)
    {
        if (st.equals("null"))
            st=Default;
        return st;
    }
    /**
     * Online load of bill-sundry rows from a second endpoint, in the same way as ThrowData. The
     * account name comes from the local master, and the percentage is kept only for type "1".
     */
    private void ThrowBSData() {
        try {
            SharedPreferences preferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String cardid = preferences.getString("C1", "0");
            MyFunctions m = new MyFunctions();
            VchCode=VoucherCode;
            String params = "cardid=" + cardid + "&id=" + VoucherCode;
            String stringdata = m.getDataFromUrl(WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_getinventorybillsundry.php", params,getApplicationContext());

            JSONArray itemsarray  = new JSONArray(stringdata);

            // Filling up the Items array list...
            int jj = itemsarray.length();
            DataBaseHandlerSQL dbsql=new DataBaseHandlerSQL(getApplicationContext());
            for (int i = 0; i < jj; i++) {
                JSONObject jsobj = new JSONObject(itemsarray.getString(i));
                jsobj.getString("BsName");
                String MasterCode=jsobj.getString("MasterCode");
                String AccName=dbsql.GetMasterCode2Name(jsobj.getString("MasterCode"));

                ListViewBillSundry bellSundry = new ListViewBillSundry();
                bellSundry.setBillSunName(AccName,AmtDeci);
                bellSundry.setBillSunID(MasterCode);
                // Value4 "1" marks a percentage sundry, so Value1 is its rate. Other types show no
                // percentage and keep only the Value2 amount.
                if (jsobj.getString("Value4").equals("1"))
                    bellSundry.setBillSunPercatnge(jsobj.getString("Value1"));
                else
                    bellSundry.setBillSunPercatnge("");

                bellSundry.setBillSunAmount(jsobj.getString("Value2"));
                // Value3 must be numeric. Text such as "null" throws NumberFormatException, which
                // ends the load with the generic message.
                bellSundry.setBillSunApplicableAmt(Double.valueOf(jsobj.getString("Value3")));
                bellSundry.setBillSunType(jsobj.getString("Value4"));
                bellSundry.setBillNature(jsobj.getString("C1"));
                bellSundry.setBillSunNarration(jsobj.getString("C2"));
                bellSundry.setBillNature(jsobj.getString("C1"));
                bellSundry.setBillSunNarration(jsobj.getString("C2"));
                bellSundry.setBillSunD1(jsobj.getString("D1"));
                bellSundry.setBillSunD2(jsobj.getString("D2"));

                initBSList.add(bellSundry);
            }
        } catch (Exception ex) {
            // Unlike ThrowData, this message leaves out the exception text.
            errorstr="unable to connect";
        }

    }

    /**
     * Reads settlement data from the first element of the intent's JSON array. CM1..CM5 fill
     * CashCode, CCode1..CCode3 and CChequeCode, and D1..D5 fill the matching amount fields. Only a
     * non-empty array sets SettlementEnables, and a parse error happens before any field is
     * assigned.
     */
    private void MpdifySeperateDetails(String stringdata)
    {
        try {
            JSONArray itemsarray = new JSONArray(stringdata);
            if (itemsarray.length()>0)
            {
                SettlementEnables="Y";
                JSONObject  jsobj=new JSONObject(itemsarray.getString(0));
                CashCode=getjsonString(jsobj,"CM1");
                CCode1=getjsonString(jsobj,"CM2");
                CCode2=getjsonString(jsobj,"CM3");
                CCode3=getjsonString(jsobj,"CM4");
                CChequeCode=getjsonString(jsobj,"CM5");

                CashAmt=getjsonString(jsobj,"D1");
                CCAmt1=getjsonString(jsobj,"D2");
                CCAmt2=getjsonString(jsobj,"D3");
                CCAmt3=getjsonString(jsobj,"D4");
                CChequeAmt=getjsonString(jsobj,"D5");

            }
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Fills the shipping strings from keys M1..M13 of the first array element. An empty or
     * malformed array leaves them empty, so SaveOrder sends no shipping block.
     */
    private void ModifyShippingDet(String st)
    {
        try {
            JSONArray itemsarray = new JSONArray(st);
            if (itemsarray.length()>0)
            {
                JSONObject  jsobj=new JSONObject(itemsarray.getString(0));
                StrPartyname=getjsonString(jsobj,"M1");
                StrAddress1=getjsonString(jsobj,"M2");
                StrAddress2=getjsonString(jsobj,"M3");
                StrAddress3=getjsonString(jsobj,"M4");
                 StrAddress4=getjsonString(jsobj,"M5");
                 Strmobile=getjsonString(jsobj,"M6");
                Stremail=getjsonString(jsobj,"M7");
                 StrITPan=getjsonString(jsobj,"M8");
                 StrGSTNo=getjsonString(jsobj,"M9");
                StrAadhar=getjsonString(jsobj,"M10");
                StrRepBasis=getjsonString(jsobj,"M11");
                StrGSTType=getjsonString(jsobj,"M12");
                StrState=getjsonString(jsobj,"M13");

            }
        }
        catch (Exception e)
        {

        }
    }


    //Modify Optional Field
    private void ModifyOptionalField(String st)
    {
        // Maps OF1..OF20 of the first element onto Of1..Of20 and only then sets OfEnable. An empty
        // array therefore leaves the optional fields unsent on save.
        try {
            JSONArray itemsarray = new JSONArray(st);
            if (itemsarray.length()>0)
            {
                JSONObject  jsobj=new JSONObject(itemsarray.getString(0));
                Of1=getjsonString(jsobj,"OF1");
                Of2=getjsonString(jsobj,"OF2");
                Of3=getjsonString(jsobj,"OF3");
                Of4=getjsonString(jsobj,"OF4");
                Of5=getjsonString(jsobj,"OF5");
                Of6=getjsonString(jsobj,"OF6");
                Of7=getjsonString(jsobj,"OF7");
                Of8=getjsonString(jsobj,"OF8");
                Of9=getjsonString(jsobj,"OF9");
                Of10=getjsonString(jsobj,"OF10");
                Of11=getjsonString(jsobj,"OF11");
                Of12=getjsonString(jsobj,"OF12");
                Of13=getjsonString(jsobj,"OF13");
                Of14=getjsonString(jsobj,"OF14");
                Of15=getjsonString(jsobj,"OF15");
                Of16=getjsonString(jsobj,"OF16");
                Of17=getjsonString(jsobj,"OF17");
                Of18=getjsonString(jsobj,"OF18");
                Of19=getjsonString(jsobj,"OF19");
                Of20=getjsonString(jsobj,"OF20");
                OfEnable="Y";

            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Lenient key read: a missing key yields "" instead of a JSONException, while a JSON null
     * still comes back as the text "null".
     */
    private String getjsonString(JSONObject jsobj,String FieldName)
    {
        String FieldValue="";
        try
        {
            FieldValue=jsobj.getString(FieldName);
        }
        catch (Exception e)
        {

        }
        return FieldValue;
    }

    /**
     * Shows or hides menu items from the voucher state and the loaded config, with dd tracking the
     * step for the error toast. It needs db and its CNFG fields from onCreate; if onCreate failed
     * before creating db, the failure shows up here as the toast.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String dd="2";
        getMenuInflater().inflate(R.menu.activity_main_drawer2, menu);

        int intReturn=0;
        // A non-numeric or null BusyVchCode counts as 0.
        try {  intReturn=  Integer.valueOf(BusyVchCode);
        } catch (Exception e) {  }
        try {
            // Resend and export status appear only in local mode, and only for a voucher that
            // already carries a positive external code.
            if (EnableOnline.equals("1") && intReturn>0)
            {
                menu.findItem(R.id.action_ResendVoucher).setVisible(true);
                menu.findItem(R.id.action_ShowExportStatus).setVisible(true);
            }
            dd="3" + InputType;
            if (InputType.toString().equals("2"))
            {
                // Delete appears only in modify mode. It stays hidden for vouchers with a positive
                // external code or when the CantDelete right is "Y".
                MenuItem mnuDelete= menu.findItem(R.id.action_delvoucher);
                mnuDelete.setVisible(true);
                if (intReturn>0) {
                    mnuDelete.setVisible(false);
                }
                if (CantDelete.equals("Y"))
                    mnuDelete.setVisible(false);
            }
            dd="4";

            if (db.CNFGC1.equals("N"))  {
                menu.findItem(R.id.action_transport).setVisible(false);
            }
            if (db.CNFGC3.equals("N"))  {
                menu.findItem(R.id.action_billingshipping).setVisible(false);
            }

            // Settlement needs both its enabling flag and a non-blank db.CNFGM2, the same value
            // the SeperateBillingDetails screen receives.
            if (db.CNFGC5.equals("N") || db.CNFGM2.trim().length()==0 )  {
                menu.findItem(R.id.action_SeprateBilling).setVisible(false);
            }
            // The manual voucher-number item is always hidden, so request 910 is never started
            // from this menu.
            menu.findItem(R.id.action_voucherno).setVisible(false);

            if (db.CNFGC10.equals("N"))  {
                menu.findItem(R.id.action_OptionalField).setVisible(false);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this,dd + "\nError During Menu Creation \n" +  e.toString() , Toast.LENGTH_SHORT).show();
        }
        // Returns true even after an error, so the menu is still shown.
        return true;
    }

    @Override
    public void onBackPressed() {
        QuitVoucher();
    }

    /**
     * Asks for confirmation before leaving. "Yes" returns result 5 with an empty MESSAGE, which
     * differs from the "SAVE" sent after a save or delete.
     */
    private void QuitVoucher()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quit Voucher !!!");
        builder.setMessage("Do you want to quit ?");
        // The dialog cannot be cancelled and closes only through one of its buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes" , new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent();
                intent.putExtra("MESSAGE","");
                setResult(5, intent);
                finish();//finishing activity

            }
        });
        builder.setNegativeButton("No" , new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Routes menu actions. Edits happen on sub-screens started for a result, and their request
     * codes (25, 27, 28, 53, 910, 911, 1001) are matched in onActivityResult, so a code changed in
     * one place must change in the other.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            QuitVoucher();
            return true;
        }

        // Sends all twenty current values plus the caption text db.CNFGM4, so the screen can label
        // them.
        if (id == R.id.action_OptionalField) {
            Intent intent = new Intent(getApplicationContext(), OptionalField.class);
            intent.putExtra("OF1",Of1);
            intent.putExtra("OF2",Of2);
            intent.putExtra("OF3",Of3);
            intent.putExtra("OF4",Of4);
            intent.putExtra("OF5",Of5);
            intent.putExtra("OF6",Of6);
            intent.putExtra("OF7",Of7);
            intent.putExtra("OF8",Of8);
            intent.putExtra("OF9",Of9);
            intent.putExtra("OF10",Of10);
            intent.putExtra("OF11",Of11);
            intent.putExtra("OF12",Of12);
            intent.putExtra("OF13",Of13);
            intent.putExtra("OF14",Of14);
            intent.putExtra("OF15",Of15);
            intent.putExtra("OF16",Of16);
            intent.putExtra("OF17",Of17);
            intent.putExtra("OF18",Of18);
            intent.putExtra("OF19",Of19);
            intent.putExtra("OF20",Of20);
            intent.putExtra("CNFM4",db.CNFGM4);
            startActivityForResult(intent, 911);
            return true;
        }

        // Only clears BusyVchCode in memory and hides the item. The next save then passes the
        // export restriction and sends the voucher again.
        if(id == R.id.action_ResendVoucher)
        {
            Toast.makeText(this,"Please save this voucher to export again online",Toast.LENGTH_SHORT).show();
            BusyVchCode="0";
            item.setVisible(false);
            return true;
        }

        if (id == R.id.action_SeprateBilling) {
            // LoadItemAmount runs on the tax fragment before VoucherAmt and VoucherAmtString are
            // read for the settlement screen. A missing fragment skips it.
            try {
                FrgTax = (Order3) adapter.getRegisteredFragment(2);
                FrgTax.LoadItemAmount();
            }catch (Exception e)
            {

            }

            Intent intent = new Intent(getApplicationContext(), SeperateBillingDetails.class);
            intent.putExtra("TotalVchAmt",VoucherAmtString);
            intent.putExtra("TotalVchAmtDBl",String.valueOf(VoucherAmt));
            intent.putExtra("CashCode",CashCode);
            intent.putExtra("CCode1",CCode1);
            intent.putExtra("CCode2",CCode2);
            intent.putExtra("CCode3",CCode3);
            intent.putExtra("CChequeCode",CChequeCode);
            intent.putExtra("CashAmt",CashAmt);
            intent.putExtra("CCAmt1",CCAmt1);
            intent.putExtra("CCAmt2",CCAmt2);
            intent.putExtra("CCAmt2",CCAmt2);
            intent.putExtra("CCAmt2",CCAmt2);
            intent.putExtra("CCAmt3",CCAmt3);
            intent.putExtra("CChequeAmt",CChequeAmt);
            intent.putExtra("CNFGM2",db.CNFGM2);
            startActivityForResult(intent, 28);
            return true;
        }


        if (id == R.id.action_voucherno) {
            Intent intent = new Intent(getApplicationContext(), VoucherManual.class);
            intent.putExtra("VoucherType",VoucherType);
            intent.putExtra("Voucher_No_Manual",Voucher_No_Manual);
            startActivityForResult(intent, 910);
            return true;
        }


        if (id == R.id.action_ShowExportStatus) {
            showhappymsg(db.GetExportStatus(VoucherCode));
            return true;
        }

        /* ***************************************************/
        // Code for Managing billing Shipping Address
        /* ***************************************************/
        if (id == R.id.action_billingshipping) {
            try {
                // The header fragment holds the selected account. Without one, the shipping screen
                // is not opened and a toast asks for an account.
                FrgHeader = (Order1) adapter.getRegisteredFragment(0);

                if (FrgHeader.ActID.trim().length()==0)
                {
                    Toast.makeText(this,"Please select account first",Toast.LENGTH_SHORT).show();
                    return true;
                }
                Intent intent = new Intent(getApplicationContext(), ShippingDetails.class);
                intent.putExtra("Partyname", StrPartyname);
                intent.putExtra("Address1", StrAddress1);
                intent.putExtra("Address2", StrAddress2);
                intent.putExtra("Address3", StrAddress3);
                intent.putExtra("Address4", StrAddress4);
                intent.putExtra("mobile", Strmobile);
                intent.putExtra("email", Stremail);
                intent.putExtra("ITPan", StrITPan);
                intent.putExtra("GSTNo", StrGSTNo);
                intent.putExtra("Aadhar", StrAadhar);
                intent.putExtra("RepBasis", StrRepBasis);
                intent.putExtra("GSTType", StrGSTType);
                intent.putExtra("State", StrState);
                intent.putExtra("ActID", FrgHeader.ActID);
                startActivityForResult(intent, 53);
            } catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_LONG).show();
            }
            return true;
        }

        if (id == R.id.action_transport) {
            Intent intent = new Intent(getApplicationContext(), TransportDetails.class);
            intent.putExtra("Transport",Transport);
            intent.putExtra("GrDate",GrDate);
            intent.putExtra("GrNo",GrNo);
            intent.putExtra("VehicleNo",VehicleNo);
            intent.putExtra("Station",Station);
            startActivityForResult(intent, 25);
            return true;
        }

        if (id == R.id.action_camera) {

            // Started without waiting for a result. The screen receives the path created in
            // onCreate, and SaveOrder later reads whatever that file contains.
            Intent intent = new Intent(getApplicationContext(), Camera.class);
            intent.putExtra("pictureFilePath",pictureFilePath);
            intent.putExtra("pictureFileStamp",pictureFileStamp);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_narration) {
            Intent intent = new Intent(getApplicationContext(), LongNarration.class);
            intent.putExtra("Narration",LongNarration);
            startActivityForResult(intent,27);

            return true;
        }
        if (id == R.id.action_delvoucher) {

            deletevoucher();

            return true;
        }

        if (id == R.id.action_addproduct) {

            // The scan starts without waiting for the permission answer. ZXing's IntentIntegrator
            // delivers the result to onActivityResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},0);
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.initiateScan();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Confirmation dialog: "Yes" calls DeleVouchers and "No" does nothing.
     */
    private void deletevoucher()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
        builder.setTitle("Confirm delete voucher !!!");
        builder.setMessage("Do you want to delete this user ?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                (dialog, which) -> DeleVouchers() );
        builder.setNegativeButton("No",
                (dialog, which) -> {} );
        AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * In local mode the voucher is deleted from the database and the screen finishes at once with
     * "SAVE". Otherwise the delete is posted from a worker thread, and the screen finishes only
     * when the reply is exactly "Success"; any other reply is shown.
     */
    private void DeleVouchers()
    {
        if(EnableOnline.equals("1"))
        {
            db.DeleteVoucher(VoucherCode);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "SAVE");
            setResult(5, returnIntent);
            finish();
            return;
        }
        // The dialog cannot be cancelled, so nothing else runs until the reply arrives.
        progressDialog = new ProgressDialog(OrderActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Deleting "+VoucherDoc+" Please wait");
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                errorstr = "";

                SharedPreferences prefs = getSharedPreferences("MYBFA",MODE_PRIVATE);
                MyFunctions myf = new MyFunctions();
                // The card id from MYBFA and the voucher id are posted to the delete endpoint. The
                // raw reply becomes errorstr.
                String response = myf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_deletevoucher.php", "cardid=" +prefs.getString("C1", "0") +"&id="+VoucherCode,getApplicationContext());
                errorstr = response;
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        progressDialog.dismiss();
                        // Any text other than "Success", including an error page or an empty
                        // reply, is shown with a retry hint.
                        if(errorstr.equals("Success"))
                        {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("MESSAGE", "SAVE");
                            setResult(5, returnIntent);
                            finish();
                        }
                        else
                        {
                            showhappymsg("Can't delete try again\n"+errorstr);
                        }
                    }
                });
            }
        });
        thread.start();
    }
    /**
     * Receives every sub-screen result. Each edit screen (25, 53, 27, 910, 911, 28) must return an
     * Intent carrying MESSAGE: a non-empty MESSAGE applies the returned extras, and an empty one
     * discards them. The remaining branches handle the share chooser, the picked PDF document and
     * the barcode scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the share chooser, whatever its result code, ends this screen with
        // "SAVE". Export is reachable only after a successful save.
        if (requestCode == 5001) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "SAVE");
            setResult(5, returnIntent);
            finish();
        }

        // The picked document's stream is opened here and consumed by the generator thread that
        // MenuGenFile starts. A FileNotFoundException silently skips the export.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                PDFPath=uri.toString();
                PDFUri=uri;
                try
                {
                    PDfOS = getContentResolver().openOutputStream(data.getData());
                    MenuGenFile();

                }
                catch (FileNotFoundException e)
                {
                }
            }
        }
        if(requestCode==25)
        {
            // Only a non-empty MESSAGE replaces the five transport values.
            if(data.getStringExtra("MESSAGE").length()>0)
            {
                Transport= data.getStringExtra("Transport");
                GrDate= data.getStringExtra("GrDate");
                GrNo= data.getStringExtra("GrNo");
                VehicleNo= data.getStringExtra("VehicleNo");
                Station= data.getStringExtra("Station");
            }
        }
        if(requestCode ==53)
        {
            // Replaces all thirteen shipping values at once, even ones the user did not change on
            // that screen.
            if(data.getStringExtra("MESSAGE").length()>0)
            {
                StrPartyname= data.getStringExtra("Partyname");
                StrAddress1= data.getStringExtra("Address1");
                StrAddress2= data.getStringExtra("Address2");
                StrAddress3= data.getStringExtra("Address3");
                StrAddress4= data.getStringExtra("Address4");
                Strmobile= data.getStringExtra("mobile");
                Stremail= data.getStringExtra("email");
                StrITPan= data.getStringExtra("ITPan");
                StrGSTNo= data.getStringExtra("GSTNo");
                StrAadhar= data.getStringExtra("Aadhar");
                StrRepBasis= data.getStringExtra("RepBasis");
                StrGSTType= data.getStringExtra("GSTType");
                StrState= data.getStringExtra("State");
            }
        }

        if(requestCode ==27)
        {
            if(data.getStringExtra("MESSAGE").length()>0)
            {
                // MESSAGE2 carries the narration. The header field is set as well, because the
                // save reads the narration from that field.
                LongNarration= data.getStringExtra("MESSAGE2");
                ((Order1) adapter.getRegisteredFragment(0)).txtnarration.setText(LongNarration);
            }
        }
        if(requestCode ==910)
        {
            if(data.getStringExtra("MESSAGE").length()>0)
            {
                // During save this value is overwritten again from the header's manual-number
                // field.
                Voucher_No_Manual= data.getStringExtra("MESSAGE2");
            }
        }

        if(requestCode ==911)
        {
            if(data.getStringExtra("MESSAGE").length()>0)
            {
                // OfEnable is switched on even when every value is empty, so accepting the screen
                // always sends the optional-field block.
                OfEnable= "Y";
                Of1= data.getStringExtra("OF1");
                Of2= data.getStringExtra("OF2");
                Of3= data.getStringExtra("OF3");
                Of4= data.getStringExtra("OF4");
                Of5= data.getStringExtra("OF5");
                Of6= data.getStringExtra("OF6");
                Of7= data.getStringExtra("OF7");
                Of8= data.getStringExtra("OF8");
                Of9= data.getStringExtra("OF9");
                Of10= data.getStringExtra("OF10");

                Of11= data.getStringExtra("OF11");
                Of12= data.getStringExtra("OF12");
                Of13= data.getStringExtra("OF13");
                Of14= data.getStringExtra("OF14");
                Of15= data.getStringExtra("OF15");
                Of16= data.getStringExtra("OF16");
                Of17= data.getStringExtra("OF17");
                Of18= data.getStringExtra("OF18");
                Of19= data.getStringExtra("OF19");
                Of20= data.getStringExtra("OF20");
            }
        }

        if(requestCode ==28)
        {
            if(data.getStringExtra("MESSAGE").length()>0)
            {
                // Accepting the settlement screen enables the settlement block for the next save.
                SettlementEnables="Y";
                CashCode= data.getStringExtra("CashCode");
                CCode1= data.getStringExtra("CCode1");
                CCode2= data.getStringExtra("CCode2");
                CCode3= data.getStringExtra("CCode3");
                CChequeCode= data.getStringExtra("CChequeCode");

                CashAmt= data.getStringExtra("CashAmt");
                CCAmt1= data.getStringExtra("CCAmt1");
                CCAmt2= data.getStringExtra("CCAmt2");
                CCAmt3= data.getStringExtra("CCAmt3");
                CChequeAmt= data.getStringExtra("CChequeAmt");
            }
        }
        // Scan results arrive under this request code with the decoded text in SCAN_RESULT. A
        // cancelled scan is ignored.
        if (requestCode == 49374) {
            if (resultCode == RESULT_OK) {
                String ScanValue=data.getStringExtra("SCAN_RESULT");
                String ScanFormat=data.getStringExtra("SCAN_RESULT_FORMAT");
               ScanBarcode(ScanValue);
            }
        }
    }
    /**
     * Looks up a scanned code and appends a one-unit item row to the item fragment, then clicks
     * that fragment's button. The worker thread only creates helpers and posts the lookup straight
     * back, so the queries run on the UI thread after the dialog is dismissed.
     */
    private void ScanBarcode(String ScanValue2)
    {
        try
        {
            FrgItem= (Order2) adapter.getRegisteredFragment(1);
        }
        catch (Exception e) {}
        // Dismissed at the start of the posted block, before the database is queried.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Scanning  .....");
        progressDialog.show();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                errorstr = "";

                SharedPreferences prefs = getSharedPreferences("MYBFA",MODE_PRIVATE);
                MyFunctions myf = new MyFunctions();
                DataBaseHandlerSQL DBS = new DataBaseHandlerSQL(getApplicationContext());
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        progressDialog.dismiss();

                        // step marker, shown in front of the error message
                        String ScanType="1";
                        Cursor dr = null;
                        String Temp="";
                        // Line feeds are removed, so a code scanned across several lines is looked
                        // up as one string.
                        if(ScanValue2.contains("\n"))
                        {
                            Temp= ScanValue2.replaceAll("\n","");
                        }
                        else
                        {
                            Temp=ScanValue2;
                        }
                        // Single quotes are doubled for the SQL literal, for example AB'1 becomes
                        // AB''1.
                        String SqlTemp = Temp.replace("'", "''");
                        try
                        {
                            // First tries the stock table by barcode or P1, joined to the item
                            // master. The ScanType column selected, 1 here and 0 in the fallback,
                            // records which query matched.
                            dr= DBS.ExecuteQuery("Select 1 as ScanType,* From AB_P_Stock  left Join Master1 On ErpCode=BCCode  Where  BCN='"+SqlTemp+"' Or P1='"+SqlTemp+"'");
                            if(!(dr.getCount()==0))
                            {
                                ScanType="1";
                            }
                            else
                            {
                                ScanType="2";
                                // Fallback: match an item master by name or alias.
                                dr= DBS.ExecuteQuery("Select 0 as ScanType,* From  Master1   Where   MasterType=1 and  Name='"+SqlTemp+"' Or Alias='"+SqlTemp+"'");
                            }
                            // With no match in either query the marker is still "2", so the
                            // message begins with "2No Barcode Found".
                            if(!(dr.getCount()==0))
                            {
                                ScanType="3";
                                ListViewProducts newpr = new ListViewProducts();
                                newpr.setProductName(DBS.GetFld(dr,"Name"),"","");
                                newpr.setProductQty("1.00");
                                // D2 from the master row serves as price, net price, amount,
                                // after-tax amount and MRP of the new row. The tax amount starts
                                // at 0 and the GST type at "1".
                                newpr.setProductPrice(DBS.GetFld(dr,"D2"));
                                newpr.setProductDiscount("0");
                                newpr.setProductPriceAfterDiscount(DBS.GetFld(dr,"D2"));
                                newpr.setProductAmt(DBS.GetFld(dr,"D2"));
                                ScanType="4";

                                // The GST rate is column C1 of the master row whose code equals
                                // this item's CM3 value.
                                String ProductGST =DBS.ExecuteQueryReturn("Select C1 From Master1  Where code="+DBS.GetFld(dr,"CM3"));
                                newpr.setProductGSTRate(ProductGST);
                                newpr.setProductGSTAmt("0");
                                newpr.setProductAmtAfterGst(DBS.GetFld(dr,"D2"));
                                newpr.setProductID(DBS.GetFld(dr,"Code"));
                                newpr.setProductGSTType("1");
                                newpr.setProductMRP(DBS.GetFld(dr,"D2"));
                                newpr.setProductERPCode(DBS.GetFld(dr,"Code"));
                                ScanType="5";
                                String Products1Unit =DBS.GetFld(dr,"CM2");
                                // The unit name is resolved from the unit code in CM2.
                                String ProductUnit=DBS.GetMasterCode2Name(Products1Unit);
                                newpr.setProductUnit(ProductUnit);
                                String RowScanType=DBS.GetFld(dr,"ScanType");
                                ScanType="7";
                                String ParamData="[]";
                                // Only a stock-table hit carries barcode parameters: one JSON
                                // entry with SrNo 1, the barcode and P1..P3. Its quantity is -1.00
                                // for types 3, 9 and 12 and 1.00 otherwise, for example
                                // [{"SrNo":"1","BCN":...,"Qty":"1.00"}].
                                if(RowScanType.equals("1"))
                                {
                                    ScanType="8";
                                    JSONArray jsonArray2 = new JSONArray();
                                    JSONObject itemdata2 = new JSONObject();
                                    try
                                    {
                                        itemdata2.put("SrNo", "1");
                                        itemdata2.put("BCN", DBS.GetFld(dr,"BCN"));
                                        itemdata2.put("P1", DBS.GetFld(dr,"P1"));
                                        itemdata2.put("P2", DBS.GetFld(dr,"P2"));
                                        itemdata2.put("P3", DBS.GetFld(dr,"P3"));
                                        if(VoucherType.equals("3") || VoucherType.equals("9") || VoucherType.equals("12"))
                                        {
                                            itemdata2.put("Qty", "-1.00");
                                        }
                                        else
                                        {
                                            itemdata2.put("Qty", "1.00");
                                        }
                                        jsonArray2.put(itemdata2);
                                        ParamData = jsonArray2.toString();
                                    }
                                    catch (JSONException e)
                                    {
                                    }
                                }
                                ScanType="9";
                                newpr.setParamData(ParamData);
                                ScanType="10";
                                newpr.setBatchData("[]");
                                ScanType="11";
                                newpr.setSerialNoData("[]");
                                ScanType="12";
                                // The row is added to the fragment's own list, and clicking the
                                // fragment's button passes the new row to that button's handler.
                                FrgItem.initItemList.add(newpr);
                                ScanType="13";
                                FrgItem.btn.performClick();
                            }
                            else
                            {
                                // The leading marker shows how far the lookup got before failing.
                                showhappymsg(ScanType+"No Barcode Found\nScaned Value : "+Temp);
                                return;
                            }
                        }
                        catch (Exception e)
                        {
                            showhappymsg(ScanType+"No Barcode Found\nScaned Value : "+Temp);
                        }
                        DBS.CloseCursor(dr);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Runs the chosen generator on a worker thread, then on the UI thread either shows errorstr or
     * shares the file. The generator must leave errorstr empty for sharing to happen.
     */
    private void MenuGenFile()
    {
        progressDialog = new ProgressDialog(OrderActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Generating PDF .....");
        progressDialog.show();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(PrinterFormat.equals("A4"))
                {
                    GenerateFileA4();
                }
                else
                {
                    GenerateFile();
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        if(!(errorstr==""))
                        {
                            showhappymsg(errorstr);
                        }
                        else
                        {
                            sharePDf();
                        }
                    }
                });
            }
        });
        thread.start();

    }



    // Renders the current order as a one-page PDF; on failure errorstr holds the step id and the exception.
    private void GenerateFile() {
        // Step id reported in the error text. It moves from "1" through "10" as sections finish.
        String strId = "";
        try{
            // The permission request is fired without waiting for an answer. Writing uses the
            // stream or path prepared before this call.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PackageManager.PERMISSION_GRANTED);
            PdfDocument myPdfDocument = new PdfDocument(); //my pdf document
            Paint myPaint = new Paint(); //Your paint variable
            // The cursor starts at margin 10 and baseline 25 on page 1. Pages are 595 by 842
            // points, which is A4 at 72 dpi.
            x = 10; y = 25; pagecount=1;
            myPaint.setTextSize(10); myPaint.setStyle(Paint.Style.STROKE);
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            myPage = myPdfDocument.startPage(myPageInfo);
            Paint mPaint = new Paint();

            mPaint.setTextSize(30);
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            mPaint.setTextAlign(Paint.Align.CENTER);

            SharedPreferences myprefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
            String C7 = myprefs.getString("C7", "");
            String CA1 = myprefs.getString("CA1", "");
            String CA2 = myprefs.getString("CA2", "");
            String CA33 = myprefs.getString("CA33", "");
            String CA3 = myprefs.getString("CA3", "");
            String CA4 = myprefs.getString("CA4", "");
            String CA5 = myprefs.getString("CA5", "");
            String CA0 = "";
            String ABC5 = myprefs.getString("ABC5", "");
            String ABC8 = myprefs.getString("ABC8", "");

            // In this layout the contact line holds only the ABC5 mobile.
            if (ABC5.trim().length() > 0) CA0 = CA0 + "Mobile : " + ABC5 + " ";

            mPaint.setTextSize(20);
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(30);
            y = y + 20;

            strId = "1";
            DatabaseHandler dbDesign = new DatabaseHandler(getApplicationContext());
            // errorstr takes whatever GetInvDesign returns. It is cleared again just before the
            // write.
            errorstr = dbDesign.GetInvDesign(CardID,VoucherType,"2" );
            // Thirty "N" flags by default, so without a design string every optional description
            // line stays hidden.
            String[] dc = new String[30];
            Arrays.fill(dc, "N");
            if (dbDesign.B31.trim().length() > 0){
                // Each "<-->" is replaced by the Unicode name of character 8, and the text is
                // split on that name, giving one flag per segment: "Y<-->N<-->Y" becomes Y, N, Y.
                // A flag beyond the segments present is read only when that item's description is
                // non-empty, and then it throws and fails the PDF at the current step id.
                dc = dbDesign.B31.replace("<-->", Character.getName(8)).split(Character.getName(8));
            }
            strId = "1.1";
            // With B21 "Y", the logo file AB_<card>_<type>_2.jpg in the pictures folder is scaled
            // to B4 wide by B3 high. B2 "Left", "Right" or any other value places it left, right
            // or centred, and y then moves past it. Non-numeric B3 or B4 fails the PDF at step
            // 1.1.
            if (dbDesign.B21.equals("Y")) {
              String imagePathTemp = "AB_"+CardID+"_"+VoucherType+"_2.jpg";
                Integer HT = 0,WD=0;
                HT= Integer.parseInt(dbDesign.B3.trim()); WD=Integer.parseInt(dbDesign.B4.trim());
                File imgFileJ =  new  File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imagePathTemp);
                if (imgFileJ.exists()) {
                    BitmapFactory.Options O = new BitmapFactory.Options();
                    Bitmap OI = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imgFileJ.getAbsolutePath(), O), WD, HT, true);
                    if (dbDesign.B2.equals("Left") )
                    {
                        myPage.getCanvas().drawBitmap(OI, x, y-10, mPaint);
                    }
                    else if (dbDesign.B2.equals("Right") )
                    {  myPage.getCanvas().drawBitmap(OI, myPage.getCanvas().getWidth() - WD - x, y-10, mPaint); }
                    else
                    {  myPage.getCanvas().drawBitmap(OI, myPage.getCanvas().getWidth() / 2 - WD / 2-x, y-10, mPaint);}
                    y = y + HT;
                }

            }
            strId = "2";
            DateFormat.format("dd-MM-yyyy ", new Date().getTime());
            // Company name from preference C7, centred on the page.
            myPage.getCanvas().drawText(C7, myPage.getCanvas().getWidth() / 2, y, mPaint);
            y=y+35;
            mPaint.setTextSize(25);  mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            // Each non-blank address line is centred and moves y down by 30.
            if (CA1.trim().length() > 0) {  myPage.getCanvas().drawText(CA1, myPage.getCanvas().getWidth() / 2, y, mPaint); y=y+30;}
            if (CA2.trim().length() > 0) {  myPage.getCanvas().drawText(CA2, myPage.getCanvas().getWidth() / 2, y, mPaint);  y=y+30; }
            if (CA33.trim().length() > 0) {  myPage.getCanvas().drawText(CA33, myPage.getCanvas().getWidth() / 2, y, mPaint);
                y=y+30;}
            if (CA0.trim().length() > 0) {
                CA0=CA0.trim().toString();
                myPage.getCanvas().drawText(CA0, myPage.getCanvas().getWidth() / 2, y, mPaint); y=y+30; }

            // The GST or TIN number is printed only when printing is allowed and db.B43 is "GST"
            // or "VAT"; any other value prints nothing.
            if (DontPrintGSTVat.equals("N")) {
                if (ABC8.trim().length() > 0) {
                    if (db.B43.equals("GST")) {
                        String strGRT = "GST No. : " + ABC8.trim().toString();;
                        myPage.getCanvas().drawText(strGRT, myPage.getCanvas().getWidth() / 2, y, mPaint);  y=y+30;
                    } else if (db.B43.equals("VAT")) {
                        String strTIN = "TIN No. : " + ABC8.trim().toString();
                        myPage.getCanvas().drawText(strTIN, myPage.getCanvas().getWidth() / 2, y, mPaint);  y=y+30;
                    }
                }
            }
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.CENTER);
            y=y+18;

            if (DontPrintGSTVat.equals("N")) { myPage.getCanvas().drawText("Tax Invoice", myPage.getCanvas().getWidth() / 2, y, mPaint); }
            else    { myPage.getCanvas().drawText("Invoice", myPage.getCanvas().getWidth() / 2, y, mPaint); }
            y=y+18;
            mPaint.setTextSize(30);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y=y+18;

            // The header values are read from the header fragment's widgets, so FrgHeader must
            // already have been fetched, which SaveInventoryVoucher does.
            pDate = FrgHeader.eText.getText().toString();
            P_VchNo = FrgHeader.txtVchNo.getText().toString();
            P_Party = FrgHeader.txtactname.getText().toString();
            P_Narration = FrgHeader.txtnarration.getText().toString();

            String Label1 = "Date";
            mPaint.setTextSize(30);
            mPaint.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText(Label1, x, y, mPaint);
            myPage.getCanvas().drawText(pDate, x +75, y, mPaint);myPage.getCanvas().drawText(P_VchNo, 275, y, mPaint);
            y=y+17;
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y=y+18;
            Label1 = "Account";
            myPage.getCanvas().drawText(Label1, x, y, mPaint);
            myPage.getCanvas().drawText(P_Party, x + 150, y, mPaint);
            y = y + 17;
            strId = "3";
            Integer I1 = 0;
            if(true) {

                // The profile array is printed at index 5 as the tax number, and index 6 is
                // compared with the company state.
                String[] strArrAcProfile = db.GetAccountInfo(P_Party, FrgHeader.ActID, CardID);
                y = y + 18;
                // 1 when the party is in the same state (local), 0 for inter-state
                I1 = strArrAcProfile[6].toLowerCase().equals(StateName.toLowerCase()) == true ? 1 : 0;
                StateName = strArrAcProfile[6].toString();
                {
                    if (DontPrintGSTVat.equals("N")) {
                        if (db.B43.equals("GST")) {
                            myPage.getCanvas().drawText("GST No. ", x, y, mPaint);
                            myPage.getCanvas().drawText(strArrAcProfile[5], x + 150, y, mPaint);
                            y = y + 17;
                        } else if (db.B43.equals("VAT")) {
                            myPage.getCanvas().drawText("TIN No. ", x, y, mPaint);
                            myPage.getCanvas().drawText(strArrAcProfile[5], x + 150, y, mPaint);
                            y = y + 17;
                        }
                    }
                }

            }

            // Column offsets from x. With the MRP column (B28 "Y") quantity and unit move left to
            // make room; otherwise quantity sits at 235 and price at 438.
            int ImageX = 0, itemX = 0, MRPX = 0, PriceX = 0, TotalX = 0, ItemBarcodeX = 0, FeatureX = 0;

            itemX = 5;  ItemBarcodeX = 4; ImageX = 30;
            TotalX = 438;
            MRPX = 320; PriceX = 420;

            if (dbDesign.B28.equals("Y")) {
                itemX = 135; ItemBarcodeX = 130;ImageX = 140;
                MRPX = 338;  PriceX = 458;
            }   else
            {
                itemX = 235; ItemBarcodeX = 230; ImageX = 240;
                PriceX = 438;
            }

            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y=y+18;

            String ItemNameHeader ;
            ItemNameHeader = "Item";
          myPage.getCanvas().drawText(ItemNameHeader, x, y, mPaint);
            myPage.getCanvas().drawText("", x + 45, y, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("Qty", x + itemX, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("Unit", x + ImageX, y, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            if (dbDesign.B28.equals("Y")) {
                myPage.getCanvas().drawText("M.R.P.", x + MRPX, y, mPaint);
            }
            myPage.getCanvas().drawText("Price", x + PriceX, y, mPaint);  myPage.getCanvas().drawText("Amt.", x + TotalX + 140, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y=y+17;
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y = y + 18;
            mPaint.setTextSize(30);
           Integer RQ = 1;
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            strId = "4";
            Double Saving = 0d;
            // Each item prints its number and name, then one row lower its quantity, unit,
            // optional MRP, price and after-tax amount, then any enabled description lines and a
            // rule, with NextRow handling page breaks.
            for (Integer I = 0; I < initItemList.size(); I++) {


                // GetVal normalises numbers for printing: commas are removed and a trailing ".0"
                // is dropped, so "1,250.0" prints as 1250.
                String BCODE = GetVal(db.GetItemMRP(initItemList.get(I).getProductID()));
                String PrintName = GetVal(initItemList.get(I).getProductQty());
                String ProdAmtAfterGst = GetVal(initItemList.get(I).getProductAmt());
                myPage.getCanvas().drawText(String.valueOf(I + 1), x, y, mPaint);
                myPage.getCanvas().drawText(initItemList.get(I).getProductName(), x + 35, y, mPaint);
                // A 25-point step after the name puts quantity and amounts one row below it, so a
                // long name never collides with them.
                NextRow(25,myPdfDocument);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(PrintName, x + itemX, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText(initItemList.get(I).getProductUnit(), x + ImageX, y, mPaint);

                //Right Aligned Fields
                mPaint.setTextAlign(Paint.Align.RIGHT);
                if (dbDesign.B28.equals("Y")) { myPage.getCanvas().drawText(GetVal(BCODE), x + MRPX-3, y, mPaint); }
                myPage.getCanvas().drawText(GetVal(initItemList.get(I).getProductPrice()), x + PriceX-3, y, mPaint);  myPage.getCanvas().drawText(GetVal(initItemList.get(I).getProductAmtAfterGst()), x + TotalX + 140-3, y, mPaint);

                mPaint.setTextAlign(Paint.Align.LEFT);
                Double tmpSaving = 0d;

                try
                {
                    // The saving for a row is MRP times quantity minus amount. MRP 100, quantity 2
                    // and amount 180 adds 20 to the running total.
                    Double MRP = Double.valueOf(BCODE); Double Qty = Double.valueOf(PrintName);
                    Double tmpAmt = Double.valueOf(ProdAmtAfterGst);
                    Double tmpVal = MRP * Qty; tmpSaving = tmpVal - tmpAmt;
                }
                catch (Exception ex)   { tmpSaving=50d; }
                Saving = Saving + tmpSaving;
                // Two steps of 5 and 10 move 15 points below the figures, each checking for a page
                // break.
                NextRow(5,myPdfDocument);

                NextRow(10,myPdfDocument);


              strId = "4.1";
                // The additional description prints only when B29 is "Y" and the text is
                // non-empty.
                if (dbDesign.B29.equals("Y")) {
                    if (initItemList.get(I).getDAF().toString().length() > 0) {
                        NextRow(10, myPdfDocument);
                        myPage.getCanvas().drawText(initItemList.get(I).getDAF(), x + 35 , y, mPaint);
                        NextRow(20, myPdfDocument);
                    }
                }

                strId = "4.2";
                // Description lines dc1..dc10 print when non-empty and the matching design flag is
                // "Y". The flag index is one less than the field number.
                if (initItemList.get(I).getDc1().toString().length() > 0 && dc[0].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc1(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }

                strId = "4.3";
                if (initItemList.get(I).getDc2().toString().length() > 0 && dc[1].equals("Y")){
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc2(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc3().toString().length() > 0 && dc[2].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc3(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc4().toString().length() > 0 && dc[3].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc4(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc5().toString().length() > 0 && dc[4].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc5(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }

                if (initItemList.get(I).getDc6().toString().length() > 0 && dc[5].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc6(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc7().toString().length() > 0 && dc[6].equals("Y")) {
                    NextRow(10,myPdfDocument); myPage.getCanvas().drawText(initItemList.get(I).getDc7(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }


                if (initItemList.get(I).getDc8().toString().length() > 0 && dc[7].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc8(), x + 35, y, mPaint);
                    NextRow(20, myPdfDocument);
                }
                if (initItemList.get(I).getDc9().toString().length() > 0 && dc[8].equals("Y")) {
                    NextRow(10,myPdfDocument); myPage.getCanvas().drawText(initItemList.get(I).getDc9(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc10().toString().length() > 0 && dc[9].equals("Y")){
                    NextRow(10,myPdfDocument); myPage.getCanvas().drawText(initItemList.get(I).getDc10(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }

                mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
                NextRow(20,myPdfDocument);
            }

            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            mPaint.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("Total Item : " + initItemList.size() + "     Qty.  " + VchQty, x, y, mPaint);

            NextRow(25, myPdfDocument);
            // Bill Sundry
            mPaint.setTextAlign(Paint.Align.RIGHT);
            // A separating rule is drawn only when bill sundries exist.
            if(initBSList.size() >0 ) {
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);NextRow(25, myPdfDocument);
            }
            // The item font size is saved so it can be restored after the smaller sundry rows.
            Float cFontSize = mPaint.getTextSize();
            mPaint.setTextSize(18);
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));

            {
                for (Integer I = 0; I < initBSList.size(); I++) {
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    myPage.getCanvas().drawText( initBSList.get(I).getBillNature(), x + 10, y, mPaint);
                    myPage.getCanvas().drawText(initBSList.get(I).getBillSunName(), x + 60, y, mPaint);
                    mPaint.setTextAlign(Paint.Align.RIGHT);

                    // Percentage sundries (type "1") also print their rate and a percent sign.
                    if (initBSList.get(I).getBillSunType().equals("1")) {
                        myPage.getCanvas().drawText( formatinr((initBSList.get(I).getBillSunPercatnge()), AmtDeci), x + 450, y, mPaint);
                        myPage.getCanvas().drawText("%", x + 475, y, mPaint);
                    }
                    myPage.getCanvas().drawText( formatinr((initBSList.get(I).getBillSunAmount()), AmtDeci), x + TotalX + 140, y, mPaint);
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    RQ = RQ + 1; NextRow(18, myPdfDocument);

                }
            }

           mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            mPaint.setTextSize(cFontSize);

            strId = "5";

            // A non-empty RoundOffType on the item fragment's adapter adds a round-off row showing
            // its amount.
            if (((com.cyvidex.ApnaBazar.Order2) FrgItem).adapter.RoundOffType.length() > 0) {

                 myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
                NextRow(25,myPdfDocument);
                myPage.getCanvas().drawText(((com.cyvidex.ApnaBazar.Order2) FrgItem).adapter.RoundOffType, x + 450, y, mPaint);
                myPage.getCanvas().drawText(((com.cyvidex.ApnaBazar.Order2) FrgItem).adapter.RoundOffAmt, x + 575, y, mPaint);
                NextRow(25,myPdfDocument);
            }

            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            NextRow(30,myPdfDocument);

            mPaint.setTextSize(45);
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            myPage.getCanvas().drawText("Net Amount     :   ", x, y, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            // With round-off the net amount is Math.round(VoucherAmt), formatted; 1234.56 prints
            // as 1,235.00 with AmtDeci ".00". Without round-off, VoucherAmtString is printed as it
            // is.
            if (((com.cyvidex.ApnaBazar.Order2) FrgItem).adapter.RoundOffType.length() > 0) {
                myPage.getCanvas().drawText(formatinr(Double.valueOf(Math.round(VoucherAmt)),AmtDeci), x + 575, y, mPaint);
        } else
        {
            myPage.getCanvas().drawText(VoucherAmtString, x + 575, y, mPaint);
        }
            mPaint.setTextSize(30);
            NextRow(25,myPdfDocument);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);

            strId = "6";

            // The savings line reuses the MRP flag B28 and always uses two decimals in groups of
            // three, so 12345.5 prints as 12,345.50.
            if (dbDesign.B28.equals("Y")  ) {
                NextRow(25, myPdfDocument);
                DecimalFormat precision2Decimal = new DecimalFormat("##,##,##,##0.00");
                mPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText("You Save : " + (precision2Decimal.format(Saving)).toString(), x, y, mPaint);
                NextRow(25,myPdfDocument);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
            }
            strId = "7";
            // SalesManName is read from preferences by SaveAsync. Before any save it is null, and
            // this step fails as step 7.
            if (SalesManName.trim().length() > 0) {
                if (dbDesign.B27.equals("Y")) {
                    NextRow(18, myPdfDocument);
                    myPage.getCanvas().drawText("Sales Man", x , y, mPaint);
                    myPage.getCanvas().drawText(SalesManName, x + 150, y, mPaint);
                    NextRow(17, myPdfDocument);
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
                    mPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
            // db.B43 "N.A." suppresses the tax summary whatever the design flag says.
            if (db.B43.equals("N.A.")) {dbDesign.B25="N";}
            if (dbDesign.B25.equals("Y")) {

                mPaint.setTextSize(20);
                mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                mPaint.setTextAlign(Paint.Align.LEFT);
                NextRow(30, myPdfDocument);

                String LblNm = "Tax Rate", LblAmt = "Taxable Amt.";
                myPage.getCanvas().drawText(LblNm, x, y, mPaint); mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(LblAmt, x + 210, y, mPaint);
                // Local GST gets CGST, SGST and total columns, inter-state GST gets IGST and
                // total, and any other db.B43 value gets a single total column.
                if ((I1 == 1 && db.B43.equals("GST"))) {
                    LblNm = "CGST Amt."; LblAmt = "SGST Amt."; myPage.getCanvas().drawText(LblNm, x + 320, y, mPaint); myPage.getCanvas().drawText(LblAmt, x + 430, y, mPaint);
                    LblNm = "Total Tax";
                    myPage.getCanvas().drawText(LblNm, x + 540, y, mPaint);
                }
                else  if (db.B43.equals("GST"))
                {
                    LblNm = "IGST Amt."; myPage.getCanvas().drawText(LblNm, x + 320, y, mPaint);
                    LblNm = "Total Tax";
                    myPage.getCanvas().drawText(LblNm, x +430, y, mPaint);
                }
                else
                {  LblNm = "Total Tax";    myPage.getCanvas().drawText(LblNm, x + 320, y, mPaint);
                }
                NextRow(15, myPdfDocument);
                mPaint.setTextAlign(Paint.Align.RIGHT);

                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
                mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
                // The rates come back from GetTaxSummary, and the taxable amounts (db.AL1), tax
                // amounts (db.AL2) and db.RecordCount are read after it. All three lists are read
                // at the same index.
                ArrayList<String> Restab = db.GetTaxSummary();
                ArrayList<String> ResCGstAmt = new ArrayList<String>();
                ArrayList<String> ResSGstAmt = new ArrayList<String>();
                ArrayList<String> ResAmt = db.AL1;
                ArrayList<String> ResGSTAmt = db.AL2;
                Double TotAmt = 0d, TotCGstAmt = 0d,  TotSGstAmt = 0d, TotGSTAmt = 0d;
                Double Amount1 = 0d, GSTAmount1 = 0d, CGSTAmt = 0d, SGSTAmt = 0d;
                Integer rec = 0;
                for (rec = 0; rec < db.RecordCount; rec++) {
                    CGSTAmt = 0d; SGSTAmt = 0d;

                    try {
                        // Tax is split evenly, so a row tax of 36 gives CGST 18 and SGST 18. An
                        // unreadable amount leaves both at 0, and the total column formats it as 0
                        // as well.
                        CGSTAmt = Double.valueOf(ResGSTAmt.get(rec)); CGSTAmt = CGSTAmt / 2;
                        SGSTAmt = Double.valueOf(ResGSTAmt.get(rec)); SGSTAmt = SGSTAmt / 2;
                    } catch (Exception ignored) { }
                    NextRow(20, myPdfDocument);
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    myPage.getCanvas().drawText(Restab.get(rec) + " %", x, y, mPaint);
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText(formatinr(ResAmt.get(rec), AmtDeci), x + 210, y, mPaint);
                    if ((I1 == 1 )&& db.B43.equals("GST") ) {
                        myPage.getCanvas().drawText(formatinr(CGSTAmt, AmtDeci), x + 320, y, mPaint);
                        myPage.getCanvas().drawText(formatinr(SGSTAmt, AmtDeci), x + 430, y, mPaint);
                        myPage.getCanvas().drawText(formatinr(ResGSTAmt.get(rec), AmtDeci), x + 540, y, mPaint);
                    }
                    else  if (db.B43.equals("GST"))
                    {
                        Double GSTAmt=0d;
                        // For IGST the two halves are added back together, so the IGST column
                        // equals the row's tax.
                        GSTAmt=CGSTAmt+SGSTAmt; myPage.getCanvas().drawText(formatinr(GSTAmt,AmtDeci), x + 320, y, mPaint);
                        myPage.getCanvas().drawText(formatinr(ResGSTAmt.get(rec), AmtDeci), x + 430, y, mPaint);
                    }
                    else
                    {   myPage.getCanvas().drawText(formatinr(ResGSTAmt.get(rec), AmtDeci), x + 320, y, mPaint);  }
                    TotAmt = TotAmt + getDoubleValue(ResAmt.get(rec));
                    TotCGstAmt = TotCGstAmt + CGSTAmt;
                    TotSGstAmt = TotSGstAmt + SGSTAmt;
                    TotGSTAmt = TotGSTAmt + getDoubleValue(ResGSTAmt.get(rec));
                }
                mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                NextRow(15, myPdfDocument);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);


                NextRow(15, myPdfDocument);
                mPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText("Total", x, y, mPaint);
               mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(TotAmt,AmtDeci), x + 210, y, mPaint);
               if ((I1 == 1) && db.B43.equals("GST"))
                {
                    myPage.getCanvas().drawText(formatinr(TotCGstAmt, AmtDeci), x + 320, y, mPaint);
                    myPage.getCanvas().drawText(formatinr(TotSGstAmt, AmtDeci), x + 430, y, mPaint);
                    myPage.getCanvas().drawText(formatinr(TotGSTAmt, AmtDeci), x + 540, y, mPaint);
                }
               else  if (db.B43.equals("GST"))
                {
                    Double GSTAmt=0d;
                    GSTAmt=TotCGstAmt+TotSGstAmt;
                    myPage.getCanvas().drawText(formatinr(GSTAmt, AmtDeci), x + 320, y, mPaint);
                    myPage.getCanvas().drawText(formatinr(TotGSTAmt, AmtDeci), x + 430, y, mPaint);
                }
               else
               { myPage.getCanvas().drawText(formatinr(TotGSTAmt, AmtDeci), x + 320, y, mPaint);
                }
                NextRow(15, myPdfDocument);
            }

            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);

            NextRow(18, myPdfDocument);
            mPaint.setTextAlign(Paint.Align.LEFT);
            // Rounds VoucherAmt to AmtDeci places through the formatter before the amount in
            // words: 1234.567 with ".00" becomes "1,234.57" and then 1234.57. The field keeps the
            // rounded value afterwards.
            VoucherAmt = getDoubleValue(formatinr(VoucherAmt,AmtDeci));
            // The design values B16 and B17 are passed to the word converter along with the amount
            // text.
            String AmtinWords = EnglishNumberToWords.convertNum2Word(String.valueOf(VoucherAmt), dbDesign.B16, dbDesign.B17);
            Label1 = AmtinWords.toString();
            myPage.getCanvas().drawText(Label1, x, y, mPaint);

            strId = "8";

            if (dbDesign.B26.equals("Y")) {
                    Double CashAm = getDoubleValue(CashAmt);
                    Double CardAmt1 = getDoubleValue(CCAmt1);
                    Double CardAmt2 = getDoubleValue(CCAmt2);
                    Double CardAmt3 = getDoubleValue(CCAmt3);
                    Double ChequeAmt = getDoubleValue(CChequeAmt);
                    // Whatever the settlement does not cover is shown against the party: a total
                    // of 1000 with 600 cash and 300 on the first card leaves 100.
                    Double BalAmt = (VoucherAmt - CashAm - CardAmt1 - CardAmt2 - CardAmt3 - ChequeAmt);
                    String CashAccName = "";
                    String BalAccName = "";
                    // Each payment line appears only for a positive amount, with the account name
                    // looked up from its code.
                    if (CashAm > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CashCode);
                        Label1 = CashAccName + " : " + db.FormatInr(CashAm);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }
                    if (CardAmt1 > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CCode1);
                        Label1 = CashAccName + " : " + db.FormatInr(CardAmt1);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }
                    if (CardAmt2 > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CCode2);
                        Label1 = CashAccName + " : " + db.FormatInr(CardAmt2);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }
                    if (CardAmt3 > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CCode3);
                        Label1 = CashAccName + " : " + db.FormatInr(CardAmt3);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }
                    if (ChequeAmt > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CChequeCode);
                        Label1 = CashAccName + " : " + db.FormatInr(ChequeAmt);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);

                    }


                    if(BalAmt>0) {
                        NextRow(25, myPdfDocument);
                        BalAccName = FrgHeader.txtactname.getText().toString();
                        Label1 = BalAccName + " : " + db.FormatInr(BalAmt);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }


                }
                NextRow(20, myPdfDocument);
                // Bank details print the design lines B5 and B6 when B22 is "Y".
                if (dbDesign.B22.equals("Y")) {
                    mPaint.setTextSize(20);
                    Label1 = "Bank Details  : ";
                    myPage.getCanvas().drawText(Label1, x , y, mPaint);
                    myPage.getCanvas().drawText(dbDesign.B5, x + 120, y, mPaint);
                    NextRow(20, myPdfDocument);
                    myPage.getCanvas().drawText(dbDesign.B6, x + 120, y, mPaint);
                    NextRow(20, myPdfDocument);
                }
                strId = "9";
                // Terms print the six design lines B7..B12 when B23 is "Y".
                if(dbDesign.B23.equals("Y")) {
                    Label1 = "Terms & Conditions";
                    myPage.getCanvas().drawText(Label1, x , y, mPaint);
                    mPaint.setTextSize(20);
                    mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
                    NextRow(20, myPdfDocument);
                    myPage.getCanvas().drawText(dbDesign.B7, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                    myPage.getCanvas().drawText(dbDesign.B8, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                    myPage.getCanvas().drawText(dbDesign.B9, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                    myPage.getCanvas().drawText(dbDesign.B10, x , y, mPaint);
                    NextRow(20, myPdfDocument);
                    myPage.getCanvas().drawText(dbDesign.B11, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                    myPage.getCanvas().drawText(dbDesign.B12, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                }

                // B24 "Y" adds the two centred footer lines B13 and B14.
                if (dbDesign.B24.equals("Y")) {
                    mPaint.setTextSize(20);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    myPage.getCanvas().drawText(dbDesign.B13, myPage.getCanvas().getWidth() / 2, y, mPaint);
                    NextRow(20, myPdfDocument);
                    myPage.getCanvas().drawText(dbDesign.B14, myPage.getCanvas().getWidth() / 2, y, mPaint);
                }


                mPaint.setTextAlign(Paint.Align.RIGHT);

            // Only the last open page is finished here; NextRow finished the earlier pages as they
            // filled.
            myPdfDocument.finishPage(myPage); pagecount = pagecount + 1;
            strId = "10";
            errorstr = "";
            // Above Lollipop the document goes to PDfOS, which must already be open. Older
            // versions write to PDFPath and set PDFUri from it. A write error on either path
            // leaves its text in errorstr.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                try { myPdfDocument.writeTo(PDfOS); PDfOS.flush();PDfOS.close(); } catch (Exception e) { errorstr = e.toString(); }
            }
            else { File F1 = new File(PDFPath);try (FileOutputStream fos = new FileOutputStream(F1)) { myPdfDocument.writeTo(fos);PDFUri = Uri.fromFile(F1);} catch (Exception e) { errorstr = e.toString(); }
            }
            myPdfDocument.close();
            // errorstr is empty from this point on unless the write failed or an exception
            // reaches the outer catch.


        }
        catch (Exception ex)
        { errorstr = "Unable to generate pdf - " + strId + "  -  " +ex.toString(); }
    }

    /**
     * Prints number text compactly. Commas are stripped, the value is parsed as a double and a
     * trailing ".0" is removed: "1,250.00" gives "1250" and "12.5" stays "12.5". Null or
     * non-numeric text gives "0".
     */
    private String GetVal(String Tval) {
        String fval;
        try {
            fval = (String.valueOf(Double.valueOf(Tval.replace(",", ""))));
            if (fval.substring(fval.length() - 2).equals(".0")) {
                fval = fval.substring(0, fval.length() - 2);
            }
        } catch (Exception ab) {
            fval = "0";
        }
        return fval;
    }
    /**
     * Advances the compact layout's cursor. If the step would pass 800, the page is finished, a
     * new page numbered pagecount is started and y restarts at 70 without adding the step; y 790
     * plus 25 opens a new page at 70. Paint settings carry over to the new page.
     */
    private void NextRow(int height, PdfDocument myPdfDocument) {
        if (y + height > 800) {
            myPdfDocument.finishPage(myPage);
            pagecount++;
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            myPage = myPdfDocument.startPage(myPageInfo);
            y = 70;
        } else
            y += height;
    }
    /**
     * A4 version with a limit of canvas height minus 20, which is 822 here. On a break it first
     * closes the item grid's columns on the old page when btm is positive, then sets btm to 5 so
     * the next page's columns start at its top border. It then starts the new page, restarts y at
     * 25 and draws the page frame.
     */
    private void NextRowA4(int height, PdfDocument myPdfDocument, Paint mp) {
        if (y + height > (myPage.getCanvas().getHeight()-20)) {
            if (btm>0) {
                drawvertlines(myPage, mp, btm, y);
                btm = 5;
            }
            y = 25;
            myPdfDocument.finishPage(myPage);
            pagecount++;
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            myPage = myPdfDocument.startPage(myPageInfo);

            myPage.getCanvas().drawLine(5, 5, 590, 5, mp);
            myPage.getCanvas().drawLine(5, 837, 590, 837, mp);

            myPage.getCanvas().drawLine(5, 5, 5, 837, mp);
            myPage.getCanvas().drawLine(590, 5, 590, 837, mp);

        } else
            y += height;
    }
    /**
     * Draws the A4 item grid's seven column separators from ht down to bt, plus a closing rule
     * across the page at bt; bt 0 draws nothing. The offsets match the header and row positions in
     * GenerateFileA4, so moving a column means changing both places.
     */
    private void drawvertlines(PdfDocument.Page myPage, Paint mp, Integer ht, Integer bt) {
        if (bt == 0)
            return;
        Integer x = 10;
        myPage.getCanvas().drawLine(x + 28, ht, x + 28, bt, mp);
        myPage.getCanvas().drawLine(x + 248, ht, x + 248, bt, mp);
        myPage.getCanvas().drawLine(x + 303, ht, x + 303, bt, mp);
        myPage.getCanvas().drawLine(x + 345, ht, x + 345, bt, mp);
        myPage.getCanvas().drawLine(x + 405, ht, x + 405, bt, mp);
        myPage.getCanvas().drawLine(x + 465, ht, x + 465, bt, mp);
        myPage.getCanvas().drawLine(x + 510, ht, x + 510, bt, mp);
        myPage.getCanvas().drawLine(5, bt, 590, bt, mp);
    }
    /**
     * Writes a label, a colon and a value in the right half of the page at the current y. Any
     * drawing exception, such as one caused by a null value, is swallowed, so one missing field
     * does not fail the PDF.
     */
    private void ThrowText(String InputFor, String InputData) {
        try {
            myPage.getCanvas().drawText(InputFor, (myPage.getCanvas().getWidth() / 2) + 10, y, textPaint);
            myPage.getCanvas().drawText(": ", (myPage.getCanvas().getWidth() / 2) + 100, y, textPaint);
            myPage.getCanvas().drawText(InputData, (myPage.getCanvas().getWidth() / 2) + 120, y, textPaint);
        } catch (Exception ignored) {
        }
    }


    // Lays out the A4 invoice PDF: company header, party and transport details, optional extra
    // fields, shipping details, item rows, bill sundries, tax summary, amount in words, payment
    // split and the signature footer. On failure errorstr holds the last reached step and the error.
    private void GenerateFileA4() {
        // Step marker. The final catch puts it in front of the error, so "2.441C" points at the
        // optional-field count.
        String GotoString = "1";
        try{
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE },0);
            PdfDocument myPdfDocument = new PdfDocument();
            final Paint myPaint = new Paint();

            x = 10;
            y = 25;


            myPaint.setTextSize(10);

            // Page 1 is 595 by 842 points, and the four lines frame it with a 5-point margin.
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();


            myPage = myPdfDocument.startPage(myPageInfo);

            myPage.getCanvas().drawLine(5,5,590,5,myPaint);
            myPage.getCanvas().drawLine(5,837,590,837,myPaint);
            myPage.getCanvas().drawLine(5,5,5,837,myPaint);
            myPage.getCanvas().drawLine(590,5,590,837,myPaint);

            textPaint = new Paint();
            textPaint.setTextSize(14);
            textPaint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            textPaint.setTextAlign(Paint.Align.CENTER);


            SharedPreferences CM = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            // Company lines from MYBFA: C7 is the name, CA1 with CA2 form the first address line,
            // CA33 with CA4 the second, and CA6 and CA5 fill the contact line.
            String CA1 = CM.getString("C7", "");
            String CA2 = CM.getString("CA1", "");
            String CA3 = CM.getString("CA2", "");
            String CA33 = CM.getString("CA3", "");
            String CA3A = CM.getString("CA33", "");
            String CA4 = CM.getString("CA4", "");
            String CA5 = CM.getString("CA5", "");

            GotoString = "1";

            String CA6 = CM.getString("CA6", "");
            String CA7 = CA2+" "+CA3;
            String CA8 = CA3A+" "+CA4;
            String ABC8 = CM.getString("ABC8", "");
            String CA9 = "";
            if (CA6.trim().length() > 0) {
                CA9 = CA9 + "Mobile : "+CA6+" ";
            }
            if (CA5.trim().length() > 0) {
                CA9 = CA9 + "E-Mail : "+CA5+" ";
            }

            textPaint.setTextSize(10);
            textPaint.setTextAlign(Paint.Align.LEFT);
            if (DontPrintGSTVat.equals("N")) {
                // The tax number is printed top-left at fixed y 20, above the cursor.
                if (db.B43.equals("GST")) {
                    myPage.getCanvas().drawText("GST No. : " + ABC8.toUpperCase(), x, 20, textPaint);
                } else if (db.B43.equals("VAT")) {
                    myPage.getCanvas().drawText("TIN No. : " + ABC8.toUpperCase(), x, 20, textPaint);
                }
            }
            y = y + 13;
            DatabaseHandler handler = new DatabaseHandler(getApplicationContext());

            String OptMemo[] = new String[30];
            Arrays.fill(OptMemo, "N");

            GotoString = "1.2";
            // Design variant "1" is read here, so the logo file ends in _1.jpg, while the compact
            // layout reads variant "2".
            errorstr = handler.GetInvDesign(CardID,VoucherType,"1");
            if (handler.B31.trim().length() > 0) {
                OptMemo = handler.B31.replace("<-->", Character.getName(8)).split(Character.getName(8));
            }
            GotoString = "1.3"+"-error-"+handler.B21+errorstr+"-/  ";

            // optional logo picture from the invoice design
            if (handler.B21.equals("Y")) {
                // Logo height B3 and width B4 must be integers, and a parse error fails the PDF at
                // this step. Only the centred placement moves y below the logo.
                String SourcePath = "";
                Integer Horpos0 = 0;
                Integer Verpos0 = 0;
                Integer sh = Integer.parseInt(handler.B3.trim());
                Integer sw = Integer.parseInt(handler.B4.trim());
                Integer lh = sh;
                SourcePath = "AB_"+CardID+"_"+VoucherType+"_"+"1"+".jpg";

                File storagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File PictureFile = new File(storagePath,SourcePath);

                if (PictureFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap resized = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(PictureFile.getAbsolutePath(), options), sw, sh, true);
                    if (handler.B2.equals("Left")) {
                        myPage.getCanvas().drawBitmap(resized, x, y - 10, textPaint);
                    }
                    else if (handler.B2.equals("Right")){
                        myPage.getCanvas().drawBitmap(resized, (myPage.getCanvas().getWidth()-sw-x), y - 10, textPaint);
                    }
                    else{
                        myPage.getCanvas().drawBitmap(resized, (myPage.getCanvas().getWidth()/2)-(sw/2)-x, y - 10, textPaint);
                        y += sh;
                    }
                }

            }

            GotoString = "1.31";

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(18);
            // The date formatted here is not drawn; the printed date is the header's date field.
            CharSequence formattedDate = DateFormat.format("dd-MM-yyyy ", new Date().getTime());

            myPage.getCanvas().drawText(CA1,myPage.getCanvas().getWidth()/2,y,textPaint);
            y = y + 20;
            textPaint.setTextSize(12);
            myPage.getCanvas().drawText(CA7,myPage.getCanvas().getWidth()/2,y,textPaint);
            y = y + 15;
            myPage.getCanvas().drawText(CA8,myPage.getCanvas().getWidth()/2,y,textPaint);
            y = y + 15;
            if (CA9.trim().length() > 0) {
                myPage.getCanvas().drawText(CA9.trim().toString(), myPage.getCanvas().getWidth() / 2, y, textPaint);
                y = y + 15;
            }


            // Backs up 10 points so the rule sits just under the last header line, then prints the
            // document caption between two rules. PartyTop records the lower rule for the centre
            // divider.
            y = y - 10;
            myPage.getCanvas().drawLine(5,y,590,y,myPaint);
            y = y + 15;
            myPage.getCanvas().drawText(VoucherDoc,myPage.getCanvas().getWidth()/2,y,textPaint);
            y = y + 5;
            myPage.getCanvas().drawLine(5,y,590,y,myPaint);
            Integer PartyTop = y;
            y = y + 15;

            pDate = FrgHeader.eText.getText().toString();
            P_VchNo = FrgHeader.txtVchNo.getText().toString();
            P_Party =  FrgHeader.txtactname.getText().toString();
            P_Narration = FrgHeader.txtnarration.getText().toString();


            GotoString = "1.32";

            textPaint.setTextSize(12);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD_ITALIC));

            myPage.getCanvas().drawText("Party Details : -", x, y, textPaint);

            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            ThrowText("Date", pDate);
            y = y + 15;

            SharedPreferences sh = getSharedPreferences("Tools", Context.MODE_PRIVATE);
            String VCHManual = sh.getString("B3", "0");

            // The manual number replaces the printed number only when it is non-blank and the
            // Tools preference B3 is "1".
            if (Voucher_No_Manual.trim().length()>0 && VCHManual.equals("1")) {
                VchString = Voucher_No_Manual;
            }
            // The profile lines come from this array, and db.PrintName is drawn right after the
            // call as the party line.
            String[] PartyInfo = db.GetAccountInfo(P_Party, FrgHeader.ActID, CardID);
            GotoString = "1.321";
            myPage.getCanvas().drawText(db.PrintName, x, y, textPaint);
            // Captions: 12 and 13 get order numbers, 2 purchase, 3 sale return, 9 invoice, and any
            // other type a plain "VchNo.".
            if (VoucherType.equals("12")) {
                InvoiceCaption = "Sale Order No.";
            } else if (VoucherType.equals("13")) {
                InvoiceCaption = "Purchase Order No.";
            } else if (VoucherType.equals("2")) {
                InvoiceCaption = "Purchase VchNo.";
            } else if (VoucherType.equals("3")) {
                InvoiceCaption = "Sale Return VchNo.";
            } else if (VoucherType.equals("9")) {
                InvoiceCaption = "Invoice No.";
            } else {
                InvoiceCaption = "VchNo.";
            }
            ThrowText(InvoiceCaption, VchString);
            y = y + 15;

            try {
                // B32 "Y" blanks the first six profile entries printed on the left. Index 6 is
                // kept because the supply type below depends on it.
                if (handler.B32.equals("Y")) {
                    PartyInfo[0] = " ";
                    PartyInfo[1] = " ";
                    PartyInfo[2] = " ";
                    PartyInfo[3] = " ";
                    PartyInfo[4] = " ";
                    PartyInfo[5] = " ";
                }
            } catch (Exception ex) {
            }

            myPage.getCanvas().drawText(PartyInfo[0], x, y, textPaint);
            GotoString = "1.32333";
            if (SalesManName.trim().length() > 0 && handler.B27.equals("Y")) {
                ThrowText("Sales Man", SalesManName);
            }
            GotoString = "1.33";
            y = y + 15;
            myPage.getCanvas().drawText(PartyInfo[1], x, y, textPaint);
            // Transport details fill the right half line by line, only when db.CNFGC1 is "Y".
            if (db.CNFGC1.equals("Y")) {
                ThrowText("Transport", Transport);
            }
            y = y + 15;
            myPage.getCanvas().drawText(PartyInfo[2], x, y, textPaint);
            if (db.CNFGC1.equals("Y")) {
                ThrowText("Gr. No.", GrNo);
            }
            y = y + 15;
            myPage.getCanvas().drawText(PartyInfo[3], x, y, textPaint);
            if (db.CNFGC1.equals("Y")) {
                ThrowText("GrDate", GrDate);
            }
            y = y + 15;
            myPage.getCanvas().drawText(PartyInfo[4], x, y, textPaint);
            if (db.CNFGC1.equals("Y")) {
                ThrowText("VehicleNo", VehicleNo);
            }
            y = y + 15;
            myPage.getCanvas().drawText("Party  GSTIN  : " + PartyInfo[5], x, y, textPaint);
            if (db.CNFGC1.equals("Y")) {
                ThrowText("Station", Station);
            }
            y = y + 15;
            GotoString = "2.3";
            String SupplyType;
            // The same case-insensitive comparison as the compact layout, giving "Local" or
            // "InterState" for the tax summary. StateName must already have been set by a save.
            if (PartyInfo[6].toLowerCase().equals(StateName.toLowerCase())) {
                SupplyType = "Local";
            } else {
                SupplyType = "InterState";
            }
            GotoString = "2.4";
            // Centre divider from the caption rule down to the end of the party block.
            myPage.getCanvas().drawLine(myPage.getCanvas().getWidth() / 2, PartyTop, myPage.getCanvas().getWidth() / 2, y, myPaint);

            // extra fields: captions from the configuration, printed two per line
            if (db.CNFGC10.equals("Y")) {
                // Captions come from db.CNFGM4. Each "<~>" is replaced by the Unicode name of
                // character 9 and the text is split on that name; entry 0 is the count and the
                // entries after it are captions. For example, "3<~>Size<~>Colour<~>Lot" prints
                // three fields.
                GotoString = "2.441";
                myPage.getCanvas().drawLine(5, y, 590, y, myPaint);
                y = y + 15;
                String[] OfValues = new String[20];
                GotoString = "2.441A";
                String OfCaptionText = db.CNFGM4.replace("<~>", Character.getName(9));
                GotoString = "2.441B";
                String[] OfCaptions = OfCaptionText.split(Character.getName(9));
                GotoString = "2.441C";
                // This parse sits outside the inner try, so a non-numeric count fails the whole
                // PDF here.
                int OfCount = Integer.valueOf(OfCaptions[0].toString());
                GotoString = "2.441D";
                GotoString = "2.441E";
                try {
                    OfValues[0] = Of1;
                    OfValues[1] = Of2;
                    OfValues[2] = Of3;
                    OfValues[3] = Of4;
                    OfValues[4] = Of5;
                    OfValues[5] = Of6;
                    OfValues[6] = Of7;
                    OfValues[7] = Of8;
                    OfValues[8] = Of9;
                    OfValues[9] = Of10;
                    OfValues[10] = Of11;
                    OfValues[11] = Of12;
                    OfValues[12] = Of13;
                    OfValues[13] = Of14;
                    OfValues[14] = Of15;
                    OfValues[15] = Of16;
                    OfValues[16] = Of17;
                    OfValues[17] = Of18;
                    OfValues[18] = Of19;
                    OfValues[19] = Of20;
                    GotoString = "2.441F";
                    GotoString = "2.442";
                    int Column = 0;
                    // Two fields per line: the first goes left, the second goes right and moves y
                    // on. With an odd count, the last line is closed after the loop.
                    for (int i = 0; i < OfCount; i++) {
                        if (Column == 0) {
                            myPage.getCanvas().drawText(OfCaptions[i + 1], x, y, textPaint);
                            myPage.getCanvas().drawText(":", x + 110, y, textPaint);
                            myPage.getCanvas().drawText(OfValues[i], x + 120, y, textPaint);
                            Column = 1;
                        } else {
                            myPage.getCanvas().drawText(OfCaptions[i + 1], myPage.getCanvas().getWidth() / 2 + 10, y, textPaint);
                            myPage.getCanvas().drawText(":", myPage.getCanvas().getWidth() / 2 + 110, y, textPaint);
                            myPage.getCanvas().drawText(OfValues[i], myPage.getCanvas().getWidth() / 2 + 120, y, textPaint);
                            y = y + 15;
                            Column = 0;
                        }
                    }
                    GotoString = "2.443";
                    if (Column == 1) {
                        y = y + 15;
                    }
                } catch (Exception ex) {
                    // a missing caption or value stops the extra fields but not the invoice
                    GotoString = "2.442";
                }
            } else {
                GotoString = "2.4";
            }

            // The narration line appears only when the header narration is not blank.
            if (P_Narration.trim().length() > 0) {
                GotoString = "2.500";
                myPage.getCanvas().drawLine(5, y, 590, y, myPaint);
                y = y + 15;
                myPage.getCanvas().drawText("Narration : " + P_Narration, x, y, textPaint);
                y = y + 15;
            }

            // Shippingparty is copied in SaveInventoryVoucher. Before any save it is null, and
            // this step then fails.
            if (Shippingparty.trim().length() > 0) {
                GotoString = "2.500";
                myPage.getCanvas().drawLine(5, y, 590, y, myPaint);
                y = y + 15;
                myPage.getCanvas().drawText("Shipping Details : -", x, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText(Shippingparty, x, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText((ShippingAddress1 + " " + ShippingAddress2 + " " + ShippingAddress3).trim(), x, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText((ShippingAddress4 + " " + ShippingState).trim(), x, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText(ShippingMobile, x, y, textPaint);
                myPage.getCanvas().drawText(ShippingEmail, myPage.getCanvas().getWidth() / 2, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText("GST No. : " + ShippingGStNo, x, y, textPaint);
                y = y + 15;
            }

//**************************************Item In Grid************************************************
            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            GotoString = "2.5";
            // btm records the top of the grid so the column separators start there.
            btm = y;
            myPage.getCanvas().drawLine(5, y, 590, y, myPaint);
            y = y + 15;
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(12);
            myPage.getCanvas().drawText("S.N.", x, y, textPaint);
            myPage.getCanvas().drawText("Item Name", x + 30, y, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("Qty", x + 250 + 50, y, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("Unit", x + 305, y, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("Price", x + 405, y, textPaint);
            myPage.getCanvas().drawText("Amount", x + 400 + 65, y, textPaint);
            myPage.getCanvas().drawText("Tax", x + 445 + 65, y, textPaint);
            myPage.getCanvas().drawText("Nett. Amt.", x + 500 + 78, y, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            y = y + 10;
            myPage.getCanvas().drawLine(5,y,590,y,myPaint);
            y = y + 10;

            textPaint.setTextSize(10);
            Integer PDFrowNo = 1,TopRows = 28;

            GotoString = "3";
            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            // Each item row shows formatted quantity, unit, price, taxable amount, tax and net
            // amount at the same offsets as the header. Enabled description lines follow the row.
            for (Integer A = 0; A < initItemList.size(); A++) {
                myPage.getCanvas().drawText(String.valueOf(A + 1), x, y, textPaint);
                myPage.getCanvas().drawText(initItemList.get(A).getProductName(), x + 30 , y, textPaint);

                textPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getProductQty(),QtyDeci), x + 250 + 50, y, textPaint);

                textPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText(initItemList.get(A).getProductUnit(), x + 305, y, textPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getProductPrice(),AmtDeci), x + 405, y, textPaint);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getTaxableAmt(),AmtDeci), x + 400 + 65, y, textPaint);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getProductGSTAmt(),AmtDeci), x + 445 + 65, y, textPaint);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getProductAmtAfterGst(),AmtDeci), x + 500 + 78, y, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);

                PDFrowNo = PDFrowNo + 1;
                // A break inside the grid lets NextRowA4 close the columns on this page and
                // continue them on the next.
                NextRowA4(17, myPdfDocument, myPaint);

                if (initItemList.get(A).getDAF().toString().length()>0 && handler.B29.equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDAF(), x + 30, y, textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }

                if (initItemList.get(A).getDc1().toString().length()>0 && OptMemo[0].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc1(), x + 30, y, textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc2().toString().length()>0 && OptMemo[1].equals("Y") ) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc2() , x + 30,y,textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc3().toString().length() >0 && OptMemo[2].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc3(), x + 30,y,textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc4().toString().length() >0 && OptMemo[3].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc4() , x + 30,y, textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc5().toString().length() >0 && OptMemo[4].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc5() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc6().toString().length() >0&& OptMemo[5].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc6() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc7().toString().length() >0 && OptMemo[6].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc7() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc8().toString().length() >0 && OptMemo[7].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc8() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc9().toString().length() >0 && OptMemo[8].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc9() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc10().toString().length() >0 && OptMemo[9].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc10() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
            }


            // Minimum baseline for the totals row, so the grid stretches down the page. It is 530,
            // or 450 with bill sundries, minus 30 with round-off, plus 25 for each of bank details
            // (B22) and footer (B24) that is off. With sundries, round-off, no bank and footer on:
            // 450 - 30 + 25 = 445.
            Integer TempBsHeight;
            TempBsHeight = 530;
            if (initBSList.size()>0){
                TempBsHeight = 450;
            }
            if(FrgItem.adapter.RoundOffType.length()>0){
                TempBsHeight = TempBsHeight - 30;
            }

            if (handler.B22.equals("N")){
                TempBsHeight = TempBsHeight + 25;
            }
            handler.B23.equals("N");
            if (handler.B24.equals("N")){
                TempBsHeight = TempBsHeight + 25;
            }

            // Only pushes y down; a grid that already reaches past the minimum keeps its y.
            if (y<TempBsHeight){y = TempBsHeight;}


            // Closes the grid at y - 10 and clears btm, so later page breaks draw no columns.
            drawvertlines(myPage, myPaint, btm, y - 10);

            btm = 0;

            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            // Totals come from the item fragment's adapter: the quantity under the Qty column and
            // the amount under net amount.
            myPage.getCanvas().drawText(formatinr(FrgItem.adapter.VchQty,QtyDeci), x + 300, y, textPaint);
            myPage.getCanvas().drawText(formatinr(FrgItem.adapter.totalVchAmt,AmtDeci), x + 500 + 75, y, textPaint);

            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            GotoString = "2.5";
            myPage.getCanvas().drawLine(5, y + 5, 590, y + 5, myPaint);
            NextRowA4(20, myPdfDocument, myPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(12);

            textPaint.setTextSize(10);
            Integer SNO = 1;
            GotoString = "bs";

            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));


            // Sundry rows print in the right half: nature, name, an optional rate and the amount.
            for (Integer A2 = 0; A2 < initBSList.size(); A2++) {
                myPage.getCanvas().drawText(initBSList.get(A2).getBillNature(), x + 250, y, textPaint);
                myPage.getCanvas().drawText(initBSList.get(A2).getBillSunName(), x + 280, y, textPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                if (initBSList.get(A2).getBillSunType().equals("1")) {
                    myPage.getCanvas().drawText(formatinr(initBSList.get(A2).getBillSunPercatnge(),AmtDeci), x + 500, y, textPaint);
                    myPage.getCanvas().drawText("%", x + 512, y, textPaint);
                }

                textPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(initBSList.get(A2).getBillSunAmount(),AmtDeci), x + 500+78, y, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);

                SNO = SNO + 1;
                NextRowA4(15, myPdfDocument, myPaint);
            }

            // With sundries, the subtotal line shows VoucherAmtString between two rules.
            if (initBSList.size() > 0) {
                myPage.getCanvas().drawLine(5, y -10 , 590, y-10, myPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                myPage.getCanvas().drawText(VoucherAmtString,x + 500+75,y,textPaint);
                myPage.getCanvas().drawLine(5, y+5, 590, y + 5, myPaint);
                NextRowA4(15, myPdfDocument, myPaint);
            }

            //Round Off Code
            if(FrgItem.adapter.RoundOffType.length()>0){
                // Round-off adds its amount and a grand total of Math.round(VoucherAmt); 999.5
                // becomes 1000 before formatting.
                NextRowA4(15,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(FrgItem.adapter.RoundOffType,x + 450,y,textPaint);
                myPage.getCanvas().drawText(FrgItem.adapter.RoundOffAmt, x + 500+75, y, textPaint);
                NextRowA4(15,myPdfDocument,myPaint);
                myPage.getCanvas().drawText("Grand Total",x + 450,y,textPaint);
                myPage.getCanvas().drawText(formatinr(Double.valueOf(Math.round( VoucherAmt)),AmtDeci), x + 500+75, y, textPaint);
            }
            if(db.B43.equals("N.A."))
            {
                handler.B25 = "N";
            }

            // tax summary by rate
            if (handler.B25.equals("Y")){
                // ColSp is the width of the rules under the header and total rows: 290 for three
                // tax columns, 230 for two and 170 for one.
                Integer ColSp;
                textPaint.setTextSize(9);
                textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                textPaint.setTextAlign(Paint.Align.LEFT);

                NextRowA4(30,myPdfDocument,myPaint);

                myPage.getCanvas().drawText("Tax Rate", x,y,textPaint);


                textPaint.setTextAlign(Paint.Align.RIGHT);

                myPage.getCanvas().drawText("Taxable Amt.", x + 110,y,textPaint);


                if (SupplyType.equals("Local") && db.B43.equals("GST")){
                    ColSp = 290;
                    myPage.getCanvas().drawText("CGST Amt.",x + 170,y,textPaint);
                    myPage.getCanvas().drawText("SGST Amt.",x + 230,y,textPaint);
                    myPage.getCanvas().drawText("Total Tax",x + 290,y,textPaint);
                }
                else if (db.B43.equals("GST")){
                    ColSp = 230;
                    myPage.getCanvas().drawText("IGST Amt.",x + 170,y,textPaint);
                    myPage.getCanvas().drawText("Total Tax",x + 230,y,textPaint);
                }
                else {
                    ColSp = 170;
                    myPage.getCanvas().drawText("Total Tax", x + 170, y, textPaint);
                }
                NextRowA4(5,myPdfDocument,myPaint);

                myPage.getCanvas().drawLine(x,y,x+ColSp,y,myPaint);

                textPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));

                ArrayList<String> TaxRates = db.GetTaxSummary();
                ArrayList<String> TaxAbleAmts = new ArrayList<>();
                ArrayList<String> GSTAmts = new ArrayList<>();
                GotoString = "4--";
                TaxAbleAmts = db.AL1;
                GSTAmts = db.AL2;
                Double TaxableAmount = 0.0;
                Double CGSTAmt = 0.0;
                Double SGSTAmt = 0.0;
                Double TotalTax = 0.0;

                for (Integer TaxRows = 0; TaxRows < db.RecordCount; TaxRows++) {
                    Double CGST = 0.0;
                    Double SGST = 0.0;
                    try {
                        // Each rate's tax is halved into CGST and SGST, so a row of 36 gives 18
                        // and 18; an unreadable amount leaves both at 0.
                        CGST = (Double.valueOf(GSTAmts.get(TaxRows)) / 2);
                        SGST = (Double.valueOf(GSTAmts.get(TaxRows)) / 2);
                    } catch (Exception ex) {
                        // an unreadable tax amount is shown as zero CGST/SGST
                    }

                    NextRowA4(10, myPdfDocument, myPaint);

                    textPaint.setTextAlign(Paint.Align.LEFT);
                    myPage.getCanvas().drawText(TaxRates.get(TaxRows)+" "+"%", x,y,textPaint);

                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText(formatinr(TaxAbleAmts.get(TaxRows),AmtDeci), x + 110,y,textPaint);


                    if (SupplyType.equals("Local") && db.B43.equals("GST")){
                        myPage.getCanvas().drawText(formatinr(CGST,AmtDeci), x + 170,y,textPaint);
                        myPage.getCanvas().drawText(formatinr(SGST,AmtDeci), x + 230,y,textPaint);
                        myPage.getCanvas().drawText(formatinr((GSTAmts.get(TaxRows)),AmtDeci), x + 290,y,textPaint);
                    }
                    else if (db.B43.equals("GST")){
                        myPage.getCanvas().drawText(formatinr(Double.valueOf(CGST + SGST), AmtDeci), x + 170, y, textPaint);
                        myPage.getCanvas().drawText(formatinr((GSTAmts.get(TaxRows)),AmtDeci), x + 230,y,textPaint);
                    }
                    else {
                        myPage.getCanvas().drawText(formatinr((GSTAmts.get(TaxRows)),AmtDeci), x + 170, y, textPaint);
                    }

                    // Totals accumulate through getDoubleValue, so formatted numbers with commas
                    // still add up.
                    TaxableAmount = TaxableAmount + getDoubleValue(TaxAbleAmts.get(TaxRows));
                    CGSTAmt = CGSTAmt + CGST;
                    SGSTAmt = SGSTAmt + SGST;
                    TotalTax = TotalTax + getDoubleValue(GSTAmts.get(TaxRows));
                }
                GotoString = "5--";
                NextRowA4(5, myPdfDocument, myPaint);

                myPage.getCanvas().drawLine(x,y,x+ColSp,y,myPaint);
                textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                NextRowA4(10, myPdfDocument, myPaint);

                textPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText("Total", x, y, textPaint);

                textPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(TaxableAmount,AmtDeci), x + 110, y, textPaint);



                if (SupplyType.equals("Local") && db.B43.equals("GST")){
                    myPage.getCanvas().drawText(formatinr(CGSTAmt, AmtDeci), x + 170, y, textPaint);
                    myPage.getCanvas().drawText(formatinr(SGSTAmt, AmtDeci), x + 230, y, textPaint);
                    myPage.getCanvas().drawText(formatinr(TotalTax, AmtDeci), x + 290, y, textPaint);
                }
                else if (db.B43.equals("GST")){
                    myPage.getCanvas().drawText(formatinr(Double.valueOf(CGSTAmt+SGSTAmt), AmtDeci), x + 170, y, textPaint);
                    myPage.getCanvas().drawText(formatinr(TotalTax, AmtDeci), x + 230, y, textPaint);
                }
                else {
                    myPage.getCanvas().drawText(formatinr(TotalTax, AmtDeci), x + 170, y, textPaint);
                }
                NextRowA4(5, myPdfDocument, myPaint);

                myPage.getCanvas().drawLine(x,y,x+ColSp,y,myPaint);
            }
            GotoString = "6--";
            NextRowA4(30,myPdfDocument,myPaint);

            textPaint.setTextAlign(Paint.Align.LEFT);

            // With round-off off, the words are built from VoucherAmt's text; with it on, from
            // Math.round(VoucherAmt), so 1234.56 gives "1235".
            if(EnableRoundOff.equals("0")) {
                myPage.getCanvas().drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(VoucherAmt), handler.B16, handler.B17).toString(), x, y, textPaint);
            }
            else
            {
                myPage.getCanvas().drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(Math.round(VoucherAmt)), handler.B16, handler.B17).toString(), x, y, textPaint);
            }

            NextRowA4(15,myPdfDocument,myPaint);
            GotoString = "7--";

            // payment split
            if (handler.B26.equals("Y") && CashAmt != null ) {
                // Settlement amounts are joined into one comma-separated line. The remainder
                // against the party is added only when positive.
                Double Amt = getDoubleValue(CashAmt);
                Double Amt1 = getDoubleValue(CCAmt1);
                Double Amt2 = getDoubleValue(CCAmt2);
                Double Amt3 = getDoubleValue(CCAmt3);
                Double CAmt = getDoubleValue(CChequeAmt);
                Double BAmt = VoucherAmt - Amt - Amt1 - Amt2 - Amt3 - CAmt;
                String PayMode = "";
                if (Amt > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CashCode) + " : " + db.FormatInr(Amt);
                }
                if (Amt1 > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CCode1) + " : " + db.FormatInr(Amt1);
                }
                if (Amt2 > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CCode2) + " : " + db.FormatInr(Amt2);
                }
                if (Amt3 > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CCode3) + " : " + db.FormatInr(Amt3);
                }
                if (CAmt > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CChequeCode) + " : " + db.FormatInr(CAmt);
                }
                if (BAmt > 0.00) {
                    PayMode = PayMode + "," + FrgHeader.txtactname.getText().toString() + " : " + db.FormatInr(BAmt);
                }
                GotoString = "75--";
                // Drops the leading comma, so ",X : 600,Y : 400" becomes "X : 600,Y : 400".
                PayMode = PayMode.length() > 0 ? PayMode.substring(1) : "";

                GotoString = "76--";
                myPage.getCanvas().drawText(PayMode, x, y, textPaint);
                NextRowA4(15,myPdfDocument,myPaint);
            }



            GotoString = "8";


            if (handler.B22.equals("Y")){
                drawline(myPage, myPaint);
                myPage.getCanvas().drawText("Bank Details  : ",x,y,textPaint);
                myPage.getCanvas().drawText(handler.B5,x + 70,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B6,x + 70,y,textPaint);
            }

            // FooterTop is the y of the rule above the terms or, without terms, the rule after the
            // previous section. The whole signature block is laid out from it.
            Integer FooterTop;
            if (handler.B23.equals("Y")){
                drawline(myPage, myPaint);
                FooterTop = y - 10;

                myPage.getCanvas().drawText("Terms & Conditions",x,y,textPaint);
                textPaint.setTextSize(10);
                textPaint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B7,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B8,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B9,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B10,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B11,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B12,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
            }
            else {
                drawline(myPage, myPaint);
                FooterTop = y - 10;
            }

            // The signature area starts 85 points below FooterTop. B24 adds the footer lines
            // there; otherwise SignBottom is the bottom border at 837.
            y = FooterTop+85;
            myPage.getCanvas().drawText("Receiver's Signature  : ",myPage.getCanvas().getWidth()/2 + 10,FooterTop + 15,textPaint);
            Integer SignBottom;
            if (handler.B24.equals("Y")) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                drawline(myPage, myPaint);
                SignBottom = y - 10;
                myPage.getCanvas().drawText(handler.B13,myPage.getCanvas().getWidth()/2,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B14,myPage.getCanvas().getWidth()/2,y,textPaint);
            }
            else {
                SignBottom = myPage.getCanvas().getHeight() - 5;
            }

            textPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("for "+CA1, myPage.getCanvas().getWidth()-20,FooterTop+40,textPaint);
            myPage.getCanvas().drawText("Authorised Signatory", myPage.getCanvas().getWidth()-20,SignBottom-10,textPaint);

            // In the right half of the footer, a divider runs down to SignBottom, and a rule 30
            // points below FooterTop sits under the "for" line with the company name.
            myPage.getCanvas().drawLine(myPage.getCanvas().getWidth()/2,FooterTop,myPage.getCanvas().getWidth()/2,SignBottom,myPaint);
            myPage.getCanvas().drawLine(myPage.getCanvas().getWidth()/2,FooterTop+30,myPage.getCanvas().getWidth()-5,FooterTop+30,myPaint);




            myPdfDocument.finishPage(myPage);
            errorstr = "";

            // Above API 21 the document goes to PDfOS; otherwise it goes to a file at PDFPath,
            // whose Uri is kept for sharing.
            if(Build.VERSION.SDK_INT>21){
                try {
                    myPdfDocument.writeTo(PDfOS);
                    PDfOS.flush();
                    PDfOS.close();
                } catch (Exception ex) {
                    errorstr = ex.toString();
                }
            }
            else
            {
                File PDFFile1 = new File(PDFPath);
                try (FileOutputStream fos = new FileOutputStream(PDFFile1)) {
                    myPdfDocument.writeTo(fos);
                    PDFUri = Uri.fromFile(PDFFile1);
                } catch (Exception ex) {
                    errorstr = ex.toString();
                }
            }
            myPdfDocument.close();
            // An empty errorstr marks success. A failed write leaves the exception text in it;
            // any other failure leaves the step marker, the exception text and a fixed message.
        }
        catch (Exception e){
            errorstr = GotoString+e.toString()+"Unable to generate pdf";
        }
    }


    /**
     * Draws a full-width rule 5 points below the cursor and leaves y 15 points lower than before.
     */
    private void drawline(PdfDocument.Page page, Paint myPaint) {
        y+=5;
        Canvas canvas = page.getCanvas();
        canvas.drawLine(5, y, 590, y, myPaint);
        y+=10;
    }

    /**
     * Formats with the pattern "##,##,##,##0" plus digits. DecimalFormat uses the grouping size
     * after the last comma, so groups are of three: 1234567.5 with ".00" gives "1,234,567.50", and
     * with "" half-even rounding gives "1,234,568".
     */
    private String formatinr(Double Amount,String digits) {
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0" + digits);
        return formatter.format(Amount);
    }

    /**
     * Text overload that parses through getDoubleValue first, so "1,250" becomes 1250 and
     * unreadable text prints as zero.
     */
    private String formatinr(String Amount,String digits) {
        Double amt = 0.00;
        amt = getDoubleValue(Amount);
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0" + digits);
        return formatter.format(amt);
    }

    /**
     * ShareType "1" opens the system chooser with the PDF Uri and waits on request 5001, whose
     * return ends the screen. Any other value sends the file with MyFunctions.SendWhatsappWithFile
     * to Strmobile, or to the account's stored mobile when Strmobile is blank.
     */
    private void sharePDf() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            final File filePath = new File(PDFPath);
            filePath.exists();

            if(!ShareType.equals("1")) {
                if(Strmobile.trim().length()<=0) {
                    Strmobile = db.GetAccountMobile(FrgHeader.ActID);
                }
                MyFunctions gf = new MyFunctions();
                String custmessage = "";
                gf.SendWhatsappWithFile(Strmobile,custmessage,PDFUri,this);
            }
            else {
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_STREAM, PDFUri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File Via Apna Bazar");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                startActivityForResult(Intent.createChooser(shareIntent,"Share File"),5001);
            }
        } catch (Exception ex) {
            showhappymsg("Unable to share file -"+ex.toString());
        }
    }

    /**
     * Save entry point. It refreshes the three fragments, applies rights and export restrictions,
     * validates the items and header, copies the shipping values for the A4 PDF and calls
     * SaveOrder. Apart from the modify-right check, every rejection re-enables the tax fragment's
     * Next button so the user can try again.
     */
    public void SaveInventoryVoucher()
    {

        try {
            FrgHeader = (Order1) adapter.getRegisteredFragment(0);
            FrgItem = (Order2) adapter.getRegisteredFragment(1);
            FrgTax = (Order3) adapter.getRegisteredFragment(2);
            FrgTax.LoadItemAmount();
        }catch (Exception e){}

        int intvchcode;
        try {
            // A failed parse, including a null code, counts as 0.
            intvchcode = Integer.valueOf(BusyVchCode);
        } catch (Exception e) {
            intvchcode = 0;
        }
        // A modify right of "Y" blocks saving in modify mode before any other check.
        if(CantModify.equals("Y") && InputType.equals("2"))
        {
            showhappymsg("Voucher Modifications is disabled , you can't modify this");
        }
        else if(intvchcode >0 && E_Restrict.equals("Y")) {
           // Local mode and server mode use different wording for the same block.
           if(EnableOnline.equals("1"))  {
               showhappymsg("This Voucher is exported , you can't modify this");
           }
           else  {
            showhappymsg("This is synced voucher , you can't modify this");
            }
            FrgTax.btn_Next.setEnabled(true);
        }
        else {

            //For Saving Voucher Validations Covered
            if (FrgItem.list.getCount() == 0) {
                // An empty item list stops the save before any date or header check.
                Toast.makeText(getApplicationContext(), "No Product Found   , Please Choose Products First", Toast.LENGTH_LONG).show();
                FrgTax.btn_Next.setEnabled(true);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    // Parses the day-month-year text and stores year/month/day plus a trailing
                    // space in the field's tag. SaveAsync posts and stores the tag, not the
                    // visible text.
                    CharSequence reformattedStr = DateFormat.format("yyyy/MM/dd ", sdf.parse(FrgHeader.eText.getText().toString()).getTime());
                    FrgHeader.eText.setTag(reformattedStr.toString());
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Select A Valid Date in (DD-MM-YYYY) Format", Toast.LENGTH_LONG).show();
                    FrgTax.btn_Next.setEnabled(true);
                    return;
                }
                // The sale type must be chosen when its row is visible and the tax-type list is
                // hidden; the material centre must be chosen when its row is visible.
                if (FrgHeader.lvtaxtype.getVisibility() == View.INVISIBLE && FrgHeader.LLSaleType.getVisibility() == View.VISIBLE && FrgHeader.actv.getSelectedItem().toString().equals("<---Select--->")) {
                    Toast.makeText(getApplicationContext(), "Select A Valid Sale Type", Toast.LENGTH_SHORT).show();
                    FrgTax.btn_Next.setEnabled(true);
                }
                else if(FrgHeader.LLMatCentre.getVisibility() == View.VISIBLE && FrgHeader.actv2.getSelectedItem().toString().equals("<---Select--->")) {
                    Toast.makeText(getApplicationContext(), "Select A Valid Material Center", Toast.LENGTH_SHORT).show();
                    FrgTax.btn_Next.setEnabled(true);
                }
                else if (FrgHeader.txtactname.getText().toString().equals("Select Account (Click here)")) {
                    Toast.makeText(getApplicationContext(), "No Account Selected Please Select Account first", Toast.LENGTH_LONG).show();
                    FrgTax.btn_Next.setEnabled(true);
                } else {
                    try {
                        // These copies are what GenerateFileA4 prints under shipping details.
                        Shippingparty = StrPartyname;
                        ShippingAddress1 = StrAddress1;
                        ShippingAddress2 = StrAddress2;
                        ShippingAddress3 = StrAddress3;
                        ShippingAddress4 = StrAddress4;
                        ShippingState = StrState;
                        ShippingEmail = Stremail;
                        ShippingMobile = Strmobile;
                        ShippingGStNo = StrGSTNo;
                        SaveOrder();
                    } catch (JSONException e) {

                    }
                }
            }
        }

    }
    /**
     * Records a status in the AB_SMS preferences under Mobile, URL and result, overwriting the
     * previous entry. Nothing is sent by this call.
     */
    private void SendMessage(String Mobile,String Text,String Config) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("AB_SMS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Mobile",Mobile);
        editor.putString("URL", Text);
        editor.putString("result", Config);
        editor.commit();
    }

    /**
     * Builds and dispatches the SMS after a successful save. The number is the party's mobile or,
     * when that is blank, the shipping mobile. The text comes from db.CNFGM3 with placeholders
     * filled, and the request URL comes from the AB_SMS preferences. Each early exit records its
     * reason through SendMessage and returns an empty string.
     */
    private String SendSMS() {
        String retMes = "";
        String strPhoneNumber = "";
        String strmessage = "";
        String WAConfig = "";
        String strNew = "";

        try {

            // Nothing is sent when the tax fragment's SMS checkbox is hidden or unchecked.
            if (FrgTax.sendsms.getVisibility() == View.INVISIBLE || !FrgTax.sendsms.isChecked()) {
                retMes = "";
            }
            else {
                SharedPreferences prefs = getSharedPreferences("AB_SMS", MODE_PRIVATE);
                strPhoneNumber = db.GetAccountMobile(ActID);
                if(strPhoneNumber.trim().length() == 0) {
                    if(Strmobile.trim().length() == 0) {
                        SendMessage("Mobile No. Not Found","","");
                        return retMes;
                    }
                    else {
                        strPhoneNumber = Strmobile.toString();
                    }
                }

                WAConfig = db.CNFGM3;
                if(WAConfig.trim().length() ==0) {
                    SendMessage("SMS Configuratio Not Found","","");
                    return retMes;
                }
                // The message template is the first section of the stored configuration
                strmessage = WAConfig.replace("<<~$~>>", Character.getName(9)).split(Character.getName(9))[0].toString();
                // The placeholders {VCH_DATE}, {VCH_NO}, {PARTY_NAME}, {VCH_AMOUNT} and {VCH_QTY}
                // are filled from the header, tax and item fragments.
                strmessage = strmessage.replace("{VCH_DATE}",FrgHeader.eText.getText().toString());
                strmessage = strmessage.replace("{VCH_NO}",FrgHeader.txtVchNo.getText().toString());
                strmessage = strmessage.replace("{PARTY_NAME}",FrgHeader.txtactname.getText().toString());
                strmessage = strmessage.replace("{VCH_AMOUNT}",FrgTax.adapter.NettAmount);
                strmessage = strmessage.replace("{VCH_QTY}",FrgItem.adapter.VchQty);

                MyFunctions gf = new MyFunctions();
                strmessage = gf.getrealurl(strmessage);

                String C1 = prefs.getString("C1", "");
                String C2 = prefs.getString("C2", "");
                String C3 = prefs.getString("C3", "");
                String C4 = prefs.getString("C4", "");
                String C5 = prefs.getString("C5", "");
                String C6= prefs.getString("C6", "");
                String C7 = prefs.getString("C7", "");
                String C8= prefs.getString("C8", "");
                String C9 = prefs.getString("C9", "");
                String C10 = prefs.getString("C10", "");

                // The URL template C1 is rewritten in pairs: C2 to C3, C4 to C5, C6 to C7, then C8
                // becomes the phone number and C9 the message.
                strNew = C1.replace(C2,C3);
                strNew = strNew.replace(C4,C5);
                strNew = strNew.replace(C6,C7);
                strNew = strNew.replace(C8,strPhoneNumber);
                strNew = strNew.replace(C9,strmessage);

                if(strNew.trim().length()==0) {
                    SendMessage("SMS Configuratio Not Found",strNew,"");
                    return retMes;
                }

                SendMessage(strPhoneNumber,strNew,WAConfig);

                // The request runs in the background with method GET. An error while starting it
                // is recorded as "Error" with its text.
                try { new ApiPostBackGround2("4", strNew,strPhoneNumber, "GET", "GET", true, this.getApplicationContext()).execute(); }
                catch (Exception error) {
                    SendMessage("Error",error.toString(),"");
                }
                // The built URL is returned, but showhappymsg, its only caller here, discards it.
                retMes = strNew;
            }
        }
        catch (Exception ex) {
            SendMessage("Error",ex.toString(),"");
        }
        return retMes;
    }

    /**
     * Shows a result message with VoucherDoc as its title. Only the exact success text adds the
     * Export and second share buttons and makes OK finish the screen with "SAVE"; for any other
     * text OK just closes the dialog.
     */
    private void showhappymsg( String Message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        // Success is detected only by this exact text. If the wording passed in elsewhere changes,
        // the SMS and the Export/Whatsapp buttons stop.
        if(Message.equals(VoucherDoc + " Save Sucessfully")) {
            // Sent only for a saved voucher, and only when the SMS checkbox is visible and checked.
            SendSMS();
            // Success icon; the other branch uses the unhappy icon.
            builder.setIcon(R.drawable.ic_mood_black_24dp);
            // Export selects the share chooser and a default path on external storage. Above API
            // 21 the user first picks the target through AskForFilePermission; otherwise the PDF
            // is written straight to that path.
            builder.setNeutralButton("Export", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    ShareType = "1";
                    PDFPath = Environment.getExternalStorageDirectory() + "/" + VoucherDoc + ".pdf";
                    if (Build.VERSION.SDK_INT > 21) {
                        AskForFilePermission();
                    } else {
                        MenuGenFile();
                    }

                }
            });
            // The second button sets ShareType "5" and follows the same file route as Export.
            builder.setNegativeButton("Whatsapp", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    ShareType = "5";

                    if (Build.VERSION.SDK_INT > 21) {
                        AskForFilePermission();
                    } else {
                        MenuGenFile();
                    }

                }
            });
        }
        else {
            builder.setIcon( R.drawable.ic_mood_bad_black_24dp);

        }
        builder.setTitle("My Alert Title")
                .setCancelable(false)
                .setMessage(Message)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(Message.equals(VoucherDoc + " Save Sucessfully")) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("MESSAGE", "SAVE");
                            setResult(5, returnIntent);
                            finish();
                        }
                    }
                });

        builder.create();
        AlertDialog alert = builder.create();

        // The title set on the builder is replaced here by the voucher caption.
        alert.setTitle(VoucherDoc);
        alert.show();

    }

    /**
     * Creates a folder under Downloads if it is missing, then asks the system document picker to
     * create a PDF named from VoucherDoc and VchString. The chosen Uri comes back under request
     * 1001.
     */
    private void AskForFilePermission() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + "Apna_Bazar");

        if (!directory.exists()) {
            directory.mkdir();
        }

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, VoucherDoc + "_"+VchString+".pdf");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(directory.getAbsolutePath()));
        startActivityForResult(intent, 1001);

    }




    /**
     * Builds the save payload on the UI thread: bill-sundry and item JSON arrays plus rows in the
     * temporary GST table. The rest goes to SaveAsync on a worker thread. A JSONException from
     * put() reaches SaveInventoryVoucher, whose catch is empty.
     */
    private void SaveOrder() throws JSONException {
         progressDialog = new ProgressDialog(OrderActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving " +VoucherDoc+ " Please wait");
        progressDialog.show();

      // The temporary GST table is created for each save before rows are inserted.
      db.CreatTempGSTtb();

        MyFunctions myFunctions=new MyFunctions();
        DataBaseHandlerSQL DBSql = new DataBaseHandlerSQL(getApplicationContext());

        Boolean TaxRO=true;
          // BillSundry Detail
        JSONArray jArray2    =new JSONArray();
        JSONObject myObj=null;
        // Sundry amounts go through getDblValue, so "1,000" is sent as "1000" and empty values as
        // "0.00".
        for (int i = 0; i < initBSList.size(); i++) {
            ListViewBillSundry rowItem4=initBSList.get(i);
             myObj = new JSONObject();
             myObj.put("SrNo", String.valueOf(i+1));
             myObj.put("BsCode", rowItem4.getBillSunID());
             // Names get their single quotes doubled, are encoded by getrealurl, and have double
             // quotes removed.
             myObj.put("MName", repstrDQ(myFunctions.getrealurl(repstr(rowItem4.getBillSunName()))));
             myObj.put("BsValue1",getDblValue(rowItem4.getBillSunPercatnge()));
             myObj.put("BsValue2",getDblValue(rowItem4.getBillSunAmount()));
             myObj.put("BsValue3",rowItem4.getBillSunApplicableAmt());
             myObj.put("BsValue4",getDblValue(rowItem4.getBillSunType()));
             myObj.put("BsC1",rowItem4.getBillNature());
             myObj.put("BsC2",rowItem4.getBillSunNarration());
             jArray2.put(myObj);


            // Sundries with D1 1, 52 or 53 add a tax row (serial, applicable amount, rate, 0,
            // amount, amount) and stop the item rows below. D1 52 adds a second row with the rate
            // in the fourth argument. One sundry with D1 52 thus gives two rows and no item rows.
            if (rowItem4.getBillSunD1().equals("1")|| rowItem4.getBillSunD1().equals("52") || rowItem4.getBillSunD1().equals("53")){
                errorstr=db.insertTempGstInfo(Double.valueOf(i + 1),
                        rowItem4.getBillSunApplicableAmt(),
                        getDoubleValue(rowItem4.getBillSunPercatnge()),
                        0.00,
                        getDoubleValue(rowItem4.getBillSunAmount()),
                        getDoubleValue(rowItem4.getBillSunAmount())
                );
                TaxRO = false;
            }


            if (rowItem4.getBillSunD1().equals("52"))
            {
                errorstr=db.insertTempGstInfo(Double.valueOf(i + 1),
                        rowItem4.getBillSunApplicableAmt(),
                        0.00,
                        getDoubleValue(rowItem4.getBillSunPercatnge()),
                        getDoubleValue(rowItem4.getBillSunAmount()),
                        getDoubleValue(rowItem4.getBillSunAmount())
                        );
            }

        }



        // Items Detail

        JSONArray IsCheck    =new JSONArray();
        JSONObject myObj1=null;
        for (int i = 0; i < initItemList.size(); i++){
            ListViewProducts rowItemP=initItemList.get(i);
             myObj1 = new JSONObject();
             // Serial numbers start at 1 in list order. d1 is what GetMasterCode2ParentGrp returns
             // for the item, and d2 is always "0".
             myObj1.put("sno", String.valueOf(i+1));
             myObj1.put("itemid", rowItemP.getProductID());
             myObj1.put("MName", myFunctions.getrealurl(repstr(repstrDQ(rowItemP.getProductName()))));

             myObj1.put("d1", DBSql.GetMasterCode2ParentGrp(rowItemP.getProductID()));
             myObj1.put("d2", "0");
             myObj1.put("d3", getDblValue(rowItemP.getCategoryCode()));
             myObj1.put("price", getDblValue(rowItemP.getProductPriceAfterDiscount()));
             myObj1.put("qty", getDblValue(rowItemP.getProductQty()));
             myObj1.put("qtyA", getDblValue(rowItemP.getProductAltQty()));
             myObj1.put("priceA", getDblValue(rowItemP.getProductAltPrice()));
             myObj1.put("unit", rowItemP.getProductUnit());
             myObj1.put("amount", getDblValue(rowItemP.getProductAmt()));
             myObj1.put("discper", getDblValue(rowItemP.getProductDiscount()));
             myObj1.put("listprice", getDblValue(rowItemP.getProductPrice()));
             myObj1.put("gstrate", getDblValue(rowItemP.getProductGSTRate()));
             myObj1.put("gstamt", getDblValue(rowItemP.getProductGSTAmt()));
             myObj1.put("gsttype", getDblValue(rowItemP.getProductGSTType()));
             myObj1.put("paramdata", rowItemP.getParamData());
             myObj1.put("batchdata", rowItemP.getBatchData());
             myObj1.put("serialnodata", rowItemP.getSerialNoData());
             myObj1.put("taxamt", getDblValue(rowItemP.getProductAmtAfterGst()));
             myObj1.put("dcenabled", rowItemP.getDcEnabled());
             // Description fields pass through getrealurl before they go into the JSON.
             myObj1.put("af",  myFunctions.getrealurl(rowItemP.getDAF()));
             myObj1.put("dc1",  myFunctions.getrealurl(rowItemP.getDc1()));
             myObj1.put("dc2",  myFunctions.getrealurl(rowItemP.getDc2()));
             myObj1.put("dc3",  myFunctions.getrealurl(rowItemP.getDc3()));
             myObj1.put("dc4",  myFunctions.getrealurl(rowItemP.getDc4()));
             myObj1.put("dc5",  myFunctions.getrealurl(rowItemP.getDc5()));
             myObj1.put("dc6",  myFunctions.getrealurl(rowItemP.getDc6()));
             myObj1.put("dc7",  myFunctions.getrealurl(rowItemP.getDc7()));
             myObj1.put("dc8",  myFunctions.getrealurl(rowItemP.getDc8()));
             myObj1.put("dc9",  myFunctions.getrealurl(rowItemP.getDc9()));
             myObj1.put("dc10", myFunctions.getrealurl(rowItemP.getDc10()));
             myObj1.put("dc11", myFunctions.getrealurl(rowItemP.getDc11()));
             myObj1.put("dc12", myFunctions.getrealurl(rowItemP.getDc12()));
             myObj1.put("dc13", myFunctions.getrealurl(rowItemP.getDc13()));
             myObj1.put("dc14", myFunctions.getrealurl(rowItemP.getDc14()));
             myObj1.put("dc15", myFunctions.getrealurl(rowItemP.getDc15()));
             myObj1.put("dc16",  myFunctions.getrealurl(rowItemP.getDc16()));
             myObj1.put("dc17",  myFunctions.getrealurl(rowItemP.getDc17()));
             myObj1.put("dc18",  myFunctions.getrealurl(rowItemP.getDc18()));
             myObj1.put("dc19",  myFunctions.getrealurl(rowItemP.getDc19()));
             myObj1.put("dc20",  myFunctions.getrealurl(rowItemP.getDc20()));

             myObj1.put("Cess",  getDblValue(myFunctions.getrealurl(rowItemP.getCess())));
             myObj1.put("ACess", getDblValue(myFunctions.getrealurl(rowItemP.getACess())));
             myObj1.put("cd1", myFunctions.getrealurl(rowItemP.getProductCashDiscount()));
             IsCheck.put(myObj1);


            // Item tax rows are added only while no sundry has taken over the table, and only when
            // TaxVchOrItem is "-1" or the header's tax-type list is visible.
            if (TaxRO && (TaxVchOrItem.equals("-1") || FrgHeader.lvtaxtype.getVisibility() == View.VISIBLE)  ){
                errorstr=db.insertTempGstInfo(Double.valueOf(i + 1),
                        getDoubleValue(rowItemP.getTaxableAmt()),
                        getDoubleValue(rowItemP.getProductGSTRate()),
                        getDoubleValue(rowItemP.getProductGSTRate()),
                        getDoubleValue(rowItemP.getProductGSTAmt()),
                        getDoubleValue(rowItemP.getProductAmtAfterGst()));
            }
        }




        // Worker body for the save. It reads the spinner selections, builds the form string and
        // records the payload in preferences, then saves locally or posts to the server and
        // reports on the UI thread. It also sets CardID, StateName, SalesManName and ActID, which
        // the PDF writers use later.
        class SaveAsync implements Runnable {
            String MCode2Code;
            String MCode1Code;
            UDT_voucher myrec = new UDT_voucher();
            String result;

            @Override
            public void run() {

                final  JSONArray itemsJson = IsCheck;

                // Types 3, 9 and 12 look up the sale-type selection with "18" and other types with
                // "19"; the material centre uses "11".
                if (VoucherType.equals("3") || VoucherType.equals("9") ||VoucherType.equals("12")  ){
                    MCode1Code = db.GetMastCode(FrgHeader.actv.getSelectedItem().toString(),"18");
                } else {
                    MCode1Code = db.GetMastCode(FrgHeader.actv.getSelectedItem().toString(),"19");
                }

                MCode2Code = db.GetMastCode(FrgHeader.actv2.getSelectedItem().toString(),"11");

                // The manual number is always taken from the header field at save time.
                Voucher_No_Manual = FrgHeader.txtmanualvchno.getText().toString();

                final String finalMCode1Code = MCode1Code;
                final String finalMCode2Code = MCode2Code;

                MyFunctions myFunctions=new MyFunctions();

                // The item JSON is stored under Json/IsCheck before sending.
                SharedPreferences.Editor editorJSON  = getSharedPreferences("Json", MODE_PRIVATE).edit();
                editorJSON.putString("IsCheck", itemsJson.toString());
                editorJSON.commit();

                // Item and sundry JSON are appended as they are, while text fields are
                // quote-doubled and passed through getrealurl.
                String PostParameter =
                "actcode=" + FrgHeader.ActID +
                "&cm1=" +  finalMCode1Code +
                "&cm2=" +  finalMCode2Code +
                "&odate=" + String.valueOf(FrgHeader.eText.getTag()) +
                "&vchtype=" + String.valueOf(VoucherType)  +
                "&vchcode="  +  String.valueOf(VoucherCode) +
                "&narration=" + myFunctions.getrealurl(repstr(FrgHeader.txtnarration.getText().toString()))  +
                "&MName=" + myFunctions.getrealurl(repstr(FrgHeader.txtactname.getText().toString()))
                + "&data=" + itemsJson.toString() +
                "&databs=" + jArray2.toString() +
                "&MVchNo=" + Voucher_No_Manual;

                try {
                    // A failed category conversion simply leaves out the CategoryCode parameter.
                    FrgHeader.CategoryCode =String.valueOf(MyFunctions.Char2Num(FrgHeader.category.getSelectedItem().toString()));
                    PostParameter += "&CategoryCode=" + FrgHeader.CategoryCode;
                }catch ( Exception e){
                }

                PostParameter += "&GoogleDrive=" + "Yes";
                PostParameter += "&prefix=" + Prefix;
                PostParameter += "&suffix=" + Suffix;
                // Fixed version and device details are sent with every save.
                PostParameter += "&versioncode=82";
                String LoginDetails="8.0.0("+ Build.MANUFACTURER +" "+Build.MODEL+")82";
                SharedPreferences sharedPref = getSharedPreferences("MYBFA",Context.MODE_PRIVATE);
                String LoginMobileNo=sharedPref.getString("MobileNo","0");
                PostParameter += "&loginmobileno=" + LoginMobileNo;
                PostParameter += "&loginmobiledetails=" + myFunctions.getrealurl( LoginDetails );


                ActID = FrgHeader.ActID;

                // With round-off on, the posted amount is Math.round(VoucherAmt), so 1234.56
                // becomes 1235; with it off, the raw double text is posted.
                if (EnableRoundOff.equals("0")){
                    PostParameter += "&amount=" + VoucherAmt ;
                }else {
                    PostParameter += "&amount=" + Math.round(VoucherAmt);
                }

                // Each optional block is sent only when switched on: shipping by a non-blank party
                // name, optional fields by OfEnable, settlement by SettlementEnables and transport
                // by a non-blank GrDate. The same values go into myrec for the local insert.
                if( StrPartyname.trim().length() >0) {

                    PostParameter += "&shippingdet=" + "Y" +
                            "&M1=" +  myFunctions.getrealurl(repstr(StrPartyname)) +
                            "&M2=" +  myFunctions.getrealurl(repstr(StrAddress1)) +
                            "&M3=" +  myFunctions.getrealurl(repstr(StrAddress2)) +
                            "&M4=" +  myFunctions.getrealurl(repstr(StrAddress3)) +
                            "&M5=" +  myFunctions.getrealurl(repstr(StrAddress4)) +
                            "&M6=" +   myFunctions.getrealurl(repstr(Strmobile)) +
                            "&M7=" +   myFunctions.getrealurl(repstr(Stremail)) +
                            "&M8=" +   myFunctions.getrealurl(repstr(StrITPan)) +
                            "&M9=" +  myFunctions.getrealurl(repstr(StrGSTNo)) +
                            "&M10="+  myFunctions.getrealurl(repstr(StrAadhar)) +
                            "&M11="+  myFunctions.getrealurl(repstr(StrRepBasis)) + "&M12="+   myFunctions.getrealurl(repstr(StrGSTType)) +
                            "&M13="+  myFunctions.getrealurl(repstr(StrState));

                    myrec.ShippingEnables = "Y";
                    myrec.StrPartyname = repstr(StrPartyname);
                    myrec.StrAddress1 =   repstr(StrAddress1) ;
                    myrec.StrAddress2 =   repstr(StrAddress2) ;
                    myrec.StrAddress3 =   repstr(StrAddress3) ;
                    myrec.StrAddress4 =   repstr(StrAddress4) ;
                    myrec.Strmobile =   repstr(Strmobile) ;
                    myrec.Stremail  =   repstr(Stremail) ;
                    myrec.StrITPan =   repstr(StrITPan) ;
                    myrec.StrGSTNo =   repstr(StrGSTNo) ;
                    myrec.StrAadhar =   repstr(StrAadhar) ;
                    myrec.StrRepBasis =   repstr(StrRepBasis) ;
                    myrec.StrGSTType=   repstr(StrGSTType) ;
                    myrec.StrState =   repstr(StrState) ;
                }
                else {
                    myrec.ShippingEnables = "N";
                }


                if (OfEnable.equals("Y")){
                    PostParameter += "&OfDet=" + "Y" +
                            "&OF1=" +   myFunctions.getrealurl(repstr(Of1)) + "&OF2="+   myFunctions.getrealurl(repstr(Of2)) + "&OF3="+   myFunctions.getrealurl(repstr(Of3)) + "&OF4="+   myFunctions.getrealurl(repstr(Of4)) + "&OF5="+  myFunctions.getrealurl(repstr(Of5)) +
                            "&OF6=" +   myFunctions.getrealurl(repstr(Of6)) + "&OF7="+   myFunctions.getrealurl(repstr(Of7)) + "&OF8="+   myFunctions.getrealurl(repstr(Of8)) + "&OF9="+   myFunctions.getrealurl(repstr(Of9)) + "&OF10="+  myFunctions.getrealurl(repstr(Of10)) +
                            "&OF11=" +  myFunctions.getrealurl(repstr(Of11)) + "&OF12="+  myFunctions.getrealurl(repstr(Of12)) + "&OF13="+  myFunctions.getrealurl(repstr(Of13)) + "&OF14="+  myFunctions.getrealurl(repstr(Of14)) + "&OF15="+  myFunctions.getrealurl(repstr(Of15)) +
                            "&OF16=" +  myFunctions.getrealurl(repstr(Of16)) + "&OF17="+  myFunctions.getrealurl(repstr(Of17)) + "&OF18="+  myFunctions.getrealurl(repstr(Of18)) + "&OF19="+  myFunctions.getrealurl(repstr(Of19)) + "&OF20="+  myFunctions.getrealurl(repstr(Of20));

                    myrec.OfEnable =OfEnable;
                    myrec.Of1= Of1;
                    myrec.Of2=Of2;
                    myrec.Of3=Of3;
                    myrec.Of4=Of4;
                    myrec.Of5=Of5;
                    myrec.Of6=Of6;
                    myrec.Of7=Of7;
                    myrec.Of8=Of8;
                    myrec.Of9=Of9;
                    myrec.Of10=Of10;
                    myrec.Of11=Of11;
                    myrec.Of12=Of12;
                    myrec.Of13=Of13;
                    myrec.Of14=Of14;
                    myrec.Of15=Of15;
                    myrec.Of16=Of16;
                    myrec.Of17=Of17;
                    myrec.Of18=Of18;
                    myrec.Of19=Of19;
                    myrec.Of20=Of20;
                }

                if (SettlementEnables.equals("Y")){
                    PostParameter += "&settlementdet=" + "Y" +
                            "&sdcm1=" +  getDblValue(CashCode) +
                           "&sdcm2=" +   getDblValue(CCode1) +
                            "&sdcm3=" +  getDblValue(CCode2) +
                            "&sdcm4=" +  getDblValue(CCode3) +
                            "&sdcm5=" +   getDblValue(CChequeCode) +

                            "&sdd1=" +   getDblValue(CashAmt) +
                            "&sdd2=" +   getDblValue(CCAmt1) +
                            "&sdd3=" +   getDblValue(CCAmt2) +
                            "&sdd4=" +   getDblValue(CCAmt3) +
                            "&sdd5="+   getDblValue(CChequeAmt);

                    myrec.SettlementEnables = "Y";
                    myrec.CashCode =getDblValue(CashCode);
                    myrec.CCode1=getDblValue( CCode1);
                    myrec.CCode2=getDblValue( CCode2);
                    myrec.CCode3=getDblValue( CCode3);
                    myrec.CChequeCode=getDblValue(CChequeCode);

                    myrec.CashAmt=getDblValue(CashAmt);
                    myrec.CCAmt1=getDblValue(CCAmt1);
                    myrec.CCAmt2=getDblValue(CCAmt2);
                    myrec.CCAmt3=getDblValue(CCAmt3);
                    myrec.CChequeAmt=getDblValue(CChequeAmt);
                }
                else{
                    myrec.SettlementEnables = "N";
                }

                errorstr="";

                SharedPreferences pre = getSharedPreferences("MYBFA", MODE_PRIVATE);
                CardID = pre.getString("C1","0");
                // The PDF writers use these three values. Export is reachable only from the
                // success dialog, which appears after this code has run.
                StateName=pre.getString("CA3","Haryana");
                SalesManName=pre.getString("SC1","");
                String MobileUser="0";
                // Login type "1" sends mobileuser 0; other login types send the SC2 preference.
                if (pre.getString("Ltype","1").equals("1")){
                    MobileUser="0";
                }else{
                    MobileUser=pre.getString("SC2","0");
                }
                SharedPreferences setting=getSharedPreferences("Settings"+ pre.getString("C1","0"), MODE_PRIVATE);
                // St1 is read again at save time instead of reusing EnableOnline.
                String Stpicture=setting.getString("St1","0");


                String Img="";
                File f = new File(pictureFilePath);
                // The temp file from onCreate stays empty until a photo is written, so zero length
                // means no picture. A photo is resized by getResizedBitmap with 400, compressed to
                // JPEG quality 20, Base64-encoded with line breaks, passed through getrealurl and
                // sent as image, with its file name sent as img.
                if (f.exists() && f.length()>0) {
                    Bitmap b1 = BitmapFactory.decodeFile(pictureFilePath);
                    Bitmap b2 = myFunctions.getResizedBitmap(b1, 400);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    b2.compress(Bitmap.CompressFormat.JPEG, 20, stream); //compress to which format you want.
                    byte[] byte_arr = stream.toByteArray();
                    Img = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    Img=myFunctions.getrealurl(Img);
                    PostParameter += "&image=" + Img;
                    Img=f.getName();
                }
                PostParameter +=  "&img=" + Img   + "&mobileuser=" + MobileUser;

                // Transport is sent only when GrDate is non-blank, and GrDate itself is sent
                // without getrealurl.
                if( GrDate.trim().length() >0) {
                    PostParameter += "&grdate=" + GrDate +
                            "&grno=" +  myFunctions.getrealurl(repstr(GrNo)) +
                            "&transport=" +  myFunctions.getrealurl(repstr(Transport)) +
                            "&vehicleno=" +  myFunctions.getrealurl(repstr(VehicleNo)) +
                            "&station=" +  myFunctions.getrealurl(repstr(Station));

                    myrec.TransportEnables ="Y";
                    myrec.Transport =Transport ;
                    myrec.GrDate =GrDate ;
                    myrec.GrNo = repstr(GrNo);
                    myrec.VehicleNo=repstr( VehicleNo);
                    myrec.Station=repstr(Station);
                }
                else{
                    myrec.TransportEnables ="N";
                }

                // St1 = "1": store the order in the local database, otherwise post it to the server
                if (Stpicture.equals("1")  ){
                    String VchNoAddEdit="";
                    if(VoucherType.equals("12") ) {
                        VchNoAddEdit=AutoNo;
                    } else if (VoucherType.equals("9")  ){
                        VchNoAddEdit=AutoNo;
                    }else{
                        VchNoAddEdit=String.valueOf(VoucherAmtString);
                    }

                  // The locally stored amount is VoucherAmt's double text when round-off is "1",
                  // otherwise VoucherAmtString.
                  String AmtTemp="";
                  if (EnableRoundOff.equals("1")){
                      AmtTemp=String.valueOf(VoucherAmt);
                  }else{
                      AmtTemp=String.valueOf(VoucherAmtString);
                  }

                    // The local insert receives the tagged date twice, the header's number and
                    // account, the item fragment's list and initBSList. Its return goes into
                    // errorstr and is compared with "Success" below.
                    result = db.InsertOrder( myrec, VoucherCode, CardID,
                            AutoNo, FrgHeader.txtVchNo.getText().toString(), FrgHeader.eText.getTag().toString(),
                            FrgHeader.ActID,
                            VoucherType,
                            repstr(FrgHeader.txtnarration.getText().toString()),
                            AmtTemp,
                            "0", FrgHeader.eText.getTag().toString(),
                            "",
                            MobileUser,
                            finalMCode1Code,
                            finalMCode2Code,
                            FrgHeader.CategoryCode,
                            FrgItem.initItemList,initBSList);

                    errorstr=result;

                } else {
                    String ServerUrl = WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_addinventoryvch.php";
                    // The card id from MYBFA is put in front of the form string. The raw reply
                    // becomes errorstr, so only the exact text "Success" counts as saved.
                    String GetData = myFunctions.getDataFromUrl(ServerUrl, "cardid=" + pre.getString("C1", "0") + "&" + PostParameter,getApplicationContext());
                    errorstr=GetData;
                }

                // The whole form string is also kept in the Result preferences under ldate.
                SharedPreferences.Editor editor999 = getSharedPreferences("Result", Context.MODE_PRIVATE).edit();
                editor999.putString("ldate", String.valueOf(PostParameter));
                editor999.commit();


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressDialog.dismiss();
                        // Success opens the success dialog, which may send the SMS and offers
                        // export. Failure shows the reply with a retry hint and re-enables Next.
                        if(errorstr.equals("Success")) {
                            showhappymsg(VoucherDoc + " Save Sucessfully");
                        }else{
                            showhappymsg(( errorstr) + "Can't  Save "+ VoucherDoc+" try again");
                            FrgTax.btn_Next.setEnabled(true);
                        }
                    }
                });

            }
        }
        Thread thread = new Thread(new SaveAsync());
        thread.start();


    }


    /**
     * Doubles single quotes for SQL-style literals, so it's becomes it''s. A null argument throws.
     */
    private String repstr(String str) {
        String Nstr = str;
        Nstr = Nstr.replace("'","''");
        return Nstr;
    }

    /**
     * Removes double quotes, so 12"x becomes 12x.
     */
    private String repstrDQ(String str) {
        String Nstr = str;
        Nstr = Nstr.replace("\"","");
        Nstr = Nstr.replaceAll("\"","b");
        return Nstr;
    }

    /**
     * Number text for the payload, still returned as a String. Commas are removed and empty text
     * becomes "0.00": "1,250.50" gives "1250.50", while non-numeric text passes through unchanged.
     */
    private String getDblValue(String StrVal){
        StrVal = StrVal.replace(",","");
        if (StrVal.length()==0) {
            StrVal = "0.00";
        }
        return String.valueOf(StrVal);
    }


    /**
     * Parses number text with commas removed. Empty text becomes 0.00 and anything unparseable
     * gives 0, so "1,250.50" gives 1250.5. A null argument throws before parsing.
     */
    private Double getDoubleValue(String StrVal){
        Double ReturnVal = Double.valueOf("0");
        StrVal = StrVal.replace(",","");
        if (StrVal.length()==0) {
            StrVal = "0.00";
        }

        try {
            ReturnVal = Double.valueOf(StrVal);
        }catch (Exception ex){

        }

        return  ReturnVal;
    }
}
