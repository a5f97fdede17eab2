/*
 * Collects a date range and optional account and item filters, then opens ReportPendingOrders with
 * them. The two date fields hold dd-MM-yyyy text, entered by typing or through date pickers. The
 * account and item labels start picker activities, and their results under request codes 5 and 6
 * set ActID and ItemID. The view button converts both dates to yyyy/MM/dd, keeps each in its
 * field's tag and passes both forms plus the two ids; an unparsable date shows an alert and stops
 * there.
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

public class ReportOption extends AppCompatActivity {

    EditText txtStart,txtEnd;
    TextView lblAccountName,lblItemName;
    Button btn_viewrep;
    TextView tv;
    String ID;
    DatePickerDialog picker;
    /**
     * Sent to the report as "0" unless the account picker returned a MESSAGE3 id.
     */
    String ActID="0";
    /**
     * Sent to the report as "0" unless the item picker returned a MESSAGE3 id.
     */
    String ItemID="0";
    ImageView show_calender,show_calender2;
    String RepTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_option);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ABChangeColor abChangeColor = new ABChangeColor();
        abChangeColor.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abChangeColor.Cl1));

        Bundle b = getIntent().getExtras();
        ID=b.getString("ID");
        RepTitle=b.getString("Title");
        setTitle(RepTitle);

        btn_viewrep=findViewById(R.id.btn_viewrep);

        txtStart=findViewById(R.id.txtStartDate);
        txtEnd=findViewById(R.id.txtEndDate);
        show_calender=findViewById(R.id.show_calender);
        show_calender2=findViewById(R.id.show_calender2);
        lblAccountName=findViewById(R.id.lblAccountName);

        lblItemName=findViewById(R.id.lblItemName);
        btn_viewrep.setText("View " + RepTitle);
        txtStart.setText("01-04-2021");

        // The pattern ends in a space, so the field text has a trailing space; parsing it later
        // with dd-MM-yyyy still works because parse stops once the pattern is matched.
        final CharSequence dd = DateFormat.format("dd-MM-yyyy ", new Date().getTime());
        txtEnd.setText(dd.toString());

        show_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                picker = new DatePickerDialog(ReportOption.this,
                        new DatePickerDialog.OnDateSetListener() {
                            // The picker's month is zero-based, hence the +1, and neither day nor
                            // month is zero-padded: day 5 with month index 2 gives "5-3-" plus the
                            // year, which dd-MM-yyyy still parses.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txtStart.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                // Moves the user on to the end date.
                                txtEnd.requestFocus();
                            }
                        }, mYear, mMonth, mDay);
                picker.show();
            }
        });
        show_calender2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                picker = new DatePickerDialog(ReportOption.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txtEnd.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                // Once both dates are set, focus goes to the view button.
                                btn_viewrep.requestFocus();
                            }
                        }, mYear, mMonth, mDay);
                picker.show();
            }
        });
        lblAccountName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getApplicationContext(),Main2Activity.class);
                intent.putExtra("ReportID","Save");
                intent.putExtra("Debitors","yes");
                intent.putExtra("ShowAll","-----  All Accounts   -----");

                // Request code 5 sends the chosen account to the first branch of onActivityResult.
                startActivityForResult(intent,5);
            }
        });

        lblItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Main4Activity.class);
                intent.putExtra("ReportID","Save");
                intent.putExtra("ShowAll","-----   All Items   -----");

                // Request code 6 sends the chosen item to the second branch of onActivityResult.
                startActivityForResult(intent,6);
            }
        });

        btn_viewrep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    // Stores the start date as yyyy/MM/dd, with a trailing space, in the field's
                    // tag, which the intent below reads; a parse failure shows the alert, focuses
                    // the field and returns before any intent is built.
                    final CharSequence FD = DateFormat.format("yyyy/MM/dd ", dateFormat.parse(txtStart.getText().toString()).getTime());
                    txtStart.setTag(FD.toString());
                } catch (Exception ex) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtStart.requestFocus();
                    return;
                }
                try {
                    // The end date is checked only after the start date has parsed, and it fails
                    // the same way.
                    final CharSequence FD = DateFormat.format("yyyy/MM/dd ", dateFormat.parse(txtEnd.getText().toString()).getTime());
                    txtEnd.setTag(FD.toString());
                } catch (Exception ex) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtEnd.requestFocus();
                    return;
                }

                Intent intent = new Intent(getApplicationContext(), ReportPendingOrders.class);
                // SD and ED carry the converted yyyy/MM/dd forms, and SD2 and ED2 carry the text
                // as the user sees it.
                intent.putExtra("SD", txtStart.getTag().toString());
                intent.putExtra("ED", txtEnd.getTag().toString());
                intent.putExtra("SD2", txtStart.getText().toString());
                intent.putExtra("ED2", txtEnd.getText().toString());

                intent.putExtra("ActID", ActID);
                intent.putExtra("ItemID", ItemID);

                // onActivityResult does not handle request code 55, so any result from the report
                // is ignored.
                startActivityForResult(intent, 55);

            }
        });


    }
    // MESSAGE3  ID
    // MESSAGE  Name
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A blank MESSAGE keeps the earlier id and label, so a picker that returns no name leaves
        // the previous choice, or "0", in place.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            String message = data.getStringExtra("MESSAGE");
            if (message.trim().length() > 0){
                ActID=data.getStringExtra("MESSAGE3");

                lblAccountName.setText(message);
            }
        }
        if (requestCode == 6) {
            String message = data.getStringExtra("MESSAGE");
            if (message.trim().length() > 0){
                ItemID=data.getStringExtra("MESSAGE3");

                lblItemName.setText(message);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without setting a result.
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();



        // Every menu item, including Up, closes the screen.
        finish();
        return true;
    }


    /**
     * Shows a non-cancelable alert with a sad-face icon and a single OK button that dismisses it,
     * so OK is the only way out.
     */
    private void showhappymsg(String msg){// Help Msg
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,3);
        dialogBuilder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        dialogBuilder.setTitle("")
                .setCancelable(false)
                .setMessage( msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();}
                });
        dialogBuilder.create();
        AlertDialog alertDialog = dialogBuilder.create();
        // This title, set on the created dialog, replaces the empty title given to the builder.
        alertDialog.setTitle("Invalid Date");alertDialog.show();
    }
}
