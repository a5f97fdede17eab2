/*
 * Runs one request off the main thread and stores the reply in shared preferences, choosing where
 * by AsyncID. doInBackground sends either a plain GET or a card-ID POST through MyFunctions.
 * onPostExecute runs on the UI thread and caches the url and reply for that AsyncID, unless the
 * request threw. It then applies the branch for that ID: dates for "1" and "1L", SMS settings for
 * "SMS" and "4", and a server choice for "22".
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.cyvidex.ApnaBazar.ui.WebApi;

import org.json.JSONArray;

public class ApiPostBackGround2 extends AsyncTask<Void,Void,String> {

    private String url;
    private Context context;
    /**
     * str1 is the card ID and str2 is appended directly after it; when str2 and str3 both equal
     * GET, a plain GET is used instead. For AsyncID 22, str3 is the expected reply.
     */
    private String str1;
    private String str2;
    private String str3;

    String AsyncID;

    /**
     * Copied onto MyFunctions.DontAddDatabaseFilter before the request is made.
     */
    private Boolean DontSendABDR = false;

    /**
     * Set only when the request throws. It stops the per-ID cache write, and the reply stays an
     * empty string.
     */
    private boolean requestFailed = false;

    public ApiPostBackGround2(String AsyncID,String str_url,String str_1,String str_2,String str_3,Boolean DDC, Context ctx) {
        this.url = str_url;
        this.context = ctx;

        this.str1 = str_1;
        this.str2 = str_2;
        this.str3 = str_3;

        this.DontSendABDR=DDC;
        this.AsyncID=AsyncID;

    }

    @Override
    protected String doInBackground(Void... voids) {
        String responce="";
        try {

            //posting data and getting responce
            MyFunctions MyFuncall = new MyFunctions();
            MyFuncall.DontAddDatabaseFilter = this.DontSendABDR;
            // Both markers must be GET. Otherwise the body is cardid= followed by str1 and str2
            // with no separator, so str2 has to carry its own &name=value pairs; str1 12 and str2
            // &m=5 give cardid=12&m=5.
            if(str2.equals("GET") && str3.equals("GET") )
            {
                responce = MyFunctions.sendGet(url);
            }
            else
            {
                responce = MyFuncall.getDataFromUrl(url, "cardid=" + str1+str2, context);
            }

        } catch (Exception e) {
            requestFailed = true;
        }
        return responce;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // A blank reply never overwrites the stored dates, so a failed request keeps the previous
        // value.
        if(AsyncID.equals("1") && result.trim().length() > 0)
        {
            SharedPreferences preferencesF = context.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencesF.edit();
            editor.putString("ldate", result);          // saving last date here
            editor.commit();
        }

        if(AsyncID.equals("1L") && result.trim().length() > 0)
        {
            SharedPreferences preferencesF = context.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencesF.edit();
            editor.putString("LastDate", result);          // saving last date here
            editor.commit();
        }
        if (!requestFailed) {
            // Each AsyncID gets its own preferences file, so results from different IDs do not
            // overwrite each other.
            SharedPreferences prf = context.getSharedPreferences("APIPostBackGround_" + AsyncID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prf.edit();

            editor.putString("url", url);
            editor.putString("result", result);
            editor.commit();
        }

        if(AsyncID.equals("2")) {
            result.trim().length();
        }

        if(AsyncID.equals("SMS") && result.trim().length() > 0)
        {
            try
            {
                // Only the first object of the array is read, and its keys C1 to C10 are copied. A
                // missing key or bad JSON throws before commit, so none of the ten values are
                // saved.
                JSONArray obj = new JSONArray(result);

                SharedPreferences preferencesF = context.getSharedPreferences("AB_SMS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorom = preferencesF.edit();
                editorom.putString("C1", obj.getJSONObject(0).getString("C1"));
                editorom.putString("C2", obj.getJSONObject(0).getString("C2"));
                editorom.putString("C3", obj.getJSONObject(0).getString("C3"));
                editorom.putString("C4", obj.getJSONObject(0).getString("C4"));
                editorom.putString("C5", obj.getJSONObject(0).getString("C5"));
                editorom.putString("C6", obj.getJSONObject(0).getString("C6"));
                editorom.putString("C7", obj.getJSONObject(0).getString("C7"));
                editorom.putString("C8", obj.getJSONObject(0).getString("C8"));
                editorom.putString("C9", obj.getJSONObject(0).getString("C9"));
                editorom.putString("C10", obj.getJSONObject(0).getString("C10"));
                editorom.commit();
            }
            catch (Exception ds)
            {

            }

        }

        if(AsyncID.equals("4"))
        {
            if(result.trim().length() > 0) {
                SharedPreferences preferencesF = context.getSharedPreferences("AB_SMS", Context.MODE_PRIVATE);

                SharedPreferences.Editor editorom = preferencesF.edit();
                editorom.putString("Mobile",str1);
                editorom.putString("URL",url);
                editorom.putString("result",result);
                editorom.commit();

            }
        }

        if(AsyncID.equals("22"))
        {
            // This branch runs even for a blank reply. The trimmed reply is compared with str3: a
            // match gives ServerID 1 and anything else gives 2, while Servername is always the
            // current APIAddress.
            String mresult = result.trim();
            SharedPreferences preferencesF = context.getSharedPreferences("AB_Server", Context.MODE_PRIVATE);

            SharedPreferences.Editor editorom = preferencesF.edit();
            if (mresult.equals(str3)){
                editorom.putString("Servername", WebApi.APIAddress(context));
                editorom.putString("ServerID","1");
            } else {
                editorom.putString("Servername", WebApi.APIAddress(context));
                editorom.putString("ServerID","2");
            }
            editorom.putString("result",mresult);
            editorom.putString("url",url);
            // Stores str3 followed by the comparison result, so str3 ok and a reply of " ok " give
            // oktrue.
            editorom.putString("str3", str3+mresult.equals(str3));
            editorom.commit();
        }

    }


}
