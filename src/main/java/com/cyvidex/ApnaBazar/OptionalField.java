/*
 * Edits up to twenty optional text fields for the calling screen, then hands the edited values
 * back in the result Intent. The caller passes current values as extras OF1 to OF20 and a label
 * definition under CNFM4. setcontrols reads that definition: the first part is how many fields to
 * show, and the next parts are their labels. Rows past that count are collapsed to zero height.
 * Save returns all twenty values with code 911 and MESSAGE "Save". Quit returns code 51 and Back
 * returns 911, both with an empty MESSAGE and no values.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class OptionalField extends AppCompatActivity {

    Button btn_save,btn_quit;
    /**
     * Field pairs share an index: edtofN holds the value for extra OFN, and txtofN shows label N
     * from the definition.
     */
    EditText edtof1,edtof2,edtof3,edtof4,edtof5,edtof6,edtof7,edtof8,edtof9,edtof10
            ,edtof11,edtof12,edtof13,edtof14,edtof15,edtof16,edtof17,edtof18,edtof19,edtof20;

    TextView txtof1,txtof2,txtof3,txtof4,txtof5,txtof6,txtof7,txtof8,txtof9,txtof10
            ,txtof11,txtof12,txtof13,txtof14,txtof15,txtof16,txtof17,txtof18,txtof19,txtof20;

    /**
     * CNFM1 holds the label definition read from extra CNFM4; setcontrols rewrites it in place
     * when it replaces the delimiter.
     */
    String CNFM1,CNFG7 = "" ,CNFG8="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optional_field);

        setTitle("Optional Field");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ABChangeColor ac=new ABChangeColor();
        ac.readColorValue(getApplicationContext());
        // The action bar takes colour Cl1 as loaded by readColorValue.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ac.Cl1));


        btn_save = (Button) findViewById(R.id.btn_save);
        btn_quit = (Button) findViewById(R.id.btn_quit);

        edtof1= (EditText) findViewById(R.id.edtof1);edtof2= (EditText) findViewById(R.id.edtof2);edtof3= (EditText) findViewById(R.id.edtof3);edtof4= (EditText) findViewById(R.id.edtof4);edtof5= (EditText) findViewById(R.id.edtof5);
        edtof6= (EditText) findViewById(R.id.edtof6);edtof7= (EditText) findViewById(R.id.edtof7);edtof8= (EditText) findViewById(R.id.edtof8);edtof9= (EditText) findViewById(R.id.edtof9);edtof10= (EditText) findViewById(R.id.edtof10);
        edtof11= (EditText) findViewById(R.id.edtof11);edtof12= (EditText) findViewById(R.id.edtof12);edtof13= (EditText) findViewById(R.id.edtof13);edtof14= (EditText) findViewById(R.id.edtof14);edtof15= (EditText) findViewById(R.id.edtof15);
        edtof16= (EditText) findViewById(R.id.edtof16);edtof17= (EditText) findViewById(R.id.edtof17); edtof18= (EditText) findViewById(R.id.edtof18);edtof19= (EditText) findViewById(R.id.edtof19);edtof20= (EditText) findViewById(R.id.edtof20);

        txtof1 = (TextView) findViewById(R.id.txtof1);
        txtof2 = (TextView) findViewById(R.id.txtof2);
        txtof3 = (TextView) findViewById(R.id.txtof3);
        txtof4 = (TextView) findViewById(R.id.txtof4);
        txtof5 = (TextView) findViewById(R.id.txtof5);
        txtof6 = (TextView) findViewById(R.id.txtof6);
        txtof7 = (TextView) findViewById(R.id.txtof7);
        txtof8 = (TextView) findViewById(R.id.txtof8);
        txtof9 = (TextView) findViewById(R.id.txtof9);
        txtof10 = (TextView) findViewById(R.id.txtof10);
        txtof11 = (TextView) findViewById(R.id.txtof11);
        txtof12 = (TextView) findViewById(R.id.txtof12);
        txtof13 = (TextView) findViewById(R.id.txtof13);
        txtof14 = (TextView) findViewById(R.id.txtof14);
        txtof15 = (TextView) findViewById(R.id.txtof15);
        txtof16 = (TextView) findViewById(R.id.txtof16);
        txtof17 = (TextView) findViewById(R.id.txtof17);
        txtof18 = (TextView) findViewById(R.id.txtof18);
        txtof19 = (TextView) findViewById(R.id.txtof19);
        txtof20 = (TextView) findViewById(R.id.txtof20);

        Bundle extras = getIntent().getExtras();

        // Values are loaded before setcontrols runs, so hidden rows still keep their incoming
        // text, and Save returns it unchanged.
        edtof1.setText(extras.getString("OF1"));
        edtof2.setText(extras.getString("OF2"));
        edtof3.setText(extras.getString("OF3"));
        edtof4.setText(extras.getString("OF4"));
        edtof5.setText(extras.getString("OF5"));
        edtof6.setText(extras.getString("OF6"));
        edtof7.setText(extras.getString("OF7"));
        edtof8.setText(extras.getString("OF8"));
        edtof9.setText(extras.getString("OF9"));
        edtof10.setText(extras.getString("OF10"));
        edtof11.setText(extras.getString("OF11"));
        edtof12.setText(extras.getString("OF12"));
        edtof13.setText(extras.getString("OF13"));
        edtof14.setText(extras.getString("OF14"));
        edtof15.setText(extras.getString("OF15"));
        edtof16.setText(extras.getString("OF16"));
        edtof17.setText(extras.getString("OF17"));
        edtof18.setText(extras.getString("OF18"));
        edtof19.setText(extras.getString("OF19"));
        edtof20.setText(extras.getString("OF20"));

        CNFM1 = extras.getString("CNFM4");

        // This must follow CNFM1 being read; setcontrols needs the definition to decide how many
        // rows stay visible.
        setcontrols();

        btn_save .setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                Save();
            }
        } );

        btn_quit.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {

                Intent resultIntent = new Intent();
                resultIntent.putExtra("MESSAGE", "");
                // Quit uses code 51, unlike the 911 used by Save and Back, so the caller can tell
                // them apart.
                setResult(51, resultIntent);
                finish();
            }
        } );
    }

    /**
     * Shows the first itotal rows with their labels and collapses the rest. Example:
     * "2<~>Color<~>Size" splits into ["2","Color","Size"], so itotal is 2. Rows 1 and 2 get the
     * labels Color and Size, and rows 3 to 20 get height 0. A null definition, a non-number count,
     * or fewer labels than the count throws into the catch. Rows handled before the throw keep
     * their changes; later rows stay as the layout defines them.
     */
    private void setcontrols(){
        try {
            String[] arrnameValues = new String[0];
            Integer itotal=0;
            // A definition of one character or less, such as "" or "3", leaves itotal at 0, so
            // every row is collapsed.
            if (CNFM1.trim().length() > 1)
            {
                // "<~>" is replaced with the string from Character.getName(9), and the split uses
                // that same string, so the two steps always agree on the separator.
                CNFM1 = CNFM1.replace("<~>",  Character.getName(9));
                arrnameValues = CNFM1.split( Character.getName(9));
                // Index 0 is the row count, so label N sits at index N. A count larger than 20
                // shows all twenty rows and ignores the extra labels.
                itotal = Integer.valueOf(arrnameValues[0].toString());
            }

            if (itotal<1) {
                // This runs in onCreate before the first layout pass, so setting the height in the
                // existing params is enough to collapse the label and the field together.
                edtof1.getLayoutParams().height = 0;
                txtof1.getLayoutParams().height = 0;
            }
            else
            {
                // Row 1 only runs this once itotal is at least 1, so index 1 exists whenever the
                // label count matches the number given.
                txtof1.setText(arrnameValues[1].toString());
            }

            if (itotal<2) {
                edtof2.getLayoutParams().height = 0;
                txtof2.getLayoutParams().height = 0;
            }
            else
            {
                txtof2.setText(arrnameValues[2].toString());
            }


            if (itotal<3) {
                edtof3.getLayoutParams().height = 0;
                txtof3.getLayoutParams().height = 0;
            }
            else
            {
                txtof3.setText(arrnameValues[3].toString());
            }


            if (itotal<4) {
                edtof4.getLayoutParams().height = 0;
                txtof4.getLayoutParams().height = 0;
            }
            else
            {
                txtof4.setText(arrnameValues[4].toString());
            }


            if (itotal<5) {
                edtof5.getLayoutParams().height = 0;
                txtof5.getLayoutParams().height = 0;
            }
            else
            {
                txtof5.setText(arrnameValues[5].toString());
            }


            if (itotal<6) {
                edtof6.getLayoutParams().height = 0;
                txtof6.getLayoutParams().height = 0;
            }
            else
            {
                txtof6.setText(arrnameValues[6].toString());
            }

            if (itotal<7) {
                edtof7.getLayoutParams().height = 0;
                txtof7.getLayoutParams().height = 0;
            }
            else
            {
                txtof7.setText(arrnameValues[7].toString());
            }


            if (itotal<8) {
                edtof8.getLayoutParams().height = 0;
                txtof8.getLayoutParams().height = 0;
            }
            else
            {
                txtof8.setText(arrnameValues[8].toString());
            }

            if (itotal<9) {
                edtof9.getLayoutParams().height = 0;
                txtof9.getLayoutParams().height = 0;
            }
            else
            {
                txtof9.setText(arrnameValues[9].toString());
            }


            if (itotal<10) {
                edtof10.getLayoutParams().height = 0;
                txtof10.getLayoutParams().height = 0;
            }
            else
            {
                // For row 10 to be labelled, the definition needs a count of 10 or more and at
                // least eleven parts after splitting, with label ten at index 10.
                txtof10.setText(arrnameValues[10].toString());
            }

            if (itotal<11) {
                edtof11.getLayoutParams().height = 0;
                txtof11.getLayoutParams().height = 0;
            }
            else
            {
                txtof11.setText(arrnameValues[11].toString());
            }

            if (itotal<12) {
                edtof12.getLayoutParams().height = 0;
                txtof12.getLayoutParams().height = 0;
            }
            else
            {
                txtof12.setText(arrnameValues[12].toString());
            }

            if (itotal<13) {
                edtof13.getLayoutParams().height = 0;
                txtof13.getLayoutParams().height = 0;
            }
            else
            {
                txtof13.setText(arrnameValues[13].toString());
            }

            if (itotal<14) {
                edtof14.getLayoutParams().height = 0;
                txtof14.getLayoutParams().height = 0;
            }
            else
            {
                txtof14.setText(arrnameValues[14].toString());
            }


            if (itotal<15) {
                edtof15.getLayoutParams().height = 0;
                txtof15.getLayoutParams().height = 0;
            }
            else
            {
                txtof15.setText(arrnameValues[15].toString());
            }

            if (itotal<16) {
                edtof16.getLayoutParams().height = 0;
                txtof16.getLayoutParams().height = 0;
            }
            else
            {
                txtof16.setText(arrnameValues[16].toString());
            }


            if (itotal<17) {
                edtof17.getLayoutParams().height = 0;
                txtof17.getLayoutParams().height = 0;
            }
            else
            {
                txtof17.setText(arrnameValues[17].toString());
            }

            if (itotal<18) {
                edtof18.getLayoutParams().height = 0;
                txtof18.getLayoutParams().height = 0;
            }
            else
            {
                txtof18.setText(arrnameValues[18].toString());
            }


            if (itotal<19) {
                edtof19.getLayoutParams().height = 0;
                txtof19.getLayoutParams().height = 0;
            }
            else
            {
                txtof19.setText(arrnameValues[19].toString());
            }

            if (itotal<20) {
                edtof20.getLayoutParams().height = 0;
                txtof20.getLayoutParams().height = 0;
            }
            else
            {
                // Row 20 is the last. A count of 20 with only nineteen labels throws here after
                // rows 1 to 19 have already been labelled.
                txtof20.setText(arrnameValues[20].toString());
            }



        } catch (Exception e) {
            // The toast includes CNFM1 as it stands after the delimiter replacement, together with
            // the exception text, so a bad definition can be seen on screen.
            Toast.makeText(this, "error\n"+CNFM1+"\n"+e.toString() , Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "");
        // Back gives code 911 like Save, but with an empty MESSAGE and no OF values; the caller
        // has to check MESSAGE to know whether to apply anything.
        setResult(911, resultIntent);
        finish();
    }

    private void Save(){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "Save");

        // All twenty values are returned whether or not their rows were visible, so hidden values
        // pass back unchanged.
        resultIntent.putExtra("OF1",     edtof1.getText().toString());
        resultIntent.putExtra("OF2",     edtof2.getText().toString());
        resultIntent.putExtra("OF3",     edtof3.getText().toString());
        resultIntent.putExtra("OF4",     edtof4.getText().toString());
        resultIntent.putExtra("OF5",     edtof5.getText().toString());

        resultIntent.putExtra("OF6",     edtof6.getText().toString());
        resultIntent.putExtra("OF7",     edtof7.getText().toString());
        resultIntent.putExtra("OF8",     edtof8.getText().toString());
        resultIntent.putExtra("OF9",     edtof9.getText().toString());
        resultIntent.putExtra("OF10",    edtof10.getText().toString());

        resultIntent.putExtra("OF11",    edtof11.getText().toString());
        resultIntent.putExtra("OF12",    edtof12.getText().toString());
        resultIntent.putExtra("OF13",    edtof13.getText().toString());
        resultIntent.putExtra("OF14",    edtof14.getText().toString());
        resultIntent.putExtra("OF15",    edtof15.getText().toString());

        resultIntent.putExtra("OF16",    edtof16.getText().toString());
        resultIntent.putExtra("OF17",    edtof17.getText().toString());
        resultIntent.putExtra("OF18",    edtof18.getText().toString());
        resultIntent.putExtra("OF19",    edtof19.getText().toString());
        resultIntent.putExtra("OF20",    edtof20.getText().toString());
        setResult(911, resultIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The save menu item returns the edited values; any other item, including the Up arrow,
        // closes like Back.
        if (id == R.id.action_saveitems) {
            Save();
            // Save has already set the result and called finish, so the superclass call only
            // reports whether the item was handled.
            return super.onOptionsItemSelected(item);
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("MESSAGE", "");
        setResult(911, resultIntent);
        finish();
        return true;
    }
}
