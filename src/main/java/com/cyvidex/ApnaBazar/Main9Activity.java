/*
 * Shows a searchable list of material centres read from the local database, and opens an item-wise
 * report for the one tapped. onCreate wires up the list and the refresh button, then clicks that
 * button itself so the first load starts at once. Each refresh runs ThrowData on a worker thread
 * to fill the four parallel lists, then builds a new adapter from them on the UI thread. The
 * search box filters that adapter, and leaving through back or any non-search action bar item
 * returns result code 6 with an empty MESSAGE extra.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

public class Main9Activity extends AppCompatActivity {
    Button btn_refrehitems, btn_grpfilter;
    ListView list;
    MyListAdapterDet adapter;
    ProgressDialog progressDialog;
    /**
     * These parallel lists are replaced on every refresh by ThrowData, and they reach the adapter
     * only after the worker thread has finished writing them.
     */
    ArrayList MastName, MastId, Mobile, MastAlias, MastERPCode;
    String errorstr = "", EnableOnline = "0", ItemGrpFilter = "", StrInputType = "", ShowAllOption = "", RType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main9);
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            invalidateOptionsMenu();
            this.setTitle("List of Material Centre");
            list = findViewById(R.id.listReport);
            btn_refrehitems = (Button) findViewById(R.id.btn_refrehitems);
            SharedPreferences prefs2 = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            DatabaseHandler vn = new DatabaseHandler(getApplicationContext());
            vn.GetMUserRights(prefs2.getString("C1", "0").toString());
            String Server_Option_1 = vn.B38;
            // If the intent carries no extras, getExtras returns null and the next line throws,
            // which the outer catch turns into an error toast.
            Bundle extras = getIntent().getExtras();
            RType = extras.getString("RType");
            // The tapped position is resolved through the current adapter, which supplies both the
            // name and the code sent on as MastErpCode, with RType forwarded unchanged.
            list.setOnItemClickListener((parent, view, position, id) -> {
                Intent i = new Intent(getApplicationContext(), ReportItemWise.class);
                i.putExtra("RType", RType);
                i.putExtra("MastName", adapter.getItem(position));
                i.putExtra("MastErpCode", adapter.getItemMastId(position));
                startActivity(i);
            });
            // The settings file name is "Settings" followed by the C1 value from MYBFA, so each
            // stored C1 has its own settings file.
            SharedPreferences prefs1 = getSharedPreferences("Settings" + prefs2.getString("C1", ""), Context.MODE_PRIVATE);
            EnableOnline = prefs1.getString("St1", "0");

            btn_refrehitems.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    progressDialog = new ProgressDialog(v.getContext());
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.show();
                    new Thread(new Runnable() {
                        public void run() {
                            // ThrowData does the database work off the UI thread; the adapter is
                            // created only afterwards, inside runOnUiThread.
                            ThrowData();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter = new MyListAdapterDet(Main9Activity.this,
                                            MastName, MastId, MastAlias, MastERPCode);
                                    list.setAdapter(adapter);
                                    progressDialog.dismiss();
                                    if (errorstr != "") {
                                        Toast.makeText(getApplicationContext(), errorstr, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
            // Starts the first load immediately; later refreshes come from this button or from
            // onActivityResult.
            btn_refrehitems.performClick();
        } catch (Exception e) {
            Toast.makeText(this, "Error-" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);
        MenuItem mSearchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (androidx.appcompat.widget.SearchView) mSearchMenuItem.getActionView();
        searchView.setQueryHint("Search Material Centre Here !");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Until the first refresh completes the adapter is null, so typing then throws
                // inside this block and the exception is ignored; returning true marks the change
                // as handled.
                try {
                    adapter.getFilter().filter(newText);
                    adapter.notifyDataSetChanged();
                    list.refreshDrawableState();
                } catch (Exception e) {
                }
                return true;
            }
        });
        return true;
    }

    /**
     * With Ltype "1" (the default), GroupVal stays "0" and Qry stays empty. Otherwise M1 is read
     * from the Master1 row whose Code equals the SC2 preference, and Qry becomes "DefaultCode"
     * plus that value plus the lookup SQL text. Both values are then passed to GetMCMasters.
     */
    private void ThrowData() {
        SharedPreferences prefs2 = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String MClsID = prefs2.getString("C1", "0");
        DatabaseHandler vn = new DatabaseHandler(getApplicationContext());
        vn.GetMUserRights(prefs2.getString("C1", "0").toString());
        String GroupVal = "0";
        String Qry = "";
        if (prefs2.getString("Ltype", "1").equals("1")) {
            GroupVal = "0";
            Qry = "";
        } else {
            DataBaseHandlerSQL vnSql = new DataBaseHandlerSQL(getApplicationContext());
            Qry = "Select M1 From Master1 Where  Code=" + prefs2.getString("SC2", "0") + "  ";
            GroupVal = vnSql.ExecuteQueryReturn(Qry);
            Qry = "DefaultCode" + GroupVal + Qry;
        }
        // A blank result such as "  " becomes "0"; a null result makes trim throw, and the catch
        // also falls back to "0".
        try {
            if (GroupVal.trim().length() == 0) {
                GroupVal = "0";
            }
        } catch (Exception e) {
            GroupVal = "0";
        }
        MastName = new ArrayList<String>();
        MastId = new ArrayList<String>();
        MastAlias = new ArrayList<String>();
        MastERPCode = new ArrayList<String>();
        DatabaseHandler dn = new DatabaseHandler(getApplicationContext());
        // CardID is set before GetMCMasters runs, and MasterCode, MastAlias and MastERPCode are
        // read from the handler only after that call returns.
        dn.CardID = MClsID;
        MastName = dn.GetMCMasters(GroupVal, Qry);
        MastId = dn.MasterCode;
        MastAlias = dn.MastAlias;
        MastERPCode = dn.MastERPCode;
        dn.close();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(6, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item gets the default handling; every other item, including the Up
        // arrow, closes the screen exactly as back does.
        int id = item.getItemId();
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(6, intent);
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 51 and 15, a non-empty MESSAGE triggers a refresh; with 51, MESSAGE2
        // is first stored in ItemGrpFilter.
        if (requestCode == 51) {
            if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                ItemGrpFilter = data.getStringExtra("MESSAGE2");
                btn_refrehitems.performClick();
            }
        }
        if (requestCode == 15) {
            if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                btn_refrehitems.performClick();
            }
        }
    }
}
