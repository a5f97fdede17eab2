package apnaserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Item-line pages of the app server's stand-in: live stock of items, of parameter / barcode-number
 * combinations and of batches, and the barcode lookup. Stock is the company data file's (AB_Stock,
 * AB_P_Stock, AB_PendingBatch) plus what vouchers posted from the app took since, kept in the
 * store's itemused table. Items are asked for by their Master1 Code, the file's rows are keyed by
 * the item's BCCode.
 */
public class LinesApi {

    /** The item columns of a scan reply: C4 sale price (Master1 C3, as ItemCreation stores it), C3 MRP, C8 GST %, C2 unit. */
    private static final String ITEM = "m.Name AS Name, COALESCE(m.C3, '0') AS C4, COALESCE(m.C2, '0') AS C3,"
            + " COALESCE((SELECT t.C1 FROM Master1 t WHERE t.Code = m.CM3), '0') AS C8, m.Code AS ID, m.Code AS ErpCode,"
            + " COALESCE((SELECT u.Name FROM Master1 u WHERE u.Code = m.CM2), '') AS C2";

    public static void register(AppServer s) {
        Db st = s.store();

        // Main7Activity's refresh: [{ErpCode, Qty}] per item; a salesman (salesman=yes) sees the item
        // groups grpcode, less the items actcde.
        s.on("/ApnaBazar21/ab_getitemwisestock.php", r -> {
            Db co = s.company(r.p("cardid"));
            if (co == null) return "[]";
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> item : co.rows("SELECT m.Code AS ErpCode, COALESCE((SELECT Sum(a.Value1) FROM AB_Stock a"
                    + " WHERE a.ErpCode = m.BCCode), 0) AS Qty FROM Master1 m WHERE m.MasterType = 1" + salesman(r) + " ORDER BY m.Code")) {
                double used = num(st.value("SELECT Sum(qty) FROM itemused WHERE cardid = ? AND itemcode = ?", r.p("cardid"), item.get("ErpCode")));
                item.put("Qty", fmt(num(item.get("Qty")) + used));
                out.add(item);
            }
            return AppServer.json(out);
        });

        // What posted vouchers took per parameter combination: [{ItemCode, P1, P2, P3, BCN, MQ, AQ}], for
        // one item (itemcode) or all, an item group filter (fltrgrpp) and the salesman's; SkipBCN=Y
        // sums the barcode numbers together.
        s.on("/ApnaBazar21/ab_getBCNUSed.php", r -> {
            Db co = s.company(r.p("cardid"));
            if (co == null) return "[]";
            List<String> codes = new ArrayList<>();
            String where = salesman(r) + (r.p("fltrgrpp").trim().isEmpty() ? "" : " And m.ParentGrp In (" + list(r.p("fltrgrpp")) + ")");
            for (Map<String, String> m : co.rows("SELECT m.Code FROM Master1 m WHERE m.MasterType = 1" + where)) codes.add(m.get("Code"));
            String bcn = "Y".equals(r.p("SkipBCN")) ? "''" : "bcn";
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> u : st.rows("SELECT itemcode AS ItemCode, p1 AS P1, p2 AS P2, p3 AS P3, " + bcn + " AS BCN,"
                    + " Sum(qty) AS MQ, Sum(altqty) AS AQ FROM itemused WHERE cardid = ? AND batch = '' AND p1 || p2 || p3 || bcn <> '' AND (? = '' OR itemcode = ?)"
                    + " GROUP BY itemcode, p1, p2, p3, " + bcn + " ORDER BY itemcode, p1, p2, p3", r.p("cardid"), r.p("itemcode"), r.p("itemcode"))) {
                if (codes.contains(u.get("ItemCode"))) out.add(u);
            }
            return AppServer.json(out);
        });

        // MyListAdapterStock9's check of one batch: [{Opng}], its stock now.
        s.on("/ApnaBazar21/ab_getbatchwisestock.php", r -> {
            Db co = s.company(r.p("cardid"));
            if (co == null) return "[]";
            double stock = num(co.value("SELECT Sum(b.VValue1) FROM AB_PendingBatch b JOIN Master1 m ON m.BCCode = b.MasterCode1"
                    + " WHERE m.Code = ? AND b.RefNo = ?", r.p("ErpCode"), r.p("Batch")));
            stock += num(st.value("SELECT Sum(qty) FROM itemused WHERE cardid = ? AND itemcode = ? AND batch = ?",
                    r.p("cardid"), r.p("ErpCode"), r.p("Batch")));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("Opng", fmt(stock));
            return AppServer.json(List.of(row));
        });

        // Main6Activity's scan: the item whose barcode number or first parameter (ScanType 1), batch
        // (2), serial number (3), name or alias (0) is the scanned value; [] when none.
        s.on("/ApnaBazar21/ab_scanbarcode.php", r -> {
            Db co = s.company(r.p("cardid"));
            if (co == null) return "[]";
            String v = r.p("scanvalue").trim();
            List<Map<String, String>> rows = co.rows("SELECT '1' AS ScanType, " + ITEM + ", s.BCN AS BCN, s.P1 AS P1,"
                    + " COALESCE(s.P2, '') AS P2, COALESCE(s.P3, '') AS P3 FROM AB_P_Stock s JOIN Master1 m ON m.BCCode = s.ErpCode"
                    + " AND m.MasterType = 1 WHERE s.BCN = ? OR s.P1 = ? LIMIT 1", v, v);
            if (rows.isEmpty()) rows = co.rows("SELECT '2' AS ScanType, " + ITEM + ", b.RefNo AS Batch, substr(b.Date, 1, 10) AS MFGDate,"
                    + " substr(b.DueDate, 1, 10) AS DueDate FROM AB_PendingBatch b JOIN Master1 m ON m.BCCode = b.MasterCode1"
                    + " AND m.MasterType = 1 WHERE b.RefNo = ? LIMIT 1", v);
            if (rows.isEmpty()) rows = co.rows("SELECT '3' AS ScanType, " + ITEM + ", s.Serial_No AS SerialNo FROM AB_SerialNo_Stock s"
                    + " JOIN Master1 m ON m.BCCode = s.ItemCode AND m.MasterType = 1 WHERE s.Serial_No = ? LIMIT 1", v);
            if (rows.isEmpty()) rows = co.rows("SELECT '0' AS ScanType, " + ITEM + " FROM Master1 m WHERE m.MasterType = 1"
                    + " AND (m.Name = ? OR m.Alias = ?) LIMIT 1", v, v);
            return AppServer.json(rows);
        });
    }

    /** A salesman's item filter (salesman=yes): the item groups grpcode, less the items actcde. */
    private static String salesman(Request r) {
        if (!"yes".equals(r.p("salesman"))) return "";
        return " And m.ParentGrp In (" + list(r.p("grpcode")) + ") And m.Code Not In (" + list(r.p("actcde")) + ")";
    }

    /** A comma-separated list of codes, kept to its numbers so it can stand in an IN clause. */
    private static String list(String codes) {
        StringBuilder sb = new StringBuilder();
        for (String c : codes.split(",")) {
            if (c.trim().matches("-?\\d+")) sb.append(sb.length() == 0 ? "" : ",").append(c.trim());
        }
        return sb.length() == 0 ? "0" : sb.toString();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String fmt(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
