/*
 * An activity that shows the voucher number it was given, lets the user edit it, and returns the
 * edited value to the caller under result code 910. While it is open, a background thread sends
 * the stored card id and the voucher type to the server, and the two numbers in the reply are
 * shown in the labels. Save returns MESSAGE "SAVE" with the edited text in MESSAGE2. Quit, the up
 * button, any other menu item except search, and the back button all return an empty MESSAGE.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherManual extends AppCompatActivity {

	Button
			btn_save,
			btn_quit;

	EditText
			txtlastvchno;
	ProgressBar
			pbr;

	TextView
		lblvchno,
		lblvchnoab;

	/**
	 * Comes from the launching intent and is sent to the server as vchtype.
	 */
	String VoucherType;
	String Voucher_No_Manual;
	/**
	 * This field and abvchno are cleared on the worker thread and filled on the UI thread once the
	 * server reply is parsed.
	 */
	String busyvchno;
	String abvchno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_voucher_manual);
    setTitle("Voucher No. Manual");

	  getSupportActionBar().setHomeButtonEnabled(true);
	  getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	  btn_save = (Button)findViewById(R.id.btn_save);
		btn_quit = (Button)findViewById(R.id.btn_quit);
		txtlastvchno = (EditText)findViewById(R.id.txtlastvchno);
		pbr=(ProgressBar)findViewById(R.id.progressBar);
		lblvchno=(TextView)findViewById(R.id.lblvchno);
		lblvchnoab=(TextView)findViewById(R.id.lblvchnoab);

		// Fetch Extra Variables From Intent
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null without them and
		// this line would then throw.
		VoucherType = extras.getString("VoucherType");
		Voucher_No_Manual = extras.getString("Voucher_No_Manual");

		txtlastvchno.setText(Voucher_No_Manual);
		txtlastvchno.requestFocus();
		// Save Button Click is Performed

		btn_save.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {

				// Passing Selected Result To Parent Activity

				Intent resultIntent = new Intent();
				resultIntent.putExtra("MESSAGE", "SAVE");
				resultIntent.putExtra("MESSAGE2", txtlastvchno.getText().toString());
				// Save and quit both use result code 910, so the caller has to tell them apart by
				// MESSAGE, not by the code.
				setResult(910, resultIntent);
				finish();

			}

		});

		btn_quit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Passing empty Result To Parent Activity
				// For Quit Button Click

				Intent resultIntent = new Intent();
				resultIntent.putExtra("MESSAGE", "");
				setResult(910, resultIntent);
				finish();

			}

		});
		// Runs after both listeners are set, so the user can save or quit before the server
		// replies.
		OpenLastVoucher();
  }


	private void OpenLastVoucher() {

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				busyvchno="";
				abvchno="";
				MyFunctions mf = new MyFunctions();
				SharedPreferences sp = getSharedPreferences("MYBFA", MODE_PRIVATE);
				// Falls back to "0" when no card id has been stored.
				String cardid = sp.getString("C1", "0");
				String strURL=WebApi.APIAddress(getApplicationContext())+"/ApnaBazar21/Transactions/ab_getlastvoucher.php";

				// The network call runs on this worker thread. The result is handed to
				// runOnUiThread because the labels and progress bar may only be changed on the
				// main thread.
				final String result = mf.getDataFromUrl(strURL,"cardid=" + cardid +"&vchtype=" + VoucherType, getApplicationContext());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Wrapping the reply in brackets lets a single JSON object parse as a
							// one-element array, so jcount is 1 for any object reply. A reply that
							// is not valid JSON goes to the catch, which hides the progress bar
							// and shows the toast.
							JSONArray reader = new JSONArray("[" + result + "]");
							int jcount = reader.length();

							pbr.setVisibility(View.INVISIBLE);
							if (jcount > 0) {
								JSONObject obj = new JSONObject(reader.getString(0));
								busyvchno = obj.getString("busyvchno");
								abvchno = obj.getString("abvchno");

								lblvchno.setText(busyvchno);
								lblvchnoab.setText(abvchno);
							}
						}catch (Exception e) {
							pbr.setVisibility(View.INVISIBLE);
							Toast.makeText(getApplicationContext(), "Unable to connect server kindly try later", Toast.LENGTH_LONG).show();
						}

					}
				});
			}
		});
		t.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  // Take appropriate action for each action item click

	  switch (item.getItemId()) {
      // Search keeps the default handling. Every other item, the home/up arrow included, falls
      // through and acts as quit.
      case R.id.action_search:
        return super.onOptionsItemSelected(item);
	  }

	  // click quit button for any other item, such as the up button
	  btn_quit.performClick();
	  return true;
  }

	//click quit button if back button is clicked
	@Override
	public void onBackPressed() {
	  // Back returns the same empty-MESSAGE result as quit instead of the default cancelled
	  // result.
	  btn_quit.performClick();
	}

}
