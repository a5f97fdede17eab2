/*
 * These Robolectric tests log in through AppTest's loginAndSync, open MainActivity and check what
 * its dashboard, Settings page and the screens opened from there show or store. Each test builds
 * the home screen only after its data is in place, and home waits for the dashboard's asynchronous
 * load before anything is asserted. Vouchers reach the server through MyFunctions.getDataFromUrl
 * before the dashboard is built, so the dashboard reads them. The settings, theme, tools and image
 * tests drive the UI by clicks, then check SharedPreferences, a started service Intent, a file on
 * disk or pixels drawn from a view.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The home screen (MainActivity), its Dashboard and Settings pages and the settings screens they open. */
public class HomeTest extends AppTest {

    /** MainActivity as the login starts it, once its dashboard has loaded. */
    private MainActivity home(Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views exist,
        // but the dashboard fields are filled later.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView orders = m.findViewById(R.id.txtn1);
        // An empty txtn1 means the dashboard load has not finished, so every dashboard assertion
        // must come after this wait.
        waitFor(() -> orders.getText().length() > 0);
        return m;
    }

    /** Shows the Settings page and taps one of its views. */
    private static void settings(MainActivity m, int tap) {
        ((BottomNavigationView) m.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        // Idling runs the page change that the navigation selection posts; without it the Settings
        // views are not attached and findViewById(tap) finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        m.findViewById(tap).performClick();
    }

    /** Posts a voucher the way ReceiptSaving / OrderActivity do. */
    private String post(String page, String fields) {
        // The address is WebApi.APIAddress(app) plus the PHP page, and cardid=5001 is prefixed to
        // every post so vouchers belong to the company whose keys (Settings5001, SqlLite_5001) the
        // other tests read; the server's reply text is returned, e.g. "Success".
        return new MyFunctions().getDataFromUrl(WebApi.APIAddress(app) + "/ApnaBazar21/Transactions/" + page,
                "cardid=5001&" + fields, app);
    }

    @Test
    public void dashboardCountsTheSalesmansPostedVouchers() {
        Intent intent = loginAndSync();
        // The trailing space in the pattern matches the literal "2026/04/02 " used below, so both
        // dates reach the server in one shape.
        String today = DateFormat.format("yyyy/MM/dd ", new Date().getTime()).toString();
        // Type 9 vouchers for mobile user 601 are today's 590 and the 1000 on 2026/04/02, giving
        // count 2 and total 1,590.00; the 70 of user 0 is left out.
        assertEquals("Success", post("ab_addinventoryvch.php", "actcode=302&odate=" + today + "&vchtype=9&vchcode=0&amount=590&mobileuser=601"));
        post("ab_addinventoryvch.php", "actcode=303&odate=2026/04/02 &vchtype=9&vchcode=0&amount=1000&mobileuser=601");
        post("ab_addinventoryvch.php", "actcode=303&odate=" + today + "&vchtype=9&vchcode=0&amount=70&mobileuser=0");
        post("ab_addorder.php", "actcode=302&odate=" + today + "&cashcode=301&amount=500&vchtype=14&vchcode=0&mobileuser=601");

        MainActivity m = home(intent);
        // The daily fields keep only today's 590 (1 voucher), and the type 14 order of 500 gives 1
        // receipt of 500.00.
        assertEquals("2", text(m, R.id.txtn3));
        assertEquals("1,590.00", text(m, R.id.txtn4));
        assertEquals("1", text(m, R.id.txtndailysalevch));
        assertEquals("590.00", text(m, R.id.txtndailysale));
        assertEquals("1", text(m, R.id.txtn5));
        assertEquals("500.00", text(m, R.id.txtndailyrcptt));
        // txtn1 still reads "0", so none of the four posts counts toward it.
        assertEquals("0", text(m, R.id.txtn1));

        // The receipts tile opens the voucher list for type 14, the same vchtype ab_addorder.php
        // was posted with.
        m.findViewById(R.id.lilTotalrcpt).performClick();
        Intent list = started(m, VoucherListDateFilter.class);
        assertEquals("14", list.getStringExtra("VchType"));
        assertEquals("Receipt", list.getStringExtra("IType"));
    }

    @Test
    public void settingsAreSavedAndShownAgain() {
        Intent intent = loginAndSync();
        MainActivity m = home(intent);
        // Opens the Settings page and picks the offline option; the discount and round-off choices
        // are then changed before saving.
        settings(m, R.id.rb_offline);
        m.findViewById(R.id.rb_discdisable).performClick();
        m.findViewById(R.id.rb_roundoffenable).performClick();
        m.findViewById(R.id.btn_savechanges).performClick();
        assertEquals("Setting Saved: Settings Updated Successfully !!", alert());
        SharedPreferences saved = app.getSharedPreferences("Settings5001", Context.MODE_PRIVATE);
        // The three choices are stored as St1..St3, each "1", in preferences named after the card
        // id.
        assertEquals("1 1 1", saved.getString("St1", "") + " " + saved.getString("St2", "") + " " + saved.getString("St3", ""));

        // A second home screen from the same intent has to read the saved preferences back into
        // the radio buttons.
        MainActivity again = home(intent);
        settings(again, R.id.rb_offline);
        assertTrue(((RadioButton) again.findViewById(R.id.rb_discdisable)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.rb_roundoffdisable)).isChecked());
    }

    /**
     * Depth-first walk that collects SeekBars in layout order; the picker's bars are then set
     * first, second and third as red, green and blue.
     */
    private static void seekBars(View v, List<SeekBar> found) {
        if (v instanceof SeekBar) found.add((SeekBar) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) seekBars(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /**
     * NATIVE graphics mode makes drawing to a Canvas produce real pixels, which the action bar
     * check reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedColourColoursTheNextActionBar() {
        Intent intent = loginAndSync();
        MainActivity m = home(intent);
        shadowOf(m).clickMenuItem(R.id.action_theme);
        // started(m, ThemeConfig.class) gives the intent the menu item started, so the theme
        // screen is built as the app would start it.
        ThemeConfig t = Robolectric.buildActivity(ThemeConfig.class, started(m, ThemeConfig.class)).setup().get();
        t.findViewById(R.id.txtn1).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> bars = new ArrayList<>();
        seekBars(picker.getWindow().getDecorView(), bars);
        // 10, 120 and 200 are 0x0A, 0x78 and 0xC8, the opaque colour 0xFF0A78C8 expected on the
        // action bar.
        bars.get(0).setProgress(10);
        bars.get(1).setProgress(120);
        bars.get(2).setProgress(200);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's dismissal run before the theme is saved.
        shadowOf(Looper.getMainLooper()).idle();
        t.findViewById(R.id.btn_save).performClick();
        assertTrue(alert().startsWith("Theme Save !: Colour Configuration Save Successfully"));

        // Built without home() because only the action bar colour matters here, not the dashboard
        // load.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View bar = next.findViewById(androidx.appcompat.R.id.action_bar_container);
        // The bitmap matches the action bar container's size; pixel (1, 1) lies inside its
        // background.
        Bitmap shot = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        // Comparing hex strings makes a failure print both colours readably.
        assertEquals(Integer.toHexString(0xFF0A78C8), Integer.toHexString(shot.getPixel(1, 1)));
    }

    @Test
    public void autoSyncFromToolsFetchesTheCompanyFileAgain() throws Exception {
        Intent intent = loginAndSync();
        MainActivity m = home(intent);
        settings(m, R.id.btn_Tools);
        ToolsActivity t = Robolectric.buildActivity(ToolsActivity.class, started(m, ToolsActivity.class)).setup().get();
        ((EditText) t.findViewById(R.id.txtAutoSync)).setText("1");
        // The service start is only recorded by Robolectric, so the test captures the intent and
        // runs the service itself below.
        t.findViewById(R.id.btn_StartOrStop).performClick();
        Intent start = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals("1", start.getStringExtra("AST"));

        // Changing the server's company file after the sync makes the local copy differ, as the
        // next assertion confirms.
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name) VALUES (403, 1, 'Red Pen')");
        // The local company file's path is kept under key P in the SqlLite_5001 preferences.
        File file = new File(app.getSharedPreferences("SqlLite_5001", Context.MODE_PRIVATE).getString("P", ""));
        assertFalse(java.util.Arrays.equals(Files.readAllBytes(file.toPath()), server.companyFileBytes("5001")));
        // startCommand(0, 1) passes flags 0 and start id 1 to the service built from the captured
        // intent.
        Robolectric.buildService(AutoSyncService.class, start).create().startCommand(0, 1);
        // Advances the main looper's clock by one minute so tasks scheduled within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // read returns null while the file cannot be read, and Arrays.equals(null, bytes) is
        // false, so the wait keeps polling instead of throwing.
        waitFor(() -> java.util.Arrays.equals(read(file), server.companyFileBytes("5001")));
        assertArrayEquals(server.companyFileBytes("5001"), read(file));
    }

    /**
     * Any read failure is swallowed and reported as null.
     */
    private static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void catalogueShowsTheImageFromTheChosenFolder() throws Exception {
        Intent intent = loginAndSync();
        MainActivity m = home(intent);
        settings(m, R.id.btn_offline_images);
        OfflineImageSetting o = Robolectric.buildActivity(OfflineImageSetting.class, started(m, OfflineImageSetting.class)).setup().get();
        ((CheckBox) o.findViewById(R.id.chk_offlineimages)).setChecked(true);
        o.findViewById(R.id.btn_choosefolder).performClick();
        // The folder chooser is answered by hand with a tree URI for primary:Pictures/Items, as
        // the system picker would return it.
        Intent pick = shadowOf(o).getNextStartedActivityForResult().intent;
        shadowOf(o).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildTreeDocumentUri(
                "com.android.externalstorage.documents", "primary:Pictures/Items")));
        o.findViewById(R.id.btn_savechanges).performClick();

        // The folder matches the tree document id under external storage, and the file name is the
        // item name plus .png.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Items");
        folder.mkdirs();
        // A 7 by 3 image, so its width of 7 identifies it once it is shown.
        ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "Blue Pen.png"));
        // Transactions, then Utility, then Item Catalogue, each screen built from the intent the
        // previous one started.
        m.findViewById(R.id.btn_transaction).performClick();
        MenuTransaction t = Robolectric.buildActivity(MenuTransaction.class, started(m, MenuTransaction.class)).setup().get();
        t.findViewById(R.id.img_utility).performClick();
        MenuUtility u = Robolectric.buildActivity(MenuUtility.class, started(t, MenuUtility.class)).setup().get();
        u.findViewById(R.id.img_itmcatalogue).performClick();
        ItemCatalogue c = Robolectric.buildActivity(ItemCatalogue.class, started(u, ItemCatalogue.class)).setup().get();
        ListView list = c.findViewById(R.id.listReport);
        waitFor(() -> list.getAdapter() != null);
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position; the last
            // row named Blue Pen is kept.
            View r = list.getAdapter().getView(i, null, list);
            if (text2(r, R.id.txtMastname).equals("Blue Pen")) row = r;
        }
        BitmapDrawable image = (BitmapDrawable) ((ImageView) row.findViewById(R.id.imgimage)).getDrawable();
        assertEquals(7, image.getBitmap().getWidth());
    }

    /**
     * Reads a TextView's text inside a row view rather than the activity.
     */
    private static String text2(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
