/*
 * Prints an existing file by copying its bytes unchanged to the print framework's destination.
 * onLayout reports a single document with an unknown page count. onWrite then streams the file at
 * pathName into the destination descriptor in 16 KB chunks, checking for cancellation between
 * chunks and reporting success, cancellation or failure through the callback.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfDocumentAdapter    extends PrintDocumentAdapter {
    Context context = null;
    String pathName = "";
    public PdfDocumentAdapter(Context c,String pathName1) {
        context = c;
        pathName = pathName1;
    }
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras ) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            PrintDocumentInfo.Builder pdi = new PrintDocumentInfo.Builder(" file name");
            pdi.setContentType( PrintDocumentInfo.CONTENT_TYPE_DOCUMENT ).setPageCount( PrintDocumentInfo.PAGE_COUNT_UNKNOWN )
                    .build();
            // The second argument is true when the print attributes changed, which tells the
            // framework the earlier output is stale and must be written again.
            callback.onLayoutFinished(pdi.build(), !newAttributes.equals(oldAttributes));
        }
    }
    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            File file= new File(pathName);
            input = new FileInputStream(file);
            output = new FileOutputStream( destination.getFileDescriptor() );
            byte[] buf = new byte[16384];
            int bytesRead;
            // read returns -1 at end of file, so the loop ends there or as soon as cancellation is
            // signalled. A cancelled copy may leave partial output.
            while ( ( bytesRead = input.read(buf) ) >= 0 &&
                    !cancellationSignal.isCanceled() ) {
                output.write(buf, 0, bytesRead );
            }
            if ( cancellationSignal.isCanceled() ) {
                callback.onWriteCancelled();
            } else {
                // The file is passed through whole, so all pages are always reported as written.
                callback.onWriteFinished( new PageRange[] { PageRange.ALL_PAGES } );
            }
        } catch ( Exception e ) {
            // Any exception, such as a missing file at pathName, is reported as a write failure
            // with its message.
            callback.onWriteFailed(e.getMessage());
        } finally {
            // Both streams are closed whether the copy succeeded or not. An IOException while
            // closing is ignored.
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch ( IOException e ) {
            }
        }
    }
}
