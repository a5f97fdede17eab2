/*
 * Shows one inventory voucher (sales, sales return, purchase or purchase return) and turns it into
 * a shareable PDF. onCreate fills the header views from the launching Intent, then ThrowData runs
 * on a worker thread to read the voucher's product rows (RecType 2 or 7) and a second set of rows
 * (RecType 3, each with a name, percent, amount and sign) into two lists, which the UI thread then
 * binds to the two ListViews. Sharing follows a fixed order: the menu item opens the system
 * create-document picker, onActivityResult opens an output stream on the chosen URI, MenuGenFile
 * draws the PDF on a worker thread with GenerateFileA4 or GenerateFile depending on the saved
 * printer format, and sharePDf hands the result to a share chooser or the print service. The
 * drawing methods share the page cursor fields (current page, page number, x and y) with the
 * NextRow helpers, which start new pages when a row would overflow, and they report failures
 * through errorstr tagged with a stage marker.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewInventoryBS;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterInventory1;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterInventory2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Activity that owns both the on-screen voucher and the PDF build; the PDF state is kept in fields
 * because the page-break helpers replace the current page under the drawing code.
 */
public class InventoryVoucher extends AppCompatActivity {
    /**
     * Both PDF layouts read the voucher number, date, party and net amount back from these views
     * rather than from the Intent, so the PDF shows whatever onCreate last put in them.
     */
    TextView tvno,tvdate,txtaccount,txtamount;
    ListView list;
    ListView list2;
    /**
     * errorstr is shared by the loader and the PDF generators: each worker thread writes it and
     * the UI runnable posted afterwards shows it whenever it is non-empty. VchCode and FinYr come
     * straight from the Intent and are spliced unquoted into the SQL text in ThrowData, so they
     * must be numeric strings.
     */
    String errorstr = "",CardID,VoucherType,FinYr,VoucherDoc,MastID,VchCode,AmtDeci,QtyDeci,PrinterFormat;
    ProgressDialog progressDialog;
    /**
     * Filled once by ThrowData on the worker thread and only read afterwards; they are final so
     * the UI runnable can hand the same instances to the adapters. Nothing clears them, so a
     * second ThrowData call would append duplicate rows.
     */
    final List<ListViewInventoryBS> initItemListBs = new ArrayList<>();
    final List<ListViewProducts> initItemListItem = new ArrayList<>();
    MyListAdapterInventory1 adapterItem;
    MyListAdapterInventory2 adapterBs;
    /**
     * db is the handler configured in onCreate through GetMUserRights, GetConfig1 and GetConfig2;
     * both PDF methods declare a local db of the same name, so inside them this.db and db are
     * different objects. dbs runs raw queries that return a single value.
     */
    DatabaseHandler db;DataBaseHandlerSQL dbs;
    /**
     * Chooses the branch in sharePDf: "1" sends the PDF through a share chooser, any other value
     * sends it to the print service.
     */
    String ShareType="1";
    /**
     * Top y of the item table's column dividers on the current A4 page; NextRowA4 draws the
     * dividers from here down before a page break. It is unboxed there, so it must be set before
     * the first NextRowA4 call, and 0 turns the dividers off.
     */
    Integer btm;
    Boolean CloseForm=false;
    /**
     * Reads the voucher keys from the Intent extras, so launching without extras, or with a
     * non-numeric vouchertype, throws inside the try and only a toast appears; no data load starts
     * in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_voucher);
        try {
            ABChangeColor clcolor = new ABChangeColor();
            clcolor.readColorValue(getApplicationContext());
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(clcolor.Cl1));

            Bundle b = getIntent().getExtras();
            tvno = (TextView) findViewById(R.id.txtvchno);
            tvdate = (TextView) findViewById(R.id.txtdate);
            txtaccount = (TextView) findViewById(R.id.txtaccount);
            txtamount = (TextView) findViewById(R.id.txtamount);
            txtamount = (TextView) findViewById(R.id.txtamount);

            // These Intent values are provisional: txtaccount is overwritten below from the
            // database, while the rest are exactly what both PDF layouts print.
            tvno.setText(b.getString("voucherno"));
            tvdate.setText(b.getString("voucherdate"));
            txtaccount.setText(b.getString("ActName"));
            txtamount.setText(b.getString("amount"));

            // Parsed only to pick the title: 9 gives Sales Invoice, 3 Sales Return, 2 Purchase and
            // 10 Purchase Return; any other number leaves both the title and VoucherDoc empty, so
            // the suggested PDF name then starts with an underscore.
            Integer vchtype = Integer.valueOf(b.getString("vouchertype"));

            FinYr=b.getString("FinYr");
            VoucherType = b.getString("vouchertype");MastID=b.getString("MastID");VchCode=b.getString("VchCode");

            String Title="";
            if (vchtype == 9) {
                Title = "Sales Invoice";
            } else if (vchtype == 3) {
                Title = "Sales Return";
            } else if (vchtype == 2) {
                Title = "Purchase";
            } else if (vchtype == 10) {
                Title = "Purchase Return";
            }

            // VoucherDoc is reused as the A4 PDF heading and as the first part of the file name
            // suggested in AskForFilePermission.
            VoucherDoc=Title;
            this.setTitle(Title);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Installs a VM policy built with no detections enabled, replacing whatever VM policy
            // the process had before.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            LayoutInflater inflater = getLayoutInflater();

            ViewGroup header1 = (ViewGroup) inflater.inflate(R.layout.mylistinventory1, list, false);
            ViewGroup header2 = (ViewGroup) inflater.inflate(R.layout.mylistinventory2, list2, false);
            list = (ListView) findViewById(R.id.listReport);
            list2 = (ListView) findViewById(R.id.listReport2);
            // Headers are added before the first setAdapter call; the adapters are replaced later
            // but the header rows stay in place.
            list.addHeaderView(header1);
            list2.addHeaderView(header2);
            // Empty adapters let the lists show their headers while the worker thread loads; they
            // are replaced, not refilled, once ThrowData finishes.
            adapterItem = new MyListAdapterInventory1(this, new ArrayList<ListViewProducts>() );
            list.setAdapter(adapterItem);
            adapterBs = new MyListAdapterInventory2(this, new ArrayList<ListViewInventoryBS>() );
            list2.setAdapter(adapterBs);

            db = new DatabaseHandler(getApplicationContext());
            dbs = new DataBaseHandlerSQL(getApplicationContext());

            // The party name comes from the Master1 record referenced by the first row (SrNo 1) of
            // RecType 1 or 5 for this voucher and replaces the ActName extra; the PDF code later
            // looks the party code up again by this exact name.
            String ActName = dbs.ExecuteQueryReturn("Select Name From Master1 Where BCCode In ( Select MasterCode1 From A_Tran Where RecType In (1,5) and SrNo=1 and VchCode=" + VchCode + " and FinYr=" + FinYr + "  )  ");

            txtaccount.setText(ActName);

            // The MYBFA preferences supply the decimal-pattern suffixes and the level code; when
            // Ltype is "1" the level code is forced to "0", otherwise SC2 is used, and it is
            // passed to GetConfig2.
            SharedPreferences prefd = getSharedPreferences("MYBFA", MODE_PRIVATE);
            String cNm = prefd.getString("C1", "");
            String catlevel = prefd.getString("Ltype", "1");
            String levelcd = catlevel.equals("1") ? "0" : prefd.getString("SC2", "0");

            QtyDeci = prefd.getString("QtyDeci", "");AmtDeci = prefd.getString("AmtDeci", "");
            getSharedPreferences("Settings" + cNm, MODE_PRIVATE);
            // A second handler replaces the one created above before the rights and config calls,
            // so the field keeps the configured instance whose B43 and GetAccountInfo the PDF
            // methods use.
            db = new DatabaseHandler(getApplicationContext());
            db.GetMUserRights(prefd.getString("C1","0").toString());
            SharedPreferences pref = getSharedPreferences("PrinterSetting", MODE_PRIVATE);
            // Only the exact value "A4" selects GenerateFileA4 in MenuGenFile; any other stored
            // value selects GenerateFile.
            PrinterFormat = pref.getString("PrntFormat", "A4");
            db.GetConfig1(VoucherType);
            db.GetConfig2(VoucherType,levelcd);

            // Not cancelable, so the user waits until the UI runnable below dismisses it after
            // loading.
            progressDialog = new ProgressDialog(InventoryVoucher.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();

            // The database reads run off the main thread; the lists are bound only inside
            // runOnUiThread, after ThrowData has returned, so the adapters never see a half-filled
            // list.
            Thread SaveData = new Thread(new Runnable() {
                @Override
                public void run() {

                    ThrowData();

                    InventoryVoucher.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapterItem = new MyListAdapterInventory1(InventoryVoucher.this, initItemListItem);
                            list.setAdapter(adapterItem);
                            adapterBs = new MyListAdapterInventory2(InventoryVoucher.this, initItemListBs);
                            list2.setAdapter(adapterBs);

                            progressDialog.dismiss();

                            // errorstr is non-empty only if ThrowData hit an exception; the rows
                            // read before the failure are still shown.
                            if (!errorstr.equals("")) {
                                Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                }
            });
            SaveData.start();

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads two ordered result sets for VchCode and FinYr and converts every value to display text
     * before storing it. RecType 2 or 7 rows become ListViewProducts with name and unit resolved
     * from Master1; RecType 3 rows become ListViewInventoryBS entries with a percent, amount and
     * plus or minus sign. Runs on the worker thread started in onCreate and touches no views.
     */
    private void ThrowData() {
        SharedPreferences pref = getSharedPreferences("MYBFA", MODE_PRIVATE);
        pref.getString("C1", "0");

        // These locals shadow the fields of the same names but read the same preference values;
        // they are passed to every ListViewProducts row.
        String QtyDeci = pref.getString("QtyDeci", ""),AmtDeci = pref.getString("AmtDeci", "");
        MyFunctions fun = new MyFunctions();

        DataBaseHandlerSQL db = null;Cursor c = null;
        try {
            db = new DataBaseHandlerSQL(this);

            Double TaxAmt=0.0, PAmtAfterTax=0.0,AmtAftertax=0.0;Integer ZeroBaseCount=0;
            // A fixed two-decimal pattern is used here regardless of AmtDeci; DecimalFormat
            // applies the last grouping interval, so 1234567.5 becomes 1,234,567.50.
            DecimalFormat formatinrFD = new DecimalFormat("##,##,##,##0.00");
            String Qry="";

            // The two subselects resolve MasterCode1 to the product name and CM3 to the unit name,
            // both from Master1.
            Qry = "Select  *,(Select  A1.Name  From Master1 as A1 Where  A1.BcCode=A_Tran.MasterCode1  ) as Name,(Select  A1.Name  From Master1 as A1 Where  A1.BcCode=A_Tran.CM3  ) as Unit  From A_Tran  Where  VchCode=" + VchCode + "  and FinYr=" + FinYr + "  and RecType In (2,7)  Order By SrNo";
            c = db.ExecuteQuery(Qry);
            int CursorCount = c.getCount();
            String strval="";
            for (int i = 0; i < CursorCount; i++) {
                ListViewProducts pobj = new ListViewProducts();
                 // The quantity keeps its magnitude whatever its sign, so -3 is shown as 3.00,
                 // while a price or amount of zero or below becomes an empty string. A non-numeric
                 // value throws NumberFormatException, which ends both loops and sets errorstr.
                 strval = db.GetFld(c, "Value1");String strval2 = db.GetFld(c, "D4");String strval3 = db.GetFld(c, "D5");
                if (strval.length() > 0) {
                    Double dval = Double.valueOf(strval);if (dval > 0) {strval=formatinrFD.format(dval).toString();} else { strval =formatinrFD.format(Math.abs(dval)).toString();}}if (strval2.length() > 0) {
                    Double dval = Double.valueOf(strval2);if (dval > 0) {strval2=formatinrFD.format(dval).toString();} else { strval2 = "";}}if (strval3.length() > 0) {
                    Double dval = Double.valueOf(strval3);if (dval > 0) {strval3=formatinrFD.format(dval).toString();} else { strval3 = "";}}

                pobj.setProductName("", QtyDeci, AmtDeci);
                pobj.setProductName(db.GetFld(c, "Name"), QtyDeci, AmtDeci);
                pobj.setProductQty(strval);
                pobj.setProductUnit(db.GetFld(c, "Unit"));
                pobj.setProductPrice(strval2);
                pobj.setProductAmt(strval3);
                initItemListItem.add(pobj);
                // Each pass reads the cursor's current row and then advances it, so exactly
                // getCount rows are taken.
                c.moveToNext();
            }

            // The first cursor is closed before db is replaced with a fresh handler for the second
            // query.
            db.CloseCursor(c);

            db = new DataBaseHandlerSQL(this);
            // The second query reads RecType 3 rows and takes both the name and D3 from the
            // Master1 record of MasterCode1.
            Qry = "Select  *,(Select  A1.Name  From Master1 as A1 Where  A1.BcCode=A_Tran.MasterCode1  ) as Name ,(Select  A1.D3 From Master1 as A1 Where  A1.BcCode=A_Tran.MasterCode1 ) as D3  From A_Tran  Where  VchCode=" + VchCode + "  and FinYr=" + FinYr + " and RecType In (3)  Order By SrNo";
            c = db.ExecuteQuery(Qry);
            CursorCount = c.getCount();
            String strgate="";
            for (int i = 0; i < CursorCount; i++) {
                ListViewInventoryBS pobj = new ListViewInventoryBS();
                // Values are trimmed before parsing here, unlike the product loop. Value1 becomes
                // the percent and Value3 the amount, and each is blanked when zero or below.
                strval = db.GetFld(c, "Value1").trim();String strval2 = db.GetFld(c, "Value3").trim();String strval3 = db.GetFld(c, "D3").trim();
                if (strval.length() > 0) {
                    Double dval = Double.valueOf(strval);if (dval > 0) {strval=formatinrFD.format(dval).toString();} else { strval = "";}}
                if (strval2.length() > 0) {
                    Double dval = Double.valueOf(strval2);if (dval > 0) {strval2=formatinrFD.format(dval).toString();} else { strval2 = "";}}
                // The sign is "+" when D3 parses to a positive integer and "-" otherwise; strgate
                // lives outside the loop, so a row with an empty D3 repeats the previous row's
                // sign, and a first row with empty D3 gets an empty string. A decimal D3 such as
                // 1.5 throws NumberFormatException.
                if (strval3.length() > 0) {strgate = Integer.valueOf(strval3)>0?"+":"-";}


                pobj.setPercent(strval);
                pobj.setBSName(db.GetFld(c, "Name"));
                pobj.setAmount(strval2);
                pobj.setPlusMinus(strgate);
                initItemListBs.add(pobj);
                c.moveToNext();
            }

            db.CloseCursor(c);

        } catch (Exception ex) {
            errorstr = "Unable to connect server kindly try later\n" + ex.toString();
            if (c != null && !c.isClosed()) {db.CloseCursor(c);}
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.activity_main_drawer5n, menu);
            return true;
    }

    /**
     * Only the share item starts PDF generation; the search item goes to the superclass, and every
     * other item, including the Up arrow enabled in onCreate, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent nextScreen = new Intent();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }else if (id == R.id.action_sharefile) {
            AskForFilePermission();
            return true;
        }
        else {
            finish();
            return true;
        }

    }

    /**
     * Must run only after onActivityResult has opened PDfOS, because both generators write there
     * (GenerateFile only on API levels above LOLLIPOP). The chosen generator runs on a worker
     * thread; the UI runnable then shows errorstr in a dialog if it is non-empty, or passes the
     * file to sharePDf.
     */
    private void MenuGenFile() {
        progressDialog = new ProgressDialog(InventoryVoucher.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait Generating PDF .....");
        progressDialog.show();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // errorstr is written by the generator on this worker thread and read in the UI
                // runnable that is posted after it returns.
                if (PrinterFormat.equals("A4")) {GenerateFileA4();} else {GenerateFile();}
                InventoryVoucher.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        if (!errorstr.equals("")) {
                            showhappymsg(errorstr);
                        } else {
                            // Reached only when the generator cleared errorstr, which each one
                            // does only after writing the document.
                            sharePDf();
                        }

                    }
                });

            }
        });
        thread.start();
    }

    /**
     * Set from the picker result in onActivityResult and, on the pre-LOLLIPOP path of
     * GenerateFile, from the written file; sharePDf streams or prints from it.
     */
    Uri PDFUri;
    /**
     * Draws the large-text layout: optional logo, centred company header, a Tax Invoice banner,
     * date and party block, a two-row entry per product, the second list's names and amounts, net
     * amount and its words, then optional bank, terms and footer blocks. Vertical movement in the
     * item and later sections goes through NextRow so long vouchers continue on new pages;
     * CurStage records the section reached and is put into errorstr if anything throws.
     */
    private void GenerateFile() {String CurStage="1";
        try {
            ActivityCompat.requestPermissions(InventoryVoucher.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PackageManager.PERMISSION_GRANTED);
            PdfDocument document = new PdfDocument();
            // x and y are the cursor fields also moved by NextRow, so they are reset for each new
            // document; y starts 25 points from the top.
            Paint paint = new Paint();x = 10;y = 25;
            pagecount = 1;
            paint.setTextSize(10);

            paint.setStyle(Paint.Style.STROKE);


            //create first page

            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            // Pages are 595 by 842 points, the A4 size in PDF units; pagecount is the page number
            // passed to each PageInfo.
            myPage = document.startPage(myPageInfo);

            Paint title = new Paint();
            title.setTextSize(30);
            title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            title.setTextAlign(Paint.Align.CENTER);
            String CompName = "", CompAdd1 = "", CompAdd2 = "", CompAdd3 = "", CompAdd4 = "",CompTin="", CompPostal = "", CompMob = "";

            // The company header comes from MYBFA preferences; blank address, mobile or tax lines
            // are skipped below so the header closes up.
            SharedPreferences prefd = getSharedPreferences("MYBFA", MODE_PRIVATE);
            CompName = prefd.getString("C7", "");
            CompAdd1 = prefd.getString("CA1", "");
            CompAdd2 = prefd.getString("CA2", "");
            CompAdd3 = prefd.getString("CA33", "");
            CompAdd4 = prefd.getString("CA4", "");
            CompPostal = prefd.getString("CA5", "");
            CompMob = prefd.getString("ABC5", "");
            CompTin= prefd.getString("ABC8", "");

            // A non-empty mobile value gets its label here so the trimmed text is drawn as one
            // line.
            if (CompMob.trim().length() > 0) {CompMob = "Mobile : " + CompMob + " ";}

            CompPostal.trim().length();

            title.setTextSize(20);
            title.setTextAlign(Paint.Align.LEFT);
            title.setTextAlign(Paint.Align.CENTER);
            title.setTextSize(30);
            y += 20;

            CardID = getSharedPreferences("MYBFA", MODE_PRIVATE).getString("C1", "0");

            // This local db shadows the field for the rest of the method: GetInvDesign is called
            // on it and the plain db.B.. reads below take their values from it, while the this.db
            // reads use the handler configured in onCreate.
            DatabaseHandler db=new DatabaseHandler(getApplicationContext());
            // The returned text lands in errorstr but does not stop drawing; errorstr is cleared
            // again once the document is written.
            errorstr=db.GetInvDesign(CardID,VoucherType,"1");
            // da defaults to 30 "N" entries; when B31 is non-blank its <--> markers are replaced
            // with the name returned by Character.getName(8) and the text is split on that name.
            String[] da = new String[30];
            Arrays.fill(da, "N");
            String delim = "";
            if (db.B31.trim().length() > 0) {
                delim = "<-->";String Seq="";
                Seq = db.B31;
                delim = Character.getName(8);
                Seq = Seq.replace("<-->", delim);
                da = Seq.split(delim);
            }
            CurStage = "1.1";

            // When B21 is "Y", the image AB_<CardID>_<VoucherType>_1.jpg in the app's external
            // Pictures directory is drawn if present, scaled to B4 wide by B3 high; both must be
            // integer text or parseInt throws and errorstr reports stage 1.1.
            if (db.B21.equals("Y")) {
                String imgname = "";
                imgname = "AB_" + CardID + "_" + VoucherType + "_1" + ".jpg";
                Integer w = 0, h = 0;

                h = Integer.parseInt(db.B3.trim());Integer wi = Integer.parseInt(db.B4.trim());

                File sd = null;
                sd = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                File directory = null;
                directory = new File(sd, imgname);
                if (directory.exists()) {
                    Bitmap logo = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    logo = BitmapFactory.decodeFile(directory.getAbsolutePath(), options);
                    Bitmap bmpWithBorder = logo;
                    bmpWithBorder = Bitmap.createScaledBitmap(logo, wi, h, true);

                    // Left places the logo at x, Right at the page width minus logo width minus x,
                    // and any other B2 value centres it less x; on the 595-wide page a 100-wide
                    // logo lands at 10, 485 or 237.
                    if (db.B2.equals("Left")) {
                        myPage.getCanvas().drawBitmap(bmpWithBorder, x, y - 10, title);
                    } else if (db.B2.equals("Right")) {
                        myPage.getCanvas().drawBitmap(bmpWithBorder, (myPage.getCanvas().getWidth() - wi - x), y - 10, title);
                    } else {
                        myPage.getCanvas().drawBitmap(bmpWithBorder, ((myPage.getCanvas().getWidth() / 2) - (wi / 2) - x), y - 10, title);
                    }

                    // Every placement pushes the header down by the logo height.
                    y += h;
                }
            }
            CurStage = "2";

            DateFormat.format("dd-MM-yyyy ", new Date().getTime());

            // The title paint is still centred at 30 points, so the company name is centred on the
            // page width.
            myPage.getCanvas().drawText(CompName, (myPage.getCanvas().getWidth() / 2),  y, title);
            y += 35;
            title.setTextSize(25);
            title.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

            if(CompAdd1.trim().length()>0) {
                myPage.getCanvas().drawText(CompAdd1, (myPage.getCanvas().getWidth() / 2), y, title);
                y += 30;
            }
            if(CompAdd2.trim().length()>0) {
                myPage.getCanvas().drawText(CompAdd2, (myPage.getCanvas().getWidth() / 2), y, title);
                y += 30;
            }
            if(CompAdd3.trim().length()>0) {
                myPage.getCanvas().drawText(CompAdd3, (myPage.getCanvas().getWidth() / 2), y, title);
                y += 30;
            }
            if(CompMob.trim().length()>0) {
                myPage.getCanvas().drawText(CompMob.trim().toString(), (myPage.getCanvas().getWidth() / 2), y, title);
                y += 30;
            }
            // The company tax number is printed only when this.db.B43 is "GST" or "VAT", with a
            // label matching that value; any other value omits the line.
            if(CompTin.trim().length()>0) {
                if (this.db.B43.equals("GST")) {
                    myPage.getCanvas().drawText("GST No. : " + CompTin.trim().toString(), (myPage.getCanvas().getWidth() / 2), y, title);
                    y += 30;
                } else if (this.db.B43.equals("VAT")) {
                    myPage.getCanvas().drawText("TIN No. : " + CompTin.trim().toString(), (myPage.getCanvas().getWidth() / 2), y, title);
                    y += 30;
                }
            }

            title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            title.setTextAlign(Paint.Align.RIGHT);
            // Separators are a long dash string right-aligned at the page width minus 10, so
            // alignment is switched to RIGHT just for them and back afterwards.
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10,  y, title);
            title.setTextAlign(Paint.Align.CENTER);

            y += 18;
            myPage.getCanvas().drawText("Tax Invoice", (myPage.getCanvas().getWidth() / 2), y, title);
            y += 18;
            title.setTextSize(30);
            title.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10,  y, title);
            title.setTextAlign(Paint.Align.LEFT);
            y += 18;
            // Date, number and party are read back from the views, so the PDF shows the name
            // fetched from Master1 in onCreate.
            String VchDate=tvdate.getText().toString();String PartyName=txtaccount.getText().toString();

            title.setTextSize(30);
            title.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("Date",  x, y, title);
            myPage.getCanvas().drawText(VchDate,  x+75, y, title);
            myPage.getCanvas().drawText(tvno.getText().toString(), 275, y, title);
            y += 17;

            title.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10,  y, title);
            title.setTextAlign(Paint.Align.LEFT);
            y += 18;
            myPage.getCanvas().drawText("Account",  x, y, title);
            myPage.getCanvas().drawText(PartyName,  x+150, y, title);

                y += 17;
                CurStage = "3";

            String ActCode = "";String[] barr;
            // The party code is found by exact name match, with single quotes doubled so names
            // containing an apostrophe stay valid SQL; GetAccountInfo then returns an array whose
            // index 5 is printed as the GST or TIN number.
            ActCode = dbs.ExecuteQueryReturn("Select Code From master1 Where name='" + txtaccount.getText().toString().replace("'", "''") + "'");
                barr = this.db.GetAccountInfo(PartyName,ActCode,CardID);
                y += 18;
            if(this.db.B43.equals("GST")) {
                myPage.getCanvas().drawText("GST No. ", x, y, title);
                myPage.getCanvas().drawText(barr[5], x + 150, y, title);
                y += 17;
            } else if(this.db.B43.equals("VAT")) {
                myPage.getCanvas().drawText("TIN No. ", x, y, title);
                myPage.getCanvas().drawText(barr[5], x + 150, y, title);
                y += 17;
            }

            // Column anchors are offsets from x; quantity and price are right-aligned at their
            // anchors and unit is left-aligned. When B28 is "Y", quantity and unit move 100 points
            // left and price 20 right to make room for an M.R.P. column at x+338; otherwise MRPx
            // stays 0 and that column is not drawn.
            int PntQ=235,PntU=240,PntR=438,MRPx=0;

            if(db.B28.equals("Y")) {
                PntQ=135;PntU=140;MRPx=338;PntR=458;
            }else{
                PntQ=235;PntU=240;PntR=438;
            }
            title.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10,  y, title);
            title.setTextAlign(Paint.Align.LEFT);
            y += 18;
                myPage.getCanvas().drawText("Item",  x, y, title);
                myPage.getCanvas().drawText("",  x+45, y, title);
            title.setTextAlign(Paint.Align.RIGHT);myPage.getCanvas().drawText("Qty",  x+PntQ, y, title);
            title.setTextAlign(Paint.Align.LEFT);myPage.getCanvas().drawText("Unit",  x+PntU, y, title);
            title.setTextAlign(Paint.Align.RIGHT);
            if(db.B28.equals("Y")) {
                myPage.getCanvas().drawText("M.R.P.",  x+MRPx, y, title);
            }
            myPage.getCanvas().drawText("Price",  x+PntR, y, title);myPage.getCanvas().drawText("Amt.",  x+578, y, title);
            title.setTextAlign(Paint.Align.LEFT);y += 17;
            title.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10,  y, title);
            title.setTextAlign(Paint.Align.LEFT);
            y += 18;
            title.setTextSize(30);
            // SN is only counted in the second-list loop; the serial printed for each product is
            // curpos+1.
            Integer SN=1,GstDec=9;
            title.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));
            Double AMTtotal = 0.0,Qtotal=0.0;

            int curpos = 0;
            // curpos is declared outside the loop so its final value, the number of products, can
            // be printed in the totals line.
            for (; curpos < initItemListItem.size(); curpos++) {
                CurStage = "4";

                // GetVal strips grouping commas and a trailing .0, so the columns show 1250 rather
                // than 1,250.00; the MRP is looked up per product ID through this.db.
                String MRP=GetVal(this.db.GetItemMRP(initItemListItem.get(curpos).getProductID()));
                String Qty=GetVal(initItemListItem.get(curpos).getProductQty());
                String ItmRate=GetVal(initItemListItem.get(curpos).getProductAmt());

                // The total adds the displayed quantity text after removing commas; empty or
                // unparseable text counts as 0.
                Qtotal+=getDoubleValue(initItemListItem.get(curpos).getProductQty());

                myPage.getCanvas().drawText(String.valueOf(curpos+1),  x, y, title);
                myPage.getCanvas().drawText(initItemListItem.get(curpos).getProductName(),  x+35, y, title);
                // The name takes its own row; NextRow advances 25 points, or opens a new page,
                // before quantity, unit and prices are drawn beneath it.
                NextRow(25, document);

                title.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(Qty,  x+PntQ, y, title);
                title.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText(initItemListItem.get(curpos).getProductUnit(),  x+PntU, y, title);
                title.setTextAlign(Paint.Align.RIGHT);
                if(db.B28.equals("Y")) {
                    myPage.getCanvas().drawText(GetVal(MRP),  x+MRPx-3, y, title);
                }
                // Each value is drawn 3 points left of its header anchor; the last column prints
                // getProductAmtAfterGst rather than the stored amount.
                myPage.getCanvas().drawText(GetVal(initItemListItem.get(curpos).getProductPrice()),  x+PntR-3, y, title);
                myPage.getCanvas().drawText(GetVal(initItemListItem.get(curpos).getProductAmtAfterGst()),  x+578-3, y, title);
                title.setTextAlign(Paint.Align.LEFT);

                Double DiscAmt=0.0;
                DiscAmt=50.0;
                try {
                    DiscAmt=  Double.valueOf(Double.valueOf(Qty)*Double.valueOf(MRP)) - Double.valueOf(ItmRate);
                } catch (Exception ex) {
                }

                AMTtotal+=DiscAmt;

                // Two separate advances of 5 and 10 let a page break fall before the separator;
                // after a break y is 70 and the second call moves it to 80.
                NextRow(5, document);
                NextRow(10, document);
                title.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10,  y, title);
                title.setTextAlign(Paint.Align.LEFT);

                NextRow(20, document);

            }

            title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            // formatinr uses the QtyDeci suffix, so the quantity total follows the quantity
            // decimal setting rather than the two decimals used in the rows.
            String NetAmt=formatinr((Qtotal),QtyDeci);

            title.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("Total Item : "+curpos+"     Qty.  "+NetAmt , x,  y, title);

            NextRow(25, document);
            title.setTextAlign(Paint.Align.RIGHT);
            // The separator above the second list is drawn only when that list has rows.
            if(initItemListBs.size()>0) {
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, title);
                NextRow(25, document);
            }
            // The second list is drawn at 18 points, and the previous size is restored after it.
            Float PrevTextSize = title.getTextSize();
            title.setTextSize(18);
            title.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));
            for (int bsidx = 0; bsidx < initItemListBs.size(); bsidx++) {
                title.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText("  ", x + 10, y, title);
                myPage.getCanvas().drawText(initItemListBs.get(bsidx).getBSName(), x + 60, y, title);
                title.setTextAlign(Paint.Align.RIGHT);
                // formatinr(String, ...) reparses the already formatted amount with commas removed
                // and formats it again with the AmtDeci suffix.
                myPage.getCanvas().drawText(formatinr(initItemListBs.get(bsidx).getAmount(), AmtDeci), x + 500 + 78, y, title);
                title.setTextAlign(Paint.Align.RIGHT);
                SN = SN + 1;
                NextRow(18, document);
            }
            title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            title.setTextSize(PrevTextSize);
            CurStage = "5";

            // The printed net amount is the Intent's amount text as shown on screen, not a sum
            // computed here.
            NetAmt=txtamount.getText().toString();
            Double NetAmtVal = getDoubleValue(txtamount.getText().toString());
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10,  y, title);
            title.setTextAlign(Paint.Align.LEFT);
            NextRow(30, document);
            title.setTextSize(45);
            title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            myPage.getCanvas().drawText("Net Amount     :   " , x,  y, title);
            title.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText(NetAmt , x+500+75, y, title);
            title.setTextSize(30);
            NextRow(25, document);
            title.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10,  y, title);
            title.setTextAlign(Paint.Align.LEFT);
            CurStage="6";

            CurStage="7";
            title.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth()-10,  y, title);
            title.setTextAlign(Paint.Align.LEFT);
            NextRow(18, document);

            title.setTextAlign(Paint.Align.LEFT);
            // The amount is first rounded through formatinr with AmtDeci and parsed back, so the
            // words match the printed precision; with a suffix of .00, 1234.567 becomes 1234.57
            // before conversion. B16 and B17 are passed unchanged to the converter.
            Double tmpnetamt = getDoubleValue(formatinr(NetAmtVal, AmtDeci));
            myPage.getCanvas().drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(tmpnetamt), db.B16, db.B17).toString(), x,  y, title);
            CurStage="8";
            NextRow(20, document);
            // Each optional block draws only when its value is "Y": B22 the two bank lines B5 and
            // B6, B23 the six terms lines B7 to B12, and B24 the two centred lines B13 and B14.
            if(db.B22.equals("Y")) {
                title.setTextSize(20);
                myPage.getCanvas().drawText("Bank Details  : " , x,  y, title);
                myPage.getCanvas().drawText(db.B5, x+120,  y, title);
                NextRow(20, document);
                myPage.getCanvas().drawText(db.B6, x+120, y, title);
                NextRow(20, document);
            }

            CurStage="9";
            if(db.B23.equals("Y")) {
                myPage.getCanvas().drawText("Terms & Conditions", x,  y, title);
                title.setTextSize(20);
                title.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

                NextRow(20, document);
                myPage.getCanvas().drawText(db.B7, x,  y, title);
                NextRow(20, document);
                myPage.getCanvas().drawText(db.B8, x,  y, title);
                NextRow(20, document);
                myPage.getCanvas().drawText(db.B9, x,  y, title);
                NextRow(20, document);
                myPage.getCanvas().drawText(db.B10, x,  y, title);
                NextRow(20, document);
                myPage.getCanvas().drawText(db.B11, x,  y, title);
                NextRow(20, document);
                myPage.getCanvas().drawText(db.B12, x,  y, title);
                NextRow(20, document);
            }


            if(db.B24.equals("Y")) {
                title.setTextSize(20);
                title.setTextAlign(Paint.Align.CENTER);
                myPage.getCanvas().drawText(db.B13, (myPage.getCanvas().getWidth() / 2), y, title);
                NextRow(20, document);
                myPage.getCanvas().drawText(db.B14, (myPage.getCanvas().getWidth() / 2), y, title);
            }

            title.setTextAlign(Paint.Align.RIGHT);
            // The last page is finished here; NextRow only finishes pages that it replaces.
            document.finishPage(myPage);
            pagecount += 1;
            CurStage = "10";

            // On API levels above LOLLIPOP the PDF goes to PDfOS, the stream opened on the
            // picker's URI, which is then flushed and closed; otherwise a file is opened at
            // PDFPath and PDFUri is pointed at it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                document.writeTo(PDfOS);
                PDfOS.flush();
                PDfOS.close();
            }else {
                File pdfFile = new File(PDFPath);
                try (FileOutputStream pdfFileOS = new FileOutputStream(pdfFile)) {
                    document.writeTo(pdfFileOS);
                    PDFUri = Uri.fromFile(pdfFile);
                }
            }

            // errorstr is cleared only after a complete write, which also drops any message
            // GetInvDesign returned.
            document.close();
            errorstr = "";

        } catch (Exception ex) {
            // The message carries CurStage so the failing section can be told apart; PDfOS is
            // closed quietly, and a failure to close is ignored.
            errorstr = "Unable to generate pdf - " + CurStage+"  -  "+ ex.toString();
            try { PDfOS.close(); } catch (Exception e) { }
        }
    }

    /**
     * Page cursor shared by both generators and the NextRow helpers; because these are fields,
     * only one PDF build may run at a time.
     */
    int pagecount,x,y;
    PdfDocument.PageInfo myPageInfo;
    PdfDocument.Page myPage;

    /**
     * Advances y by newy on the current page unless that would pass 800; then the page is
     * finished, the next numbered page started and y set to 70 without adding newy. With y at 790,
     * NextRow(25) starts a new page at 70; with y at 700 it gives 725. Anything drawn afterwards
     * must use myPage, since the page object changes.
     */
    private void NextRow(int newy, PdfDocument document) {
        Integer y0 = y;
            if (y0 + newy > 800) {
                document.finishPage(myPage);
                pagecount += 1;
                myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
                myPage = document.startPage(myPageInfo);
                y = 70;
            } else {
                y += newy;
        }
    }

    /**
     * Converts display text to a compact number string: commas removed, parsed as a double, and a
     * trailing .0 dropped. "1,250.00" gives "1250" and "12.50" gives "12.5"; empty, null or
     * non-numeric input returns "0" because every exception is swallowed.
     */
    private String GetVal(String inputstring) {
        String outstr="0";
        try {
            Double qtotal=0.0;
            qtotal=Double.valueOf(inputstring.replace(",",""));
            outstr=String.valueOf(qtotal);
            if(outstr.substring(outstr.length()-2).equals(".0")) {
                outstr=outstr.substring(0,outstr.length()-2);
            }
        } catch (Exception ex) { }
        return outstr;
    }

    /**
     * Page break for the A4 layout: the limit is the canvas height minus 20, which is 822 for the
     * pages built here. On a break it closes the column dividers from btm down to the current y,
     * sets btm to 5 so the next page's dividers start at its top, finishes the page, starts the
     * next with the same four-sided border and puts y at 25. The requested step is not added after
     * a break.
     */
    private void NextRowA4(int newy, PdfDocument document,Paint paint) {
        if (y + newy > myPage.getCanvas().getHeight()-20) {
            if(btm>0) {
                drawvertlines(myPage,paint,btm,y);
                btm=5;
                }
            y=25;
            document.finishPage(myPage);
            pagecount += 1;
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            myPage = document.startPage(myPageInfo);
            myPage.getCanvas().drawLine(5, 5, 590, 5, paint);myPage.getCanvas().drawLine(5, 837, 590, 837, paint);
            myPage.getCanvas().drawLine(5, 5, 5, 837, paint);myPage.getCanvas().drawLine(590, 5, 590, 837, paint);
        } else {
            y += newy;
        }
    }

    /**
     * Draws the six column dividers from y down to bottom and a full-width rule at bottom; with x1
     * at 10 they fall at 38, 303, 358, 410, 498 and 588. A bottom of 0 draws nothing. The
     * parameter y shadows the cursor field.
     */
    private void drawvertlines(PdfDocument.Page myPage,Paint paint,Integer y,Integer bottom) {
        if(bottom==0) {return;}
        Integer x1=10;
        myPage.getCanvas().drawLine((x1+28), y, (x1+28), bottom, paint);
        myPage.getCanvas().drawLine((x1+248+45), y, (x1+248+45), bottom, paint);
        myPage.getCanvas().drawLine((x1+348), y, (x1+348), bottom, paint);
        myPage.getCanvas().drawLine((x1+400), y, (x1+400), bottom, paint);
        myPage.getCanvas().drawLine((x1+488), y, (x1+488), bottom, paint);
        myPage.getCanvas().drawLine((x1+578), y, (x1+578), bottom, paint);
        myPage.getCanvas().drawLine((5), bottom, (590), bottom, paint);
    }

    /**
     * PDfOS is opened in onActivityResult and closed by whichever generator writes it; PDFPath
     * holds the picker URI as text, and GenerateFile's pre-LOLLIPOP branch uses it as a file path.
     */
    OutputStream PDfOS;String PDFPath="";
    /**
     * Draws the bordered A4 layout: tax-number strip, optional logo, centred company block,
     * voucher title, a two-column party and date block, a ruled item table with column dividers,
     * totals, the second list with signs and percents, net amount, amount in words and the
     * optional bank, terms and footer blocks. It always writes to PDfOS, so it must not run before
     * onActivityResult has opened it. Page breaks go through NextRowA4, and CurStage is prefixed
     * to errorstr on failure.
     */
    private void GenerateFileA4() {String CurStage="1";
        try {
            ActivityCompat.requestPermissions(InventoryVoucher.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PackageManager.PERMISSION_GRANTED);
            PdfDocument document = new PdfDocument();
            Paint lpaint = new Paint();

            x = 10;y = 25;
            pagecount = 1;
            lpaint.setTextSize(10);

            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
            myPage = document.startPage(myPageInfo);

            // The page border sits 5 points inside each edge; NextRowA4 redraws it on every new
            // page.
            myPage.getCanvas().drawLine(5, 5, 590, 5, lpaint);myPage.getCanvas().drawLine(5, 837, 590, 837, lpaint);
            myPage.getCanvas().drawLine(5, 5, 5, 837, lpaint);myPage.getCanvas().drawLine(590, 5, 590, 837, lpaint);

            Paint title = new Paint();
            title.setTextSize(14);
            title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            title.setTextAlign(Paint.Align.CENTER);
            String CompName = "", CompAdd1 = "", CompAdd2 = "", CompAdd3 = "", CompAdd4 = "",CompEmail="", CompMob = "",
                    actadd1 = "", actadd2 = "", actadd3 = "",actadd4="", acttin = "", actmob = "";

            SharedPreferences prefd = getSharedPreferences("MYBFA", MODE_PRIVATE);
            CompName = prefd.getString("C7", "");CompAdd1 = prefd.getString("CA1", "");CompAdd2 = prefd.getString("CA2", "");
            CompAdd3 = prefd.getString("CA33", "");CompAdd4 = prefd.getString("CA4", "");
            CompEmail = prefd.getString("ABC6", "");CompMob= prefd.getString("C3", "");

            // The four address parts are merged into two header lines joined by spaces, so a blank
            // part leaves extra spaces but the line is still drawn.
            CompAdd1=CompAdd1 + " "+ CompAdd2;CompAdd2=CompAdd3 + " "+ CompAdd4;
            String CompGstIn = prefd.getString("ABC8", "");

            // Mobile and e-mail share one line, each with its label only when non-blank; if both
            // are blank the line is skipped below.
            if (CompMob.trim().length() > 0) {CompMob = "Mobile : " + CompMob + " ";} else {CompMob = "";}
                if (CompEmail.trim().length() > 0) {CompMob = CompMob + "E-Mail : " + CompEmail + " ";}

            title.setTextSize(10);
            title.setTextAlign(Paint.Align.LEFT);
            // db is still the field configured in onCreate here, since the local handler is
            // declared further down; the number is drawn at the fixed height 20 above the header.
            if (db.B43.equals("GST")) {
                myPage.getCanvas().drawText("GST No. : " + CompGstIn, x,  20, title);
            } else if (db.B43.equals("VAT")) {
                myPage.getCanvas().drawText("TIN No. : " + CompGstIn, x,  20, title);
            }
            y += 13;

            SharedPreferences pref = getSharedPreferences("MYBFA", MODE_PRIVATE);
            CardID = pref.getString("C1", "0");
            // From here on db refers to this local handler; GetInvDesign is called on it and the
            // B.. reads below use it, while this.db stays the configured one.
            DatabaseHandler db=new DatabaseHandler(getApplicationContext());
            CurStage = "1.2";

            errorstr=db.GetInvDesign(CardID,VoucherType,"1");String delim="";
            String[] da = new String[30];
            Arrays.fill(da, "N");
            if (db.B31.trim().length() > 0) {
                delim = "<-->";String Seq="";
                Seq = db.B31;delim = Character.getName(8);Seq = Seq.replace("<-->", delim);
                da = Seq.split(delim);
            }

            // The stage text includes B21 and the GetInvDesign message, so a failure in the logo
            // step reports both.
            CurStage="1.3-error-"+db.B21+errorstr+"-/  ";

            if (db.B21.equals("Y")) {
                String imgname = "";
                imgname = "AB_" + CardID + "_" + VoucherType + "_1" + ".jpg";
                Integer w = 0, h = 0;

                h = Integer.parseInt(db.B3.trim());Integer wi = Integer.parseInt(db.B4.trim());

                File sd = null;
                sd = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                File directory = null;
                directory = new File(sd, imgname);
                if (directory.exists()) {
                    Bitmap logo = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    logo = BitmapFactory.decodeFile(directory.getAbsolutePath(), options);
                    Bitmap bmpWithBorder = logo;
                    bmpWithBorder = Bitmap.createScaledBitmap(logo, wi, h, true);

                    // Only the centred placement advances y by the logo height; with Left or Right
                    // the company name is drawn in the same band beside the logo.
                    if (db.B2.equals("Left")) {
                        myPage.getCanvas().drawBitmap(bmpWithBorder, x, y - 10, title);
                    } else if (db.B2.equals("Right")) {
                        myPage.getCanvas().drawBitmap(bmpWithBorder, (myPage.getCanvas().getWidth() - wi - x), y - 10, title);
                    } else {
                        myPage.getCanvas().drawBitmap(bmpWithBorder, ((myPage.getCanvas().getWidth() / 2) - (wi / 2) - x), y - 10, title);
                        y += h;
                    }
                }
            }
            CurStage = "1.31";

                title.setTextAlign(Paint.Align.CENTER);
                title.setTextSize(18);
                DateFormat.format("dd-MM-yyyy ", new Date().getTime());
                myPage.getCanvas().drawText(CompName, (myPage.getCanvas().getWidth() / 2),  y, title);
                y += 20;
                title.setTextSize(12);

                myPage.getCanvas().drawText(CompAdd1, (myPage.getCanvas().getWidth() / 2), y, title);
                y += 15;
                myPage.getCanvas().drawText(CompAdd2, (myPage.getCanvas().getWidth() / 2), y, title);
                y += 15;

                if(CompMob.trim().length()>0) {
                    myPage.getCanvas().drawText(CompMob.trim().toString(), (myPage.getCanvas().getWidth() / 2), y, title);y += 15;
                }

                // Stepping back 10 puts the rule just under the last header line's baseline.
                CurStage = "1.31";y-=10;
                myPage.getCanvas().drawLine(5, y, 590, y, lpaint);
                y += 15;

            // The voucher title keeps the centred 12-point paint left by the company block.
            myPage.getCanvas().drawText(VoucherDoc, (myPage.getCanvas().getWidth() / 2), y, title);
            y+=5;
            myPage.getCanvas().drawLine(5, y, 590, y, lpaint);
            // midvline remembers the top of the party block so the divider between the party and
            // date columns can be drawn once the block's height is known.
            Integer midvline=y;
            y += 15;

            CurStage = "1.32";
            String VchDate=tvdate.getText().toString();String VchNo=tvno.getText().toString();String PartyName=txtaccount.getText().toString();
            VchNo=tvno.getText().toString();String PrefSuf="";
            SharedPreferences prefdSP = getSharedPreferences("Tools", MODE_PRIVATE);
            PrefSuf=prefdSP.getString("B3", "0");

                title.setTextSize(12);
                title.setTextAlign(Paint.Align.LEFT);
                title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD_ITALIC));
                myPage.getCanvas().drawText("Party Details : -", x, y, title);title.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

            // The right column starts at half the page width plus 10, so the date and number sit
            // just right of the divider later drawn at half width.
            myPage.getCanvas().drawText("Date              : " + VchDate,  myPage.getCanvas().getWidth() / 2+10, y, title);
                y += 15;
                CurStage = "1.321";

                myPage.getCanvas().drawText(PartyName , x, y, title);myPage.getCanvas().drawText("VchNo          : " + VchNo,  myPage.getCanvas().getWidth() / 2+10, y, title);
                y += 15;

                CurStage = "1.3212";
                // The party code is looked up by exact name as in GenerateFile; GetAccountInfo
                // must return at least seven entries, since indices 0 to 6 are read below.
                String ActCode = "";String[] barr;ActCode = dbs.ExecuteQueryReturn("Select Code From Master1  Where Name='" + txtaccount.getText().toString().replace("'", "''") + "'  ");
                barr = this.db.GetAccountInfo(PartyName,ActCode,CardID);

                // Entries 0 to 5 are drawn one per 15-point row in this order even when blank, so
                // the party block always has the same six-row height.
                actadd1 = barr[0];actadd2 = barr[1];actadd3 = barr[2];actadd4 = barr[3];actmob=barr[4];acttin=barr[5];

                    myPage.getCanvas().drawText(actadd1, x, y, title);
                    CurStage = "1.33";y += 15;
                    myPage.getCanvas().drawText(actadd2, x, y, title);y += 15;
                myPage.getCanvas().drawText(actadd3, x, y, title);y += 15;
                myPage.getCanvas().drawText(actadd4, x, y, title);y += 15;
                myPage.getCanvas().drawText(actmob, x, y, title);y += 15;
                myPage.getCanvas().drawText(acttin, x, y, title);y += 15;

                CurStage = "2.3";
            String actadd1b="";

                actadd1b=barr[6];actadd1b.toLowerCase().equals(acttin.toLowerCase());CurStage = "2.4";

            // The vertical divider runs from the title rule at midvline down to the end of the
            // party block.
            myPage.getCanvas().drawLine(myPage.getCanvas().getWidth()/2, midvline, myPage.getCanvas().getWidth()/2, y, lpaint);

            title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));CurStage = "2.5";
            // btm marks the top of the item table for the column dividers.
            btm=y;
            myPage.getCanvas().drawLine(5, y, 590, y, lpaint);y += 15;

            title.setTextAlign(Paint.Align.LEFT);title.setTextSize(12);
            // Header anchors: S.N. at x, name at x+30, quantity right-aligned at x+345, unit at
            // x+350, price right-aligned at x+480 and amount right-aligned at x+565.
            myPage.getCanvas().drawText("S.N.",  x, y, title);myPage.getCanvas().drawText("Item Name",  x+30, y, title);
            title.setTextAlign(Paint.Align.RIGHT);myPage.getCanvas().drawText("Qty",  x+250+50+45, y, title);
            title.setTextAlign(Paint.Align.LEFT);myPage.getCanvas().drawText("Unit",  x+350, y, title);
            title.setTextAlign(Paint.Align.RIGHT);myPage.getCanvas().drawText("Price",  x+480, y, title);myPage.getCanvas().drawText("Amount",  x+500+65, y, title);
            title.setTextAlign(Paint.Align.LEFT);

            y += 10;
            myPage.getCanvas().drawLine(5, y, 590, y, lpaint);
            y += 10;

            title.setTextAlign(Paint.Align.LEFT);title.setTextSize(10);
            Integer SN=1,StLoad=28;Double Qtotal=0.0,GstTotal=0.0;
            CurStage = "3";
            String NetAmt;
            title.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

            // Each product takes one 17-point row; quantity uses the QtyDeci suffix, price and
            // amount the AmtDeci suffix. GstTotal sums the stored amount text after commas are
            // stripped and is printed as the amount total.
            for (int idx = 0; idx < initItemListItem.size(); idx++) {
                myPage.getCanvas().drawText(String.valueOf(idx+1),  x, y, title);
                myPage.getCanvas().drawText(initItemListItem.get(idx).getProductName(),  x+30, y, title);
                title.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(initItemListItem.get(idx).getProductQty(),QtyDeci),  x+250+50+45, y, title);
                title.setTextAlign(Paint.Align.LEFT);
                Qtotal = Qtotal + getDoubleValue(initItemListItem.get(idx).getProductQty());
                GstTotal= GstTotal + getDoubleValue(initItemListItem.get(idx).getProductAmt());
                myPage.getCanvas().drawText(initItemListItem.get(idx).getProductUnit(),  x+350, y, title);
                title.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(initItemListItem.get(idx).getProductPrice(),AmtDeci),  x+480, y, title);
                myPage.getCanvas().drawText(formatinr(initItemListItem.get(idx).getProductAmt(),AmtDeci),  x+500+78, y, title);
                title.setTextAlign(Paint.Align.LEFT);
                SN=SN+1;

                NextRowA4(17, document,lpaint);
            }
                // MinY pushes the totals row down so short vouchers still fill the page: 530 by
                // default, 450 when the second list has rows, plus 25, 85 and 25 for each of B22,
                // B23 and B24 that is "N". With no second-list rows and all three "N" the totals
                // sit at 665; y is only raised, never lowered.
                Integer MinY=530;
                if (initItemListBs.size() > 0) {MinY = 450;}
                if(db.B22.equals("N")) {MinY+=25;}
                if(db.B23.equals("N")) {MinY+=85;}
                if(db.B24.equals("N")) {MinY+=25;}
                if(y<MinY) { y=MinY;}

            // The dividers end 10 points above the totals row, and btm is then set to 0 so later
            // page breaks draw no dividers.
            drawvertlines(myPage,lpaint,btm,y-10);btm=0;
            NetAmt=formatinr(Qtotal,QtyDeci);
            String FinalBSAmt=formatinr(GstTotal,AmtDeci);
            title.setTextAlign(Paint.Align.RIGHT);
            title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            // NetAmt already holds the formatted quantity total; formatinr strips its commas,
            // reparses it and formats it again with the same suffix.
            myPage.getCanvas().drawText(formatinr(NetAmt,QtyDeci) , x+250+50+45, y, title);
            myPage.getCanvas().drawText(formatinr(FinalBSAmt,AmtDeci) , x+500+75, y, title);
            title.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            CurStage = "2.5";
            myPage.getCanvas().drawLine(5, y+5, 590, y+5, lpaint);
            NextRowA4(20, document,lpaint);title.setTextAlign(Paint.Align.LEFT);title.setTextSize(12);

                title.setTextSize(10);
                Integer bssr=1;CurStage = "bs";
                title.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));
                // Each row shows the sign from ThrowData at x+250, the name at x+280, the percent
                // followed by a % sign only when non-blank, and the amount right-aligned at x+578.
                for (int idx = 0; idx < initItemListBs.size(); idx++) {
                    myPage.getCanvas().drawText(initItemListBs.get(idx).getPlusMinus(), x+250, y, title);
                    myPage.getCanvas().drawText(initItemListBs.get(idx).getBSName(), x+280, y, title);
                    title.setTextAlign(Paint.Align.RIGHT);

                    if (initItemListBs.get(idx).getPercent().trim().length()>0) {
                        myPage.getCanvas().drawText(formatinr(initItemListBs.get(idx).getPercent(),AmtDeci), x+500, y, title);
                        myPage.getCanvas().drawText("%", x+512, y, title);
                    }
                    title.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText(formatinr(initItemListBs.get(idx).getAmount(),AmtDeci), x+500+78, y, title);
                    title.setTextAlign(Paint.Align.LEFT);
                    bssr=bssr+1;
                    NextRowA4(15, document,lpaint);
                }

            NetAmt=txtamount.getText().toString();
            Double tmpnetamt = getDoubleValue(txtamount.getText().toString());

            // The numeric net amount line appears only under a non-empty second list; otherwise
            // the amount is printed only in words.
            if(initItemListBs.size()>0) {
                myPage.getCanvas().drawLine(5, y - 10, 590, y - 10, lpaint);
                title.setTextAlign(Paint.Align.RIGHT);
                title.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                myPage.getCanvas().drawText(NetAmt, x + 500 + 75, y, title);
                myPage.getCanvas().drawLine(5, y + 5, 590, y + 5, lpaint);
                NextRowA4(15, document, lpaint);
            }
            CurStage = "6--";
            // The words use the on-screen amount as parsed, without the AmtDeci rounding step
            // GenerateFile applies.
            NextRowA4(30, document,lpaint);title.setTextAlign(Paint.Align.LEFT);

            myPage.getCanvas().drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(tmpnetamt), db.B16, db.B17).toString(), x,  y, title);
            NextRowA4(15, document,lpaint);
            CurStage="7--";

            CurStage="8";
            // Optional blocks follow the same values as in GenerateFile, each preceded by
            // drawline; drawline does not check for a page break, only the NextRowA4 calls between
            // lines do.
            if(db.B22.equals("Y")) {
                drawline(myPage,lpaint);
                myPage.getCanvas().drawText("Bank Details  : " , x,  y, title);
                myPage.getCanvas().drawText(db.B5, x+70,  y, title);
                NextRowA4(10, document,lpaint);
                myPage.getCanvas().drawText(db.B6, x+70, y, title);
            }

            if(db.B23.equals("Y")) {
                drawline(myPage,lpaint);
                myPage.getCanvas().drawText("Terms & Conditions", x,  y, title);
                title.setTextSize(10);
                title.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

                NextRowA4(10, document,lpaint);
                myPage.getCanvas().drawText(db.B7, x,  y, title);
                NextRowA4(10, document,lpaint);
                myPage.getCanvas().drawText(db.B8, x,  y, title);
                NextRowA4(10, document,lpaint);
                myPage.getCanvas().drawText(db.B9, x,  y, title);
                NextRowA4(10, document,lpaint);
                myPage.getCanvas().drawText(db.B10, x,  y, title);
                NextRowA4(10, document,lpaint);
                myPage.getCanvas().drawText(db.B11, x,  y, title);
                NextRowA4(10, document,lpaint);
                myPage.getCanvas().drawText(db.B12, x,  y, title);
                NextRowA4(10, document,lpaint);
            }

            if(db.B24.equals("Y")) {
                title.setTextAlign(Paint.Align.CENTER);
                drawline(myPage,lpaint);
                myPage.getCanvas().drawText(db.B13, (myPage.getCanvas().getWidth() / 2), y, title);
                NextRowA4(10, document,lpaint);
                myPage.getCanvas().drawText(db.B14, (myPage.getCanvas().getWidth() / 2), y, title);
            }

            // Finishes the last page; here there is no pre-LOLLIPOP file branch, so output always
            // goes to PDfOS.
            document.finishPage(myPage);

            document.writeTo(PDfOS);
            PDfOS.flush();
            PDfOS.close();

            // Closing the document is guarded separately so a failure there still reports its
            // stage after the PDF bytes are written.
            try {
                document.close();
                errorstr = "";
            } catch (Exception s) {
                errorstr = CurStage + s.toString() + "Unable to generate pdf";
            }

        } catch (Exception ex) {
            errorstr = CurStage + ex.toString() + "Unable to generate pdf";
            try { PDfOS.close(); } catch (Exception e) { }
        }
    }

    /**
     * Draws a full-width rule 5 points below y and leaves y 15 points lower in total; it never
     * starts a new page.
     */
    private void drawline(PdfDocument.Page myPage, Paint paint) {
        y += 5;
        myPage.getCanvas().drawLine(5, y, 590, y, paint);
        y += 10;
    }

    /**
     * Builds the pattern ##,##,##,##0 plus the given suffix; DecimalFormat uses the last grouping
     * interval, so digits are grouped in threes, and it rounds HALF_EVEN. With an empty suffix
     * 1234567.5 gives 1,234,568. The suffix must form a valid pattern or the constructor throws
     * IllegalArgumentException.
     */
    private String formatinr(Double curamount,String amtdeci) {
        DecimalFormat formatinr = new DecimalFormat("##,##,##,##0" + amtdeci);
        String financial = formatinr.format(curamount);
        financial = formatinr.format(curamount).toString();
        return financial;
    }

    /**
     * String form: the text goes through getDoubleValue first, so commas are removed and empty or
     * non-numeric text formats as 0.
     */
    private String formatinr(String stramt,String amtdeci) {
        Double curamount = 0.0;
        curamount=getDoubleValue(stramt);
        DecimalFormat formatinr = new DecimalFormat("##,##,##,##0" + amtdeci);
        String financial = formatinr.format(curamount);
        financial = formatinr.format(curamount).toString();
        return financial;
    }
    /**
     * Returns 0.0 for empty or unparseable text after removing commas, and "1,250.50" gives
     * 1250.5. A null argument throws from replace, which only callers inside a try survive.
     */
    private Double getDoubleValue(String strval) {
        Double val = 0.0;
        strval = strval.replace(",", "");
        if (strval.length() == 0) {
            strval = "0.00";
        }
        try {
            val = Double.valueOf(strval);
        } catch (Exception ey) {
        }
        return val;
    }

    /**
     * Requests no permission itself: it makes sure Downloads/Apna_Bazar exists, then opens the
     * system create-document picker for a PDF named from VoucherDoc and the voucher number,
     * suggesting that folder as the start location. The choice returns through onActivityResult
     * with request code 1001.
     */
    private void AskForFilePermission() {
        File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Apna_Bazar");
        if (!pdfFolder.exists()) {pdfFolder.mkdir();}
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE,VoucherDoc+ "_" + tvno.getText().toString() + ".pdf");
        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(pdfFolder.getAbsolutePath()));
        startActivityForResult(intent, 1001);
    }

    /**
     * Only a successful 1001 result with data continues: the URI is kept as both PDFPath and
     * PDFUri, an output stream on it is stored in PDfOS, and MenuGenFile starts generation. A
     * cancelled picker does nothing, and the 5001 share result is left to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (intentData != null) {
                Uri csvuri = intentData.getData();
                PDFPath=csvuri.toString();PDFUri=csvuri;

                try {
                    // openOutputStream throws FileNotFoundException if the provider cannot open
                    // the URI; then no generation starts and the error is shown in a dialog.
                    PDfOS = getContentResolver().openOutputStream(intentData.getData());
                    MenuGenFile();

                } catch (FileNotFoundException e) {
                    showhappymsg("Unable to generate pdf - " + e.toString());
                }
            }
        }
    }

    /**
     * With ShareType "1" it sends PDFUri as an application/pdf stream through a chooser (request
     * 5001); otherwise it prints through PrintManager with a PdfDocumentAdapter given the URI text
     * and sets CloseForm. Any exception is shown in the alert dialog instead of propagating.
     */
    private void sharePDf() {
            try {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                new File(PDFPath).exists();
                if (ShareType.equals("1")) {
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, PDFUri);
                    share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File Via Apna Bazar");
                    share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                    startActivityForResult(Intent.createChooser(share, "Share File"), 5001);
                } else {
                    PrintManager printManager = (PrintManager)getSystemService(PRINT_SERVICE);
                    try {
                        printManager.print(getString(R.string.app_name) + " Document", new PdfDocumentAdapter(getApplicationContext(), PDFUri.toString()), new PrintAttributes.Builder().build());
                        CloseForm=true;
                    } catch (Exception ex) {
                        showhappymsg("Unable to share file -" + ex.toString());
                    }
                }
            } catch (Exception ex) {
                showhappymsg("Unable to share file -" + ex.toString());
            }
    }

    /**
     * Shows a non-cancelable alert whose OK button only dismisses it; the title set on the created
     * dialog replaces the builder's title, so it always reads Share Voucher.
     */
    private void showhappymsg(String msgwhat) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builderSingle.setIcon(R.drawable.ic_mood_bad_black_24dp);
        builderSingle.setTitle("My Alert Title");
        builderSingle.setCancelable(false)
                .setMessage(msgwhat)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builderSingle.create();
        AlertDialog alertDialog1 = builderSingle.create();
        alertDialog1.setTitle("Share Voucher");
        alertDialog1.show();

    }

}
