/*
 * Asks for a date range and a report option for an account already chosen by the launching screen,
 * then opens its ledger or outstanding report. onCreate copies the master details and report name
 * from the intent, shows the account name, and seeds the start date from the "finyr" preference
 * and the end date from the latest transaction or the "ldate" preference. The view button parses
 * both dd-MM-yyyy boxes into yyyy/MM/dd tags and starts the report under request code 55. A report
 * that returns a non-blank MESSAGE is followed by another for the same account and range.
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

/**
 * There is no selection step here: the master fields set in onCreate stay fixed and are passed to
 * every report this screen opens.
 */
public class LedgerDateFilter extends AppCompatActivity {
    /**
     * Copied from the launching intent and forwarded unchanged as extras to each report.
     */
    String MastName,MastERPID,MastOpBal,MastClsngBal,MastOpBalPrev,MastEmail;
    Button btn;
    DatePickerDialog picker;
    /**
     * "Account Ledger" selects the ledger report and its radio labels; any other value selects
     * Outstanding.
     */
    String IType="";
    EditText txtStart,txtEnd;
    ImageView show_calender,show_calender2;
    RadioButton rb_br,rb_bp;
    TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_date_filter);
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
        // The saved colour values are loaded first so Cl1 and Cl6 hold them when read.
        abChangeColor.ChangeBtn(btn,abChangeColor.Cl6);
        // The extras are dereferenced without a check, so this screen must be started with them.
        Bundle b = getIntent().getExtras();
        MastName=b.getString("MastName");
        MastERPID=b.getString("MastId");
        MastOpBal=b.getString("OP");
        MastClsngBal=b.getString("CL");
        MastEmail=b.getString("Email");
        MastOpBalPrev=b.getString("OPP");
        IType=b.getString("IType");
        btn.setText("View " + IType);
        this.setTitle(IType);
        // The label shows the account passed in, since this screen offers no picker.
        tv.setText(MastName);
        CharSequence dd=DateFormat.format("yyyy-MM-dd", new java.util.Date().getTime());
        SharedPreferences sh = getSharedPreferences("MYBFA",Context.MODE_PRIVATE);
        String yearstring =sh.getString("finyr","2020-04-01");
        // Today's yyyy-MM-dd is the fallback end date when no "ldate" is stored.
        String ldate =sh.getString("ldate",dd.toString());
        DataBaseHandlerSQL dbs=new DataBaseHandlerSQL(getApplicationContext());
        // The latest transaction date, when usable, overrides the stored end date.
        String maxdate=dbs.ExecuteQueryReturn("Select Max(Date) from A_Tran  ");
        try{
            // Only a result longer than 10 characters, such as yyyy-MM-dd followed by a time, is
            // cut to its first 10; a null result throws here and is swallowed.
            if (maxdate.trim().length()>10){
                ldate=maxdate.substring(0,10);
            }
        }catch (Exception hh){

        }


        // formatter2 reads the start preference as dd-MMM-yyyy with English month names, formatter
        // reads the end date as yyyy-MM-dd; both become the dd-MM-yyyy text the view button
        // parses.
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
        // If ldate is not yyyy-MM-dd, the text set next puts it in the end box as read.
        try {
            CharSequence d2=DateFormat.format("dd-MM-yyyy", formatter.parse(ldate1).getTime());
            ldate=d2.toString();
        } catch (ParseException e) {
            txtEnd.setText(e.toString());
        }
        txtStart.setText(xxx);
        txtEnd.setText(ldate);
        // For the ledger report the radio pair means regular versus including PDC entries.
        if (IType.equals("Account Ledger")){
            rb_br.setText("Regular");
            rb_bp.setText("With PDC Entries");
        }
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
                picker = new DatePickerDialog(LedgerDateFilter.this,
                        new DatePickerDialog.OnDateSetListener() {
                            // The picker's month is zero-based, hence the +1; day and month are
                            // not zero-padded, which the dd-MM-yyyy parse in the view button still
                            // accepts.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txtStart.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                // Focus moves to the end box after a start date and to the view
                                // button after an end date.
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
                picker = new DatePickerDialog(LedgerDateFilter.this,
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
                // goes into the box's tag; the tags become SD and ED, so a failed parse must
                // return before any intent is built.
                SimpleDateFormat formatter5 = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    CharSequence dt=DateFormat.format("yyyy/MM/dd ", formatter5.parse(txtStart.getText().toString()).getTime());
                    txtStart.setTag(dt.toString());
                } catch (Exception e) {
                    // Both date failures show the same message; the focused box tells which one
                    // failed.
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtStart.requestFocus();
                    return;
                }
                try {
                    CharSequence dt=DateFormat.format("yyyy/MM/dd ", formatter5.parse(txtEnd.getText().toString()).getTime());
                    txtEnd.setTag(dt.toString());
                } catch (Exception e) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtEnd.requestFocus();
                    return;
                }

                Intent i;
                // Ledger report: OPDC "N" when Regular is checked, else "Y". Any other report
                // opens Outstanding with OAT "BR" or "BP".
                if (IType.equals("Account Ledger")){
                    i=new Intent(getApplicationContext(),AccountLedger.class);
                    if (rb_br.isChecked()){
                        i.putExtra("OPDC","N");
                    }else{
                        i.putExtra("OPDC","Y");
                    }
                }else{
                    i=new Intent(getApplicationContext(),Outstanding.class);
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
                i.putExtra("OPP",MastOpBalPrev);
                i.putExtra("CL",MastClsngBal);
                i.putExtra("SD",txtStart.getTag().toString());
                i.putExtra("ED",txtEnd.getTag().toString());
                i.putExtra("SD2",txtStart.getText().toString());
                i.putExtra("ED2",txtEnd.getText().toString());
                i.putExtra("Email",MastEmail);
                // Code 55 sends the report's reply to onActivityResult for chaining.
                startActivityForResult(i, 55);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent i){
        super.onActivityResult(requestCode,resultCode,i);
        // Only request code 55 is handled; the returned Intent's MESSAGE decides whether another
        // report follows.
        if (requestCode == 55) {
            String key = i.getStringExtra("MESSAGE");
            // A non-blank MESSAGE opens another report over the same account and range: "Account
            // Ledger" opens the ledger without PDC entries, any other value opens Outstanding in
            // BR mode.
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
                // hold values here.
                ik.putExtra("SD",txtStart.getTag().toString());
                ik.putExtra("ED",txtEnd.getTag().toString());
                ik.putExtra("SD2",txtStart.getText().toString());
                ik.putExtra("ED2",txtEnd.getText().toString());
                ik.putExtra("Email",MastEmail);
                // Reusing code 55 lets the chain go on for as long as each report returns a
                // MESSAGE.
                startActivityForResult(ik, 55);
            }
        }
    }
    /**
     * Shows msg in a dialog always titled "Invalid Date" that back cannot dismiss; only OK closes
     * it.
     */
    private void showhappymsg(String msg) {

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
        alert11.setTitle("Invalid Date");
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
