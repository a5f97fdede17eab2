/*
 * Shows the vouchers of one type in two tabs, pending and synced. The type code arrives as the
 * VchType extra and here sets only the title, while the action bar takes the first theme colour
 * from ABChangeColor. Tab taps and page swipes are linked both ways, so the tab strip and
 * MyAdapter's pages stay in step.
 */
package com.cyvidex.ApnaBazar;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class Transaction extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * VoucherType holds the string code from the launching intent, such as "12" or "14".
     */
    String VoucherType="",AutoVchNo="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //------------------To get the Voucher Type from the intent---------------------------
        VoucherType =getIntent().getExtras().getString("VchType");
        //--------------------Theme Color----------------------------------------------------
        ABChangeColor c1 = new ABChangeColor();
        c1.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(c1.Cl1));
        SharedPreferences SO_PO = getSharedPreferences("MYBFA", MODE_PRIVATE);
        //------------------To get the Names for the Tiltes--------------------------------------
        String SOCaption =SO_PO.getString("SOCaption","Sales Order");
        String POCaption =SO_PO.getString("POCaption","Purchase Order");
        // Codes 12 and 13 take the configurable captions and the other listed codes take fixed
        // titles. Any unlisted code, for example "1", falls through to List of Sale Invoice.
        if (VoucherType.equals("12")){
            setTitle(SOCaption);
        }else if (VoucherType.equals("13")){
            setTitle(POCaption);
        }else if (VoucherType.equals("2")){
            setTitle("List of Purchase");
        }else if (VoucherType.equals("3")){
            setTitle("List of Sales Return");
        }else if (VoucherType.equals("10")){
            setTitle("List of Purchase Return");
        }else if (VoucherType.equals("14")){
            setTitle("List of Receipt");
        }else if (VoucherType.equals("19")){
            setTitle("List of Payment");
        }else if (VoucherType.equals("16")){
            setTitle("List of Journal");
        }
        else {
            setTitle("List of Sale Invoice");
        }
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Pending Vouchers"));
        tabLayout.addTab(tabLayout.newTab().setText("Synced Vouchers"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter is given the tab count, 2 after the two addTab calls, so the tabs must be
        // added before it is built.
        final MyAdapter adapter = new MyAdapter(this, getSupportFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener moves the tab indicator when pages are swiped; the tab listener below
        // moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }//--------------------End OnCreate--------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // action_search gets the default handling; any other item, including the up arrow,
            // closes this list.
            case R.id.action_search:
                return super.onOptionsItemSelected(item);
            default:
                finish();
                return true;
        }
    }
}
