/*
 * Collects a date range, a report option and, if none is chosen yet, an account or group, then
 * opens a ledger or outstanding report for them. onCreate fills the master fields from the
 * launching intent and seeds both date boxes from shared preferences and the latest transaction
 * date. Tapping the label opens a picker under request code 5, whose reply replaces the master
 * fields. The view button checks both dates, keeps their yyyy/MM/dd form in each box's tag, and
 * starts the report under request code 55; a report that returns a MESSAGE is followed by another
 * over the same range.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LedgerAccountOptions extends AppCompatActivity {
    /**
     * Details of the chosen master: first taken from the launching intent, replaced when the
     * picker returns, and passed on as extras to each report started here.
     */
    String MastName,MastERPID,MastOpBal,MastClsngBal,MastOpBalPrev,MastEmail;
    Button btn;
    DatePickerDialog picker;
    EditText txtStart,txtEnd;
    ImageView show_calender,show_calender2;
    RadioButton rb_br,rb_bp;
    TextView tv;
    /**
     * Report name from the "IType" extra; it sets the title and button text, and "Account Ledger"
     * selects the ledger report and its radio labels while any other value selects an outstanding
     * report.
     */
    String IType="";
    /**
     * Either "Account" or, when the extra says so, "Group"; it decides the placeholder text, which
     * picker the label opens, and for non-ledger reports which outstanding screen runs.
     */
    String MasterType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_account_options);
        // The saved colour values must be loaded before the Cl1 and Cl6 fields are read below.
        ABChangeColor abChangeColor=new ABChangeColor();
        abChangeColor.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abChangeColor.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btn=findViewById(R.id.btn_viewledger);
        tv=findViewById(R.id.lblAccountName);
        txtStart=findViewById(R.id.txtStartDate);
        txtEnd=findViewById(R.id.txtEndDate);
        show_calender=findViewById(R.id.show_calender);
        show_calender2=findViewById(R.id.show_calender2);
        rb_br=findViewById(R.id.rb_br);
        rb_bp=findViewById(R.id.rb_bp);
        RadioGroup rG=findViewById(R.id.rg);

        // The extras are dereferenced without a check, so this screen must be started with them.
        Bundle b = getIntent().getExtras();
        MasterType="Account";
        MastName=b.getString("MastName");
        MastERPID=b.getString("MastId");
        MastOpBal=b.getString("OP");
        MastClsngBal=b.getString("CL");
        MastEmail=b.getString("Email");
        MastOpBalPrev=b.getString("OPP");
        IType=b.getString("IType");
        try{
            // The two-argument getString returns "Account" when the key is absent, so the
            // assignment above matters only if this call throws.
            MasterType=b.getString("MasterType","Account");
        }catch(Exception ww){

        }
        btn.setText("View " + IType);
        abChangeColor.ChangeBtn(btn,abChangeColor.Cl6);
        // For the ledger report the radio pair means regular versus including PDC entries; for
        // other reports the layout's text stays.
        if (IType.equals("Account Ledger")){
            rb_br.setText("Regular");
            rb_bp.setText("With PDC Entries");
        }
        this.setTitle(IType);
        // This text and the today-based end text below are both overwritten by the computed dates
        // further down.
        txtStart.setText("01-04-2020");
        CharSequence dd=DateFormat.format("yyyy-MM-dd", new java.util.Date().getTime());
        txtEnd.setText(dd.toString());
        SharedPreferences sh = getSharedPreferences("MYBFA",Context.MODE_PRIVATE);
        // "finyr" feeds the default start date and "ldate" the default end date, with today's
        // yyyy-MM-dd as the end fallback.
        String yearstring =sh.getString("finyr","2020-04-01");
        String ldate =sh.getString("ldate",dd.toString());
        DataBaseHandlerSQL dbs=new DataBaseHandlerSQL(getApplicationContext());
        // The latest transaction date, when usable, overrides the stored end date.
        String maxdate=dbs.ExecuteQueryReturn("Select Max(Date) from A_Tran ");
        try{
            // Only a result longer than 10 characters, such as yyyy-MM-dd followed by a time, is
            // cut to its first 10; a null result throws here and is swallowed, leaving the
            // preference value.
            if (maxdate.trim().length()>10){
                ldate=maxdate.substring(0,10);
            }
        }catch (Exception hh){

        }
        // formatter2 reads the start preference as dd-MMM-yyyy with English month names, formatter
        // reads the end date as yyyy-MM-dd; both are rewritten as the dd-MM-yyyy text the boxes
        // show and the view button parses.
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // Start text kept when the preference does not parse with formatter2.
        String xxx="01-04-2021";

        try {
            CharSequence d4=DateFormat.format("dd-MM-yyyy", formatter2.parse(yearstring).getTime());
            xxx=d4.toString();
        } catch (ParseException e) {
        }
        String ldate1=ldate;
        try {
            // If ldate is not yyyy-MM-dd it is shown in the end box as read.
            CharSequence d2=DateFormat.format("dd-MM-yyyy", formatter.parse(ldate1).getTime());
            ldate=d2.toString();
        } catch (ParseException e) {
        }
        txtStart.setText(xxx);
        txtEnd.setText(ldate);
        // The placeholder doubles as the "nothing selected" marker the view button compares
        // against, so the two strings must stay identical.
        tv.setText("Select Account (Click Here)");
        if (MasterType.equals("Group")){
            tv.setText("Select Group (Click Here)");
        }
        // Opens the group or account picker; its reply comes back in onActivityResult under
        // request code 5.
        tv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Intent i;
                if (MasterType.equals("Group")){
                     i=new Intent(getApplicationContext(),GrpWiseFilter.class);
                }
                else{
                     i = new Intent(getApplicationContext(), Main2Activity.class);
                }
                i.putExtra("ReportID","Save");
                // Only the outstanding analysis asks the picker for ShowZeroAccounts "0".
                if (IType.equals("Outstanding Analysis")){
                    i.putExtra("ShowZeroAccounts","0");
                }
                startActivityForResult(i, 5);
            }
        });

        // Both calendar icons open a picker set to today, not to the date already in the box.
        show_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                picker = new DatePickerDialog(LedgerAccountOptions.this,
                        new DatePickerDialog.OnDateSetListener() {
                            // The picker's month is zero-based, hence the +1; day and month are
                            // not zero-padded (day 5 of month index 2 gives "5-3-" plus the year),
                            // which the dd-MM-yyyy parse in the view button still accepts.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txtStart.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                // Focus moves on to the end box after a start date, and to the
                                // view button after an end date.
                                txtEnd.requestFocus();

                            }
                        }, mYear, mMonth, mDay);
                picker.show();

            }
        });

        show_calender2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                picker = new DatePickerDialog(LedgerAccountOptions.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txtEnd.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                btn.requestFocus();
                            }
                        }, mYear, mMonth, mDay);
                picker.show();

            }
        });

        btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                // Each box is parsed as dd-MM-yyyy and its yyyy/MM/dd form, with a trailing space,
                // is stored in the box's tag; the tags become the SD and ED extras, so a failed
                // parse must return before any intent is built.
                SimpleDateFormat formatter5 = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    CharSequence dt=DateFormat.format("yyyy/MM/dd ", formatter5.parse(txtStart.getText().toString()).getTime());
                    txtStart.setTag(dt.toString());
                } catch (Exception e) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format","Invalid Date");
                    txtStart.requestFocus();
                    return;
                }
                // This check sits between the two date checks, so a bad start date is reported
                // before a missing account or group.
                if (MasterType.equals("Group")) {
                    // The label still shows the placeholder until the picker returns a non-blank
                    // name.
                    if (tv.getText().toString().equals("Select Group (Click Here)")) {
                        showhappymsg("Select A Valid Group No Group Selected", "Invalid Group");
                        txtStart.requestFocus();
                        return;
                    }
                }
                else{
                    if (tv.getText().toString().equals("Select Account (Click Here)")) {
                        showhappymsg("Select A Valid Account No Account Selected","Invalid Account");
                        txtStart.requestFocus();
                        return;
                    }
                }

                try {
                    CharSequence dt=DateFormat.format("yyyy/MM/dd ", formatter5.parse(txtEnd.getText().toString()).getTime());
                    txtEnd.setTag(dt.toString());
                } catch (Exception e) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format","Invalid Date");
                    txtEnd.requestFocus();
                    return;
                }

                Intent i;
                // Ledger report: OPDC is "N" when Regular is checked, else "Y". Other reports:
                // group mode opens the group-wise outstanding screen and account mode Outstanding,
                // with OAT "BR" or "BP" from the same radio pair.
                if (IType.equals("Account Ledger")){
                    i=new Intent(getApplicationContext(),AccountLedger.class);
                    if (rb_br.isChecked()){
                        i.putExtra("OPDC","N");
                    }else{
                        i.putExtra("OPDC","Y");
                    }
                }else{
                    if (MasterType.equals("Group")){
                        i = new Intent(getApplicationContext(), AccountGrpWiseOutstanding.class);
                    }
                    else{
                    i=new Intent(getApplicationContext(),Outstanding.class);
                    }
                    if (rb_br.isChecked()){
                        i.putExtra("OAT","BR");
                    }else{
                        i.putExtra("OAT","BP");
                    }
                }
                // SD and ED carry the tag forms, SD2 and ED2 the dd-MM-yyyy text as shown.
                i.putExtra("MastName",MastName);
                i.putExtra("MastId",MastERPID);
                i.putExtra("OP",MastOpBal);
                i.putExtra("CL",MastClsngBal);
                i.putExtra("OPP",MastOpBalPrev);
                i.putExtra("SD",txtStart.getTag().toString());
                i.putExtra("ED",txtEnd.getTag().toString());
                i.putExtra("SD2",txtStart.getText().toString());
                i.putExtra("ED2",txtEnd.getText().toString());
                i.putExtra("ED2",txtEnd.getText().toString());
                i.putExtra("Email",MastEmail);
                // Request code 55 sends the report's reply to the chaining branch of
                // onActivityResult.
                startActivityForResult(i, 55);
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent i){
        super.onActivityResult(requestCode,resultCode,i);
        // A non-blank MESSAGE is the picked name; MESSAGE3 goes to MastERPID, MESSAGE4 to
        // MastOpBal, MESSAGE6 to MastOpBalPrev, MESSAGE5 to MastClsngBal and MastEmail to
        // MastEmail. A blank MESSAGE keeps the earlier selection.
        if (requestCode == 5) {
            String key = i.getStringExtra("MESSAGE");
            String key3 = i.getStringExtra("MESSAGE3");
            String key4 = i.getStringExtra("MESSAGE4");
            String key5 = i.getStringExtra("MESSAGE5");
            String MastEmail1 = i.getStringExtra("MastEmail");
            String key6 = i.getStringExtra("MESSAGE6");
            if (key.trim().length() > 0)
            {
                // The id goes into the label's tag and the name replaces the placeholder, which
                // lets the view button's selection check pass.
                tv.setTag(key3);
                tv.setText(key);
                MastName=key;
                MastERPID=key3;
                MastOpBal=key4;
                MastOpBalPrev=key6;
                MastClsngBal=key5;
                MastEmail=MastEmail1;
                txtStart.requestFocus();
            }
        }
        // A report that finishes with a non-blank MESSAGE leads to another report over the same
        // master and range: "Account Ledger" opens the ledger without PDC entries, any other value
        // opens Outstanding in BR mode, whatever MasterType is.
        if (requestCode == 55) {
            String key = i.getStringExtra("MESSAGE");

            if (key.trim().length() > 0) {
                Intent ik;
                if (key.equals("Account Ledger")){
                    ik=new Intent(getApplicationContext(),AccountLedger.class);
                    ik.putExtra("OPDC","N");
                }else{
                    ik=new Intent(getApplicationContext(),Outstanding.class);
                    ik.putExtra("OAT","BR");
                }
                ik.putExtra("MastName",MastName);
                ik.putExtra("MastId",MastERPID);
                ik.putExtra("OP",MastOpBal);
                ik.putExtra("OPP",MastOpBalPrev);
                ik.putExtra("CL",MastClsngBal);
                // The tags were set by the view button before the first report started, so they
                // hold values whenever this branch runs.
                ik.putExtra("SD",txtStart.getTag().toString());
                ik.putExtra("ED",txtEnd.getTag().toString());
                ik.putExtra("SD2",txtStart.getText().toString());
                ik.putExtra("ED2",txtEnd.getText().toString());
                // Reusing code 55 lets the chain go on for as long as each report returns a
                // MESSAGE.
                startActivityForResult(ik, 55);
            }
        }
    }
    /**
     * Shows msg in a dialog titled cap that back cannot dismiss; only its OK button closes it.
     */
    private void showhappymsg(String msg,String cap) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        builder.setTitle("").setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11 = builder.create();
        alert11.setTitle(cap);
        alert11.show();
    }

    @Override
    public void onBackPressed() {

        // Back just closes this screen, returning to whatever launched it.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the search item gets default handling; any other item, including the home/up arrow,
        // closes the screen.
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
