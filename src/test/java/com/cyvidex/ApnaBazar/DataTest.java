/*
 * Checks how company 5001's database reaches the device. It covers the file downloaded at login,
 * the server, Drive and file-picker buttons on the GoogleDrive screen, and SqlConnection reading
 * item groups from a TdsServer. Most tests add a Master1 row on the server after the first sync.
 * They then read it back through DataBaseHandlerSQL from the device copy, so a name appears only
 * if the sync under test copied it across.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import apnaserver.TdsServer;

/**
 * The company's data: its file downloaded after login, GoogleDrive's server / Drive / file buttons, and
 * SqlConnection reading the company's SQL Server (its stand-in TdsServer).
 */
public class DataTest extends AppTest {
    /**
     * The alert text that each successful sync in these tests must show.
     */
    private static final String OK = "Response: Data Sync Successfully  !";

    private String path(String cardid) {
        // Preference file SqlLite_<cardid> holds the saved database path under key P; null means
        // no file was saved for that card.
        return app.getSharedPreferences("SqlLite_" + cardid, Context.MODE_PRIVATE).getString("P", null);
    }

    private String name(int code) {
        // Reads the device copy, not the server, and returns the Name for the given code, such as
        // "Red Pen" for 901.
        return new DataBaseHandlerSQL(app).ExecuteQueryReturn("SELECT Name FROM Master1 WHERE Code = " + code);
    }

    private void addItem(int code, String name) throws Exception {
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name) VALUES (?, 1, ?)", code, name);
    }

    /** Logs in, then opens GoogleDrive as the Settings page's Sync Data button does. */
    private GoogleDrive syncScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        waitFor(() -> main.findViewById(R.id.btn_syncdata) != null);
        main.findViewById(R.id.btn_syncdata).performClick();
        // The button only queues GoogleDrive; buildActivity runs the started intent.
        return Robolectric.buildActivity(GoogleDrive.class, started(main, GoogleDrive.class)).setup().get();
    }

    private static String tap(Activity a, int button) {
        a.findViewById(button).performClick();
        // Returns the first alert once it appears, which is the result message of the sync.
        waitFor(() -> alert() != null);
        return alert();
    }

    @Test
    public void loginDownloadsTheCompanyFile() throws Exception {
        addItem(901, "Red Pen");
        assertNotNull(loginAndSync());
        assertEquals(true, new File(path("5001")).isFile());
        assertEquals("Red Pen", name(901));
    }

    @Test
    public void syncFromServerAndFromDrive() throws Exception {
        GoogleDrive g = syncScreen();
        // The item is added after syncScreen's login, so only the server button's sync can bring
        // Green Pen in; Black Pen likewise needs the Drive sync.
        addItem(902, "Green Pen");
        assertEquals(OK, tap(g, R.id.ivserver));
        assertEquals("Green Pen", name(902));
        addItem(903, "Black Pen");
        assertEquals(OK, tap(g, R.id.ivgd));
        assertEquals("Black Pen", name(903));
    }

    @Test
    public void companyWithoutAFileIsAnError() throws Exception {
        // Moving the company and its users to card 5002 leaves that card with no company file, so
        // login fails with File Not Found and no path is stored.
        server.store().execute("UPDATE company SET cardid = '5002' WHERE cardid = '5001'");
        server.store().execute("UPDATE mobileuser SET cardid = '5002' WHERE cardid = '5001'");
        assertNull(loginAndSync());
        assertEquals("error: File Not Found", alert());
        assertNull(path("5002"));
    }

    @Test
    public void importPickedFile() throws Exception {
        GoogleDrive g = syncScreen();
        addItem(904, "Pencil");
        File picked = File.createTempFile("picked", ".db");
        // The picked file holds the server's current company bytes, so Pencil 904 is inside it.
        Files.write(picked.toPath(), server.companyFileBytes("5001"));
        g.findViewById(R.id.ivfm).performClick();
        Intent chooser = shadowOf(g).getNextStartedActivityForResult().intent;
        // The file button starts a chooser wrapping ACTION_GET_CONTENT; the inner intent is
        // checked and the chooser is answered with the temp file's Uri.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(g).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(OK, alert());
        assertEquals("Pencil", name(904));
    }

    @Test
    public void sqlServerScreenListsItemGroups() throws Exception {
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name) VALUES (?, 2, ?)", 105, "Stationery");
        // User sa and password secret must match the SqlUser and SqlPassword preferences written
        // below.
        TdsServer tds = TdsServer.start(server, "sa", "secret");
        app.getSharedPreferences("AB_Server", Context.MODE_PRIVATE).edit().putString("SqlServer", "127.0.0.1")
                .putString("SqlPort", "" + tds.port()).putString("SqlDatabase", "5001")
                .putString("SqlUser", "sa").putString("SqlPassword", "secret").commit();
        SqlConnection s = Robolectric.buildActivity(SqlConnection.class).setup().get();
        // The screen connects on a worker thread and shows "SUCCESS" until the rows are read.
        TextView text = s.findViewById(R.id.textView);
        waitFor(() -> text.length() > 0 && !text.getText().toString().equals("SUCCESS"));
        // Stopping before the assert means a failed comparison cannot leave the server running.
        tds.stop();
        // Group 105 comes first, ahead of 101 General Goods, in the text the screen shows.
        assertEquals("Code:         105   ,   Stationery\nCode:         101   ,   General Goods\n", text.getText().toString());
    }
}
