/*
 * Lets the user view and edit the parameter-wise rows of one item (a BCN, up to three named
 * parameters and a quantity each) and hands them back to the calling screen. onCreate reads the
 * item and voucher type from the intent extras, fetches the parameter captions through
 * DatabaseHandler, sizes the header columns, loads the rows passed in as ParamData and binds them
 * to MyListAdapterStock5 through a set of parallel lists. The two image buttons open picker
 * screens with request code 14, and the JSON they return is appended to the same lists. Every exit
 * finishes with result code 13, and only the send button returns MESSAGE "SAVE" with the rows as
 * JSON.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamWiseEntry extends AppCompatActivity  {
    ListView list;
    /**
     * Parallel per-row lists: LoadBCN appends exactly one entry to each list per row, so index i
     * refers to the same row in all of them.
     */
    ArrayList MastName,MastId,MastOpBals,MastClong;
    ArrayList Unit1;
    ArrayList Unit2;
    ArrayList P1,P2,P3,BCN,ShowItm,Mobile;
    ArrayList ProductImgIdwnld;
    Button btn_send,CmdFltr;
    Button btn_refrehitems,cmdfltr2;
    TextView txtBCN,txtP1,txtP2,txtP3,txtTotalQty;
    MyListAdapterStock5 adapter2;
    ImageView lblopnitm,lblopnitm2;
    ProgressDialog progressDialog;
    String errorstr="",RType="",ItemGrpFilter="",StrInputType="";
    String StrMode,VchType,erpcode,ItemQty,VchCode,ItemName;
    Double ToalValue=0.0,ToalValue2=0.0;
    String CardID="";
    File storageDir;
    /**
     * Header column weights as fractions of the row width; each stays 0 when its column is not
     * shown.
     */
    Float PBCN=0F,PP1=0F,PP2=0F,PP3=0F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_param_wise_entry);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Parameter Wise Entry");

        list = (ListView)findViewById(R.id.listReport);
        lblopnitm=(ImageView)findViewById(R.id.lblopnitm);
        lblopnitm2=(ImageView)findViewById(R.id.lblopnitm2);
        txtTotalQty=(TextView)findViewById(R.id.txtTotalQty);
        btn_send=(Button)findViewById(R.id.btn_send);
        txtBCN=(TextView)findViewById(R.id.txtBCN);
        txtP1=(TextView)findViewById(R.id.txtP1);
        txtP2=(TextView)findViewById(R.id.txtP2);
        txtP3=(TextView)findViewById(R.id.txtP3);

        Bundle b = getIntent().getExtras();
        erpcode=b.getString("erpcode");
        ItemQty=b.getString("ItemQty");
        VchType=b.getString("VchType");
        VchCode=b.getString("VchCode");
        ItemName=b.getString("ItemName");
        SharedPreferences pref2 = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        // The card id comes from preference key C1, empty if unset, and is used for the parameter
        // lookup and by the adapter.
        CardID=pref2.getString("C1", "");

        DatabaseHandler sq =new DatabaseHandler(this);
        DataBaseHandlerSQL sqlsq =new DataBaseHandlerSQL(this);
        String parentamstgrp=sqlsq.GetMasterCode2ParentGrp(erpcode);
        // Parameters are looked up by the item's parent group code; sq.B1 to sq.B3 are read after
        // this call as the three captions.
        sq.GetItemParameters(CardID,parentamstgrp);

        txtP1.setText(sq.B1);
        txtP2.setText(sq.B2);
        txtP3.setText(sq.B3);

        // Count visible columns: BCN column (except voucher types 12/13) plus each named parameter
        Integer CntPram= 0;
        if(VchType.equals("12")||VchType.equals("13")){
        }else{
            CntPram=1;
        }
        // aa records how far the caption checks got, so the error toast shows whether the first
        // check failed.
        String aa="1";
        try {
            if (txtP1.getText().toString().length() > 0) {
                CntPram = CntPram + 1;
            }
            aa="2";
            if(txtP2.getText().toString().length() >0 ) {
                CntPram = CntPram + 1;
            }
            if(txtP3.getText().toString().length() >0 ) {
                CntPram = CntPram + 1;
            }
        }catch (Exception e){
            Toast.makeText(this, "error"+aa+e.toString(), Toast.LENGTH_SHORT).show();
        }
        if(VchType.equals("12")||VchType.equals("13")){
        }else{
            // Each visible column gets an equal share of 80 percent, integer-divided before
            // scaling: with the BCN column and two captions, CntPram is 3, 80/3 is 26, and each
            // weight becomes 0.26.
            int per=80/CntPram;
            PBCN=(float)per;
            PBCN=PBCN/100F;
        }
        if(sq.B1.length()>0) {
            int per=80/CntPram;
            PP1=(float)per;
            PP1=PP1/100F;
        }
        if(sq.B2.length()>0) {
            int per=80/CntPram;
            PP2=(float)per;
            PP2=PP2/100F;
        }
        if(sq.B3.length()>0) {
            int per=80/CntPram;
            PP3=(float)per;
            PP3=PP3/100F;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) txtBCN.getLayoutParams();
        try {
            if (VchType.equals("12")) {
            }
            else if (VchType.equals("13")) {
            }
        }
        catch (Exception e){
            Toast.makeText(this, VchType+"Error-"+e.toString(), Toast.LENGTH_SHORT).show();
        }
        // For voucher types 12 and 13 PBCN is still 0, so the BCN header gets no share of the
        // spare width.
        params.weight = PBCN;
        txtBCN.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) txtP1.getLayoutParams();
        params.weight=PP1;
        txtP1.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) txtP2.getLayoutParams();
        params.weight=PP2;
        txtP2.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) txtP3.getLayoutParams();
        params.weight=PP3;
        txtP3.setLayoutParams(params);

        MastName = new ArrayList();
        MastId = new ArrayList();
        Unit1 = new ArrayList();
        Unit2 = new ArrayList();
        P1 =new ArrayList();
        P2 =new ArrayList();
        P3 =new ArrayList();
        BCN =new ArrayList();
        ShowItm =new ArrayList();
        ProductImgIdwnld =new ArrayList();
        MastOpBals = new ArrayList();
        MastClong = new ArrayList();
        try {
            // Initial rows arrive as a JSON array string in the ParamData extra; true makes
            // LoadBCN pass each Qty through GetOrderQty.
            LoadBCN(b.getString("ParamData"),true);
        }catch (JSONException e){}
        adapter2 = new MyListAdapterStock5(ParamWiseEntry.this,
                MastName, MastId,
                MastOpBals,  MastClong,
                Unit1,
                Unit2,  P1,  P2, P3,BCN,ShowItm,
                txtTotalQty,PBCN,PP1,PP2,PP3,ItemName,CardID,VchCode,VchType
        );

        list.setAdapter(adapter2);
        adapter2.totalcalculate();
        adapter2.setParamCaptions(txtP1.getText().toString(),txtP2.getText().toString(),txtP3.getText().toString());

        lblopnitm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ParameterMannualSelection.class);
                intent.putExtra("RType", "1");
                intent.putExtra("erpcode", erpcode);
                // Both pickers use request code 14, so onActivityResult treats their results the
                // same way.
                startActivityForResult(intent, 14);
            }
        });
        lblopnitm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ParameterStockWiseSelection.class);
                intent.putExtra("RType", "1");
                intent.putExtra("erpcode", erpcode);
                intent.putExtra("VchType", VchType);
                startActivityForResult(intent, 14);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();
                // Builds one JSON object per adapter row, numbered from 1. Qty goes through
                // GetOrderQty, which for voucher types 3, 9 and 12 flips the sign again and undoes
                // the flip made on load: an incoming "-5" shows as 5.0 and is sent back as -5.0.
                for (int i = 0; i < adapter2.getCount(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("SrNo", String.valueOf(i + 1));
                        jsonObject.put("BCN", adapter2.getBCN(i));
                        jsonObject.put("P1", adapter2.getP1(i));
                        jsonObject.put("P2", adapter2.getP2(i));
                        jsonObject.put("P3", adapter2.getP3(i));
                        jsonObject.put("Qty",GetOrderQty(adapter2.getItemcslng(i)));
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                    }
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("MESSAGE", "SAVE");
                resultIntent.putExtra("MESSAGE2", jsonArray.toString());
                resultIntent.putExtra("MESSAGE3", adapter2.QtyString);
                resultIntent.putExtra("MESSAGE4", adapter2.QtyDouble);
                // Code 13 is used on every exit; a MESSAGE of "SAVE" is what tells a save apart
                // from the empty MESSAGE sent by back and the menu.
                setResult(13, resultIntent);
                finish();
            }
        });
    }
    /**
     * Strips commas, parses the value as a Double and negates it for voucher types 3, 9 and 12:
     * "1,250" with type 3 gives "-1250.0". Any failure, including a null input, yields "0.00".
     */
    private String GetOrderQty(String sQty) {
        Double ReturnQty=0.0;
        String fnlqty="";
        try {
            ReturnQty=Double.valueOf(sQty.replace(",",""));
            if(VchType.equals("3")||VchType.equals("9")||VchType.equals("12")){
                ReturnQty=ReturnQty* -1.0;
            }
            fnlqty=String.valueOf(ReturnQty);
        }catch (Exception e){fnlqty="0.00";}
        return fnlqty;
    }
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "");
        setResult(13, resultIntent);
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14) {
            // Only a non-blank MESSAGE counts as a selection; MESSAGE2 then holds the chosen rows
            // as a JSON array.
            if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                String BCNData = data.getStringExtra("MESSAGE2");
                try {
                    // false keeps the picker quantities as given, with no sign flip. The new rows
                    // are added after the existing ones rather than replacing them.
                    LoadBCN(BCNData,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter2.notifyDataSetChanged();
                adapter2.totalcalculate();
            }
        }
    }
    /**
     * Appends one row per element of a JSON array string, reading each element as a string and
     * parsing it again as an object. Any exception ends the load silently at that element, and
     * rows already appended stay in place.
     */
    private void LoadBCN(String BCNData,Boolean SalesData) throws JSONException {
        try {
            JSONArray jsonData = new JSONArray(BCNData);
            int datalen = jsonData.length();
            ArrayList<String> items = new ArrayList<String>(datalen);
            for (int i = 0; i < datalen; i++) {
                JSONObject jsnobj = new JSONObject(jsonData.getString(i));
                // Each row gets this screen's erpcode as its id and a blank name and units.
                MastId.add(erpcode);
                MastName.add("");
                Unit1.add("");
                Unit2.add("");
                if(SalesData){
                    MastOpBals.add(GetOrderQty(jsnobj.getString("Qty")));
                    MastClong.add(GetOrderQty(jsnobj.getString("Qty")));
                }else {
                    MastOpBals.add(jsnobj.getString("Qty"));
                    MastClong.add(jsnobj.getString("Qty"));
                }

                P1.add(jsnobj.getString("P1"));
                P2.add(jsnobj.getString("P2"));
                P3.add(jsnobj.getString("P3"));
                // Voucher types 12 and 13 have no BCN column, so the key is not read, and a blank
                // entry keeps the lists aligned.
                if (!(VchType.equals("12")||VchType.equals("13"))) {
                    BCN.add(jsnobj.getString("BCN"));
                }else{
                    BCN.add("");
                }
                ShowItm.add(false);
                ProductImgIdwnld.add(false);
            }
        } catch (Exception e) {

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home arrow, leaves the screen the same way as back.
        int id= item.getItemId();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "");
        setResult(13, resultIntent);
        finish();
        return true;
    }
}
