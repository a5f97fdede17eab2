/*
 * Shows an action screen for one account, using the name, id and opening and closing balances
 * passed in as extras, and sets the screen title to the name. Each of its two buttons opens
 * LedgerDateFilter with the same four values. They differ only in the IType text they send,
 * "Account Ledger" or "Outstanding Analysis". Any menu item other than search closes the screen.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class ReportTraailBalance2 extends AppCompatActivity {
    Button btn,btn_viewOutStanding;

    String MastName,MastId,MastOpBal,MastClsngBal;
    String errorstr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_traail_balance2);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ABChangeColor acg = new ABChangeColor();
        acg.readColorValue(this.getApplicationContext());
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(acg.Cl1));

        btn=(Button)findViewById(R.id.btn_viewledger);
        btn_viewOutStanding=(Button)findViewById(R.id.btn_viewOutStanding);
        acg.ChangeBtn(btn,acg.Cl6);
        acg.ChangeBtn(btn_viewOutStanding,acg.Cl6);

        // The caller must supply the extras MastName, MastId, Opng and Clsng; getExtras returns
        // null when an intent carries no extras.
        Bundle bundle = getIntent().getExtras();
        MastName = bundle.getString("MastName");
        MastId = bundle.getString("MastId");
        MastOpBal = bundle.getString("Opng");
        MastClsngBal = bundle.getString("Clsng");
        setTitle(MastName);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent secondary = new Intent(getApplicationContext(), LedgerDateFilter.class);
                secondary.putExtra("MastName",MastName);
                // IType is the only extra that differs from the outstanding button's intent.
                secondary.putExtra("IType","Account Ledger");
                secondary.putExtra("MastId",MastId);
                secondary.putExtra("OP",MastOpBal);
                secondary.putExtra("CL",MastClsngBal);
                startActivity(secondary);

            }
        });

        btn_viewOutStanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent secondary = new Intent(getApplicationContext(), LedgerDateFilter.class);
                secondary.putExtra("MastName",MastName);
                secondary.putExtra("IType","Outstanding Analysis");
                secondary.putExtra("MastId",MastId);
                secondary.putExtra("OP",MastOpBal);
                secondary.putExtra("CL",MastClsngBal);
                startActivity(secondary);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The search item falls through to default handling; every other item, including home/up,
        // finishes the screen without setting a result.
        if (menuItem.getItemId() == R.id.action_search) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            finish();
            return true;
        }
    }
}
