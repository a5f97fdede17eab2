/*
 * Records a check-in or check-out attendance entry for the current user, tagged with the device's
 * last known location. onCreate reads the user from shared preferences and uses that user's stored
 * date and record type to decide which action comes next. It also reserves an empty image file and
 * starts fetchLocation, which fills the address fields from the fused provider and a geocoder and
 * then asks the map fragment to call onMapReady. A button tap posts these fields, plus any photo
 * written into the reserved file, to a web endpoint on a worker thread. On a "Success" reply the
 * date and record type are stored, so the next opening flips the action.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class MyLiveLocation extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Created in onCreate just before fetchLocation runs; fetchLocation depends on it being set
     * first.
     */
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Ties the permission request in fetchLocation to its answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 101;
    Button btn_showmylocation;
    TextView lbluser;
    ProgressDialog progressDialog;
    /**
     * Set only inside the location success listener, before getMapAsync is called, so onMapReady
     * always finds it non-null.
     */
    Location currentLocation;
    /**
     * pictureFilePath is the absolute path of the file reserved by getPictureFilepath; it stays
     * empty if creating that file throws. pictureFileStamp is never changed from empty here.
     */
    String errorstr,pictureFilePath,pictureFileStamp,pictureuniqueid;
    /**
     * The geocoded fields stay null when no address is found, so knownName can reach the landmark
     * text as "null". RecType is "0" for Check-In and "1" for Check-Out.
     */
    String postalCode, city, address, state, country,knownName,user,erpcode,RecType;
    CharSequence currentDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_location);
        user="";
        erpcode="";
        pictureFilePath="";
        pictureFileStamp="";
        errorstr="";RecType="";
        btn_showmylocation = findViewById(R.id.btn_showmylocation);
        lbluser=findViewById(R.id.lbluser);
        ABChangeColor cl =new ABChangeColor();
        cl.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cl.Cl1));
        cl.ChangeBtn(btn_showmylocation,cl.Cl6);
        setTitle("Save Attendence");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MYBFA",Context.MODE_PRIVATE);
        String ltype=sharedPref.getString("Ltype","1");
        // An Ltype of "1" takes the name from C2 and fixes erpcode at "0"; any other value reads
        // SC1 and SC2 instead, with "Demo User" and "0" as defaults.
        if(ltype.equals("1")){
            user=sharedPref.getString("C2","Demo User");
            erpcode="0";
        }else{
            user=sharedPref.getString("SC1","Demo User");
            erpcode=sharedPref.getString("SC2","0");
        }
        // The file is reserved up front so its path can be handed to the camera screen; an
        // IOException only skips the photo later.
        try {
            getPictureFilepath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The preferences file is named per user, so each user keeps their own last date and
        // record type.
        SharedPreferences smpref = getApplicationContext().getSharedPreferences("SM"+ user,Context.MODE_PRIVATE);
        lbluser.setText("User : "+user);
        // Same "d/M/yyyy " pattern, trailing space included, as the date written after a
        // successful save, so both values share one text form.
        currentDate =  DateFormat.format("d/M/yyyy ", (new Date()).getTime());
        String cATndc=smpref.getString("Catndc","");
        String rECTYPE=smpref.getString("RecType","1");
        // Example: a check-in ("0") saved today gives RecType "1" (Check-Out); a check-out saved
        // today gives "0" again. Any other stored date, or none at all, starts with Check-In.
        if(cATndc.equals(currentDate)){
            if(rECTYPE.equals("1")){
                RecType="0";
            }else{
                RecType="1";
            }
        }else{
            RecType="0";
        }
        if(RecType.equals("0")){
            btn_showmylocation.setText("Check-In");
        }else{
            btn_showmylocation.setText("Check-Out");
        }
        // Any exception while creating the client or fetching leaves address null, so the button
        // then shows the location alert.
        try{
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            fetchLocation();
        }catch (Exception e){}
        btn_showmylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // address stays null until a last known location is found. Denied permission or
                // no cached fix end here; without a geocoded address the coordinates are sent.
                if(address==null){
                    SendAleter("Please enable mobile location for this process","Mobile Location is disabled");
                }else{
                    try {
                        SaveAttendence();
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    private void SaveAttendence() throws JSONException {
        // Not cancelable, so the user cannot tap again while the request runs; only the worker's
        // UI-thread callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving  Please wait" );
        progressDialog.show();
        // The network call runs off the UI thread; its reply comes back through errorstr and
        // runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                errorstr="";
                SharedPreferences sharedPref = getSharedPreferences("MYBFA",Context.MODE_PRIVATE);
                String c1=sharedPref.getString("C2","");
                CharSequence s  = DateFormat.format("d/M/yyyy ", (new Date()).getTime());
                String sendAddress=address;
                String sendLandmark=knownName;
                // The device tag of brand and Android ID is appended to both address and landmark.
                // If any step throws, for example a null Android ID, the untagged values are sent.
                try {
                    TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                    String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    sendAddress=address+"\nSaved By : "+ Build.BRAND.toUpperCase()+"  (  "+androidId.toUpperCase()+"  )";
                    sendLandmark=knownName+"\nSaved By : "+ Build.BRAND.toUpperCase()+"  (  "+androidId.toUpperCase()+"  )";
                } catch (Exception ex) {}
                MyFunctions m=new MyFunctions();
               // User, address and landmark pass through m.getrealurl before being joined as
               // key=value pairs; RecType and erpcode go in as they are.
               String stringParameter = "RecType="+RecType+"&SalesMan=" + m.getrealurl(user) + "&erpcode="+erpcode+"&address=" + m.getrealurl(sendAddress) +"&landmark=" + m.getrealurl(String.valueOf(sendLandmark)) ;
                String img="";
                File imgFile = new  File(pictureFilePath);
                // createTempFile leaves the file empty, so a non-zero length means the camera
                // screen wrote a photo. Without one, no image parameter is sent.
                if(imgFile.exists()  && imgFile.length()>0)   {
                    Bitmap myBitmap = BitmapFactory.decodeFile(pictureFilePath);
                    // Resized through m.getResizedBitmap with 400, compressed as JPEG at quality
                    // 20, then Base64-encoded with DEFAULT flags, which insert line breaks.
                    myBitmap = m.getResizedBitmap(myBitmap,400);
                    String encodedImage="";
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    encodedImage = m.getrealurl(Base64.encodeToString(byteArrayImage, Base64.DEFAULT));
                    stringParameter=stringParameter+"&image="+encodedImage;
                    img=imgFile.getName();
                }
                // Always sent; it is empty when no photo was attached.
                stringParameter=stringParameter+"&img="+img;
                // cardid comes from C1, defaulting to "0", and is placed before the other
                // parameters.
                String UD =m.getDataFromUrl(WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_updateattendence.php","cardid="+sharedPref.getString("C1","0")+"&" +stringParameter,getApplicationContext());
                errorstr=UD;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // Only the exact reply "Success" counts. Any other reply, including an
                        // empty one, is toasted and the stored state is left alone, so a failed
                        // check-in is offered again as Check-In.
                        if(errorstr.equals("Success")){
                            SharedPreferences smpref = getSharedPreferences("SM"+ user, MODE_PRIVATE);
                            SharedPreferences.Editor edtsmpref = smpref.edit();
                            edtsmpref.putString("Catndc", DateFormat.format("d/M/yyyy ", (new Date()).getTime()).toString());
                            edtsmpref.putString("RecType", RecType);
                            // commit writes synchronously, so the new state is on disk before the
                            // dialog can close the screen.
                            edtsmpref.commit();
                            SendAleter("Attendence Save Sucessfully","Save");
                        }else{
                            Toast.makeText(getApplicationContext(),errorstr,Toast.LENGTH_LONG).show();
                            SendAleter("Unbale to update try later","error");
                        }
                    }
                });
            }}).start();
    }
    /**
     * The message text picks the icon, and it also decides whether OK deletes the reserved photo
     * and closes the screen. Other messages leave the screen open.
     */
    private void SendAleter(String msg, String MessageText) {
        final String message=msg;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        if(message.equals("Attendence Save Sucessfully")){
            alertDialog.setIcon(R.drawable.ic_mood_black_24dp);
        }else{
        alertDialog.setIcon(R.drawable.ic_mood_bad_black_24dp);
        }
        alertDialog.setTitle("")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if(message.equals("Attendence Save Sucessfully")){
                                    File fdelete = new File(pictureFilePath);
                                    if (fdelete.exists()) {fdelete.delete();}
                                finish();}
                            }
                        });
        alertDialog.create();
        AlertDialog alert = alertDialog.create();
        // Overrides the empty title set on the builder, so MessageText is what the dialog shows.
        alert.setTitle(MessageText);
        alert.show();
    }
    private void fetchLocation() {
        // Proceeds if either fine or coarse location is granted; otherwise it asks for fine
        // location and returns, and onRequestPermissionsResult calls back in.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            return;
        }
        try{
        // Only the cached last location is read and no new fix is requested; a null result leaves
        // every field unchanged.
        Task<Location> task = fusedLocationProviderClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    currentLocation = location;
                    Double latd = currentLocation.getLatitude(); //your latitude
                    Double lngd = currentLocation.getLongitude();  //your longitude
                    // Coordinates come first as a fallback; for example, latitude 12.5 and
                    // longitude 77.25 give "12.5, 77.25". That text stays if the geocoder throws
                    // or finds nothing.
                    address = latd + ", " + lngd;
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(latd, lngd, 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            postalCode = addresses.get(0).getPostalCode();//This will fetch your postal code according to your place.
                            city = addresses.get(0).getLocality();//This will fetch your city  name.
                            address = addresses.get(0).getAddressLine(0);//This will fetch your full address.
                            state = addresses.get(0).getAdminArea();//This will fetch your state name.
                            country = addresses.get(0).getCountryName();//This will fetch your country name
                            knownName = addresses.get(0).getFeatureName();
                        }
                    } catch (IOException e) {

                    }
                    // The map is requested only once a location exists, which is what keeps
                    // onMapReady from reading a null location.
                    SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.myMap);
                    supportMapFragment.getMapAsync(MyLiveLocation.this);
                }
            }
        });}catch (Exception e){}
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The camera is aimed at the location three times; the last call jumps straight to zoom
        // 18, next to the marker.
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("You am here!");
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 5));
        googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Only the first result is checked because only fine location was requested; a
                // denial leaves address null.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocation();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Removes the reserved file so an unsent photo does not stay in the app's pictures folder.
        File fdelete = new File(pictureFilePath);
        if (fdelete.exists()) {fdelete.delete();}
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawersa, menu);
        return true;
    }
    private void getPictureFilepath() throws IOException {

        // The timestamp is only second-precise, but createTempFile adds its own random digits
        // between prefix and suffix, so names still differ.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = timeStampFormat.format(new Date());

        SharedPreferences sharedPref = getSharedPreferences("MYBFA",Context.MODE_PRIVATE);
        String c1=sharedPref.getString("C1","");

        String imageFileName = "ApnaBazar_"+c1+ "_" + timeStamp;
        pictureuniqueid = timeStamp;
        // If this returns null, createTempFile falls back to the system temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        pictureFilePath = imageFile.getAbsolutePath();
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Search goes to the default handling. Map-next toasts the geocoded fields and closes
        // without deleting the file. Camera opens the Camera screen with the reserved path. Every
        // other item, including Up, deletes the file and closes.
        if (id == R.id.action_search)
        { return super.onOptionsItemSelected(item);}
        else if(id==R.id.action_mapnext){
            try{
                // Null fields print as "null" in this text; the try only guards the toast.
                Toast.makeText(getApplicationContext(),"PinCode : "+postalCode+"\nCity : "+city
                        +"\nAddress : "+address
                        +"\nState : "+state
                        +"\nLandmark : "+knownName,Toast.LENGTH_SHORT).show();
            }catch(Exception ex){}
            finish();
        }else if (id == R.id.action_camera) {
            Intent takePictureIntent = new Intent(getApplicationContext(), Camera.class);
            takePictureIntent.putExtra("pictureFilePath", pictureFilePath);
            takePictureIntent.putExtra("pictureFileStamp", pictureFileStamp);
            startActivity(takePictureIntent);
        }
        else{ File fdelete = new File(pictureFilePath);
            if (fdelete.exists()) {fdelete.delete();}
            finish();
        }
        return true;
    }
}
