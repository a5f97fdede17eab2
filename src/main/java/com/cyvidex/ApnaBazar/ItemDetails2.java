/*
 * Runs the screen where the user enters or edits one bill line: quantity, list price, discount
 * percent, amount and tax rate, with the price after discount, tax amount and net amount worked
 * out from them. onCreate fills the fields from the launching intent's extras. It then wires text
 * watchers so that any edit runs calltotal, and the TxtChngType flag keeps those watchers from
 * reacting to the values the calculation writes back. Parameter, batch, serial and description
 * screens are opened for a result, and onActivityResult stores the data they return. SaveItems
 * sends every value back with result code 13 and finishes; back and unhandled menu items return an
 * empty MESSAGE instead.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Most fields hold the launching extras so that SaveItems can send them back, whether or not they
 * were edited here.
 */
public class ItemDetails2 extends AppCompatActivity {
    TextView lblitm, lblprce, lblgtno, lblnettamt;
    String ItemName, Price, erpcode, punit, InputType, VchType, VchCode,pId;
    String CNFG4, CNFM1;
    String CNFG7 = "";
    String CNFG8 = "";
    /**
     * 0 means no calculation is running, and 1 is set while calltotal or the amount watcher writes
     * into fields. Without it, calltotal writing lblamt would fire the amount watcher, which
     * clears the discount and rewrites the list price.
     */
    Integer TxtChngType = 0;

    Button btnminus, btnplus, btn_save, btn_save2, btn_parameter, btn_batch, btn_serial_no;

    EditText lblqty, lbllistprce, lbldiscper, lblamt, lblgst;
    String MRP;
    RadioButton rbtext, rbtinc;
    /**
     * Row index received in modify mode and returned unchanged under "position". It stays 0 for a
     * new entry.
     */
    Integer Position=0;

    /**
     * These three strings start as "[]", are replaced from the extras and from the sub-screen
     * results, and are returned as they are on save.
     */
    String ParamData = "[]";
    String BatchData = "[]";
    String SerialNoData = "[]";

    // Further result extras of a subclass (ItemDetails), added last so they win.
    Bundle MoreExtras = new Bundle();

    /**
     * DcEnabled stays "N" until the description screen returns a non-empty MESSAGE. The DAF and Dc
     * fields are read in only in modify mode and are always passed out on save.
     */
    String DcEnabled = "N",DAF="",Dc1="",Dc2="",Dc3="",Dc4="",Dc5="",Dc6="",Dc7="",Dc8="",Dc9="",Dc10="",Dc11="",Dc12="",
            Dc13="",Dc14="",Dc15="",Dc16="",Dc17="",Dc18="",Dc19="",Dc20="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details2);


        // The colour value is read first and then applied to the action bar background.
        ABChangeColor ColorGet = new ABChangeColor();
        ColorGet.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorGet.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Item Billing Details");

        lblqty = findViewById(R.id.lblqty);
        lbllistprce = findViewById(R.id.lbllistprce);
        lbldiscper = findViewById(R.id.lbldiscper);
        lblamt = findViewById(R.id.lblamt);
        lblgst = findViewById(R.id.lblgst);

        rbtext = findViewById(R.id.rb_txextra);
        rbtinc = findViewById(R.id.rb_txinc);

        btnplus = findViewById(R.id.btnplus);
        btnminus = findViewById(R.id.btnminus);

        btn_save = findViewById(R.id.btn_save);
        btn_save2 = findViewById(R.id.btn_save2);

        btn_parameter = findViewById(R.id.btn_parameter);
        btn_serial_no = findViewById(R.id.btn_serial_no);
        btn_batch = findViewById(R.id.btn_batch);

        lblprce = findViewById(R.id.lblprce);
        lblgtno = findViewById(R.id.lblgtno);
        lblnettamt = findViewById(R.id.lblnettamt);

        lblitm = findViewById(R.id.lblitm);

        // get data passed with intent from previous activity
        Bundle bundle = getIntent().getExtras();
        ItemName = bundle.getString("MESSAGE");
        Price = bundle.getString("Price");
        // MRP is taken from the same "Price" extra but never changes afterwards, so it returns the
        // original price even when the list price is edited.
        MRP = bundle.getString("Price");
        erpcode = bundle.getString("erpcode");
        pId = bundle.getString("pId");
        punit = bundle.getString("punit");

        InputType = bundle.getString("InputType");
        String GstType = bundle.getString("GstType");

        VchType = bundle.getString("VchType");
        VchCode = bundle.getString("VchCode");



        // "0" selects the tax-extra radio and any other value selects tax-inclusive. A value of
        // "2" also hides the tax views further down.
        if (bundle.getString("GstType").equals("0")) {
            rbtext.setChecked(true);
        } else {
            rbtinc.setChecked(true);
        }

        CNFG4 = bundle.getString("CNFG4");
        CNFM1 = bundle.getString("CNFM1");
        try {
            // When these keys are absent the "" defaults are used, which leaves the menu test in
            // onCreateOptionsMenu false for CNFG7.
            CNFG7 = bundle.getString("CNFG7", "");
            CNFG8 = bundle.getString("CNFG8", "");
        }
        catch (Exception e) {

        }
        try {
            // The catch falls back to "[]" only if reading the extra throws.
            ParamData = bundle.getString("ParamData");
        }
        catch (Exception e) {
            ParamData = "[]";
        }
        try {
            BatchData = bundle.getString("BatchData");
        }
        catch (Exception e) {
            BatchData = "[]";
        }

        try {
            SerialNoData = bundle.getString("SerialNoData");
        }
        catch (Exception e) {
            SerialNoData = "[]";
        }

        // Rights are loaded for the user id kept under "C1" in the "MYBFA" preferences. When
        // db0.B6 is "0", both the list price and the net price fields become read-only.
        SharedPreferences pref0 = getSharedPreferences("MYBFA", MODE_PRIVATE);
        DatabaseHandler db0 = new DatabaseHandler(getApplicationContext());
        db0.GetMUserRights(pref0.getString("C1", "0").toString());
        String Option9 = db0.B6;

        if (Option9.equals("0")) {
            lbllistprce.setEnabled(false);
            lblprce.setEnabled(false);
        }

        int opt = 0;
        Float Hg3 = 0.0f;
        Float Hg4 = 0.0f;
        Float Hg5 = 0.0f;
        Float Hg6 = 0.0f;

        // GetParam is called for this item code, and then each of B1, B2 and B3 is tested against
        // "Y" after trimming.
        db0.GetParam(pref0.getString("C1", "0").toString(), erpcode);
        if (!db0.B1.trim().equals("Y")) {
            btn_parameter.setVisibility(View.INVISIBLE);
            // INVISIBLE alone would keep the button's space, so width and weight are also set to 0
            // to let the remaining buttons share the row.
            btn_parameter.getLayoutParams().width = 0;
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) btn_parameter.getLayoutParams();
            params1.weight = 0;
            btn_parameter.setLayoutParams(params1);
        } else {
            opt = opt + 1;
        }

        if (!db0.B2.trim().equals("Y")) {
            btn_batch.setVisibility(View.INVISIBLE);
            btn_batch.getLayoutParams().width = 0;
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) btn_batch.getLayoutParams();
            params1.weight = 0;
            btn_batch.setLayoutParams(params1);
        } else {
            opt = opt + 1;
        }

        if (!db0.B3.trim().equals("Y")) {
            btn_serial_no.setVisibility(View.INVISIBLE);
            btn_serial_no.getLayoutParams().width = 0;
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) btn_serial_no.getLayoutParams();
            params1.weight = 0;
            btn_serial_no.setLayoutParams(params1);
        } else {
            opt = opt + 1;
        }

        // When none of the three options is enabled, the whole button row is hidden.
        if ( (!db0.B1.trim().equals("Y")) && (!db0.B2.trim().equals("Y")) && (!db0.B3.trim().equals("Y")) ) {
            LinearLayout lnrly = (LinearLayout) findViewById(R.id.lnrly);
            lnrly.setVisibility(View.INVISIBLE);
        }

        btn_parameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 13 sends the result to the parameter branch of onActivityResult,
                // which replaces ParamData and the quantity.
                Intent i = new Intent(getApplicationContext(), ParamWiseEntry.class);
                i.putExtra("erpcode", erpcode);
                i.putExtra("ParamData", ParamData);
                i.putExtra("VchType", VchType);
                i.putExtra("VchCode", VchCode);
                i.putExtra("ItemName", lblitm.getText().toString());
                startActivityForResult(i, 13);
            }
        });

        btn_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), BatchWiseEntry.class);
                i.putExtra("erpcode", erpcode);
                i.putExtra("BatchData", BatchData);
                startActivityForResult(i, 14);
            }
        });

        btn_serial_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SerialNoWiseEntry.class);
                i.putExtra("erpcode", erpcode);
                // The serial data goes to the serial screen under the "BatchData" key, not under
                // "SerialNoData".
                i.putExtra("BatchData", SerialNoData);
                startActivityForResult(i, 15);
            }
        });


        // These setText calls run before any text watcher is attached, so they trigger no
        // calculation; calltotal is called explicitly once afterwards.
        lblitm.setText(ItemName);
        String DirectOptions = "";
        lblqty.setText("");
        lbllistprce.setText(Price);
        lblgst.setText(bundle.getString("GSTRate"));

        // InputType "2" means modifying an existing line. All displayed values, the row position
        // and the description fields are prefilled, Save is widened and Continue is hidden.
        if (InputType.equals("2")) {
            setTitle("Modify Item Billing Details");
            lblqty.setText(bundle.getString("Qty"));
            lbldiscper.setText(bundle.getString("Disc"));
            lblprce.setText(bundle.getString("PriceAfterDisc"));
            lblamt.setText(bundle.getString("Amt"));
            lblgst.setText(bundle.getString("GSTRate"));
            lblgtno.setText(bundle.getString("GSTAmt"));
            lblnettamt.setText(bundle.getString("AmtAfterGST"));

            // getInt returns 0 when "position" is absent.
            Position = bundle.getInt("position");

            DcEnabled= bundle.getString("DcEnabled");
            DAF= bundle.getString("DAF");
            Dc1= bundle.getString("Dc1");
            Dc2= bundle.getString("Dc2");
            Dc3= bundle.getString("Dc3");
            Dc4= bundle.getString("Dc4");
            Dc5= bundle.getString("Dc5");
            Dc6= bundle.getString("Dc6");
            Dc7= bundle.getString("Dc7");
            Dc8= bundle.getString("Dc8");
            Dc9= bundle.getString("Dc9");
            Dc10= bundle.getString("Dc10");
            Dc11= bundle.getString("Dc11");
            Dc12= bundle.getString("Dc12");
            Dc13= bundle.getString("Dc13");
            Dc14= bundle.getString("Dc14");
            Dc15= bundle.getString("Dc15");
            Dc16= bundle.getString("Dc16");
            Dc17= bundle.getString("Dc17");
            Dc18= bundle.getString("Dc18");
            Dc19= bundle.getString("Dc19");
            Dc20= bundle.getString("Dc20");

            btn_save.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_save2.setVisibility(View.INVISIBLE);

            // Only modify mode reads DirectOptions. Otherwise it stays "" and no sub-screen is
            // opened automatically at the end of onCreate.
            DirectOptions = bundle.getString("DirectOptions");

        }

        // TO REMOVE GST IF GSTYPE=NO
        if (GstType.equals("2")) {
            // SHOW GST AS 0 IF GSTTYPE=NO
            lblgst.setText("0"); lblgst.setVisibility(View.INVISIBLE);
            lblgtno.setVisibility(View.INVISIBLE);
            lblnettamt.setVisibility(View.INVISIBLE);
            TextView L1 = findViewById(R.id.l1); TextView L2 = findViewById(R.id.l2);
            TextView L3 = findViewById(R.id.l3); TextView L4 = findViewById(R.id.l4);
            TextView L5 = findViewById(R.id.l5); TextView L6 = findViewById(R.id.l6);
            View v1= findViewById(R.id.v1); View v2= findViewById(R.id.v2);
            L1.setVisibility(View.INVISIBLE);L2.setVisibility(View.INVISIBLE);
            L3.setVisibility(View.INVISIBLE);L4.setVisibility(View.INVISIBLE);
            L5.setVisibility(View.INVISIBLE);L6.setVisibility(View.INVISIBLE);
            v1.setVisibility(View.INVISIBLE);v2.setVisibility(View.INVISIBLE);
        }

        // This first run recomputes the price, amount, tax and net from list price, discount and
        // quantity. In modify mode it overwrites the passed-in amount values with those results.
        calltotal();

        // press radio button extra
        rbtext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calltotal();
            }
        });

        // press radio button include
        rbtinc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                calltotal();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveItems("Save");
            }
        });

        btn_save2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveItems("Continue");
            }
        });

        // on click plus button
        btnplus.setOnClickListener(new View.OnClickListener() {
            // Commas are stripped, 1 is added and the value is written back with two decimals, for
            // example "2" becomes "3.00". The quantity watcher reacts to this setText as well as
            // the explicit calltotal that follows.
            public void onClick(View view) {
                Double Hg1 = 0.0;
                Double Hg2 = GetText2Double(lblqty.getText().toString());
                Hg2 = Hg2 + 1;
                lblqty.setText(FormatInr(Hg2));
                calltotal();
            }
        });

        // on click minus button
        btnminus.setOnClickListener(new View.OnClickListener() {
            // Nothing limits the value from below, so "0" becomes "-1.00".
            public void onClick(View view) {
                Double Hg2 = 0.0;
                Hg2 = GetText2Double(lblqty.getText().toString());
                Hg2 = Hg2 - 1;
                lblqty.setText(FormatInr(Hg2));
                calltotal();
            }
        });

        lblamt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Typing an amount works the price out backwards. The discount is cleared and both
            // price fields are set to amount divided by quantity. The flag is set first so that
            // the watchers on those fields return at once and do not recompute the amount from the
            // list price over the user's input.
            @Override
            public void afterTextChanged(Editable editable) {
                if (TxtChngType != 0) return;
                TxtChngType = 1;
                Double Hg1 = 0.0;
                Double Hg2 = 0.0;
                Double Hg3 = 0.0;

                lbldiscper.setText("");

                Hg1 = GetText2Double(lblqty.getText().toString());
                Hg2 = GetText2Double(lblamt.getText().toString());

                // A quantity of 0 skips the division and leaves both prices unchanged. Example:
                // quantity 4 and amount 1000 give 250.00.
                if (Hg1 != 0) {
                    lblprce.setText(FormatInr(Hg2 / Hg1));
                    lbllistprce.setText(FormatInr(Hg2 / Hg1));
                }
                // With tax extra, the tax is added on top: 1000 at 18% gives 180.00 and a net of
                // 1180.00. With tax inclusive, the tax is taken out of the amount: 1000*18/118 =
                // 152.54, and the net stays 1000.00.
                if (rbtext.isChecked()) {
                    Hg3 = GetText2Double(lblamt.getText().toString()) * GetText2Double(lblgst.getText().toString()) / 100;
                    lblnettamt.setText(FormatInr(Hg2 + Hg3));
                } else {
                    Double Hg4 = GetText2Double(lblamt.getText().toString()) * GetText2Double(lblgst.getText().toString());
                    Hg3 = Hg4 / (GetText2Double(lblgst.getText().toString()) + 100);
                    lblnettamt.setText(FormatInr(Hg2));
                }

                lblgtno.setText(FormatInr(Hg3));
                TxtChngType = 0;
            }
        });

        lblqty.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter, the left and right arrows and delete pass through untouched. For any
                // other key with the cursor at position 0, the field is cleared so the typed digit
                // replaces the old value, such as "3.00".
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DEL) {
                } else {
                    if (lblqty.getSelectionStart() == 0) {
                        lblqty.setText("");
                    }
                }
                // Returning false lets the key go on to its normal handling after the field is
                // cleared.
                return false;
            }
        });

        // The quantity, list price, discount and tax rate watchers all just rerun calltotal, which
        // returns at once while the flag is set.
        lblqty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calltotal();
            }
        });

        lbllistprce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calltotal();
            }
        });

        lbldiscper.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calltotal();
            }
        });

        lblgst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calltotal();
            }
        });

        // In modify mode, "P", "B" or "S" opens the matching sub-screen straight away through its
        // button's click handler.
        if (DirectOptions.equals("P")) {
            btn_parameter.performClick();
        }

        if (DirectOptions.equals("B")) {
            btn_batch.performClick();
        }

        if (DirectOptions.equals("S")) {
            btn_serial_no.performClick();
        }

    }

    /**
     * Called with "Save" or "Continue", and returned under "input" so the caller can tell them
     * apart. Only an empty or blank quantity is rejected; "0" or a negative value is accepted.
     */
    private void SaveItems(String input) {
        if (lblqty.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please Enter A Valid Qty.", Toast.LENGTH_SHORT).show();
            return;
        }
        // set a messege to be sent to previous activity
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", ItemName);
        // The values are sent as displayed text, so amounts can contain comma grouping such as
        // "1,234.50".
        intent.putExtra("Qty", lblqty.getText().toString());
        intent.putExtra("Price", lbllistprce.getText().toString());
        intent.putExtra("Disc", lbldiscper.getText().toString());
        intent.putExtra("PriceAfterDisc", lblprce.getText().toString());
        intent.putExtra("Amt", lblamt.getText().toString());
        intent.putExtra("GSTRate", lblgst.getText().toString());
        intent.putExtra("GSTAmt", lblgtno.getText().toString());
        intent.putExtra("AmtAfterGST", lblnettamt.getText().toString());
        intent.putExtra("position", Position);
        intent.putExtra("MRP", MRP);
        intent.putExtra("erpcode", erpcode);
        intent.putExtra("ParamData", ParamData);
        intent.putExtra("BatchData", BatchData);
        intent.putExtra("SerialNoData", SerialNoData);

        // "CD" is always returned as an empty string.
        intent.putExtra("CD", "");
        intent.putExtra("pId", pId);

        // The value returned follows the radio button. An incoming "2" checked the inclusive
        // button, so it comes back as "1".
        if (rbtext.isChecked() == true) {
            intent.putExtra("GstType", "0");
        } else {
            intent.putExtra("GstType", "1");
        }

        intent.putExtra("punit", punit);


        intent.putExtra("DcEnabled", DcEnabled);
        intent.putExtra("DAF", DAF);
        intent.putExtra("Dc1", Dc1);
        intent.putExtra("Dc2", Dc2);
        intent.putExtra("Dc3", Dc3);
        intent.putExtra("Dc4", Dc4);
        intent.putExtra("Dc5", Dc5);
        intent.putExtra("Dc6", Dc6);
        intent.putExtra("Dc7", Dc7);
        intent.putExtra("Dc8", Dc8);
        intent.putExtra("Dc9", Dc9);
        intent.putExtra("Dc10", Dc10);
        intent.putExtra("Dc11", Dc11);
        intent.putExtra("Dc12", Dc12);
        intent.putExtra("Dc13", Dc13);
        intent.putExtra("Dc14", Dc14);
        intent.putExtra("Dc15", Dc15);
        intent.putExtra("Dc16", Dc16);
        intent.putExtra("Dc17", Dc17);
        intent.putExtra("Dc18", Dc18);
        intent.putExtra("Dc19", Dc19);
        intent.putExtra("Dc20", Dc20);


        intent.putExtra("input", input);
        // MoreExtras is added after every other extra, so any key it shares with them replaces the
        // value set above.
        intent.putExtras(MoreExtras);

        // Save, back and unhandled menu items all use result code 13. Only save sets MESSAGE to
        // the item name; the other two leave it empty.
        setResult(13, intent);
        finish();
    }

    // calculate qty and price after this total
    private void calltotal() {
        // The guard stops calltotal from re-entering when its own setText calls fire the watchers
        // on lblamt and the other fields.
        if (TxtChngType != 0) return;
        TxtChngType = 1;
        Double Hg1 = 0.0;
        Double Hg2 = 0.0;
        Double Hg3 = 0.0;

        // calculate and get total price now
        Hg1 = GetText2Double(lbllistprce.getText().toString()) * GetText2Double(lbldiscper.getText().toString()) / 100;
        lblprce.setText(FormatInr(GetText2Double(lbllistprce.getText().toString()) - Hg1));
        Hg2 = GetText2Double(lblqty.getText().toString()) * GetText2Double(lblprce.getText().toString());
        lblamt.setText(FormatInr(Hg2));

        // With tax extra at 18%, 270 gives a tax of 48.60 and a net of 318.60. With tax inclusive,
        // the tax is 270*18/118 = 41.19 and the net stays 270.00.
        if (rbtext.isChecked()) {
            Hg3 = GetText2Double(lblamt.getText().toString()) * GetText2Double(lblgst.getText().toString()) / 100;
            lblnettamt.setText(FormatInr(Hg2 + Hg3));
        } else {
            Double Hg4 = GetText2Double(lblamt.getText().toString()) * GetText2Double(lblgst.getText().toString());
            Hg3 = Hg4 / (GetText2Double(lblgst.getText().toString()) + 100);
            lblnettamt.setText(FormatInr(Hg2));
        }
        lblgtno.setText(FormatInr(Hg3));
        TxtChngType = 0;
    }



    /**
     * Commas are removed so that text produced by FormatInr parses back. Empty or unparsable text,
     * such as "-" or "abc", gives 0.0.
     */
    private Double GetText2Double(String GetString) {
        String SetStg = "";
        Double Val1 = 0.0;
        SetStg = GetString.replace(",", "");
        try {
            Val1 = Double.valueOf(SetStg);
        } catch (Exception Ult) {
        }
        return Val1;
    }


    private String FormatInr(Double Val1) {
        // DecimalFormat uses only the last grouping size, so the digits are grouped in threes:
        // 1234567.5 becomes "1,234,567.50". Locale.US fixes the separators as "," and ".". The
        // format's default half-even rounding applies, and 0.00 is returned if formatting throws.
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00", new DecimalFormatSymbols(Locale.US));
        String str_Number = "0.00";
        try {
            str_Number = formatter.format(Val1).toString();
        } catch (Exception Ult) {
        }
        return str_Number;
    }

    /**
     * Going back discards every edit by returning an empty MESSAGE under result code 13.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(13, intent);
        finish();
    }


    /**
     * The description item is shown when CNFG7 is "Y", or when CNFG4 is "Y" and CNFM1 is not
     * empty. CNFG4 and CNFM1 must therefore be present in the extras.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.activity_main_drawer7, menu);

        if (CNFG7.equals("Y") || (CNFG4.equals("Y") && CNFM1.length()>0)) {
            MenuItem item = menu.findItem(R.id.action_itemdesc);
            item.setVisible(true);
        }

        return true;
    }



    /**
     * The description item opens ItemDesc with request code 51 and the current description fields.
     * Save and Continue reuse their buttons. Each of these three cases returns the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_itemdesc: {
                Intent i = new Intent(this, ItemDesc.class);
                i.putExtra("DAF", DAF);
                i.putExtra("Dc1", Dc1);
                i.putExtra("Dc2", Dc2);
                i.putExtra("Dc3", Dc3);
                i.putExtra("Dc4", Dc4);
                i.putExtra("Dc5", Dc5);
                i.putExtra("Dc6", Dc6);
                i.putExtra("Dc7", Dc7);
                i.putExtra("Dc8", Dc8);
                i.putExtra("Dc9", Dc9);
                i.putExtra("Dc10", Dc10);

                i.putExtra("CNFM1", CNFM1);
                i.putExtra("CNFG7", CNFG7);
                i.putExtra("CNFG8", CNFG8);


                i.putExtra("Dc11", Dc11);
                i.putExtra("Dc12", Dc12);
                i.putExtra("Dc13", Dc13);
                i.putExtra("Dc14", Dc14);
                i.putExtra("Dc15", Dc15);
                i.putExtra("Dc16", Dc16);
                i.putExtra("Dc17", Dc17);
                i.putExtra("Dc18", Dc18);
                i.putExtra("Dc19", Dc19);
                i.putExtra("Dc20", Dc20);

                i.putExtra("ItemName", ItemName);
                startActivityForResult(i, 51);
            }
            return super.onOptionsItemSelected(item);

            case R.id.action_saveitems: {
                // The click runs SaveItems, which may show a toast and return without finishing if
                // the quantity is blank.
                btn_save.performClick();
            }
            return super.onOptionsItemSelected(item);

            case R.id.action_cntitems: {
                btn_save2.performClick();
            }
            return super.onOptionsItemSelected(item);

        }


        // Any other item, including the home/up arrow, ends the screen the same way as back.
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(13, intent);
        finish();
        return true;



    }

    /**
     * Each branch acts only when the sub-screen returned a non-empty MESSAGE. MESSAGE2 replaces
     * the stored data string, and MESSAGE3 sets the quantity, which reruns calltotal through the
     * quantity watcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 && data.getStringExtra("MESSAGE").trim().length() > 0) {
            ParamData = data.getStringExtra("MESSAGE2");
            lblqty.setText(data.getStringExtra("MESSAGE3"));
        }

        if (requestCode == 14 && data.getStringExtra("MESSAGE").trim().length() > 0) {
            BatchData = data.getStringExtra("MESSAGE2");
            lblqty.setText(data.getStringExtra("MESSAGE3"));
        }

        if (requestCode == 15 && data.getStringExtra("MESSAGE").trim().length() > 0) {
            SerialNoData = data.getStringExtra("MESSAGE2");
            lblqty.setText(data.getStringExtra("MESSAGE3"));
        }

        // A non-empty description result sets DcEnabled to "Y" and replaces DAF and Dc1 to Dc20,
        // which SaveItems then returns.
        if (requestCode == 51 && data.getStringExtra("MESSAGE").trim().length() > 0) {
            DcEnabled = "Y";
            DAF = data.getStringExtra("DAF");
            Dc1 = data.getStringExtra("Dc1");
            Dc2 = data.getStringExtra("Dc2");
            Dc3 = data.getStringExtra("Dc3");
            Dc4 = data.getStringExtra("Dc4");
            Dc5 = data.getStringExtra("Dc5");
            Dc6 = data.getStringExtra("Dc6");
            Dc7 = data.getStringExtra("Dc7");
            Dc8 = data.getStringExtra("Dc8");
            Dc9 = data.getStringExtra("Dc9");
            Dc10 = data.getStringExtra("Dc10");

            Dc11 = data.getStringExtra("Dc11");
            Dc12 = data.getStringExtra("Dc12");
            Dc13 = data.getStringExtra("Dc13");
            Dc14 = data.getStringExtra("Dc14");
            Dc15 = data.getStringExtra("Dc15");
            Dc16 = data.getStringExtra("Dc16");
            Dc17 = data.getStringExtra("Dc17");
            Dc18 = data.getStringExtra("Dc18");
            Dc19 = data.getStringExtra("Dc19");
            Dc20 = data.getStringExtra("Dc20");

        }

    }

}
