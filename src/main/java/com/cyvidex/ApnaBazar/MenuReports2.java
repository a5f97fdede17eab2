/*
 * Shows the "Other Reports" menu with three report buttons. The user's rights are loaded once from
 * DatabaseHandler using the "C1" preference. B14, B15 and B16 decide which button rows are shown,
 * and a value of "N" collapses that row. Each click then checks a second rights field (B35, B34 or
 * B36): "0" shows a blocking dialog, and anything else opens the matching report with RType "1".
 * MenuReports hides its button to this screen when B14, B15 and B16 are all "N".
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
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class MenuReports2 extends AppCompatActivity {
    /**
     * Bound in onCreate before the visibility checks and listeners use them.
     */
    Button img_btch,img_param,img_serialno ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_reports2);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Other Reports");

        img_btch = (Button) findViewById(R.id.img_btch);
        img_param =(Button) findViewById(R.id.img_param);
        img_serialno =(Button) findViewById(R.id.img_serialno);
        SharedPreferences sharedPref1 = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        // Loaded once and captured by the listeners. Rights changed while this screen is open are
        // not seen until it is created again.
        final DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        db.GetMUserRights(sharedPref1.getString("C1", "0").toString());

        // The checks are independent, so any mix of rows can be hidden. Each hide sets its row's
        // height to 0 and makes its button invisible.
        if (db.B14.equals("N")) {
            LinearLayout li_btch1 = (LinearLayout) findViewById(R.id.li_btch);
            li_btch1.getLayoutParams().height = 0;
            img_btch.setVisibility(View.INVISIBLE);
        }

        if (db.B15.equals("N")) {
            LinearLayout li_param1 = (LinearLayout) findViewById(R.id.li_param);
            li_param1.getLayoutParams().height = 0;
            img_param.setVisibility(View.INVISIBLE);
        }

        if (db.B16.equals("N")) {
            LinearLayout li_serialno1 = (LinearLayout) findViewById(R.id.li_serial);
            li_serialno1.getLayoutParams().height = 0;
            img_serialno.setVisibility(View.INVISIBLE);
        }


        img_btch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exact value "0" blocks access; any other value of B35 opens the batch
                // report.
                if (db.B35.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent I=new Intent(getApplicationContext(),ReportBatchWise.class);

                I.putExtra("RType","1");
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
                Intent I=new Intent(getApplicationContext(),ReportParamWise.class);

                I.putExtra("RType","1");
                startActivity(I);
            }
        });

        img_serialno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (db.B36.equals("0")) {
                    SendCryMsg("You dont have rights for this proess","Unauthorised user");
                    return;
                }
                Intent I=new Intent(getApplicationContext(),ReportSerialNoWise.class);

                I.putExtra("RType","1");

                startActivity(I);
            }
        });
    }
    /**
     * Unlike MenuReports, this screen does not override onBackPressed; only the action-bar path
     * below goes through this method.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        int id = item.getItemId();
        // The search item goes to the framework; any other item, including the up arrow, finishes
        // the screen.
        switch (id) {
            case R.id.action_search:

                return super.onOptionsItemSelected(item);

            default:
                finish();
                return true;
        }

    }
    /**
     * Builds a modal dialog that only OK can close. The title is set on the built dialog, so
     * HeadString replaces the empty builder title.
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
