package apnaserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the machine that MessageSender (ui/myadapter) writes to, reached through the settings
 * prefs AB_Server "MessageServer" (host) / "MessagePort" (an int): a plain TCP listener on 127.0.0.1 that takes each
 * connection's text, up to the end of its stream, as one message and prints it.
 * Usage: {@code java apnaserver.MessageListener <port>}.
 */
public class MessageListener {
    public static void main(String[] args) throws IOException {
        try (ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]), 5, InetAddress.getLoopbackAddress())) {
            System.out.println("Message listener on 127.0.0.1:" + listener.getLocalPort());
            while (true) {
                try (Socket s = listener.accept(); InputStream in = s.getInputStream()) {
                    System.out.println(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
    }
}
