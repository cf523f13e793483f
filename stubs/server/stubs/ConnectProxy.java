package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the HTTPS proxy that the app's https hosts are reached through (https.proxyHost):
 * a port on this machine that answers each CONNECT request with 200 and then pipes the bytes both
 * ways to one address, the stand-in's HTTPS listener, whatever host the request names. The TLS
 * runs end to end through it, between the app and that listener.
 */
public class ConnectProxy {
    private final ServerSocket server;
    private final InetSocketAddress target;

    public ConnectProxy(InetSocketAddress target) throws IOException {
        this.target = target;
        server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        start(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    start(() -> tunnel(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static void start(Runnable runnable) {
        Thread thread = new Thread(runnable, "ConnectProxy");
        thread.setDaemon(true);
        thread.start();
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            // The request head ends with an empty line; the TLS bytes only come after the answer.
            for (int matched = 0; matched < 4; ) {
                int b = in.read();
                if (b < 0) {
                    throw new IOException("no CONNECT request");
                }
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            Socket listener = new Socket(target.getAddress(), target.getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            start(() -> pipe(listener, client));
            pipe(client, listener);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // closed at the other end
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
