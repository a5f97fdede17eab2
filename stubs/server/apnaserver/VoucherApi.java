package apnaserver;

/**
 * The dashboard in the app server's stand-in: the home screen's dashboard
 * (Transactions/ab_getdashboardnew.php) is counted from the vouchers the app posted (the store's voucher
 * table, see EntryApi): sales orders (12), sale
 * invoices (9), receipts (14) and payments (19), in total and on the day asked (td), for one salesman
 * when mobileuser is sent.
 */
public class VoucherApi {

    private static final String DASHBOARD = "SELECT"
            + " COUNT(CASE WHEN vchtype = '12' THEN 1 END) AS OrderCount,"
            + " COUNT(CASE WHEN vchtype = '12' AND vchdate = ?2 THEN 1 END) AS OrderCountD,"
            + " TOTAL(CASE WHEN vchtype = '12' THEN CAST(amount AS REAL) END) AS OrderAmount,"
            + " TOTAL(CASE WHEN vchtype = '12' AND vchdate = ?2 THEN CAST(amount AS REAL) END) AS OrderAmountD,"
            + " COUNT(CASE WHEN vchtype = '9' THEN 1 END) AS InvCount,"
            + " COUNT(CASE WHEN vchtype = '9' AND vchdate = ?2 THEN 1 END) AS InvCountD,"
            + " TOTAL(CASE WHEN vchtype = '9' THEN CAST(amount AS REAL) END) AS InvoiceAmount,"
            + " TOTAL(CASE WHEN vchtype = '9' AND vchdate = ?2 THEN CAST(amount AS REAL) END) AS InvoiceAmountD,"
            + " COUNT(CASE WHEN vchtype = '14' THEN 1 END) AS RcptCount,"
            + " TOTAL(CASE WHEN vchtype = '14' THEN CAST(amount AS REAL) END) AS RcptAmount,"
            + " TOTAL(CASE WHEN vchtype = '14' AND vchdate = ?2 THEN CAST(amount AS REAL) END) AS RcptAmountD,"
            + " COUNT(CASE WHEN vchtype = '19' THEN 1 END) AS PYmntCount,"
            + " TOTAL(CASE WHEN vchtype = '19' THEN CAST(amount AS REAL) END) AS PYmntAmount"
            + " FROM voucher WHERE cardid = ?1 AND (?3 = '' OR mobileuser = ?3)";

    /** The app sends dates as "yyyy/MM/dd " (DateFormat with a trailing space); kept as yyyy-MM-dd. */
    static String day(String appDate) {
        return appDate.trim().replace('/', '-');
    }

    public static void register(AppServer s) {
        Db st = s.store();

        s.on("/ApnaBazar21/Transactions/ab_getdashboardnew.php",
                r -> st.json(DASHBOARD, r.p("cardid"), day(r.p("td")), r.p("mobileuser")));
    }
}
