/*
 * Lets the user split a voucher total across cash, three card accounts and cheque, and returns the
 * amounts and account codes to the caller. The caller passes the total, the account codes, the
 * current amounts and a config string (CNFGM2) as extras. Setcontrols then uses that config to
 * hide rows and set the account codes and lock tags. Each amount field re-runs CallTotal on every
 * edit to show the unsettled party balance. Tapping an unlocked account label opens an account
 * picker with request code 5. ActOpenID records which label started it, so onActivityResult can
 * update the matching code and name. Save and cancel both finish with result code 28; only Save
 * sets MESSAGE to "SAVE".
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.text.DecimalFormat;

public class SeperateBillingDetails extends AppCompatActivity {

    Button btn_save;
    Button btn_quit;
    DatabaseHandler db ;
    DataBaseHandlerSQL dbs;

    TextView lblcash;
    TextView lblcard1;
    TextView lblcard2;
    TextView lblcard3;
    TextView lblcheque;
    TextView lbltotal;

    EditText txtcash;
    EditText txtcard1;
    EditText txtcard2;
    EditText txtcard3;
    EditText txtcheque;

    TextView txttotlamt;

    /**
     * Each code is first taken from the extras, then replaced by the values parsed from CNFGM2 in
     * Setcontrols, and later by any account picked from the list.
     */
    String CashCode = "0";
    String CCode1 = "0";
    String CCode2 = "0";
    String CCode3 = "0";
    String CChequeCode = "0";

    /**
     * TotalVchAmt is the display text of the total, while TotalVchAmtDBl is the numeric text that
     * is parsed into VchAmtDBl for the balance.
     */
    String TotalVchAmt = "0";
    String TotalVchAmtDBl = "0";

    String AmtDeci;

    String ActOpenID = "";
    String CNFGM2 = "";

    /**
     * Holds the sum of the five amount fields, recomputed on every edit by CallTotal.
     */
    Double totalsettledAmt = 0.00;

    Double VchAmtDBl = 0.00;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seperate_billing_details);
        setTitle("Settlement Details");

       getSupportActionBar().setHomeButtonEnabled(true);
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ABChangeColor abc = new ABChangeColor();
        abc.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abc.Cl1));

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_quit = (Button) findViewById(R.id.btn_quit);

        lblcash = (TextView) findViewById(R.id.lblcash);
        lblcard1 = (TextView) findViewById(R.id.lblcard1);
        lblcard2 = (TextView) findViewById(R.id.lblcard2);
        lblcard3 = (TextView) findViewById(R.id.lblcard3);
        lblcheque = (TextView) findViewById(R.id.lblcheque);
        lbltotal = (TextView) findViewById(R.id.lbltotal);

        txtcash = (EditText) findViewById(R.id.txtcash);
        txtcard1 = (EditText) findViewById(R.id.txtcard1);
        txtcard2 = (EditText) findViewById(R.id.txtcard2);
        txtcard3 = (EditText) findViewById(R.id.txtcard3);
        txtcheque = (EditText) findViewById(R.id.txtcheque);

        txttotlamt = (TextView) findViewById(R.id.txttotlamt);


        SharedPreferences pe2 = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        // AmtDeci is appended to the number pattern in formatinr; an empty value gives whole
        // numbers.
        AmtDeci = pe2.getString("AmtDeci", "");

        // All five watchers call CallTotal after any change, so the balance label follows each
        // keystroke and each programmatic setText.
        txtcash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                CallTotal();
            }
        });
        txtcard1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                CallTotal();
            }
        });
        txtcard2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                CallTotal();
            }
        });
        txtcard3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                CallTotal();
            }
        });
        txtcheque.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                CallTotal();
            }
        });




          // VchAmtDBl is parsed before the amount fields are filled, because each setText below
          // fires CallTotal, which subtracts from VchAmtDBl.
          Bundle extras = getIntent().getExtras();
          TotalVchAmt = extras.getString("TotalVchAmt");
          TotalVchAmtDBl = extras.getString("TotalVchAmtDBl");

        try {
            // If the text does not parse, VchAmtDBl stays 0.00 and the balance shows as the
            // negative of what has been entered.
            VchAmtDBl = Double.valueOf(TotalVchAmtDBl);
        } catch (Exception ex) {

        }

          CashCode = extras.getString("CashCode");
          CCode1 = extras.getString("CCode1");
          CCode2 = extras.getString("CCode2");
          CCode3 = extras.getString("CCode3");
          CChequeCode = extras.getString("CChequeCode");

          txtcash.setText(extras.getString("CashAmt"));
          txtcard1.setText(extras.getString("CCAmt1"));
          txtcard2.setText(extras.getString("CCAmt2"));
          txtcard3.setText(extras.getString("CCAmt3"));
          txtcheque.setText(extras.getString("CChequeAmt"));

          CNFGM2 = extras.getString("CNFGM2");

         db = new DatabaseHandler(this);
          dbs = new DataBaseHandlerSQL(getApplicationContext());

        // These names come from the codes in the extras; Setcontrols replaces them from the CNFGM2
        // codes at the end of onCreate.
        lblcash.setText(dbs.GetMasterCode2Name(CashCode));
        lblcard1.setText(dbs.GetMasterCode2Name(CCode1));
        lblcard2.setText(dbs.GetMasterCode2Name(CCode2));
        lblcard3.setText(dbs.GetMasterCode2Name(CCode3));
        lblcheque.setText(dbs.GetMasterCode2Name(CChequeCode));

        txttotlamt.setText("Total Amount :  " + TotalVchAmt);

        // An empty cash field is filled with the whole total, which makes the opening balance
        // zero; any commas in the text are removed by getDoubleValue.
        if (txtcash.getText().toString().length() == 0) {
            txtcash.setText(TotalVchAmt);
        }


        lblcash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag comes from CNFGM2 in Setcontrols; "N" locks this account, so the picker
                // is not opened.
                if (lblcash.getTag().toString().equals("N")) {
                    Toast.makeText(SeperateBillingDetails.this, "You can't change this account here please change from console", Toast.LENGTH_SHORT).show();
                    return;
                }

                // ActOpenID values 1 to 5 map to cash, card 1, card 2, card 3 and cheque in
                // onActivityResult.
                ActOpenID = "1";
                OpenAccountList();
            }
            });
        lblcard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lblcard1.getTag().toString().equals("N")) {
                    Toast.makeText(SeperateBillingDetails.this, "You can't change this account here please change from console", Toast.LENGTH_SHORT).show();
                    return;
                }
                ActOpenID = "2";
                OpenAccountList();
            }
        });
        lblcard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lblcard2.getTag().toString().equals("N")) {
                    Toast.makeText(SeperateBillingDetails.this, "You can't change this account here please change from console", Toast.LENGTH_SHORT).show();
                    return;
                }
                ActOpenID = "3";
                OpenAccountList();
            }
        });
        lblcard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lblcard3.getTag().toString().equals("N")) {
                    Toast.makeText(SeperateBillingDetails.this, "You can't change this account here please change from console", Toast.LENGTH_SHORT).show();
                    return;
                }
                ActOpenID = "4";
                OpenAccountList();
            }
        });
        lblcheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lblcheque.getTag().toString().equals("N")) {
                    Toast.makeText(SeperateBillingDetails.this, "You can't change this account here please change from console", Toast.LENGTH_SHORT).show();
                    return;
                }
                ActOpenID = "5";
                OpenAccountList();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Save();
            }
        });

        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", "");
                setResult(28, returnIntent);
                finish();
            }
        });

        // Runs last, so the codes, names and tags from CNFGM2 take the place of those set above
        // from the extras.
        Setcontrols();
    }

    /**
     * After replacing each "<~>" with a fixed separator, CNFGM2 is read as at least 15 fields.
     * Fields 0 to 4 are visibility flags, 5 to 9 are account codes, and 10 to 14 are the label
     * tags. A shorter string throws partway through, so the steps already done stay in effect and
     * a toast shows the error.
     */
    private void Setcontrols() {
        try {

            // The separator is whatever Character.getName(9) returns; the same value is used for
            // both replace and split, so the two stay in step.
            CNFGM2 = CNFGM2.replace("<~>", Character.getName(9));

            String[] vchsplit = CNFGM2.split(Character.getName(9));

            // A flag of "0" collapses the label and its field to zero height; the field still
            // counts in CallTotal and is still returned by Save.
            if (vchsplit[0].trim().equals("0")) {
                lblcash.getLayoutParams().height = 0;
                txtcash.getLayoutParams().height = 0;
            }
            if (vchsplit[1].trim().equals("0")) {
                lblcard1.getLayoutParams().height = 0;
                txtcard1.getLayoutParams().height = 0;
            }
            if (vchsplit[2].trim().equals("0")) {
                lblcard2.getLayoutParams().height = 0;
                txtcard2.getLayoutParams().height = 0;
            }
            if (vchsplit[3].trim().equals("0")) {
                lblcard3.getLayoutParams().height = 0;
                txtcard3.getLayoutParams().height = 0;
            }
            if (vchsplit[4].trim().equals("0")) {
                lblcheque.getLayoutParams().height = 0;
                txtcheque.getLayoutParams().height = 0;

            }

            CashCode = vchsplit[5];
            CCode1 = vchsplit[6];
            CCode2 = vchsplit[7];
            CCode3 = vchsplit[8];
            CChequeCode = vchsplit[9];

            lblcash.setText(dbs.GetMasterCode2Name(CashCode));
            lblcard1.setText(dbs.GetMasterCode2Name(CCode1));
            lblcard2.setText(dbs.GetMasterCode2Name(CCode2));
            lblcard3.setText(dbs.GetMasterCode2Name(CCode3));
            lblcheque.setText(dbs.GetMasterCode2Name(CChequeCode));

            // These tags are checked by the label click handlers; "N" blocks changing that account
            // here.
            lblcash.setTag(vchsplit[10]);
            lblcard1.setTag(vchsplit[11]);
            lblcard2.setTag(vchsplit[12]);
            lblcard3.setTag(vchsplit[13]);
            lblcheque.setTag(vchsplit[14]);
        }
        catch (Exception ex) {
            Toast.makeText(getApplicationContext(),"Error "+ex.toString(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Balance is the voucher total minus the sum of all five fields. For example, a total of 1000
     * with cash "600" and card 1 "1,50" (read as 150 once the comma is removed) gives 1000 − 750 =
     * 250.
     */
    private void CallTotal() {
        Double CashAmt = 0.00;
        Double C1Amt = 0.00;
        Double C2Amt = 0.00;
        Double C3Amt = 0.00;
        Double ChequeAmt = 0.00;
        CashAmt =  getDoubleValue(txtcash.getText().toString());;
        C1Amt =    getDoubleValue(txtcard1.getText().toString());
        C2Amt =    getDoubleValue(txtcard2.getText().toString());
        C3Amt =    getDoubleValue(txtcard3.getText().toString());
        ChequeAmt = getDoubleValue(txtcheque.getText().toString());

        totalsettledAmt = CashAmt + C1Amt + C2Amt + C3Amt + ChequeAmt;

        Double TotalBalanceForSett = VchAmtDBl - totalsettledAmt;

        lbltotal.setText("Party Balance :   " + formatinr(TotalBalanceForSett));
    }
    /**
     * AmtDeci is appended to "##,##,##,##0" to set the decimal part; for example, if AmtDeci were
     * ".00", 250 would be shown as "250.00".
     */
    private String formatinr(Double AMOUNTS) {

        DecimalFormat formatter1 = new DecimalFormat("##,##,##,##0" + AmtDeci);
        String yourFormattedString = formatter1.format(AMOUNTS);
        return yourFormattedString.toString();
    }
    /**
     * Commas are removed first and an empty string counts as zero; text that still fails to parse
     * also gives 0.00, so a bad field never stops the total.
     */
    private Double getDoubleValue(String StrValue) {
        Double RetAmt = 0.00;
        StrValue = StrValue.replace(",","");
        if (StrValue.length() == 0) {
            StrValue = "0.00";
        }

        try {
            RetAmt = Double.valueOf(StrValue);
        } catch (Exception ex) {
        }


        return RetAmt;
    }


    /**
     * The picker result comes back in onActivityResult under request code 5; ActOpenID must
     * already be set so the right row is updated.
     */
    private void OpenAccountList() {
        Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
        intent.putExtra("ReportID", "Save");
        startActivityForResult(intent, 5);


    }

    /**
     * Codes are returned as they now stand, and amounts are returned as raw field text, commas
     * included, so the caller must parse them.
     */
    private void Save() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", "SAVE");

        returnIntent.putExtra("CashCode", CashCode);
        returnIntent.putExtra("CCode1", CCode1);
        returnIntent.putExtra("CCode2", CCode2);
        returnIntent.putExtra("CCode3", CCode3);
        returnIntent.putExtra("CChequeCode", CChequeCode);
        returnIntent.putExtra("CashAmt", txtcash.getText().toString());
        returnIntent.putExtra("CCAmt1", txtcard1.getText().toString());
        returnIntent.putExtra("CCAmt2", txtcard2.getText().toString());
        returnIntent.putExtra("CCAmt3", txtcard3.getText().toString());
        returnIntent.putExtra("CChequeAmt", txtcheque.getText().toString());

        setResult(28, returnIntent);
        finish();
    }

    /**
     * Cancelling returns code 28 with an empty MESSAGE, so the caller keeps its earlier split.
     */
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", "");
        setResult(28, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer77, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The save item returns the split through Save; any other item, including the home/up
        // arrow, closes as a cancel.
        switch (item.getItemId()) {
            case R.id.action_saveitems:
                Save();
                return super.onOptionsItemSelected(item);
        }

        // go to previous screen when any other item (e.g. the app icon) is clicked
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", "");
        setResult(28, returnIntent);
        finish();

        return true;
    }

    /**
     * For the account picker, MESSAGE holds the chosen account name and MESSAGE3 its code;
     * MESSAGE2 is read but not used here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5) {
            String Mes = "";
            String FCd = "";
            String Mes2 = "";

            Mes = data.getStringExtra("MESSAGE");
            FCd = data.getStringExtra("MESSAGE2");
            Mes2 = data.getStringExtra("MESSAGE3");


            // An empty name means nothing was chosen, so the current code and label are left
            // unchanged.
            if (Mes.trim().length() > 0) {

            if (ActOpenID.equals("1")) {
                    CashCode = Mes2;
                    lblcash.setText(Mes);
                }
                if (ActOpenID.equals("2")) {
                    CCode1 = Mes2;
                    lblcard1.setText(Mes);
                }
                if (ActOpenID.equals("3")) {
                    CCode2 = Mes2;
                    lblcard2.setText(Mes);
                }
                if (ActOpenID.equals("4")) {
                    CCode3 = Mes2;
                    lblcard3.setText(Mes);
                }
                if (ActOpenID.equals("5")) {
                    CChequeCode = Mes2;
                    lblcheque.setText(Mes);
                }
            }
        }
    }

}
