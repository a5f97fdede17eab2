/*
 * Collects a start date, an end date and a voucher subset, then opens a register screen with those
 * choices. onCreate colours the action bar and button, reads IType, VchType and HideRadioButtons
 * from the intent, relabels the radio buttons for receipts and fills in default dates. Two
 * calendar icons open date pickers that write dd-MM-yyyy into the fields. The View button strictly
 * validates both dates and stores their yyyy/MM/dd form in each field's tag. It then turns the
 * radio choice into a comma-separated type list and starts ListofBusyVouchers, or
 * ReportGrpWiseRegister when the radio buttons are hidden.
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
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VoucherListDateFilter extends AppCompatActivity {
    EditText txtStart,txtEnd;
    DatePickerDialog picker;
    Button btn;
    ImageView show_calender,show_calender2;
    /**
     * IType is the display word used in the title and button text; VchType selects which
     * radio-button mapping the View button applies.
     */
    String IType,VchType;
    RadioButton rb1,rb2,rb3;
    TextView tv;
    /**
     * "Y" hides the three radio buttons and sends the result to ReportGrpWiseRegister; it defaults
     * to "N".
     */
    String HideRadioButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_list_date_filter);

        ABChangeColor CC =new ABChangeColor();
        CC.readColorValue(getApplicationContext());

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(CC.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn=(Button) findViewById(R.id.btn_viewvouchers);
        tv=(TextView) findViewById(R.id.lblvouchersname);
        txtStart=(EditText) findViewById(R.id.txtStartDate);
        txtEnd= (EditText) findViewById(R.id.txtEndDate);
        rb1=(RadioButton) findViewById(R.id.rb1);
        rb2=(RadioButton) findViewById(R.id.rb2);
        rb3=(RadioButton) findViewById(R.id.rb3);

        CC.ChangeBtn(btn,CC.Cl6);
        show_calender = (ImageView) findViewById(R.id.show_calender);
        show_calender2 = (ImageView) findViewById(R.id.show_calender2);

        Bundle given_values = getIntent().getExtras();
        // Read without defaults, so a missing VchType makes the equals calls below throw.
        IType=given_values.getString("IType");
        VchType=given_values.getString("VchType");
        HideRadioButtons=given_values.getString("HideRadioButtons","N");


        btn.setText("View "+IType+" Register");
        // For type 14 the three choices are receipts and payments, receipts only, and payments
        // only; for other types the layout's labels stay.
        if(VchType.equals("14")) {
            rb1.setText("Receipt & Payment");
            rb2.setText("Receipt Only");
            rb3.setText("Payment Only");
        }
        if(HideRadioButtons.equals("Y")) {
            // INVISIBLE rather than GONE, so the buttons keep their space in the layout.
            rb1.setVisibility(View.INVISIBLE);
            rb2.setVisibility(View.INVISIBLE);
            rb3.setVisibility(View.INVISIBLE);
        }
        setTitle(IType +" Register");

        // The start field gets a fixed default and the end field gets today's date.
        txtStart.setText("01-04-2020");
        tv.setVisibility(View.INVISIBLE);

        // The pattern adds a trailing space; the strict parse on click still accepts it because
        // parse(String) stops once the pattern is matched.
        CharSequence CC1 = DateFormat.format("dd-MM-yyyy ", new Date().getTime());
        txtEnd.setText(CC1.toString());

        show_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers open on today's date, not on the date already in the field.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(VoucherListDateFilter.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Date(int,int,int) treats year as an offset from 1900, so only
                                // day and month are taken from it and the picker's year is
                                // appended; picking 5 March 2021 gives "05-03-2021".
                                Date date = new Date(year,monthOfYear ,dayOfMonth);
                                SimpleDateFormat str = new SimpleDateFormat("dd-MM");
                                String dt=str.format(date) +"-"+year;
                                txtStart.setText(dt);
                                // Moves focus to the end-date field after a start date is picked.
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
                picker = new DatePickerDialog(VoucherListDateFilter.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                Date date = new Date(year,monthOfYear ,dayOfMonth);
                                SimpleDateFormat str = new SimpleDateFormat("dd-MM");
                                String dt=str.format(date) +"-"+year;
                                txtEnd.setText(dt);
                                // Moves focus to the View button after an end date is picked.
                                btn.requestFocus();
                            }
                        }, year, month, day);
                picker.show();
            }
        });



        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                // Non-lenient, so "31-02-2021" is rejected instead of rolling over into March.
                formatter.setLenient(false);
                try {
                    // The tag holds the query form, with the same trailing space: "15-03-2021"
                    // becomes "2021/03/15 ".
                    CharSequence CC2 = DateFormat.format("yyyy/MM/dd ", formatter.parse(txtStart.getText().toString()).getTime());
                    txtStart.setTag(CC2.toString());
                } catch (Exception e) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtStart.requestFocus();
                    // Returning here keeps the register screen from opening with a stale or
                    // missing tag.
                    return;
                }

                try {
                    CharSequence CC2 = DateFormat.format("yyyy/MM/dd ", formatter.parse(txtEnd.getText().toString()).getTime());
                    txtEnd.setTag(CC2.toString());
                } catch (Exception e) {
                    showhappymsg("Select A Valid Date in (DD-MM-YYYY) Format");
                    txtEnd.requestFocus();
                    return;
                }

                String VchTypes="";
                // For type 14, rb1 gives "14,19", rb2 "14" and rb3 "19"; types 214 and 29 pass
                // through unchanged; any other type maps rb1, rb2 and rb3 to "9,3", "9" and "3".
                // With no button checked the list stays empty.
                if(VchType.equals("14")) {

                    if (rb1.isChecked()) {
                        VchTypes = "14,19";
                    } else if (rb2.isChecked()) {
                        VchTypes = "14";
                    } else if (rb3.isChecked()) {
                        VchTypes = "19";
                    }
                }
               else if(VchType.equals("214")) {
                    VchTypes = "214";
                }
                else if(VchType.equals("29")) {
                    VchTypes = "29";
                }
                else {

                    if (rb1.isChecked()) {
                        VchTypes = "9,3";
                    } else if (rb2.isChecked()) {
                        VchTypes = "9";
                    } else if (rb3.isChecked()) {
                        VchTypes = "3";
                    }
                }


                Intent i = new Intent(getApplicationContext(), ListofBusyVouchers.class);
                if(HideRadioButtons.equals("Y")) {
                    i = new Intent(getApplicationContext(), ReportGrpWiseRegister.class);

                }
                // SD and ED carry the yyyy/MM/dd tag values; SD2 and ED2 carry the dd-MM-yyyy text
                // as shown.
                i.putExtra("SD", txtStart.getTag().toString());
                i.putExtra("ED", txtEnd.getTag().toString());
                i.putExtra("SD2", txtStart.getText().toString() );
                i.putExtra("ED2", txtEnd.getText().toString() );
                i.putExtra("IType",IType);
                i.putExtra("VchType", VchTypes);
                startActivityForResult(i, 55);
            }

        });
    }

    /**
     * Shows a modal alert titled "Invalid Date" with the given message. It cannot be cancelled by
     * tapping outside, so the user must press OK.
     */
    private void showhappymsg(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setIcon(R.drawable.ic_mood_bad_black_24dp);

        builder.setTitle("")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });
        builder.create();
        AlertDialog alert = builder.create();
        alert.setTitle("Invalid Date");
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item goes to the superclass handler; every other item, including the home
        // arrow, closes the screen.
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        else
            finish();

        return true;
    }

}
