/*
 * Lets the user recolour six theme slots and save them. On creation it loads the current six
 * colours through ABChangeColor into Cl1–Cl6 and paints each one into the background of its
 * matching preview layout. Each of the six picker buttons opens a colour popup seeded with its
 * slot's colour, and a pick updates both the field and the preview. The default button resets all
 * six at once. Nothing is stored until Save writes the fields to the MyColorSettings preferences,
 * after which a dialog closes the whole task and its message asks the user to reopen the app.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import top.defaults.colorpicker.ColorPickerPopup;

public class ThemeConfig extends AppCompatActivity {
    Button btn_setdefault,btn_save;
    LinearLayout txtapptitle1,txtapptitle2,txtapptitle3,txtapptitle4,txtapptitle5,txtapptitle6;
    Button btn1,btn2,btn3,btn4,btn5,btn6;
    /**
     * Working copies of the six slot colours as ARGB ints; slot n pairs with txtapptitlen and
     * button btnn. They are null until onCreate copies them from ABChangeColor, and only Save
     * persists them.
     */
    Integer Cl1,Cl2,Cl3,Cl4,Cl5,Cl6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_config);
        setTitle("Theme Configuration");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       //----------------------Button--------------------------
        btn_setdefault =(Button) findViewById(R.id.btn_setdefault);
        btn_save =(Button) findViewById(R.id.btn_save);
        //----------------------LinearLayout--------------------------
        txtapptitle1=(LinearLayout)findViewById(R.id.txtapptitle1);
        txtapptitle2=(LinearLayout)findViewById(R.id.txtapptitle2);
        txtapptitle3=(LinearLayout)findViewById(R.id.txtapptitle3);
        txtapptitle4=(LinearLayout)findViewById(R.id.txtapptitle4);
        txtapptitle5=(LinearLayout)findViewById(R.id.txtapptitle5);
        txtapptitle6=(LinearLayout)findViewById(R.id.txtapptitle6);
        //----------------------Colour Picker Buttons--------------------------
        btn1=(Button) findViewById(R.id.txtn1);
        btn2=(Button) findViewById(R.id.txtn2);
        btn3=(Button) findViewById(R.id.txtn3);
        btn4=(Button) findViewById(R.id.txtn4);
        btn5=(Button) findViewById(R.id.txtn5);
        btn6=(Button) findViewById(R.id.txtn6);
        //------------------Get Color on Load Form----------------------
        ABChangeColor c1 = new ABChangeColor();
        c1.readColorValue(getApplicationContext());
        Cl1=c1.Cl1;
        Cl2=c1.Cl2;
        Cl3=c1.Cl3;
        Cl4=c1.Cl4;
        Cl5=c1.Cl5;
        Cl6=c1.Cl6;
        setlayoutcolor(txtapptitle1,Cl1);
        setlayoutcolor(txtapptitle2,Cl2);
        setlayoutcolor(txtapptitle3,Cl3);
        setlayoutcolor(txtapptitle4,Cl4);
        setlayoutcolor(txtapptitle5,Cl5);
        setlayoutcolor(txtapptitle6,Cl6);
        //------To set default color to the app Theme-------------
        btn_setdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults change only the fields and previews; they are not stored until Save is
                // pressed, so leaving the screen keeps the old theme.
                Cl1 = Color.rgb(221, 58, 55);
                Cl2 = Color.rgb(253, 177, 55);
                Cl3 = Color.rgb(221, 58, 55);
                Cl4 = Color.rgb(0, 181, 190);
                Cl5 = Color.rgb(36, 38, 97);
                Cl6 = Color.rgb(221, 58, 55);
                setlayoutcolor(txtapptitle1,Cl1);
                setlayoutcolor(txtapptitle2,Cl2);
                setlayoutcolor(txtapptitle3,Cl3);
                setlayoutcolor(txtapptitle4,Cl4);
                setlayoutcolor(txtapptitle5,Cl5);
                setlayoutcolor(txtapptitle6,Cl6);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //-----------To save Settings--------------------------------------
                SharedPreferences SaveColor= getSharedPreferences("MyColorSettings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SaveColor.edit();
                editor.putString("C1",Cl1.toString());
                editor.putString("C2",Cl2.toString());
                editor.putString("C3",Cl3.toString());
                editor.putString("C4",Cl4.toString());
                editor.putString("C5",Cl5.toString());
                editor.putString("C6",Cl6.toString());
                // commit writes synchronously, so the values are on disk before the dialog offers
                // to close the app.
                editor.commit();
                showhappymsg("Colour Configuration Save Successfully , this will close app please open it again.","Theme Save !");
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickColor(v,1);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickColor(v,2);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickColor(v,3);
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickColor(v,4);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickColor(v,5);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickColor(v,6);
            }
        });
    }
    /**
     * Btn is the slot number 1 to 6; any other value leaves iColor at 0, which seeds the popup
     * with colour 0, and the pick updates no slot.
     */
    private  void PickColor(View v,Integer Btn){
        Integer iColor = 0;
        if(Btn==1){
            iColor=Cl1;
        }else if(Btn==2){
            iColor=Cl2;
        }else if(Btn==3){
            iColor=Cl3;
        }else if(Btn==4){
            iColor=Cl4;
        }else if(Btn==5){
            iColor=Cl5;
        }else if(Btn==6){
            iColor=Cl6;
        }
        new ColorPickerPopup.Builder(this)
                .initialColor(iColor) // Set initial color
                .enableBrightness(true) // Enable brightness slider or not
                .enableAlpha(false) // Enable alpha slider or not
                .okTitle("Save Colour") .cancelTitle("Cancel")
                .showValue(false) // Enable value display or not
                .build()
                .show(v, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                       if(Btn==1){
                           Cl1=color;setlayoutcolor(txtapptitle1,color);
                        }else if(Btn==2){
                            Cl2=color;setlayoutcolor(txtapptitle2,color);
                        }else if(Btn==3){
                            Cl3=color;setlayoutcolor(txtapptitle3,color);
                        }else if(Btn==4){
                            Cl4=color;setlayoutcolor(txtapptitle4,color);
                        }else if(Btn==5){
                            Cl5=color;setlayoutcolor(txtapptitle5,color);
                        }else if(Btn==6){
                            Cl6=color;setlayoutcolor(txtapptitle6,color);
                        }

                    }
                });
    }
    /**
     * The background must be a GradientDrawable or the cast throws. mutate gives this view its own
     * drawable state, so recolouring one preview does not change other views that share the same
     * background resource.
     */
    private void setlayoutcolor(LinearLayout Lay,Integer dfcolor) {
        GradientDrawable gd = (GradientDrawable) Lay.getBackground().mutate();
        gd.setColor(dfcolor);
        gd.invalidateSelf();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            default:
                // Every menu item, including the action bar's up arrow enabled in onCreate, just
                // closes this screen without saving.
                finish();
                return true;
        }
    }
    private void showhappymsg(String msg,String msg2){
        try{
            // The dialog cannot be dismissed by back or an outside touch; OK is the only way out.
            AlertDialog.Builder builder = new AlertDialog.Builder(ThemeConfig.this, 3);
            builder.setIcon(R.drawable.ic_mood_black_24dp);
            builder.setTitle("My Alert Title")
                    .setCancelable(false)
                    .setMessage(msg)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // finishAffinity closes this activity and all activities below
                                    // it in the task, ending the app's visible session after the
                                    // save.
                                    ThemeConfig.this.finishAffinity();
                                }
                            });
            builder.create();
            AlertDialog alert11 = builder.create();
            // The title passed as msg2 replaces the builder's title on the built dialog.
            alert11.setTitle(msg2);
            alert11.show();
        }catch (Exception ex){
            // Any failure to build or show the dialog is reported as a toast; the colours are
            // already committed by then.
            Toast.makeText(getApplicationContext(),ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
