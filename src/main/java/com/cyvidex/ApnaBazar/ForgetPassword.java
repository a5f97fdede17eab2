/*
 * Sends a password request for a mobile number and reports the server's answer. The submit handler
 * rejects a blank number; SendRequest then posts the number on a worker thread and, back on the UI
 * thread, picks a message from the reply. SendAleter shows that message and closes the screen only
 * after a successful send. UrlOutput carries the reply from the worker thread to the UI callback.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

/**
 * Forgot password from LoginActivity: the mobile no. is posted to Store/ab_forgetpassword.php,
 * which sends the password to that registered mobile. The reply "Success" means it was sent and
 * "not found" (as ab_getusernew.php answers) that the number is unknown; any other reply is shown.
 */
public class ForgetPassword extends AppCompatActivity {
    EditText txtmobile;
    Button btn_submit;
    ProgressDialog progressDialog;
    /**
     * Written by the worker thread and read only in the runOnUiThread callback that follows.
     */
    String UrlOutput = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Forgot Password");
        txtmobile = (EditText) findViewById(R.id.txtmobile);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ABChangeColor ncl = new ABChangeColor();
        ncl.readColorValue(getApplicationContext());
        ncl.ChangeBtn(btn_submit, ncl.Cl6);
        SharedPreferences settings = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // Prefilled with the stored "LastUser" value, or left empty when there is none.
        txtmobile.setText(settings.getString("LastUser", ""));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only blank input is rejected here; the number's format is left to the server.
                if (txtmobile.getText().toString().trim().length() == 0) {
                    SendAleter("Enter A Valid Mobile No.", "Invalid Mobile", false);
                    txtmobile.requestFocus();
                    return;
                }
                SendRequest();
            }
        });
    }

    private void SendRequest() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait checking you user");
        progressDialog.show();
        final MyFunctions mf = new MyFunctions();
        // Built on the UI thread before the worker starts, so the worker never reads the EditText.
        final String PostData = "mobile=" + mf.getrealurl(txtmobile.getText().toString().trim());
        new Thread(new Runnable() {
            public void run() {
                // Set on the same MyFunctions instance before getDataFromUrl runs, so it applies
                // to this request.
                mf.DontAddDatabaseFilter = true;
                UrlOutput = mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Store/ab_forgetpassword.php", PostData, getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // The reply is trimmed before comparing. The not-found case is matched
                        // including its double quotes, as a JSON string.
                        if (UrlOutput.trim().equals("Success")) {
                            SendAleter("Your password is sent to your registered mobile no.", "Forgot Password", true);
                        } else if (UrlOutput.trim().equals("\"not found\"")) {
                            SendAleter("Mobile no. not found !", "Forgot Password", false);
                        } else {
                            // Any other reply, including an empty one, is shown as received.
                            SendAleter(UrlOutput, "Forgot Password", false);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * OK closes the screen once the password is sent.
     */
    private void SendAleter(String text, String title, final boolean close) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // Happy icon on success, sad icon otherwise. The dialog can only be closed with OK, not
        // with back or an outside tap.
        dialog.setIcon(close ? R.drawable.ic_mood_black_24dp : R.drawable.ic_mood_bad_black_24dp);
        dialog.setTitle(title)
                .setCancelable(false)
                .setMessage(text)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (close) {
                            finish();
                        }
                    }
                });
        AlertDialog d = dialog.create();
        d.setTitle(title);
        d.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item, including Up, closes the screen.
        finish();
        return true;
    }
}
