/*
 * Collects a salesman and a date range, then opens either the attendance or the visit report with
 * them. The salesman label starts as all (tag "0") and takes the pick returned from the salesman
 * list. The two date fields start at today and can be typed or set through date pickers. The view
 * button validates both dates and passes each one both as typed and in yyyy/MM/dd form to the
 * chosen report.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SalesManDateFilter extends AppCompatActivity {

    Button btn;
    TextView tv;
    EditText txtStart,txtEnd;

    ImageView show_calender,show_calender2;

    DatePickerDialog picker;

    /**
     * FormType from the launching Intent labels the button and the title; "Attendence" selects the
     * attendance report, and any other value selects the visit report.
     */
    String IType="";

    String MastName, MastOpBal, MastClsngBal, MastERPID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_man_date_filter);

        ABChangeColor Abcls = new ABChangeColor();
        Abcls.readColorValue(SalesManDateFilter.this.getApplicationContext());

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Abcls.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn = (Button) findViewById(R.id.btn_viewledger);
        tv = (TextView) findViewById(R.id.lblAccountName);

        txtStart = (EditText) findViewById(R.id.txtStartDate);
        txtEnd = (EditText) findViewById(R.id.txtEndDate);

        show_calender = (ImageView) findViewById(R.id.show_calender);
        show_calender2 = (ImageView) findViewById(R.id.show_calender2);

        Abcls.ChangeBtn(btn, Abcls.Cl6);

        Bundle b = getIntent().getExtras();

        MastName = "---All---";

        IType= b.getString("FormType");


        btn.setText("Sales Man Wise "+IType);
        setTitle(IType);

        tv.setText(MastName);
        // Tag "0" is the salesman id sent when none has been picked; onActivityResult replaces the
        // label text and the tag together.
        tv.setTag("0");

        // Today's date in dd-MM-yyyy with a trailing space; the parse on view accepts this, since
        // DateFormat.parse(String) does not require the whole text to be consumed.
        CharSequence s = DateFormat.format("dd-MM-yyyy ", new Date().getTime());
        txtStart.setText(s.toString());
        txtEnd.setText(s.toString());



        show_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date already in the field.
                final Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);

                picker = new DatePickerDialog(SalesManDateFilter.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The callback's month is zero-based, hence the +1; day and month are
                        // written without zero padding, which the dd-MM-yyyy parse on view still
                        // accepts.
                        txtStart.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        txtEnd.requestFocus();
                    }
                }, year, month, day);
                picker.show();
            }
        });

        show_calender2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal2 = Calendar.getInstance();
                int day2 = cal2.get(Calendar.DAY_OF_MONTH);
                int month2 = cal2.get(Calendar.MONTH);
                int year2 = cal2.get(Calendar.YEAR);

                picker = new DatePickerDialog(SalesManDateFilter.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        txtEnd.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                        btn.requestFocus();
                    }
                }, year2, month2, day2);
                picker.show();
            }
        });

        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Request code 5 routes the chosen salesman back to onActivityResult.
                Intent ins = new Intent(SalesManDateFilter.this.getApplicationContext(), Salesmanlist.class);
                SalesManDateFilter.this.startActivityForResult(ins, 5);

            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both fields are parsed again on every press, so hand-typed dates are checked
                // too. The first invalid field shows the dialog, takes focus and stops the launch.
                // SimpleDateFormat is lenient by default, so an out-of-range day rolls over rather
                // than failing.
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");

                try {
                    // The yyyy/MM/dd form, which also has a trailing space, is kept in the field's
                    // tag and becomes the SD or ED extra.
                    CharSequence s2 = DateFormat.format("yyyy/MM/dd ", inputFormat.parse(txtStart.getText().toString()).getTime());
                    txtStart.setTag(s2.toString());
                } catch (Exception ex) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtStart.requestFocus();
                    return;
                }

                try {
                    CharSequence s2 = DateFormat.format("yyyy/MM/dd ", inputFormat.parse(txtEnd.getText().toString()).getTime());
                    txtEnd.setTag(s2.toString());
                } catch (Exception ex) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtEnd.requestFocus();
                    return;
                }

                Intent in;

                if(IType.equals("Attendence")){
                    in = new Intent(SalesManDateFilter.this.getApplicationContext(), SalesManWiseAtndce.class);
                }else{
                    in = new Intent(SalesManDateFilter.this.getApplicationContext(), SalesManWiseVisit.class);
                }


                // The salesman id comes from the label's tag and is "0" when none was picked.
                in.putExtra("MastId", tv.getTag().toString());

                // SD and ED carry the yyyy/MM/dd forms, while SD2 and ED2 carry the text as it
                // appears in the fields.
                in.putExtra("SD", txtStart.getTag().toString());
                in.putExtra("ED", txtEnd.getTag().toString());

                in.putExtra("SD2", txtStart.getText().toString());
                in.putExtra("ED2", txtEnd.getText().toString());

                startActivity(in);




            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {

            // A blank MESSAGE keeps the current salesman; otherwise MESSAGE is shown as the name
            // and MESSAGE2 is kept in the tag as the id.
            String temp1 = data.getStringExtra("MESSAGE");
            String temp2 = data.getStringExtra("MESSAGE2");

            if (temp1.trim().length() > 0) {
                tv.setTag(temp2);
                tv.setText(temp1);
                txtStart.requestFocus();
            }

        }


    }
    /**
     * Shows a dialog that can't be dismissed by tapping outside it, with the given text and an OK
     * button that only closes it; the title set on the created dialog replaces the builder's empty
     * one.
     */
    private void showhappymsg(String DS) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        alert.setIcon(R.drawable.ic_mood_bad_black_24dp);
        alert.setTitle("")
                .setCancelable(false).setMessage(DS)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alert.create();
        AlertDialog dd2 = alert.create();
        dd2.setTitle("Invalid Date");
        dd2.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item except search, including the home arrow, closes the screen without setting a
        // result.
        int id = item.getItemId();

        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }

        finish();


        return true;
    }


}
