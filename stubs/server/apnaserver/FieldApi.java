package apnaserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Field staff pages of the app server's stand-in: the attendance (check-in, check-out and live
 * positions) and customer visits the app posts are kept in the store, with the check-in photos under
 * files/Transactions/Pictures/; the attendance, visit, salesman and sales target reports are computed
 * from them (targets: the store's salestarget rows; achieved: the sales and sales returns the app
 * posted, the store's voucher table).
 */
public class FieldApi {

    public static void register(AppServer s) {
        Db st = s.store();

        // RecType 0 check-in, 1 check-out (MyLiveLocation), 2 a live position (MyService).
        s.on("/ApnaBazar21/Transactions/ab_updateattendence.php", r -> {
            String img = r.p("img").replaceAll("[^A-Za-z0-9_.-]", "");
            if (!img.isEmpty() && r.has("image")) {
                File f = s.file("Transactions/Pictures/" + img);
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), Base64.getMimeDecoder().decode(r.p("image")));
            }
            st.insert("INSERT INTO attendance (cardid, rectype, salesman, erpcode, address, landmark, img, latitude, longitude)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", r.p("cardid"), r.p("RecType"), r.p("SalesMan"),
                    r.p("erpcode"), r.p("address"), r.p("landmark"), img, r.p("latitude"), r.p("longitude"));
            return "Success";
        });

        s.on("/ApnaBazar21/Transactions/ab_updatevisit.php", r -> {
            st.insert("INSERT INTO visit (cardid, salesman, erpcode, actcode, address, landmark, remarks) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    r.p("cardid"), r.p("SalesMan"), r.p("erpcode"), r.p("ActCode"), r.p("address"), r.p("landmark"), r.p("remarks"));
            return "Success";
        });

        // One row a salesman a day: the first check-in and the last check-out, with their places and photos.
        s.on("/ApnaBazar21/ab_getSalesManWiseAttendce.php", r -> {
            Map<String, Map<String, String>> days = new LinkedHashMap<>();
            for (Map<String, String> a : st.rows("SELECT salesman, erpcode, date(saved) AS dte, saved, rectype, address, img"
                    + " FROM attendance WHERE cardid = ? AND rectype IN ('0', '1') AND date(saved) BETWEEN ? AND ?"
                    + " AND (? = '' OR erpcode = ?) AND (? = '' OR erpcode = ?) ORDER BY dte, salesman, saved, id",
                    r.p("cardid"), VoucherApi.day(r.p("sd")), VoucherApi.day(r.p("ed")), r.p("slsmncode"), r.p("slsmncode"), r.p("salesman"), r.p("salesman"))) {
                Map<String, String> d = days.computeIfAbsent(a.get("dte") + "|" + a.get("erpcode"), k -> {
                    Map<String, String> n = new LinkedHashMap<>();
                    n.put("SalesMan", a.get("salesman"));
                    n.put("Erpcode", a.get("erpcode"));
                    n.put("dte", a.get("dte"));
                    for (String f : new String[] {"intime", "outtime", "inaddress", "outaddress", "inimg", "outimg"}) n.put(f, "");
                    return n;
                });
                String side = a.get("rectype").equals("0") ? "in" : "out";
                if (side.equals("out") || d.get("intime").isEmpty()) {
                    d.put(side + "time", a.get("saved"));
                    d.put(side + "address", a.get("address"));
                    d.put(side + "img", a.get("img"));
                }
            }
            return AppServer.json(new ArrayList<>(days.values()));
        });

        s.on("/ApnaBazar21/ab_getSalesManWiseVisit.php", r -> st.json("SELECT actcode AS ActCode, salesman AS SalesMan,"
                        + " address AS Address, saved AS Adate FROM visit WHERE cardid = ? AND date(saved) BETWEEN ? AND ?"
                        + " AND (? = '' OR erpcode = ?) AND (? = '' OR erpcode = ?) ORDER BY saved, id",
                r.p("cardid"), VoucherApi.day(r.p("sd")), VoucherApi.day(r.p("ed")), r.p("slsmncode"), r.p("slsmncode"), r.p("salesman"), r.p("salesman")));

        // The company's mobile users who are salesmen (their code in the company file, also as CM1).
        s.on("/ApnaBazar21/ab_getsalesmandetails.php", r -> st.json("SELECT name AS Name, erpcode AS ErpCode, mobile AS Mobile,"
                        + " erpcode AS CM1 FROM mobileuser WHERE cardid = ? AND COALESCE(erpcode, '') <> ''"
                        + " AND (? = '' OR erpcode = ?) AND (? = '' OR erpcode = ?) ORDER BY name",
                r.p("cardid"), r.p("salesman"), r.p("salesman"), r.p("salesmancode"), r.p("salesmancode")));

        // Achieved (TranType 1: the app's own sales 9 and returns 3 by mobile user, month counted from the
        // year's first month, 13 = the next January), "CombinedArray", then the monthly targets.
        s.on("/ApnaBazar21/ab_getsalestarget.php", r -> {
            String from = r.p("effectdate");
            return st.json("SELECT mobileuser AS MobileUser, (CAST(strftime('%Y', vchdate) AS INTEGER)"
                            + " - CAST(strftime('%Y', ?) AS INTEGER)) * 12 + CAST(strftime('%m', vchdate) AS INTEGER) AS Mnt,"
                            + " vchtype AS VchType, '1' AS TranType, SUM(amount) AS Amt FROM voucher WHERE cardid = ?"
                            + " AND vchtype IN ('9', '3') AND date(vchdate) >= date(?) AND date(vchdate) < date(?, '+12 months')"
                            + " GROUP BY mobileuser, Mnt, vchtype", from, r.p("cardid"), from, from)
                    + "CombinedArray"
                    + st.json("SELECT code AS Code, d1 AS D1, d2 AS D2, d3 AS D3, d4 AS D4, d5 AS D5, d6 AS D6, d7 AS D7,"
                            + " d8 AS D8, d9 AS D9, d10 AS D10, d11 AS D11, d12 AS D12 FROM salestarget WHERE cardid = ? AND finyr = ?",
                    r.p("cardid"), from);
        });

        // The salesman's sales and returns of the year, or of one calendar month ("and Month(OrderDate)=N").
        s.on("/ApnaBazar21/ab_getsalestarget2.php", r -> {
            String from = r.p("effectdate"), month = r.p("onentermonth").replaceAll("\\D", "");
            List<Map<String, String>> rows = st.rows("SELECT vchno AS VchNo, id AS ID, vchtype AS VchType, amount AS Amount,"
                            + " actcode AS AName, vchdate AS OrderDate FROM voucher WHERE cardid = ? AND mobileuser = ?"
                            + " AND vchtype IN ('9', '3') AND date(vchdate) >= date(?) AND date(vchdate) < date(?, '+12 months')"
                            + " AND (? = '' OR CAST(strftime('%m', vchdate) AS INTEGER) = CAST(? AS INTEGER)) ORDER BY vchdate, id",
                    r.p("cardid"), r.p("erpcode"), from, from, month, month);
            Db co = s.company(r.p("cardid"));
            for (Map<String, String> row : rows) {
                row.put("AName", co == null ? "" : co.value("SELECT Name FROM Master1 WHERE Code = ?", row.get("AName")));
            }
            return AppServer.json(rows);
        });
    }
}
