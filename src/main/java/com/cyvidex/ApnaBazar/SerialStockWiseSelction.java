/*
 * Lists the stock serial numbers for one item code from the local SQL database and lets the user
 * tick some of them and return them as JSON to the caller. ThrowData rebuilds the index-aligned
 * row lists on a worker thread, and the UI thread then wraps them in a new MyListAdapterStock8.
 * The refresh button drives this load and is clicked once at the end of onCreate for the first
 * load. Select All/Clear All, search filtering and the return button all act on the current
 * adapter. The returned JSON uses the SerialNo and Qty keys that SerialNoWiseEntry.LoadBCN reads.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerialStockWiseSelction extends AppCompatActivity {
    ListView list;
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
    MyListAdapterStock8 adapter2;
    ProgressDialog progressDialog;
    String errorstr = "";
    String RType = "";
    String erpcode = "";
    String ItemGrpFilter = "";
    String StrInputType = "";
    String StrMode;
    String CardID;
    /**
     * Running sums of VValue1 and VValue2 across the loaded rows, reset before each refresh.
     */
    Double ToalValue=0.0,ToalValue2 = 0.0;
    File storageDir;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_stock_wise_selction);
        ABChangeColor abColor= new ABChangeColor();
        abColor.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abColor.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();
        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Bundle extras = getIntent().getExtras();
        RType = extras.getString("RType");
        SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
        CardID= prefs.getString("C1", "");
        erpcode= extras.getString("erpcode");
        setTitle("Select Serial No. ");
        list = (ListView) findViewById(R.id.listReport);
        cmdfltr2 = (Button) findViewById(R.id.cmdfltr2);
        CmdFltr = (Button) findViewById(R.id.cmdfltr);
        btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);
        // The button's own label holds the toggle state: Select All ticks every row and relabels
        // the button Clear All, and Clear All does the reverse. ShowItm is the list handed to the
        // adapter, so notifyDataSetChanged shows the change.
        CmdFltr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CmdFltr.getText().toString().equals("Select All")) {
                    for (Integer I = 0; I < adapter2.getCount(); I++) {
                        ShowItm.set(I, true);
                    }
                    adapter2.notifyDataSetChanged();
                    CmdFltr.setText("Clear All");
                } else {
                    for (Integer I = 0; I < adapter2.getCount(); I++) {
                        ShowItm.set(I, false);
                    }
                    adapter2.notifyDataSetChanged();
                    CmdFltr.setText("Select All");
                }
            }
        });
        cmdfltr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects only the ticked rows. Each one gets its serial number in SerialNo,
                // MFGDate and Duedate and a fixed Qty of 1.00, so n ticked serials give n rows of
                // quantity one. With nothing ticked, an empty array is still returned with SAVE,
                // and the caller then loads zero rows.
                JSONArray batchdata= new JSONArray();
                for (int i=0; i < adapter2.getCount(); i++){
                    if(adapter2.getItemSelected(i).equals(true)) {
                        JSONObject xorder = new JSONObject();
                        try {
                            xorder.put("SerialNo", adapter2.getBCN(i));
                            xorder.put("MFGDate", adapter2.getBCN(i));
                            xorder.put("Duedate", adapter2.getBCN(i));
                            xorder.put("Qty",  "1.00");
                            batchdata.put(xorder);
                        }catch (JSONException e) {}
                    }
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", "SAVE");
                returnIntent.putExtra("MESSAGE2", batchdata.toString());
                // The caller acts on the non-empty MESSAGE and reads MESSAGE2, not on the result
                // code.
                setResult(14, returnIntent);
                finish();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        btn_refrehitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be cancelled, so the screen stays blocked until the UI-thread
                // runnable dismisses it after the load.
                progressDialog = new ProgressDialog(view.getContext());
                progressDialog.setProgressStyle(0);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait");
                progressDialog.show();
                Thread pthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Totals and the error text are cleared before each load, so a refresh
                        // does not add onto the previous sums or show an old error.
                        ToalValue=0.0;ToalValue2=0.0;
                        errorstr = "";
                        // ThrowData runs off the UI thread because it queries the database; it
                        // replaces the list fields with new list objects.
                        ThrowData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A new adapter is built on each refresh because ThrowData created
                                // new lists; the previous adapter still holds the old ones. The
                                // toast appears only when ThrowData recorded an error.
                                adapter2 = new MyListAdapterStock8(SerialStockWiseSelction.this, MastName, MastId, MastOpBals,MastClong, Unit1,Unit2,P1, P2,P3, BCN, ShowItm,ShowItm,ShowItm, 2);
                                list.setAdapter(adapter2);
                                progressDialog.dismiss();
                                if (errorstr != "") {
                                    Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
                pthread.start();
            }
        });
        // Starts the first load as soon as the screen is created.
        btn_refrehitems.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 51 stores the returned group filter in ItemGrpFilter and reloads the list.
        if (requestCode == 51) {
            if (data.getStringExtra("MESSAGE").toString().trim().length() > 0) {
                ItemGrpFilter = data.getStringExtra("MESSAGE2");
                btn_refrehitems.performClick();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setQueryHint("Search Acccount Here !");
        // Each keystroke filters the current adapter. If the menu is ready before the first load
        // has built adapter2, the call fails and the catch ignores it.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                try {
                    adapter2.getFilter().filter(newText);
                    adapter2.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception e) {
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }
        });
        return true;
    }


    /**
     * Rebuilds every row list from AB_SerialNo_Stock joined to Master1 on ItemCode = BcCode,
     * limited to the Master1 row whose Code is erpcode and ordered by name, then serial number.
     * Any failure, such as a missing table, sets errorstr to the connection message, which the
     * refresh runnable shows as a toast; rows read before the failure stay in the lists.
     */
    private void ThrowData() {
        SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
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
        String LType = prefs.getString("Ltype", "0");
        if (LType.equals("2")) {
            String QryType = prefs.getString("M3", "0");
            String CusType = prefs.getString("M4", "0");
        }
        ItemGrpFilter.trim().length();
        try {
            DataBaseHandlerSQL dbSQL = new DataBaseHandlerSQL(getApplicationContext());
            // erpcode goes through quoteSqlText, so an apostrophe in it cannot end the string
            // literal early.
            Cursor cur = dbSQL.ExecuteQuery("Select  Master1.Name, AB_SerialNo_Stock.* from AB_SerialNo_Stock,Master1  Where  AB_SerialNo_Stock.ItemCode=Master1.BcCode and Master1.Code=" + quoteSqlText(erpcode) + "  Order By Name,Serial_No");
            Integer recin = cur.getCount();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            ArrayList<String> products = new ArrayList<>(recin);
            // Walks getCount rows and moves the cursor after each one; only Name, Serial_No,
            // VValue1 and VValue2 are read, and Name fills most of the display lists.
            for (Integer I = 0; I < recin; I++) {
                String M1 = dbSQL.GetFld(cur, "Name");
                String M2 = dbSQL.GetFld(cur, "Name");
              String OpBal= dbSQL.GetFld(cur, "VValue1");
              String OpBal2= dbSQL.GetFld(cur, "VValue2");
                MastId.add(M2);
                MastName.add(M1);
                Unit1.add("Name");
                Unit2.add(dbSQL.GetFld(cur, "Name"));
                // Values are shown through FormatInr but summed through GetDbl, so an unparseable
                // value shows as 0.00 and adds 0 to the totals.
                MastOpBals.add(FormatInr(OpBal));
                MastClong.add(FormatInr(OpBal2));
                P1.add(dbSQL.GetFld(cur, "Name"));
                P2.add(dbSQL.GetFld(cur, "Name"));
                P3.add(dbSQL.GetFld(cur, "Name"));
                BCN.add(dbSQL.GetFld(cur, "Serial_No"));
                ShowItm.add(false);
                ProductImgIdwnld.add(false);
                ToalValue=ToalValue+GetDbl(dbSQL.GetFld(cur, "VValue1"));
                ToalValue2=ToalValue2+GetDbl(dbSQL.GetFld(cur, "VValue2"));
                cur.moveToNext();
            }
            dbSQL.CloseCursor(cur);
        } catch (Exception e) {
            errorstr = "Unable to connect server kindly try later";
        }
    }

    /**
     * Wraps text as an SQL string literal and doubles any single quote, so ab'c becomes 'ab''c';
     * null becomes the bare keyword NULL.
     */
    private static String quoteSqlText(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Parses text as a Double and returns 0.0 for null or non-numeric input.
     */
    private Double GetDbl(String ItemCode) {
        Double x1 = 0.0;
        try {
            x1 = Double.valueOf(ItemCode);
        } catch (Exception e) {
        }
        return x1;
    }

    /**
     * DecimalFormat uses the interval after the last grouping separator, so this pattern groups by
     * three: 1234567.5 formats as 1,234,567.50. Null or non-numeric input gives 0.00.
     */
    private String FormatInr(String Val ){
        Double numb=0.0;
        NumberFormat format= new DecimalFormat("##,##,##,##0.00");
        String x1 = "0.00";
        try {
            numb = Double.valueOf(Val);
            x1=format.format(numb).toString();
        }
        catch (Exception e)
        {
        }
        return x1;
    }
    /**
     * Back returns result 15 with an empty MESSAGE, which SerialNoWiseEntry ignores.
     */
    @Override
    public void onBackPressed() {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "");
            setResult(15, returnIntent);
            finish();
        }
    /**
     * Menu items other than search, such as the home/up arrow, close the picker with result 15;
     * the search item is left to its SearchView.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.action_search) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("MESSAGE", "");
            setResult(15, returnIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
