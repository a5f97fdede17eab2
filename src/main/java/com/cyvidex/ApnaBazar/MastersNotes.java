/*
 * Lets the user edit a remarks text passed in as the VisitRemarks extra and hands it back to the
 * caller. Saving returns the text as MESSAGE with result code 12. Back and every action bar item
 * also return code 12, but with an empty MESSAGE, so the caller can tell a save from a cancel by
 * whether MESSAGE is empty.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class MastersNotes extends AppCompatActivity {
    EditText txtremarks;
    Button btn_saveremarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masters_notes);
        ABChangeColor Cls = new ABChangeColor();
        Cls.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Cls.Cl1));
        this.setTitle("Remarks");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtremarks = (EditText) findViewById(R.id.txtremarks);
        btn_saveremarks = (Button) findViewById(R.id.btn_saveremarks);
        Cls.ChangeBtn(btn_saveremarks,Cls.Cl6);
        // A missing VisitRemarks extra leaves the box empty, but an intent with no extras at all
        // makes getExtras return null, and this line throws.
        Bundle extras = getIntent().getExtras();
        txtremarks.setText(extras.getString("VisitRemarks"));
        btn_saveremarks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", txtremarks.getText().toString());
                setResult(12, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(12, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so the Up arrow and any other item discard the edits.
        item.getItemId();
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(12, intent);
        finish();
        return true;
    }
}
