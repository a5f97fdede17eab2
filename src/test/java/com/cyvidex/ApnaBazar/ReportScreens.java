package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Helpers of the report tests: the app's screens opened as the app opens them, their rows and PDFs. */
public abstract class ReportScreens extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Waits until the screen's "Please Wait" dialog has closed. */
    static void loaded() {
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static <T extends Activity> T tap(Activity a, int id, Class<T> next) {
        a.findViewById(id).performClick();
        return open(a, next);
    }

    /** Picks the row showing a name on a picker screen and hands its result back to the screen that asked. */
    static void pick(Activity caller, Activity picker, String name) {
        ListView l = picker.findViewById(R.id.listReport);
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        int row = 0;
        while (!row(l, row).contains(name)) row++;
        l.performItemClick(null, row, 0);
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The texts a list row shows (the header is row 0 where there is one), joined by "|": laid out at the list's width. */
    static String row(ListView l, int pos) {
        View v = l.getAdapter().getView(pos, null, l);
        v.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    /** The texts of the views shown: visible and not collapsed to no height or width. */
    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || v.getHeight() == 0 || v.getWidth() == 0) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** What the last assertPdf shared. */
    Intent shared;

    /**
     * Taps a share item of the screen's menu, answers the save dialog with a file and waits for the
     * PDF; checks it was written and handed to the share sheet. Returns the PDF's bytes as text.
     */
    String assertPdf(Activity a, int menuItem) throws Exception {
        return assertPdf(a, () -> shadowOf(a).clickMenuItem(menuItem));
    }

    /** The same, for a screen whose share action is not a menu item. */
    String assertPdf(Activity a, Runnable action) throws Exception {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        action.run();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent save = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        File pdf = tmp.newFile(save.getStringExtra(Intent.EXTRA_TITLE).replace('/', '-'));
        shadowOf(a).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        Intent[] chooser = new Intent[1];
        waitFor(() -> {
            for (Intent i; chooser[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) chooser[0] = i;
            }
            return chooser[0] != null;
        });
        assertNotNull("not shared: " + alert() + " " + ShadowToast.getTextOfLatestToast(), chooser[0]);
        Intent share = shared = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(pdf), share.getParcelableExtra(Intent.EXTRA_STREAM));
        String body = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(body, body.startsWith("%PDF"));
        return body;
    }

    MenuReports reportsMenu() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        return tap(home, R.id.btn_reports, MenuReports.class);
    }

}
