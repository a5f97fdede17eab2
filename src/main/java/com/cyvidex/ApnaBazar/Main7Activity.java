/*
 * Lets the user pick products for a voucher. It loads the product list from the local database on
 * a background thread, shows it in a searchable list, and opens an item-details screen for each
 * product the user taps. Voucher settings arrive as intent extras and are passed on unchanged to
 * the details screen. Each details result is appended to SavedItems, and that string is returned
 * to the caller with result code 2 whenever this screen closes. The group filter, item creation
 * and the refresh button all reload through ThrowData, which fills initItemList and errorstr; the
 * UI thread then rebuilds the adapter and shows any error.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillingProducts;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterBillingProduct;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Main7Activity extends AppCompatActivity {

    String VchType, MCName;
    String VchCode;
    /**
     * Error text written by the background loaders and read on the UI thread after they finish;
     * empty means the last load succeeded.
     */
    String errorstr = "";
    ListView list;

    String EnableDisc = "0";
    String GstType = "0";
    String CNFG4 = "";
    String CNFG7 = "";
    String CNFG8 = "";
    String CNFM1 = "";
    String GstTypeLocalInterstate = "";
    /**
     * Products shown in the list. ThrowData clears it and then replaces it with a new list object,
     * so the adapter is rebuilt after each load rather than refreshed.
     */
    List<ListViewBillingProducts> initItemList = new ArrayList<>();
    Button btn_grpfilter, btn_refrehitems;

    String CardID = "";
    /**
     * Passed to the adapter. ThrowData sets it to "False" when user right B32 is "0", and nothing
     * in this class sets it back.
     */
    String ShowStock = "True";
    File storageDir;
    /**
     * Replaced in onCreate by the saved offline image directory when that option is switched on.
     */
    String ImageOfflinePath = " ";


    String EnableOnline = "0";

    String ItemWiseListing = "0";

    TextView tv;
    /**
     * Group filter sent to ItemsGroup as the current selection and to GetProductBilling; it is set
     * from the group picker's MESSAGE2 result.
     */
    String ItemGrpFilter = "";

    /**
     * Records collected from ItemDetails, in the field and record layout built in
     * onActivityResult; returned to the caller as MESSAGE on every exit path.
     */
    String SavedItems = "";
    /**
     * Shared by the loaders and the dialogs. Each refresh puts a new dialog here before starting
     * its thread, and that thread dismisses whichever dialog the field holds when it finishes.
     */
    ProgressDialog progressDialog;

    Integer progressBarTotalCount;
    Integer progressBarStatus;
    MyListAdapterBillingProduct adapter;
    String B7;
    int OpenPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main7);


        // Home is shown as up; selecting it goes through onOptionsItemSelected and returns
        // SavedItems.
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Choose Products");
        tv = (TextView) findViewById(R.id.tvmc);


        Bundle bundle = getIntent().getExtras();
        // If reading GstType throws, it keeps its default "0"; the other extras are read without
        // this guard.
        try {
            GstType = bundle.getString("GstType");
        } catch (Exception e) {

        }
        CNFG4 = bundle.getString("CNFG4");
        CNFM1 = bundle.getString("CNFM1");
        VchType = bundle.getString("VchType");
        VchCode = bundle.getString("VchCode");
        CNFG7 = bundle.getString("CNFG7");
        CNFG8 = bundle.getString("CNFG8");

        // MCName is shown in the header and later used to look up the material centre's code.
        MCName = bundle.getString("MCName");
        GstTypeLocalInterstate = bundle.getString("GstTypeLocalInterstate");

        tv.setText("Mat. Centre : " + MCName);

        // The action bar colour is ABChangeColor's Cl1, loaded through the application context.
        ABChangeColor color = new ABChangeColor();
        color.readColorValue(getApplicationContext());
        ColorDrawable cd = new ColorDrawable(color.Cl1.intValue());
        getSupportActionBar().setBackgroundDrawable(cd);


        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // C1 from MYBFA is used as the card id; it names the per-card Settings file below and is
        // passed to the adapter.
        SharedPreferences s12 = getSharedPreferences("MYBFA", MODE_PRIVATE);
        CardID = s12.getString("C1", "");

        SharedPreferences sp = getSharedPreferences("Settings" + CardID, MODE_PRIVATE);

        EnableOnline = sp.getString("St1", "0");
        ItemWiseListing = sp.getString("St2", "0");
        // The offline image path defaults to blank spaces and takes the saved DirectoryURI only
        // when IsCheck is "Y"; any preference error leaves the default in place.
        try {
            ImageOfflinePath = "  ";

            SharedPreferences s1 = getSharedPreferences("OfflineImages", MODE_PRIVATE);

            String IsCheck = s1.getString("IsCheck", "N");
            String DirectoryURI = s1.getString("DirectoryURI", "");
            if (IsCheck.equals("Y")) {
                ImageOfflinePath = DirectoryURI;
            }

        } catch (Exception e) {

        }

        SharedPreferences myShare = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // Loads this user's rights into db's fields; B7 is forwarded as EnableDisc and B38 decides
        // whether items can be created.
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        db.GetMUserRights(myShare.getString("C1", "0").toString());
        EnableDisc = db.B7;

        list = (ListView) findViewById(R.id.listReport);
        btn_grpfilter = (Button) findViewById(R.id.btn_grpfilter);
        btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);
        color.ChangeBtn(btn_grpfilter, color.Cl6);


        // Opens the group picker with the current filter; its result comes back under request code
        // 51.
        btn_grpfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), ItemsGroup.class);
                i.putExtra("SelectedGrp", ItemGrpFilter);
                i.putExtra("MasterType", 1);

                startActivityForResult(i, 51);
            }
        });

        //<editor-fold desc="Floating Button Allocation">
        String ActRights = db.B38;
        // Item creation is refused when B38 is "0" or when St1 is "1". Otherwise ItemCreation is
        // started under request code 15, and its result reloads the list.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (ActRights.equals("0")) {
                    Toast.makeText(getApplicationContext(), "You dont have rights to create item", Toast.LENGTH_SHORT).show();

                } else {

                    if (EnableOnline.equals("1")) {
                        Toast.makeText(getApplicationContext(), "You can not create new item in offline mode !", Toast.LENGTH_SHORT).show();

                    } else {

                        Intent intent = new Intent(Main7Activity.this, ItemCreation.class);
                        startActivityForResult(intent, 15);
                    }
                }
            }
        });
        //</editor-fold>

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Starts ItemDetails for the tapped row with request code 13, passing the product's
            // fields from the adapter plus the voucher settings read in onCreate. Quantity starts
            // blank, alternate quantity and price start at "0.00", and the parameter, batch and
            // serial data start as empty JSON arrays.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {

                    String o1 = adapter.getProductUnit(i);

                    String punit = o1;


                    EnableDisc.equals("1");

                    Intent intent = new Intent(getApplicationContext(), ItemDetails.class);

                    DataBaseHandlerSQL sdb = new DataBaseHandlerSQL(getApplicationContext());

                    intent.putExtra("EnableDisc", EnableDisc);
                    intent.putExtra("VchType", VchType);
                    intent.putExtra("VchCode", VchCode);

                    intent.putExtra("CNFG4", CNFG4);
                    intent.putExtra("CNFG7", CNFG7);
                    intent.putExtra("CNFG8", CNFG8);
                    intent.putExtra("CNFM1", CNFM1);
                    intent.putExtra("MESSAGE", adapter.getProductName(i));
                    intent.putExtra("Qty", "");
                    intent.putExtra("QtyAltUnit", "0.00");
                    intent.putExtra("Price", adapter.getProductPrice(i));
                    intent.putExtra("MRP", adapter.getProductMRP(i));

                    intent.putExtra("pId", adapter.getProductID(i));
                    intent.putExtra("erpcode", adapter.getProductERPCode(i));
                    intent.putExtra("punit", punit);
                    intent.putExtra("InputType", "1");
                    intent.putExtra("GstType", GstType);
                    intent.putExtra("ParamData", "[]");
                    intent.putExtra("BatchData", "[]");
                    intent.putExtra("SerialNoData", "[]");
                    intent.putExtra("Disc", adapter.getiData(i).getProductDiscount());

                    // The product stores its GST rate as a master code, so the rate sent is read
                    // from column C1 of that master1 row; the alternate unit name below is looked
                    // up the same way.
                    String x = "Select M1.C1 From master1 as m1 Where M1.code=" + adapter.getiData(i).getProductGstRate();
                    intent.putExtra("GSTRate", sdb.ExecuteQueryReturn(x));

                    intent.putExtra("MainUnit", adapter.getiData(i).getProductMainUnit());

                    x = "Select name from master1 where code=" + adapter.getiData(i).getProductAltUnit();
                    String d = sdb.ExecuteQueryReturn(x);
                    intent.putExtra("AltUnit", d);

                    intent.putExtra("ConFactor", adapter.getiData(i).getProductConFactor());
                    intent.putExtra("ConType", adapter.getiData(i).getProductConType());
                    intent.putExtra("AltPrice", "0.00");

                    intent.putExtra("GstTypeLocalInterstate", GstTypeLocalInterstate);

                    startActivityForResult(intent, 13);
                } catch (Exception ex) {
                    Toast.makeText(Main7Activity.this, "7Error " + ex.toString(), Toast.LENGTH_SHORT).show();

                }

            }
        });

        // Counts masters of type 1 to choose the dialog style. Above 10000, for example 12000, a
        // horizontal bar is used; otherwise a spinner. If the count query fails, the count stays 0
        // and the spinner is used.
        Double dbl = 0.0;
        DataBaseHandlerSQL sql = new DataBaseHandlerSQL(getApplicationContext());
        try {
            dbl = Double.valueOf(sql.ExecuteQueryReturn("SELECT  Count (*) as TCount FROM Master1     WHERE MasterType=1 "));

        } catch (Exception e) {

        }

        progressDialog = new ProgressDialog(this);
        if (dbl > 10000) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        } else {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // ThrowData runs off the UI thread. The adapter is built and the dialog dismissed only
        // inside runOnUiThread, after initItemList has been replaced.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //********Code For Fetch Data********//*


                ThrowData();

                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter = new MyListAdapterBillingProduct(Main7Activity.this, initItemList, storageDir, CardID, ItemWiseListing, ShowStock, ImageOfflinePath);

                        list.setAdapter(adapter);

                        progressDialog.dismiss();

                        if (errorstr != "") {
                            Toast.makeText(Main7Activity.this, errorstr, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();

        // Reloads with the current group filter; onActivityResult also triggers this through
        // performClick after a group choice or an item creation.
        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                // The field is replaced with a new spinner dialog, and the background task below
                // dismisses it when the load ends.
                progressDialog = new ProgressDialog(view.getContext());


                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //********Code For Fetch Data********//*


                        ThrowData();

                        runOnUiThread(new Runnable() {
                            public void run() {
                                adapter = new MyListAdapterBillingProduct(Main7Activity.this, initItemList, storageDir, CardID, ItemWiseListing, ShowStock, ImageOfflinePath);

                                list.setAdapter(adapter);

                                progressDialog.dismiss();

                                if (errorstr != "") {
                                    Toast.makeText(Main7Activity.this, errorstr, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();


            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // 51 is the group picker: MESSAGE2 becomes the filter and the list reloads.
            if (requestCode == 51) {
                // A missing result intent or MESSAGE extra throws here and ends in the toast
                // below.
                if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                    ItemGrpFilter = data.getStringExtra("MESSAGE2");
                    btn_refrehitems.performClick();
                }
            }
            // 15 follows item creation; the list reloads so the new item appears.
            if (requestCode == 15) {
                if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                    btn_refrehitems.performClick();
                }
            }
            // 13 is ItemDetails: one record of 49 fields, indices 0 to 48 as marked, is appended
            // to SavedItems, so tapping several products builds a multi-record string.
            if (requestCode == 13) {
                if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                    // Fields are separated by the Unicode name of code point 13; each record ends with that of code point 8
                    SavedItems += data.getStringExtra("MESSAGE") + Character.getName(13) +//0
                            data.getStringExtra("Qty") + Character.getName(13) +//1
                            data.getStringExtra("Price") + Character.getName(13) +//2
                            data.getStringExtra("Disc") + Character.getName(13) +//3
                            data.getStringExtra("PriceAfterDisc") + Character.getName(13) +//4
                            data.getStringExtra("Amt") + Character.getName(13) +//5
                            data.getStringExtra("GSTRate") + Character.getName(13) +//6
                            data.getStringExtra("GSTAmt") + Character.getName(13) +//7
                            data.getStringExtra("AmtAfterGST") + Character.getName(13) +//8
                            data.getStringExtra("pId") + Character.getName(13) +//9
                            data.getStringExtra("GstType") + Character.getName(13) +//10
                            data.getStringExtra("MRP") + Character.getName(13) +//11
                            data.getStringExtra("ParamData") + Character.getName(13) +//12
                            data.getStringExtra("BatchData") + Character.getName(13) +//13
                            data.getStringExtra("SerialNoData") + Character.getName(13) +//14
                            data.getStringExtra("erpcode") + Character.getName(13) +//15
                            data.getStringExtra("DcEnabled") + Character.getName(13) +//16
                            data.getStringExtra("Dc1") + Character.getName(13) +//17

                            data.getStringExtra("Dc2") + Character.getName(13) +//18
                            data.getStringExtra("Dc3") + Character.getName(13) +//19
                            data.getStringExtra("Dc4") + Character.getName(13) +//20
                            data.getStringExtra("Dc5") + Character.getName(13) +//21
                            data.getStringExtra("Dc6") + Character.getName(13) +//22
                            data.getStringExtra("Dc7") + Character.getName(13) +//23
                            data.getStringExtra("Dc8") + Character.getName(13) +//24
                            data.getStringExtra("Dc9") + Character.getName(13) +//25
                            data.getStringExtra("Dc10") + Character.getName(13) +//26

                            data.getStringExtra("Dc11") + Character.getName(13) +//27
                            data.getStringExtra("Dc12") + Character.getName(13) +//28
                            data.getStringExtra("Dc13") + Character.getName(13) +//29
                            data.getStringExtra("Dc14") + Character.getName(13) +//30
                            data.getStringExtra("Dc15") + Character.getName(13) +//31
                            data.getStringExtra("Dc16") + Character.getName(13) +//32
                            data.getStringExtra("Dc17") + Character.getName(13) +//33
                            data.getStringExtra("Dc18") + Character.getName(13) +//34
                            data.getStringExtra("Dc19") + Character.getName(13) +//35
                            data.getStringExtra("Dc20") + Character.getName(13) +//36

                            data.getStringExtra("CD") + Character.getName(13) +//37
                            data.getStringExtra("DAF") + Character.getName(13) +//38
                            data.getStringExtra("QtyAltUnit") + Character.getName(13) +//39
                            data.getStringExtra("AltPrice") + Character.getName(13) +//40
                            data.getStringExtra("MainUnit") + Character.getName(13) +//41
                            data.getStringExtra("AltUnit") + Character.getName(13) +//42
                            data.getStringExtra("ConFactor") + Character.getName(13) +//43
                            data.getStringExtra("ConType") + Character.getName(13) +//44
                            data.getStringExtra("Cess") + Character.getName(13) +//45
                            data.getStringExtra("ACess") + Character.getName(13) +//46
                            data.getStringExtra("CatCode") + Character.getName(13) +//47
                            data.getStringExtra("punit") + Character.getName(8);//48

                    // When the details screen reports "Save", the whole string is returned at once
                    // with result code 2 instead of waiting for the user to leave.
                    if (data.getStringExtra("input").equals("Save")) {

                        Intent ReturnIntent = new Intent();
                        ReturnIntent.putExtra("MESSAGE", SavedItems);
                        setResult(2, ReturnIntent);
                        finish();
                    }
                }
            }

        } catch (Exception ex) {
            // Errors here, including a missing input extra, are shown as a toast; any record
            // already appended stays in SavedItems.
            Toast.makeText(this, "101Error" + ex.toString(), Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * Runs on a worker thread. It resets errorstr, then fills initItemList from GetProductBilling
     * using the user's rights, decimal settings, salesman filter, group filter and the material
     * centre's code. Any exception is stored in errorstr for the UI thread to report.
     */
    private void ThrowData() {

        SharedPreferences src = getSharedPreferences("MYBFA", MODE_PRIVATE);

        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        String qtydeci = src.getString("QtyDeci", "");
        String amtdeci = src.getString("AmtDeci", "");

        db.GetMUserRights(src.getString("C1", "0").toString());
        errorstr = "";
        // Cleared first so that, if the query fails, the adapter built afterwards shows an empty
        // list.
        initItemList.clear();

        try {
            DatabaseHandler mDb = new DatabaseHandler(getApplicationContext());

            SharedPreferences sharedPres = getSharedPreferences("Tools", MODE_PRIVATE);
            String editState = sharedPres.getString("B2", "1");


            mDb.GetMUserRights(src.getString("C1", "0").toString());
            if (mDb.B32.equals("0")) {
                ShowStock = "False";
            }

            // For Ltype "2" the query is restricted by an SQL fragment: parent group in the M3
            // list and code not in the M4 list. Both lists are inserted as stored, so they must be
            // comma-separated values valid inside SQL IN.
            String strltype = src.getString("Ltype", "0");
            String SalesmanFilter = "";
            if (strltype.equals("2")) {
                SalesmanFilter += " And Tb1.Parentgrp In (" + src.getString("M3", "0") + ") And Tb1.Code Not In (" + src.getString("M4", "0") + ")";
            }

            SharedPreferences src4 = getSharedPreferences("Tran", MODE_PRIVATE);
            String VoucherType = src4.getString("VoucherType", "");
            DataBaseHandlerSQL fdb1 = new DataBaseHandlerSQL(getApplicationContext());

            try {
                // Creates AB_Stock if it is absent; the exception raised when it already exists is
                // ignored.
                fdb1.ExecuteQuery("Create Table AB_Stock (ErpCode Float,McCode Float , value1 float,value2 float)");
            } catch (Exception ex) {

            }

            String s98;
            try {
                // Looks up the BcCode of the material centre named MCName, doubling single quotes
                // so a name containing an apostrophe stays a valid SQL literal; if the lookup
                // throws, "201" is used.
                s98 = fdb1.ExecuteQueryReturn("Select BcCode From Master1  Where MasterType=11   and Name='" + String.valueOf(MCName).replace("'", "''") + "'");

            } catch (Exception ex) {
                s98 = "201";
            }

            if (s98 == "0.0") {
                s98 = "201";
            }

            // Voucher types 9, 3, 12 and 11 pass "C3" to GetProductBilling and all others pass
            // "D9"; the progress dialog is passed in as well.
            if (VoucherType.equals("9") || VoucherType.equals("3") || VoucherType.equals("12") || VoucherType.equals("11")) {
                initItemList = mDb.GetProductBilling(src.getString("C1", "0"), ItemGrpFilter, db.B41, db.B42, qtydeci, amtdeci, editState, SalesmanFilter, "C3", ShowStock, progressDialog, s98, MCName);

            } else {
                initItemList = mDb.GetProductBilling(src.getString("C1", "0"), ItemGrpFilter, db.B41, db.B42, qtydeci, amtdeci, editState, SalesmanFilter, "D9", ShowStock, progressDialog, s98, MCName);
            }
            mDb.close();
        } catch (Exception ex) {
            errorstr = ex.toString();
        }
    }

    private void showhappymsg(String msgx) {
        // Shows msgx in a non-cancellable light dialog titled "Sale Order", because the title set
        // on the created dialog replaces the builder's; OK only closes it.
        AlertDialog.Builder adb = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        adb.setTitle("My Alert Title")
                .setIcon(R.drawable.ic_mood_black_24dp)
                .setCancelable(false)
                .setMessage(msgx)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }

                        });


        adb.create();
        AlertDialog alr = adb.create();
        alr.setTitle("Sale Order");
        alr.show();

    }

    @Override
    public void onBackPressed() {


        Intent ReturnIntent = new Intent();
        ReturnIntent.putExtra("MESSAGE", SavedItems);
        setResult(2, ReturnIntent);
        finish();


    }

    /**
     * Runs on RefreshAcctData's worker thread. It downloads item-wise stock for this card from the
     * web API and stores each JSON object through UpDateItemWiseStock, advancing the horizontal
     * dialog once per object.
     */
    private void SyncItemWiseStock() {


        //********Generate Json Parameters********//
        SharedPreferences mysettings = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // This local CardID shadows the field, and its default here is "0" rather than "".
        String CardID = mysettings.getString("C1", "0");

        MyFunctions myFunctions = new MyFunctions();

        String strltype = mysettings.getString("Ltype", "0");
        String SalesmanFilter = "";
        // For Ltype "2" the request also carries the salesman's group and account lists as query
        // parameters.
        if (strltype.equals("2")) {
            SalesmanFilter = "&salesman=yes&grpcode=" + mysettings.getString("M3", "0") + "&actcde=" + mysettings.getString("M4", "0");
        }

        String jsonResult = myFunctions.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getitemwisestock.php", "cardid=" + mysettings.getString("C1", "0") + SalesmanFilter, getApplicationContext());

        DatabaseHandler mydb;
        try {

            JSONArray jsonarrayPublications = new JSONArray(jsonResult);
            int PublicationsCount = jsonarrayPublications.length();
            List<String> Publications = new ArrayList<String>(PublicationsCount);


            // The dialog maximum is the object count, and progress runs from 0 to count minus 1,
            // so a 50-object reply ends showing 49 of 50.
            progressBarTotalCount = PublicationsCount;

            progressDialog.setMax(progressBarTotalCount);

            mydb = new DatabaseHandler(getApplicationContext());
            for (int i = 0; i < PublicationsCount; i++) {
                progressDialog.setProgress(i);
                JSONObject jsonData = new JSONObject(jsonarrayPublications.getString(i));
                // errorstr is overwritten for each object, so after the loop it holds only the
                // value returned for the last one, which RefreshAcctData checks before reloading.
                errorstr = mydb.UpDateItemWiseStock(jsonData);

            }
            mydb.close();
        } catch (Exception e) {
            // A reply that is not a JSON array, or any error while storing, lands here and becomes
            // the message shown to the user.
            errorstr = "Unable to connect server kindly try later" + '\n' + e.toString();
        }

    }

    /**
     * Menu refresh: shows a horizontal dialog, syncs stock from the server, and reloads the list
     * only if the sync left no error. The outcome is reported in a dialog either way.
     */
    private void RefreshAcctData() {

        progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Refresh Item Wise Stock ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        // Max starts at 0 and is set to the object count once the reply has been parsed.
        progressDialog.setMax(0);
        progressDialog.show();

        progressBarTotalCount = 0;
        progressBarStatus = 0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                //********Code For Fetch Data********//*
                errorstr = "";

                SyncItemWiseStock();
                // ThrowData resets errorstr itself, so it runs only after a clean sync; after a
                // sync error the list and adapter are left as they were.
                if (errorstr == "") {
                    ThrowData();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        if (errorstr != "") {
                            showhappymsg(errorstr);
                        } else {

                            adapter = new MyListAdapterBillingProduct(Main7Activity.this, initItemList, storageDir, CardID, ItemWiseListing, ShowStock, ImageOfflinePath);

                            list.setAdapter(adapter);
                            showhappymsg("Item Stock Refreshed  Sucessfully !");
                        }

                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                return super.onOptionsItemSelected(item);
            case R.id.action_refresh:
                RefreshAcctData();
                return true;
            case android.R.id.home:
            default:
                Intent ReturnIntent = new Intent();
                ReturnIntent.putExtra("MESSAGE", SavedItems);
                setResult(2, ReturnIntent);
                finish();
                return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3_, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Search Product Here !");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                // adapter is null until the first load finishes, so typing earlier throws and the
                // error is shown as a toast.
                try {
                    adapter.getFilter().filter(newText);
                    adapter.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
                return true;
            }

        });


        return true;

    }


}
