/*
 * Shows an attendance report for a date range, grouped by date, for all salesmen or one salesman.
 * onCreate reads the salesman code and the start and end dates from the intent, then shows a
 * blocking spinner. A background thread runs ThrowData, which fills a set of parallel lists from
 * the server's JSON. Back on the UI thread, those lists are handed to the list adapter. Tapping a
 * record row opens Salesmanattendcedetails with that row's values. Any fetch or parse failure sets
 * errorstr, which is shown as a toast once the list is set.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterSMWATNDCE;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesManWiseAtndce extends AppCompatActivity {

    ListView list;
    MyListAdapterSMWATNDCE adapter;
    /**
     * Parallel lists: index k in every list describes the same list row. arraytime holds the in
     * time and arrayrectype the out time. arraylistpstn holds 0 for a date header and 1 or 2
     * alternately for record rows.
     */
    ArrayList MastName,MastId,arraytime, arraysalesman,arrayrectype,arraylistpstn,arrayaddress,arrayaddress2,arrayinimage,arrayoutimage,Mobile;
    /**
     * errorstr stays empty unless ThrowData fails; the UI callback checks it before showing a
     * toast.
     */
    String errorstr = "", MCl, Mid, MName, Mop,StrMode;
    /**
     * A value of "0" means no single salesman, so ThrowData adds no slsmncode parameter.
     */
    String Erpcode = "";
    String startdte = "";
    String enddate = "";
    String StrInputType = "";

    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_man_wise_atndce);

        // The launching intent must carry MastId, SD and ED. ThrowData calls equals on Erpcode, so
        // MastId must not be null.
        Bundle extras = getIntent().getExtras();

        // The action bar background takes the colour that ABChangeColor reads into Cl1.
        ABChangeColor changeColor = new ABChangeColor();
        changeColor.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(changeColor.Cl1));

        Erpcode = extras.getString("MastId");
        startdte = extras.getString("SD");
        enddate = extras.getString("ED");

        setTitle("Sales Man Wise Attendence");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list = (ListView) findViewById(R.id.listReport);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Rows exist only after the adapter is set, so adapter is already assigned when a
                // click arrives. Each getter reads row i of the lists.
                String MName=adapter.getsalesman(i);
                String MastId = adapter.getsalesmanerpcode(i);
                String intime=adapter.getsalesmanintime(i);
                String outtime=adapter.getsalesmanouttime(i);
                String address1=adapter.getsalesmanaddress1(i);
                String address2=adapter.getsalesmanaddress2(i);
                String inimage=adapter.getsalesmanInImage(i);
                String outimage=adapter.getsalesmanOutImage(i);
                String savedDate = adapter.getsalesmanDate(i);

                // Date header rows (code "0") and rows whose code is "0000" open no detail screen.
                if (MastId.equals("0") || MastId.equals("0000")) {
                    return;
                }

                // Every value shown in the tapped row is passed on, so the detail screen needs no
                // server call to display it.
                Intent i1 = new Intent(getApplicationContext(), Salesmanattendcedetails.class);
                i1.putExtra("cdate",savedDate);
                i1.putExtra("MastName", MName);
                i1.putExtra("MastId", MastId);
                i1.putExtra("intime", intime);
                i1.putExtra("outtime", outtime);
                i1.putExtra("inaddress", address1);
                i1.putExtra("outaddress", address2);
                i1.putExtra("inimage", inimage);
                i1.putExtra("outimage", outimage);
                startActivity(i1);
            }
        });


        // The dialog cannot be cancelled, so the user cannot interact until the UI callback
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The network call runs off the main thread, where Android forbids network access. Adapter
        // creation and the toast are posted back with runOnUiThread because views may only be
        // touched on the UI thread.
        final Thread timer = new Thread(new Runnable() {
            public void run() {
                ThrowData();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The lists are read only after ThrowData returns. On failure they hold
                        // whatever rows were added before the exception.
                        adapter = new MyListAdapterSMWATNDCE(SalesManWiseAtndce.this, MastName, MastId, arraytime, arraysalesman, arrayrectype, arraylistpstn, arrayaddress, arrayaddress2, arrayinimage, arrayoutimage);
                        list.setAdapter(adapter);
                        progressDialog.dismiss();
                        if (errorstr != "") {
                            Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        timer.start();
    }


    /**
     * Builds the query from the cardid pref C1, the dates, an optional slsmncode and an optional
     * salesman pref M5. It then turns each JSON record into list rows. For example, with C1 "12",
     * Erpcode "0", Ltype "2" and M5 "7", the query is cardid=12&sd=<SD>&ed=<ED>&salesman=7.
     */
    private void ThrowData() {
        SharedPreferences sv = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);

        // The lists are recreated on each call, so a second load replaces rows instead of
        // appending to them.
        MastName = new ArrayList();
        MastId = new ArrayList();
        arraysalesman = new ArrayList();
        arrayaddress = new ArrayList();
        arrayaddress2 = new ArrayList();
        arraytime = new ArrayList();
        arrayrectype = new ArrayList();
        arraylistpstn = new ArrayList();
        arrayinimage = new ArrayList();
        arrayoutimage = new ArrayList();

        MyFunctions myFunctions = new MyFunctions();
        String mstslname = "";
        if( Erpcode.equals("0"))
        {
            mstslname = "";
        }
        else
        {
           mstslname = "&slsmncode=" + Erpcode;
        }
        String dateStr = "&sd=" + startdte + "&ed=" + enddate;
        String sman = "", salesman = "";
        salesman = sv.getString("M5", "0");
        // When Ltype is "1", no salesman parameter is sent, whatever M5 holds. Otherwise one is
        // sent only if M5 is non-empty and not "0".
        if(!sv.getString("Ltype","0").equals("1"))
        {
            if (salesman.length() > 0 && !salesman.equals("0")) {
                sman = "&salesman=" + salesman;
            }
            else
            {
                sman = "";
            }
        }
        else
        {
            sman = "";

        }


        String databaseSt = myFunctions.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getSalesManWiseAttendce.php", "cardid="+ sv.getString("C1","0") + dateStr +mstslname+sman, getApplicationContext());
        SimpleDateFormat formatter, formatter1;

        try {
            // A non-array response, a missing key or a bad dte jumps to the outer catch and stops
            // the loop.
            JSONArray json = new JSONArray(databaseSt);
            int ln = json.length();
            ArrayList<JSONObject> JSonArrays = new ArrayList(ln);
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String prvSlsmnName = "";
            // num counts record rows within the current date group and drives the 1 and 2
            // alternation in arraylistpstn.
            Integer num = 1;
            int i = 0;
            for (i = 0; i < ln; i++) {

                JSONObject jObject = new JSONObject(json.getString(i));

                String SalesManName = jObject.getString("SalesMan");
                String SalesManId = jObject.getString("Erpcode");
                String inaddress = jObject.getString("inaddress");
                String outaddress = jObject.getString("outaddress");
                String inimg = jObject.getString("inimg");
                String outimg = jObject.getString("outimg");

                // dte must be yyyy-MM-dd. The dd-MM-yyyy form is both the displayed date and the
                // grouping key.
                Date date = (Date) formatter.parse(jObject.getString("dte"));
                CharSequence savedDate = DateFormat.format("dd-MM-yyyy", date.getTime());

                Date date2;
                // The placeholders stay when intime or outtime is missing or not yyyy-MM-dd
                // HH:mm:ss, because the inner catches swallow those errors.
                String sttime = "_ _ : _ _";
                String reachtime= "_ _ : _ _";
                CharSequence savedTime2;
                try {
                    date2 = (Date) formatter1.parse(jObject.getString("intime"));
                    savedTime2 = DateFormat.format("HH:mm", date2.getTime());
                    sttime=savedTime2.toString();
                } catch (Exception er1) {

                }
                try {
                    date2 = (Date) formatter1.parse(jObject.getString("outtime"));
                    savedTime2 = DateFormat.format("HH:mm", date2.getTime());
                    reachtime=savedTime2.toString();
                } catch (Exception er1) {

                }

                // header row whenever the date changes
                if (!prvSlsmnName.equals(savedDate.toString())) {
                    // A header row copies the first record of its date, but MastId "0" and
                    // position 0 mark it as a header, so clicks ignore it.
                    MastName.add(savedDate.toString());
                    MastId.add("0");
                    arraytime.add(sttime);
                    arrayrectype.add(reachtime);
                    arraysalesman.add(SalesManName);
                    arraylistpstn.add(0);
                    arrayaddress.add(inaddress);
                    arrayaddress2.add(outaddress);
                    arrayinimage.add(inimg);
                    arrayoutimage.add(outimg);
                    // After this reset, the first record of a date gets position 2, the second
                    // gets 1, the third gets 2, and so on.
                    num=1;
                }
                MastName.add(savedDate.toString());
                MastId.add(SalesManId);
                arraytime.add(sttime);
                arrayrectype.add(reachtime);
                arraysalesman.add(SalesManName);

                arrayaddress.add(inaddress);
                arrayaddress2.add(outaddress);
                arrayinimage.add(inimg);
                arrayoutimage.add(outimg);
                if(num%2==0) {
                    arraylistpstn.add(1);
                    num = num + 1;
                }
                else
                {
                    arraylistpstn.add(2);
                    num = num + 1;
                }
                // Grouping compares only with the previous record. If records of one date are not
                // consecutive, that date gets a second header.
                prvSlsmnName = savedDate.toString();
            }
        } catch (Exception e) {
            // The exception detail is replaced by a fixed message for the toast.
            errorstr = "Unable to connect server kindly try later";
        }

    }

    @Override
    public void onBackPressed() {
            finish();

    }
    /**
     * Any item other than action_search, including the home-up arrow, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        else {
            finish();
        }
        return true;
    }
}
