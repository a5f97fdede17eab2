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

/**
 * Voucher entry screen with Header, Items and Tax tabs, whose title follows the voucher type. For
 * InputType "2" it loads an existing voucher before the pages are refreshed.
 */
public class OrderActivity extends AppCompatActivity {

    MyAdapterOrder adapter;
    ProgressDialog progressDialog;
    String EnableDisc,P_Party,P_Narration,P_VchNo;
    String EnableOnline = "0";
    String QtyDeci;
    String AmtDeci;
    String InvoiceCaption="";
    String E_Restrict="N";
    DatabaseHandler db;
    FragmentPagerAdapter adapterViewPager;
    public Double VoucherAmt = Double.valueOf(0.0);
    public String VoucherAmtString = "0.0";
    final List<ListViewProducts> initItemList = new ArrayList<ListViewProducts>();
    final List<ListViewBillSundry> initBSList = new ArrayList<ListViewBillSundry>();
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

    Paint textPaint;
    PdfDocument.PageInfo myPageInfo;
    PdfDocument.Page myPage;
    OutputStream  PDfOS;
    Uri PDFUri;
    int x,y,pagecount;
    String LongNarration="";
    String SettlementEnables="";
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
    Integer btm;
    String ActID = "";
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
    String P_D2="-1" ;
    String ShareType="1";
    String EnableRoundOff="";
    String Transport="",GrDate="",GrNo="",VehicleNo="",Station="";
    //Global Variable
    public String TaxInclExcld="0";
    public String TaxLocalInterState="0";
    public String TaxCGST="0.00";
    public String TaxSGST="0.00";
    public String TaxVchOrItem="0";
    String PrinterFormat;
    String GstType = "";
    String ShippingState;
    String ShippingAddress1,ShippingAddress2,ShippingAddress3,ShippingAddress4,Shippingparty;
    String ShippingMobile,ShippingEmail,ShippingGStNo;
    String errorstr="";
    String AutoVchNo = "0";
    String SalesManName;
    public String HideButton="No";
    String VoucherType = "";
    String VchCode;
    String  VchNo;
    String VchString;
    String InputType;
    String VoucherCode = "";
    String CardID = "";
    String VoucherDoc ="";
    String AutoNo="";
    String pictureFilePath = "";
    String pictureFileStamp = "";
    String pictureuniqueid = "";
    String ImgUrl = "";
    Order1 FrgHeader ;
    Order2 FrgItem ;
    Order3 FrgTax ;
    ViewPager viewPager ;
    String CategoryCode = "0";
    Boolean CloseForm = false;
    String PDFPath = "";
    TabLayout tabLayout ;
    String CantModify="N";
    String CantDelete="N";
    String Prefix ="";
    String Suffix ="";
    String CantChangeDate ="N";
    String StateName ;
    String DontPrintGSTVat ="N";

    String BusyVchCode="0" ;
    String Voucher_No_Manual = "" ;
    String pDate;


    /**
     * createTempFile inserts its own unique digits between the prefix and ".jpg" and creates the
     * empty file at once. pictureFilePath therefore differs from imageFileName, and
     * pictureuniqueid holds only the seconds timestamp, for example "20240101093005".
     */
    private void getPictureFilepath() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName   = "ApnaBazar_" + getSharedPreferences("MYBFA", Context.MODE_PRIVATE).getString("C1", "") + "_" + timeStamp;
        pictureuniqueid = timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,".jpg",storageDir);

        pictureFilePath = image.getAbsolutePath();

    }

    @Override
    protected void onCreate(Bundle savedstate) {
        String str;
        String G = "1";
        super.onCreate(savedstate);
        setContentView(R.layout.activity_order);


        // Any failure in setup, including missing extras, lands in the catch below. The toast then
        // shows the last stage reached in G: "1", "4" or "5".
        try {
            // Toolbar codes.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Bundle extras = getIntent().getExtras();
            VoucherType = extras.getString("VchType");
            VoucherType = extras.getString("VchType");
            InputType = extras.getString("InputType");
            InputType = extras.getString("InputType");
            String A;
            VoucherCode = extras.getString("VoucherCode");
            VchNo = extras.getString("VchNo");
            AutoNo = extras.getString("AutoNo");
            VchString = extras.getString("VchString");
            VchCode = "0";
            ABChangeColor changeColor  = new ABChangeColor();
            changeColor.readColorValue(getApplicationContext());
            getSupportActionBar().setBackgroundDrawable( new ColorDrawable(changeColor.Cl1));
            // Only "1" counts as adding, and Prefix and Suffix are read only then. Every other
            // value is titled Modify, but existing data is loaded only for "2".
            if (InputType.equals("1")) {
                A = "Add";
                Prefix  = extras.getString("Prefix");
                Suffix  = extras.getString("Suffix");
            }else{
                A = "Modify";
            }
            SharedPreferences SH  = getSharedPreferences("MYBFA", 0);
            String SOCaption = SH.getString("SOCaption", "Sales Order");
            String POCaption = SH.getString("POCaption", "Purchase Order");
            E_Restrict = SH.getString("E_Restrict","N");
            SharedPreferences MYTran  = getSharedPreferences("Tran" , 0);
            // commit writes synchronously, so VoucherType is stored before setup continues.
            SharedPreferences.Editor editor1 = MYTran.edit();
            editor1.putString("VoucherType", VoucherType);
            editor1.commit();

            DataBaseHandlerSQL sqlite = new DataBaseHandlerSQL(getApplicationContext());
            CantDelete  = sqlite.ExecuteQueryReturn("Select  C32 from Cnfg Where RecType=109 ");
            CantModify  = sqlite.ExecuteQueryReturn("Select  C33 from Cnfg Where RecType=109 ");
            CantChangeDate  =  sqlite.ExecuteQueryReturn("Select C11 from Cnfg  Where D1="+ VoucherType + " and RecType=16 and D2 =-1");
            // Any voucher type not listed here is titled and printed as a Sale Invoice.
            if (VoucherType.equals("12")){ setTitle(A + "  " + SOCaption);VoucherDoc = SOCaption;}
            else if (VoucherType.equals("13")){ setTitle(A + "  " + POCaption);VoucherDoc = POCaption;}
            else if (VoucherType.equals("10")){ setTitle(A + " Purchase Return");VoucherDoc = "Purchase Return";}
            else if (VoucherType.equals("3")){ setTitle(A + " Sales Return");VoucherDoc = "Sales Return";}
            else if (VoucherType.equals("2")){ setTitle(A + " Purchase");VoucherDoc = "Purchase";}
            else {setTitle(A + " Sale Invoice");VoucherDoc = "Sale Invoice";}
            // On an IOException, pictureFilePath stays "" and the screen still opens.
            try { getPictureFilepath();}catch (IOException e){ }                   // Get Image Name which may be save  in device memory card..
             tabLayout = (TabLayout) findViewById(R.id.tabLayout);
             viewPager =(ViewPager) findViewById(R.id.viewPager);
            G = "4";
            tabLayout.addTab(tabLayout.newTab().setText("Header"));
            tabLayout.addTab(tabLayout.newTab().setText("Items"));
            tabLayout.addTab(tabLayout.newTab().setText("Tax"));

            G = "5";
            // Mode 0 equals MODE_PRIVATE, so this reads the same MYBFA file as above.
            SharedPreferences SHA = getSharedPreferences("MYBFA", 0);
            str = SHA.getString("C1", "");
            String ConfigD2;
            // With Ltype "1", P_D2 is "-1" and configuration row "0" is used. Otherwise both take
            // SC2.
            if (SHA.getString("Ltype", "1").equals("1")){
                P_D2       = "-1";
                ConfigD2 = "0";
            }else{
                ConfigD2 = SHA.getString("SC2", "0");
                P_D2 = ConfigD2;
            }
            QtyDeci = SHA.getString("QtyDeci", "");
            AmtDeci = SHA.getString("AmtDeci", "");
            // Settings are stored per C1 value, one file for each.
            SharedPreferences MySET = getSharedPreferences("Settings"+ str, 0);
            EnableDisc = MySET.getString("St2","0");
            EnableOnline   = MySET.getString("St1", "0");
            EnableRoundOff = MySET.getString("St3","0");
            db= new DatabaseHandler(getApplicationContext());
            db.GetMUserRights(SHA.getString("C1","0").toString());
            // The user-rights value replaces the St2 setting read above.
            EnableDisc = db.B7 ;
            // A user right can only tighten the restriction. A stored "Y" is never turned back to
            // "N".
            if (db.B48.equals("1")&& E_Restrict.equals("N"))
                E_Restrict = "Y";
            SharedPreferences PS = getSharedPreferences("PrinterSetting", 0);
            PrinterFormat = PS.getString("PrntFormat", "A4");
            db.GetConfig1(VoucherType);
            db.GetConfig2(VoucherType,ConfigD2);
            // Round-off follows the voucher configuration and replaces the St3 setting read above.
            // Only "Y" enables it.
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
                // Anything other than "Y" becomes "N". A null result throws on equals and the
                // catch also yields "N".
                if(!DontPrintGSTVat.equals("Y"))
                    DontPrintGSTVat = "N";
            } catch (Exception e) {
                DontPrintGSTVat  =  "N";
            }
            // Set Adapter
            adapter = new MyAdapterOrder(this, getSupportFragmentManager(),tabLayout.getTabCount() );
            adapterViewPager = new MyAdapterOrder(this, getSupportFragmentManager(),tabLayout.getTabCount() );
            viewPager.setAdapter(adapter);

            // Set Value from Invoice View SumList adapter.
            if (InputType.equals("2")) {
                // Header Section get Values

                VoucherDate = extras.getString("VoucherDate");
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
                // The literal text "null" in GrDate marks a voucher without transport details, so
                // all five transport fields are cleared together.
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
                ModifyShippingDet(MyShipping);
                MpdifySeperateDetails(SettlementDet);
                ModifyOptionalField(MyOptionalFied);
                String MyImgFileName =  extras.getString("ImgUrl");
                // The picture is fetched from the API address into the app's pictures directory
                // without blocking this screen.
                ImgUrl =   WebApi.APIAddress(getApplicationContext()) +  "/ApnaBazar21/Transactions/Pictures/" + extras.getString("ImgUrl") ;
                File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                ImageDownloadTask imageDownloadTask = new ImageDownloadTask(ImgUrl,MyImgFileName,storageDir,getApplicationContext());
                imageDownloadTask.execute();
                try {  Integer blnum = Integer.valueOf(BusyVchCode);} catch (Exception e) {}
                // The spinner cannot be cancelled, so input is blocked until the worker thread
                // posts its result back.
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                //Header Section
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //Check OffLine or Online
                        if (EnableOnline.equals("1")) {
                            ModifyOfflineData();
                        } else { //online
                            ThrowData();
                            ThrowBSData();
                        }
                        // Fragment views may only be touched on the main thread, so the results
                        // are posted back here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // Only errorstr still holding the initial empty literal counts as
                                // success. Otherwise the message is shown and neither fragment is
                                // refreshed.
                                if (errorstr != "") {
                                    showhappymsg(errorstr);
                                } else {
                                    //__1 Refresh Items Section
                                    try{
                                        // If the Items page has not been created yet, the cast or
                                        // call fails here and the refresh is skipped without a
                                        // message.
                                        FrgItem  =  (Order2) adapter.getRegisteredFragment(1);
                                        FrgItem.adapter.notifyDataSetChanged();
                                        FrgItem.adapter.totalcalculate();
                                     }
                                    catch (Exception e) {
                                     }

                                    //__2 Refresh Header Section
                                    try{
                                        FrgHeader  =  (Order1) adapter.getRegisteredFragment(0);
                                        // GstType is only set by the local-database path. The
                                        // inclusive radio button is checked only for "1".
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
            tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(tab.getPosition());
                    // The Tax page reloads item amounts every time it is selected. If the page
                    // does not exist yet, the failure is ignored.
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
            Toast.makeText(getApplicationContext(), G +  e.toString() , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the worker thread started in onCreate. Each db.Get... call refills the shared
     * C1..C20 fields, so every group must be copied out before the next call. Moving a call
     * earlier would overwrite values not yet read.
     */
    private void ModifyOfflineData(){
        List<ListViewProducts> ItemList = new ArrayList<ListViewProducts>();
        List<ListViewBillSundry> BSList = new ArrayList<ListViewBillSundry>();
        ItemList  = db.GetOrderItems(VoucherCode,QtyDeci,AmtDeci);
        GstType = db.B2;
        // Entries are appended, never replaced, so calling this twice would duplicate every item
        // and bill sundry.
        for (Integer a = 0; a < ItemList.size(); a++) {
        initItemList.add(ItemList.get(a));
        }
        BSList  = db.GetOrderBillSundry(VoucherCode,AmtDeci);
        for (Integer a = 0; a < BSList.size(); a++) {
            initBSList.add(BSList.get(a));
        }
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
        // Settlement codes arrive in C1 to C5 and their amounts in C6 to C10, paired in the same
        // order.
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
}
