/*
 * Collects a sign-up request and posts it in one call. The submit button checks that name and
 * mobile are not blank. SendRequest builds the form body from the four fields on the UI thread and
 * posts it on a worker thread, and the reply returns through runOnUiThread into SendAleter.
 * Company and e-mail may be left blank and are sent as empty values.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

/**
 * Sign-up request from LoginActivity: name, firm, mobile and e-mail are posted to
 * Store/ab_newuser.php. The reply "Success" means the request is registered; any other reply is
 * shown as it is.
 */
public class NewUser extends AppCompatActivity {
    EditText txtname, txtcompany, txtmobile, txtemail;
    Button btn_submit;
    ProgressDialog progressDialog;
    /**
     * Holds the server reply, written by the worker thread and read on the UI thread only after
     * runOnUiThread.
     */
    String UrlOutput = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("New User");
        txtname = (EditText) findViewById(R.id.txtname);
        txtcompany = (EditText) findViewById(R.id.txtcompany);
        txtmobile = (EditText) findViewById(R.id.txtmobile);
        txtemail = (EditText) findViewById(R.id.txtemail);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ABChangeColor ncl = new ABChangeColor();
        ncl.readColorValue(getApplicationContext());
        ncl.ChangeBtn(btn_submit, ncl.Cl6);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first failure shows its alert, moves focus and
                // stops. With both fields blank, only the name alert appears.
                if (txtname.getText().toString().trim().length() == 0) {
                    SendAleter("Enter Your Name", "Invalid Name", false);
                    txtname.requestFocus();
                    return;
                }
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
        // The dialog cannot be cancelled, so no second request can be sent while one is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait sending your request");
        progressDialog.show();
        final MyFunctions mf = new MyFunctions();
        // The field text is read here on the UI thread, before the thread starts, and each value
        // is trimmed first.
        final String PostData = "name=" + mf.getrealurl(txtname.getText().toString().trim())
                + "&compname=" + mf.getrealurl(txtcompany.getText().toString().trim())
                + "&mobile=" + mf.getrealurl(txtmobile.getText().toString().trim())
                + "&email=" + mf.getrealurl(txtemail.getText().toString().trim());
        new Thread(new Runnable() {
            public void run() {
                // No company database is chosen before login.
                mf.DontAddDatabaseFilter = true;
                UrlOutput = mf.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Store/ab_newuser.php", PostData, getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // Trimming lets a reply such as "Success" followed by a newline still
                        // count as success.
                        if (UrlOutput.trim().equals("Success")) {
                            SendAleter("Your request is registered. You will be contacted shortly.", "Sign Up", true);
                        } else {
                            // Any other reply, even an empty one, becomes the dialog text, and the
                            // screen stays open for another attempt.
                            SendAleter(UrlOutput, "Sign Up Error", false);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * OK closes the screen after a registered request.
     */
    private void SendAleter(String text, String title, final boolean close) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // close picks the icon here and, in the listener, decides whether OK closes the screen.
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
        finish();
        return true;
    }
}
