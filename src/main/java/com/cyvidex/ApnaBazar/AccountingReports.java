/*
 * Shows the accounting reports menu: the action bar and most buttons are recoloured from saved
 * colour values, and the current user's rights are loaded once from the local database. The single
 * DatabaseHandler created in onCreate keeps those rights flags, and every click handler reads them
 * when tapped. A flag equal to "0" shows a refusal dialog instead of opening the report. Otherwise
 * the handler starts a report screen and passes intent extras that choose its mode: a voucher
 * list, a ledger or outstanding view, or a trial balance by account or by group.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class AccountingReports extends AppCompatActivity {
    /**
     * Report buttons, bound in onCreate; each gets a click handler that checks one rights flag.
     */
    Button img_trailbalance,img_trailbalanceGRP,img_actledger,img_outstanding,img_saleregister,img_rcptregister,img_outstandinggrpwise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounting_reports);

        // readColorValue must run before the colour fields Cl1 to Cl5 are used below.
        ABChangeColor ch=new ABChangeColor();
        ch.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ch.Cl1));
        // Together with the next line, this shows the up arrow; onOptionsItemSelected handles its
        // tap by finishing the screen.
        getSupportActionBar().setHomeButtonEnabled(true); //for back key
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Accounting Reports");
        img_trailbalance=(Button)findViewById(R.id.img_trailbalance);
        img_trailbalanceGRP=(Button)findViewById(R.id.img_trailbalanceGRPWise);
        img_actledger=(Button)findViewById(R.id.img_actledger);
        img_outstanding=(Button)findViewById(R.id.img_outstanding);
        img_saleregister=(Button)findViewById(R.id.img_saleregister);
        img_rcptregister=(Button)findViewById(R.id.img_rcptregister);
        img_outstandinggrpwise=(Button)findViewById(R.id.img_outstandinggrpwise);

        ch.ChangeTv(img_saleregister,ch.Cl2);
        ch.ChangeTv(img_rcptregister,ch.Cl3);
        ch.ChangeTv(img_actledger,ch.Cl4);
        ch.ChangeTv(img_outstanding,ch.Cl5);
        ch.ChangeTv(img_outstandinggrpwise,ch.Cl4);
        ch.ChangeTv(img_trailbalance,ch.Cl2);


        // The user code is stored under key "C1" in the "MYBFA" preferences; when it is missing,
        // "0" is passed as the code.
        SharedPreferences AddCode= getSharedPreferences("MYBFA", MODE_PRIVATE);
        // Final because the anonymous click handlers below capture it and read its rights fields
        // when tapped.
        final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // Fills the rights fields B27 to B31 that the handlers compare with "0". Rights are read
        // only here, so a later change to the user's rights shows only after the screen is
        // recreated.
        db.GetMUserRights(AddCode.getString("C1", "0").toString());

        img_saleregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag B29 controls the sale register, and B30 controls the receipt register
                // below.
                if (db.B29.equals("0")){
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }

                // The heading becomes the list's IType extra, and the code string is passed as its
                // VchType extra.
                OpenListofVouchers("Sale","9");
            }
        });

        img_rcptregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B30.equals("0")){
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }

                OpenListofVouchers("Receipt","14");
            }
        });
        img_actledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B27.equals("0")){
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                // Empty master name, id, OP and CL extras are passed, so only IType sets the
                // ledger screen's mode.
                Intent i = new Intent(getApplicationContext(), LedgerAccountOptions.class);
                i.putExtra("MastName", "");
                i.putExtra("IType", "Account Ledger");
                i.putExtra("MastId", "");
                i.putExtra("OP", "");
                i.putExtra("CL", "");
                startActivity(i);

            }
        });
        img_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both outstanding buttons depend on the same flag, B28.
                if (db.B28.equals("0")){
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent i = new Intent(getApplicationContext(), LedgerAccountOptions.class);
                i.putExtra("MastName", "");
                i.putExtra("IType", "Outstanding Analysis");
                i.putExtra("MastId", "");
                i.putExtra("OP", "");
                i.putExtra("CL", "");
                startActivity(i);

            }
        });

        img_outstandinggrpwise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B28.equals("0")){
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                // Sends the same extras as the plain outstanding button, plus MasterType "Group".
                Intent i = new Intent(getApplicationContext(), LedgerAccountOptions.class);
                i.putExtra("MastName", "");
                i.putExtra("IType", "Outstanding Analysis");
                i.putExtra("MasterType", "Group");
                i.putExtra("MastId", "");
                i.putExtra("OP", "");
                i.putExtra("CL", "");
                startActivity(i);

            }
        });

        img_trailbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both trial balance buttons depend on flag B31; only the RepType extra differs
                // between them.
                if (db.B31.equals("0")){
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent i = new Intent(getApplicationContext(), ReportTrailBalance.class);
                i.putExtra("RepType", "Account");
                startActivity(i);

            }
        });
        img_trailbalanceGRP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B31.equals("0")){
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent i = new Intent(getApplicationContext(), ReportTrailBalance.class);
                i.putExtra("RepType", "Group");
                startActivity(i);

            }
        });

    }
    /**
     * Shows msg in a dialog that can't be cancelled and has one OK button to close it; Heading
     * becomes the title of the dialog that is shown.
     */
    private void SendCryMsg(String msg,String Heading){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        builder.setTitle("")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        AlertDialog alert11 = builder.create();
        // The builder's title is blank, so the heading is set on the created dialog before it is
        // shown.
        alert11.setTitle(Heading);
        alert11.show();
    }
    /**
     * Used by the sale and receipt register buttons; it opens VoucherListDateFilter with the
     * heading and voucher type code as extras.
     */
    private void OpenListofVouchers(String Heading,String intType) {

        Intent i = new Intent(getApplicationContext(), VoucherListDateFilter.class);
        i.putExtra("IType", Heading);
        i.putExtra("VchType", intType);
        startActivity(i);
    }
    /**
     * The search item is passed to the superclass. Every other item, including the up arrow,
     * closes this screen and reports the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any item other than search closes the screen
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
