/*
 * Shows a searchable, multi-select list of item groups (MasterType 1) or account groups (any other
 * MasterType). It returns the chosen group codes with result code 51. The previous selection comes
 * from the SelectedGrp extra, or from the "Master"+MasterType preference when that is non-empty. A
 * background thread runs ThrowData to load names, codes and selected flags through
 * DatabaseHandler. The UI thread then builds the adapter that the search box and the filter button
 * both rely on. The filter button saves the selection to that same preference, so it is
 * preselected next time.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProductsFilter;

import java.util.ArrayList;
import java.util.List;

public class ItemsGroup extends AppCompatActivity {
    ProgressDialog progressDialog;
    String errorstr = "", SelectedGrp = "";
    Integer MasterType=1;
    ArrayList MastName, MastId, Mobile,IsSelected;
    MyListAdapterDetGrp adapter;
    ListView list;
    Button btn_grpfilter;
    List<ListViewProductsFilter> initItemList = new ArrayList<ListViewProductsFilter>();
    String EnableOnline="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_group);

        ABChangeColor abChangeColor = new ABChangeColor();
        abChangeColor.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abChangeColor.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();

        Bundle extras = getIntent().getExtras();
        try{
            // getInt returns 0 when the key is missing, so an absent extra selects account groups,
            // not item groups.
            MasterType = extras.getInt("MasterType");
        }catch (Exception e){}
        SelectedGrp = extras.getString("SelectedGrp");

        SharedPreferences prefsCN = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String GroupCode=prefsCN.getString("Master"+MasterType,"");
        // A saved selection takes precedence over the one passed in the intent.
        if(GroupCode.length()>0){
            SelectedGrp = GroupCode;
        }
        
        if(MasterType==1) {
            setTitle("List of Item Groups");
        }else{
            setTitle("List of Account Groups");
        }

        list = (ListView) findViewById(R.id.listReport);
        btn_grpfilter = (Button) findViewById(R.id.btn_grpfilter);
        abChangeColor.ChangeBtn(btn_grpfilter,abChangeColor.Cl6);

        // The settings file name is "Settings" followed by the current C1 value from MYBFA, so
        // each C1 has its own settings.
        SharedPreferences Setting = getSharedPreferences("Settings"+getSharedPreferences("MYBFA", MODE_PRIVATE).getString("C1", ""), MODE_PRIVATE);
        EnableOnline = Setting.getString("St1","0");
        btn_grpfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
                Integer i = 0;
                String selstr = "";
                // Builds a comma-led list of selected codes. Codes 3 and 7 give ",3,7", and the
                // substring below trims it to "3,7". With nothing selected, an empty string is
                // stored and returned.
                for (i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getProductSelected(i)) {
                        selstr += "," + adapter.getProductiD(i);
                    }
                }
                if (selstr.length() > 0) {
                    selstr = selstr.substring(1, selstr.length());
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Master"+MasterType, selstr);
                // commit writes synchronously, so the preference is saved before the activity
                // finishes.
                editor.commit();

                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "SAVE");
                intent.putExtra("MESSAGE2", selstr);
                setResult(51, intent);
                finish();
            }
        });
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        // ThrowData runs off the UI thread. The progress dialog is non-cancelable, so the list
        // cannot be used until the adapter is set and the dialog dismissed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThrowData();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // MastName, MastId and IsSelected are the lists ThrowData filled on the
                        // worker thread, read here only after it returns.
                        adapter = new MyListAdapterDetGrp(ItemsGroup.this, MastName, MastId,IsSelected);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer3, menu);
        final MenuItem search = menu.findItem(R.id.action_search);
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) search.getActionView();
        if(MasterType==1) {
            searchView.setQueryHint("Search Item Group Here !");
        }else {
            searchView.setQueryHint("Search Account Group Here !");
        }
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Search text that arrives before the adapter exists throws, and the exception is
                // ignored.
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

    private void ThrowData() {
        SharedPreferences prefs;
        prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
        MastName = new ArrayList();
        MastId = new ArrayList();
        IsSelected= new ArrayList();

        DatabaseHandler dbase = new DatabaseHandler(getApplicationContext());
        // Group type "2" loads item groups and "7" loads account groups. SelectedGrp is passed so
        // the handler can mark the current selection.
        if(MasterType==1) {
            String AuthLevel="";
            // For login type "2", the query is limited to the codes stored in M3 for item groups,
            // or M1 for account groups, through an extra IN clause.
            if(prefs.getString("Ltype","0").equals("2")){
                AuthLevel=" And Code In ("+prefs.getString("M3","0")+") ";
            }
            MastName = dbase.GetMastGroup(prefs.getString("C1", "0"), SelectedGrp, "2",AuthLevel);
        }else{
            String AuthLevel="";
            if(prefs.getString("Ltype","0").equals("2")){
                AuthLevel=" And Code In ("+prefs.getString("M1","0")+") ";
            }
            MastName = dbase.GetMastGroup(prefs.getString("C1", "0"), SelectedGrp, "7",AuthLevel);
        }
        // MasterCode and IsSelected are fields of the handler that GetMastGroup fills, so they
        // must be read after that call and before close.
        MastId = dbase.MasterCode;
        IsSelected=dbase.IsSelected;
        dbase.close();
    }

    @Override
    public void onBackPressed() {
        // Back returns code 51 with an empty MESSAGE and leaves the saved selection unchanged.
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(51, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any menu item other than search, including the home/up arrow, cancels the same way as
        // back.
        if (id != R.id.action_search) {
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "");
            setResult(51, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
