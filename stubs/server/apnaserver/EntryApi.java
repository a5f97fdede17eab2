package apnaserver;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Voucher pages of the app server's stand-in, over the store's one voucher table: inventory vouchers
 * posted by OrderActivity and Main6Activity (Transactions/ab_addinventoryvch.php), receipts, payments
 * and journals posted by ReceiptSaving (Transactions/ab_addorder.php); the lists of VoucherPending
 * (showall=pending: not yet taken by the desktop), VoucherSynced (the rest too, "Prcsd" once taken) and
 * OrderList (/getorderdetails.php); a voucher's lines, bill sundries and receipt details; delete; the
 * last numbers (ab_getlastvoucher.php) and new transporters (ab_addtransport.php). Each voucher is
 * numbered per company and type; its item lines and bill sundries are kept as the JSON arrays the app
 * posted, and the stock its lines take is written to itemused (see LinesApi). Text the app sends with
 * its single quotes doubled (for the SQL of the real server) is kept with them single again.
 */
public class EntryApi {

    /** The app's own default prefixes (VoucherPending), used when the app posts none. */
    private static final Map<String, String> PREFIX = Map.of("12", "SO/", "13", "PO/", "9", "Inv/", "2", "Purc/",
            "3", "SR/", "10", "PR/", "14", "Rcpt/", "19", "Pymnt/", "16", "Jrnl/");

    /** Stock a line moves by voucher type: sales, sales orders and purchase returns take, purchases and sales returns bring. */
    private static final Map<String, Integer> STOCK = Map.of("9", -1, "12", -1, "10", -1, "2", 1, "3", 1);

    /** One voucher header in the keys VoucherPending, VoucherSynced and OrderList read. */
    private static final String HEADERS = "SELECT id, vchdate AS OrderDate, vchno, actcode AS Actid, mobileuser,"
            + " img AS Img, narration AS Narration, erpvchcode AS Erpvchcode, transport AS Transport, grdate AS GrDate,"
            + " grno AS GrNo, vehicleno AS VehicleNo, station AS Station, shipping, settlement, vchof AS VchOF,"
            + " mvchno AS MVchNo, cm1 AS Cm1, cm2 AS Cm2, categorycode AS CategoryCode, amount AS Amount, autono AS AutoNo,"
            + " CASE WHEN erpvchcode <> '0' THEN 'Prcsd' ELSE 'Pending' END AS Status"
            + " FROM voucher WHERE cardid = ? AND vchtype = ?";

    /** The posted item lines in the keys Main6Activity and OrderActivity read back ("" for one not posted). */
    private static final String ITEMS = items();

    /** The posted bill sundries (databs) in the keys OrderActivity reads back. */
    private static final String SUNDRIES = "SELECT json_extract(j.value, '$.SrNo') AS SrNo, json_extract(j.value, '$.BsCode') AS MasterCode,"
            + " json_extract(j.value, '$.MName') AS BsName, json_extract(j.value, '$.BsValue1') AS Value1,"
            + " json_extract(j.value, '$.BsValue2') AS Value2, json_extract(j.value, '$.BsValue3') AS Value3,"
            + " json_extract(j.value, '$.BsValue4') AS Value4, json_extract(j.value, '$.BsC1') AS C1, json_extract(j.value, '$.BsC2') AS C2"
            + " FROM voucher v, json_each(v.databs) j WHERE v.id = ? AND v.cardid = ? ORDER BY j.key";

    static void register(AppServer s) {
        Db st = s.store();

        s.on("/getorderdetails.php", r -> headers(s, r, ""));

        s.on("/ApnaBazar21/Transactions/ab_getinventoryheaders.php", r -> headers(s, r,
                "pending".equals(r.p("showall")) ? " AND erpvchcode = '0'" : ""));

        s.on("/ApnaBazar21/Transactions/ab_addinventoryvch.php", r -> save(s, r));
        s.on("/ApnaBazar21/Transactions/ab_addorder.php", r -> save(s, r));

        // itemunit: the unit the line was posted in, else the item's; qtyA / priceA / BUnit stay null when
        // not posted, so OrderActivity falls back to qty / price / itemunit.
        s.on("/ApnaBazar21/Transactions/ab_getinventoryitems.php", r -> {
            Db co = s.company(r.p("cardid"));
            List<Map<String, String>> rows = st.rows(ITEMS, r.p("id"), r.p("cardid"));
            for (Map<String, String> row : rows) {
                row.put("itemname", co == null ? "" : co.value("SELECT Name FROM Master1 WHERE Code = ?", row.get("itemid")));
                if (row.get("itemunit").isEmpty() && co != null) {
                    row.put("itemunit", co.value("SELECT u.Name FROM Master1 i JOIN Master1 u ON u.Code = i.CM2"
                            + " WHERE i.Code = ?", row.get("itemid")));
                }
            }
            return AppServer.json(rows);
        });

        // D1 / D2 (the sundry's kind and the amount it applies to) come from the company's bill sundry master.
        s.on("/ApnaBazar21/Transactions/ab_getinventorybillsundry.php", r -> {
            Db co = s.company(r.p("cardid"));
            List<Map<String, String>> rows = st.rows(SUNDRIES, r.p("id"), r.p("cardid"));
            for (Map<String, String> b : rows) {
                List<Map<String, String>> m = co == null ? List.of() : co.rows("SELECT CAST(D1 AS INTEGER) AS D1,"
                        + " CAST(D2 AS INTEGER) AS D2 FROM Master1 WHERE Code = ? AND MasterType = 14", b.get("MasterCode"));
                b.put("D1", m.isEmpty() ? "0" : m.get(0).get("D1"));
                b.put("D2", m.isEmpty() ? "0" : m.get(0).get("D2"));
            }
            return AppServer.json(rows);
        });

        s.on("/ApnaBazar21/Transactions/ab_getreceiptdetails.php", r -> st.json(
                "SELECT amount, cashcode FROM voucher WHERE id = ? AND cardid = ?", r.p("id"), r.p("cardid")));

        s.on("/ApnaBazar21/Transactions/ab_deletevoucher.php", r -> {
            if (st.execute("DELETE FROM voucher WHERE id = ? AND cardid = ?", r.p("id"), r.p("cardid")) == 0) {
                return "Voucher not found";
            }
            st.execute("DELETE FROM itemused WHERE vchid = ?", r.p("id"));
            return "Success";
        });

        // The last number the desktop software gave this type (the company file) and the last one saved here.
        s.on("/ApnaBazar21/Transactions/ab_getlastvoucher.php", r -> {
            Db co = s.company(r.p("cardid"));
            Map<String, String> out = new LinkedHashMap<>();
            out.put("busyvchno", co == null ? "" : co.value("SELECT VchNo FROM A_Tran WHERE VchType = ?"
                    + " ORDER BY Date DESC, VchCode DESC LIMIT 1", r.p("vchtype")));
            out.put("abvchno", st.value("SELECT vchno FROM voucher WHERE cardid = ? AND vchtype = ?"
                    + " ORDER BY autono DESC LIMIT 1", r.p("cardid"), r.p("vchtype")));
            return AppServer.json(List.of(out)).replaceAll("^\\[|\\]$", "");
        });

        s.on("/ApnaBazar21/ab_addtransport.php", r -> {
            String name = r.p("tname").trim();
            if (name.isEmpty()) return "Transport name is empty";
            if (!st.value("SELECT 1 FROM transporter WHERE cardid = ? AND name = ?", r.p("cardid"), name).isEmpty()) {
                return "Transport already exists";
            }
            st.execute("INSERT INTO transporter (cardid, name) VALUES (?, ?)", r.p("cardid"), name);
            return "success";
        });
    }

    private static String items() {
        String[] posted = {"itemid", "qty", "price", "amount", "discper", "cd1", "listprice", "gstrate", "gstamt", "gsttype",
                "taxamt", "paramdata", "batchdata", "serialnodata", "dcenabled", "af", "unit", "d3", "Cess", "ACess"};
        String[] read = {"itemid", "qty", "price", "amount", "DiscPer", "C1", "ListPrice", "GSTRate", "GSTAmt", "GSTType",
                "TaxAmt", "paramdata", "batchdata", "serialnodata", "dcenabled", "AF", "itemunit", "D3", "Cess", "ACess"};
        StringBuilder sb = new StringBuilder("SELECT COALESCE(json_extract(j.value, '$.sno'), j.key + 1) AS sno");
        for (int i = 0; i < posted.length + 20; i++) {
            String key = i < posted.length ? posted[i] : "dc" + (i - posted.length + 1);
            sb.append(", COALESCE(json_extract(j.value, '$.").append(key).append("'), '') AS ")
                    .append(i < posted.length ? read[i] : key);
        }
        return sb.append(", json_extract(j.value, '$.qtyA') AS qtyA, json_extract(j.value, '$.priceA') AS priceA,"
                + " json_extract(j.value, '$.unit') AS BUnit FROM voucher v, json_each(v.data) j WHERE v.id = ? AND v.cardid = ?"
                + " ORDER BY j.key").toString();
    }

    /** Newest first, so the first row's AutoNo is the last number given. */
    private static String headers(AppServer s, Request r, String filter) throws Exception {
        String sql = HEADERS + filter;
        Object[] args = {r.p("cardid"), r.p("vchtype")};
        if (!r.p("mobileuser").isEmpty()) {
            sql += " AND (',' || ? || ',') LIKE ('%,' || mobileuser || ',%')";
            args = new Object[] {r.p("cardid"), r.p("vchtype"), r.p("mobileuser")};
        }
        List<Map<String, String>> rows = s.store().rows(sql + " ORDER BY autono DESC, id DESC", args);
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
                shipping, settlement, vchof, r.p("cm1"), r.p("cm2"), r.p("CategoryCode"), data,
                r.p("databs").isEmpty() ? "[]" : r.p("databs")};
        String cols = "vchdate, actcode, cashcode, amount, narration, mvchno, mobileuser, img, transport, grdate, grno,"
                + " vehicleno, station, shipping, settlement, vchof, cm1, cm2, categorycode, data, databs";
        String vchcode = r.p("vchcode");
        long id;
        if (!vchcode.isEmpty() && !vchcode.equals("0")) {
            Object[] args = new Object[values.length + 2];
            System.arraycopy(values, 0, args, 0, values.length);
            args[values.length] = vchcode;
            args[values.length + 1] = cardid;
            String set = cols.replace(",", " = ?,") + " = ?";
            if (st.execute("UPDATE voucher SET " + set + " WHERE id = ? AND cardid = ?", args) == 0) return "Voucher not found";
            id = Long.parseLong(vchcode);
        } else {
            String prefix = r.p("prefix").isEmpty() ? PREFIX.getOrDefault(type, "") : r.p("prefix");
            Object[] args = new Object[values.length + 6];
            args[0] = cardid;
            args[1] = type;
            args[2] = prefix;
            args[3] = r.p("suffix");
            System.arraycopy(values, 0, args, 4, values.length);
            args[args.length - 2] = cardid;
            args[args.length - 1] = type;
            id = st.insert("INSERT INTO voucher (cardid, vchtype, autono, vchno, " + cols + ") SELECT ?, ?, n, ? || n || ?, "
                    + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
                    + " FROM (SELECT COALESCE(MAX(autono), 0) + 1 AS n FROM voucher WHERE cardid = ? AND vchtype = ?)", args);
        }
        used(st, cardid, id, type, data);
        return "Success";
    }

    /** The posted line's JSON array of that key (paramdata / batchdata, posted as text), or "[]". */
    private static String rows(String key) {
        String v = "json_extract(l.value, '$." + key + "')";
        return "json_each(CASE WHEN json_valid(" + v + ") THEN " + v + " ELSE '[]' END)";
    }

    /** The stock the voucher's lines take, in itemused: a row per parameter row (signed by the app), per batch, or per plain line. */
    private static void used(Db st, String cardid, long id, String type, String data) throws Exception {
        st.execute("DELETE FROM itemused WHERE vchid = ?", id);
        Integer sign = STOCK.get(type);
        if (sign == null) return;
        String item = "INSERT INTO itemused (cardid, vchid, itemcode, p1, p2, p3, bcn, batch, qty, altqty) SELECT ?, ?,"
                + " json_extract(l.value, '$.itemid'), ";
        st.execute(item + "COALESCE(json_extract(p.value, '$.P1'), ''), COALESCE(json_extract(p.value, '$.P2'), ''),"
                + " COALESCE(json_extract(p.value, '$.P3'), ''), COALESCE(json_extract(p.value, '$.BCN'), ''), '',"
                + " json_extract(p.value, '$.Qty'), 0 FROM json_each(?) l, " + rows("paramdata") + " p", cardid, id, data);
        st.execute(item + "'', '', '', '', COALESCE(json_extract(b.value, '$.Batch'), ''), ? * json_extract(b.value, '$.Qty'), 0"
                + " FROM json_each(?) l, " + rows("batchdata") + " b", cardid, id, sign, data);
        st.execute(item + "'', '', '', '', '', ? * json_extract(l.value, '$.qty'), ? * COALESCE(json_extract(l.value, '$.qtyA'), 0)"
                + " FROM json_each(?) l WHERE NOT EXISTS (SELECT 1 FROM " + rows("paramdata") + ")"
                + " AND NOT EXISTS (SELECT 1 FROM " + rows("batchdata") + ")", cardid, id, sign, sign, data);
    }
}
