/*
 * Lists sale orders (VchType "12") or sale invoices (any other type) fetched from the server, and
 * opens Main6Activity to view a tapped entry (InputType "2") or create a new one (InputType "1").
 * getorderlist shows a spinner, runs ThrowData on a worker thread, then rebuilds the adapter on
 * the UI thread. ThrowData replaces initItemList and refills it, and it uses errorstr to mark an
 * empty result with "[]" and a failure with a message. When Main6Activity returns on request code
 * 20 with a non-blank MESSAGE, the list reloads.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewOrderList;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterOrderList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderList extends AppCompatActivity {
    MyListAdapterOrderList adapter;
    ListView list;
    /**
     * Empty after a load with rows, "[]" when the server returned no rows, or a failure message
     * otherwise.
     */
    String errorstr = "";
    TextView noorderfound;
    String VoucherType ="";
    /**
     * Holds AutoNo from the first fetched record; it stays "0" when nothing loaded, so the next
     * new voucher is numbered 1.
     */
    String AutoVchNo = "0";
    ProgressDialog progressDialog;
    /**
     * ThrowData assigns a new list here on each load, so the adapter has to be rebuilt afterwards
     * to show it.
     */
    List<ListViewOrderList> initItemList = new ArrayList<ListViewOrderList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor ABC = new ABChangeColor();
        ABC.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ABC.Cl1));
        noorderfound=(TextView) findViewById(R.id.noorderfound);
        list=(ListView)findViewById(R.id.listReport);
        Bundle bnds = getIntent().getExtras();
        // The VchType extra must be present; "12" selects orders and any other value selects
        // invoices.
        VoucherType =bnds.getString("VchType");
        if(VoucherType.equals("12")){
            setTitle("List of Sale Orders");
        }else{
            setTitle("List of Sale Invoice");
        }

        adapter = new MyListAdapterOrderList(OrderList.this, initItemList);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent , View view, int position, long id) {
                String title ="";
                if(VoucherType.equals("12")){
                     title="Order No  :  " + adapter.getorderitem(position).getVchNo();
                }else{
                     title="Inv. No     :   " + adapter.getorderitem(position).getVchNo();
                }
                Intent intent = new Intent(getApplicationContext(), Main6Activity.class);
                intent.putExtra("VchType", VoucherType );
                intent.putExtra("VchNo", title);
                intent.putExtra("InputType", "2");
                // Every field of the tapped row is passed along, so Main6Activity can show the
                // voucher without fetching it again.
                intent.putExtra("VoucherCode", adapter.getorderitem(position).getOrderId());
                intent.putExtra("VoucherAct", adapter.getorderitem(position).getAccountName());
                intent.putExtra("VoucherActCode", adapter.getorderitem(position).getActid());
                intent.putExtra("VoucherDate", adapter.getorderitem(position).getDate());
                intent.putExtra("Narration", adapter.getorderitem(position).getNarration());
                intent.putExtra("setBusyVchCode", adapter.getorderitem(position).getBusyVchCode());
                intent.putExtra("VchString", adapter.getorderitem(position).getVchNo());
                intent.putExtra("MVchNo", adapter.getorderitem(position).getManualVchNo());
                intent.putExtra("ImgUrl", adapter.getorderitem(position).getImageUrl());
                intent.putExtra("Transport", adapter.getorderitem(position).getTransport());
                intent.putExtra("GrDate", adapter.getorderitem(position).getGrDate());
                intent.putExtra("GrNo", adapter.getorderitem(position).getGrNo());
                intent.putExtra("VehicleNo", adapter.getorderitem(position).getVehicleNo());
                intent.putExtra("Station", adapter.getorderitem(position).getStation());
                intent.putExtra("ShippingDet", adapter.getorderitem(position).getShippingDet());
                intent.putExtra("SettlementDet", adapter.getorderitem(position).getSettlementDet());
                // Request code 20 is what onActivityResult checks before deciding to reload.
                startActivityForResult(intent,20);
            }
        });
        getorderlist();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 String nextvno = "0";
                // AutoVchNo must be integer text; "41" gives "SO/42" for an order or "Inv/42" for
                // an invoice, and non-numeric text makes valueOf throw.
                Integer vno = Integer.valueOf(AutoVchNo);
                nextvno = (vno+1) + "";
                String title = "";
                if(VoucherType.equals("12")) {
                     title = "Order No  :  SO/" + nextvno;
                }else{
                     title = "Inv. No     :   Inv/" + nextvno;
                }
                Intent intent = new Intent(getApplicationContext(), Main6Activity.class);
                intent.putExtra("VchType", VoucherType );
                intent.putExtra("VchNo",title);
                // VchString is the part after the last space, for example "SO/42".
                intent.putExtra("VchString", title.substring(title.lastIndexOf(" ") + 1));
                intent.putExtra("InputType","1");
                // A new entry sends "0" as VoucherCode, where an existing one sends its order id.
                intent.putExtra("VoucherCode", "0");
                startActivityForResult(intent,20);
            }
        });
    }
    @Override
    public void  onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);
        if (requestCode == 20)
        {
            // Reloads only when the result carries a non-blank MESSAGE; the code expects both the
            // result intent and that extra to be present.
            if (data.getStringExtra ("MESSAGE").trim ().length () > 0)
            {
                getorderlist();
            }
        }

    }

    private void getorderlist() {
                // The notice is hidden and errorstr cleared before each load, so an earlier result
                // can't show through.
                noorderfound.setVisibility(TextView.INVISIBLE);
                errorstr = "";
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait");
                progressDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ThrowData();
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter = new MyListAdapterOrderList(OrderList.this, initItemList);
                                    list.setAdapter(adapter);
                                    progressDialog.dismiss();
                                    // An empty result shows only the notice; a real failure shows
                                    // the notice and also a toast.
                                    if (errorstr.equals("[]")) {
                                        noorderfound.setVisibility(TextView.VISIBLE);
                                    } else {
                                        if (errorstr != "") {
                                            noorderfound.setVisibility(TextView.VISIBLE);
                                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }
                            });
                        }

                    }
                }).start();
    }

    private void ThrowData() {
        String aurl =WebApi.APIAddress(getApplicationContext())+"/getorderdetails.php";
        SharedPreferences SharedPref = getSharedPreferences("MYBFA",MODE_PRIVATE);
        String CardIds = SharedPref.getString("C1","0");
        // A new list is created before the request, so after a failure it holds only the records
        // parsed before the error.
        initItemList = new ArrayList<ListViewOrderList>();
        String newdata = "cardid=" + CardIds + "&vchtype=" + VoucherType;
        MyFunctions myfun = new MyFunctions();
        String data = myfun.getDataFromUrl(aurl,newdata,getApplicationContext());
        try {
            JSONArray jsonArray = new JSONArray(data);
            int len = jsonArray.length();
            List<String> AccountsList = new ArrayList<String>(len) ;

            String dt = "" ;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            // An empty array is marked with "[]" so the UI callback can tell "no rows" apart from
            // a failure.
            if(len ==0) {
                errorstr = "[]";
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonRec = new JSONObject(jsonArray.getString(i));
                Date date1 = inputFormat.parse(jsonRec.getString("OrderDate"));
                dt = DateFormat.format("dd-MM-yyyy", date1.getTime()).toString(); // Date
                ListViewOrderList ltdata =new ListViewOrderList();
                ltdata.setOrderId(jsonRec.getString("id"));
                ltdata.setDate(dt);
                ltdata.setAccountName(jsonRec.getString("actname"));
                ltdata.setVchNo(jsonRec.getString("vchno"));
                ltdata.setActid(jsonRec.getString("Actid"));
                ltdata.setNarration(jsonRec.getString("Narration"));
                ltdata.setBusyVchCode(jsonRec.getString("Erpvchcode"));
                ltdata.setManualVchNo(jsonRec.getString("MVchNo"));
                ltdata.setImgURL(jsonRec.getString("Img"));
                ltdata.setTransport(jsonRec.getString("Transport"));
                ltdata.setGrDate(jsonRec.getString("GrDate"));
                ltdata.setGrNo(jsonRec.getString("GrNo"));
                ltdata.setVehicleNo(jsonRec.getString("VehicleNo"));
                ltdata.setStation(jsonRec.getString("Station"));
                ltdata.setShippingDet(jsonRec.getString("shipping"));
                ltdata.setSettlementDet(jsonRec.getString("settlement"));
                initItemList.add(ltdata);
                // The next voucher number is taken only from the first record.
                if(i==0){
                    AutoVchNo=jsonRec.getString("AutoNo");
                }

            }

        }catch (Exception ex){
            // Network, JSON and date-parse failures all give this same message.
            errorstr = "Unable to connect server kindly try later";
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item is passed to the superclass; any other item, including Up, closes the
        // screen.
        if (id == R.id.action_search) {

            return super.onOptionsItemSelected(item);
        }else{
            finish();
        }


        return true;
    }

}
