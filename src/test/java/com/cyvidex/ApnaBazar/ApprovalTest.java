/*
 * Runs the order and voucher approval screens end to end under Robolectric against the server that
 * AppTest provides. Each test first seeds rows into the server store or into company 5001's
 * database, then logs in, walks the menus and ticks or approves rows. It then checks the lists,
 * the voucher details screen or the status written back to the server. The list helper picks a
 * status radio button on OrderApproval1 and opens the result screen. The loaded helper blocks
 * until OrderApproval2 has rows or reports an error.
 */
package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Approvals: order approval levels 1 and 2, voucher approval with its document. */
public class ApprovalTest extends AppTest {


    /** OrderApproval1's list of the chosen state (a radio button) from its first day to today. */
    private static <T extends Activity> T list(OrderApproval1 range, int state, Class<T> cls) {
        // The radio button is clicked before R.id.btn is pressed, so the screen that open returns
        // lists the chosen status.
        range.findViewById(state).performClick();
        return open(range, R.id.btn, cls);
    }

    private static OrderApproval2 loaded(OrderApproval2 a) {
        // Ends the wait on either outcome, so a load that fails still stops the wait rather than
        // only a filled list doing so.
        waitFor(() -> a.adapter.getCount() > 0 || a.errorstr.length() > 0);
        return a;
    }

    @Test
    public void orderApprovedAtLevelOneIsListedForLevelTwo() throws Exception {
        // Seeds sale order SO/5, dated today, for user 601 with one line of 20 of item 402. A date
        // of today keeps it inside the range that OrderApproval1 lists.
        server.store().execute("INSERT INTO voucher (cardid, vchtype, autono, vchno, vchdate, actcode, amount, mobileuser, mc2, data)"
                + " VALUES ('5001', '12', 5, 'SO/5', date('now', 'localtime'), '303', '800', '601', '601',"
                + " '[{\"sno\":\"1\",\"itemid\":\"402\",\"d1\":\"101\",\"d2\":\"0\",\"qty\":20}]')");
        MainActivity m = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        MenuUtility u = open(open(m, R.id.btn_transaction, MenuTransaction.class), R.id.img_utility, MenuUtility.class);

        OrderApproval2 level1 = loaded(list(open(u, R.id.img_orderapproval, OrderApproval1.class), R.id.rb_p, OrderApproval2.class));
        // Joins the number, item name and status of the first row, so one assert covers all three.
        assertEquals("SO/5 Notebook Pending", level1.adapter.getiData(0).getvchno() + " "
                + level1.adapter.getiData(0).getItemName() + " " + level1.adapter.getiData(0).getStatus());
        // Ticks the first row through the row view that the adapter builds, before Approved is
        // pressed.
        level1.adapter.getView(0, null, level1.list).findViewById(R.id.chkVcher).performClick();
        level1.btn_Approved.performClick();
        // The level-two list is opened only after the level-one screen has finished.
        waitFor(level1::isFinishing);

        // Level two opens the same OrderApproval1 class from a different menu item; only SO/5,
        // approved at level one, is expected there.
        OrderApproval2 level2 = loaded(list(open(u, R.id.img_orderapproval2, OrderApproval1.class), R.id.rb_p, OrderApproval2.class));
        assertEquals(1, level2.adapter.getCount());
        assertEquals("SO/5 Pending", level2.adapter.getiData(0).getvchno() + " " + level2.adapter.getiData(0).getStatus());
    }

    /** A sale S/41 of today that the desktop sent for approval, with its document on Google Drive. */
    private void voucherToApprove() throws Exception {
        server.store().execute("INSERT INTO A_UTran (cardid, FinYr, VchCode, VchType, Date, VchNo, Mastercode1, C2, C3)"
                + " VALUES ('5001', 2026, 41, 9, date('now', 'localtime'), 'S/41', 302, 'Accounts', 'drive-file-41')");
    }

    @Test
    public void voucherApprovedWithItsDocumentShowsWhoAndWhen() throws Exception {
        voucherToApprove();
        // Both edits go into company 5001's database before login, so the sync done by
        // loginAndSync carries them to the app.
        server.company("5001").execute("UPDATE Cnfg SET C35 = 'Y' WHERE RecType = 109");
        server.company("5001").execute("INSERT INTO Cnfg (RecType, D1, C3) VALUES (4102, 9, '9876500002')");
        MainActivity m = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        OrderApproval1 range = open(open(m, R.id.btn_reports, MenuReports.class), R.id.img_approvalreports, OrderApproval1.class);
        VoucherApprovalList pending = list(range, R.id.rb_p, VoucherApprovalList.class);
        waitFor(() -> pending.adapter.getCount() > 0);
        // Tapping the first pending row starts OpenGoogleDriveFile; started fetches that intent
        // and buildActivity runs it.
        shadowOf(pending.list).performItemClick(0);
        OpenGoogleDriveFile voucher = Robolectric.buildActivity(OpenGoogleDriveFile.class,
                started(pending, OpenGoogleDriveFile.class)).setup().get();
        assertEquals("S/41 Sharma Traders", voucher.getVchNo + " " + voucher.getAccountName);

        // With no reason typed, reject only shows a toast, and S/41 stays pending for the approval
        // below.
        voucher.btn_rejected_voucher.performClick();
        assertEquals("Enter A Valid Reason For Rejection", ShadowToast.getTextOfLatestToast());
        voucher.btn_approve_voucher.performClick();
        // Approval asks for confirmation in an alert dialog; its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(voucher::isFinishing);

        // The same OrderApproval1 screen is reused with the approved radio button to list S/41 as
        // approved.
        VoucherApprovalList approved = list(range, R.id.rb_a, VoucherApprovalList.class);
        waitFor(() -> approved.adapter.getCount() > 0);
        assertEquals("Approved", approved.adapter.getorderitem(0).getApprovedStatusStr());
        shadowOf(approved.list).performItemClick(0);
        OpenGoogleDriveFile seen = Robolectric.buildActivity(OpenGoogleDriveFile.class,
                started(approved, OpenGoogleDriveFile.class)).setup().get();
        String details = seen.tvVoucherDetails.getText().toString();
        // (?s) lets \s+ span the line breaks between Status, User and Time; the time is checked
        // only for its yyyy-MM-dd HH:mm:ss shape because it is stamped when approval happens.
        assertTrue(details, details.matches("(?s)\\s*Status +: +Approved\\s+User +: +Ravi Kumar\\s+Time +: +\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.INVISIBLE, seen.llhide2.getVisibility());
    }

    @Test
    public void tickedVoucherIsApprovedFromTheApprovalList() throws Exception {
        voucherToApprove();
        // approvals on, sales (9) approved by the salesman 601
        server.store().execute("UPDATE company SET acf = replace(acf, '~`~N~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0',"
                + " '~`~Y~$~0~$~1~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~0~$~601~$~0')");
        MainActivity m = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        MenuReports reports = open(m, R.id.btn_reports, MenuReports.class);
        // Once the company settings turn approvals on, the reports menu's img_admin button reads
        // Voucher Approval and opens ApprovalList.
        assertEquals("Voucher Approval", ((Button) reports.findViewById(R.id.img_admin)).getText().toString());
        ApprovalList list = open(reports, R.id.img_admin, ApprovalList.class);
        waitFor(() -> list.adapter.getCount() > 0);
        assertEquals("S/41", list.adapter.getorderitem(0).getVchNo());
        // Marks S/41 by clicking lblvchtype on a row view built by the adapter, then approves.
        list.adapter.getView(0, null, list.list).findViewById(R.id.lblvchtype).performClick();
        list.btn_Approved.performClick();
        // Waits until the approved voucher has left the list.
        waitFor(() -> list.adapter.getCount() == 0);
        // Status 7 and C4 of 601 are checked together as one concatenated value from the server's
        // A_UTran row.
        assertEquals("7 601", server.store().value("SELECT Status || ' ' || C4 FROM A_UTran WHERE VchCode = 41"));
    }
}
