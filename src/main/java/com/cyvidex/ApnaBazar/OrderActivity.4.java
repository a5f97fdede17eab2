package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class OrderActivity extends AppCompatActivity {
    DatabaseHandler db;
    Uri PDFUri; OutputStream PDfOS;
    int pagecount,x,y;
    PdfDocument.PageInfo myPageInfo;
    PdfDocument.Page myPage;
    Order1 FrgHeader;
    Order2  FrgItem;

    String pDate;
    String SalesManName;
    String AmtDeci;
    String StateName;
    String P_VchNo;
    String P_Party;
    String P_Narration;
    String VoucherType = "";
    String errorstr = "";
    String CardID="" ;
    String CashCode="";
    String CCode1="";
    String CCode2="";
    String CCode3="";
    String CChequeCode="";
    String CashAmt="";
    String CCAmt1="";
    String CCAmt2="";
    String CCAmt3="";
    String CChequeAmt="";
    String VchQty ="";
    String  PDFPath="";


     final List<ListViewProducts> initItemList = new ArrayList<ListViewProducts>();
     final List<ListViewBillSundry> initBSList = new ArrayList<ListViewBillSundry>();
    public Double VoucherAmt = 0d;
    public String VoucherAmtString = "0.0";

    String  DontPrintGSTVat="N";


    // Renders the current order as a one-page PDF; on failure errorstr holds the step id and the exception.
    private void GenerateFile() {
        String strId = "";
        try{
            // The permission request is asynchronous and the method does not wait for the answer.
            // PERMISSION_GRANTED (0) is passed only as the request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PackageManager.PERMISSION_GRANTED);
            PdfDocument myPdfDocument = new PdfDocument(); //my pdf document
            Paint myPaint = new Paint(); //Your paint variable
            x = 10; y = 25; pagecount=1;
            myPaint.setTextSize(10); myPaint.setStyle(Paint.Style.STROKE);
            // 595 × 842 points is the A4 page size, and page numbering starts at 1.
            myPageInfo = new PdfDocument.PageInfo.Builder(595, 842, pagecount).create();
            myPage = myPdfDocument.startPage(myPageInfo);
            Paint mPaint = new Paint();

            mPaint.setTextSize(30);
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            mPaint.setTextAlign(Paint.Align.CENTER);

            SharedPreferences myprefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
            // Missing keys default to "", and each address line below is skipped when blank. C7 is
            // always drawn, even when empty.
            String C7 = myprefs.getString("C7", "");
            String CA1 = myprefs.getString("CA1", "");
            String CA2 = myprefs.getString("CA2", "");
            String CA33 = myprefs.getString("CA33", "");
            String CA3 = myprefs.getString("CA3", "");
            String CA4 = myprefs.getString("CA4", "");
            String CA5 = myprefs.getString("CA5", "");
            String CA0 = "";
            String ABC5 = myprefs.getString("ABC5", "");
            String ABC8 = myprefs.getString("ABC8", "");

            // CA0 is built only from the mobile number. Its trailing space is trimmed before
            // drawing.
            if (ABC5.trim().length() > 0) CA0 = CA0 + "Mobile : " + ABC5 + " ";

            // Only the last settings take effect: centred text at size 30.
            mPaint.setTextSize(20);
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(30);
            y = y + 20;

            strId = "1";
            DatabaseHandler dbDesign = new DatabaseHandler(getApplicationContext());
            // errorstr takes whatever GetInvDesign returns. It is cleared again only after a
            // successful write.
            errorstr = dbDesign.GetInvDesign(CardID,VoucherType,"2" );
            String[] dc = new String[30];
            // Every flag defaults to "N" so that, with no design string, no detail lines print.
            Arrays.fill(dc, "N");
            if (dbDesign.B31.trim().length() > 0){
                // "<-->" is swapped for the Unicode name of code point 8 and then split on that
                // same name, so the net effect is a split on "<-->". The item loop reads dc[0] to
                // dc[9], so a non-blank B31 must yield at least ten entries or step 4.2 onward
                // fails.
                dc = dbDesign.B31.replace("<-->", Character.getName(8)).split(Character.getName(8));
            }
            strId = "1.1";
            if (dbDesign.B21.equals("Y")) {
              String imagePathTemp = "AB_"+CardID+"_"+VoucherType+"_2.jpg";
                Integer HT = 0,WD=0;
                // Both values must parse as integers. A blank or non-numeric entry throws, and the
                // outer catch reports step 1.1.
                HT= Integer.parseInt(dbDesign.B3.trim()); WD=Integer.parseInt(dbDesign.B4.trim());
                File imgFileJ =  new  File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), imagePathTemp);
                if (imgFileJ.exists()) {
                    BitmapFactory.Options O = new BitmapFactory.Options();
                    // An unreadable image makes decodeFile return null, and a zero or negative
                    // size is rejected by createScaledBitmap. Either case ends generation at step
                    // 1.1.
                    Bitmap OI = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imgFileJ.getAbsolutePath(), O), WD, HT, true);
                    if (dbDesign.B2.equals("Left") )
                    {
                        myPage.getCanvas().drawBitmap(OI, x, y-10, mPaint);
                    }
                    else if (dbDesign.B2.equals("Right") )
                    {  myPage.getCanvas().drawBitmap(OI, myPage.getCanvas().getWidth() - WD - x, y-10, mPaint); }
                    else
                    {  myPage.getCanvas().drawBitmap(OI, myPage.getCanvas().getWidth() / 2 - WD / 2-x, y-10, mPaint);}
                    // y moves down by the image height only when the file exists, so the header
                    // text starts below the image.
                    y = y + HT;
                }

            }
            strId = "2";
            DateFormat.format("dd-MM-yyyy ", new Date().getTime());
            myPage.getCanvas().drawText(C7, myPage.getCanvas().getWidth() / 2, y, mPaint);
            y=y+35;
            mPaint.setTextSize(25);  mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            if (CA1.trim().length() > 0) {  myPage.getCanvas().drawText(CA1, myPage.getCanvas().getWidth() / 2, y, mPaint); y=y+30;}
            if (CA2.trim().length() > 0) {  myPage.getCanvas().drawText(CA2, myPage.getCanvas().getWidth() / 2, y, mPaint);  y=y+30; }
            if (CA33.trim().length() > 0) {  myPage.getCanvas().drawText(CA33, myPage.getCanvas().getWidth() / 2, y, mPaint);
                y=y+30;}
            if (CA0.trim().length() > 0) {
                CA0=CA0.trim().toString();
                myPage.getCanvas().drawText(CA0, myPage.getCanvas().getWidth() / 2, y, mPaint); y=y+30; }

            if (DontPrintGSTVat.equals("N")) {
                if (ABC8.trim().length() > 0) {
                    // Only "GST" or "VAT" in db.B43 prints a tax number line. Any other value
                    // prints nothing.
                    if (db.B43.equals("GST")) {
                        String strGRT = "GST No. : " + ABC8.trim().toString();;
                        myPage.getCanvas().drawText(strGRT, myPage.getCanvas().getWidth() / 2, y, mPaint);  y=y+30;
                    } else if (db.B43.equals("VAT")) {
                        String strTIN = "TIN No. : " + ABC8.trim().toString();
                        myPage.getCanvas().drawText(strTIN, myPage.getCanvas().getWidth() / 2, y, mPaint);  y=y+30;
                    }
                }
            }
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            // The dashed rule is right-aligned at page width − 10, so its right end is fixed and
            // it grows leftward.
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.CENTER);
            y=y+18;

            if (DontPrintGSTVat.equals("N")) { myPage.getCanvas().drawText("Tax Invoice", myPage.getCanvas().getWidth() / 2, y, mPaint); }
            else    { myPage.getCanvas().drawText("Invoice", myPage.getCanvas().getWidth() / 2, y, mPaint); }
            y=y+18;
            mPaint.setTextSize(30);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y=y+18;

            // These reads need the header fragment's views to exist, so the method must run after
            // that fragment is created.
            pDate = FrgHeader.eText.getText().toString();
            P_VchNo = FrgHeader.txtVchNo.getText().toString();
            P_Party = FrgHeader.txtactname.getText().toString();
            P_Narration = FrgHeader.txtnarration.getText().toString();

            String Label1 = "Date";
            mPaint.setTextSize(30);
            mPaint.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText(Label1, x, y, mPaint);
            // The voucher number sits at a fixed x of 275, regardless of how long the date is.
            myPage.getCanvas().drawText(pDate, x +75, y, mPaint);myPage.getCanvas().drawText(P_VchNo, 275, y, mPaint);
            y=y+17;
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y=y+18;
            Label1 = "Account";
            myPage.getCanvas().drawText(Label1, x, y, mPaint);
            myPage.getCanvas().drawText(P_Party, x + 150, y, mPaint);
            y = y + 17;
            strId = "3";
            Integer I1 = 0;
            if(true) {

                // The returned array needs at least seven entries. Index 6 is the party's state
                // and index 5 is printed as its tax number. StateName must be non-null before this
                // call.
                String[] strArrAcProfile = db.GetAccountInfo(P_Party, FrgHeader.ActID, CardID);
                y = y + 18;
                // 1 when the party is in the same state (local), 0 for inter-state
                I1 = strArrAcProfile[6].toLowerCase().equals(StateName.toLowerCase()) == true ? 1 : 0;
                // The comparison above reads the StateName value from before this call, so it must
                // stay ahead of this assignment. After this line StateName holds the party's
                // state, not the one it was compared against.
                StateName = strArrAcProfile[6].toString();
                {
                    if (DontPrintGSTVat.equals("N")) {
                        if (db.B43.equals("GST")) {
                            myPage.getCanvas().drawText("GST No. ", x, y, mPaint);
                            myPage.getCanvas().drawText(strArrAcProfile[5], x + 150, y, mPaint);
                            y = y + 17;
                        } else if (db.B43.equals("VAT")) {
                            myPage.getCanvas().drawText("TIN No. ", x, y, mPaint);
                            myPage.getCanvas().drawText(strArrAcProfile[5], x + 150, y, mPaint);
                            y = y + 17;
                        }
                    }
                }

            }

            // Column anchors are offsets from x. Qty, MRP, Price and Amt. are drawn right-aligned
            // at these offsets, and Unit is drawn left-aligned.
            int ImageX = 0, itemX = 0, MRPX = 0, PriceX = 0, TotalX = 0, ItemBarcodeX = 0, FeatureX = 0;

            itemX = 5;  ItemBarcodeX = 4; ImageX = 30;
            TotalX = 438;
            MRPX = 320; PriceX = 420;

            // When B28 is "Y" an MRP column is added and the columns shift left. Qty then ends at
            // 145, Unit starts at 150, MRP ends at 348 and Price ends at 468. Otherwise they are
            // at 245, 250 and 448.
            if (dbDesign.B28.equals("Y")) {
                itemX = 135; ItemBarcodeX = 130;ImageX = 140;
                MRPX = 338;  PriceX = 458;
            }   else
            {
                itemX = 235; ItemBarcodeX = 230; ImageX = 240;
                PriceX = 438;
            }

            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y=y+18;

            String ItemNameHeader ;
            ItemNameHeader = "Item";
          myPage.getCanvas().drawText(ItemNameHeader, x, y, mPaint);
            myPage.getCanvas().drawText("", x + 45, y, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("Qty", x + itemX, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            myPage.getCanvas().drawText("Unit", x + ImageX, y, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            if (dbDesign.B28.equals("Y")) {
                myPage.getCanvas().drawText("M.R.P.", x + MRPX, y, mPaint);
            }
            // Amt. ends at x + 438 + 140 = 588, just inside the 595 page width. Item rows use the
            // same edge less 3.
            myPage.getCanvas().drawText("Price", x + PriceX, y, mPaint);  myPage.getCanvas().drawText("Amt.", x + TotalX + 140, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y=y+17;
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            y = y + 18;
            mPaint.setTextSize(30);
           Integer RQ = 1;
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
            strId = "4";
            Double Saving = 0d;
            // Each item prints its serial number and name on one row, then quantity, unit and
            // prices on the next.
            for (Integer I = 0; I < initItemList.size(); I++) {


                // BCODE holds the item's MRP string and PrintName holds its quantity string. Both
                // are reused in the saving calculation below.
                String BCODE = GetVal(db.GetItemMRP(initItemList.get(I).getProductID()));
                String PrintName = GetVal(initItemList.get(I).getProductQty());
                String ProdAmtAfterGst = GetVal(initItemList.get(I).getProductAmt());
                myPage.getCanvas().drawText(String.valueOf(I + 1), x, y, mPaint);
                myPage.getCanvas().drawText(initItemList.get(I).getProductName(), x + 35, y, mPaint);
                // From here on, row advances go through NextRow with the document passed in,
                // instead of adding to y directly.
                NextRow(25,myPdfDocument);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(PrintName, x + itemX, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText(initItemList.get(I).getProductUnit(), x + ImageX, y, mPaint);

                //Right Aligned Fields
                mPaint.setTextAlign(Paint.Align.RIGHT);
                if (dbDesign.B28.equals("Y")) { myPage.getCanvas().drawText(GetVal(BCODE), x + MRPX-3, y, mPaint); }
                myPage.getCanvas().drawText(GetVal(initItemList.get(I).getProductPrice()), x + PriceX-3, y, mPaint);  myPage.getCanvas().drawText(GetVal(initItemList.get(I).getProductAmtAfterGst()), x + TotalX + 140-3, y, mPaint);

                mPaint.setTextAlign(Paint.Align.LEFT);
                Double tmpSaving = 0d;

                try
                {
                    // Saving per item is MRP × qty minus getProductAmt(), not the after-GST value
                    // printed in the Amt. column. For example, MRP 120 × qty 2 − amount 200 adds
                    // 40.
                    Double MRP = Double.valueOf(BCODE); Double Qty = Double.valueOf(PrintName);
                    Double tmpAmt = Double.valueOf(ProdAmtAfterGst);
                    Double tmpVal = MRP * Qty; tmpSaving = tmpVal - tmpAmt;
                }
                catch (Exception ex)   { tmpSaving=50d; }
                Saving = Saving + tmpSaving;
                NextRow(5,myPdfDocument);

                NextRow(10,myPdfDocument);


              strId = "4.1";
                // The DAF line prints only when B29 is "Y" and the text is non-empty.
                if (dbDesign.B29.equals("Y")) {
                    if (initItemList.get(I).getDAF().toString().length() > 0) {
                        NextRow(10, myPdfDocument);
                        myPage.getCanvas().drawText(initItemList.get(I).getDAF(), x + 35 , y, mPaint);
                        NextRow(20, myPdfDocument);
                    }
                }

                strId = "4.2";
                // dc[k] controls whether getDc(k+1) is printed. With a blank B31 every entry stays
                // "N" and no detail lines print.
                if (initItemList.get(I).getDc1().toString().length() > 0 && dc[0].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc1(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }

                strId = "4.3";
                if (initItemList.get(I).getDc2().toString().length() > 0 && dc[1].equals("Y")){
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc2(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc3().toString().length() > 0 && dc[2].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc3(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc4().toString().length() > 0 && dc[3].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc4(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc5().toString().length() > 0 && dc[4].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc5(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }

                if (initItemList.get(I).getDc6().toString().length() > 0 && dc[5].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc6(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc7().toString().length() > 0 && dc[6].equals("Y")) {
                    NextRow(10,myPdfDocument); myPage.getCanvas().drawText(initItemList.get(I).getDc7(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }


                if (initItemList.get(I).getDc8().toString().length() > 0 && dc[7].equals("Y")) {
                    NextRow(10,myPdfDocument);
                    myPage.getCanvas().drawText(initItemList.get(I).getDc8(), x + 35, y, mPaint);
                    NextRow(20, myPdfDocument);
                }
                if (initItemList.get(I).getDc9().toString().length() > 0 && dc[8].equals("Y")) {
                    NextRow(10,myPdfDocument); myPage.getCanvas().drawText(initItemList.get(I).getDc9(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }
                if (initItemList.get(I).getDc10().toString().length() > 0 && dc[9].equals("Y")){
                    NextRow(10,myPdfDocument); myPage.getCanvas().drawText(initItemList.get(I).getDc10(), x + 35 , y, mPaint);
                    NextRow(20,myPdfDocument);
                }

                mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
                NextRow(20,myPdfDocument);
            }

            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            mPaint.setTextAlign(Paint.Align.LEFT);
            // VchQty is printed exactly as stored and is not recomputed from the items.
            myPage.getCanvas().drawText("Total Item : " + initItemList.size() + "     Qty.  " + VchQty, x, y, mPaint);

            NextRow(25, myPdfDocument);
            // Bill Sundry
            mPaint.setTextAlign(Paint.Align.RIGHT);
            if(initBSList.size() >0 ) {
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);NextRow(25, myPdfDocument);
            }
            // The current size is saved because bill sundry rows use 18. It is restored after the
            // loop so the totals keep their size.
            Float cFontSize = mPaint.getTextSize();
            mPaint.setTextSize(18);
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));

            {
                for (Integer I = 0; I < initBSList.size(); I++) {
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    myPage.getCanvas().drawText( initBSList.get(I).getBillNature(), x + 10, y, mPaint);
                    myPage.getCanvas().drawText(initBSList.get(I).getBillSunName(), x + 60, y, mPaint);
                    mPaint.setTextAlign(Paint.Align.RIGHT);

                    // Type "1" also prints the percentage before the amount. Other types show only
                    // the amount.
                    if (initBSList.get(I).getBillSunType().equals("1")) {
                        myPage.getCanvas().drawText( formatinr((initBSList.get(I).getBillSunPercatnge()), AmtDeci), x + 450, y, mPaint);
                        myPage.getCanvas().drawText("%", x + 475, y, mPaint);
                    }
                    myPage.getCanvas().drawText( formatinr((initBSList.get(I).getBillSunAmount()), AmtDeci), x + TotalX + 140, y, mPaint);
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    RQ = RQ + 1; NextRow(18, myPdfDocument);

                }
            }

           mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            mPaint.setTextSize(cFontSize);

            strId = "5";

            // A non-empty round-off type adds a round-off row. The same check decides how the net
            // amount is printed below.
            if (((com.cyvidex.ApnaBazar.Order2) FrgItem).adapter.RoundOffType.length() > 0) {

                 myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
                NextRow(25,myPdfDocument);
                myPage.getCanvas().drawText(((com.cyvidex.ApnaBazar.Order2) FrgItem).adapter.RoundOffType, x + 450, y, mPaint);
                myPage.getCanvas().drawText(((com.cyvidex.ApnaBazar.Order2) FrgItem).adapter.RoundOffAmt, x + 575, y, mPaint);
                NextRow(25,myPdfDocument);
            }

            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------", myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            NextRow(30,myPdfDocument);

            mPaint.setTextSize(45);
            mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
            myPage.getCanvas().drawText("Net Amount     :   ", x, y, mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            if (((com.cyvidex.ApnaBazar.Order2) FrgItem).adapter.RoundOffType.length() > 0) {
                // With a round-off type set, the net amount is VoucherAmt rounded to a whole
                // number (Math.round, so 1234.50 gives 1235). Without one, the precomputed
                // VoucherAmtString is printed unchanged. Keep this check in step with the
                // round-off row above.
                myPage.getCanvas().drawText(formatinr(Double.valueOf(Math.round(VoucherAmt)),AmtDeci), x + 575, y, mPaint);
        } else
        {
            myPage.getCanvas().drawText(VoucherAmtString, x + 575, y, mPaint);
        }
            mPaint.setTextSize(30);
            NextRow(25,myPdfDocument);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);

            strId = "6";

            // The "You Save" line appears only with the MRP column (B28 "Y"), the same condition
            // that prints MRP per item.
            if (dbDesign.B28.equals("Y")  ) {
                NextRow(25, myPdfDocument);
                DecimalFormat precision2Decimal = new DecimalFormat("##,##,##,##0.00");
                mPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText("You Save : " + (precision2Decimal.format(Saving)).toString(), x, y, mPaint);
                NextRow(25,myPdfDocument);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
            }
            strId = "7";
            // SalesManName must be non-null here, because trim() on null throws and step 7 is
            // reported.
            if (SalesManName.trim().length() > 0) {
                if (dbDesign.B27.equals("Y")) {
                    NextRow(18, myPdfDocument);
                    myPage.getCanvas().drawText("Sales Man", x , y, mPaint);
                    myPage.getCanvas().drawText(SalesManName, x + 150, y, mPaint);
                    NextRow(17, myPdfDocument);
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
                    mPaint.setTextAlign(Paint.Align.LEFT);
                }
            }
            // Sets B25 to "N" when B43 is "N.A.", which suppresses the tax summary. dbDesign is
            // local, so the change lasts only for this call.
            if (db.B43.equals("N.A.")) {dbDesign.B25="N";}
            if (dbDesign.B25.equals("Y")) {

                mPaint.setTextSize(20);
                mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                mPaint.setTextAlign(Paint.Align.LEFT);
                NextRow(30, myPdfDocument);

                String LblNm = "Tax Rate", LblAmt = "Taxable Amt.";
                myPage.getCanvas().drawText(LblNm, x, y, mPaint); mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(LblAmt, x + 210, y, mPaint);
                // There are three layouts. Same-state GST shows CGST, SGST and total at 320, 430
                // and 540. Inter-state GST shows IGST and total at 320 and 430. Any other tax mode
                // shows only the total at 320.
                if ((I1 == 1 && db.B43.equals("GST"))) {
                    LblNm = "CGST Amt."; LblAmt = "SGST Amt."; myPage.getCanvas().drawText(LblNm, x + 320, y, mPaint); myPage.getCanvas().drawText(LblAmt, x + 430, y, mPaint);
                    LblNm = "Total Tax";
                    myPage.getCanvas().drawText(LblNm, x + 540, y, mPaint);
                }
                else  if (db.B43.equals("GST"))
                {
                    LblNm = "IGST Amt."; myPage.getCanvas().drawText(LblNm, x + 320, y, mPaint);
                    LblNm = "Total Tax";
                    myPage.getCanvas().drawText(LblNm, x +430, y, mPaint);
                }
                else
                {  LblNm = "Total Tax";    myPage.getCanvas().drawText(LblNm, x + 320, y, mPaint);
                }
                NextRow(15, myPdfDocument);
                mPaint.setTextAlign(Paint.Align.RIGHT);

                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
                mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
                ArrayList<String> Restab = db.GetTaxSummary();
                ArrayList<String> ResCGstAmt = new ArrayList<String>();
                ArrayList<String> ResSGstAmt = new ArrayList<String>();
                ArrayList<String> ResAmt = db.AL1;
                ArrayList<String> ResGSTAmt = db.AL2;
                Double TotAmt = 0d, TotCGstAmt = 0d,  TotSGstAmt = 0d, TotGSTAmt = 0d;
                Double Amount1 = 0d, GSTAmount1 = 0d, CGSTAmt = 0d, SGSTAmt = 0d;
                Integer rec = 0;
                // The loop indexes Restab, AL1 and AL2 up to db.RecordCount, all read after
                // GetTaxSummary(). Each list must hold at least RecordCount entries.
                for (rec = 0; rec < db.RecordCount; rec++) {
                    CGSTAmt = 0d; SGSTAmt = 0d;

                    try {
                        // The row's tax is split evenly between CGST and SGST, so 18.00 gives 9.00
                        // and 9.00. If the value does not parse, both halves stay 0 while the row
                        // still prints the raw tax.
                        CGSTAmt = Double.valueOf(ResGSTAmt.get(rec)); CGSTAmt = CGSTAmt / 2;
                        SGSTAmt = Double.valueOf(ResGSTAmt.get(rec)); SGSTAmt = SGSTAmt / 2;
                    } catch (Exception ignored) { }
                    NextRow(20, myPdfDocument);
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    myPage.getCanvas().drawText(Restab.get(rec) + " %", x, y, mPaint);
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    myPage.getCanvas().drawText(formatinr(ResAmt.get(rec), AmtDeci), x + 210, y, mPaint);
                    if ((I1 == 1 )&& db.B43.equals("GST") ) {
                        myPage.getCanvas().drawText(formatinr(CGSTAmt, AmtDeci), x + 320, y, mPaint);
                        myPage.getCanvas().drawText(formatinr(SGSTAmt, AmtDeci), x + 430, y, mPaint);
                        myPage.getCanvas().drawText(formatinr(ResGSTAmt.get(rec), AmtDeci), x + 540, y, mPaint);
                    }
                    else  if (db.B43.equals("GST"))
                    {
                        Double GSTAmt=0d;
                        // For inter-state GST the halves are added back, so this column shows the
                        // full tax as IGST.
                        GSTAmt=CGSTAmt+SGSTAmt; myPage.getCanvas().drawText(formatinr(GSTAmt,AmtDeci), x + 320, y, mPaint);
                        myPage.getCanvas().drawText(formatinr(ResGSTAmt.get(rec), AmtDeci), x + 430, y, mPaint);
                    }
                    else
                    {   myPage.getCanvas().drawText(formatinr(ResGSTAmt.get(rec), AmtDeci), x + 320, y, mPaint);  }
                    TotAmt = TotAmt + getDoubleValue(ResAmt.get(rec));
                    TotCGstAmt = TotCGstAmt + CGSTAmt;
                    TotSGstAmt = TotSGstAmt + SGSTAmt;
                    TotGSTAmt = TotGSTAmt + getDoubleValue(ResGSTAmt.get(rec));
                }
                mPaint.setTypeface(Typeface.create("Tahoma", Typeface.BOLD));
                NextRow(15, myPdfDocument);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);


                NextRow(15, myPdfDocument);
                mPaint.setTextAlign(Paint.Align.LEFT);
                myPage.getCanvas().drawText("Total", x, y, mPaint);
               mPaint.setTextAlign(Paint.Align.RIGHT);
                myPage.getCanvas().drawText(formatinr(TotAmt,AmtDeci), x + 210, y, mPaint);
               if ((I1 == 1) && db.B43.equals("GST"))
                {
                    myPage.getCanvas().drawText(formatinr(TotCGstAmt, AmtDeci), x + 320, y, mPaint);
                    myPage.getCanvas().drawText(formatinr(TotSGstAmt, AmtDeci), x + 430, y, mPaint);
                    myPage.getCanvas().drawText(formatinr(TotGSTAmt, AmtDeci), x + 540, y, mPaint);
                }
               else  if (db.B43.equals("GST"))
                {
                    Double GSTAmt=0d;
                    GSTAmt=TotCGstAmt+TotSGstAmt;
                    myPage.getCanvas().drawText(formatinr(GSTAmt, AmtDeci), x + 320, y, mPaint);
                    myPage.getCanvas().drawText(formatinr(TotGSTAmt, AmtDeci), x + 430, y, mPaint);
                }
               else
               { myPage.getCanvas().drawText(formatinr(TotGSTAmt, AmtDeci), x + 320, y, mPaint);
                }
                NextRow(15, myPdfDocument);
            }

            mPaint.setTextAlign(Paint.Align.RIGHT);
            myPage.getCanvas().drawText("--------------------------------------------------------------------------------------------------",myPage.getCanvas().getWidth() - 10, y, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);

            NextRow(18, myPdfDocument);
            mPaint.setTextAlign(Paint.Align.LEFT);
            // VoucherAmt is overwritten with its formatted-and-reparsed value, so the amount in
            // words and the balance at the payment step use the same decimals as AmtDeci.
            VoucherAmt = getDoubleValue(formatinr(VoucherAmt,AmtDeci));
            // The words come from the voucher amount after it is reformatted above, so they match
            // the printed decimals.
            String AmtinWords = EnglishNumberToWords.convertNum2Word(String.valueOf(VoucherAmt), dbDesign.B16, dbDesign.B17);
            Label1 = AmtinWords.toString();
            myPage.getCanvas().drawText(Label1, x, y, mPaint);

            strId = "8";

            // The payment breakdown prints only when B26 is "Y". Each payment line appears only
            // when its amount is positive.
            if (dbDesign.B26.equals("Y")) {
                    Double CashAm = getDoubleValue(CashAmt);
                    Double CardAmt1 = getDoubleValue(CCAmt1);
                    Double CardAmt2 = getDoubleValue(CCAmt2);
                    Double CardAmt3 = getDoubleValue(CCAmt3);
                    Double ChequeAmt = getDoubleValue(CChequeAmt);
                    // The balance is the voucher amount minus every payment. For example, 1000 −
                    // 600 cash − 300 card leaves 100, which is printed against the party name.
                    // Zero or negative balances print nothing.
                    Double BalAmt = (VoucherAmt - CashAm - CardAmt1 - CardAmt2 - CardAmt3 - ChequeAmt);
                    String CashAccName = "";
                    String BalAccName = "";
                    if (CashAm > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CashCode);
                        Label1 = CashAccName + " : " + db.FormatInr(CashAm);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }
                    if (CardAmt1 > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CCode1);
                        Label1 = CashAccName + " : " + db.FormatInr(CardAmt1);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }
                    if (CardAmt2 > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CCode2);
                        Label1 = CashAccName + " : " + db.FormatInr(CardAmt2);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }
                    if (CardAmt3 > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CCode3);
                        Label1 = CashAccName + " : " + db.FormatInr(CardAmt3);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }
                    if (ChequeAmt > 0) {NextRow(25, myPdfDocument);
                        CashAccName = db.GetAccountName(CChequeCode);
                        Label1 = CashAccName + " : " + db.FormatInr(ChequeAmt);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);

                    }


                    if(BalAmt>0) {
                        NextRow(25, myPdfDocument);
                        BalAccName = FrgHeader.txtactname.getText().toString();
                        Label1 = BalAccName + " : " + db.FormatInr(BalAmt);
                        myPage.getCanvas().drawText(Label1, x, y, mPaint);
                    }


                }
                NextRow(20, myPdfDocument);
                // Bank lines are drawn at x + 120 after a fixed label at size 20.
                if (dbDesign.B22.equals("Y")) {
                    mPaint.setTextSize(20);
                    Label1 = "Bank Details  : ";
                    myPage.getCanvas().drawText(Label1, x , y, mPaint);
                    myPage.getCanvas().drawText(dbDesign.B5, x + 120, y, mPaint);
                    NextRow(20, myPdfDocument);
                    myPage.getCanvas().drawText(dbDesign.B6, x + 120, y, mPaint);
                    NextRow(20, myPdfDocument);
                }
                strId = "9";
                // All six term lines print when B23 is "Y", including blank ones.
                if(dbDesign.B23.equals("Y")) {
                    Label1 = "Terms & Conditions";
                    myPage.getCanvas().drawText(Label1, x , y, mPaint);
                    mPaint.setTextSize(20);
                    mPaint.setTypeface(Typeface.create("Tahoma", Typeface.NORMAL));
                    NextRow(20, myPdfDocument);
                    myPage.getCanvas().drawText(dbDesign.B7, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                    myPage.getCanvas().drawText(dbDesign.B8, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                    myPage.getCanvas().drawText(dbDesign.B9, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                    myPage.getCanvas().drawText(dbDesign.B10, x , y, mPaint);
                    NextRow(20, myPdfDocument);
                    myPage.getCanvas().drawText(dbDesign.B11, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                    myPage.getCanvas().drawText(dbDesign.B12, x , y, mPaint);
                    NextRow(20, myPdfDocument);

                }

                if (dbDesign.B24.equals("Y")) {
                    mPaint.setTextSize(20);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    myPage.getCanvas().drawText(dbDesign.B13, myPage.getCanvas().getWidth() / 2, y, mPaint);
                    NextRow(20, myPdfDocument);
                    myPage.getCanvas().drawText(dbDesign.B14, myPage.getCanvas().getWidth() / 2, y, mPaint);
                }


                mPaint.setTextAlign(Paint.Align.RIGHT);

            // PdfDocument requires every page to be finished before writeTo. pagecount is advanced
            // here, but only this one page is ever started.
            myPdfDocument.finishPage(myPage); pagecount = pagecount + 1;
            strId = "10";
            // Above Lollipop the document goes to PDfOS, which must already be open. Write errors
            // on this path are swallowed and leave errorstr empty. Older versions write to PDFPath
            // and set PDFUri from it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                try { myPdfDocument.writeTo(PDfOS); PDfOS.flush();PDfOS.close(); } catch (Exception e) {  }
            }
            else { File F1 = new File(PDFPath);try { myPdfDocument.writeTo(new FileOutputStream(F1));PDFUri = Uri.parse(PDFPath);} catch (Exception e) { errorstr = e.toString(); }
            }
            // close() must come after writeTo. After it the document cannot be written again.
            myPdfDocument.close();
            // errorstr is empty from this point on. Only exceptions that reach the outer catch
            // leave text in it.
            errorstr = "";


        }
        catch (Exception ex)
        { errorstr = "Unable to generate pdf - " + strId + "  -  " +ex.toString(); }
    }

}
