/*
 * Exercises the stock, order and catalogue report screens with Robolectric against a company
 * database that the tests seed through server.company("5001") and server.store(). stock adds a
 * second material centre and replaces the stock rows. batchParamSerial turns on batch, parameter
 * and serial stock in the company's settings string. photo writes plain JPEGs into the server's
 * file area. Tests walk menus with tap, pick list rows with pickRow and compare row strings. For
 * images they poll with waitForWidth, because Picasso loads on its own threads and delivers
 * through the main looper. The Before hook clears Picasso's singleton so each test builds an
 * instance tied to its own looper.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.squareup.picasso.Picasso;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Stock and order reports, the product catalogue and item images, on a company file the test makes. */
public class StockReportsTest extends ReportScreens {

    /** Picasso keeps one instance per process, bound to the main looper of the test that made it. */
    @Before
    public void freshPicasso() {
        // Nulls the private static field by reflection, so the next Picasso lookup creates a new
        // instance instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    /** A plain one-colour photo of the given size, served by the stand-in at files/<path>. */
    void photo(String path, int w, int h) throws Exception {
        // The path is resolved inside the server's file area; mkdirs creates folders such as
        // Transactions/Items the first time.
        File f = server.file(path);
        f.getParentFile().mkdirs();
        // Only the size matters: tests read it back as the drawable's intrinsic width, e.g. 40 for
        // the 40x30 photo.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
    }

    /** Blue Pen: 120 in Main Store and 30 in Branch Store; Notebook: 75 in Main Store. */
    void stock() throws Exception {
        // The new material centre has code 202, which is the centre code used by the Branch Store
        // stock row below.
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name, Alias, BCCode, MStatus) VALUES (202, 11, 'Branch Store', 'BS', 202, 1)");
        // Clearing first makes AB_Stock hold exactly the three rows below, whatever the seeded
        // file had.
        server.company("5001").execute("DELETE FROM AB_Stock");
        // Each tuple is item, material centre, then two quantities and a value. For example, Blue
        // Pen at Main Store (401, 201) holds 120 Pcs, which is 12 Box, worth 1200.
        server.company("5001").execute("INSERT INTO AB_Stock VALUES (401, 201, 120, 12, 1200), (401, 202, 30, 3, 300), (402, 201, 75, 75, 2400)");
    }

    /** The width of the picture an image view shows. */
    static int width(ImageView v) {
        // Returns 0 while nothing is shown, so waitForWidth keeps polling during a load instead of
        // failing on a null drawable.
        return v.getDrawable() == null ? 0 : v.getDrawable().getIntrinsicWidth();
    }

    /** Waits (letting the clock run: Picasso batches its results 200 ms) until the view shows a picture that wide. */
    static int waitForWidth(ImageView v, int w) throws InterruptedException {
        // At most 200 rounds. Each round advances the looper by 100 ms and sleeps 25 ms of real
        // time so Picasso's threads can work, about 5 s real in all. The last width is returned
        // even on no match, so assertEquals reports what was actually shown.
        for (int i = 0; i < 200 && width(v) != w; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        return width(v);
    }

    /**
     * Waits for the list to load, scans from row 0 for the first row containing name and clicks
     * it. It then opens the next screen of the given class and waits for that to load too. The
     * name must be on some row, or the scan has nothing to stop it.
     */
    static <T extends Activity> T pickRow(Activity a, String name, Class<T> next) {
        ListView l = a.findViewById(R.id.listReport);
        loaded();
        int i = 0;
        while (!row(l, i).contains(name)) i++;
        l.performItemClick(null, i, 0);
        T t = open(a, next);
        loaded();
        return t;
    }

    @Test
    public void itemWiseStockListsTheItemsAndEachOnesMaterialCentres() throws Exception {
        stock();
        // Raises Blue Pen's Main Store stock to 1250 Pcs = 125 Box worth 12500, so the item totals
        // below differ from the seeded ones.
        server.company("5001").execute("UPDATE AB_Stock SET Value1 = 1250, Value2 = 125, Value3 = 12500 WHERE ErpCode = 401 AND McCode = 201");
        // img_stk opens the material-centre list; its "---All---" row asks for stock across all
        // centres.
        Main9Activity centres = tap(reportsMenu(), R.id.img_stk, Main9Activity.class);
        ReportItemWise items = pickRow(centres, "---All---", ReportItemWise.class);
        ListView l = items.findViewById(R.id.listReport);
        // Blue Pen adds its two centres: 1250 + 30 = 1280 Pcs, 125 + 3 = 128 Box, and 12500 + 300
        // = 12,800.00. That value is 100.00 per Box: 12800 / 128.
        assertEquals("Blue Pen|Alias : PEN|128.00|Box|100.00|12,800.00|1,280.00|Pcs", row(l, 0));
        assertEquals("Notebook|Alias : NB|75.00|Pcs|32.00|2,400.00", row(l, 1));
        // The footer sums both items: 1280 + 75 = 1,355.00 in the first figure and 128 + 75 =
        // 203.00 in the second. Notebook contributes its 75 Pcs to both.
        assertEquals("1,355.00   ,  203.00", items.txtMastClngUnt1.getText().toString());
        l = pickRow(items, "Blue Pen", ReportMcWise.class).findViewById(R.id.listReport);
        // Picking Blue Pen lists each centre's own stock. Branch Store keeps the seeded 30 Pcs = 3
        // Box.
        assertEquals("Branch Store|3.00|Box|100.00|300.00|30.00|Pcs", row(l, 0));
        assertEquals("Main Store|125.00|Box|100.00|12,500.00|1,250.00|Pcs", row(l, 1));
    }

    /** Enables batch, parameter and serial-number stock for the company (its settings string). */
    void batchParamSerial() throws Exception {
        // replace turns three N flags into Y inside the acf string, leaving the fourth N. If the
        // exact sequence is absent, acf stays unchanged.
        server.store().execute("UPDATE company SET acf = replace(acf, '~`~N~`~N~`~N~`~N~$~09:00', '~`~Y~`~Y~`~Y~`~N~$~09:00')");
    }

    @Test
    public void batchWiseStockListsBatchesAndOpensTheItemsStock() throws Exception {
        stock();
        batchParamSerial();
        // Two Blue Pen batches. In the rows below, 800.00 is 8 × 100 and 450.00 is 9 × 50, and the
        // dates show as dd-MM-yy.
        server.company("5001").execute("INSERT INTO AB_PendingBatch VALUES (401, 'B-7', '2026-05-01 00:00:00', '2027-05-01 00:00:00', 8, 0, 0, 100, 10),"
                + " (401, 'B-9', '2026-07-01 00:00:00', '2027-07-01 00:00:00', 9, 0, 0, 50, 5)");
        MenuReports2 menu = tap(reportsMenu(), R.id.img_param, MenuReports2.class);
        ReportBatchWise batches = tap(menu, R.id.img_btch, ReportBatchWise.class);
        loaded();
        ListView l = batches.findViewById(R.id.listReport);
        assertEquals("Blue Pen|B-7|01-05-26|01-05-27|100.00|800.00|100|100", row(l, 0));
        // The second batch belongs to the same item, so its row shows no item name.
        assertEquals("B-9|01-07-26|01-07-27|50.00|450.00|50|50", row(l, 1));
        ReportMcWise mc = pickRow(batches, "B-9", ReportMcWise.class);
        // Picking batch B-9 opens Blue Pen's centre stock. Row 1, Main Store, still has the seeded
        // 120 Pcs = 12 Box = 1,200.00.
        assertEquals("Main Store|12.00|Box|100.00|1,200.00|120.00|Pcs", row(mc.findViewById(R.id.listReport), 1));
    }

    @Test
    public void parameterWiseStockListsParametersAndOpensTheItemsStock() throws Exception {
        stock();
        batchParamSerial();
        // Two Notebook parameter rows at Main Store: Red/A4 with 20 worth 640, and Blue/A5 with 10
        // worth 320.
        server.company("5001").execute("INSERT INTO AB_P_Stock VALUES (402, 201, 'Red', 'A4', '', 'BC1', 0, 640, 20, 20), (402, 201, 'Blue', 'A5', '', 'BC2', 0, 320, 10, 10)");
        MenuReports2 menu = tap(reportsMenu(), R.id.img_param, MenuReports2.class);
        ReportParamWise params = tap(menu, R.id.img_param, ReportParamWise.class);
        loaded();
        ListView l = params.findViewById(R.id.listReport);
        assertEquals("Notebook|BC2|Blue|A5|10.00|  |10.00|  |320.00", row(l, 0));
        // The item total 30.00 is 20 + 10, carried on the item's last parameter row.
        assertEquals("BC1|Red|A4|20.00|  |20.00|  |640.00|Item total|30.00 ", row(l, 1));
        ReportMcWise mc = pickRow(params, "Red", ReportMcWise.class);
        // Picking the Red row opens Notebook's centre stock: 75 Pcs at 32.00 = 2,400.00.
        assertEquals("Main Store|75.00|Pcs|32.00|2,400.00", row(mc.findViewById(R.id.listReport), 0));
    }

    @Test
    public void serialNoWiseStockListsSerialsAndOpensTheItemsStock() throws Exception {
        stock();
        batchParamSerial();
        // Two serial numbers, both of Blue Pen (401).
        server.company("5001").execute("INSERT INTO AB_SerialNo_Stock VALUES (401, 'SN-001', 1, 1), (401, 'SN-002', 1, 1)");
        MenuReports2 menu = tap(reportsMenu(), R.id.img_param, MenuReports2.class);
        ReportSerialNoWise serials = tap(menu, R.id.img_serialno, ReportSerialNoWise.class);
        loaded();
        ListView l = serials.findViewById(R.id.listReport);
        assertEquals("Blue Pen|1.00|1.00|Name|1.00|SN-001", row(l, 0));
        assertEquals("1.00|1.00|Name|1.00|SN-002", row(l, 1));
        ReportMcWise mc = pickRow(serials, "SN-002", ReportMcWise.class);
        // Picking SN-002 opens Blue Pen's centre stock; here row 0 is Branch Store, with its 3 Box
        // = 30 Pcs.
        assertEquals("Branch Store|3.00|Box|100.00|300.00|30.00|Pcs", row(mc.findViewById(R.id.listReport), 0));
    }

    @Test
    public void pendingOrdersListThePendingOnes() throws Exception {
        // One order, SO/41 for account 302, with two pending lines: 40 of Blue Pen (401) and 5 of
        // Notebook (402).
        server.company("5001").execute("INSERT INTO AB_PendingOrder VALUES (4, 41, '2026-09-01 00:00:00', '2026-09-15 00:00:00', 'SO/41', 41, 1, 1, 401, 302, 0, 40, 400),"
                + " (4, 41, '2026-09-01 00:00:00', '2026-09-15 00:00:00', 'SO/41', 41, 2, 2, 402, 302, 0, 5, 200)");
        ReportOption options = tap(reportsMenu(), R.id.img_pendingorder, ReportOption.class);
        ReportPendingOrders orders = tap(options, R.id.btn_viewrep, ReportPendingOrders.class);
        loaded();
        ListView l = orders.findViewById(R.id.listReport);
        // Four rows for two order lines. Row 0 is the column header. Row 2 carries the order's
        // date, number and party with its first line. Row 3 holds only the second line.
        assertEquals(4, l.getCount());
        assertEquals("Date|Order No.|Party|Item|Pending Qty.", row(l, 0));
        assertEquals("01-09-2026|SO/41|Sharma Traders|Item|Pending Qty.|Blue Pen|40.00", row(l, 2));
        assertEquals("Notebook|5.00", row(l, 3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void catalogueListsItemsWithTheirImageAndWritesItsPdf() throws Exception {
        // The catalogue must show this 40-wide picture for item 401. It must also keep a copy
        // named AB_5001_C_401_1.jpg in the app's Pictures directory.
        photo("Transactions/Items/AB_C5001M401R1.jpg", 40, 30);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        MenuUtility utility = tap(tap(home, R.id.btn_transaction, MenuTransaction.class), R.id.img_utility, MenuUtility.class);
        ItemCatalogue catalogue = tap(utility, R.id.img_itmcatalogue, ItemCatalogue.class);
        loaded();
        ListView l = catalogue.findViewById(R.id.listReport);
        assertEquals("Blue Pen|Price|8.00|MRP|12|Stock|450.00   Pcs|Unit|Pcs", row(l, 0));
        assertEquals("Notebook|Price|32.00|MRP|45|Stock|200.00   Pcs|Unit|Pcs", row(l, 1));
        // A null convertView makes the adapter build a fresh row, so its image view is the one
        // loaded for row 0.
        ImageView shown = l.getAdapter().getView(0, null, l).findViewById(R.id.imgimage);
        assertEquals(40, shown.getDrawable().getIntrinsicWidth());
        File image = new File(catalogue.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AB_5001_C_401_1.jpg");
        assertTrue(image.exists());
        // Share asks with a dialog; its positive button produces the PDF, whose text assertPdf
        // returns.
        String pdf = assertPdf(catalogue, () -> {
            catalogue.findViewById(R.id.btn_share).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        assertTrue(pdf.contains("(Blue Pen)") && pdf.contains("/Subtype /Image"));
        // each caption stands just before its value
        assertTrue(pdf, pdf.matches("(?s).*\\(Price\\) Tj ET\nBT [^\n]*\\(8\\.00\\) Tj.*"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stockWithImagesShowsTheItemsPhotoAndItsFivePhotosInLarge() throws Exception {
        stock();
        photo("Transactions/Items/AB_C5001M401R1.jpg", 40, 30);
        photo("Transactions/Items/AB_C5001M401R2.jpg", 20, 10);
        photo("Transactions/Items/AB_C5001M402R1.jpg", 24, 24);
        // img_stkwi is the stock-with-images report, reached through the same centre list and its
        // "---All---" row.
        ReportItemWise items = pickRow(tap(reportsMenu(), R.id.img_stkwi, Main9Activity.class), "---All---", ReportItemWise.class);
        ListView l = items.findViewById(R.id.listReport);
        // Blue Pen across both centres: 12 + 3 = 15 Box, 120 + 30 = 150 Pcs, 1200 + 300 =
        // 1,500.00.
        assertEquals("Blue Pen\nAlias : PEN|15.00|Box|150.00|Pcs|1,500.00", row(l, 0));
        ((SearchView) menu(items.getWindow().getDecorView()).findItem(R.id.action_search).getActionView()).setQuery("Note", false);
        ImageView notebook = l.getAdapter().getView(0, null, l).findViewById(R.id.imgimage);
        assertEquals(24, waitForWidth(notebook, 24));
        ((SearchView) menu(items.getWindow().getDecorView()).findItem(R.id.action_search).getActionView()).setQuery("", false);
        ImageView image = l.getAdapter().getView(0, null, l).findViewById(R.id.imgimage);
        assertEquals(40, waitForWidth(image, 40));
        // Tapping the row's image opens InLargeImages for that item.
        image.performClick();
        InLargeImages large = open(items, InLargeImages.class);
        assertEquals("Blue Pen\nAlias : PEN", large.getTitle());
        File pictures = large.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The large screen loads photo 2 (20 wide) into mainimage2 and photo 1 (40 wide) into
        // mainimage.
        assertEquals(20, waitForWidth(large.mainimage2, 20));
        assertEquals(40, waitForWidth(large.mainimage, 40));
        assertTrue(new File(pictures, "AB_5001_C_401_1.jpg").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void attendancePhotoOpensInLargeAndRotates() throws Exception {
        // Only the out-time photo exists on the server, 30 wide; txtImage2 is expected to open it.
        photo("Transactions/Pictures/out_601.jpg", 30, 20);
        Intent details = new Intent(app, Salesmanattendcedetails.class).putExtra("cdate", "17-12-2026").putExtra("MastName", "Ravi Kumar")
                .putExtra("MastId", "601").putExtra("intime", "09:30").putExtra("outtime", "18:10").putExtra("inaddress", "Sector 17")
                .putExtra("outaddress", "Sector 22").putExtra("inimage", "in_601.jpg").putExtra("outimage", "out_601.jpg");
        Salesmanattendcedetails a = Robolectric.buildActivity(Salesmanattendcedetails.class, details).setup().get();
        // txtImage2 is the tap that opens the out-time photo named by the outimage extra.
        a.findViewById(R.id.txtImage2).performClick();
        ImgeInLarge large = open(a, ImgeInLarge.class);
        assertEquals(30, waitForWidth(large.mainimage, 30));
        large.findViewById(R.id.btnrotate).performClick();
        // Rotation is applied as a RotateAnimation on the view rather than as a new drawable.
        assertTrue(large.mainimage.getAnimation() instanceof RotateAnimation);
    }
}
