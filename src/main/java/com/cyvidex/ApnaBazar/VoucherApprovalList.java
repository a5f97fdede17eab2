/*
 * Lists vouchers for approval, filtered by the voucher types, status codes and date range passed
 * in the launching intent. onCreate reads those extras, binds an adapter over initItemList and
 * calls LoadListData. LoadListData shows a blocking spinner and runs ThrowData on a background
 * thread. ThrowData builds an SQL query, posts it to the server and parses the returned JSON array
 * into rows in loaded. Those rows are then copied into initItemList on the UI thread and the
 * adapter is reset. Tapping a row opens OpenGoogleDriveFile with that row's fields, and a
 * non-empty MESSAGE result from it triggers a reload.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewApprovalList;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterVoucherApprovalLIst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherApprovalList extends AppCompatActivity {
    /**
     * SD and ED are placed inside quotes in date comparisons in the query. VchTypeAppList and
     * FilterString are pasted into IN (...) clauses, so they must be comma-separated lists such as
     * "14,19".
     */
    String SD, ED,FilterString,VchName,VchTypeAppList;
    ListView list;
    /**
     * Written by the loader thread when the fetch or parse fails and read on the UI thread
     * afterwards; an empty string means no error.
     */
    String errorstr = "";

    ProgressDialog progressDialog;
    /**
     * Rows the adapter displays; only changed on the UI thread.
     */
    final List<ListViewApprovalList> initItemList = new ArrayList<ListViewApprovalList>();
    // Rows the loader thread reads; they join initItemList on the UI thread, as a list an adapter shows may
    // only change there.
    final List<ListViewApprovalList> loaded = new ArrayList<ListViewApprovalList>();
    MyListAdapterVoucherApprovalLIst adapter;;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_approval_list);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The launching intent must carry extras; without them given_values is null and the
        // following reads throw.
        Bundle given_values = getIntent().getExtras();
        SD = given_values.getString("SD", "");
        ED = given_values.getString("ED", "");
        FilterString= given_values.getString("FilterString", "");
        VchName= given_values.getString("VchName", "");
        VchTypeAppList= given_values.getString("VchTypeAppList", "");



        // Trimmed because they are embedded verbatim between quotes in the query's date
        // comparisons.
        SD=SD.trim();
        ED=ED.trim();

        setTitle( VchName);
        list = (ListView) findViewById(R.id.listReport);
        // Starts over the empty initItemList so the list view exists before data arrives;
        // LoadListData replaces this adapter after each load.
        adapter = new MyListAdapterVoucherApprovalLIst(this, initItemList);
        list.setAdapter(adapter);


        LoadListData();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                try {

                    String Status =adapter.getorderitem(position).getImgURL();

                    Intent i=null;
                    // Every extra is read from the tapped row through adapter.getorderitem;
                    // request code 101 is what onActivityResult matches to decide on a reload.
                    i = new Intent(getApplicationContext(), OpenGoogleDriveFile.class);


                    i.putExtra("getVchType", adapter.getorderitem(position).getVchType());
                    i.putExtra("getCreatedBy", adapter.getorderitem(position).getCreatedBy());

                    i.putExtra("getDate", adapter.getorderitem(position).getDate());
                    i.putExtra("getVchNo", adapter.getorderitem(position).getVchNo());
                    i.putExtra("getAccountName", adapter.getorderitem(position).getAccountName());
                    i.putExtra("getImgURL", adapter.getorderitem(position).getImgURL());
                    i.putExtra("getOrderId", adapter.getorderitem(position).getOrderId());
                    i.putExtra("getFinYr", adapter.getorderitem(position).getFinYr());
                    i.putExtra("getApprovedBy", adapter.getorderitem(position).getApprovedBy());
                    i.putExtra("getApprovedTime", adapter.getorderitem(position).getApprovedTime());
                    i.putExtra("getApprovedRemarks", adapter.getorderitem(position).getApprovedRemarks());
                    i.putExtra("getApprovedStaus", adapter.getorderitem(position).getApprovedStaus());
                    i.putExtra("getApprovedStatusStr", adapter.getorderitem(position).getApprovedStatusStr());
                    // Any exception while reading the row is swallowed, so the tap then does
                    // nothing.
                    startActivityForResult(i, 101);




                } catch (Exception e) {
                }
            }


        });


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any menu item, including the home arrow, closes the screen.
        finish();

        return true;
    }




    /**
     * Can run more than once, from onCreate and again from onActivityResult; each call creates a
     * fresh dialog and clears errorstr before starting the thread.
     */
    private void LoadListData() {
        // Progress Dialog Start
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Progress Dialog Stop

        errorstr = "";
        new Thread(new Runnable() {
            public void run() {
                // Runs off the UI thread because it waits on a network request.
                ThrowData();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Clearing first makes a reload replace the rows rather than append to
                        // them.
                        initItemList.clear();
                        initItemList.addAll(loaded);
                        adapter = new MyListAdapterVoucherApprovalLIst(VoucherApprovalList.this,initItemList);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();
                        // The toast appears only when errorstr is non-empty; any rows parsed
                        // before a failure are still shown.
                        if(!errorstr.equals(""))
                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the card id (C1, default "0") and the Ltype setting from the MYBFA preferences, builds
     * the query, fetches it and fills loaded. Failures are reported only through errorstr.
     */
    private void ThrowData() {
        SharedPreferences preferences;
        preferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String  cardid=preferences.getString("C1", "0");
        String LType="";
        String Ltype=preferences.getString("Ltype", "1");
        // An Ltype other than "1" limits rows to those whose C4 is null or equals SC2. For
        // example, SC2 "5" appends "and (C4 Is Null or C4='5')".
        if(Ltype.equals("1"))
            LType="";
        else
            LType="   and   (C4 Is Null  or   C4='"+preferences.getString("SC2", "0")+"')  ";

        String strparam = "";
        // Rows come back ordered by FinYr, then Date, then VchNo, and the list shows them in that
        // order.
        String Strurl = "SELECT * FROM `A_UTran` Where  VchType In ("+VchTypeAppList+") and   cardid ="+cardid+" and  Status  In ("+FilterString+") and Date>='" + SD + "' and Date<='" + ED + "'  "+LType+"  Order By FinYr,Date,VchNo";

        MyFunctions obj = new MyFunctions();
        strparam = obj.getrealurl(Strurl);
        // The processed query goes in the sqlqry form field alongside cardid.
        strparam = "cardid=" + cardid + "&sqlqry=" + strparam;
        String urlloc = "/ApnaBazar21/Ledger/ab_getsqlquery.php";
        String furl = "";
        furl = WebApi.APIAddress(getApplicationContext())+urlloc;
        // The result must be a JSON array of row objects; anything else throws into the catch
        // below.
        String result = obj.getDataFromUrl(furl, strparam,getApplicationContext());
        try {
            // Cleared inside the try, so a response that fails to parse leaves loaded empty rather
            // than holding rows from an earlier load.
            loaded.clear();
            JSONArray ary = new JSONArray(result);
            int cnt = ary.length();
            List<String> list = new ArrayList<String>(cnt);
            DataBaseHandlerSQL db=new DataBaseHandlerSQL(getApplicationContext());

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            // Each element is re-parsed from its string form into its own JSONObject.
            for (int i = 0; i < ary.length(); i++) {
                JSONObject rec1 = new JSONObject(ary.getString(i));
                ListViewApprovalList item = new ListViewApprovalList();
                // Converts yyyy-MM-dd to dd-MM-yyyy, so "2021-03-15" becomes "15-03-2021"; an
                // unparseable date throws and ends the loop.
                String Date = DateFormat.format("dd-MM-yyyy", formatter.parse(rec1.getString("Date")).getTime()).toString();
                String AccountName = rec1.getString("Mastercode1");
                // The account code from Mastercode1 is replaced by the name looked up in the local
                // database.
                AccountName=db.GetBusyCode2Name(AccountName);
                String Status = rec1.getString("Status");
                String VchNo = rec1.getString("VchNo");

                String VchCode = rec1.getString("VchCode");
                String FinYr = rec1.getString("FinYr");

                String CreatedBy = rec1.getString("C1");
                CreatedBy=rec1.getString("C2");
                String ImgUrl = rec1.getString("C3");
                String ApprovedBy = rec1.getString("C4");
                String ApprovedTime = rec1.getString("C5");
                String ApprovedRemarks = rec1.getString("CRemarks");

                String ApprovedStatusStr="";

                // 0 maps to Pending, 7 and 17 to Approved, and 8 and 18 to Rejected; any other
                // code leaves the label empty while the raw code is still stored.
                switch (Status) {
                    case "0":
                        ApprovedStatusStr="Pending";
                        break;
                    case "7":
                        ApprovedStatusStr="Approved";
                        break;
                    case "17":
                        ApprovedStatusStr="Approved";
                        break;
                    case "8":
                        ApprovedStatusStr="Rejected";
                        break;
                    case "18":
                        ApprovedStatusStr="Rejected";
                        break;
                }

                String VchType = rec1.getString("VchType");
                // The numeric type code is replaced by its display label before it is stored in
                // the row.
                VchType=GetVchName(VchType);

                item.setDate(Date);
                item.setAccountName(AccountName);
                item.setVchNo(VchNo);
                item.setCreatedBy(CreatedBy);
                item.setImgURL(ImgUrl);
                item.setOrderId(VchCode);
                item.setFinYr(FinYr);
                item.setVchType(VchType);
                item.setApprovedBy(ApprovedBy);
                item.setApprovedTime(ApprovedTime);
                item.setApprovedRemarks(ApprovedRemarks);
                item.setApprovedStaus(Status);
                item.setApprovedStatusStr(ApprovedStatusStr);

                // getString throws on a missing key, which stops the loop; rows added before that
                // stay in loaded.
                loaded.add(item);


            }
        } catch (Exception e) {
            errorstr= e.toString();
        }


    }

    /**
     * Maps a voucher type code string to its display label, so "14" becomes "Receipt" and "19"
     * becomes "Payment". An unlisted code returns an empty string, and a null argument throws from
     * the switch.
     */
    static String GetVchName(String VchType) {
        String VchType1 = "";
        switch (VchType) {
            case "2":
                VchType1 = "Purchase";
                break;
            case "3":
                VchType1 = "Sales Return";
                break;
            case "4":
                VchType1 = "Mat. Rcvd.";
                break;
            case "5":
                VchType1 = "Stk Tfr";
                break;
            case "6":
                VchType1 = "Production";
                break;
            case "8":
                VchType1 = "Stk Jnl";
                break;
            case "9":
                VchType1 = "Sale";
                break;
            case "10":
                VchType1 = "Purchase Return";
                break;
            case "11":
                VchType1 = "Mat. Issue";
                break;
            case "12":
                VchType1 = "Sales Order";
                break;
            case "13":
                VchType1 = "Purchase Order";
                break;
            case "14":
                VchType1 = "Receipt";
                break;
            case "16":
                VchType1 = "Journal";
                break;
            case "19":
                VchType1 = "Payment";
                break;
            case "26":
                VchType1 = "Sale Quotation";
                break;
            case "27":
                VchType1 = "Purchase Quotation";
                break;
            case "31":
                VchType1 = "Purchase Indent";
                break;
        }

        return VchType1;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // Reloads only when the child returned a non-empty MESSAGE extra; a null intent or an
            // absent extra leaves the list as it is.
            String Message=data == null ? null : data.getStringExtra("MESSAGE");
            if(Message != null && Message.length()>0)
            {
               LoadListData();
            }

        }
    }

}
