/*
 * Shows an editor for up to twenty numbered description fields plus one extra field for a single
 * item, filled from the launching intent's extras, and hands the edited values back as a result.
 * onCreate binds the views and copies the incoming values, then setcontrols reads the CNFM1 config
 * string to decide how many fields stay visible and what their labels say. Tapping a label opens
 * ItemDescSelection for that field number, and its reply is written into the matching field in
 * onActivityResult. Save, Quit, Back and the menu all finish with result code 51; only Save sets
 * MESSAGE to "Save" and returns every value cleaned by GetStr.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class ItemDesc extends AppCompatActivity {

    Button btn_save, btn_quit;
    /**
     * Field N matches extra key DcN on the way in and on the way out, and the number N is sent as
     * Desc to the picker; itemAF pairs with key DAF.
     */
    EditText itemAF, itemdesc1, itemdesc2, itemdesc3, itemdesc4, itemdesc5, itemdesc6, itemdesc7, itemdesc8, itemdesc9, itemdesc10,
            itemdesc11, itemdesc12, itemdesc13, itemdesc14, itemdesc15, itemdesc16, itemdesc17, itemdesc18, itemdesc19, itemdesc20;
    /**
     * Labels for the fields: setcontrols fills their text from CNFM1 or collapses them, and
     * tapping txtitemdescN opens the picker for field N.
     */
    TextView txtitemAF, txtitemdesc1, txtitemdesc2, txtitemdesc3, txtitemdesc4, txtitemdesc5, txtitemdesc6, txtitemdesc7, txtitemdesc8, txtitemdesc9,
            txtitemdesc10, txtitemdesc11, txtitemdesc12, txtitemdesc13, txtitemdesc14, txtitemdesc15, txtitemdesc16, txtitemdesc17, txtitemdesc18, txtitemdesc19,
            txtitemdesc20, txtitemname;

    AutoCompleteTextView autoCompleteTextView1;
    /**
     * Layout config: a count followed by labels, joined by <~>. setcontrols rewrites it in place
     * while splitting, so it does not keep the value it arrived with.
     */
    String CNFM1;
    /**
     * CNFG7 turns the AF field on only when it equals "Y" exactly, and CNFG8 becomes that field's
     * label; VoucherType is forwarded to the picker. onCreate replaces the "" defaults.
     */
    String CNFG7 = "", CNFG8 = "", VoucherType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_desc);
        setTitle("Item Description");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor CC = new ABChangeColor();
        CC.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(CC.Cl1));
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_quit = (Button) findViewById(R.id.btn_quit);

        txtitemAF = (TextView) findViewById(R.id.txtitemAF);
        itemAF = (EditText) findViewById(R.id.itemAF);
        itemdesc1 = (EditText) findViewById(R.id.itemdesc1);
        itemdesc2 = (EditText) findViewById(R.id.itemdesc2);
        itemdesc3 = (EditText) findViewById(R.id.itemdesc3);
        itemdesc4 = (EditText) findViewById(R.id.itemdesc4);
        itemdesc5 = (EditText) findViewById(R.id.itemdesc5);
        itemdesc6 = (EditText) findViewById(R.id.itemdesc6);
        itemdesc7 = (EditText) findViewById(R.id.itemdesc7);
        itemdesc8 = (EditText) findViewById(R.id.itemdesc8);
        itemdesc9 = (EditText) findViewById(R.id.itemdesc9);
        itemdesc10 = (EditText) findViewById(R.id.itemdesc10);
        itemdesc11 = (EditText) findViewById(R.id.itemdesc11);
        itemdesc12 = (EditText) findViewById(R.id.itemdesc12);
        itemdesc13 = (EditText) findViewById(R.id.itemdesc13);
        itemdesc14 = (EditText) findViewById(R.id.itemdesc14);
        itemdesc15 = (EditText) findViewById(R.id.itemdesc15);
        itemdesc16 = (EditText) findViewById(R.id.itemdesc16);
        itemdesc17 = (EditText) findViewById(R.id.itemdesc17);
        itemdesc18 = (EditText) findViewById(R.id.itemdesc18);
        itemdesc19 = (EditText) findViewById(R.id.itemdesc19);
        itemdesc20 = (EditText) findViewById(R.id.itemdesc20);


        txtitemdesc1 = (TextView) findViewById(R.id.txtitemdesc1);
        txtitemdesc2 = (TextView) findViewById(R.id.txtitemdesc2);
        txtitemdesc3 = (TextView) findViewById(R.id.txtitemdesc3);
        txtitemdesc4 = (TextView) findViewById(R.id.txtitemdesc4);
        txtitemdesc5 = (TextView) findViewById(R.id.txtitemdesc5);
        txtitemdesc6 = (TextView) findViewById(R.id.txtitemdesc6);
        txtitemdesc7 = (TextView) findViewById(R.id.txtitemdesc7);
        txtitemdesc8 = (TextView) findViewById(R.id.txtitemdesc8);
        txtitemdesc9 = (TextView) findViewById(R.id.txtitemdesc9);
        txtitemdesc10 = (TextView) findViewById(R.id.txtitemdesc10);
        txtitemdesc11 = (TextView) findViewById(R.id.txtitemdesc11);
        txtitemdesc12 = (TextView) findViewById(R.id.txtitemdesc12);
        txtitemdesc13 = (TextView) findViewById(R.id.txtitemdesc13);
        txtitemdesc14 = (TextView) findViewById(R.id.txtitemdesc14);
        txtitemdesc15 = (TextView) findViewById(R.id.txtitemdesc15);
        txtitemdesc16 = (TextView) findViewById(R.id.txtitemdesc16);
        txtitemdesc17 = (TextView) findViewById(R.id.txtitemdesc17);
        txtitemdesc18 = (TextView) findViewById(R.id.txtitemdesc18);
        txtitemdesc19 = (TextView) findViewById(R.id.txtitemdesc19);
        txtitemdesc20 = (TextView) findViewById(R.id.txtitemdesc20);

        txtitemname = (TextView) findViewById(R.id.txtitemname);


        // The activity must be started with extras; getExtras returns null otherwise, and the next
        // line would throw.
        Bundle extras = getIntent().getExtras();
        itemAF.setText(extras.getString("DAF"));
        itemdesc1.setText(extras.getString("Dc1"));
        itemdesc2.setText(extras.getString("Dc2"));
        itemdesc3.setText(extras.getString("Dc3"));
        itemdesc4.setText(extras.getString("Dc4"));
        itemdesc5.setText(extras.getString("Dc5"));
        itemdesc6.setText(extras.getString("Dc6"));
        itemdesc7.setText(extras.getString("Dc7"));
        itemdesc8.setText(extras.getString("Dc8"));
        itemdesc9.setText(extras.getString("Dc9"));
        itemdesc10.setText(extras.getString("Dc10"));
        itemdesc11.setText(extras.getString("Dc11"));
        itemdesc12.setText(extras.getString("Dc12"));
        itemdesc13.setText(extras.getString("Dc13"));
        itemdesc14.setText(extras.getString("Dc14"));
        itemdesc15.setText(extras.getString("Dc15"));
        itemdesc16.setText(extras.getString("Dc16"));
        itemdesc17.setText(extras.getString("Dc17"));
        itemdesc18.setText(extras.getString("Dc18"));
        itemdesc19.setText(extras.getString("Dc19"));
        itemdesc20.setText(extras.getString("Dc20"));

        txtitemname.setText("Item : " +extras.getString("ItemName"));

        CNFM1 = extras.getString("CNFM1");
        // Defaults to "0" when the key is absent, so the picker always receives some voucher type.
        VoucherType= extras.getString("VoucherType", "0");
        try {
            // getString returns null for a missing key rather than throwing. A missing CNFG7
            // therefore replaces the "" default with null, and setcontrols then ends in its catch
            // before it lays out any description field.
            CNFG7 = extras.getString("CNFG7");
            CNFG8 = extras.getString("CNFG8");
        } catch (Exception ex) {
        }


        getPreDefine(itemdesc1, "1");
        getPreDefine(itemdesc2, "2");
        getPreDefine(itemdesc3, "3");
        getPreDefine(itemdesc4, "4");
        getPreDefine(itemdesc5, "5");
        getPreDefine(itemdesc6, "6");
        getPreDefine(itemdesc7, "7");
        getPreDefine(itemdesc8, "8");
        getPreDefine(itemdesc9, "9");
        getPreDefine(itemdesc10, "10");
        getPreDefine(itemdesc11, "11");
        getPreDefine(itemdesc12, "12");
        getPreDefine(itemdesc13, "13");
        getPreDefine(itemdesc14, "14");
        getPreDefine(itemdesc15, "15");
        getPreDefine(itemdesc16, "16");
        getPreDefine(itemdesc17, "17");
        getPreDefine(itemdesc18, "18");
        getPreDefine(itemdesc19, "19");
        getPreDefine(itemdesc20, "20");

        // Must run after CNFM1, CNFG7 and CNFG8 are read above, because it reads all three.
        setcontrols();

        // All twenty labels share one listener, which tells them apart by view id.
        txtitemdesc1.setOnClickListener(commonClickListener);
        txtitemdesc2.setOnClickListener(commonClickListener);
        txtitemdesc3.setOnClickListener(commonClickListener);
        txtitemdesc4.setOnClickListener(commonClickListener);
        txtitemdesc5.setOnClickListener(commonClickListener);
        txtitemdesc6.setOnClickListener(commonClickListener);
        txtitemdesc7.setOnClickListener(commonClickListener);
        txtitemdesc8.setOnClickListener(commonClickListener);
        txtitemdesc9.setOnClickListener(commonClickListener);
        txtitemdesc10.setOnClickListener(commonClickListener);
        txtitemdesc11.setOnClickListener(commonClickListener);
        txtitemdesc12.setOnClickListener(commonClickListener);
        txtitemdesc13.setOnClickListener(commonClickListener);
        txtitemdesc14.setOnClickListener(commonClickListener);
        txtitemdesc15.setOnClickListener(commonClickListener);
        txtitemdesc16.setOnClickListener(commonClickListener);
        txtitemdesc17.setOnClickListener(commonClickListener);
        txtitemdesc18.setOnClickListener(commonClickListener);
        txtitemdesc19.setOnClickListener(commonClickListener);
        txtitemdesc20.setOnClickListener(commonClickListener);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });
        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quit returns the same code 51 as Save but with an empty MESSAGE, so the caller
                // can tell a discard from a save only by MESSAGE.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", "");
                setResult(51, returnIntent);
                finish();
            }
        });


    }

    private void getPreDefine(EditText EDIT, String num) {
        DataBaseHandlerSQL DB = new DataBaseHandlerSQL(getApplicationContext());
    }

    private void setcontrols() {
        try {

            // CNFM1 holds the number of visible fields followed by their labels, separated by <~>
            Integer inpValue = 0;
            // Stays empty when CNFM1 is too short; inpValue then stays 0 and no label index is
            // ever read.
            String[] arrCnfg = {};
            // The length must exceed 1, so a lone count such as "3" is ignored and all twenty
            // fields collapse. A null CNFM1 throws here and lands in the catch.
            if (CNFM1.trim().length() > 1) {
                // Swaps each <~> for the text Character.getName(9) returns, then splits on that
                // same text, which split reads as a regex. For example, "2<~>Colour<~>Size" gives
                // arrCnfg ["2","Colour","Size"] and a count of 2.
                CNFM1 = CNFM1.replace("<~>", Character.getName(9));
                arrCnfg = CNFM1.split(Character.getName(9));
                // The first part must be a plain integer. A non-numeric value, or one with leading
                // spaces (only the length was checked after trim), throws NumberFormatException
                // and reaches the catch before any view changes.
                inpValue = Integer.valueOf(arrCnfg[0].toString());
            }
            // The AF row is handled before the description rows, so a failure in a later row does
            // not undo it.
            if (!CNFG7.equals("Y")) {
                // Height 0 collapses the row but leaves it in the layout. The view has not been
                // laid out yet, so the change takes effect when it is.
                itemAF.getLayoutParams().height = 0;
                txtitemAF.getLayoutParams().height = 0;

            } else {
                txtitemAF.setText(CNFG8);
            }

            // Rows 1 to 20 all follow the same pattern: row i shows with label arrCnfg[i] when
            // inpValue is at least i, and otherwise the row and its label collapse. With a count
            // of 2 and labels Colour and Size, rows 1 and 2 read Colour and Size and rows 3 to 20
            // collapse. A count larger than the number of labels throws at the first missing
            // label, and the rows from there on keep their default size.
            if (inpValue < 1) {
                itemdesc1.getLayoutParams().height = 0;
                txtitemdesc1.getLayoutParams().height = 0;
            } else {
                txtitemdesc1.setText(arrCnfg[1].toString());
            }

            if (inpValue < 2) {
                itemdesc2.getLayoutParams().height = 0;
                txtitemdesc2.getLayoutParams().height = 0;
            } else {
                txtitemdesc2.setText(arrCnfg[2].toString());
            }

            if (inpValue < 3) {
                itemdesc3.getLayoutParams().height = 0;
                txtitemdesc3.getLayoutParams().height = 0;
            } else {
                txtitemdesc3.setText(arrCnfg[3].toString());
            }

            if (inpValue < 4) {
                itemdesc4.getLayoutParams().height = 0;
                txtitemdesc4.getLayoutParams().height = 0;
            } else {
                txtitemdesc4.setText(arrCnfg[4].toString());
            }

            if (inpValue < 5) {
                itemdesc5.getLayoutParams().height = 0;
                txtitemdesc5.getLayoutParams().height = 0;
            } else {
                txtitemdesc5.setText(arrCnfg[5].toString());
            }

            if (inpValue < 6) {
                itemdesc6.getLayoutParams().height = 0;
                txtitemdesc6.getLayoutParams().height = 0;
            } else {
                txtitemdesc6.setText(arrCnfg[6].toString());
            }

            if (inpValue < 7) {
                itemdesc7.getLayoutParams().height = 0;
                txtitemdesc7.getLayoutParams().height = 0;
            } else {
                txtitemdesc7.setText(arrCnfg[7].toString());
            }

            if (inpValue < 8) {
                itemdesc8.getLayoutParams().height = 0;
                txtitemdesc8.getLayoutParams().height = 0;
            } else {
                txtitemdesc8.setText(arrCnfg[8].toString());
            }

            if (inpValue < 9) {
                itemdesc9.getLayoutParams().height = 0;
                txtitemdesc9.getLayoutParams().height = 0;
            } else {
                txtitemdesc9.setText(arrCnfg[9].toString());
            }

            if (inpValue < 10) {
                itemdesc10.getLayoutParams().height = 0;
                txtitemdesc10.getLayoutParams().height = 0;
            } else {
                txtitemdesc10.setText(arrCnfg[10].toString());
            }

            if (inpValue < 11) {
                itemdesc11.getLayoutParams().height = 0;
                txtitemdesc11.getLayoutParams().height = 0;
            } else {
                txtitemdesc11.setText(arrCnfg[11].toString());
            }

            if (inpValue < 12) {
                itemdesc12.getLayoutParams().height = 0;
                txtitemdesc12.getLayoutParams().height = 0;
            } else {
                txtitemdesc12.setText(arrCnfg[12].toString());
            }

            if (inpValue < 13) {
                itemdesc13.getLayoutParams().height = 0;
                txtitemdesc13.getLayoutParams().height = 0;
            } else {
                txtitemdesc13.setText(arrCnfg[13].toString());
            }

            if (inpValue < 14) {
                itemdesc14.getLayoutParams().height = 0;
                txtitemdesc14.getLayoutParams().height = 0;
            } else {
                txtitemdesc14.setText(arrCnfg[14].toString());
            }

            if (inpValue < 15) {
                itemdesc15.getLayoutParams().height = 0;
                txtitemdesc15.getLayoutParams().height = 0;
            } else {
                txtitemdesc15.setText(arrCnfg[15].toString());
            }

            if (inpValue < 16) {
                itemdesc16.getLayoutParams().height = 0;
                txtitemdesc16.getLayoutParams().height = 0;
            } else {
                txtitemdesc16.setText(arrCnfg[16].toString());
            }

            if (inpValue < 17) {
                itemdesc17.getLayoutParams().height = 0;
                txtitemdesc17.getLayoutParams().height = 0;
            } else {
                txtitemdesc17.setText(arrCnfg[17].toString());
            }

            if (inpValue < 18) {
                itemdesc18.getLayoutParams().height = 0;
                txtitemdesc18.getLayoutParams().height = 0;
            } else {
                txtitemdesc18.setText(arrCnfg[18].toString());
            }

            if (inpValue < 19) {
                itemdesc19.getLayoutParams().height = 0;
                txtitemdesc19.getLayoutParams().height = 0;
            } else {
                txtitemdesc19.setText(arrCnfg[19].toString());
            }

            // A count above 20 still shows just these twenty rows, and any extra labels are
            // ignored.
            if (inpValue < 20) {
                itemdesc20.getLayoutParams().height = 0;
                txtitemdesc20.getLayoutParams().height = 0;
            } else {
                txtitemdesc20.setText(arrCnfg[20].toString());
            }

        } catch (Exception ex) {
            // Any exception stops the remaining rows and is only reported in a short toast, so the
            // activity stays open with a partial layout.
            Toast.makeText(ItemDesc.this, "error" + ex.toString(), Toast.LENGTH_SHORT).show();

        }

    }

    View.OnClickListener commonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String dsc="";
            // Turns the tapped label into its field number as a string. That string goes out as
            // Desc and comes back in onActivityResult to choose which field to fill.
            switch (v.getId()) {
                case R.id.txtitemdesc1: dsc="1";   break;
                case R.id.txtitemdesc2: dsc="2";   break;
                case R.id.txtitemdesc3: dsc="3";   break;
                case R.id.txtitemdesc4: dsc="4";   break;
                case R.id.txtitemdesc5: dsc="5";   break;
                case R.id.txtitemdesc6: dsc="6";   break;
                case R.id.txtitemdesc7: dsc="7";   break;
                case R.id.txtitemdesc8: dsc="8";   break;
                case R.id.txtitemdesc9: dsc="9";   break;
                case R.id.txtitemdesc10: dsc="10"; break;
                case R.id.txtitemdesc11: dsc="11"; break;
                case R.id.txtitemdesc12: dsc="12"; break;
                case R.id.txtitemdesc13: dsc="13"; break;
                case R.id.txtitemdesc14: dsc="14"; break;
                case R.id.txtitemdesc15: dsc="15"; break;
                case R.id.txtitemdesc16: dsc="16"; break;
                case R.id.txtitemdesc17: dsc="17"; break;
                case R.id.txtitemdesc18: dsc="18"; break;
                case R.id.txtitemdesc19: dsc="19"; break;
                case R.id.txtitemdesc20: dsc="20"; break;
                // Views other than the twenty labels do nothing.
                default: return;
            }
            Intent intent = new Intent(ItemDesc.this, ItemDescSelection.class);
            intent.putExtra("VoucherType", VoucherType);
            intent.putExtra("Desc", dsc );
            // 1151 is the only request code that onActivityResult handles.
            startActivityForResult(intent, 1151);
        }
    };

    @Override
    public void onBackPressed() {
        // Back discards edits exactly as Quit does: code 51 with an empty MESSAGE.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", "");
        setResult(51, returnIntent);
        finish();
    }


    /**
     * Doubles each single quote, drops every * and %, then cuts the result to 40 characters. A
     * string shorter than 40 makes substring throw, and the catch returns t with the replacements
     * already applied but not truncated; "O'Neil*" gives "O''Neil". An empty string also goes
     * through the catch and returns "".
     */
    private String GetStr(String t) {

        try {
            t = t.replace("'", "''");
            t = t.replace("*", "");
            t = t.replace("%", "");
            t = t.replace("%", "");
            // Only strings of 40 characters or more pass this line; an exact 40 is returned whole.
            t = t.substring(0, 40);
            // After the first replace, quotes only appear in doubled pairs. An odd count means the
            // cut split a pair and the last kept character is a lone quote, so dropping to 39
            // restores the pairs. For example, 39 letters followed by one quote escapes to 41
            // characters, is cut to 39 letters plus a quote, and ends as the 39 letters.
            if ((t.length() - t.replace("'", "").length()) % 2 != 0) t = t.substring(0, 39);
            return t;

        } catch (Exception ex) {
            // t already holds whatever replacements finished before the throw.
            return t;
        }
    }

    /**
     * Every field is sent, including rows that setcontrols collapsed, so a hidden field returns
     * the value it came in with. Values are trimmed before GetStr, so leading and trailing spaces
     * do not count toward the 40.
     */
    private void Save() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "Save");
        resultIntent.putExtra("DAF", GetStr(itemAF.getText().toString().trim()));


        resultIntent.putExtra("Dc1", GetStr(itemdesc1.getText().toString().trim()));
        resultIntent.putExtra("Dc2", GetStr(itemdesc2.getText().toString().trim()));
        resultIntent.putExtra("Dc3", GetStr(itemdesc3.getText().toString().trim()));
        resultIntent.putExtra("Dc4", GetStr(itemdesc4.getText().toString().trim()));
        resultIntent.putExtra("Dc5", GetStr(itemdesc5.getText().toString().trim()));
        resultIntent.putExtra("Dc6", GetStr(itemdesc6.getText().toString().trim()));
        resultIntent.putExtra("Dc7", GetStr(itemdesc7.getText().toString().trim()));
        resultIntent.putExtra("Dc8", GetStr(itemdesc8.getText().toString().trim()));
        resultIntent.putExtra("Dc9", GetStr(itemdesc9.getText().toString().trim()));
        resultIntent.putExtra("Dc10", GetStr(itemdesc10.getText().toString().trim()));
        resultIntent.putExtra("Dc11", GetStr(itemdesc11.getText().toString().trim()));
        resultIntent.putExtra("Dc12", GetStr(itemdesc12.getText().toString().trim()));
        resultIntent.putExtra("Dc13", GetStr(itemdesc13.getText().toString().trim()));
        resultIntent.putExtra("Dc14", GetStr(itemdesc14.getText().toString().trim()));
        resultIntent.putExtra("Dc15", GetStr(itemdesc15.getText().toString().trim()));
        resultIntent.putExtra("Dc16", GetStr(itemdesc16.getText().toString().trim()));
        resultIntent.putExtra("Dc17", GetStr(itemdesc17.getText().toString().trim()));
        resultIntent.putExtra("Dc18", GetStr(itemdesc18.getText().toString().trim()));
        resultIntent.putExtra("Dc19", GetStr(itemdesc19.getText().toString().trim()));
        resultIntent.putExtra("Dc20", GetStr(itemdesc20.getText().toString().trim()));

        // Uses the same code 51 as a cancel; the caller tells them apart by MESSAGE being "Save".
        setResult(51, resultIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer77, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent returnIntent = new Intent();

        // The save item saves and finishes. Any other item, including the Up arrow enabled in
        // onCreate, leaves the way Quit does.
        switch (item.getItemId()) {
            case R.id.action_saveitems:
                Save();
                // Save has already called finish by the time this returns.
                return super.onOptionsItemSelected(item);
            default:
                returnIntent.putExtra("MESSAGE", "");
                setResult(51, returnIntent);
                finish();
                return true;

        }

    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Only replies to request code 1151 from the picker are handled; other codes only reach
        // the super call.
        switch (requestCode) {
            case 1151:
                // The picker must return an intent carrying MESSAGE and Desc, with Desc echoing
                // the field number it was sent.
                String modifiedQuery = data.getStringExtra("MESSAGE");
                String Desc = data.getStringExtra("Desc");
                // An empty MESSAGE leaves the field as it was. The length is tested before
                // trimming, so all-space text passes and clears the field. For example, Desc "7"
                // with MESSAGE " Red " puts "Red" in itemdesc7.
                if (modifiedQuery.length() > 0) {
                    modifiedQuery = modifiedQuery.trim();
                    // A Desc outside "1" to "20" matches no case and is ignored.
                    switch (Desc) {
                        case "1": itemdesc1.setText(modifiedQuery); break;
                        case "2": itemdesc2.setText(modifiedQuery); break;
                        case "3": itemdesc3.setText(modifiedQuery); break;
                        case "4": itemdesc4.setText(modifiedQuery); break;
                        case "5": itemdesc5.setText(modifiedQuery); break;
                        case "6": itemdesc6.setText(modifiedQuery); break;
                        case "7": itemdesc7.setText(modifiedQuery); break;
                        case "8": itemdesc8.setText(modifiedQuery); break;
                        case "9": itemdesc9.setText(modifiedQuery); break;
                        case "10": itemdesc10.setText(modifiedQuery); break;
                        case "11": itemdesc11.setText(modifiedQuery); break;
                        case "12": itemdesc12.setText(modifiedQuery); break;
                        case "13": itemdesc13.setText(modifiedQuery); break;
                        case "14": itemdesc14.setText(modifiedQuery); break;
                        case "15": itemdesc15.setText(modifiedQuery); break;
                        case "16": itemdesc16.setText(modifiedQuery); break;
                        case "17": itemdesc17.setText(modifiedQuery); break;
                        case "18": itemdesc18.setText(modifiedQuery); break;
                        case "19": itemdesc19.setText(modifiedQuery); break;
                        case "20": itemdesc20.setText(modifiedQuery); break;
                    }
                }
        }

    }


}
