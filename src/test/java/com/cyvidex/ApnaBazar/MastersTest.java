/*
 * Walks Home -> Masters to the account and product screens and checks their list rows, detail
 * screens and creation forms. It also checks the data that reaches the server's company file or
 * the local database. The private open helper logs in, syncs, steps through MainActivity and
 * Masters, and waits for the chosen list's adapter. Child screens are built apart from their
 * callers, so each result is handed back with receiveResult. The rows and text helpers flatten
 * each list row into " | "-joined text, and select picks a spinner entry by its label. The photo
 * tests share productPhotographed, which runs the Camera screen and replays its RESULT_OK to the
 * product.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Masters: accounts and products, from Home -> Masters, against the app server's stand-in. */
public class MastersTest extends AppTest {

    @Test
    public void accountListShowsBalancesAndGroupFilterNarrowsIt() {
        // Balances are formatted with thousands separators and a Dr suffix, so 1200 shows as
        // "1,200.00 Dr".
        Main2Activity list = open(R.id.img_acts, Main2Activity.class);
        assertEquals(List.of("Cash | CASH | 500.00 Dr", "Gupta Stores | GUPTA | 1,200.00 Dr",
                "Sharma Traders | SHARMA | 90.00 Dr"), rows(list.findViewById(R.id.listReport)));

        list.findViewById(R.id.btn_grpfilter).performClick();
        Intent pick = started(list, ItemsGroup.class);
        // The group picker is opened with MasterType 6 in its intent.
        assertEquals(6, pick.getIntExtra("MasterType", 0));
        ItemsGroup groups = Robolectric.buildActivity(ItemsGroup.class, pick).setup().get();
        ListView glv = groups.findViewById(R.id.listReport);
        // The picker fills its adapter asynchronously, so rows are read only after it is set.
        waitFor(() -> glv.getAdapter() != null);
        assertEquals(List.of("Cash-in-hand", "Sundry Debtors"), rows(glv));
        // populateItems lays out child views, so getChildAt(1) exists before its name is clicked.
        shadowOf(glv).populateItems();
        // Row 1 is Sundry Debtors; its name is clicked, and the picker's own filter button then
        // returns the choice.
        glv.getChildAt(1).findViewById(R.id.txtMastname).performClick();
        groups.findViewById(R.id.btn_grpfilter).performClick();
        // Activities built apart by Robolectric do not pass results to each other, so the picker's
        // result intent is fed back to the list here.
        shadowOf(list).receiveResult(pick, 51, shadowOf(groups).getResultIntent());
        // After filtering by Sundry Debtors, Cash drops out and two rows remain.
        waitFor(() -> rows(list.findViewById(R.id.listReport)).size() == 2);
        assertEquals(List.of("Gupta Stores | GUPTA | 1,200.00 Dr", "Sharma Traders | SHARMA | 90.00 Dr"),
                rows(list.findViewById(R.id.listReport)));
    }

    @Test
    public void refreshFetchesTheAccountsFromTheServer() {
        Main2Activity list = open(R.id.img_acts, Main2Activity.class);
        shadowOf(list).clickMenuItem(R.id.action_refresh);
        // Refresh shows a ProgressDialog while fetching; the test waits for it to close, and the
        // null alert means no error was shown.
        waitFor(() -> !progressShown(list));
        assertEquals(null, alert());
        // In the local table, C1 holds the group name and C18 the unformatted balance: 1200.00
        // here against 1,200.00 on screen.
        Cursor c = new DatabaseHandler(app).getReadableDatabase().rawQuery("SELECT Name, C1, C18 FROM AB_Accounts ORDER BY Name", null);
        List<String> got = new ArrayList<>();
        while (c.moveToNext()) got.add(c.getString(0) + " | " + c.getString(1) + " | " + c.getString(2));
        c.close();
        assertEquals(List.of("Cash | Cash-in-hand | 500.00 Dr", "Gupta Stores | Sundry Debtors | 1200.00 Dr",
                "Sharma Traders | Sundry Debtors | 90.00 Dr"), got);
    }

    @Test
    public void accountDetailsOpenTheLedger() {
        Main2Activity list = open(R.id.img_acts, Main2Activity.class);
        ListView lv = list.findViewById(R.id.listReport);
        // Position 2 is Sharma Traders, the third row in name order.
        shadowOf(lv).performItemClick(2);
        Main3Activity details = Robolectric.buildActivity(Main3Activity.class, started(list, Main3Activity.class)).setup().get();
        assertEquals("Sharma Traders", ((TextView) details.findViewById(R.id.txtactname)).getText().toString());
        assertEquals("Sundry Debtors", ((TextView) details.findViewById(R.id.txtGroup)).getText().toString());
        assertEquals("90.00 Dr", ((TextView) details.findViewById(R.id.txtClosing)).getText().toString());
        details.findViewById(R.id.btn_viewledger).performClick();
        Intent ledger = started(details, LedgerDateFilter.class);
        // The ledger request carries the account's code 302 as a string.
        assertEquals("302", ledger.getStringExtra("MastId"));
        assertEquals("Account Ledger", ledger.getStringExtra("IType"));
    }

    @Test
    public void createdAccountIsPostedAndListed() throws Exception {
        Main2Activity list = open(R.id.img_acts, Main2Activity.class);
        list.findViewById(R.id.fab).performClick();
        Intent create = started(list, AccountCreation.class);
        AccountCreation a = Robolectric.buildActivity(AccountCreation.class, create).setup().get();
        type(a, R.id.txtname, "Verma & Sons");
        type(a, R.id.txtalias, "VERMA");
        type(a, R.id.txtop, "250");
        select(a.findViewById(R.id.spinner2), "Sundry Debtors");
        // btn_next moves the form on to the fields for mobile number and state, which are filled
        // next.
        a.findViewById(R.id.btn_next).performClick();
        type(a, R.id.txtMobile, "9811100009");
        select(a.findViewById(R.id.spinner1), "Punjab");
        a.findViewById(R.id.btn_Save).performClick();
        waitFor(() -> alert() != null);
        assertEquals("Save !: Account Master Save Sucessfully", alert());
        // The save alert must be confirmed before the form finishes and returns its result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        shadowOf(list).receiveResult(create, 15, shadowOf(a).getResultIntent());
        // The reloaded list has four rows, and the new account sorts last, at index 3, with its
        // opening of 250 shown as 250.00 Dr.
        waitFor(() -> rows(list.findViewById(R.id.listReport)).size() == 4);
        assertEquals("Verma & Sons | VERMA | 250.00 Dr", rows(list.findViewById(R.id.listReport)).get(3));
        // The state picked in spinner1 is stored in C5 of the server's Master1 row.
        assertEquals("Punjab", server.company("5001").value("SELECT C5 FROM Master1 WHERE Name = 'Verma & Sons'"));
    }

    @Test
    public void accountWithoutNameOrWithAnExistingNameIsRefused() {
        Main2Activity list = open(R.id.img_acts, Main2Activity.class);
        list.findViewById(R.id.fab).performClick();
        AccountCreation a = Robolectric.buildActivity(AccountCreation.class, started(list, AccountCreation.class)).setup().get();
        // An empty name is refused first; the duplicate check runs only once a name is typed.
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Invalid Data: Enter A Valid Account Name !", alert());
        type(a, R.id.txtname, "Sharma Traders");
        select(a.findViewById(R.id.spinner2), "Sundry Debtors");
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Invalid Data: Master Name Allready Exist", alert());
    }

    @Test
    public void productDetailsShowItsPricesFromTheCompanyFile() throws Exception {
        // These two rows give item 401 prices in two categories, which ItemWisePricing shows as A
        // with 7.50 sale, 12.00 MRP and 5.00 discount, and B with 7.00, 12.00 and 8.00.
        server.company("5001").execute("INSERT INTO MasterSupport VALUES (401, 101, 9, 7.5, 5, 12), (401, 102, 9, 7, 8, 12)");
        Main4Activity list = open(R.id.img_product, Main4Activity.class);
        ListView lv = list.findViewById(R.id.listReport);
        assertEquals(List.of("Blue Pen | PEN", "Notebook | NB"), rows(lv));
        shadowOf(lv).performItemClick(0);
        Main5Activity item = Robolectric.buildActivity(Main5Activity.class, started(list, Main5Activity.class)).setup().get();
        assertEquals("12.00 | 8.00 | 10.00 | 450.00", text(item, R.id.txtmrp) + " | " + text(item, R.id.txtsaleprice) + " | "
                + text(item, R.id.txtpurprice) + " | " + text(item, R.id.txtstock));
        assertEquals("Pcs | GST 18% | 9608", text(item, R.id.txtunit) + " | " + text(item, R.id.txtTaxCat) + " | " + text(item, R.id.txthsn));
        View sale = item.findViewById(R.id.btn_sale);
        // A width above zero shows the sale button was laid out as visible before it is clicked.
        assertTrue(sale.getWidth() > 0);
        sale.performClick();
        ItemWisePricing prices = Robolectric.buildActivity(ItemWisePricing.class, started(item, ItemWisePricing.class)).setup().get();
        assertEquals(List.of("Category | Sale Price | MRP | Discount", "A | 7.50 | 12.00 | 5.00", "B | 7.00 | 12.00 | 8.00"),
                rows(prices.findViewById(R.id.listReport)));
    }

    @Test
    public void productSearchListsEachMatchOnceAlsoBesideAProductWithoutAlias() throws Exception {
        // Product 402 loses its alias, so the search runs beside a row with no alias.
        server.company("5001").execute("UPDATE Master1 SET Alias = NULL WHERE Code = 402");
        Main4Activity list = open(R.id.img_product, Main4Activity.class);
        ListView lv = list.findViewById(R.id.listReport);
        ((SearchView) menu(list.getWindow().getDecorView()).findItem(R.id.action_search).getActionView()).setQuery("pen", false);
        // The wait ends once the list no longer has its original two rows; exactly one Blue Pen
        // row must remain.
        waitFor(() -> lv.getAdapter().getCount() != 2);
        assertEquals(List.of("Blue Pen | PEN"), rows(lv));
    }

    /** The first product's screen, given Camera's answer to its camera button. */
    private Main5Activity productPhotographed() {
        Main4Activity list = open(R.id.img_product, Main4Activity.class);
        shadowOf((ListView) list.findViewById(R.id.listReport)).performItemClick(0);
        Main5Activity item = Robolectric.buildActivity(Main5Activity.class, started(list, Main5Activity.class)).setup().get();
        shadowOf(item).clickMenuItem(R.id.action_camera);
        Intent shoot = started(item, Camera.class);
        Camera camera = Robolectric.buildActivity(Camera.class, shoot).setup().get();
        // The Camera screen finishes by itself, and its result intent is then replayed to the
        // product screen.
        waitFor(camera::isFinishing);
        shadowOf(item).receiveResult(shoot, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        return item;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Main5Activity shows the photo by its file's Uri (ImageDecoder)
    public void photoTakenForAProductReachesTheServer() {
        Main5Activity item = productPhotographed();
        shadowOf(item).clickMenuItem(R.id.action_saveaccount);
        assertEquals("Master Updated: Item Master Save Sucessfully", alert());
        File photo = server.file("Transactions/Items/AB_C5001M401R1.jpg");
        // The upload runs asynchronously after the save alert, so the test waits for the file to
        // appear.
        waitFor(photo::exists);
        assertTaken(photo);
    }

    @Test
    public void withoutACameraAppNoPhotoIsSent() {
        // With the camera activity removed, saving gives the toast below, and no photo file
        // reaches the server.
        shadowOf(app.getPackageManager()).removeActivity(CameraApp.CAMERA);
        Main5Activity item = productPhotographed();
        shadowOf(item).clickMenuItem(R.id.action_saveaccount);
        assertEquals("Image not updated for this item.\nOnly updated image will be saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.file("Transactions/Items/AB_C5001M401R1.jpg").exists());
    }

    @Test
    public void createdProductIsPostedWithItsPhotoAndListed() throws Exception {
        // The right has to be in place before open logs in, since login reads it.
        mayCreateItems();
        Main4Activity list = open(R.id.img_product, Main4Activity.class);
        list.findViewById(R.id.fab).performClick();
        Intent create = started(list, ItemCreation.class);
        ItemCreation a = Robolectric.buildActivity(ItemCreation.class, create).setup().get();
        fillItem(a, "Glue Stick");
        type(a, R.id.txtSP, "25");
        shadowOf(a).clickMenuItem(R.id.action_camera);
        Robolectric.buildActivity(Camera.class, started(a, Camera.class)).setup();
        a.findViewById(R.id.btn_Save).performClick();
        waitFor(() -> alert() != null);
        assertEquals("Save !: Item Master Save Sucessfully", alert());
        // The new item's code is found by its name and the sale price 25 typed into txtSP, which
        // lands in D2.
        String code = server.company("5001").value("SELECT Code FROM Master1 WHERE Name = 'Glue Stick' AND D2 = 25");
        File photo = server.file("Transactions/Items/AB_C5001M" + code + "R1.jpg");
        waitFor(photo::exists);
        // The alert is confirmed only after the photo exists, so the upload is not cut short by
        // finishing the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        shadowOf(list).receiveResult(create, 15, shadowOf(a).getResultIntent());
        waitFor(() -> rows(list.findViewById(R.id.listReport)).size() == 3);
        // Glue Stick sorts between Blue Pen and Notebook, with the alias fillItem built from its
        // name.
        assertEquals("Glue Stick | GLUE STICK A", rows(list.findViewById(R.id.listReport)).get(1));
    }

    @Test
    public void productWithoutNameOrWithAnExistingNameIsRefused() throws Exception {
        mayCreateItems();
        Main4Activity list = open(R.id.img_product, Main4Activity.class);
        list.findViewById(R.id.fab).performClick();
        ItemCreation a = Robolectric.buildActivity(ItemCreation.class, started(list, ItemCreation.class)).setup().get();
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Invalid Data: Enter A Valid Item Name !", alert());
        fillItem(a, "Blue Pen");
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Invalid Data: Master Name Allready Exist", alert());
    }

    @Test
    public void productCreationNeedsTheRight() {
        Main4Activity list = open(R.id.img_product, Main4Activity.class);
        list.findViewById(R.id.fab).performClick();
        assertEquals("You dont have rights to create item", ShadowToast.getTextOfLatestToast());
        // Without the right, no creation screen is started at all.
        assertEquals(null, started(list, ItemCreation.class));
    }

    /** Gives the example salesman right 49, creating items (the last but one of his rights string). */
    private void mayCreateItems() throws Exception {
        // The last three characters of m6 are replaced by the three characters '1$1', so the
        // string keeps its length and only its tail changes.
        server.store().execute("UPDATE mobileuser SET m6 = substr(m6, 1, length(m6) - 3) || '1$1' WHERE mobile = '9876500002'");
    }

    /** Fills ItemCreation's first tab: the name, an alias from it, group, units and tax. */
    private static void fillItem(Activity a, String name) {
        type(a, R.id.txtname, name);
        // The alias is the upper-cased name plus " A"; for example, "Glue Stick" becomes "GLUE
        // STICK A".
        type(a, R.id.txtalias, name.toUpperCase() + " A");
        select(a.findViewById(R.id.spinner), "General Goods");
        select(a.findViewById(R.id.spinner1), "Pcs");
        select(a.findViewById(R.id.spinner2), "Pcs");
        type(a, R.id.txtConfactor, "1");
        select(a.findViewById(R.id.spinner3), "GST 18%");
    }

    /** Logs in, syncs and goes Home -> Masters -> the given button's screen, waiting for its list. */
    private <T extends Activity> T open(int button, Class<T> cls) {
        // loginAndSync supplies the intent that MainActivity is built from.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        home.findViewById(R.id.btn_masters).performClick();
        Masters masters = Robolectric.buildActivity(Masters.class, started(home, Masters.class)).setup().get();
        masters.findViewById(button).performClick();
        T a = Robolectric.buildActivity(cls, started(masters, cls)).setup().get();
        ListView lv = a.findViewById(R.id.listReport);
        // Lists fill their adapter after setup, so the caller gets the screen only once rows can
        // be read.
        waitFor(() -> lv.getAdapter() != null);
        return a;
    }

    private static boolean progressShown(Activity a) {
        // Only the latest dialog counts; if a later dialog of another kind is showing, progress
        // reads as not shown.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void select(Spinner s, String item) {
        // Every matching entry is selected in turn, so with duplicate labels the last one wins.
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).toString().equals(item)) s.setSelection(i);
        }
        // If no label matches, this fails and shows the entry that is still selected.
        assertEquals(item, s.getSelectedItem().toString());
    }

    /** The texts each row of the list shows, joined by " | ". */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each position, whether or not
        // that row is on screen.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(text(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    private static String text(View v) {
        // A TextView gives its text even when empty; the caller's group skips empty parts.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        List<String> parts = new ArrayList<>();
        // Views that are neither text nor groups yield an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) parts.add(t);
        }
        // Nested groups are joined with the same separator, so a row flattens to text like "Cash |
        // CASH | 500.00 Dr".
        return String.join(" | ", parts);
    }
}
