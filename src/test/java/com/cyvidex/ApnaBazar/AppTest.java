package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import apnaserver.AppServer;

/**
 * Base of the app's tests: the app server's stand-in (stubs/server) runs over a fresh copy of its example
 * data, and the app's server setting points at it. Example company 5001; salesman 9876500002 / sales123.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppServer server;
    protected Context app;

    @Before
    public void startServer() {
        server = AppServer.startFresh(new File("stubs/server/data"));
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("AB_Server", Context.MODE_PRIVATE).edit()
                .putString("Servername", "http://127.0.0.1:" + server.port()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and lets background threads answer) until done, for at most 10 s. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The latest alert that is not a progress dialog, as "title: message", or null. */
    protected static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || d instanceof ProgressDialog) return null;
        return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
    }

    /** Fills LoginActivity's form, taps login and waits for the next screen or an alert. */
    protected LoginActivity login(String mobile, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.txtMobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.txtPassword)).setText(password);
        a.findViewById(R.id.button).performClick();
        waitFor(() -> started(a, null) != null || alert() != null);
        return a;
    }

    /** The next screen the activity started (of the given class, when one is given), or null. */
    protected static Intent started(Activity a, Class<?> cls) {
        Intent i;
        while ((i = shadowOf(a).peekNextStartedActivity()) != null
                && (i.getComponent() == null || (cls != null && !i.getComponent().getClassName().equals(cls.getName())))) {
            shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    /** Builds the screen of that class that the activity started, taking it off the queue. */
    protected static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent i = started(from, cls);
        assertNotNull(cls.getSimpleName() + " not started", i);
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Taps the (shown) button and builds the screen of that class it started. */
    protected static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        assertTrue(from.findViewById(button).isShown());
        from.findViewById(button).performClick();
        Intent i = started(from, cls);
        assertNotNull(cls.getSimpleName() + " not started", i);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Asserts the server's file is the camera stand-in's picture as the app sends it: scaled to 400 wide, JPEG. */
    protected static void assertTaken(File upload) {
        try {
            BufferedImage i = ImageIO.read(upload);
            assertEquals("400x" + 400 * CameraApp.HEIGHT / CameraApp.WIDTH, i.getWidth() + "x" + i.getHeight());
            for (int shift = 0; shift < 24; shift += 8) {
                assertEquals(CameraApp.COLOUR >> shift & 255, i.getRGB(200, 100) >> shift & 255, 8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first value the SQL selects from the stand-in's store. */
    protected String value(String sql) {
        try {
            return server.store().value(sql);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in as the example salesman and lets SplashDownloading fetch the company file: MainActivity's intent. */
    protected Intent loginAndSync() {
        LoginActivity login = login("9876500002", "sales123");
        Intent next = shadowOf(login).getNextStartedActivity();
        SplashDownloading s = Robolectric.buildActivity(SplashDownloading.class, next).setup().get();
        waitFor(() -> started(s, MainActivity.class) != null || alert() != null);
        return started(s, MainActivity.class);
    }

    /** The menu of the screen's action bar, as the app filled it. */
    static Menu menu(View v) {
        if (v instanceof Toolbar) return ((Toolbar) v).getMenu();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Menu m = menu(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }
}
