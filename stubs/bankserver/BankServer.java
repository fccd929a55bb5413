// Stand-in for the bank's servers (gateway, Epoxy REST, config): an in-process HTTP server on 127.0.0.1 that answers from a small data set.
package bankserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes each request to the first registered operation whose method and path pattern match.
 * The parts' operations are registered first, then the core ones of {@link CoreOperations}, so
 * a part's route wins over the core's looser patterns. Every other part adds one class
 * {@code bankserver.<Name>Operations implements BankServer.Operations} (names in {@link #PARTS}),
 * which is loaded when it exists, for example:
 * <pre>
 * public final class TransferOperations implements BankServer.Operations {
 *     public void register(BankServer s) {
 *         s.on("POST", ".*&#47;users/([^/]+)/transfers", ex -&gt; {
 *             Bank.User u = CoreOperations.signedIn(ex);   // null: not signed in
 *             ...ex.bank.transfer(u, ex.field("fromAccount"), ex.field("toAccount"), CoreOperations.amount(ex.field("amount")), null)...
 *             return Reply.xml(...);                       // or Reply.json(map), Reply.error(ex, 400, code, text)
 *         });
 *     }
 * }
 * </pre>
 * A handler returning null passes the request on to the next matching route; a
 * {@link Bank.Refused} thrown by the data set becomes a 400 error answer (401 for an ended session). Every answer echoes the
 * request's transaction id headers (names ending in "tid", and transactionId).
 */
public final class BankServer {

    public static final int DEFAULT_PORT = 18080;

    /** Port of the TLS listener ({@link #listenTls}): the plain port + 1000. */
    public static final int TLS_PORT = DEFAULT_PORT + 1000;

    /** Operation classes loaded by name when present, one per part. */
    public static final String[] PARTS = {
            "Auth", "Accounts", "Transfer", "BillPay", "P2P", "Rdc", "Business", "Crypto",
            "Cash", "QuickBalance", "Engage", "Pulsate", "Shell"
    };

    private static BankServer running;

    private final Bank bank;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private HttpsServer tlsServer;
    private String tlsPin;
    private File tlsTrustStore;
    private boolean tlsFreshKey;

    /** The TLS listener's fixed key pair and certificate (PKCS12, password "bankserver"; made once by keytool, CN and SAN 127.0.0.1). */
    public static final File TLS_KEYS = new File("stubs/bankserver/tls.p12");

    public BankServer(Bank bank) {
        this.bank = bank;
        for (String part : PARTS) {
            try {
                Class<?> type = Class.forName("bankserver." + part + "Operations");
                ((Operations) type.getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException absent) {
                // that part adds no operations
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load operations of " + part, e);
            }
        }
        new CoreOperations().register(this);
    }

    public Bank bank() {
        return bank;
    }

    /** Registers an operation for a method ("*" for any) and a regular expression over the path. */
    public BankServer on(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
        return this;
    }

    public synchronized BankServer listen(int port) throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bankserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    /** Serves the same operations over TLS with the fixed key of {@link #TLS_KEYS}, whose pin values-mcc001 holds. */
    public BankServer listenTls(int port) throws IOException {
        return listenTls(port, false);
    }

    /**
     * Serves the same operations over TLS on the loopback address, with the fixed EC key pair and
     * self-signed certificate of {@link #TLS_KEYS} or, with freshKey, ones made now by the JDK's
     * keytool (replacing a listener of the other key). {@link #tlsPin()} is the pin of its
     * public key, {@link #tlsTrustStore()} a JKS store (password "bankserver") holding the certificate.
     */
    public synchronized BankServer listenTls(int port, boolean freshKey) throws IOException {
        if (tlsServer != null && tlsFreshKey == freshKey) {
            return this;
        } else if (tlsServer != null) {
            tlsServer.stop(0);
        }
        tlsFreshKey = freshKey;
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        File dir = Files.createTempDirectory("bankserver-tls").toFile();
        dir.deleteOnExit();
        File keys = TLS_KEYS;
        String password = "bankserver";
        if (freshKey) {
            keys = new File(dir, "server.p12");
            keys.deleteOnExit();
            password = Long.toHexString(new SecureRandom().nextLong());
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                    "-genkeypair", "-alias", "bankserver", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2",
                    "-dname", "CN=" + host, "-ext", "SAN=ip:" + host, "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", password, "-keypass", password)
                    .redirectErrorStream(true).start();
            String out = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed: " + out);
                }
            } catch (InterruptedException e) {
                throw new IOException("keytool was interrupted", e);
            }
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                keyStore.load(in, password.toCharArray());
            }
            X509Certificate certificate = (X509Certificate) keyStore.getCertificate("bankserver");
            tlsPin = "sha256/" + Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded()));
            KeyStore trusted = KeyStore.getInstance("JKS");
            trusted.load(null, null);
            trusted.setCertificateEntry("bankserver", certificate);
            tlsTrustStore = new File(dir, "trusted.jks");
            tlsTrustStore.deleteOnExit();
            try (OutputStream os = new FileOutputStream(tlsTrustStore)) {
                trusted.store(os, "bankserver".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot set up the TLS listener", e);
        }
        tlsServer.createContext("/", this::serve);
        tlsServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bankserver-tls");
            t.setDaemon(true);
            return t;
        }));
        tlsServer.start();
        return this;
    }

    /** "sha256/" + base64 SHA-256 of the TLS certificate's public key, as R.array.pins holds pins. */
    public String tlsPin() {
        return tlsPin;
    }

    public File tlsTrustStore() {
        return tlsTrustStore;
    }

    public synchronized void close() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (tlsServer != null) {
            tlsServer.stop(0);
            tlsServer = null;
        }
    }

    public int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Starts the shared server on the fixed port with a fresh data set (tests and the start command). */
    public static synchronized BankServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public static synchronized BankServer start(int port) throws IOException {
        stop();
        running = new BankServer(Bank.sample()).listen(port);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static synchronized BankServer current() {
        return running;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BankServer s = start(port).listenTls(port + 1000);
        System.out.println("bank server listening on " + s.url() + ", TLS on port " + (port + 1000) + " with pin " + s.tlsPin());
        Thread.currentThread().join();
    }

    /** Answers one request, in the calling thread, without the socket (used by tests and demo code). */
    public Reply dispatch(Exchange ex) {
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equalsIgnoreCase(ex.method)) {
                continue;
            }
            Matcher m = route.path.matcher(ex.path);
            if (m.matches()) {
                ex.match = m;
                try {
                    Reply reply = route.handler.handle(ex);
                    if (reply != null) {
                        return reply;
                    }
                } catch (Bank.Refused r) {
                    return Reply.error(ex, "SESSION_EXPIRED".equals(r.code) ? 401 : 400, r.code, r.getMessage());
                } catch (RuntimeException e) {
                    return Reply.error(ex, 500, "SERVER_ERROR", String.valueOf(e));
                }
            }
        }
        return Reply.error(ex, 404, "NOT_FOUND", "No operation for " + ex.method + " " + ex.path);
    }

    private void serve(HttpExchange http) throws IOException {
        try {
            Exchange ex = new Exchange(bank, http.getRequestMethod(), http.getRequestURI().getRawPath(),
                    http.getRequestURI().getRawQuery(), http.getRequestHeaders(), readAll(http.getRequestBody()));
            Reply reply = dispatch(ex);
            Headers out = http.getResponseHeaders();
            for (Map.Entry<String, String> h : ex.echoHeaders().entrySet()) {
                out.set(h.getKey(), h.getValue());
            }
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                out.set(h.getKey(), h.getValue());
            }
            if (reply.contentType != null) {
                out.set("Content-Type", reply.contentType);
            }
            byte[] body = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
            boolean empty = body.length == 0 || reply.status == 204 || "HEAD".equals(ex.method);
            http.sendResponseHeaders(reply.status, empty ? -1 : body.length);
            if (!empty) {
                try (OutputStream os = http.getResponseBody()) {
                    os.write(body);
                }
            }
        } finally {
            http.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** One operation; null means the request is not this operation's, and the next route is tried. */
    public interface Handler {
        Reply handle(Exchange ex);
    }

    /** A part's set of operations, registered on the server. */
    public interface Operations {
        void register(BankServer server);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }
}
