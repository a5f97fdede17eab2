/*
 * Shows the transactions menu: a grid of buttons tinted from the saved color scheme, each opening
 * the Transaction screen with its own VchType extra, plus one button that opens MenuUtility.
 * onCreate loads the current user's rights once from DatabaseHandler into string fields. Each
 * click listener checks its field when tapped and, on "0", shows the SendCryMsg alert instead of
 * starting the screen. The sale and purchase order captions come from shared preferences, so they
 * can be renamed without touching the layout. The back key and any options item other than
 * action_search close the activity.
 */
package com.cyvidex.ApnaBazar;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class MenuTransaction extends AppCompatActivity {
    /**
     * Rights are kept as plain strings; a listener denies access only when its field is exactly
     * "0", and any other value lets the user through.
     */
    String  saleOrderRight, purchaseOrderRight, purchaseRight, saleRight,
            purchaseReturnRight, saleReturnRight, paymentRight, journalRight, receiptRight,
            userRight24, userRight25, userRight26;
   Button img_saleorder, img_purcorder, img_sale, img_purc, img_saleret, img_purcret,
            img_rcpt, img_pymnt, img_jnl, img_utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_transaction);
        ABChangeColor ABCC = new ABChangeColor();
        ABCC.readColorValue(getApplicationContext());
        // getSupportActionBar returns null when the activity theme has no action bar, so this
        // screen's theme must provide one for these three calls to work.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ABCC.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        // The up arrow enabled here arrives in onOptionsItemSelected, whose default branch
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Transactions");

        img_saleorder = findViewById(R.id.img_saleorder);
        img_purcorder = findViewById(R.id.img_purcorder);
        img_sale = findViewById(R.id.img_sale);
        img_purc = findViewById(R.id.img_purc);
        img_saleret = findViewById(R.id.img_saleret);
        img_purcret = findViewById(R.id.img_purcret);
        img_rcpt = findViewById(R.id.img_rcpt);
        img_pymnt = findViewById(R.id.img_pymnt);
        img_jnl = findViewById(R.id.img_jnl);
        img_utility = findViewById(R.id.img_utility);

        // The tints go in pairs: orders and returns share Cl2, sale and purchase Cl3, receipt and
        // payment Cl4, and journal and utility Cl5, all read from ABCC after readColorValue has
        // run.
        ABCC.ChangeTv(img_saleorder, ABCC.Cl2);
        ABCC.ChangeTv(img_purcorder, ABCC.Cl2);
        ABCC.ChangeTv(img_sale, ABCC.Cl3);
        ABCC.ChangeTv(img_purc, ABCC.Cl3);
        ABCC.ChangeTv(img_saleret, ABCC.Cl2);
        ABCC.ChangeTv(img_purcret, ABCC.Cl2);
        ABCC.ChangeTv(img_rcpt, ABCC.Cl4);
        ABCC.ChangeTv(img_pymnt, ABCC.Cl4);
        ABCC.ChangeTv(img_jnl, ABCC.Cl5);
        ABCC.ChangeTv(img_utility, ABCC.Cl5);

        // The "MYBFA" file is also read by MenuUtility; "C1" holds the key passed to the rights
        // lookup, and "0" is used when none is stored.
        SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String SOCaption= prefs.getString("SOCaption", "Sales Order");
        String POCaption= prefs.getString("POCaption", "Purchase Order");
        // Load the current user's rights
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // The B fields are copied below only after GetMUserRights has run for this key, so the
        // lookup has to stay ahead of the assignments.
        db.GetMUserRights(prefs.getString("C1", "0").toString());
        // The field numbers do not follow button order: B1 to B3 feed sale order, sale and
        // receipt, and B18 to B23 feed the other transaction buttons.
        saleOrderRight =db.B1;
        saleRight =db.B2;
        receiptRight =db.B3;
        purchaseOrderRight =db.B18;
        purchaseRight =db.B19;
        purchaseReturnRight =db.B20;
        saleReturnRight =db.B21;
        paymentRight =db.B22;
        journalRight =db.B23;
        userRight24 =db.B24;
        userRight25 =db.B25;
        userRight26 =db.B26;

        // The stored captions replace the layout text, so a renamed order type shows here and
        // nowhere else in this screen.
        img_saleorder.setText(SOCaption);
        img_purcorder.setText(POCaption);
        // Each listener reads its right when the button is tapped, but the fields are written only
        // in onCreate, so a change to the user's rights shows up the next time this activity is
        // created.
        img_saleorder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // equals is called on the field itself, so the right must be non-null by the time
                // the button is tapped.
                if(saleOrderRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else{
                    // Every guarded button opens the same Transaction activity and differs only in
                    // the VchType string it passes, for example "12" here and "13" for purchase
                    // orders.
                    Intent intent = new Intent(getApplicationContext(), Transaction.class);
                    intent.putExtra("VchType", "12");
                    startActivity(intent);
                }
            }
        });
        img_purcorder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(purchaseOrderRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else{
                    Intent intent = new Intent(getApplicationContext(), Transaction.class);
                    intent.putExtra("VchType", "13");
                    startActivity(intent);
                }
            }
        });
        img_purc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(purchaseRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else{
                    Intent intent = new Intent(getApplicationContext(), Transaction.class);
                    intent.putExtra("VchType", "2");
                    startActivity(intent);
                }
            }
        });
        img_saleret.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(saleReturnRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else{
                    Intent intent = new Intent(getApplicationContext(), Transaction.class);
                    intent.putExtra("VchType", "3");
                    startActivity(intent);
                }
            }
        });
        img_purcret.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(purchaseReturnRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else{
                    Intent intent = new Intent(getApplicationContext(), Transaction.class);
                    intent.putExtra("VchType", "10");
                    startActivity(intent);
                }
            }
        });
        img_sale.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(saleRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else{
                    Intent intent = new Intent(getApplicationContext(), Transaction.class);
                    intent.putExtra("VchType", "9");
                    startActivity(intent);
                }
            }
        });
        img_rcpt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(receiptRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else{
                    Intent intent = new Intent(getApplicationContext(), Transaction.class);
                    intent.putExtra("VchType", "14");
                    startActivity(intent);
                }
            }
        });
        img_pymnt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(paymentRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else{
                    Intent intent = new Intent(getApplicationContext(), Transaction.class);
                    intent.putExtra("VchType", "19");
                    startActivity(intent);
                }
            }
        });
        img_jnl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(journalRight.equals("0")){
                    SendCryMsg( "You dont have rights for this proess", "Unauthorised user");
                }else{
                    Intent intent = new Intent(getApplicationContext(), Transaction.class);
                    intent.putExtra("VchType", "16");
                    startActivity(intent);
                }
            }
        });
        // The utility button has no right check; the checks for its own entries are made inside
        // MenuUtility.
        img_utility.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), MenuUtility.class);
                    startActivity(intent);
            }
        });

        int sdkInt = Build.VERSION.SDK_INT;

    }
    /**
     * Opens the system page for all-files access, aimed at this package through a "package" URI,
     * but only when Environment.isExternalStorageManager reports that access is missing; any
     * Exception thrown while checking or launching is discarded.
     */
    private void RequestPermision() {
        try  {
            if(!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        } catch (Exception ex) {

        }
    }
    @Override
    public void onBackPressed(){
        // Back only finishes this activity, which returns to whichever screen started the menu.
        MenuTransaction.this.finish();
    }
    /**
     * Shows a modal alert with the sad-face icon and a single OK button; setCancelable(false)
     * means back or an outside tap cannot dismiss it, so OK is the only way out.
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
            // The title is set on the built dialog and replaces the empty title given to the
            // builder.
            alert1.setTitle(title);
            alert1.show();
        }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // action_search is handed to the superclass; every other id, including the up arrow,
            // closes the activity and reports the event as handled.
            case R.id.action_search:break;
            default:MenuTransaction.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
