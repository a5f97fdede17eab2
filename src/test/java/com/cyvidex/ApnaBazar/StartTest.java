package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.format.DateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Date;

/** The start path: SplashActivity's choice of next screen, and LoginActivity's own form checks. */
public class StartTest extends AppTest {
    private String afterSplash() {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        return started(s, null).getComponent().getClassName();
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() {
        assertEquals(LoginActivity.class.getName(), afterSplash());
    }

    @Test
    public void splashWithTodaysLoginOpensHome() {
        app.getSharedPreferences("MYBFA", Context.MODE_PRIVATE).edit()
                .putString("C9", DateFormat.format("d/M/yyyy ", new Date().getTime()).toString())
                .putString("VersionName", "8.0.0").commit();
        assertEquals(MainActivity.class.getName(), afterSplash());
    }

    @Test
    public void emptyMobileOrPasswordIsRefused() {
        login("", "x");
        assertEquals("Invalid Mobile: Enter A Valid Mobile No.", alert());
        login("9876500002", "");
        assertEquals("Invalid Password: Enter A Valid Password", alert());
    }
}
