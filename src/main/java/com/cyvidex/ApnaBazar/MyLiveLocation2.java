/*
 * Records one customer visit. onCreate works out the salesman from MYBFA, starts a single location
 * lookup and wires three buttons. The account code and the remarks come back through
 * onActivityResult, and the address comes from fetchLocation's success callback; all three wait in
 * fields until SaveVisit reads them on a worker thread. The save button posts only after ActCode
 * is non-empty and address has been set, so both callbacks must have answered first. The server
 * reply decides, through SendAleter, whether the screen closes.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Customer visit: the salesman picks the customer (Main2Activity), may add remarks (MastersNotes),
 * and the visit is posted with the current address to Transactions/ab_updatevisit.php, which
 * ab_getSalesManWiseVisit.php later reports (ActCode, SalesMan, Address, server time).
 */
public class MyLiveLocation2 extends AppCompatActivity {

    FusedLocationProviderClient fusedLocationProviderClient;
    private static final int REQUEST_CODE = 101;
    Button btn_savevisit, btn_remarks;
    TextView lbluser, tvaccount, tvaddress, tvremarks;
    ProgressDialog progressDialog;
    /**
     * errorstr holds the raw server reply, written by the worker thread and read on the UI thread.
     * ActCode and Remarks start empty, so the save check and the notes screen both see no value
     * yet.
     */
    String errorstr = "", user = "", erpcode = "", ActCode = "", Remarks = "";
    /**
     * address stays null until a location fix arrives, and the save button treats that null as
     * location unavailable. knownName stays null when the geocoder finds no match.
     */
    String address, knownName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_location2);
        btn_savevisit = findViewById(R.id.btn_savevisit);
        btn_remarks = findViewById(R.id.btn_remarks);
        lbluser = findViewById(R.id.lbluser);
        tvaccount = findViewById(R.id.tvaccount);
        tvaddress = findViewById(R.id.tvaddress);
        tvremarks = findViewById(R.id.tvremarks);
        ABChangeColor cl = new ABChangeColor();
        cl.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cl.Cl1));
        cl.ChangeBtn(btn_savevisit, cl.Cl6);
        setTitle("Customer Visit");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The salesman is named as MyLiveLocation names him for attendance.
        SharedPreferences sharedPref = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        // Ltype "1" is also the default when unset; it takes the name from C2 and sends erpcode
        // "0". Any other Ltype takes the name and code from SC1 and SC2.
        if (sharedPref.getString("Ltype", "1").equals("1")) {
            user = sharedPref.getString("C2", "Demo User");
            erpcode = "0";
        } else {
            user = sharedPref.getString("SC1", "Demo User");
            erpcode = sharedPref.getString("SC2", "0");
        }
        lbluser.setText("User : " + user);
        // A failure here leaves address null, so the save button shows the location alert instead
        // of the screen crashing.
        try {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            fetchLocation();
        } catch (Exception e) {}

        tvaccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Main2Activity.class);
                // Request code 5 sends the chooser's answer to the ActCode branch of
                // onActivityResult.
                i.putExtra("ReportID", "Save");
                startActivityForResult(i, 5);
            }
        });
        btn_remarks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MastersNotes.class);
                // The current remarks go along so the notes screen can show them for editing;
                // request code 12 brings the edited text back.
                i.putExtra("VisitRemarks", Remarks);
                startActivityForResult(i, 12);
            }
        });
        btn_savevisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // ActCode is checked before address, so when neither is set the user sees only the
                // account alert.
                if (ActCode.length() == 0) {
                    SendAleter("Please Select Account", "Invalid Account");
                } else if (address == null) {
                    SendAleter("Please enable mobile location for this process", "Mobile Location is disabled");
                } else {
                    SaveVisit();
                }
            }
        });
    }

    private void SaveVisit() {
        // The dialog cannot be cancelled, so it blocks further taps while the post runs and the
        // same visit cannot be sent twice.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving  Please wait");
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                SharedPreferences sharedPref = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
                MyFunctions m = new MyFunctions();
                // The body uses the field values as they stand when the thread runs.
                // String.valueOf passes a missing feature name along as text rather than handing
                // null to getrealurl.
                String stringParameter = "cardid=" + sharedPref.getString("C1", "0") + "&SalesMan=" + m.getrealurl(user) + "&erpcode=" + erpcode
                        + "&ActCode=" + ActCode + "&address=" + m.getrealurl(address) + "&landmark=" + m.getrealurl(String.valueOf(knownName))
                        + "&remarks=" + m.getrealurl(Remarks);
                // This call blocks, which is why it runs off the UI thread; its reply is only read
                // after runOnUiThread hands control back.
                errorstr = m.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_updatevisit.php", stringParameter, getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // Only the exact reply "Success" counts. Any other reply is shown in a
                        // toast, followed by a generic failure dialog, and the screen stays open
                        // so the user can try again.
                        if (errorstr.equals("Success")) {
                            SendAleter("Visit Save Sucessfully", "Save");
                        } else {
                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                            SendAleter("Unbale to update try later", "error");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * msg is the dialog body and MessageText its title. A successful save closes the screen on OK.
     */
    private void SendAleter(String msg, String MessageText) {
        final String message = msg;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // The icon and the close-on-OK both depend on this exact message text, so changing the
        // success text in SaveVisit also changes both.
        alertDialog.setIcon(message.equals("Visit Save Sucessfully") ? R.drawable.ic_mood_black_24dp : R.drawable.ic_mood_bad_black_24dp);
        alertDialog.setTitle("")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (message.equals("Visit Save Sucessfully")) {
                            finish();
                        }
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.setTitle(MessageText);
        alert.show();
    }

    private void fetchLocation() {
        // When neither permission is granted, only fine location is requested. The lookup restarts
        // from onRequestPermissionsResult once the user answers.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            return;
        }
        try {
            // getLastLocation gives the cached fix, so a null location means there is no recent
            // fix and address stays null.
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                        // The coordinates are shown first, e.g. "12.97, 77.59", so they remain a
                        // usable address if the geocoder fails.
                        address = location.getLatitude() + ", " + location.getLongitude();
                        tvaddress.setText(address);
                        try {
                            // If the geocoder throws an IOException, for example with no network,
                            // the coordinate text is kept and knownName stays null.
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                address = addresses.get(0).getAddressLine(0);
                                knownName = addresses.get(0).getFeatureName();
                                tvaddress.setText(address);
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            });
        } catch (Exception e) {}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first requested permission triggers a retry; a denial leaves address
        // null.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without a result gives null data, and the current values are kept.
        if (data == null) return;
        // Both screens answer an empty MESSAGE when nothing was chosen; the current value stays.
        String key = data.getStringExtra("MESSAGE");
        if (key == null || key.trim().length() == 0) return;
        // Request 5 takes the account code from MESSAGE3 and the display name from MESSAGE.
        if (requestCode == 5) {
            ActCode = data.getStringExtra("MESSAGE3");
            tvaccount.setText(key);
        } else if (requestCode == 12) {
            Remarks = key;
            tvremarks.setText(key);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, closes the screen.
        finish();
        return true;
    }
}
