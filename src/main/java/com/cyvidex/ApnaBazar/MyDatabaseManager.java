/*
 * Opens the helper's database for writing when the manager is built and keeps the handle for
 * getDatabase and closeDatabase. copyDatabase copies the database file byte for byte to a given
 * path and reports success or failure with a Toast rather than throwing.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MyDatabaseManager {

    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;

    public MyDatabaseManager(Context context) {
        dbHelper = new MyDatabaseHelper(context);
        // getWritableDatabase creates the file and runs the helper's onCreate on first use, so
        // building a manager can do disk work.
        database = dbHelper.getWritableDatabase();
        this.context=context;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void copyDatabase(String destinationPath) throws IOException {
        try {
            String sourcePath = database.getPath();

            // Open the source database file
            try (FileInputStream inputStream = new FileInputStream(sourcePath);

                 // Create the destination file
                 OutputStream outputStream = new FileOutputStream(destinationPath)) {

            // Copy the contents of the source database to the destination
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; data moves in 1024-byte chunks,
            // so a 3000-byte file takes writes of 1024, 1024 and 952.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            // Close the input and output streams
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            }
            Toast.makeText(context, "Sabve", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure, such as a missing source or an unwritable destination, is shown as a
            // Toast with the exception text and is not rethrown to the caller.
            Toast.makeText(context, "fail"+e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void closeDatabase() {
        if (database != null) {
            // Closing releases the same handle that getDatabase hands out, so callers must not use
            // that handle afterwards.
            database.close();
        }
    }
}
