package com.cyvidex.ApnaBazar.ui.myadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.format.DateFormat;

import com.cyvidex.ApnaBazar.ui.WebApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Fetches the company's SQLite data file (from Google Drive or from the app server) into the card's
 * folder, the same place GoogleDrive's manual import writes it, and stores its path ("P") and the
 * sync time ("T") in prefs "SqlLite_"+CardID. Blocking: callers run it on a worker thread.
 * The Drive address is prefs "AB_Server" "DriveServer" (defaults to the app server's address).
 */
public class GoogleDriveDownloader {
    private Context mActivity;
    public String CardID = "0";
    public String errorstr = "";
    public String errorstr2 = "";
    public Integer Status = 1;

    public GoogleDriveDownloader(Context activity) {
        mActivity = activity;
    }

    public Boolean DownLoadData() {
        SharedPreferences sps = mActivity.getSharedPreferences("AB_Server", Context.MODE_PRIVATE);
        String DriveServer = sps.getString("DriveServer", WebApi.APIAddress(mActivity));
        return DownLoad(DriveServer + "/drive/v3/files/AB_" + CardID + ".db?alt=media", null);
    }

    public Boolean DownLoadServerData() {
        SharedPreferences preferences = mActivity.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String input = "abdbid=" + preferences.getString("ABDR", "1") + "&cardid=" + CardID;
        return DownLoad(WebApi.APIAddress(mActivity) + "/ApnaBazar21/ab_getsqlitedata.php", input);
    }

    /**
     * GET when input is null, else a form-encoded POST. The reply is written to a temporary file
     * first, so a failed download leaves the previous copy and "P" as they were.
     */
    private Boolean DownLoad(String myurl, String input) {
        File Pictures = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File _tempdownload = new File(Pictures, "Apna Bazar SQl -" + CardID + ".part");
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(myurl).openConnection();
            urlConnection.setReadTimeout(90000 /*milliseconds*/);
            urlConnection.setConnectTimeout(90000 /* milliseconds */);
            if (input != null) {
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                out.print(input);
                out.close();
            }
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                urlConnection.disconnect();
                errorstr = "File Not Found";
                errorstr2 = "error";
                Status = 1;
                return false;
            }
            try (InputStream is = urlConnection.getInputStream();
                 OutputStream os = new FileOutputStream(_tempdownload)) {
                byte[] buffer = new byte[8192];
                int readCount;
                while ((readCount = is.read(buffer)) != -1) {
                    os.write(buffer, 0, readCount);
                }
            } finally {
                urlConnection.disconnect();
            }

            // Same folder and name as GoogleDrive's import: the folder holds only the latest copy.
            File _DBfolder = new File(Pictures, "Apna Bazar SQl -" + CardID);
            if (!_DBfolder.exists()) {
                _DBfolder.mkdir();
            } else {
                String[] children = _DBfolder.list();
                for (int i = 0; i < children.length; i++) {
                    new File(_DBfolder, children[i]).delete();
                }
            }
            File _tempfile = new File(_DBfolder, "SQLLiteDatabase.db");
            if (!_tempdownload.renameTo(_tempfile)) {
                errorstr = "File Not Found";
                errorstr2 = "error";
                Status = 1;
                return false;
            }
            CharSequence s = DateFormat.format("dd-MM-yyyy HH:mm:ss", new Date().getTime());
            SharedPreferences sp = mActivity.getSharedPreferences("SqlLite_" + CardID, Context.MODE_PRIVATE);
            SharedPreferences.Editor Ede = sp.edit();
            Ede.putString("P", _tempfile.getAbsolutePath());
            Ede.putString("T", s.toString());
            Ede.commit();
            errorstr = "Data Sync Successfully  !";
            errorstr2 = "Response";
            Status = 2;
            return true;
        } catch (Exception ex) {
            _tempdownload.delete();
            errorstr = ex.toString();
            errorstr2 = "Error";
            Status = 1;
            return false;
        }
    }
}
