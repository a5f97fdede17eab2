/*
 * Reposts the device position on a timer. onStartCommand reads the interval and restarts the
 * tracker runnable on the main looper, and the runnable reschedules itself after every tick
 * whether or not it posted. Each tick checks the time window, asks for the last known location,
 * and hands any non-null fix to a new thread that geocodes it and posts it. The window settings
 * and the user are reread from MYBFA on every tick; the interval changes only on the next start
 * command.
 */
package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Background live location, started at login and at start when MYBFA "ML1" is "1". Every "ML2"
 * minutes, while the time of day is between "ML3" and "ML4" ("HH:mm:ss"), it posts the last known
 * position with its address to Transactions/ab_updateattendence.php in MyLiveLocation's fields, as
 * RecType "2" (MyLiveLocation's check-in is "0", check-out "1"), adding latitude and longitude.
 */
public class MyService extends Service {
    /**
     * The handler is created once on the main looper and kept across start commands, so
     * removeCallbacks can find the tracker already scheduled.
     */
    Handler handler;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Milliseconds between ticks.
     */
    long interval;

    private final Runnable tracker = new Runnable() {
        @Override
        public void run() {
            // A tick's exceptions are swallowed so the postDelayed below still runs, and a bad
            // time setting or location error never stops the loop.
            try {
                if (InTimeWindow()) {
                    PostLocation();
                }
            } catch (Exception e) {
            }
            handler.postDelayed(this, interval);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sp = getSharedPreferences("MYBFA", MODE_PRIVATE);
        int minutes = 1;
        try {
            // A blank or non-numeric ML2 keeps 1 minute, and values below 1 are clamped to 1, e.g.
            // "0" gives 1 minute, which is 60000 ms.
            minutes = Math.max(1, Integer.parseInt(sp.getString("ML2", "1").trim()));
        } catch (Exception e) {
        }
        interval = minutes * 60 * 1000L;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing before posting stops a repeated start from running two loops, and the first
        // tick runs at once.
        handler.removeCallbacks(tracker);
        handler.post(tracker);
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // then null, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(tracker);
        }
        super.onDestroy();
    }

    /**
     * A window whose end is before its start runs across midnight, e.g. 22:00:00 to 06:00:00.
     */
    private boolean InTimeWindow() {
        SharedPreferences sp = getSharedPreferences("MYBFA", MODE_PRIVATE);
        // A malformed time throws here, and the tracker's catch skips that tick. With both
        // defaults, st and et are 0, so only the first second after midnight passes.
        int st = Seconds(sp.getString("ML3", "00:00:00"));
        int et = Seconds(sp.getString("ML4", "00:00:00"));
        Calendar c = Calendar.getInstance();
        // This is seconds since local midnight, e.g. 14:05:30 gives 50730.
        int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        // Both ends are inclusive. For 22:00:00 (79200) to 06:00:00 (21600), 23:00 passes the
        // start test and 05:00 passes the end test.
        if (st <= et) {
            return now >= st && now <= et;
        }
        return now >= st || now <= et;
    }

    private int Seconds(String hms) {
        // Missing parts count as zero and parts beyond the third are ignored, e.g. "9:30" gives
        // 9*3600 + 30*60 = 34200.
        String[] p = hms.trim().split(":");
        int s = 0;
        for (int i = 0; i < 3; i++) {
            s = s * 60 + (i < p.length ? Integer.parseInt(p[i].trim()) : 0);
        }
        return s;
    }

    private void PostLocation() {
        // Without permission the tick is skipped silently; the service never requests the
        // permission itself.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            if (fusedLocationProviderClient == null) {
                fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            }
            // No recent fix gives a null location: nothing is posted this time.
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(final Location location) {
                    if (location != null) {
                        // The success callback runs on the main thread, so the blocking geocode
                        // and post move to their own thread.
                        new Thread(new Runnable() {
                            public void run() {
                                SendLocation(location);
                            }
                        }).start();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Runs on a worker thread: the geocoder and the post both block.
     */
    private void SendLocation(Location location) {
        SharedPreferences sharedPref = getSharedPreferences("MYBFA", MODE_PRIVATE);
        String user, erpcode;
        if (sharedPref.getString("Ltype", "1").equals("1")) {
            user = sharedPref.getString("C2", "Demo User");
            erpcode = "0";
        } else {
            user = sharedPref.getString("SC1", "Demo User");
            erpcode = sharedPref.getString("SC2", "0");
        }
        String address = location.getLatitude() + "," + location.getLongitude();
        String knownName = "";
        try {
            // Any geocoder failure keeps the coordinate text and an empty landmark.
            List<Address> addresses = new Geocoder(getApplicationContext(), Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                if (addresses.get(0).getAddressLine(0) != null) {
                    address = addresses.get(0).getAddressLine(0);
                }
                if (addresses.get(0).getFeatureName() != null) {
                    knownName = addresses.get(0).getFeatureName();
                }
            }
        } catch (Exception e) {
        }
        MyFunctions m = new MyFunctions();
        String stringParameter = "RecType=2&SalesMan=" + m.getrealurl(user) + "&erpcode=" + erpcode
                + "&address=" + m.getrealurl(address) + "&landmark=" + m.getrealurl(knownName)
                + "&latitude=" + location.getLatitude() + "&longitude=" + location.getLongitude() + "&img=";
        // The reply is not checked; each tick sends its own new position.
        m.getDataFromUrl(WebApi.APIAddress(getApplicationContext()) + "/ApnaBazar21/Transactions/ab_updateattendence.php", "cardid=" + sharedPref.getString("C1", "0") + "&" + stringParameter, getApplicationContext());
    }
}
