/*
 * Shows the lines of an order as one page of a tabbed order screen, and lets the user add items
 * from a picker or edit a single line. onCreateView binds a list adapter to the item list held by
 * the hosting OrderActivity and loads rights and config through DatabaseHandler. Tapping a row
 * opens ItemDetails with request code 13, and the open-items icon calls openitems, which opens
 * Main7Activity with request code 2. onActivityResult appends the returned records for code 2 or
 * overwrites the edited row for code 13, then clicks the update button so the list redraws and
 * totals are recomputed. Both launch paths read tax and ledger choices from the Order1 fragment on
 * page 0.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterPlaceOrder;

import java.util.List;

/**
 * Must be hosted by OrderActivity, because onCreateView casts the context to it and reads its item
 * list, decimal settings, voucher type and tax flags.
 */
public class Order2 extends Fragment {
    MyListAdapterPlaceOrder adapter;
    ListView list;
    Button btn;
    Button btn_Prev,btn_Next;
    ProgressDialog progressDialog;
    TextView txtTotalQty;
    /**
     * Set once in onCreateView; every read of QtyDeci, AmtDeci, EnableDisc and the tax
     * include/exclude flags goes through this reference.
     */
    OrderActivity ParentForm;
    ImageView  lblopnitm;
    /**
     * Same list object as ParentForm.initItemList, so rows appended in onActivityResult reach both
     * the adapter and the activity without copying.
     */
    List<ListViewProducts> initItemList;
    /**
     * Created in onCreateView; the click handlers and openitems read its CNFG fields, so they only
     * work after onCreateView has run.
     */
    DatabaseHandler db;
    String VoucherType = "" ;
    String VoucherDoc ="";
    String InputType = "1" ;
    String VoucherCode = "0";
    String BusyVchCode = "0";
    String errorstr = "";
    String MaxAutoNo  ="";
    String ActID="";
    String CARDID = "";
    String StateName ="";
    String pictureFilePath="";
    String pictureFileStamp="";
    String pictureuniqueid="";
    String ImgUrl = "";
    /**
     * When true, the next update click empties the shared item list once before refreshing, then
     * resets itself.
     */
    Boolean ClearAdapter =false;
    /**
     * VchCode and DirectOptions start empty and are forwarded unchanged in the intents sent to
     * ItemDetails and Main7Activity.
     */
    String VchCode ="";
    String DirectOptions ="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order2, container, false);

        btn_Prev = v.findViewById(R.id.btn_Prev);
        btn_Next = v.findViewById(R.id.btn_Next);

        list = v.findViewById(R.id.listReport);
        txtTotalQty = v.findViewById(R.id.txtTotalQty);
        lblopnitm = v.findViewById((R.id.lblopnitm));


        btn = v.findViewById(R.id.btn_update);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // OrderActivity.
        ParentForm = (OrderActivity)getContext();

        initItemList = ParentForm.initItemList;

        // C1 is the card id, and it also keys the per-card settings file below; CA3 is the home
        // state used for the local/interstate decision and defaults to "Haryana" when missing.
        final SharedPreferences prfs = getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        final String CardId = prfs.getString("C1","");
        final String CA3 = prfs.getString("CA3", "Haryana");

        StateName = CA3;
        CARDID = CardId;
        String LinkingType = prfs.getString("Ltype", "1");
        String LinkedCmpCode = "0";
        // Link type "1" forces company code "0"; any other value reads SC2, which also falls back
        // to "0". The result only feeds GetConfig2.
        if(LinkingType.equals("1")){
            LinkedCmpCode = "0";
        }
        else{
            LinkedCmpCode = prfs.getString("SC2", "0");
        }

        SharedPreferences sharedPreferencesSettings= getActivity().getSharedPreferences("Settings"+CardId+"", Context.MODE_PRIVATE);

        // The adapter wraps the shared list and receives txtTotalQty plus the parent's quantity
        // and amount decimals, so rows and the total use the same precision as the parent.
        adapter = new MyListAdapterPlaceOrder(getActivity(), initItemList, txtTotalQty,"0",ParentForm.QtyDeci,ParentForm.AmtDeci);

        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Computes the totals right after binding, so a list already filled by the parent shows
        // its total when the page opens.
        adapter.totalcalculate();
        VoucherType= ParentForm.VoucherType;
        db = new DatabaseHandler(getContext());
        // Rights and both config sets are loaded before any listener can fire, since the intents
        // built below read db.CNFGC4, CNFGC7, CNFGC8 and CNFGM1.
        db.GetMUserRights(prfs.getString("C1","0").toString());
        db.GetConfig1(VoucherType);
        db.GetConfig2(VoucherType,LinkedCmpCode);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The tag follows the FragmentPagerAdapter naming for page 0 of the pager whose id
                // this fragment shares, so Order1 must already exist; otherwise parentForm is null
                // and the handler throws.
                final Order1 parentForm = ((Order1)getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + getId() + ":0"));
                Intent i  = new Intent(getContext(), ItemDetails.class);
                // With the tax-type panel visible, the radio buttons decide: exclusive checked and
                // enabled gives "0", inclusive checked and enabled gives "1", and anything else
                // gives "2".
                if(parentForm.lvtaxtype.getVisibility()==View.VISIBLE){
                    if (parentForm.rbtext.isChecked() && parentForm.rbtext.isEnabled()) {
                        i.putExtra("GstType","0");
                    }
                    else if (parentForm.rbtinc.isChecked()&& parentForm.rbtinc.isEnabled()) {
                        i.putExtra("GstType","1");
                    }
                    else{
                        i.putExtra("GstType","2");
                    }
                }
                else{
                    // With the panel hidden, the parent's flags decide: TaxInclExcld "0" with
                    // TaxVchOrItem "-1" gives "0", both "-1" gives "1". For example, TaxInclExcld
                    // "-1" with TaxVchOrItem "0" falls through to "2".
                    if(ParentForm.TaxInclExcld.equals("0") && ParentForm.TaxVchOrItem.equals("-1")){
                        i.putExtra("GstType","0");
                    }
                    else if(ParentForm.TaxInclExcld.equals("-1") && ParentForm.TaxVchOrItem.equals("-1")){
                        i.putExtra("GstType","1");
                    }
                    else{
                        i.putExtra("GstType","2");
                    }
                }


                // Index 6 of the ledger info for the party chosen on Order1 is compared with the
                // home state read from preferences.
                String [] arrLedger = db.GetAccountInfo("", parentForm.ActID,CARDID);
                String GstTypeLocalInterstate ="InterState";
                // The state match ignores case, so "HARYANA" matches "Haryana". Even then the sale
                // is "Local" only when Order1's B43 is "GST"; every other case stays "InterState".
                if(arrLedger[6].toLowerCase().equals(StateName.toLowerCase()))
                {
                    if(parentForm.db.B43.equals("GST")){
                        GstTypeLocalInterstate = "Local";
                    }
                }
                else{
                    GstTypeLocalInterstate = "InterState";
                }
                i.putExtra("EnableDisc",ParentForm.EnableDisc);
                i.putExtra("VchType",VoucherType);
                i.putExtra("VchCode", VchCode);
                i.putExtra("DirectOptions", DirectOptions);
                i.putExtra("CNFG4", db.CNFGC4);
                i.putExtra("CNFG7", db.CNFGC7);
                i.putExtra("CNFG8", db.CNFGC8);
                i.putExtra("CNFM1", db.CNFGM1);
                // Every item extra is read from the adapter row at the tapped position, so
                // ItemDetails opens with that row's current values.
                i.putExtra("MESSAGE",adapter.getiData(position).getProductName());
                i.putExtra("Price",adapter.getiData(position).getProductPrice());
                i.putExtra("pId",adapter.getiData(position).getProductID());
                i.putExtra("erpcode",adapter.getiData(position).getProductERPCode());
                i.putExtra("punit",adapter.getiData(position).getProductUnit());
                // "2" tells ItemDetails the item is being edited from the order list rather than
                // newly entered.
                i.putExtra("InputType","2");
                i.putExtra("Qty",adapter.getiData(position).getProductQty());
                i.putExtra("Disc",adapter.getiData(position).getProductDiscount());
                i.putExtra("PriceAfterDisc",adapter.getiData(position).getProductPrice());
                i.putExtra("Amt",adapter.getiData(position).getProductAmt());
                i.putExtra("GSTRate",adapter.getiData(position).getProductGSTRate());
                i.putExtra("GSTAmt",adapter.getiData(position).getProductGSTAmt());
                i.putExtra("ParamData",adapter.getiData(position).getParamData());
                i.putExtra("BatchData",adapter.getiData(position).getBatchData());
                i.putExtra("SerialNoData",adapter.getiData(position).getSerialNoData());
                i.putExtra("AmtAfterGST",adapter.getiData(position).getProductAmtAfterGst());
                i.putExtra("DcEnabled",adapter.getiData(position).getDcEnabled());
                i.putExtra("DAF",adapter.getiData(position).getDAF());
                i.putExtra("Dc1",adapter.getiData(position).getDc1());
                i.putExtra("Dc2",adapter.getiData(position).getDc2());
                i.putExtra("Dc3",adapter.getiData(position).getDc3());
                i.putExtra("Dc4",adapter.getiData(position).getDc4());
                i.putExtra("Dc5",adapter.getiData(position).getDc5());
                i.putExtra("Dc6",adapter.getiData(position).getDc6());
                i.putExtra("Dc7",adapter.getiData(position).getDc7());
                i.putExtra("Dc8",adapter.getiData(position).getDc8());
                i.putExtra("Dc9",adapter.getiData(position).getDc9());
                i.putExtra("Dc10",adapter.getiData(position).getDc10());
                i.putExtra("Dc11",adapter.getiData(position).getDc11());
                i.putExtra("Dc12",adapter.getiData(position).getDc12());
                i.putExtra("Dc13",adapter.getiData(position).getDc13());
                i.putExtra("Dc14",adapter.getiData(position).getDc14());
                i.putExtra("Dc15",adapter.getiData(position).getDc15());
                i.putExtra("Dc16",adapter.getiData(position).getDc16());
                i.putExtra("Dc17",adapter.getiData(position).getDc17());
                i.putExtra("Dc18",adapter.getiData(position).getDc18());
                i.putExtra("Dc19",adapter.getiData(position).getDc19());
                i.putExtra("Dc20",adapter.getiData(position).getDc20());
                i.putExtra("DAF",adapter.getiData(position).getDAF());
                i.putExtra("Cess",adapter.getiData(position).getCess());
                i.putExtra("ACess",adapter.getiData(position).getACess());
                i.putExtra("MainUnit",adapter.getiData(position).getProductMainUnit());
                i.putExtra("AltUnit",adapter.getiData(position).getProductAltUnit());
                i.putExtra("ConFactor",adapter.getiData(position).getProductConFactor());
                i.putExtra("ConType",adapter.getiData(position).getProductConType());
                i.putExtra("AltPrice",adapter.getiData(position).getProductAltPrice());
                i.putExtra("QtyAltUnit",adapter.getiData(position).getProductAltQty());
                i.putExtra("CD",adapter.getiData(position).getProductCashDiscount());
                i.putExtra("CatCode",adapter.getiData(position).getCategoryCode());
                // Sent out so ItemDetails can hand it back, letting onActivityResult update the
                // same row.
                i.putExtra("position",position);
                i.putExtra("GstTypeLocalInterstate",GstTypeLocalInterstate);
                // Request code 13 routes the result to the row-edit branch of onActivityResult.
                startActivityForResult(i,13);
            }
        });

        lblopnitm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openitems();
            }
        });

        btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Clearing happens before notify so the redraw and the total both reflect
                        // the emptied list.
                        if (ClearAdapter) {
                            ClearAdapter = false;
                            initItemList.clear();
                        }
                        // onActivityResult triggers this handler through performClick after
                        // changing the list, so this is the one place the list is redrawn and
                        // totalled after an edit.
                        adapter.notifyDataSetChanged();
                        adapter.totalcalculate();
                    }
                });

        btn_Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout);
                // Prev selects tab index 0, and Next selects index 2.
                tabLayout.getTabAt(0).select();
            }
        });
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout);
                tabLayout.getTabAt(2).select();
            }
        });


        return v;
    }


    /**
     * Builds and shows a modal alert with the given message that closes only through its OK
     * button.
     */
    private void showhappymsg(String Msg){
        AlertDialog.Builder  builder  = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        builder.setTitle("My Alert Title")
                .setCancelable(false)
                .setMessage(Msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        builder.create();
        AlertDialog alert  = builder.create();
        // Setting the title on the built dialog replaces the builder's title, so the alert shows
        // VoucherDoc, which is empty unless assigned.
        alert.setTitle(VoucherDoc);
        alert.show();

    }

    private void openitems()
    {
        // Same page-0 lookup as the row click; if Order1 has not been created, the later reads of
        // parentForm throw.
        final Order1 parentForm = ((Order1)getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + getId() + ":0"));
        String Materilcenter="";
        String errorMsg="";
        try {

            // This SQL handler exists only inside the try; the db used after the try is the
            // DatabaseHandler field.
            DataBaseHandlerSQL db = new DataBaseHandlerSQL(getContext());
            // Ordering by D2 descending puts a row keyed to P_D2 ahead of the -1 default row
            // whenever P_D2 is above -1.
            Cursor txt = db.ExecuteQuery("Select * From  Cnfg Where RecType=11  and D2 In (-1," + ParentForm.P_D2 + ")  and D1=" + ParentForm.VoucherType + "   Order By D2 Desc");
            try {
            Materilcenter = db.GetFld(txt, "C6");
            String TTMC = db.GetFld(txt, "D5");
            // D5 equal to "1" or blank means the material center comes from Order1's actv2 spinner
            // instead of the C6 config value. For example, C6 "Main" with D5 "0" keeps "Main".
            if(TTMC.equals("1") ||  TTMC.trim().length()==0){
                Materilcenter = parentForm.actv2.getSelectedItem().toString();
            }
            } finally {
                // The finally block closes the cursor even when GetFld or the spinner read throws.
                db.CloseCursor(txt);
            }
        } catch (Exception ex) {
            // Any failure leaves Materilcenter empty, and its text is appended to the validation
            // toast below so the cause is visible.
            errorMsg=ex.toString();
        }
        // The spinner placeholder "<---Select--->" and a blank value are both rejected, and the
        // picker is not opened.
        if (Materilcenter.equals("<---Select--->") || Materilcenter.toString().trim().length()==0) {
            Toast ts = Toast.makeText(getContext(),"Select A Valid Material Center"+errorMsg,Toast.LENGTH_SHORT);
            ts.show();
        } else {
            Intent i  = new Intent(getContext(), Main7Activity.class);
            i.putExtra("ReportID", "dwdwdw");
            i.putExtra("MCName", Materilcenter);

            // Uses the DatabaseHandler field, whose ledger info and CNFG values were loaded in
            // onCreateView, to apply the same local/interstate rule as the row click.
            String [] arrLedger = db.GetAccountInfo("", parentForm.ActID,CARDID);
            String GstTypeLocalInterstate ="InterState";
            if(arrLedger[6].toLowerCase().equals(StateName.toLowerCase()))
            {
                if(parentForm.db.B43.equals("GST")){
                    GstTypeLocalInterstate = "Local";
                }
            }
            else{
                GstTypeLocalInterstate = "InterState";
            }

            // Same GstType rule as the row click, so the picker and ItemDetails price items the
            // same way.
            if(parentForm.lvtaxtype.getVisibility()==View.VISIBLE){
                if (parentForm.rbtext.isChecked() && parentForm.rbtext.isEnabled()) {
                    i.putExtra("GstType","0");
                }
                else if (parentForm.rbtinc.isChecked()&& parentForm.rbtinc.isEnabled()) {
                    i.putExtra("GstType","1");
                }
                else{
                    i.putExtra("GstType","2");
                }
            }
            else{
                if(ParentForm.TaxInclExcld.equals("0") && ParentForm.TaxVchOrItem.equals("-1")){
                    i.putExtra("GstType","0");
                }
                else if(ParentForm.TaxInclExcld.equals("-1") && ParentForm.TaxVchOrItem.equals("-1") ){
                    i.putExtra("GstType","1");
                }
                else{
                    i.putExtra("GstType","2");
                }
            }
            i.putExtra("EnableDisc",ParentForm.EnableDisc);
            i.putExtra("VchCode", VchCode);
            i.putExtra("VchType", VoucherType);
            i.putExtra("CNFG4", db.CNFGC4);
            i.putExtra("CNFG7", db.CNFGC7);
            i.putExtra("CNFG8", db.CNFGC8);
            i.putExtra("CNFM1", db.CNFGM1);

            i.putExtra("CNFG4", db.CNFGC4);
            i.putExtra("CNFG7", db.CNFGC7);
            i.putExtra("CNFG8", db.CNFGC8);
            i.putExtra("CNFM1", db.CNFGM1);

            i.putExtra("GstTypeLocalInterstate",GstTypeLocalInterstate);
            // Request code 2 routes the picker's result to the append branch of onActivityResult.
            startActivityForResult(i,2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent or an empty MESSAGE adds nothing. This branch sits outside the try, so a
        // parse failure here propagates.
        if (requestCode==2 && data != null) {

            String Message = data.getStringExtra("MESSAGE");

            if(Message != null && Message.trim().length()> 0){

                // Records are split on the name text of code point 8, used directly as a regex.
                // Unlike the field split, this one drops trailing empty strings.
                String[] MessageArray = Message.split(Character.getName(8));

                for(int i = 0;i < MessageArray.length;i++)
                {
                    // Each record becomes a new row appended to the shared list. Field order is
                    // fixed by the index comments, so the sender must emit fields in exactly this
                    // order.
                    ListViewProducts products = new ListViewProducts();
                    // Fields are split the same way, on the name text of code point 13 used as a
                    // regex. Each record needs at least 49 fields (indexes 0 to 48). The split
                    // keeps trailing empty strings, so a record whose last fields are empty keeps
                    // all its fields. Any short record throws ArrayIndexOutOfBoundsException here,
                    // and this block is outside the try below.
                    String[] Details = MessageArray[i].split(java.util.regex.Pattern.quote(Character.getName(13)), -1);
                    products.setProductName(Details[0].toString(), ParentForm.QtyDeci, ParentForm.AmtDeci); // 0
                    products.setProductQty(Details[1].toString()); // 1
                    products.setProductPrice(Details[2].toString());//2
                    products.setProductDiscount(Details[3].toString());//3
                    products.setProductPriceAfterDiscount(Details[4].toString());//4
                    products.setProductAmt(Details[5].toString());//5
                    products.setProductGSTRate(Details[6].toString());//6
                    products.setProductGSTAmt(Details[7].toString());//7
                    products.setProductAmtAfterGst(Details[8].toString());//8
                    products.setProductID(Details[9].toString());//9
                    products.setProductGSTType(Details[10].toString());//10
                    products.setProductMRP(Details[11].toString());//11
                    products.setParamData(Details[12].toString());//12
                    products.setBatchData(Details[13].toString());//13
                    products.setSerialNoData(Details[14].toString());//14
                    products.setProductERPCode(Details[15].toString());//15
                    products.setDcEnabled(Details[16].toString());//16
                    products.setDc1(Details[17].toString());//17
                    products.setDc2(Details[18].toString());//18
                    products.setDc3(Details[19].toString());//19
                    products.setDc4(Details[20].toString());//20
                    products.setDc5(Details[21].toString());//21
                    products.setDc6(Details[22].toString());//22
                    products.setDc7(Details[23].toString());//23
                    products.setDc8(Details[24].toString());//24
                    products.setDc9(Details[25].toString());//25
                    products.setDc10(Details[26].toString());//26
                    products.setDc11(Details[27].toString());//27
                    products.setDc12(Details[28].toString());//28
                    products.setDc13(Details[29].toString());//29
                    products.setDc14(Details[30].toString());//30
                    products.setDc15(Details[31].toString());//31
                    products.setDc16(Details[32].toString());//32
                    products.setDc17(Details[33].toString());//33
                    products.setDc18(Details[34].toString());//34
                    products.setDc19(Details[35].toString());//35
                    products.setDc20(Details[36].toString());//36
                    products.setProductCashDiscount(Details[37].toString());//37
                    products.setDAF(Details[38].toString());//38
                    products.setProductAltQty(Details[39].toString());//39
                    products.setProductAltPrice(Details[40].toString());//40
                    products.setProductMainUnit(Details[41].toString());//41
                    products.setProductAltUnit(Details[42].toString());//42
                    products.setProductConFactor(Details[43].toString());//43
                    products.setProductConType(Details[44].toString());//44
                    products.setCess(Details[45].toString());//45
                    products.setACess(Details[46].toString());//46
                    products.setCategoryCode(Details[47].toString());//47
                    products.setProductUnit(Details[48].toString());//48
                    initItemList.add(products);
                }
                // Triggers the update handler so the new rows are drawn and totalled.
                btn.performClick();
            }
        }
        try {
            // This branch runs inside the try, so a null intent or a missing MESSAGE throws a
            // NullPointerException that the empty catch swallows, and the row stays unchanged.
            if (requestCode==13) {
                if(data.getStringExtra("MESSAGE").trim().length()> 0){

                    // A missing position defaults to 0, so the first row would be overwritten.
                    Integer Position = data.getIntExtra("position",0);

                    // Each setter overwrites a field of the existing row in place with the value
                    // returned by ItemDetails, including the GstType chosen there.
                    adapter.getiData(Position).setProductName(data.getStringExtra("MESSAGE"), ParentForm.QtyDeci, ParentForm.AmtDeci);
                    adapter.getiData(Position).setProductQty(data.getStringExtra("Qty"));
                    adapter.getiData(Position).setProductPrice(data.getStringExtra("Price"));
                    adapter.getiData(Position).setProductDiscount(data.getStringExtra("Disc"));
                    adapter.getiData(Position).setProductPriceAfterDiscount(data.getStringExtra("PriceAfterDisc"));
                    adapter.getiData(Position).setProductAmt(data.getStringExtra("Amt"));
                    adapter.getiData(Position).setProductGSTRate(data.getStringExtra("GSTRate"));
                    adapter.getiData(Position).setProductGSTAmt(data.getStringExtra("GSTAmt"));
                    adapter.getiData(Position).setProductAmtAfterGst(data.getStringExtra("AmtAfterGST"));
                    adapter.getiData(Position).setProductID(data.getStringExtra("pId"));
                    adapter.getiData(Position).setProductGSTType(data.getStringExtra("GstType"));
                    adapter.getiData(Position).setProductMRP(data.getStringExtra("MRP"));
                    adapter.getiData(Position).setParamData(data.getStringExtra("ParamData"));
                    adapter.getiData(Position).setBatchData(data.getStringExtra("BatchData"));
                    adapter.getiData(Position).setSerialNoData(data.getStringExtra("SerialNoData"));
                    adapter.getiData(Position).setProductUnit(data.getStringExtra("punit"));
                    adapter.getiData(Position).setDcEnabled(data.getStringExtra("DcEnabled"));
                    adapter.getiData(Position).setDAF((data.getStringExtra("DAF")));
                    adapter.getiData(Position).setDc1(data.getStringExtra("Dc1"));
                    adapter.getiData(Position).setDc2(data.getStringExtra("Dc2"));
                    adapter.getiData(Position).setDc3(data.getStringExtra("Dc3"));
                    adapter.getiData(Position).setDc4(data.getStringExtra("Dc4"));
                    adapter.getiData(Position).setDc5(data.getStringExtra("Dc5"));
                    adapter.getiData(Position).setDc6(data.getStringExtra("Dc6"));
                    adapter.getiData(Position).setDc7(data.getStringExtra("Dc7"));
                    adapter.getiData(Position).setDc8(data.getStringExtra("Dc8"));
                    adapter.getiData(Position).setDc9(data.getStringExtra("Dc9"));
                    adapter.getiData(Position).setDc10(data.getStringExtra("Dc10"));
                    adapter.getiData(Position).setDc11(data.getStringExtra("Dc11"));
                    adapter.getiData(Position).setDc12(data.getStringExtra("Dc12"));
                    adapter.getiData(Position).setDc13(data.getStringExtra("Dc13"));
                    adapter.getiData(Position).setDc14(data.getStringExtra("Dc14"));
                    adapter.getiData(Position).setDc15(data.getStringExtra("Dc15"));
                    adapter.getiData(Position).setDc16(data.getStringExtra("Dc16"));
                    adapter.getiData(Position).setDc17(data.getStringExtra("Dc17"));
                    adapter.getiData(Position).setDc18(data.getStringExtra("Dc18"));
                    adapter.getiData(Position).setDc19(data.getStringExtra("Dc19"));
                    adapter.getiData(Position).setDc20(data.getStringExtra("Dc20"));
                    adapter.getiData(Position).setCess(data.getStringExtra("Cess"));
                    adapter.getiData(Position).setACess(data.getStringExtra("ACess"));
                    adapter.getiData(Position).setProductAltQty(data.getStringExtra("QtyAltUnit"));
                    adapter.getiData(Position).setProductAltPrice(data.getStringExtra("AltPrice"));
                    adapter.getiData(Position).setProductMainUnit(data.getStringExtra("MainUnit"));
                    adapter.getiData(Position).setProductAltUnit(data.getStringExtra("AltUnit"));
                    adapter.getiData(Position).setProductConFactor(data.getStringExtra("ConFactor"));
                    adapter.getiData(Position).setProductConType(data.getStringExtra("ConType"));
                    adapter.getiData(Position).setProductCashDiscount(data.getStringExtra("CD"));
                    adapter.getiData(Position).setCategoryCode(data.getStringExtra("CatCode"));
                    // Redraws the list and recomputes the total after the row has been
                    // overwritten.
                    btn.performClick();

                }
            }
        }
        catch (Exception exception) {


        }



    }

}
