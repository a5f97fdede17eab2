package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen builds a voucher from values returned by sub-screens. Every successful exit reports
 * result code 5 with MESSAGE "SAVE".
 */
public class OrderActivity extends AppCompatActivity {
    String VoucherType="";
    String VoucherDoc="";
    String errorstr="";
    String VoucherCode="";
    String EnableOnline="0";

    String Voucher_No_Manual="";
    String Transport="";
    String GrDate="";
    String GrNo="";
    String VehicleNo="";
    String Station="";

    String StrPartyname="";
    String StrAddress1="";
    String StrAddress2="";
    String StrAddress3="";
    String StrAddress4="";
    String Strmobile="";
    String Stremail="";
    String StrITPan="";
    String StrGSTNo="";
    String StrAadhar="";
    String StrRepBasis="";
    String StrGSTType="";
    String StrState="";

    String LongNarration ="";

    String SettlementEnables="";
    String CashCode="";
    String CCode1="";
    String CCode2="";
    String CCode3="";
    String CChequeCode="";

    String CashAmt="";
    String CCAmt1="";
    String CCAmt2="";
    String CCAmt3="";
    String CChequeAmt="";

    String OfEnable="";
    String Of1="";
    String Of2="";
    String Of3="";
    String Of4="";
    String Of5="";
    String Of6="";
    String Of7="";
    String Of8="";
    String Of9="";
    String Of10="";

    String Of11="";
    String Of12="";
    String Of13="";
    String Of14="";
    String Of15="";
    String Of16="";
    String Of17="";
    String Of18="";
    String Of19="";
    String Of20="";
    String PrinterFormat;

    MyAdapterOrder adapter;
    String PDFPath="";
    Uri PDFUri;
    OutputStream PDfOS;

    final List<ListViewProducts> initItemList = new ArrayList<>();
    ProgressDialog progressDialog;
    DatabaseHandler db;
    Order2 FrgItem;

    /**
     * The dialog can't be cancelled, so the user must choose Yes or No. Only Yes deletes.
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
    private void DeleVouchers()
    {
        // When EnableOnline is "1", the voucher is removed from the local database only. There is
        // no server call and no progress dialog, and the screen closes at once.
        if(EnableOnline.equals("1"))
        {
            db.DeleteVoucher(VoucherCode);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "SAVE");
            setResult(5, returnIntent);
            finish();
            return;
        }
        progressDialog = new ProgressDialog(OrderActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Deleting "+VoucherDoc+" Please wait");
        progressDialog.show();
        // The server call runs off the main thread. Dismissing the dialog, finishing and showing
        // messages are posted back to the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                errorstr = "";

                SharedPreferences prefs = getSharedPreferences("MYBFA",MODE_PRIVATE);
                MyFunctions myf = new MyFunctions();
                // The request sends the card id stored under "C1" (default "0") together with this
                // voucher's code.
                String response = myf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_deletevoucher.php", "cardid=" +prefs.getString("C1", "0") +"&id="+VoucherCode,getApplicationContext());
                errorstr = response;
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        progressDialog.dismiss();
                        // Only an exact "Success" reply closes the screen. Any other text is shown
                        // to the user and the voucher stays open.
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
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5001 closes this screen with the save result, whatever resultCode came back.
        if (requestCode == 5001) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "SAVE");
            setResult(5, returnIntent);
            finish();
        }

        // A chosen document location is opened for writing, and then the PDF is generated into it.
        // If the stream can't be opened, nothing is generated and no message appears.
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
        // For each sub-screen result below, an empty MESSAGE leaves the earlier values unchanged.
        // A non-empty one replaces them all.
        if(requestCode==25)
        {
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
                LongNarration= data.getStringExtra("MESSAGE2");
            }
        }
        if(requestCode ==910)
        {
            if(data.getStringExtra("MESSAGE").length()>0)
            {
                Voucher_No_Manual= data.getStringExtra("MESSAGE2");
            }
        }

        if(requestCode ==911)
        {
            if(data.getStringExtra("MESSAGE").length()>0)
            {
                // "Y" marks that the OF1 to OF20 values were supplied by the sub-screen.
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
                // "Y" marks that settlement codes and amounts were supplied. Cash, three card
                // codes and cheque each come with an amount.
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
        if (requestCode == 49374) {
            // Only a successful scan is looked up. The scanned text is passed on unchanged.
            if (resultCode == RESULT_OK) {
                String ScanValue=data.getStringExtra("SCAN_RESULT");
                String ScanFormat=data.getStringExtra("SCAN_RESULT_FORMAT");
               ScanBarcode(ScanValue);
            }
        }
    }
    /**
     * This turns a scanned value into one order line. It first searches the stock table by BCN or
     * P1, then falls back to the item master by Name or Alias.
     */
    private void ScanBarcode(String ScanValue2)
    {
        try
        {
            // The item fragment is expected at adapter position 1. If it can't be fetched, FrgItem
            // keeps whatever it held before.
            FrgItem= (Order2) adapter.getRegisteredFragment(1);
        }
        catch (Exception e) {}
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
                // The lookup and the fragment update both run inside runOnUiThread, because they
                // touch the fragment's list and button.
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        progressDialog.dismiss();

                        // step marker, shown in front of the error message
                        String ScanType="1";
                        Cursor dr = null;
                        String Temp="";
                        // Every newline is removed, not just a trailing one, so "8901\n234" is
                        // looked up as "8901234".
                        if(ScanValue2.contains("\n"))
                        {
                            Temp= ScanValue2.replaceAll("\n","");
                        }
                        else
                        {
                            Temp=ScanValue2;
                        }
                        // Single quotes are doubled so the scanned text stays inside the SQL
                        // string literal. For example, O'Neil becomes O''Neil.
                        String SqlTemp = Temp.replace("'", "''");
                        try
                        {
                            // Rows from the stock table are tagged with ScanType 1, and rows from
                            // the master fallback query with 0. RowScanType reads this tag later
                            // to decide whether barcode parameters are built.
                            dr= DBS.ExecuteQuery("Select 1 as ScanType,* From AB_P_Stock  left Join Master1 On ErpCode=BCCode  Where  BCN='"+SqlTemp+"' Or P1='"+SqlTemp+"'");
                            if(!(dr.getCount()==0))
                            {
                                ScanType="1";
                            }
                            else
                            {
                                ScanType="2";
                                dr= DBS.ExecuteQuery("Select 0 as ScanType,* From  Master1   Where   MasterType=1 and  Name='"+SqlTemp+"' Or Alias='"+SqlTemp+"'");
                            }
                            if(!(dr.getCount()==0))
                            {
                                ScanType="3";
                                ListViewProducts newpr = new ListViewProducts();
                                newpr.setProductName(DBS.GetFld(dr,"Name"),"","");
                                // A scanned line starts at quantity 1.00 with no discount and GST
                                // amount 0. Price, price after discount, amount, amount after GST
                                // and MRP all take the same D2 value.
                                newpr.setProductQty("1.00");
                                newpr.setProductPrice(DBS.GetFld(dr,"D2"));
                                newpr.setProductDiscount("0");
                                newpr.setProductPriceAfterDiscount(DBS.GetFld(dr,"D2"));
                                newpr.setProductAmt(DBS.GetFld(dr,"D2"));
                                ScanType="4";

                                // The GST rate is the C1 column of the master row whose code
                                // equals this item's CM3.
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
                                // CM2 holds a master code, which is turned into the unit name
                                // shown on the line.
                                String ProductUnit=DBS.GetMasterCode2Name(Products1Unit);
                                newpr.setProductUnit(ProductUnit);
                                String RowScanType=DBS.GetFld(dr,"ScanType");
                                ScanType="7";
                                String ParamData="[]";
                                // Only matches from the stock table carry BCN and P1 to P3
                                // parameters. A match found by master name or alias keeps
                                // ParamData as "[]".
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
                                        // Voucher types 3, 9 and 12 record the scanned unit as
                                        // -1.00 in the parameter data. Every other type records
                                        // +1.00.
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
                                // The new line is appended to the item fragment's list, and then
                                // its button is clicked in code.
                                FrgItem.initItemList.add(newpr);
                                ScanType="13";
                                FrgItem.btn.performClick();
                            }
                            else
                            {
                                // The step marker is glued to the front of the text. When neither
                                // query matches, the message begins "2No Barcode Found".
                                showhappymsg(ScanType+"No Barcode Found\nScaned Value : "+Temp);
                                return;
                            }
                        }
                        catch (Exception e)
                        {
                            // An exception shows the last step reached. For example, "12No Barcode
                            // Found" means the failure came at or after the add to the fragment's
                            // list.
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
     * The PDF is built off the main thread, in A4 layout when PrinterFormat is "A4" and the other
     * layout otherwise. Afterwards, a non-empty errorstr is shown to the user; otherwise the file
     * is shared.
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
}
