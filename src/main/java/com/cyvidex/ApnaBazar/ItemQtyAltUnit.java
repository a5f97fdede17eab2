/*
 * Lets the user enter an item's quantity in either its main or its alternate unit and shows the
 * converted quantity in the other unit. The conversion factor, its direction, the units, the
 * starting quantities and the alternate-unit price all arrive as intent extras. The radio group
 * and edits to txtQty both go through setcontrol and ChangedQty to relabel and recompute. Save
 * returns the two quantities, the chosen unit and a price for that unit with result code 33. Quit,
 * back and every menu item return code 33 with an empty MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class ItemQtyAltUnit extends AppCompatActivity {
    EditText txtQty, txtQtyAlt, txtPrice;
    Button btn_quit, btn_save;
    TextView lblitemname, lblcontype, lblprc, lblqty,lblqtyA;
    RadioButton rbMain, rbAlt;
    String ItemName, MainUnit, AltUnit, ConFactor,ConType,AltPrice;
    /**
     * Stays 0.0 when the ConFactor extra does not parse as a number. ChangedQty and the save price
     * both read this field rather than the ConFactor string.
     */
    Double ConFctr=0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_qty_alt_unit);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Item Qty. Details");

        lblitemname = (TextView) findViewById(R.id.lblitemname);
        lblcontype = (TextView) findViewById(R.id.lblcontype);
        txtQty = (EditText) findViewById(R.id.txtQty);
        txtQtyAlt = (EditText) findViewById(R.id.txtQtyAlt);
        txtPrice = (EditText) findViewById(R.id.txtPrice);
        lblprc = (TextView) findViewById(R.id.lblprc);
        rbMain = (RadioButton) findViewById(R.id.rbMain);
        rbAlt = (RadioButton) findViewById(R.id.rbAlt);
        lblqty = (TextView) findViewById(R.id.lblqty);
        lblqtyA =(TextView) findViewById(R.id.lblqtyA);
        btn_quit = (Button) findViewById(R.id.btn_quit);
        btn_save = (Button) findViewById(R.id.btn_save);
        RadioGroup rdgrp = (RadioGroup) findViewById(R.id.rdgrp);

        Bundle extras = getIntent().getExtras();
        ItemName = extras.getString("ItemName");
        MainUnit = extras.getString("MainUnit");
        AltUnit = extras.getString("AltUnit");
        ConFactor = extras.getString("ConFactor");
        ConType = extras.getString("ConType");
        AltPrice = extras.getString("AltPrice");
        // punit names the unit the caller last used. It is compared with AltUnit below to pick the
        // starting radio button, and the layout's default radio applies otherwise.
        String pUnit=extras.getString("punit");

        txtQty.setText(extras.getString("QtyM"));
        txtQtyAlt.setText(extras.getString("QtyA"));

        if(pUnit.equals(AltUnit)){
            rbAlt.setChecked(true);
        }

        // The price field always holds a price per alternate unit, whichever radio is chosen. The
        // save handler converts it when the main unit is picked.
        txtPrice.setText(AltPrice);

        try{
            ConFctr = Double.valueOf(ConFactor);
        }catch (Exception ex){}

        lblitemname.setText("Item : " + ItemName);
        // With ConType "2" the factor reads as "1 main = factor alt". Any other value reads it as
        // "1 alt = factor main", and ChangedQty converts the same way.
        if (ConType.equals("2")) {
            lblcontype.setText("1 " + MainUnit + " = " + ConFactor + " " + AltUnit);
        } else {
            lblcontype.setText("1 " + AltUnit + " = " + ConFactor + " " + MainUnit);
        }
        // The radio and both quantity fields are set before any listener is attached. So the QtyA
        // passed in is shown as given, not recomputed, until the user changes something.
        setcontrol();

        // Relabels first, then recomputes the second field from the same number in txtQty, now
        // read in the newly chosen unit.
        rdgrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setcontrol();
                ChangedQty();
            }
        });

        // Only edits to txtQty trigger a recompute. Typing directly into txtQtyAlt changes nothing
        // else, and its text is returned on save as it stands.
        txtQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ChangedQty();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "SAVE");
                intent.putExtra("Qty", txtQty.getText().toString());
                intent.putExtra("QtyA", txtQtyAlt.getText().toString());
                intent.putExtra("PriceAlt", txtPrice.getText().toString());
                // Commas are stripped by getDouble, so a formatted value such as "1,250.00" reads
                // back as 1250.
                Double RetPrice=getDouble(txtPrice.getText().toString());
                if (rbMain.isChecked()) {
                    intent.putExtra("Unit", MainUnit);
                    Double Qty=getDouble(txtQty.getText().toString());
                    Double QtyA=getDouble(txtQtyAlt.getText().toString());
                    // In main-unit mode the alternate price becomes a price per main unit. With
                    // Qty 2, QtyA 24 and price 5 this gives 24*5/2 = 60. If Qty is 0 it falls back
                    // to 5 * ConFctr, which is 60 with factor 12.
                    RetPrice=(Qty != 0) ? (QtyA * RetPrice) / (Qty) : RetPrice * ConFctr;
                } else {
                    // In alternate-unit mode the entered price is returned unchanged, only
                    // reformatted.
                    intent.putExtra("Unit", AltUnit);
                    Double Qty=getDouble(txtQty.getText().toString());
                    Double QtyA=getDouble(txtQtyAlt.getText().toString());
                }
                intent.putExtra("Price", FormatInr(RetPrice));
                // Save and quit both use result code 33, so the caller tells them apart by
                // MESSAGE: "SAVE" or "".
                setResult(33, intent);
                finish();
            }
        });

        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "");
                setResult(33, intent);
                finish();
            }
        });
        txtQtyAlt.requestFocus();
    }

    /**
     * Returns 0.0 for any text that does not parse once commas are removed. "1,234.5" gives
     * 1234.5, and "" or "abc" gives 0.0.
     */
    private Double getDouble(String myValue){
        Double retval=0.0;
        String cValue=myValue.replace(",","");
        try {
            retval=Double.valueOf(cValue);
        }catch (Exception e){}
        return retval;
    }

    /**
     * With ConType "2", in main-unit mode, alt qty = qty * ConFctr; in alternate-unit mode, main
     * qty = qty / ConFctr. Other types divide and multiply the other way round. With ConType "2"
     * and factor 12, typing 2 shows "24.00" in main mode and "0.17" in alternate mode. Any
     * exception shows "0.00".
     */
    private void ChangedQty() {
        try {
            Double dQty = 0.0;
            dQty=0.0;
            Double DiffQty = getDouble(txtQty.getText().toString());
            if (rbMain.isChecked() == ConType.equals("2")) {
                dQty = DiffQty * ConFctr;
            } else {
                dQty = DiffQty / ConFctr;
            }
            // The result goes through FormatInr, so it can contain grouping commas. getDouble
            // strips them again when the field is read on save.
            txtQtyAlt.setText(FormatInr(dQty));
        }catch (Exception e){
            txtQtyAlt.setText("0.00");
        }
    }
    /**
     * Always two decimals. DecimalFormat groups by the last interval in the pattern, so digits are
     * grouped in threes: 1234567.891 formats as "1,234,567.89". "0.00" is returned if formatting
     * throws.
     */
    private String FormatInr(Double mAmount) {
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
        String strFormatedAmt = "0.00";
        try {
            strFormatedAmt = formatter.format((mAmount)).toString();
        } catch (Exception e) {
        }
        return strFormatedAmt;
    }

    /**
     * Swaps which unit each quantity label names to match the radio. The price label names the
     * alternate unit in both branches.
     */
    private void setcontrol() {
        if (rbMain.isChecked()) {
            lblqty.setText("Qty. (" + MainUnit+ ") ");
            lblqtyA.setText("Qty. (" + AltUnit+ ") ");
            lblprc.setText("Price / " + AltUnit);
        } else {
            lblqty.setText("Qty. (" + AltUnit+ ") ");
            lblqtyA.setText("Qty. (" + MainUnit+ ") ");
            lblprc.setText("Price / " + AltUnit);
        }
        lblqtyA.requestFocus();
    }

    /**
     * Back goes through the quit button so it returns the same empty result.
     */
    @Override
    public void onBackPressed() {
        btn_quit.performClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every menu item, including the home/up arrow, is treated as quit.
        btn_quit.performClick();
        return true;
    }
}
