package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.google.zxing.integration.android.IntentIntegrator;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillSundry;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for one inventory voucher. Header, transport, shipping, settlement and optional-field
 * values are kept here as strings and handed to sub-screens through intent extras. The pager
 * adapter supplies the header fragment at index 0 and the tax fragment at index 2.
 */
public class OrderActivity extends AppCompatActivity {

    String VoucherType="";
    String pictureFilePath="";
    String pictureFileStamp="";
    String GstType="";
    String errorstr="";
    MyAdapterOrder adapter;
    String VoucherCode="";
    String VchCode;
    String AmtDeci;
    String QtyDeci;
    /**
     * Parsed as an int when the menu is built, and a parse failure counts as 0. A value above 0
     * hides delete and, with EnableOnline "1", shows the resend and export-status items.
     */
    String BusyVchCode ="0";
    String EnableOnline="0";
    // Voucher No Details
    String Voucher_No_Manual="";
    // Transport Details
    String Transport ="";
    String GrDate ="";
    String GrNo ="";
    String VehicleNo ="";
    String Station ="";
    DatabaseHandler db;

    // Billing Shipping Details
    String StrPartyname = "";
    String StrAddress1 = "";
    String StrAddress2 = "";
    String StrAddress3 = "";
    String StrAddress4 = "";
    String Strmobile = "";
    String Stremail = "";
    String StrITPan = "";
    String StrGSTNo = "";
    String StrAadhar = "";
    String StrRepBasis = "";
    String StrGSTType = "";
    String StrState = "";
    // Long Narration
    String LongNarration="";
    Order1 FrgHeader;
    // seperate bill
    String SettlementEnables="";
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

    Order3 FrgTax;
    // Optional Field
    String OfEnable ="";
    String InputType;
    String Of1 ="";
    String Of2 ="";
    String Of3 ="";
    String Of4 ="";
    String Of5 ="";
    String Of6 ="";
    String Of7 ="";
    String Of8 ="";
    String Of9 ="";
    String Of10 ="";
    String Of11 ="";
    String Of12 ="";
    String Of13 ="";
    String Of14 ="";
    String Of15 ="";
    String Of16 ="";
    String Of17 ="";
    String Of18 ="";
    String Of19 ="";
    String Of20 ="";

    /**
     * Both lists are only appended to, never cleared here, so loading the same voucher twice
     * duplicates every row.
     */
    final List<ListViewProducts> initItemList = new ArrayList<>();
    final List<ListViewBillSundry> initBSList = new ArrayList<>();

    public Double VoucherAmt = 0.0;

    public String VoucherAmtString = "0.0";

    /**
     * "Y" hides the delete item even when InputType is "2".
     */
    String CantDelete="N";
    /**
     * Loads the item rows of VoucherCode from the web API into initItemList. Any failure stops the
     * loop and records the message in errorstr. Rows already added stay in the list, so a failed
     * load can leave it partly filled.
     */
    private void ThrowData() {
        try {
            SharedPreferences preferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String cardid = preferences.getString("C1", "0");
            MyFunctions m = new MyFunctions();
            VchCode=VoucherCode;

            String params = "cardid=" + cardid + "&id=" + VoucherCode;
            String stringdata = m.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_getinventoryitems.php", params,getApplicationContext());
            JSONArray itemsarray  = new JSONArray(stringdata);
            // Filling up the Items array list...
            int jj = itemsarray.length();
            DataBaseHandlerSQL dbsql=new DataBaseHandlerSQL(getApplicationContext());
            for (int i = 0; i < jj; i++) {
                JSONObject jsobj = new JSONObject(itemsarray.getString(i));
                ListViewProducts projectFiltersModel = new ListViewProducts();
                // The name is resolved from the local master table by itemid, not taken from the
                // response.
                projectFiltersModel.setProductName(dbsql.GetMasterCode2Name(jsobj.getString("itemid")),QtyDeci,AmtDeci);
                projectFiltersModel.setProductAmt(jsobj.getString("amount"));

                projectFiltersModel.setProductQty(jsobj.getString("qty"));
                // The alternate quantity, price and unit fall back to the base field when the
                // server sends them as the text "null". An empty string is kept as is.
                projectFiltersModel.setProductAltQty(GetFieldValue(jsobj.getString("qtyA"),jsobj.getString("qty")));
                projectFiltersModel.setProductAltPrice(GetFieldValue(jsobj.getString("priceA"),jsobj.getString("price")));
                projectFiltersModel.setProductUnit(GetFieldValue(jsobj.getString("BUnit"),jsobj.getString("itemunit")));
                projectFiltersModel.setProductID(jsobj.getString("itemid"));
                projectFiltersModel.setProductPriceAfterDiscount(jsobj.getString("price"));
                projectFiltersModel.setProductDiscount(jsobj.getString("DiscPer"));
                projectFiltersModel.setProductCashDiscount(jsobj.getString("C1"));
                projectFiltersModel.setProductPrice(jsobj.getString("ListPrice"));
                projectFiltersModel.setProductGSTRate(jsobj.getString("GSTRate"));
                projectFiltersModel.setProductGSTAmt(jsobj.getString("GSTAmt"));
                projectFiltersModel.setProductGSTType(jsobj.getString("GSTType"));
                projectFiltersModel.setProductAmtAfterGst(jsobj.getString("TaxAmt"));

                projectFiltersModel.setParamData(jsobj.getString("paramdata"));

                projectFiltersModel.setBatchData(jsobj.getString("batchdata"));
                projectFiltersModel.setSerialNoData(jsobj.getString("serialnodata"));

                // Keys read with getString are required: a missing key throws and ends the whole
                // load. Keys read through getjsonString below are optional and become "".
                projectFiltersModel.setProductERPCode(db.GetERPCode(jsobj.getString("itemid")));
                projectFiltersModel.setDcEnabled(getjsonString(jsobj,"dcenabled"));
                projectFiltersModel.setDAF(getjsonString(jsobj,"AF"));
                projectFiltersModel.setCategoryCode(getjsonString(jsobj,"D3"));
                projectFiltersModel.setDc1(getjsonString(jsobj,"dc1"));
                projectFiltersModel.setDc2(getjsonString(jsobj,"dc2"));
                projectFiltersModel.setDc3(getjsonString(jsobj,"dc3"));
                projectFiltersModel.setDc4(getjsonString(jsobj,"dc4"));
                projectFiltersModel.setDc5(getjsonString(jsobj,"dc5"));
                projectFiltersModel.setDc6(getjsonString(jsobj,"dc6"));
                projectFiltersModel.setDc7(getjsonString(jsobj,"dc7"));
                projectFiltersModel.setDc8(getjsonString(jsobj,"dc8"));
                projectFiltersModel.setDc9(getjsonString(jsobj,"dc9"));
                projectFiltersModel.setDc10(getjsonString(jsobj,"dc10"));
                projectFiltersModel.setDc11(getjsonString(jsobj,"dc11"));
                projectFiltersModel.setDc12(getjsonString(jsobj,"dc12"));
                projectFiltersModel.setDc13(getjsonString(jsobj,"dc13"));
                projectFiltersModel.setDc14(getjsonString(jsobj,"dc14"));
                projectFiltersModel.setDc15(getjsonString(jsobj,"dc15"));
                projectFiltersModel.setDc16(getjsonString(jsobj,"dc16"));
                projectFiltersModel.setDc17(getjsonString(jsobj,"dc17"));
                projectFiltersModel.setDc18(getjsonString(jsobj,"dc18"));
                projectFiltersModel.setDc19(getjsonString(jsobj,"dc19"));
                projectFiltersModel.setDc20(getjsonString(jsobj,"dc20"));
                projectFiltersModel.setCess(getDblValue(jsobj.getString("Cess")));
                projectFiltersModel.setACess(getDblValue(jsobj.getString("ACess")));
                // GetItemAltDetails leaves its result in db.B31..B34, so these four reads must
                // come right after the call for the same itemid.
                db.GetItemAltDetails(jsobj.getString("itemid"));
                projectFiltersModel.setProductMainUnit(db.B31);
                projectFiltersModel.setProductAltUnit(db.B32);
                projectFiltersModel.setProductConFactor(db.B33);
                projectFiltersModel.setProductConType(db.B34);
                // Overwritten on every row, so GstType ends up holding the last row's value. An
                // empty response leaves the earlier value unchanged.
                GstType= jsobj.getString("GSTType");
                initItemList.add(projectFiltersModel);
            }
        } catch (Exception ex) {
            errorstr="unable to connect\n" + ex.toString();
        }

    }

    /**
     * Only the exact text "null" is replaced. A null st throws.
     */
    private String GetFieldValue(String st,String Default)
    {
        if (st.equals("null"))
            st=Default;
        return st;
    }
    /**
     * Loads the bill sundry rows of VoucherCode into initBSList, with the same partial-fill
     * behaviour on failure as ThrowData. Here errorstr carries no exception detail.
     */
    private void ThrowBSData() {
        try {
            SharedPreferences preferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String cardid = preferences.getString("C1", "0");
            MyFunctions m = new MyFunctions();
            VchCode=VoucherCode;
            String params = "cardid=" + cardid + "&id=" + VoucherCode;
            String stringdata = m.getDataFromUrl(WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_getinventorybillsundry.php", params,getApplicationContext());

            JSONArray itemsarray  = new JSONArray(stringdata);

            // Filling up the Items array list...
            int jj = itemsarray.length();
            DataBaseHandlerSQL dbsql=new DataBaseHandlerSQL(getApplicationContext());
            for (int i = 0; i < jj; i++) {
                JSONObject jsobj = new JSONObject(itemsarray.getString(i));
                // The value is discarded, but getString still throws when BsName is absent, so
                // such a row stops the load.
                jsobj.getString("BsName");
                String MasterCode=jsobj.getString("MasterCode");
                String AccName=dbsql.GetMasterCode2Name(jsobj.getString("MasterCode"));

                ListViewBillSundry bellSundry = new ListViewBillSundry();
                bellSundry.setBillSunName(AccName,AmtDeci);
                bellSundry.setBillSunID(MasterCode);
                // Type "1" keeps the rate from Value1 as the percentage. Any other type shows a
                // blank percentage.
                if (jsobj.getString("Value4").equals("1"))
                    bellSundry.setBillSunPercatnge(jsobj.getString("Value1"));
                else
                    bellSundry.setBillSunPercatnge("");

                bellSundry.setBillSunAmount(jsobj.getString("Value2"));
                // A non-numeric Value3 throws and aborts the remaining rows.
                bellSundry.setBillSunApplicableAmt(Double.valueOf(jsobj.getString("Value3")));
                bellSundry.setBillSunType(jsobj.getString("Value4"));
                bellSundry.setBillNature(jsobj.getString("C1"));
                bellSundry.setBillSunNarration(jsobj.getString("C2"));
                bellSundry.setBillNature(jsobj.getString("C1"));
                bellSundry.setBillSunNarration(jsobj.getString("C2"));
                bellSundry.setBillSunD1(jsobj.getString("D1"));
                bellSundry.setBillSunD2(jsobj.getString("D2"));

                initBSList.add(bellSundry);
            }
        } catch (Exception ex) {
            errorstr="unable to connect";
        }

    }

    /**
     * Only the first array element is read. SettlementEnables is set to "Y" before the fields, so
     * it stays "Y" even if a field read fails. Unparsable input is ignored and the previous values
     * remain.
     */
    private void MpdifySeperateDetails(String stringdata)
    {
        try {
            JSONArray itemsarray = new JSONArray(stringdata);
            if (itemsarray.length()>0)
            {
                SettlementEnables="Y";
                JSONObject  jsobj=new JSONObject(itemsarray.getString(0));
                CashCode=getjsonString(jsobj,"CM1");
                CCode1=getjsonString(jsobj,"CM2");
                CCode2=getjsonString(jsobj,"CM3");
                CCode3=getjsonString(jsobj,"CM4");
                CChequeCode=getjsonString(jsobj,"CM5");

                CashAmt=getjsonString(jsobj,"D1");
                CCAmt1=getjsonString(jsobj,"D2");
                CCAmt2=getjsonString(jsobj,"D3");
                CCAmt3=getjsonString(jsobj,"D4");
                CChequeAmt=getjsonString(jsobj,"D5");

            }
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Takes the billing/shipping fields from the first array element only. Missing keys become "",
     * and unparsable input keeps the current values.
     */
    private void ModifyShippingDet(String st)
    {
        try {
            JSONArray itemsarray = new JSONArray(st);
            if (itemsarray.length()>0)
            {
                JSONObject  jsobj=new JSONObject(itemsarray.getString(0));
                StrPartyname=getjsonString(jsobj,"M1");
                StrAddress1=getjsonString(jsobj,"M2");
                StrAddress2=getjsonString(jsobj,"M3");
                StrAddress3=getjsonString(jsobj,"M4");
                 StrAddress4=getjsonString(jsobj,"M5");
                 Strmobile=getjsonString(jsobj,"M6");
                Stremail=getjsonString(jsobj,"M7");
                 StrITPan=getjsonString(jsobj,"M8");
                 StrGSTNo=getjsonString(jsobj,"M9");
                StrAadhar=getjsonString(jsobj,"M10");
                StrRepBasis=getjsonString(jsobj,"M11");
                StrGSTType=getjsonString(jsobj,"M12");
                StrState=getjsonString(jsobj,"M13");

            }
        }
        catch (Exception e)
        {

        }
    }


    //Modify Optional Field
    private void ModifyOptionalField(String st)
    {
        // OfEnable becomes "Y" only after all twenty fields are read. getjsonString never throws,
        // so only an unparsable array or element prevents it.
        try {
            JSONArray itemsarray = new JSONArray(st);
            if (itemsarray.length()>0)
            {
                JSONObject  jsobj=new JSONObject(itemsarray.getString(0));
                Of1=getjsonString(jsobj,"OF1");
                Of2=getjsonString(jsobj,"OF2");
                Of3=getjsonString(jsobj,"OF3");
                Of4=getjsonString(jsobj,"OF4");
                Of5=getjsonString(jsobj,"OF5");
                Of6=getjsonString(jsobj,"OF6");
                Of7=getjsonString(jsobj,"OF7");
                Of8=getjsonString(jsobj,"OF8");
                Of9=getjsonString(jsobj,"OF9");
                Of10=getjsonString(jsobj,"OF10");
                Of11=getjsonString(jsobj,"OF11");
                Of12=getjsonString(jsobj,"OF12");
                Of13=getjsonString(jsobj,"OF13");
                Of14=getjsonString(jsobj,"OF14");
                Of15=getjsonString(jsobj,"OF15");
                Of16=getjsonString(jsobj,"OF16");
                Of17=getjsonString(jsobj,"OF17");
                Of18=getjsonString(jsobj,"OF18");
                Of19=getjsonString(jsobj,"OF19");
                Of20=getjsonString(jsobj,"OF20");
                OfEnable="Y";

            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Never throws: a missing key or any read error yields "".
     */
    private String getjsonString(JSONObject jsobj,String FieldName)
    {
        String FieldValue="";
        try
        {
            FieldValue=jsobj.getString(FieldName);
        }
        catch (Exception e)
        {

        }
        return FieldValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // dd records how far menu setup got, so the error toast shows the stage. With InputType
        // null it reads "3null", because dd is set before InputType is dereferenced.
        String dd="2";
        getMenuInflater().inflate(R.menu.activity_main_drawer2, menu);

        int intReturn=0;
        try {  intReturn=  Integer.valueOf(BusyVchCode);
        } catch (Exception e) {  }
        // An exception here skips every later visibility change, so the remaining items keep their
        // layout defaults.
        try {
            if (EnableOnline.equals("1") && intReturn>0)
            {
                menu.findItem(R.id.action_ResendVoucher).setVisible(true);
                menu.findItem(R.id.action_ShowExportStatus).setVisible(true);
            }
            dd="3" + InputType;
            // Delete is offered only for InputType "2". It is hidden again when BusyVchCode is
            // above 0 or CantDelete is "Y", in that order.
            if (InputType.toString().equals("2"))
            {
                MenuItem mnuDelete= menu.findItem(R.id.action_delvoucher);
                mnuDelete.setVisible(true);
                if (intReturn>0) {
                    mnuDelete.setVisible(false);
                }
                if (CantDelete.equals("Y"))
                    mnuDelete.setVisible(false);
            }
            dd="4";

            if (db.CNFGC1.equals("N"))  {
                menu.findItem(R.id.action_transport).setVisible(false);
            }
            if (db.CNFGC3.equals("N"))  {
                menu.findItem(R.id.action_billingshipping).setVisible(false);
            }

            // Separate billing also needs a non-blank CNFGM2, which is passed on to that screen.
            if (db.CNFGC5.equals("N") || db.CNFGM2.trim().length()==0 )  {
                menu.findItem(R.id.action_SeprateBilling).setVisible(false);
            }
            // Always hidden, whatever the configuration.
            menu.findItem(R.id.action_voucherno).setVisible(false);

            if (db.CNFGC10.equals("N"))  {
                menu.findItem(R.id.action_OptionalField).setVisible(false);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this,dd + "\nError During Menu Creation \n" +  e.toString() , Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        QuitVoucher();
    }

    /**
     * Confirmation before leaving. Non-cancelable, so the dialog closes only through Yes or No.
     * Yes returns result code 5 with an empty MESSAGE; No keeps the voucher open.
     */
    private void QuitVoucher()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quit Voucher !!!");
        builder.setMessage("Do you want to quit ?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes" , new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent();
                intent.putExtra("MESSAGE","");
                setResult(5, intent);
                finish();//finishing activity

            }
        });
        builder.setNegativeButton("No" , new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            QuitVoucher();
            return true;
        }

        if (id == R.id.action_OptionalField) {
            Intent intent = new Intent(getApplicationContext(), OptionalField.class);
            intent.putExtra("OF1",Of1);
            intent.putExtra("OF2",Of2);
            intent.putExtra("OF3",Of3);
            intent.putExtra("OF4",Of4);
            intent.putExtra("OF5",Of5);
            intent.putExtra("OF6",Of6);
            intent.putExtra("OF7",Of7);
            intent.putExtra("OF8",Of8);
            intent.putExtra("OF9",Of9);
            intent.putExtra("OF10",Of10);
            intent.putExtra("OF11",Of11);
            intent.putExtra("OF12",Of12);
            intent.putExtra("OF13",Of13);
            intent.putExtra("OF14",Of14);
            intent.putExtra("OF15",Of15);
            intent.putExtra("OF16",Of16);
            intent.putExtra("OF17",Of17);
            intent.putExtra("OF18",Of18);
            intent.putExtra("OF19",Of19);
            intent.putExtra("OF20",Of20);
            intent.putExtra("CNFM4",db.CNFGM4);
            startActivityForResult(intent, 911);
            return true;
        }

        // Resetting BusyVchCode to "0" makes the next save treat the voucher as not yet exported.
        // The menu is not rebuilt here, so other items keep their current visibility.
        if(id == R.id.action_ResendVoucher)
        {
            Toast.makeText(this,"Please save this voucher to export again online",Toast.LENGTH_SHORT).show();
            BusyVchCode="0";
            item.setVisible(false);
            return true;
        }

        if (id == R.id.action_SeprateBilling) {
            // Refreshes item amounts through the tax fragment at index 2 first. If that fragment
            // is unavailable, the failure is ignored and the amounts held at this moment are sent.
            try {
                FrgTax = (Order3) adapter.getRegisteredFragment(2);
                FrgTax.LoadItemAmount();
            }catch (Exception e)
            {

            }

            Intent intent = new Intent(getApplicationContext(), SeperateBillingDetails.class);
            intent.putExtra("TotalVchAmt",VoucherAmtString);
            intent.putExtra("TotalVchAmtDBl",String.valueOf(VoucherAmt));
            intent.putExtra("CashCode",CashCode);
            intent.putExtra("CCode1",CCode1);
            intent.putExtra("CCode2",CCode2);
            intent.putExtra("CCode3",CCode3);
            intent.putExtra("CChequeCode",CChequeCode);
            intent.putExtra("CashAmt",CashAmt);
            intent.putExtra("CCAmt1",CCAmt1);
            intent.putExtra("CCAmt2",CCAmt2);
            intent.putExtra("CCAmt2",CCAmt2);
            intent.putExtra("CCAmt2",CCAmt2);
            intent.putExtra("CCAmt3",CCAmt3);
            intent.putExtra("CChequeAmt",CChequeAmt);
            intent.putExtra("CNFGM2",db.CNFGM2);
            startActivityForResult(intent, 28);
            return true;
        }


        // Reachable only if the item is made visible again, because menu creation always hides it.
        if (id == R.id.action_voucherno) {
            Intent intent = new Intent(getApplicationContext(), VoucherManual.class);
            intent.putExtra("VoucherType",VoucherType);
            intent.putExtra("Voucher_No_Manual",Voucher_No_Manual);
            startActivityForResult(intent, 910);
            return true;
        }


        if (id == R.id.action_ShowExportStatus) {
            showhappymsg(db.GetExportStatus(VoucherCode));
            return true;
        }

        /* ***************************************************/
        // Code for Managing billing Shipping Address
        /* ***************************************************/
        if (id == R.id.action_billingshipping) {
            try {
                // Shipping details require an account chosen on the header fragment. A missing
                // fragment or ActID throws, and the exception is shown as a toast.
                FrgHeader = (Order1) adapter.getRegisteredFragment(0);

                if (FrgHeader.ActID.trim().length()==0)
                {
                    Toast.makeText(this,"Please select account first",Toast.LENGTH_SHORT).show();
                    return true;
                }
                Intent intent = new Intent(getApplicationContext(), ShippingDetails.class);
                intent.putExtra("Partyname", StrPartyname);
                intent.putExtra("Address1", StrAddress1);
                intent.putExtra("Address2", StrAddress2);
                intent.putExtra("Address3", StrAddress3);
                intent.putExtra("Address4", StrAddress4);
                intent.putExtra("mobile", Strmobile);
                intent.putExtra("email", Stremail);
                intent.putExtra("ITPan", StrITPan);
                intent.putExtra("GSTNo", StrGSTNo);
                intent.putExtra("Aadhar", StrAadhar);
                intent.putExtra("RepBasis", StrRepBasis);
                intent.putExtra("GSTType", StrGSTType);
                intent.putExtra("State", StrState);
                intent.putExtra("ActID", FrgHeader.ActID);
                startActivityForResult(intent, 53);
            } catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_LONG).show();
            }
            return true;
        }

        if (id == R.id.action_transport) {
            Intent intent = new Intent(getApplicationContext(), TransportDetails.class);
            intent.putExtra("Transport",Transport);
            intent.putExtra("GrDate",GrDate);
            intent.putExtra("GrNo",GrNo);
            intent.putExtra("VehicleNo",VehicleNo);
            intent.putExtra("Station",Station);
            startActivityForResult(intent, 25);
            return true;
        }

        // Started without a request code, so this screen receives no result from the camera.
        if (id == R.id.action_camera) {

            Intent intent = new Intent(getApplicationContext(), Camera.class);
            intent.putExtra("pictureFilePath",pictureFilePath);
            intent.putExtra("pictureFileStamp",pictureFileStamp);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_narration) {
            Intent intent = new Intent(getApplicationContext(), LongNarration.class);
            intent.putExtra("Narration",LongNarration);
            startActivityForResult(intent,27);

            return true;
        }
        if (id == R.id.action_delvoucher) {

            deletevoucher();

            return true;
        }

        if (id == R.id.action_addproduct) {

            // The permission request and the scan are launched together; the grant answer is not
            // awaited. The scan result comes back through the IntentIntegrator activity result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},0);
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.initiateScan();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
