/*
 * Edits the serial-number rows for one item: it starts from rows passed in by the caller, lets the
 * user add more through two picker screens, and returns the final rows as JSON. The rows live in
 * index-aligned lists that LoadBCN appends to and MyListAdapterStock9 displays and totals. Both
 * pickers are launched with request code 15, and the JSON they return is fed back through LoadBCN.
 * Send returns result code 14 with the rows; back and any menu item return 15 with an empty
 * MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerialNoWiseEntry extends AppCompatActivity {
    ListView list;
    /**
     * Parallel row lists: index i of each list describes the same serial row, so every list must
     * grow by exactly one entry per row, as LoadBCN does.
     */
    ArrayList MastId;
    ArrayList MastName;
    ArrayList MastOpBals;
    ArrayList MastClong;
    ArrayList Unit1;
    ArrayList Unit2;
    ArrayList P1;
    ArrayList P2;
    ArrayList P3;
    ArrayList BCN;
    ArrayList ShowItm;
    ArrayList Mobile;
    ArrayList ProductImgIdwnld;
    Button CmdFltr;
    Button cmdfltr2;
    Button btn_refrehitems,btn_send;
    MyListAdapterStock9 adapter2;
    ProgressDialog progressDialog;
    String errorstr = "";
    String RType = "";
    String ItemGrpFilter = "";
    String StrInputType = "";
    String StrMode;
    String CardID;
    TextView txtTotalQty,txtBCN,txtP1,txtP2;
    Double ToalValue=0.0,ToalValue2 = 0.0;
    File storageDir;
    ImageView lblopnitm,lblopnitm2;
    Float PBCN=0.0f,PP1=0.0f ,PP2=0.0f,PP3=0.0f;
    String erpcode="",ItemQty="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_no_wise_entry);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Serial No. Wise Entry");
        list = (ListView) findViewById(R.id.listReport);
        lblopnitm = findViewById(R.id.lblopnitm);
        lblopnitm2 = findViewById(R.id.lblopnitm2);
        txtTotalQty = findViewById(R.id.txtTotalQty);
        btn_send = findViewById(R.id.btn_send);
        txtBCN = findViewById(R.id.txtBCN);
        txtP1 = findViewById(R.id.txtP1);
        txtP2 = findViewById(R.id.txtP2);
        // erpcode, ItemQty and BatchData are read from the launching Intent; erpcode is forwarded
        // to both pickers and stamped into MastId for every row.
        Bundle extras = getIntent().getExtras();
     erpcode = extras.getString("erpcode");
     ItemQty = extras.getString("ItemQty");
        SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
        CardID= prefs.getString("C1", "");
        MastName = new ArrayList();
        MastId = new ArrayList();
        Unit1 = new ArrayList();
        Unit2 = new ArrayList();
        P1 = new ArrayList();
        P2 = new ArrayList();
        P3 = new ArrayList();
        BCN = new ArrayList();
        ShowItm = new ArrayList();
        ProductImgIdwnld = new ArrayList();
        MastOpBals = new ArrayList();
        MastClong = new ArrayList();
        // Rows from the caller are loaded before the adapter is built, so the first totalcalculate
        // already sees them.
        try {
            String BatchData= extras.getString("BatchData");
            LoadBCN(BatchData);
        }catch (JSONException e) {
        }
        // The adapter is given the list objects that LoadBCN later appends to, so onActivityResult
        // only calls notifyDataSetChanged and totalcalculate instead of building a new adapter.
        adapter2 = new MyListAdapterStock9(SerialNoWiseEntry.this, MastName, MastId, MastOpBals,MastClong, Unit1,Unit2,P1, P2,P3, BCN, ShowItm,txtTotalQty,txtTotalQty,PBCN ,PP1,PP2,PP3, 2,Unit1,Unit1,CardID);
        list.setAdapter(adapter2);
        adapter2.totalcalculate();
        // Both pickers use request code 15, so onActivityResult handles their results the same
        // way.
        lblopnitm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ParameterMannualSelection.class);
                intent.putExtra("RType", "1");
                intent.putExtra("erpcode", erpcode);
                startActivityForResult(intent, 15);
            }
        });
        lblopnitm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SerialStockWiseSelction.class);
                intent.putExtra("RType", "1");
                intent.putExtra("erpcode", erpcode);
                startActivityForResult(intent, 15);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds one JSON object per adapter row with a 1-based SrNo, so three rows give
                // SrNo 1, 2 and 3; SerialNo and Qty are read from the adapter, not from the local
                // lists.
                JSONArray batchdata= new JSONArray();
                for (int i=0; i < adapter2.getCount(); i++){
                    JSONObject xorder = new JSONObject();
                    try {
                        xorder.put("SrNo", String.valueOf(i+1));
                        xorder.put("SerialNo",adapter2.getBCN(i));
                        xorder.put("Qty",adapter2.getItemcslng(i));
                        batchdata.put(xorder);
                    }catch (JSONException e) {}
                }
                // Result code 14 with MESSAGE set to SAVE marks a save; MESSAGE3 and MESSAGE4
                // carry the adapter's QtyString and QtyDouble values.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", "SAVE");
                returnIntent.putExtra("MESSAGE2", batchdata.toString());
                returnIntent.putExtra("MESSAGE3", adapter2.QtyString);
                returnIntent.putExtra("MESSAGE4", adapter2.QtyDouble);
                setResult(14, returnIntent);
                finish();
            }
        });

    }

    /**
     * Converts yyyy-MM-dd text to dd-MM-yyyy; text that does not parse returns the fixed default
     * string instead of throwing.
     */
    private String GetDateFormat(String Strdte2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String x1="2021-01-01";
        try {
            Date date = sdf.parse(Strdte2);
            x1 =  DateFormat.format("dd-MM-yyyy", date.getTime()).toString();

        }
        catch (Exception e){
        }
        return  x1;
    }

    /**
     * Reverse of GetDateFormat: dd-MM-yyyy text becomes yyyy-MM-dd, with the same fixed fallback
     * when parsing fails.
     */
    private String SetDateFormat(String Strdte2) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String x1="2021-01-01";
        try {
            Date date = sdf.parse(Strdte2);
            x1 =  DateFormat.format("yyyy-MM-dd", date.getTime()).toString();

        }
        catch (Exception e){
        }
        return  x1;
    }
    /**
     * Back returns result code 15 with an empty MESSAGE, which the caller can tell apart from the
     * SAVE result.
     */
    @Override
    public void onBackPressed() {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "");
            setResult(15, returnIntent);
            finish();
        }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-empty MESSAGE, which is a picker's SAVE, triggers a load; the pickers' back
        // and menu exits send an empty one. Returned rows are appended to the existing rows, not
        // swapped in.
        if (requestCode == 15) {
            if (data.getStringExtra("MESSAGE").toString().trim().length() > 0) {
             String Batchdata=data.getStringExtra("MESSAGE2");
                try {
                    LoadBCN(Batchdata);
                }catch (JSONException e){
                    e.printStackTrace();
                }
             adapter2.notifyDataSetChanged();
             adapter2.totalcalculate();
            }
        }
    }
    /**
     * Appends one row per JSON element and reads only Qty and SerialNo; the other lists get fixed
     * labels or values taken from the serial. Each element is read with getString and reparsed, so
     * it works whether the element is an object or a string holding JSON. Any exception stops the
     * loop silently and keeps the rows already added: if the third element lacks Qty, only the
     * first two rows remain.
     */
    private void LoadBCN(String script) throws JSONException {
        try {
        JSONArray batchdata= new JSONArray(script);
        int Nval = batchdata.length();
            ArrayList<String> products = new ArrayList<>(Nval);
        for (int i=0; i < Nval; i++){
            JSONObject xorder = new JSONObject(batchdata.getString(i));
            String qty = xorder.getString("Qty");
            String serialNo = xorder.getString("SerialNo");
            MastId.add(erpcode);
            MastName.add("SerialNo");
            Unit1.add("SerialNo");
            Unit2.add("SerialNo");
            MastOpBals.add(qty);
            MastClong.add(qty);
            // P1 and P2 hold the serial passed through GetDateFormat, so a serial that is not a
            // yyyy-MM-dd date shows the fixed default string there.
            P1.add(GetDateFormat(serialNo));
            P2.add(GetDateFormat(serialNo));
            P3.add(serialNo);
            BCN.add( serialNo );
            ShowItm.add(false);
            ProductImgIdwnld.add(false);
        }}
        catch (Exception e)
        {

        }
    }


    /**
     * Every menu item, including the home/up arrow enabled in onCreate, leaves the same way as
     * back, with result 15.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", "");
        setResult(15, returnIntent);
        finish();
        return true;
    }
}
