/*
 * Shows order lines awaiting approval at one level, lets the user tick lines and send them back to
 * the server as approved. onCreate reads the date range, level and filter from the intent extras
 * and builds the salesman choice list from the local master table. It then runs ThrowData on a
 * worker thread, which fills loaded, and a UI callback copies those rows into initItemList behind
 * a new adapter. The approve button collects the ticked IDs and, at level 1, a JSON array of
 * voucher and salesman codes, and ApproveOrder posts them and closes the screen on a "success"
 * reply.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewApproval1;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterApproval1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApproval2 extends AppCompatActivity {
    MyListAdapterApproval1 adapter;
    ListView list;
    Button btn_Approved;
    /**
     * Written by ThrowData on the worker thread when loading fails, and read by the UI callback
     * after loading; it stays empty when every record parsed.
     */
    String errorstr = "";
    String Level = "";
    ProgressDialog progressDialog;
    Integer SndrType=1;
    /**
     * Choices for each row's salesman picker; entry 0 is the placeholder "Select User", which the
     * approve handler treats as no salesman chosen.
     */
    ArrayList<String> SalesMan;

    final  List<ListViewApproval1> initItemList = new ArrayList<ListViewApproval1>();
    // Rows the loader thread reads; they join initItemList on the UI thread, as a list an adapter shows may
    // only change there.
    final List<ListViewApproval1> loaded = new ArrayList<ListViewApproval1>();
    /**
     * Filled from the intent extras and passed unchanged to the server as the sdate, edate and
     * FilterString form fields (ED is also sent on approval).
     */
    String ED = ""; String SD = ""; String FilterString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_approval2);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor ABC = new ABChangeColor();
         ABC.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ABC.Cl1));
        Bundle bnds = getIntent().getExtras();
        // The activity must be started with these extras; if it has no extras at all, getExtras
        // returns null and this line throws.
        SD= bnds.getString("SD");
        ED= bnds.getString("ED");
        Level= bnds.getString("Level");
        FilterString= bnds.getString("FilterString");
        setTitle("Approval Level " + Level);

        list = (ListView) findViewById(R.id.listReport);
        btn_Approved = (Button) findViewById(R.id.btn_Approved);
        SalesMan =new ArrayList<String>();
        SalesMan.add("Select User");
        // Salesman names come from master records of type 15, sorted by name; any failure is
        // swallowed and leaves only the placeholder entry.
        DataBaseHandlerSQL dba = new DataBaseHandlerSQL(getApplicationContext());
         try{
             Cursor dt = dba.ExecuteQuery("Select Name From master1  Where MasterType=15  Order By name");
             // Each pass reads the current row before moveToNext, so the loop relies on the cursor
             // already sitting on its first row.
             for (int i = 0; i < dt.getCount(); i++) {
                 SalesMan.add(dba.GetFld(dt,"Name"));
                 dt.moveToNext();
             }
             dba.CloseCursor(dt);
         }catch(Exception e){}




        // An adapter over the still-empty list is attached at once, so the view is bound before
        // the rows arrive; it is replaced once loading ends.
        adapter = new MyListAdapterApproval1(OrderApproval2.this, initItemList,Level,SalesMan);
        list.setAdapter(adapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        // The spinner cannot be cancelled, which blocks input until the UI callback below
        // dismisses it.
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ThrowData does network and database work, so it runs off the main thread; it
                // catches every exception itself, so the callback always runs and the spinner is
                // always dismissed.
                ThrowData();
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initItemList.addAll(loaded);
                            adapter = new MyListAdapterApproval1(OrderApproval2.this, initItemList,Level,SalesMan);
                            list.setAdapter(adapter);
                            progressDialog.dismiss();
                            // A toast appears only when ThrowData recorded a failure.
                            if (errorstr != "") {
                                Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }

            }
        }).start();


        btn_Approved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONArray OrderArray =new JSONArray();
                DataBaseHandlerSQL dba = new DataBaseHandlerSQL(getApplicationContext());
                // SelectedOrders starts as "0" so each ID can be appended after a comma; ticked
                // rows 12 and 15 give "0,12,15", and a value still equal to "0" means nothing was
                // ticked.
                Integer i = 0; String SelectedOrders = "0";
                for (i = 0; i < adapter.getCount(); i++) {
                    if(adapter.getiData(i).getChecked()==true){
                        SelectedOrders += "," + adapter.getiData(i).getID();
                        // At level 1 every ticked row needs a salesman; the first one still on the
                        // placeholder shows an alert and stops the whole approval before anything
                        // is sent.
                        if(Level.equals("1")) {
                            if (adapter.getiData(i).getSalesMan().equals("Select User")) {
                                showhappymsg("Please Select User\nVchNo:" + adapter.getiData(i).getvchno() + "\nDate:" + adapter.getiData(i).getDate());
                                return;
                            }
                            try {
                                JSONObject jsonobj = new JSONObject();
                                // quotes in the name are doubled for the SQL literal
                                String SM = dba.ExecuteQueryReturn("Select Code From Master1  Where  MasterType=15  and  Name='" + adapter.getiData(i).getSalesMan().replace("'", "''") + "'");
                                // The object pairs the voucher ID with the salesman's master code
                                // found by name; if the lookup or a put throws, the row is left
                                // out of OrderArray but its ID stays in SelectedOrders.
                                jsonobj.put("VchCode",adapter.getiData(i).getID());
                                jsonobj.put("SalesMan",SM);
                                OrderArray.put(jsonobj);
                            }catch (Exception ex){}
                        }
                    }

                }

                if(SelectedOrders.equals("0")){
                    showhappymsg("Please Select Any Voucher To Approve !");
                    return;
                }
                // At other levels OrderArray gets no entries, so the text "[]" is sent as the
                // order JSON.
                ApproveOrder(SelectedOrders,OrderArray.toString());
            }
        });

    }
    /**
     * Shows a modal alert with a single OK button that only closes it; the title set on the dialog
     * after create replaces the builder's empty title.
     */
    private void showhappymsg(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        builder
                .setTitle("")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create();
        AlertDialog alert11 = builder.create();
        alert11.setTitle("Invalid Data");
        alert11.show();
    }

    /**
     * Posts the card id from preference "C1" with the date range and filter, and turns each
     * returned record into a row, mapping codes to names through the local master table. Any
     * exception stops parsing; rows already added stay in loaded, and errorstr receives the
     * message.
     */
    private void ThrowData() {
        String aurl =WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_getApproval1.php";
        SharedPreferences SharedPref = getSharedPreferences("MYBFA",MODE_PRIVATE);
        String CardIds = SharedPref.getString("C1","0");
        String newdata = "cardid=" + CardIds+"&sdate=" + SD+"&edate=" + ED+"&FilterString=" + FilterString;
        MyFunctions myfun = new MyFunctions();
        String data = myfun.getDataFromUrl(aurl,newdata,getApplicationContext());
        try {
            SD=SD.trim();
            ED=ED.trim();
            JSONArray jsonArray = new JSONArray(data);
            int len = jsonArray.length();
            List<String> AccountsList = new ArrayList<String>(len) ;
            String dt = "" ,AccountName="";
            DataBaseHandlerSQL dba = new DataBaseHandlerSQL(getApplicationContext());
            // Server dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonRec = new JSONObject(jsonArray.getString(i));
                ListViewApproval1  ltdata =new ListViewApproval1();
                Date date1 = inputFormat.parse(jsonRec.getString("OrderDate"));
                dt = DateFormat.format("dd-MM-yyyy", date1.getTime()).toString(); // Date
                AccountName  = dba.GetMasterCode2Name(jsonRec.getString("Actid"));
                String vchno = jsonRec.getString("VchNo");
                String ID = jsonRec.getString("ID");
                String SrNo = jsonRec.getString("SrNo");
                String itemname = dba.GetMasterCode2Name(jsonRec.getString("itemid"));;
                String qty =jsonRec.getString("qty");
                // The field named "0" holds a nested JSON array as text, parsed further down into
                // the row's parallel lists.
                String pqtyStr=jsonRec.getString("0");
                String Status="";
                String mobileuser =dba.GetMasterCode2Name(jsonRec.getString("MobileUser"));
                String SalesMan =dba.GetMasterCode2Name(jsonRec.getString("MC2"));

                // Level 1 shows the D2 code: 0 Pending, 1 Approved, 2 Rejected; any other value is
                // shown as the raw code.
                if(Level.equals("1")){
                    String D2 = jsonRec.getString("D2");
                    switch (D2) {
                        case "0":
                            D2 = "Pending";
                            break;
                        case "1":
                            D2 = "Approved";
                            break;
                        case "2":
                            D2 = "Rejected";
                    }
                    Status=D2;
                }else{
                    // Other levels map ApprovalStatus: 0, 1 and the text "null" become Pending, 4
                    // becomes Approved, and 5 or any other value becomes Rejected.
                    String ApprovalStatus =jsonRec.getString("ApprovalStatus");
                    switch (ApprovalStatus) {
                        case "0":
                            ApprovalStatus="Pending";
                            break;
                        case "1":
                            ApprovalStatus="Pending";
                            break;
                        case "null":
                            ApprovalStatus="Pending";
                            break;
                        case "4":
                            ApprovalStatus="Approved";
                            break;
                        case "5":
                            ApprovalStatus="Rejected";
                            break;
                        default:
                            ApprovalStatus="Rejected";
                    }
                    Status=ApprovalStatus;
                }


                ltdata.setDate(dt);
                ltdata.setAccountname(AccountName);
                ltdata.setvchno(vchno);
                ltdata.setSrNo(SrNo);
                ltdata.setID(ID);
                ltdata.setItemName(itemname);
                ltdata.setQty(qty);
                ltdata.setStatus(Status);
                ltdata.setMobileUsers(mobileuser);
                // Rows start unticked, so only rows the user ticks reach the approve handler.
                ltdata.setChecked(false);
                ltdata.setSalesMan(SalesMan);
                ArrayList<Double> PQty = new ArrayList<Double>();
                ArrayList<String> P1 = new ArrayList<String>();
                ArrayList<String> P2 = new ArrayList<String>();
                ArrayList<String> P3 = new ArrayList<String>();
                ArrayList<String> BCN = new ArrayList<String>();
                JSONArray jsonArray2 = new JSONArray(pqtyStr);
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject jsonRec2 = new JSONObject(jsonArray2.getString(j));
                    // Each nested entry adds one element to each of the five lists, keeping them
                    // the same length and index-aligned.
                    String pqt="0";   Double pqty=0.0;
                    pqt =jsonRec2.getString("Value1");
                    try{
                    // A non-numeric Value1 keeps 0.0, and a negative one is flipped, so "-3" is
                    // stored as 3.0.
                    pqty = Double.valueOf(pqt);
                    }catch(Exception ex){}

                    if(pqty<0){
                        pqty=pqty*-1;
                    }

                    PQty.add(pqty);
                    P1.add(jsonRec2.getString("P1"));
                    P2.add(jsonRec2.getString("P2"));
                    P3.add(jsonRec2.getString("P3"));
                    BCN.add(jsonRec2.getString("BCN"));
                 }
                ltdata.setPQty(PQty);
                ltdata.setP1(P1);
                ltdata.setP2(P2);
                ltdata.setP3(P3);
                ltdata.setBCN(BCN);
                loaded.add(ltdata);
             }

        }catch (Exception ex){
            errorstr = "Unable to connect server kindly try later" + "\n" + ex.toString();
        }
    }

    /**
     * Posts the chosen IDs and order JSON on a worker thread, then acts on the reply on the UI
     * thread.
     */
    private void ApproveOrder(String SelectedOrders,String OrdersString) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences SharedPref = getSharedPreferences("MYBFA", MODE_PRIVATE);
                String CardIds = SharedPref.getString("C1", "0");
                MyFunctions myfun = new MyFunctions();
                String FltrStr="&Level="+Level;
                // At level 2, approvedby is "0" when Ltype is "1" or missing, otherwise the SC2
                // preference, and the status sent is 4, which ThrowData later shows as Approved.
                if(Level.equals("2")) {
                    FltrStr += "&approvedby="+ (SharedPref.getString("Ltype", "1").equals("1") ? "0" : SharedPref.getString("SC2", "0")) +"&approvalstatus=4&approvalremarks=Approved By Level2";
                }else{
                    // At other levels, only Ltype "2" adds a FilterString that keeps D1 within the
                    // M3 list and drops items listed in M4.
                    if(SharedPref.getString("Ltype", "0").equals("2")) {
                        FltrStr += "&FilterString= And D1 In (" + SharedPref.getString("M3", "0") + ") And ItemID Not In (" + SharedPref.getString("M4", "0") + ")";
                    }

                }

                String newdata = "cardid=" + CardIds + "&SelectedOrders=" + SelectedOrders+"&OrderJson="+OrdersString + "&edate=" + ED +FltrStr;
                final String data = myfun.getDataFromUrl(WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_UploadApproval1.php", newdata,getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // An empty reply gives a generic error, any other text except "success" is
                        // shown as is, and "success" closes the screen.
                        if (data.equals("")) {
                            showhappymsg("Error During Approved , Try Again");
                        } else {
                            if (!data.equals("success")) {
                                showhappymsg(data);
                            } else {
                                finish();
                            }
                        }
                    }
                });

            }
        }).start();


    }

    /**
     * Strips thousands separators before parsing, so "1,234.5" gives 1234.5; text that still won't
     * parse gives 0.0.
     */
    private Double TexttoDouble(String TextData) {
        Double Result = 0.0;
        TextData = TextData.replace(",", "");
        try {
            Result = Double.valueOf(TextData);
        } catch (Exception e) {
        }
        return Result;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Every menu item, including the Up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        finish();
        return true;
    }
}
