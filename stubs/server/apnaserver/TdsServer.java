package apnaserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the company's Microsoft SQL Server (which can't run here), as SqlConnection reaches it with
 * jTDS: a TDS 7.0 listener on 127.0.0.1. It takes a SQL login (the user and password it was started with;
 * the database named at login is the company's card id) and answers the first statement of each batch
 * from that company's data file through SQLite: T-SQL's "Top n" becomes "LIMIT n" and {@code @@MAX_PRECISION}
 * (which jTDS asks for after login) is 38; the SET lines that follow it are taken as they are. Values go out
 * as NVARCHAR; a refused login or a failing statement is answered with an ERROR token.
 */
public class TdsServer {
    private final AppServer app;
    private final String user, password;
    private final ServerSocket listener;

    private TdsServer(AppServer app, String user, String password) throws IOException {
        this.app = app;
        this.user = user;
        this.password = password;
        listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Thread c = new Thread(() -> serve(s), "tdsserver");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException ignored) {
                }
            }
        }, "tdsserver");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on a free port, answering from the company files of the given app server. */
    public static TdsServer start(AppServer app, String user, String password) {
        try {
            return new TdsServer(app, user, password);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return listener.getLocalPort();
    }

    public void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            Db company = null;
            byte[] p;
            while ((p = read(in)) != null) {
                ByteBuffer b = ByteBuffer.wrap(p, 1, p.length - 1).slice().order(ByteOrder.LITTLE_ENDIAN);
                ByteArrayOutputStream r = new ByteArrayOutputStream();
                if (p[0] == 0x10) { // LOGIN7: offsets of user (40), password (44), database (68)
                    company = app.company(text(b, 68));
                    if (company == null || !user.equals(text(b, 40)) || !password.equals(unscramble(text(b, 44)))) {
                        error(r, 18456, "Login failed for user '" + text(b, 40) + "'.");
                        done(r, 2, 0);
                        send(out, r.toByteArray());
                        return;
                    }
                    byte[] name = "Microsoft SQL Server".getBytes(StandardCharsets.UTF_16LE);
                    r.write(0xAD); // LOGINACK: TDS 7.0
                    le(r, 10 + name.length, 2);
                    r.write(new byte[]{1, 7, 0, 0, 0, (byte) (name.length / 2)});
                    r.write(name);
                    r.write(new byte[]{8, 0, 0, 0});
                    // ENVCHANGE: the collation SQL_Latin1_General_CP1_CI_AS
                    r.write(new byte[]{(byte) 0xE3, 8, 0, 7, 5, 9, 4, (byte) 0xD0, 0, 0x34, 0});
                    done(r, 0, 0);
                } else if (p[0] == 0x01 && company != null) { // SQL batch
                    String sql = new String(p, 1, p.length - 1, StandardCharsets.UTF_16LE).split("\r\n")[0]
                            .replace("@@MAX_PRECISION", "38").replaceFirst("(?is)^\\s*SELECT\\s+Top\\s+(\\d+)\\s+(.*)$", "SELECT $2 LIMIT $1");
                    try {
                        rows(r, company.rows(sql));
                    } catch (Exception e) {
                        error(r, 50000, e.getMessage());
                        done(r, 2, 0);
                    }
                } else {
                    return;
                }
                send(out, r.toByteArray());
            }
        } catch (IOException ignored) {
        }
    }

    /** COLMETADATA, one ROW per row and DONE, every column NVARCHAR(4000). */
    private static void rows(ByteArrayOutputStream r, List<Map<String, String>> rows) throws IOException {
        List<String> names = new ArrayList<>(rows.isEmpty() ? List.of() : rows.get(0).keySet());
        r.write(0x81);
        le(r, names.size(), 2);
        for (String n : names) {
            r.write(new byte[]{0, 0, 1, 0, (byte) 0xE7, 0x40, 0x1F, (byte) n.length()});
            r.write(n.getBytes(StandardCharsets.UTF_16LE));
        }
        for (Map<String, String> row : rows) {
            r.write(0xD1);
            for (String n : names) {
                byte[] v = row.get(n) == null ? null : row.get(n).getBytes(StandardCharsets.UTF_16LE);
                le(r, v == null ? 0xFFFF : v.length, 2);
                if (v != null) r.write(v);
            }
        }
        done(r, 0x10, rows.size());
    }

    private static void error(ByteArrayOutputStream r, int number, String msg) throws IOException {
        byte[] m = String.valueOf(msg).getBytes(StandardCharsets.UTF_16LE);
        r.write(0xAA);
        le(r, 12 + m.length, 2);
        le(r, number, 4);
        r.write(new byte[]{1, 14});
        le(r, m.length / 2, 2);
        r.write(m);
        r.write(new byte[]{0, 0, 1, 0});
    }

    private static void done(ByteArrayOutputStream r, int status, int count) {
        r.write(0xFD);
        le(r, status, 2);
        le(r, 0xC1, 2);
        le(r, count, 4);
    }

    private static void le(ByteArrayOutputStream r, int v, int bytes) {
        for (int i = 0; i < bytes; i++) r.write(v >> (8 * i));
    }

    /** A LOGIN7 string: offset and length (in characters) at the given place of the record. */
    private static String text(ByteBuffer b, int at) {
        int off = b.getShort(at) & 0xFFFF, len = b.getShort(at + 2) & 0xFFFF;
        return new String(b.array(), b.arrayOffset() + off, len * 2, StandardCharsets.UTF_16LE);
    }

    /** LOGIN7 passwords have each character's nibbles swapped and XOR-ed with 0x5A5A. */
    private static String unscramble(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) sb.append((char) ((((c >> 4) & 0x0F0F) | ((c << 4) & 0xF0F0)) ^ 0x5A5A));
        return sb.toString();
    }

    /** One message (its packets joined): the packet type, then the data; null at the end of the stream. */
    private static byte[] read(DataInputStream in) throws IOException {
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        byte[] h = new byte[8];
        do {
            try {
                in.readFully(h);
            } catch (IOException e) {
                return null;
            }
            if (m.size() == 0) m.write(h[0]);
            byte[] data = new byte[(((h[2] & 0xFF) << 8) | (h[3] & 0xFF)) - 8];
            in.readFully(data);
            m.write(data);
        } while ((h[1] & 1) == 0);
        return m.toByteArray();
    }

    /** A reply, in packets of at most 4096 bytes (the size jTDS asks for). */
    private static void send(OutputStream out, byte[] data) throws IOException {
        int at = 0;
        do {
            int n = Math.min(4088, data.length - at);
            boolean last = at + n == data.length;
            out.write(new byte[]{4, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, 1, 0});
            out.write(data, at, n);
            at += n;
        } while (at < data.length);
        out.flush();
    }
}
