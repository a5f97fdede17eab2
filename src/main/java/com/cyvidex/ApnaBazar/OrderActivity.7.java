package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import org.json.JSONException;

public class OrderActivity extends AppCompatActivity {

    MyAdapterOrder adapter;
    DatabaseHandler db;
    int y=0;
    String VoucherDoc = "";
    String ShareType = "1";
    String VchString;
    Order1 FrgHeader;
    Order2 FrgItem;
    Order3 FrgTax;
    String BusyVchCode = "0";
    String EnableOnline = "0";
    String ActID = "";
    String StrPartyname = "",StrAddress1="",StrAddress2="",StrAddress3 = "",StrAddress4 = "",Strmobile = "",Stremail = "",StrGSTNo = "",StrState = "",PDFPath = "";
    String E_Restrict = "N";
    String CantModify = "N";
    String Shippingparty,ShippingAddress1,ShippingAddress2,ShippingAddress3,ShippingAddress4,ShippingState,ShippingEmail,ShippingMobile,ShippingGStNo;
    Uri PDFUri;
    String InputType;

    private void drawline(PdfDocument.Page page, Paint myPaint) {
        // Each separator line advances y by 15 in total: 5 before the line and 10 after it. It
        // runs from x=5 to x=590.
        y+=5;
        Canvas canvas = page.getCanvas();
        canvas.drawLine(5, y, 590, y, myPaint);
        y+=10;
    }

    private String formatinr(Double Amount,String digits) {
        // digits is appended to the pattern. For example, ".00" turns 1234.5 into "1,234.50".
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0" + digits);
        return formatter.format(Amount);
    }

    private String formatinr(String Amount,String digits) {
        Double amt = 0.00;
        amt = getDoubleValue(Amount);
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0" + digits);
        return formatter.format(amt);
    }

    private void sharePDf() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            final File filePath = new File(PDFPath);
            filePath.exists();

            // ShareType "1" opens the generic chooser. Any other value sends to WhatsApp, using
            // the party mobile first and the account's stored mobile if that is blank.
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
                // The chooser result comes back under request code 5001.
                startActivityForResult(Intent.createChooser(shareIntent,"Share File"),5001);
            }
        } catch (Exception ex) {
            showhappymsg("Unable to share file -"+ex.toString());
        }
    }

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
            // A non-numeric or missing code counts as 0, meaning the voucher is not synced.
            intvchcode = Integer.valueOf(BusyVchCode);
        } catch (Exception e) {
            intvchcode = 0;
        }
        // The modification lock is checked before the sync restriction, and it applies only when
        // InputType is "2".
        if(CantModify.equals("Y") && InputType.equals("2"))
        {
            showhappymsg("Voucher Modifications is disabled , you can't modify this");
        }
        else if(intvchcode >0 && E_Restrict.equals("Y")) {
           if(EnableOnline.equals("1"))  {
               showhappymsg("This Voucher is exported , you can't modify this");
           }
           else  {
            showhappymsg("This is synced voucher , you can't modify this");
            }
            // Every rejecting branch re-enables btn_Next so the user can correct the input and try
            // again.
            FrgTax.btn_Next.setEnabled(true);
        }
        else {

            //For Saving Voucher Validations Covered
            if (FrgItem.list.getCount() == 0) {
                Toast.makeText(getApplicationContext(), "No Product Found   , Please Choose Products First", Toast.LENGTH_LONG).show();
                FrgTax.btn_Next.setEnabled(true);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    // The typed dd-MM-yyyy date is stored in the tag as yyyy/MM/dd followed by a
                    // trailing space. The visible text is left unchanged.
                    CharSequence reformattedStr = DateFormat.format("yyyy/MM/dd ", sdf.parse(FrgHeader.eText.getText().toString()).getTime());
                    FrgHeader.eText.setTag(reformattedStr.toString());
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Select A Valid Date in (DD-MM-YYYY) Format", Toast.LENGTH_LONG).show();
                    FrgTax.btn_Next.setEnabled(true);
                    return;
                }
                // Sale type is required only when the tax-type view is hidden and the sale-type
                // row is shown.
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
                        // Shipping details are always copied from the billing party before
                        // SaveOrder.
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
    private void SendMessage(String Mobile,String Text,String Config) {
        // The outcome of the last SMS attempt is stored here. commit() writes synchronously.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("AB_SMS", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Mobile",Mobile);
        editor.putString("URL", Text);
        editor.putString("result", Config);
        editor.commit();
    }

    private String SendSMS() {
        String retMes = "";
        String strPhoneNumber = "";
        String strmessage = "";
        String WAConfig = "";
        String strNew = "";

        try {

            if (FrgTax.sendsms.getVisibility() == View.INVISIBLE || !FrgTax.sendsms.isChecked()) {
                retMes = "";
            }
            else {
                SharedPreferences prefs = getSharedPreferences("AB_SMS", 0);
                strPhoneNumber = db.GetAccountMobile(ActID);
                // Phone lookup order is the selected account's mobile from the database, then the
                // party mobile. If both are blank, the attempt is recorded and nothing is sent.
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

                // Placeholders in C1 are replaced pair by pair, and the message text goes in last.
                // That way the earlier C2..C7 replacements never touch its wording.
                strNew = C1.replace(C2,C3);
                strNew = strNew.replace(C4,C5);
                strNew = strNew.replace(C6,C7);
                strNew = strNew.replace(C8,strPhoneNumber);
                strNew = strNew.replace(C9,strmessage);

                if(strNew.trim().length()==0) {
                    SendMessage("SMS Configuratio Not Found",strNew,"");
                    return retMes;
                }

                // The number, the final text and the raw configuration are kept in "AB_SMS" so the
                // outcome can be inspected later.
                SendMessage(strPhoneNumber,strNew,WAConfig);

                try { new ApiPostBackGround2("4", strNew,strPhoneNumber, "GET", "GET", true, this.getApplicationContext()).execute(); }
                catch (Exception error) {
                    SendMessage("Error",error.toString(),"");
                }
                // The caller gets the text that was sent. An empty string means nothing was sent.
                retMes = strNew;
            }
        }
        catch (Exception ex) {
            SendMessage("Error",ex.toString(),"");
        }
        return retMes;
    }

    private void showhappymsg( String Message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        // This runs for every dialog, including error dialogs. It sends only when the SMS checkbox
        // is visible and checked.
        SendSMS();
        // Success is detected only by this exact text. If the wording passed in elsewhere changes,
        // the Export/Whatsapp buttons stop appearing.
        if(Message.equals(VoucherDoc + " Save Sucessfully")) {
            builder.setIcon(R.drawable.ic_mood_black_24dp);
            builder.setNeutralButton("Export", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    ShareType = "1";
                    PDFPath = Environment.getExternalStorageDirectory() + "/" + VoucherDoc + ".pdf";
                    // Above API 21 the system document picker chooses the target, and the result
                    // arrives under request code 1001. Older versions generate the file directly.
                    if (Build.VERSION.SDK_INT > 21) {
                        AskForFilePermission();
                    } else {
                        MenuGenFile();
                    }

                }
            });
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
        // The dialog cannot be dismissed without a button, so the OK handling always runs for a
        // successful save.
        builder.setTitle("My Alert Title")
                .setCancelable(false)
                .setMessage(Message)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // This needs the same exact text check as above to return result code 5
                        // with MESSAGE=SAVE to the caller and close the activity.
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

        alert.setTitle(VoucherDoc);
        alert.show();

    }

    private void AskForFilePermission() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + "Apna_Bazar");

        if (!directory.exists()) {
            directory.mkdir();
        }

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        // The suggested name is VoucherDoc, an underscore and VchString. For example, "Order" and
        // "15" give "Order_15.pdf".
        intent.putExtra(Intent.EXTRA_TITLE, VoucherDoc + "_"+VchString+".pdf");
        // This is only the picker's starting location. The user may save elsewhere.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(directory.getAbsolutePath()));
        startActivityForResult(intent, 1001);

    }

}
