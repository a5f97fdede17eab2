/*
 * Shows a voucher's transport details for editing and hands them back to the caller. onCreate
 * copies the five values from the caller's extras into the fields, puts today into an empty GR
 * date, and loads the current company's transporter suggestions (prefs MYBFA key C1) from
 * AB_Transport. The calendar icon overwrites the GR date. The new-transport button opens
 * AddNewTransport under request 26, and onActivityResult adds its answer to the suggestions and to
 * the table. Save, back and the up arrow all finish with result code 25, so the caller tells them
 * apart only by MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Transport details of a voucher (transporter, GR date, GR no., vehicle no., station), opened
 * for request 25 by OrderActivity and Main6Activity and returned with result code 25: MESSAGE
 * "SAVE" and the five values, or an empty MESSAGE on quit. The transporters offered are those of
 * this company's saved vouchers and the ones added here through AddNewTransport (AB_Transport).
 */
public class TransportDetails extends AppCompatActivity {
    AutoCompleteTextView txtTransport;
    EditText txtGrDate, txtGrNo, txtVehicleNo, txtStation;
    /**
     * A field rather than a local because onActivityResult adds newly created transporters to it
     * after onCreate has finished.
     */
    ArrayAdapter<String> TransportAdapter;
    DatePickerDialog picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_details);
        setTitle("Transport Details");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor clr = new ABChangeColor();
        clr.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(clr.Cl1));

        txtTransport = findViewById(R.id.txtTransport);
        txtGrDate = findViewById(R.id.txtGrDate);
        txtGrNo = findViewById(R.id.txtGrNo);
        txtVehicleNo = findViewById(R.id.txtVehicleNo);
        txtStation = findViewById(R.id.txtStation);
        ImageView show_calender = findViewById(R.id.show_calender);
        Button btn_newtransport = findViewById(R.id.btn_newtransport);
        Button btn_savetransport = findViewById(R.id.btn_savetransport);

        Bundle bundle = getIntent().getExtras();
        txtTransport.setText(bundle.getString("Transport"));
        txtGrDate.setText(bundle.getString("GrDate"));
        txtGrNo.setText(bundle.getString("GrNo"));
        txtVehicleNo.setText(bundle.getString("VehicleNo"));
        txtStation.setText(bundle.getString("Station"));
        // The voucher keeps transport details only with a GR date, so a new entry starts on today.
        if (txtGrDate.getText().toString().trim().length() == 0) {
            // This default is zero-padded (dd-MM-yyyy), while the picker below writes no padding,
            // so the field can hold either form.
            txtGrDate.setText(DateFormat.format("dd-MM-yyyy", new java.util.Date().getTime()).toString());
        }

        ArrayList<String> Transporters = new ArrayList<String>();
        // Any exception while reading is swallowed: the list then stays empty, or holds the rows
        // read so far, and the field still accepts free text.
        try {
            SQLiteDatabase db = new DatabaseHandler(getApplicationContext()).getReadableDatabase();
            // Distinct merges names saved under several vouchers, and length>0 drops empty ones;
            // the company code defaults to "0" when prefs hold none.
            Cursor cursor = db.rawQuery("Select Distinct Transport From AB_Transport Where CardID=? and length(Transport)>0 Order By Transport",
                    new String[]{getSharedPreferences("MYBFA", MODE_PRIVATE).getString("C1", "0")});
            while (cursor.moveToNext()) {
                Transporters.add(cursor.getString(0));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        TransportAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Transporters);
        txtTransport.setAdapter(TransportAdapter);
        // Suggestions appear after the first typed character.
        txtTransport.setThreshold(1);

        show_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on today, not on the date already in the field.
                final Calendar cldr = Calendar.getInstance();
                picker = new DatePickerDialog(TransportDetails.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1; with no padding, the
                                // fifth of March gives 5-3- followed by the year, unlike the
                                // 05-03- of the default above.
                                txtGrDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, cldr.get(Calendar.YEAR), cldr.get(Calendar.MONTH), cldr.get(Calendar.DAY_OF_MONTH));
                picker.show();
            }
        });

        btn_newtransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 26 is what onActivityResult checks, so the two must change
                // together.
                startActivityForResult(new Intent(getApplicationContext(), AddNewTransport.class), 26);
            }
        });

        btn_savetransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("MESSAGE", "SAVE");
                // Values go back as typed and untrimmed; empty fields come back as empty strings,
                // not left out.
                i.putExtra("Transport", txtTransport.getText().toString());
                i.putExtra("GrDate", txtGrDate.getText().toString());
                i.putExtra("GrNo", txtGrNo.getText().toString());
                i.putExtra("VehicleNo", txtVehicleNo.getText().toString());
                i.putExtra("Station", txtStation.getText().toString());
                setResult(25, i);
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddNewTransport returns the saved transporter's name, which is taken and offered, also
        // next time: it is kept in AB_Transport under no voucher (ID 0).
        if (requestCode == 26 && data != null && data.getStringExtra("MESSAGE").length() > 0) {
            // The adapter adds without checking, so a name already offered appears twice until the
            // screen is reopened, when the Distinct query merges them.
            TransportAdapter.add(data.getStringExtra("MESSAGE"));
            txtTransport.setText(data.getStringExtra("MESSAGE"));
            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            db.CreateOrdersTB();
            SQLiteDatabase wdb = db.getWritableDatabase();
            // ID 0 ties the row to no voucher; CardID comes from the same prefs key as the load in
            // onCreate, so the name is offered for this company only.
            wdb.execSQL("Insert Into AB_Transport (ID, CardID, Transport) Values (0, ?, ?)",
                    new Object[]{getSharedPreferences("MYBFA", MODE_PRIVATE).getString("C1", "0"), data.getStringExtra("MESSAGE")});
            wdb.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, is handled as back and returns an empty
        // MESSAGE.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("MESSAGE", "");
        setResult(25, i);
        finish();
    }
}
