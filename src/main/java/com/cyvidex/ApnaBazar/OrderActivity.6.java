package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillSundry;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class OrderActivity extends AppCompatActivity {

    String AmtDeci;
    Order1 FrgHeader;
    Order2 FrgItem;
    Uri PDFUri;
    OutputStream PDfOS;
    String P_Narration;
    String P_Party;
    String P_VchNo;
    String QtyDeci;
    String SalesManName;
    String ShippingAddress1;
    String ShippingAddress2;
    String ShippingAddress3;
    String ShippingAddress4;
    String ShippingEmail;
    String ShippingGStNo;
    String ShippingMobile;
    String ShippingState;
    String Shippingparty;
    String StateName;
    String VchString;
    Integer btm;
    DatabaseHandler db;
    PdfDocument.Page myPage;
    PdfDocument.PageInfo myPageInfo;
    String pDate;
    Paint textPaint;
    int x;
    int y;
    String VoucherType = "";
    String VoucherDoc = "";
    String EnableRoundOff = "";
    String errorstr = "";
    String CardID = "";
    String Voucher_No_Manual = "";
    String Transport = "", GrDate = "", GrNo = "", VehicleNo = "", Station = "";
    String CashCode = "", CCode1 = "", CCode2 = "", CCode3 = "", CChequeCode = "";
    String CashAmt = "", CCAmt1 = "", CCAmt2 = "", CCAmt3 = "", CChequeAmt = "";
    String Of1 = "", Of2 = "", Of3 = "", Of4 = "", Of5 = "", Of6 = "", Of7 = "", Of8 = "", Of9 = "", Of10 = "", Of11 = "", Of12 = "", Of14 = "", Of15 = "", Of16 = "", Of17 = "", Of18 = "", Of19 = "", Of20 = "";
    String PDFPath = "", InvoiceCaption = "";
    final List<ListViewProducts> initItemList = new ArrayList<>();
    final List<ListViewBillSundry> initBSList = new ArrayList<>();
    public Double VoucherAmt = 0.0;
    public String VoucherAmtString = "0.0";
    String DontPrintGSTVat = "N";

    // Lays out the A4 invoice PDF: company header, party and transport details, optional extra
    // fields, shipping details, item rows, bill sundries, tax summary, amount in words, payment
    // split and the signature footer. On failure errorstr holds the last reached step and the error.
    private void GenerateFileA4() {
        // GotoString is a progress marker. The outer handler puts it in front of the error text,
        // so each new step should set it before doing any risky work.
        String GotoString = "1";
        try{
            // Permissions are requested without waiting for the answer, so the PDF is built
            // whether or not they are granted.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE },0);
            PdfDocument myPdfDocument = new PdfDocument();
            final Paint myPaint = new Paint();

            x = 10;
            y = 25;


            myPaint.setTextSize(10);

            // A4 in PDF points (1/72 inch): 210 x 297 mm comes to 595 x 842. Every fixed
            // coordinate below assumes this page size.
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();


            myPage = myPdfDocument.startPage(myPageInfo);

            // The border is inset 5 points on every side: 590 = 595 - 5 and 837 = 842 - 5.
            // Horizontal rules below use the same 5..590 span.
            myPage.getCanvas().drawLine(5,5,590,5,myPaint);
            myPage.getCanvas().drawLine(5,837,590,837,myPaint);
            myPage.getCanvas().drawLine(5,5,5,837,myPaint);
            myPage.getCanvas().drawLine(590,5,590,837,myPaint);

            textPaint = new Paint();
            textPaint.setTextSize(14);
            textPaint.setTypeface(Typeface.create("Tahoma",Typeface.BOLD));
            textPaint.setTextAlign(Paint.Align.CENTER);


            // Keys and variable names differ. The company name comes from C7, CA7 joins keys CA1
            // and CA2, and CA8 joins keys CA33 and CA4.
            SharedPreferences CM = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String CA1 = CM.getString("C7", "");
            String CA2 = CM.getString("CA1", "");
            String CA3 = CM.getString("CA2", "");
            String CA33 = CM.getString("CA3", "");
            String CA3A = CM.getString("CA33", "");
            String CA4 = CM.getString("CA4", "");
            String CA5 = CM.getString("CA5", "");

            GotoString = "1";

            String CA6 = CM.getString("CA6", "");
            String CA7 = CA2+" "+CA3;
            String CA8 = CA3A+" "+CA4;
            String ABC8 = CM.getString("ABC8", "");
            String CA9 = "";
            // Each part carries a trailing space and is added only when present. The result is
            // trimmed before drawing, and the line is skipped when both are blank.
            if (CA6.trim().length() > 0) {
                CA9 = CA9 + "Mobile : "+CA6+" ";
            }
            if (CA5.trim().length() > 0) {
                CA9 = CA9 + "E-Mail : "+CA5+" ";
            }

            textPaint.setTextSize(10);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // The tax number is drawn at a fixed baseline of 20 above the header. It prints only
            // when DontPrintGSTVat is "N" and B43 is "GST" or "VAT".
            if (DontPrintGSTVat.equals("N")) {
                if (db.B43.equals("GST")) {
                    myPage.getCanvas().drawText("GST No. : " + ABC8.toUpperCase(), x, 20, textPaint);
                } else if (db.B43.equals("VAT")) {
                    myPage.getCanvas().drawText("TIN No. : " + ABC8.toUpperCase(), x, 20, textPaint);
                }
            }
            // y becomes 38 here, the baseline where the logo (top at y - 10) or company name
            // starts.
            y = y + 13;
            DatabaseHandler handler = new DatabaseHandler(getApplicationContext());

            String OptMemo[] = new String[30];
            // Defaults to "N" for every memo column, so no Dc memo line prints unless the invoice
            // design enables it.
            Arrays.fill(OptMemo, "N");

            GotoString = "1.2";
            errorstr = handler.GetInvDesign(CardID,VoucherType,"1");
            if (handler.B31.trim().length() > 0) {
                // "<-->" is first replaced by the text of Character.getName(8) and then split on
                // that text, giving one "Y"/"N" entry per memo column. Entries 0..9 gate
                // Dc1..Dc10.
                OptMemo = handler.B31.replace("<-->", Character.getName(8)).split(Character.getName(8));
            }
            // This marker includes B21 and the design lookup result, so a failure in the logo step
            // reports both.
            GotoString = "1.3"+"-error-"+handler.B21+errorstr+"-/  ";

            // optional logo picture from the invoice design
            if (handler.B21.equals("Y")) {
                String SourcePath = "";
                Integer Horpos0 = 0;
                Integer Verpos0 = 0;
                // B3 is the logo height and B4 the width, both in points. Text that is not a
                // number throws here and ends generation through the outer handler.
                Integer sh = Integer.parseInt(handler.B3.trim());
                Integer sw = Integer.parseInt(handler.B4.trim());
                Integer lh = sh;
                SourcePath = "AB_"+CardID+"_"+VoucherType+"_"+"1"+".jpg";

                File storagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File PictureFile = new File(storagePath,SourcePath);

                if (PictureFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // If the file cannot be decoded, decodeFile returns null, the scaling call
                    // throws, and the outer handler records the failure.
                    Bitmap resized = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(PictureFile.getAbsolutePath(), options), sw, sh, true);
                    if (handler.B2.equals("Left")) {
                        myPage.getCanvas().drawBitmap(resized, x, y - 10, textPaint);
                    }
                    else if (handler.B2.equals("Right")){
                        // Right aligned: 595 - sw - 10. A 100-point wide logo starts at x = 485.
                        myPage.getCanvas().drawBitmap(resized, (myPage.getCanvas().getWidth()-sw-x), y - 10, textPaint);
                    }
                    else{
                        // Centred, with integer division: 595/2 - sw/2 - 10. A 100-point logo
                        // starts at 297 - 50 - 10 = 237. Only this layout pushes the header text
                        // down by the logo height, because left and right logos sit beside the
                        // centred text.
                        myPage.getCanvas().drawBitmap(resized, (myPage.getCanvas().getWidth()/2)-(sw/2)-x, y - 10, textPaint);
                        y += sh;
                    }
                }

            }

            GotoString = "1.31";

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(18);
            CharSequence formattedDate = DateFormat.format("dd-MM-yyyy ", new Date().getTime());

            myPage.getCanvas().drawText(CA1,myPage.getCanvas().getWidth()/2,y,textPaint);
            y = y + 20;
            textPaint.setTextSize(12);
            myPage.getCanvas().drawText(CA7,myPage.getCanvas().getWidth()/2,y,textPaint);
            y = y + 15;
            myPage.getCanvas().drawText(CA8,myPage.getCanvas().getWidth()/2,y,textPaint);
            y = y + 15;
            if (CA9.trim().length() > 0) {
                myPage.getCanvas().drawText(CA9.trim().toString(), myPage.getCanvas().getWidth() / 2, y, textPaint);
                y = y + 15;
            }


            // Steps back 10 so the rule falls 5 points under the last header baseline rather than
            // a full line lower.
            y = y - 10;
            myPage.getCanvas().drawLine(5,y,590,y,myPaint);
            y = y + 15;
            myPage.getCanvas().drawText(VoucherDoc,myPage.getCanvas().getWidth()/2,y,textPaint);
            y = y + 5;
            myPage.getCanvas().drawLine(5,y,590,y,myPaint);
            // Top of the party block. The vertical divider between the left and right halves is
            // drawn from here once the block's height is known.
            Integer PartyTop = y;
            y = y + 15;

            pDate = FrgHeader.eText.getText().toString();
            P_VchNo = FrgHeader.txtVchNo.getText().toString();
            P_Party =  FrgHeader.txtactname.getText().toString();
            P_Narration = FrgHeader.txtnarration.getText().toString();


            GotoString = "1.32";

            textPaint.setTextSize(12);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD_ITALIC));

            myPage.getCanvas().drawText("Party Details : -", x, y, textPaint);

            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            // ThrowText is called without advancing y, so its text shares the line just drawn on
            // the left.
            ThrowText("Date", pDate);
            y = y + 15;

            SharedPreferences sh = getSharedPreferences("Tools", Context.MODE_PRIVATE);
            String VCHManual = sh.getString("B3", "0");

            // The manual number replaces VchString only when Tools preference B3 is "1" and a
            // non-blank manual number exists.
            if (Voucher_No_Manual.trim().length()>0 && VCHManual.equals("1")) {
                VchString = Voucher_No_Manual;
            }
            // Entries 0..4 print as address lines, 5 as the GSTIN and 6 as the state used for the
            // Local/InterState choice. The array therefore needs at least seven entries.
            String[] PartyInfo = db.GetAccountInfo(P_Party, FrgHeader.ActID, CardID);
            GotoString = "1.321";
            myPage.getCanvas().drawText(db.PrintName, x, y, textPaint);
            if (VoucherType.equals("12")) {
                InvoiceCaption = "Sale Order No.";
            } else if (VoucherType.equals("13")) {
                InvoiceCaption = "Purchase Order No.";
            } else if (VoucherType.equals("2")) {
                InvoiceCaption = "Purchase VchNo.";
            } else if (VoucherType.equals("3")) {
                InvoiceCaption = "Sale Return VchNo.";
            } else if (VoucherType.equals("9")) {
                InvoiceCaption = "Invoice No.";
            } else {
                InvoiceCaption = "VchNo.";
            }
            ThrowText(InvoiceCaption, VchString);
            y = y + 15;

            try {
                // With B32 "Y" the six detail lines print as single spaces, while the name from
                // db.PrintName still prints. Row spacing stays the same either way.
                if (handler.B32.equals("Y")) {
                    PartyInfo[0] = " ";
                    PartyInfo[1] = " ";
                    PartyInfo[2] = " ";
                    PartyInfo[3] = " ";
                    PartyInfo[4] = " ";
                    PartyInfo[5] = " ";
                }
            } catch (Exception ex) {
            }

            myPage.getCanvas().drawText(PartyInfo[0], x, y, textPaint);
            GotoString = "1.32333";
            // The salesman goes on the same line as the first address line, and only when B27 is
            // "Y" and a name is set.
            if (SalesManName.trim().length() > 0 && handler.B27.equals("Y")) {
                ThrowText("Sales Man", SalesManName);
            }
            GotoString = "1.33";
            y = y + 15;
            myPage.getCanvas().drawText(PartyInfo[1], x, y, textPaint);
            // With CNFGC1 "Y", the transport fields fill the right half of the five address lines,
            // one per line.
            if (db.CNFGC1.equals("Y")) {
                ThrowText("Transport", Transport);
            }
            y = y + 15;
            myPage.getCanvas().drawText(PartyInfo[2], x, y, textPaint);
            if (db.CNFGC1.equals("Y")) {
                ThrowText("Gr. No.", GrNo);
            }
            y = y + 15;
            myPage.getCanvas().drawText(PartyInfo[3], x, y, textPaint);
            if (db.CNFGC1.equals("Y")) {
                ThrowText("GrDate", GrDate);
            }
            y = y + 15;
            myPage.getCanvas().drawText(PartyInfo[4], x, y, textPaint);
            if (db.CNFGC1.equals("Y")) {
                ThrowText("VehicleNo", VehicleNo);
            }
            y = y + 15;
            myPage.getCanvas().drawText("Party  GSTIN  : " + PartyInfo[5], x, y, textPaint);
            if (db.CNFGC1.equals("Y")) {
                ThrowText("Station", Station);
            }
            y = y + 15;
            GotoString = "2.3";
            String SupplyType;
            // Compared case-insensitively. A match means Local, which shows CGST and SGST columns
            // in the tax summary; otherwise the summary shows IGST.
            if (PartyInfo[6].toLowerCase().equals(StateName.toLowerCase())) {
                SupplyType = "Local";
            } else {
                SupplyType = "InterState";
            }
            GotoString = "2.4";
            myPage.getCanvas().drawLine(myPage.getCanvas().getWidth() / 2, PartyTop, myPage.getCanvas().getWidth() / 2, y, myPaint);

            // extra fields: captions from the configuration, printed two per line
            if (db.CNFGC10.equals("Y")) {
                GotoString = "2.441";
                myPage.getCanvas().drawLine(5, y, 590, y, myPaint);
                y = y + 15;
                String[] OfValues = new String[20];
                GotoString = "2.441A";
                // CNFGM4 holds a "<~>"-separated list whose first entry is the field count,
                // followed by the captions. For example "3<~>Ref<~>Agent<~>Lot" gives a count of 3
                // and captions at indexes 1..3.
                String OfCaptionText = db.CNFGM4.replace("<~>", Character.getName(9));
                GotoString = "2.441B";
                String[] OfCaptions = OfCaptionText.split(Character.getName(9));
                GotoString = "2.441C";
                // This parse sits outside the inner try. A count that is not a number ends the
                // whole PDF with marker 2.441C.
                int OfCount = Integer.valueOf(OfCaptions[0].toString());
                GotoString = "2.441D";
                GotoString = "2.441E";
                try {
                    OfValues[0] = Of1;
                    OfValues[1] = Of2;
                    OfValues[2] = Of3;
                    OfValues[3] = Of4;
                    OfValues[4] = Of5;
                    OfValues[5] = Of6;
                    OfValues[6] = Of7;
                    OfValues[7] = Of8;
                    OfValues[8] = Of9;
                    OfValues[9] = Of10;
                    OfValues[10] = Of11;
                    OfValues[11] = Of12;
                    OfValues[12] = Of3;
                    OfValues[13] = Of14;
                    OfValues[14] = Of15;
                    OfValues[15] = Of16;
                    OfValues[16] = Of17;
                    OfValues[17] = Of18;
                    OfValues[18] = Of19;
                    OfValues[19] = Of20;
                    GotoString = "2.441F";
                    GotoString = "2.442";
                    int Column = 0;
                    // Fields print two per line: the left one at x, the right one at mid page +
                    // 10, and y advances after each pair. A count above 20, or above the captions
                    // supplied, throws into the inner handler, which stops the remaining fields.
                    for (int i = 0; i < OfCount; i++) {
                        if (Column == 0) {
                            myPage.getCanvas().drawText(OfCaptions[i + 1], x, y, textPaint);
                            myPage.getCanvas().drawText(":", x + 110, y, textPaint);
                            myPage.getCanvas().drawText(OfValues[i], x + 120, y, textPaint);
                            Column = 1;
                        } else {
                            myPage.getCanvas().drawText(OfCaptions[i + 1], myPage.getCanvas().getWidth() / 2 + 10, y, textPaint);
                            myPage.getCanvas().drawText(":", myPage.getCanvas().getWidth() / 2 + 110, y, textPaint);
                            myPage.getCanvas().drawText(OfValues[i], myPage.getCanvas().getWidth() / 2 + 120, y, textPaint);
                            y = y + 15;
                            Column = 0;
                        }
                    }
                    GotoString = "2.443";
                    // An odd count leaves y on a line holding only a left-hand field, so it is
                    // advanced here.
                    if (Column == 1) {
                        y = y + 15;
                    }
                } catch (Exception ex) {
                    // a missing caption or value stops the extra fields but not the invoice
                    GotoString = "2.442";
                }
            } else {
                GotoString = "2.4";
            }

            if (P_Narration.trim().length() > 0) {
                GotoString = "2.500";
                myPage.getCanvas().drawLine(5, y, 590, y, myPaint);
                y = y + 15;
                myPage.getCanvas().drawText("Narration : " + P_Narration, x, y, textPaint);
                y = y + 15;
            }

            if (Shippingparty.trim().length() > 0) {
                GotoString = "2.500";
                myPage.getCanvas().drawLine(5, y, 590, y, myPaint);
                y = y + 15;
                myPage.getCanvas().drawText("Shipping Details : -", x, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText(Shippingparty, x, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText((ShippingAddress1 + " " + ShippingAddress2 + " " + ShippingAddress3).trim(), x, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText((ShippingAddress4 + " " + ShippingState).trim(), x, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText(ShippingMobile, x, y, textPaint);
                myPage.getCanvas().drawText(ShippingEmail, myPage.getCanvas().getWidth() / 2, y, textPaint);
                y = y + 15;
                myPage.getCanvas().drawText("GST No. : " + ShippingGStNo, x, y, textPaint);
                y = y + 15;
            }

//**************************************Item In Grid************************************************
            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            GotoString = "2.5";
            // btm remembers the top of the item grid so the column lines can be drawn once the
            // grid's bottom is known.
            btm = y;
            myPage.getCanvas().drawLine(5, y, 590, y, myPaint);
            y = y + 15;
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(12);
            myPage.getCanvas().drawText("S.N.", x, y, textPaint);
            myPage.getCanvas().drawText("Item Name", x + 30, y, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned headers use the column's right edge as x. Item rows and the totals row
            // reuse these offsets, so change them together.
            myPage.getCanvas().drawText("Qty", x + 250 + 50, y, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("Unit", x + 305, y, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("Price", x + 405, y, textPaint);
            myPage.getCanvas().drawText("Amount", x + 400 + 65, y, textPaint);
            myPage.getCanvas().drawText("Tax", x + 445 + 65, y, textPaint);
            myPage.getCanvas().drawText("Nett. Amt.", x + 500 + 78, y, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            y = y + 10;
            myPage.getCanvas().drawLine(5,y,590,y,myPaint);
            y = y + 10;

            textPaint.setTextSize(10);
            Integer PDFrowNo = 1,TopRows = 28;

            GotoString = "3";
            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            for (Integer A = 0; A < initItemList.size(); A++) {
                myPage.getCanvas().drawText(String.valueOf(A + 1), x, y, textPaint);
                myPage.getCanvas().drawText(initItemList.get(A).getProductName(), x + 30 , y, textPaint);

                textPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getProductQty(),QtyDeci), x + 250 + 50, y, textPaint);

                textPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText(initItemList.get(A).getProductUnit(), x + 305, y, textPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getProductPrice(),AmtDeci), x + 405, y, textPaint);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getTaxableAmt(),AmtDeci), x + 400 + 65, y, textPaint);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getProductGSTAmt(),AmtDeci), x + 445 + 65, y, textPaint);
                myPage.getCanvas().drawText(formatinr(initItemList.get(A).getProductAmtAfterGst(),AmtDeci), x + 500 + 78, y, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);

                PDFrowNo = PDFrowNo + 1;
                // Every row advance goes through NextRowA4 with the row height, never through a
                // direct y += inside the item loop.
                NextRowA4(17, myPdfDocument, myPaint);

                // The DAF line prints only when B29 is "Y". Each Dc memo line prints only when the
                // item has text in it and its OptMemo entry is "Y".
                if (initItemList.get(A).getDAF().toString().length()>0 && handler.B29.equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDAF(), x + 30, y, textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }

                // An OptMemo entry is read only when the item has text in that memo. If the split
                // design list is shorter than ten, generation ends through the outer handler.
                if (initItemList.get(A).getDc1().toString().length()>0 && OptMemo[0].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc1(), x + 30, y, textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc2().toString().length()>0 && OptMemo[1].equals("Y") ) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc2() , x + 30,y,textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc3().toString().length() >0 && OptMemo[2].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc3(), x + 30,y,textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc4().toString().length() >0 && OptMemo[3].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc4() , x + 30,y, textPaint);
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc5().toString().length() >0 && OptMemo[4].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc5() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc6().toString().length() >0&& OptMemo[5].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc6() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc7().toString().length() >0 && OptMemo[6].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc7() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc8().toString().length() >0 && OptMemo[7].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc8() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc9().toString().length() >0 && OptMemo[8].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc9() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
                if (initItemList.get(A).getDc10().toString().length() >0 && OptMemo[9].equals("Y")) {
                    myPage.getCanvas().drawText(initItemList.get(A).getDc10() , x + 30,y, textPaint );
                    NextRowA4(17, myPdfDocument, myPaint);
                }
            }


            Integer TempBsHeight;
            // This is the lowest baseline the totals row may take, so the grid stretches down to
            // leave fixed room for the sections below. Sundries reserve 80 points, round off 30,
            // and turning off bank details (B22) or the signature block (B24) gives back 25 each.
            // With sundries, round off on, B22 "N" and B24 "Y", the floor is 450 - 30 + 25 = 445.
            TempBsHeight = 530;
            if (initBSList.size()>0){
                TempBsHeight = 450;
            }
            if(FrgItem.adapter.RoundOffType.length()>0){
                TempBsHeight = TempBsHeight - 30;
            }

            if (handler.B22.equals("N")){
                TempBsHeight = TempBsHeight + 25;
            }
            handler.B23.equals("N");
            if (handler.B24.equals("N")){
                TempBsHeight = TempBsHeight + 25;
            }

            if (y<TempBsHeight){y = TempBsHeight;}


            // The column lines run from the grid top to 10 points above the totals baseline, so
            // the totals row sits below them.
            drawvertlines(myPage, myPaint, btm, y - 10);

            btm = 0;

            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            // Quantity and amount totals go under the Qty and Nett. Amt. columns on the floor line
            // computed above.
            myPage.getCanvas().drawText(formatinr(FrgItem.adapter.VchQty,QtyDeci), x + 300, y, textPaint);
            myPage.getCanvas().drawText(formatinr(FrgItem.adapter.totalVchAmt,AmtDeci), x + 500 + 75, y, textPaint);

            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            GotoString = "2.5";
            myPage.getCanvas().drawLine(5, y + 5, 590, y + 5, myPaint);
            NextRowA4(20, myPdfDocument, myPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(12);

            textPaint.setTextSize(10);
            Integer SNO = 1;
            GotoString = "bs";

            textPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));


            for (Integer A2 = 0; A2 < initBSList.size(); A2++) {
                myPage.getCanvas().drawText(initBSList.get(A2).getBillNature(), x + 250, y, textPaint);
                myPage.getCanvas().drawText(initBSList.get(A2).getBillSunName(), x + 280, y, textPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // Bill sundry type "1" is percentage based, so its rate is shown with a "%" sign
                // before the amount.
                if (initBSList.get(A2).getBillSunType().equals("1")) {
                    myPage.getCanvas().drawText(formatinr(initBSList.get(A2).getBillSunPercatnge(),AmtDeci), x + 500, y, textPaint);
                    myPage.getCanvas().drawText("%", x + 512, y, textPaint);
                }

                textPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(initBSList.get(A2).getBillSunAmount(),AmtDeci), x + 500+78, y, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);

                SNO = SNO + 1;
                NextRowA4(15, myPdfDocument, myPaint);
            }

            if (initBSList.size() > 0) {
                myPage.getCanvas().drawLine(5, y -10 , 590, y-10, myPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                // After the sundries, VoucherAmtString is printed as the running total under the
                // amount column.
                myPage.getCanvas().drawText(VoucherAmtString,x + 500+75,y,textPaint);
                myPage.getCanvas().drawLine(5, y+5, 590, y + 5, myPaint);
                NextRowA4(15, myPdfDocument, myPaint);
            }

            //Round Off Code
            if(FrgItem.adapter.RoundOffType.length()>0){
                NextRowA4(15,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(FrgItem.adapter.RoundOffType,x + 450,y,textPaint);
                myPage.getCanvas().drawText(FrgItem.adapter.RoundOffAmt, x + 500+75, y, textPaint);
                NextRowA4(15,myPdfDocument,myPaint);
                myPage.getCanvas().drawText("Grand Total",x + 450,y,textPaint);
                // The grand total is VoucherAmt rounded to the nearest whole unit, with halves
                // going up: 1234.50 prints as 1235.
                myPage.getCanvas().drawText(formatinr(Double.valueOf(Math.round( VoucherAmt)),AmtDeci), x + 500+75, y, textPaint);
            }
            // Setting B25 on this handler instance turns the tax summary off when no tax system is
            // configured.
            if(db.B43.equals("N.A."))
            {
                handler.B25 = "N";
            }

            // tax summary by rate
            if (handler.B25.equals("Y")){
                Integer ColSp;
                textPaint.setTextSize(9);
                textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                textPaint.setTextAlign(Paint.Align.LEFT);

                NextRowA4(30,myPdfDocument,myPaint);

                myPage.getCanvas().drawText("Tax Rate", x,y,textPaint);


                textPaint.setTextAlign(Paint.Align.RIGHT);

                myPage.getCanvas().drawText("Taxable Amt.", x + 110,y,textPaint);


                // ColSp is the right edge of the last summary column and sets the length of the
                // rules under it: 290 for CGST/SGST, 230 for IGST and 170 for tax only.
                if (SupplyType.equals("Local") && db.B43.equals("GST")){
                    ColSp = 290;
                    myPage.getCanvas().drawText("CGST Amt.",x + 170,y,textPaint);
                    myPage.getCanvas().drawText("SGST Amt.",x + 230,y,textPaint);
                    myPage.getCanvas().drawText("Total Tax",x + 290,y,textPaint);
                }
                else if (db.B43.equals("GST")){
                    ColSp = 230;
                    myPage.getCanvas().drawText("IGST Amt.",x + 170,y,textPaint);
                    myPage.getCanvas().drawText("Total Tax",x + 230,y,textPaint);
                }
                else {
                    ColSp = 170;
                    myPage.getCanvas().drawText("Total Tax", x + 170, y, textPaint);
                }
                NextRowA4(5,myPdfDocument,myPaint);

                myPage.getCanvas().drawLine(x,y,x+ColSp,y,myPaint);

                textPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));

                // The rates returned here are read at the same index as db.AL1 (taxable amounts)
                // and db.AL2 (tax amounts), up to db.RecordCount. All four must match in length.
                ArrayList<String> TaxRates = db.GetTaxSummary();
                ArrayList<String> TaxAbleAmts = new ArrayList<>();
                ArrayList<String> GSTAmts = new ArrayList<>();
                GotoString = "4--";
                TaxAbleAmts = db.AL1;
                GSTAmts = db.AL2;
                Double TaxableAmount = 0.0;
                Double CGSTAmt = 0.0;
                Double SGSTAmt = 0.0;
                Double TotalTax = 0.0;

                for (Integer TaxRows = 0; TaxRows < db.RecordCount; TaxRows++) {
                    Double CGST = 0.0;
                    Double SGST = 0.0;
                    try {
                        // Tax is split evenly, so 180.00 shows as 90.00 CGST and 90.00 SGST. If
                        // the amount cannot be read, both stay at zero for that row.
                        CGST = (Double.valueOf(GSTAmts.get(TaxRows)) / 2);
                        SGST = (Double.valueOf(GSTAmts.get(TaxRows)) / 2);
                    } catch (Exception ex) {
                        // an unreadable tax amount is shown as zero CGST/SGST
                    }

                    NextRowA4(10, myPdfDocument, myPaint);

                    textPaint.setTextAlign(Paint.Align.LEFT);
                    myPage.getCanvas().drawText(TaxRates.get(TaxRows)+" "+"%", x,y,textPaint);

                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText(formatinr(TaxAbleAmts.get(TaxRows),AmtDeci), x + 110,y,textPaint);


                    if (SupplyType.equals("Local") && db.B43.equals("GST")){
                        myPage.getCanvas().drawText(formatinr(CGST,AmtDeci), x + 170,y,textPaint);
                        myPage.getCanvas().drawText(formatinr(SGST,AmtDeci), x + 230,y,textPaint);
                        myPage.getCanvas().drawText(formatinr((GSTAmts.get(TaxRows)),AmtDeci), x + 290,y,textPaint);
                    }
                    else if (db.B43.equals("GST")){
                        // For interstate supply the two halves add back to the full amount, shown
                        // as IGST.
                        myPage.getCanvas().drawText(formatinr(Double.valueOf(CGST + SGST), AmtDeci), x + 170, y, textPaint);
                        myPage.getCanvas().drawText(formatinr((GSTAmts.get(TaxRows)),AmtDeci), x + 230,y,textPaint);
                    }
                    else {
                        myPage.getCanvas().drawText(formatinr((GSTAmts.get(TaxRows)),AmtDeci), x + 170, y, textPaint);
                    }

                    // Totals go through getDoubleValue, while the per-row halves come from
                    // Double.valueOf above.
                    TaxableAmount = TaxableAmount + getDoubleValue(TaxAbleAmts.get(TaxRows));
                    CGSTAmt = CGSTAmt + CGST;
                    SGSTAmt = SGSTAmt + SGST;
                    TotalTax = TotalTax + getDoubleValue(GSTAmts.get(TaxRows));
                }
                GotoString = "5--";
                NextRowA4(5, myPdfDocument, myPaint);

                myPage.getCanvas().drawLine(x,y,x+ColSp,y,myPaint);
                textPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                NextRowA4(10, myPdfDocument, myPaint);

                textPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText("Total", x, y, textPaint);

                textPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(TaxableAmount,AmtDeci), x + 110, y, textPaint);



                if (SupplyType.equals("Local") && db.B43.equals("GST")){
                    myPage.getCanvas().drawText(formatinr(CGSTAmt, AmtDeci), x + 170, y, textPaint);
                    myPage.getCanvas().drawText(formatinr(SGSTAmt, AmtDeci), x + 230, y, textPaint);
                    myPage.getCanvas().drawText(formatinr(TotalTax, AmtDeci), x + 290, y, textPaint);
                }
                else if (db.B43.equals("GST")){
                    myPage.getCanvas().drawText(formatinr(Double.valueOf(CGSTAmt+SGSTAmt), AmtDeci), x + 170, y, textPaint);
                    myPage.getCanvas().drawText(formatinr(TotalTax, AmtDeci), x + 230, y, textPaint);
                }
                else {
                    myPage.getCanvas().drawText(formatinr(TotalTax, AmtDeci), x + 170, y, textPaint);
                }
                NextRowA4(5, myPdfDocument, myPaint);

                myPage.getCanvas().drawLine(x,y,x+ColSp,y,myPaint);
            }
            GotoString = "6--";
            NextRowA4(30,myPdfDocument,myPaint);

            textPaint.setTextAlign(Paint.Align.LEFT);

            // With EnableRoundOff "0" the exact amount is written in words; otherwise the rounded
            // amount is, matching the grand total.
            if(EnableRoundOff.equals("0")) {
                myPage.getCanvas().drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(VoucherAmt), handler.B16, handler.B17).toString(), x, y, textPaint);
            }
            else
            {
                myPage.getCanvas().drawText(EnglishNumberToWords.convertNum2Word(String.valueOf(Math.round(VoucherAmt)), handler.B16, handler.B17).toString(), x, y, textPaint);
            }

            NextRowA4(15,myPdfDocument,myPaint);
            GotoString = "7--";

            // payment split
            if (handler.B26.equals("Y") && CashAmt != null ) {
                Double Amt = getDoubleValue(CashAmt);
                Double Amt1 = getDoubleValue(CCAmt1);
                Double Amt2 = getDoubleValue(CCAmt2);
                Double Amt3 = getDoubleValue(CCAmt3);
                Double CAmt = getDoubleValue(CChequeAmt);
                // Whatever is not covered by cash, the three card amounts or the cheque is shown
                // against the party. A voucher of 1000 with 600 cash and 300 card leaves 100 for
                // the party.
                Double BAmt = VoucherAmt - Amt - Amt1 - Amt2 - Amt3 - CAmt;
                String PayMode = "";
                if (Amt > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CashCode) + " : " + db.FormatInr(Amt);
                }
                if (Amt1 > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CCode1) + " : " + db.FormatInr(Amt1);
                }
                if (Amt2 > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CCode2) + " : " + db.FormatInr(Amt2);
                }
                if (Amt3 > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CCode3) + " : " + db.FormatInr(Amt3);
                }
                if (CAmt > 0.00) {
                    PayMode = PayMode + "," + db.GetAccountName(CChequeCode) + " : " + db.FormatInr(CAmt);
                }
                if (BAmt > 0.00) {
                    PayMode = PayMode + "," + FrgHeader.txtactname.getText().toString() + " : " + db.FormatInr(BAmt);
                }
                GotoString = "75--";
                // Every entry starts with a comma, so the first character is dropped. An empty
                // list stays empty.
                PayMode = PayMode.length() > 0 ? PayMode.substring(1) : "";

                GotoString = "76--";
                myPage.getCanvas().drawText(PayMode, x, y, textPaint);
                NextRowA4(15,myPdfDocument,myPaint);
            }



            GotoString = "8";


            if (handler.B22.equals("Y")){
                drawline(myPage, myPaint);
                myPage.getCanvas().drawText("Bank Details  : ",x,y,textPaint);
                myPage.getCanvas().drawText(handler.B5,x + 70,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B6,x + 70,y,textPaint);
            }

            Integer FooterTop;
            if (handler.B23.equals("Y")){
                drawline(myPage, myPaint);
                // FooterTop is the top of the signature area, 10 points above the current
                // baseline, whether or not terms are printed.
                FooterTop = y - 10;

                myPage.getCanvas().drawText("Terms & Conditions",x,y,textPaint);
                textPaint.setTextSize(10);
                textPaint.setTypeface(Typeface.create("Tahoma",Typeface.NORMAL));

                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B7,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B8,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B9,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B10,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B11,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B12,x,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
            }
            else {
                drawline(myPage, myPaint);
                FooterTop = y - 10;
            }

            // The signature block's text starts 85 points below FooterTop, below the space left
            // for signing.
            y = FooterTop+85;
            myPage.getCanvas().drawText("Receiver's Signature  : ",myPage.getCanvas().getWidth()/2 + 10,FooterTop + 15,textPaint);
            Integer SignBottom;
            if (handler.B24.equals("Y")) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                drawline(myPage, myPaint);
                SignBottom = y - 10;
                myPage.getCanvas().drawText(handler.B13,myPage.getCanvas().getWidth()/2,y,textPaint);
                NextRowA4(10,myPdfDocument,myPaint);
                myPage.getCanvas().drawText(handler.B14,myPage.getCanvas().getWidth()/2,y,textPaint);
            }
            else {
                // With no signature text, the footer divider runs down to the bottom border at
                // 837.
                SignBottom = myPage.getCanvas().getHeight() - 5;
            }

            textPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("for "+CA1, myPage.getCanvas().getWidth()-20,FooterTop+40,textPaint);
            myPage.getCanvas().drawText("Authorised Signatory", myPage.getCanvas().getWidth()-20,SignBottom-10,textPaint);

            myPage.getCanvas().drawLine(myPage.getCanvas().getWidth()/2,FooterTop,myPage.getCanvas().getWidth()/2,SignBottom,myPaint);
            // This rule separates the "for" company line from the space for signing in the right
            // half.
            myPage.getCanvas().drawLine(myPage.getCanvas().getWidth()/2,FooterTop+30,myPage.getCanvas().getWidth()-5,FooterTop+30,myPaint);




            myPdfDocument.finishPage(myPage);

            // Above API level 21, PDfOS must already be open and is closed here. Otherwise PDFPath
            // must name a writable file, and PDFUri is set from it.
            if(Build.VERSION.SDK_INT>21){
                try {
                    myPdfDocument.writeTo(PDfOS);
                    PDfOS.flush();
                    PDfOS.close();
                } catch (Exception ex) {
                    // write errors on the output stream are ignored
                }
            }
            else
            {
                File PDFFile1 = new File(PDFPath);
                try {
                    myPdfDocument.writeTo(new FileOutputStream(PDFFile1));
                    PDFUri = Uri.parse(PDFPath);
                } catch (Exception ex) {
                    errorstr = ex.toString();
                }
            }
            myPdfDocument.close();
            // An empty errorstr marks success. Any failure leaves the step marker, the exception
            // text and a fixed message in it.
            errorstr = "";
        }
        catch (Exception e){
            errorstr = GotoString+e.toString()+"Unable to generate pdf";
        }
    }

}
