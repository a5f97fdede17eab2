/*
 * Builds accounting data in company 5001 with SQL, then opens reports from the home screen through
 * the app's menus. It checks header and data rows, totals and the PDFs shared, using the
 * ReportScreens helpers tap, pick, row, loaded and assertPdf. The data helpers layer up:
 * pendingBills and augustSales both start with ledgerRows. On a voucher's party line, a negative
 * Value1 shows as a debit and a positive one as a credit.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;


/** Accounting reports on a company file the test makes, from the home screen on. */
public class ReportsTest extends ReportScreens {

    /** Party 310 (1,000 Dr opening), a sale of 2,000 and a receipt of 1,500 against Cash. */
    void ledgerRows() throws Exception {
        // D11 of -1000 is the opening the ledger shows as 1,000.00 Dr, and D15 of -1500 is the
        // balance the trial balance lists as 1,500.00 Dr. C4 is the address the outstanding
        // report's email share uses.
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name, Alias, PrintName, ParentGrp, BCCode, MStatus,"
                + " C1, C2, C4, C5, C6, C7, C8, C9, C15, D11, D15) VALUES (310, 6, 'Verma Agencies', 'VERMA', 'Verma Agencies', 131, 310, 1,"
                + " '9811100010', '03AAAAA1111A1Z1', 'verma@example.com', '', 'Mall Road', '', 'Ludhiana', '', '1,000.00 Dr', -1000, -1500)");
        // Each voucher has two lines. In sale S/21, party 310 takes -2000 (a debit) and 304 takes
        // +2000; in receipt R/22, Cash 301 takes -1500 and the party +1500 (a credit).
        server.company("5001").execute("INSERT INTO A_Tran (VchCode, FinYr, VchType, Date, VchNo, SrNo, RecType, MasterCode1, Value1, ShortNar) VALUES"
                + " (21, 2026, 9, '2026-05-10 00:00:00', 'S/21', 1, 1, 310, -2000, 'Goods'), (21, 2026, 9, '2026-05-10 00:00:00', 'S/21', 2, 1, 304, 2000, 'Goods'),"
                + " (22, 2026, 14, '2026-06-01 00:00:00', 'R/22', 1, 1, 301, -1500, ''), (22, 2026, 14, '2026-06-01 00:00:00', 'R/22', 2, 1, 310, 1500, '')");
    }

    AccountLedger ledgerOfVerma() {
        AccountingReports menu = tap(reportsMenu(), R.id.img_trail, AccountingReports.class);
        LedgerAccountOptions options = tap(menu, R.id.img_actledger, LedgerAccountOptions.class);
        // The account is chosen on Main2Activity opened as a picker, and the choice is handed back
        // to the options screen.
        pick(options, tap(options, R.id.lblAccountName, Main2Activity.class), "Verma Agencies");
        // The options screen shows the picked name before the ledger is opened.
        assertEquals("Verma Agencies", text(options, R.id.lblAccountName));
        AccountLedger ledger = tap(options, R.id.btn_viewledger, AccountLedger.class);
        loaded();
        return ledger;
    }

    @Test
    public void ledgerShowsOpeningRowsRunningBalanceAndClosing() throws Exception {
        ledgerRows();
        AccountLedger ledger = ledgerOfVerma();
        ListView l = ledger.findViewById(R.id.listReport);
        assertEquals("Opening Balance : 1,000.00  Dr", text(ledger, R.id.txtopbal));
        assertEquals("Date|Vch No|Type|Particulars|Debit|Credit|Balance", row(l, 0));
        // The running balance is the 1,000 opening plus the 2,000 debit, giving 3,000.00 Dr; the
        // short narration appears as extra text in the row.
        assertEquals("10-05-2026|S/21|Sales|Sales|2,000.00|3,000.00  Dr|Short Narration : Goods", row(l, 1));
        // The receipt's 1,500 credit takes 3,000 down to 1,500.00 Dr.
        assertEquals("01-06-2026|R/22|Rcpt|Cash|1,500.00|1,500.00  Dr", row(l, 2));
        assertEquals("Closing Balance : 1,500.00  Dr", text(ledger, R.id.txtclosingbalance));
        // Text in a PDF is written inside parentheses, so the closing line is searched for as that
        // literal.
        assertTrue(assertPdf(ledger, R.id.action_sharefile).contains("(Closing Balance : 1,500.00  Dr)"));
    }

    @Test
    public void ledgerOpensForACompanyWithoutFinancialYear() throws Exception {
        // Clearing ca10 for every company still leaves the same closing balance.
        server.store().execute("UPDATE company SET ca10 = NULL");
        ledgerRows();
        assertEquals("Closing Balance : 1,500.00  Dr", text(ledgerOfVerma(), R.id.txtclosingbalance));
    }

    /** Two pending bills of party 310: 500 of 2,000 and all of 1,200. */
    void pendingBills() throws Exception {
        ledgerRows();
        // Value1 is the bill amount and Value2 what is left: S/21 has 500 of 2,000 pending, and
        // S/25 all of its 1,200.
        server.company("5001").execute("INSERT INTO AB_PendingOrder (RecType, VchCode, Date, DueDate, RefNo, MasterCode1, Value1, Value2) VALUES"
                + " (1, 21, '2026-05-10 00:00:00', '2026-06-09 00:00:00', 'S/21', 310, -2000, -500),"
                + " (1, 25, '2026-07-01 00:00:00', '2026-07-31 00:00:00', 'S/25', 310, -1200, -1200)");
    }

    @Test
    public void outstandingShowsPendingBillsAndTheirTotal() throws Exception {
        pendingBills();
        AccountingReports menu = tap(reportsMenu(), R.id.img_trail, AccountingReports.class);
        LedgerAccountOptions options = tap(menu, R.id.img_outstanding, LedgerAccountOptions.class);
        pick(options, tap(options, R.id.lblAccountName, Main2Activity.class), "Verma Agencies");
        Outstanding out = tap(options, R.id.btn_viewledger, Outstanding.class);
        loaded();
        ListView l = out.findViewById(R.id.listReport);
        assertEquals("Date|Vch No|Bill Amt.|Balance|Due Date|Days", row(l, 0));
        // The two Days values differ by 52, the gap between due dates 09-06 and 31-07.
        assertEquals("10-05-2026|S/21|2,000.00|500.00|09-06-2026|-179", row(l, 1));
        assertEquals("01-07-2026|S/25|1,200.00|1,200.00|31-07-2026|-127", row(l, 2));
        // The total is 500 + 1,200 = 1,700.
        assertEquals("Total Outstanding : 1,700.00", text(out, R.id.txttotaloutstanding));
        assertTrue(assertPdf(out, R.id.action_shareemail).contains("(Total Outstanding : 1,700.00)"));
        // The email share addresses the party's C4 email.
        assertEquals("verma@example.com", shared.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void groupWiseOutstandingSumsEachPartyAndOpensItsBills() throws Exception {
        pendingBills();
        AccountingReports menu = tap(reportsMenu(), R.id.img_trail, AccountingReports.class);
        LedgerAccountOptions options = tap(menu, R.id.img_outstandinggrpwise, LedgerAccountOptions.class);
        // The group is chosen on GrpWiseFilter rather than on the account list.
        pick(options, tap(options, R.id.lblAccountName, GrpWiseFilter.class), "Sundry Debtors");
        AccountGrpWiseOutstanding grp = tap(options, R.id.btn_viewledger, AccountGrpWiseOutstanding.class);
        loaded();
        ListView l = grp.findViewById(R.id.listReport);
        assertEquals("Sharma Traders|PP|90.00|90.00", row(l, 1));
        // Verma's 1,700 adds to Sharma Traders' 90, giving the 1,790 total below.
        assertEquals("Verma Agencies|PP|1,700.00|1,700.00", row(l, 2));
        assertEquals("Total Outstanding : 1,790.00", text(grp, R.id.txttotaloutstanding));
        // The header row opens nothing.
        l.performItemClick(null, 0, 0);
        assertNull(started(grp, Outstanding.class));
        // Position 2 is Verma Agencies, because position 0 is the header.
        l.performItemClick(null, 2, 0);
        Outstanding out = open(grp, Outstanding.class);
        loaded();
        assertEquals("Total Outstanding : 1,700.00", text(out, R.id.txttotaloutstanding));
    }

    @Test
    public void trialBalanceTotalsAgreeAndOpenAnAccountsLedger() throws Exception {
        // Removing the MasterType 6 rows before ledgerRows means the trial balance is built from
        // the accounts inserted here.
        server.company("5001").execute("DELETE FROM Master1 WHERE MasterType = 6");
        ledgerRows();
        // A positive D15 shows as Cr and a negative one as Dr: 800 becomes 800.00 Cr and -200
        // becomes 200.00 Dr.
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name, Alias, ParentGrp, BCCode, MStatus, C8, C15, D15) VALUES"
                + " (311, 6, 'Kapoor Suppliers', 'KAPOOR', 131, 311, 1, '', '', 800), (312, 6, 'Petty Cash', 'PC', 132, 312, 1, '', '', -200)");
        AccountingReports menu = tap(reportsMenu(), R.id.img_trail, AccountingReports.class);
        ReportTrailBalance tb = tap(menu, R.id.img_trailbalance, ReportTrailBalance.class);
        loaded();
        ListView l = tb.findViewById(R.id.listReport);
        assertEquals("Kapoor Suppliers|800.00 Cr", row(l, 0));
        assertEquals("Petty Cash|200.00 Dr", row(l, 1));
        assertEquals("Verma Agencies|1,500.00 Dr", row(l, 2));
        // Debits are 1,500 + 200 = 1,700 and credits 800, so the net is 900.00 Dr.
        assertEquals("900.00 (Dr)\n1,700.00 (Dr)    800.00 (Cr)", text(tb, R.id.txtMastClngUnt1));
        l.performItemClick(null, 2, 0);
        ReportTraailBalance2 account = open(tb, ReportTraailBalance2.class);
        // Going through the date filter from the trial balance reaches the same ledger and closing
        // balance as the options path.
        LedgerDateFilter dates = tap(account, R.id.btn_viewledger, LedgerDateFilter.class);
        AccountLedger ledger = tap(dates, R.id.btn_viewledger, AccountLedger.class);
        loaded();
        assertEquals("Closing Balance : 1,500.00  Dr", text(ledger, R.id.txtclosingbalance));
    }

    @Test
    public void groupWiseTrialBalanceTotalsEachGroup() throws Exception {
        server.company("5001").execute("DELETE FROM Master1 WHERE MasterType = 6");
        ledgerRows();
        // The last row starts a group of its own, one the salesman may see.
        server.store().execute("UPDATE mobileuser SET m1 = '131,132,134' WHERE mobile = '9876500002'");
        // Group 134 is a MasterType 7 row with parent 0, and Kapoor Suppliers moves under it.
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name, Alias, ParentGrp, BCCode, MStatus, C8, C15, D15) VALUES"
                + " (134, 7, 'Unsecured Loans', 'UL', 0, 134, 1, '', '', 0),"
                + " (311, 6, 'Kapoor Suppliers', 'KAPOOR', 134, 311, 1, '', '', 800), (312, 6, 'Petty Cash', 'PC', 132, 312, 1, '', '', -200)");
        ReportTrailBalance tb = tap(tap(reportsMenu(), R.id.img_trail, AccountingReports.class), R.id.img_trailbalanceGRPWise, ReportTrailBalance.class);
        loaded();
        ListView l = tb.findViewById(R.id.listReport);
        // One row per group: Petty Cash under 132, Verma under 131 and Kapoor under 134.
        assertEquals(3, l.getCount());
        assertEquals("Cash-in-hand|200.00 (Dr)", row(l, 0));
        assertEquals("Sundry Debtors|1,500.00 (Dr)", row(l, 1));
        assertEquals("Unsecured Loans|800.00 (Cr)", row(l, 2));
        // Grouping leaves the totals unchanged from the flat trial balance.
        assertEquals("900.00 (Dr)\n1,700.00 (Dr)    800.00 (Cr)", text(tb, R.id.txtMastClngUnt1));
    }

    /** August: sale S/31 to party 310 (100 Blue Pens at 10, GST 180: 1,180) and sale return SR/1 (118). */
    void augustSales() throws Exception {
        ledgerRows();
        server.company("5001").execute("INSERT INTO Master1 (Code, MasterType, Name, Alias, BCCode, MStatus, C1) VALUES (505, 14, 'GST', 'GST', 505, 1, 'Additive')");
        // In S/31, the RecType 2 line is 100 of item 401 at 10 for 1,000, and the RecType 3 line
        // is tax 505 at 18 on 180. Together, 1,000 + 180 = 1,180 on the party line. SR/1 reverses
        // 118 with the opposite signs.
        server.company("5001").execute("INSERT INTO A_Tran (VchCode, FinYr, VchType, Date, VchNo, SrNo, RecType, MasterCode1, Value1, Value3, D4, D5, CM3) VALUES"
                + " (31, 2026, 9, '2026-08-01 00:00:00', 'S/31', 1, 1, 310, -1180, 1180, NULL, NULL, NULL), (31, 2026, 9, '2026-08-01 00:00:00', 'S/31', 2, 1, 304, 1180, NULL, NULL, NULL, NULL),"
                + " (31, 2026, 9, '2026-08-01 00:00:00', 'S/31', 1, 2, 401, -100, 1000, 10, 1000, 111), (31, 2026, 9, '2026-08-01 00:00:00', 'S/31', 1, 3, 505, 18, 180, NULL, NULL, NULL),"
                + " (32, 2026, 3, '2026-08-05 00:00:00', 'SR/1', 1, 1, 310, 118, NULL, NULL, NULL, NULL), (32, 2026, 3, '2026-08-05 00:00:00', 'SR/1', 2, 1, 304, -118, NULL, NULL, NULL, NULL)");
    }

    /** Enters the dates on a VoucherListDateFilter and views the register. */
    static <T extends Activity> T register(VoucherListDateFilter dates, String from, String to, Class<T> next) {
        ((TextView) dates.findViewById(R.id.txtStartDate)).setText(from);
        ((TextView) dates.findViewById(R.id.txtEndDate)).setText(to);
        // Each register loads behind a wait dialog, so rows are read only after it closes.
        T register = tap(dates, R.id.btn_viewvouchers, next);
        loaded();
        return register;
    }

    InventoryVoucher invoiceFromSaleRegister() throws Exception {
        augustSales();
        AccountingReports menu = tap(reportsMenu(), R.id.img_trail, AccountingReports.class);
        VoucherListDateFilter dates = tap(menu, R.id.img_saleregister, VoucherListDateFilter.class);
        ListofBusyVouchers list = register(dates, "01-08-2026", "31-08-2026", ListofBusyVouchers.class);
        ListView l = list.findViewById(R.id.listReport);
        // The three rows are the header plus S/31 and SR/1.
        assertEquals(3, l.getCount());
        assertEquals("01-08-2026|S/31|Verma Agencies|1,180.00", row(l, 1));
        // The sale return shows as negative and is subtracted: 1,180 - 118 = 1,062.
        assertEquals("05-08-2026|SR/1|Verma Agencies|-118.00", row(l, 2));
        assertEquals("1,062.00", text(list, R.id.txttotal));
        // Position 1 is S/31, so the sales invoice opens.
        l.performItemClick(null, 1, 0);
        InventoryVoucher invoice = open(list, InventoryVoucher.class);
        loaded();
        return invoice;
    }

    @Test
    public void saleRegisterListsTheRangeWithTotalAndOpensAnInvoiceWithItsPdf() throws Exception {
        InventoryVoucher invoice = invoiceFromSaleRegister();
        assertEquals("Sales Invoice", invoice.getTitle());
        assertEquals("1|Blue Pen|100.00|Pcs|10.00|1,000.00", row(invoice.findViewById(R.id.listReport), 1));
        // GST at 18 on the 1,000 line gives 180.
        assertEquals("1|GST|18.00|180.00", row(invoice.findViewById(R.id.listReport2), 1));
        // The amount in words is for the invoice total of 1,180.
        assertTrue(assertPdf(invoice, R.id.action_sharefile).contains("(Rupees One Thousand One Hundred Eighty Only)"));
    }

    @Test
    public void smallFormatInvoicePrintsItsVoucherNumber() throws Exception {
        // The 3 Inch format is saved with commit before the invoice opens, so the PDF uses it.
        app.getSharedPreferences("PrinterSetting", 0).edit().putString("PrntFormat", "3 Inch").commit();
        String pdf = assertPdf(invoiceFromSaleRegister(), R.id.action_sharefile);
        assertTrue(pdf.contains("(S/31)"));
        assertTrue(pdf.contains("(Rupees One Thousand One Hundred Eighty Only)"));
    }

    @Test
    public void receiptRegisterOpensTheReceiptWithItsPdf() throws Exception {
        ledgerRows();
        AccountingReports menu = tap(reportsMenu(), R.id.img_trail, AccountingReports.class);
        VoucherListDateFilter dates = tap(menu, R.id.img_rcptregister, VoucherListDateFilter.class);
        // The June range holds only R/22 from ledgerRows.
        ListofBusyVouchers list = register(dates, "01-06-2026", "30-06-2026", ListofBusyVouchers.class);
        ListView l = list.findViewById(R.id.listReport);
        assertEquals("01-06-2026|R/22|Cash|1,500.00", row(l, 1));
        l.performItemClick(null, 1, 0);
        AccountingVoucher receipt = open(list, AccountingVoucher.class);
        loaded();
        assertEquals("Receipt", receipt.getTitle());
        // Cash is shown on the D side and the party on the C side, matching the signs in
        // ledgerRows.
        assertEquals("D|Cash|1,500.00", row(receipt.findViewById(R.id.listReport), 1));
        assertEquals("C|Verma Agencies|1,500.00", row(receipt.findViewById(R.id.listReport), 2));
        assertTrue(assertPdf(receipt, R.id.action_sharefile).contains("(Rupees One Thousand Five Hundred Only)"));
    }

    @Test
    public void debitNoteIsNamedAlikeInTheLedgerAndItsVoucher() throws Exception {
        ledgerRows();
        // Debit note DN/1 debits the party 50, so the running balance moves from 1,500 to 1,550.00
        // Dr in row 3, shown with type DrNt.
        server.company("5001").execute("INSERT INTO A_Tran (VchCode, FinYr, VchType, Date, VchNo, SrNo, RecType, MasterCode1, Value1, ShortNar) VALUES"
                + " (23, 2026, 17, '2026-06-10 00:00:00', 'DN/1', 1, 1, 310, -50, ''), (23, 2026, 17, '2026-06-10 00:00:00', 'DN/1', 2, 1, 304, 50, '')");
        ListView l = ledgerOfVerma().findViewById(R.id.listReport);
        assertEquals("10-06-2026|DN/1|DrNt|Sales|50.00|1,550.00  Dr", row(l, 3));
        l.performItemClick(null, 3, 0);
        // The list's context is the ledger screen, which serves as the caller for the voucher it
        // opens.
        assertEquals("Debit Note", open((Activity) l.getContext(), AccountingVoucher.class).getTitle());
    }

    @Test
    public void groupWiseSaleRegisterTotalsSalesAndReturnsPerGroup() throws Exception {
        augustSales();
        MenuReports3 menu = tap(reportsMenu(), R.id.img_actgrpwisereporing, MenuReports3.class);
        VoucherListDateFilter dates = tap(menu, R.id.img_saleregister, VoucherListDateFilter.class);
        ReportGrpWiseRegister register = register(dates, "01-08-2026", "31-08-2026", ReportGrpWiseRegister.class);
        // Sales of 1,180 less returns of 118 give 1,062 for Sundry Debtors, the group of party
        // 310.
        assertEquals("Sundry Debtors|1,180.00|118.00|1,062.00", row(register.findViewById(R.id.listReport), 0));
        assertEquals("1,062.00", text(register, R.id.txtMastClngUnt3));
    }

    @Test
    public void groupWiseSaleRegisterShowsTheSameRowsAfterARefresh() throws Exception {
        augustSales();
        MenuReports3 menu = tap(reportsMenu(), R.id.img_actgrpwisereporing, MenuReports3.class);
        VoucherListDateFilter dates = tap(menu, R.id.img_saleregister, VoucherListDateFilter.class);
        ReportGrpWiseRegister register = register(dates, "01-08-2026", "31-08-2026", ReportGrpWiseRegister.class);
        // The refresh rebuilds the rows, and the first row must match what was shown before it.
        register.findViewById(R.id.btn_refrehitems).performClick();
        loaded();
        assertEquals("Sundry Debtors|1,180.00|118.00|1,062.00", row(register.findViewById(R.id.listReport), 0));
    }
}
