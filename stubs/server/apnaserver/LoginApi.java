package apnaserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Login and start pages of the app server's stand-in: the user lookup LoginActivity parses, last
 * login and device binding, the SMS gateway settings (and the gateway itself), the last voucher
 * date, the release check and licence key activation (which always refuses: no licence is
 * granted, every company stays "demo" from the day it was added).
 */
public class LoginApi {

    /** One object per company of the mobile, with every key LoginActivity reads. */
    private static final String USERS = "SELECT c.status AS Status, c.message AS Message, c.added_on AS StartDate,"
            + " u.logintype AS LoginType,"
            + " CASE WHEN u.logintype = '1' THEN u.password END AS Password,"
            + " CASE WHEN u.logintype <> '1' THEN u.password END AS NPwd,"
            + " c.acf AS ACF, c.abdr AS ABDR, c.invdesign AS InvDesign, c.cnfg1 AS CNFG1, c.cnfg2 AS CNFG2, c.st AS ST,"
            + " d.phoneid AS phoneID, d.phonestatus AS phonestatus, a.phoneid AS adminmobile,"
            + " c.cardid AS ID, c.name AS Name, c.name AS Compname, c.phone AS Phone,"
            + " c.c1 AS C1, c.c2 AS C2, c.c3 AS C3, c.c4 AS C4, c.c5 AS C5, c.c6 AS C6, c.c7 AS C7, c.c8 AS C8, c.c9 AS C9,"
            + " c.ca1 AS CA1, c.ca2 AS CA2, c.ca3 AS CA3, c.ca4 AS CA4, c.ca5 AS CA5, c.ca6 AS CA6, c.ca7 AS CA7,"
            + " c.ca8 AS CA8, c.ca9 AS CA9, c.ca10 AS CA10,"
            + " u.rectype AS Rectype, u.name AS ErpName, u.erpcode AS ErpCode,"
            + " u.m1 AS M1, u.m2 AS M2, u.m3 AS M3, u.m4 AS M4, u.m5 AS M5, u.m6 AS M6"
            + " FROM mobileuser u JOIN company c ON c.cardid = u.cardid"
            + " LEFT JOIN mobiledevice d ON d.cardid = u.cardid AND d.mobile = u.mobile"
            + " LEFT JOIN mobiledevice a ON a.cardid = c.cardid AND a.mobile = c.phone"
            + " WHERE u.mobile = ? ORDER BY c.name";

    public static void register(AppServer s) {
        Db st = s.store();

        // The company's data file, from the server (GoogleDriveDownloader.DownLoadServerData) or as the
        // Drive download (DownLoadData: GET <DriveServer>/drive/v3/files/AB_<cardid>.db?alt=media).
        s.onFile("/ApnaBazar21/ab_getsqlitedata.php", r -> s.companyFileBytes(r.p("cardid")));
        s.onFile("/drive/v3/files/", r -> s.companyFileBytes(r.path().replaceAll(".*/AB_(.*)\\.db$", "$1")));

        s.on("/ApnaBazar21/ab_getusernew.php", r -> {
            List<Map<String, String>> rows = st.rows(USERS, r.p("phone").trim());
            return rows.isEmpty() ? "\"not found\"" : AppServer.json(rows);
        });

        s.on("/ApnaBazar21/Store/ab_lastlogin.php", r -> {
            int n = st.execute("UPDATE mobileuser SET lastlogin = date('now','localtime'), relname = ?,"
                            + " phonename = COALESCE(NULLIF(?, ''), phonename) WHERE cardid = ? AND mobile = ?",
                    r.p("relname"), r.p("phonename"), r.p("cardid"), r.p("mobile"));
            return n == 0 ? "" : st.value("SELECT lastlogin FROM mobileuser WHERE cardid = ? AND mobile = ?",
                    r.p("cardid"), r.p("mobile"));
        });

        // The first device a user logs in from is bound to that user; later logins answer its id.
        s.on("/ApnaBazar21/Store/ab_mobileuser.php", r -> {
            String cardid = r.p("cardid"), mobile = r.p("mobile"), phoneid = r.p("phoneid");
            if (st.value("SELECT 1 FROM mobileuser WHERE cardid = ? AND mobile = ?", cardid, mobile).isEmpty()) {
                return "not found";
            }
            String bound = st.value("SELECT phoneid FROM mobiledevice WHERE cardid = ? AND mobile = ?", cardid, mobile);
            if (!bound.isEmpty() && !bound.equalsIgnoreCase(phoneid)) return "Device not registered";
            st.execute("INSERT INTO mobiledevice (cardid, mobile, phoneid, phonename, lastlogin) VALUES (?, ?, ?, ?, ?)"
                            + " ON CONFLICT (cardid, mobile) DO UPDATE SET phoneid = excluded.phoneid,"
                            + " phonename = excluded.phonename, lastlogin = excluded.lastlogin",
                    cardid, mobile, phoneid, r.p("phonename"), r.p("lastlogin"));
            return "Success";
        });

        // The gateway URL template and its placeholders, as ApiPostBackGround2 "SMS" stores them.
        s.on("/ApnaBazar21/Store/ab_getSMS.php", r -> {
            List<Map<String, String>> rows = st.rows("SELECT username, password, sender FROM smsgateway WHERE cardid = ?",
                    r.p("cardid"));
            if (rows.isEmpty()) return "[]";
            Map<String, String> g = rows.get(0), out = new LinkedHashMap<>();
            out.put("C1", "http://" + r.host() + "/sms/send.php?user={USER}&pwd={PWD}&sender={SENDER}&to={MOBILE}&text={TEXT}");
            out.put("C2", "{USER}");
            out.put("C3", g.get("username"));
            out.put("C4", "{PWD}");
            out.put("C5", g.get("password"));
            out.put("C6", "{SENDER}");
            out.put("C7", g.get("sender"));
            out.put("C8", "{MOBILE}");
            out.put("C9", "{TEXT}");
            out.put("C10", "");
            return AppServer.json(List.of(out));
        });

        s.on("/sms/send.php", r -> {
            String cardid = st.value("SELECT cardid FROM smsgateway WHERE username = ? AND password = ?", r.p("user"), r.p("pwd"));
            if (cardid.isEmpty()) return "Invalid user or password";
            long id = st.insert("INSERT INTO smsmessage (cardid, sender, mobile, text) VALUES (?, ?, ?, ?)",
                    cardid, r.p("sender"), r.p("to"), r.p("text"));
            return "Message accepted, id " + id;
        });

        // NewUser's sign-up request is kept for the dealer; ForgetPassword's sends the user's password to
        // that mobile through the SMS gateway (kept as a gateway message, sender "PASSWD").
        s.on("/ApnaBazar21/Store/ab_newuser.php", r -> {
            st.insert("INSERT INTO signup (name, compname, mobile, email) VALUES (?, ?, ?, ?)",
                    r.p("name"), r.p("compname"), r.p("mobile"), r.p("email"));
            return "Success";
        });
        s.on("/ApnaBazar21/Store/ab_forgetpassword.php", r -> {
            List<Map<String, String>> rows = st.rows("SELECT cardid, password FROM mobileuser WHERE mobile = ?", r.p("mobile").trim());
            if (rows.isEmpty()) return "\"not found\"";
            st.insert("INSERT INTO smsmessage (cardid, sender, mobile, text) VALUES (?, 'PASSWD', ?, ?)", rows.get(0).get("cardid"),
                    r.p("mobile").trim(), "Your password is " + rows.get(0).get("password"));
            return "Success";
        });

        s.on("/ApnaBazar21/ab_getvchlastdate.php", r -> {
            Db co = s.company(r.p("cardid"));
            return co == null ? "" : co.value("SELECT substr(Max(Date), 1, 10) FROM A_Tran");
        });

        s.on("/ApnaBazar21/CheckSum.php", r -> st.value("SELECT value FROM appconfig WHERE name = 'release'"));

        s.on("/getmobileserial.php", r -> {
            st.execute("INSERT INTO licencerequest (serial, cardid, cname, imei, mname) VALUES (?, ?, ?, ?, ?)",
                    r.p("lserialNo"), r.p("cid"), r.p("cname"), r.p("imeino"), r.p("mname"));
            return "not found";
        });
    }
}
