/*
 * These Robolectric tests build a sale order from a logged-in home screen and drive the product
 * chooser, the line screen (ItemDetails) and its batch, parameter, description, alternate unit and
 * barcode paths. Helpers chain the screens: open builds the activity the previous one started, and
 * back hands a closed screen to its caller, so clicks and back calls follow the app's navigation
 * order. Items, batches, parameter stock and configuration are written to the server's company
 * file or store before the chooser is opened. Assertions check the ListViewProducts lines that
 * reach the order and the totals each screen shows.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Item lines of a voucher: the product chooser, the line screen and its parameter / batch / description / scan paths. */
public class LinesTest extends AppTest {
    /**
     * Set by itemsTab and read by chooser, lines and the order scan test; tests that start from
     * serverOrder leave it unset, so lines() only follows chooser().
     */
    private OrderActivity order;

    /** The next screen of that class the activity started, created as the app starts it. */
    /** A new sale order as the home screen opens it (Transactions, Sale Order, the list's FAB), on its Items tab. */
    private Order2 itemsTab() {
        // The path is Transactions, Sale Order, then the list's FAB, each screen opened from the
        // one before.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        m.findViewById(R.id.btn_transaction).performClick();
        MenuTransaction mt = open(m, MenuTransaction.class);
        mt.findViewById(R.id.img_saleorder).performClick();
        Transaction t = open(mt, Transaction.class);
        t.findViewById(R.id.fab).performClick();
        order = open(t, OrderActivity.class);
        // Index 1 is the Items tab; its fragment is registered only once the pager creates it,
        // hence the wait.
        order.viewPager.setCurrentItem(1);
        waitFor(() -> order.adapter.getRegisteredFragment(1) != null);
        return (Order2) order.adapter.getRegisteredFragment(1);
    }

    /** A new sale order of the server's list (home menu, Sale Orders, the list's FAB). */
    private Main6Activity serverOrder() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        // Sale Orders is reached through the options menu rather than a button.
        tap(m, R.id.action_saleorders);
        OrderList orders = open(m, OrderList.class);
        orders.findViewById(R.id.fab).performClick();
        return open(orders, Main6Activity.class);
    }

    /** The product chooser as the Items tab opens it, once its list is loaded. */
    private Main7Activity chooser() {
        itemsTab().lblopnitm.performClick();
        Main7Activity c = open(order, Main7Activity.class);
        // The adapter stays null until the chooser's product list has loaded.
        waitFor(() -> c.adapter != null);
        return c;
    }

    /** Taps the named product in the chooser: its line screen. */
    private static ItemDetails pick(Main7Activity c, String name) {
        // Every row whose name matches is clicked, with the position also passed as the id.
        for (int i = 0; i < c.adapter.getCount(); i++) {
            if (c.adapter.getProductName(i).equals(name)) c.list.performItemClick(null, i, i);
        }
        return open(c, ItemDetails.class);
    }

    /** The chooser's lines as the Items tab lists them after the chooser returned. */
    private List<ListViewProducts> lines(Main7Activity c) {
        // The chooser must be handed back to the order before initItemList holds its lines.
        back(order, c);
        return order.initItemList;
    }

    /** Adds an item of group 101 to the company file: sale price (C3 / D2), tax category, and D11-D13 parameter / batch / serial entry. */
    private void item(int code, String name, String price, int tax, int param, int batch) throws Exception {
        // Binds in order: code to Code and BCCode, name to Name and Alias, price to C2, C3 and D2,
        // tax to CM3, param to D11 and batch to D12, while CM2 is fixed at 111 and D13 at 0; tests
        // pass -1 for the entry path they need, e.g. Cough Syrup's batch.
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name, Alias, ParentGrp, BCCode, MStatus, C2, C3, C17,"
                + " D2, CM2, CM3, D11, D12, D13) VALUES (?, 1, ?, ?, 101, ?, 1, ?, ?, '0', ?, 111, ?, ?, ?, 0)",
                code, name, name, code, price, price, price, tax, param, batch);
    }

    private static void tap(Activity a, int menuItem) {
        // performIdentifierAction runs the menu item as a tap would, without drawing the menu.
        menu(a.getWindow().getDecorView()).performIdentifierAction(menuItem, 0);
    }

    /** A scan as zxing's CaptureActivity hands it back to the screen that started it. */
    private static void scan(Activity a, String value) {
        // CaptureManager.resultIntent builds the result intent the scanner library returns, here a
        // CODE_128 code.
        Intent data = CaptureManager.resultIntent(new BarcodeResult(new Result(value, null, null, BarcodeFormat.CODE_128), null), null);
        // started(a, CaptureActivity.class) finds the scanner request so the result reaches the
        // screen that asked for it.
        shadowOf(a).receiveResult(started(a, CaptureActivity.class), Activity.RESULT_OK, data);
    }

    @Test
    public void twoProductsPickedGiveTwoLinesAsTheLineScreenComputes() {
        Main7Activity c = chooser();
        assertEquals(2, c.adapter.getCount());
        ItemDetails pen = pick(c, "Blue Pen");
        pen.lblqty.setText("5");
        pen.lbldiscper.setText("10");
        // btn_save2 keeps the chooser open for another product, while btn_save after Notebook
        // closes it, as the isFinishing checks show.
        pen.btn_save2.performClick();
        back(c, pen);
        assertFalse(c.isFinishing());
        ItemDetails book = pick(c, "Notebook");
        book.lblqty.setText("2");
        book.btn_save.performClick();
        back(c, book);
        assertTrue(c.isFinishing());

        List<ListViewProducts> lines = lines(c);
        assertEquals(2, lines.size());
        ListViewProducts p = lines.get(0), n = lines.get(1);
        // 5 x 8.00 less 10 % = 36.00, GST 18 % on top 6.48; 2 x 32.00 = 64.00 + 5 % 3.20.
        assertEquals("Blue Pen 5.00 8.00 10.00 7.20 36.00 18 6.48 42.48 Pcs", p.getProductName() + " " + p.getProductQty() + " "
                + p.getProductPrice() + " " + p.getProductDiscount() + " " + p.getProductPriceAfterDiscount() + " " + p.getProductAmt()
                + " " + p.getProductGSTRate() + " " + p.getProductGSTAmt() + " " + p.getProductAmtAfterGst() + " " + p.getProductUnit());
        assertEquals("Notebook 2.00 64.00 3.20 67.20", n.getProductName() + " " + n.getProductQty() + " " + n.getProductAmt() + " "
                + n.getProductGSTAmt() + " " + n.getProductAmtAfterGst());
        // The Items tab row shows the unit rate 32.00 and the amount after GST, 67.20.
        assertEquals("Notebook|Qty|2.00|Pcs|Rate|32.00|Amt|67.20", ReportScreens.row(((Order2) order.adapter.getRegisteredFragment(1)).list, 1));
    }

    @Test
    public void chooserLinesReachTheServerVoucherToo() {
        Main6Activity entry = serverOrder();
        entry.lblopnitm.performClick();
        Main7Activity c = open(entry, Main7Activity.class);
        waitFor(() -> c.adapter != null);
        ItemDetails book = pick(c, "Notebook");
        book.lblqty.setText("3");
        book.btn_save.performClick();
        back(c, book);
        back(entry, c);
        ListViewProducts n = entry.initItemList.get(0);
        // A sale is priced at the sale price C3 (32).
        assertEquals("Notebook 3.00 96.00 Pcs", n.getProductName() + " " + n.getProductQty() + " " + n.getProductAmt() + " " + n.getProductUnit());
        // 3 × 32.00 = 96.00 before tax; 5 % adds 4.80, so the list row shows 100.80.
        assertEquals("Notebook|Qty|3.00|Pcs|Rate|32.00|Amt|100.80", ReportScreens.row(entry.list, 0));
    }

    @Test
    public void emptyQtyIsRefusedAndZeroQtyIsSaved() {
        Main7Activity c = chooser();
        ItemDetails pen = pick(c, "Blue Pen");
        // With the qty box left empty the save is refused and the line screen stays open; an
        // explicit "0" is accepted as a zero line.
        pen.btn_save.performClick();
        assertEquals("Please Enter A Valid Qty.", ShadowToast.getTextOfLatestToast());
        assertFalse(pen.isFinishing());
        pen.lblqty.setText("0");
        pen.btn_save.performClick();
        back(c, pen);
        ListViewProducts line = lines(c).get(0);
        assertEquals("0.00 0.00 0.00", line.getProductQty() + " " + line.getProductAmt() + " " + line.getProductAmtAfterGst());
    }

    @Test
    public void altUnitQtyIsConvertedAsTheFactorReads() {
        ItemDetails pen = pick(chooser(), "Blue Pen");
        pen.findViewById(R.id.btn_altunit).performClick();
        ItemQtyAltUnit alt = open(pen, ItemQtyAltUnit.class);
        // Blue Pen's Box holds 10 Pcs (conversion type 0): 20 Pcs are 2 Box, and 3 Box are 30 Pcs.
        assertEquals("1 Box = 10 Pcs", alt.lblcontype.getText().toString());
        alt.txtQty.setText("20");
        assertEquals("2.00", alt.txtQtyAlt.getText().toString());
        // rbAlt reverses the conversion, so the typed qty is read as Box and shown in Pcs.
        alt.rbAlt.setChecked(true);
        alt.txtQty.setText("3");
        assertEquals("30.00", alt.txtQtyAlt.getText().toString());
    }

    @Test
    public void batchLineTakesItsQtyAndTotalsFromTheBatches() throws Exception {
        // Cough Syrup is priced 50 with tax category 122 and has batch entry switched on by the
        // -1.
        item(403, "Cough Syrup", "50", 122, 0, -1);
        server.company("5001").execute("INSERT INTO AB_PendingBatch VALUES (403, 'B-01', '2026-10-01 00:00:00', '2027-09-30 00:00:00', 50, 5, 0, 5, 0)");
        // A negative qty in itemused records units used since the company file was built.
        server.store().execute("INSERT INTO itemused (cardid, itemcode, batch, qty) VALUES ('5001', 403, 'B-01', -2)");
        Main7Activity c = chooser();
        ItemDetails line = pick(c, "Cough Syrup");
        line.btn_batch.performClick();
        BatchWiseEntry batches = open(line, BatchWiseEntry.class);
        batches.lblopnitm2.performClick();
        BatchStockWiseSelection stock = open(batches, BatchStockWiseSelection.class);
        waitFor(() -> stock.adapter2 != null);
        // Both buttons are pressed before going back, which leaves one batch row on
        // BatchWiseEntry.
        stock.CmdFltr.performClick();
        stock.cmdfltr2.performClick();
        back(batches, stock);
        assertEquals(1, batches.adapter2.getCount());

        // The row's edit popup asks the stand-in for the batch's stock: 5 in the file, 2 taken since.
        shadowOf(batches.list).populateItems();
        batches.list.getChildAt(0).findViewById(R.id.lbldel).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView stockQty = popup.findViewById(R.id.lblstkqty);
        // The popup's stock is filled asynchronously.
        waitFor(() -> stockQty.getText().length() > 0);
        assertEquals("3.00", stockQty.getText().toString());
        // A cleared box is refused and keeps the row.
        ((EditText) popup.findViewById(R.id.txtqty)).setText("");
        popup.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Enter A Valid Qty.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, batches.adapter2.getCount());
        ((EditText) popup.findViewById(R.id.txtqty)).setText("4");
        popup.findViewById(R.id.btnsave).performClick();
        // 4 is more than the 3 in stock, so the save is refused.
        assertEquals("Batch qty. is more than available stock", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.txtqty)).setText("3");
        popup.findViewById(R.id.btnsave).performClick();
        assertEquals("Total Qty. : 3.00", batches.txtTotalQty.getText().toString());

        batches.btn_send.performClick();
        back(line, batches);
        // 3 × 50 = 150.00, and category 122 adds 5 %, 7.50, for 157.50.
        assertEquals("3.00 150.00 7.50 157.50", line.lblqty.getText() + " " + line.lblamt.getText() + " " + line.lblgtno.getText() + " "
                + line.lblnettamt.getText());
        line.btn_save.performClick();
        back(c, line);
        String batch = lines(c).get(0).getBatchData();
        // The batch data records the qty as "3" and the MFG date without its time.
        assertTrue(batch, batch.contains("\"Batch\":\"B-01\"") && batch.contains("\"Qty\":\"3\"") && batch.contains("\"MFGDate\":\"2026-10-01\""));
    }

    @Test
    public void batchTickedInASearchComesBackWithItsOwnPrices() throws Exception {
        item(403, "Cough Syrup", "50", 122, 0, -1);
        // Both batches carry their own MRP and sale price, different from the item's 50.
        server.company("5001").execute("INSERT INTO AB_PendingBatch VALUES (403, 'B-01', '2026-10-01 00:00:00', '2027-09-30 00:00:00', 50, 5, 0, 45, 50),"
                + " (403, 'B-02', '2026-11-01 00:00:00', '2027-10-31 00:00:00', 60, 5, 0, 55, 60)");
        Main7Activity c = chooser();
        ItemDetails line = pick(c, "Cough Syrup");
        line.btn_batch.performClick();
        BatchWiseEntry batches = open(line, BatchWiseEntry.class);
        batches.lblopnitm2.performClick();
        BatchStockWiseSelection stock = open(batches, BatchStockWiseSelection.class);
        waitFor(() -> stock.adapter2 != null);
        SearchView search = (SearchView) menu(stock.getWindow().getDecorView()).findItem(R.id.action_search).getActionView();
        // The lower-case query still finds B-02, so the match ignores case.
        search.setQuery("b-02", false);
        waitFor(() -> stock.adapter2.getCount() == 1);
        // B-02 is ticked while only it is shown; the tick outlasts the search being cleared and typed again.
        stock.adapter2.getView(0, null, stock.list).findViewById(R.id.txtBCN).performClick();
        search.setQuery("", false);
        waitFor(() -> stock.adapter2.getCount() == 2);
        search.setQuery("b-02", false);
        waitFor(() -> stock.adapter2.getCount() == 1);
        stock.cmdfltr2.performClick();
        back(batches, stock);
        assertEquals(1, batches.adapter2.getCount());
        // B-02 returns with its own MRP 60 and sale price 55, not the item's price.
        assertEquals("B-02 60 55", batches.adapter2.getBCN(0) + " " + batches.adapter2.getMRP(0) + " " + batches.adapter2.getSP(0));
    }

    @Test
    public void parametersChosenFromStockComeBackWithTheirQty() throws Exception {
        // Cotton Shirt is priced 400 with tax category 121 and has parameter entry switched on by
        // the -1.
        item(404, "Cotton Shirt", "400", 121, -1, 0);
        // Names parameter 1 Size and parameter 2 Colour, the captions checked below.
        server.company("5001").execute("INSERT INTO AB_ParaConfig VALUES (0, '0', '0', '0', 'Size', 'Colour', '', '', '', '')");
        server.company("5001").execute("INSERT INTO AB_P_Stock VALUES (404, 201, 'M', 'Blue', '', 'SH001', 1, 400, 1, 0),"
                + " (404, 201, 'L', 'Blue', '', 'SH002', 1, 400, 1, 0), (404, 201, 'L', 'Red', '', 'SH003', 1, 400, 1, 0)");
        server.company("5001").execute("UPDATE Cnfg SET M2 = 'Y' WHERE RecType = 109");
        server.store().execute("INSERT INTO itemused (cardid, itemcode, p1, p2, bcn, qty) VALUES ('5001', 404, 'L', 'Red', 'SH003', -1)");
        Main7Activity c = chooser();
        ItemDetails line = pick(c, "Cotton Shirt");
        line.btn_parameter.performClick();
        ParamWiseEntry params = open(line, ParamWiseEntry.class);
        assertEquals("Size Colour", params.txtP1.getText() + " " + params.txtP2.getText());
        params.lblopnitm2.performClick();
        ParameterStockWiseSelection stock = open(params, ParameterStockWiseSelection.class);
        waitFor(() -> stock.adapter2 != null);
        // L / Red was sold since the company file was made (the stand-in's ab_getBCNUSed.php), so only two are in stock.
        assertEquals(2, stock.adapter2.getCount());
        stock.CmdFltr.performClick();
        stock.cmdfltr2.performClick();
        back(params, stock);
        // The two rows still in stock come back with qty 1 each.
        assertEquals("Total Qty. : 2.00", params.txtTotalQty.getText().toString());
        // A row's edit saved with a cleared box is refused and keeps the row.
        shadowOf(params.list).populateItems();
        params.list.getChildAt(0).findViewById(R.id.lbldel).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.txtqty)).setText("");
        popup.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Enter A Valid Qty.", ShadowToast.getTextOfLatestToast());
        assertEquals("Total Qty. : 2.00", params.txtTotalQty.getText().toString());

        params.btn_send.performClick();
        back(line, params);
        // 2 × 400 = 800.00, and category 121 adds 18 %, 144.00, for 944.00.
        assertEquals("2.00 800.00 144.00 944.00", line.lblqty.getText() + " " + line.lblamt.getText() + " " + line.lblgtno.getText() + " "
                + line.lblnettamt.getText());
        line.btn_save.performClick();
        back(c, line);
        String param = lines(c).get(0).getParamData();
        // Only the M / Blue and L / Blue rows are in the data; the sold Red row is absent.
        assertTrue(param, param.contains("\"P1\":\"M\",\"P2\":\"Blue\"") && param.contains("\"P1\":\"L\",\"P2\":\"Blue\"")
                && !param.contains("Red"));
    }

    @Test
    public void parameterTickedWhileSearchingStaysTickedAfterTheSearchIsCleared() throws Exception {
        item(404, "Cotton Shirt", "400", 121, -1, 0);
        server.company("5001").execute("INSERT INTO AB_ParaConfig VALUES (0, '0', '0', '0', 'Size', 'Colour', '', '', '', '')");
        server.company("5001").execute("INSERT INTO AB_P_Stock VALUES (404, 201, 'M', 'Blue', '', 'SH001', 1, 400, 1, 0), (404, 201, 'L', 'Red', '', 'SH003', 1, 400, 1, 0)");
        ItemDetails line = pick(chooser(), "Cotton Shirt");
        line.btn_parameter.performClick();
        ParamWiseEntry params = open(line, ParamWiseEntry.class);
        params.lblopnitm2.performClick();
        ParameterStockWiseSelection stock = open(params, ParameterStockWiseSelection.class);
        waitFor(() -> stock.adapter2 != null);
        // The row is ticked while the search narrows the list, then the search is cleared; a total
        // of 1.00 shows the tick survived.
        search(stock, stock.adapter2, "shirt");
        ((CheckBox) stock.adapter2.getView(0, null, stock.list).findViewById(R.id.txtBCN)).performClick();
        search(stock, stock.adapter2, "");
        stock.cmdfltr2.performClick();
        back(params, stock);
        assertEquals("Total Qty. : 1.00", params.txtTotalQty.getText().toString());
    }

    /** Types into the screen's search box and waits until the adapter has shown what the search kept. */
    private static void search(Activity a, BaseAdapter adapter, String text) {
        // A one-element array lets the anonymous observer set a flag the lambda reads, since
        // captured locals must be effectively final.
        boolean[] shown = {false};
        ((SearchView) menu(a.getWindow().getDecorView()).findItem(R.id.action_search).getActionView()).setQuery(text, false);
        DataSetObserver o = new DataSetObserver() {
            @Override
            public void onChanged() {
                shown[0] = true;
            }
        };
        adapter.registerDataSetObserver(o);
        waitFor(() -> shown[0]);
        // Unregistering stops later data changes from reaching this observer.
        adapter.unregisterDataSetObserver(o);
    }

    @Test
    public void descriptionPickedFromTheCompanysListComesBackWithTheLine() throws Exception {
        // Flips C4 from N to Y inside the stored cnfg1 text; replace only changes it when the
        // whole quoted run matches exactly, and the visible itemdesc menu item checked below
        // depends on it.
        server.store().execute("UPDATE company SET cnfg1 = replace(cnfg1, ?, ?)", "\"D1\":\"12\",\"D2\":\"-1\",\"D3\":\"0\",\"C1\":\"N\",\"C2\":\"N\",\"C3\":\"N\",\"C4\":\"N\"",
                "\"D1\":\"12\",\"D2\":\"-1\",\"D3\":\"0\",\"C1\":\"N\",\"C2\":\"N\",\"C3\":\"N\",\"C4\":\"Y\"");
        // M1 becomes "1<~>Colour", whose label Colour appears on the description screen.
        server.store().execute("UPDATE company SET cnfg1 = replace(cnfg1, ?, ?)", "\"M1\":\"\",\"M2\":\"\",\"M3\":\"Dear {PARTY_NAME}, order",
                "\"M1\":\"1<~>Colour\",\"M2\":\"\",\"M3\":\"Dear {PARTY_NAME}, order");
        // The newline-separated list gives two choices, so item 1 picked below is Blue.
        server.company("5001").execute("INSERT INTO Cnfg (RecType, C1, C2, M1) VALUES (4103, '0', '1', ?)", "Red\nBlue");
        Main7Activity c = chooser();
        ItemDetails line = pick(c, "Blue Pen");
        assertTrue(menu(line.getWindow().getDecorView()).findItem(R.id.action_itemdesc).isVisible());
        tap(line, R.id.action_itemdesc);
        ItemDesc desc = open(line, ItemDesc.class);
        assertEquals("Colour", desc.txtitemdesc1.getText().toString());
        desc.txtitemdesc1.performClick();
        ItemDescSelection pickDesc = open(desc, ItemDescSelection.class);
        shadowOf(pickDesc.lv1).performItemClick(1);
        back(desc, pickDesc);
        assertEquals("Blue", desc.itemdesc1.getText().toString());
        desc.btn_save.performClick();
        back(line, desc);
        line.lblqty.setText("1");
        line.btn_save.performClick();
        back(c, line);
        ListViewProducts l = lines(c).get(0);
        // The line carries the description flag Y and its first description, Blue.
        assertEquals("Y Blue", l.getDcEnabled() + " " + l.getDc1());
    }

    @Test
    public void chooserSearchesAndFiltersByGroupAndRefreshesStock() throws Exception {
        // Medicines is a group (master type 2) with code 102.
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name, ParentGrp, BCCode, MStatus) VALUES (102, 2, 'Medicines', 0, 102, 1)");
        item(403, "Cough Syrup", "50", 122, 0, 0);
        server.company("5001").execute("UPDATE Master1 SET ParentGrp = 102 WHERE Code = 403");
        // The mobile user's group list now holds both 101 and 102, so the chooser shows all three
        // items.
        server.store().execute("UPDATE mobileuser SET m3 = '101,102' WHERE mobile = '9876500002'");
        Main7Activity c = chooser();
        assertEquals(3, c.adapter.getCount());
        ((SearchView) menu(c.getWindow().getDecorView()).findItem(R.id.action_search).getActionView()).setQuery("note", false);
        waitFor(() -> c.adapter.getCount() == 1);
        assertEquals("Notebook", c.adapter.getProductName(0));

        c.btn_grpfilter.performClick();
        ItemsGroup groups = open(c, ItemsGroup.class);
        waitFor(() -> groups.adapter != null);
        shadowOf(groups.list).populateItems();
        for (int i = 0; i < groups.adapter.getCount(); i++) {
            TextView g = groups.list.getChildAt(i).findViewById(R.id.txtMastname);
            if (g.getText().toString().equals("Medicines")) g.performClick();
        }
        groups.btn_grpfilter.performClick();
        back(c, groups);
        // After the Medicines filter only the item moved into group 102 remains.
        waitFor(() -> c.adapter.getCount() == 1 && c.adapter.getProductName(0).equals("Cough Syrup"));
        assertEquals("Cough Syrup", c.adapter.getProductName(0));

        tap(c, R.id.action_refresh);
        // The refresh reports through an alert that appears asynchronously.
        waitFor(() -> alert() != null);
        assertEquals("Sale Order: Item Stock Refreshed  Sucessfully !", alert());
    }

    @Test
    public void barcodeScannedInTheServerVoucherAddsItsProduct() throws Exception {
        item(404, "Cotton Shirt", "400", 121, -1, 0);
        // The stock row's barcode SH001 is what the scan below looks up.
        server.company("5001").execute("INSERT INTO AB_P_Stock VALUES (404, 201, 'M', 'Blue', '', 'SH001', 1, 400, 1, 0)");
        Main6Activity entry = serverOrder();
        tap(entry, R.id.action_addproduct);
        scan(entry, "SH001");
        // The scanned code is looked up asynchronously, so the line appears later.
        waitFor(() -> entry.initItemList.size() == 1);
        ListViewProducts l = entry.initItemList.get(0);
        assertEquals("Cotton Shirt 1.00 400.00 18", l.getProductName() + " " + l.getProductQty() + " " + l.getProductPrice() + " "
                + l.getProductGSTRate());
        assertTrue(l.getParamData(), l.getParamData().contains("\"BCN\":\"SH001\",\"P1\":\"M\",\"P2\":\"Blue\""));
        // The line screen opens on it straight at its parameters.
        ItemDetails line = open(entry, ItemDetails.class);
        // DirectOptions "P" makes the line screen go straight to parameter entry, which it starts
        // at once.
        assertEquals("P", line.getIntent().getStringExtra("DirectOptions"));
        assertTrue(started(line, ParamWiseEntry.class) != null);
    }

    @Test
    public void barcodeScannedInTheOrderIsLookedUpInTheCompanyFile() throws Exception {
        item(404, "Cotton Shirt", "400", 121, -1, 0);
        server.company("5001").execute("INSERT INTO AB_P_Stock VALUES (404, 201, 'L', 'Blue', '', 'SH002', 1, 400, 1, 0)");
        itemsTab();
        tap(order, R.id.action_addproduct);
        scan(order, "SH002");
        waitFor(() -> order.initItemList.size() == 1);
        ListViewProducts l = order.initItemList.get(0);
        // Unlike the server voucher's "1.00", this path stores the qty as "1".
        assertEquals("Cotton Shirt 1 18", l.getProductName() + " " + l.getProductQty() + " " + l.getProductGSTRate());
        assertTrue(l.getParamData(), l.getParamData().contains("\"BCN\":\"SH002\""));
    }
}
