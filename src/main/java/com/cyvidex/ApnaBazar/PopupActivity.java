/*
 * Sizes this screen's window to 80% of the display's width and height and centres it, then binds
 * four buttons. Each click builds an Intent for OrderActivity that carries a VchType code plus the
 * extras bundle returned by VoucherPending.NewVoucher for that same code, and starts it. finish is
 * never called, so the popup stays in the back stack beneath the order screen.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Popup-styled screen. Each of the four buttons opens OrderActivity with its own "VchType" extra,
 * numbered as the voucher list's new button numbers it.
 */
public class PopupActivity extends Activity {

    Button img_t1,img_t2,img_t3,img_t4,img_t5,img_t6,img_t7,img_t8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        DisplayMetrics dm = new DisplayMetrics();

        // Fills dm with the default display's pixel size, which is the base for the window size
        // set below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;

        int height = dm.heightPixels;

        // The casts truncate the fractions, so a 1080×1920 display gives an 864×1536 window.
        getWindow().setLayout((int)(width*.8), (int)(height*.8));
        WindowManager.LayoutParams params=getWindow().getAttributes();
        // Gravity is written back through setAttributes, since changing the fetched params alone
        // does not move the window.
        params.gravity= Gravity.CENTER;
        getWindow().setAttributes(params);

        img_t1 = (Button) findViewById(R.id.img_t1);
        img_t2 = (Button) findViewById(R.id.img_t2);
        img_t3 = (Button) findViewById(R.id.img_t3);
        img_t4 = (Button) findViewById(R.id.img_t4);


        img_t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
                intent.putExtra("VchType","13");
                // putExtras merges the bundle into the intent. If that bundle also holds a
                // "VchType" key, its value replaces the one put on the line above.
                intent.putExtras(VoucherPending.NewVoucher(getApplicationContext(), "13"));
                startActivity(intent);
            }
        });

        img_t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
                intent.putExtra("VchType","12");
                intent.putExtras(VoucherPending.NewVoucher(getApplicationContext(), "12"));
                startActivity(intent);
            }
        });

        img_t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
                intent.putExtra("VchType","2");
                intent.putExtras(VoucherPending.NewVoucher(getApplicationContext(), "2"));
                startActivity(intent);
            }
        });

        img_t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
                intent.putExtra("VchType","9");
                intent.putExtras(VoucherPending.NewVoucher(getApplicationContext(), "9"));
                startActivity(intent);
            }
        });
    }
}
