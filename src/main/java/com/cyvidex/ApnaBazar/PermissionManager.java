/*
 * Shows four toggle buttons for Bluetooth, camera, location and storage permissions. Each button
 * whose permission is already granted reads "On" and is disabled. A click requests that runtime
 * permission under its own request code, and onRequestPermissionsResult maps the code back to its
 * button. On API 30 and above, storage instead opens the system all-files-access screen. That path
 * has no result callback here, so the storage button's state is checked again only when onCreate
 * runs.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManager extends AppCompatActivity {
    ToggleButton btnblth,btncamera,btnlocation,btnstorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manager);
        setTitle("Permission Manager");

        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnblth=(ToggleButton) findViewById(R.id.btnblth);
        btncamera=(ToggleButton) findViewById(R.id.btncamera);
        btnlocation=(ToggleButton) findViewById(R.id.btnlocation);
        btnstorage=(ToggleButton) findViewById(R.id.btnstorage);


        // Buttons are checked only at creation; a denied permission leaves its button enabled so
        // it can be requested.
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH)==
                PackageManager.PERMISSION_GRANTED){
            btnblth.setText("On");
            btnblth.setEnabled(false);
        }

        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)==
                PackageManager.PERMISSION_GRANTED){
            btncamera.setText("On");
            btncamera.setEnabled(false);

        }

        // The location button shows "On" only when both fine and coarse location are granted.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            btnlocation.setText("On");
            btnlocation.setEnabled(false);

        }
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==
                PackageManager.PERMISSION_GRANTED){
            btnstorage.setText("On");
            btnstorage.setEnabled(false);

        }

        btnblth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestbluetooth();
            }
        });
        btncamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestcamera();
            }
        });
        btnlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestlocation();
            }
        });
        btnstorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 30, storage is a runtime read/write request. From 30 on, the app sends
                // the user to the settings screen instead.
                if (Build.VERSION.SDK_INT < 30) {
                    requestorge();
                } else {
                    RequestPermision();
                }
            }
        });


    }
    /**
     * Request codes 101 to 104 identify the four requests; each one is matched in the switch in
     * onRequestPermissionsResult.
     */
    private void requestcamera() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 103);
    }
    private void requestbluetooth() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 102);
    }
    private void requestorge() {
        // Only the first result, READ_EXTERNAL_STORAGE, is checked when the storage request
        // returns.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
    }
    private void requestlocation() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
    }
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void RequestPermision(){
        try {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }catch (Exception ex){}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 103: {
                // An empty grantResults means the request was interrupted, so the button stays as
                // it was. A grant sets the label to "ON" and disables the button.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    btncamera.setText("ON");
                    btncamera.setEnabled(false);
                }
                return;
            }
            case 104: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    btnstorage.setText("ON");
                    btnstorage.setEnabled(false);
                }
                return;
            }
            case 102: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    btnblth.setText("ON");
                    btnblth.setEnabled(false);


                }
                return;
            }
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    btnlocation.setText("ON");
                    btnlocation.setEnabled(false);
                }
                return;
            }

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item except search, including the home/up arrow, closes the screen.
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        this.finish();
        return true;
    }
}
