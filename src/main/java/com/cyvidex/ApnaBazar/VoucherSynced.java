/*
 * Lists vouchers of one type fetched from the server and opens a tapped voucher in another screen.
 * The type comes from the host activity's VchType extra. getorderlist shows a blocking spinner and
 * runs ThrowData on a worker thread, which rebuilds initItemList from the JSON reply. Back on the
 * UI thread it binds a fresh adapter and shows an empty or error notice based on errorstr. A tap
 * copies the row's fields into Intent extras and starts OrderActivity or ReceiptSaving with
 * request code 20, and a result carrying a non-blank MESSAGE reloads the list.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewOrderList;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterOrderList;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherSynced extends Fragment {

    ListView list;
    TextView noorderfound;
    /**
     * errorstr is written by ThrowData on the worker thread and read on the UI thread: "" means
     * rows loaded, "[]" means the server returned no vouchers, and any other text is a message to
     * toast. VoucherType holds the VchType code as a string, compared against fixed values.
     */
    String errorstr="" , VoucherType= "" ;
    ProgressDialog progressDialog;
    MyListAdapterOrderList adapter;
    /**
     * Row source for the list; ThrowData replaces it with a new list object rather than clearing
     * it, so any adapter built earlier keeps the old list.
     */
    List<ListViewOrderList> initItemList = new ArrayList<>();
    /**
     * Set from the first JSON element's AutoNo and copied into the AutoVNo2 preference.
     */
    String AutoVchNo ="0";
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voucher_synced, container, false);
        noorderfound = root.findViewById(R.id.noorderfound);
        list = root.findViewById(R.id.listReport);
        // Read from the host activity's intent, so the fragment needs an activity started with a
        // VchType extra.
        VoucherType = getActivity().getIntent().getExtras().getString("VchType");
        // Bound to the still-empty list so the ListView has an adapter before the first load
        // finishes.
        adapter = new MyListAdapterOrderList(getActivity(), initItemList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String VchNo ="";
                Intent intent = new Intent();
                // Types 12/13, 9 and 2/3/10 send OrderActivity a labelled display string as VchNo,
                // such as "Order No  :  " followed by the number. Types 14, 19 and 16 send the
                // bare number to ReceiptSaving. Every branch also sends the bare number as
                // VchString.
                if (VoucherType.equals("12") || VoucherType.equals("13")){
                    VchNo = "Order No  :  " + adapter.getorderitem(position).getVchNo();
                    intent = new Intent(getContext(), OrderActivity.class);
                } else if (VoucherType.equals("9")){
                    VchNo = "Inv. No     :   "  + adapter.getorderitem(position).getVchNo();
                    intent = new Intent(getContext(), OrderActivity.class);
                } else if ( VoucherType.equals("2") || VoucherType.equals("3") || VoucherType.equals("10")){
                    VchNo = "VchNo     :   "  + adapter.getorderitem(position).getVchNo();
                    intent = new Intent(getContext(), OrderActivity.class);
                } else if ( VoucherType.equals("14")){
                    VchNo = adapter.getorderitem(position).getVchNo();
                    intent = new Intent(getContext(), ReceiptSaving.class);
                } else if ( VoucherType.equals("19")){
                    VchNo = adapter.getorderitem(position).getVchNo();
                    intent = new Intent(getContext(), ReceiptSaving.class);
                } else if ( VoucherType.equals("16")){
                    VchNo = adapter.getorderitem(position).getVchNo();
                    intent = new Intent(getContext(), ReceiptSaving.class);
                }
                // Extras are copied from the tapped row; InputType "2" is sent for every row
                // opened from this list.
                intent.putExtra("VchType", VoucherType);
                intent.putExtra("VchNo", VchNo);
                intent.putExtra("InputType", "2");
                intent.putExtra("VchString", adapter.getorderitem(position).getVchNo());
                intent.putExtra("MVchNo", adapter.getorderitem(position).getManualVchNo());
                intent.putExtra("VoucherCode", adapter.getorderitem(position).getOrderId());
                intent.putExtra("VoucherAct", adapter.getorderitem(position).getAccountName());
                intent.putExtra("VoucherActCode", adapter.getorderitem(position).getActid());
                intent.putExtra("VoucherDate", adapter.getorderitem(position).getDate());
                intent.putExtra("ImgUrl", adapter.getorderitem(position).getImageUrl());
                intent.putExtra("Narration", adapter.getorderitem(position).getNarration());
                intent.putExtra("setBusyVchCode", adapter.getorderitem(position).getBusyVchCode());
                intent.putExtra("Transport", adapter.getorderitem(position).getTransport());
                intent.putExtra("GrDate", adapter.getorderitem(position).getGrDate());
                intent.putExtra("GrNo", adapter.getorderitem(position).getGrNo());
                intent.putExtra("VehicleNo", adapter.getorderitem(position).getVehicleNo());
                intent.putExtra("Station", adapter.getorderitem(position).getStation());
                intent.putExtra("ShippingDet", adapter.getorderitem(position).getShippingDet());
                intent.putExtra("SettlementDet", adapter.getorderitem(position).getSettlementDet());
                intent.putExtra("VchOF", adapter.getorderitem(position).getVchOF());
                intent.putExtra("CategoryCode", adapter.getorderitem(position).getCategoryCode());
                intent.putExtra("Cm1", adapter.getorderitem(position).getSaleType());
                intent.putExtra("Cm2", adapter.getorderitem(position).getMaterialCentre());
                // Request code 20 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 20);
            }
        });
        getorderlist();
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the opened screen returns a non-blank MESSAGE extra, so returning
        // without a message leaves the current list in place.
        if (requestCode == 20 )
        {
            if (data.getStringExtra("MESSAGE").trim().length() > 0)
                getorderlist();
        }
    }

    public void getorderlist(){
        // Hides the notice and resets the error first, so a previous load's state does not show
        // through.
        noorderfound.setVisibility(View.INVISIBLE);
        errorstr = "";
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the list cannot be used until the worker posts back and dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        // Kept here, as getActivity() is null once the user has left the fragment.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = activity.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
                String CardId = sharedPreferences.getString("C1", "");
                sharedPreferences = activity.getSharedPreferences("Settings" + CardId, Context.MODE_PRIVATE);
                // When setting St1 is "1", no request is made and the UI step rebinds whatever
                // initItemList already holds. The settings file name joins "Settings" with the
                // card id stored as C1.
                if(sharedPreferences.getString("St1", "0").equals("1")){
                }else {
                    ThrowData();
                }
                // The adapter, dialog and views are touched only on the UI thread, so the results
                // are posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter over the field is needed because ThrowData swapped
                        // initItemList for a new list object.
                        adapter = new MyListAdapterOrderList(activity, initItemList);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();
                        // "[]" marks an empty server reply, so only the notice is shown, without a
                        // toast.
                        if(errorstr.equals("[]")){
                            noorderfound.setVisibility(View.VISIBLE);
                        } else if (errorstr != "") {
                            noorderfound.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, errorstr, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Runs on the worker thread. It makes a blocking request through MyFunctions, turns each JSON
     * object into a ListViewOrderList row and appends it to the field list.
     */
    private void ThrowData() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        // Replacing the list rather than clearing it leaves the adapter's current list untouched
        // while this one fills.
        initItemList = new ArrayList<>();
        MyFunctions myFunctions = new MyFunctions();
        String result = "",  LType = sharedPreferences.getString("Ltype", "1");
        String MobileUser =  "", EmpCategory = "";
        String AmtDeci = sharedPreferences.getString("AmtDeci", "");
        // Builds the mobileuser filter. Ltype "1" sends none; "2" sends SC2, plus "," and M5 when
        // M5 is not "0"; any other Ltype sends SC2 alone. Example: Ltype "2", SC2 "7" and M5 "3"
        // give "&mobileuser=7,3".
        if (!LType.equals("1")) {
            if (LType.equals("2")){
                EmpCategory = sharedPreferences.getString("M5", "0");
                if (EmpCategory.equals("0")) {
                    MobileUser = "&mobileuser=" + sharedPreferences.getString("SC2", "0");
                } else{
                    MobileUser = "&mobileuser=" + sharedPreferences.getString("SC2", "0") + "," + EmpCategory;
                }
            }else {
                MobileUser = "&mobileuser=" + sharedPreferences.getString("SC2", "0");
            }
        }
        // Sends the card id, showall=approve, the voucher type and the optional filter; the reply
        // is parsed below as a JSON array of voucher headers.
        result= myFunctions.getDataFromUrl( WebApi.APIAddress(getContext())+ "/ApnaBazar21/Transactions/ab_getinventoryheaders.php",
                "cardid=" + sharedPreferences.getString("C1", "0") + "&showall=approve&vchtype=" + VoucherType + MobileUser, getContext());
        try {
            JSONArray jsonarray = new JSONArray(result);
            int tLength = jsonarray.length();
            List<ListViewOrderList> initItemList = new ArrayList<>(tLength);
            // With no vouchers, the AutoVNo2 counter is reset to "0" and errorstr is marked "[]";
            // the loop below then adds nothing.
            if(tLength==0){
                getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("AutoVNo2",  "0");
                editor.commit();
                errorstr = "[]";
            }
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
            // AmtDeci is appended as the pattern's fraction part. DecimalFormat applies only the
            // last grouping interval, so digits group in threes: with AmtDeci ".00" in an English
            // locale, 1234567.5 prints as 1,234,567.50.
            DecimalFormat formatter = new DecimalFormat("##,##,##,##0" + AmtDeci);
            Double TrnAmount = 0.00;
            DataBaseHandlerSQL db = new DataBaseHandlerSQL( getContext());
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = new JSONObject(jsonarray.getString(i));
                String ODate = jsonobject.getString("OrderDate");
                // Server dates arrive as year-month-day, and rows show them as day-month-year.
                Date DueDate = input.parse(ODate);
                CharSequence date = DateFormat.format("dd-MM-yyyy", DueDate.getTime());
                ListViewOrderList itemOrderList = new ListViewOrderList();
                itemOrderList.setOrderId(jsonobject.getString("id"));
                itemOrderList.setDate(date.toString());
                itemOrderList.setAccountName(jsonobject.getString("actname"));
                itemOrderList.setVchNo(jsonobject.getString("vchno"));
                itemOrderList.setActid(jsonobject.getString("Actid"));
                // The account name from the reply is overwritten by the name the local database
                // maps to Actid.
                itemOrderList.setAccountName(db.GetMasterCode2Name(jsonobject.getString("Actid")));
                itemOrderList.setMobileUser(db.GetMasterCode2Name(jsonobject.getString("mobileuser"), "15"));
                itemOrderList.setImgURL(jsonobject.getString("Img"));
                itemOrderList.setNarration(jsonobject.getString("Narration"));
                itemOrderList.setBusyVchCode(jsonobject.getString("Erpvchcode"));
                itemOrderList.setTransport(jsonobject.getString("Transport"));
                itemOrderList.setGrDate(jsonobject.getString("GrDate"));
                itemOrderList.setGrNo(jsonobject.getString("GrNo"));
                itemOrderList.setVehicleNo(jsonobject.getString("VehicleNo"));
                itemOrderList.setStation(jsonobject.getString("Station"));
                itemOrderList.setShippingDet(jsonobject.getString("shipping"));
                itemOrderList.setSettlementDet(jsonobject.getString("settlement"));
                itemOrderList.setSetVchOF(jsonobject.getString("VchOF"));
                itemOrderList.setManualVchNo(jsonobject.getString("MVchNo"));
                itemOrderList.setSaleType(jsonobject.getString("Cm1"));
                itemOrderList.setMaterialCentre(jsonobject.getString("Cm2"));
                itemOrderList.setCategoryCode(jsonobject.getString("CategoryCode"));
                // Amount stays unset when the field is empty; a non-numeric value throws and ends
                // the whole load through the catch below.
                if(jsonobject.getString("Amount").length() > 0){
                    TrnAmount = Double.valueOf(jsonobject.getString("Amount"));
                    itemOrderList.setAmount(formatter.format(TrnAmount).toString());
                }
                // processed vouchers are not listed
                if(!jsonobject.getString("Status").equals("Prcsd")) {
                    this.initItemList.add(itemOrderList);
                }
                // The first element's AutoNo is saved even when that voucher is later left out as
                // processed.
                if (i==0){
                    AutoVchNo = jsonobject.getString("AutoNo");
                    getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("AutoVNo2",  AutoVchNo);
                    editor.commit();
                }

            }
        } catch (Exception e) {
            // Any failure here (a reply that is not a JSON array, a missing key, or an unparsable
            // date or amount) lands in this catch. Rows added before the failure stay in the list,
            // and the UI step toasts this text.
            errorstr= "Unable to connect server kindly try later";
        }
    }
}
