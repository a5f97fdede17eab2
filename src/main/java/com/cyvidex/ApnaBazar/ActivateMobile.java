/*
 * Lets the user activate a licence key for this device. The launching intent supplies an ID, a
 * name, an Android ID and an alert text, and any non-blank alert is shown at once. Tapping
 * activate hides the keyboard and rejects keys shorter than 19 characters. Checkforlogin then
 * posts the key, the intent values and a device name to the server on a background thread. On the
 * UI thread, SendAleter turns the reply into a message; only the "Success" dialog closes the
 * activity when OK is pressed, while cancel closes it straight away.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class ActivateMobile extends AppCompatActivity {

    Button btncancel;
    Button btnactivate;
    EditText txtlickey;

    /**
     * Filled from the launching intent's extras in onCreate and sent as cid, cname and imeino in
     * the activation request.
     */
    String A_ID;
    String A_Name;
    String A_AndroidID;
    ProgressDialog progressDialog;
    /**
     * Server reply, written by the worker thread in Checkforlogin and read inside its
     * runOnUiThread block; it is reset to an empty string before each request.
     */
    String UrlOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_mobile);

        Bundle extras = getIntent().getExtras();
        A_ID = extras.getString("ID");
        A_Name = extras.getString("name");
        A_AndroidID = extras.getString("AndroidID");
        String StrAlerterror;
        StrAlerterror=extras.getString("Alert");
        // A whitespace-only alert is skipped because of the trim; any other text appears in a
        // "Login Error" dialog.
        if(StrAlerterror.trim().length() > 0) {
            SendAleter(StrAlerterror, "Login Error");
        }

        ABChangeColor ABCol=new ABChangeColor();
        ABCol.readColorValue(getApplicationContext());
        // The action bar background is the Cl1 value after readColorValue has loaded it for the
        // application context.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ABCol.Cl1));

        btncancel = (Button) findViewById(R.id.btncancel);
        btnactivate= (Button) findViewById(R.id.btnactivate);
        txtlickey=(EditText)findViewById(R.id.txtlickey);

        txtlickey.requestFocus();
        // AllCaps uppercases text as it enters the field; Checkforlogin also trims and uppercases
        // the key before sending it.
        txtlickey.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        btnactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtlickey.getWindowToken(), 0);
                // Length is measured before trimming; the trim happens only when the request is
                // built.
                if(txtlickey.getText().toString().length() < 19){
                    SendAleter("Enter A Valid License Key !","Invalid Key");
                    return;
                }

                Checkforlogin();

            }
        });
    }


    private void Checkforlogin() {



        // The non-cancelable spinner covers the screen until the UI-thread callback dismisses it,
        // so a second request cannot be started meanwhile.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait validating you license key ");
        progressDialog.show();
        Thread ThreadCheckforlogin = new Thread(new Runnable() {
            public void run() {

                UrlOutput = "";

                String MobileName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
                // The device name is manufacturer plus model, and anything over 25 characters is
                // cut to its first 24; a 30-character name is sent as 24 characters.
                if (MobileName.length() > 25) {
                    MobileName = MobileName.substring(0, 24);
                }

                MyFunctions MyFun = new MyFunctions();
                // Form-style body: the key is trimmed and uppercased, and both name fields pass
                // through getAStr.
                String DataToSend = "lserialNo=" + txtlickey.getText().toString().trim().toUpperCase()
                        + "&cid=" + A_ID
                        + "&cname=" + getAStr(A_Name)
                        + "&imeino=" + A_AndroidID
                        + "&mname=" + getAStr(MobileName);
                UrlOutput=MyFun.getDataFromUrl(WebApi.APIAddress(getApplicationContext())+"/getmobileserial.php",DataToSend,getApplicationContext());
                ActivateMobile.this.runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        // Only the exact replies success, error, not found and allready used get
                        // their own message; any other text, including an empty reply, is reported
                        // as a connection failure.
                        if (UrlOutput.toString().equals("success")) {
                           SendAleter("License Activate Sucessfully","Success");
                        } else if (UrlOutput.toString().equals("error")) {
                           SendAleter("error in application","error");
                        } else if (UrlOutput.toString().equals("not found")) {
                           SendAleter("license key not found in our record","error");
                        } else if (UrlOutput.toString().equals("allready used")) {
                            SendAleter("license key allready used kindly enter another one", "error");
                        } else {
                           SendAleter("unable to connect try again","error");
                }


                    }
                });
            }
        });
        ThreadCheckforlogin.start();

    }

    /**
     * Trims the text and doubles every single quote, so Ram's Shop becomes Ram''s Shop.
     */
    private String getAStr(String StrData){
        return StrData.trim().replace("'","''");
    }



    /**
     * Shows a modal, non-cancelable dark dialog. A title of exactly "Success" adds the smiley icon
     * and makes OK finish the activity; with any other title OK only closes the dialog.
     */
    private void SendAleter(String StrMsg,String StrTitle) {


        // Final copy so the anonymous click listener can compare the title.
        final String TitleAletrer=StrTitle;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ActivateMobile.this,android.app.AlertDialog.THEME_HOLO_DARK);
        if(StrTitle.equals("Success"))
        {
           builder.setIcon(R.drawable.ic_mood_black_24dp);
        }
        builder.setTitle(TitleAletrer)
                .setCancelable(false)
                .setMessage(StrMsg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if(TitleAletrer.equals("Success")) {
                    finish();
                }
            }
        });
        builder.create();

        android.app.AlertDialog alert11 = builder.create();
        alert11.setTitle(TitleAletrer);
        alert11.show();

    }


}
