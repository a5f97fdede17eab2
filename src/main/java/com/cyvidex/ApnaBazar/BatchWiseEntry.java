/*
 * Edits the list of batches for one item and sends them back to the caller as JSON, together with
 * quantity and amount totals. The starting rows are parsed by LoadBCN from the "BatchData" extra
 * into parallel lists shown through MyListAdapterStock9, which also writes the totals into two
 * text views. Two icons open a manual-entry screen or BatchStockWiseSelection with request code
 * 14. A "SAVE" result from either is appended through LoadBCN, and the totals are then
 * recalculated. Leaving through back or any menu item returns an empty MESSAGE with code 14.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchWiseEntry extends AppCompatActivity {
    String StrMode;
    ListView list;
    TextView txtBCN, txtTotalQty, txtP1, txtP2, txtTotalAmount;
    Button CmdFltr, cmdfltr2;
    MyListAdapterStock9 adapter2;
    /**
     * Parallel lists in which one index is one batch row. The quantity is stored in both
     * MastOpBals and MastClong, and P1/P2 hold display dates as dd-MM-yyyy.
     */
    ArrayList MastName, MastId, Unit1, Unit2, P1, P2, P3, BCN, ShowItm, MRP, SalePrice, ProductImgIdwnld, Mobile, MastOpBals, MastClong;
    String errorstr = "";
    String RType = "", erpcode = "";
    String ItemGrpFilter = "", StrInputType = "";
    Double ToalValue = 0.0;
    Double ToalValue2 = 0.0;
    ProgressDialog progressDialog;
    File storageDir;
    String CardID = "";
    Button btn_send, btn_refrehitems;
    ImageView lblopnitm, lblopnitm2;
    String ItemQty;
    Float PBCN = 0.0F, PP1 = 0.0F, PP2 = 0.0F, PP3 = 0.0F;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_batch_wise_entry);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Batch Wise Entry");
        this.list = findViewById(R.id.listReport);
        this.lblopnitm = findViewById(R.id.lblopnitm);
        this.lblopnitm2 = findViewById(R.id.lblopnitm2);
        this.txtTotalQty = findViewById(R.id.txtTotalQty);
        this.btn_send = findViewById(R.id.btn_send);
        this.txtBCN = findViewById(R.id.txtBCN);
        this.txtP1 = findViewById(R.id.txtP1);
        this.txtP2 = findViewById(R.id.txtP2);
        this.txtTotalAmount = findViewById(R.id.txtTotalAmount);
        Bundle bundle = getIntent().getExtras();
        this.erpcode = bundle.getString("erpcode");
        this.ItemQty = bundle.getString("ItemQty");
        this.CardID = getSharedPreferences("MYBFA", MODE_PRIVATE).getString("C1", "");
        this.MastName = new ArrayList<>();
        this.MastId = new ArrayList<>();
        this.Unit1 = new ArrayList<>();
        this.Unit2 = new ArrayList<>();
        this.P1 = new ArrayList<>();
        this.P2 = new ArrayList<>();
        this.P3 = new ArrayList<>();
        this.BCN = new ArrayList<>();
        this.ShowItm = new ArrayList<>();
        this.ProductImgIdwnld = new ArrayList<>();
        this.MastOpBals = new ArrayList<>();
        this.MastClong = new ArrayList<>();
        this.MRP = new ArrayList<>();
        this.SalePrice = new ArrayList<>();
        // If BatchData is missing or malformed, LoadBCN quietly leaves the list empty or only
        // partly filled.
        try {
            LoadBCN(bundle.getString("BatchData"));
        } catch (JSONException e) {
        }
        // The adapter gets the total text views, and totalcalculate fills them straight away for
        // the starting rows.
        this.adapter2 = new MyListAdapterStock9(this, this.MastName, this.MastId, this.MastOpBals, this.MastClong, this.Unit1, this.Unit2, this.P1, this.P2, this.P3, this.BCN, this.ShowItm, this.txtTotalQty, this.txtTotalAmount, this.PBCN, this.PP1, this.PP2, this.PP3, 1, this.MRP, this.SalePrice, this.CardID);
        this.list.setAdapter(this.adapter2);
        this.adapter2.totalcalculate();
        // Both pickers use request code 14, so onActivityResult treats their results in the same
        // way.
        this.lblopnitm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(BatchWiseEntry.this.getApplicationContext(), ParameterMannualSelection.class);
                intent.putExtra("RType", "1");
                intent.putExtra("erpcode", BatchWiseEntry.this.erpcode);
                BatchWiseEntry.this.startActivityForResult(intent, 14);
            }
        });
        this.lblopnitm2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(BatchWiseEntry.this.getApplicationContext(), BatchStockWiseSelection.class);
                intent.putExtra("RType", "1");
                intent.putExtra("erpcode", BatchWiseEntry.this.erpcode);
                BatchWiseEntry.this.startActivityForResult(intent, 14);
            }
        });
        // Writes every row, not only ticked ones, with a SrNo that starts at 1. Qty is the
        // adapter's current value, which may differ from what was loaded.
        this.btn_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                JSONArray jSONArray = new JSONArray();
                for (int i = 0; i < BatchWiseEntry.this.adapter2.getCount(); i++) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("SrNo", String.valueOf(i + 1));
                        jSONObject.put("Batch", BatchWiseEntry.this.adapter2.getBCN(i));
                        jSONObject.put("MFGDate", BatchWiseEntry.this.SetDateFormat(BatchWiseEntry.this.adapter2.getP1(i)));
                        jSONObject.put("Duedate", BatchWiseEntry.this.SetDateFormat(BatchWiseEntry.this.adapter2.getP2(i)));
                        jSONObject.put("Qty", BatchWiseEntry.this.adapter2.getItemcslng(i));
                        jSONObject.put("MRP", BatchWiseEntry.this.adapter2.getMRP(i));
                        jSONObject.put("SP", BatchWiseEntry.this.adapter2.getSP(i));
                        jSONArray.put(jSONObject);
                    } catch (JSONException e) {
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "SAVE");
                intent.putExtra("MESSAGE2", jSONArray.toString());
                // The totals come from the adapter in both string and numeric form, as computed by
                // its last totalcalculate.
                intent.putExtra("MESSAGE3", BatchWiseEntry.this.adapter2.QtyString);
                intent.putExtra("MESSAGE4", BatchWiseEntry.this.adapter2.QtyDouble);
                intent.putExtra("MESSAGE5", BatchWiseEntry.this.adapter2.AmtString);
                intent.putExtra("MESSAGE6", BatchWiseEntry.this.adapter2.AmtDouble);
                BatchWiseEntry.this.setResult(14, intent);
                BatchWiseEntry.this.finish();
            }
        });
    }

    /**
     * Turns a stored yyyy-MM-dd date into dd-MM-yyyy for display, e.g. "2022-03-05" becomes
     * "05-03-2022". Unparseable input gives "01-01-2021".
     */
    private String GetDateFormat(String s) {
        String s2;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            s2 = DateFormat.format("dd-MM-yyyy", simpleDateFormat.parse(s).getTime()).toString();
        } catch (Exception e) {
            s2 = "01-01-2021";
        }
        return s2;
    }

    /**
     * Reverses GetDateFormat for output, e.g. "05-03-2022" becomes "2022-03-05". Unparseable input
     * gives "2021-01-01".
     */
    private String SetDateFormat(String s) {
        String s2;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            s2 = DateFormat.format("yyyy-MM-dd", simpleDateFormat.parse(s).getTime()).toString();
        } catch (Exception e) {
            s2 = "2021-01-01";
        }
        return s2;
    }

    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(14, intent);
        finish();
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only a non-blank MESSAGE loads anything; a cancelled picker returns "" and is ignored.
        // New rows are appended after the existing ones, so picking the same batch again adds a
        // second row.
        if (i == 14 && intent.getStringExtra("MESSAGE").trim().length() > 0) {
            String stringExtra = intent.getStringExtra("MESSAGE2");
            try {
                LoadBCN(stringExtra);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            this.adapter2.notifyDataSetChanged();
            this.adapter2.totalcalculate();
        }
    }

    /**
     * Appends one row per JSON entry. Any failure ends the loop silently and keeps the entries
     * added before it.
     */
    private void LoadBCN(String str) throws JSONException {
        try {
            JSONArray jSONArray = new JSONArray(str);
            int length = jSONArray.length();
            new ArrayList(length);
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = new JSONObject(jSONArray.getString(i));
                // Every key is read before any list is touched, so an entry that is missing a key
                // adds nothing and leaves the parallel lists the same length.
                String qty = jSONObject.getString("Qty"), mfgDate = jSONObject.getString("MFGDate"), dueDate = jSONObject.getString("Duedate");
                String batch = jSONObject.getString("Batch"), mrp = jSONObject.getString("MRP"), sp = jSONObject.getString("SP");
                this.MastId.add(this.erpcode);
                // The name and unit lists hold the fixed text "Duedate", not item data.
                this.MastName.add("Duedate");
                this.Unit1.add("Duedate");
                this.Unit2.add("Duedate");
                this.MastOpBals.add(qty);
                this.MastClong.add(qty);
                this.P1.add(GetDateFormat(mfgDate));
                this.P2.add(GetDateFormat(dueDate));
                // P3 keeps the raw MFGDate string as it was received.
                this.P3.add(mfgDate);
                this.BCN.add(batch);
                this.MRP.add(mrp);
                this.SalePrice.add(sp);
                this.ShowItm.add(false);
                this.ProductImgIdwnld.add(false);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Every menu item, including home/up, cancels with an empty MESSAGE.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(14, intent);
        finish();
        return true;
    }
}
