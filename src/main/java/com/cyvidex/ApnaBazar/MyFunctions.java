/*
 * Shared helpers for the screens, built mainly around posting form-encoded text to a URL and
 * returning the response body as one string. The rest are small utilities for URL encoding, bitmap
 * scaling, view rotation, character codes, word matching and sharing a file. getDataFromUrl puts
 * the database id from shared preferences in front of the body, unless the one-shot
 * DontAddDatabaseFilter flag is set. It then calls getDataUrl, which records the URL, body and
 * line count in public fields. A failed first attempt sets ErrorFound, which makes getDataFromUrl
 * try once more and makes that second request ask for the connection to be closed.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.SSLContext;

public class MyFunctions {
    private Context Cntt;
    private SSLContext scontext;
    private SSLContext scontext2;
    /**
     * Set to true by getDataUrl when its request throws, and cleared only by getDataFromUrl before
     * its first attempt; while it is true, getDataUrl adds a Connection: close header.
     */
    Boolean ErrorFound=false;
    /**
     * One-shot switch: when true, the next getDataFromUrl call sends its input without the abdbid
     * prefix and resets this to false, so later calls get the prefix again.
     */
    public Boolean DontAddDatabaseFilter=false;

    /**
     * Holds the final body of the latest getDataFromUrl call, after any prefix was added.
     */
    public String strinput="";
    /**
     * Copies of the URL and body of the most recent getDataUrl request, overwritten on every
     * attempt including the retry.
     */
    public String PostAPIUrl="";
    public String PostAPIInput;
    public Boolean ShowProgressBar=false;
    public ProgressDialog mProgressDialog;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Number of lines read from the latest response body; reset to 0 before each read.
     */
    public Integer totalrdcnt = 0;

    /**
     * Returns the response body, or the error text from getDataUrl if both attempts fail. Example:
     * with stored ABDR value "3" and strinput "q=rice", the body sent is "abdbid=3&q=rice"; with a
     * blank strinput it is just "abdbid=3".
     */
    public String getDataFromUrl(String myurl, String strinput, Context contxtt) {
        Cntt = contxtt;
        String NewInput="";
        if(DontAddDatabaseFilter==true)
        {
            DontAddDatabaseFilter=false;
        }
        else{
            // The database id comes from the MYBFA preferences under ABDR, and defaults to "1"
            // when it was never saved.
            SharedPreferences preferences = contxtt.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String CurrDB = preferences.getString("ABDR", "1");
            if(strinput.trim().length()==0)
            {
                strinput="abdbid=" + CurrDB;
            }
            else
            {
                strinput="abdbid=" + CurrDB  + "&" + strinput;
            }
        }

        NewInput = strinput;
        this.strinput = NewInput;
        String strmsg="";
        // Cleared here so the first attempt does not send Connection: close and so the check below
        // sees only this attempt's failure.
        ErrorFound =false;
        strmsg = this.getDataUrl(myurl, NewInput);
        // retry once on a fresh connection if the first attempt failed
        if(ErrorFound==true)
        {
            strmsg = this.getDataUrl(myurl, NewInput );
        }
        return  strmsg;


    }

    /**
     * Blocking POST that writes stringInput as the body, then reads the whole reply line by line.
     * On any exception it returns error text instead of a body and sets ErrorFound, which is the
     * only signal that tells the two apart.
     */
    private String getDataUrl(String myurl, String stringInput) {
        // Allowing everything in this thread's StrictMode policy keeps the network call from being
        // flagged when it runs on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String retdata = "";
        BufferedReader reader = null;
        HttpURLConnection urlConnection = null;
        PostAPIUrl = myurl;
        PostAPIInput=stringInput;
        HttpError = "";

        try {
            URL url = new URL(myurl);
             urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json; utf-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            // Both timeouts are 90 seconds, so a stalled server can block the calling thread that
            // long on each attempt.
            urlConnection.setReadTimeout(90000 /*milliseconds*/);
            urlConnection.setConnectTimeout(90000 /* milliseconds */);
            urlConnection.setRequestMethod("POST");
            if(ErrorFound==true)
            {
                urlConnection.setRequestProperty("Connection", "close");
            }
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // This replaces the JSON Content-Type set above, so the header actually sent is
            // form-urlencoded, which matches the key=value body.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // The declared length must equal the number of bytes the PrintWriter writes; both use
            // the platform default charset, so they agree.
            urlConnection.setFixedLengthStreamingMode(stringInput.getBytes().length);
            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
            out.print(stringInput);
            out.close();
            urlConnection.connect();
            String resp="";
            // Reading the status message forces the request to complete; if the body read below
            // throws, the catch replaces this "result:" text.
            resp =    urlConnection.getResponseMessage();
            retdata = "result:" + resp;

            if(resp!=null)
            {
                // total size of the response; may be -1 if the server did not report it
                urlConnection.getContentLength();
                // read the response

                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                totalrdcnt = 0;
                while ((line = reader.readLine()) != null) {
                    totalrdcnt = totalrdcnt + 1;
                    sb.append(line);
                }
                // Lines are joined with no separator, so line breaks in the response are lost.
                retdata = sb.toString();
            }

        } catch (Exception e) {
            // HttpError is reset to empty at the top, so error results start with "  +  " followed
            // by the exception text.
            retdata =  HttpError + "  +  " + e.toString();
            ErrorFound=true;
        } finally {
            // Closing in finally releases the stream and the connection on both success and
            // failure.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return retdata;

    }

    /**
     * Needs mProgressDialog to be assigned first; it is a public field with no default.
     */
    private void publishProgress(Integer totalrdcnt) {
        mProgressDialog.setProgress(totalrdcnt);
    }












    /**
     * URL-encodes the whole argument as UTF-8, so "a b&c" becomes "a+b%26c"; if encoding fails it
     * returns an empty string.
     */
    public String getrealurl(String myurl)
    {
        String convertedURL = "";
        try {
            // URL-encode the string as UTF-8
             convertedURL =  URLEncoder.encode(myurl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return convertedURL;
    }


    public void rotate(ImageView img, float degree)
    {
        // Always rotates from 0 to degree around the view centre, so degree is an absolute angle
        // and does not add to earlier turns; zero duration with fill-after makes the view jump to
        // that angle and stay there.
        RotateAnimation rotateAnimation = new RotateAnimation(0, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(0);
        rotateAnimation.setFillAfter(true);
        img.startAnimation(rotateAnimation);
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio, enlarging images
     * smaller than maxSize. Example: 400x200 with maxSize 100 gives ratio 2, width 100 and height
     * 50; a square image takes the else branch and becomes maxSize by maxSize.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    /**
     * On HTTP 200 returns the body lines joined without separators; otherwise returns the status
     * code as text, such as "404". Connection failures propagate as IOException.
     */
    public static String sendGet(String url) throws IOException {

        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        con.setRequestMethod("GET");

        int responseCode = con.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) { //success
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            return response.toString();
        } else {
            return String.valueOf(responseCode);
        }

    }

    /**
     * Reset to empty at the start of each getDataUrl call and placed in front of the error text it
     * returns.
     */
    private String HttpError = "";

    /**
     * Casts a code to a char, so 65 gives "A"; a null argument is caught and yields an empty
     * string, and values above 65535 keep only their low 16 bits.
     */
    public String Num2Char(Integer Xy) {
        String GCH = "";
        try {
            GCH =  String.valueOf((char) Xy.intValue());
        } catch (Exception e) {
        }
        return GCH;
    }

    /**
     * Returns the first character's code only when it is above 60, so "A" gives 65 but "5" (53)
     * gives 0; a null or empty string also gives 0.
     */
    public static Integer Char2Num(String XZ) {
        Integer GChr = 0;
        try {
            GChr = (int) XZ.charAt(0);
        } catch (Exception e) {
        }
        if (GChr > 60) {
            return GChr;
        } else {
            return 0;
        }

    }

    /**
     * Opens a chooser to share filepath as a PDF through the package set below. The text is
     * MessageToSend, or "Sharing File..." plus the URI when the message is blank. Any exception is
     * shown as a short toast instead of being thrown.
     */
    public void SendWhatsappWithFile(String PhoneNo,String MessageToSend,Uri filepath,Activity namasu)
    {
        try{
            Uri imageUri = filepath;
            // Plus signs and spaces are stripped before the length check, and a 10-digit result
            // gets "91" in front, so "12345 67890" becomes "911234567890" in the jid extra.
            PhoneNo=PhoneNo.replace("+","");
            PhoneNo=PhoneNo.replace(" ","");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            if(MessageToSend.trim().length()>0)
            {
                sendIntent.putExtra(Intent.EXTRA_TEXT, MessageToSend);

            }

            sendIntent.setType("application/pdf");
            sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri );
            if(MessageToSend.trim().length()==0)
            {
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Sharing File..."+imageUri);
            }
            // setFlags replaces all earlier flags, so the read grant must be set before addFlags
            // below; the grant lets the receiving app open the file URI.
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if(PhoneNo.trim().length()>0)
            {
                if(PhoneNo.trim().length()==10)
                {
                    PhoneNo = "91" + PhoneNo;
                }
                sendIntent.putExtra("jid", PhoneNo + "@s.whatsapp.net");
            }
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setPackage("com.whatsapp");
            // Request code 5001 is passed back to the activity's onActivityResult.
            namasu.startActivityForResult(Intent.createChooser(sendIntent, null),5001);
        }catch (Exception e)
        {
            Toast.makeText(namasu,"Error While Sending Whatsapp\n" + e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    // Returns 0 if all words are found and the first word is at the start,
    // the word count if all words are found elsewhere, and -1 otherwise.
    public int IsDataExist(String Mystring, String MyText) {
        Integer j = -1;
        Integer hst = Integer.valueOf(1);
        // rz starts at -1 so that it equals the word count minus one exactly when every word is
        // found.
        int rz = -1;
        int zx = -1;
        int result = -1;
        try {
            // Example: MyText "bag" against "Rice Bag" finds "bag" at index 5, so rz ends at 0,
            // which equals length-1, and hst is 5, giving 1. An empty MyText splits into one empty
            // word found at index 0, giving 0, so an empty search matches every string.
            String[] Spltarr = MyText.split(" ");
            for (j = 0; j < Spltarr.length; j++) {
                String abc = Spltarr[j].toString().toLowerCase().trim();
                zx = Mystring.toLowerCase().indexOf(abc);
                if (zx >= 0) {
                    rz++;
                }
                if (j == 0) {
                    // hst keeps where the first word was found; if it is at 0 but a later word is
                    // missing, the result is still -1.
                    hst = zx;
                }
            }
            if (hst == 0 && rz == Spltarr.length - 1) {
                result = 0;
            } else if (rz == Spltarr.length - 1) {
                result = rz + 1;
            }
            return result;

        } catch (Exception E) {
            // On an exception, such as a null argument, the last indexOf result is returned, which
            // is -1 if no search ran.
            result = zx;
        }
        return result;
    }
}
