/*
 * Shows pending stock batches, each joined to its item master row, in a list with a running total.
 * The refresh button runs ThrowData on a worker thread to rebuild the parallel lists. It then
 * posts back to the UI thread to build a new adapter from those lists and show the total, and
 * onCreate fires this refresh once. The filter button asks ItemsGroup for item groups, and a
 * returned choice narrows the query and refreshes again. Tapping a row opens ReportMcWise for that
 * row, the search box filters the adapter, and leaving returns result code 5 with an empty
 * MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReportBatchWise extends AppCompatActivity {
    ListView list;

    Button CmdFltr, btn_refrehitems;
    ProgressDialog progressDialog ;
    /**
     * These lists are rebuilt by ThrowData and filled in step: index n of each list holds one
     * field of the nth query row, so they must all grow together.
     */
    ArrayList MastName;
    ArrayList MastId;
    ArrayList P1;
    ArrayList P2;
    ArrayList P3;
    ArrayList Unit1;
    ArrayList BCN;
    ArrayList Mobile;
    ArrayList ShowItm;
    ArrayList MastOpBals;
    ArrayList MastClong;
    ArrayList Unit2;
    ArrayList MRP;
    ArrayList SalePRice;
    ArrayList ProductImgIdwnld;
    /**
     * ThrowData fills this on failure, and the refresh shows it as a toast; it is reset before
     * each refresh.
     */
    String errorstr = "";
    String RType = "";
    String StrMode;
    /**
     * Comes from the ItemsGroup result's MESSAGE2 extra and is pasted as-is into an SQL IN (...)
     * clause.
     */
    String ItemGrpFilter = "";
    String StrInputType = "";
    File storageDir;
    MyListAdapterStock7 adapter2;
    TextView txtMastClngUnt1;
    /**
     * Totals are summed over all rows by ThrowData and reset at the start of each refresh; only
     * ToalValue is displayed.
     */
    Double ToalValue = 0.0;
    Double ToalValue2 = 0.0;
    String CardID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_batch_wise);
        ABChangeColor Cl = new ABChangeColor();
        Cl.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Cl.Cl1));
        setTitle("Batch Wise Stock");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();
        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        Bundle extra = getIntent().getExtras();
        RType = extra.getString("RType");


        CardID = getSharedPreferences("MYBFA", MODE_PRIVATE).getString("C1", "");
        list = (ListView) findViewById(R.id.listReport);
        txtMastClngUnt1 = (TextView) findViewById(R.id.txtMastClngUnt1);
        CmdFltr = (Button) findViewById(R.id.cmdfltr);
        btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);
        Cl.ChangeBtn(CmdFltr, Cl.Cl6);


        CmdFltr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent PickerActivity = new Intent(getApplicationContext(), ItemsGroup.class);
                PickerActivity.putExtra("MasterType", 1);
                PickerActivity.putExtra("SelectedGrp", ItemGrpFilter);
                // Request code 51 is the one onActivityResult checks to pick up the chosen groups.
                startActivityForResult(PickerActivity, 51);
            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row data is read through the adapter's getters rather than the field lists, so
                // the values match what the adapter holds at position i.
                final String value = adapter2.getItem(i);
                final String id = adapter2.getItemMastId(i);
                final String op = adapter2.getItemopng(i);
                final String cl = adapter2.getItemcslng(i);
                Intent SActivity = new Intent(getApplicationContext(), ReportMcWise.class);
                SActivity.putExtra("MastName", value);
                SActivity.putExtra("MastId", id);
                SActivity.putExtra("Opng", op);
                SActivity.putExtra("Clsng", cl);

                final String Crl1 = adapter2.getItem(i);
                final String Crl2 = adapter2.getItemMastId(i);
                final String Crl4 = adapter2.getItemopng(i);
                final String Crl6 = adapter2.getItemcslng(i);
                startActivity(SActivity);

            }
        });

        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog can't be cancelled, which blocks input until the UI-thread runnable
                // below dismisses it once the data is ready.
                progressDialog=new ProgressDialog(view.getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                Thread t = new Thread() {

                    public void run() {
                        // The totals and error text are cleared first, otherwise each refresh
                        // would add onto the previous totals.
                        ToalValue = 0.0;
                        ToalValue2 = 0.0;
                        errorstr = "";
                        ThrowData();  // Use To Refresh Data On Acivity
                        // The adapter, the ListView and the total label are touched only on the UI
                        // thread, after ThrowData has finished replacing the lists.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter2 = new MyListAdapterStock7(ReportBatchWise.this, MastName, MastId, MastOpBals, MastClong, Unit1, Unit2, P1, P2, P3, BCN, ShowItm,MRP,SalePRice);
                                txtMastClngUnt1.setText(FormatInr(String.valueOf(ToalValue)));
                                list.setAdapter(adapter2);
                                progressDialog.dismiss();
                                // A toast appears only when ThrowData replaced the empty error
                                // text with a message.
                                if (errorstr != "")
                                    Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                };
                t.start();

            }


        });
        // Runs the first load as soon as the screen is created.
        btn_refrehitems.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51) {
            String Str = data.getStringExtra("MESSAGE");
            // The list reloads only when the picker returns a non-blank MESSAGE. The group codes
            // themselves come from MESSAGE2.
            if (Str.trim().length() > 0) {
                ItemGrpFilter = data.getStringExtra("MESSAGE2");
                btn_refrehitems.performClick();

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setQueryHint("Search Acccount Here !");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Returning false leaves submit handling to the SearchView itself; filtering
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String input) {
                try {

                    // If text is typed before the first refresh has created adapter2, the
                    // exception is caught and that query is ignored.
                    adapter2.getFilter().filter(input);
                    adapter2.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception e) {/* do nothing */}
                return true;
            }
        });

        return true;
    }

    private void ThrowData() {

        SharedPreferences M1 = getSharedPreferences("MYBFA", MODE_PRIVATE);
        DatabaseHandler db = new DatabaseHandler(this.getApplicationContext());
        // Loads the rights of the user stored under "C1" into db; its B47 field decides below
        // whether values are hidden.
        db.GetMUserRights(M1.getString("C1", "0").toString());

        MastName = new ArrayList();
        MastId = new ArrayList();
        Unit1 = new ArrayList();
        Unit2 = new ArrayList();
        P1 = new ArrayList();
        P2 = new ArrayList();
        P3 = new ArrayList();
        BCN = new ArrayList();
        MRP = new ArrayList();
        SalePRice = new ArrayList();
        ShowItm = new ArrayList();
        ProductImgIdwnld = new ArrayList();


        MastOpBals = new ArrayList();
        MastClong = new ArrayList();

        MyFunctions Myf = new MyFunctions();
        String GetFil = "", GetFil3 = "";

        // For login type "2", rows are limited to the parent groups listed in M3, and the codes
        // listed in M4 are excluded. With M3 "5,7" and M4 "12", the clause becomes " and
        // Master1.ParentGrp In (5,7) and Master1.Code Not In (12)".
        if (M1.getString("Ltype", "0").equals("2")) {
            GetFil += M1.getString("M3", "0");
            GetFil += M1.getString("M4", "0");
            GetFil = " and Master1.ParentGrp In (" + M1.getString("M3", "0") + ")  and Master1.Code Not In (" + M1.getString("M4", "0") + ")  ";
        }


        /*  ITEM GROUP CONDITION */
        if (ItemGrpFilter.trim().length() > 0) {
            // With a filter of "3,4" the query gains " and Master1.ParentGrp In (3,4) ".
            GetFil3 = " and Master1.ParentGrp In (" + ItemGrpFilter + ") ";
        }

        try {
            DataBaseHandlerSQL vdb = new DataBaseHandlerSQL(getApplicationContext());
            // Each AB_PendingBatch row is matched to the Master1 row whose BcCode equals its
            // Mastercode1. Ordering by Name then RefNo keeps an item's batches next to each other,
            // which the ShowItm check below depends on.
            Cursor C = vdb.ExecuteQuery("Select  Master1.Name, AB_PendingBatch.* from AB_PendingBatch,Master1 " +
                    " Where  AB_PendingBatch.Mastercode1=Master1.BcCode " + GetFil3 + GetFil +
                    "  Order By Name,RefNo");
            int rows = C.getCount();
            ArrayList objValues = new ArrayList(rows);
            SimpleDateFormat df;
            df = new SimpleDateFormat("yyyy-MM-dd");
            String Val = "";
            int i = 0;


            while (i < rows) {
                String MastNme = vdb.GetFld(C, "Name");
                String MastCode = vdb.GetFld(C, "MasterCode1");
                // VValue1 feeds the opening column, SalePRice and MRP alike, as well as the
                // quantity q below.
                String OpenningBal = vdb.GetFld(C, "VValue1");
                String ClsBal = vdb.GetFld(C, "VValue2");
                String SRate = vdb.GetFld(C, "VValue1");
                String MRP_Amt = vdb.GetFld(C, "VValue1");
                // substring(0, 10) keeps the yyyy-MM-dd part. A shorter value throws, which jumps
                // to the outer catch: the remaining rows are skipped and errorstr is set.
                String VDate = vdb.GetFld(C, "Date").substring(0, 10);
                String DueDate = vdb.GetFld(C, "DueDate").substring(0, 10);
                String BatchNo = vdb.GetFld(C, "RefNo").trim();
                Double r = vdb.GetFldDbl(C, "Rate");
                Double q = vdb.GetFldDbl(C, "VValue1");
                // The closing value is Rate × VValue1, and it replaces the VValue2 text read
                // above. For example, 12.5 × 4 = 50.0, which is later shown as "50.00".
                Double VAlue = (r * q);

                try {
                    ClsBal = String.valueOf(VAlue);
                } catch (Exception ex) {
                    ClsBal = "0.00";
                }


                // When the user right B47 is "1", the value column shows "---" instead of an
                // amount.
                if (db.B47.equals("1"))
                    MastClong.add("---");
                else
                    MastClong.add(FormatInr(ClsBal));

                MastId.add(MastCode);
                MastName.add(MastNme);
                Unit1.add("");
                Unit2.add("");

                MastOpBals.add(FormatInr(OpenningBal));
                SalePRice.add(SRate);
                MRP.add(MRP_Amt);
                CharSequence VDateP = "";
                // Reformats the yyyy-MM-dd text into dd-MM-yy for display; a date that fails to
                // parse also ends the loop through the outer catch.
                VDateP = DateFormat.format("dd-MM-yy", df.parse(VDate).getTime());

                P1.add(VDateP.toString());

                VDateP = DateFormat.format("dd-MM-yy", df.parse(DueDate).getTime());

                P2.add(VDateP.toString());

                // P3 holds the same reformatted due date as P2.
                P3.add(VDateP.toString());

                BCN.add(BatchNo);
                // The item name is marked to be shown only on the first row of each run of equal
                // names: names A, A, B give true, false, true.
                if (Val.equals(MastNme))

                    ShowItm.add(false);
                else
                    ShowItm.add(true);


                ProductImgIdwnld.add(false);


                Val = MastNme;
                // Text that can't be parsed adds 0 to the totals.
                ToalValue = ToalValue + GetDbl(SRate);
                ToalValue2 = ToalValue2 + GetDbl(MRP_Amt);
                i = i + 1;
                // The cursor is advanced by hand, in step with the row counter i.
                C.moveToNext();

            }
            vdb.CloseCursor(C);

        } catch (Exception ex) {
            // The exception's text comes first, followed by the fixed message.
            errorstr = ex.toString() + "Unable to connect server kindly try later";
        }

    }


    /**
     * Returns 0.0 when the text is null or not a number.
     */
    private Double GetDbl(String MyStr) {
        Double RetStr = 0.0;
        try {
            RetStr = Double.valueOf(MyStr);
        } catch (Exception ex) {

        }
        return RetStr;
    }

    /**
     * The pattern puts a separator every three digits and keeps two decimals, so 1234567.5 becomes
     * "1,234,567.50". Text that is not a number gives "0.00".
     */
    private String FormatInr(String StrTyp) {
        Double Amt2 = 0.0;

        String RetStr = "0.00";
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
        try {
            RetStr = formatter.format(Double.valueOf(StrTyp)).toString();
        } catch (Exception ex) {
            RetStr = "0.00";
        }
        return RetStr;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        // Result code 5 with an empty MESSAGE is returned whether the user presses back or uses an
        // action-bar item.
        setResult(5, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item goes to the default handling; every other item, the up arrow included,
        // closes the report with the same result as back.
        if (id == R.id.action_search)
            return super.onOptionsItemSelected(item);
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(5, intent);
        finish();
        return true;
    }
}
