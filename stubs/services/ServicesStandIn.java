// ServicesStandIn: a small stand-in for the app's web services (hosts ipl-services.example,
// quiz-host.example, quiz-service.example and scores.example, path /ILP2018/Services/), which
// can't be had here. Clients use it as an HTTP proxy for http URLs (http.proxyHost=127.0.0.1,
// http.proxyPort=<port>) and as the https proxy for https URLs (https.proxyHost=127.0.0.1,
// https.proxyPort=<httpsProxyPort>), trusting the self-signed certificate it makes at start
// (clientContext()); it answers by path whatever the host, serving the files of a data
// folder (stubs/services/data, or the system property services.data) and keeping registered
// users in memory only.
// Run: java stubs/services/ServicesStandIn.java [port]   (from the project root; default 8080;
// prints the HTTP proxy port, then the https proxy port)
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ServicesStandIn {
    static final String PREFIX = "/ILP2018/Services/";
    /** The only JSON names served, so nothing outside the data folder can be named. */
    static final Set<String> JSON_FILES = Set.of("updates_old.json", "teams.json", "points.json",
            "schedules.json", "results.json", "CSK.json", "DD.json", "KXIP.json", "KKR.json",
            "MI.json", "RR.json", "RCB.json", "SRH.json");
    static final Set<String> ACCOUNT_OPS = Set.of("mobile/register.php", "mobile/login.php",
            "mobile/forgotPassword.php");
    static final Pattern SCORE_PAGE = Pattern.compile("scores/[A-Za-z0-9_-]+\\.html");
    static final char[] STORE_PASSWORD = "stand-in".toCharArray();

    record User(String fullName, String email, String password, String mobileNumber) {}

    private final HttpServer server;
    private final HttpsServer httpsServer;
    private final ServerSocket tunnel;
    private final SSLContext clientContext;
    private final ExecutorService pool;
    private final Path dataDir;
    private final Map<String, User> users = new ConcurrentHashMap<>();

    private ServicesStandIn(int port, Path dataDir) throws IOException, GeneralSecurityException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "services-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        // A self-signed certificate for the four hosts, made by the JDK's keytool.
        Path file = Files.createTempFile("services-stand-in", ".p12");
        Files.delete(file); // keytool won't write into an empty file
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass",
                new String(STORE_PASSWORD), "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=ipl-services.example", "-ext",
                "SAN=dns:ipl-services.example,dns:quiz-host.example,dns:quiz-service.example,dns:scores.example")
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.onExit().join().exitValue() != 0) throw new IOException("keytool failed: " + output);
        KeyStore keys = KeyStore.getInstance(file.toFile(), STORE_PASSWORD);
        Files.delete(file);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        httpsServer.setExecutor(pool);
        httpsServer.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    }

    /** Starts a stand-in on the port (0 = a free one), serving the data folder. */
    public static ServicesStandIn start(int port) {
        Path data = Paths.get(System.getProperty("services.data", "stubs/services/data")).toAbsolutePath();
        if (!Files.isDirectory(data)) {
            throw new IllegalStateException("No data folder at " + data
                    + " (run from the project root or set -Dservices.data=<folder>)");
        }
        try {
            ServicesStandIn s = new ServicesStandIn(port, data);
            s.server.start();
            s.httpsServer.start();
            s.pool.execute(() -> {
                while (!s.tunnel.isClosed()) {
                    try {
                        Socket client = s.tunnel.accept();
                        s.pool.execute(() -> s.serveTunnel(client));
                    } catch (IOException closed) {
                        // stop() closed the socket
                    }
                }
            });
            return s;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Cannot start on port " + port + ": " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The port of the https proxy: it answers CONNECT with a tunnel to its HTTPS server. */
    public int httpsProxyPort() {
        return tunnel.getLocalPort();
    }

    /** A context trusting the stand-in's certificate, for HttpsURLConnection's default SSL socket factory. */
    public SSLContext clientContext() {
        return clientContext;
    }

    public void stop() {
        server.stop(0);
        httpsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ServicesStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.err.println("ServicesStandIn serving " + s.dataDir
                + " on 127.0.0.1, ports of the HTTP proxy, then of the https proxy:");
        System.out.println(s.port());
        System.out.println(s.httpsProxyPort());
    }

    /** Answers a CONNECT, whatever host it names, by piping bytes both ways to the HTTPS server. */
    private void serveTunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            String head = "";
            while (!head.endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head += (char) b;
            }
            OutputStream out = client.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), httpsServer.getAddress().getPort());
            pool.execute(() -> pipe(upstream, client));
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            pipe(client, upstream);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Copies bytes until either side closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException closed) {
            // the other direction closed them
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // For a proxy request the URI is absolute (http://host/ILP2018/...); getPath() drops the host.
            String path = ex.getRequestURI().getPath();
            String name = path != null && path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
            String method = ex.getRequestMethod();
            boolean isFile = name != null && (name.equals("ipl.zip") || JSON_FILES.contains(name)
                    || SCORE_PAGE.matcher(name).matches());
            if (name == null || !isFile && !ACCOUNT_OPS.contains(name)) {
                send(ex, 404, "text/plain", "Not found");
            } else if (!method.equals(isFile ? "GET" : "POST")) {
                send(ex, 405, "text/plain", "Use " + (isFile ? "GET" : "POST"));
            } else if (ACCOUNT_OPS.contains(name)) {
                send(ex, 200, "text/plain", account(name, readForm(ex)));
            } else if (name.equals("ipl.zip")) {
                send(ex, 200, "application/zip", zipOfJsonFiles());
            } else if (name.endsWith(".json")) {
                sendFile(ex, dataDir.resolve(name), "application/json");
            } else {
                sendFile(ex, dataDir.resolve(name), "text/html");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "Error: " + e);
        } finally {
            ex.close();
        }
    }

    /** The plain-text answer of one of ACCOUNT_OPS: "Success" or the reason for refusing. */
    private String account(String op, Map<String, String> form) {
        List<String> needed = switch (op) {
            case "mobile/register.php" -> List.of("fullName", "email", "password", "mobileNumber");
            case "mobile/login.php" -> List.of("mobileNumber", "password");
            default -> List.of("mobileNumber");
        };
        for (String field : needed) {
            String v = form.get(field);
            if (v == null || v.isBlank()) return "Missing field: " + field;
        }
        String mobile = form.get("mobileNumber").trim();
        User user = users.get(mobile);
        switch (op) {
            case "mobile/register.php":
                User added = new User(form.get("fullName").trim(), form.get("email").trim(),
                        form.get("password"), mobile);
                return users.putIfAbsent(mobile, added) == null ? "Success" : "Mobile number already registered";
            case "mobile/login.php":
                return user != null && user.password().equals(form.get("password"))
                        ? "Success" : "Invalid mobile number or password";
            default:
                return user != null ? "Success" : "Mobile number not registered";
        }
    }

    /** Fields of the query string and of a form-encoded body, the body winning. */
    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        parseInto(form, ex.getRequestURI().getRawQuery());
        parseInto(form, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        return form;
    }

    private static void parseInto(Map<String, String> form, String encoded) {
        if (encoded == null || encoded.isBlank()) return;
        for (String pair : encoded.trim().split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEscape) {
                form.put(key, value);
            }
        }
    }

    /** A zip of the data folder's *.json files, entries at the root named by file name. */
    private byte[] zipOfJsonFiles() throws IOException {
        Set<Path> files = new TreeSet<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path p : dir) if (Files.isRegularFile(p)) files.add(p);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path p : files) {
                zip.putNextEntry(new ZipEntry(p.getFileName().toString()));
                zip.write(Files.readAllBytes(p));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void sendFile(HttpExchange ex, Path file, String type) throws IOException {
        if (Files.isRegularFile(file)) send(ex, 200, type, Files.readAllBytes(file));
        else send(ex, 404, "text/plain", "Not found");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type",
                type.equals("application/zip") ? type : type + "; charset=UTF-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
