/*
 * Runs the app end to end under Robolectric instead of asserting anything. It builds
 * SplashActivity and advances the main looper past its delay, then walks at most six screens. For
 * each screen it renders the decor view to a PNG and prints the texts shown. On LoginActivity it
 * also types the credentials and taps the button. It then waits for the screen to start another
 * activity and builds that one from the started intent. The walk ends when nothing further is
 * started or after the sixth screen.
 */
package com.cyvidex.ApnaBazar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README), not a test: Robolectric is the app's host here. It launches SplashActivity
 * against the app server's stand-in, lets its delay run, logs in on LoginActivity (-Dmobile, -Dpassword;
 * the example salesman by default), and follows each screen the app opens, saving each to
 * target/screens/NN-Class.png and printing its class and visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused main looper's clock forward 2.6 s so that work SplashActivity posted
        // with a delay up to that long runs before the first capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // The bound n <= 6 stops the walk even if screens keep starting one another. n also
        // numbers the saved files, so the splash screen itself is always 01.
        for (int n = 1; a != null && n <= 6; n++) {
            show(a, n);
            if (a instanceof LoginActivity) {
                ((EditText) a.findViewById(R.id.txtMobile)).setText(System.getProperty("mobile", "9876500002"));
                ((EditText) a.findViewById(R.id.txtPassword)).setText(System.getProperty("password", "sales123"));
                // The login button is clicked only after both fields are set, since the click
                // reads them.
                a.findViewById(R.id.button).performClick();
            }
            // A copy the lambda can capture, because a is reassigned at the end of each round.
            Activity from = a;
            waitFor(() -> started(from, null) != null);
            Intent next = started(from, null);
            // started is asked again after the wait; a null here means the wait ended without a
            // new screen, which ends the walk.
            if (next == null) break;
            // Pops the started intent off the shadow's queue after it has been read with started.
            shadowOf(from).getNextStartedActivity();
            // Builds the class named by the intent's component with that same intent, so its
            // extras reach the next screen; asSubclass throws ClassCastException for a class that
            // is not an Activity.
            a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity a, int n) throws Exception {
        View root = a.getWindow().getDecorView();
        // Math.max(..., 1) keeps createBitmap from rejecting a zero width or height when the decor
        // view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // %02d zero-pads the step, so the third screen being LoginActivity gives
        // target/screens/03-LoginActivity.png.
        File png = new File(String.format("target/screens/%02d-%s.png", n, a.getClass().getSimpleName()));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + a.getClass().getName() + " (" + png + ")\n" + texts);
    }

    /**
     * Walks the view tree depth first, parent before children. isShown is false when the view or
     * any ancestor is not visible, so a hidden group is skipped with all its children. Every
     * TextView subclass counts, including buttons and EditTexts. Each non-empty text goes on its
     * own line, indented two spaces.
     */
    private static void collect(View v, StringBuilder texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
