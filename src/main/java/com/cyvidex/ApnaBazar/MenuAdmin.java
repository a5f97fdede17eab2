/*
 * Builds an admin menu of four buttons. Attendance and visit both open SalesManDateFilter with a
 * FormType extra, approvals open ApprovalList, and targets open SalesTarget. The approvals button
 * is visible only when the current user's B12 value is "Y". All setup sits in one try block, so a
 * failure anywhere shows an error toast and leaves the remaining buttons without listeners.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class MenuAdmin extends AppCompatActivity {
    Button img_attendence,img_visit,img_Approvevouchers,img_salesmanwisetarget;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_admin);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Admin");
        try
        {
            // Colours are read once here and applied to the action bar and to the attendance and
            // visit buttons only.
            ABChangeColor Cls = new ABChangeColor();
            Cls.readColorValue(getApplicationContext());
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(Cls.Cl1));
            img_attendence=(Button)findViewById(R.id.img_attendence);
            img_visit=(Button)findViewById(R.id.img_visit);
            img_Approvevouchers=(Button)findViewById(R.id.img_Approvevouchers);
            img_salesmanwisetarget =(Button)findViewById(R.id.img_salesmanwisetarget);
            Cls.ChangeTv(img_attendence,Cls.Cl2);
            Cls.ChangeTv(img_visit,Cls.Cl3);
            SharedPreferences prefs2 = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            DatabaseHandler vn = new DatabaseHandler(getApplicationContext());
            // Rights are loaded for the id stored under C1 in MYBFA, or for "0" when none is
            // saved.
            vn.GetMUserRights(prefs2.getString("C1", "0").toString());
            try
            {
                // Any value other than "Y", or an exception such as one from a null B12, hides the
                // button. INVISIBLE keeps its space in the layout, unlike GONE.
                if(vn.B12.equals("Y"))
                {
                    img_Approvevouchers.setVisibility(Button.VISIBLE);
                }
                else {
                    img_Approvevouchers.setVisibility(Button.INVISIBLE);
                }
            }catch(Exception ex)
            {
                img_Approvevouchers.setVisibility(Button.INVISIBLE);
            }

            img_attendence.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The attendance and visit buttons differ only in the FormType extra,
                    // "Attendence" or "Visit", sent to the same screen.
                    Intent i = new Intent(getApplicationContext(), SalesManDateFilter.class);
                    i.putExtra("FormType", "Attendence");
                    startActivity(i);
                }
            });
            img_visit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), SalesManDateFilter.class);
                    i.putExtra("FormType", "Visit");
                    startActivity(i);
                }
            });
            img_Approvevouchers.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), ApprovalList.class);
                    startActivity(i);
                }
            });
            img_salesmanwisetarget.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), SalesTarget.class);
                    startActivity(i);
                }
            });
        }
        catch (Exception ex)
        {
            Toast.makeText(this, "Error" + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the search item gets the default handling; Up and any other item just finish, and
        // back keeps the default behaviour because it is not overridden here.
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }

        finish();
        return true;
    }
}
