/*
 * Reads two settings from private shared preferences, the server base URL from
 * AB_Server/Servername and the display name from PrivateApp/AppName, each falling back to a
 * built-in default.
 */
package com.cyvidex.ApnaBazar.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class WebApi {

    public static String APIAddress(Context context)
    {
        String APiName="http://203.0.113.31";
        // If reading preferences throws, the default assigned above is returned.
        try {
            SharedPreferences appname = context.getSharedPreferences("AB_Server", Context.MODE_PRIVATE);
            APiName = appname.getString("Servername", "http://203.0.113.31");
        }
        catch (Exception e)
        {

        }
        return  APiName;
    }

    public static String AppName(Context context)
    {
        String appName="Apna Bazar";
        try {

            SharedPreferences appdata = context.getSharedPreferences("PrivateApp", Context.MODE_PRIVATE);
            appName = appdata.getString("AppName", "Apna Bazar");
        }
        catch (Exception e)
        {

        }
        return appName;
    }

}
