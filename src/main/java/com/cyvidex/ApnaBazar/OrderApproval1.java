/*
 * Lets the user pick a date range and a status, then opens the matching list screen. The Level
 * extra decides the path: PendingApproval sends status codes to VoucherApprovalList, while any
 * other level builds an SQL-style filter fragment and opens OrderApproval2. The start date comes
 * from the stored financial-year start, and the end date is the later of that date and today. Both
 * dates are checked strictly on submit and stored back in each field's tag as yyyy/MM/dd; both the
 * tag and the shown text are passed on.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderApproval1 extends AppCompatActivity {
    ImageView show_calender, show_calender2;
    DatePickerDialog picker;
    Button btn;
    EditText txtStart, txtEnd;
    RadioButton rb_p, rb_a, rb_rej, rb_all;
    RadioGroup rg;
    /**
     * Level comes from the launching Intent and selects the titles, filters and target screen.
     * VchTypeAppList is read and forwarded only for PendingApproval.
     */
    String Level="",VchTypeAppList="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_approval1);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // getExtras returns null when the Intent carries no extras, so this screen must be started
        // with extras, at least Level.
        Bundle b = getIntent().getExtras();
        Level = b.getString("Level", "");




        // This is the default title; the PendingApproval and View cases below replace it.
        setTitle("Approval Level "+Level);

        if (Level.equals("PendingApproval")) {
            VchTypeAppList = b.getString("VchTypeAppList", "0");
            setTitle( "Voucher Approval");
        }

        btn = findViewById(R.id.btn);
        txtStart = findViewById(R.id.txtStartDate);
        txtEnd = findViewById(R.id.txtEndDate);
        show_calender = findViewById(R.id.show_calender);
        show_calender2 = findViewById(R.id.show_calender2);
        rb_p = findViewById(R.id.rb_p);
        rb_a = findViewById(R.id.rb_a);
        rb_all = findViewById(R.id.rb_all);
        rb_rej = findViewById(R.id.rb_rej);
        rg = findViewById(R.id.rg);

        String SDate = new String(), EDate = new String();
        String TaxSDate = "2020-04-01";
        CharSequence s = DateFormat.format("yyyy-MM-dd", new Date().getTime());
        SharedPreferences preferences = OrderApproval1.this.getSharedPreferences("MYBFA", MODE_PRIVATE);
        // The default 2020-04-01 does not match the dd-MMM-yyyy pattern used below, so with no
        // stored finyr the parse fails and the start falls back to 01-04-2021.
        TaxSDate = preferences.getString("finyr", "2020-04-01");
        preferences.getString("ldate", s.toString());
        // MMM month names are read in English, whatever the device's locale.
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat myFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Long diff;
        Date date1 = new Date();
        try {
            date = myFormat.parse(TaxSDate);
            s = DateFormat.format("dd-MM-yyyy", date.getTime());
            SDate = s.toString();
        } catch (ParseException e) {
            SDate = "01-04-2021";
        }
        // The end date is the later of the financial-year start and today. With a start of
        // 01-Apr-2024 and today 15-06-2024 the difference is negative, so today is shown. A start
        // that did not parse also leads to today.
        if (date == null) date = date1;
        diff = date.getTime() - date1.getTime();
        if (diff < 0) date = date1;
        s = DateFormat.format("dd-MM-yyyy", date.getTime());
        EDate = s.toString();
        txtStart.setText(SDate);
        txtEnd.setText(EDate);
        // View mode hides the status choices and takes the last branch of the button handler,
        // which filters on D2=1.
        if (Level.equals("View")){
            setTitle("Order Details");
            rg.setVisibility(View.INVISIBLE);
            btn.setText("View Order Details");
        }
        // Both pickers open at today's date, not the field's current value, and write d-M-yyyy
        // without zero padding, such as 5-6-2024. The strict dd-MM-yyyy parse on submit still
        // accepts a one-digit day and month.
        show_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(OrderApproval1.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                txtStart.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                txtEnd.requestFocus();
                            }
                        }, year, month, day);
                picker.show();
            }
        });

        show_calender2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(OrderApproval1.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                txtEnd.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                btn.requestFocus();
                            }
                        }, year, month, day);
                picker.show();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing is strict, so an out-of-range day such as 32-01-2024 fails
                // instead of rolling over into the next month.
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                myFormat.setLenient(false);
                CharSequence cs;
                try {
                    // The tag keeps the date as yyyy/MM/dd with a trailing space. The tag is what
                    // is sent as SD and ED, while the typed text is sent as SD2 and ED2.
                    cs = DateFormat.format("yyyy/MM/dd ", myFormat.parse(txtStart.getText().toString()).getTime());
                    txtStart.setTag(cs.toString());
                } catch (Exception ex) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtStart.requestFocus();
                    return;
                }
                try {
                    cs = DateFormat.format("yyyy/MM/dd ", myFormat.parse(txtEnd.getText().toString()).getTime());
                    txtEnd.setTag(cs.toString());
                } catch (Exception ex) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtEnd.requestFocus();
                    return;
                }
                String FltrStr = "";



                // For PendingApproval, the filter is a comma list of status codes chosen by the
                // radio buttons. With no choice checked it stays 0 and the list name stays empty.
                // The handler returns here so OrderApproval2 is not opened as well.
                if (Level.equals("PendingApproval")) {
                    String vch_names = "";
                    FltrStr = "0";
                    if (rb_p.isChecked()) {
                        FltrStr = "0";
                        vch_names = "List of Pending Voucher";
                    } else if (rb_a.isChecked()) {
                        FltrStr = "7,17";
                        vch_names = "List of Approved Voucher";
                    } else if (rb_rej.isChecked()) {
                        FltrStr = "8,18";
                        vch_names = "List of Rejected Voucher";
                    } else if (rb_all.isChecked()) {
                        FltrStr = "0,7,17,8,18";
                        vch_names = "List of All Voucher";
                    }

                    Intent intl = new Intent(OrderApproval1.this, VoucherApprovalList.class);
                    intl.putExtra("SD", txtStart.getTag().toString());
                    intl.putExtra("ED", txtEnd.getTag().toString());
                    intl.putExtra("SD2", txtStart.getText().toString());
                    intl.putExtra("ED2", txtEnd.getText().toString());
                    intl.putExtra("Level", Level);
                    intl.putExtra("FilterString", FltrStr);
                    intl.putExtra("VchName", vch_names);
                    intl.putExtra("VchTypeAppList", VchTypeAppList);
                    startActivity(intl);
                    return;
                }

                // Level 1 filters on D2 by the radio choice, or not at all when neither pending
                // nor approved is checked. When Ltype is 2, the stored M3 and M4 lists are
                // appended as a D1 In clause and an ItemID Not In clause, each defaulting to 0.
                if (Level.equals("1")) {

                    SharedPreferences preferences = getSharedPreferences("MYBFA", MODE_PRIVATE);
                    String Ltype = preferences.getString("Ltype", "0");
                    String AdqFltr = "";
                    if (Ltype.equals("2"))
                        AdqFltr = " And D1 In (" + preferences.getString("M3", "0") + ") And ItemID Not In (" + preferences.getString("M4", "0") + ")";
                    if (rb_p.isChecked()) FltrStr = "  And D2=0";
                    else if (rb_a.isChecked()) FltrStr = "  And D2=1";
                    FltrStr = FltrStr + AdqFltr;

                } else if (Level.equals("2")) {
                    // Level 2 keeps only D2=1 rows. Pending also admits a null ApprovalStatus, and
                    // any other choice adds no status condition.
                    if (rb_p.isChecked()) FltrStr = " And D2=1   and  ( ApprovalStatus In (0,1)  or ApprovalStatus is null  )  ";
                    else if (rb_a.isChecked()) FltrStr = " And D2=1   and  ( ApprovalStatus In (4) ) ";
                    else FltrStr = " And D2=1    ";
                } else {

                    // Every other level, including View, uses D2=1 plus the same Ltype 2 clause as
                    // level 1.
                    SharedPreferences preferences = getSharedPreferences("MYBFA", MODE_PRIVATE);
                    String Ltype = preferences.getString("Ltype", "0");
                    String AdqFltr = "";
                    if (Ltype.equals("2"))
                        AdqFltr = " And D1 In (" + preferences.getString("M3", "0") + ") And ItemID Not In (" + preferences.getString("M4", "0") + ")";


                    FltrStr = "  And D2=1" + AdqFltr;

                }

                Intent iintl = new Intent(OrderApproval1.this, OrderApproval2.class);
                iintl.putExtra("SD", txtStart.getTag().toString());
                iintl.putExtra("ED", txtEnd.getTag().toString());
                iintl.putExtra("SD2", txtStart.getText().toString());
                iintl.putExtra("ED2", txtEnd.getText().toString());
                iintl.putExtra("Level", Level);
                iintl.putExtra("FilterString", FltrStr);
                startActivity(iintl);
            }
        });
    }
    /**
     * Back and any toolbar item, including Up, simply close this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        finish();
        return true;
    }
    /**
     * Shows a modal error that can be closed only with OK. The title set on the dialog, Invalid
     * Date, replaces the empty title set on the builder.
     */
    private void showhappymsg(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        builder.setTitle("")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create();
        AlertDialog alert = builder.create();
        alert.setTitle("Invalid Date");
        alert.show();
    }
}
