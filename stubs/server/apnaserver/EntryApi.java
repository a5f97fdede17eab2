package apnaserver;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Voucher entry pages of the app server's stand-in: inventory vouchers posted by Main6Activity
 * (Transactions/ab_addinventoryvch.php) and listed by OrderList (/getorderdetails.php), receipts,
 * payments and journals posted by ReceiptSaving (Transactions/ab_addorder.php), and the pages that
 * list, reload and delete them. Each voucher is a row of the store's voucher table, numbered per
 * company and type; its item lines are kept as the JSON array the app posted. Text the app sends
 * with its single quotes doubled (for the SQL of the real server) is kept with them single again.
 */
public class EntryApi {

    /** The app's own default prefixes (VoucherPending), used when the app posts none. */
    private static final Map<String, String> PREFIX = Map.of("12", "SO/", "13", "PO/", "9", "Inv/", "2", "Purc/",
            "3", "SR/", "10", "PR/", "14", "Rcpt/", "19", "Pymnt/", "16", "Jrnl/");

    /** One voucher header in the keys VoucherPending, VoucherSynced and OrderList read. */
    private static final String HEADERS = "SELECT id, vchdate AS OrderDate, vchno, actcode AS Actid, mobileuser,"
            + " img AS Img, narration AS Narration, erpvchcode AS Erpvchcode, transport AS Transport, grdate AS GrDate,"
            + " grno AS GrNo, vehicleno AS VehicleNo, station AS Station, shipping, settlement, vchof AS VchOF,"
            + " mvchno AS MVchNo, cm1 AS Cm1, cm2 AS Cm2, categorycode AS CategoryCode, amount AS Amount, autono AS AutoNo,"
            + " CASE WHEN erpvchcode <> '0' THEN 'Prcsd' ELSE 'Pending' END AS Status"
            + " FROM voucher WHERE cardid = ? AND vchtype = ?";

    /** The posted item lines, in the keys Main6Activity reads back ("" for one not posted). */
    private static final String ITEMS = items();

    static void register(AppServer s) {
        Db st = s.store();

        s.on("/getorderdetails.php", r -> headers(s, r, ""));

        s.on("/ApnaBazar21/Transactions/ab_getinventoryheaders.php", r -> headers(s, r,
                "pending".equals(r.p("showall")) ? " AND erpvchcode = '0'" : ""));

        s.on("/ApnaBazar21/Transactions/ab_addinventoryvch.php", r -> save(s, r));
        s.on("/ApnaBazar21/Transactions/ab_addorder.php", r -> save(s, r));

        s.on("/ApnaBazar21/Transactions/ab_getinventoryitems.php", r -> {
            Db co = s.company(r.p("cardid"));
            List<Map<String, String>> rows = st.rows(ITEMS, r.p("id"), r.p("cardid"));
            for (Map<String, String> row : rows) {
                row.put("itemname", co == null ? "" : co.value("SELECT Name FROM Master1 WHERE Code = ?", row.get("itemid")));
                row.put("itemunit", co == null ? "" : co.value("SELECT u.Name FROM Master1 i JOIN Master1 u ON u.Code = i.CM2"
                        + " WHERE i.Code = ?", row.get("itemid")));
            }
            return AppServer.json(rows);
        });

        s.on("/ApnaBazar21/Transactions/ab_getreceiptdetails.php", r -> st.json(
                "SELECT amount, cashcode FROM voucher WHERE id = ? AND cardid = ?", r.p("id"), r.p("cardid")));

        s.on("/ApnaBazar21/Transactions/ab_deletevoucher.php", r ->
                st.execute("DELETE FROM voucher WHERE id = ? AND cardid = ?", r.p("id"), r.p("cardid")) > 0
                        ? "Success" : "Voucher not found");
    }

    private static String items() {
        String[] posted = {"itemid", "qty", "price", "amount", "discper", "cd1", "listprice", "gstrate", "gstamt", "gsttype",
                "taxamt", "paramdata", "batchdata", "serialnodata", "dcenabled", "af"};
        String[] read = {"itemid", "qty", "price", "amount", "DiscPer", "C1", "ListPrice", "GSTRate", "GSTAmt", "GSTType",
                "TaxAmt", "paramdata", "batchdata", "serialnodata", "dcenabled", "AF"};
        StringBuilder sb = new StringBuilder("SELECT j.key AS sno");
        for (int i = 0; i < posted.length + 20; i++) {
            String key = i < posted.length ? posted[i] : "dc" + (i - posted.length + 1);
            sb.append(", COALESCE(json_extract(j.value, '$.").append(key).append("'), '') AS ")
                    .append(i < posted.length ? read[i] : key);
        }
        return sb.append(" FROM voucher v, json_each(v.data) j WHERE v.id = ? AND v.cardid = ? ORDER BY j.key").toString();
    }

    /** Newest first, so the first row's AutoNo is the last number given. */
    private static String headers(AppServer s, Request r, String filter) throws Exception {
        String sql = HEADERS + filter;
        Object[] args = {r.p("cardid"), r.p("vchtype")};
        if (!r.p("mobileuser").isEmpty()) {
            sql += " AND (',' || ? || ',') LIKE ('%,' || mobileuser || ',%')";
            args = new Object[] {r.p("cardid"), r.p("vchtype"), r.p("mobileuser")};
        }
        List<Map<String, String>> rows = s.store().rows(sql + " ORDER BY id DESC", args);
        Db co = s.company(r.p("cardid"));
        for (Map<String, String> row : rows) {
            row.put("actname", co == null ? "" : co.value("SELECT Name FROM Master1 WHERE Code = ?", row.get("Actid")));
        }
        return AppServer.json(rows);
    }

    /** Text as the app meant it: its single quotes were doubled for the real server's SQL. */
    private static String text(Request r, String name) {
        return r.p(name).replace("''", "'");
    }

    /** A JSON array of one object of the given params (names as the app reads them back), or "[]". */
    private static String detail(Db st, Request r, boolean on, String[] keys, String[] params) throws Exception {
        if (!on) return "[]";
        StringBuilder sql = new StringBuilder("SELECT json_array(json_object(");
        Object[] args = new Object[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            sql.append(i == 0 ? "?, ?" : ", ?, ?");
            args[2 * i] = keys[i];
            args[2 * i + 1] = text(r, params[i]);
        }
        return st.value(sql.append("))").toString(), args);
    }

    private static String[] names(String prefix, int from, int to) {
        String[] n = new String[to - from + 1];
        for (int i = from; i <= to; i++) n[i - from] = prefix + i;
        return n;
    }

    /** Adds (vchcode 0) or replaces a voucher; "Success" as the app expects. */
    private static String save(AppServer s, Request r) throws Exception {
        Db st = s.store();
        String cardid = r.p("cardid"), type = r.p("vchtype");
        if (st.value("SELECT 1 FROM company WHERE cardid = ?", cardid).isEmpty()) return "Company not found";
        String img = r.p("img");
        if (!r.p("image").isEmpty() && !img.isEmpty()) {
            File f = s.file("Transactions/Pictures/" + img);
            if (f == null) return "Invalid picture name";
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), Base64.getMimeDecoder().decode(r.p("image")));
        }
        String shipping = detail(st, r, "Y".equals(r.p("shippingdet")), names("M", 1, 13), names("M", 1, 13));
        String settlement = detail(st, r, "Y".equals(r.p("settlementdet")),
                new String[] {"CM1", "CM2", "CM3", "CM4", "CM5", "D1", "D2", "D3", "D4", "D5"},
                new String[] {"sdcm1", "sdcm2", "sdcm3", "sdcm4", "sdcm5", "sdd1", "sdd2", "sdd3", "sdd4", "sdd5"});
        String vchof = detail(st, r, "Y".equals(r.p("OfDet")), names("OF", 1, 20), names("OF", 1, 20));
        String data = r.p("data").isEmpty() ? "[]" : r.p("data");
        Object[] values = {r.p("odate").trim().replace('/', '-'), r.p("actcode"), r.p("cashcode"), r.p("amount"),
                text(r, "narration"), text(r, "MVchNo"), r.p("mobileuser"), img,
                text(r, "transport"), r.p("grdate"), text(r, "grno"), text(r, "vehicleno"), text(r, "station"),
                shipping, settlement, vchof, r.p("cm1"), r.p("cm2"), r.p("CategoryCode"), data};
        String cols = "vchdate, actcode, cashcode, amount, narration, mvchno, mobileuser, img, transport, grdate, grno,"
                + " vehicleno, station, shipping, settlement, vchof, cm1, cm2, categorycode, data";
        String vchcode = r.p("vchcode");
        if (!vchcode.isEmpty() && !vchcode.equals("0")) {
            Object[] args = new Object[values.length + 2];
            System.arraycopy(values, 0, args, 0, values.length);
            args[values.length] = vchcode;
            args[values.length + 1] = cardid;
            String set = cols.replace(",", " = ?,") + " = ?";
            return st.execute("UPDATE voucher SET " + set + " WHERE id = ? AND cardid = ?", args) > 0
                    ? "Success" : "Voucher not found";
        }
        String prefix = r.p("prefix").isEmpty() ? PREFIX.getOrDefault(type, "") : r.p("prefix");
        Object[] args = new Object[values.length + 6];
        args[0] = cardid;
        args[1] = type;
        args[2] = prefix;
        args[3] = r.p("suffix");
        System.arraycopy(values, 0, args, 4, values.length);
        args[args.length - 2] = cardid;
        args[args.length - 1] = type;
        st.execute("INSERT INTO voucher (cardid, vchtype, autono, vchno, " + cols + ") SELECT ?, ?, n, ? || n || ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
                + " FROM (SELECT COALESCE(MAX(autono), 0) + 1 AS n FROM voucher WHERE cardid = ? AND vchtype = ?)", args);
        return "Success";
    }
}
