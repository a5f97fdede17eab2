package com.cyvidex.ApnaBazar;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Masters: accounts and products, from Home -> Masters, against the app server's stand-in. */
public class MastersTest extends AppTest {

    @Test
    public void accountListShowsBalancesAndGroupFilterNarrowsIt() {
        Main2Activity list = open(R.id.img_acts, Main2Activity.class);
        assertEquals(List.of("Cash | CASH | 500.00 Dr", "Gupta Stores | GUPTA | 1,200.00 Dr",
                "Sharma Traders | SHARMA | 90.00 Dr"), rows(list.findViewById(R.id.listReport)));

        list.findViewById(R.id.btn_grpfilter).performClick();
        Intent pick = started(list, ItemsGroup.class);
        assertEquals(6, pick.getIntExtra("MasterType", 0));
        ItemsGroup groups = Robolectric.buildActivity(ItemsGroup.class, pick).setup().get();
        ListView glv = groups.findViewById(R.id.listReport);
        waitFor(() -> glv.getAdapter() != null);
        assertEquals(List.of("Cash-in-hand", "Sundry Debtors"), rows(glv));
        shadowOf(glv).populateItems();
        glv.getChildAt(1).findViewById(R.id.txtMastname).performClick();
        groups.findViewById(R.id.btn_grpfilter).performClick();
        shadowOf(list).receiveResult(pick, 51, shadowOf(groups).getResultIntent());
        waitFor(() -> rows(list.findViewById(R.id.listReport)).size() == 2);
        assertEquals(List.of("Gupta Stores | GUPTA | 1,200.00 Dr", "Sharma Traders | SHARMA | 90.00 Dr"),
                rows(list.findViewById(R.id.listReport)));
    }

    @Test
    public void refreshFetchesTheAccountsFromTheServer() {
        Main2Activity list = open(R.id.img_acts, Main2Activity.class);
        shadowOf(list).clickMenuItem(R.id.action_refresh);
        waitFor(() -> !progressShown(list));
        assertEquals(null, alert());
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
        shadowOf(lv).performItemClick(2);
        Main3Activity details = Robolectric.buildActivity(Main3Activity.class, started(list, Main3Activity.class)).setup().get();
        assertEquals("Sharma Traders", ((TextView) details.findViewById(R.id.txtactname)).getText().toString());
        assertEquals("Sundry Debtors", ((TextView) details.findViewById(R.id.txtGroup)).getText().toString());
        assertEquals("90.00 Dr", ((TextView) details.findViewById(R.id.txtClosing)).getText().toString());
        details.findViewById(R.id.btn_viewledger).performClick();
        Intent ledger = started(details, LedgerDateFilter.class);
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
        a.findViewById(R.id.btn_next).performClick();
        type(a, R.id.txtMobile, "9811100009");
        select(a.findViewById(R.id.spinner1), "Punjab");
        a.findViewById(R.id.btn_Save).performClick();
        waitFor(() -> alert() != null);
        assertEquals("Save !: Account Master Save Sucessfully", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        shadowOf(list).receiveResult(create, 15, shadowOf(a).getResultIntent());
        waitFor(() -> rows(list.findViewById(R.id.listReport)).size() == 4);
        assertEquals("Verma & Sons | VERMA | 250.00 Dr", rows(list.findViewById(R.id.listReport)).get(3));
        assertEquals("Punjab", server.company("5001").value("SELECT C5 FROM Master1 WHERE Name = 'Verma & Sons'"));
    }

    @Test
    public void accountWithoutNameOrWithAnExistingNameIsRefused() {
        Main2Activity list = open(R.id.img_acts, Main2Activity.class);
        list.findViewById(R.id.fab).performClick();
        AccountCreation a = Robolectric.buildActivity(AccountCreation.class, started(list, AccountCreation.class)).setup().get();
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Invalid Data: Enter A Valid Account Name !", alert());
        type(a, R.id.txtname, "Sharma Traders");
        select(a.findViewById(R.id.spinner2), "Sundry Debtors");
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals("Invalid Data: Master Name Allready Exist", alert());
    }

    /** Logs in, syncs and goes Home -> Masters -> the given button's screen, waiting for its list. */
    private <T extends Activity> T open(int button, Class<T> cls) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, loginAndSync()).setup().get();
        home.findViewById(R.id.btn_masters).performClick();
        Masters masters = Robolectric.buildActivity(Masters.class, started(home, Masters.class)).setup().get();
        masters.findViewById(R.id.img_acts == button ? R.id.img_acts : R.id.img_product).performClick();
        T a = Robolectric.buildActivity(cls, started(masters, cls)).setup().get();
        ListView lv = a.findViewById(R.id.listReport);
        waitFor(() -> lv.getAdapter() != null);
        return a;
    }

    private static boolean progressShown(Activity a) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void select(Spinner s, String item) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).toString().equals(item)) s.setSelection(i);
        }
        assertEquals(item, s.getSelectedItem().toString());
    }

    /** The texts each row of the list shows, joined by " | ". */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(text(lv.getAdapter().getView(i, null, lv)));
        return out;
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        List<String> parts = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) parts.add(t);
        }
        return String.join(" | ", parts);
    }
}
