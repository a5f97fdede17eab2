/*
 * Shows one item master record chosen by the "MastId" extra, filling its text views from a local
 * database cursor and loading the item's picture from a user-chosen offline folder or from the web
 * API. onCreate first creates an empty temp file whose path is passed to the Camera activity;
 * onActivityResult shows the photo written there and sets IsImageSelected, which both changes what
 * a tap on the image does and allows the save menu action to upload the photo. The Sale and
 * Purchase buttons open ItemWisePricing with the item's BCCode and the amount decimal setting, and
 * onCreate zeroes their layout weight when the Cnfg query for that button returns "0" or nothing.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Main5Activity extends AppCompatActivity {
    String MastID;
    TextView tv,txtalias,txtprintname,txtgroup,txtmrp,txtsaleprice,txtstock,txttaxcat,txtunit,txthsn,txtpurprice;
    TextView tvSynPending;
    Button btn_sale, btn_purc;
    /**
     * Decimal suffixes read from the MYBFA preferences and appended to FormatInr's pattern; BCCode
     * keeps "0" until the cursor read in onCreate replaces it.
     */
    String QtyDeci,AmtDeci;String BCCode="0";
    ImageView txtImage;
    String ErpCode, ErpName,CardID;
    /**
     * pictureFilePath is set by getPictureFilepath and is both the file the camera writes and the
     * file UploadImage reads; it stays empty if creating the temp file failed.
     */
    String pictureFilePath = "",pictureFileStamp = "",pictureuniqueid="";
    /**
     * Results of the two Cnfg queries in onCreate, compared as strings against "0" and empty.
     */
    String IMSl="0",IMPr="0";
    /**
     * Becomes true only when onActivityResult finds the captured file; until then tapping the
     * image opens the large view and UploadImage refuses to post.
     */
    Boolean IsImageSelected=false;
    ProgressBar pbr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);

        ABChangeColor c=new ABChangeColor();
        c.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(c.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Product Details");

        tvSynPending=(TextView)findViewById(R.id.tvSynPending);
        tv=(TextView)findViewById(R.id.txtactname);
        pbr=(ProgressBar)findViewById(R.id.progressBar);
        txtalias=(TextView)findViewById(R.id.txtalias);
        txtprintname=(TextView)findViewById(R.id.txtprintname);
        txtgroup=(TextView)findViewById(R.id.txtgroup);
        txtmrp=(TextView)findViewById(R.id.txtmrp);
        txtsaleprice=(TextView)findViewById(R.id.txtsaleprice);
        txtstock=(TextView)findViewById(R.id.txtstock);
        txttaxcat=(TextView)findViewById(R.id.txtTaxCat);
        txtunit=(TextView)findViewById(R.id.txtunit);
        txthsn=(TextView)findViewById(R.id.txthsn);
        txtImage = (ImageView)findViewById(R.id.txtImage);
        txtpurprice=(TextView)findViewById(R.id.txtpurprice);
        btn_sale=(Button)findViewById(R.id.btn_sale);
        btn_purc=(Button)findViewById(R.id.btn_purc);

        // The launching intent is expected to carry MastName and MastId; the name is shown at once
        // and later replaced by the database Name.
        Bundle extras = getIntent().getExtras();
        String MastName=extras.getString("MastName");
        MastID=extras.getString("MastId");
        tv.setText(MastName);

        // Each listener reads AmtDeci and BCCode when clicked, so the pricing screen gets the
        // values set later in onCreate; I9 is "9" here and "2" for purchase.
        btn_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),ItemWisePricing.class);
                i.putExtra("AmtDeci",AmtDeci);
                i.putExtra("BCCode",BCCode);
                i.putExtra("I9","9");
                i.putExtra("STitle","Sale Pricing");
                startActivity(i);
            }
        });

        btn_purc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),ItemWisePricing.class);
                i.putExtra("AmtDeci",AmtDeci);
                i.putExtra("BCCode",BCCode);
                i.putExtra("I9","2");
                i.putExtra("STitle","Purchase Pricing");
                startActivity(i);
            }
        });




        // C1 from these preferences is used as CardID in file names, image URLs and the upload
        // call.
        SharedPreferences prfuser=getSharedPreferences("MYBFA",MODE_PRIVATE);
        QtyDeci=prfuser.getString("QtyDeci","");
        AmtDeci=prfuser.getString("AmtDeci","");
        CardID=prfuser.getString("C1","0");


        DatabaseHandler db5=new DatabaseHandler(getApplicationContext());
        // Loads the rights row for C1; when its B32 value is "0" the stock text is hidden, and
        // INVISIBLE still keeps its space in the layout.
        db5.GetMUserRights(prfuser.getString("C1","0").toString());
        if(db5.B32.equals("0")){
            txtstock.setVisibility(View.INVISIBLE);
        }


        // Creates the camera target file before any camera launch; an IOException is swallowed and
        // leaves pictureFilePath empty.
        try {
            getPictureFilepath();
        }catch (IOException exp){

        }

        txtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IsImageSelected==true) {
                    Intent i = new Intent(getApplicationContext(), com.cyvidex.ApnaBazar.Camera.class);
                    i.putExtra("pictureFilePath", pictureFilePath);
                    i.putExtra("pictureFileStamp", pictureFileStamp);
                    startActivityForResult(i, 2022);
                }else {
                        Intent i = new Intent(getApplicationContext(), InLargeImages.class);
                        i.putExtra("name",ErpName);
                        i.putExtra("code",ErpCode);
                        i.putExtra("CardID",CardID);
                        startActivity(i);
                }
            }
        });

        DatabaseHandler db6=new DatabaseHandler(this);

        pbr.setVisibility(View.INVISIBLE);
        // Any exception while reading this cursor goes to the catch, which toasts MastID, the
        // handler's RecordCount and the error, leaving later fields unset.
        Cursor rsl=db6.GetMaster1(MastID);
        Double CurStock=0.0;
        try{
            rsl.moveToFirst();
            BCCode=db6.GetFld(rsl,"BCCode");
            tv.setText(db6.GetFld(rsl,"Name"));
            txtprintname.setText(db6.GetFld(rsl,"PrintName"));
            txtalias.setText(db6.GetFld(rsl,"Alias"));
            txtgroup.setText(db6.GetFld(rsl,"GName"));
            txtunit.setText(db6.MasterCode2Name(rsl,"CM2",""));
            // Amounts use AmtDeci and stock uses QtyDeci; with AmtDeci ".00", a stored 1234.5
            // shows as "1,234.50".
            txtmrp.setText(FormatInr(db6.GetFldDbl(rsl,"D1").toString(),AmtDeci));
            txtsaleprice.setText(FormatInr(db6.GetFldDbl(rsl,"D2").toString(),AmtDeci));
            txtpurprice.setText(FormatInr(db6.GetFldDbl(rsl,"D9").toString(),AmtDeci));
            txttaxcat.setText(db6.MasterCode2Name(rsl,"CM3",""));
            txthsn.setText(db6.GetFld(rsl,"C16"));
            txtstock.setText(FormatInr(db6.GetFldDbl(rsl,"BC2").toString(),QtyDeci));


            ErpCode=db6.GetFld(rsl, "Code");
            ErpName=db6.GetFld(rsl, "Name");

            DataBaseHandlerSQL db5x=new DataBaseHandlerSQL(getApplicationContext());

            // Both queries read the same Cnfg rows with RecType 4061, one returning D1 for the
            // sale button and one D4 for the purchase button.
            IMSl=db5x.ExecuteQueryReturn("Select D1   From Cnfg Where RecType=4061 and  ( D1=1 Or D4=1 ) ");
            IMPr=db5x.ExecuteQueryReturn("Select D4   From Cnfg Where RecType=4061 and  ( D1=1 Or D4=1 ) ");

            if(IMSl.equals("0")|| IMSl.length()==0){
                // A weight of 0 stops the button taking any share of its row's spare space.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_sale.getLayoutParams();
                params.weight = 0.0f;
                btn_sale.setLayoutParams(params);
            }

            if(IMPr.equals("0")|| IMPr.length()==0){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_purc.getLayoutParams();
                params.weight = 0.0f;
                btn_purc.setLayoutParams(params);
            }




           // CurStock is parsed from the BCCode column; if an earlier read threw, it stays 0.0 and
           // the sync-pending label is shown below.
           CurStock=db6.GetFldDbl(rsl,"BCCode");
        }catch (Exception ex){
            Toast.makeText(this,MastID+"-"+"\n"+db6.RecordCount+ex.toString(),Toast.LENGTH_SHORT).show();
        }finally {
            if(rsl!=null) {
                rsl.close();
            }
        }

        if(CurStock==0){
            tvSynPending.setVisibility(View.VISIBLE);
        }

        /*-------------Get Device Local Image----------------*/

        try {
            // Any earlier local copy under this name in the app's pictures folder is deleted
            // before the image is loaded again.
            String imageName = "AB_"+CardID+"_C_"+ErpCode+"_"+1+".jpg";
            File f;

            f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageName);

            if (f.exists()) {
                f.delete();
            }

            // Starts as two spaces so that trim() makes it empty; only an "OfflineImages" IsCheck
            // of "Y" with a saved DirectoryURI selects the local-folder path.
            String DirectoryName="  ";
            try {
                SharedPreferences prfdurl=getSharedPreferences("OfflineImages",MODE_PRIVATE);
                String OfflineIsCheck=prfdurl.getString("IsCheck","N");
                String DirectoryURI=prfdurl.getString("DirectoryURI","");
                if(OfflineIsCheck.equals("Y")) {
                    DirectoryName= DirectoryURI;
                }
            }catch (Exception DirectoryNameAccess){
            }


            String MessageDirectoryName="\n"+DirectoryName;

            if(DirectoryName.trim().length()>0) {

                // The folder is searched by item name in the order .jpeg, .jpg, .png; if none
                // exists the last .png File is still passed to Picasso, which then shows the error
                // icon.
                File imgFil = new File(DirectoryName+"/" + ErpName + ".jpeg");
                if (!imgFil.exists()) {
                    imgFil = new File(DirectoryName+"/" + ErpName + ".jpg");
                }

                MessageDirectoryName=MessageDirectoryName+"\n"+DirectoryName+"/" + ErpName + ".jpg";

                if (imgFil.exists()) {
                }
                if (!imgFil.exists()) {
                    imgFil = new File(DirectoryName+"/" + ErpName + ".png");

                }

                try {
                    // NO_CACHE on the network policy makes Picasso skip its disk cache for this
                    // file.
                    Picasso.with(getApplicationContext()).load(imgFil)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .placeholder(R.drawable.icon)
                            .error(R.drawable.icon)
                            .into(txtImage);
                } catch (Exception ex) {
                }
            }else {

                    // Builds the same AB_C<CardID>M<ErpCode>R1.jpg name that UploadImage posts,
                    // and the memory policies stop Picasso reusing a cached copy after a new
                    // upload.
                    String url = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Items/AB_C" + CardID + "M" + ErpCode + "R1.jpg";

                    Picasso.with(getApplicationContext()).load(url)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .placeholder(R.drawable.icon)
                            .error(R.drawable.icon)
                            .into(txtImage);
            }
        } catch (Exception imageEx) {
        }

    }

    /**
     * Names the temp file ApnaBazar_<C1>_<yyyyMMddHHmmss>, and createTempFile adds its own digits
     * before ".jpg" in the app's external pictures folder so repeated calls do not clash.
     */
    private void getPictureFilepath() throws IOException {
        String sFileName="";
        String uniqueID = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        SharedPreferences prfuser=getSharedPreferences("MYBFA",MODE_PRIVATE);

        sFileName="ApnaBazar_"+prfuser.getString("C1","")+"_"+uniqueID;
        pictureuniqueid=uniqueID;

        File f=File.createTempFile(sFileName,".jpg",getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        pictureFilePath = f.getAbsolutePath();

    }


    /**
     * Strips commas, parses to Double and formats; on a parse failure it returns "0" plus Deci,
     * such as "0.00". DecimalFormat uses only the last grouping interval, so 1234567 with ".00"
     * becomes "1,234,567.00".
     */
    private String FormatInr(String NumericAmt,String Deci) {
        String Fmt="0"+Deci;
        DecimalFormat dF=new DecimalFormat("##,##,##,##0"+Deci);
        try {
            NumericAmt=NumericAmt.replace(",","");
            Double NumericAmt1=0.0;
            NumericAmt1 = Double.valueOf(NumericAmt);
            Fmt= dF.format(NumericAmt1).toString();
        }catch (Exception ex){
        }
        return Fmt;
    }

    @Override
    public void onBackPressed() {
        // Ends the screen without setting a result, unlike the save dialog, which returns code 15.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_main_draweract, menu);
        MenuItem item1 = menu.findItem(R.id.action_camera);
        // The shared drawer menu is reused, and only the camera and save items are forced visible
        // here.
        item1.setVisible(true);
        MenuItem item2 = menu.findItem(R.id.action_saveaccount);
        item2.setVisible(true);
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2022 with a non-empty MESSAGE extra is handled; other results, or a missing
        // captured file, leave the current image and IsImageSelected unchanged.
        if((requestCode==2022) && data.getStringExtra("MESSAGE").trim().length()>0) {
            File imgFil=new File(pictureFilePath);
            if(imgFil.exists()) {
                // Clearing the view first makes setImageURI re-read the file even when a retake
                // reuses the same path.
                txtImage.setImageBitmap(null);
                txtImage.destroyDrawingCache();
                txtImage.setImageURI(Uri.fromFile(imgFil));
                IsImageSelected=true;
            }

        }




    }

    /**
     * Posts the captured photo together with the item's MastID and its server image name; without
     * a new photo it only shows a toast.
     */
    private void UploadImage(){
        if(IsImageSelected==false) {
            Toast.makeText(this, "Image not updated for this item.\nOnly updated image will be saved.", Toast.LENGTH_SHORT).show();

        }else{
            try {
                String ImgBAse64 = "";
                String Imagename = "AB_C" + CardID + "M" + ErpCode + "R1.jpg";
                MyFunctions mf = new MyFunctions();
                String param = "";
                param = param + "&ERPCode=" + MastID;
                param = param + "&C1=" + Imagename;  //name is image link

                File imgFil = new File(pictureFilePath);
                if (imgFil.exists() == true) {
                    // An empty file still posts the request, with no image parameter.
                    if (imgFil.length() > 0) {
                        Bitmap bmp = BitmapFactory.decodeFile(pictureFilePath);
                        // The photo is resized through MyFunctions to 400 and compressed as JPEG
                        // at quality 20 before Base64 encoding, which keeps the posted parameter
                        // small.
                        bmp = mf.getResizedBitmap(bmp, 400);
                        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 20, bOut);
                        ImgBAse64 = Base64.encodeToString(bOut.toByteArray(), Base64.DEFAULT);
                        ImgBAse64 = mf.getrealurl(ImgBAse64);
                        param = param + "&image=" + ImgBAse64;
                    }
                }
                // The post runs in the background, and the success dialog appears right after
                // execute() without waiting for the server reply; exceptions here are swallowed.
                ApiPostBackGround2 apUPPurcPost = new ApiPostBackGround2("6", WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/AB_UploadItemImages.php", CardID, param, "", false, getApplicationContext());
                apUPPurcPost.execute();
                showhappymsg("Item Master Save Sucessfully", "Master Updated");
            } catch (Exception exx) {

            }
        }

    }

    private void showhappymsg(String msg, String h) {

        AlertDialog.Builder builder=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        // The icon and the OK action depend on the exact success text, so callers must pass that
        // string unchanged for the screen to close.
        if(msg.equals("Item Master Save Sucessfully")){
            builder.setIcon(R.drawable.ic_mood_black_24dp);
        }else{
            builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        }
        builder.setTitle("My Alert Title")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if(msg.equals("Item Master Save Sucessfully")){
                            Intent i=new Intent();
                            i.putExtra("MESSAGE","SAVE");
                            // Result code 15 with MESSAGE "SAVE" is returned to the caller before
                            // the screen closes.
                            setResult(15,i);
                            finish();
                        }
                    }
                });

        builder.create();
        AlertDialog alertDialog=builder.create();
        // The title h replaces the builder's placeholder title.
        alertDialog.setTitle(h);
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            // Home and any unlisted item close the screen; search goes to the superclass, camera
            // reuses the temp path, and save calls UploadImage.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_camera:
                Intent i = new Intent(getApplicationContext(),com.cyvidex.ApnaBazar.Camera.class);
                i.putExtra("pictureFilePath",pictureFilePath);
                i.putExtra("pictureFileStamp", pictureFileStamp);
                startActivityForResult(i,2022);
                return true;
            case R.id.action_saveaccount:
                UploadImage();
                return true;
            case R.id.action_search:
                return super.onOptionsItemSelected(item);
        }
        finish();
        return  true;
    }
}
