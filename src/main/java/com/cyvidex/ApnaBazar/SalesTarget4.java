/*
 * Shows one salesman's sales and sales-return vouchers for a chosen month as a list with a signed
 * total, and opens a voucher's detail screen when a row is tapped. onCreate reads the salesman,
 * month and filter from the launching intent, adds a header row and the adapter, then LoadSales
 * shows a blocking spinner and runs ThrowData on a worker thread. ThrowData fetches JSON rows from
 * the server, turns each into a ListViewSalesTarget2 in the loaded list and sums the amounts,
 * counting returns as negative. The UI thread then moves those rows into the adapter's list, sets
 * the total label and shows errorstr if it is set. GetDoublevalue and the two FormatINR overloads
 * turn amount strings into numbers for the total and into text for display.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewSalesTarget2;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterSalesTarget2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesTarget4 extends AppCompatActivity {
    TextView lbltotal;
    ListView lstStockItems;
    MyListAdapterSalesTarget2 adapter;
    String usercode;
    /**
     * Month number from the intent; a value of 0 or less sends no month filter in ThrowData.
     */
    int onentermonth;
    String monthname;
    /**
     * Passed unchanged to the server as the usercm1 parameter.
     */
    String usercm1;
    ProgressDialog progressDialog;
    /**
     * Label text for the total, written by the worker thread and read on the UI thread after
     * ThrowData returns.
     */
    String totalsaleamt;
    String username;
    DatabaseHandler db;
    /**
     * Empty means no error; ThrowData sets it and the UI runnable in LoadSales shows it as a
     * toast.
     */
    String errorstr = "";
    /**
     * The list the adapter wraps; it is empty until a load finishes and grows only on the UI
     * thread.
     */
    final List<ListViewSalesTarget2> initItemList = new ArrayList<>();
    // Rows the loader thread reads; they join initItemList on the UI thread, as a list an adapter shows may
    // only change there.
    final List<ListViewSalesTarget2> loaded = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_target4);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Sales Man Wise Target Report");
        lstStockItems=(ListView)findViewById(R.id.lstStockItems);

        // The intent must carry these extras; getInt gives 0 when onentermonth is absent, which
        // turns the month filter off.
        Bundle extras = getIntent().getExtras();
        username = extras.getString("username");
        usercode = extras.getString("usercode");
        monthname = extras.getString("monthname");
        onentermonth = extras.getInt("onentermonth");
        usercm1 = extras.getString("usercm1");

        TextView name = (TextView)findViewById(R.id.lblname);
        TextView month = (TextView)findViewById(R.id.lblmonth);
        lbltotal = (TextView)findViewById(R.id.lbltotal);

        name.setText("Sales Man : " + username);
        month.setText("Month : " + monthname);

        LayoutInflater inflater = getLayoutInflater();
        // The header is inflated with the list as parent for its layout params but not attached
        // (false), then added as a header view, which shifts every adapter row down by one
        // position.
        ViewGroup header = (ViewGroup)inflater.inflate(R.layout.mylistsalestarget4, lstStockItems,false);
        lstStockItems.addHeaderView(header);
        adapter = new MyListAdapterSalesTarget2(this, initItemList);
        // FillListHdr attaches the adapter after the header is added, because on older Android
        // versions addHeaderView has to be called before setAdapter.
        FillListHdr();
        LoadSales();
        lstStockItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new Intent();
                // position 0 is the header row
                int i = position - 1;
                // Tapping the header itself gives index -1; any exception from the lookups below
                // is caught and shown as a toast, and no screen opens.
                try {
                    String vchtypestr, vchtitle;
                    vchtypestr = adapter.getSalestarget(i).getVchNo();
                    // The VchNo extra carries display text with a label prefix, while the bare
                    // voucher number goes in VchString.
                    vchtitle = "Vch No     :   " + adapter.getSalestarget(i).getVchNo();
                    Intent intent = new Intent(getApplicationContext(), Main6Activity.class);
                    intent.putExtra("VchType", adapter.getSalestarget(i).getVchtypeInt());
                    intent.putExtra("VchNo", vchtitle);
                    intent.putExtra("InputType", "2");
                    intent.putExtra("VchString", vchtypestr);
                    // The order ID is sent as both VoucherCode and VoucherActCode, and the party
                    // name as VoucherAct.
                    intent.putExtra("VoucherCode", adapter.getSalestarget(i).getOrderID());
                    intent.putExtra("VoucherAct", adapter.getSalestarget(i).getParty());
                    intent.putExtra("VoucherActCode", adapter.getSalestarget(i).getOrderID());
                    intent.putExtra("VoucherDate", adapter.getSalestarget(i).getDate());
                    // The remaining detail fields go as empty strings, and InputType,
                    // setBusyVchCode and EnableOnline go as fixed values.
                    intent.putExtra("ImgUrl", "");
                    intent.putExtra("Narration", "");
                    intent.putExtra("setBusyVchCode","10");
                    intent.putExtra("Transport", "");
                    intent.putExtra("GrDate", "");
                    intent.putExtra("GrNo", "");
                    intent.putExtra("VehicleNo", "");
                    intent.putExtra("Station", "");
                    intent.putExtra("ShippingDet", "");
                    intent.putExtra("SettlementDet", "");
                    intent.putExtra("EnableOnline", "1");
                    startActivityForResult(intent, 20);
                } catch (Exception e) {
                    Toast.makeText(SalesTarget4.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void LoadSales() {
        // Both values are reset before each load, so a failed load shows a zero total and no
        // leftover message from an earlier run.
        errorstr = "";
        totalsaleamt = "Total Sale : 0.00";
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled, so the screen stays blocked until the UI runnable
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {

            public void run() {

                // The network request runs on this worker thread because Android does not allow
                // network calls on the main thread.
                ThrowData();
                SalesTarget4.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // This runs only after ThrowData has returned, so loaded, errorstr and
                        // totalsaleamt are all complete when read here.
                        initItemList.addAll(loaded);
                        SalesTarget4.this.adapter.notifyDataSetChanged();
                        SalesTarget4.this.progressDialog.dismiss();
                        if (errorstr != "")
                            Toast.makeText(SalesTarget4.this.getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                        // The label is set even after an error: a failed fetch leaves the zero
                        // total from above, and skipped rows leave the sum of the rows that were
                        // read.
                        lbltotal.setText(totalsaleamt);

                    }
                });
            }
        });
        thread.start();
    }

    private void ThrowData() {
        // The card ID C1 (default "0") and the financial-year start finyr are read from the MYBFA
        // preferences.
        SharedPreferences myAppInstalled = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String c1 = myAppInstalled.getString("C1", "0");
        String fineffectdate = myAppInstalled.getString("finyr", "2020-04-01");
        try {
            // A finyr stored as dd-MMM-yyyy with an English month name is turned into yyyy-MM-dd;
            // if it does not parse, as with the default that is already yyyy-MM-dd, the exception
            // is ignored and the value is sent unchanged.
            fineffectdate = DateFormat.format("yyyy-MM-dd", new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(fineffectdate).getTime()).toString();
        } catch (Exception e) {
        }

        MyFunctions mf = new MyFunctions();
        String Parameters = "&effectdate=" + fineffectdate + "&usercm1=" + usercm1;
        // The month filter is added only when onentermonth > 0; each of the two parameters is text
        // that ends with the month number, so month 3 ends them with "=3" and "= 3".
        if (onentermonth > 0) {
            Parameters = Parameters + "&onentermonth=and Month(OrderDate)=" + onentermonth + "&onentermonth2=and Month(Date)= " + onentermonth;
        }
        // The request carries the card ID and the salesman's usercode, followed by the parameters
        // built above.
        String str = mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getsalestarget2.php", "cardid=" + c1 + "&erpcode=" + usercode + Parameters, getApplicationContext());
        try {
            Double totalamt = 0.0;
            Double ttl = 0.0;
            Double ttl2 = 0.0;
            // The whole response must be a JSON array; if it is not, the outer catch sets the
            // connection message and the total stays at the zero set in LoadSales.
            JSONArray jsonarray = new JSONArray(str);
            int jsonlen = jsonarray.length();
            for (int i = 0; i < jsonlen; i++) {
                try {
                // Each row has its own try, so a row with a missing key or a bad date is skipped,
                // errorstr notes it, and the other rows still load.
                JSONObject jsonobject = new JSONObject(jsonarray.getString(i));
                ListViewSalesTarget2 dm = new ListViewSalesTarget2();
                String recno = jsonobject.getString("VchNo");
                String orderid = jsonobject.getString("ID");
                String vchtype = jsonobject.getString("VchType");
                String amt = jsonobject.getString("Amount");
                String partyname = jsonobject.getString("AName");
                // OrderDate comes as yyyy-MM-dd and is shown as dd-MM-yyyy; it is parsed before
                // the total changes, so a bad date drops both the row and its amount.
                String orderdate = DateFormat.format("dd-MM-yyyy", new SimpleDateFormat("yyyy-MM-dd").parse(jsonobject.getString("OrderDate")).getTime()).toString();
                dm.setDate(orderdate);
                dm.setVchNo(recno);
                dm.setOrderID(orderid);
                dm.setParty(partyname);
                dm.setVoucherTypeInt(vchtype);
                // VchType "9" is a sale; any other value is treated as a return, and its amount is
                // negated for display and for the total. A sale of "1000" and a return of "250"
                // show as "1,000.00" and "-250.00" and give "Total Sale : 750.00".
                if (vchtype.equals("9")) {
                    dm.setVchtype("Sales");
                    dm.setAmount(FormatINR(amt, "Sales"));
                    totalamt = totalamt + GetDoublevalue(amt, "Sales");
                } else {
                    dm.setVchtype("Sales Return");
                    dm.setAmount(FormatINR(amt, "Sales Return"));
                    totalamt = totalamt + GetDoublevalue(amt, "Sales Return");
                }
                loaded.add(dm);
                } catch (Exception rowEx) {
                    errorstr = "Some entries could not be read";
                }
            }

            // Reached only when the response parsed as an array, so the rows that were read are
            // summed here.
            totalsaleamt = "Total Sale : " + FormatINR(totalamt);
        } catch (Exception ex) {
            errorstr = "Unable to connect server kindly try later";
        }
    }

    /**
     * Returns the amount as a double, negated for "Sales Return"; a null or non-numeric amount
     * gives 0.0, so one bad value cannot stop the sum.
     */
    private double GetDoublevalue(String amt, String type) {
        Double tt = 0.0;
        try {
            tt = Double.valueOf(amt);
            if (type.equals("Sales Return")) {
                tt = tt * -1;
            }
        } catch (Exception e) {
            tt = 0.0;
        }
        return tt;
    }

    /**
     * Uses the same sign rule as GetDoublevalue and prints two decimals with grouping separators,
     * so "1234.5" as a sale gives "1,234.50" in an English locale; an unparsable amount gives
     * "0.00".
     */
    private String FormatINR(String amt, String type) {
        Double TT = 0.00;
        String vls = "0.00";
        try {
            TT = Double.valueOf(amt);
            if (type.equals("Sales Return")) {
                TT = TT * -1;
            }
            // DecimalFormat rounds half-even to two places by default.
            DecimalFormat toTwo = new DecimalFormat("##,##,##,##0.00");
            vls = toTwo.format(TT).toString();
        } catch (Exception e) {
            vls = "0.00";
        }
        return vls;
    }

    /**
     * Overload for the summed total, which already carries its sign, so the sign is not changed
     * here.
     */
    private String FormatINR(Double tt) {
        String vls = "0.00";
        try {
            DecimalFormat toTwo = new DecimalFormat("##,##,##,##0.00");
            vls = toTwo.format(tt).toString();
        } catch (Exception e) {
            vls = "0.00";
        }
        return vls;
    }


    /**
     * Attaches the adapter to the list once the header is in place, and shows any exception as a
     * toast.
     */
    private void FillListHdr() {
        try {
            ListViewSalesTarget2 dm = new ListViewSalesTarget2();
            SharedPreferences myAppInstalled = getSharedPreferences("MYBFA", MODE_PRIVATE);
            String fineffectdate = myAppInstalled.getString("finyr", "2020-04-01");
            SimpleDateFormat ddmmyy = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat yymmdd = new SimpleDateFormat("yyyy-MM-dd");

            lstStockItems.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (Exception ex) {
            Toast.makeText(this, "error-" + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The spinner is dismissed here so its window is not leaked if the screen closes while a
        // load is still running.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
        }
        return true;
    }

}
