package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Field staff (issue 13): attendance, visits, live location, salesman reports and sales targets. */
@Config(shadows = {DeviceStandIns.Fused.class, DeviceStandIns.Geo.class, DeviceStandIns.Map.class},
        instrumentedPackages = {"com.google.android.gms.location", "com.google.android.gms.maps"})
public class FieldTest extends AppTest {

    @Before
    public void device() {
        DeviceStandIns.reset();
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        from.findViewById(button).performClick();
        Intent i = started(from, cls);
        assertNotNull(cls.getSimpleName() + " not started", i);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private Intent loginAndSync(String mobile, String password) {
        Intent next = shadowOf(login(mobile, password)).getNextStartedActivity();
        SplashDownloading s = Robolectric.buildActivity(SplashDownloading.class, next).setup().get();
        waitFor(() -> started(s, MainActivity.class) != null || alert() != null);
        return started(s, MainActivity.class);
    }

    private MenuUtility utility() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        return open(open(m, R.id.btn_transaction, MenuTransaction.class), R.id.img_utility, MenuUtility.class);
    }

    private void at(double lat, double lng, String address, String landmark) {
        DeviceStandIns.at(lat, lng, address, landmark);
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void save(MyLiveLocation l, String action) {
        waitFor(() -> l.address != null);
        assertEquals(action, ((TextView) l.findViewById(R.id.btn_showmylocation)).getText().toString());
        l.findViewById(R.id.btn_showmylocation).performClick();
        waitFor(() -> "Save: Attendence Save Sucessfully".equals(alert()));
    }

    @Test
    public void checkInAndOutShowInTheDaysAttendance() {
        at(30.7410, 76.7790, "SCO 12, Sector 17, Chandigarh", "Sector 17 Plaza");
        MenuUtility u = utility();
        MyLiveLocation in = open(u, R.id.img_attendence, MyLiveLocation.class);
        shadowOf(in).clickMenuItem(R.id.action_camera);
        Robolectric.buildActivity(Camera.class, started(in, Camera.class)).setup();
        save(in, "Check-In");
        at(30.7046, 76.7179, "Phase 7, Mohali", "Gupta Stores");
        save(open(u, R.id.img_attendence, MyLiveLocation.class), "Check-Out");

        MainActivity admin = Robolectric.buildActivity(MainActivity.class, loginAndSync("9876500001", "admin123")).setup().get();
        MenuAdmin menu = open(open(admin, R.id.btn_reports, MenuReports.class), R.id.img_admin, MenuAdmin.class);
        SalesManWiseAtndce report = open(open(menu, R.id.img_attendence, SalesManDateFilter.class), R.id.btn_viewledger,
                SalesManWiseAtndce.class);
        waitFor(() -> report.adapter != null);
        assertEquals(2, report.adapter.getCount());
        assertEquals("Ravi Kumar", report.adapter.getsalesman(1));
        assertTrue(report.adapter.getsalesmanintime(1).matches("\\d\\d:\\d\\d"));
        assertTrue(report.adapter.getsalesmanouttime(1).matches("\\d\\d:\\d\\d"));
        shadowOf(report.list).performItemClick(1);
        Salesmanattendcedetails day = Robolectric.buildActivity(Salesmanattendcedetails.class,
                started(report, Salesmanattendcedetails.class)).setup().get();
        assertEquals("SCO 12, Sector 17, Chandigarh", day.tvinaddress.getText().toString());
        assertEquals("Phase 7, Mohali", day.tvoutaddress.getText().toString());
        assertTrue(server.file("Transactions/Pictures/" + day.inimage).length() > 0);
    }
}
