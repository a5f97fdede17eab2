package apnaserver;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Masters pages of the app server's stand-in: the accounts list the app refreshes
 * (ab_getmobiledata.php, tbname AB_Accounts), account and item creation (ab_addmobileacccounts.php,
 * ab_addmobileitems.php: the new master is kept in the store's mobilemaster and written into the
 * company's data file under a new Code, answered as "Success-<mcode>-<Code>") and item photos
 * (Transactions/AB_UploadItemImages.php: kept under files/Transactions/Items/, where the app loads
 * them from).
 */
public class MastersApi {

    /** Accounts as the app's AB_Accounts table takes them; C1 is the group's name, C18 the balance. */
    private static final String ACCOUNTS = "SELECT a.Code AS ID, a.Code AS ErpCode, ? AS Cardid, a.Name, a.Alias, a.PrintName,"
            + " COALESCE(g.Name, '') AS C1, COALESCE(a.C2, '') AS C2, COALESCE(a.C3, '') AS C3, COALESCE(a.C4, '') AS C4,"
            + " COALESCE(a.C5, '') AS C5, COALESCE(a.C6, '') AS C6, COALESCE(a.C7, '') AS C7, COALESCE(a.C8, '') AS C8,"
            + " COALESCE(a.C9, '') AS C9, COALESCE(a.C10, '') AS C10, COALESCE(a.C11, '') AS C11, COALESCE(a.C12, '') AS C12,"
            + " COALESCE(a.C13, '') AS C13, COALESCE(a.C14, '') AS C14, COALESCE(a.C15, '') AS C15, COALESCE(a.C16, '') AS C16,"
            + " COALESCE(a.C17, '') AS C17,"
            + " printf('%.2f', abs(COALESCE(a.D15, 0))) || CASE WHEN a.D15 > 0 THEN ' Cr' ELSE ' Dr' END AS C18,"
            + " '' AS C19, '' AS C20, a.ParentGrp AS GrpCode, a.MStatus"
            + " FROM Master1 a LEFT JOIN Master1 g ON g.Code = a.ParentGrp AND g.MasterType = 7"
            + " WHERE a.MasterType = 6 AND (? = '' OR ',' || ? || ',' LIKE '%,' || a.ParentGrp || ',%')"
            + " AND ',' || ? || ',' NOT LIKE '%,' || a.Code || ',%' ORDER BY a.Name";

    public static void register(AppServer s) {
        Db st = s.store();

        // A salesman (salesman=yes) gets only the accounts of groups grpcode, less the codes actcde.
        s.on("/ApnaBazar21/ab_getmobiledata.php", r -> {
            Db co = s.company(r.p("cardid"));
            if (co == null || !r.p("tbname").equals("AB_Accounts")) return "[]";
            boolean salesman = r.p("salesman").equals("yes");
            String groups = salesman ? r.p("grpcode") : "", left = salesman ? r.p("actcde") : "";
            return co.json(ACCOUNTS, r.p("cardid"), groups, groups, left);
        });

        s.on("/ApnaBazar21/ab_addmobileacccounts.php", r -> {
            Db co = s.company(r.p("cardid"));
            Map<String, String> a = posted(st, r.p("myarray"));
            String refused = refused(co, a, 6);
            if (refused != null) return refused;
            // Kept as the app's DatabaseHandler.CreateAccounts keeps it: C1 mobile, C2 GSTIN, C4 e-mail, C5 state,
            // C6-C9 address. Opening "500  (Dr)": a debit is kept negative, as the app keeps it.
            String op = v(a, "c10");
            double amt = number(op.replaceAll("\\(.*", "")) * (op.contains("(Dr)") ? -1 : 1);
            long code = nextCode(co);
            co.execute("INSERT INTO Master1 (Code, MasterType, Name, Alias, PrintName, ParentGrp, BCCode, BCRType, MStatus,"
                            + " C1, C2, C4, C5, C6, C7, C8, C9, C10, C15, D11, D15) VALUES (?, 6, ?, ?, ?, ?, 0, '2', 1,"
                            + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    code, text(a, "name"), text(a, "alias"), text(a, "printname"), v(a, "grpcode"),
                    text(a, "c3"), text(a, "c2"), text(a, "c8"), text(a, "c17"), text(a, "c4"), text(a, "c5"),
                    text(a, "c6"), text(a, "c7"), op, op, amt, amt);
            return "Success-" + keep(st, r, 6, code, "") + "-" + code;
        });

        s.on("/ApnaBazar21/ab_addmobileitems.php", r -> {
            Db co = s.company(r.p("cardid"));
            Map<String, String> i = posted(st, r.p("myarray"));
            String refused = refused(co, i, 1);
            if (refused != null) return refused;
            // As DatabaseHandler.CreateProducts: D1 MRP, D2 sale, D9 purchase price (Main5Activity's reading);
            // the Parameter (c18), Batch (c17) and Serial (c19) switches as D11 / D12 / D13 (-1 on).
            long code = nextCode(co);
            co.execute("INSERT INTO Master1 (Code, MasterType, Name, Alias, PrintName, ParentGrp, BCCode, MStatus,"
                            + " C1, C2, C3, C16, C17, CM2, CM3, CM4, D1, D2, D4, D6, D9, D11, D12, D13) VALUES (?, 1, ?, ?, ?, ?, 0, 1,"
                            + " 'Tax Inculde in Selling Price', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, -(? = 'Y'), -(? = 'Y'), -(? = 'Y'))",
                    code, v(i, "name"), v(i, "alias"), v(i, "printname"), v(i, "grpcode"),
                    v(i, "c3"), v(i, "c4"), v(i, "c6"), v(i, "c7"), v(i, "UnitCode"), v(i, "TaxCatCode"), v(i, "UnitCode2"),
                    number(v(i, "c3")), number(v(i, "c4")), number(v(i, "A2")), number(v(i, "A3")), number(v(i, "c15")),
                    v(i, "c18"), v(i, "c17"), v(i, "c19"));
            return "Success-" + keep(st, r, 1, code, r.p("img")) + "-" + code;
        });

        // The photo of an item, as "AB_C<cardid>M<code>R<n>.jpg" (C1) in Base64 (image).
        s.on("/ApnaBazar21/Transactions/AB_UploadItemImages.php", r -> {
            File f = s.file("Transactions/Items/" + r.p("C1"));
            if (!r.p("C1").matches("AB_C[0-9A-Za-z]+M\\d+R\\d\\.jpg") || f == null) return "Invalid image name";
            if (r.p("image").isEmpty()) return "No image";
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), Base64.getMimeDecoder().decode(r.p("image")));
            return "Success";
        });
    }

    /** The app's own refusal text when the name or alias is a master of that type already. */
    private static String refused(Db co, Map<String, String> m, int type) throws Exception {
        if (co == null) return "Company not found ";
        String same = "SELECT 1 FROM Master1 WHERE MasterType = ? AND (Name = ? OR (length(Alias) > 0 AND Alias = ?))";
        if (!co.value(same, type, v(m, "name"), v(m, "name")).isEmpty()) return "Master Name Allready Exist ";
        String alias = v(m, "alias");
        if (!alias.isEmpty() && !co.value(same, type, alias, alias).isEmpty()) return "Master Alias Allready Exist ";
        return null;
    }

    private static long nextCode(Db co) throws Exception {
        return Long.parseLong(co.value("SELECT COALESCE(Max(Code), 0) + 1 FROM Master1"));
    }

    /** Keeps what the app posted; its row id is the mcode answered. */
    private static long keep(Db st, Request r, int type, long code, String img) throws Exception {
        return st.insert("INSERT INTO mobilemaster (cardid, mastertype, code, posted, img) VALUES (?, ?, ?, ?, ?)",
                r.p("cardid"), type, code, r.p("myarray"), img);
    }

    /** The one object of the posted array ("myarray"), its values as text. */
    private static Map<String, String> posted(Db st, String myarray) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (Map<String, String> row : st.rows("SELECT key, value FROM json_each(?, '$[0]')", myarray)) {
            m.put(row.get("key"), row.get("value") == null ? "" : row.get("value"));
        }
        return m;
    }

    /** The app doubles single quotes in account fields (for the PHP page's SQL); undone here. */
    private static String text(Map<String, String> m, String key) {
        return v(m, key).replace("''", "'");
    }

    private static String v(Map<String, String> m, String key) {
        return m.getOrDefault(key, "");
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
