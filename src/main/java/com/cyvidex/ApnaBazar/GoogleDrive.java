/*
 * Activity that loads the current card's SQLite data file from one of three sources: a file the
 * user picks, Google Drive, or a server. The card id comes from the "MYBFA" preferences, and the
 * last sync time comes from the per-card "SqlLite_"+CardID preferences. Drive and server downloads
 * run through GoogleDriveDownloader on a worker thread, and their status goes to showhappymsg. A
 * picked file is copied into a fresh per-card folder, and its path and time are saved under P and
 * T. A status of 2 means success, and pressing OK then closes the activity.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.GoogleDriveDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class GoogleDrive extends AppCompatActivity {
    private static final String TAG = "Chilkat";
    Button btn_syncdata;
    ProgressDialog progressDialog;
    TextView tvlastsync,tvserverdetails;
    ImageView ivfm,ivgd,ivload,ivserver;

    /**
     * Request code passed to startActivityForResult in ChooseFiles and matched again in
     * onActivityResult.
     */
    final int FILE_SELECT_CODE =0;
    String errorstr="";

    String AccessToken="";
    String RefreshToken="";
    String FolderID="";
    String FileID="";
    String CardID="";
    String syncmode="";
    String ServerType="";
    Boolean RefreshRequired=true;
    Boolean UploadServerRequired=true;
    /**
     * Counts taps on the server label. It is never reset, so every tap after the fifth shows the
     * address.
     */
    Integer Cnt = 0;
    static {
        // The native library is loaded once, when the class is first loaded and before any
        // instance is built.
        System.loadLibrary("chilkat");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_drive);

        ivload=(ImageView)findViewById(R.id.ivload);
        ivload.setVisibility(View.INVISIBLE);
        btn_syncdata=(Button)findViewById(R.id.btn_syncdata);
        tvlastsync=(TextView)findViewById(R.id.tvlastsync);

        ivfm=(ImageView)findViewById(R.id.ivfm);
        ivgd=(ImageView)findViewById(R.id.ivgd);
        ivserver=(ImageView)findViewById(R.id.ivserver);
        tvserverdetails = (TextView)findViewById(R.id.tvserverdetails);
        Bundle extras = getIntent().getExtras();
        // With no extras, getExtras returns null and the call throws. The catch then falls back to
        // "manual". Only the exact string "Auto" starts a download by itself.
        try {
            syncmode = extras.getString("syncmode","");
        }catch (Exception ex){
            syncmode = "manual";
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences spng = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // The card id defaults to "0". It names both the per-card preferences file and the folder
        // made by GetNewFile.
        CardID = spng.getString("C1","0");
        ServerType= spng.getString("ServerType","Drive");
        SharedPreferences sp = getSharedPreferences("SqlLite_"+CardID, MODE_PRIVATE);
        String getlastsynctime = sp.getString("T","");
        tvlastsync.setText("Last Sync : "+getlastsynctime);

        setTitle("Google Drive Data");
        // These defaults stay in place when the AB_Server preferences lack the keys.
        String _sn = "http://203.0.113.10";
        String _sid = "1";
        try {
            SharedPreferences sps = getSharedPreferences("AB_Server", MODE_PRIVATE);
            _sn =  sps.getString("Servername","http://203.0.113.10");
            _sid = sps.getString("ServerID","1");
        }catch (Exception ex){}

        tvserverdetails.setText("Running Server  : " + _sid);
        // The address is kept as the view's tag so the tap listener can show it without reading
        // preferences again.
        tvserverdetails.setTag(_sn);

        // After more than five taps the server address is shown
        tvserverdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Cnt = Cnt + 1;
                    if(Cnt > 5){
                        Toast t = Toast.makeText(GoogleDrive.this,tvserverdetails.getTag().toString(),Toast.LENGTH_SHORT);
                        t.show();
                    }
                }catch (Exception ex){}
            }
        });
        ivfm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseFiles();
            }
        });
        ivgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetGoogleDrive();

            }
        });
        ivserver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetServerFile();
            }
        });
        // performClick runs the Drive listener, so an automatic sync takes the same path as a tap.
        if(syncmode.equals("Auto")){
            ivgd.performClick();
        }
    }

    private void GetGoogleDrive() {
        progressDialog = new ProgressDialog(GoogleDrive.this);
        // The dialog is not cancelable, so the user cannot interact until the worker's callback
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Getting Data From Google Drive Please Wait .....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(0);
        progressDialog.show();

        // The downloader runs on a worker thread. The dismiss and the message are posted back with
        // runOnUiThread because views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GoogleDriveDownloader GD =new GoogleDriveDownloader(GoogleDrive.this);
                GD.CardID = CardID;
                Boolean x =GD.DownLoadData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // GD.Status becomes ShowHappy, so a status of 2 closes the activity once
                        // OK is pressed.
                        showhappymsg(GD.errorstr,GD.errorstr2,GD.Status);

                    }
                });
            }
        }).start();
    }

    private void GetServerFile() {


        progressDialog = new ProgressDialog(GoogleDrive.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Getting Data From Server Please Wait .....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(0);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                GoogleDriveDownloader GD =new GoogleDriveDownloader(GoogleDrive.this);
                GD.CardID = CardID;
                // Same flow as GetGoogleDrive, except it calls DownLoadServerData.
                Boolean x =GD.DownLoadServerData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        showhappymsg(GD.errorstr,GD.errorstr2,GD.Status);

                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick or any other request code goes straight to the super call.
        if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                final String path = data.getData().getPath();
                // GetNewFile creates or empties the card folder first, so the copy always lands
                // alone under the fixed name SQLLiteDatabase.db.
                File _DBfolder = GetNewFile();
                final File _tempfile = new File(_DBfolder,"SQLLiteDatabase.db");
                try (InputStream is = getContentResolver().openInputStream(uri);
                     FileOutputStream os = new FileOutputStream(_tempfile)) {
                    Log.e("InputStream Size", "Size " + is);


                    int maxBufferSize = 100 * 1024 * 1024;  // 100 MB
                    // available() only gives a size hint, clamped here to between 8192 bytes and
                    // 100 MB. For example, a hint of 0 gives an 8192-byte buffer. The loop reads
                    // until -1, so the whole stream is copied whatever the buffer size.
                    byte[] buffer = new byte[Math.max(Math.min(is.available(), maxBufferSize), 8192)];


                    while (true) {
                        int readCount = is.read(buffer);
                        if (readCount == -1) {
                            // End of stream.
                            break;
                        }

                        os.write(buffer, 0, readCount);
                    }
                    Log.e("File Size", "Size " + _tempfile.length());
                } catch (Exception ex) {
                    // A partial copy is deleted, and the exception is rethrown to the outer catch,
                    // which shows it in an error dialog.
                    _tempfile.delete();
                    throw ex;
                }

                final File RecvdDataFile = new File(path); // Original Data

                if(_tempfile.exists()){
                    // Status 2 makes OK close the activity. The preferences are written right
                    // after the non-blocking show, before the user can press OK.
                    showhappymsg("Data Sync Successfully  !","Response",2);
                    // The timestamp has day-month-year order and 24-hour time. Under key T it is
                    // what onCreate shows as the last sync.
                    CharSequence s  = DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date().getTime());
                    SharedPreferences sp = getSharedPreferences("SqlLite_"+CardID, MODE_PRIVATE);
                    SharedPreferences.Editor Ede = sp.edit();
                    Ede.putString("P",_tempfile.getAbsolutePath());
                    Ede.putString("T",s.toString());
                    // commit writes synchronously, so P and T are on disk before this method
                    // returns.
                    Ede.commit();
                }else{
                    showhappymsg("File Not Found","error",1);
                }
            }catch (Exception ex){
                showhappymsg(ex.toString(),"Error in selection",1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void ChooseFiles() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity straight away.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every menu item, including the Up button enabled in onCreate, closes the activity.
        finish();
        return true;

    }

    /**
     * Returns the per-card folder under the app's external Pictures directory. A missing folder is
     * created. An existing folder has its direct entries deleted so that only the next copy
     * remains.
     */
    private File GetNewFile() {
        // Create a path where we will place our private file on external
        // storage.
        File file = new File(getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), "Apna Bazar SQl -" + CardID);

        if (!file.exists()) {
            boolean isCreated = file.mkdir();
        }else{
            String[] children = file.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(file, children[i]).delete();
            }
        }

        return file;
    }

    private void showhappymsg(String msg,String title,Integer ShowHappy) {
        // ShowHappy 2 picks the happy icon and makes OK finish the activity. Any other value shows
        // the sad icon and leaves the activity open.
        AlertDialog.Builder builder = new AlertDialog.Builder(GoogleDrive.this,AlertDialog.THEME_HOLO_LIGHT);
        if(ShowHappy==2){
            builder.setIcon(R.drawable.ic_mood_black_24dp);
        }else{
            builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        }
        builder
                .setTitle("")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                        if(ShowHappy==2){
                            finish();
                        }}
                });
        builder.create();
        AlertDialog alert = builder.create();
        // The title is set on the built dialog, which replaces the empty title given to the
        // builder.
        alert.setTitle(title);

        alert.show();
    }
}
