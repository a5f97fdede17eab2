/*
 * Home screen that links three buttons, a bottom navigation bar and an options menu to other
 * screens. onCreate applies the stored theme colour and title and attaches the listeners. It shows
 * the Dashboard page unless the activity is being restored. ShowPage replaces whatever fragment is
 * in nav_host_fragment. onOptionsItemSelected builds one Intent per handled menu item and starts
 * it, passing VchType so OrderList knows which list to show.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.dashboard.DashboardFragment;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;
import com.cyvidex.ApnaBazar.ui.notifications.NotificationsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Home screen after login. The bottom navigation swaps the Dashboard and Settings pages in
 * nav_host_fragment; the buttons open the three menus, the options menu the quick voucher popup,
 * the server order / invoice lists and the theme colours. The menus check the user's rights
 * themselves. The "syncmode" extra that LoginActivity sends is not needed here.
 */
public class MainActivity extends AppCompatActivity {
    Button btn_transaction, btn_reports, btn_masters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ABChangeColor ABCC = new ABChangeColor();
        ABCC.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ABCC.Cl1));
        SharedPreferences prefs = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // The title is the C2 value from MYBFA, falling back to the app name when it is not
        // stored.
        setTitle(prefs.getString("C2", WebApi.AppName(getApplicationContext())));

        btn_transaction = findViewById(R.id.btn_transaction);
        btn_reports = findViewById(R.id.btn_reports);
        btn_masters = findViewById(R.id.btn_masters);
        // All three buttons get the same Cl6 colour from the stored theme.
        ABCC.ChangeBtn(btn_transaction, ABCC.Cl6);
        ABCC.ChangeBtn(btn_reports, ABCC.Cl6);
        ABCC.ChangeBtn(btn_masters, ABCC.Cl6);
        btn_transaction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MenuTransaction.class));
            }
        });
        btn_reports.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MenuReports.class));
            }
        });
        btn_masters.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Masters.class));
            }
        });

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Only the notifications item is tested; any other item shows a new
                // DashboardFragment. Returning true marks the tapped item as selected.
                if (item.getItemId() == R.id.navigation_notifications) {
                    ShowPage(new NotificationsFragment());
                } else {
                    ShowPage(new DashboardFragment());
                }
                return true;
            }
        });
        // On a re-creation the fragment manager restores the page that was shown.
        if (savedInstanceState == null) {
            ShowPage(new DashboardFragment());
        }
    }

    private void ShowPage(Fragment page) {
        // replace drops the current page, so every tab switch builds a fresh fragment. commit
        // schedules the change rather than applying it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, page).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.action_newvoucher) {
            intent = new Intent(getApplicationContext(), PopupActivity.class);
        } else if (id == R.id.action_saleorders) {
            // One OrderList screen serves both lists: VchType "12" for sale orders and "9" for
            // sale invoices.
            intent = new Intent(getApplicationContext(), OrderList.class);
            intent.putExtra("VchType", "12");
        } else if (id == R.id.action_saleinvoices) {
            intent = new Intent(getApplicationContext(), OrderList.class);
            intent.putExtra("VchType", "9");
        } else if (id == R.id.action_theme) {
            intent = new Intent(getApplicationContext(), ThemeConfig.class);
        } else {
            // Unrecognised items go to the superclass handler, and no screen is started for them.
            return super.onOptionsItemSelected(item);
        }
        // A single start call shared by the four handled items.
        startActivity(intent);
        return true;
    }
}
