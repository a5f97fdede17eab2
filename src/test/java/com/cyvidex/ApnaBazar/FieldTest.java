/*
 * Covers field staff: check-in and check-out with photo and address, account visits with remarks,
 * periodic live-location posts from MyService, and salesman target reports. Device location comes
 * from DeviceStandIns.at, together with the location permission. Staff actions run as the default
 * login; the reports run as the admin login through adminMenu and read back what the staff screens
 * saved on the server. Screens that return results are answered with answer, which passes the
 * answering screen's code and intent back to the screen that started it.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Field staff: attendance, visits, live location, salesman reports and sales targets. */
public class FieldTest extends AppTest {

    /**
     * Logs in with the given credentials, runs SplashDownloading and returns its MainActivity
     * intent, or null if an alert ended the download first.
     */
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

    private MenuAdmin adminMenu() {
        // The admin mobile and password open the reports that list every salesman.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, loginAndSync("9876500001", "admin123")).setup().get();
        return open(open(m, R.id.btn_reports, MenuReports.class), R.id.img_admin, MenuAdmin.class);
    }

    /** Lets the screen the activity started answer it with its result. */
    private static void answer(Activity a, Class<?> cls, Activity answering) {
        // Delivers the answering screen's own result code and intent, whatever they are.
        shadowOf(a).receiveResult(started(a, cls), shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }

    private void at(double lat, double lng, String address, String landmark) {
        DeviceStandIns.at(lat, lng, address, landmark);
        // Location must be both set and permitted before a screen asks for it.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void save(MyLiveLocation l, String action) {
        // The address must be resolved first; the button text, Check-In or Check-Out, shows which
        // entry this save makes.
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
        // A second attendance screen on the same day offers Check-Out at the new address.
        save(open(u, R.id.img_attendence, MyLiveLocation.class), "Check-Out");

        SalesManWiseAtndce report = open(open(adminMenu(), R.id.img_attendence, SalesManDateFilter.class), R.id.btn_viewledger,
                SalesManWiseAtndce.class);
        waitFor(() -> report.adapter != null);
        // Two rows are listed, and row 1 is Ravi Kumar's; in and out times are checked only as
        // HH:mm since they are clock times.
        assertEquals(2, report.adapter.getCount());
        assertEquals("Ravi Kumar", report.adapter.getsalesman(1));
        assertTrue(report.adapter.getsalesmanintime(1).matches("\\d\\d:\\d\\d"));
        assertTrue(report.adapter.getsalesmanouttime(1).matches("\\d\\d:\\d\\d"));
        shadowOf(report.list).performItemClick(1);
        Salesmanattendcedetails day = Robolectric.buildActivity(Salesmanattendcedetails.class,
                started(report, Salesmanattendcedetails.class)).setup().get();
        assertEquals("SCO 12, Sector 17, Chandigarh", day.tvinaddress.getText().toString());
        assertEquals("Phase 7, Mohali", day.tvoutaddress.getText().toString());
        assertTaken(server.file("Transactions/Pictures/" + day.inimage));
        day.txtImage.performClick();
        // The large-image screen receives the path held in txtImage's tag under ImgPathURL.
        assertEquals(day.txtImage.getTag(), started(day, ImgeInLarge.class).getStringExtra("ImgPathURL"));
    }

    @Test
    public void visitShowsInTheVisitReport() {
        at(30.7333, 76.7794, "Shop 4, Sector 22, Chandigarh", "Sharma Traders");
        MyLiveLocation2 visit = open(utility(), R.id.img_visit, MyLiveLocation2.class);
        Main2Activity accounts = open(visit, R.id.tvaccount, Main2Activity.class);
        waitFor(() -> accounts.adapter != null);
        int sharma = 0;
        while (!accounts.adapter.getItem(sharma).startsWith("Sharma Traders")) sharma++;
        shadowOf(accounts.list).performItemClick(sharma);
        answer(visit, Main2Activity.class, accounts);
        MastersNotes notes = open(visit, R.id.btn_remarks, MastersNotes.class);
        notes.txtremarks.setText("Order due next week");
        notes.btn_saveremarks.performClick();
        answer(visit, MastersNotes.class, notes);
        waitFor(() -> visit.address != null);
        visit.btn_savevisit.performClick();
        waitFor(() -> "Save: Visit Save Sucessfully".equals(alert()));

        SalesManDateFilter filter = open(adminMenu(), R.id.img_visit, SalesManDateFilter.class);
        Salesmanlist salesmen = open(filter, R.id.lblAccountName, Salesmanlist.class);
        waitFor(() -> salesmen.adapter != null);
        // Each entry holds the salesman's name and mobile on two lines.
        assertEquals("Ravi Kumar\n9876500002", salesmen.adapter.getItem(1));
        shadowOf(salesmen.list).performItemClick(1);
        answer(filter, Salesmanlist.class, salesmen);
        SalesManWiseVisit report = open(filter, R.id.btn_viewledger, SalesManWiseVisit.class);
        // Choosing Ravi Kumar sets the report's Erpcode to 601.
        assertEquals("601", report.Erpcode);
        waitFor(() -> report.adapter != null);
        assertEquals(1, report.adapter.getCount());
        assertEquals("Sharma Traders", report.arrayrectype.get(0));
        assertEquals("Ravi Kumar", report.arraysalesman.get(0));
        assertEquals("Shop 4, Sector 22, Chandigarh", report.arrayaddress.get(0));
    }

    @Test
    public void noLocationGivesTheAppsMessage() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MyLiveLocation l = open(utility(), R.id.img_attendence, MyLiveLocation.class);
        // With permission granted but no location set, idling lets the lookup finish before the
        // tap gives the disabled-location message.
        shadowOf(Looper.getMainLooper()).idle();
        l.findViewById(R.id.btn_showmylocation).performClick();
        assertEquals("Mobile Location is disabled: Please enable mobile location for this process", alert());
    }

    @Test
    public void liveLocationIsPostedAtItsInterval() throws Exception {
        // Both settings change before login so the sync brings them to the app.
        server.store().execute("UPDATE company SET acf = replace(acf, 'N~$~09:00~$~19:00', 'Y~$~00:00~$~23:59')");
        server.store().execute("UPDATE mobileuser SET m6 = replace(m6, '$0-15$', '$1-15$') WHERE mobile = '9876500002'");
        at(30.7333, 76.7794, "Sector 22, Chandigarh", "");
        loginAndSync();
        Intent tracker;
        while (!(tracker = shadowOf((Application) app).getNextStartedService()).getComponent().getClassName().equals(MyService.class.getName())) ;
        Robolectric.buildService(MyService.class, tracker).create().startCommand(0, 1);
        String positions = "SELECT count(*) FROM attendance WHERE rectype = '2' AND erpcode = '601' AND address = 'Sector 22, Chandigarh'";
        waitFor(() -> value(positions).equals("1"));
        // Advances the clock 15 minutes so the service posts a second position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        waitFor(() -> value(positions).equals("2"));
        assertEquals("2", value(positions));
    }

    @Test
    public void targetReportShowsTargetsAndAchieved() throws Exception {
        // Targets of 20,000 and 50,000 for salesman 601 in the year from 2026-04-01.
        server.store().execute("INSERT INTO salestarget (cardid, finyr, code, d1, d2) VALUES ('5001', '2026-04-01', '601', 20000, 50000)");
        long sale = server.store().insert("INSERT INTO voucher (cardid, vchtype, autono, vchno, vchdate, actcode, amount, mobileuser)"
                + " VALUES ('5001', '9', 7, 'S/7', '2026-05-10', '302', '40000', '601')");
        server.store().execute("INSERT INTO voucher (cardid, vchtype, autono, vchno, vchdate, actcode, amount, mobileuser)"
                + " VALUES ('5001', '3', 1, 'SR/1', '2026-05-20', '302', '1000', '601')");
        SalesTarget3 report = open(open(adminMenu(), R.id.img_salesmanwisetarget, SalesTarget.class), R.id.btn_report,
                SalesTarget3.class);
        waitFor(() -> report.initItemList.size() == 5);
        assertEquals("Ravi Kumar", report.initItemList.get(1).getUserName());
        assertEquals("20,000.00 50,000.00", report.initItemList.get(2).getM1() + " " + report.initItemList.get(2).getM2());
        // Achieved is 40,000 from S/7 less 1,000 from SR/1, giving 39,000.
        assertEquals("0.00 39,000.00", report.initItemList.get(3).getM1() + " " + report.initItemList.get(3).getM2());
        // Remaining is target minus achieved: 20,000 - 0 = 20,000 and 50,000 - 39,000 = 11,000.
        assertEquals("20,000.00 11,000.00", report.initItemList.get(4).getM1() + " " + report.initItemList.get(4).getM2());

        shadowOf(report.lstStockItems).performItemClick(2);
        // Item 2 of the dialog's list opens SalesTarget4 for May, as its month label confirms.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        SalesTarget4 may = Robolectric.buildActivity(SalesTarget4.class, started(report, SalesTarget4.class)).setup().get();
        waitFor(() -> may.initItemList.size() == 2);
        assertEquals("Month : May", ((TextView) may.findViewById(R.id.lblmonth)).getText().toString());
        assertEquals("Total Sale : 39,000.00", may.lbltotal.getText().toString());
        shadowOf(may.lstStockItems).performItemClick(1);
        // Tapping row 1 opens Main6Activity with S/7's id as VoucherCode.
        assertEquals(String.valueOf(sale), started(may, Main6Activity.class).getStringExtra("VoucherCode"));
    }
}
