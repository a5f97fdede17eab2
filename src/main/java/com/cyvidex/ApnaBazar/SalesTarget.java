/*
 * Lets the user pick a start month, an end month and a salesman, then opens SalesTarget3 with that
 * choice. The month names come from the stored financial-year start "finyr" and run for twelve
 * months from it. Salesmanlist is started for a result to pick the salesman, whose code is kept in
 * the label's tag. The report button checks that the start position is not after the end position
 * before passing the positions and the month list on.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SalesTarget extends AppCompatActivity {
    Spinner startmonth, endmonth;
    String[] Monthslist2 = {"Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "Jan", "Feb", "Mar"};
    ArrayList<String> Monthslist;

    /**
     * StartingMonth is the month number, from 1 to 12, of the financial-year start. It defaults to
     * 4 and is replaced when finyr parses.
     */
    int StartingMonth=4;

    Button btn_report;
    TextView tv;
    String MastName, MastERPID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_target);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Sales Man Wise Target");

        startmonth = (Spinner) findViewById(R.id.spinner1);
        endmonth = (Spinner) findViewById(R.id.spinner2);
        tv = (TextView) findViewById(R.id.lblAccountName);
        btn_report =(Button)findViewById(R.id.btn_report);

        MastName = "---All---";
        tv.setText(MastName);
        // The label's tag holds the salesman code sent as salesmancode; "0" stands for all
        // salesmen.
        tv.setTag("0");

        SharedPreferences sv = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);

        String finyear = sv.getString("finyr", "2020-04-01");

       SimpleDateFormat currentTextFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
       SimpleDateFormat currentTextFormat2 = new SimpleDateFormat("yyyy-MM-dd");

        Monthslist = new ArrayList<>();
        try{
            // A stored finyr is parsed as dd-MMM-yyyy with English month abbreviations, and the
            // built-in default as yyyy-MM-dd. On ParseException the month list stays empty and
            // StartingMonth stays 4.
            Date dte = sv.contains("finyr") ? currentTextFormat.parse(finyear) : currentTextFormat2.parse(finyear);
            CharSequence month = DateFormat.format("MM", dte.getTime());
            StartingMonth = Integer.parseInt(month.toString());
            // twelve month names starting from the financial year start
            for (int i = 1; i <= 12; i++) {
                // MMMM gives the full month name, which is what getPosition later matches against.
                month = DateFormat.format("MMMM", dte.getTime());
                Monthslist.add(month.toString());
                dte.setDate(dte.getDate() + 31);
           }
        }
        catch (ParseException e)
        {

        }

    // Both spinners share one adapter, so a position means the same month in each.
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_list, Monthslist);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        startmonth.setAdapter(adapter);
        endmonth.setAdapter(adapter);

        try
        {
            Date dt = new Date();
            CharSequence month3 = DateFormat.format("MMMM", dt.getTime());
            // The end spinner starts on the current month's position, counted from the
            // financial-year start.
            int  i = adapter.getPosition(month3.toString());
            endmonth.setSelection(i);
        }
        catch (Exception e){

        }


        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i1 = new Intent(getApplicationContext(), Salesmanlist.class);
                // Request code 5 is the one onActivityResult checks for.
                startActivityForResult(i1, 5);

            }
        });

        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions follow financial-year order. With an April start, January is position
                // 9 and December is 8, so a December-to-January range passes this check.
                if (startmonth.getSelectedItemPosition() > endmonth.getSelectedItemPosition()) {
                    Toast.makeText(SalesTarget.this,"Starting month must be greater then ending month",Toast.LENGTH_SHORT).show();
                   return;
                }

                Intent i1=new Intent(getApplicationContext(),SalesTarget3.class);
                i1.putExtra("StartingMonth",StartingMonth);
                i1.putExtra("StartMonth",startmonth.getSelectedItemPosition());
                i1.putExtra("EndMonth",endmonth.getSelectedItemPosition());
                // The month list and the start-month number go along with the positions, so the
                // next screen can map positions back to months.
                i1.putExtra("Monthslist",Monthslist);
                i1.putExtra("salesmancode",tv.getTag().toString());
                startActivity(i1);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {

            // MESSAGE is the salesman name shown in the label and MESSAGE2 the code stored as its
            // tag. A blank name keeps the previous choice.
            String message = data.getStringExtra("MESSAGE");
            String message2 = data.getStringExtra("MESSAGE2");

            if (message.trim().length() > 0) {
                tv.setTag(message2);
                tv.setText(message);

                startmonth.requestFocus();
            }
        }
    }

    /**
     * Any item other than action_search, including the home-up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.action_search)
        {
            return  super.onOptionsItemSelected(item);
        }
        else
        {
            finish();
        }
        return true;
    }

}
