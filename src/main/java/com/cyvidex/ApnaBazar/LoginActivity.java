/*
 * Signs a user in against the server and prepares the app's local state for the chosen company
 * before moving on. The login button checks both fields and calls Checkforlogin, which fetches the
 * user record on a worker thread into UrlOutput and hands it to validateuser on the UI thread.
 * That method either takes the single company entry directly or passes the raw response to
 * SelectCompany and resumes in onActivityResult. PickUserDeatils then checks device, status, demo
 * period and password, writes preferences, decodes the delimited rights, configuration and invoice
 * strings into fields, stores them through DatabaseHandler, and opens the next screen. The mf and
 * AndroidID fields are set only in Checkforlogin, so PickUserDeatils depends on that call having
 * run first.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the login screen and a large set of fields that act as scratch state for one login: the
 * parsing helpers fill them and PickUserDeatils reads them when it writes preferences and database
 * rows, so the helpers must run before those writes.
 */
public class LoginActivity extends AppCompatActivity {
    EditText txtmobile;
    EditText txtpassword;
    Button cmdforget;
    Button cmdcreate;
    Button cmdSUPPORT;
    ProgressDialog progressDialog;
    /**
     * Device identifier built in Checkforlogin as Build.ID, a dash and Build.MODEL; it is compared
     * case-insensitively with the device IDs the server returns and is sent as the imei and
     * phoneid parameters.
     */
    String AndroidID = "";
    /**
     * Created on the worker thread in Checkforlogin and reused later by PickUserDeatils to escape
     * the device name, so it is null until a login attempt has started.
     */
    MyFunctions mf;
    DatabaseHandler db;
    /**
     * Filled by setcompanycnfg: ItmH ends up with eleven entries (one leading heading plus ten)
     * and ItmC with ten; both are handed to InsertCompTb.
     */
    ArrayList ItmH,ItmC;
    /**
     * Collects diagnostic text: setuserrights2 stores the split length or an exception message
     * here and setcompanycnfg appends its exception messages.
     */
    String errorstr="";
    String E_SOCaption;
    String E_POCaption;
    /**
     * Invoice design values; setinvSetting overwrites them for each design entry it parses and
     * passes them straight to InsertInvoiceTb.
     */
    String BanksLine1,BanksLIne2,Terms1,Terms2,Terms3,Terms4,Terms5,Terms6,Greeting1,Greeting2;
    String  EnableLogoo, Enablebank, Termsandconditions, EnableGreeting,EnableGSTSummary,EnableSettlement, EnableSalesMan,EnableCurrency,EnableSubCurrency,EnableListPrice;

    /**
     * Company configuration flags, reset to defaults at the start of setcompanycnfg and then taken
     * from the server string; CardID is the company ID read from the chosen JSON entry.
     */
    String CardID,E_TaxType,E_QtyDeci,E_AmtDeci,E_AltQTy,E_Img,E_Batch,E_Param,E_Atndce,E_Visit,E_Approval,E_ProdCat,E_Serial,E_ApproveVchs,E_Restrict,E_BlockMast,E_DeactMast,E_SkipSync;
    /**
     * Permission values written in bulk by setuserrights and selectively by setuserrights2; rights
     * 1 to 30 are later passed to InsertUserTb.
     */
    String userRight1,userRight2,userRight3,userRight4,userRight5,userRight6,userRight7,userRight8,userRight9,userRight10;
    String userRight11,userRight12,userRight13,userRight14,userRight15,userRight16,userRight17,userRight18,userRight19,userRight20;
    String userRight21,userRight22,userRight23,userRight24,userRight25,userRight26,userRight27,userRight28,userRight29,userRight30;
    String userRight31,userRight32,userRight33,userRight34,userRight35,userRight36,userRight37,userRight38,userRight39,userRight40;
    /**
     * Extra user options whose defaults ("N", "N", "N", "0", "1") come from setuserrights and
     * which setuserrights2 overrides when the rights string is long enough.
     */
    String userOption46,userOption47,userOption48,userOption49,userOption50;
    /**
     * Raw server reply, written on the worker thread in Checkforlogin and read on the UI thread by
     * validateuser and PickUserDeatils; runOnUiThread makes the write visible before those reads.
     */
    String UrlOutput;

    /**
     * Request code passed with the location permission request made at the end of onCreate.
     */
    private static final int REQUEST_CODE = 101;
    EditText edit_password;
    ImageView view;
    Button btn;
    /**
     * Company buttons; each click only sets CompLoginID to 0, 1 or 2.
     */
    Button cmp1;
    Button cmp2;
    Button cmp3;

    String  LogoPath,LogoAlign,Height,Width;
    Integer progressBarStatus = 0;
    Integer progressBarTotalCount = 0;
    EditText edterror;
    /**
     * Live location settings taken from the user rights string: "1" in M_LiveLocation starts
     * MyService, and "1" in M_DeActivate stops the login after preferences are saved.
     */
    String M_LiveLocation = "0",M_InterVal= "0",M_DeActivate= "0" ;
    /**
     * Location window from the company configuration; when M_LocationEnable is "N" live tracking
     * is forced off regardless of the user rights.
     */
    String M_LocationEnable ="N",M_StartTime="",M_EndTime="";
    int CompLoginID=0;

    /**
     * Wires the views, applies the stored colour scheme, prefills the last mobile number and
     * attaches the click handlers; nothing is fetched from the server until the login button is
     * pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtmobile = (EditText) findViewById(R.id.txtMobile);
        txtpassword = (EditText) findViewById(R.id.txtPassword);
        cmdforget = (Button) findViewById(R.id.cmdforget);
        cmdcreate = (Button) findViewById(R.id.cmdsignup);
        cmdSUPPORT = (Button) findViewById(R.id.cmdSUPPORT);
        view = (ImageView)findViewById(R.id.show_pass_btn);
        btn = (Button) findViewById(R.id.button);
        cmp1 = (Button) findViewById(R.id.cmp1);
        cmp2 = (Button) findViewById(R.id.cmp2);
        cmp3 = (Button) findViewById(R.id.cmp3);
        CompLoginID=0;
        // ABChangeColor loads the saved colour values from the application context before Cl1 and
        // Cl6 are read, so the read must come first.
        ABChangeColor ncl = new ABChangeColor();
        ncl.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ncl.Cl1));
        ncl.ChangeBtn(cmdforget,ncl.Cl6);
        ncl.ChangeBtn(cmdcreate,ncl.Cl6);
        ncl.ChangeBtn(btn,ncl.Cl6);
        try {
            // Hiding can fail when no action bar is attached; the failure is only shown as a toast
            // so the screen still loads.
            getSupportActionBar().hide();
        }
        catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

        cmp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompLoginID=0;
            }
        });
        cmp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompLoginID=1;
            }
        });
        cmp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompLoginID=2;
            }
        });
        try {
            // The company name comes from WebApi.AppName; any failure leaves the layout's default
            // text in place.
            TextView  txtabc1 = (TextView) findViewById(R.id.tvlogoname);
            String CompName =  WebApi.AppName(getApplicationContext());
            txtabc1.setText( CompName );
        }
        catch (Exception e){}

        // LastUser is written by PickUserDeatils after a successful password check, so the field
        // is empty until the first good login.
        SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String uname = settings.getString("LastUser", "");

        txtmobile.setText( uname );
        // With a remembered number the cursor starts in the password field, saving a tap.
        if(txtmobile.getText().length()>0){
            txtpassword.requestFocus();
        }
        cmdSUPPORT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the support page in a browser through a generic VIEW intent; if no app can
                // handle it the exception text appears as a toast.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("https://helpdesk.example/GenerateSupportTicket.aspx"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "error" + e.toString(), Toast.LENGTH_SHORT).show();
                }


            }
        });
        cmdcreate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), NewUser.class);
                startActivity(intent);


            }
        });

        cmdforget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), ForgetPassword.class);
                startActivity(intent);

            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both soft keyboards are closed before any alert so the dialog is not hidden
                // behind the keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtmobile.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(txtpassword.getWindowToken(), 0);

                // Only blank input is rejected here: whitespace-only text trims to length zero,
                // while any other number or password is left to the server check.
                if (txtmobile.getText().toString().trim().length() == 0) {
                    SendAleter("Enter A Valid Mobile No.", "Invalid Mobile");
                    txtmobile.requestFocus();
                    return;
                }
                if (txtpassword.getText().toString().trim().length() == 0) {
                    SendAleter("Enter A Valid Password", "Invalid Password");
                    txtpassword.requestFocus();
                    return;
                }
                Checkforlogin();

            }
        });
        // Fine location is requested only when neither fine nor coarse access is granted; holding
        // either one skips the request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
        }
    }
    /**
     * Sets rights 1 to 40 to the same value and restores the five user options to their defaults;
     * PickUserDeatils uses "1" for admins, "0" when the server sends no rights, and setuserrights2
     * uses "0" on a parse failure.
     */
    private void setuserrights(String rstatus)
    {
        userRight1=rstatus;userRight2=rstatus;userRight3=rstatus;userRight4=rstatus;userRight5=rstatus;
        userRight6=rstatus;userRight7=rstatus;userRight8=rstatus;userRight9=rstatus;userRight10=rstatus;
        userRight11=rstatus;userRight12=rstatus;userRight13=rstatus;userRight14=rstatus;userRight15=rstatus;
        userRight16=rstatus;userRight17=rstatus;userRight18=rstatus;userRight19=rstatus;userRight20=rstatus;
        userRight21=rstatus;userRight22=rstatus;userRight23=rstatus;userRight24=rstatus;userRight25=rstatus;
        userRight26=rstatus;userRight27=rstatus;userRight28=rstatus;userRight29=rstatus;userRight30=rstatus;
        userRight31=rstatus;userRight32=rstatus;userRight33=rstatus;userRight34=rstatus;userRight35=rstatus;
        userRight36=rstatus;userRight37=rstatus;userRight38=rstatus;userRight39=rstatus;userRight40=rstatus;
        userOption46="N";userOption47="N";userOption48="N";userOption49="0";userOption50="1";
    }
    /**
     * Fetches an image over HTTP, decodes it, replaces any existing file of that name in the
     * folder and writes the bitmap there as PNG at quality 100, whatever extension the name
     * carries. It returns the decoded bitmap, or null when the URL, connection or read throws; if
     * decoding yields null, compress throws inside the inner try, that error is swallowed, an
     * empty file is left behind and null is returned.
     */
    protected Bitmap DwnldImg(String urlf,File folder,String fnam)
    {
        Bitmap bmp = null;
        try {
            URL url = new URL(urlf);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                // The connection is closed in the finally block whether or not decoding succeeds,
                // and the stream is closed by try-with-resources before that.
                connection.connect();
                try (InputStream is = connection.getInputStream()) {
                    bmp = BitmapFactory.decodeStream(is);
                }
            } finally {
                connection.disconnect();
            }
            File photo =new File(folder, fnam);

            // The old file is deleted first so that a failed write below does not leave a stale
            // image under the same name.
            if(photo.exists()) {
                photo.delete();
            }

            FileOutputStream os = null;
            try {
                os = new FileOutputStream(photo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            }
            catch (Exception e1){}
            finally {
                try {
                    if (os != null) os.close();
                } catch (Exception e2) {}
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bmp;
    }
    /**
     * Decodes the invoice design string into one InsertInvoiceTb row per entry. Entries are
     * separated by "<<$>>", each entry splits on "<<~>>" into date, number and design, and the
     * design splits on "~`~" into sections whose own parts are separated by "~$~". Each marker is
     * first replaced by a control character and then split on, so the markers are matched
     * literally rather than as regular expressions. An entry that lacks a required index throws
     * inside the inner try and is skipped without writing a row, while later entries are still
     * processed.
     */
    private void setinvSetting(String urloutput){
        String  iwh= urloutput.replace("<<$>>", (char)9 + "");
        String[] splt1lst = iwh.split((char)9+"");

        String temp ="";
        // the 16th setting is carried over from the previous entry when an entry does not have it
        String invOption15 = "N";

        try{
            // The loop walks the array split from iwh, so reassigning iwh further down does not
            // change which entries are visited.
            for (String elm : splt1lst) {
                try {
                temp=temp+ elm.toString() +"\n";

                String  iwh1= elm.replace("<<~>>", (char)7 + "");
                String[] splt2lst = iwh1.split((char)7+""); // split by ~

                // Part 0 is the design date and part 1 its number; together with CardID they name
                // the logo file and key the database row.
                String tmpdat = splt2lst[0].toString();
                String tmpno = splt2lst[1].toString();

                // Design sections by index: 1 logo, 2 bank lines, 3 terms, 4 greeting, 6 GST
                // summary, 7 to 11 settlement, salesman, currency, sub-currency and list price, 12
                // to 15 extra options; section 0 and 5 are not read.
                String iwh2= splt2lst[2].replace("~`~", (char)8 + "");
                String[] splt3lst = iwh2.split((char)8+"");

                String iwh3= splt3lst[1].toString().replace("~$~", (char)8 + "");
                String[] splt41lst = iwh3.split((char)8+"");

                String iwh5= splt3lst[3].toString().replace("~$~", (char)8 + "");
                String[] splt42lst = iwh5.split((char)8+"");

                String iwh4= splt3lst[2].toString();
                iwh4= iwh4.replace("~$~", (char)8 + "");
                String[] splt31lst = iwh4.split((char)8+"");

                iwh = splt3lst[4].toString().replace("~$~", (char)8 + "");
                String[] splt43lst = iwh.split((char)8+"");

                // Defaults are reset for every entry so that values from one entry never carry
                // into the next, with invOption15 as the only carried value.
                EnableGSTSummary="Y";EnableSettlement="N";EnableSalesMan="N";EnableCurrency="Rupee";EnableSubCurrency="Paisa";EnableListPrice="Y";
                try {
                    EnableGSTSummary = splt3lst[6].toString();
                } catch (Exception e) {}



                // A logo section such as "Y~$~path~$~C~$~50~$~80" gives EnableLogoo "Y", LogoPath
                // "path", LogoAlign "C", Height "50" and Width "80"; with "Y" and fewer than five
                // parts the entry is skipped.
                EnableLogoo=splt41lst[0].toString();
                if(EnableLogoo.equals("Y")){
                    LogoPath=splt41lst[1].toString();
                    LogoAlign= splt41lst[2].toString();
                    Height= splt41lst[3].toString();
                    Width= splt41lst[4].toString();

                    String Url1="",fnam="";
                    File SourceFolder;
                    // The logo URL is built from the API address, CardID, design date and number;
                    // the image is fetched once here through DwnldImg and again through
                    // ImageDownloadTask into the external Pictures folder.
                    Url1 = WebApi.APIAddress(getApplicationContext())+  "/ApnaBazar21/Transactions/Logo/"+ "AB_" + CardID + "_" + tmpdat+"_"+ tmpno + ".jpg";
                    fnam= "AB_" + CardID + "_" + tmpdat+"_"+ tmpno + ".jpg";
                    SourceFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    DwnldImg(Url1,SourceFolder,fnam);

                    ImageDownloadTask downloadTask = new ImageDownloadTask(Url1,fnam,SourceFolder,getApplicationContext());
                    downloadTask.execute();

                }else{
                    // A disabled logo stores strings of spaces rather than empty strings in the
                    // row.
                    LogoPath="    ";
                    LogoAlign= "   ";
                    Height= "   ";
                    Width= "   ";

                }

                Termsandconditions=splt42lst[0].toString();
                // When the terms flag is "Y" all six lines must be present, otherwise the index
                // error skips the whole entry; the bank and greeting sections below check their
                // lengths and fall back to blanks instead.
                if(Termsandconditions.equals("Y")){
                    Terms1=splt42lst[1].toString();
                    Terms2= splt42lst[2].toString();
                    Terms3= splt42lst[3].toString();
                    Terms4= splt42lst[4].toString();
                    Terms5= splt42lst[5].toString();
                    Terms6= splt42lst[6].toString();
                }else{
                    Terms1="   ";
                    Terms2= "   ";
                    Terms3= "    ";
                    Terms4= "    ";
                    Terms5= "    ";
                    Terms6= "    ";
                }
                Enablebank=splt31lst[0].toString();
                // A bank flag of "Y" with only the flag present is treated as disabled text-wise,
                // though Enablebank keeps "Y"; a missing second line becomes spaces.
                if((Enablebank.equals("Y")) && (splt31lst.length>1)){
                    BanksLine1=splt31lst[1].toString();
                    BanksLIne2= splt31lst.length>2 ? splt31lst[2].toString() : "   ";
                }else{
                    BanksLine1="  ";
                    BanksLIne2= "   ";
                }

                EnableGreeting=splt43lst[0].toString();
                // Unlike the bank section, a greeting flag of "Y" without text is rewritten to "N"
                // so the stored flag matches the blank lines.
                if((EnableGreeting.equals("Y")) && (splt43lst.length>1)){
                    Greeting1=splt43lst[1].toString();
                    Greeting2= splt43lst.length>2 ? splt43lst[2].toString() : "  ";
                }else{
                    EnableGreeting="N";
                    Greeting1=" ";
                    Greeting2= "  ";
                }
                String invOption12, invOption13, invOption14;
                // Having more than seven sections means indices 7 to 11 are read directly, so a
                // design ending between index 8 and 11 throws and the entry is skipped; indices 12
                // to 15 are optional and fall back to "N", "N", "" and the carried invOption15.
                if(splt3lst.length>7) {
                    EnableSettlement = splt3lst[7].toString();
                    EnableSalesMan = splt3lst[8].toString();
                    EnableCurrency = splt3lst[9].toString();
                    EnableSubCurrency = splt3lst[10].toString();
                    EnableListPrice = splt3lst[11].toString();
                    try {
                        invOption12 = splt3lst[12].toString();
                    } catch (Exception e){
                        invOption12 = "N";
                    }
                    try {
                        invOption13 = splt3lst[13].toString();
                    } catch (Exception e){
                        invOption13 = "N";
                    }

                    try {
                        invOption14 = splt3lst[14].toString();
                    } catch (Exception e){
                        invOption14 = "";
                    }
                    try {
                        invOption15 = splt3lst[15].toString();
                    } catch (Exception e){}
                } else {
                    invOption12 = "N";
                    invOption13 = "N";
                    invOption14 = "";
                }

                // The "" argument sits in the position after the greeting lines; every other value
                // comes from the parsing above together with CardID and the entry's date and
                // number.
                db.InsertInvoiceTb(CardID,tmpdat,tmpno,LogoPath,LogoAlign,Height,Width,BanksLine1,BanksLIne2,Terms1,Terms2,Terms3,Terms4,Terms5,Terms6,Greeting1,Greeting2,"",EnableCurrency,EnableSubCurrency,EnableLogoo,Enablebank,Termsandconditions,EnableGreeting,EnableGSTSummary,EnableSettlement,EnableSalesMan,EnableListPrice,invOption12,invOption13,invOption14,invOption15);
                } catch (Exception ex) {
                }
            }
        } catch (Exception e) {

        }

    }
    /**
     * Decodes the "$"-separated rights string M6. Indices 0 to 6 are rights 1 to 7; index 9 holds
     * "tracking-interval" and index 10 the deactivate flag; 11 to 19 are rights 8 to 16, 20 to 31
     * rights 17 to 28, 32 and 33 rights 29 and 30, and 34 to 38 the five options. The caller first
     * sets every right to "1", so rights beyond the end of a shorter string stay "1". A string
     * that ends partway through a guarded block raises an index error, and the catch then sets
     * every right to "0" and turns tracking off.
     */
    private void setuserrights2(String rstatus2)
    {
        // Replacing "$" with a control character before splitting avoids treating "$" as a
        // regular-expression anchor in split.
        rstatus2=rstatus2.replace("$", (char)8 + "");
        try{
            String[] splt6lst = rstatus2.split((char)8+"");
            userRight1=splt6lst[0].toString();
            userRight2=splt6lst[1].toString();
            userRight3=splt6lst[2].toString();
            userRight4=splt6lst[3].toString();
            userRight5=splt6lst[4].toString();
            userRight6=splt6lst[5].toString();
            userRight7=splt6lst[6].toString();
            // live location tracking rights
            if(splt6lst.length>8){
                // For example index 9 "1-5" gives M_LiveLocation "1" and M_InterVal "5"; a value
                // without a dash throws and falls into the catch.
                String[] splt7lst = splt6lst[9].toString().split("-");
                M_LiveLocation =splt7lst[0].toString();
                M_InterVal =splt7lst[1].toString();
                M_DeActivate =splt6lst[10].toString();
            }


            if(splt6lst.length>11) {
                userRight8 = splt6lst[11].toString();
                userRight9 = splt6lst[12].toString();
                userRight10 = splt6lst[13].toString();
                userRight11 = splt6lst[14].toString();
                userRight12 = splt6lst[15].toString();
                userRight13 = splt6lst[16].toString();
                userRight14 = splt6lst[17].toString();
                userRight15 = splt6lst[18].toString();
                userRight16 = splt6lst[19].toString();
            }
            // The split length is kept in errorstr, and an exception message replaces it if
            // parsing fails.
            errorstr = "Error  Length " + splt6lst.length;
            if(splt6lst.length>20) {
                userRight17 = splt6lst[20].toString();
                userRight18 = splt6lst[21].toString();
                userRight19 = splt6lst[22].toString();
                userRight20 = splt6lst[23].toString();
                userRight21 = splt6lst[24].toString();
                userRight22 = splt6lst[25].toString();
                userRight23 = splt6lst[26].toString();
                userRight24 = splt6lst[27].toString();
                userRight25 = splt6lst[28].toString();
                userRight26 = splt6lst[29].toString();
                userRight27 = splt6lst[30].toString();
                userRight28 = splt6lst[31].toString();

            }
            if(splt6lst.length>32) {
                userRight29 = splt6lst[32].toString();
                userRight30 = splt6lst[33].toString();
            }
            if(splt6lst.length>33) {
                userOption46 = splt6lst[34].toString();
            }
            if(splt6lst.length>34) {
                userOption47 = splt6lst[35].toString();
            }
            if(splt6lst.length>35) {
                userOption48 = splt6lst[36].toString();
            }
            if(splt6lst.length>36) {
                userOption49 = splt6lst[37].toString();
            }
            if(splt6lst.length>37) {
                userOption50 = splt6lst[38].toString();
            }
        }
        catch (Exception e){
            // On any failure the user loses every right, since all of them become "0", rather than
            // keeping a partly parsed set.
            setuserrights("0");
            M_LiveLocation="0";
            errorstr=e.toString();
        }

    }
    /**
     * Decodes the company configuration string, split on "~`~", into the E_ fields, ItmH, ItmC and
     * the location window. rhqid is the caller's pwd ("0" for admins, the ERP code otherwise) and
     * is matched against the approver lists to build E_ApproveVchs. Fields assigned before an
     * exception keep their parsed values; the catch resets only the image flag, item lists,
     * approval fields and restriction.
     */
    private void setcompanycnfg(String rstatus4,String rhqid)
    {

        // Defaults are set before parsing so that any section absent from a shorter string keeps a
        // known value.
        E_Img="N";E_Atndce="N";E_Visit="N";E_ProdCat="N";E_Approval="N";E_ApproveVchs="";
        E_AltQTy="N";E_Batch="N";E_Param="N";E_Serial="N";M_LocationEnable="N";E_SkipSync="N";E_Restrict="N";E_BlockMast="Y";E_DeactMast="Y";
        E_TaxType="GST";E_QtyDeci="2";E_AmtDeci="2";E_SOCaption="Sales Order";E_POCaption="Purchase Order";
        M_StartTime="00:00";M_EndTime="00:00";
        rstatus4=rstatus4.replace("~`~", (char)8 + "");
        try{
            String[] splt6lst = rstatus4.split((char)8+"");
            E_Img= splt6lst[0].toString();
            E_Atndce= splt6lst[1].toString();
            E_Visit= splt6lst[2].toString();
            // Section 3 splits on "~$~": part 0 is the category flag, part 1 the first heading,
            // parts 2 to 11 ten more headings and parts 12 to 21 ten codes, so the long form needs
            // all 22 parts or the catch runs.
            String[] splt7lst = splt6lst[3].toString().replace("~$~", (char)8 + "").split((char)8+"");
            E_ProdCat= splt7lst[0].toString();
            ItmH= new ArrayList();
            ItmC= new ArrayList();
            ItmH.add(splt7lst[1].toString());
            if(splt7lst.length>2){
                for(int n=1;n<=10;n++){
                    ItmH.add(splt7lst[n+1].toString());
                    ItmC.add(splt7lst[n+11].toString());
                }
            } else {
                // With only the flag and one heading, ten blank headings and codes are added so
                // both lists keep the sizes the long form gives.
                for(int n=1;n<=10;n++){
                    ItmH.add("");
                    ItmC.add("");
                }
            }
            // Sections 5 to 8 are read together: batch, parameter and serial flags, then a
            // location part such as "Y~$~09:00~$~18:00" giving M_LocationEnable, M_StartTime and
            // M_EndTime.
            if(splt6lst.length>5) {
                E_Batch=  splt6lst[5].toString();
                E_Param= splt6lst[6].toString();
                E_Serial= splt6lst[7].toString();
                String[] splt8lst = splt6lst[8].toString().replace("~$~", (char)8 + "").split((char)8+"");
                M_LocationEnable=splt8lst[0].toString();
                M_StartTime =splt8lst[1].toString();
                M_EndTime =splt8lst[2].toString();
            }
            if(splt6lst.length>9) {
                E_AltQTy =splt6lst[9].toString();
            }
            if(splt6lst.length>10) {
                E_SkipSync  =splt6lst[10].toString();
            }

            // Later sections are optional and appear in order: 9 alternate quantity, 10 skip sync,
            // 11 and 12 master blocking flags, 13 tax type, 14 and 15 decimal counts, 16 and 17
            // order captions, 18 restriction.
            if(splt6lst.length>11) {
                E_BlockMast= splt6lst[11].toString();
                E_DeactMast= splt6lst[12].toString();
            }
            if(splt6lst.length>12) {
                E_TaxType=   splt6lst[13].toString();
            }
            if(splt6lst.length>13) {
                E_QtyDeci =splt6lst[14].toString();
                E_AmtDeci =splt6lst[15].toString();

            }
            if(splt6lst.length>15) {
                E_SOCaption =splt6lst[16].toString();
                E_POCaption =splt6lst[17].toString();
            }
            if(splt6lst.length>17) {
                E_Restrict =splt6lst[18].toString();
            }
            // Section 4 holds approvals split on "~$~": part 0 is the overall flag, followed by
            // per-voucher flags and then matching comma-separated approver ID lists.
            if(splt6lst.length>4){
                String[] splt9lst = splt6lst[4].toString().replace("~$~", (char)8 + "").split((char)8+"");
                E_Approval=   splt9lst[0].toString();
                String E_App2 =   splt9lst[1].toString();
                String E_App3 =   splt9lst[2].toString();
                String E_App4 =   splt9lst[3].toString();
                // The long form has eleven flags at parts 1 to 12 (part 5 is read as E_App21) and
                // their lists at parts 13 to 24 in the same order; each flag of "1" whose list
                // contains rhqid appends that voucher's code.
                if(splt9lst.length>10) {
                    String E_App5 = splt9lst[4].toString();
                    String E_App21 = splt9lst[5].toString();
                    String E_App6 = splt9lst[6].toString();
                    String E_App7 = splt9lst[7].toString();
                    String E_App8 = splt9lst[8].toString();
                    String E_App9 = splt9lst[9].toString();
                    String E_App10 = splt9lst[10].toString();

                    String E_App11 = splt9lst[11].toString();
                    String E_App12 = splt9lst[12].toString();


                    // For example flag "1", list "5,7" and rhqid "7" append ",12"; matching is
                    // exact string equality, so " 7" with a space would not match.
                    if (E_App2.equals("1")) {
                        String[] splt10lst1 = splt9lst[13].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {
                                E_ApproveVchs = E_ApproveVchs + ",12";
                            }
                        }
                    }

                    if (E_App3.equals("1")) {
                        String[] splt10lst1 = splt9lst[14].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {
                                E_ApproveVchs = E_ApproveVchs + ",9";
                            }
                        }
                    }

                    if (E_App4.equals("1")) {
                        String[] splt10lst1 = splt9lst[15].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {
                                E_ApproveVchs = E_ApproveVchs + ",14";
                            }
                        }
                    }

                    if (E_App5.equals("1")) {
                        String[] splt10lst1 = splt9lst[16].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {
                                E_ApproveVchs = E_ApproveVchs + ",13";
                            }
                        }
                    }

                    if (E_App21.equals("1")) {
                        String[] splt10lst1 = splt9lst[17].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {

                                E_ApproveVchs = E_ApproveVchs + ",2";
                            }
                        }
                    }
                    if (E_App6.equals("1")) {
                        String[] splt10lst1 = splt9lst[18].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {
                                E_ApproveVchs = E_ApproveVchs + ",19";
                            }
                        }
                    }
                    if (E_App7.equals("1")) {
                        String[] splt10lst1 = splt9lst[19].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {
                                E_ApproveVchs = E_ApproveVchs + ",16";
                            }
                        }
                    }
                    if (E_App8.equals("1")) {
                        String[] splt10lst1 = splt9lst[20].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {
                                E_ApproveVchs = E_ApproveVchs + ",15";
                            }
                        }
                    }
                    if (E_App9.equals("1")) {
                        String[] splt10lst1 = splt9lst[21].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {

                                E_ApproveVchs = E_ApproveVchs + ",17";
                            }
                        }
                    }
                    if (E_App10.equals("1")) {
                        String[] splt10lst1 = splt9lst[22].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {

                                E_ApproveVchs = E_ApproveVchs + ",18";
                            }
                        }
                    }
                    if (E_App11.equals("1")) {
                        String[] splt10lst1 = splt9lst[23].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {
                                E_ApproveVchs = E_ApproveVchs + ",3";
                            }
                        }
                    }
                    if (E_App12.equals("1")) {
                        String[] splt10lst1 = splt9lst[24].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if (splt10lst1[n].equals(rhqid)) {
                                E_ApproveVchs = E_ApproveVchs + ",10";
                            }
                        }
                    }
                }else{

                    if(E_App2.equals("1")){
                        String[] splt10lst1 =  splt9lst[4].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if(splt10lst1[n].equals(rhqid)){
                                E_ApproveVchs=E_ApproveVchs+ ",12";
                            }
                        }
                    }
                    if(E_App3.equals("1")){
                        String[] splt10lst1 =  splt9lst[5].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if(splt10lst1[n].equals(rhqid))
                            {
                                E_ApproveVchs=E_ApproveVchs + ",9";
                            }
                        }

                    }
                    if(E_App4.equals("1")){
                        String[] splt10lst1 =  splt9lst[6].toString().split(",");
                        for (int n = 0; n < splt10lst1.length; n++) {
                            if(splt10lst1[n].equals(rhqid)){
                                E_ApproveVchs=E_ApproveVchs + ",14";
                            }
                        }
                    }
                }

                // Every code was appended with a leading comma, so one character is dropped:
                // ",12,9" becomes "12,9", and an empty result stays empty.
                if(E_ApproveVchs.length()>0) {
                    E_ApproveVchs = E_ApproveVchs.substring(1, E_ApproveVchs.length());
                }

            }

        }
        catch (Exception e){
            // The message is appended rather than assigned, so an earlier message from
            // setuserrights2 is kept.
            errorstr=errorstr+e.toString();
            E_Img="N";
            ItmH= new ArrayList();
            ItmC= new ArrayList();

            E_Approval="N";E_ApproveVchs="";E_Restrict="N";

            // ItmH gets one extra blank entry first so the lists end with the same sizes as the
            // success path, eleven and ten.
            ItmH.add("");
            for(int n=1;n<=10;n++){
                ItmH.add("");
                ItmC.add("");
            }
        }

    }
    /**
     * Switches the password field between masked and plain text by comparing its current
     * transformation with the shared PasswordTransformationMethod instance; clicks from any other
     * view are ignored.
     */
    public void ShowHidePass(View view){

        if(view.getId()==R.id.show_pass_btn){

            if(txtpassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                //Show Password
                txtpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                //Hide Password
                txtpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }
        }
    }
    /**
     * Shows a non-cancellable spinner and runs the network request on a worker thread, since
     * network calls cannot run on the UI thread; the spinner stays up until validateuser or
     * PickUserDeatils dismisses it.
     */
    private void Checkforlogin(){

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait checking you user");
        progressDialog.show();

        Thread t = new Thread(new Runnable() {
            public void run() {
                TelephonyManager telephonyManager = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                // For example Build.ID "ABC" and model "X1" give "ABC-X1"; this exact text is what
                // the server stores and compares as the device ID.
                AndroidID=Build.ID+"-"+Build.MODEL;
                Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
                mf = new MyFunctions();
                // The flag is set on this MyFunctions instance before getDataFromUrl, which is
                // then called with the escaped phone number, a licensed marker and the device ID.
                mf.DontAddDatabaseFilter=true;
                UrlOutput = mf.getDataFromUrl( WebApi.APIAddress(getApplicationContext())+ "/ApnaBazar21/ab_getusernew.php", "phone=" + mf.getrealurl(txtmobile.getText().toString()) + "&islicensed=yes&imei=" + AndroidID,getApplicationContext() );

                // validateuser touches views and shows dialogs, so it is posted back to the UI
                // thread once UrlOutput holds the reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        validateuser();
                    }

                });
            }
        });
        t.start();
    }
    /**
     * Screens the first entry of the reply before any company is chosen: an unknown number,
     * missing ABDR value, blocked or inactive status and wrong password each end in an alert with
     * the spinner dismissed. Passwords are compared after lowercasing both sides, so the check
     * ignores case. Only when the first entry passes does the flow continue to PickUserDeatils or
     * SelectCompany.
     */
    private void validateuser(){


        String DALoginType= "",DAPassword="",DAStatus="",DAABDR="";
        // The server reports an unknown number as the JSON string literal, quotes included, so the
        // reply is compared with the quoted text before any JSON parsing is tried.
        if (UrlOutput.equals("\"not found\"")) {
            progressDialog.dismiss();

            txtmobile.requestFocus();
            SendAleter("Mobile no. not found !", "Login failed");
            return;
        }
        try {
            JSONArray usrrole = new JSONArray(UrlOutput);

            JSONObject jsonObject;


            // The results of the StartDate and ACF reads are discarded, but getString still throws
            // when a key is absent, so a reply without those keys ends in the connection error
            // alert below.
            jsonObject = new JSONObject( usrrole.getString(0) );
            DAStatus =   jsonObject.getString("Status");
            String DAMessage = jsonObject.getString("Message");
            jsonObject.getString("StartDate");
            DALoginType= jsonObject.getString("LoginType");
            // Login type "1" is checked against the Password field and any other type against
            // NPwd; PickUserDeatils applies the same choice.
            if(DALoginType.equals("1")) {
                DAPassword =jsonObject.getString("Password");
            } else {
                DAPassword =jsonObject.getString("NPwd");
            }
            jsonObject.getString("ACF");
            DAABDR= jsonObject.getString("ABDR");
            // org.json returns a JSON null as the text "null", so that text is treated like an
            // empty value here.
            if((DAABDR.toString().equals("")) || DAABDR.toString().equals("null")||  DAABDR.toString().length()==0) {
                progressDialog.dismiss();
                txtmobile.requestFocus();
                SendAleter("Kindly upgrade your desktop version to 2.1 , we upgrade ", "Server Error");
                return;
            }


            if(DAStatus.toLowerCase().equals("block")){
                progressDialog.dismiss();

                txtmobile.requestFocus();
                SendAleter( DAMessage, "Login Error");
                return;
            }
            else if(DAStatus.toLowerCase().equals("inactive")){
                progressDialog.dismiss();

                txtmobile.requestFocus();
                SendAleter( DAMessage, "Login Error");
                return;
            }
            else if(DAPassword.toLowerCase().equals(txtpassword.getText().toString().toLowerCase())){

                progressDialog.dismiss();
                txtpassword.requestFocus();
                // With one company the entry is used directly; with several, the raw reply is
                // saved in the CompanyList preferences for SelectCompany, and the result comes
                // back through onActivityResult with request code 50.
                if(usrrole.length()==1) {
                    PickUserDeatils(0);
                }  else {
                    SharedPreferences settings = getSharedPreferences("CompanyList", MODE_PRIVATE);
                    SharedPreferences.Editor prfedit;
                    prfedit = settings.edit();
                    prfedit.putString("UrlOutput",UrlOutput);
                    prfedit.commit();
                    startActivityForResult(new Intent(LoginActivity.this, SelectCompany.class),50);
                }

            }
            else {
                progressDialog.dismiss();
                txtpassword.requestFocus();
                SendAleter("Password not match with this !", "Login Error");
            }

        }
        catch (Exception e){
            progressDialog.dismiss();
            txtmobile.requestFocus();
            // The raw reply is put in front of the message so the user sees what the server
            // actually returned when it was not valid JSON.
            SendAleter( UrlOutput + "unable to connect please try later", "Login Error");
        }
    }
    /**
     * Completes the login for the entry at pos in UrlOutput (0, or the index returned by
     * SelectCompany). It repeats the status and password checks for that entry, adds device and
     * demo checks, and on success writes the MYBFA preferences, fills the local tables and opens
     * the next screen. Every failure shows an alert and returns; any exception, including a
     * missing JSON key or a bad number, ends in a generic error alert.
     */
    private void PickUserDeatils(Integer pos){
        Boolean isfreetrial=false;
        String MMobileID="",MMobileName="",DALoginType= "",DAPassword="",DAStatus="",DAABDR="";
        String DAcompinv="",DACnfg1="",DACnfg2="",DAST="";
        try {
            JSONArray usrrole = new JSONArray(UrlOutput);

            JSONObject jsonObject;


            jsonObject = new JSONObject(usrrole.getString(pos));
            DAStatus = jsonObject.getString("Status");
            String DAMessage = jsonObject.getString("Message");
            String DADate = jsonObject.getString("StartDate");
            DALoginType = jsonObject.getString("LoginType");
            DAcompinv = jsonObject.getString("InvDesign");
            DACnfg1 = jsonObject.getString("CNFG1");
            DACnfg2 = jsonObject.getString("CNFG2");
            DAST = jsonObject.getString("ST");//ServerType
            MMobileID = jsonObject.getString("phoneID");
            MMobileName = jsonObject.getString("phonestatus");
            // Each of these values may arrive as JSON null, which getString turns into the text
            // "null"; it is mapped to "" so the blank checks below treat it as absent.
            if (DACnfg1.equals("null")) {
                DACnfg1 = "";
            }
            if (DACnfg2.equals("null")) {
                DACnfg2 = "";
            }
            if (MMobileID.equals("null")) {
                MMobileID = "";
            }
            if (MMobileName.equals("null")) {
                MMobileName = "";
            }
            CardID=jsonObject.getString("ID");
            isfreetrial=false;
            if (DALoginType.equals("1")) {
                DAPassword = jsonObject.getString("Password");
            } else {
                DAPassword = jsonObject.getString("NPwd");
            }
            String DACF = jsonObject.getString("ACF");
            DAABDR = jsonObject.getString("ABDR");
            String DeviceName = Build.MANUFACTURER
                    + " " + Build.MODEL + " " + Build.BRAND
                    + " " + Build.DEVICE;
            // The device name is escaped with the same helper used for the phone number because it
            // is later appended to request parameters.
            DeviceName=mf.getrealurl(DeviceName);
            // these devices skip the primary device check and are not registered
            if((AndroidID.trim().toLowerCase().equals("QKQ1.190915.002-Redmi Note 7 Pro".toLowerCase())) || (AndroidID.trim().toLowerCase().equals("RKQ1.211119.001-RMX3081".toLowerCase()))){
                isfreetrial=true;
                DeviceName="";
                MMobileID = "";
                MMobileName = "1";
            }
            if((DAABDR.toString().equals("")) || DAABDR.toString().equals("null")|| DAABDR.toString().length()==0 ) {
                progressDialog.dismiss();
                txtmobile.requestFocus();
                SendAleter("Kindly upgrade your desktop version to 2.1 , we upgrade ", "Server Error");
                return;
            }
            // For login type "2", when the admin mobile in the entry equals this device ID, the
            // stored device is ignored and the device counts as active, so the primary-device
            // check below passes.
            if ((DALoginType.equals("2")) && (jsonObject.getString("adminmobile").toLowerCase().equals(AndroidID.toLowerCase()) )){
                MMobileID = "";
                MMobileName = "1";
            }
            // A device status of "2" blocks the login, and so does a recorded device ID that
            // differs from this one; the alert shows both IDs for the admin.
            if (MMobileName.equals("2")) {
                progressDialog.dismiss();
                txtmobile.requestFocus();
                SendAleter("This mobile is deactivated by admin. Please contact admin.\nDevice ID : " + AndroidID + "\nDevice Name : " + DeviceName + "\nCard ID :" + CardID, "Mobile : " + txtmobile.getText().toString());
                return;
            }
            else if ((MMobileID.trim().length() > 0) && (!MMobileID.toLowerCase().equals(AndroidID.toLowerCase()))) {
                progressDialog.dismiss();
                txtmobile.requestFocus();
                SendAleter("This is not primary device used for this company. Please contact admin.\nOld Device ID :" + MMobileID + "\nNew Device ID : " + AndroidID + "\nDevice Name : " + DeviceName,"Mobile : " + txtmobile.getText().toString());
                return;
            }
            // The background posts send "new" when no device is recorded and "update" otherwise.
            String InputType="new";
            if(MMobileID.trim().length() >0) {
                InputType="update";
            }

            if (DAStatus.toLowerCase().equals("block")) {
                progressDialog.dismiss();
                txtmobile.requestFocus();
                SendAleter(DAMessage, "Login Error");
                return;
            } else if (DAStatus.toLowerCase().equals("inactive")) {
                progressDialog.dismiss();
                txtmobile.requestFocus();
                SendAleter(DAMessage, "Login Error");
                return;
            } else if (DAStatus.toLowerCase().equals("demo")) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // StartDate must be in yyyy-MM-dd form or the parse throws into the outer catch.
                // The day count is the absolute difference, so for example a start 20 days ago
                // gives 20, which is more than 15 and opens ActivateMobile; a start date far in
                // the future is also counted as expired.
                Date mydate = sdf.parse(DADate);

                DateFormat.format("MM-dd-yyyy", mydate.getTime());
                Date nwdt = new Date();
                DateFormat.format("MM-dd-yyyy", nwdt.getTime());
                // demo is valid for 15 days from the start date
                long diff = Math.abs(mydate.getTime() - nwdt.getTime()) / (24 * 60 * 60 * 1000);
                if (diff > 15) {
                    progressDialog.dismiss();
                    // the licence key screen shows the login error first
                    Intent intent = new Intent(getApplicationContext(), ActivateMobile.class);
                    intent.putExtra("ID", CardID);
                    intent.putExtra("name", jsonObject.getString("Name"));
                    intent.putExtra("AndroidID", AndroidID);
                    intent.putExtra("Alert", "Apna Bazar Demo Expired , Please Contact dealer for purchase license");
                    startActivity(intent);
                    txtmobile.requestFocus();
                    return;
                }
                // Clearing the device name for demo accounts means the device registration post
                // further down is skipped.
                DeviceName = "";
            }

            if (DAPassword.toLowerCase().equals(txtpassword.getText().toString().toLowerCase())) {
                if (DAStatus.toLowerCase().equals("active")) {

                }
                // The preference edits below are held in one editor and written only by the commit
                // near the end, so an earlier return leaves the stored login values unchanged.
                SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
                SharedPreferences.Editor prfedit;
                prfedit = settings.edit();
                prfedit.putString("LastUser", txtmobile.getText().toString());
                prfedit.putString("MobileNo", txtmobile.getText().toString());
                prfedit.putString("C1", jsonObject.getString("ID"));
                prfedit.putString("ABC1", jsonObject.getString("Name"));
                prfedit.putString("ABC2", jsonObject.getString("C4"));
                prfedit.putString("ABC3", jsonObject.getString("C5"));
                prfedit.putString("ABC4", jsonObject.getString("C6"));
                prfedit.putString("ABC5", jsonObject.getString("C7"));
                prfedit.putString("ABC6", jsonObject.getString("C8"));
                prfedit.putString("ABC7", jsonObject.getString("C9"));
                prfedit.putString("ABC8", jsonObject.getString("CA8"));
                // Tracking values are reset before setuserrights2 can set them, so an admin or a
                // user without M6 always starts with tracking off.
                M_LiveLocation = "0";
                M_DeActivate = "0";
                M_InterVal = "0";
                String  user_roles="";
                if (!DALoginType.equals("1")) {
                    user_roles = jsonObject.getString("Rectype");
                    if (((!DALoginType.equals("1")) && (user_roles.equals("1")))) {
                        DALoginType = "1";   // a user with the admin role logs in as admin
                    }
                } else {
                    user_roles = "1";
                }
                String pwd;
                // Admins get the account name as C2, every right set to "1" and "0" as the
                // approver key; other users store the company and ERP details and use their ERP
                // code as the key for approver matching.
                if (DALoginType.equals("1")) {
                    prfedit.putString("C2", jsonObject.getString("Name"));
                    pwd="0";
                    setuserrights("1");
                } else {

                    prfedit.putString("C2", jsonObject.getString("Compname"));
                    prfedit.putString("SC1", jsonObject.getString("ErpName"));
                    prfedit.putString("SC2", jsonObject.getString("ErpCode"));
                    prfedit.putString("M1", jsonObject.getString("M1"));
                    prfedit.putString("M2", jsonObject.getString("M2"));
                    prfedit.putString("M3", jsonObject.getString("M3"));
                    prfedit.putString("M4", jsonObject.getString("M4"));
                    prfedit.putString("M5", jsonObject.getString("M5"));
                    pwd = jsonObject.getString("ErpCode");
                    user_roles = jsonObject.getString("Rectype");
                    String M6 = jsonObject.getString("M6");//UserRight

                    // A JSON null M6 means no rights string at all, so every right is "0";
                    // otherwise every right starts at "1" and setuserrights2 overrides what the
                    // string provides.
                    if (M6.equals("null")) {
                        setuserrights("0");
                    } else {
                        setuserrights("1");
                        setuserrights2(M6);
                    }

                }
                prfedit.putString("Ltype", DALoginType);
                prfedit.putString("UserRole", user_roles);
                prfedit.putString("MyMobile", txtmobile.getText().toString());
                prfedit.putString("C3", jsonObject.getString("Phone"));
                prfedit.putString("C4", jsonObject.getString("Status"));
                prfedit.putString("C5", jsonObject.getString("Message"));
                prfedit.putString("C6", jsonObject.getString("C2"));
                prfedit.putString("C7", jsonObject.getString("C3"));
                prfedit.putString("C8", jsonObject.getString("C1"));
                prfedit.putString("CA1", jsonObject.getString("CA1"));
                prfedit.putString("CA2", jsonObject.getString("CA2"));
                // The stored keys are not a direct copy of the JSON keys: CA33 receives the
                // entry's CA3 and CA3 receives CA9.
                prfedit.putString("CA33", jsonObject.getString("CA3"));
                prfedit.putString("CA3", jsonObject.getString("CA9"));
                prfedit.putString("CA4", jsonObject.getString("CA4"));
                prfedit.putString("CA5", jsonObject.getString("CA5"));
                prfedit.putString("CA6", jsonObject.getString("CA6"));
                prfedit.putString("CA7", jsonObject.getString("CA7"));
                prfedit.putString("finyr", jsonObject.getString("CA10"));
                // ABC8 was already set from CA8 above; a blank CA8 is replaced by CA7.
                if (jsonObject.getString("CA8").toString().trim().length() == 0) {
                    prfedit.putString("ABC8", jsonObject.getString("CA7"));
                }
                try {
                    // A blank or JSON null server type is stored as "Drive".
                    if ((DAST.trim().length() == 0) || (DAST.trim().equals("null"))) {
                        DAST = "Drive";
                    }
                    prfedit.putString("ServerType", DAST);
                } catch (Exception e) {

                    prfedit.putString("ServerType", "Drive");
                }
                try {
                    // CA10 is parsed as day, English month abbreviation and year, then stored as
                    // dd-MM-yyyy in finyrDt and as the four-digit year in finyrYr; if parsing
                    // fails, fixed fallback values are stored instead.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    Date mydate = sdf.parse(jsonObject.getString("CA10"));
                    CharSequence substring2 = DateFormat.format("yyyy-MM-dd", mydate.getTime());
                    substring2 = DateFormat.format("dd-MM-yyyy", mydate.getTime());
                    prfedit.putString("finyrDt", substring2.toString());
                    substring2 = DateFormat.format("yyyy", mydate.getTime());
                    prfedit.putString("finyrYr", substring2.toString());
                } catch (Exception e) {
                    prfedit.putString("finyrDt", "01-04-2022");
                    prfedit.putString("finyrYr", "2022");
                }

                if (DAStatus.toLowerCase().equals("demo")) {
                    prfedit.putString("CB1", "Yes");
                } else {
                    prfedit.putString("CB1", "No");
                }
                // Order matters here: setcompanycnfg must fill the E_ fields and item lists before
                // InsertCompTb and InsertUserTb read them, and db must exist and its tables be
                // created before setinvSetting inserts invoice rows.
                setcompanycnfg(DACF, pwd);
                db = new DatabaseHandler(getApplicationContext());
                db.CreateUserTb();
                db.CreateProdCatTb();
                db.CreateInvoiceTb();
                db.CreatConfiguration();
                // Configuration blocks are inserted only when non-blank, which includes values
                // that arrived as JSON null and were mapped to "".
                if (DACnfg1.trim().length() > 0) {
                    db.InsertConfig1(DACnfg1);
                }
                if (DACnfg2.trim().length() > 0) {
                    db.InsertConfig2(DACnfg2);
                }
                setinvSetting(DAcompinv);
                db.InsertCompTb(jsonObject.getString("ID"), ItmH, ItmC);
                db.InsertUserTb(CardID, userRight1, userRight2, userRight3, userRight4, userRight5, userRight6, userRight7,
                        E_Img, E_Atndce, E_Visit, E_ProdCat, E_Approval, E_ApproveVchs, E_Batch, E_Param, E_Serial, E_AltQTy,
                        userRight8, userRight9, userRight10, userRight11, userRight12, userRight13, userRight14, userRight15,
                        userRight16, userRight17, userRight18, userRight19, userRight20, userRight21, userRight22, userRight23,
                        userRight24, userRight25, userRight26, userRight27, userRight28, userRight29, userRight30,
                        E_BlockMast, E_DeactMast, E_TaxType, E_QtyDeci, E_AmtDeci,
                        userOption46, userOption47, userOption48, userOption49, userOption50);

                // The format ends with a space, so C9 holds the day, month and year followed by a
                // trailing space.
                String Dt = DateFormat.format("d/M/yyyy ", new Date().getTime()).toString();

                // When the company disables location, tracking is forced off even if the user's
                // rights asked for it.
                if(M_LocationEnable.equals("N")){
                    M_LiveLocation="0";
                }
                prfedit.putString("ML1", M_LiveLocation);
                prfedit.putString("ML2", M_InterVal);
                // Seconds are appended to the window times, so "09:30" is stored as "09:30:00".
                prfedit.putString("ML3", M_StartTime + ":00" );
                prfedit.putString("ML4", M_EndTime + ":00");


                prfedit.putString("C9", Dt);
                prfedit.putString("ABDR" , jsonObject.getString("ABDR"));
                prfedit.putString("Transportname", "");
                prfedit.putString("VersionName", "8.0.0");

                // decimal counts become zero patterns such as ".00"
                StringBuilder qtyZeros = new StringBuilder();
                // For example E_QtyDeci "3" becomes ".000" and "0" becomes ""; a non-numeric value
                // throws here and reaches the outer catch after the database writes but before the
                // commit.
                for (int i = 0; i < Integer.valueOf(E_QtyDeci); i++) {
                    qtyZeros.append("0");
                }
                if (qtyZeros.toString().length() == 0) {
                    E_QtyDeci = "";
                } else {
                    E_QtyDeci = "." + qtyZeros.toString();
                }
                StringBuilder amtZeros = new StringBuilder();
                for (int i = 0; i < Integer.valueOf(E_AmtDeci); i++) {
                    amtZeros.append("0");
                }
                if (amtZeros.toString().length() == 0) {
                    E_AmtDeci = "";
                } else {
                    E_AmtDeci = "." + amtZeros.toString();
                }

                prfedit.putString("QtyDeci", E_QtyDeci);
                prfedit.putString("AmtDeci", E_AmtDeci);
                prfedit.putString("SOCaption", E_SOCaption);
                prfedit.putString("POCaption", E_POCaption);
                prfedit.putString("E_Restrict", E_Restrict);
                prfedit.commit();

                progressDialog.dismiss();
                // The deactivation check runs after the commit, so a deactivated user's details
                // stay stored even though the next screen is not opened.
                if(M_DeActivate.equals("1")){
                    SendAleter("This user is deactivated please contact admin", "Mobile User Deactivated");
                    txtmobile.requestFocus();
                    return;
                }

                // Any running MyService is stopped first, so a service left from an earlier login
                // does not keep running when this login has tracking off.
                Boolean isService = isMyServiceRunning(MyService.class);
                if(isService){
                    try {
                        Intent i = new Intent(this, MyService.class);
                        stopService(i);
                    } catch (Exception e) {
                    }
                }
                if(M_LiveLocation.equals("1")){
                    try {
                        Intent i = new Intent(this, MyService.class);
                        startService(i);
                    } catch (Exception e) {
                    }
                }
                // Four background posts follow, each in its own try so one failing to start does
                // not stop the rest: last voucher date, last login with the device name, device
                // registration and SMS settings.
                try {
                    ApiPostBackGround2 n1 = new ApiPostBackGround2("1", WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getvchlastdate.php", CardID, "", "", false,getApplicationContext());
                    n1.execute();
                }
                catch (Exception e){}
                String Dt2 = DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
                try {
                    ApiPostBackGround2 n1 = new ApiPostBackGround2("1L", WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Store/ab_lastlogin.php", CardID, "&inputtype=" + InputType + "&mobile=" + txtmobile.getText().toString() +  "&relname=8.0.0&phonename=" + DeviceName + "&lastlogin=" + Dt2 , "", true,getApplicationContext());
                    n1.execute();
                }
                catch (Exception e){}
                // Device registration is skipped when the device name was cleared (demo accounts
                // and the listed test devices) or when isfreetrial is set.
                if((DeviceName.trim().length()>0) && (!isfreetrial)) {
                    try {
                        ApiPostBackGround2 n2 = new ApiPostBackGround2("2", WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Store/ab_mobileuser.php", CardID, "&inputtype=" + InputType + "&mobile=" + txtmobile.getText().toString() + "&phoneid=" + AndroidID + "&phonename=" + DeviceName + "&lastlogin=" + Dt2, "", true,getApplicationContext());
                        n2.execute();

                    } catch (Exception e) {};
                }
                try {
                    ApiPostBackGround2 n2 = new ApiPostBackGround2("SMS", WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Store/ab_getSMS.php", CardID, "", "", true,getApplicationContext());
                    n2.execute();
                }
                catch (Exception e){}
                File fol;
                String fnam;
                String url1;
                // Any cached title, address and logo images for this company are deleted before
                // downloading, so an image missing on the server does not leave an old copy in
                // place.
                fnam = "AB_"+ CardID + "_AppTitle.jpg";
                String fnam2 = "AB_"+ CardID + "_Address.jpg";
                String fnam3 = "AB_"+ CardID + "_Logo.jpg";
                File sdcard = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                fol = sdcard;
                File photo =new File(sdcard, fnam);
                if(photo.exists()) {
                    photo.delete();
                }
                photo =new File(sdcard, fnam2);
                if(photo.exists()) {
                    photo.delete();
                }
                photo =new File(sdcard, fnam3);
                if(photo.exists()) {
                    photo.delete();
                }
                url1= WebApi.APIAddress(getApplicationContext())+  "/ApnaBazar21/Transactions/Store/" + fnam;
                fnam= "AB_"+ CardID + "_AppTitle.jpg";
                // Each image is fetched twice, once by DwnldImg here and once by
                // ImageDownloadTask, both into the external Pictures folder.
                DwnldImg(url1,sdcard,fnam);
                ImageDownloadTask downloadTask = new ImageDownloadTask(url1,fnam,fol,getApplicationContext());
                downloadTask.execute();
                url1=  WebApi.APIAddress(getApplicationContext())+ "/ApnaBazar21/Transactions/Store/" + fnam2;
                DwnldImg(url1,sdcard,fnam2);
                downloadTask = new ImageDownloadTask(url1,fnam2,fol,getApplicationContext());
                downloadTask.execute();
                // the logo is stored on the server without the "_Logo" suffix
                url1=  WebApi.APIAddress(getApplicationContext())+ "/ApnaBazar21/Transactions/Store/AB_" + CardID + ".jpg";
                DwnldImg(url1,sdcard,fnam3);
                downloadTask = new ImageDownloadTask(url1,fnam3,fol,getApplicationContext());
                downloadTask.execute();


                Intent intent;
                // With skip sync set to "Y" the user goes straight to MainActivity; otherwise
                // SplashDownloading runs first. finish removes the login screen from the back
                // stack.
                if(E_SkipSync.equals("Y")) {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                }else{
                    intent = new Intent(getApplicationContext(), SplashDownloading.class);
                }

                intent.putExtra("syncmode", "Auto");
                startActivity(intent);
                finish();
                return;

            } else {
                progressDialog.dismiss();
                txtpassword.requestFocus();
                SendAleter("Password not match with this !", "Login Error");
                return;
            }
        } catch (Exception e) {
            // The exception text itself is shown, so a missing JSON key or a bad date names the
            // actual cause.
            progressDialog.dismiss();
            txtmobile.requestFocus();
            SendAleter(e.toString()+"unable to connect please try later", "Login Error");
        }
    }
    /**
     * Reports whether a service with the given class name appears among the running services; on
     * newer platform releases getRunningServices returns only the caller's own services, which is
     * enough to find MyService.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the SelectCompany result started by validateuser with request code 50: a non-blank
     * MESSAGE extra means a company was chosen and its position, defaulting to 0, selects the JSON
     * entry; a missing intent or blank message leaves the login screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == 50){
            if(intent != null && intent.getStringExtra("MESSAGE") != null && intent.getStringExtra("MESSAGE").trim().length()>0)
            {
                PickUserDeatils(  intent.getIntExtra("position",0) );

            }

        }


    }
    /**
     * Shows a light-theme alert with a single OK button that only closes it; setCancelable(false)
     * stops back presses and outside taps from dismissing it, so the user must press OK.
     */
    private void SendAleter(String text , String title){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this , AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle(title)
                .setCancelable(false)
                .setMessage(text)
                // Set the action buttons
                .setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        dialog.create();
        AlertDialog d = dialog.create();
        d.setTitle(title);
        d.show();
    }
}
