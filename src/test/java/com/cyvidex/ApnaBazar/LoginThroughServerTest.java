/*
 * Drives the login screen with a salesman's mobile number and password against the server's
 * example company 5001. Each test then checks either the screen started next or the alert shown.
 * Several tests first change the server's store with SQL so that login takes a different branch:
 * they trim the print design, backdate the company or bind another phone. Every test goes through
 * the inherited login helper and reads the message with alert().
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

/** LoginActivity against the app server's stand-in (stubs/server) with its example company 5001. */
public class LoginThroughServerTest extends AppTest {
    @Test
    public void salesmanLogsInAndSyncStarts() throws Exception {
        LoginActivity a = login("9876500002", "sales123");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashDownloading.class.getName(), next.getComponent().getClassName());
        // A successful login saves the company id under key C1 of the MYBFA preferences.
        assertEquals("5001", a.getSharedPreferences("MYBFA", Context.MODE_PRIVATE).getString("C1", ""));
    }

    @Test
    public void printDesignsWithOneBankLineAreAllKept() throws Exception {
        // Removing this bank line leaves the design with a single bank line; the check below
        // expects all four design rows to be saved locally, with State Bank of India as the
        // largest C5.
        server.store().execute("UPDATE company SET invdesign = replace(invdesign, '~$~A/c 001122334455 IFSC SBIN0000001', '')"
                + " WHERE cardid = '5001'");
        login("9876500002", "sales123");
        assertEquals("4 State Bank of India", DatabaseUtils.stringForQuery(new DatabaseHandler(app).getReadableDatabase(),
                "SELECT count(*) || ' ' || max(C5) FROM AB_InvDesign WHERE CardId = '5001'", null));
    }

    @Test
    public void unknownMobileIsNotFound() throws Exception {
        login("9000000000", "x");
        assertEquals("Login failed: Mobile no. not found !", alert());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        login("9876500002", "wrong");
        assertEquals("Login Error: Password not match with this !", alert());
    }

    @Test
    public void expiredDemoAsksForALicenceKeyWhichIsRefused() throws Exception {
        // Moving added_on back 16 days makes login treat the demo as expired and start
        // ActivateMobile.
        server.store().execute("UPDATE company SET added_on = date('now', 'localtime', '-16 day') WHERE cardid = '5001'");
        LoginActivity a = login("9876500002", "sales123");
        ActivateMobile m = Robolectric.buildActivity(ActivateMobile.class, started(a, ActivateMobile.class)).setup().get();
        assertEquals("Login Error: Apna Bazar Demo Expired , Please Contact dealer for purchase license", alert());
        ((EditText) m.findViewById(R.id.txtlickey)).setText("ABCD-EFGH-IJKL-MNOP");
        m.findViewById(R.id.btnactivate).performClick();
        // The licence check answers asynchronously, so the test waits for its alert before reading
        // it.
        waitFor(() -> alert() != null);
        assertEquals("error: license key not found in our record", alert());
        // The key is refused, but the request is still recorded against company 5001.
        assertEquals("5001", server.store().value("SELECT cardid FROM licencerequest WHERE serial = 'ABCD-EFGH-IJKL-MNOP'"));
    }

    @Test
    public void otherBoundDeviceIsNotThePrimaryDevice() throws Exception {
        server.store().execute("INSERT INTO mobiledevice (cardid, mobile, phoneid) VALUES ('5001', '9876500002', 'OTHER-PHONE')");
        login("9876500002", "sales123");
        String shown = alert();
        // Only the text before " Please" is compared, so the rest of the message can change
        // without failing the test.
        assertEquals("Mobile : 9876500002: This is not primary device used for this company.",
                shown.substring(0, shown.indexOf(" Please")));
    }
}
