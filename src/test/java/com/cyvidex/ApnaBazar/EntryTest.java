/*
 * Drives voucher entry and receipts through their screens and checks what reaches the server. A
 * sale invoice is built in Main6Activity through the account, item and quantity screens, saved,
 * shared as a PDF and listed in OrderList. Receipts are saved from ReceiptSaving, reopened from
 * the Pending page and deleted, and bad amounts are refused. Robolectric only queues the
 * activities the app starts, so take and next pull each intent off the queue. The test builds that
 * intent itself and then hands its result back with receiveResult. The shared and opened fields
 * carry intents between helpers, so pdf and newReceipt must run before the steps that answer those
 * intents.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.IntPredicate;

/** Server voucher list and entry (OrderList, Main6Activity) and receipts (ReceiptSaving) against the stand-in. */
public class EntryTest extends AppTest {

    /** MainActivity as the login and sync open it, with the screens started so far taken off the queue. */
    private MainActivity home() {
        Intent main = loginAndSync();
        // Drains everything login and sync queued, so later take and next calls see only screens
        // that the test's own taps started.
        while (shadowOf((Application) app).getNextStartedActivity() != null) {
        }
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The next screen the activity started, of that class, taken off the queue. */
    private static Intent take(Activity a, Class<?> cls) {
        Intent i = started(a, cls);
        // Removes the next started activity from the queue, so a later take or next does not meet
        // this screen again.
        shadowOf(a).getNextStartedActivity();
        return i;
    }

    /** Waits for the screen's list, taps the first row that matches and returns the screen's result. */
    private static Intent pick(Activity a, IntPredicate row) {
        ListView l = a.findViewById(R.id.listReport);
        // The list fills asynchronously, so rows are read only once the adapter exists and has at
        // least one row.
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (row.test(i)) {
                // The click handler sets the screen's result; getResultIntent returns that intent
                // for the caller to pass on.
                l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
                return shadowOf(a).getResultIntent();
            }
        }
        // Reached only when no row satisfies the predicate.
        throw new AssertionError("not listed");
    }

    /** Picks the named account in the Main2Activity list the view opens for request 5 or 55. */
    private static void choose(Activity a, int view, int request, String name) {
        a.findViewById(view).performClick();
        Intent accounts = take(a, Main2Activity.class);
        Main2Activity m2 = Robolectric.buildActivity(Main2Activity.class, accounts).setup().get();
        // The number 5 or 55 is delivered as the result code alongside the picked row's intent,
        // which is how the screen tells the party account from the cash account.
        shadowOf(a).receiveResult(accounts, request, pick(m2, i -> m2.adapter.getItem(i).equals(name)));
    }

    private static void tap(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles the main looper so the work posted by the button's handler runs before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started for the action, the ones before it taken off the queue. */
    private static Intent next(Activity a, String action) {
        Intent i;
        // Skips started screens with other actions; returns null once the queue is empty without a
        // match.
        while ((i = shadowOf(a).getNextStartedActivity()) != null && !action.equals(i.getAction())) {
        }
        return i;
    }

    /** Answers the app's "create document" with a file; the PDF written there once the app shares it. */
    private String pdf(Activity a) throws Exception {
        // The app asks where to save the PDF; answering with a cache file's Uri makes it write
        // there.
        Intent create = next(a, Intent.ACTION_CREATE_DOCUMENT);
        File f = new File(app.getCacheDir(), "voucher.pdf");
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The share chooser is started only after the PDF is written, so reading the file after
        // this wait sees it complete; shared keeps the chooser so the test can answer it.
        waitFor(() -> (shared = next(a, Intent.ACTION_CHOOSER)) != null);
        // ISO_8859_1 maps each byte to one char, so PDF operators such as Tj can be searched as
        // text whatever bytes the file holds.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

    private Intent shared;

    @Test
    public void saleInvoiceMadeInMain6ReachesServerAndIsListed() throws Exception {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_saleinvoices);
        OrderList list = Robolectric.buildActivity(OrderList.class, take(home, OrderList.class)).setup().get();
        // The hidden progress dialog marks the end of the list load.
        waitFor(() -> !list.progressDialog.isShowing());
        list.findViewById(R.id.fab).performClick();
        Intent open = take(list, Main6Activity.class);
        Main6Activity a = Robolectric.buildActivity(Main6Activity.class, open).setup().get();
        choose(a, R.id.txtactname, 5, "Sharma Traders");

        a.findViewById(R.id.lblopnitm).performClick();
        Intent chooser = take(a, Main7Activity.class);
        Main7Activity m7 = Robolectric.buildActivity(Main7Activity.class, chooser).setup().get();
        pick(m7, i -> m7.adapter.getProductName(i).equals("Blue Pen"));
        Intent line = take(m7, ItemDetails.class);
        ItemDetails d = Robolectric.buildActivity(ItemDetails.class, line).setup().get();
        ((EditText) d.findViewById(R.id.lblqty)).setText("2.5");
        d.findViewById(R.id.btn_save).performClick();
        // Hands each result back up the chain: ItemDetails to Main7Activity with code 13, then
        // Main7Activity to Main6Activity with code 2.
        shadowOf(m7).receiveResult(line, 13, shadowOf(d).getResultIntent());
        shadowOf(a).receiveResult(chooser, 2, shadowOf(m7).getResultIntent());

        a.findViewById(R.id.btn_send).performClick();
        waitFor(() -> !a.progressDialog.isShowing());
        assertEquals("Sale Invoice: Sale Invoice Save Sucessfully", alert());
        Map<String, String> saved = server.store().rows("SELECT actcode, amount, vchno,"
                + " json_extract(data, '$[0].itemid') || ' x ' || json_extract(data, '$[0].qty') AS line FROM voucher").get(0);
        // 2.5 of Blue Pen (item 401) to Sharma Traders (302) is stored as total 23.6 under the
        // first number, Inv/1.
        assertEquals("{actcode=302, amount=23.6, vchno=Inv/1, line=401 x 2.50}", saved.toString());

        tap(AlertDialog.BUTTON_NEUTRAL);
        String pdf = pdf(a);
        // 23.6 in words: Twenty Three rupees and Sixty paisa, drawn by the Tj text operator.
        assertTrue(pdf, pdf.contains("(Rupees Twenty Three and Sixty Paisa Only) Tj"));
        shadowOf(a).receiveResult(shared, Activity.RESULT_OK, null);
        // Main6Activity's result goes back to OrderList with code 5, which reloads the list so
        // Inv/1 is the first row.
        shadowOf(list).receiveResult(open, 5, shadowOf(a).getResultIntent());
        waitFor(() -> !list.progressDialog.isShowing());
        assertEquals("Inv/1 Sharma Traders", list.adapter.getorderitem(0).getVchNo() + " "
                + list.adapter.getorderitem(0).getAccountName());
    }

    /** MenuTransaction -> Receipt -> Transaction: its Pending page, loaded. */
    private VoucherPending receipts() {
        MainActivity home = home();
        home.findViewById(R.id.btn_transaction).performClick();
        MenuTransaction menu = Robolectric.buildActivity(MenuTransaction.class, take(home, MenuTransaction.class)).setup().get();
        menu.findViewById(R.id.img_rcpt).performClick();
        Transaction t = Robolectric.buildActivity(Transaction.class, take(menu, Transaction.class)).setup().get();
        // The Transaction screen's first fragment is the Pending page.
        VoucherPending vp = (VoucherPending) t.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> !vp.progressDialog.isShowing());
        return vp;
    }

    /**
     * The ReceiptSaving intent started by newReceipt, kept so reopen can answer it with the saved
     * screen's result.
     */
    private Intent opened;

    /** A cash receipt from Sharma Traders, entered on the screen the Pending page's button opens. */
    private ReceiptSaving newReceipt(VoucherPending vp, String amount) {
        vp.getView().findViewById(R.id.fab).performClick();
        opened = take(vp.getActivity(), ReceiptSaving.class);
        ReceiptSaving r = Robolectric.buildActivity(ReceiptSaving.class, opened).setup().get();
        choose(r, R.id.btsearch, 5, "Sharma Traders");
        choose(r, R.id.btsearch2, 55, "Cash");
        r.txtrcptamt.setText(amount);
        return r;
    }

    /** Saves the receipt: the app's message. */
    private static String save(ReceiptSaving r) {
        r.findViewById(R.id.btn_savereceipt).performClick();
        // The null check covers a refusal that ends before any progress dialog is created.
        waitFor(() -> r.progressDialog == null || !r.progressDialog.isShowing());
        return alert();
    }

    /** OK on the saved message: the Pending page reloads; its first row, opened. */
    private ReceiptSaving reopen(VoucherPending vp, ReceiptSaving saved) {
        tap(AlertDialog.BUTTON_POSITIVE);
        // Returning code 5 to the Pending page makes it reload, and reopen then opens its first
        // row.
        shadowOf(vp.getActivity()).receiveResult(opened, 5, shadowOf(saved).getResultIntent());
        waitFor(() -> !vp.progressDialog.isShowing());
        return open(vp);
    }

    private static ReceiptSaving open(VoucherPending vp) {
        // Position 0 opens the first listed receipt.
        vp.list.performItemClick(null, 0, 0);
        ReceiptSaving r = Robolectric.buildActivity(ReceiptSaving.class, take(vp.getActivity(), ReceiptSaving.class)).setup().get();
        waitFor(() -> !r.progressDialog.isShowing());
        return r;
    }

    @Test
    public void receiptSavedOnlineReloadsAndIsDeleted() throws Exception {
        VoucherPending vp = receipts();
        ReceiptSaving r = newReceipt(vp, "250");
        r.txtremarks.setText("Sharma's cash for S/1");
        r.sendsms.setChecked(true);
        shadowOf(r).clickMenuItem(R.id.action_camera);
        // Building Camera lets it deliver its picture before the save, so the saved voucher names
        // an image file.
        Robolectric.buildActivity(Camera.class, take(r, Camera.class)).setup();
        assertEquals("Receipt: Receipt Save Sucessfully", save(r));
        // The img column of the voucher names the file stored under Transactions/Pictures.
        assertTaken(server.file("Transactions/Pictures/" + value("SELECT img FROM voucher")));
        // The SMS row is written asynchronously, so the test waits for it before checking the
        // mobile and text.
        waitFor(() -> !value("SELECT text FROM smsmessage").isEmpty());
        assertTrue(value("SELECT mobile || ': ' || text FROM smsmessage"),
                value("SELECT mobile || ': ' || text FROM smsmessage").startsWith("9811100001: Dear Sharma Traders, received Rs. 250 by Cash"));

        ReceiptSaving again = reopen(vp, r);
        assertEquals("250 / Sharma's cash for S/1 / Cash", again.txtrcptamt.getText() + " / " + again.txtremarks.getText()
                + " / " + again.txtmode.getText());
        shadowOf(again).clickMenuItem(R.id.action_delvoucher);
        tap(AlertDialog.BUTTON_POSITIVE);
        waitFor(again::isFinishing);
        // value returns an empty string when no row is left, so this proves the voucher was
        // deleted.
        assertEquals("", value("SELECT id FROM voucher"));
    }

    @Test
    public void receiptSavedOfflineIsPendingWithItsMode() {
        // With the offline switch set, the receipt is saved locally, still shows on the Pending
        // page, and no server voucher row is written.
        app.getSharedPreferences("Settings5001", 0).edit().putString("St1", "1").commit(); // the Settings page's offline switch
        VoucherPending vp = receipts();
        ReceiptSaving r = newReceipt(vp, "75");
        assertEquals("Receipt: Receipt Save Sucessfully", save(r));
        ReceiptSaving again = reopen(vp, r);
        assertEquals("75 / Cash", again.txtrcptamt.getText() + " / " + again.txtmode.getText());
        assertEquals("", value("SELECT id FROM voucher"));
    }

    @Test
    public void receiptWithoutAccountOrAmountIsRefused() {
        VoucherPending vp = receipts();
        vp.getView().findViewById(R.id.fab).performClick();
        ReceiptSaving r = Robolectric.buildActivity(ReceiptSaving.class, take(vp.getActivity(), ReceiptSaving.class)).setup().get();
        // Validation checks the account before the amount: an empty form gives the account
        // message, and then an amount of 0 gives the amount message.
        assertEquals("Receipt: Select A Valid Account", save(r));
        choose(r, R.id.btsearch, 5, "Sharma Traders");
        r.txtrcptamt.setText("0");
        assertEquals("Receipt: Amount must be greater then 0", save(r));
        assertEquals("", value("SELECT id FROM voucher"));
    }

    @Test
    public void receiptNarrationWithAmpersandAndPlusIsSavedWhole() {
        VoucherPending vp = receipts();
        ReceiptSaving r = newReceipt(vp, "40");
        // Ampersand and plus are kept whole in the stored narration.
        r.txtremarks.setText("Cash & cheque 1+1");
        assertEquals("Receipt: Receipt Save Sucessfully", save(r));
        assertEquals("Cash & cheque 1+1", value("SELECT narration FROM voucher"));
    }

    @Test
    public void receiptAmountOfOnlyAPointIsRefused() {
        VoucherPending vp = receipts();
        // A lone point counts as a non-positive amount and nothing is stored.
        ReceiptSaving r = newReceipt(vp, ".");
        assertEquals("Receipt: Amount must be greater then 0", save(r));
        assertEquals("", value("SELECT id FROM voucher"));
    }

    @Test
    public void receiptPdfHoldsAmountInWords() throws Exception {
        // Seeds receipt Rcpt/1 of 1250.50, so the shared PDF must read One Thousand Two Hundred
        // Fifty and Fifty Paisa.
        server.store().execute("INSERT INTO voucher (cardid, vchtype, autono, vchno, vchdate, actcode, cashcode, amount, mobileuser)"
                + " VALUES ('5001', '14', 1, 'Rcpt/1', '2026-12-15', '302', '301', '1250.50', '601')");
        VoucherPending vp = receipts();
        ReceiptSaving r = open(vp);
        shadowOf(r).clickMenuItem(R.id.action_sharefile);
        assertTrue(pdf(r).contains("(Rupees One Thousand Two Hundred Fifty and Fifty Paisa Only) Tj"));
    }
}
