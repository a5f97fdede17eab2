/*
 * Runs a two-tab screen for entering a new account master, checks the entries, sends them to a web
 * API and, on success, stores the account locally with the codes the server returns. The pager's
 * two fragments hold the input fields; SaveAccount reads both, validates them, checks the local
 * database for name and alias clashes, builds a one-object JSON array and hands it to
 * SaveAccountToServer. The upload runs on a background thread, and its reply reaches the UI thread
 * through the shared errorstr field. Each way this screen finishes itself sets result code 15,
 * with MESSAGE "SAVE" only after a successful save.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvidex.ApnaBazar.ui.WebApi;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountCreation extends AppCompatActivity {

    /**
     * Supplies the two tab fragments; SaveAccount later reads them back from it by position 0 and
     * 1, so the tab order here must match those casts.
     */
    MyAdapterAccount adapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentPagerAdapter adapterViewPager;
    DatabaseHandler db;
    ProgressDialog progressDialog;
    /**
     * Holds the raw server reply; it is written on the upload thread and read only after
     * runOnUiThread hands control back.
     */
    String errorstr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_creation);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Create Account");

        db = new DatabaseHandler(getApplicationContext());

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("Account Deatils").setTag("Account Deatils"));
        tabLayout.addTab(tabLayout.newTab().setText("Address Details").setTag("Address Details"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tab count passed here is 2, one page per tab added above.
        adapter = new MyAdapterAccount(this,getSupportFragmentManager(),tabLayout.getTabCount());
        adapterViewPager = new MyAdapterAccount(this,getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Keeps the tab strip in step when the user swipes pages, while the tab listener below
        // moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Leaving without saving still returns code 15, but with an empty MESSAGE so the caller can
     * tell it from a save.
     */
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("MESSAGE", "");
        setResult(15, i);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_draweract, menu);
        return true;
    }

    /**
     * Only the save item stays on this screen; any other item, including the up arrow, finishes
     * with code 15 and an empty MESSAGE.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.action_saveaccount)
        {
            SaveAccount();
        }else {
            Intent i = new Intent();
            i.putExtra("MESSAGE", "");
            setResult(15, i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void SaveAccount(){
        try {
            // Both fragments must already be registered by the adapter; if either is missing, the
            // field reads below throw and the catch shows the exception text.
            AccountCreation1 f1 = (AccountCreation1) adapter.getRegisteredFragment(0);
            AccountCreation2 f2 = (AccountCreation2) adapter.getRegisteredFragment(1);
            // Checks run in order and only the first failing rule is reported: blank name, name
            // equal to alias ignoring case and spaces, blank print name, then the placeholder
            // group.
            if(f1.txtname.getText().toString().trim().length()==0){
                showhappymsg("Enter A Valid Account Name !","Invalid Data");
            }else if(f1.txtname.getText().toString().toLowerCase().trim().equals(f1.txtalias.getText().toString().toLowerCase().trim())){
                showhappymsg("Account Name and alias can't be same !","Invalid Data");
            }else if(f1.txtprintname.getText().toString().trim().length()==0){
                showhappymsg("Enter A Valid Account Print Name !","Invalid Data");
            }else if(f1.txtGroup.getSelectedItem().toString().equals("---Select Group---")){
                showhappymsg("Select A Valid Account Group","Invalid Data");
            }else{
                SharedPreferences shrdPref = getSharedPreferences("MYBFA",Context.MODE_PRIVATE);
                // The card id defaults to "0" when the preference is absent, and it scopes every
                // database lookup and the upload.
                String CardID = shrdPref.getString("C1", "0");
                //...............................Check For marser Exist..............................................................
                boolean chck =db.IsMasterExist(CardID,f1.txtname.getText().toString(),"AB_Accounts","6");
                if(chck){
                    showhappymsg("Master Name Allready Exist","Invalid Data");
                }else{
                    chck =db.IsMasterExist(CardID,f1.txtalias.getText().toString(),"AB_Accounts","6");
                    if(chck){
                        showhappymsg("Master Alias Allready Exist","Invalid Data");
                    }else{
                        String grpcode = db.GetGroupCode(CardID,f1.txtGroup.getSelectedItem().toString(),"7");
                        JSONArray mydata = new JSONArray();
                        JSONObject obj = new JSONObject();
                        // Single quotes are doubled only in the JSON sent to the server; the raw
                        // text is what is passed on for the local record.
                        obj.put("name", f1.txtname.getText().toString().replace("'","''"));
                        obj.put("alias", f1.txtalias.getText().toString().replace("'","''"));
                        obj.put("printname", f1.txtprintname.getText().toString().replace("'","''"));
                        obj.put("c1", f1.txtGroup.getSelectedItem().toString().replace("'","''"));
                        obj.put("c14", "No");
                        obj.put("grpcode", grpcode);
                        obj.put("c2", f1.txtgstno.getText().toString().replace("'","''"));
                        obj.put("c3", f2.txtMobile.getText().toString().replace("'","''"));
                        obj.put("c4", f2.txtAdddresss1.getText().toString().replace("'","''"));
                        obj.put("c5", f2.txtAdddresss2.getText().toString().replace("'","''"));
                        obj.put("c6", f2.txtAdddresss3.getText().toString().replace("'","''"));
                        obj.put("c7", f2.txtAdddresss4.getText().toString().replace("'","''"));
                        obj.put("c8", f2.txtEmail.getText().toString().replace("'","''"));
                        obj.put("c9", "2");
                        obj.put("c11", "");
                        obj.put("c12", "");
                        obj.put("c17", f2.txtState.getSelectedItem().toString().replace("'","''"));
                        // Opening balance text is joined with the Dr/Cr choice, for example "500"
                        // with C selected gives "500  (Cr)".
                        obj.put("c10", f1.txtop.getText().toString() + "  (" + f1.spin.getSelectedItem().toString() + "r)");
                        obj.put("c15", f1.txtop.getText().toString() + "  (" + f1.spin.getSelectedItem().toString() + "r)");
                        mydata.put(obj);
                        // Gives the signed numeric form of the opening balance, stored alongside
                        // the display text.
                        String OpnVal = getPositiveValue(f1.txtop.getText().toString(),f1.spin.getSelectedItem().toString());
                        SaveAccountToServer(CardID,mydata.toString(),f1.txtname.getText().toString(),f1.txtalias.getText().toString(),f1.txtprintname.getText().toString(),f1.txtGroup.getSelectedItem().toString(),f1.txtgstno.getText().toString(),f2.txtMobile.getText().toString(),f2.txtAdddresss1.getText().toString(),f2.txtAdddresss2.getText().toString(),f2.txtAdddresss3.getText().toString(),f2.txtAdddresss4.getText().toString(),f2.txtEmail.getText().toString(),f1.txtop.getText().toString() + "  (" + f1.spin.getSelectedItem().toString() + "r)",grpcode,f2.txtState.getSelectedItem().toString(),OpnVal,f1.spin.getSelectedItem().toString());
                    }
                }

            }
        }catch (Exception ex){
            // Any failure while reading fields or building JSON is shown to the user rather than
            // crashing the screen.
            showhappymsg(ex.toString(),"Error");
        }
    }

    // Signed opening balance: debit ("D") balances are stored as negative values
    private String getPositiveValue(String opbalance,String drcr){
        // Example: "1,250.50" with "D" becomes 1250.5, then -1250.5, returned as "-1250.5";
        // unparsable text falls back to 0.0 and returns "0.0".
        Double dbopval = 0.0;
        String strval="0.00";

        try {
            dbopval = Double.valueOf(opbalance.replace(",",""));
        }catch(Exception e){
            dbopval = 0.0;
        }

        if(drcr.equals("D")){
            dbopval = dbopval*-1;
        }

        try{
            strval=String.valueOf(dbopval);
        }catch(Exception e){
            strval="0.00";
        }
        return strval;
    }

    private void SaveAccountToServer(final String CardID, final String DataArray, final String Name, final String Alias, final String PrintName, final String ActGrp, final String GSTNO, final String Mobile, final String Address1, final String Address2, final String Address3, final String Address4, final String EMailID, final String Opng, final String GrpCode, final String State, final String OpngValue, final String CrDr) {
        // The dialog cannot be dismissed by the user, so input is blocked until the reply arrives
        // and the UI-thread block dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving Account Please wait");
        progressDialog.show();
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first so a reply from an earlier save cannot be mistaken for this one.
                errorstr = "";
                MyFunctions func = new MyFunctions();

                String strdataarray = func.getrealurl(DataArray.toString());

                // Network work runs off the main thread; the JSON array and card id go as form
                // fields to the account endpoint.
                errorstr = func.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) +"/ApnaBazar21/ab_addmobileacccounts.php", "cardid=" + CardID + "&myarray=" + strdataarray, getApplicationContext());
                // Dialogs and the database write must happen on the UI thread, so the result
                // handling is posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        // Server replies "Success-<mcode>-<actcode>" on success
                        if (errorstr.startsWith("Success")) {
                            // Skips "Success-" (8 characters); for example "Success-12-34" gives
                            // mcode "12" and actcode "34".
                            String str[] = errorstr.substring(8).split("-");

                            String mcode = str[0].toString();
                            String actcode = str[1].toString();

                            // The local copy is written only after the server accepts the account,
                            // using the server's codes.
                            db.CreateAccounts(CardID,mcode,actcode,Name, Alias, PrintName, ActGrp, GSTNO, Mobile, Address1, Address2, Address3, Address4, EMailID, Opng, GrpCode, State, OpngValue,CrDr);
                            showhappymsg("Account Master Save Sucessfully","Save !");
                        } else {
                            // Any reply not starting with "Success" is treated as a failure and
                            // shown with the server text prepended.
                            showhappymsg(errorstr+"Can't  Save try again","");
                        }
                    }
                });
            }
        };
        Thread mythread = new Thread(progressRunnable);
        mythread.start();
    }

    private void showhappymsg(String msg,String Title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        // The icon and the closing behaviour both depend on this exact message text, so it must
        // match the string used after a successful save.
        if(msg.equals("Account Master Save Sucessfully"))
        {
            builder.setIcon(R.drawable.ic_mood_black_24dp);
        }
        else
        {
            builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        }
        builder.setTitle("My Alert Title")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Only the success message closes the screen, returning MESSAGE "SAVE";
                        // validation and error messages leave the user on the form to correct it.
                        if(msg.equals("Account Master Save Sucessfully")) {
                            Intent i = new Intent();
                            i.putExtra("MESSAGE", "SAVE");
                            setResult(15, i);
                            finish();
                        }
                    }
                });

        builder.create();
        AlertDialog alert = builder.create();
        // The title set here replaces the one given to the builder.
        alert.setTitle(Title);
        alert.show();
    }
}
