/*
 * Fills a list with one row of twelve month abbreviations, starting at the month of the finyr date
 * saved in the "MYBFA" preferences, with "Username" as its user name. That one row object is added
 * to the adapter's list four times, and then the list is refreshed. The list keeps parent views
 * from taking its touch gestures, and any menu item except search closes the screen.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ListViewSalesTarget;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterSalesTarget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SalesTarget2 extends AppCompatActivity {
    ListView list;
    MyListAdapterSalesTarget adapter;
    ProgressDialog progressDialog;

    /**
     * Backing list handed to the adapter when it is built; rows appear only after they are added
     * here and notifyDataSetChanged is called.
     */
    final List<ListViewSalesTarget> initItemList = new ArrayList<ListViewSalesTarget>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_target2);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Sales Man Wise Target Report");
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.mylistsalestargethdr, list,    false);
        list = (ListView) findViewById(R.id.lstStockItems);
        // The third argument is 0 here; SalesTarget3 passes its month count in the same place.
        adapter = new MyListAdapterSalesTarget(this, initItemList, 0);
        try{
            ListViewSalesTarget itr = new ListViewSalesTarget();
            SharedPreferences shp = getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
            // finyr must be in dd-MMM-yyyy form. Any other value makes
            // parse throw, and all month labels stay unset.
            String finyr = shp.getString("finyr", "01-Apr-2020");
            // Locale.ENGLISH lets English abbreviations such as "Apr" parse whatever the device
            // language is.
            SimpleDateFormat infmt = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            SimpleDateFormat outftm = new SimpleDateFormat("yyyy-MM-dd");
            try
            {
                Date date = infmt.parse(finyr);
                // Moving to day 1 makes "15-Apr-2021" give the same labels as "01-Apr-2021": Apr,
                // May, Jun and so on through Jan, Feb, Mar.
                date.setDate(1);
                // Set only after a successful parse, so on ParseException the row is added with no
                // user name either.
                itr.setUserName("Username");
                // Each 31-day step moves an early-month date into the next month. Day 1 of a
                // 30-day month becomes day 2 of the next, and by the twelfth label the day has
                // drifted to about 8. The day is set to 1 first, so no short month is skipped.
                itr.setM1(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM2(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM3(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM4(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM5(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM6(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM7(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM8(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM9(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM10(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM11(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
                itr.setM12(DateFormat.format("MMM",date.getTime()).toString()); date.setDate(date.getDate()+31);
            } //try
            catch (ParseException ex)
            {
            }
            list.setAdapter(adapter);
            // All four entries are the same instance, so a setter call on any of them shows at all
            // four positions.
            initItemList.add(itr);
            initItemList.add(itr);
            initItemList.add(itr);
            initItemList.add(itr);
            adapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {
            // Any other failure while building the row is shown as a short toast; the touch
            // listener below is still attached.
            Toast.makeText(SalesTarget2.this, "error-" + ex.toString(),   Toast.LENGTH_SHORT).show();
        }
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the ancestors not to intercept this gesture, so a scrolling parent does not
                // take over the list's scrolling; returning false leaves the event to the
                // ListView's own handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every item other than action_search, including the Up arrow enabled in onCreate,
        // finishes the activity and reports the event as handled.
        if (id != R.id.action_search)
        { finish(); return true; }
        return super.onOptionsItemSelected(item); }

    }
