/*
 * Lists stock item by item and serial number from the local database, with repeated item names
 * marked so that only the first row of each item stands out, and shows the sum of the VValue1
 * column under the list. Loading runs in the refresh button's click handler. onCreate fires it
 * once, and onActivityResult fires it again after a group filter is picked. A worker thread
 * rebuilds the shared parallel lists, then the UI thread wraps them in a new adapter. The search
 * box filters that adapter, and tapping a row opens ReportMcWise for that row. Leaving by back or
 * by any menu item other than search returns result code 5 with an empty MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReportSerialNoWise extends AppCompatActivity {
    String errorstr = ""; String CardID = "";
    File storageDir;
    ProgressDialog progressDialog;
    String RType = "";
    /**
     * These are parallel lists filled by ThrowData. Index i in each one describes the same
     * database row, so every row must add exactly one entry to each list.
     */
    ArrayList MastName, MastId, Unit1, Unit2, P1, P2, P3, BCN, ProductImgIdwnld, MastOpBals, MastClong, ShowItm;
    String StrInputType="";
    MyListAdapterStock6 adapter2;
    /**
     * ToalValue sums VValue1 and ToalValue2 sums VValue2 over all loaded rows; the refresh worker
     * sets both back to zero before each reload.
     */
    Double ToalValue = 0.00; Double ToalValue2 = 0.00;
    ListView list;TextView txtMastClngUnt1; String StrMode;
    /**
     * ItemGrpFilter is text placed inside an SQL IN (...) list of parent groups; an empty value
     * means no group restriction.
     */
    Button CmdFltr,btn_refrehitems;String ItemGrpFilter="";
    ArrayList Mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_serial_no_wise);

        final ABChangeColor acg = new ABChangeColor();
        acg.readColorValue(this.getApplicationContext());
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(acg.Cl1));
        setTitle("Serial No. Wise Stock");
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.invalidateOptionsMenu();
        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        RType = getIntent().getExtras().getString("RType");
        SharedPreferences shref = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        CardID = shref.getString("C1", "");


        list = (ListView) findViewById(R.id.listReport);
        txtMastClngUnt1 = (TextView) findViewById(R.id.txtMastClngUnt1);
        CmdFltr = (Button) findViewById(R.id.cmdfltr);
        acg.ChangeBtn(CmdFltr, acg.Cl6);
        btn_refrehitems=findViewById(R.id.btn_refrehitems);

        CmdFltr.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent secondary = new Intent(getApplicationContext(), ItemsGroup.class);
                        secondary.putExtra("MasterType", 1);
                        secondary.putExtra("SelectedGrp", ItemGrpFilter);
                        // Request code 51 is the value onActivityResult checks to recognise the
                        // group picker's reply.
                        startActivityForResult(secondary, 51);
                    }
                });



        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                // The extras are read from the adapter at the tapped position, so they describe
                // the row the adapter reports there.
                Intent secondary = new Intent(getApplicationContext(), ReportMcWise.class);
                secondary.putExtra("MastName", adapter2.getItem(position));
                secondary.putExtra("MastId", adapter2.getItemMastId(position));
                secondary.putExtra("Opng", adapter2.getItemopng(position));
                secondary.putExtra("Clsng", adapter2.getItemcslng(position));
                String ItemName = adapter2.getItem(position); String MastId = adapter2.getItemMastId(position); String StrOP = adapter2.getItemopng(position); String StrClsng = adapter2.getItemcslng(position);
                startActivity(secondary);
            }
        });

    btn_refrehitems.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog cannot be cancelled, which keeps the user off the screen until the worker
            // and its UI update have finished.
            progressDialog = new ProgressDialog(v.getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The totals and error text are reset before ThrowData adds to them; otherwise
                    // each refresh would add on top of the last one.
                    ToalValue=0.00; ToalValue2 = 0.00; errorstr = "";

                    ThrowData();
                    // ThrowData ran off the main thread, so building the adapter and touching the
                    // views is posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter2 = new MyListAdapterStock6(
                                    ReportSerialNoWise.this, MastName, MastId,
                                    MastOpBals, MastClong, Unit1,
                                    Unit2, P1, P2, P3, BCN,ShowItm);
                            // Only the VValue1 total is shown, passed through FormatInr, so a
                            // total of 1234.5 appears as "1,234.50".
                            txtMastClngUnt1.setText(FormatInr(String.valueOf(ToalValue)));
                            list.setAdapter(adapter2);
                            progressDialog.dismiss();
                            if (errorstr != "") {
                                // errorstr is set only when ThrowData caught an exception, and in
                                // that case the lists hold only the rows added before the failure.
                                Toast.makeText(getApplicationContext(),errorstr,Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }).start();
        }
    });

    // Fires the refresh handler once so the list loads when the screen opens.
    btn_refrehitems.performClick();
}
    @Override
    public  void  onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51) {
            String message = data.getStringExtra("MESSAGE");
            // A blank MESSAGE leaves the filter and the list unchanged. Otherwise MESSAGE2 becomes
            // the group filter and the list is reloaded.
            if (message.trim().length()>0) {
                ItemGrpFilter = data.getStringExtra("MESSAGE2");
                btn_refrehitems.performClick();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search Acccount Here !");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String arg0) {
                // adapter2 stays null until the first load finishes, so a query typed before then
                // throws; the catch drops that query.
                try {
                    adapter2.getFilter().filter(arg0);
                    adapter2.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Returning false leaves submit to the SearchView's default handling, because
                // filtering already happens as the text changes.
                return false;
            }
        });

        return true;
    }

    /**
     * Reads every AB_SerialNo_Stock row joined to its Master1 item on ItemCode = BcCode, ordered
     * by name and then serial number, and appends one entry per row to each parallel list. The
     * lists are replaced with new empty ones at the start of each call.
     */
    private void ThrowData() {
        String PrevItem="";
        DataBaseHandlerSQL db;
        SharedPreferences shref = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String Ltype = shref.getString("Ltype", "0");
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
        MyFunctions mf = new MyFunctions();
        String StrQry;
        // With login type "2", items are limited to the parent groups stored under M3 and the
        // codes stored under M4 are excluded. Any other type sees every item.
        if (Ltype.equals("2")) {
            String StrpaCode = shref.getString("M3", "0");
            String StrpaCode2 = shref.getString("M4", "0");
            StrQry = " and Master1.ParentGrp In (" + StrpaCode + ")  and Master1.Code Not In (" + shref.getString("M4", "0") + ")  ";
        } else {
            StrQry = "";
        }
        // A chosen group filter is placed in front as a further ParentGrp condition, so when both
        // are set a row must pass both.
        if (ItemGrpFilter.trim().length() > 0) {
            StrQry = " and Master1.ParentGrp In (" + ItemGrpFilter + ") " + StrQry;
        }
        try {
            db = new DataBaseHandlerSQL(this.getApplicationContext());
            // Ordering by Name keeps all rows of one item together, and the ShowItm check depends
            // on that.
            Cursor crs = db.ExecuteQuery("Select  Master1.Name, AB_SerialNo_Stock.* from AB_SerialNo_Stock,Master1  Where  AB_SerialNo_Stock.ItemCode=Master1.BcCode " + StrQry + "  Order By Name,Serial_No");
            int ntot = crs.getCount();
            for (int i = 0; i < ntot; i++) {
                String MName = db.GetFld(crs, "Name");
                String Code = db.GetFld(crs, "ItemCode");
                String OP = db.GetFld(crs, "VValue1");
                String CL = db.GetFld(crs, "VValue2");
                MastId.add(Code);
                MastName.add(MName);
                Unit1.add("Name");
                Unit2.add(db.GetFld(crs, "Name"));
                // Opening and closing values are stored already formatted for display, while the
                // totals below add the raw values through GetDbl.
                MastOpBals.add(FormatInr(OP));
                MastClong.add(FormatInr(CL));
                P1.add(db.GetFld(crs, "Name"));
                P2.add(db.GetFld(crs, "Name"));
                P3.add(db.GetFld(crs, "Name"));
                BCN.add(db.GetFld(crs, "Serial_No"));
                // ShowItm is true only when the name differs from the previous row's. For example,
                // rows A, A, B give true, false, true.
                if(PrevItem.equals(MName)==true){
                    ShowItm.add(false);
                }else {
                    ShowItm.add(true);
                }
                ProductImgIdwnld.add(false);
                // A value that is not a number adds 0 to the total instead of stopping the load.
                ToalValue=ToalValue+GetDbl(db.GetFld(crs,"VValue1"));
                ToalValue2=ToalValue2+GetDbl(db.GetFld(crs,"VValue2"));
                crs.moveToNext();PrevItem=MName;
            }
            db.CloseCursor(crs);
        } catch (Exception e) {
            // Any exception, including a failure to open the database, ends the loop, and the
            // refresh handler shows this text in a toast.
            errorstr = e.toString() + "Unable to connect server kindly try later";
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent2 = new Intent();
        intent2.putExtra("MESSAGE", "");
        // Result code 5 with an empty MESSAGE is returned to the caller, the same as for
        // non-search menu items.
        setResult(5, intent2);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The search item gets default handling so its action view can work; any other item,
        // including home/up, finishes the screen like back does.
        if (menuItem.getItemId() == R.id.action_search) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            Intent intent2 = new Intent();
            intent2.putExtra("MESSAGE", "");
            setResult(5, intent2);
            finish();
            return true;
        }
    }

    /**
     * Parses text as a Double and gives 0.0 when parsing throws, including for null. For example,
     * "12.5" gives 12.5 and "abc" gives 0.0.
     */
    private Double GetDbl(String str) {
        Double Str = 0.00;
        try {
            Str = Double.valueOf(str);
        } catch (Exception e) {
            Str = 0.00;
        }
        return Str;
    }

    /**
     * Formats numeric text to two decimals with grouping separators from the default locale, so in
     * an English locale "1234.5" becomes "1,234.50". Null or unparsable text gives "0.00".
     */
    private String FormatInr(String strdbl2) {
        Double Str = 0.00, dbl2;
        DecimalFormat df;
        String Str2;
        Str2 = "0.00"; df = new DecimalFormat("##,##,##,##0.00");
        try {
            dbl2 = Double.valueOf(strdbl2);
            Str2 = df.format(dbl2).toString();
        } catch (Exception e) {
            Str = 0.00;
        }
        return Str2;
    }
}
