/*
 * Collects billing and shipping details for one party and returns them to the calling activity as
 * a result. onCreate fills three spinners from fixed lists. It then prefills the fields and
 * spinner choices from the launching intent's extras, and falls back to the stored shipping record
 * for the "ActID" account when no party name was passed. Save packs every field and choice into a
 * result with MESSAGE "Save". Quit, Back and any other menu item return the same result code 53
 * with an empty MESSAGE, so the caller tells saving from cancelling only by that extra.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.util.ArrayList;
import java.util.List;

public class ShippingDetails extends AppCompatActivity {
    /**
     * Each text field matches one extra key, and the same key is used both when reading the
     * launching intent and when Save writes the result.
     */
    EditText txtPartyname,txtAddress1,txtAddress2,txtAddress3,txtAddress4,txtmobile,txtemail,txtITPan,txtGSTNo,txtAadhar;
    /**
     * Sp1 holds the two reporting-basis choices, Sp2 the GST type list, which is shown only for
     * the second basis, and Sp3 the state list.
     */
    Spinner Sp1, Sp2, Sp3;
    Button btn_save,btn_quit;
    TextView lbldealer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_details);
        this.setTitle("Billing / Shipping Details");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ABChangeColor abc = new ABChangeColor();
        abc.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(abc.Cl1));
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_quit = (Button) findViewById(R.id.btn_quit);
        Sp1 = (Spinner) findViewById(R.id.spinner1);
        Sp2 = (Spinner) findViewById(R.id.spinner2);
        Sp3 = (Spinner) findViewById(R.id.spinner3);
        lbldealer = (TextView) findViewById(R.id.lbldealer);

        String[] CurInfo = null;
        ArrayAdapter adp;
        // All setup below runs in this one try. Any exception, for instance launching with no
        // extras so that b is null, stops the remaining setup and shows the exception text in a
        // toast.
        try

        {

            txtPartyname = (EditText) findViewById(R.id.txtPartyname);
            txtAddress1 = (EditText) findViewById(R.id.txtAddress1);
            txtAddress2 = (EditText) findViewById(R.id.txtAddress2);
            txtAddress3 = (EditText) findViewById(R.id.txtAddress3);
            txtAddress4 = (EditText) findViewById(R.id.txtAddress4);
            txtmobile = (EditText) findViewById(R.id.txtmobile);
            txtemail = (EditText) findViewById(R.id.txtemail);
            txtITPan = (EditText) findViewById(R.id.txtITPan);
            txtGSTNo = (EditText) findViewById(R.id.txtGSTNo);
            txtAadhar = (EditText) findViewById(R.id.txtAadhar);

            // States are later matched by exact text through getPosition, so a passed or stored
            // state must equal one of these strings, spelling and case included, to be selected.
            // Entry 0 is a placeholder prompt.
            List categories = new ArrayList<String>();
            categories.add("---Select State---");
            categories.add("Andaman and Nicobar Islands");
            categories.add("Andhra Pradesh");
            categories.add("Arunachal Pradesh");
            categories.add("Assam");
            categories.add("Bihar");
            categories.add("Chandigarh");
            categories.add("Chhattisgarh");
            categories.add("Dadra and Nagar Haveli");
             categories.add("Dadra and Nagar Haveli And Daman and Diu");
            categories.add("Daman and Diu");
            categories.add("Delhi");
            categories.add("Goa");
            categories.add("Gujarat");
            categories.add("Haryana");
            categories.add("Himachal Pradesh");
            categories.add("Jammu and Kashmir");
             categories.add("Jharkhand");
            categories.add("Karnataka");
            categories.add("Kerala");
            categories.add("Ladakh");
            categories.add("Lakshadweep");
            categories.add("Madhya Pradesh");
            categories.add("Maharashtra");
            categories.add("Manipur");
            categories.add("Meghalaya");
            categories.add("Mizoram");
            categories.add("Nagaland");
            categories.add("Odisha");
            categories.add("---Others---");
            categories.add("Puducherry");
            categories.add("Punjab");
            categories.add("Rajasthan");
            categories.add("Sikkim");
            categories.add("Tamilnadu");
            categories.add("Telangana");
            categories.add("Tripura");
            categories.add("Uttar Pradesh");
            categories.add("Uttarakhand");
            categories.add("West Bengal");
            // back99 styles the closed spinner and back9 each dropdown row; all three spinners use
            // this same pair.
            adp = new ArrayAdapter<String>(getApplicationContext(), R.layout.back99, categories);
            adp.setDropDownViewResource(R.layout.back9);
            Sp3.setAdapter(adp);

            List categories2 = new ArrayList<String>();
            categories2.add("As Per Party Master");
            categories2.add("Billing/Shipping Details");
            ArrayAdapter adp2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.back99, categories2);
            adp2.setDropDownViewResource(R.layout.back9);
            Sp1.setAdapter(adp2);

            // The branch compares the label text, not the position, so renaming the first entry of
            // categories2 means changing this comparison too. "As Per Party Master" disables the
            // label and hides Sp2 with INVISIBLE, which keeps its space in the layout; the other
            // choice shows and enables both again.
            Sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int pos, long id) {
                    try {

                        String selected = Sp1.getSelectedItem().toString();
                        if (selected.equals("As Per Party Master")) {
                            lbldealer.setEnabled(false);
                            Sp2.setEnabled(false);
                            Sp2.setVisibility(View.INVISIBLE);
                        } else {
                            lbldealer.setEnabled(true);
                            Sp2.setEnabled(true);
                            Sp2.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception err) {
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                }
            });

            List categories3 = new ArrayList<String>();
            categories3.add("Un-Registered");
            categories3.add("Registered");
            categories3.add("Composition");
            categories3.add("Govt. Body");
            categories3.add("UIN Holder");
            ArrayAdapter adp3 = new ArrayAdapter<String>(getApplicationContext(), R.layout.back99, categories3);
            adp3.setDropDownViewResource(R.layout.back9);
            Sp2.setAdapter(adp3);


            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Save();

                }
            });
            // Quit reports code 53 with an empty MESSAGE so the caller discards the form, the same
            // as onBackPressed.
            btn_quit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent();
                    myIntent.putExtra("MESSAGE", "");
                    setResult(53, myIntent);
                    finish();
                }
            });

            // These keys are the same ones Save writes, so a result from an earlier visit can be
            // passed straight back in to reopen the form with its values.
            Bundle b = getIntent().getExtras();
            txtPartyname.setText(b.getString("Partyname"));
            txtAddress1.setText(b.getString("Address1"));
            txtAddress2.setText(b.getString("Address2"));
            txtAddress3.setText(b.getString("Address3"));
            txtAddress4.setText(b.getString("Address4"));
            txtmobile.setText(b.getString("mobile"));
            txtemail.setText(b.getString("email"));
            txtITPan.setText(b.getString("ITPan"));
            txtGSTNo.setText(b.getString("GSTNo"));
            txtAadhar.setText(b.getString("Aadhar"));
            String ActID = b.getString("ActID");
            try {
                // getPosition gives -1 when the extra is absent or not in the list. Each selection
                // has its own try, so one bad value does not skip the others.
                int spinnerpos = adp2.getPosition(b.getString("RepBasis"));
                Sp1.setSelection(spinnerpos);
            } catch (Exception err) {
            }
            try {
                // The GST type is applied only when Sp2 is visible at this point of setup.
                if (Sp2.getVisibility() == View.VISIBLE) {
                    int spinnerpos2 = adp3.getPosition(b.getString("GSTType"));
                    Sp2.setSelection(spinnerpos2);
                }
            } catch (Exception err) {
            }
            try {
                int spinnerpos3 = adp.getPosition(b.getString("State"));
                Sp3.setSelection(spinnerpos3);
            } catch (Exception err) {
            }
            // The stored record is used only when no party name came in the extras. It then
            // overwrites name, GST number, mobile, the four address lines and email, and selects
            // the state, but leaves PAN and Aadhar as passed. CurInfo is read as 0 name, 1 GST
            // number, 2 mobile, 3 to 6 address lines, 7 email, 8 state, so GetAccountShippingInfo
            // must return at least nine entries.
            if (txtPartyname.getText().toString().trim().length() == 0) {
                DatabaseHandler db = new DatabaseHandler(this);
                CurInfo = db.GetAccountShippingInfo(ActID);
                txtPartyname.setText(CurInfo[0]);
                txtGSTNo.setText(CurInfo[1]);
                txtmobile.setText(CurInfo[2]);
                txtAddress1.setText(CurInfo[3]);
                txtAddress2.setText(CurInfo[4]);
                txtAddress3.setText(CurInfo[5]);
                txtAddress4.setText(CurInfo[6]);
                txtemail.setText(CurInfo[7]);
                try {
                    int spinnerpos3 = adp.getPosition(CurInfo[8]);
                    Sp3.setSelection(spinnerpos3);
                } catch (Exception err) {
                }
            }
        } catch (Exception err) {
            Toast.makeText(getApplicationContext(), err.toString(), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Back behaves like Quit: result 53 with an empty MESSAGE.
     */
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent();
        myIntent.putExtra("MESSAGE", "");
        setResult(53, myIntent);
        finish();
        return;
    }
    /**
     * Only MESSAGE "Save" marks this as a save, because cancel paths use the same result code 53.
     * Sp2's choice is sent even while Sp2 is hidden, so the caller always receives a GST type.
     */
    private void Save() {
        Intent myIntent = new Intent();
        myIntent.putExtra("MESSAGE", "Save");
        myIntent.putExtra("Partyname", txtPartyname.getText().toString());
        myIntent.putExtra("Address1", txtAddress1.getText().toString());
        myIntent.putExtra("Address2", txtAddress2.getText().toString());
        myIntent.putExtra("Address3", txtAddress3.getText().toString());
        myIntent.putExtra("Address4", txtAddress4.getText().toString());
        myIntent.putExtra("mobile", txtmobile.getText().toString());
        myIntent.putExtra("email", txtemail.getText().toString());
        myIntent.putExtra("ITPan", txtITPan.getText().toString());
        myIntent.putExtra("GSTNo", txtGSTNo.getText().toString());
        myIntent.putExtra("Aadhar", txtAadhar.getText().toString());
        myIntent.putExtra("RepBasis", Sp1.getSelectedItem().toString());
        myIntent.putExtra("GSTType", Sp2.getSelectedItem().toString());
        myIntent.putExtra("State", Sp3.getSelectedItem().toString());
        setResult(53, myIntent);
        finish();
    }

    /**
     * The inflated menu supplies action_saveitems, the one item onOptionsItemSelected treats as
     * save.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_drawer77, menu);
        return true;
    }

    /**
     * Only action_saveitems saves, and that path still returns the superclass's answer. Every
     * other item, including the up arrow enabled in onCreate, finishes with an empty MESSAGE like
     * Quit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_saveitems) {
            Save();
            return super.onOptionsItemSelected(item);
        }
          else {
            Intent myIntent = new Intent();
            myIntent.putExtra("MESSAGE", "");
            setResult(53, myIntent);
            finish();
        }
        return true;
    }
}
