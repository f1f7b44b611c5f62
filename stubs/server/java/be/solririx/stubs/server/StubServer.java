// In-process replacement for the app's servers (data.example, codes.example, maps.googleapis.com),
// used by the tests and the launcher: one small HTTPS server on the loopback address, port 443,
// that answers each request by its Host header from the files in stubs/server/.
package be.solririx.stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for three HTTPS hosts on the loopback address by choosing each reply from the
 * request's Host header. start() must run first. It binds the TLS socket with the key from the
 * JVM's trust store, builds the per-host handlers from the data directory, and starts a daemon
 * acceptor that hands each connection to a pool of four daemon threads. Each thread reads the
 * request line and headers, then answer() applies the offline switches and the GET-only rule
 * before routing to the host handler. addVoucher() feeds codes.example the only codes it will
 * accept.
 */
public final class StubServer {

    private static final int PORT = 443;
    /**
     * The offline switches live in system properties so that they reach the running copy even when
     * it was started by another sandbox class loader of the same JVM.
     */
    private static final String OFFLINE_PROPERTY = "stubs.server.offline.";

    private static boolean started;
    private static DataHost data;
    private static CodesHost codes;
    private static MapsHost maps;

    private StubServer() {
    }

    /**
     * Starts the server once. A port that is already bound means another copy in this JVM serves
     * already, so the call returns quietly.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        ServerSocket server;
        try {
            server = sslContext().getServerSocketFactory().createServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
        } catch (BindException e) {
            started = true;
            return;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Cannot start the server replacement", e);
        }
        try {
            File dir = dataDir();
            data = new DataHost(dir);
            codes = new CodesHost();
            maps = new MapsHost(new File(dir, "places.csv"));
            ExecutorService pool = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "stub-server-request");
                thread.setDaemon(true);
                return thread;
            });
            Thread acceptor = new Thread(() -> acceptLoop(server, pool), "stub-server-accept");
            acceptor.setDaemon(true);
            acceptor.start();
            started = true;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load the server replacement's files", e);
        } finally {
            if (!started) {
                closeQuietly(server);
            }
        }
    }

    /**
     * While a host is offline every request to it gets 503 Service Unavailable.
     */
    public static void setOffline(String host, boolean offline) {
        String key = OFFLINE_PROPERTY + host.toLowerCase(Locale.ROOT);
        if (offline) {
            System.setProperty(key, "true");
        } else {
            System.clearProperty(key);
        }
    }

    /**
     * Makes codes.example know this voucher code for this app, unlocking these SKUs. It knows no
     * codes otherwise; only a test's own call adds one.
     */
    public static void addVoucher(String code, String appId, String... skus) {
        CodesHost.add(code, appId, skus);
    }

    /**
     * The data files sit next to the hosts file that the JVM is pointed at; without that setting,
     * stubs/server under the working directory.
     */
    private static File dataDir() {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile != null) {
            File dir = new File(hostsFile).getAbsoluteFile().getParentFile();
            if (new File(dir, "events.sql").exists()) {
                return dir;
            }
        }
        return new File("stubs/server");
    }

    /**
     * Serves with the key of the same keystore the JVM trusts.
     */
    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore names no keystore");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void acceptLoop(ServerSocket server, ExecutorService pool) {
        while (true) {
            try {
                Socket socket = server.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
                // A failed accept only loses that connection.
            }
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String host = "";
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && "host".equalsIgnoreCase(line.substring(0, colon).trim())) {
                    host = stripPort(line.substring(colon + 1).trim()).toLowerCase(Locale.ROOT);
                }
            }
            // Reads no request body and answers one request per connection with Connection: close,
            // unlike an HTTP/1.1 server, which may keep the connection open for further requests.
            write(s.getOutputStream(), answer(requestLine, host));
        } catch (IOException e) {
            // The client went away or the handshake failed: there is no one to answer.
        }
    }

    /**
     * The request line is split by hand: the paths hold raw characters such as '|' that
     * java.net.URI rejects.
     */
    static Response answer(String requestLine, String host) {
        String[] parts = requestLine.split(" ");
        if (parts.length != 3 || !parts[2].startsWith("HTTP/") || !parts[1].startsWith("/")) {
            return Response.status(400);
        }
        if (Boolean.getBoolean(OFFLINE_PROPERTY + host)) {
            return Response.status(503);
        }
        if (!"GET".equals(parts[0])) {
            return Response.status(405);
        }
        try {
            Request request = new Request(parts[1]);
            switch (host) {
                case "data.example":
                    return data.answer(request);
                case "codes.example":
                    return codes.answer(request);
                case "maps.googleapis.com":
                    return maps.answer(request);
                default:
                    return Response.status(404);
            }
        } catch (IllegalArgumentException e) {
            // a malformed %-escape
            return Response.status(400);
        } catch (RuntimeException e) {
            return Response.status(500);
        }
    }

    private static String stripPort(String host) {
        int colon = host.lastIndexOf(':');
        if (colon >= 0 && host.indexOf(']') < colon) {
            return host.substring(0, colon);
        }
        return host;
    }

    /**
     * One header line in ISO-8859-1 without its CR LF; null at the end of the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
            if (line.size() > 16384) {
                throw new IOException("Header line too long");
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void write(OutputStream out, Response response) throws IOException {
        String head = "HTTP/1.1 " + response.status + " " + Response.reason(response.status) + "\r\n"
                + "Content-Type: " + response.contentType + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(response.body);
        out.flush();
    }

    private static void closeQuietly(ServerSocket server) {
        try {
            server.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }
}
