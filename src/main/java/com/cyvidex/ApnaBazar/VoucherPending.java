/*
 * A fragment that lists the pending vouchers of one type. A worker thread loads them, behind a
 * modal progress dialog, from the local database when the St1 setting is "1" and from a server
 * endpoint otherwise. Tapping a row opens OrderActivity or ReceiptSaving with the row's fields as
 * extras. The floating button opens the intent built by NewVoucher. Both launches use request code
 * 20, and a non-empty MESSAGE coming back reloads the list. NewVoucher numbers the new voucher
 * from the larger of two stored counters plus one, or from the local maximum when St1 is "1", and
 * puts a prefix and suffix around that number.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewOrderList;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterOrderList;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherPending extends Fragment {
    /**
     * "" means the load succeeded, "[]" means the server returned no rows, and any other text is
     * an error shown as a toast. It is written on the worker thread and read on the UI thread.
     */
    String errorstr = "";
    /**
     * "1" selects the local database path in getorderlist and makes row clicks pass AutoNo.
     */
    String EnableOnline="";
    String VoucherType="";
    /**
     * Holds the AutoNo of the first server row, which is also saved as AutoVNo1.
     */
    String AutoVchNo = "0";
    String CardID = "";
    DatabaseHandler db;
    /**
     * Each load replaces this list with a new one, so the adapter must be rebuilt after a load.
     */
    List<ListViewOrderList> initItemList = new ArrayList<>();

    TextView noorderfound;
    ListView list;
    ProgressDialog progressDialog;

    MyListAdapterOrderList adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View myInflatedView = inflater.inflate(R.layout.fragment_voucher_pending, container, false);

        noorderfound = (TextView) myInflatedView.findViewById(R.id.noorderfound);
        list = (ListView) myInflatedView.findViewById(R.id.listReport);

        // Fetch Extra Variables From Intent
        Bundle extras = getActivity().getIntent().getExtras();
        // Read from the host activity's intent, which must carry extras with VchType.
        VoucherType = extras.getString("VchType");
        db = new DatabaseHandler(getContext());

        // Ensures the orders table exists before GetOrders reads it on the local path.
        db.CreateOrdersTB();

        // Starts with an empty list so the ListView has an adapter before the first load finishes.
        adapter = new MyListAdapterOrderList(getActivity(), initItemList);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                try {
                    String vchno;
                    Intent intent2 = new Intent();

                    // The raw number is passed as VchString, while vchno below gets a display
                    // label for some types.
                    String VchString = adapter.getorderitem(position).getVchNo();
                    // Types 12/13, 9/4/11 and 2/3/10 open OrderActivity with different labels, and
                    // 14, 19 and 16 open ReceiptSaving with the bare number. Any other type leaves
                    // intent2 as a blank Intent with no target, so starting it throws and the
                    // catch shows the error as a toast.
                    if (VoucherType.equals("12") || VoucherType.equals("13")) {
                        vchno = "Order No  :  " + adapter.getorderitem(position).getVchNo();
                        intent2 = new Intent(getContext(), OrderActivity.class);
                    } else if (VoucherType.equals("9") || VoucherType.equals("4") || VoucherType.equals("11")) {
                        vchno = "Inv. No     :   " + adapter.getorderitem(position).getVchNo();
                        intent2 = new Intent(getContext(), OrderActivity.class);
                    } else if (VoucherType.equals("2") || VoucherType.equals("3") || VoucherType.equals("10")) {
                        vchno = "Vch No     :   " + adapter.getorderitem(position).getVchNo();
                        intent2 = new Intent(getContext(), OrderActivity.class);
                    } else if (VoucherType.equals("14")) {
                        vchno = adapter.getorderitem(position).getVchNo();
                        intent2 = new Intent(getContext(), ReceiptSaving.class);
                    } else if (VoucherType.equals("19")) {
                        vchno = adapter.getorderitem(position).getVchNo();
                        intent2 = new Intent(getContext(), ReceiptSaving.class);
                    } else if (VoucherType.equals("16")) {
                        vchno = adapter.getorderitem(position).getVchNo();
                        intent2 = new Intent(getContext(), ReceiptSaving.class);
                    } else {
                        vchno = "";
                    }

                    intent2.putExtra("VchType", VoucherType);
                    intent2.putExtra("VchNo", vchno);
                    // Set to "2" here and to "1" in NewVoucher, so the opened screen receives
                    // different values for an existing row and a new one.
                    intent2.putExtra("InputType", "2");
                    intent2.putExtra("MVchNo", adapter.getorderitem(position).getManualVchNo());
                    intent2.putExtra("VchString", VchString);
                    intent2.putExtra("VoucherCode", adapter.getorderitem(position).getOrderId());
                    intent2.putExtra("VoucherAct", adapter.getorderitem(position).getAccountName());
                    intent2.putExtra("VoucherActCode", adapter.getorderitem(position).getActid());
                    intent2.putExtra("VoucherDate", adapter.getorderitem(position).getDate());
                    intent2.putExtra("ImgUrl", adapter.getorderitem(position).getImageUrl());
                    intent2.putExtra("Narration", adapter.getorderitem(position).getNarration());
                    intent2.putExtra("setBusyVchCode", adapter.getorderitem(position).getBusyVchCode());
                    intent2.putExtra("Transport", adapter.getorderitem(position).getTransport());
                    intent2.putExtra("GrDate", adapter.getorderitem(position).getGrDate());
                    intent2.putExtra("GrNo", adapter.getorderitem(position).getGrNo());
                    intent2.putExtra("VehicleNo", adapter.getorderitem(position).getVehicleNo());
                    intent2.putExtra("Station", adapter.getorderitem(position).getStation());
                    intent2.putExtra("ShippingDet", adapter.getorderitem(position).getShippingDet());
                    intent2.putExtra("SettlementDet", adapter.getorderitem(position).getSettlementDet());
                    intent2.putExtra("VchOF", adapter.getorderitem(position).getVchOF());
                    intent2.putExtra("CategoryCode", adapter.getorderitem(position).getCategoryCode());

                    intent2.putExtra("Cm1", adapter.getorderitem(position).getSaleType());
                    intent2.putExtra("Cm2", adapter.getorderitem(position).getMaterialCentre());
                    // Only sent on the local path, because rows built by ThrowData never set an
                    // AutoNo.
                    if (EnableOnline.equals("1")) {
                        intent2.putExtra("AutoNo", adapter.getorderitem(position).getAutoNo());
                    }
                    // Request code 20 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent2, 20);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "error" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        SharedPreferences sp = getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        CardID = sp.getString("C1", "");
        // The settings file is per card id. A missing St1 defaults to "0", which selects the
        // server path.
        EnableOnline = getActivity().getSharedPreferences("Settings" + CardID, Context.MODE_PRIVATE).getString("St1", "0");

        // Must run after CardID and EnableOnline are set, because the worker thread reads both.
        getorderlist();

        FloatingActionButton fab = (FloatingActionButton) myInflatedView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(NewVoucher(getContext(), VoucherType), 20);
            }
        });

        return myInflatedView;
    }

    /** A new voucher of this type, numbered as this list's new button numbers it (PopupActivity starts one too). */
    static Intent NewVoucher(Context context, String VoucherType) {

        // Reads the same preferences as the fragment, so it can also be called from outside it
        // with only a Context.
        SharedPreferences sp = context.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String cardid = sp.getString("C1", "");
        String EnableOnline = context.getSharedPreferences("Settings" + cardid, Context.MODE_PRIVATE).getString("St1", "0");
        Integer mautoNo = 0;
        Integer autoVNo1 = 0;
        Integer autoVNo2 = 0;
        // A missing or unparsable counter leaves the value at 0.
        try {
            autoVNo1 = Integer.valueOf(sp.getString("AutoVNo1", "0"));
        } catch (Exception ex) {
        }

        try {
            autoVNo2 = Integer.valueOf(sp.getString("AutoVNo2", "0"));
        } catch (Exception ex) {
        }

        String uID = "0";
        // Ltype "1" uses -1, so the config query below matches only D2 = -1 rows. Other users
        // match both their SC2 id and -1, and ordering by D2 descending puts the user's own row
        // ahead of the shared one. For example, SC2 "5" gives D2 In (-1,5).
        String uType = sp.getString("Ltype", "1");
        if (uType.equals("1")) {
            uID = "-1";
        } else {
            uID = sp.getString("SC2", "0");
        }
        // Example: AutoVNo1 7 and AutoVNo2 9 give 9, and the increment below makes autono "10".
        if (autoVNo1 > autoVNo2) {
            mautoNo = autoVNo1;

        } else {
            mautoNo = autoVNo2;
        }

        mautoNo = mautoNo + 1;

        String autono = mautoNo.toString();

        if (EnableOnline.equals("1")) {
            // In online mode the counter-based number is replaced by the local database maximum
            // for this card and type.
            autono = new DatabaseHandler(context).GetMaxAutoNo(cardid, VoucherType).toString();
        }

        DataBaseHandlerSQL dab = new DataBaseHandlerSQL(context);

        // The prefix (C7) and suffix (C8) come from the same RecType 11 config rows for this
        // voucher type.
        String prefix = dab.ExecuteQueryReturn("Select  C7 from Cnfg Where RecType=11  and D2 In (-1," + uID + ")  and D1=" + VoucherType + "   Order By D2 Desc");
        String suffix =  dab.ExecuteQueryReturn("Select  C8 from Cnfg Where RecType=11  and D2 In (-1," + uID + ")  and D1=" + VoucherType + "   Order By D2 Desc") ;

        String tVouchrtype = "";
        // Types not listed here, such as 4 and 11, keep an empty default prefix.
        switch (VoucherType)
        {
            case "12":
                tVouchrtype = "SO/"; // Sale Order
                break;
            case "13":
                tVouchrtype = "PO/"; //Purchase Order
                break;
            case "9":
                tVouchrtype =  "Inv/"; //Invoice
                break;
            case "2":
                tVouchrtype = "Purc/"; //Purchase
                break;
            case "3":
                tVouchrtype = "SR/"; //Sale Return
                break;
            case "10":
                tVouchrtype = "PR/"; //Purchase Return
                break;
            case "14":
                tVouchrtype = "Rcpt/"; //Receipt
                break;
            case "19":
                tVouchrtype = "Pymnt/"; //Payment
                break;
            case "16":
                tVouchrtype = "Jrnl/"; //Journal
                break;
        }
        // Fall back to the default prefix when none is configured or it matches the default
        if (tVouchrtype.toLowerCase().equals(prefix) || prefix.trim().length() <= 0) {
            prefix = tVouchrtype;
        }
        // Example: prefix "SO/", autono "10" and suffix "X" give "SO/10X".
        String VchString = prefix + autono + suffix;

        String dispvchno = "";
        Intent intent2 = new Intent();
        if (VoucherType.equals("12")) {
            dispvchno = "Order No  :  " + VchString;
            intent2 = new Intent(context, OrderActivity.class);
        } else if (VoucherType.equals("13")) {
            dispvchno = "Order No  :  " + VchString;
            intent2 = new Intent(context, OrderActivity.class);

        } else if (VoucherType.equals("9")) {
            dispvchno = "Inv. No     :   " + VchString;
            intent2 = new Intent(context, OrderActivity.class);
        } else if (VoucherType.equals("2")) {
            dispvchno = "VchNo     :   " + VchString;
            intent2 = new Intent(context, OrderActivity.class);
        } else if (VoucherType.equals("3")) {
            dispvchno = "VchNo     :   " + VchString;
            intent2 = new Intent(context, OrderActivity.class);
        } else if (VoucherType.equals("10")) {
            dispvchno = "VchNo     :   " + VchString;
            intent2 = new Intent(context, OrderActivity.class);
        } else if (VoucherType.equals("14")) {
            intent2 = new Intent(context, ReceiptSaving.class);
            dispvchno = VchString;
        } else if (VoucherType.equals("19")) {
            intent2 = new Intent(context, ReceiptSaving.class);
            dispvchno = VchString;
        } else if (VoucherType.equals("16")) {
            intent2 = new Intent(context, ReceiptSaving.class);
            dispvchno = VchString;
        } else{
            // An unlisted type gets a blank intent and shows only the bare number.
            dispvchno = autono;
        }
        intent2.putExtra("VchString", VchString);
        intent2.putExtra("VchType", VoucherType);
        intent2.putExtra("VchNo", dispvchno);
        // Unlike a row click, a new voucher always carries AutoNo, whatever the online setting.
        intent2.putExtra("AutoNo", autono);
        intent2.putExtra("InputType", "1");
        intent2.putExtra("VoucherCode", "0");
        intent2.putExtra("Prefix", prefix);
        intent2.putExtra("Suffix", suffix);
        return intent2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20) {
            // The returned data must contain MESSAGE, since a null intent or a missing extra
            // throws here. A blank MESSAGE keeps the current list.
            if (data.getStringExtra("MESSAGE").trim().length()>0) {
                getorderlist();
            }
        }
    }

    public void getorderlist() {
        // Hides the empty label and clears errorstr so a previous load's state does not show while
        // reloading.
        noorderfound.setVisibility(View.INVISIBLE);
        errorstr = "";

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot touch the list until the UI runnable dismisses the
        // dialog.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        // Kept here, as getActivity() is null once the user has left the fragment.
        final Activity activity = getActivity();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (EnableOnline.equals("1")) {
                    try {
                        // On this path errorstr stays "", so the empty label and toast are never
                        // shown. A ParseException clears the list.
                        initItemList =  db.GetOrders(CardID, VoucherType);
                    } catch (ParseException e) {
                        initItemList.clear();
                    }
                } else {
                    // Fills initItemList and errorstr from the server.
                    ThrowData();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is required because the load replaced initItemList with a
                        // new list object that the old adapter does not hold.
                        adapter = new MyListAdapterOrderList(activity, initItemList);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();

                        // "[]" shows the empty label without a toast. Any other text shows both.
                        if (errorstr.equals("[]")) {
                            noorderfound.setVisibility(View.VISIBLE);
                        } else if (errorstr != "") {
                            noorderfound.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, errorstr, Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });
        t.start();
    }

    /**
     * Runs on the worker thread. It requests the pending headers for this card and type, turns
     * each JSON row into a list item, and records the first row's AutoNo.
     */
    private void ThrowData() {
        SharedPreferences sp = getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        initItemList = new ArrayList<>();
        MyFunctions mf = new MyFunctions();

        String uID = "0";
        String uType = sp.getString("Ltype", "1");
        // Builds the mobileuser filter. Ltype 1 sends none. Ltype 2 adds M5 when it is set, so SC2
        // "5" and M5 "8" give "&mobileuser=5,8". Any other type sends SC2 alone.
        if (uType.equals("1")) {
            uID = "";
        } else if (uType.equals("2")) {
            String MobileUser = sp.getString("M5", "0");
            // Include both the current user and the mobile user when one is set
            if (MobileUser.equals("0")) {
                uID = "&mobileuser=" + sp.getString("SC2", "0");
            } else {
                uID = "&mobileuser=" + sp.getString("SC2", "0") + ","  + MobileUser;
            }
        } else {
            uID = "&mobileuser=" + sp.getString("SC2", "0");
        }

        String result = mf.getDataFromUrl(WebApi.APIAddress(getContext())+ "/ApnaBazar21/Transactions/ab_getinventoryheaders.php", "cardid=" + sp.getString("C1", "0") + "&showall=pending&vchtype=" + VoucherType + uID, getContext());
        try {
            // The reply must itself be a JSON array. Anything else goes to the catch, which sets
            // the connection message.
            JSONArray reader = new JSONArray(result);
            int jcount = reader.length();

            // An empty reply resets AutoVNo1 to "0", so NewVoucher then numbers from AutoVNo2
            // alone.
            if (jcount == 0) {
                errorstr = "[]";
                SharedPreferences pref = getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("AutoVNo1", "0");
                editor.commit();
            }
            SimpleDateFormat mysqlFormat = new SimpleDateFormat("yyyy-MM-dd");
            // AmtDeci is appended to the pattern. With ".00", DecimalFormat uses only the last
            // grouping size of 3, so 1234567.5 becomes "1,234,567.50".
            DecimalFormat dformat = new DecimalFormat("##,##,##,##0" + sp.getString("AmtDeci",""));
            DataBaseHandlerSQL dab = new DataBaseHandlerSQL(getContext());
            Double ordTotal = 0.0;
            for (int i = 0; i < jcount; i++) {

                JSONObject obj = new JSONObject(reader.getString(i));

                // OrderDate must be year-month-day and is shown as day-month-year. A parse failure
                // ends the loop in the catch, and rows already added stay in the list.
                Date date = mysqlFormat.parse(obj.getString("OrderDate"));
                CharSequence outputDateStr = DateFormat.format("dd-MM-yyyy", date.getTime());

                ListViewOrderList itemListObject = new ListViewOrderList();

                itemListObject.setOrderId(obj.getString("id"));
                itemListObject.setDate(outputDateStr.toString());
                // The amount field first holds actname and is overwritten below only when Amount
                // is non-empty.
                itemListObject.setAmount(obj.getString("actname"));
                itemListObject.setVchNo(obj.getString("vchno"));

                itemListObject.setActid(obj.getString("Actid"));
                // Account and mobile-user names are looked up by code in the local master table.
                // The mobile user is looked up with type "15".
                itemListObject.setAccountName(dab.GetMasterCode2Name(obj.getString("Actid")));

                itemListObject.setMobileUser(dab.GetMasterCode2Name(obj.getString("mobileuser"),"15"));

                itemListObject.setImgURL(obj.getString("Img"));

                itemListObject.setNarration(obj.getString("Narration"));
                itemListObject.setBusyVchCode(obj.getString("Erpvchcode"));

                itemListObject.setTransport(obj.getString("Transport"));
                itemListObject.setGrDate(obj.getString("GrDate"));
                itemListObject.setGrNo(obj.getString("GrNo"));
                itemListObject.setVehicleNo(obj.getString("VehicleNo"));

                itemListObject.setStation(obj.getString("Station"));
                itemListObject.setShippingDet(obj.getString("shipping"));
                itemListObject.setSetVchOF(obj.getString("VchOF"));
                itemListObject.setSettlementDet(obj.getString("settlement"));
                itemListObject.setManualVchNo(obj.getString("MVchNo"));
                itemListObject.setSaleType(obj.getString("Cm1"));
                itemListObject.setMaterialCentre(obj.getString("Cm2"));

                itemListObject.setCategoryCode(obj.getString("CategoryCode"));

                if (obj.getString("Amount").length() > 0) {
                    // A non-numeric Amount throws and ends the loop in the catch.
                    ordTotal = Double.valueOf(obj.getString("Amount"));
                    String orderamt = dformat.format(ordTotal).toString();

                    itemListObject.setAmount(orderamt);
                }

                initItemList.add(itemListObject);
                if (i == 0) {
                    // Only the first row's AutoNo is saved as AutoVNo1, and NewVoucher compares it
                    // with AutoVNo2.
                    AutoVchNo = obj.getString("AutoNo");
                    SharedPreferences pref = getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("AutoVNo1", AutoVchNo);
                    editor.commit();
                }
            }

        } catch (Exception e) {
            // The exception text is put before the message, and the combined text is shown as a
            // toast on the UI thread.
            errorstr = e.toString() + "Unable to connect server kindly try later";
        }
    }
}
