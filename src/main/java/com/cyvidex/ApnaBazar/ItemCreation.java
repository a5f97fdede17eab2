/*
 * Lets the user enter a new item on two tabs, attach a camera picture, and save the item to the
 * server and the local database. onCreate links a two-tab TabLayout to a ViewPager backed by
 * MyAdapterItems and reserves an empty picture file; the camera menu item passes that file's path
 * to Camera. Saving runs SaveAccount, which validates both tab fragments and builds the JSON.
 * SaveItemsToServer then posts it on a worker thread and, on the UI thread, stores the item
 * locally and uploads the picture. Results return with code 15, and MESSAGE is "SAVE" only after a
 * successful save.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvidex.ApnaBazar.ui.WebApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemCreation  extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    MyAdapterItems adapter;
    FragmentPagerAdapter adapterViewPager;
    DatabaseHandler db;
    ProgressDialog progressDialog;
    /**
     * Holds the server reply. The worker thread writes it and the UI-thread runnable reads it
     * afterwards.
     */
    String errorstr="";

    /**
     * pictureFilePath is the reserved camera file and pictureuniqueid is its 14-digit timestamp.
     * pictureFileStamp keeps its initial value and is handed to Camera as it is.
     */
    String pictureFilePath = "",pictureuniqueid="",pictureFileStamp="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_creation);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Create Item");
        db = new DatabaseHandler(getApplicationContext());
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("Item Deatils").setTag("Item Deatils"));
        tabLayout.addTab(tabLayout.newTab().setText("Other Details").setTag("Other Details"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);






        // SaveAccount looks the tab fragments up through this adapter, so this is the one the
        // ViewPager must use.
        adapter = new MyAdapterItems(this,getSupportFragmentManager(),tabLayout.getTabCount());
        adapterViewPager = new MyAdapterItems(this,getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The two listeners keep tabs and pages in step both ways: swiping moves the tab
        // indicator, and tapping a tab changes the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // If creating the temp file fails, the exception is dropped and pictureFilePath keeps its
        // initial value.
        try {
            getPictureFilepath();
        } catch (IOException e) {
        }
    }

    private void getPictureFilepath() throws IOException {

        // The yyyyMMddHHmmss pattern gives a 14-digit stamp down to the second; it is part of the
        // file prefix and is also kept as pictureuniqueid.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        SharedPreferences SF=getSharedPreferences("MYBFA", MODE_PRIVATE);
        String userid="ApnaBazar_"+ SF.getString("C1", "") +"_"+ timeStamp;

        pictureuniqueid=timeStamp;

        // File.createTempFile adds random characters between the prefix and ".jpg" and creates the
        // file empty. The file exists from the start, so SaveItemsToServer also checks length()>0
        // to tell whether a picture was actually taken.
        pictureFilePath = File.createTempFile(
                userid,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        ).getAbsolutePath();
    }



    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE","");
        // Result code 15 with an empty MESSAGE tells the caller that nothing was saved; a
        // successful save returns "SAVE" instead.
        setResult(15,returnIntent);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu layout and add items to the action bar if available.
        getMenuInflater().inflate(R.menu.activity_main_draweract, menu);
        // The shared menu layout is reused here, and the camera action is switched on for this
        // screen.
        menu.findItem(R.id.action_camera).setVisible(true);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Saving is started from the menu, and the dialogs that SaveAccount shows report the
            // outcome.
            case  R.id.action_saveaccount:
                SaveAccount();
                return super.onOptionsItemSelected(item);

            case  R.id.action_camera:

                Intent intent = new Intent(getApplicationContext(), Camera.class);
                intent.putExtra("pictureFilePath",pictureFilePath);
                intent.putExtra("pictureFileStamp",pictureFileStamp);
                startActivity(intent);

                return true;
            // Any other item, including the home/up arrow, leaves without saving and returns code
            // 15 with an empty MESSAGE.
            default:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE","");
                setResult(15,returnIntent);
                finish();
                return true;

        }
    }


    public void SaveAccount(){
        try {
            // Fragment 0 is the item-details tab and fragment 1 is the other-details tab. Any
            // exception in this method is caught at the end and its text is shown in a dialog.
            ItemCreation1 f1 = (ItemCreation1) adapter.getRegisteredFragment(0);
            ItemCreation2 f2 = (ItemCreation2) adapter.getRegisteredFragment(1);
            if (f1.txtname.getText().toString().trim().length() == 0) {
                showhappymsg("Enter A Valid Item Name !", "Invalid Data");
            } else if (f1.txtname.getText().toString().toLowerCase().trim().equals(f1.txtalias.getText().toString().toLowerCase().trim())){
                showhappymsg("Item Name and alias can't be same !", "Invalid Data");
            }else if (f1.txtprintname.getText().toString().trim().length() == 0) {
                showhappymsg("Enter A Valid Item Print Name !", "Invalid Data");

            } else if (f1.txtGroup.getSelectedItem().toString().equals("---Select Item Group---")) {
                showhappymsg("Select A Valid Item Group", "Invalid Data");

            } else if (f1.spin1.getSelectedItem().toString().equals("---Select Unit---")) {
                showhappymsg("Select A Valid Item Unit", "Invalid Data");

            } else if (f1.spin2.isEnabled() && f1.spin2.getSelectedItem().toString().equals("---Select Unit---")) {
                showhappymsg("Select A Valid Item Unit", "Invalid Data");

            } else if (f1.txtConfactor.getText().toString().trim().length()==0) {
                // An empty conversion factor is filled with "1.00" and the method ends there
                // without saving, so the user has to save again.
                f1.txtConfactor.setText("1.00");
            } else if (f1.spin3.getSelectedItem().toString().equals("---Select Tax Category---")) {
                showhappymsg("Select A Valid Tax Category", "Invalid Data");

            }else{
                SharedPreferences SF=getSharedPreferences("MYBFA", MODE_PRIVATE);
                String CardID=SF.getString("C1", "0");

                // The name and then the alias are checked against existing "AB_Products" masters
                // for this CardID; either match stops the save.
                boolean devicemasterexist=db.IsMasterExist(CardID,f1.txtname.getText().toString(),"AB_Products","1");
                if(devicemasterexist){
                    showhappymsg("Master Name Allready Exist", "Invalid Data");
                }else{
                    boolean devicemasterexist1=db.IsMasterExist(CardID,f1.txtalias.getText().toString(),"AB_Products","1");
                    if(devicemasterexist1){
                        showhappymsg("Master Alias Allready Exist", "Invalid Data");
                    }else {
                        // The codes for the group, both units and the tax category are looked up
                        // by the selected display text.
                        String GrpCode = db.GetGroupCode(CardID, f1.txtGroup.getSelectedItem().toString(), "2");
                        String UnitCode=db.GetGroupCode(CardID,f1.spin1.getSelectedItem().toString(),"4");
                        String UnitCode2=db.GetGroupCode(CardID,f1.spin2.getSelectedItem().toString(),"4");
                        String TaxCatCode=db.GetGroupCode(CardID,f1.spin3.getSelectedItem().toString(),"5");
                        JSONArray jsonArray=new JSONArray();
                        JSONObject elementObject = new JSONObject();

                        elementObject.put("name", f1.txtname.getText().toString());
                        elementObject.put("alias", f1.txtalias.getText().toString());
                        elementObject.put("printname", f1.txtprintname.getText().toString());
                        elementObject.put("c1", f1.spin.getSelectedItem().toString());
                        // c14 is put again below, and JSONObject.put replaces the earlier value,
                        // so the final c14 is the selling-price number.
                        elementObject.put("c14", "No");

                        elementObject.put("grpcode", GrpCode);

                        elementObject.put("c2", f1.spin1.getSelectedItem().toString());
                        elementObject.put("c3", GetDouble(f2.txtMRP.getText().toString()));
                        elementObject.put("c4", GetDouble(f2.txtSP.getText().toString()));

                        elementObject.put("c5", f1.spin3.getSelectedItem().toString());
                        elementObject.put("c6", f2.txtHSN.getText().toString());
                        elementObject.put("c7", GetDouble(f2.txtDisc.getText().toString()));
                        elementObject.put("c8",  db.GetTaxPercentage(f1.spin3.getSelectedItem().toString()));
                        elementObject.put("c9","");

                        elementObject.put("c10", GetDouble(f2.txtOP.getText().toString()));
                        // c11 to c14 all take the selling-price field.
                        elementObject.put("c11", GetDouble(f2.txtSP.getText().toString()));
                        elementObject.put("c12", GetDouble(f2.txtSP.getText().toString()));
                        elementObject.put("c13", GetDouble(f2.txtSP.getText().toString()));
                        elementObject.put("c14", GetDouble(f2.txtSP.getText().toString()));
                        elementObject.put("c15", GetDouble(f2.txtPP.getText().toString()));
                        elementObject.put("c16", GetDouble(f2.txtOPAmt.getText().toString()));
                        elementObject.put("c17", YesNo(f2.Batch.isChecked()));
                        elementObject.put("c18", YesNo(f2.Parameter.isChecked()));
                        elementObject.put("c19", YesNo(f2.SerialNo.isChecked()));
                        elementObject.put("c20", "0");
                        // With a single unit (the same unit twice, or the second spinner
                        // disabled), A1 is the first unit and A2/A3 are "1"/"2". Otherwise A1 is
                        // the second unit, A2 is the conversion factor text, and A3 depends on
                        // whether spin4 is at position 0.
                        if(f1.spin1.getSelectedItem().toString().equals(f1.spin2.getSelectedItem().toString()) || !f1.spin2.isEnabled()){
                            elementObject.put("A1",f1.spin1.getSelectedItem().toString());
                            elementObject.put("A2","1");
                            elementObject.put("A3","2");
                        }else if(f1.spin2.isEnabled()){
                            elementObject.put("A1",f1.spin2.getSelectedItem().toString());
                            if(f1.spin4.getSelectedItemPosition()==0)
                                elementObject.put("A3","2");
                            else
                                elementObject.put("A3","1");
                            elementObject.put("A2",f1.txtConfactor.getText().toString());
                        }





                        elementObject.put("UnitCode", UnitCode);
                        elementObject.put("UnitCode2", UnitCode2);
                        elementObject.put("TaxCatCode", TaxCatCode);
                        elementObject.put("mStatus", "1.00");
                        elementObject.put("catCode", "1");

                        // The server receives an array, but it always holds this one object.
                        jsonArray.put(elementObject);

                        SaveItemsToServer(CardID,jsonArray.toString(),elementObject,f1.txtname.getText().toString(),f1.txtalias.getText().toString(),f1.txtprintname.getText().toString(),f1.txtGroup.getSelectedItem().toString(),GrpCode,UnitCode,UnitCode2,TaxCatCode);
                    }



                }
            }

        }catch (Exception ex){
            showhappymsg(ex.toString(), "Error");
        }
    }

    /**
     * Turns a checkbox state into "Y" or "N".
     */
    private String YesNo(Boolean Yes) {
        String rstring="N";
        if(Yes){
            rstring="Y";
        }
        return rstring;
    }

    private void SaveItemsToServer(final String CardID, final String DataArray, final JSONObject retObj, final String name, final String alias, final String printname, final String GroupName, final String GroupCode,final String unitcode,final String unitcode2,final String taxcode) {
        // The spinner dialog cannot be cancelled; only the UI-thread runnable dismisses it, after
        // the request returns.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving Item Please wait");
        progressDialog.show();

        new Thread(new Runnable() {
            public void run() {
                errorstr="";

                MyFunctions myFunctions=new MyFunctions();

                File imgFile = new File(pictureFilePath);
                String imagefile="";
                String imageencoded="";
                // A picture is sent only when the reserved file exists and is non-empty. It is
                // resized by getResizedBitmap with 400, compressed to JPEG at quality 20, and
                // Base64-encoded with DEFAULT flags. The item post carries only the file name; the
                // encoded bytes are uploaded after success.
                if (imgFile.exists() && imgFile.length()>0){
                    Bitmap resized = BitmapFactory.decodeFile(pictureFilePath);
                    resized=myFunctions.getResizedBitmap(resized,400);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.JPEG, 20, stream); // compress to which format you want.
                    byte[] byte_arr = stream.toByteArray();
                    imageencoded = "&image="+myFunctions.getrealurl(Base64.encodeToString(byte_arr, Base64.DEFAULT));
                    imagefile=imgFile.getName();
                }
                String imgnamepc="&img="+imagefile;

                String Data=myFunctions.getrealurl(DataArray.toString());
                // The body joins cardid, the processed JSON array and the img parameter.
                errorstr = myFunctions.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_addmobileitems.php", "cardid=" + CardID +"&myarray=" + Data + imgnamepc, getApplicationContext());



                final String finalimageencoded = imageencoded;
                runOnUiThread(new Runnable(){
                    public void run() {
                        progressDialog.dismiss();
                        // A successful reply starts with "Success", and substring(8) skips those 7
                        // characters plus one separator. For example "Success:12-34" gives parts
                        // "12" and "34", and parts[1] names the uploaded picture "AB_C7M34R1.jpg"
                        // for CardID "7".
                        if (errorstr.startsWith("Success")) {
                            String[] parts = errorstr.substring(8).split("-");
                            // The item is saved locally only after the server accepts it, using
                            // both returned parts and the JSON object that was sent.
                            db.CreateProducts(CardID, parts[0].toString(), parts[1].toString(), retObj);
                            if(finalimageencoded.trim().length()>0){
                                ApiPostBackGround2 j=new ApiPostBackGround2("6", WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/AB_UploadItemImages.php", CardID, "&C1=" + "AB_C"+ CardID +"M"+parts[1].toString()+"R"+"1"+".jpg" + finalimageencoded,"",false,getApplicationContext());
                                j.execute();
                            }

                            showhappymsg("Item Master Save Sucessfully", "Save !");

                        } else {

                            showhappymsg(errorstr + "Can't  Save try again", "");
                        }
                    }
                });

            }
        }).start();

    }
    /**
     * Strips commas before parsing, so "1,250.50" becomes 1250.5. Empty or non-numeric text gives
     * 0.0 instead of an exception.
     */
    private Double GetDouble(String con){
        Double d=Double.valueOf(0);
        try {
            Double dd=Double.valueOf(con.replace( ",", "" ));
            d=dd;
        }catch (Exception e){

        }
        return  d;
    }
    private void showhappymsg(String message, String Title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,3);
        // The success case is found by exact text match, so this string and the one passed after a
        // successful save must stay identical.
        if(message.equals("Item Master Save Sucessfully")){
            builder.setIcon(R.drawable.ic_mood_black_24dp);
        }else{
            builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        }

        builder.setTitle("My Alert Title").setCancelable(false).setMessage(message).setPositiveButton("OK",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();

                // Only the success message closes the screen, with MESSAGE "SAVE"; after any other
                // message the user stays on the form.
                if(message.equals("Item Master Save Sucessfully")){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MESSAGE","SAVE");
                    setResult(15,returnIntent);
                    finish();
                }
            }
        });

        builder.create();

        AlertDialog alert = builder.create();
        // The title given here replaces the builder's placeholder title.
        alert.setTitle(Title);
        alert.show();
    }

}
