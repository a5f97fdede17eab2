/*
 * Shows the current card's products in a searchable list and can export them as a PDF catalogue to
 * share. Loading runs on a worker thread in ThrowData: it reads products from
 * DatabaseHandler.GetProductBilling, turns each product's configured header fields into a
 * ListViewProductsCatalogue row and downloads missing images. The rows then go into a new
 * MyListAdapterProductCatalogue on the UI thread. Choosing a group in ItemsGroup (request 51) sets
 * ItemGrpFilter and reloads. Sharing asks first; on API 29+ it opens a create-document picker
 * (request 1001) whose stream GenerateFile writes to, while older versions write straight to
 * external storage. GenerateFile draws from the adapter and db captions, MenuGenFile runs it off
 * the UI thread, and sharePDf sends PDFUri only if GenerateFile left errorstr empty.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.AlertDialog;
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
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillingProducts;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProductsCatalogue;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterProductCatalogue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ItemCatalogue extends AppCompatActivity {
    String B7;
    /**
     * Holds the document the PDF ends up in: the picker URI on API 29+ (set in onActivityResult)
     * or the file URI GenerateFile sets on older versions. sharePDf attaches it as the share
     * stream.
     */
    Uri PDFUri;
    String PDFPath = "";
    /**
     * Rebuilt after every load from initItemList. GenerateFile reads its rows through getCount and
     * getiData, so the PDF is drawn from whatever the adapter holds.
     */
    MyListAdapterProductCatalogue adapter;
    File storageDir; ListView list;
    DatabaseHandler db;
    /**
     * The four captions handed to the list adapter. onCreate picks them from IC1–IC4 or IC2–IC5,
     * depending on whether the first header field is the name.
     */
    String  Caption1, Caption2, Caption3, Caption4;
    Button   btn_grpfilter;  Button btn_refrehitems,btn_share;
    /**
     * Shared between worker threads and UI callbacks. ThrowData and GenerateFile write it, and the
     * runnables posted to the UI thread read it to choose between a toast and the next step.
     */
    String errorstr="";
    /**
     * Opened in onActivityResult from the picker's URI. On API 29+ GenerateFile writes the PDF
     * into it and closes it.
     */
    OutputStream pdfOutputStream;
    String EnableDisc = "0";
    String GstType = "0";
    /**
     * Replaced by each refresh and each PDF generation. ThrowData sets max and progress on
     * whichever dialog is current.
     */
    ProgressDialog progressDialog;
    Integer progressBarStatus; Integer progressBarTotalCount;
    /**
     * Cleared and refilled by ThrowData. The adapter built afterwards wraps this same list.
     */
    List<ListViewProductsCatalogue> initItemList = new ArrayList<ListViewProductsCatalogue>();
    String CardID="";
    String EnableOnline="0",ItemWiseListing="0";



    /**
     * ItemGrpFilter starts empty and is replaced by the group returned from ItemsGroup. It goes
     * back to ItemsGroup as the current selection and is passed to GetProductBilling. SavedItems
     * is returned as the "MESSAGE" extra when the activity closes.
     */
    String ItemGrpFilter="", SavedItems="";

    /**
     * Two spaces by default, so trim() is empty and ThrowData downloads images itself. It is
     * replaced by the stored directory only when offline images are switched on.
     */
    String ImageOfflinePath="  ";

    @Override
     protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_catalogue);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Product Catalogue");
        Intent myInt = getIntent();
        Bundle gotBasket = myInt.getExtras();

        ABChangeColor colrcls = new ABChangeColor();
        colrcls.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(colrcls.Cl1));

        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // CardID is the "C1" value of the MYBFA preferences. It selects the per-card settings file
        // "Settings"+CardID and is part of every image file name. If the key is missing, CardID is
        // "" and the settings file name is just "Settings".
        SharedPreferences sharedPreferencesd = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        CardID = (sharedPreferencesd.getString("C1", ""));
        SharedPreferences sharedPreferences = getSharedPreferences("Settings"+CardID, Context.MODE_PRIVATE);
        EnableOnline = (sharedPreferences.getString("St1", "0"));
        ItemWiseListing = (sharedPreferences.getString("St2", "0"));

        SharedPreferences prefs = getSharedPreferences(
                "MYBFA", Context.MODE_PRIVATE);
        db = new DatabaseHandler(getApplicationContext());
        // Loads the company configuration into db's fields (IH1, IC1–IC10 and others). The caption
        // logic below and the PDF column captions read these fields.
        db.GetCompCnfg((prefs.getString("C1", "0")).toString());

        // When the first header field is the name, captions and values both skip that slot. Each
        // caption then stays paired with the value ThrowData stores. Example: IH1="Name" and
        // IH2="M.R.P." give Caption1=IC2, and ProductH1 holds the MRP.
        if (db.IH1.toLowerCase().equals("name")) {
            Caption1 = db.IC2;
            Caption2 = db.IC3;
           Caption3 = db.IC4;
           Caption4 = db.IC5;
            // the PDF pairs db.IC1.. with H1.., so its captions shift the same way
            db.IC1 = db.IC2; db.IC2 = db.IC3; db.IC3 = db.IC4; db.IC4 = db.IC5; db.IC5 = db.IC6;
            db.IC6 = db.IC7; db.IC7 = db.IC8; db.IC8 = db.IC9; db.IC9 = db.IC10; db.IC10 = "";
        }
        else {
            Caption1 = db.IC1;
            Caption2 = db.IC2;
            Caption3 = db.IC3;
            Caption4 = db.IC4;
        }


        // Any exception while reading the offline image settings leaves ImageOfflinePath at its
        // two-space default, so images are fetched from the server.
        try {

            ImageOfflinePath = "  ";
            SharedPreferences prefimgoffline = getSharedPreferences("OfflineImages", Context.MODE_PRIVATE);
            String IsCheckIM = (prefimgoffline.getString("IsCheck", "N"));
            String DirectoryUri = (prefimgoffline.getString("DirectoryURI", ""));
            // Only "Y" switches to offline images. If DirectoryURI is stored empty, the path trims
            // to nothing and downloads still happen.
            if (IsCheckIM.equals("Y"))
                ImageOfflinePath = DirectoryUri;

        } catch (Exception ex){}

        list = (ListView) findViewById(R.id.listReport) ;
        btn_grpfilter = (Button) findViewById(R.id.btn_grpfilter);
        btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);
        btn_share = (Button) findViewById(R.id.btn_share);
        colrcls.ChangeBtn(btn_grpfilter,colrcls.Cl6);
        colrcls.ChangeBtn(btn_share,colrcls.Cl6);

        // Opens ItemsGroup with the current selection and MasterType 1. The chosen group comes
        // back in onActivityResult under request 51.
        btn_grpfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ItemsGroup.class);
                intent.putExtra("SelectedGrp",ItemGrpFilter);
                intent.putExtra("MasterType", 1);
                startActivityForResult(intent, 51);
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AskShareCatalogue();
            }
        });

        // The horizontal dialog starts with max 0 because the product count is only known inside
        // ThrowData. Loading runs on a new thread, and the adapter is set through runOnUiThread
        // because views may only be touched on the UI thread.
        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progressDialog = new ProgressDialog(v.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setProgress(0);
                progressDialog.setMax(0);
                progressBarStatus = 0;
                progressBarTotalCount=0;
                progressDialog.setMessage("Import Products Data ...");
                progressDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ThrowData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A new adapter is built on every load, so any search text typed
                                // before the refresh no longer filters the list.
                                adapter = new MyListAdapterProductCatalogue(ItemCatalogue.this, initItemList, storageDir,CardID,Caption1,Caption2,Caption3,Caption4,ImageOfflinePath);
                                list.setAdapter(adapter);

                                progressDialog.dismiss();
                                if (errorstr != "")
                                    Toast.makeText(ItemCatalogue.this,errorstr, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }).start();

            }
        });
       // Runs the first load through the same path as a manual refresh.
       btn_refrehitems.performClick();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A non-blank "MESSAGE" extra means a group was chosen. The filter value itself comes from
        // "MESSAGE2", and the list is reloaded with it.
        if (requestCode == 51) {
            if(data.getStringExtra("MESSAGE").trim().length()>0) {
                ItemGrpFilter = data.getStringExtra("MESSAGE2");
                btn_refrehitems.performClick();
            }
        }
        // The create-document picker returned a target. Its URI is kept for sharing and its output
        // stream for GenerateFile. If opening the stream throws FileNotFoundException, nothing is
        // generated and no message is shown.
        if (requestCode == 1001  && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                PDFPath=uri.toString();
                PDFUri=uri;

                try {
                    pdfOutputStream = getContentResolver().openOutputStream(data.getData());
                    MenuGenFile();
                }catch (FileNotFoundException e){
                }
            }
        }

    }
    /**
     * Runs on the worker thread started by the refresh button. It fills initItemList, updates the
     * progress dialog, and on failure leaves a message in errorstr for the UI callback.
     */
    private void ThrowData() {
        // last reached stage, reported in the error message
        String ErrorStage="";
        errorstr="";
        SharedPreferences prefs = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        initItemList.clear();
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        String QtyDeci=prefs.getString("QtyDeci","");
        String AmtDeci=prefs.getString("AmtDeci","");

        int GrpLngth = 0;
        GrpLngth = ItemGrpFilter.length();
        MyFunctions mf = new MyFunctions();

        List<ListViewBillingProducts> sd = new ArrayList<ListViewBillingProducts>();
        try {
            DatabaseHandler handler = new DatabaseHandler(getApplicationContext());

            SharedPreferences sharedPreferencesF = getSharedPreferences("Tools", Context.MODE_PRIVATE);
            String DiscountMode = (sharedPreferencesF.getString("B2", "1"));

            handler.GetMUserRights((prefs.getString("C1", "0")).toString());
            handler.GetCompCnfg((prefs.getString("C1", "0")).toString());
            // The round-off flag passed to GetProductBilling is "False" when B32 is "0" and "True"
            // for any other value.
            String IsRoundOff = "False";
            if (handler.B32.equals("0"))
                IsRoundOff = "False";
            else
                IsRoundOff = "True";
            String CounsCons = "";

                // When Ltype is "2", an SQL fragment is built. It keeps only products whose
                // Tb1.Parentgrp is in the M3 list and drops codes in the M4 list;
                // GetProductBilling appends it to its query.
                if (prefs.getString("Ltype", "0").equals("2")) {

                    CounsCons = " And Tb1.Parentgrp In (" + prefs.getString("M3", "0") + ") And Tb1.Code Not In (" + prefs.getString("M4", "0") + ")";
                } else {
                    CounsCons = "";
                }

        // Passes the group filter, the decimal settings, the discount mode (Tools "B2", default
        // "1"), the restriction fragment and the round-off flag. It returns the products as
        // ListViewBillingProducts.
        sd = handler.GetProductBilling(prefs.getString("C1", "0"),ItemGrpFilter,db.B41, db.B42,QtyDeci, String.valueOf(AmtDeci),DiscountMode,CounsCons,"C3",IsRoundOff,progressDialog,"0","");

            int total=sd.size();
            progressBarTotalCount=total;
            // The dialog's max becomes the product count. Progress then runs from 0 to count-1,
            // one step per product.
            progressDialog.setMax(progressBarTotalCount);
            for (int i = 0; i < total; i++) {
                progressDialog.setProgress(i);
                ErrorStage="1";
                String ItmName = (sd.get(i).getProductName());
                String ItmCode = sd.get(i).getProductID();
                // The ERP code is the same product ID. It keys the image file names here and in
                // GenerateFile.
                String ItemErpCode = sd.get(i).getProductID();

                ListViewProductsCatalogue desserts = new ListViewProductsCatalogue();
                desserts.setProductName(ItmName);
                desserts.setProductID(ItmCode);
                desserts.setProductERPCode(ItemErpCode);

                ErrorStage="1.1";
                        // Same shift as in onCreate: IH2–IH10 fill H1–H9 and H10 is left empty,
                        // matching the shifted captions in db.
                        if(handler.IH1.toLowerCase().equals("name")){
                            ErrorStage="1.2  1 "+i+"  length " + total;
                            desserts.setProductH1(getfldvalue(handler.IH2, sd.get(i)));
                            ErrorStage="1.2  2 "+i+"  length " + total;
                            desserts.setProductH2(getfldvalue(handler.IH3, sd.get(i)));
                            ErrorStage="1.2  3 "+i+"  length " + total;
                            desserts.setProductH3(getfldvalue(handler.IH4, sd.get(i)));
                            ErrorStage="1.2  4 "+i+ItmName+"  length " + total;
                            desserts.setProductH4(getfldvalue(handler.IH5, sd.get(i)));
                            ErrorStage="1.2  5 "+i+"  length " + total;
                            desserts.setProductH5(getfldvalue(handler.IH6, sd.get(i)));
                            ErrorStage="1.2  6 "+i+"  length " + total;
                            desserts.setProductH6(getfldvalue(handler.IH7, sd.get(i)));
                            ErrorStage="1.2  7 "+i+"  length " + total;
                            desserts.setProductH7(getfldvalue(handler.IH8, sd.get(i)));
                            ErrorStage="1.2  8 "+i+"  length " + total;
                            desserts.setProductH8(getfldvalue(handler.IH9, sd.get(i)));
                            ErrorStage="1.2  9 "+i+"  length " + total;
                            desserts.setProductH9(getfldvalue(handler.IH10, sd.get(i)));
                            ErrorStage="1.2  10 "+i+"  length " + total;
                            desserts.setProductH10("");
                        }
                        else {
                            ErrorStage="1.2232";
                            desserts.setProductH1(getfldvalue(handler.IH1, sd.get(i)));
                            desserts.setProductH2(getfldvalue(handler.IH2, sd.get(i)));
                            desserts.setProductH3(getfldvalue(handler.IH3, sd.get(i)));
                            desserts.setProductH4(getfldvalue(handler.IH4, sd.get(i)));
                            desserts.setProductH5(getfldvalue(handler.IH5, sd.get(i)));
                            desserts.setProductH6(getfldvalue(handler.IH6, sd.get(i)));
                            desserts.setProductH7(getfldvalue(handler.IH7, sd.get(i)));
                            desserts.setProductH8(getfldvalue(handler.IH8, sd.get(i)));
                            desserts.setProductH9(getfldvalue(handler.IH9, sd.get(i)));
                            desserts.setProductH10(getfldvalue(handler.IH10, sd.get(i)));
                    }

                    // without an offline image folder, fetch missing item images from the server
                    if(ImageOfflinePath.trim().length() ==0) {
                        ErrorStage = "1.4";
                        // This local name is the one GenerateFile looks for; the server file uses
                        // a different pattern. Images already on disk are not fetched again.
                        String attachmentName = "AB_" + CardID + "_C_" + ItemErpCode + "_1.jpg";
                        File storageDirFile = new File(storageDir, attachmentName);

                        if (!storageDirFile.exists()) {
                            String url = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Items/AB_C" + CardID + "M" + ItemErpCode + "R1.jpg";
                            // DwnldImg blocks this worker thread until the image is saved or
                            // fails. An ImageDownloadTask is then also started for the same URL
                            // and file name.
                            DwnldImg(url,storageDir,attachmentName);

                            ImageDownloadTask imgtsk = new ImageDownloadTask(url, attachmentName, storageDir, getApplicationContext());
                            imgtsk.execute();

                        }
                        ErrorStage = "1.3";
                    }

                ErrorStage="1.5";
                initItemList.add(desserts);
            }

        } catch (Exception e) {
            // The catch ends the loop, but rows added before the failure stay in initItemList and
            // are still shown, along with the message. Example: a failure on the fourth header of
            // item 12 starts the message with "1.2  4 12" plus the item name and "  length" plus
            // the total.
            errorstr=ErrorStage+ "\n"+e.toString()+ "Unable to connect server kindly try later";

        }


    }

    /**
     * Maps a header caption such as "M.R.P." or "Unit" to the matching value of one product.
     * Captions with no source in ListViewBillingProducts give "".
     */
    private String getfldvalue(String fld, ListViewBillingProducts dr) throws JSONException {
        String rtnval="";
        // qty starts as two spaces, so a caption matching no case (default) returns two spaces
        // rather than an empty string.
        String qty = "  ";

        try {
            String columnName=fld;
            switch (columnName) {
                case "M.R.P.":
                    qty = dr.getProductMRP() ;
                    break;
                case "Group":
                    qty = dr.getProductGroup() ;
                    break;
                case "Stock Qty.":
                    // Stock is shown with its unit after three spaces, e.g. "12   Kg".
                    qty = dr.getProductStock()+"   "+dr.getProductUnit() ;
                    break;
                case "Category":
                    // Category, Description 1–10 and Price A–F have no getter here, so they always
                    // come out empty.
                    qty = "" ;
                    break;
                case "Unit":
                    qty = dr.getProductUnit() ;
                    break;
                case "Discount %":
                    qty =   dr.getProductDiscount()+ " %" ;
                    break;
                case "Selling Price":
                    qty = dr.getProductPrice();
                    break;
                case "Name":
                    qty = dr.getProductName();
                    break;
                case "Alias":
                    qty = dr.getMastAlias();
                    break;
                case "Print Name":
                    qty = dr.getProductName();
                    break;
                case "Description 1":
                    qty = "";
                    break;
                case "Description 2":
                    qty = "";
                    break;
                case "Description 3":
                    qty = "";
                    break;
                case "Description 4":
                    qty = "";
                    break;
                case "Description 5":
                    qty = "";
                    break;
                case "Description 6":
                    qty = "";
                    break;
                case "Description 7":
                    qty = "";
                    break;
                case "Description 8":
                    qty = "";
                    break;
                case "Description 9":
                    qty = "";
                    break;
                case "Description 10":
                    qty = "";
                    break;
                case "Price A":
                    qty= "";
                    break;
                case "Price B":
                    qty= "";
                    break;
                case "Price C":
                    qty= "";
                    break;
                case "Price D":
                    qty= "";
                    break;
                case "Price E":
                    qty= "";
                    break;
                case "Price F":
                    qty= "";
                    break;
                default:
                    break;



            }
        }catch (Exception ex){}

        // The literal text "null" is turned into "" so it never appears in the list or the PDF.
        if(!qty.equals("null")) {
            rtnval = qty;
        }
        return rtnval;
    }
    /**
     * Shows a single-button dialog with a mood icon. The title set on the built dialog, "Sale
     * Order", replaces the builder's title.
     */
    private void showhappymsg(String Message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        adb.setTitle("My Alert Title")
                .setIcon(R.drawable.ic_mood_black_24dp)
                .setCancelable(false)
                .setMessage(Message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        adb.create();

        AlertDialog alertDialog = adb.create();
        alertDialog.setTitle("Sale Order");
        alertDialog.show();
    }

    /**
     * Fetches an image over HTTP and saves it under storageDir with the given name. It returns the
     * decoded bitmap, or null when the response is not an image or any step throws.
     */
    protected Bitmap DwnldImg(String url,File storageDir,String attachmentName) {


        OutputStream outStream = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {

            // download the bitmap
           connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);

            connection.connect();
            input = connection.getInputStream();

            // decodeStream gives null when the body is not a decodable image. In that case no file
            // is written, and the next load tries again because the file still does not exist.
            Bitmap image = BitmapFactory.decodeStream(input);
            if (image == null)
                return null;

           File file = new File(storageDir, attachmentName);
            try {
                 outStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // The bytes are PNG-encoded under a .jpg name. BitmapFactory finds the format from
                // the content, so GenerateFile can still decode the file.
                image.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
                try { if (outStream != null) outStream.close(); } catch (Exception e2) { }
            }
            return image;
        } catch (Exception ex) {
            // if the download fails for some reason, return null
            ex.printStackTrace();
            return null;

        } finally {
            // Runs on every exit, including the early null return, so the stream is closed and the
            // connection released each time.
            try { if (input != null) input.close(); } catch (Exception e) { }
            if (connection != null) connection.disconnect();
        }

    }
    /**
     * Going back always ends the activity with result code 2 and SavedItems as the "MESSAGE"
     * extra.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE",SavedItems );

        setResult(2, returnIntent);
        finish();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item other than search, including the home/up button, ends the activity the
        // same way as back.
        int id = item.getItemId();
        if (id == R.id.action_search) {

            return super.onOptionsItemSelected(item);
        }
        else
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE",SavedItems );
            setResult(2, returnIntent);
            finish();
            return true;

        }


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer33, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search Product Here !");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Filters on every keystroke. If the first load has not finished, adapter is
                    // still null; the exception is caught and shown as a toast.
                    ItemCatalogue.this.adapter.getFilter().filter(newText);
                    ItemCatalogue.this.adapter.notifyDataSetChanged();
                    ItemCatalogue.this.list.refreshDrawableState();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens as the text changes.
                return false;
            }
        });
        return true;
    }

    private void AskShareCatalogue() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setTitle("Share Catalogue !!!");
        alertDialogBuilder
                .setMessage("Do you want to share product catalogue ?")
                .setCancelable(false)
                .setPositiveButton("Yes",

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String path=Environment.getExternalStorageDirectory()+"/Account Ledger.pdf";
                                PDFPath=path;
                                // API 29 and later go through the document picker, and generation
                                // starts only after a target is chosen. Older versions generate at
                                // once and write to external storage.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    AskForFilePermission();
                                } else {
                                    MenuGenFile();
                                }
                            }

                        })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void AskForFilePermission(){
        // Creates one Apna_Bazar folder inside the public Downloads directory; mkdir does not
        // create missing parents.
        File file = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Apna_Bazar");
        if (!file.exists()) {
            file.mkdir();
        }
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        String Filename="Product Catlogue.pdf";
        intent.putExtra(Intent.EXTRA_TITLE, Filename);
        // EXTRA_INITIAL_URI only hints where the picker opens. The user may choose any location,
        // and that choice comes back as the result of request 1001.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(file.getAbsolutePath()));
        startActivityForResult(intent, 1001);
    }
    /**
     * Shows a spinner and runs GenerateFile on a new thread. On the UI thread it then either
     * toasts errorstr or shares the file.
     */
    private void MenuGenFile(){
        progressDialog = new ProgressDialog(this);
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
                        // GenerateFile sets errorstr on failure and clears it after a full write,
                        // so an empty value here means the PDF is complete.
                        if (!errorstr.equals("")) {
                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                        } else {
                            sharePDf();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the PDF through the system chooser. The check lets it go ahead either when the
     * expected file exists on disk or when PDFUri has been set by the picker or by GenerateFile.
     */
    private void sharePDf(){
        try {
            String rootDirectory=Environment.getExternalStorageDirectory().getPath();
            String pdfPath ="";
            if (Build.VERSION.SDK_INT >= 30) {
                pdfPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Product Catalogue.pdf";
            }else{
                pdfPath =Environment.getExternalStorageDirectory()+ "/Product Catalogue.pdf";
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            File fileWithinMyDir = new File(pdfPath);
            if(fileWithinMyDir.exists() || PDFUri != null)
            {
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, PDFUri);
                intent.putExtra(Intent.EXTRA_SUBJECT,"Sharing File Via Apna Bazar");
                intent.putExtra(Intent.EXTRA_TEXT,"Sharing File...");
                startActivity(Intent.createChooser(intent, "Share File"));
            }

        } catch (Exception ex){
            Toast.makeText(getApplicationContext(),"Unable to share file", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Remainder that is never negative, e.g. mod(-3, 8) gives 5 while -3 % 8 gives -3.
     */
    private int mod(int x, int y)
    {
        int result = x % y;
        return result < 0? result + y : result;
    }
    /**
     * Draws the catalogue into a PdfDocument, one block per adapter row, seven rows on the first
     * page and eight on each later one. It writes the result to the picker stream or to a file,
     * and reports success or failure only through errorstr.
     */
    private void GenerateFile() {
        try {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);
            PdfDocument myPdfDocument = new PdfDocument();
            Paint myPaint = new Paint();
            myPaint.setTextSize(10);
            // 595 by 842 points is A4 portrait. Each later page is built with the same size and
            // its own page number.
            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);

            // A border inset 5 points on each side. The same four lines are drawn on every new
            // page.
            myPage.getCanvas().drawLine(5,5,590,5,myPaint);
            myPage.getCanvas().drawLine(5,837,590,837,myPaint);
            myPage.getCanvas().drawLine(5,5,5,837,myPaint);
            myPage.getCanvas().drawLine(590,5,590,837,myPaint);

            Paint myPaint2 = new Paint();
            myPaint2.setTextSize(20);
            myPaint2.setTypeface (Typeface.create("Tahoma", Typeface.BOLD));
            myPaint2.setTextAlign(Paint.Align.CENTER);


            SharedPreferences prefs = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            // Header lines come from MYBFA: ABC1 is centred first, ABC2 with ABC3 second, ABC4
            // with CA4 third, and ABC8 follows "GST No.". The footer line only includes a mobile
            // (ABC5) or e-mail (ABC6) part when that value is non-blank.
            String BLF = prefs.getString("ABC1", "");
            String BLF2 = prefs.getString("ABC2", "");
            String BLF3 = prefs.getString("ABC3", "");
            String BLF4 = prefs.getString("ABC4", "");
            String BLF16 = prefs.getString("CA4", "");
            String Blf10 = prefs.getString("ABC6", "");
            String Blf11 = prefs.getString("ABC5", "");
            BLF2=BLF2+" "+BLF3;BLF3=BLF4+" "+BLF16;
            String BLF13=prefs.getString("ABC8", "");
            String Footer="";
            if(Blf11.trim().length()>0)
            {
                Footer=Footer+"Mobile : "+Blf11+"      ";
            }
            if(Blf10.trim().length()>0)
            {
                Footer=Footer+"E-Mail : "+Blf10+" ";
            }

            Integer TotalPages= 0;
            Integer CurrentPageNo= 1;
            Integer CurrentPageLines=1;

            // Matches the loop's split of 7 rows on page one and 8 after. Example: 20 rows gives
            // MorePages 13, 13/8=1 plus 1 for the remainder 5, so 3 pages holding 7, 8 and 5 rows.
            // Exactly 7 rows gives 1 page.
            if(adapter.getCount()<7)
            {
                TotalPages=1;
            }
            else
            {
                Integer MorePages=adapter.getCount()-7;
                Integer ModValue= mod(MorePages,8);

                Integer PageIncrement=MorePages/8;
                if (ModValue > 0) {
                    PageIncrement = PageIncrement + 1;
                }
                TotalPages=1+PageIncrement;

            }

            myPaint2.setTextSize(7);
            myPage.getCanvas().drawText("Page   : "+CurrentPageNo+" of "+TotalPages, 530, 12, myPaint2);
            myPaint2.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("GST No. : "+BLF13, 10, 20, myPaint2);
            myPaint2.setTextAlign(Paint.Align.CENTER);
            myPaint2.setTextSize(18);
            myPage.getCanvas().drawText(BLF, myPage.getCanvas().getWidth() / 2, 50, myPaint2);
            myPaint2.setTextSize(13);
            myPage.getCanvas().drawText(BLF2, myPage.getCanvas().getWidth() / 2, 75, myPaint2);
            myPage.getCanvas().drawText(BLF3, myPage.getCanvas().getWidth() / 2, 95, myPaint2);
            // FooterLn is the vertical cursor. With a contact footer the separator lands at 120,
            // the title at 140, the second line at 150 and the first row at 165; without one each
            // of these is 20 higher.
            int FooterLn=115;
            if(Footer.trim().length()>0)
            {
                myPage.getCanvas().drawText(Footer.trim().toString(), myPage.getCanvas().getWidth() / 2, FooterLn, myPaint2);
                FooterLn=135;
            }

            myPaint2.setTextSize(18);
            FooterLn=FooterLn-15;
            myPage.getCanvas().drawLine(5,FooterLn,590,FooterLn,myPaint);

            FooterLn=FooterLn+20;
            String msg="Product Catalogue";
            myPage.getCanvas().drawText(msg, myPage.getCanvas().getWidth() / 2, FooterLn , myPaint2);
            FooterLn=FooterLn+10;
            myPage.getCanvas().drawLine(5,FooterLn,590,FooterLn,myPaint);
            FooterLn=FooterLn+15;
            myPaint2.setTextAlign(Paint.Align.LEFT);
            myPaint2.setTextSize(12);
            int MaxLines=7;
            myPaint2.setTypeface (Typeface.create("Tahoma", Typeface.NORMAL));
            // Each row takes 84 points of text (four 18-point steps and a 12-point step), plus 15
            // after its separator, so 99 in all. Example: on a later page the eighth row starts at
            // 65+7*99=758, and its last line at 830 still sits inside the border at 837.
            for (Integer i = 0; i < adapter.getCount(); ++i) {
                String attachmentName = "AB_" + CardID + "_C_" + adapter.getiData(i).getProductERPCode() + "_1.jpg";
                File file=new File(storageDir,attachmentName);
                if(file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap myBitmapNew = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    if (myBitmapNew != null) {
                        // The image is scaled to 90 by 90 and placed at x=40, starting 10 points
                        // above the row's first text line. Rows without a decodable file get no
                        // picture.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmapNew, 90, 90, true);
                        myPage.getCanvas().drawBitmap(scaledBitmap, 40, (FooterLn - 10), myPaint2);
                    }
                }
                myPaint2.setTypeface (Typeface.create("Tahoma", Typeface.NORMAL));

                // Fields 1–5 go in the left pair of columns (caption at 160, value at 240) and
                // fields 6–10 in the right pair (410 and 490). Each db caption is paired with the
                // row value of the same number.
                myPage.getCanvas().drawText(db.IC1, 160, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH1(), 240, FooterLn, myPaint2);
                myPage.getCanvas().drawText(db.IC6, 410, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH6(), 490, FooterLn, myPaint2);
                FooterLn=FooterLn+18;
                myPage.getCanvas().drawText(db.IC2, 160, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH2(), 240, FooterLn, myPaint2);
                myPage.getCanvas().drawText(db.IC7, 410, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH7(), 490, FooterLn, myPaint2);
                FooterLn=FooterLn+18;
                myPage.getCanvas().drawText(db.IC3, 160, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH3(), 240, FooterLn, myPaint2);
                myPage.getCanvas().drawText(db.IC8, 410, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH8(), 490, FooterLn, myPaint2);
                FooterLn=FooterLn+18;
                myPage.getCanvas().drawText(db.IC4, 160, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH4(), 240, FooterLn, myPaint2);
                myPage.getCanvas().drawText(db.IC9, 410, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH9(), 490, FooterLn, myPaint2);
                FooterLn=FooterLn+18;
                myPage.getCanvas().drawText(db.IC5, 160, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH5(), 240, FooterLn, myPaint2);
                myPage.getCanvas().drawText(db.IC10, 410, FooterLn, myPaint2);
                myPage.getCanvas().drawText(adapter.getiData(i).getProductH10(), 490, FooterLn, myPaint2);
                FooterLn=FooterLn+12;



                CurrentPageLines++;

                // A new page starts only when the page is full and rows remain, so there is never
                // an empty trailing page. The first page's limit is 7 and every later page's is 8.
                if (CurrentPageLines>MaxLines && i < adapter.getCount() - 1)
                {
                    MaxLines=8;
                    CurrentPageLines=1;
                    myPdfDocument.finishPage(myPage);
                    CurrentPageNo=CurrentPageNo+1;

                    myPageInfo = new PdfDocument.PageInfo.Builder(595, 842,CurrentPageNo).create();
                    myPage=myPdfDocument.startPage(myPageInfo);



                    myPage.getCanvas().drawLine(5,5,590,5,myPaint);
                    myPage.getCanvas().drawLine(5,837,590,837,myPaint);
                    myPage.getCanvas().drawLine(5,5,5,837,myPaint);
                    myPage.getCanvas().drawLine(590,5,590,837,myPaint);


                    myPaint2.setTextSize(7);
                    myPage.getCanvas().drawText("Page   : "+CurrentPageNo+" of "+TotalPages, 530, 12, myPaint2);
                    myPaint2.setTextAlign(Paint.Align.CENTER);
                    myPaint2.setTextSize(18);
                    // Later pages repeat only the business name and a rule at 50 before rows
                    // resume at 65, which is why they hold one more row than the first page.
                    myPage.getCanvas().drawText(BLF, myPage.getCanvas().getWidth() / 2, 25, myPaint2);
                    myPage.getCanvas().drawLine(5,50,590,50,myPaint);
                    myPaint2.setTextAlign(Paint.Align.LEFT);
                    myPaint2.setTextSize(12);
                    FooterLn=65  ;
                }
                else {
                    myPage.getCanvas().drawLine(5, FooterLn, 590, FooterLn, myPaint);
                    FooterLn = FooterLn + 15;
                }


            }

            // The last page is finished after the loop, whether it is full or not.
            myPdfDocument.finishPage(myPage);
            String rootDirectory=Environment.getExternalStorageDirectory().getPath();
            String pdfPath ="";
            if (Build.VERSION.SDK_INT >= 30) {
                pdfPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Product Catalogue.pdf";
            }else{
                pdfPath =Environment.getExternalStorageDirectory()+ "/Product Catalogue.pdf";
            }

            // On API 29+ the PDF goes into the stream from the picker, which is then closed. Older
            // versions write to a fixed path in external storage and point PDFUri at that file for
            // sharing.
            if (Build.VERSION.SDK_INT >= 29) {
                myPdfDocument.writeTo(pdfOutputStream);
                pdfOutputStream.flush();
                pdfOutputStream.close();
            } else {
                File file = new File(pdfPath);
                try (FileOutputStream pdfFileStream = new FileOutputStream(file)) {
                    myPdfDocument.writeTo(pdfFileStream);
                }
                PDFUri = Uri.fromFile(file);
            }

            myPdfDocument.close();
            // Clearing errorstr here is what lets MenuGenFile go on to share. Write failures
            // skip it and set the message below.
            errorstr="";
        } catch (Exception ex)
        {
            // Any failure, from drawing to writing, gives this single message. MenuGenFile then
            // shows it and skips sharing.
            errorstr="Unable to generate pdf";
        }
    }

}
