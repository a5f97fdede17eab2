/*
 * Downloads one image from url on a background thread, decodes it and saves it as a PNG named
 * DownloadPaths inside path. It then records the outcome in the AB_Download preferences.
 * doInBackground leaves result as a success message, an exception text or empty. onPostExecute, on
 * the UI thread, stores result under keys tied to the file name and also under shared
 * last-download keys.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask  extends AsyncTask<Void, Void, Bitmap> {

    /**
     * result starts empty and stays empty if connecting or reading fails before the save step.
     */
    private String url,DownloadPaths,result = "";
    private File path;
    private Context context;

    public ImageDownloadTask(String url, String DownloadPaths,File path,Context cntx) {
        this.url = url;
        this.DownloadPaths = DownloadPaths;
        this.path = path;
        this.context = cntx;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // If the data can't be decoded, myBitmap is null: no file is written, a file already
            // at the path is kept, and result stays empty.
            final Bitmap myBitmap = BitmapFactory.decodeStream(input);
            try {
                input.close();
            } catch (Exception ignored) {
            }
            connection.disconnect();
            if (myBitmap == null)
                return null;
            // save the image as PNG under path
            File file = new File(path, DownloadPaths);
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // If the file could not be opened, fOut is null and compress throws, so result
                // holds that exception text and no file is deleted.
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                result = "File Download at " + file.getAbsolutePath().trim();
            } catch (Exception ex) {
                result = ex.toString();
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (Exception ignored) {
                    }
                    // A partly written file is removed, so no broken PNG is left at the path.
                    file.delete();
                }
            }
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap myBitmap) {
        try {
            SharedPreferences  rcvprefes = context.getSharedPreferences("AB_Download", Context.MODE_PRIVATE);
            SharedPreferences.Editor et = rcvprefes.edit();
            // The "Result:" and "Url:" keys keep one entry per file name; the plain DownloadPaths,
            // URL and result keys are overwritten by each task, so they hold only the latest one.
            et.putString("Result:" + this.DownloadPaths, this.result);
            et.putString("Url:" + this.DownloadPaths, this.url);
            et.putString("DownloadPaths", this.DownloadPaths);
            et.putString("URL", this.url);
            et.putString("result", this.result);
            et.commit();
        }catch (Exception l){}
        super.onPostExecute(myBitmap);
    }


}
