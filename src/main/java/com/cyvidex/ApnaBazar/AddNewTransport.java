/*
 * Takes a transport name and saves it on the server for the card ID held in shared preferences,
 * then returns the name to the calling activity. The save runs on a worker thread behind a
 * blocking spinner, and the reply is handled on the UI thread. Every exit path sets result code 26
 * with a MESSAGE extra. After a reply starting with "success" the extra holds the saved name; when
 * the user leaves by back or the action bar it is an empty string. The caller can therefore tell a
 * save from a cancel by the extra.
 */
package com.cyvidex.ApnaBazar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class AddNewTransport extends AppCompatActivity {

    EditText txtTransport;
    /**
     * Server reply, written by the worker thread and read by the UI-thread callback.
     */
    String errorstr="";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_transport);

        setTitle("Add New Transport");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Top Title Color
        ABChangeColor ABCol=new ABChangeColor();
        ABCol.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ABCol.Cl1));

        Button btn_savetransport=(Button)findViewById(R.id.btn_savetransport);
        txtTransport=(EditText)findViewById(R.id.txtTransport);

        btn_savetransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Whitespace-only names are rejected with a toast, and nothing is sent.
                if (txtTransport.getText().toString().trim().length()==0){
                    Toast.makeText(AddNewTransport.this,"Please enter a valid transport name",Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences preferences = getSharedPreferences("MYBFA", MODE_PRIVATE );
                // The card ID comes from preference C1 in the MYBFA file, with "0" when it has
                // never been stored.
                String CardID=preferences.getString("C1","0");
                SaveAccountToServer(CardID,txtTransport.getText().toString());
            }
        });
    }

    private void SaveAccountToServer(final String CardID,final String TransportName) {



        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving Transport Please wait");
        progressDialog.show();

        Thread uploadImage = new Thread(new Runnable() {
            public void run() {
                errorstr = "";
                MyFunctions MyFuncall = new MyFunctions();
                MyFuncall.DontAddDatabaseFilter=true;
                // Only the name goes through Uri.encode, so spaces or & in it reach the server as
                // a single tname value; the card ID is sent as stored.
                errorstr = MyFuncall.getDataFromUrl(WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/ab_addtransport.php", "cardid=" + CardID + "&tname=" + Uri.encode(TransportName), getApplicationContext());
                AddNewTransport.this.runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        // This is a prefix match, so any reply beginning with success counts. The
                        // returned MESSAGE is the field's text as typed, not trimmed.
                        if (errorstr.startsWith("success")) {
                            Intent intent = new Intent();
                            intent.putExtra("MESSAGE",txtTransport.getText().toString());
                            setResult(26, intent);
                            finish();
                        } else {
                            // Any other reply is shown word for word as the dialog message.
                            showhappymsg(errorstr, "Can't Save");
                        }

                    }
                });
            }
        });
        uploadImage.start();


    }
    /**
     * The builder's placeholder title is replaced by StrTitle on the created dialog before it is
     * shown. OK only dismisses it, so the form stays open for another try.
     */
    private void showhappymsg(String StrMsg, String StrTitle) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddNewTransport.this,android.app.AlertDialog.THEME_HOLO_DARK);
        builder.setIcon(R.drawable.ic_mood_bad_black_24dp);
        builder.setTitle("My Alert Title")
                .setCancelable(false)
                .setMessage(StrMsg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create();
        android.app.AlertDialog alert11 = builder.create();
        alert11.setTitle(StrTitle);
        alert11.show();

    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // An empty MESSAGE tells the caller that nothing was saved.
        intent.putExtra("MESSAGE","");
        setResult(26, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = new Intent();
        intent.putExtra("MESSAGE","");
        setResult(26, intent);

        int id=item.getItemId();
        // Every menu item, not only home/up, closes the screen with the empty-message result set
        // above.
        finish();

        return true;
    }
}
