/*
 * Shows one voucher passed in through Intent extras and lets the user open its Google Drive
 * document, approve it or reject it. Approve and reject set ApprovalStatus, ask for confirmation,
 * then SaveDataToServer runs ThrowData on a worker thread. ThrowData posts an update statement and
 * leaves the server reply in errorstr, which the UI thread then reads. If the voucher already has
 * a non-"0" status, a summary is shown and both action areas are hidden. Every way out returns
 * result code 101, with MESSAGE "SAVE" only after a reply of "success".
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;

public class OpenGoogleDriveFile extends AppCompatActivity {
    TextView tverror ,tvVoucherDetails  ;
    LinearLayout llhide1 ,llhide2;
    String
            getVchType = "" , getCreatedBy = "" ,  getDate = "" ,   getVchNo = "" ,
            getImgURL = "",getAccountName="",getOrderId="",getFinYr   =  "" ;
    Button btn_view_document,btn_approve_voucher,btn_rejected_voucher  ;
    ProgressDialog progressDialog;

    EditText txtremarks;
    /**
     * ApprovalStatus is set by the button handlers before the confirmation dialog and read by
     * ThrowData; errorstr carries the server reply from the worker thread to the UI thread.
     */
    String getApprovedBy = "" , getApprovedTime = ""   ,   getApprovedRemarks = "" ,
            getApprovedStaus = "" , getApprovedStatusStr = "" , ApprovalStatus = "" , errorstr="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_google_drive_file);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Voucher Details");

        Bundle extras = getIntent().getExtras();

        // create object with widget
        TextView lblvchtype = (TextView) findViewById(R.id.lblvchtype);
        TextView lblcreatedby = (TextView) findViewById(R.id.lblcreatedby);
        TextView lblorderdate = (TextView) findViewById(R.id.lblorderdate);
         TextView lblorderno = (TextView) findViewById(R.id.lblorderno);
        TextView lblaccount = (TextView) findViewById(R.id.lblaccount);
       tverror = (TextView) findViewById(R.id.tverror);
        tvVoucherDetails = (TextView)  findViewById(R.id.tvVoucherDetails);

        llhide1 =  findViewById(R.id.llhide1);
        llhide2 =  findViewById(R.id.llhide2);

        btn_view_document = (Button) findViewById(R.id.btn_view_document);
        btn_approve_voucher = (Button) findViewById(R.id.btn_approve_voucher);
        btn_rejected_voucher = (Button) findViewById(R.id.btn_rejected_voucher);
        txtremarks = (EditText) findViewById(R.id.txtremarks);

        // Each read falls back to "" so later equals() and length() calls never see null for
        // missing keys.
        getVchType = extras.getString("getVchType","");
        getCreatedBy = extras.getString("getCreatedBy","");
        getDate = extras.getString("getDate","");

        getVchNo = extras.getString("getVchNo","");
        getImgURL = extras.getString("getImgURL","");
        getAccountName = extras.getString("getAccountName","");
        getOrderId= extras.getString("getOrderId","");
        getFinYr= extras.getString("getFinYr","");
        getApprovedBy= extras.getString("getApprovedBy","");
        getApprovedTime= extras.getString("getApprovedTime","");
        getApprovedRemarks= extras.getString("getApprovedRemarks","");
        getApprovedStaus= extras.getString("getApprovedStaus","");
        getApprovedStatusStr= extras.getString("getApprovedStatusStr","");

        lblvchtype.setText(getVchType);
        lblcreatedby.setText(getCreatedBy);
        lblorderdate.setText(getDate);

        lblorderno.setText(getVchNo);
        lblaccount.setText(getAccountName );



        btn_view_document.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    String url = "https://drive.google.com/file/d/"+ getImgURL+"/view";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
                catch (Exception ee)
                {
                    // Reached when startActivity throws, for example when no app can handle the
                    // link.
                    Toast.makeText(OpenGoogleDriveFile.this, "Unable To Open Document", Toast.LENGTH_SHORT).show();
                }
            }
        });


        btn_approve_voucher.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "7" is the status written for approval; rejection writes "8".
                ApprovalStatus = "7";
                ApproveRejectedVoucher("Approve");
            }
        });

        btn_rejected_voucher.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejection needs a non-blank reason because the remarks text is stored with the
                // new status; approval accepts empty remarks.
                if (txtremarks.getText().toString().trim().length()==0)
                {
                    Toast.makeText(OpenGoogleDriveFile.this, "Enter A Valid Reason For Rejection",Toast.LENGTH_SHORT).show();
                    txtremarks.requestFocus();
                    return;
                }
                ApprovalStatus="8";
                ApproveRejectedVoucher("Reject");
            }
        });

        // Any status other than "0" means a decision is already recorded, so the details are shown
        // instead of the action controls.
        if (!getApprovedStaus.equals("0"))
        {
            DataBaseHandlerSQL db = new DataBaseHandlerSQL(getApplicationContext());

            String acname ="Admin";
            // An approver code of "0" is shown as "Admin"; any other code is turned into a name
            // through the local database.
            if (!getApprovedBy.equals("0"))
            {
                acname  =   db.GetMasterCode2Name(getApprovedBy);
            }

            String VoucherStatus = "\nStatus      :  " +  getApprovedStatusStr;
            VoucherStatus+="\nUser         :  "+acname;
            VoucherStatus+="\nTime        :  "+  getApprovedTime  ;

            // The Reason line is added only when remarks exist, so an approval without remarks
            // shows three lines.
            if (getApprovedRemarks.toString().length()>0)  {
                VoucherStatus+="\nReason   :  "  +  getApprovedRemarks  ;
            }
            tvVoucherDetails .setText(VoucherStatus);

            // INVISIBLE hides the approve and reject areas but keeps their space in the layout.
            llhide1.setVisibility(View.INVISIBLE);
            llhide2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "");
        // Any menu item, including the Up arrow, closes the screen with code 101 and an empty
        // MESSAGE, the same as Back.
        setResult(101, resultIntent);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "");
        setResult(101, resultIntent);
        finish();
    }

    /**
     * key is "Approve" or "Reject" and is only used in the dialog text. The dialog cannot be
     * cancelled, so the user must pick Yes or No. Only Yes starts SaveDataToServer; No just closes
     * the dialog.
     */
    private void  ApproveRejectedVoucher(String key)   {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(key  +  " Voucher !!!");
        builder.setMessage("Do you want to "+key+" Voucher ?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                SaveDataToServer();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void SaveDataToServer()
    {
        // The spinner cannot be cancelled, so the user cannot act again until the reply comes
        // back.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        new Thread(new Runnable() {
            public void run() {
                // errorstr is cleared before the request, so an earlier error text cannot be
                // mistaken for this result.
                errorstr = "";

                ThrowData();

                // The network call runs off the main thread, and dialog and view changes are
                // posted back here once ThrowData has set errorstr.
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();

                        // Only the exact reply "success" counts as saved; any other text is shown
                        // both in tverror and as a toast.
                        if(errorstr.equals("success")){

                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("MESSAGE", "SAVE");
                            setResult(101, resultIntent);
                            finish();
                        }
                        else {
                            tverror.setText(errorstr);
                            Toast.makeText(OpenGoogleDriveFile.this, errorstr, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void ThrowData()
    {
        SharedPreferences sh = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // Preferences give the card id (default "0") and a login type (default "1"). SC2 is only
        // read when the login type is not "1"; otherwise "0" is written to C4.
        String CardId = sh.getString("C1", "0");
        String Ltype = sh.getString("Ltype", "1");
        String SC2 = "0" ;

        if (!Ltype.equals("1")  )
        {
            SC2 = sh.getString("SC2","0");
        }


        MyFunctions urlfunctions = new MyFunctions();
        String  SetData =   "", SqlQry = "" ,Status = ApprovalStatus ,Remarks =txtremarks.getText().toString();
        Remarks=  sqlEscape(Remarks);
        // Remarks, FinYr and VchCode go through sqlEscape before being placed inside quotes. C5
        // gets the literal text <GETSERVERTIME>, and the row is matched on financial year plus
        // voucher code.
        SqlQry = "Update `A_UTran` Set Status='" + Status+ "',C4='"+SC2+"',C5='<GETSERVERTIME>',CRemarks='"+Remarks+"' Where FinYr='" + sqlEscape(getFinYr)  + "'  and  VchCode='"+sqlEscape(getOrderId)+"'";

        SetData = urlfunctions.getrealurl(SqlQry);

        // Post Data
        String httpurl = WebApi.APIAddress(getApplicationContext())+ "/ApnaBazar21/Ledger/ab_sqlquery.php";
        // The query goes through getrealurl and is sent as the sqlqry form field next to cardid;
        // the returned text becomes errorstr.
        String id = "cardid=" + CardId + "&sqlqry=" +SetData;
        errorstr = urlfunctions.getDataFromUrl(httpurl, id, getApplicationContext());
    }

    private static String sqlEscape(String s)
    {
        // Doubles backslashes and single quotes, so O'Neil\ becomes O''Neil\\ and a quote cannot
        // end the surrounding literal.
        return s.replace("\\", "\\\\").replace("'", "''");
    }
}
