/*
 * Shows up to five pictures of one item: a large view plus five thumbnails, and tapping a
 * thumbnail puts its picture in the large view. onCreate reads the item from the intent and builds
 * one file name per slot. For each slot it either shows the file already in storageDir or passes a
 * server URL, the view, storageDir and the file name to ImageLoadTask2. A stored "OfflineImages"
 * setting can switch storageDir to a chosen folder and make every slot use one file named after
 * the item. The click listeners use the imageFile fields that onCreate sets.
 */
package com.cyvidex.ApnaBazar;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.io.File;

public class InLargeImages extends AppCompatActivity {
    String ItemName,ItemCode,CardID;
    /**
     * mainimage is the large view; mainimage1 to mainimage5 are the thumbnails for slots 1 to 5,
     * and mainimage1 shares slot 1 with the large view.
     */
    ImageView mainimage,mainimage1,mainimage2,mainimage3,mainimage4,mainimage5;

    /**
     * One File per slot, built from storageDir and the matching FleName; the listeners call
     * exists() on these on every tap.
     */
    File imageFile1,imageFile2,imageFile3,imageFile4,imageFile5;
    String FleName1,FleName2,FleName3,FleName4,FleName5;
    File storageDir;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_large_images);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor  cc= new ABChangeColor();

        // readColorValue has to run before Cl1 is used, because the action bar color is taken from
        // the value it loads into Cl1.
        cc.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(cc.Cl1));

        mainimage = findViewById(R.id.mainimage);
        mainimage1 = findViewById(R.id.mainimage1);
        mainimage2 = findViewById(R.id.mainimage2);
        mainimage3 = findViewById(R.id.mainimage3);
        mainimage4 = findViewById(R.id.mainimage4);
        mainimage5 = findViewById(R.id.mainimage5);

        // The launching intent must carry extras with "name", "code" and "CardID"; the name also
        // becomes the screen title.
        Bundle params = getIntent().getExtras();
        ItemName = params.getString("name");
        ItemCode=params.getString("code");
        CardID=params.getString("CardID");


        // By default pictures are looked for in the app's external Pictures folder.
        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Local names follow AB_<CardID>_C_<ItemCode>_<slot>.jpg; for example CardID "7" and code
        // "42" give "AB_7_C_42_1.jpg" for slot 1.
        FleName1="AB_"+CardID+"_C_"+ItemCode+"_" + "1" + ".jpg";
        FleName2="AB_"+CardID+"_C_"+ItemCode+"_" + "2" + ".jpg";
        FleName3="AB_"+CardID+"_C_"+ItemCode+"_" + "3" + ".jpg";
        FleName4="AB_"+CardID+"_C_"+ItemCode+"_" + "4" + ".jpg";
        FleName5="AB_"+CardID+"_C_"+ItemCode+"_" + "5" + ".jpg";
        setTitle(ItemName);

        try {
            // Offline mode applies only when "IsCheck" is "Y". Pictures are then read from the
            // folder path stored under "DirectoryURI", used as a plain file path, and are named
            // only by the item name.
            SharedPreferences SF1 = getSharedPreferences("OfflineImages", MODE_PRIVATE);
            String OfflineExtra = SF1.getString("IsCheck", "N");
            String DirectoryURI = SF1.getString("DirectoryURI", "");
            if(OfflineExtra.equals("Y")){
                storageDir=new File(DirectoryURI);
                // Extensions are tried in the order .jpeg, .jpg, .png. For item "Rice" it checks
                // "/Rice.jpeg", then "/Rice.jpg", and if neither exists it uses "/Rice.png"
                // without checking whether that file exists.
                FleName1="/"+ItemName+".jpeg";
                File file=new File(DirectoryURI+FleName1);
                if(!file.exists()){
                    FleName1 = "/" + ItemName + ".jpg";
                    file=new File(DirectoryURI+FleName1);
                }
                if(!file.exists()){
                    FleName1 = "/" + ItemName + ".png";
                }

                // Offline mode keeps one picture per item, so all five slots point at the same
                // file.
                FleName2 = FleName1;
                FleName3 = FleName1;
                FleName4 = FleName1;
                FleName5 = FleName1;
            }
        }catch (Exception ex){

        }



            // Slot 1 feeds both the large view and the first thumbnail, so the screen opens
            // showing picture 1 large.
            imageFile1 = new File(storageDir, FleName1);
            if (imageFile1.exists()) {
                mainimage.setImageURI(Uri.fromFile(imageFile1));
                mainimage1.setImageURI(Uri.fromFile(imageFile1));

            } else {
                // Server names use a different pattern from local names:
                // AB_C<CardID>M<ItemCode>R<slot>.jpg, for example "AB_C7M42R1.jpg". ItemCreation
                // uploads a new item's picture under this same R1 name. The local file name is
                // passed along separately.
                String Url = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Items/AB_C" + this.CardID + "M" + this.ItemCode + "R" + "1" + ".jpg";

                // Two separate tasks start with the same URL and file name, one for each view
                // showing slot 1.
                new ImageLoadTask2(Url, mainimage, storageDir, FleName1).execute(new Void[0]);
                new ImageLoadTask2(Url, mainimage1, storageDir, FleName1).execute(new Void[0]);
            }


            imageFile2 = new File(storageDir, FleName2);
            if (imageFile2.exists()) {

                mainimage2.setImageURI(Uri.fromFile(imageFile2));
            } else {
                String Url = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Items/AB_C" + this.CardID + "M" + this.ItemCode + "R" + "2" + ".jpg";

                new ImageLoadTask2(Url, mainimage2, storageDir, FleName2).execute(new Void[0]);
            }


            imageFile3 = new File(storageDir, FleName3);
            if (imageFile3.exists()) {
                mainimage3.setImageURI(Uri.fromFile(imageFile3));
            } else {
                String Url = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Items/AB_C" + this.CardID + "M" + this.ItemCode + "R" + "3" + ".jpg";

                new ImageLoadTask2(Url, mainimage3, storageDir, FleName3).execute(new Void[0]);
            }

            imageFile4 = new File(storageDir, FleName4);
            if (imageFile4.exists()) {
                mainimage4.setImageURI(Uri.fromFile(imageFile4));
            } else {
                String Url = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Items/AB_C" + this.CardID + "M" + this.ItemCode + "R" + "4" + ".jpg";

                new ImageLoadTask2(Url, mainimage4, storageDir, FleName4).execute(new Void[0]);
            }

            imageFile5 = new File(storageDir, FleName5);
            if (imageFile5.exists()) {
                mainimage5.setImageURI(Uri.fromFile(imageFile5));
            } else {
                String Url = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Items/AB_C" + this.CardID + "M" + this.ItemCode + "R" + "5" + ".jpg";

                new ImageLoadTask2(Url, mainimage5, storageDir, FleName5).execute(new Void[0]);
            }



        // Each listener clears the large view's background and image before showing anything.
        // Without this, an earlier picture or the noimage background would stay behind the new
        // one.
        mainimage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mainimage.setBackgroundDrawable(null);
                mainimage.setImageResource(android.R.color.transparent);
                mainimage.destroyDrawingCache();
                // Existence is checked at tap time, so the result depends on what is in storage at
                // that moment. When the file is missing, noimage is set as the background behind a
                // transparent image.
                if (imageFile1.exists()) {

                    mainimage.setImageURI(Uri.fromFile(imageFile1));
                } else {

                    mainimage.setBackgroundResource(R.drawable.noimage);
                }
            }
        });
        mainimage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainimage.setBackgroundDrawable(null);
                mainimage.setImageResource(android.R.color.transparent);
                mainimage.destroyDrawingCache();
                if (imageFile2.exists()) {

                    mainimage.setImageURI(Uri.fromFile(imageFile2));
                } else {
                    mainimage.setBackgroundResource(R.drawable.noimage);
                }
            }
        });
        mainimage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainimage.setBackgroundDrawable(null);
                mainimage.setImageResource(android.R.color.transparent);
                mainimage.destroyDrawingCache();
                if (imageFile3.exists()) {

                    mainimage.setImageURI(Uri.fromFile(imageFile3));
                } else {
                    mainimage.setBackgroundResource(R.drawable.noimage);
                }
            }
        });
        mainimage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainimage.setBackgroundDrawable(null);
                mainimage.setImageResource(android.R.color.transparent);
                mainimage.destroyDrawingCache();
                if (imageFile4.exists()) {

                    mainimage.setImageURI(Uri.fromFile(imageFile4));
                } else {
                    mainimage.setBackgroundResource(R.drawable.noimage);
                }
            }
        });
        mainimage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainimage.setBackgroundDrawable(null);
                mainimage.setImageResource(android.R.color.transparent);
                mainimage.destroyDrawingCache();
                if (imageFile5.exists()) {

                    mainimage.setImageURI(Uri.fromFile(imageFile5));
                } else {
                    mainimage.setBackgroundResource(R.drawable.noimage);
                }
            }
        });
    }




    /**
     * Only the search item gets the default handling. Every other item closes the screen,
     * including the home/up arrow that onCreate enables.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {

            return super.onOptionsItemSelected(item);

        }

        finish();
        return true;
    }


}
