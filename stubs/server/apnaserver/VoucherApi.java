package apnaserver;

/**
 * Vouchers and the dashboard in the app server's stand-in: the header of each voucher the app posts
 * (inventory vouchers through Transactions/ab_addinventoryvch.php, receipts / payments / journals
 * through Transactions/ab_addorder.php) is kept in the store's voucher table, and the home screen's
 * dashboard (Transactions/ab_getdashboardnew.php) is counted from it: sales orders (12), sale
 * invoices (9), receipts (14) and payments (19), in total and on the day asked (td), for one salesman
 * when mobileuser is sent.
 */
public class VoucherApi {

    private static final String DASHBOARD = "SELECT"
            + " COUNT(CASE WHEN vchtype = '12' THEN 1 END) AS OrderCount,"
            + " COUNT(CASE WHEN vchtype = '12' AND date = ?2 THEN 1 END) AS OrderCountD,"
            + " TOTAL(CASE WHEN vchtype = '12' THEN amount END) AS OrderAmount,"
            + " TOTAL(CASE WHEN vchtype = '12' AND date = ?2 THEN amount END) AS OrderAmountD,"
            + " COUNT(CASE WHEN vchtype = '9' THEN 1 END) AS InvCount,"
            + " COUNT(CASE WHEN vchtype = '9' AND date = ?2 THEN 1 END) AS InvCountD,"
            + " TOTAL(CASE WHEN vchtype = '9' THEN amount END) AS InvoiceAmount,"
            + " TOTAL(CASE WHEN vchtype = '9' AND date = ?2 THEN amount END) AS InvoiceAmountD,"
            + " COUNT(CASE WHEN vchtype = '14' THEN 1 END) AS RcptCount,"
            + " TOTAL(CASE WHEN vchtype = '14' THEN amount END) AS RcptAmount,"
            + " TOTAL(CASE WHEN vchtype = '14' AND date = ?2 THEN amount END) AS RcptAmountD,"
            + " COUNT(CASE WHEN vchtype = '19' THEN 1 END) AS PYmntCount,"
            + " TOTAL(CASE WHEN vchtype = '19' THEN amount END) AS PYmntAmount"
            + " FROM voucher WHERE cardid = ?1 AND (?3 = '' OR user = ?3)";

    /** The app sends dates as "yyyy/MM/dd " (DateFormat with a trailing space); kept as yyyy-MM-dd. */
    static String day(String appDate) {
        return appDate.trim().replace('/', '-');
    }

    public static void register(AppServer s) {
        Db st = s.store();

        // A new voucher is added; one the app sends again with its code (vchcode) is replaced.
        AppServer.Endpoint save = r -> {
            String cardid = r.p("cardid");
            if (st.value("SELECT 1 FROM company WHERE cardid = ?", cardid).isEmpty()) return "Company not found";
            double amount = r.p("amount").trim().isEmpty() ? 0 : Double.parseDouble(r.p("amount").trim());
            String user = r.p("mobileuser").isEmpty() ? "0" : r.p("mobileuser");
            int n = st.execute("UPDATE voucher SET vchtype = ?, date = ?, amount = ?, party = ?, user = ?"
                    + " WHERE cardid = ? AND id = ?", r.p("vchtype"), day(r.p("odate")), amount, r.p("actcode"), user,
                    cardid, r.p("vchcode"));
            if (n == 0) {
                st.insert("INSERT INTO voucher (cardid, vchtype, date, amount, party, user) VALUES (?, ?, ?, ?, ?, ?)",
                        cardid, r.p("vchtype"), day(r.p("odate")), amount, r.p("actcode"), user);
            }
            return "Success";
        };
        s.on("/ApnaBazar21/Transactions/ab_addinventoryvch.php", save);
        s.on("/ApnaBazar21/Transactions/ab_addorder.php", save);

        s.on("/ApnaBazar21/Transactions/ab_getdashboardnew.php",
                r -> st.json(DASHBOARD, r.p("cardid"), day(r.p("td")), r.p("mobileuser")));
    }
}
