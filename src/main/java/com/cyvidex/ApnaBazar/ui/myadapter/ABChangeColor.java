/*
 * Loads a six-colour palette from the MyColorSettings preferences into public fields, and provides
 * helpers that paint views with those colours. readColorValue must run before the fields are used,
 * since they start null. ChangeTv tints a TextView's gradient background, and ChangeBtn sets a
 * Button's background colour.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.TextView;

public class ABChangeColor {

    /**
     * Packed colour ints; Cl1 to Cl6 are filled from the keys C1 to C6.
     */
    public Integer Cl1;
    public Integer Cl2;
    public Integer Cl3;
    public Integer Cl4;
    public Integer Cl5;
    public Integer Cl6;


    public void readColorValue(Context mycntx){
        SharedPreferences mysetting = mycntx.getSharedPreferences("MyColorSettings", Context.MODE_PRIVATE);
        String c1 = mysetting.getString("C1", "");
        String c2 = mysetting.getString("C2", "");
        String c3 = mysetting.getString("C3", "");
        String c4 = mysetting.getString("C4", "");
        String c5 = mysetting.getString("C5", "");
        String c6 = mysetting.getString("C6", "");

        // No saved colours: fall back to the default palette
        if(c1.trim().length()==0)
        {
            Cl1 = Color.rgb(221,58,55);
            Cl2 = Color.rgb(253,177,55);
            Cl3 = Color.rgb(221,58,55);
            Cl4 = Color.rgb(0,181,190);
            Cl5 = Color.rgb(36,38,97);
            Cl6 = Color.rgb(221,58,55);


        }
        else
        {
            // Only C1 is tested for blankness. Once it is set, every key is parsed as a decimal
            // int, so a blank or non-numeric C2 to C6 throws NumberFormatException to the caller.
            Cl1 = Integer.valueOf(c1);
            Cl2 = Integer.valueOf(c2);
            Cl3 = Integer.valueOf(c3);
            Cl4 = Integer.valueOf(c4);
            Cl5 = Integer.valueOf(c5);
            Cl6 = Integer.valueOf(c6);

        }

    }

    public void ChangeTv(TextView t, Integer color)
    {
        // The background must be a GradientDrawable or the cast throws. mutate gives this view its
        // own drawable state, so other views sharing the same background resource keep their
        // colour.
        GradientDrawable drawable = (GradientDrawable) t.getBackground().mutate();
        drawable.setColor(color);
        drawable.invalidateSelf();


    }

    public void ChangeBtn(Button b, Integer color)
    {
        b.setBackgroundColor(color);
    }
}
