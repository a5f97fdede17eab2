/*
 * Tests the start path with Robolectric. afterSplash builds SplashActivity, runs the main looper
 * for 2.6 s and returns the class name of the activity it started. The two splash tests differ
 * only in the shared preferences written beforehand. The login tests type into LoginActivity's
 * fields and compare the alert text. The sign-up and forgotten-password tests reach their screens
 * through fromLogin, then check the rows the server store holds after each submit.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Date;

/** The start path: SplashActivity's choice of next screen, and LoginActivity's own form checks. */
public class StartTest extends AppTest {
    private String afterSplash() {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // If splash started nothing within the 2.6 s, started returns null and this line throws
        // NullPointerException, failing the test.
        return started(s, null).getComponent().getClassName();
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() {
        assertEquals(LoginActivity.class.getName(), afterSplash());
    }

    @Test
    public void splashWithTodaysLoginOpensHome() {
        // Writes today's date as d/M/yyyy with a trailing space under C9, plus a version name,
        // into the MYBFA preferences: the saved-login state under which splash must open
        // MainActivity. commit is synchronous, so the values are in place before splash reads
        // them.
        app.getSharedPreferences("MYBFA", Context.MODE_PRIVATE).edit()
                .putString("C9", DateFormat.format("d/M/yyyy ", new Date().getTime()).toString())
                .putString("VersionName", "8.0.0").commit();
        assertEquals(MainActivity.class.getName(), afterSplash());
    }

    @Test
    public void emptyMobileOrPasswordIsRefused() {
        // A blank mobile with any password gives the mobile alert; a valid mobile with a blank
        // password gives the password alert. Each call checks only its own field.
        login("", "x");
        assertEquals("Invalid Mobile: Enter A Valid Mobile No.", alert());
        login("9876500002", "");
        assertEquals("Invalid Password: Enter A Valid Password", alert());
    }

    private Activity fromLogin(int button, Class<? extends Activity> cls) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        // Builds the target screen from the intent that login started for that class, so any
        // extras it carries are kept.
        return Robolectric.buildActivity(cls, started(login, cls)).setup().get();
    }

    @Test
    public void signUpRequestIsKeptAndForgottenPasswordIsSentBySms() throws Exception {
        Activity signUp = fromLogin(R.id.cmdsignup, NewUser.class);
        ((EditText) signUp.findViewById(R.id.txtname)).setText("Asha");
        ((EditText) signUp.findViewById(R.id.txtcompany)).setText("Asha Stores");
        ((EditText) signUp.findViewById(R.id.txtmobile)).setText("9812300000");
        signUp.findViewById(R.id.btn_submit).performClick();
        // The sign-up submit is only known to be done once an alert appears, so the store is
        // queried after that wait.
        waitFor(() -> alert() != null);
        // The sign-up row is found by the typed mobile, and its compname must hold the company
        // name typed into txtcompany.
        assertEquals("Asha Stores", server.store().value("SELECT compname FROM signup WHERE mobile = '9812300000'"));

        Activity forgot = fromLogin(R.id.cmdforget, ForgetPassword.class);
        ((EditText) forgot.findViewById(R.id.txtmobile)).setText("9000000000");
        forgot.findViewById(R.id.btn_submit).performClick();
        // An unregistered number must produce the not-found alert. The registered salesman number
        // used next must get the sent alert instead.
        waitFor(() -> "Forgot Password: Mobile no. not found !".equals(alert()));
        assertEquals("Forgot Password: Mobile no. not found !", alert());
        ((EditText) forgot.findViewById(R.id.txtmobile)).setText("9876500002");
        forgot.findViewById(R.id.btn_submit).performClick();
        String sent = "Forgot Password: Your password is sent to your registered mobile no.";
        waitFor(() -> sent.equals(alert()));
        assertEquals(sent, alert());
        // The SMS row for the registered number carries the password sales123 in plain text.
        assertEquals("Your password is sales123", server.store().value("SELECT text FROM smsmessage WHERE mobile = '9876500002'"));
    }
}
