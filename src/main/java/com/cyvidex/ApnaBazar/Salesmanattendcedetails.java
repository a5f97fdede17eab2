/*
 * Shows one salesman's attendance for one day: check-in and check-out times, addresses and photos,
 * all taken from the launching intent. The two photos are fetched from the server's pictures
 * folder by file name through ImageLoadTask2. Each ImageView stores its full URL as its tag, so
 * tapping it opens that URL in ImgeInLarge. The visit button reformats the day and opens
 * SalesManWiseVisit for the same salesman, limited to that single day.
 */
package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Salesmanattendcedetails extends AppCompatActivity {
    TextView tvdate, tvname, tvintime, tvouttime, tvinaddress, tvoutaddress;
    String cdate;
    String MastId, MastName;
    String intime;
    String outtime;
    String inaddress;
    String outaddress;
    String inimage;
    String outimage;
    Button btnvisit;
    ImageView txtImage, txtImage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesmanattendcedetails);
        // Colours are read once; Cl1 colours the action bar and Cl6 colours the visit button.
        ABChangeColor ch = new ABChangeColor();
        ch.readColorValue(this.getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ch.Cl1));
        // The intent must supply every extra below; cdate has to be dd-MM-yyyy for the visit
        // button to work.
        Bundle extras = getIntent().getExtras();
        MastName = extras.getString("MastName");
        MastId = extras.getString("MastId");
        intime = extras.getString("intime");
        outtime = extras.getString("outtime");
        inaddress = extras.getString("inaddress");
        outaddress = extras.getString("outaddress");
        inimage=extras.getString("inimage");
        outimage=extras.getString("outimage");
        cdate= extras.getString("cdate");
        tvdate = (TextView) findViewById(R.id.txtdate);
        tvname = (TextView) findViewById(R.id.txtSalesman);
        tvintime = (TextView) findViewById(R.id.txtintime);
        tvinaddress = (TextView) findViewById(R.id.txtinaddress);
        tvouttime = (TextView) findViewById(R.id.txtouttime);
        tvoutaddress = (TextView) findViewById(R.id.txtoutaddress);
        btnvisit = (Button) findViewById(R.id.btnvisit);
        ch.ChangeBtn(btnvisit, ch.Cl6);
        txtImage=(ImageView)findViewById(R.id.txtImage);
        txtImage2=(ImageView)findViewById(R.id.txtImage2);

        // Each picture URL is the API base, then a fixed pictures path, then the file name from
        // the extras.
        String inlastimg =WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Pictures/" +inimage;
        String outlastimg = WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/Pictures/" +outimage;
        new ImageLoadTask2(inlastimg, txtImage, getCacheDir(), inimage).execute();
        new ImageLoadTask2(outlastimg, txtImage2, getCacheDir(), outimage).execute();
        // The click handlers read the URL from the view's tag, so a tap opens the full image even
        // if the thumbnail has not finished loading.
        txtImage.setTag(inlastimg);
        txtImage2.setTag(outlastimg);
        MyFunctions mf=new MyFunctions();
        // Both views are turned by 90 degrees through MyFunctions.rotate.
        mf.rotate(txtImage,90.0f);
        mf.rotate(txtImage2,90.0f);

        txtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent viewImage = new Intent(getApplicationContext(), ImgeInLarge.class);
                    // The URL comes from the tag set above, so each view opens its own picture.
                    viewImage.putExtra("ImgPathURL", txtImage.getTag().toString());
                    startActivity(viewImage);
                }
                catch (Exception e){
                    Toast.makeText(Salesmanattendcedetails.this, "Error:-" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        txtImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent viewImage = new Intent(getApplicationContext(), ImgeInLarge.class);
                    viewImage.putExtra("ImgPathURL", txtImage2.getTag().toString());
                    startActivity(viewImage);
                }
                catch (Exception e){
                    Toast.makeText(Salesmanattendcedetails.this, "Error:-" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvdate.setText("Date  :  " + cdate);
        tvname.setText(MastName);
        tvintime.setText(intime);
        tvinaddress.setText(inaddress);
        tvouttime.setText(outtime);
        tvoutaddress.setText(outaddress);
        setTitle("Attendence Details");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cdate is re-parsed with the same dd-MM-yyyy pattern the intent is expected to
                // use.
                SimpleDateFormat ddmmyy = new SimpleDateFormat("dd-MM-yyyy");
                Date datestr = null;
                try {
                    datestr = ddmmyy.parse(cdate);
                } catch (ParseException e) {
                    Toast.makeText(Salesmanattendcedetails.this, "Error:-" + e.toString(), Toast.LENGTH_SHORT).show();
                    // A date that does not parse shows the error and stays on this screen without
                    // opening the visit list.
                    return;
                }
                // The date is rewritten as yyyy/MM/dd; the pattern ends with a space, which is
                // carried into SD and ED.
                CharSequence indateddmmyy = DateFormat.format("yyyy/MM/dd ", datestr.getTime());
                Intent intent = new Intent(getApplicationContext(), SalesManWiseVisit.class);
                intent.putExtra("MastId", MastId);
                // SD and ED get the same value, so the visit screen receives a one-day range; SD2
                // and ED2 carry the original dd-MM-yyyy text.
                intent.putExtra("SD", indateddmmyy.toString());
                intent.putExtra("ED", indateddmmyy.toString());
                intent.putExtra("SD2", cdate);
                intent.putExtra("ED2", cdate);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
        }
        return true;
    }
}
