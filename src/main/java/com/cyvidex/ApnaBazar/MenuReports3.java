/*
 * Shows the "Group Wise Reports" menu, where four buttons each open VoucherListDateFilter with its
 * own IType, VchType and HideRadioButtons "Y". The user's rights are loaded once from
 * DatabaseHandler using the "C1" preference. The two receipt entries are gated by B30 and the two
 * sale entries by B29. A value of "0" shows a blocking dialog instead of opening the list.
 * MenuReports opens this screen only after its own B50 check passes.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class MenuReports3 extends AppCompatActivity {
    Button img_paymentregister,img_saleregister,img_receiptregisteract,img_saleregisteract ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_reports3);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Group Wise Reports");

        img_paymentregister = (Button) findViewById(R.id.img_paymentregister);
        img_saleregister=(Button) findViewById(R.id.img_saleregister);
        img_receiptregisteract =(Button) findViewById(R.id.img_receiptregisteract);
        img_saleregisteract =(Button) findViewById(R.id.img_saleregisteract);
        SharedPreferences sharedPref1 = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // Rights are read once here; the listeners below capture this final instance, so changes
        // made elsewhere are not seen until the screen is recreated.
        db.GetMUserRights(sharedPref1.getString("C1", "0").toString());

        // Despite its name, this button opens the group-wise receipt list, and it shares the B30
        // check with the plain receipt button below.
        img_paymentregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exact value "0" blocks access; any other value of B30 opens the list.
                if (db.B30.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }

                // All four buttons start the same screen and differ only by IType and VchType.
                // HideRadioButtons is "Y" in every case.
                Intent I=new Intent(MenuReports3.this,VoucherListDateFilter.class);
                I.putExtra("IType","Group Wise Receipt");
                I.putExtra("VchType","214");
                I.putExtra("HideRadioButtons","Y");
                startActivity(I);

            }
        });
        img_saleregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two sale entries share B29, so one rights value opens or blocks both sale
                // lists.
                if (db.B29.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent I=new Intent(MenuReports3.this,VoucherListDateFilter.class);
                I.putExtra("IType","Group Wise Sale");
                I.putExtra("VchType","29");
                I.putExtra("HideRadioButtons","Y");
                startActivity(I);

            }
        });

        img_receiptregisteract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B30.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent I=new Intent(MenuReports3.this,VoucherListDateFilter.class);
                I.putExtra("IType","Receipt");
                I.putExtra("VchType","14");
                I.putExtra("HideRadioButtons","Y");
                startActivity(I);
            }
        });
        img_saleregisteract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B29.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent I=new Intent(MenuReports3.this,VoucherListDateFilter.class);
                I.putExtra("IType","Sale");
                I.putExtra("VchType","9");
                I.putExtra("HideRadioButtons","Y");
                startActivity(I);
            }
        });

    }
    /**
     * Every selected item finishes the screen, including the search item that the other report
     * menus pass to the framework.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        item.getItemId();
        finish();
        return true;

    }
    /**
     * Shows a modal dialog that only OK can dismiss. HeadString is set on the built dialog and
     * replaces the empty builder title.
     */
    private void SendCryMsg(String MsgString,String HeadString) {
        AlertDialog.Builder tstDialog=new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        tstDialog.setIcon(R.drawable.ic_mood_bad_black_24dp);
        tstDialog.setTitle("")
                .setCancelable(false)
                .setMessage(MsgString)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        tstDialog.create();
        AlertDialog dd=tstDialog.create();
        dd.setTitle(HeadString);
        dd.show();

    }

}
