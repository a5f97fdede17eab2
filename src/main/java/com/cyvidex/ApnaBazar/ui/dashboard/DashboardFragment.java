/*
 * Shows order, invoice and receipt figures fetched from the server when the fragment's view is
 * created. onCreateView binds the text views, wires two panels to open a voucher list, and shows a
 * progress dialog that cannot be cancelled. It then starts a background thread that builds the
 * request from stored user settings and today's date and waits for the reply. Parsing and setText
 * calls are posted back to the UI thread, which dismisses the dialog whether the JSON is applied,
 * is empty or fails.
 */
package com.cyvidex.ApnaBazar.ui.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.cyvidex.ApnaBazar.MyFunctions;
import com.cyvidex.ApnaBazar.R;
import com.cyvidex.ApnaBazar.VoucherListDateFilter;
import com.cyvidex.ApnaBazar.ui.WebApi;

import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {

    private DashboardViewModel dashboardViewModel;
    /**
     * tv1 to tv6 receive the total fields, whose names have no D suffix; the other five receive
     * the fields ending in D, which go to the views with "daily" ids.
     */
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tvdso,tvds,tvdr,tvsc,tvic;
    Button btn_salereport,btn_receiptreport;
    /**
     * Created and shown in onCreateView and dismissed only by the UI-thread callback that follows
     * the fetch.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        dashboardViewModel =
                ViewModelProviders.of(this).get(DashboardViewModel.class);
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);

        tv1=root.findViewById(R.id.txtn1);
        tv2=root.findViewById(R.id.txtn2);
        tv3=root.findViewById(R.id.txtn3);
        tv4=root.findViewById(R.id.txtn4);
        tv5=root.findViewById(R.id.txtn5);
        tv6=root.findViewById(R.id.txtn6);
        tvdso=root.findViewById(R.id.txtndailyorder);
        tvds=root.findViewById(R.id.txtndailysale);
        tvdr=root.findViewById(R.id.txtndailyrcptt);
        tvsc=root.findViewById(R.id.txtndailyordervch);
        tvic=root.findViewById(R.id.txtndailysalevch);
        LinearLayout lil1,lil2;
        lil1=root.findViewById(R.id.lilTotalSale);
        lil2=root.findViewById(R.id.lilTotalrcpt);

        // Each panel passes a label and a voucher-type code string to OpenListofVouchers.
        lil1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenListofVouchers("Sale","9");
            }
        });

        lil2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenListofVouchers("Receipt","14");
            }
        });

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Because it cannot be cancelled, the screen stays blocked until the fetch callback
        // dismisses the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait getting information ");
        progressDialog.show();

        // Captured once on the main thread, because the worker needs it for preferences, the
        // request and runOnUiThread.
        final FragmentActivity activity = getActivity();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                final MyFunctions myFunctions = new MyFunctions();
                SharedPreferences userdata = activity.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
                // Login type defaults to "1"; any other value adds a mobileuser parameter taken
                // from SC2. For example, type "2" with SC2 "17" appends "&mobileuser=17".
                String UserType = userdata.getString("Ltype", "1");
                String MobileUser = "";
                if(!UserType.equals("1"))
                {
                    MobileUser = "&mobileuser=" + userdata.getString("SC2", "0");
                }



                // Formatted from the device clock, including the trailing space in the pattern,
                // and sent as td.
                final CharSequence Today = DateFormat.format("yyyy/MM/dd ", new Date().getTime());
                String urlPache = WebApi.APIAddress(activity) + "/ApnaBazar21/Transactions/ab_getdashboardnew.php";
                // Runs off the main thread; the body carries cardid from C1 (default "0"), td and
                // the optional mobileuser.
                final String jsonInput = myFunctions.getDataFromUrl(urlPache, "cardid=" + userdata.getString("C1", "0") + "&td=" + Today.toString() + MobileUser,activity);

                // Views may only be changed on the UI thread, so parsing and display are posted
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String OrderCount="",OrderAmount="",RcptCount="",RcptAmount="",InvoiceAmount="";
                            String InvCount="",PYmntCount="",PYmntAmount="";
                            String OrderCountD="",OrderAmountD="",InvCountD="",InvoiceAmountD="",RcptAmountD="";


                            // Expects an array whose first element holds every key read below.
                            // Non-JSON input or a missing key throws into the catch and shows the
                            // toast. An empty array changes no views and shows no toast.
                            JSONArray jsonResponse = new JSONArray(jsonInput);
                            if(jsonResponse.length()>0) {
                                // getString(0) returns the element's JSON text, which is parsed
                                // again as an object.
                                JSONObject getdata = new JSONObject(jsonResponse.getString(0));

                                OrderCount = getdata.getString("OrderCount");
                                OrderCountD = getdata.getString("OrderCountD");
                                // Counts are shown as received, while amounts pass through getstr.
                                OrderAmount = getstr(getdata.getString("OrderAmount"));
                                OrderAmountD = getstr(getdata.getString("OrderAmountD"));
                                InvCount = getdata.getString("InvCount");
                                InvCountD = getdata.getString("InvCountD");
                                InvoiceAmount = getstr(getdata.getString("InvoiceAmount"));
                                InvoiceAmountD = getstr(getdata.getString("InvoiceAmountD"));

                                RcptCount = getdata.getString("RcptCount");
                                RcptAmount = getstr(getdata.getString("RcptAmount"));
                                RcptAmountD= getstr(getdata.getString("RcptAmountD"));
                                PYmntCount = getdata.getString("PYmntCount");
                                PYmntAmount = getstr(getdata.getString("PYmntAmount"));

                                tv1.setText(OrderCount);
                                tv2.setText(OrderAmount);
                                tv3.setText(InvCount);
                                tv4.setText(InvoiceAmount);
                                tv5.setText(RcptCount);
                                tv6.setText(RcptAmount);
                                tvdso.setText(OrderAmountD);
                                tvds.setText(InvoiceAmountD);
                                tvdr.setText(RcptAmountD);
                                tvsc.setText(OrderCountD);
                                tvic.setText(InvCountD);

                            }

                        } catch (Exception e) {
                            Toast.makeText(activity,"Unable to connect server kindly try later",Toast.LENGTH_LONG).show();
                        }
                        // Reached after both the success path and the catch, so the dialog is
                        // released either way.
                        progressDialog.dismiss();
                    }
                });
            }
        });

        thread.start();

        return root;
    }

    /**
     * Starts VoucherListDateFilter with the two codes as the string extras IType and VchType.
     */
    private void OpenListofVouchers(String IType,String VchType)
    {
        Intent list = new Intent(getContext(),VoucherListDateFilter.class);
        list.putExtra("IType",IType);
        list.putExtra("VchType",VchType);
        startActivity(list);
    }

    /**
     * Text that does not parse as a double, or null, leaves 0.00. The result has two decimals and
     * grouping separators from the default locale, so "12.5" gives "12.50" and "abc" gives "0.00".
     */
    private String getstr(String arg1){
        double d =0.00;
        try
        {
            d = Double.valueOf(arg1);
        }
        catch (Exception e)
        {

        }
        DecimalFormat f = new DecimalFormat("##,##,##,##0.00");
        return f.format(d).toString();
    }

}
