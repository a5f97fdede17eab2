/*
 * Builds a salesman-wise target report for a window of months passed in the launching intent.
 * onCreate adds a header row of month labels, and then LoadSales runs ThrowData and ThrowData2, in
 * that order, on a worker thread. ThrowData stores the server's target and monthly-target arrays
 * in DatabaseHandler tables, and ThrowData2 fetches the salesman list and reads those tables back
 * to build name, Target, Achived and Deficiency rows for each salesman. The rows collect in loaded
 * and join the adapter's list on the UI thread, with errorstr carrying any failure message across.
 * Tapping a row opens a month picker that starts SalesTarget4 for that salesman.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.Items;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewSalesTarget;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterSalesTarget;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesTarget3 extends AppCompatActivity {
    ListView lstStockItems ;
    MyListAdapterSalesTarget adapter;
    ProgressDialog progressDialog;
    DatabaseHandler db;
    /**
     * Written by the worker thread and read on the UI thread after both loaders finish; it only
     * holds the literal "" or a freshly built message, so the reference check against "" in
     * LoadSales tells the two apart.
     */
    String errorstr = "";
    /**
     * StartingMonth is used as a calendar month number in the dialog's month arithmetic;
     * StartMonth and EndMonth are inclusive indexes into Monthslist. All three come from the
     * intent extras in onCreate.
     */
    int StartingMonth;
    int StartMonth;
    int EndMonth;
    ArrayList<String> Monthslist;
    String salesmancode  = "";
    int totalmonths = 0;
    /**
     * The list the adapter shows: the header row at index 0, then four rows per salesman; it is
     * changed only on the UI thread.
     */
    final List<ListViewSalesTarget> initItemList = new ArrayList<ListViewSalesTarget>();
    // Rows the loader thread reads; they join initItemList on the UI thread, as a list an adapter shows may
    // only change there.
    final List<ListViewSalesTarget> loaded = new ArrayList<ListViewSalesTarget>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_target3);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Sales Man Wise Target Report");
        lstStockItems = (ListView) findViewById(R.id.lstStockItems);

        Bundle b = getIntent().getExtras();
        StartingMonth = b.getInt("StartingMonth");
        StartMonth = b.getInt("StartMonth");
        EndMonth = b.getInt("EndMonth");
        Monthslist = b.getStringArrayList("Monthslist");
        salesmancode = b.getString("salesmancode");

        // StartMonth 0 and EndMonth 11 give 11 here, one less than the 12 labels the dialog lists
        // for that range.
        totalmonths = EndMonth - StartMonth;


        adapter = new MyListAdapterSalesTarget(SalesTarget3.this, initItemList,totalmonths);
        lstStockItems.setAdapter(adapter);

        db = new DatabaseHandler(getApplicationContext());
        // Called before LoadSales, whose worker thread inserts into these tables and reads from
        // them.
        db.CreateSalesTargetTb();
        // The header row goes in first, so it sits at position 0, the position the click listener
        // skips.
        FillListHdr();
        LoadSales();

        lstStockItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) { return; }
                // Each of a salesman's four rows carries the same Name, Code and CM1, so tapping
                // any one of them opens the same salesman.
                String username =  adapter.getSalestarget(position).getName();
                String usercode = adapter.getSalestarget(position).getCode();
                String usercm1 = adapter.getSalestarget(position).getCM1();


                showAlertDialog(username,usercode,usercm1);

            }
        });
    }

    /**
     * Lists "----All----" at index 0, followed by the labels from StartMonth to EndMonth
     * inclusive. With StartMonth 2 and EndMonth 5 the dialog shows five items, and which 3 means
     * Monthslist.get(4).
     */
    private void showAlertDialog(String username, String usercode,String usercm1)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(SalesTarget3.this);
        builder.setTitle(username+" (Select Month) ");

        ArrayList<String> items = new ArrayList<String>();
        items.add("----All----");
        for (int i = StartMonth; i <= EndMonth; i++)
        {
            items.add(Monthslist.get(i));
        }


        builder.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The 'which' argument contains the index position
                // of the selected item
                try{
                    // The tapped label's calendar month: StartingMonth 4 with StartMonth 0 gives 4
                    // for which 1 and 1 (January) for which 10. The value is only sent when a
                    // month, not "All", is chosen.
                    int CurrMonth = (StartingMonth + StartMonth + which - 2) % 12 + 1;
                    {
                        Intent i = new Intent(getApplicationContext(), SalesTarget4.class);

                        i.putExtra("username", username);
                        i.putExtra("usercode", usercode);
                        i.putExtra("usercm1", usercm1);
                        // "All" sends onentermonth 0 and its own label text in place of a month
                        // name.
                        if (which==0)
                        {
                            i.putExtra("monthname", "----All---");
                            i.putExtra("onentermonth", 0);
                        }
                        else {
                            // the tapped label, counted from StartMonth as the dialog lists them
                            i.putExtra("monthname", Monthslist.get(StartMonth + which - 1));
                            i.putExtra("onentermonth", CurrMonth);
                        }


                        startActivity(i);
                    }
                }
                catch (Exception e)
                {

                }

            }
        });

        AlertDialog dialog = builder.create();
        // Only a tap outside is ignored; an item tap or the back key still closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows a spinner the user cannot cancel, so the screen stays blocked until the worker's
     * UI-thread callback dismisses it.
     */
    private void LoadSales()
    {
        errorstr = "";
        progressDialog = new ProgressDialog(SalesTarget3.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Order matters: ThrowData2 reads back from the tables that ThrowData fills, and
                // both run one after the other on this thread.
                ThrowData();
                ThrowData2();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // These rows land after the header row that FillListHdr added in onCreate.
                        initItemList.addAll(loaded);
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                        // If both loaders fail, this shows the message from ThrowData2, which
                        // overwrote the one set by ThrowData.
                        if (errorstr != "")
                        {
                            Toast.makeText(getApplicationContext(),errorstr,Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Sends the C1 value as cardid along with the finyr date, then copies both arrays from the
     * response into the local tables. Any failure sets errorstr, and rows already inserted stay in
     * place.
     */
    private void ThrowData() {
        SharedPreferences MYBFA =  this.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);

        String c1 = MYBFA.getString("C1", "0");
        String finyr = MYBFA.getString("finyr", "2020-04-01");

        SimpleDateFormat infmt = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // A stored "01-Apr-2020" becomes "2020-04-01". A value that does not parse, such as the
        // default "2020-04-01", is left as stored by the catch and sent unchanged.
        try {
            Date date = infmt.parse(finyr);
            finyr = DateFormat.format("yyyy-MM-dd", date.getTime()).toString();
        }
        catch (Exception ex){}



        MyFunctions mf = new MyFunctions();

        String extraparam = "&effectdate=" + finyr;
        String record = mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getsalestarget.php", "cardid=" + c1+extraparam, getApplicationContext());

        try {

            // Both default to an empty array, so a response without the marker inserts nothing and
            // raises no error.
            String SalesTarget = "[]";
            String MonthlySalesTarget = "[]";

            Double openbal, debit, credit;
            openbal = 0.00;debit = 0.00;credit = 0.00;

            // The response holds two JSON arrays joined by "CombinedArray"
            if (record.contains("CombinedArray"))
            {
                // The marker is replaced by the string Character.getName returns, and the text is
                // split on that string, so records[0] holds the text before the marker and
                // records[1] the text after. If nothing follows the marker, split drops the empty
                // tail, records[1] throws, and the catch below reports it.
                String[] records = record.replace("CombinedArray", Character.getName(9)).split(Character.getName(9));

                SalesTarget = records[0].toString();
                MonthlySalesTarget = records[1].toString();
            }


            JSONArray jais = new JSONArray(SalesTarget);
            int n = jais.length();
            for (int i = 0; i < n; i++) {
                JSONObject jai = new JSONObject(jais.getString(i));
                ListViewSalesTarget itr = new ListViewSalesTarget();
                String MobileUser,Mnt,VchType,TranType,Amt;
                MobileUser = jai.getString("MobileUser");
                Mnt = jai.getString("Mnt");
                VchType = jai.getString("VchType");
                TranType = jai.getString("TranType");
                Amt = jai.getString("Amt");

                // Amt is passed before TranType, unlike the order in which the fields are read
                // above. A missing key makes getString throw, which ends both loops through the
                // catch.
                db.insertSalesTarget(MobileUser, Mnt, VchType, Amt, TranType);
            }

            JSONArray jais_Newitm = new JSONArray(MonthlySalesTarget);
            int n_Newitm = jais_Newitm.length();
            for (int i_new = 0; i_new < n_Newitm; i_new++) {
                JSONObject jai = new JSONObject(jais_Newitm.getString(i_new));
                ListViewSalesTarget itr = new ListViewSalesTarget();
                String Code, D1, D2, D3, D4, D5, D6, D7, D8, D9, D10, D11, D12;
                Code = jai.getString("Code");
                D1 = jai.getString("D1");
                D2 = jai.getString("D2");
                D3 = jai.getString("D3");
                D4 = jai.getString("D4");
                D5 = jai.getString("D5");
                D6 = jai.getString("D6");
                D7 = jai.getString("D7");
                D8 = jai.getString("D8");
                D9 = jai.getString("D9");
                D10 = jai.getString("D10");
                D11 = jai.getString("D11");
                D12 = jai.getString("D12");

                // One row per salesman Code, with twelve monthly values D1 to D12.
                db.insertmonthlySalesTarget(Code, D1, D2, D3, D4, D5, D6, D7, D8, D9, D10, D11, D12);
            }
        }
        catch (Exception ex)
        {
            errorstr = ex.toString()+ "Unable to connect server kindly try later";
        }
    }
    /**
     * Fetches the salesman list, filtered by the parameters built below, and for each entry
     * appends four rows to loaded from the tables ThrowData filled.
     */
    private void ThrowData2() {
        SharedPreferences MYBFA =  this.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        MyFunctions mf = new MyFunctions();
        mf.DontAddDatabaseFilter = true;

        String  extraparam = "";
        String    salesman = MYBFA.getString("M5", "0");
        String ulevel = MYBFA.getString("Ltype", "0");
        // The salesman filter from M5 is added only when Ltype is not "1" and M5 is non-empty and
        // not "0". For example, Ltype "2", M5 "7" and salesmancode "0" give "&salesman=7".
        if (!ulevel.equals("1")) {
            if (salesman.length() > 0 && !salesman.equals("0")) {
                extraparam += "&salesman=" + salesman;
            }
        }

        if (!salesmancode.equals("0")) {
            extraparam += "&salesmancode=" + salesmancode;
        }
        else   {
            extraparam += "";
        }

        String record = mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/ab_getsalesmandetails.php", "cardid=" + MYBFA.getString("C1", "0") + extraparam, getApplicationContext());



        try {
            // Each salesman gives four rows in this order: a name row with no amounts, then
            // Target, Achived and Deficiency, each carrying Name, ErpCode and CM1.
            JSONArray jais = new JSONArray(record);
            int n = jais.length();
            for (int i = 0; i < n; i++) {
                JSONObject jai = new JSONObject(jais.getString(i));
                String Name = jai.getString("Name");
                String ErpCode = jai.getString("ErpCode");
                String Mobile = jai.getString("Mobile");
                String CM1 = jai.getString("CM1");

                ListViewSalesTarget itr = new ListViewSalesTarget();;
                itr.setUserName(Name);;
                itr.setName(Name);
                itr.setCode(ErpCode);
                itr.setCM1(CM1);
                loaded.add(itr);


                itr = new ListViewSalesTarget();;
                itr.setUserName("Target");;
                String  t_m1,t_m2,t_m3,t_m4,t_m5,t_m6,t_m7,t_m8,t_m9,t_m10,t_m11,t_m12;
                // Twelve targets are always read, at positions StartMonth+1 to StartMonth+12,
                // whatever EndMonth is. The achieved amounts below use StartingMonth+StartMonth to
                // +11 plus CM1, so StartingMonth 4 and StartMonth 0 give 1 to 12 for targets and 4
                // to 15 for achieved amounts.
                t_m1 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+1);
                t_m2 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+2);
                t_m3 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+3);
                t_m4 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+4);
                t_m5 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+5);
                t_m6 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+6);
                t_m7 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+7);
                t_m8 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+8);
                t_m9 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+9);
                t_m10 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+10);
                t_m11 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+11);
                t_m12 = db.GetSalesmanWiseMontlyTarget(ErpCode, StartMonth+12);
                itr.setM1(FormatINR(t_m1)); itr.setM2(FormatINR(t_m2));  itr.setM3(FormatINR(t_m3));  itr.setM4(FormatINR(t_m4));  itr.setM5(FormatINR(t_m5));  itr.setM6(FormatINR(t_m6));  itr.setM7(FormatINR(t_m7));  itr.setM8(FormatINR(t_m8));  itr.setM9(FormatINR(t_m9));  itr.setM10(FormatINR(t_m10));  itr.setM11(FormatINR(t_m11));  itr.setM12(FormatINR(t_m12));;
                itr.setName(Name);
                itr.setCode(ErpCode);
                itr.setCM1(CM1);
                loaded.add(itr);

                String  a_m1,a_m2,a_m3,a_m4,a_m5,a_m6,a_m7,a_m8,a_m9,a_m10,a_m11,a_m12;

                itr = new ListViewSalesTarget();;
                itr.setUserName("Achived");;
                a_m1 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth,CM1);
                a_m2 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 1,CM1);
                a_m3 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 2,CM1);
                a_m4 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 3,CM1);
                a_m5 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 4,CM1);
                a_m6 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 5,CM1);
                a_m7 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 6,CM1);
                a_m8 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 7,CM1);
                a_m9 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 8,CM1);
                a_m10 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 9,CM1);
                a_m11 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 10,CM1);
                a_m12 = db.GetSalesmanWiseTarget(ErpCode, StartingMonth+StartMonth + 11,CM1);

                itr.setM1(FormatINR(a_m1)); itr.setM2(FormatINR(a_m2));  itr.setM3(FormatINR(a_m3));  itr.setM4(FormatINR(a_m4));  itr.setM5(FormatINR(a_m5));  itr.setM6(FormatINR(a_m6));  itr.setM7(FormatINR(a_m7));  itr.setM8(FormatINR(a_m8));  itr.setM9(FormatINR(a_m9));  itr.setM10(FormatINR(a_m10));  itr.setM11(FormatINR(a_m11));  itr.setM12(FormatINR(a_m12));;

                itr.setName(Name);
                itr.setCode(ErpCode);
                itr.setCM1(CM1);
                loaded.add(itr);


                itr = new ListViewSalesTarget();;
                itr.setUserName("Deficiency");;

                // Each cell is the same column's target minus its achieved amount; for example,
                // target "50000" and achieved "40000" give "10,000.00" in an English locale.
                itr.setM1(FormatINR2(a_m1,t_m1));  itr.setM2(FormatINR2(a_m2,t_m2));  itr.setM3(FormatINR2(a_m3,t_m3));  itr.setM4(FormatINR2(a_m4,t_m4));  itr.setM5(FormatINR2(a_m5,t_m5));  itr.setM6(FormatINR2(a_m6,t_m6));  itr.setM7(FormatINR2(a_m7,t_m7));  itr.setM8(FormatINR2(a_m8,t_m8));  itr.setM9(FormatINR2(a_m9,t_m9));  itr.setM10(FormatINR2(a_m10,t_m10));  itr.setM11(FormatINR2(a_m11,t_m11));  itr.setM12(FormatINR2(a_m12,t_m12));;

                itr.setName(Name);
                itr.setCode(ErpCode);
                itr.setCM1(CM1);
                loaded.add(itr);

            }

        }
        catch (Exception ex) {
            errorstr = ex.toString()+ "Unable to connect server kindly try later";
        }
    }
    /**
     * Parses the amount and formats it with two decimals. DecimalFormat applies the size of the
     * pattern's last group to every group, so this pattern groups by threes, and "1234567.5" gives
     * "1,234,567.50" in an English locale. Null or non-numeric input makes Double.valueOf throw,
     * and the method returns "0.00".
     */
    private String FormatINR(String targetamt)
    {
        Double  targetamtd = 0.00;
        String targetstr = "0.00";
        try
        {
            targetamtd = Double.valueOf(targetamt);
            DecimalFormat dformat = new DecimalFormat("##,##,##,##0.00");
            targetstr = (dformat.format(targetamtd)).toString();
        }
        catch (Exception ex)
        {}
        return targetstr;
    }
    /**
     * Returns target minus achieved, formatted as FormatINR does. A null argument counts as "0"
     * and an unparsable target as 0, but an unparsable achieved amount returns both input strings
     * joined with the exception text.
     */
    private String FormatINR2(String achievedstr,String targetstr)
    {
        Double  targetamtd = 0.00;Double  achievedamtd = 0.00;
        String returnstr = "";
        if (achievedstr == null){achievedstr = "0";}
        if (targetstr == null){targetstr = "0";}

        try
        {
            targetamtd = Double.valueOf(targetstr);
        }
        catch (Exception ex)
        {}

        try
        {
            achievedamtd = Double.valueOf(achievedstr);
            DecimalFormat dformat = new DecimalFormat("##,##,##,##0.00");
            returnstr = (dformat.format(targetamtd-achievedamtd)).toString();
        }
        catch (Exception ex)
        {
            returnstr = achievedstr+targetstr+ex.toString();
        }
        return returnstr;
    }

    /**
     * Runs on the UI thread from onCreate and adds the header row, "Username" plus the labels
     * Monthslist[StartMonth] to Monthslist[StartMonth+11], then refreshes the list.
     */
    private void FillListHdr()
    {

        try{

            ListViewSalesTarget itr = new ListViewSalesTarget();


            SharedPreferences shp = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            String finyr = shp.getString("finyr", "2020-04-01");
            SimpleDateFormat infmt = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat outftm = new SimpleDateFormat("yyyy-MM-dd");
            try {

                itr.setUserName("Username");
                // Twelve labels are read whatever EndMonth is. If Monthslist ends sooner, get
                // throws, the labels set so far stay, and the row is still added.
                itr.setM1(Monthslist.get(StartMonth));  itr.setM2(Monthslist.get(StartMonth+1)); itr.setM3(Monthslist.get(StartMonth+2)); itr.setM4(Monthslist.get(StartMonth+3));
                itr.setM5(Monthslist.get(StartMonth+4)); itr.setM6(Monthslist.get(StartMonth+5)); itr.setM7(Monthslist.get(StartMonth+6)); itr.setM8(Monthslist.get(StartMonth+7));
                itr.setM9(Monthslist.get(StartMonth+8)); itr.setM10(Monthslist.get(StartMonth+9)); itr.setM11(Monthslist.get(StartMonth+10)); itr.setM12(Monthslist.get(StartMonth+11));

            } //try
            catch (Exception ex)
            {
            }
            lstStockItems.setAdapter(adapter);


            initItemList.add(itr);
            adapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            Toast.makeText(SalesTarget3.this, "error-" + ex.toString(),   Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Appends fixed sample rows for two named users, each a name row followed by Target, Achived
     * and Defecincy rows with literal amounts, then refreshes the adapter.
     */
    private void FillListItms ()
    {
        try
        {


            ListViewSalesTarget itr = new ListViewSalesTarget();;
            itr.setUserName("User A");;
            initItemList.add(itr);

            itr = new ListViewSalesTarget();;
            itr.setUserName("Target");;
            itr.setM1("50,000"); itr.setM2("70,000");  itr.setM1("80,000");
            initItemList.add(itr);

            itr = new ListViewSalesTarget();;
            itr.setUserName("Achived");;
            itr.setM1("40,000");  itr.setM2("40,000");  itr.setM1("40,000");
            initItemList.add(itr);


            itr = new ListViewSalesTarget();;
            itr.setUserName("Defecincy");;
            itr.setM1("10,000");  itr.setM2("30,000");  itr.setM1("440,000");
            initItemList.add(itr);




            itr = new ListViewSalesTarget();;
            itr.setUserName("User B");;
            initItemList.add(itr);
            itr = new ListViewSalesTarget();;
            itr.setUserName("Target");;
            itr.setM1("10,000"); itr.setM2("20,000");  itr.setM1("30,000");
            initItemList.add(itr);

            itr = new ListViewSalesTarget();;
            itr.setUserName("Achived");;
            itr.setM1("5,000");  itr.setM2("5,000");  itr.setM1("6,000");
            initItemList.add(itr);


            itr = new ListViewSalesTarget();;
            itr.setUserName("Defecincy");;
            itr.setM1("10,000");  itr.setM2("30,000");  itr.setM1("440,000");
            initItemList.add(itr);
            adapter.notifyDataSetChanged();

        }

        catch (Exception ex)
        {

        }
    }

    /**
     * Builds a SimpleAdapter over the items from Items.GetItems and puts it on lstStockItems in
     * place of the target adapter. The local adapter shadows the field, so adapter.getSalestarget
     * in the click listener still uses the field.
     */
    public void FillList()
    {
        try
        {
            Items i = new Items();
            List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
            // from and to are parallel: the key at each index fills the view with the id at the
            // same index in my_lst_items, so both arrays must keep the same length and order.
            String[] from = { "ItemRef","Item", "Supplier","LatestStock","SalePrice","BinNumber","Balance" };
            int[] to = {R.id.txtItemRef, R.id.txtItemName,R.id.txtSupplier,R.id.txtLatestStock,R.id.txtSalePrice,R.id.txtBinNumber,R.id.txtBalance};

            List<Items> arr = i.GetItems();

            for (int i_item = 0; i_item < arr.size(); i_item++){
                HashMap<String, String> hm = new HashMap<String,String>();

                hm.put("ItemRef", arr.get(i_item).ItemRef);
                hm.put("Item", String.valueOf(arr.get(i_item).Item));
                hm.put("Supplier", String.valueOf(arr.get(i_item).Supplier));
                hm.put("LatestStock", String.valueOf(arr.get(i_item).LatestStock));
                hm.put("SalePrice", String.valueOf(arr.get(i_item).SalePrice));
                hm.put("BinNumber", String.valueOf(arr.get(i_item).BinNumber));
                hm.put("Balance", String.valueOf(arr.get(i_item).Balance));
                aList.add(hm);

            }
            SimpleAdapter adapter = new SimpleAdapter(this,aList,R.layout.my_lst_items, from, to);

            lstStockItems.setAdapter(adapter);

        }
        catch (Exception ex)
        {
            Toast.makeText(this, ex.getMessage().toString(),   Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item other than action_search, the Up arrow included, closes the screen and
        // reports the event as handled.
        if (id != R.id.action_search)
        { finish();return true; }
        return super.onOptionsItemSelected(item); }

}
