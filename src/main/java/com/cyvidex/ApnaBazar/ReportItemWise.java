/*
 * Shows a stock report, one row per product with a nonzero summed quantity, read from the local
 * AB_Stock and Master1 tables. onCreate reads the intent extras and preferences, wires the
 * controls, then clicks the refresh button itself. That click runs ThrowData on a worker thread to
 * rebuild the parallel row lists and running totals, then binds one of two adapters on the UI
 * thread. RType decides which adapter is built, and the row click and search filter use that same
 * adapter. Choosing a group reloads the list, and leaving the screen returns result code 5 with an
 * empty MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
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

public class ReportItemWise extends AppCompatActivity {

    ListView list;
    /**
     * Parallel lists refilled by ThrowData: index i of MastName, MastId, ErpCode, the quantity
     * lists, Unit1, Unit2 and ProductImgIdwnld all describe the same report row.
     */
    ArrayList MastName;
    ArrayList MastId ;
    ArrayList ErpCode ;
    ArrayList MastOpBals ;
    ArrayList MastClong ;
    ArrayList MastClongAmt ;
    ArrayList Unit1 ;
    ArrayList Unit2;
    ArrayList Mobile;
    ArrayList ProductImgIdwnld;
    Button CmdFltr,btn_refrehitems;
    String errorstr="",RType="";

    String ItemGrpFilter="";
    MyListAdapterStock adapter;
    MyListAdapterStock2 adapter2;
    ProgressDialog progressDialog ;
    String MCMastName="", MCErpCode="",QtyDeci="",AmtDeci="",StrInputType="",StrMode;
    /**
     * Running sums of the raw Mq and Aq columns over every row, reset to 0.0 before each reload.
     */
    Double ToalValue = 0.0, ToalValue2 = 0.0;
    String CardID="",EnableAltQty="N";
    TextView txtMastClngUnt1;
    File storageDir;
    String ImageOfflinePath="",LineError="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_item_wise);
        ABChangeColor df = new ABChangeColor();
        df.readColorValue(getApplicationContext());

        ColorDrawable colorDrawable
                = new ColorDrawable(df.Cl1 );
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        setTitle("Inventory Stock");

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();
        storageDir =  getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Bundle bundle = getIntent().getExtras();
        RType =   bundle.getString("RType");
        MCMastName =   bundle.getString("MastName");
        MCErpCode =   bundle.getString("MastErpCode");

        try
        {
            // The default of two spaces stays in place unless the "OfflineImages" preferences have
            // IsCheck set to "Y", in which case the stored DirectoryURI is used.
            ImageOfflinePath="  ";
            SharedPreferences sh=getSharedPreferences("OfflineImages",MODE_PRIVATE);
            String val=sh.getString("IsCheck", "N");
            String valdir=sh.getString("DirectoryURI", "");
            if(val.equals("Y"))
            {
                ImageOfflinePath=valdir;
            }
        }
        catch (Exception e)
        {

        }

        SharedPreferences sharedpreferences = getSharedPreferences("MYBFA", MODE_PRIVATE);
        CardID = sharedpreferences.getString("C1", "");
        QtyDeci = sharedpreferences.getString("QtyDeci", "");
        AmtDeci = sharedpreferences.getString("AmtDeci", "");
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        // Loads the user rights for the C1 preference value so that db.B17 can be read next; if
        // that read throws, EnableAltQty falls back to "N".
        db.GetMUserRights(sharedpreferences.getString("C1","0").toString());
        EnableAltQty="N";
        try
        {
            EnableAltQty= db.B17;
        }
        catch (Exception e)
        {
            EnableAltQty="N";
        }

        list = (ListView) findViewById(R.id.listReport);
        txtMastClngUnt1 = (TextView)findViewById(R.id.txtMastClngUnt1);
        CmdFltr = (Button) findViewById(R.id.cmdfltr);
        // Opens the group picker with the current filter preselected; the answer comes back in
        // onActivityResult under request code 51.
        df.ChangeBtn(CmdFltr,df.Cl6);

        btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);



        CmdFltr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent1= new Intent(getApplicationContext(), ItemsGroup.class);
                myIntent1.putExtra("MasterType",1);
                myIntent1.putExtra("SelectedGrp",ItemGrpFilter);
                startActivityForResult(myIntent1, 51);

            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                Intent firstIntent = new Intent(getApplicationContext(), ReportMcWise.class);
                firstIntent.putExtra("MCMastName",MCMastName);
                firstIntent.putExtra("MCErpCode",MCErpCode);

                // The adapter is chosen by the same RType test used when binding, so the position
                // indexes the list currently shown. The row's name, id, opening and closing values
                // are passed on together with the incoming MC name and code.
                if(RType.equals("2"))
                {

                    firstIntent.putExtra("MastName",adapter.getItem(position));
                    firstIntent.putExtra("MastId",adapter.getItemMastId(position));
                    firstIntent.putExtra("Opng",adapter.getItemopng(position));
                    firstIntent.putExtra("Clsng",adapter.getItemcslng(position));

                    adapter.getItem(position);
                    adapter.getItemMastId(position) ;
                    adapter.getItemopng(position);
                    adapter.getItemcslng(position);

                }
                else
                {
                    firstIntent.putExtra("MastName",adapter2.getItem(position));
                    firstIntent.putExtra("MastId",adapter2.getItemMastId(position));
                    firstIntent.putExtra("Opng",adapter2.getItemopng(position));
                    firstIntent.putExtra("Clsng",adapter2.getItemcslng(position));

                    adapter2.getItem(position);
                    adapter2.getItemMastId(position) ;
                    adapter2.getItemopng(position);
                    adapter2.getItemcslng(position);
                }
                startActivity(firstIntent);
            }
        });

        btn_refrehitems.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The dialog's maximum starts at 0; ThrowData resets it to the row count once the
                // query returns, and the progress value moves with each row read.
                progressDialog = new ProgressDialog(v.getContext());
                progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false); progressDialog.setProgress(0); progressDialog.setMax(0);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Totals and the error text are cleared before ThrowData refills them, so
                        // repeated refreshes do not add onto earlier sums.
                        ToalValue=0.0; ToalValue2=0.0; errorstr="";
                        ThrowData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                    // RType "2" builds the adapter that also gets ERP codes,
                                    // image-download flags, the pictures directory, the card id
                                    // and the offline image path; any other RType builds the
                                    // smaller adapter from the name, id, quantity and unit lists.
                                    if(RType.equals("2"))
                                    {
                                        adapter = new MyListAdapterStock(ReportItemWise.this, MastName, MastId, MastOpBals, MastClong, MastClongAmt,Unit1,Unit2,ProductImgIdwnld,storageDir,CardID,ErpCode,ImageOfflinePath);
                                        list.setAdapter(adapter);
                                    }
                                    else
                                    {
                                        adapter2 = new MyListAdapterStock2(ReportItemWise.this, MastName, MastId, MastOpBals, MastClong, MastClongAmt,Unit1,Unit2);
                                        list.setAdapter(adapter2);
                                    }
                                // With alternate quantity off, only the main total is shown.
                                // Otherwise both totals are shown, separated by a comma, and both
                                // use QtyDeci.
                                if(EnableAltQty.equals("N")) { txtMastClngUnt1.setText(FormatInr(String.valueOf(ToalValue),QtyDeci));  } else { txtMastClngUnt1.setText((FormatInr(String.valueOf(ToalValue),QtyDeci)) + "   ,  " + (FormatInr(String.valueOf(ToalValue2),QtyDeci))); }

                                progressDialog.dismiss();
                                if(errorstr!="")
                                { Toast.makeText(getApplicationContext(), LineError + "  " + errorstr, Toast.LENGTH_LONG).show(); }
                            }
                        });
                    }
                }).start();

            }
        });
        // Runs the first load as soon as the activity is created.
        btn_refrehitems.performClick();

    }

    @Override
    public void onActivityResult(int requestcode,int resultcode,Intent data)
    {
        super.onActivityResult(requestcode,resultcode,data);
        // A reply from the group picker only changes the filter when MESSAGE is non-blank.
        // MESSAGE2 then becomes ItemGrpFilter, which ThrowData puts inside an IN clause, and the
        // list is reloaded.
        if (requestcode == 51) {
            if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                ItemGrpFilter = data.getStringExtra("MESSAGE2");
                 btn_refrehitems.performClick();
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);

        try
        {
            final MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
            final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
            searchView.setQueryHint("Search Product Here !");


            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        // Filters whichever adapter RType selected at load time; any exception
                        // from an unbuilt adapter is swallowed, so typing never closes the screen.
                        if (RType.equals("2"))
                        {
                            adapter.getFilter().filter(newText);
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            adapter2.getFilter().filter(newText);
                            adapter2.notifyDataSetChanged();
                        }
                        list.refreshDrawableState();
                    }
                    catch (Exception ex)
                    {

                    }
                    return true;
                }
            });
        }
        catch (Exception e)
        {

        }
        return true;
    }

    /**
     * Runs on the refresh worker thread. It replaces every row list with a new empty one, builds
     * one grouped query, and then copies each result row into the lists and totals.
     */
    private void ThrowData() {

        SharedPreferences pref = getSharedPreferences("MYBFA", MODE_PRIVATE);
        MastName = new ArrayList();
        MastId = new ArrayList();
        ErpCode = new ArrayList();
        Unit1 = new ArrayList();
        Unit2 = new ArrayList();
        ProductImgIdwnld = new ArrayList();

        MastOpBals = new ArrayList();
        MastClong = new ArrayList();
        MastClongAmt = new ArrayList();
        MyFunctions mf = new MyFunctions();

        if (pref.getString("Ltype", "0").equals("2")) {
            String M3= pref.getString("M3", "0");
            String M4=pref.getString("M4", "0");
        }

        DataBaseHandlerSQL sp = new DataBaseHandlerSQL(ReportItemWise.this);
        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
        db.GetMUserRights(pref.getString("C1","0").toString());


        try
        {
            // Joins each stock row to its product, and twice more to Master1 to get the names of
            // the main and alternate units. Quantities and amount are summed per ERP code and
            // product, and only products whose summed main quantity is nonzero are kept, sorted by
            // name. Extra conditions are added when Ltype is "2", when a group filter is set, and
            // when MCErpCode is not "0".
            String sqlExpression =   "Select *  From   (Select ErpCode,Master1.Name,Master1.Alias,MM1.Name as Unit,MM2.Name as AUnit,SUM(Value1) as Mq,SUM(Value2) as Aq,SUM(Value3) as Amt From AB_Stock,Master1 ,Master1 as MM1,Master1 as MM2 Where  Master1.BCCode=AB_Stock.ErpCode  and MM1.Code=Master1.CM2 and MM2.Code=Master1.CM4   " +
                                    ((pref.getString("Ltype", "0").equals("2") ? " And     Master1.Parentgrp In (" +pref.getString("M3", "0")+") And Master1.Code Not In (" +pref.getString("M4", "0")+ " )   " :"")) +
                                    ((ItemGrpFilter.trim().length() >0) ? " And     Master1.Parentgrp In (" +ItemGrpFilter+")       " :"") +
                                    (MCErpCode.equals("0")?"":  "    and AB_Stock.McCode In(" +MCErpCode+")")+
                                    "   Group BY ErpCode,Master1.Name,MM1.Name,MM2.Name,Master1.Alias  Having SUM(Value1)<>0 ) as RPT Order By Name";


            Cursor cr1 = sp.ExecuteQuery(sqlExpression);
            // The query text is also saved under "Query" in the "SpQuery" preferences.
            SharedPreferences pref2 = getSharedPreferences("SpQuery", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref2.edit();
            editor.putString("Query", sqlExpression); // Storing string
            editor.commit(); // commit changes
            int icount = cr1.getCount();
            ArrayList eList = new ArrayList(icount);
            progressDialog.setMax(icount);
            for (int xs = 0; xs < icount; xs++) {
                progressDialog.setProgress(xs);
                String MName = sp.GetFld(cr1, "Name");
                String Alias = sp.GetFld(cr1, "Alias");
                String MId = sp.GetFld(cr1, "ErpCode");

                String OpBal = sp.GetFld(cr1, "Mq");
                String MTQty = sp.GetFld(cr1, "Aq");
                String xQty = sp.GetFld(cr1, "Amt");

                String cls1=FormatInr(OpBal,QtyDeci);
                String cls2=FormatInr(MTQty,QtyDeci);
                String cls3="";

                // With alternate quantity off, the main quantity moves into the closing column,
                // the opening column becomes empty and Unit1 is blank. For example, Mq "12" leaves
                // cls1 "" and cls2 holding 12 formatted with QtyDeci, and the main unit goes into
                // Unit2. Otherwise cls1 holds Mq, cls2 holds Aq, and the units go into Unit1 and
                // Unit2.
                if(EnableAltQty.equals("N")) { Unit1.add(" ");Unit2.add(sp.GetFld(cr1, "Unit"));  cls2=cls1; cls1=cls3;  } else { Unit1.add(sp.GetFld(cr1, "Unit")); Unit2.add(sp.GetFld(cr1, "AUnit"));; }
                xQty=FormatInr(xQty,AmtDeci);

                String FErpCode = sp.GetFld(cr1, "ErpCode");
                // When db.B47 is "1", the amount column shows "---" instead of the formatted
                // amount.
                if (db.B47.equals("1")) {xQty ="---";}
                MastId.add(MId);
                // A non-empty alias is added on a second line under the name, so search and the
                // detail screen see the combined text.
                if(Alias.length()>0)
                {MastName.add(MName + "\nAlias : " + Alias);}
                else
                {MastName.add(MName);}

                MastOpBals.add(cls1);
                MastClong.add(cls2);
                MastClongAmt.add(xQty);
                ErpCode.add(FErpCode);
                ProductImgIdwnld.add(false);

                // Totals use the raw column strings rather than the formatted ones, so grouping
                // separators cannot break the parse.
                ToalValue = ToalValue + GetDbl(sp.GetFld(cr1, "Mq"));
                ToalValue2 = ToalValue2 + GetDbl(sp.GetFld(cr1, "Aq"));

                cr1.moveToNext();
            }
            cr1.close();

        }
        catch (Exception ex) {
            // Any failure, whether in the query or while reading a column, stops the loop. Rows
            // added before the failure stay in the lists, and the message is shown as a toast
            // after binding.
            errorstr = "Unable to connect server kindly try later" + "\n" + ex.toString();
        }
    }

    /**
     * Parses a number leniently: null or non-numeric text gives 0.0, so one bad cell adds nothing
     * to the totals.
     */
    private Double GetDbl(String argStr)
    {
        Double VVal = 0.0;

        try {
            VVal = Double.valueOf(argStr);
        } catch (Exception e) {
        }

        return  VVal;
    }

    /**
     * Formats a numeric string with a comma-grouped pattern and appends dgt as the fraction part
     * of the pattern. DecimalFormat groups by the last interval in the pattern, which here is
     * three digits. If dgt were ".00", then "1234567.5" would become "1,234,567.50". Text that
     * cannot be parsed returns "0" followed by dgt, for example "0.00".
     */
    private String FormatInr(String VStr,String dgt) {
        String VVal = "0"+dgt;

        Double  iVal = 0.0;

        String pattern = "##,##,##,##0"+dgt;

        DecimalFormat df = new DecimalFormat(pattern);

        try {
            iVal = Double.valueOf(VStr);
            VVal = df.format(iVal).toString();
        } catch (Exception e) {

        }
        return VVal;
    }

    @Override
    public void onBackPressed() {

        // The back key returns result code 5 with an empty MESSAGE, the same as the menu items
        // handled below.
        Intent output = new Intent();
        output.putExtra("MESSAGE", "");
        setResult(5, output);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() != R.id.action_search) {

                Intent output = new Intent();
                output.putExtra("MESSAGE","");
                setResult(5, output);
                finish();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
