/*
 * Loading screen that downloads data on a worker thread and then moves on to MainActivity. The
 * thread chooses the download method from the "ServerType" preference, sets the card ID from "C1",
 * and hands the downloader's messages and Status to the UI thread. Status 2 copies a customised
 * address row into preferences and leaves at once. Any other status shows a dialog that cannot be
 * dismissed except by OK, which leaves. Back is ignored, so the screen closes only through these
 * paths.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyvidex.ApnaBazar.ui.myadapter.GoogleDriveDownloader;

public class SplashDownloading extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_downloading);


        try {
            // Hiding throws when the theme supplies no action bar; the error is shown as a toast
            // and loading continues.
            getSupportActionBar().hide();
        } catch (Exception ex) {
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
        }

        try{
            ImageView imageView = (ImageView)findViewById(R.id.idloading);
            Glide.with(this).load(R.drawable.gif1).into(imageView);
        }catch (Exception Ex){}

        Thread thread = new Thread(new Runnable() {
            public void run() {
                GoogleDriveDownloader  GD = new GoogleDriveDownloader(SplashDownloading.this);
                SharedPreferences mSharedPreferences = getSharedPreferences("MYBFA", MODE_PRIVATE);
                // "Drive" is also the default when the key is unset; any other value uses
                // DownLoadServerData.
                String ServerType = mSharedPreferences.getString("ServerType", "Drive");
                String C1 = mSharedPreferences.getString("C1", "0");
                GD.CardID =C1;
                Boolean Ok = false;
                if (ServerType.equals("Drive"))
                {
                    Ok = GD.DownLoadData();
                }
                else {
                    Ok = GD.DownLoadServerData();
                }
                // Dialogs and activity starts must run on the UI thread, so the result is handed
                // over through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showhappymsg(GD.errorstr,GD.errorstr2, GD.Status);
                    }
                });
            }
        });

        thread.start();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return false;
    }
    /**
     * finish removes this screen, so Back from MainActivity does not restart the download.
     */
    private void CloseForm() {

        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(myIntent);
        finish();



    }
    /**
     * Looks up the RecType 4065 row whose C1 is the stored mobile number and copies its C2 to C8
     * into "MYBFA" under ABC8, CA1, CA2, CA33, CA4, CA6 and CA5, in that order. With no matching
     * row nothing changes, and the cursor is closed either way.
     */
    private void GetCustomizeAddress() {
        try {
            DataBaseHandlerSQL db = new DataBaseHandlerSQL(getApplicationContext());

            SharedPreferences sp = getSharedPreferences("MYBFA", MODE_PRIVATE);

            String MobileNo = sp.getString("MobileNo", "");
            // Escape single quotes so the value cannot break out of the SQL literal
            Cursor c = db.ExecuteQuery("Select * From Cnfg  Where  RecType=4065 and C1='" + MobileNo.replace("'", "''") + "'");
            try {
            if (c.getCount() > 0) {
                String C2 = db.GetFld(c, "C2");
                String C3 = db.GetFld(c, "C3");
                String C4 = db.GetFld(c, "C4");
                String C5 = db.GetFld(c, "C5");
                String C6 = db.GetFld(c, "C6");
                String C7 = db.GetFld(c, "C7");
                String C8 = db.GetFld(c, "C8");
                SharedPreferences.Editor preferencesEditor = sp.edit();
                preferencesEditor.putString("ABC8", C2);
                preferencesEditor.putString("CA1", C3);
                preferencesEditor.putString("CA2", C4);
                preferencesEditor.putString("CA33", C5);
                preferencesEditor.putString("CA4", C6);
                preferencesEditor.putString("CA6", C7);
                preferencesEditor.putString("CA5", C8);
                preferencesEditor.commit();
            }
            } finally {
                db.CloseCursor(c);
            }
        } catch (Exception ex) {
        }

    }
    private void showhappymsg(final String errorstr, String Str2, Integer Status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,3);
        // Status 2 skips the dialog. The address copy runs before CloseForm, so MainActivity sees
        // the new preference values.
        if (Status==2) {
            GetCustomizeAddress();
            builder.setIcon(R.drawable.ic_mood_black_24dp);
            CloseForm();
            return;
        } else {
            builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        }
        builder.setTitle("");
            // setCancelable(false) stops Back or an outside tap from dismissing the dialog, so OK
            // is the only way on.
            builder.setCancelable(false).setMessage(errorstr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    CloseForm();
                }
            });

        builder.create();
        final AlertDialog alert = builder.create();
        // Str2 becomes the title, replacing the empty one set on the builder.
        alert.setTitle(Str2);
        alert.show();


    }

    /**
     * Left empty so Back cannot interrupt the download.
     */
    @Override
    public void onBackPressed() {
    }
}
