/*
 * Splash screen that requests storage permissions, shows the release label, sends a version check
 * in the background and, after a 2.5 second delay, opens either the main screen or the login
 * screen. The main screen is chosen only when the "MYBFA" value under "C9" equals today's date and
 * the stored "VersionName" equals versionName. On that route it also starts or stops MyService
 * according to "ML1" and posts a last-login record. Further helpers read a dynamic link's
 * "appname" and "logourl" parameters into the "PrivateApp" preferences and fetch the logo into app
 * storage.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.cyvidex.ApnaBazar.ui.WebApi;

import java.io.File;
import java.util.Date;

public class SplashActivity extends AppCompatActivity {
    Handler handler;
    String versionName;
    TextView txtversion;
    /**
     * The Private_* values come from a dynamic link and are persisted by WriteToFile.
     */
    String PrivateApp ="0" ;
    String Private_AppName ="", Private_AppURL ="",StrError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        PrivateApp ="0";
        Private_AppName ="";
        Private_AppURL ="";
        try {
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } catch (Exception BFB) {
        }

        // This literal sets the label and is compared with the stored VersionName. The last-login
        // post repeats it separately in its relname field, so a new release must change both.
        versionName = "8.0.0";
        txtversion=(TextView) findViewById(R.id.txtversion);
        txtversion.setText("Rel. "+versionName);
        String APIURL = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/CheckSum.php";
        String TranType = "22";
        try {
            String C1 = "&C1=" + versionName;
            String DistName = versionName;
            // Runs asynchronously; any failure to build or start it is swallowed, so the splash
            // continues regardless.
            ApiPostBackGround2 getBackGroundData = new ApiPostBackGround2(TranType, APIURL, "0", C1, DistName, true, getApplicationContext());
            getBackGroundData.execute();
        } catch (Exception ex) {
        }

        SharedPreferences mSharedPreferences = getSharedPreferences("MYBFA", MODE_PRIVATE);


        try {

            // requestPermissions returns before the user answers, so on a first launch this can
            // run without the permission; any exception is ignored.
            File dbfile = new File(String.valueOf(Environment.getExternalStorageDirectory()));
            if (!dbfile.exists()) {
                dbfile.mkdirs();
            }

        } catch (Exception Ex) {
        }


        handler = new Handler();
        // 2500 ms is how long the splash stays visible; onDestroy removes this runnable if the
        // activity goes away first.
        handler.postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                try {
                    SharedPreferences mSharedPreferences = getSharedPreferences("MYBFA", MODE_PRIVATE);
                    // The pattern has no zero padding and ends in a space, so "C9" must have been
                    // stored in exactly this form for the main route to be taken.
                    CharSequence TDT = DateFormat.format("d/M/yyyy ", new Date().getTime());
                    String d6 = mSharedPreferences.getString("C9", "");
                    String MLocation = mSharedPreferences.getString("ML1", "0");
                    String finyr = mSharedPreferences.getString("finyr", "");
                    String VersionName = mSharedPreferences.getString("VersionName", "");
                    String MNo = mSharedPreferences.getString("MobileNo", "");
                    String C1 = mSharedPreferences.getString("C1", "0");
                    // A version mismatch blanks d6, which can never equal the non-empty TDT, so a
                    // changed version always leads to the login screen.
                    if (versionName.equals(VersionName)) {
                    } else {
                        d6 = "";
                    }
                    DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                    if (d6.equals(TDT)) {
                        // The service is touched only when it is not already running. "ML1" equal
                        // to "1" starts it; any other value, including the default "0", stops it.
                        Boolean isServiceRunning = isMyServiceRunning(MyService.class);
                        if (isServiceRunning == false) {
                            try {
                                if (MLocation.equals("1")) {
                                    startService(new Intent(getApplicationContext(), MyService.class));
                                } else {
                                    stopService(new Intent(getApplicationContext(), MyService.class));
                                }
                            } catch (Exception ex) {
                            }
                        }


                        try {
                            String APIURL = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Store/ab_lastlogin.php";
                            String TranType = "1L";
                            String VNo = C1;
                            // Sends the stored mobile number with the stored "C1" value as VNo.
                            // The call is fire-and-forget, so the main screen opens without
                            // waiting for it.
                            String PostData = "&inputtype=1&mobile=" + MNo + "&relname=8.0.0&lastlogin=11";
                            String DistName = "";

                            ApiPostBackGround2 getBackGroundData = new ApiPostBackGround2(TranType, APIURL, VNo, PostData, DistName, true, getApplicationContext());
                            getBackGroundData.execute();
                        } catch (Exception ex) {
                        }
                        // finish drops the splash from the back stack, so Back from the next
                        // screen does not return here.
                        Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
                        SplashActivity.this.startActivity(myIntent);
                        finish();
                    } else {
                        Intent myIntent = new Intent(SplashActivity.this, LoginActivity.class);
                        SplashActivity.this.startActivity(myIntent);
                        finish();
                    }
                } catch (Exception Ex) {
                }

            }
        }, 2500);

    }

    /**
     * Clearing every pending callback stops the delayed routing from starting an activity after
     * this one is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * The file name is guessed from the logo URL. A file already in the app's pictures directory
     * is decoded; otherwise ImageDownloadTask fetches it there under that name.
     */
    private void loadPrivateImage() {

        try {
            String fileName = URLUtil.guessFileName(Private_AppURL, null, null);
            File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File outputFile = new File(picturesDir, fileName);
            if (outputFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
               } else {
                // Downloading the file
                ImageDownloadTask task = new ImageDownloadTask(Private_AppURL, fileName, picturesDir, getApplicationContext());
                task.execute();

            }
        } catch (Exception e) {
            Toast.makeText(SplashActivity.this, "Error"+e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Reads any pending dynamic link from the launch intent. When one is present, its "appname"
     * and "logourl" query parameters fill the Private_* fields before WriteToFile persists them; a
     * failure is ignored.
     */
    private void generatedynamiclink(){
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            Private_AppName = GetStringFromURI(deepLink,"appname");
                            Private_AppURL = GetStringFromURI(deepLink,"logourl");

                            WriteToFile();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }

    /**
     * Stores name and URL only for a non-blank name, then starts the logo load. commit writes
     * synchronously, so the values are saved before the download begins. A null name throws at
     * trim, is swallowed, and nothing is stored.
     */
    private void WriteToFile(){
        try{
            if(Private_AppName.trim().length()>0){
                SharedPreferences mSharedPreferences = getSharedPreferences("PrivateApp", MODE_PRIVATE);
                SharedPreferences.Editor preferencesEditor = mSharedPreferences.edit();
                preferencesEditor.putString("AppName", Private_AppName);
                preferencesEditor.putString("AppURL", Private_AppURL);
                preferencesEditor.commit();
                loadPrivateImage();
              }
        }catch (Exception w){}


     }

    /**
     * Returns "" only when the lookup throws, for instance on a null link; an absent parameter
     * yields the null that getQueryParameter returns.
     */
    private String GetStringFromURI(Uri deepLink,String Par) {
        String StrReturn = "";
        try{
            StrReturn = deepLink.getQueryParameter(Par);
        }catch (Exception w){}
        return StrReturn;
    }


    /**
     * Compares the class name with each entry of the system's running-service list; any exception
     * counts as not running.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }
}
