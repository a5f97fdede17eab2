/*
 * Shows a form where the user picks or types up to three item parameters and a quantity, then
 * hands them back to the calling activity as a JSON array. onCreate reads an erpcode extra and a
 * saved card id, asks DatabaseHandler.GetItemParameters to fill the db fields, and uses those
 * fields to label, fill or collapse three spinner and text-field pairs. The P1–P3 flags set during
 * setup tell the save handler which spinners need a real choice. Each exit finishes with result
 * code 14: save sends MESSAGE "SAVE" plus the JSON in MESSAGE2, while back and menu exits send an
 * empty MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParameterMannualSelection  extends AppCompatActivity {

    Spinner sp1,sp2,sp3;
    TextView txtP1,txtP2,txtP3;
    EditText txtParamO1,txtParamO2,txtParamO3;
    Button btnplus,btnminus,btn_save;
    EditText txtqty;


    /**
     * Backing lists for the three spinners; once filled, each starts with the "---Select---"
     * placeholder, which the save handler treats as no choice made.
     */
    ArrayList<String> Param1List,Param2List,Param3List;

    /**
     * Holds the fields filled by GetItemParameters; the save handler reads its label fields again
     * for the text checks.
     */
    DatabaseHandler db;
    String errorstr="";
    String RType="";
    String erpcode="";
    String CardID;
 /**
  * Set to "List" only when the matching spinner list was built without an exception; the save
  * handler demands a spinner choice only for rows whose flag is set.
  */
 String  P1="",P2="",P3="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
// Progress marker shown in the error toast, so a failure during setup can be placed at a step.
String steptext="";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter_mannual_selection);
        setTitle("Paramter Mannual Selection");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {


            sp1=(Spinner) findViewById(R.id.sp1);
            sp2=(Spinner) findViewById(R.id.sp2);
            sp3=(Spinner) findViewById(R.id.sp3);

            txtP1=(TextView) findViewById(R.id.txtP1);
            txtP2=(TextView) findViewById(R.id.txtP2);
            txtP3=(TextView) findViewById(R.id.txtP3);
            txtParamO1=(EditText) findViewById(R.id.txtParamO1);
            txtParamO2=(EditText) findViewById(R.id.txtParamO2);
            txtParamO3=(EditText) findViewById(R.id.txtParamO3);

            btnplus=(Button) findViewById(R.id.btnplus);
            btnminus=(Button) findViewById(R.id.btnminus);
            btn_save=(Button) findViewById(R.id.btn_save);
            txtqty=(EditText) findViewById(R.id.txtqty);
            Bundle extras=this.getIntent().getExtras();
            erpcode=extras.getString("erpcode");

            // The card id comes from the private "MYBFA" preferences under key "C1", defaulting to
            // an empty string, and is passed with erpcode to the lookup.
            SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
            CardID = prefs.getString("C1", "");

            db=new DatabaseHandler(this);

            // This lookup must run before any db field is read below, since all labels, list
            // contents and layout choices come from those fields.
            db.GetItemParameters(CardID,erpcode);

            txtP1.setText(db.B1);
            txtP2.setText(db.B2);
            txtP3.setText(db.B3);
            steptext="1";
            Param1List = new ArrayList<String>();
            Param2List = new ArrayList<String>();
            Param3List = new ArrayList<String>();
            steptext="1.1";
            try {
                String str1 = db.B4.toString();
                // Values are split on the ÿ character; for example "S", ÿ, "M", ÿ, "L" gives the
                // list placeholder, S, M, L. If db.B4 is null the toString call throws, the empty
                // catch swallows it, and both the list and P1 stay empty.
                String[] parts1 = str1.split("ÿ");
                Param1List.add("---Select---");
                for (Integer i = 0; i < parts1.length; i++) {
                    Param1List.add(parts1[i].toString());
                }
                P1="List";
            }
            catch (Exception ex)
            {

            }
            steptext="1.2";

            steptext="1.3";
            // Unlike the first list, the second and third lists are filled only when db.D2 or
            // db.D3 is non-zero; otherwise they stay empty and P2 or P3 stays empty.
            if (db.D2!=0) {

                try {
                    String str1 = db.B5.toString();
                    String[] parts1 = str1.split("ÿ");
                    Param2List.add("---Select---");
                    for (Integer i = 0; i< parts1.length; i++) {
                        Param2List.add(parts1[i].toString());
                    }
                    P2="List";
                }
                catch (Exception ex)
                {

                }
            }
            steptext="2";
            if (db.D3!=0) {

                try {

                    String str1 = db.B6.toString();
                    String[] parts1 = str1.split("ÿ");
                    Param3List.add("---Select---");
                    for (Integer i = 0; i < parts1.length; i++) {
                        Param3List.add(parts1[i].toString());
                    }
                    P3="List";
                }
                catch (Exception ex)
                {

                }
            }
            steptext="3";
            // An empty label hides the spinner and gives its row container zero weight; that row's
            // text field is then what gets read on save, and its blank check is skipped because
            // the label length is zero.
            if(db.B1.length()==0)
            {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams )((LinearLayout) findViewById(R.id.txtapptitle1)).getLayoutParams();
                param.weight=0;
                sp1.setVisibility(View.INVISIBLE );
            }

            if(db.B2.length()==0)
            {

                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams )((LinearLayout) findViewById(R.id.txtapptitle2)).getLayoutParams();
                param.weight=0;
                sp2.setVisibility(View.INVISIBLE);
            }
            if(db.B3.trim().length()==0)
            {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams )((LinearLayout) findViewById(R.id.txtapptitle3)).getLayoutParams();
                param.weight=0;
                sp3.setVisibility(View.INVISIBLE);
            }
            steptext="5";


            // When db.D1 is 0 or 1 the row switches to free text: the spinner gets zero width and
            // weight, the text field takes the full weight, and the hint is built from the label,
            // so a label "Size" gives "Enter Size". The save handler uses the spinner's
            // invisibility to decide that it should read the text field instead.
            if (db.D1==0 ||  db.D1==1)
            {
                LinearLayout.LayoutParams  param = (LinearLayout.LayoutParams) sp1.getLayoutParams();
                param.weight=0;
                param.width=0;
                sp1.setVisibility(View.INVISIBLE );


                LinearLayout.LayoutParams  paramparam = (LinearLayout.LayoutParams) txtParamO1.getLayoutParams();
                paramparam.weight=1;
                paramparam.width=0;
                txtParamO1.setHint("Enter "+db.B1);
            }
            if (db.D2==0 || db.D2==1)
            {

                LinearLayout.LayoutParams  param = (LinearLayout.LayoutParams) sp2.getLayoutParams();
                param.weight=0;
                param.width=0;
                sp2.setVisibility(View.INVISIBLE);


                LinearLayout.LayoutParams  paramparam = (LinearLayout.LayoutParams) txtParamO2.getLayoutParams();
                paramparam.weight=1;
                txtParamO2.setHint("Enter "+db.B2);
            }
            if (db.D3==0|| db.D3==1)
            {
                LinearLayout.LayoutParams  param = (LinearLayout.LayoutParams) sp3.getLayoutParams();
                param.weight=0;
                param.width=0;
                sp3.setVisibility(View.INVISIBLE);


                LinearLayout.LayoutParams  paramparam = (LinearLayout.LayoutParams) txtParamO3.getLayoutParams();
                paramparam.weight=1;
                paramparam.width=0;
                txtParamO3.setHint("Enter "+db.B3);
            }


            steptext="6";
            // Adapters are attached to all three spinners, even when a list is empty; the P flags
            // keep the placeholder check away from spinners whose list was never built.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Param1List);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp1.setAdapter(adapter);

            ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Param2List);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp2.setAdapter(adapter2);

            ArrayAdapter adapter3 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Param3List);
            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp3.setAdapter(adapter3);
            steptext="7";



            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String steptext="";
                    try
                    {
                        // Checks run in row order and stop at the first failure with a toast
                        // naming that row's label; a choice is required only for a visible spinner
                        // whose list was built.
                        if (P1.equals("List") && sp1.getSelectedItem().equals("---Select---") && sp1.getVisibility()==View.VISIBLE)
                        {
                            Toast.makeText(ParameterMannualSelection.this.getApplicationContext(),"Select Any Valid "+txtP1.getText().toString(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (P2.equals("List") &&sp2.getSelectedItem().equals("---Select---")  && sp2.getVisibility()==View.VISIBLE)
                        {
                            Toast.makeText(ParameterMannualSelection.this.getApplicationContext(),"Select Any Valid "+txtP2.getText().toString(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (P3.equals("List") &&sp3.getSelectedItem().equals("---Select---")  && sp3.getVisibility()==View.VISIBLE)
                        {
                            Toast.makeText(ParameterMannualSelection.this.getApplicationContext(),"Select Any Valid "+txtP3.getText().toString(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        steptext="2";
                        // A row counts as a text row when its spinner is invisible; its text must
                        // be non-blank, but only when the row has a label, so rows hidden for an
                        // empty label pass with any text.
                        if (txtParamO1.getText().toString().trim().length()==0 && db.B1.length()>0 && sp1.getVisibility()==View.INVISIBLE)
                        {
                            Toast.makeText(ParameterMannualSelection.this.getApplicationContext(),"Enter Valid "+txtP1.getText().toString(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (txtParamO2.getText().toString().trim().length()==0 && db.B2.length()>0 && sp2.getVisibility()==View.INVISIBLE)
                        {
                            Toast.makeText(ParameterMannualSelection.this.getApplicationContext(),"Enter Valid "+txtP2.getText().toString(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (txtParamO3.getText().toString().trim().length()==0 && db.B3.length()>0 && sp3.getVisibility()==View.INVISIBLE)
                        {
                            Toast.makeText(ParameterMannualSelection.this.getApplicationContext(),"Enter Valid "+txtP3.getText().toString(),Toast.LENGTH_SHORT).show();
                            return;
                        }

                        steptext="3";
                        // One object is built per save, for example
                        // {"BCN":"","P1":"M","P2":"Red","P3":"","Qty":"2.00"}. Each parameter
                        // comes from the visible spinner or else from the text field, and Qty is
                        // the raw text of txtqty, commas included.
                        JSONArray jarray = new JSONArray();
                        JSONObject object = new JSONObject();
                        try {

                            object.put("BCN", "");
                            if(sp1.getVisibility()==View.VISIBLE)
                                object.put("P1", sp1.getSelectedItem().toString());
                            else
                                object.put("P1",txtParamO1.getText().toString());
                            if(sp2.getVisibility()==View.VISIBLE)
                                object.put("P2", sp2.getSelectedItem().toString());
                            else
                                object.put("P2",txtParamO2.getText().toString());
                            if(sp3.getVisibility()==View.VISIBLE)
                                object.put("P3", sp3.getSelectedItem().toString());
                            else
                                object.put("P3",txtParamO3.getText().toString());
                            object.put("Qty",txtqty.getText().toString());
                            jarray.put(object);
                        } catch (JSONException e) {
                        }



                        steptext="4";

                        // Result code 14 with MESSAGE "SAVE" lets the caller tell a save apart
                        // from the empty-MESSAGE exits; the array travels as its string form in
                        // MESSAGE2.
                        Intent  intent=new Intent();
                        intent.putExtra("MESSAGE","SAVE");
                        intent.putExtra("MESSAGE2",jarray.toString());
                        setResult(14,intent);
                        finish();

                    }
                    catch (Exception ex)
                    {
                        // This toast shows the listener's own steptext, which shadows the outer
                        // one, so "3" points to the JSON build and "4" to returning the result.
                        Toast.makeText(ParameterMannualSelection.this,steptext+"\n"+ex.toString(),Toast.LENGTH_SHORT).show();
                    }
                }
            });

            btnplus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Double r=0.0;
                    // Text that cannot be parsed counts as 0, so a blank quantity becomes "1.00";
                    // for example "1,234.00" parses to 1234.0, becomes 1235.0 and is shown as
                    // "1,235.00".
                    r=GetText2Double(txtqty.getText().toString())+1;
                    txtqty.setText(FormatInr(r));
                }
            });
            btnminus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Double r=0.0;
                    // Subtracts one the same way; for example "2.00" becomes "1.00" and a blank
                    // field becomes "-1.00".
                    r=GetText2Double(txtqty.getText().toString())-1;
                    txtqty.setText(FormatInr(r));
                }
            });

        } catch (Exception ex)
        {
            // Any setup failure is reported with the last step marker reached, and the screen
            // stays open with whatever was set up before the failure.
            Toast.makeText(this,"error  "+steptext+"\n"+ex.toString(),Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {



        // Back returns result 14 with an empty MESSAGE and no MESSAGE2, the same result as leaving
        // through the action bar.
        Intent  intent=new Intent();
        intent.putExtra("MESSAGE","");
        setResult(14,intent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_search is passed to the superclass; any other item, including the home/up
        // arrow enabled in onCreate, closes the screen with the same empty result as back.
        int id = item.getItemId();
//noinspection SimplifiableIfStatement

        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        Intent  intent=new Intent();
        intent.putExtra("MESSAGE","");
        setResult(14,intent);
        finish();
        return true;
    }

    /**
     * Strips commas so that text produced by FormatInr parses back to a number; any text
     * Double.valueOf rejects, such as an empty string, yields 0.0 instead of throwing.
     */
    private Double GetText2Double(String txt) {
        String numberAsString = txt;
        numberAsString = numberAsString.replace(",","");
        Double textdata=0.0;
        try {
            textdata =Double.valueOf(numberAsString);
        }
        catch (Exception ex)
        {
        }
        return  textdata;
    }
    private String FormatInr(Double amount) {
        String returnData="0.00";
        // With several grouping separators, DecimalFormat uses the interval after the last one, so
        // digits are grouped in threes: 1234567.0 formats as "1,234,567.00". The pattern always
        // gives two decimals.
        DecimalFormat myFormatter = new DecimalFormat("##,##,##,##0.00");

        try {
            returnData= myFormatter.format(amount).toString();
        } catch (Exception e) {

        }
        return returnData;

    }
}
