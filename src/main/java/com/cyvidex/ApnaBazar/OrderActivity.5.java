package com.cyvidex.ApnaBazar;

import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import androidx.appcompat.app.AppCompatActivity;

/**
 * PDF drawing helpers: moving the cursor down a page, drawing table column lines,
 * formatting numeric text, and writing label and value pairs.
 */
public class OrderActivity extends AppCompatActivity {
    Integer btm;
    int y;
    /**
     * Strips thousands commas and a trailing ".0": "1,250" gives "1250", "2.50" gives "2.5".
     * Unparsable input gives "0".
     */
    private String GetVal(String Tval) {
        String fval;
        try {
            fval = (String.valueOf(Double.valueOf(Tval.replace(",", ""))));
            if (fval.substring(fval.length() - 2).equals(".0")) {
                fval = fval.substring(0, fval.length() - 2);
            }
        } catch (Exception ab) {
            fval = "0";
        }
        return fval;
    }
    private void NextRow(int height, PdfDocument myPdfDocument) {
        // Breaks before y passes 800 on the 842-high page; the new page starts at 70 without
        // adding height.
        if (y + height > 800) {
            myPdfDocument.finishPage(myPage);
            pagecount++;
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            myPage = myPdfDocument.startPage(myPageInfo);
            y = 70;
        } else
            y += height;
    }
    private void NextRowA4(int height, PdfDocument myPdfDocument, Paint mp) {
        if (y + height > (myPage.getCanvas().getHeight()-20)) {
            // A positive btm is the top of an open table; its column lines are closed at y before
            // the page ends.
            if (btm>0) {
                drawvertlines(myPage, mp, btm, y);
                // The next page's column lines start at its top border.
                btm = 5;
            }
            y = 25;
            myPdfDocument.finishPage(myPage);
            pagecount++;
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            myPage = myPdfDocument.startPage(myPageInfo);

            myPage.getCanvas().drawLine(5, 5, 590, 5, mp);
            myPage.getCanvas().drawLine(5, 837, 590, 837, mp);

            myPage.getCanvas().drawLine(5, 5, 5, 837, mp);
            myPage.getCanvas().drawLine(590, 5, 590, 837, mp);

        } else
            y += height;
    }
    private void drawvertlines(PdfDocument.Page myPage, Paint mp, Integer ht, Integer bt) {
        if (bt == 0)
            return;
        Integer x = 10;
        myPage.getCanvas().drawLine(x + 28, ht, x + 28, bt, mp);
        myPage.getCanvas().drawLine(x + 248, ht, x + 248, bt, mp);
        myPage.getCanvas().drawLine(x + 303, ht, x + 303, bt, mp);
        myPage.getCanvas().drawLine(x + 345, ht, x + 345, bt, mp);
        myPage.getCanvas().drawLine(x + 405, ht, x + 405, bt, mp);
        myPage.getCanvas().drawLine(x + 465, ht, x + 465, bt, mp);
        myPage.getCanvas().drawLine(x + 510, ht, x + 510, bt, mp);
        // The closing rule spans the page border, x 5 to 590.
        myPage.getCanvas().drawLine(5, bt, 590, bt, mp);
    }
    private void ThrowText(String InputFor, String InputData) {
        try {
            // Any drawing error is ignored, so the row may be left blank or partly drawn.
            myPage.getCanvas().drawText(InputFor, (myPage.getCanvas().getWidth() / 2) + 10, y, textPaint);
            myPage.getCanvas().drawText(": ", (myPage.getCanvas().getWidth() / 2) + 100, y, textPaint);
            myPage.getCanvas().drawText(InputData, (myPage.getCanvas().getWidth() / 2) + 120, y, textPaint);
        } catch (Exception ignored) {
        }
    }

    PdfDocument.PageInfo myPageInfo;
    PdfDocument.Page myPage;

    Paint textPaint;

    int pagecount;

}
