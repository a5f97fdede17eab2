package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillSundry;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import com.cyvidex.ApnaBazar.ui.myadapter.UDT_voucher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends AppCompatActivity {

    String VoucherType="" ;
    String VoucherDoc="";
    String EnableRoundOff="";
    String AutoNo="";
    String pictureFilePath = "";
    String errorstr="";
    String VoucherCode="";
    String CardID="";
    String Voucher_No_Manual  ="";
    String Transport  ="";
    String GrDate   ="";
    String GrNo  ="";
    String VehicleNo ="";
    String Station ="";
    String ActID="";
    String  StrPartyname="";
    String StrAddress1="";
    String StrAddress2="";
    String StrAddress3="";
    String StrAddress4="";
    String Strmobile="";
    String Stremail  ="";
    String StrITPan ="";
    String StrGSTNo="";
    String StrAadhar="";
    String StrRepBasis="";
    String StrGSTType="";
    String StrState="";
    String SettlementEnables="";
    String CashCode   ="";
    String CCode1  ="";
    String CCode2  ="";
    String CCode3   ="";
    String CChequeCode ="";
    String CashAmt ="";
    String CCAmt1="";
    String CCAmt2="";
    String CCAmt3="";
    String CChequeAmt="";
    String OfEnable   ="";
    String Of1="";
    String Of2="";
    String Of3="";
    String Of4="";
    String Of5="";
    String Of6="";
    String Of7="";
    String Of8="";
    String Of9="";
    String Of10="";
    String Of11="";
    String Of12="";
    String Of13="";
    String Of14="";
    String Of15="";
    String Of16="";
    String Of17="";
    String Of18="";
    String Of19="";
    String Of20     ="";
    String CategoryCode="0";
    String StateName   ;
    String SalesManName   ;


    Order1 FrgHeader;
    Order2 FrgItem;
    Order3 FrgTax;

    DatabaseHandler db;
    ProgressDialog progressDialog;

    final List<ListViewProducts> initItemList = new ArrayList<>();
    final List<ListViewBillSundry> initBSList = new ArrayList<>();

    public  Double VoucherAmt=0.0;
    public  String VoucherAmtString="0.0";
    public  String TaxVchOrItem="0";
    String Prefix ="";
    String Suffix ="";



    /**
     * Builds the bill-sundry and item JSON and fills the temp GST table on the calling thread. It
     * then saves on a background thread, either into the local database or to the server.
     */
    private void SaveOrder() throws JSONException {
         progressDialog = new ProgressDialog(OrderActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving " +VoucherDoc+ " Please wait");
        progressDialog.show();

      // The temp GST table is created before any of the insertTempGstInfo calls below.
      db.CreatTempGSTtb();

        MyFunctions myFunctions=new MyFunctions();
        DataBaseHandlerSQL DBSql = new DataBaseHandlerSQL(getApplicationContext());

        Boolean TaxRO=true;
          // BillSundry Detail
        JSONArray jArray2    =new JSONArray();
        JSONObject myObj=null;
        for (int i = 0; i < initBSList.size(); i++) {
            ListViewBillSundry rowItem4=initBSList.get(i);
             myObj = new JSONObject();
             // SrNo is 1-based and sent as a string: the first sundry is "1".
             myObj.put("SrNo", String.valueOf(i+1));
             myObj.put("BsCode", rowItem4.getBillSunID());
             myObj.put("MName", repstrDQ(myFunctions.getrealurl(repstr(rowItem4.getBillSunName()))));
             myObj.put("BsValue1",getDblValue(rowItem4.getBillSunPercatnge()));
             myObj.put("BsValue2",getDblValue(rowItem4.getBillSunAmount()));
             myObj.put("BsValue3",rowItem4.getBillSunApplicableAmt());
             myObj.put("BsValue4",getDblValue(rowItem4.getBillSunType()));
             myObj.put("BsC1",rowItem4.getBillNature());
             myObj.put("BsC2",rowItem4.getBillSunNarration());
             jArray2.put(myObj);


            // Bill-sundry types "1", "52" and "53" each add a temp GST row with the percentage in
            // the first rate slot. They also clear TaxRO, which stops the item loop below from
            // adding per-item GST rows. This loop must therefore run before the item loop.
            if (rowItem4.getBillSunD1().equals("1")|| rowItem4.getBillSunD1().equals("52") || rowItem4.getBillSunD1().equals("53")){
                errorstr=db.insertTempGstInfo(i + 1,
                        rowItem4.getBillSunApplicableAmt(),
                        getDoubleValue(rowItem4.getBillSunPercatnge()),
                        0.00,
                        getDoubleValue(rowItem4.getBillSunAmount()),
                        getDoubleValue(rowItem4.getBillSunAmount())
                );
                TaxRO = false;
            }


            // Type "52" adds a second row under the same SrNo (i + 1), with the percentage in the
            // second rate slot. A "52" sundry therefore yields two temp GST rows with the same
            // number.
            if (rowItem4.getBillSunD1().equals("52"))
            {
                errorstr=db.insertTempGstInfo(i + 1,
                        rowItem4.getBillSunApplicableAmt(),
                        0.00,
                        getDoubleValue(rowItem4.getBillSunPercatnge()),
                        getDoubleValue(rowItem4.getBillSunAmount()),
                        getDoubleValue(rowItem4.getBillSunAmount())
                        );
            }

        }



        // Items Detail

        JSONArray IsCheck    =new JSONArray();
        JSONObject myObj1=null;
        for (int i = 0; i < initItemList.size(); i++){
            ListViewProducts rowItemP=initItemList.get(i);
             myObj1 = new JSONObject();
             myObj1.put("sno", String.valueOf(i+1));
             myObj1.put("itemid", rowItemP.getProductID());
             myObj1.put("MName", myFunctions.getrealurl(repstr(repstrDQ(rowItemP.getProductName()))));

             // Runs one parent-group lookup per item row.
             myObj1.put("d1", DBSql.GetMasterCode2ParentGrp(rowItemP.getProductID()));
             myObj1.put("d2", "0");
             myObj1.put("d3", getDblValue(rowItemP.getCategoryCode()));
             myObj1.put("price", getDblValue(rowItemP.getProductPriceAfterDiscount()));
             myObj1.put("qty", getDblValue(rowItemP.getProductQty()));
             myObj1.put("qtyA", getDblValue(rowItemP.getProductAltQty()));
             myObj1.put("priceA", getDblValue(rowItemP.getProductAltPrice()));
             myObj1.put("unit", rowItemP.getProductUnit());
             myObj1.put("amount", getDblValue(rowItemP.getProductAmt()));
             myObj1.put("discper", getDblValue(rowItemP.getProductDiscount()));
             myObj1.put("listprice", getDblValue(rowItemP.getProductPrice()));
             myObj1.put("gstrate", getDblValue(rowItemP.getProductGSTRate()));
             myObj1.put("gstamt", getDblValue(rowItemP.getProductGSTAmt()));
             myObj1.put("gsttype", getDblValue(rowItemP.getProductGSTType()));
             myObj1.put("paramdata", rowItemP.getParamData());
             myObj1.put("batchdata", rowItemP.getBatchData());
             myObj1.put("serialnodata", rowItemP.getSerialNoData());
             myObj1.put("taxamt", getDblValue(rowItemP.getProductAmtAfterGst()));
             myObj1.put("dcenabled", rowItemP.getDcEnabled());
             myObj1.put("af",  myFunctions.getrealurl(rowItemP.getDAF()));
             myObj1.put("dc1",  myFunctions.getrealurl(rowItemP.getDc1()));
             myObj1.put("dc2",  myFunctions.getrealurl(rowItemP.getDc2()));
             myObj1.put("dc3",  myFunctions.getrealurl(rowItemP.getDc3()));
             myObj1.put("dc4",  myFunctions.getrealurl(rowItemP.getDc4()));
             myObj1.put("dc5",  myFunctions.getrealurl(rowItemP.getDc5()));
             myObj1.put("dc6",  myFunctions.getrealurl(rowItemP.getDc6()));
             myObj1.put("dc7",  myFunctions.getrealurl(rowItemP.getDc7()));
             myObj1.put("dc8",  myFunctions.getrealurl(rowItemP.getDc8()));
             myObj1.put("dc9",  myFunctions.getrealurl(rowItemP.getDc9()));
             myObj1.put("dc10", myFunctions.getrealurl(rowItemP.getDc10()));
             myObj1.put("dc11", myFunctions.getrealurl(rowItemP.getDc11()));
             myObj1.put("dc12", myFunctions.getrealurl(rowItemP.getDc12()));
             myObj1.put("dc13", myFunctions.getrealurl(rowItemP.getDc13()));
             myObj1.put("dc14", myFunctions.getrealurl(rowItemP.getDc14()));
             myObj1.put("dc15", myFunctions.getrealurl(rowItemP.getDc15()));
             myObj1.put("dc16",  myFunctions.getrealurl(rowItemP.getDc16()));
             myObj1.put("dc17",  myFunctions.getrealurl(rowItemP.getDc17()));
             myObj1.put("dc18",  myFunctions.getrealurl(rowItemP.getDc18()));
             myObj1.put("dc19",  myFunctions.getrealurl(rowItemP.getDc19()));
             myObj1.put("dc20",  myFunctions.getrealurl(rowItemP.getDc20()));

             myObj1.put("Cess",  getDblValue(myFunctions.getrealurl(rowItemP.getCess())));
             myObj1.put("ACess", getDblValue(myFunctions.getrealurl(rowItemP.getACess())));
             myObj1.put("cd1", myFunctions.getrealurl(rowItemP.getProductCashDiscount()));
             IsCheck.put(myObj1);


            // Item-level GST rows are written only when no bill sundry produced tax rows and
            // either TaxVchOrItem is "-1" or the header tax-type view is visible. The item's GST
            // rate fills both rate slots.
            if (TaxRO && (TaxVchOrItem.equals("-1") || FrgHeader.lvtaxtype.getVisibility() == View.VISIBLE)  ){
                errorstr=db.insertTempGstInfo(i + 1,
                        getDoubleValue(rowItemP.getTaxableAmt()),
                        getDoubleValue(rowItemP.getProductGSTRate()),
                        getDoubleValue(rowItemP.getProductGSTRate()),
                        getDoubleValue(rowItemP.getProductGSTAmt()),
                        getDoubleValue(rowItemP.getProductAmtAfterGst()));
            }
        }




        // Runs the lookup, request building and save off the UI thread. The result is shown back
        // on the UI thread, where the progress dialog is dismissed.
        class SaveAsync implements Runnable {
            String MCode2Code;
            String MCode1Code;
            UDT_voucher myrec = new UDT_voucher();
            String result;

            @Override
            public void run() {

                final  JSONArray itemsJson = IsCheck;

                // Voucher types 3, 9 and 12 resolve the first master code with group "18"; all
                // other types use "19".
                if (VoucherType.equals("3") || VoucherType.equals("9") ||VoucherType.equals("12")  ){
                    MCode1Code = db.GetMastCode(FrgHeader.actv.getSelectedItem().toString(),"18");
                } else {
                    MCode1Code = db.GetMastCode(FrgHeader.actv.getSelectedItem().toString(),"19");
                }

                MCode2Code = db.GetMastCode(FrgHeader.actv2.getSelectedItem().toString(),"11");

                Voucher_No_Manual = FrgHeader.txtmanualvchno.getText().toString();

                final String finalMCode1Code = MCode1Code;
                final String finalMCode2Code = MCode2Code;

                MyFunctions myFunctions=new MyFunctions();

                // The item JSON is persisted before the request is built, so it is kept even if
                // the save later fails.
                SharedPreferences.Editor editorJSON  = getSharedPreferences("Json", MODE_PRIVATE).edit();
                editorJSON.putString("IsCheck", itemsJson.toString());
                editorJSON.commit();

                String PostParameter =
                "actcode=" + FrgHeader.ActID +
                "&cm1=" +  finalMCode1Code +
                "&cm2=" +  finalMCode2Code +
                "&odate=" + String.valueOf(FrgHeader.eText.getTag()) +
                "&vchtype=" + String.valueOf(VoucherType)  +
                "&vchcode="  +  String.valueOf(VoucherCode) +
                "&narration=" + repstr(FrgHeader.txtnarration.getText().toString())  +
                "&MName=" + myFunctions.getrealurl(repstr(FrgHeader.txtactname.getText().toString()))
                + "&data=" + itemsJson.toString() +
                "&databs=" + jArray2.toString() +
                "&MVchNo=" + Voucher_No_Manual;

                try {
                    // If the category text cannot be converted, the exception is swallowed.
                    // &CategoryCode is then left out of the request, and FrgHeader.CategoryCode
                    // keeps its earlier value, which is still passed to InsertOrder.
                    FrgHeader.CategoryCode =String.valueOf(MyFunctions.Char2Num(FrgHeader.category.getSelectedItem().toString()));
                    PostParameter += "&CategoryCode=" + FrgHeader.CategoryCode;
                }catch ( Exception e){
                }

                PostParameter += "&GoogleDrive=" + "Yes";
                PostParameter += "&prefix=" + Prefix;
                PostParameter += "&suffix=" + Suffix;
                PostParameter += "&versioncode=82";
                // The result reads like "8.0.0(<manufacturer> <model>)82". It is encoded with
                // getrealurl because the model text may contain spaces.
                String LoginDetails="8.0.0("+ Build.MANUFACTURER +" "+Build.MODEL+")82";
                SharedPreferences sharedPref = getSharedPreferences("MYBFA",Context.MODE_PRIVATE);
                String LoginMobileNo=sharedPref.getString("MobileNo","0");
                PostParameter += "&loginmobileno=" + LoginMobileNo;
                PostParameter += "&loginmobiledetails=" + myFunctions.getrealurl( LoginDetails );


                ActID = FrgHeader.ActID;

                // Only "0" sends the raw amount. Any other value sends Math.round, a whole number:
                // 1234.5 becomes 1235 and 1234.49 becomes 1234.
                if (EnableRoundOff.equals("0")){
                    PostParameter += "&amount=" + VoucherAmt ;
                }else {
                    PostParameter += "&amount=" + Math.round(VoucherAmt);
                }

                // Shipping details are sent only when a party name is entered; a blank or
                // whitespace-only name marks shipping as "N". Each field is quote-escaped for both
                // the request and myrec.
                if( StrPartyname.trim().length() >0) {

                    PostParameter += "&shippingdet=" + "Y" +
                            "&M1=" +  (repstr(StrPartyname)) +
                            "&M2=" +  (repstr(StrAddress1)) +
                            "&M3=" +  (repstr(StrAddress2)) +
                            "&M4=" +  (repstr(StrAddress3)) +
                            "&M5=" +  (repstr(StrAddress4)) +
                            "&M6=" +   (repstr(Strmobile)) +
                            "&M7=" +   (repstr(Stremail)) +
                            "&M8=" +   (repstr(StrITPan)) +
                            "&M9=" +  (repstr(StrGSTNo)) +
                            "&M10="+  (repstr(StrAadhar)) +
                            "&M11="+  (repstr(StrRepBasis)) + "&M12="+   (repstr(StrGSTType)) +
                            "&M13="+  (repstr(StrState));

                    myrec.ShippingEnables = "Y";
                    myrec.StrPartyname = repstr(StrPartyname);
                    myrec.StrAddress1 =   repstr(StrAddress1) ;
                    myrec.StrAddress2 =   repstr(StrAddress2) ;
                    myrec.StrAddress3 =   repstr(StrAddress3) ;
                    myrec.StrAddress4 =   repstr(StrAddress4) ;
                    myrec.Strmobile =   repstr(Strmobile) ;
                    myrec.Stremail  =   repstr(Stremail) ;
                    myrec.StrITPan =   repstr(StrITPan) ;
                    myrec.StrGSTNo =   repstr(StrGSTNo) ;
                    myrec.StrAadhar =   repstr(StrAadhar) ;
                    myrec.StrRepBasis =   repstr(StrRepBasis) ;
                    myrec.StrGSTType=   repstr(StrGSTType) ;
                    myrec.StrState =   repstr(StrState) ;
                }
                else {
                    myrec.ShippingEnables = "N";
                }


                // Other-field values are quote-escaped in the request but stored into myrec
                // exactly as entered.
                if (OfEnable.equals("Y")){
                    PostParameter += "&OfDet=" + "Y" +
                            "&OF1=" +   repstr(Of1) + "&OF2="+   repstr(Of2) + "&OF3="+   repstr(Of3) + "&OF4="+   repstr(Of4) + "&OF5="+  repstr( Of5) +
                            "&OF6=" +   repstr(Of6) + "&OF7="+   repstr(Of7) + "&OF8="+   repstr(Of8) + "&OF9="+   repstr(Of9) + "&OF10="+  repstr( Of10) +
                            "&OF11=" +  repstr(Of11) + "&OF12="+  repstr(Of12) + "&OF13="+  repstr(Of13) + "&OF14="+  repstr(Of14) + "&OF15="+  repstr( Of15) +
                            "&OF16=" +  repstr(Of16) + "&OF17="+  repstr(Of17) + "&OF18="+  repstr(Of18) + "&OF19="+  repstr(Of19) + "&OF20="+  repstr( Of20);

                    myrec.OfEnable =OfEnable;
                    myrec.Of1= Of1;
                    myrec.Of2=Of2;
                    myrec.Of3=Of3;
                    myrec.Of4=Of4;
                    myrec.Of5=Of5;
                    myrec.Of6=Of6;
                    myrec.Of7=Of7;
                    myrec.Of8=Of8;
                    myrec.Of9=Of9;
                    myrec.Of10=Of10;
                    myrec.Of11=Of11;
                    myrec.Of12=Of12;
                    myrec.Of13=Of13;
                    myrec.Of14=Of14;
                    myrec.Of15=Of15;
                    myrec.Of16=Of16;
                    myrec.Of17=Of17;
                    myrec.Of18=Of18;
                    myrec.Of19=Of19;
                    myrec.Of20=Of20;
                }

                // Settlement codes and amounts pass through getDblValue, so an empty field goes
                // out as "0.00" and "1,500" as "1500".
                if (SettlementEnables.equals("Y")){
                    PostParameter += "&settlementdet=" + "Y" +
                            "&sdcm1=" +  getDblValue(CashCode) +
                           "&sdcm2=" +   getDblValue(CCode1) +
                            "&sdcm3=" +  getDblValue(CCode2) +
                            "&sdcm4=" +  getDblValue(CCode3) +
                            "&sdcm5=" +   getDblValue(CChequeCode) +

                            "&sdd1=" +   getDblValue(CashAmt) +
                            "&sdd2=" +   getDblValue(CCAmt1) +
                            "&sdd3=" +   getDblValue(CCAmt2) +
                            "&sdd4=" +   getDblValue(CCAmt3) +
                            "&sdd5="+   getDblValue(CChequeAmt);

                    myrec.SettlementEnables = "Y";
                    myrec.CashCode =getDblValue(CashCode);
                    myrec.CCode1=getDblValue( CCode1);
                    myrec.CCode2=getDblValue( CCode2);
                    myrec.CCode3=getDblValue( CCode3);
                    myrec.CChequeCode=getDblValue(CChequeCode);

                    myrec.CashAmt=getDblValue(CashAmt);
                    myrec.CCAmt1=getDblValue(CCAmt1);
                    myrec.CCAmt2=getDblValue(CCAmt2);
                    myrec.CCAmt3=getDblValue(CCAmt3);
                    myrec.CChequeAmt=getDblValue(CChequeAmt);
                }
                else{
                    myrec.SettlementEnables = "N";
                }

                // errorstr is reset here so that text left by the temp GST inserts above cannot be
                // read as the save result.
                errorstr="";

                SharedPreferences pre = getSharedPreferences("MYBFA", MODE_PRIVATE);
                CardID = pre.getString("C1","0");
                StateName=pre.getString("CA3","Haryana");
                SalesManName=pre.getString("SC1","");
                String MobileUser="0";
                // Ltype "1", the default, sends mobileuser "0". Any other login type sends the
                // stored SC2 value.
                if (pre.getString("Ltype","1").equals("1")){
                    MobileUser="0";
                }else{
                    MobileUser=pre.getString("SC2","0");
                }
                // The settings file is per card: its name is "Settings" followed by the stored C1
                // value, so each card keeps separate settings.
                SharedPreferences setting=getSharedPreferences("Settings"+ pre.getString("C1","0"), MODE_PRIVATE);
                String Stpicture=setting.getString("St1","0");


                String Img="";
                File f = new File(pictureFilePath);
                // The picture is attached only when the file exists and is non-empty. It is scaled
                // with a size argument of 400 and JPEG-compressed at quality 20 before Base64
                // encoding.
                if (f.exists() && f.length()>0) {
                    Bitmap b1 = BitmapFactory.decodeFile(pictureFilePath);
                    Bitmap b2 = myFunctions.getResizedBitmap(b1, 400);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    b2.compress(Bitmap.CompressFormat.JPEG, 20, stream); //compress to which format you want.
                    byte[] byte_arr = stream.toByteArray();
                    Img = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    Img=myFunctions.getrealurl(Img);
                    PostParameter += "&image=" + Img;
                    // After the encoded image is appended, Img is reused to carry only the file
                    // name, which is sent as &img. With no usable picture file, &image is omitted
                    // and &img is sent empty.
                    Img=f.getName();
                }
                PostParameter +=  "&img=" + Img   + "&mobileuser=" + MobileUser;

                // Transport details depend only on GrDate being non-blank. Transport and GrDate
                // are stored into myrec without quote escaping.
                if( GrDate.trim().length() >0) {
                    PostParameter += "&grdate=" + GrDate +
                            "&grno=" +  repstr(GrNo) +
                            "&transport=" +  repstr(Transport) +
                            "&vehicleno=" +  repstr(VehicleNo) +
                            "&station=" +  repstr(Station);

                    myrec.TransportEnables ="Y";
                    myrec.Transport =Transport ;
                    myrec.GrDate =GrDate ;
                    myrec.GrNo = repstr(GrNo);
                    myrec.VehicleNo=repstr( VehicleNo);
                    myrec.Station=repstr(Station);
                }
                else{
                    myrec.TransportEnables ="N";
                }

                // St1 = "1": store the order in the local database, otherwise post it to the server
                if (Stpicture.equals("1")  ){
                    String VchNoAddEdit="";
                    if(VoucherType.equals("12") ) {
                        VchNoAddEdit=AutoNo;
                    } else if (VoucherType.equals("9")  ){
                        VchNoAddEdit=AutoNo;
                    }else{
                        VchNoAddEdit=String.valueOf(VoucherAmtString);
                    }

                  String AmtTemp="";
                  // The local save keys on "1" rather than "0". With "1" it stores VoucherAmt as a
                  // double string; otherwise it stores VoucherAmtString as held.
                  if (EnableRoundOff.equals("1")){
                      AmtTemp=String.valueOf(VoucherAmt);
                  }else{
                      AmtTemp=String.valueOf(VoucherAmtString);
                  }

                    // Line items come from FrgItem.initItemList and bill sundries from this
                    // activity's initBSList.
                    result = db.InsertOrder( myrec, VoucherCode, CardID,
                            AutoNo, FrgHeader.txtVchNo.getText().toString(), FrgHeader.eText.getTag().toString(),
                            FrgHeader.ActID,
                            VoucherType,
                            repstr(FrgHeader.txtnarration.getText().toString()),
                            AmtTemp,
                            "0", FrgHeader.eText.getTag().toString(),
                            "",
                            MobileUser,
                            finalMCode1Code,
                            finalMCode2Code,
                            FrgHeader.CategoryCode,
                            FrgItem.initItemList,initBSList);

                    errorstr=result;

                } else {
                    String ServerUrl = WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_addinventoryvch.php";
                    String GetData = myFunctions.getDataFromUrl(ServerUrl, "cardid=" + pre.getString("C1", "0") + "&" + PostParameter,getApplicationContext());
                    errorstr=GetData;
                }

                // The full request string is stored after both the local and the server path,
                // whether or not the save succeeded.
                SharedPreferences.Editor editor999 = getSharedPreferences("Result", Context.MODE_PRIVATE).edit();
                editor999.putString("ldate", String.valueOf(PostParameter));
                editor999.commit();


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressDialog.dismiss();
                        // Any other reply is shown in front of the failure text, and the Next
                        // button is re-enabled so the user can retry. On success the button stays
                        // disabled.
                        if(errorstr.equals("Success")) {
                            showhappymsg(VoucherDoc + " Save Sucessfully");
                        }else{
                            showhappymsg(( errorstr) + "Can't  Save "+ VoucherDoc+" try again");
                            FrgTax.btn_Next.setEnabled(true);
                        }
                    }
                });

            }
        }
        // SaveOrder returns at once. The non-cancelable dialog shown above stays up until the
        // background run posts its result.
        Thread thread = new Thread(new SaveAsync());
        thread.start();


    }


    /**
     * Doubles every single quote, so O'Neil becomes O''Neil. Used on values for both the request
     * string and the local database record.
     */
    private String repstr(String str) {
        String Nstr = str;
        Nstr = Nstr.replace("'","''");
        return Nstr;
    }

    /**
     * Removes every double quote from the text.
     */
    private String repstrDQ(String str) {
        String Nstr = str;
        Nstr = Nstr.replace("\"","");
        Nstr = Nstr.replaceAll("\"","b");
        return Nstr;
    }

    /**
     * Strips thousands separators and maps an empty string to "0.00", but does not check that the
     * result is a number. "1,250.50" becomes "1250.50". A null argument throws
     * NullPointerException.
     */
    private String getDblValue(String StrVal){
        StrVal = StrVal.replace(",","");
        if (StrVal.length()==0) {
            StrVal = "0.00";
        }
        return String.valueOf(StrVal);
    }


    /**
     * Like getDblValue, but parses the text. Text that still fails to parse after comma removal,
     * such as "abc", yields 0.0 instead of throwing. A null argument still throws.
     */
    private Double getDoubleValue(String StrVal){
        Double ReturnVal = Double.valueOf("0");
        StrVal = StrVal.replace(",","");
        if (StrVal.length()==0) {
            StrVal = "0.00";
        }

        try {
            ReturnVal = Double.valueOf(StrVal);
        }catch (Exception ex){

        }

        return  ReturnVal;
    }


}
