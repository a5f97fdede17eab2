/*
 * Shows the utility menu, whose buttons open live-location tracking for attendance and visits, the
 * item catalogue and the order approval screens. Each button except order view is guarded by a
 * right that onCreate loads once from DatabaseHandler for the user key stored under "C1". A denied
 * right shows the SendCryMsg alert in place of the screen. The two approval buttons and the view
 * button all open OrderApproval1, told apart by the Level extra "1", "2" or "View". Back and any
 * options item except action_search close the activity.
 */
package com.cyvidex.ApnaBazar;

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

public class MenuUtility extends AppCompatActivity {
    /**
     * Attendance, visit and both approval rights are denied by "0", while the item catalogue right
     * is denied by "N", so these strings do not all follow one code.
     */
    String  itemCatalogueRight, attendanceRight, visitRight,
            orderApprovalLevel1Right, orderApprovalLevel2Right;
    Button img_attendence, img_visit, img_itmcatalogue, img_orderapproval, img_orderapproval2,img_orderview, img_admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_utility);
        ABChangeColor ABCC = new ABChangeColor();
        ABCC.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ABCC.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Utility");

        img_attendence = findViewById(R.id.img_attendence);
        img_visit = findViewById(R.id.img_visit);
        img_itmcatalogue = findViewById(R.id.img_itmcatalogue);
        img_orderapproval = findViewById(R.id.img_orderapproval);
        img_orderapproval2 = findViewById(R.id.img_orderapproval2);
        img_orderview = findViewById(R.id.img_orderview);

        // Only the attendance, visit and catalogue buttons get a tint here; the approval and view
        // buttons keep the look set in the layout.
        ABCC.ChangeTv(img_attendence, ABCC.Cl2);
        ABCC.ChangeTv(img_visit, ABCC.Cl3);
        ABCC.ChangeTv(img_itmcatalogue, ABCC.Cl4);

        SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String webservice= prefs.getString("MyMobile", "");
        // session opens the same "MYBFA" file as prefs, so the "C1" key read from it is the one
        // MenuTransaction uses for its rights.
        SharedPreferences session = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // Load the current user's rights
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // The B fields are copied only after GetMUserRights has run for this key, and they are
        // never refreshed while the activity lives.
        db.GetMUserRights(session.getString("C1", "0").toString());
        attendanceRight =db.B4;
        visitRight =db.B5;
        itemCatalogueRight =db.B11;
        orderApprovalLevel1Right =db.B39;
        orderApprovalLevel2Right =db.B40;

        img_attendence.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(attendanceRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else {
                    Intent intent = new Intent(getApplicationContext(), MyLiveLocation.class);
                    startActivity(intent);
                }
            }
        });
        img_visit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(visitRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else {
                    Intent intent = new Intent(getApplicationContext(), MyLiveLocation2.class);
                    startActivity(intent);
                }
            }
        });
        img_itmcatalogue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only "N" blocks this button; a value of "0", which blocks the others, would pass
                // here.
                if(itemCatalogueRight.equals("N")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else {
                    Intent intent = new Intent(getApplicationContext(), ItemCatalogue.class);
                    startActivity(intent);
                }
            }
        });
        img_orderapproval.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(orderApprovalLevel1Right.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else {
                    Intent intent = new Intent(getApplicationContext(), OrderApproval1.class);
                    // Level tells OrderApproval1 which stage to show; the second approval button
                    // passes "2", and the view button passes "View".
                    intent.putExtra("Level","1");
                    startActivity(intent);
                }
            }
        });
        img_orderapproval2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(orderApprovalLevel2Right.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else {
                    Intent intent = new Intent(getApplicationContext(), OrderApproval1.class);
                    intent.putExtra("Level","2");
                    startActivity(intent);
                }
            }
        });
        // Order view has no right check, so every user who reaches this menu can open it.
        img_orderview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), OrderApproval1.class);
                    intent.putExtra("Level","View");
                    startActivity(intent);
            }
        });

    }
    @Override
    public void onBackPressed(){
        MenuUtility.this.finish();
    }
    /**
     * Modal alert with one OK button; because it is not cancelable, back or an outside tap cannot
     * dismiss it, and the title set on the built dialog replaces the empty one given to the
     * builder.
     */
    private void SendCryMsg(String remarks, String title) {
            //Alert message
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this, 3);

                builder1.setIcon(R.drawable.ic_mood_bad_black_24dp);
                builder1.setTitle("");
                builder1.setCancelable(false);
                builder1.setMessage(remarks).setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }

                        });
                builder1.create();
                android.app.AlertDialog alert1 = builder1.create();
                alert1.setTitle(title);
                alert1.show();
        }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // action_search goes on to the superclass; every other item, including the up arrow,
            // finishes the activity and returns true.
            case R.id.action_search:break;
            default:MenuUtility.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
