/*
 * Shows one account master record loaded from the local database and lets the user open the
 * account's ledger or outstanding report, phone its mobile number, or email it. onCreate loads
 * user-rights flags into a DatabaseHandler and fills the views from the first row of GetMaster1
 * for the MastId extra. It also keeps the record's code and balance strings, which the two button
 * listeners later forward to LedgerDateFilter. Phoning goes through a CALL_PHONE permission
 * request with code 999, and a grant reruns OpenTelephone.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class Main3Activity extends AppCompatActivity {
    TextView tv,txtalias,txtgroup,txtGst,txtmobile,txtaddress1,txtaddress2,txtaddress3,txtclosingbal,txtprintname,txtEmail,tvSynPending;
    ProgressBar pbr;
    /**
     * MastId is the local key received in the intent, while MastERPID is the record's Code field,
     * which is what the report screens receive under the "MastId" key. SName starts as the empty
     * literal and is replaced by the record's Name during loading.
     */
    String MastName,MastId,errorstr,SName="",EnableOnline="0",MastERPID;
    Button btn,btn_viewOutStanding;
    /**
     * CardID comes from key "C1" of the "MYBFA" preferences and picks the per-card "Settings"
     * file. The three balance strings are copied from the loaded record and passed on unchanged.
     */
    String CardID="",ShowActClosing,MastOpBal,MastClsngBal,MastOpBalPrev;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // Colors must be read before use: Cl1 tints the action bar and Cl6 the two report buttons.
        ABChangeColor ac= new ABChangeColor();
        ac.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ac.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Account Details");

        btn= (Button)  findViewById(R.id.btn_viewledger);
        btn_viewOutStanding=(Button) findViewById(R.id.btn_viewOutStanding);
        tv=(TextView) findViewById(R.id.txtactname);
        tvSynPending=(TextView) findViewById(R.id.tvSynPending);

        txtalias=(TextView) findViewById(R.id.txtalias);
        txtgroup=(TextView) findViewById(R.id.txtGroup);
        txtGst=(TextView) findViewById(R.id.txtgstno);
        txtmobile=(TextView) findViewById(R.id.txtmobile);
        txtaddress1=(TextView) findViewById(R.id.txtAddres1);
        txtaddress2=(TextView) findViewById(R.id.txtAddress2);
        txtaddress3=(TextView) findViewById(R.id.txtAddress3);
        txtclosingbal=(TextView) findViewById(R.id.txtClosing);
        txtprintname=(TextView) findViewById(R.id.txtprintname);
        txtEmail=(TextView) findViewById(R.id.txtEmail);
        ac.ChangeBtn(btn,ac.Cl6);
        ac.ChangeBtn(btn_viewOutStanding,ac.Cl6);

        SharedPreferences sharedPref = this.getSharedPreferences("MYBFA",MODE_PRIVATE);
        CardID=sharedPref.getString("C1", "");
        // The settings file name is built from the card ID, so each card keeps separate settings.
        // St1 falls back to "0" when it was never stored.
        SharedPreferences sharedPref1 = this.getSharedPreferences("Settings" + CardID,MODE_PRIVATE);
        EnableOnline=sharedPref1.getString("St1", "0");
        final DatabaseHandler db= new DatabaseHandler(getApplicationContext());
        // GetMUserRights must run before any B-flag is read. The listeners below read B27 and B28
        // later from this same final handler.
        db.GetMUserRights(sharedPref.getString("C1", "0").toString());
        ShowActClosing=db.B46;


        Bundle extras = getIntent().getExtras();
        pbr=(ProgressBar) findViewById(R.id.progressBar);
        MastName=extras.getString("MastName");
        MastId=extras.getString("MastId");
        // The passed name is shown at once so the header has text even if the record load below
        // throws.
        tv.setText(MastName);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both listeners are gated on SName, which the record load replaces. The ledger
                // screen gets the ERP code plus the opening, previous opening and closing
                // balances.
                if (SName !=""){
                    // A B27 value of "0" blocks the ledger with a non-cancelable alert and starts
                    // no activity.
                    if(db.B27.equals("0")){
                        SendCryMsg("You dont have rights for this proess","Unauthorised user");
                        return;
                    }
                    Intent intent1 = new Intent(getApplicationContext(), LedgerDateFilter.class);
                    intent1.putExtra("MastName",MastName);
                    intent1.putExtra("IType","Account Ledger");
                    intent1.putExtra("MastId",MastERPID);
                    intent1.putExtra("OP",MastOpBal);
                    intent1.putExtra("OPP",MastOpBalPrev);
                    intent1.putExtra("CL",MastClsngBal);
                    intent1.putExtra("Email",txtEmail.getText().toString());
                    startActivity(intent1);
                }
            }
        });

        btn_viewOutStanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SName !=""){
                    // The outstanding report is gated on B28 instead. Unlike the ledger, it gets
                    // no previous opening balance ("OPP").
                    if(db.B28.equals("0")){
                        SendCryMsg("You dont have rights for this proess","Unauthorised user");
                        return;
                    }
                    Intent intent1 = new Intent(getApplicationContext(), LedgerDateFilter.class);
                    intent1.putExtra("MastName",MastName);
                    intent1.putExtra("IType","Outstanding Analysis");
                    intent1.putExtra("MastId",MastERPID);
                    intent1.putExtra("OP",MastOpBal);
                    intent1.putExtra("CL",MastClsngBal);
                    intent1.putExtra("Email",txtEmail.getText().toString());
                    startActivity(intent1);
                }
            }
        });
        // The load below runs synchronously on the main thread, so the progress bar is hidden
        // immediately.
        pbr.setVisibility(View.INVISIBLE);
        // BcCode stays 0 if the load throws before BCCode is read, so a failed load also shows the
        // pending notice.
        Double BcCode=0d;
        Cursor cur=db.GetMaster1(MastId);
        try {
            // Only the first row of the cursor is read.
            cur.moveToFirst();
            MastERPID=db.GetFld(cur,"Code");
            SName=db.GetFld(cur,"Name");
            tv.setText(db.GetFld(cur,"Name"));
            txtprintname.setText(db.GetFld(cur,"PrintName"));
            txtalias.setText(db.GetFld(cur,"Alias"));
            txtgroup.setText(db.GetFld(cur,"GName"));
            txtGst.setText(db.GetFld(cur,"C2"));
            txtmobile.setText(db.GetFld(cur,"C1"));
            txtaddress1.setText(db.GetFld(cur,"C6"));
            txtaddress2.setText(db.GetFld(cur,"C7"));
            // C8 and C9 are joined with no separator.
            txtaddress3.setText(db.GetFld(cur,"C8")+db.GetFld(cur,"C9"));
            // The displayed closing balance is D15 formatted by GetCrDr, while the value forwarded
            // to the reports is C10.
            txtclosingbal.setText(db.GetCrDr( db.GetFld(cur,"D15")));
            txtEmail.setText(db.GetFld(cur,"C4"));
            MastOpBal=db.GetFld(cur,"BC3");
            MastOpBalPrev=db.GetFld(cur,"BC1");
            MastClsngBal=db.GetFld(cur,"C10");
            // When ShowActClosing is "1", the balance is masked and both report buttons are
            // hidden, so neither listener can be reached.
            if (ShowActClosing.equals("1")){
                txtclosingbal.setText("---------");
                btn.setVisibility(View.INVISIBLE);
                btn_viewOutStanding.setVisibility(View.INVISIBLE);
            }
            BcCode=db.GetFldDbl(cur,"BCCode");
            cur.close();
        } catch (Exception ex) {
            // The toast shows the requested MastId, the handler's RecordCount and the exception,
            // and the cursor is closed on this path too.
            Toast.makeText(this, MastId+"-\n"+db.RecordCount+ ex.toString(), Toast.LENGTH_SHORT).show();
            if (cur != null) cur.close();
        }
        // A zero BCCode means the record has not been synced yet
        if (BcCode==0) {tvSynPending.setVisibility(View.VISIBLE);}
    }

    private void SendCryMsg(String msgtoshow,String msgtitle){
        // Builds a non-cancelable Holo-light alert whose OK button only cancels it. The title is
        // set on the created dialog rather than on the builder, so msgtitle replaces the empty
        // builder title.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        builder.setTitle("")
                .setCancelable(false)
                .setMessage(msgtoshow)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(msgtitle);
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without setting a result, unlike the menu's default branch.
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_draweractmstt, menu);
        return true;
    }


    private void OpenTelephone(){
        try{
            // With no mobile number the method only shows a toast and requests no permission.
            if(txtmobile.getText().toString().length()==0){
                Toast.makeText(this, "Mobile No. Not Found In Master", Toast.LENGTH_SHORT).show();
                return;
            }
            if (ContextCompat.checkSelfPermission(Main3Activity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The call is not placed here. Once the user grants the permission,
                // onRequestPermissionsResult calls this method again and the call starts without a
                // second tap.
                ActivityCompat.requestPermissions(Main3Activity.this, new String[]{Manifest.permission.CALL_PHONE}, 999);
            } else {
                // ACTION_CALL dials immediately instead of opening the dialer, which is why
                // CALL_PHONE is required.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+txtmobile.getText().toString()));
                startActivity(intent);
            }
        }catch (Exception ex){
            Toast.makeText(this, "Error-"+ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void OpenEmail (){
        try{
            if(txtEmail.getText().toString().length()==0){
                Toast.makeText(this, "Email  Not Found In Master", Toast.LENGTH_SHORT).show();
                return;
            }
            // The message/rfc822 type limits the chooser to email-capable apps, and only the
            // recipient is filled in. Any failure is swallowed silently.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { txtEmail.getText().toString() });
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, "Choose an Email client :"));
        }
        catch (Exception ex){

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 999: {
                // An empty grantResults array, which the platform delivers when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    OpenTelephone();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id){
            case R.id.action_email:OpenEmail();return true;
            case R.id.action_telephone:OpenTelephone();return true;
            // Any item other than email and telephone, including the up arrow, returns result code
            // 5 with an empty MESSAGE and closes.
            default:
                Intent intent = new Intent();
                intent.putExtra("MESSAGE","");
                setResult(5, intent);
                finish();
                return true;
        }
    }
}
