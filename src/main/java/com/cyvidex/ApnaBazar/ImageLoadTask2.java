/*
 * Downloads an image, saves it as a PNG named DownloadPaths under path, and shows the decoded
 * bitmap in imageView when the task completes. doInBackground does the network and file work off
 * the UI thread, and records in bln whether the output file could be opened. onPostExecute runs on
 * the UI thread and sets the image only when bln is true. A failure to connect or read returns
 * null.
 */
package com.cyvidex.ApnaBazar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask2 extends AsyncTask<Void, Void, Bitmap> {
    private String url;
    private ImageView imageView;
    private Bitmap btmp;
    private File path;
    private String DownloadPaths;
    private Boolean imgdownload,bln;

    public ImageLoadTask2(String url, ImageView imageView,File path,String DownloadPaths) {
        this.bln = false;
        this.url = url;
        this.imageView = imageView;
        this.btmp = btmp;
        this.path = path;
        this.DownloadPaths = DownloadPaths;
        this.imgdownload = imgdownload;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap;
            // The finally block closes the stream and disconnects even when decoding throws.
            try {
                myBitmap = BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
            FileOutputStream fOut = null;
            File file = new File(path, DownloadPaths);

            try {
                fOut = new FileOutputStream(file);
                // bln records only that the file opened, not that the PNG was written.
                this.bln = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                this.bln = false;
            }
            try {
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException ignored) {
                    }
                    // A partly written file is deleted, so no broken PNG stays at the path.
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
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // If the file could not be opened, the view keeps its old image even when the bitmap
        // decoded.
        if(this.bln == true){this.imageView.setImageBitmap(bitmap);}
        this.btmp = bitmap;
        this.imgdownload = true;
    }

}
