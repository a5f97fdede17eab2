/*
 * Shows a visit report for a date range: date, time, account name, salesman and address for each
 * server record. onCreate reads the salesman code and dates from the intent and shows a blocking
 * spinner. A background thread runs ThrowData to fill parallel lists, then the UI thread builds
 * MyListAdapterSMVisit from them. Failures surface as a toast that includes the exception text.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterSMVisit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesManWiseVisit extends AppCompatActivity {

    ListView list;
    MyListAdapterSMVisit adapter;
    /**
     * Parallel lists: index k in each list is one row. MastId holds the parsed Date of each visit,
     * and arrayrectype holds the account name.
     */
    ArrayList MastName,MastId,arraytime, arraysalesman,arrayrectype,arrayaddress,Mobile;
    String errorstr = "", MCl, Mid, MName, Mop,StrMode;
    String Erpcode = "";
    String startdte = "";
    String enddate = "";
    String StrInputType = "";

    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_man_wise_visit);

        Bundle extras = getIntent().getExtras();

        ABChangeColor changeColor = new ABChangeColor();
        changeColor.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(changeColor.Cl1));

        // MastId, SD and ED must be present. ThrowData calls equals on Erpcode, so it cannot be
        // null.
        Erpcode = extras.getString("MastId");
        startdte = extras.getString("SD");
        enddate = extras.getString("ED");

        setTitle("Sales Man Wise Visit");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list = (ListView) findViewById(R.id.listReport);

        // Tapping a row does nothing on this screen.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });


        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The server call runs on a background thread. The adapter and the toast are created on
        // the UI thread only after ThrowData returns.
        final Thread timer = new Thread(new Runnable() {
            public void run() {
                ThrowData();
                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter = new MyListAdapterSMVisit(SalesManWiseVisit.this, MastName, MastId, arraytime, arraysalesman, arrayrectype, arrayaddress);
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
     * Query building matches the attendance screen: cardid from C1, sd and ed, slsmncode unless
     * Erpcode is "0", and salesman from M5 unless Ltype is "1" or M5 is empty or "0". Only the
     * endpoint differs.
     */
    private void ThrowData() {
        SharedPreferences sv = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);

        // The lists are recreated so that each load starts from empty.
        MastName = new ArrayList();
        MastId = new ArrayList();
        arraysalesman = new ArrayList();
        arrayaddress = new ArrayList();
        arraytime = new ArrayList();
        arrayrectype = new ArrayList();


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


        String databaseSt = myFunctions.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getSalesManWiseVisit.php", "cardid="+ sv.getString("C1","0") + dateStr +mstslname+sman, getApplicationContext());
        // The local database turns each ActCode into the text stored in arrayrectype.
        DataBaseHandlerSQL db = new DataBaseHandlerSQL(getApplicationContext());
        Date date, date2;
        SimpleDateFormat formatter, formatter1;

        try {
            JSONArray json = new JSONArray(databaseSt);
            int ln = json.length();
            ArrayList<JSONObject> JSonArrays = new ArrayList(ln);
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            int i = 0;
            for (i = 0; i < ln; i++) {

                JSONObject jObject = new JSONObject(json.getString(i));

                String ActName = jObject.getString("ActCode");
                String SalesManName = jObject.getString("SalesMan");
                String Address = jObject.getString("Address");

                // The same Adate string is parsed twice. The date-only pattern reads just its
                // leading yyyy-MM-dd part, while the second pattern needs the full yyyy-MM-dd
                // HH:mm:ss. A date-only Adate therefore throws and ends the loop.
                date = (Date) formatter.parse(jObject.getString("Adate"));
                date2 = (Date) formatter1.parse(jObject.getString("Adate"));
                CharSequence savedDate = DateFormat.format("dd-MM-yyyy", date.getTime());
                // Only hours and minutes are kept, so a time of 14:05:30 is listed as 14:05.
                CharSequence savedTime = DateFormat.format("HH:mm", date2.getTime());
                ActName = db.GetMasterCode2Name(ActName.toString());
                MastName.add(savedDate.toString());
                MastId.add(date);
                arraytime.add(savedTime.toString());
                arrayrectype.add(ActName);
                arraysalesman.add(SalesManName);

                arrayaddress.add(Address);
            }
        } catch (Exception e) {
            // Any failure stops the loop, leaving the rows added so far. The toast shows the
            // exception text followed by the fixed message.
            errorstr = e.toString()+"Unable to connect server kindly try later";
        }

    }

    @Override
    public void onBackPressed() {
            finish();

    }
    /**
     * Any item other than action_search, including the home-up arrow, finishes the activity.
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
