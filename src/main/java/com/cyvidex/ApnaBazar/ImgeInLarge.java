/*
 * Full-screen viewer for one image whose address arrives in the ImgPathURL extra, with buttons to
 * close it and to rotate it. Picasso loads the image with NO_CACHE and shows the app icon while
 * loading and on failure. Each press of the rotate button passes the next angle to
 * MyFunctions.rotate.
 */
package com.cyvidex.ApnaBazar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ImgeInLarge extends AppCompatActivity {
    ImageView mainimage;
    Button btnclose,btnrotate;
    String ImgPathURL;
    /**
     * Angle for the next rotate press, starting at 180.
     */
    Integer rtte = 180;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imge_in_large);
        try {
            mainimage = (ImageView) findViewById(R.id.mainimage);
            btnclose = (Button) findViewById(R.id.btnclose);
            btnrotate = (Button) findViewById(R.id.btnrotate);
            Bundle bd = getIntent().getExtras();
            ImgPathURL = bd.getString("ImgPathURL");
            // NO_CACHE makes Picasso skip the disk cache and fetch from the network.
            Picasso.with(getApplicationContext()).load(ImgPathURL)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .into(mainimage);

            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            btnrotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyFunctions myf = new MyFunctions();
                    myf.rotate(mainimage,rtte);
                    // After 360, adding 90 gives 450, which wraps to 90, so the angles repeat 180,
                    // 270, 360, 90.
                    rtte = rtte + 90;
                    if(rtte > 360){rtte = 90;}

                }
            });
        } catch (Exception ex) {
            // Any setup failure, such as a missing extras bundle, shows a short toast with the
            // path and the exception.
            Toast.makeText(ImgeInLarge.this, ImgPathURL + "Error : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
