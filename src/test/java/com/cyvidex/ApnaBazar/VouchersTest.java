/*
 * Drives sale orders, a sale invoice and a receipt under Robolectric, then checks the server
 * store, the app's local SQLite tables and exported PDFs. newOrder logs in and syncs, then goes
 * home, to the transaction menu, the sale order list and its add button. fill and save then walk
 * OrderActivity's three tabs. Tab 0 (Order1) picks the party, tab 1 (Order2) adds items through
 * Main7Activity and ItemDetails, and tab 2 (Order3) takes bill sundries and the save button.
 * Fragments are cast only after tab has waited for the adapter to register them. St1 = "1" in
 * Settings5001 keeps saves local, and editing the company's cnfg1 JSON enables the detail menus.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillSundry;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Inventory vouchers: the lists, OrderActivity's tabs, save / load / delete and the PDF. */
public class VouchersTest extends AppTest {

    /** Starts the screen the activity started (of the given class). */
    /** The next screen the activity starts with this action (others it started before are passed over). */
    private static Intent next(Activity a, String action) {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] i = {null};
        waitFor(() -> {
            while ((i[0] = shadowOf(a).getNextStartedActivity()) != null && !action.equals(i[0].getAction())) ;
            return i[0] != null;
        });
        return i[0];
    }

    /** The page of the activity's pager that is of the given class. */
    private static View page(AppCompatActivity a, Class<?> cls) {
        // The view of the first fragment of that class; null when the pager holds none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        return null;
    }

    private static void pick(Activity a, String text) {
        // android.R.id.content is the activity's own content root, so the search stays inside its
        // layout.
        pick(a.findViewById(android.R.id.content), text);
    }

    /** Taps the (first shown) list's row that shows the text. */
    private static void pick(View in, String text) {
        waitFor(() -> in.findViewById(R.id.listReport) != null);
        ListView l = in.findViewById(R.id.listReport);
        // Pages and lists may fill after the screen opens, so the search starts only once the list
        // exists and has rows.
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Matches on all of a row's texts joined, and the first matching row wins. With no
            // match nothing is clicked, and the open that follows is left to fail.
            if (text(l.getAdapter().getView(i, null, l)).contains(text)) {
                l.performItemClick(null, i, 0);
                return;
            }
        }
    }

    /** The texts a row shows. */
    private static String text(View v) {
        // Each TextView adds its text plus a space, so a row showing SO/1 and Sharma Traders reads
        // "SO/1 Sharma Traders ". Other leaf views add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The voucher's lines and sundries (name, qty / rate) and its amount. */
    private static String lines(OrderActivity o) {
        StringBuilder sb = new StringBuilder();
        // Gives, for example, "Blue Pen 10.00 | Notebook 2.00 | IGST 18 " followed by the voucher
        // amount.
        for (ListViewProducts p : o.initItemList) sb.append(p.getProductName()).append(' ').append(p.getProductQty()).append(" | ");
        for (ListViewBillSundry b : o.initBSList) sb.append(b.getBillSunName()).append(' ').append(b.getBillSunPercatnge()).append(' ');
        return sb + String.valueOf(o.VoucherAmt);
    }

    /** Opens the sale order that shows the text from the sale orders' list page of that class. */
    private static OrderActivity reopen(Class<?> page, String text) {
        // VchType "12" opens the sale order list, the same type stored as vchtype '12' in the
        // delete test.
        Transaction list = Robolectric.buildActivity(Transaction.class, new Intent().putExtra("VchType", "12")).setup().get();
        pick(page(list, page), text);
        return open(list, OrderActivity.class);
    }

    private OrderActivity newOrder() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        home.findViewById(R.id.btn_transaction).performClick();
        MenuTransaction menu = open(home, MenuTransaction.class);
        menu.findViewById(R.id.img_saleorder).performClick();
        Transaction list = open(menu, Transaction.class);
        // The add button is tapped only once the list's adapter is set.
        waitFor(() -> ((ListView) list.findViewById(R.id.listReport)).getAdapter() != null);
        list.findViewById(R.id.fab).performClick();
        return open(list, OrderActivity.class);
    }

    private void tab(OrderActivity o, int i) {
        ((TabLayout) o.findViewById(R.id.tabLayout)).getTabAt(i).select();
        // Waits until the adapter has registered that tab's fragment, so callers' casts do not
        // meet null.
        waitFor(() -> o.adapter.getRegisteredFragment(i) != null);
    }

    private void addItem(Main7Activity m, String name, String qty, boolean last) {
        pick(m, name);
        ItemDetails d = open(m, ItemDetails.class);
        ((EditText) d.findViewById(R.id.lblqty)).setText(qty);
        // Every item but the last saves with btn_save2 and the last with btn_save. Both are
        // followed by back to the item list, where the next item is picked.
        d.findViewById(last ? R.id.btn_save : R.id.btn_save2).performClick();
        back(m, d);
    }

    /** Picks the party, two items and (with a tax line) IGST 18%, then taps Save on the Tax tab. */
    private void fillAndSave(OrderActivity o, boolean tax) {
        fill(o, tax);
        save(o);
    }

    private void save(OrderActivity o) {
        tab(o, 2);
        ((Order3) o.adapter.getRegisteredFragment(2)).btn_Next.performClick();
        waitFor(() -> alert() != null);
    }

    private void fill(OrderActivity o, boolean tax) {
        Order1 h = (Order1) o.adapter.getRegisteredFragment(0);
        // Tapping the party field opens Main2Activity; back returns the chosen account to the
        // voucher.
        h.txtactname.performClick();
        Main2Activity acts = open(o, Main2Activity.class);
        pick(acts, "Sharma Traders");
        back(o, acts);
        tab(o, 1);
        ((Order2) o.adapter.getRegisteredFragment(1)).lblopnitm.performClick();
        Main7Activity m = open(o, Main7Activity.class);
        addItem(m, "Blue Pen", "10", false);
        addItem(m, "Notebook", "2", true);
        back(o, m);
        tab(o, 2);
        Order3 t = (Order3) o.adapter.getRegisteredFragment(2);
        if (tax) {
            // The IGST sundry must already exist in Master1, which only the first test inserts
            // before calling with tax.
            t.lblopnitm.performClick();
            BillSundryMaster b = open(o, BillSundryMaster.class);
            pick(b, "IGST");
            ItemDetails3 d3 = open(b, ItemDetails3.class);
            d3.findViewById(R.id.btn_save).performClick();
            back(b, d3);
            back(o, b);
        }
    }

    @Test
    public void newSaleOrderIsSavedToTheServerAndReloads() throws Exception {
        // MasterType 14 row: an additive bill sundry of 18 percent.
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name, Alias, BCCode, C1, C2, C3, D1, D2)"
                + " VALUES (503, 14, 'IGST', 'IGST', 503, 'Additive', '18', 'Percentage', 1, 0)");
        OrderActivity o = newOrder();
        fillAndSave(o, true);
        assertEquals("Sales Order: Sales Order Save Sucessfully", alert());
        // The total is read before the dialog closes, then compared as a string with the server's
        // amount column.
        String total = String.valueOf(o.VoucherAmt);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes OrderActivity with MESSAGE = SAVE in its result.
        waitFor(o::isFinishing);
        assertEquals("SAVE", shadowOf(o).getResultIntent().getStringExtra("MESSAGE"));
        assertEquals(List.of(Map.of("vchno", "SO/1", "actcode", "302", "amount", total)),
                server.store().rows("SELECT vchno, actcode, amount FROM voucher"));

        OrderActivity again = reopen(VoucherSynced.class, "SO/1");
        // Fields are read only after the sundries arrive and the progress dialog has closed.
        waitFor(() -> again.initBSList.size() > 0 && !again.progressDialog.isShowing());
        tab(again, 2);
        assertEquals("Blue Pen 10.00 | Notebook 2.00 | IGST 18 " + total, lines(again));
        save(again);
        assertEquals("Sales Order: Sales Order Save Sucessfully", alert());
        // Saving the reopened voucher updates it: still one SO/1 row, and its data array has two
        // lines.
        assertEquals("[{\"vchno\":\"SO/1\",\"lines\":\"2\"}]", server.store().json("SELECT vchno,"
                + " json_array_length(data) AS lines FROM voucher"));
        // itemused holds the quantities as negatives: 10 of item 401 and 2 of item 402.
        assertEquals("401 -10.0, 402 -2.0", server.store().value("SELECT group_concat(itemcode || ' ' || qty, ', ') FROM itemused"));
    }

    @Test
    public void voucherSavedOfflineIsListedAsPending() throws Exception {
        // With St1 = "1" the save stays on the device, so the server voucher table stays empty
        // below.
        app.getSharedPreferences("Settings5001", 0).edit().putString("St1", "1").commit();
        OrderActivity o = newOrder();
        fillAndSave(o, false);
        assertEquals("Sales Order: Sales Order Save Sucessfully", alert());
        String total = String.valueOf(o.VoucherAmt);
        assertEquals("[]", server.store().json("SELECT id FROM voucher"));
        OrderActivity again = reopen(VoucherPending.class, "Sharma Traders");
        waitFor(() -> again.initItemList.size() > 0);
        tab(again, 2);
        // Saved without tax, so no sundry sits between the items and the amount.
        assertEquals("Blue Pen 10.00 | Notebook 2.00 | " + total, lines(again));
    }

    @Test
    public void deleteRemovesTheVoucherFromTheServer() throws Exception {
        // insert returns the new row id, which links the itemused row to this voucher.
        long id = server.store().insert("INSERT INTO voucher (cardid, vchtype, autono, vchno, vchdate, actcode, amount, mobileuser)"
                + " VALUES ('5001', '12', 7, 'SO/7', '2026-12-01', '302', '100', '601')");
        server.store().execute("INSERT INTO itemused (cardid, itemcode, qty, vchid) VALUES ('5001', 401, -10, ?)", id);
        // The sync runs after the inserts, so the synced list includes SO/7.
        loginAndSync();
        OrderActivity o = reopen(VoucherSynced.class, "SO/7");
        shadowOf(o).clickMenuItem(shown(o, R.id.action_delvoucher));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(o::isFinishing);
        // UNION ALL over both tables must be empty: the voucher and its itemused rows are both
        // gone.
        assertEquals("[]", server.store().json("SELECT id FROM voucher UNION ALL SELECT vchid FROM itemused"));
    }

    @Test
    public void savingWithoutItemsOrPartyIsRefused() {
        OrderActivity o = newOrder();
        tab(o, 2);
        ((Order3) o.adapter.getRegisteredFragment(2)).btn_Next.performClick();
        // With no items the product check fires first; after an item is added, the missing party
        // is reported next.
        assertEquals("No Product Found   , Please Choose Products First", ShadowToast.getTextOfLatestToast());
        tab(o, 1);
        ((Order2) o.adapter.getRegisteredFragment(1)).lblopnitm.performClick();
        Main7Activity m = open(o, Main7Activity.class);
        addItem(m, "Blue Pen", "1", true);
        back(o, m);
        ((Order3) o.adapter.getRegisteredFragment(2)).btn_Next.performClick();
        assertEquals("No Account Selected Please Select Account first", ShadowToast.getTextOfLatestToast());
    }

    /** Saves a sale order (with the optional fields given, captioned Field 1, 2, ...), taps Export, picks a file for it and returns what the share screen is offered. */
    private String exportedPdf(String... optional) throws Exception {
        // The count comes first, then one caption per field. Two values give "2<~>Field 1<~>Field
        // 2", the same form as M4 in enableDetails.
        String captions = String.valueOf(optional.length);
        int[] fields = new int[optional.length];
        for (int i = 1; i <= optional.length; i++) {
            captions += "<~>Field " + i;
            // Looks up edtof1, edtof2, ... by name; getIdentifier returns 0 for a name that has no
            // id.
            fields[i - 1] = app.getResources().getIdentifier("edtof" + i, "id", app.getPackageName());
        }
        if (optional.length > 0) {
            // Sets C10 to Y and M4 to the captions in element 1 of cnfg1, enabling the optional
            // field menu.
            server.store().execute("UPDATE company SET cnfg1 = json_set(cnfg1, '$[1].C10', 'Y', '$[1].M4', ?) WHERE cardid = '5001'", captions);
        }
        OrderActivity o = newOrder();
        fill(o, false);
        if (optional.length > 0) {
            OptionalField f = details(o, R.id.action_OptionalField, OptionalField.class, fields, optional);
            f.findViewById(R.id.btn_save).performClick();
            back(o, f);
        }
        save(o);
        // The neutral button of the saved dialog starts the export, which asks for a document to
        // create.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent create = next(o, Intent.ACTION_CREATE_DOCUMENT);
        // The suggested file name keeps the voucher number's slash: Sales Order_SO/1.pdf.
        assertEquals("Sales Order_SO/1.pdf", create.getStringExtra(Intent.EXTRA_TITLE));
        File pdf = new File(app.getFilesDir(), "order.pdf");
        // Returning a file URI as the picked document makes the app write the PDF there and then
        // offer it through a chooser.
        shadowOf(o).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        Intent share = next(o, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(pdf), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // ISO_8859_1 maps each byte to one char, so binary parts survive and text operators can be
        // matched.
        return new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void savedVoucherIsExportedAsA4PdfWithItsNumberAndAmountInWords() throws Exception {
        // Thirteen values, so the check on Field 13 covers the last optional field.
        String[] optional = new String[13];
        for (int i = 0; i < 13; i++) optional[i] = "Value " + (i + 1);
        String pdf = exportedPdf(optional);
        assertTrue(pdf.contains("(Sale Order No.) Tj ET") && pdf.contains("(SO/1) Tj ET"));
        assertTrue(pdf.contains("(Rupees One Hundred Sixty One and Sixty Paisa Only) Tj ET"));
        assertTrue(pdf.contains("(Field 13) Tj ET") && pdf.contains("(Value 13) Tj ET"));
    }

    @Test
    public void slipPrinterGetsTheSlipPdf() throws Exception {
        // PrntFormat SLIP in the PrinterSetting preferences switches the export to the slip
        // layout.
        app.getSharedPreferences("PrinterSetting", 0).edit().putString("PrntFormat", "SLIP").commit();
        String pdf = exportedPdf();
        assertTrue(pdf.contains("(Tax Invoice) Tj ET") && pdf.contains("(Order No  :  SO/1) Tj ET"));
        assertTrue(pdf.contains("(Rupees One Hundred Sixty One and Sixty Paisa Only) Tj ET"));
    }

    /** Enables the transport, shipping, settlement (cash: Cash) and optional field (two) menus of sale orders. */
    private void enableDetails() throws Exception {
        // Sets C1, C3, C5 and C10 to Y. M2 configures settlement with account 301 as cash, and M4
        // gives two optional field captions.
        server.store().execute("UPDATE company SET cnfg1 = json_set(cnfg1, '$[1].C1', 'Y', '$[1].C3', 'Y', '$[1].C5', 'Y',"
                + " '$[1].M2', '1<~>0<~>0<~>0<~>0<~>301<~>0<~>0<~>0<~>0<~>N<~>N<~>N<~>N<~>N', '$[1].C10', 'Y',"
                + " '$[1].M4', '2<~>Ordered By<~>Delivery') WHERE cardid = '5001'");
    }

    /** The menu item's id after checking that the screen's menu shows it. */
    private static int shown(Activity a, int id) {
        // Building a RoboMenu and calling onCreateOptionsMenu directly shows the menu as the
        // screen builds it now. The assert fails if the item is hidden.
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        assertTrue(m.findItem(id).isVisible());
        return id;
    }

    /** Opens the detail screen through its menu item (which must be shown) and types the values into the fields. */
    private static <T extends Activity> T details(OrderActivity o, int menu, Class<T> cls, int[] fields, String... values) {
        shadowOf(o).clickMenuItem(shown(o, menu));
        T d = open(o, cls);
        // Fields and values pair by index. An empty field array opens the screen without typing.
        for (int i = 0; i < fields.length; i++) ((EditText) d.findViewById(fields[i])).setText(values[i]);
        return d;
    }

    /** Fills each details screen from OrderActivity's menu and hands its values back. */
    private void fillDetails(OrderActivity o) {
        // Each detail screen is opened through its menu, filled, saved and left with back, so its
        // values return to o.
        TransportDetails t = details(o, R.id.action_transport, TransportDetails.class, new int[]{R.id.txtTransport,
                R.id.txtGrNo, R.id.txtVehicleNo, R.id.txtStation}, "Speed Roadways", "GR-77", "CH01AB1234", "Mohali");
        t.findViewById(R.id.btn_savetransport).performClick();
        back(o, t);
        ShippingDetails s = details(o, R.id.action_billingshipping, ShippingDetails.class, new int[]{R.id.txtAddress2},
                "Plot 9, Industrial Area");
        s.findViewById(R.id.btn_save).performClick();
        back(o, s);
        SeperateBillingDetails b = details(o, R.id.action_SeprateBilling, SeperateBillingDetails.class,
                new int[]{R.id.txtcash}, "100");
        b.findViewById(R.id.btn_save).performClick();
        back(o, b);
        OptionalField f = details(o, R.id.action_OptionalField, OptionalField.class, new int[]{R.id.edtof1, R.id.edtof2},
                "Rahul", "Door delivery");
        f.findViewById(R.id.btn_save).performClick();
        back(o, f);
        LongNarration n = details(o, R.id.action_narration, LongNarration.class, new int[]{R.id.txtTransport},
                "Deliver before Friday");
        n.findViewById(R.id.btn_savetransport).performClick();
        back(o, n);
    }

    @Test
    public void detailsComeBackToTheVoucherAndReachTheServer() throws Exception {
        enableDetails();
        OrderActivity o = newOrder();
        fill(o, false);
        fillDetails(o);
        save(o);
        assertEquals("Sales Order: Sales Order Save Sucessfully", alert());
        Map<String, String> v = server.store().rows("SELECT * FROM voucher").get(0);
        // Transport, GR, vehicle, station and the long narration are each stored in their own
        // voucher column.
        assertEquals("Speed Roadways GR-77 CH01AB1234 Mohali Deliver before Friday", v.get("transport") + " " + v.get("grno")
                + " " + v.get("vehicleno") + " " + v.get("station") + " " + v.get("narration"));
        // The shipping JSON pairs the party's name and address (Sector 22) with the typed second
        // address.
        assertTrue(v.get("shipping").contains("\"M1\":\"Sharma Traders\",\"M2\":\"Sector 22\",\"M3\":\"Plot 9, Industrial Area\""));
        // Settlement starts with the cash account 301 from M2 and carries the 100 typed into
        // txtcash.
        assertTrue(v.get("settlement").startsWith("[{\"CM1\":\"301\",") && v.get("settlement").contains("\"D1\":\"100\""));
        assertTrue(v.get("vchof").startsWith("[{\"OF1\":\"Rahul\",\"OF2\":\"Door delivery\""));
    }

    @Test
    public void detailsOfAnOfflineVoucherAreKeptInTheLocalTablesAndReload() throws Exception {
        enableDetails();
        app.getSharedPreferences("Settings5001", 0).edit().putString("St1", "1").commit();
        OrderActivity o = newOrder();
        fill(o, false);
        fillDetails(o);
        save(o);
        assertEquals("Sales Order: Sales Order Save Sucessfully", alert());
        SQLiteDatabase db = new DatabaseHandler(app).getReadableDatabase();
        // The four local detail tables share the voucher's ID. D1 is stored as a real, so 100
        // reads back as 100.0.
        assertEquals("Speed Roadways|Plot 9, Industrial Area|100.0|Rahul", DatabaseUtils.stringForQuery(db, "SELECT t.Transport"
                + " || '|' || s.M3 || '|' || b.D1 || '|' || f.OF1 FROM AB_Transport t, AB_Shipping s, AB_SeprateBilling b,"
                + " AB_VchOF f WHERE s.ID = t.ID AND b.ID = t.ID AND f.ID = t.ID", null));
        OrderActivity again = reopen(VoucherPending.class, "Sharma Traders");
        waitFor(() -> again.initItemList.size() > 0);
        // After reload the cash amount prints as 100, and each detail is back in its OrderActivity
        // field.
        assertEquals("Speed Roadways Plot 9, Industrial Area 100 Rahul Deliver before Friday", again.Transport + " "
                + again.StrAddress2 + " " + again.CashAmt + " " + again.Of1 + " " + again.LongNarration);
    }

    @Test
    public void newTransporterNeedsANameIsSavedAndOfferedNextTime() throws Exception {
        enableDetails();
        OrderActivity o = newOrder();
        TransportDetails t = details(o, R.id.action_transport, TransportDetails.class, new int[0]);
        t.findViewById(R.id.btn_newtransport).performClick();
        AddNewTransport a = open(t, AddNewTransport.class);
        ((EditText) a.findViewById(R.id.txtTransport)).setText("  ");
        a.findViewById(R.id.btn_savetransport).performClick();
        assertEquals("Please enter a valid transport name", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.txtTransport)).setText("Speed Roadways");
        a.findViewById(R.id.btn_savetransport).performClick();
        waitFor(a::isFinishing);
        back(t, a);
        assertEquals("Speed Roadways", server.store().value("SELECT name FROM transporter WHERE cardid = '5001'"));
        TransportDetails next = details(o, R.id.action_transport, TransportDetails.class, new int[0]);
        // The saved transporter comes back as the first suggestion the next time the screen opens.
        assertEquals("Speed Roadways", ((AutoCompleteTextView) next.findViewById(R.id.txtTransport)).getAdapter().getItem(0));
    }

    @Test
    public void newTransporterWithAnAmpersandIsSavedWhole() throws Exception {
        enableDetails();
        OrderActivity o = newOrder();
        TransportDetails t = details(o, R.id.action_transport, TransportDetails.class, new int[0]);
        t.findViewById(R.id.btn_newtransport).performClick();
        AddNewTransport a = open(t, AddNewTransport.class);
        ((EditText) a.findViewById(R.id.txtTransport)).setText("Gupta & Sons Roadways");
        a.findViewById(R.id.btn_savetransport).performClick();
        waitFor(a::isFinishing);
        // The name must reach the server with the ampersand and everything after it intact.
        assertEquals("Gupta & Sons Roadways", server.store().value("SELECT name FROM transporter WHERE cardid = '5001'"));
    }

    @Test
    public void manualVoucherNumberScreenShowsTheLastNumbersAndReturnsTheTypedOne() throws Exception {
        // C6 = Y in element 2 of cnfg1 enables manual voucher numbers for receipts.
        server.store().execute("UPDATE company SET cnfg1 = json_set(cnfg1, '$[2].C6', 'Y') WHERE cardid = '5001'");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        home.findViewById(R.id.btn_transaction).performClick();
        MenuTransaction menu = open(home, MenuTransaction.class);
        menu.findViewById(R.id.img_rcpt).performClick();
        Transaction list = open(menu, Transaction.class);
        list.findViewById(R.id.fab).performClick();
        ReceiptSaving r = open(list, ReceiptSaving.class);
        shadowOf(r).clickMenuItem(shown(r, R.id.action_voucherno));
        VoucherManual m = open(r, VoucherManual.class);
        // The last number fills in after the screen opens, so the check waits for non-empty text.
        waitFor(() -> ((TextView) m.findViewById(R.id.lblvchno)).length() > 0);
        assertEquals("R/1", ((TextView) m.findViewById(R.id.lblvchno)).getText().toString());
        ((EditText) m.findViewById(R.id.txtlastvchno)).setText("R/25");
        m.findViewById(R.id.btn_save).performClick();
        back(r, m);
        // The typed number comes back to the receipt screen in Voucher_No_Manual.
        assertEquals("R/25", r.Voucher_No_Manual);
    }

    @Test
    public void quickVoucherPopupOpensANewSaleNumberedAsItsList() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        // Clicks the item by id directly, without checking through shown that it is visible.
        shadowOf(home).clickMenuItem(R.id.action_newvoucher);
        PopupActivity p = open(home, PopupActivity.class);
        p.findViewById(R.id.img_t4).performClick();
        OrderActivity o = open(p, OrderActivity.class);
        // The fourth popup tile opens a sale invoice, which is numbered S/1 rather than SO/1.
        assertEquals("Add Sale Invoice", o.getTitle().toString());
        fillAndSave(o, false);
        assertEquals("S/1", server.store().value("SELECT vchno FROM voucher"));
    }

    @Test
    public void smsOfTheSavedOrderGoesToThePartyThroughTheGateway() throws Exception {
        OrderActivity o = newOrder();
        fill(o, false);
        tab(o, 2);
        ((Order3) o.adapter.getRegisteredFragment(2)).sendsms.setChecked(true);
        // A save the server fails sends nothing; the retry that saves sends the SMS.
        server.store().execute("ALTER TABLE voucher RENAME TO voucher_away");
        save(o);
        assertTrue(alert(), alert().endsWith("Can't  Save Sales Order try again"));
        // An empty Mobile in the AB_SMS preferences shows no SMS was queued for the failed save.
        assertEquals("", app.getSharedPreferences("AB_SMS", 0).getString("Mobile", ""));
        server.store().execute("ALTER TABLE voucher_away RENAME TO voucher");
        save(o);
        String[] sms = {""};
        waitFor(() -> !(sms[0] = sms()).isEmpty());
        // The order date sits in the middle of the text, so only the start and the end are
        // checked.
        assertTrue(sms[0], sms[0].startsWith("9811100001|Dear Sharma Traders, order Order No  :  SO/1 of ")
                && sms[0].endsWith(" for Rs. 161.60 is booked. Demo Traders"));
    }

    @Test
    public void exportedOfflineVoucherOffersResendAndItsExportStatusButNoDelete() throws Exception {
        app.getSharedPreferences("Settings5001", 0).edit().putString("St1", "1").commit();
        OrderActivity o = newOrder();
        fillAndSave(o, false);
        // Marks local voucher 1 as exported with this status text, as a sync would.
        new DatabaseHandler(app).UpdateVoucher("1", "Exported as SO/15");
        OrderActivity again = reopen(VoucherPending.class, "Sharma Traders");
        RoboMenu m = new RoboMenu(again);
        again.onCreateOptionsMenu(m);
        // An exported offline voucher hides delete but still shows the status and resend items.
        assertEquals(false, m.findItem(R.id.action_delvoucher).isVisible());
        shadowOf(again).clickMenuItem(shown(again, R.id.action_ShowExportStatus));
        assertEquals("Sales Order: Exported as SO/15", alert());
        shadowOf(again).clickMenuItem(shown(again, R.id.action_ResendVoucher));
        assertEquals("Please save this voucher to export again online", ShadowToast.getTextOfLatestToast());
        // Resending only asks for a new save; BusyVchCode stays "0".
        assertEquals("0", again.BusyVchCode);
    }

    @Test
    public void voucherTypeWithoutTheRightIsRefused() throws Exception {
        // Sets the first character of m6 to 0, taking away the salesman's right to sale orders.
        server.store().execute("UPDATE mobileuser SET m6 = '0' || substr(m6, 2) WHERE mobile = '9876500002'");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        home.findViewById(R.id.btn_transaction).performClick();
        MenuTransaction menu = open(home, MenuTransaction.class);
        menu.findViewById(R.id.img_saleorder).performClick();
        assertEquals("Unauthorised user: You dont have rights for this proess", alert());
        // After the refusal the menu must not have started the voucher list.
        assertEquals(null, started(menu, Transaction.class));
    }

    @Test
    public void scannedCodeAddsItsItem() throws Exception {
        OrderActivity o = newOrder();
        tab(o, 1);
        shadowOf(o).clickMenuItem(shown(o, R.id.action_addproduct));
        // The scan is offered as an intent with the SCAN action. Its result "PEN" is Blue Pen's
        // alias.
        Intent scan = next(o, "com.google.zxing.client.android.SCAN");
        shadowOf(o).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "PEN"));
        waitFor(() -> o.initItemList.size() > 0);
        // A scanned item is added with quantity 1 at its rate, so the amount is 8.0.
        assertEquals("Blue Pen 1 | 8.0", lines(o));
    }

    @Test
    public void photoTakenWithTheVoucherIsSentWithIt() throws Exception {
        OrderActivity o = newOrder();
        fill(o, false);
        shadowOf(o).clickMenuItem(shown(o, R.id.action_camera));
        // Opening Camera sets pictureFilePath; the save then uploads that file with the voucher.
        open(o, Camera.class);
        save(o);
        String img = server.store().value("SELECT img FROM voucher");
        assertEquals(new File(o.pictureFilePath).getName(), img);
        // The server's img column names the file, and that file must exist under
        // Transactions/Pictures.
        assertTaken(server.file("Transactions/Pictures/" + img));
    }

    private String sms() {
        // Wraps the checked exception so the method can be called inside a waitFor lambda.
        try {
            return server.store().value("SELECT mobile || '|' || text FROM smsmessage");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
