package apnaserver;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inventory voucher pages of the app server's stand-in (OrderActivity and its lists): save a voucher
 * (Transactions/ab_addinventoryvch.php, replies "Success"), list the headers (ab_getinventoryheaders.php,
 * showall=pending: awaiting approval, approve: the rest), its lines (ab_getinventoryitems.php) and bill
 * sundries (ab_getinventorybillsundry.php), delete (ab_deletevoucher.php), the last numbers
 * (ab_getlastvoucher.php) and new transporters (ab_addtransport.php). Kept in the store's inv_* tables.
 */
public class InventoryApi {

    /** Item line keys as the app posts them (data=) and as the columns the reply carries. */
    private static final List<String[]> ITEM = new ArrayList<>(List.of(new String[][]{{"sno", "sno"}, {"itemid", "itemid"},
            {"MName", "itemname"}, {"d3", "D3"},
            {"price", "price"}, {"qty", "qty"}, {"qtyA", "qtyA"}, {"priceA", "priceA"}, {"unit", "itemunit"},
            {"amount", "amount"}, {"discper", "DiscPer"}, {"listprice", "ListPrice"}, {"gstrate", "GSTRate"},
            {"gstamt", "GSTAmt"}, {"gsttype", "GSTType"}, {"taxamt", "TaxAmt"}, {"paramdata", "paramdata"},
            {"batchdata", "batchdata"}, {"serialnodata", "serialnodata"}, {"dcenabled", "dcenabled"}, {"af", "AF"},
            {"Cess", "Cess"}, {"ACess", "ACess"}, {"cd1", "C1"}}));
    static {
        for (int i = 1; i <= 20; i++) ITEM.add(new String[]{"dc" + i, "dc" + i});
    }
    /** Bill sundry keys as posted (databs=) and as the reply's columns. */
    private static final List<String[]> SUNDRY = List.of(new String[][]{{"SrNo", "SrNo"}, {"BsCode", "MasterCode"},
            {"MName", "BsName"},
            {"BsValue1", "Value1"}, {"BsValue2", "Value2"}, {"BsValue3", "Value3"}, {"BsValue4", "Value4"},
            {"BsC1", "C1"}, {"BsC2", "C2"}});

    public static void register(AppServer s) {
        Db st = s.store();

        s.on("/ApnaBazar21/Transactions/ab_addinventoryvch.php", r -> {
            String cardid = r.p("cardid"), vchtype = r.p("vchtype");
            if (st.value("SELECT 1 FROM company WHERE cardid = ?", cardid).isEmpty()) return "Company not found";
            long id = parse(r.p("vchcode"));
            if (id > 0) {
                if (st.value("SELECT 1 FROM inv_voucher WHERE id = ? AND cardid = ?", id, cardid).isEmpty()) {
                    return "Voucher not found";
                }
                st.execute("DELETE FROM inv_item WHERE vchid = ?", id);
                st.execute("DELETE FROM inv_billsundry WHERE vchid = ?", id);
            }
            // A new voucher takes the next number of its type, with the series' prefix and suffix.
            if (id == 0) {
                String autono = st.value("SELECT COALESCE(MAX(autono), 0) + 1 FROM inv_voucher WHERE cardid = ? AND vchtype = ?",
                        cardid, vchtype);
                id = st.insert("INSERT INTO inv_voucher (cardid, vchtype, autono, vchno) VALUES (?, ?, ?, ?)",
                        cardid, vchtype, autono, r.p("prefix") + autono + r.p("suffix"));
            }
            String img = r.p("img");
            if (!r.p("image").isEmpty() && !img.isEmpty()) {
                Files.createDirectories(s.file("Transactions/Pictures").toPath());
                Files.write(s.file("Transactions/Pictures/" + img).toPath(), Base64.getMimeDecoder().decode(r.p("image")));
            }
            boolean transport = r.has("grdate");
            st.execute("UPDATE inv_voucher SET mvchno = ?, odate = ?, actcode = ?, actname = ?, cm1 = ?, cm2 = ?, category = ?,"
                            + " narration = ?, amount = ?, mobileuser = ?, img = ?, transport = ?, grdate = ?, grno = ?,"
                            + " vehicleno = ?, station = ?, shipping = ?, vchof = ?, settlement = ?, loginmobileno = ? WHERE id = ?",
                    r.p("MVchNo"), r.p("odate").trim().replace('/', '-'), r.p("actcode"), r.p("MName"), r.p("cm1"),
                    r.p("cm2"), r.p("CategoryCode"), r.p("narration"), r.p("amount"), r.p("mobileuser"), img,
                    transport ? r.p("transport") : null, transport ? r.p("grdate") : null, transport ? r.p("grno") : null,
                    transport ? r.p("vehicleno") : null, transport ? r.p("station") : null,
                    block(r, "shippingdet", "M", 13), block(r, "OfDet", "OF", 20), settlement(r), r.p("loginmobileno"), id);
            insertRows(st, "inv_item", ITEM, id, r.p("data"));
            insertRows(st, "inv_billsundry", SUNDRY, id, r.p("databs"));
            return "Success";
        });

        s.on("/ApnaBazar21/Transactions/ab_getinventoryheaders.php", r -> {
            List<Object> args = new ArrayList<>(List.of(r.p("cardid"), r.p("vchtype")));
            String sql = "SELECT id, odate AS OrderDate, actname, vchno, actcode AS Actid, mobileuser, img AS Img,"
                    + " narration AS Narration, erpvchcode AS Erpvchcode, transport AS Transport, grdate AS GrDate,"
                    + " grno AS GrNo, vehicleno AS VehicleNo, station AS Station, shipping, vchof AS VchOF, settlement,"
                    + " mvchno AS MVchNo, cm1 AS Cm1, cm2 AS Cm2, category AS CategoryCode, amount AS Amount,"
                    + " autono AS AutoNo, status AS Status FROM inv_voucher WHERE cardid = ? AND vchtype = ?"
                    + ("pending".equals(r.p("showall")) ? " AND status = 'Pending'" : " AND status <> 'Pending'");
            if (r.has("mobileuser")) {
                String[] users = r.p("mobileuser").split(",");
                sql += " AND mobileuser IN (" + "?, ".repeat(users.length - 1) + "?)";
                args.addAll(List.of((Object[]) users));
            }
            return st.json(sql + " ORDER BY autono DESC", args.toArray());
        });

        s.on("/ApnaBazar21/Transactions/ab_getinventoryitems.php", r -> st.json("SELECT i.*, i.itemunit AS BUnit"
                + " FROM inv_item i JOIN inv_voucher v ON v.id = i.vchid WHERE v.cardid = ? AND i.vchid = ? ORDER BY i.sno",
                r.p("cardid"), r.p("id")));

        // D1 / D2 (the sundry's kind and the amount it applies to) come from the company's bill sundry master.
        s.on("/ApnaBazar21/Transactions/ab_getinventorybillsundry.php", r -> {
            List<Map<String, String>> rows = st.rows("SELECT b.* FROM inv_billsundry b JOIN inv_voucher v ON v.id = b.vchid"
                    + " WHERE v.cardid = ? AND b.vchid = ? ORDER BY b.SrNo", r.p("cardid"), r.p("id"));
            Db co = s.company(r.p("cardid"));
            for (Map<String, String> b : rows) {
                List<Map<String, String>> m = co == null ? List.of() : co.rows("SELECT CAST(D1 AS INTEGER) AS D1,"
                        + " CAST(D2 AS INTEGER) AS D2 FROM Master1 WHERE Code = ? AND MasterType = 14", b.get("MasterCode"));
                b.put("D1", m.isEmpty() ? "0" : m.get(0).get("D1"));
                b.put("D2", m.isEmpty() ? "0" : m.get(0).get("D2"));
            }
            return AppServer.json(rows);
        });

        s.on("/ApnaBazar21/Transactions/ab_deletevoucher.php", r -> {
            if (st.execute("DELETE FROM inv_voucher WHERE cardid = ? AND id = ?", r.p("cardid"), r.p("id")) == 0) {
                return "Voucher not found";
            }
            st.execute("DELETE FROM inv_item WHERE vchid = ?", r.p("id"));
            st.execute("DELETE FROM inv_billsundry WHERE vchid = ?", r.p("id"));
            return "Success";
        });

        // The last number the desktop software gave this type (the company file) and the last one saved here.
        s.on("/ApnaBazar21/Transactions/ab_getlastvoucher.php", r -> {
            Db co = s.company(r.p("cardid"));
            Map<String, String> out = new LinkedHashMap<>();
            out.put("busyvchno", co == null ? "" : co.value("SELECT VchNo FROM A_Tran WHERE VchType = ?"
                    + " ORDER BY Date DESC, VchCode DESC LIMIT 1", r.p("vchtype")));
            out.put("abvchno", st.value("SELECT vchno FROM inv_voucher WHERE cardid = ? AND vchtype = ?"
                    + " ORDER BY autono DESC LIMIT 1", r.p("cardid"), r.p("vchtype")));
            return AppServer.json(List.of(out)).replaceAll("^\\[|\\]$", "");
        });

        s.on("/ApnaBazar21/ab_addtransport.php", r -> {
            String name = r.p("tname").trim();
            if (name.isEmpty()) return "Transport name is empty";
            if (!st.value("SELECT 1 FROM inv_transport WHERE cardid = ? AND name = ?", r.p("cardid"), name).isEmpty()) {
                return "Transport already exists";
            }
            st.execute("INSERT INTO inv_transport (cardid, name) VALUES (?, ?)", r.p("cardid"), name);
            return "success";
        });
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The posted fields <param>1..<to> as the one-object JSON array the lists hand back, or "[]". */
    private static String block(Request r, String flag, String param, int to) {
        if (!"Y".equals(r.p(flag))) return "[]";
        Map<String, String> o = new LinkedHashMap<>();
        for (int i = 1; i <= to; i++) o.put(param + i, r.p(param + i));
        return AppServer.json(List.of(o));
    }

    private static String settlement(Request r) {
        if (!"Y".equals(r.p("settlementdet"))) return "[]";
        Map<String, String> o = new LinkedHashMap<>();
        for (int i = 1; i <= 5; i++) o.put("CM" + i, r.p("sdcm" + i));
        for (int i = 1; i <= 5; i++) o.put("D" + i, r.p("sdd" + i));
        return AppServer.json(List.of(o));
    }

    /** One row per element of the posted JSON array, its keys mapped to the table's columns. */
    private static void insertRows(Db st, String table, List<String[]> keys, long id, String json) throws Exception {
        StringBuilder cols = new StringBuilder("vchid"), vals = new StringBuilder("?");
        for (String[] k : keys) {
            cols.append(", ").append(k[1]);
            vals.append(", json_extract(value, '$.").append(k[0]).append("')");
        }
        st.execute("INSERT INTO " + table + " (" + cols + ") SELECT " + vals + " FROM json_each(?)", id, json);
    }
}
