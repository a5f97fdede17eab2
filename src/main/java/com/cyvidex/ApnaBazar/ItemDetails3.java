/*
 * Edits one tax or charge line against a base amount. The caller passes in the name,
 * VoucherAmount, the starting percentage and the mode: InputType "2" modifies an existing line,
 * and sunType "2" marks an amount-only line whose percentage is hidden. calltotal sets the amount
 * to base × percent / 100 whenever the percentage changes, using FormatInr and GetText2Double to
 * format and parse text. SaveItems returns the line with result code 13, as do Back and the other
 * menu actions, which send only an empty "MESSAGE".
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.text.DecimalFormat;

public class ItemDetails3 extends AppCompatActivity {
    /**
     * TxtChngType is the re-entry flag for calltotal (0 = idle). Position is the list index sent
     * back, 0 for a new line.
     */
    Integer TxtChngType,Position;
    String D1,D2,AmtDeci,nature,pId,ItemName,InputType,sunType,Price,punit,VchType;
    Double VoucherAmount;
    Button btn_save,btn_save2;
    Button btnplus,btnminus;
    EditText lbldiscper, lblTaxPercent, lblgst,lblamt,lblnarration;
    TextView lblnettamt,lblgtno,lblprce,lblTaxname,lblbsamt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details3);
        TxtChngType=Position=0;

        ABChangeColor abcolor = new ABChangeColor();
        abcolor.readColorValue(getApplicationContext());

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abcolor.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);      //Enable up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Tax Details");

        SharedPreferences prefs = getSharedPreferences("MYBFA", getApplicationContext().MODE_PRIVATE);
        // AmtDeci is appended to the number pattern in FormatInr, so it sets the decimal part of
        // every shown amount.
        AmtDeci = prefs.getString("AmtDeci", "");
        lblTaxname = findViewById(R.id.lblTaxname);
        lblTaxPercent = findViewById(R.id.lblTaxPercent);
        lblnarration= findViewById(R.id.lblnarration);
        lblamt=findViewById(R.id.lblamt);
        btnplus=findViewById(R.id.btnplus);
        btnminus=findViewById(R.id.btnminus);
        btn_save=findViewById(R.id.btn_save);
        btn_save2=findViewById(R.id.btn_save2);
        lblbsamt=findViewById(R.id.lblbsamt);

        Bundle extras = getIntent().getExtras();
        ItemName = extras.getString("MESSAGE");
        pId = extras.getString("pId");
        nature = extras.getString("nature");
        InputType = extras.getString("InputType");
        sunType=extras.getString("sunType");
        VoucherAmount=extras.getDouble("VoucherAmount");
        D1=extras.getString("D1");
        D2=extras.getString("D2");

        lblbsamt.setText(FormatInr(VoucherAmount));
        lblTaxname.setText(ItemName);

        // Modify mode keeps the caller's percentage, amount and narration, and offers only the
        // widened Save button.
        if(InputType.equals("2")){
            setTitle("Modify Tax Details");
            lblTaxPercent.setText(extras.getString("sunpercentage"));
            lblamt.setText(extras.getString("sunamount"));
            lblnarration.setText(extras.getString("sunnarration"));

            Position= extras.getInt("position");
            btn_save.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            btn_save2.setVisibility(View.INVISIBLE);
        }
        else {
            lblTaxPercent.setText(extras.getString("sunpercentage"));
            Double CGST=0.0;
            Double SGST=0.0;
            try{
                CGST= GetText2Double(extras.getString("CGST"));
                SGST= GetText2Double(extras.getString("SGST"));
                // For a new line, a positive tax rate from the extras replaces sunpercentage. "51"
                // takes CGST, "52" takes SGST and "53" their sum, e.g. CGST 9 and SGST 9 give
                // "18.0".
                if(D1.equals("51"))
                {
                    if(CGST>0.0){
                        lblTaxPercent.setText(String.valueOf(CGST));
                    }
                }
                else if(D1.equals("52")){
                    if(SGST>0.0){
                        lblTaxPercent.setText(String.valueOf(SGST));
                    }
                }
                else if(D1.equals("53")){
                    if((CGST+SGST)>0.0){
                        lblTaxPercent.setText(String.valueOf(CGST+SGST));
                    }
                }
            }catch (Exception ex){
                Toast.makeText(this,"Error"+ex.toString(),Toast.LENGTH_SHORT).show();
            }

        }

        // Amount-only lines hide and clear the percentage. For a new line, the value passed as
        // sunpercentage becomes the amount instead.
        if(sunType.equals("2")){
            TextView lbltaxpercent=findViewById(R.id.taxpercetage);
            lblTaxPercent.setText("");
            lblTaxPercent.setVisibility(View.INVISIBLE);
            btnplus.setVisibility(View.INVISIBLE);
            btnminus.setVisibility(View.INVISIBLE);
            lbltaxpercent.setEnabled(false);
            if(InputType.equals("1")) {
                lblamt.setText(extras.getString("sunpercentage"));
            }
        }


        // Runs before the text watcher is attached, to compute the first amount; it leaves lblamt
        // untouched when the percentage is hidden.
        calltotal();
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

        btnplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double qty =0.0;
                // Adds one to the parsed percentage. The setText fires the watcher's calltotal,
                // and the explicit call then recomputes again.
                qty=GetText2Double(lblTaxPercent.getText().toString())+1;
                String sQty=FormatInr(qty);
                lblTaxPercent.setText(sQty);
                calltotal();
            }
        });

        btnminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double qty =0.0;
                // There is no lower bound, so 0 becomes -1 and gives a negative amount.
                qty=GetText2Double(lblTaxPercent.getText().toString())-1;
                String sQty=FormatInr(qty);
                lblTaxPercent.setText(sQty);
                calltotal();
            }
        });

        lblTaxPercent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key other than Enter, left, right or Delete pressed with the cursor at
                // position 0 clears the field first, so typing at the start replaces the old
                // value. Returning false lets the key still be handled normally.
                if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DEL){
                    if(lblTaxPercent.getSelectionStart()==0){
                        lblTaxPercent.setText("");
                    }
                }
                return false;
            }
        });

        lblTaxPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calltotal();
            }
        });
    }

    private void SaveItems(String Paras) {
        // The empty-percentage check applies only while the field is visible, so amount-only lines
        // save without it.
        if (lblTaxPercent.getText().toString().trim().length() == 0 && lblTaxPercent.getVisibility()==View.VISIBLE) {
            Toast.makeText(getApplicationContext(), "Please Enter A Valid Tax % .", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent QuitScrn = new Intent();
        QuitScrn.putExtra("MESSAGE", lblTaxname.getText().toString());
        QuitScrn.putExtra("taxp", lblTaxPercent.getText().toString());
        QuitScrn.putExtra("narratin", lblnarration.getText().toString());
        QuitScrn.putExtra("amt", lblamt.getText().toString());
        QuitScrn.putExtra("position", Position);
        QuitScrn.putExtra("nature", nature);
        QuitScrn.putExtra("sunType", sunType);
        QuitScrn.putExtra("pId", pId);
        QuitScrn.putExtra("D1", D1);
        QuitScrn.putExtra("D2", D2);

        // "input" records which button was used: "Save" or "Continue".
        QuitScrn.putExtra("input",  Paras);
        setResult(13, QuitScrn);
        finish();
    }

    private void  calltotal(){
        // The flag makes nested calls return at once, e.g. one fired through the text watcher
        // while a recompute is running.
        if (TxtChngType != 0) return;
        TxtChngType =1;
        Double Actqty=0.0;
        Double Tqty=0.0;
        Double TAmount=0.0;
        try {
            Tqty=VoucherAmount;
            Actqty=GetText2Double(lblTaxPercent.getText().toString());
            // Example: base 1000 and percent 18 give 1000 × 18 / 100 = 180.
            TAmount=Tqty *Actqty /100;
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
        }
        // A hidden percentage means the amount was entered by hand, so it is not overwritten.
        if (lblTaxPercent.getVisibility()==View.VISIBLE){
            lblamt.setText(FormatInr(TAmount));
        }
        TxtChngType =0;
    }

    /**
     * Commas are removed so text made by FormatInr parses back, e.g. "1,234.50" gives 1234.5;
     * empty or unparsable text gives 0.0.
     */
    private Double GetText2Double(String CurrencyVal) {
        Double RetVal=0.0;
        String val;

        val = CurrencyVal.replace(",", "");

        try {
            RetVal=Double.valueOf(val);
        } catch (Exception e) {
        }

        return RetVal;
    }

    private String FormatInr(Double AmtVal){
        // This fallback is returned when format throws, for example for a null amount.
        String RetVal="0"+AmtDeci;
        String pattern="##,##,##,##0"+AmtDeci;
        DecimalFormat df = new DecimalFormat(pattern);

        try{
            RetVal=df.format(AmtVal).toString();
        }catch (Exception ex){

        }

        return RetVal;
    }

    @Override
    public void onBackPressed() {
        Intent QuitScrn = new Intent();
        String s = "";
        QuitScrn.putExtra("MESSAGE", s);
        setResult(13, QuitScrn);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer7, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_cntitems) {
            // The menu actions reuse the button handlers, so they go through the same validation
            // and result as the buttons.
            btn_save2.performClick();
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_saveitems) {
            btn_save.performClick();
            return super.onOptionsItemSelected(item);
        }

        // any other item, including Home/Up, leaves without a result
        Intent QuitScrn = new Intent();
        String s = "";
        QuitScrn.putExtra("MESSAGE", s);
        setResult(13, QuitScrn);
        finish();

        return true;
    }
}
