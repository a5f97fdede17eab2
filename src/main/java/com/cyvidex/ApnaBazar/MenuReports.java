/*
 * Builds the Reports menu screen, showing or hiding buttons based on stored preferences, the
 * current user's rights and approval configuration rows. onCreate reads the "MYBFA" preferences
 * and loads the rights with DatabaseHandler.GetMUserRights. It then sets which buttons show and
 * attaches click listeners. Each listener checks one rights field of that same DatabaseHandler: a
 * value of "0" shows a blocking dialog through SendCryMsg; any other value starts the next screen
 * with its extras. IsUserCanApproved runs once during onCreate and fills VchTypeAppList, which
 * only the approval-reports button passes on to OrderApproval1.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class MenuReports extends AppCompatActivity {
    /**
     * Bound by findViewById in onCreate before any listener or IsUserCanApproved touches them;
     * those later steps rely on the views already being set here.
     */
    Button img_trails,img_itmstk,img_param,img_admin, img_pendingorder,img_stkwi,imgactgrp , img_approvalreports;
    /**
     * Starts as "0", and IsUserCanApproved appends "," plus each D1 value it reads. With D1 rows
     * "5" and "7" it becomes "0,5,7", so it is never empty even when no rows are added.
     */
    String VchTypeAppList="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_reports);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Reports");

        // Loads the stored colours once. Cl1 colours the action bar and Cl2/Cl3 alternate across
        // six buttons; imgactgrp and img_approvalreports keep their layout colours.
        ABChangeColor ColorObj=new ABChangeColor();
        ColorObj.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorObj.Cl1));


        img_trails = (Button) findViewById(R.id.img_trail);
        img_itmstk =(Button) findViewById(R.id.img_stk);
        img_stkwi =(Button) findViewById(R.id.img_stkwi);
        img_param = (Button) findViewById(R.id.img_param);
        img_admin = (Button) findViewById(R.id.img_admin);
        img_pendingorder = (Button) findViewById(R.id.img_pendingorder);
        imgactgrp=(Button) findViewById(R.id.img_actgrpwisereporing);
        img_approvalreports =(Button) findViewById(R.id.img_approvalreports);

        ColorObj.ChangeTv(img_trails,ColorObj.Cl2);
        ColorObj.ChangeTv(img_itmstk,ColorObj.Cl3);
        ColorObj.ChangeTv(img_stkwi,ColorObj.Cl2);
        ColorObj.ChangeTv(img_pendingorder,ColorObj.Cl3);
        ColorObj.ChangeTv(img_admin,ColorObj.Cl2);
        ColorObj.ChangeTv(img_param,ColorObj.Cl3);


        // Defaults apply when a key is absent. A missing UserRole falls back to "1", which makes
        // the admin button visible below, and a missing mobile number becomes "".
        SharedPreferences sharedPref1 = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String myMobile = sharedPref1.getString("MyMobile", "");
        String UserRole = sharedPref1.getString("UserRole", "1");
        String SOCaption = sharedPref1.getString("SOCaption", "Sales Order");
        String POCaption = sharedPref1.getString("POCaption", "Purchase Order");
        // Must come after img_approvalreports is bound above, because the method hides that button
        // when approval is not possible.
        IsUserCanApproved(myMobile);

        // Only an exact "Sales Order" caption keeps the order wording; any other stored caption
        // switches the button to the challan label.
        if (SOCaption.equals("Sales Order")) {
            img_pendingorder.setText("Pending Sales Order");
            img_pendingorder.setTag("Order");
        } else {
            img_pendingorder.setText("Pending Sales Challan");
            img_pendingorder.setTag("Challan");
        }
        // Rights are read once here, keyed by the "C1" preference (default "0"). The listeners
        // capture this final instance, so rights changed while the screen is open are not seen
        // until the activity is created again.
        final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        db.GetMUserRights(sharedPref1.getString("C1", "0").toString());
        // Roles "1" and "3" always get the button with its layout label. Other roles get it only
        // when B12 is "Y" and B13 holds non-blank text.
        if (UserRole.equals("1") || UserRole.equals("3")) {
            img_admin.setVisibility(View.VISIBLE);
        }else {
            // An exception from the B12/B13 check is swallowed, leaving the admin button as the
            // layout defines it.
            try {
               if ((db.B12.equals("Y") && (db.B13.trim().length()>0))) {
                    // Changing the label is what routes the click to ApprovalList, because the
                    // click handler picks its target by comparing this text with "Admin Report".
                    img_admin.setText("Voucher Approval");
                    img_admin.setVisibility(View.VISIBLE);
               }
            } catch (Exception e) {}
        }

        // When B14, B15 and B16 all equal "N", the whole param row is collapsed. Its height and
        // weight are set to 0 so the other weighted rows share the space, and the button is also
        // made invisible.
        if ((db.B14.equals("N")) && (db.B15.equals("N")) && (db.B16.equals("N"))) {
            LinearLayout li_param = (LinearLayout) findViewById(R.id.li_param);
            li_param.getLayoutParams().height = 0;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) li_param.getLayoutParams();
            params.weight = (float) 0.0;
            li_param.setLayoutParams(params);
            img_param.setVisibility(View.INVISIBLE);
        }

        img_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent I;

                    // Any label other than exactly "Admin Report", including "Voucher Approval",
                    // opens ApprovalList.
                    if (img_admin.getText().toString().equals("Admin Report")) {
                        I = new Intent(getApplicationContext(), MenuAdmin.class);
                    } else {
                        I = new Intent(getApplicationContext(), ApprovalList.class);
                    }
                    startActivity(I);
                } catch (Exception e) {
                    // A failure to start either screen is shown as a toast instead of ending the
                    // activity.
                    Toast.makeText(MenuReports.this, "Error-" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        img_approvalreports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   Intent I = new Intent(getApplicationContext(), OrderApproval1.class);
                   // VchTypeAppList carries the list built by IsUserCanApproved, for example
                   // "0,5,7".
                   I.putExtra("Level", "PendingApproval");
                   I.putExtra("VchTypeAppList",VchTypeAppList);
                startActivity(I);
            }
        });


        img_trails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent I=new Intent(getApplicationContext(),AccountingReports.class);
                startActivity(I);
            }
        });
        imgactgrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "0" blocks access; any other value of B50, including an
                // empty string, lets the report open.
                if (db.B50.equals("0")) {
                    SendCryMsg("You dont have rights for this report","Unauthorised user");
                    return;
                }
               Intent I=new Intent(getApplicationContext(),MenuReports3.class);

                startActivity(I);
            }
        });
        img_itmstk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B32.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent I=new Intent(getApplicationContext(),Main9Activity.class);

                // The item-stock and stock buttons open the same activity and differ only by
                // RType, "1" here and "2" below.
                I.putExtra("RType","1");
                startActivity(I);
            }
        });
        img_stkwi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B33.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent I=new Intent(getApplicationContext(),Main9Activity.class);

                I.putExtra("RType","2");
                startActivity(I);
            }
        });
        img_pendingorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B37.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent I=new Intent(getApplicationContext(),ReportOption.class);

                I.putExtra("ID","1");
                // Passes the current button label, so the next screen's title reads either
                // "Pending Sales Order" or "Pending Sales Challan" as chosen in onCreate.
                I.putExtra("Title",img_pendingorder.getText().toString());
                startActivity(I);
            }
        });
        img_param.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B34.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent I=new Intent(getApplicationContext(),MenuReports2.class);

                I.putExtra("RType","1");
                startActivity(I);
            }
        });

    }

    /**
     * Runs two Cnfg queries and hides the approval button when either returns no rows or anything
     * throws. Otherwise it leaves the button visible and extends VchTypeAppList.
     */
    private void IsUserCanApproved(String myMobile) {
        try {
            DataBaseHandlerSQL db1 = new DataBaseHandlerSQL(getApplicationContext());
            Cursor C1 = null;
            // The first check only asks whether any RecType 109 row has C35 = 'Y'; the value read
            // is not used beyond the row count.
            C1 = db1.ExecuteQuery("Select  C35 from Cnfg Where RecType=109  and C35='Y' ");
            if (C1.getCount() == 0) {
                db1.CloseCursor(C1);
                img_approvalreports.setVisibility(View.INVISIBLE);
                // Setting the height to 0 as well as INVISIBLE keeps the hidden button from
                // reserving space on the first layout pass.
                img_approvalreports.getLayoutParams().height = 0;
                return;
            }

            db1.CloseCursor(C1);
            // quotes are doubled so the mobile number cannot break out of the SQL literal
            C1 = db1.ExecuteQuery("Select  D1 from Cnfg Where RecType=4102  and C3='" + String.valueOf(myMobile).replace("'", "''")+"' ");
            if (C1.getCount() == 0) {
                db1.CloseCursor(C1);
                img_approvalreports.setVisibility(View.INVISIBLE);
                img_approvalreports.getLayoutParams().height = 0;
                return;
            }

            // Reads the current row's D1, then advances. getCount bounds the loop so each returned
            // row is appended once.
            for (Integer i1=0; (i1 < C1.getCount()); i1++)
            {
                VchTypeAppList = VchTypeAppList +","+ db1.GetFld(C1, "D1");
                C1.moveToNext();
            }
            db1.CloseCursor(C1);

        } catch (Exception e) {
            img_approvalreports.setVisibility(View.INVISIBLE);
            img_approvalreports.getLayoutParams().height = 0;
        }

    }

    /**
     * Shows a modal dialog that back or an outside touch cannot dismiss; only OK closes it, and
     * the caller has already returned without starting a screen.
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
        // The title is set on the built dialog, replacing the empty title given to the builder.
        dd.setTitle(HeadString);
        dd.show();

    }

    @Override
    public void onBackPressed() {

                // Closes this screen directly rather than using the default back behaviour.
                finish();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection


        int id = item.getItemId();
        // The search item is left to the framework; every other item, including the home/up arrow,
        // closes the screen.
        switch (id) {
            case R.id.action_search:

                return super.onOptionsItemSelected(item);

            default:
                finish();
                return true;
        }

    }
}
