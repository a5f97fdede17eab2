package com.cyvidex.ApnaBazar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-ins for the device's location and Google Play services, which can't run under Robolectric
 * (no Play services app to bind to, no map renderer, no geocoding backend). Used as Robolectric shadows
 * (registered in robolectric.properties):
 * <ul>
 * <li>{@link Fused}: FusedLocationProviderClient's last location is the device's last known fix,
 * i.e. LocationManager's (Robolectric's ShadowLocationManager);</li>
 * <li>{@link Geo}: the Geocoder answers the known place nearest to the coordinates;</li>
 * <li>{@link Map}: SupportMapFragment hands out a GoogleMap that keeps its markers and camera target.</li>
 * </ul>
 * {@link #at} puts the device at a place.
 */
public final class DeviceStandIns {
    static final List<Address> places = new ArrayList<>();
    static final List<MarkerOptions> markers = new ArrayList<>();
    static LatLng camera;

    /** The device's last fix is here, and the geocoder knows the place's address and landmark. */
    static void at(double lat, double lng, String address, String landmark) {
        Address a = new Address(Locale.getDefault());
        a.setLatitude(lat);
        a.setLongitude(lng);
        a.setAddressLine(0, address);
        a.setFeatureName(landmark);
        places.add(a);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Static state outlives a test in Robolectric's sandbox: each run's start (CameraApp) calls this. */
    static void reset() {
        places.clear();
        markers.clear();
        camera = null;
    }

    @Implements(FusedLocationProviderClient.class)
    public static class Fused {
        @Implementation
        protected Task<Location> getLastLocation() {
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            return Tasks.forResult(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
    }

    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address best = null;
            float[] d = new float[1];
            float bestD = Float.MAX_VALUE;
            for (Address a : places) {
                Location.distanceBetween(lat, lng, a.getLatitude(), a.getLongitude(), d);
                if (d[0] < bestD) {
                    bestD = d[0];
                    best = a;
                }
            }
            List<Address> found = new ArrayList<>();
            if (best != null && max > 0) found.add(best);
            return found;
        }
    }

    @Implements(SupportMapFragment.class)
    public static class Map {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, args) ->
                    ObjectWrapper.wrap(args != null && args.length > 0 && args[0] instanceof LatLng ? args[0] : m.getName())));
            GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, (p, m, args) -> {
                if (m.getName().equals("addMarker")) {
                    markers.add((MarkerOptions) args[0]);
                    return proxy(zzt.class, (p2, m2, a2) -> null);
                }
                if (m.getName().endsWith("Camera")) {
                    Object to = ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) args[0]);
                    if (to instanceof LatLng) camera = (LatLng) to;
                }
                return null;
            }));
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }

        private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, h));
        }
    }
}
