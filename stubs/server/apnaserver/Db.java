package apnaserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One SQLite file of the app server's stand-in (its store, or a company's data file), opened
 * through sqlite-jdbc. A new file is made from its .sql script. Values always go in as
 * parameters; rows come out as strings (null stays null), the way a PHP page reads MySQL.
 */
public class Db {
    private final File file;
    private final Connection conn;

    private Db(File file) throws Exception {
        this.file = file;
        // The driver itself, not DriverManager: tests start this server inside Robolectric sandboxes,
        // each with its own class loader, and DriverManager only hands out the first one's driver.
        conn = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file.getAbsolutePath(), new Properties());
    }

    static Db open(File file, File script) {
        boolean fresh = !file.exists();
        try {
            Db d = new Db(file);
            if (fresh) {
                try (Statement st = d.conn.createStatement()) {
                    st.executeUpdate(new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    d.close();
                    file.delete();
                    throw e;
                }
            }
            return d;
        } catch (Exception e) {
            throw new IllegalStateException("cannot open " + file + ": " + e, e);
        }
    }

    public synchronized List<Map<String, String>> rows(String sql, Object... args) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getString(i));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rows as a JSON array of objects (see AppServer.json). */
    public String json(String sql, Object... args) throws Exception {
        return AppServer.json(rows(sql, args));
    }

    /** The first column of the first row, or "" when there is none or it is null. */
    public String value(String sql, Object... args) throws Exception {
        List<Map<String, String>> rows = rows(sql, args);
        String v = rows.isEmpty() ? null : rows.get(0).values().iterator().next();
        return v == null ? "" : v;
    }

    /** Runs an INSERT/UPDATE/DELETE; returns the rows changed. */
    public synchronized int execute(String sql, Object... args) throws Exception {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    /** Runs an INSERT; returns the new row's rowid. */
    public synchronized long insert(String sql, Object... args) throws Exception {
        execute(sql, args);
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT last_insert_rowid()")) {
            return rs.getLong(1);
        }
    }

    /** The file's bytes, read while no change is under way. */
    public synchronized byte[] bytes() {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return null;
        }
    }

    synchronized void close() {
        try {
            conn.close();
        } catch (Exception ignored) {
        }
    }

    private PreparedStatement prepare(String sql, Object... args) throws Exception {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }
}
