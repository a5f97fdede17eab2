/*
 * Edits the sync tool settings kept in the Tools preferences and starts or stops AutoSyncService.
 * On creation the three toggles and the auto-sync field are filled from stored values, and the
 * start/stop button is labelled by whether the service is running in the foreground. Save writes
 * all four values back. The start/stop button acts on its label and then stores the interval too.
 * A third button shows the last SMS delivery record from the AB_SMS preferences.
 */
package com.cyvidex.ApnaBazar;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class ToolsActivity extends AppCompatActivity {
    ToggleButton btnAct,btnItems,btnVchNo;
    Button btn_lastms,btn_savechanges,btn_StartOrStop;
    EditText txtAutoSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        btn_lastms =(Button)findViewById(R.id.btn_lastms);
        btn_savechanges =(Button)findViewById(R.id.btn_savechanges);
        btnAct =(ToggleButton)findViewById(R.id.btnAct);
        btnItems =(ToggleButton)findViewById(R.id.btnItems);
        btnVchNo =(ToggleButton)findViewById(R.id.btnVchNo);
        btn_StartOrStop =(Button)findViewById(R.id.btn_StartOrStop);
        txtAutoSync =(EditText)findViewById(R.id.txtAutoSync);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Tools");
        String B1,B2,B3,AST;
        // Toggles are stored as "1" or "0" strings; missing keys default to B1 and B2 on, B3 off,
        // and an interval text of "5".
        SharedPreferences settings = getSharedPreferences("Tools", MODE_PRIVATE);
        B1= settings.getString("B1","1");
        B2= settings.getString("B2","1");
        B3= settings.getString("B3","0");
        AST= settings.getString("AST","5");
        txtAutoSync.setText(AST);
        // Only "1" checks a toggle; any other value leaves the layout's initial state.
        if (B1.equals("1")){
            btnAct.setChecked(true);
        }
        if (B2.equals("1")){
            btnItems.setChecked(true);
        }
        if (B3.equals("1")){
            btnVchNo.setChecked(true);
        }
        btn_savechanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences SaveColor= getSharedPreferences("Tools", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SaveColor.edit();
                if (btnAct.isChecked()){
                    editor.putString("B1","1");
                }else {
                    editor.putString("B1", "0");
                }
                if (btnItems.isChecked()){
                    editor.putString("B2","1");
                }else {
                    editor.putString("B2", "0");
                }
                if (btnVchNo.isChecked()){
                    editor.putString("B3","1");
                }else {
                    editor.putString("B3", "0");
                }
                // The interval text is saved exactly as typed, so an empty field stores "".
                editor.putString("AST",txtAutoSync.getText().toString());
                editor.commit();
                Toast.makeText(ToolsActivity.this, "Changes Updated Successfully !", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        btn_lastms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences("AB_SMS", MODE_PRIVATE);
                settings.edit();
                // Both values fall back to empty strings when nothing has been recorded, and the
                // dialog then shows empty Mobile and Status values.
                String Mobile =settings.getString("Mobile", "");
                String result =settings.getString("result", "");
                showhappymsg("Mobile :" + Mobile + "\nStatus : " + result, "Delivery Status");
            }
        });
        // The label, not a fresh query, decides what the next click does, so it must be set here
        // before the listener can run.
        if (isServiceRunningInForeground(getApplicationContext(), AutoSyncService.class)) {
            btn_StartOrStop.setText("Stop Auto Sync");
        }
        else {
            btn_StartOrStop.setText("Start Auto Sync");
        }
        btn_StartOrStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting passes the current interval text as the AST extra;
                // startForegroundService is used, which on newer Android requires the service to
                // call startForeground soon after it starts.
                if(btn_StartOrStop.getText().equals("Start Auto Sync")){

                    Intent serviceIntent = new Intent(ToolsActivity.this, AutoSyncService.class);
                    serviceIntent.putExtra("inputExtra", "Auto Sync Service");
                    serviceIntent.putExtra("AST", txtAutoSync.getText().toString());
                    ContextCompat.startForegroundService(ToolsActivity.this, serviceIntent);
                }else {
                    Intent serviceIntent = new Intent(ToolsActivity.this, AutoSyncService.class);
                    stopService(serviceIntent);
                }
                // Both branches then store the interval and close the screen, so a started service
                // and the saved setting use the same value.
                SharedPreferences SaveColor= getSharedPreferences("Tools", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = SaveColor.edit();

                editor.putString("AST",txtAutoSync.getText().toString());
                editor.commit();
                finish();
            }
        });
    }
    /**
     * Scans the running services for one whose class name matches and returns its foreground flag.
     * The first match decides, and no match returns false. Integer.MAX_VALUE asks for the whole
     * list.
     */
    public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return service.foreground;
            }
        }
        return false;
    }
    private void showhappymsg(String msg,String msg2){
        AlertDialog.Builder builder = new AlertDialog.Builder(ToolsActivity.this, 3);
        builder.setIcon(R.drawable.ic_mood_black_24dp);
        builder.setTitle("")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The dialog is not cancelable, so OK is its only dismissal, and
                                // it leaves the activity open.
                                dialog.cancel();
                            }
                        });
        builder.create();
        AlertDialog alert11 = builder.create();
        alert11.setTitle(msg2);
        alert11.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // action_search goes to the default handling; every other item, including up, finishes
            // the activity without saving.
            case R.id.action_search:
                return super.onOptionsItemSelected(item);
            default:
                finish();
                return true;
        }
    }
}
