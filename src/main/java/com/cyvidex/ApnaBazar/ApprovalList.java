/*
 * Lists pending vouchers for approval and sends approvals back to the server. LoadListData shows a
 * spinner and runs ThrowData on a worker thread, which fetches rows into loaded; the UI thread
 * then copies them into initItemList and rebuilds the adapter. The Approve button gathers the
 * ticked rows, and ApproveVouchers posts one update per voucher and reloads the list on success.
 * Tapping a row opens the document screen, and its result on request 101 also reloads.
 * progressDialog and errorstr are shared between the worker threads and their UI callbacks.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewApprovalList;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterApprovalLIst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Voucher Approval" (MenuReports for approvers, MenuAdmin): the pending vouchers (A_UTran Status
 * 0) of the types the user may approve (rights B13, e.g. ",12,9"). Ticked rows are approved
 * together; a tapped row opens OpenGoogleDriveFile to see its document and approve or reject it.
 */
public class ApprovalList extends AppCompatActivity {
    ListView list;
    Button btn_Approved;
    /**
     * ThrowData sets this on the worker thread and the UI callback reads it afterwards. It is
     * reset to empty at the start of each load, so an earlier error is not shown again.
     */
    String errorstr = "";
    ProgressDialog progressDialog;
    final List<ListViewApprovalList> initItemList = new ArrayList<ListViewApprovalList>();
    // Rows the loader thread reads; they join initItemList on the UI thread, as a list an adapter shows may
    // only change there.
    final List<ListViewApprovalList> loaded = new ArrayList<ListViewApprovalList>();
    /**
     * The adapter is replaced after each load. The click handlers read this field each time, so
     * they always see the current adapter.
     */
    MyListAdapterApprovalLIst adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_list);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor ABC = new ABChangeColor();
        ABC.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ABC.Cl1));
        setTitle("Voucher Approval");

        list = (ListView) findViewById(R.id.listReport);
        btn_Approved = (Button) findViewById(R.id.btn_Approved);
        // An empty adapter is attached first so the list exists before the first load finishes;
        // LoadListData later swaps in a new one.
        adapter = new MyListAdapterApprovalLIst(this, initItemList);
        list.setAdapter(adapter);
        LoadListData();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Every field of the row is passed as an extra, so the detail screen needs no
                // query of its own. Request code 101 is the one onActivityResult checks before
                // reloading.
                ListViewApprovalList item = adapter.getorderitem(position);
                Intent i = new Intent(getApplicationContext(), OpenGoogleDriveFile.class);
                i.putExtra("getVchType", item.getVchType());
                i.putExtra("getCreatedBy", item.getCreatedBy());
                i.putExtra("getDate", item.getDate());
                i.putExtra("getVchNo", item.getVchNo());
                i.putExtra("getAccountName", item.getAccountName());
                i.putExtra("getImgURL", item.getImgURL());
                i.putExtra("getOrderId", item.getOrderId());
                i.putExtra("getFinYr", item.getFinYr());
                i.putExtra("getApprovedBy", item.getApprovedBy());
                i.putExtra("getApprovedTime", item.getApprovedTime());
                i.putExtra("getApprovedRemarks", item.getApprovedRemarks());
                i.putExtra("getApprovedStaus", item.getApprovedStaus());
                i.putExtra("getApprovedStatusStr", item.getApprovedStatusStr());
                startActivityForResult(i, 101);
            }
        });

        btn_Approved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<ListViewApprovalList> selected = new ArrayList<ListViewApprovalList>();
                // Walks every adapter row, not only the visible ones, so ticks on rows scrolled
                // off screen still count. If nothing is ticked, no request is sent.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getorderitem(i).getIsSelected()) {
                        selected.add(adapter.getorderitem(i));
                    }
                }
                if (selected.size() == 0) {
                    showhappymsg("Please Select Any Voucher To Approve !");
                    return;
                }
                ApproveVouchers(selected);
            }
        });
    }

    /**
     * Each call creates a new ProgressDialog and a new thread. The dialog is not cancelable, so
     * the list can't be used until the callback dismisses it. Called for the first load, after
     * approvals and after the detail screen returns.
     */
    private void LoadListData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                ThrowData();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Clearing and refilling keeps initItemList the same list object. By this
                        // point ThrowData has returned, so the worker no longer touches loaded.
                        initItemList.clear();
                        initItemList.addAll(loaded);
                        adapter = new MyListAdapterApprovalLIst(ApprovalList.this, initItemList);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();
                        if (errorstr != "")
                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread. It builds a SELECT from the user's rights and login type, posts
     * it, and parses the JSON array reply into loaded. Any failure is caught into errorstr, such
     * as a reply that is not a JSON array, a missing field or a bad date. loaded then keeps only
     * the rows parsed before the error, or none if the reply itself failed to parse.
     */
    private void ThrowData() {
        errorstr = "";
        SharedPreferences preferences = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        // cardid defaults to "0" when nothing is stored. It goes both into the query and into the
        // post parameters.
        String cardid = preferences.getString("C1", "0");
        DatabaseHandler dbh = new DatabaseHandler(getApplicationContext());
        // Called before dbh.B13 is read in the query below.
        dbh.GetMUserRights(cardid);
        String LType = "";
        // Unless the login type is "1", only rows whose C4 is null or equal to the SC2 preference
        // are listed. That is the same value ApproveVouchers writes into C4.
        if (!preferences.getString("Ltype", "1").equals("1"))
            LType = "   and   (C4 Is Null  or   C4='" + preferences.getString("SC2", "0") + "')  ";
        // The leading 0 keeps the In list valid: B13 ",12,9" gives In (0,12,9), and an empty B13
        // gives In (0). Status In (0) selects only pending rows.
        String Strurl = "SELECT * FROM `A_UTran` Where  VchType In (0" + dbh.B13 + ") and   cardid =" + cardid + " and  Status  In (0)  " + LType + "  Order By FinYr,Date,VchNo";
        MyFunctions obj = new MyFunctions();
        String strparam = "cardid=" + cardid + "&sqlqry=" + obj.getrealurl(Strurl);
        String result = obj.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Ledger/ab_getsqlquery.php", strparam, getApplicationContext());
        try {
            loaded.clear();
            JSONArray ary = new JSONArray(result);
            DataBaseHandlerSQL db = new DataBaseHandlerSQL(getApplicationContext());
            // Dates arrive as yyyy-MM-dd and are reformatted to dd-MM-yyyy. A date that can't be
            // parsed throws and ends the loop.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < ary.length(); i++) {
                JSONObject rec1 = new JSONObject(ary.getString(i));
                ListViewApprovalList item = new ListViewApprovalList();
                item.setDate(DateFormat.format("dd-MM-yyyy", formatter.parse(rec1.getString("Date")).getTime()).toString());
                // The account code is turned into a name from the local database, and the voucher
                // type code into a name through VoucherApprovalList.
                item.setAccountName(db.GetBusyCode2Name(rec1.getString("Mastercode1")));
                item.setVchNo(rec1.getString("VchNo"));
                item.setCreatedBy(rec1.getString("C2"));
                item.setImgURL(rec1.getString("C3"));
                item.setOrderId(rec1.getString("VchCode"));
                item.setFinYr(rec1.getString("FinYr"));
                item.setVchType(VoucherApprovalList.GetVchName(rec1.getString("VchType")));
                item.setApprovedBy(rec1.getString("C4"));
                item.setApprovedTime(rec1.getString("C5"));
                item.setApprovedRemarks(rec1.getString("CRemarks"));
                item.setApprovedStaus(rec1.getString("Status"));
                // Every listed row is pending, because the query selects only Status 0.
                item.setApprovedStatusStr("Pending");
                loaded.add(item);
            }
        } catch (Exception e) {
            errorstr = e.toString();
        }
    }

    /**
     * Approves each ticked voucher as OpenGoogleDriveFile does (Status 7, user, server time, no
     * reason), then reloads the list. The first reply other than "success" stops and is shown.
     */
    private void ApproveVouchers(final List<ListViewApprovalList> selected) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                SharedPreferences sh = getSharedPreferences("MYBFA", MODE_PRIVATE);
                String CardId = sh.getString("C1", "0");
                // With login type "1" the value written to C4 is "0"; otherwise it is the SC2
                // preference, matching the filter ThrowData applies.
                String SC2 = sh.getString("Ltype", "1").equals("1") ? "0" : sh.getString("SC2", "0");
                MyFunctions urlfunctions = new MyFunctions();
                // After the loop, reply holds the last server answer, which is "success" only if
                // every update succeeded.
                String reply = "success";
                for (ListViewApprovalList item : selected) {
                    // Each voucher is keyed by FinYr and VchCode, which is kept as the row's
                    // OrderId. <GETSERVERTIME> is sent as literal text.
                    String SqlQry = "Update `A_UTran` Set Status='7',C4='" + SC2 + "',C5='<GETSERVERTIME>',CRemarks='' Where FinYr='" + item.getFinYr() + "'  and  VchCode='" + item.getOrderId() + "'";
                    reply = urlfunctions.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Ledger/ab_sqlquery.php", "cardid=" + CardId + "&sqlqry=" + urlfunctions.getrealurl(SqlQry), getApplicationContext());
                    // Stops at the first failed reply. Vouchers already updated stay approved, but
                    // without a reload they remain in the list until the next load.
                    if (!reply.equals("success")) break;
                }
                final String data = reply;
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        if (data.equals("success")) {
                            LoadListData();
                        } else {
                            // An empty reply gets a generic message; any other text is shown as
                            // the server sent it.
                            showhappymsg(data.equals("") ? "Error During Approved , Try Again" : data);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A non-cancelable alert with a single OK button. The title is set again on the created
     * dialog, so it reads "Invalid Data" rather than the builder's empty title.
     */
    private void showhappymsg(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        builder.setTitle("").setCancelable(false).setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.setTitle("Invalid Data");
        alert11.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OpenGoogleDriveFile answers "SAVE" after an approval or rejection.
        if (requestCode == 101 && data != null && data.getStringExtra("MESSAGE").length() > 0) {
            LoadListData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including the Up arrow enabled in onCreate, closes the screen.
        finish();
        return true;
    }
}
