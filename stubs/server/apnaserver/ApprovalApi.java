package apnaserver;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Approval pages of the app server's stand-in. The sales orders the app posted (the store's voucher
 * table, see EntryApi; their lines through the view approval1) go through level 1 (each line's D2:
 * 0 pending, 1 approved; the salesman MC2 is named) and level 2 (the order's ApprovalStatus 4). The voucher approval pages send their own SQL (MySQL), which runs
 * here against the store as the real server runs it: a date written 'yyyy/MM/dd' is read as the
 * date it names, and &lt;GETSERVERTIME&gt; is the server's time.
 */
public class ApprovalApi {

    public static void register(AppServer s) {
        Db st = s.store();

        // FilterString is the app's own condition on approval1's columns (D1, D2, ItemID, ApprovalStatus).
        s.on("/ApnaBazar21/Transactions/ab_getApproval1.php", r -> st.json("SELECT ID, SrNo, OrderDate, Actid, VchNo,"
                        + " ItemID AS itemid, qty, D2, ApprovalStatus, MobileUser, MC2, params AS \"0\" FROM approval1"
                        + " WHERE cardid = ? AND date(OrderDate) BETWEEN ? AND ? " + r.p("FilterString")
                        + " ORDER BY OrderDate, VchNo, ID, SrNo",
                r.p("cardid"), VoucherApi.day(r.p("sdate")), VoucherApi.day(r.p("edate"))));

        s.on("/ApnaBazar21/Transactions/ab_UploadApproval1.php", r -> {
            String cardid = r.p("cardid");
            for (String id : r.p("SelectedOrders").split(",")) {
                if (!id.trim().matches("[1-9][0-9]*")) continue;
                if (r.p("Level").equals("2")) {
                    st.execute("UPDATE voucher SET approvalstatus = ?, approvedby = ?, approvalremarks = ?,"
                                    + " approvedon = datetime('now', 'localtime') WHERE cardid = ? AND id = ?",
                            r.p("approvalstatus"), r.p("approvedby"), r.p("approvalremarks"), cardid, id.trim());
                } else {
                    for (Map<String, String> l : st.rows("SELECT line FROM approval1 WHERE cardid = ? AND ID = ? AND D2 = 0 "
                            + r.p("FilterString"), cardid, id.trim())) {
                        st.execute("UPDATE voucher SET data = json_set(data, '$[' || ? || '].d2', '1') WHERE id = ?", l.get("line"), id.trim());
                    }
                }
            }
            // OrderJson: [{"VchCode":"5","SalesMan":"601"}, ...], the salesman each order is for.
            Matcher m = NAMED.matcher(r.p("Level").equals("1") ? r.p("OrderJson") : "");
            while (m.find()) {
                st.execute("UPDATE voucher SET mc2 = ? WHERE cardid = ? AND id = ?", field(m.group(), "SalesMan"), cardid,
                        field(m.group(), "VchCode"));
            }
            return "success";
        });

        s.on("/ApnaBazar21/Ledger/ab_getsqlquery.php", r -> st.json(mysql(r.p("sqlqry"))));

        s.on("/ApnaBazar21/Ledger/ab_sqlquery.php", r -> {
            st.execute(mysql(r.p("sqlqry").replace("<GETSERVERTIME>", st.value("SELECT datetime('now', 'localtime')"))));
            return "success";
        });
    }

    private static final Pattern NAMED = Pattern.compile("\\{[^}]*\\}");

    private static String field(String object, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(object);
        return m.find() ? m.group(1).trim() : "";
    }

    /** MySQL reads '2026/12/01' as a date; SQLite keeps dates as '2026-12-01'. */
    private static String mysql(String sql) {
        return sql.replaceAll("'(\\d{4})/(\\d{2})/(\\d{2})'", "'$1-$2-$3'");
    }
}
