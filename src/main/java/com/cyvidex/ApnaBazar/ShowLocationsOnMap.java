/*
 * Shows a map with a marker for each entry in a fixed coordinate list, plus zoom controls and a
 * second zoom button. The map arrives asynchronously. onCreate builds the list and attaches
 * listeners, and onMapReady then stores the map, adds the markers and leaves the camera on the
 * last entry, which it records in MapLastLng. The camera-moving listeners return early until mMap
 * has been set.
 */
package com.cyvidex.ApnaBazar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class ShowLocationsOnMap extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private ArrayList<LatLng> locationArrayList;
    /**
     * Set only in onMapReady, to the last entry of locationArrayList; zoom-in recentres here.
     */
    LatLng MapLastLng;
     LatLng sydney = new LatLng(30.393089, 76.738732);
    LatLng TamWorth = new LatLng(30.383390, 76.775449);
    ZoomControls simpleZoomControls;
    Button btn_showmylocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_locations_on_map);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.myMap);
        // The map can arrive after the listeners below are attached, which is why they check mMap
        // for null first.
        mapFragment.getMapAsync(this);
        btn_showmylocation = (Button) findViewById(R.id.btn_showmylocation);
        simpleZoomControls = (ZoomControls) findViewById(R.id.simpleZoomControl);
        locationArrayList = new ArrayList<LatLng>();
        locationArrayList.add(sydney);
        locationArrayList.add(TamWorth);
        simpleZoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShowLocationsOnMap.this, "Zoom In",
                        Toast.LENGTH_SHORT).show();
                if (mMap == null) return;
                mMap.moveCamera(CameraUpdateFactory.newLatLng(MapLastLng));
                // Recentres on the last marker before animating to zoom level 58.
                mMap.animateCamera(CameraUpdateFactory.zoomTo(58));

            }
        });

        simpleZoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShowLocationsOnMap.this, "Zoom Out", Toast.LENGTH_SHORT).show();

            }
        });
        btn_showmylocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap == null) return;
                // Animates to zoom level 7 around the current centre without moving to any marker.
                mMap.animateCamera(CameraUpdateFactory.zoomTo(7));

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Every pass moves the camera, so only the final entry decides where the view ends up.
        // Marker titles get the index appended, giving 0 and 1 for the two entries.
        for(int i=0;i<locationArrayList.size();i++){

            mMap.addMarker(new MarkerOptions().position(locationArrayList.get(i)).title("This Is Location Set By me"+i));

            MapLastLng = locationArrayList.get(i);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(locationArrayList.get(i)));
        }

    }
}
