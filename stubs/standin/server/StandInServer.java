// Stand-in for the app's backend, for local runs and tests: one HTTPS server on 127.0.0.1 that answers
// every host the app calls (routed by the Host header): the JSON actions, the Retrofit actions, an S3-like
// object store for attachment uploads, the G1P card-entry call, the card reader SDK's gateway, Stripe's
// token call (api.stripe.com/v1/tokens) and simple HTML pages for the web views.
// Run the app's JVM with -Djdk.net.hosts.file=<file from writeHostsFile> and
// -Djavax.net.ssl.trustStore=<truststore from makeKeystores> (+ trustStorePassword).
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import standin.server.Store.Company;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static standin.server.Store.*;

/**
 * Runs one HTTPS server that answers, by the request's Host header (port stripped, lower-cased), a
 * JSON action API, a card gateway, a card-entry call, Stripe's token call, an S3-like object store
 * and HTML pages, all out of one static Store. start needs a PKCS12 keystore whose certificate
 * names the hosts, and the client must trust that certificate and resolve the hosts to ADDRESS, so
 * main runs makeKeystores and writeHostsFile, then seed, then start. handle picks one handler per
 * request, turns any exception into a 500 text reply and always closes the exchange. Handlers that
 * read or change users, companies or documents lock STATE for the whole step, and reset and outbox
 * lock it too.
 */
public final class StandInServer {
    /** JSON-action host (www.service.example/API/<Service>). */
    public static final String API_HOST = "www.service.example";
    /** Retrofit host (api.example/API/Invoices|Companies|Payments). */
    public static final String RETROFIT_HOST = "api.example";
    public static final String S3_BUCKET = "dalmelio-android-prod";
    /** The loopback address it serves on: 127.0.0.1 unless -Dstandin.address names another. */
    public static final String ADDRESS = System.getProperty("standin.address", "127.0.0.1");

    /** Every host the stand-in answers; map each to 127.0.0.1 (see writeHostsFile). */
    public static final List<String> HOSTS = List.of(API_HOST, RETROFIT_HOST,
            "payments-api.example",                              // G1P manual card entry (/latest/run), card gateway (/gateway/)
            "view.billing-app.example",                          // invoiceurl: view.php / print.php
            "manage.example",                                    // A/R reports page
            "helpdesk.example", "manage.billing.example", "manage.billing-app.example",
            "view.payments.example", "portal.example",           // other web views (placeholder pages)
            "manage.vendor.example",                             // company logos (object store)
            "api.stripe.com",                                    // Stripe SDK's token call (/v1/tokens)
            "s3.amazonaws.com", S3_BUCKET + ".s3.amazonaws.com", // attachment uploads/downloads
            "s3-us-west-1.amazonaws.com", S3_BUCKET + ".s3-us-west-1.amazonaws.com"); // SDK's bucket-region lookup

    static final Store STATE = new Store();

    private final HttpsServer server;
    private final ExecutorService pool;

    private StandInServer(HttpsServer server, ExecutorService pool) { this.server = server; this.pool = pool; }

    // ---------------------------------------------------------------- public API

    /** Serves HTTPS on 127.0.0.1:port with the key in a PKCS12 keystore (see makeKeystores). */
    public static StandInServer start(int port, Path keystore, String password) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) { ks.load(in, password.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getByName(ADDRESS), port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        StandInServer s = new StandInServer(server, pool);
        server.createContext("/", s::handle);
        server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() { return server.getAddress().getPort(); }

    /** Adds the users (with their companies) and in-app catalogue of a seed file to the shared state. */
    public static void seed(Path seedFile) throws IOException { STATE.seed(seedFile); }

    /** Forgets everything (users, companies, records, stored objects). */
    public static void reset() {
        synchronized (STATE) {
            STATE.users.clear(); STATE.companies.clear(); STATE.objects.clear(); STATE.purchases.clear();
            STATE.outbox.clear(); STATE.inAppItems.removeAll(); STATE.inAppTriggers.removeAll();
        }
    }

    /** Messages the server "sent" (SendDocument, ResetPassword), oldest first, as JSON text. */
    public static List<String> outbox() {
        synchronized (STATE) {
            List<String> out = new ArrayList<>();
            STATE.outbox.forEach(m -> out.add(m.toString()));
            return out;
        }
    }

    /** Creates a PKCS12 keystore (self-signed RSA cert, one SAN per host) and a truststore holding that
     *  certificate, with the JDK's keytool; does nothing if both files exist and the certificate names every host. */
    public static void makeKeystores(Path keystore, Path truststore, String password) throws IOException, InterruptedException {
        if (Files.exists(keystore) && Files.exists(truststore) && certHosts(keystore, password).containsAll(HOSTS)) return;
        Files.deleteIfExists(keystore);
        Files.deleteIfExists(truststore);
        if (keystore.toAbsolutePath().getParent() != null) Files.createDirectories(keystore.toAbsolutePath().getParent());
        if (truststore.toAbsolutePath().getParent() != null) Files.createDirectories(truststore.toAbsolutePath().getParent());
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
        Path cert = Files.createTempFile("standin", ".pem");
        try {
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + API_HOST + ", O=Stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", keystore.toString(), "-storepass", password, "-keypass", password);
            keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", keystore.toString(), "-storepass", password,
                    "-file", cert.toString());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.toString(), "-storetype", "PKCS12",
                    "-keystore", truststore.toString(), "-storepass", password);
        } finally {
            Files.deleteIfExists(cert);
        }
    }

    /** The DNS names in the keystore's certificate (none if it can't be read). */
    private static List<String> certHosts(Path keystore, String password) {
        List<String> names = new ArrayList<>();
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password.toCharArray());
            for (List<?> san : ((X509Certificate) ks.getCertificate("standin")).getSubjectAlternativeNames()) names.add(String.valueOf(san.get(1)));
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            names.clear();
        }
        return names;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed: " + out);
    }

    /** Writes "127.0.0.1 host" for every host in HOSTS (for -Djdk.net.hosts.file). */
    public static void writeHostsFile(Path file) throws IOException {
        StringBuilder b = new StringBuilder();
        for (String h : HOSTS) b.append(ADDRESS).append(' ').append(h).append('\n');
        Files.writeString(file, b.toString());
    }

    /** Standalone: StandInServer [port=8443] [keystore=/tmp/standin/keystore.p12] [password=changeit] [seed.json]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        Path ks = Paths.get(args.length > 1 ? args[1] : "/tmp/standin/keystore.p12");
        String pw = args.length > 2 ? args[2] : "changeit";
        Path trust = ks.resolveSibling("truststore.p12");
        makeKeystores(ks, trust, pw);
        if (args.length > 3) seed(Paths.get(args[3]));
        writeHostsFile(ks.resolveSibling("hosts"));
        start(port, ks, pw);
        System.out.println("stand-in listening on https://127.0.0.1:" + port + " (truststore " + trust + ", hosts file "
                + ks.resolveSibling("hosts") + ")");
        synchronized (STATE) { STATE.users.values().forEach(u -> System.out.println("user " + txt(u, "username")
                + " guid " + txt(u, "guid") + " token " + txt(u, "accesstoken"))); }
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            if (host.endsWith(".amazonaws.com") || host.equals("manage.vendor.example")) objectStore(ex, host, path);
            else if (host.equals("payments-api.example") && path.startsWith("/gateway/")) gateway(ex, path.substring(9));
            else if (host.equals("payments-api.example")) g1p(ex);
            else if (host.equals("api.stripe.com") && path.equals("/v1/tokens") && ex.getRequestMethod().equals("POST")) stripeToken(ex);
            else if (path.startsWith("/API") && ex.getRequestMethod().equals("POST")) api(ex, host.equals(RETROFIT_HOST));
            else if (host.equals("view.billing-app.example") && (path.endsWith("/view.php") || path.endsWith("/print.php")))
                html(ex, documentPage(query(ex).getOrDefault("invoiceid", "")));
            else if (host.equals("manage.example") && query(ex).containsKey("accesstoken"))
                html(ex, reportPage(query(ex).get("accesstoken")));
            else html(ex, page("Stand-in", "<p>" + esc(host + path) + " is not provided by the stand-in server.</p>"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static void json(HttpExchange ex, JsonNode body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", M.writeValueAsBytes(body));
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    /** Decodes name=value&... (a query string or a form-encoded body). */
    private static Map<String, String> form(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- JSON and Retrofit actions

    private void api(HttpExchange ex, boolean retrofit) throws IOException {
        JsonNode req;
        try { req = M.readTree(ex.getRequestBody().readAllBytes()); } catch (IOException e) { req = null; }
        if (req == null || !req.isObject()) { json(ex, Actions.fail("The request is not a JSON object.")); return; }
        if ("GetCountryList".equals(txt(req, "action"))) { send(ex, 200, "application/json; charset=utf-8", new byte[0]); return; }
        ObjectNode out;
        synchronized (STATE) { out = new Actions(STATE).handle((ObjectNode) req); }
        if (retrofit) out.put("success", String.valueOf(out.get("success").asInt()));
        json(ex, out);
    }

    /** G1P manual card entry: records the card payment on the document, reply {"success":1|0,"error":...}. */
    private void g1p(HttpExchange ex) throws IOException {
        JsonNode req = M.readTree(ex.getRequestBody().readAllBytes());
        ObjectNode out = M.createObjectNode();
        synchronized (STATE) {
            ObjectNode user = STATE.userByToken(txt(req, "accesstoken"));
            Company co = user == null ? null : STATE.companies.get(txt(user, "companyguid"));
            ObjectNode d = co == null ? null : co.invoices.get(txt(req, "invoiceguid"));
            JsonNode pay = req.get("payment");
            double amount = num(txt(pay, "AMOUNT"));
            String card = txt(pay, "CARDNUMBER").replaceAll("\\D", "");
            if (d == null || !live(d)) out.put("success", 0).put("error", "Unknown document.");
            else if (amount <= 0 || card.length() < 12 || txt(pay, "CARDEXPIRY").length() != 4) out.put("success", 0).put("error", "Declined");
            else {
                ObjectNode p = obj().put("paymentamount", String.valueOf(amount)).put("paymenttype", "Credit Card")
                        .put("paymentoptionid", "16").put("transactionid", "g1p_" + token().substring(0, 16));
                savePayment(d, p, null);
                STATE.recalc(co, d);
                out.put("success", 1).putNull("error");
            }
        }
        json(ex, out);
    }

    // ---------------------------------------------------------------- Stripe's token call (Stripe SDK)

    /** POST /v1/tokens with card[number], card[exp_month], card[exp_year] (2 or 4 digits), card[cvc]: a card
     *  token made from the posted card, or Stripe's card_error (HTTP 402) for a number failing the Luhn check,
     *  a month not 1-12 or an expiry in the past. */
    private void stripeToken(HttpExchange ex) throws IOException {
        // Stripe's API refuses a token request that lacks a valid API key with HTTP 401, but this
        // method reads no Authorization header, so any caller gets either a token or a card_error.
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String number = f.getOrDefault("card[number]", "");
        int month = (int) num(f.getOrDefault("card[exp_month]", "0")), year = (int) num(f.getOrDefault("card[exp_year]", "0"));
        if (year < 100) year += 2000;
        YearMonth now = YearMonth.now();
        String[] badMonth = {"invalid_expiry_month", "exp_month", "Your card's expiration month is invalid."};
        String[] error = !luhn(number) ? new String[]{"incorrect_number", "number", "Your card number is incorrect."}
                : month < 1 || month > 12 ? badMonth
                : year < now.getYear() ? new String[]{"invalid_expiry_year", "exp_year", "Your card's expiration year is invalid."}
                : year == now.getYear() && month < now.getMonthValue() ? badMonth : null;
        if (error != null) {
            ObjectNode out = M.createObjectNode();
            out.putObject("error").put("type", "card_error").put("code", error[0]).put("param", error[1]).put("message", error[2]);
            send(ex, 402, "application/json", M.writeValueAsBytes(out));
            return;
        }
        ObjectNode token = M.createObjectNode().put("id", "tok_" + token().substring(0, 24)).put("object", "token")
                .put("type", "card").put("created", System.currentTimeMillis() / 1000).put("livemode", false).put("used", false);
        token.putObject("card").put("id", "card_" + token().substring(0, 24)).put("object", "card").put("brand", cardBrand(number))
                .put("last4", number.substring(number.length() - 4)).put("exp_month", month).put("exp_year", year);
        json(ex, token);
    }

    /** The card network a number's leading digits name, as Stripe spells it. */
    private static String cardBrand(String number) {
        int two = Integer.parseInt(number.substring(0, 2)), four = Integer.parseInt(number.substring(0, 4));
        if (number.startsWith("4")) return "Visa";
        if (two == 34 || two == 37) return "American Express";
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return "MasterCard";
        if (four == 6011 || two == 65 || (four >= 6440 && four <= 6499)) return "Discover";
        if (two == 35) return "JCB";
        if (two == 36 || two == 38 || two == 39 || (four >= 3000 && four <= 3059)) return "Diners Club";
        if (two == 62) return "UnionPay";
        return "Unknown";
    }

    // ---------------------------------------------------------------- card gateway (card reader SDK)

    /** Sales above this are declined (the stand-in terminal's limit per sale). */
    static final double GATEWAY_SALE_LIMIT = 1000.00;

    /** The card reader SDK's gateway (RestConnector): GET health; POST settings and sale, signed with
     *  hash = sha256(terminalId + dateTime + secret), where the terminal is a company's GlobalOnePay (16)
     *  payment (payname = terminal id, paykey = secret). A sale is approved ("A") for a valid card
     *  (Luhn check, not expired) and an amount from 0.01 up to the limit, else declined ("D"). */
    private void gateway(HttpExchange ex, String action) throws IOException {
        if (action.equals("health")) { send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8)); return; }
        JsonNode req = M.readTree(ex.getRequestBody().readAllBytes());
        ObjectNode out = M.createObjectNode();
        synchronized (STATE) {
            Company co = null;
            JsonNode terminal = null;
            for (Company c : STATE.companies.values())
                for (JsonNode cp : c.data.get("companypayments"))
                    if ((int) num(cp, "paymentoptionid") == 16 && txt(cp, "payname").equals(txt(req, "terminalId"))) { co = c; terminal = cp; }
            if (terminal == null) out.put("error", "INCORRECT_SETTINGS_TERMINAL").put("message", "Unknown terminal");
            else if (!sha256(txt(req, "terminalId") + txt(req, "dateTime") + txt(terminal, "paykey")).equals(txt(req, "hash")))
                out.put("error", "ERROR_DIGEST_MISMATCH").put("message", "Hash mismatch");
            else if (action.equals("settings"))
                out.put("currency", txt(co.data, "currency")).putObject("features").put("allowMsrFallback", true);
            else if (action.equals("sale")) {
                String[] card = gatewayCard(req);
                double amount = num(txt(req, "amount"));
                boolean approved = card != null && luhn(card[0]) && card[1].length() == 4
                        && card[1].compareTo(String.format("%ty%<tm", new java.util.Date())) >= 0
                        && amount >= 0.01 && amount <= GATEWAY_SALE_LIMIT && txt(req, "currency").equals(txt(co.data, "currency"));
                out.put("code", approved ? "A" : "D").put("description", approved ? "APPROVED" : "DECLINED");
                if (approved) out.put("uniqueRef", "G1P" + token().substring(0, 12).toUpperCase()).put("approvalCode", token().substring(0, 6));
            } else { send(ex, 404, "text/plain", ("no gateway action " + action).getBytes(StandardCharsets.UTF_8)); return; }
        }
        json(ex, out);
    }

    /** {card number, expiry YYMM} from a swiped track 2, EMV data (tag 57 or 5A + 5F24) or keyed data, all hex. */
    private static String[] gatewayCard(JsonNode req) {
        String track = unhex(txt(req, "track"));
        if (track.isEmpty() && !txt(req, "tlv").isEmpty()) {
            Map<String, String> tags = new HashMap<>();
            String tlv = txt(req, "tlv").toUpperCase();
            for (int i = 0; i + 4 <= tlv.length(); ) {            // templates are entered, other values kept
                int start = i, first = Integer.parseInt(tlv.substring(i, i + 2), 16);
                if ((first & 0x1F) == 0x1F) i += 2;
                String tag = tlv.substring(start, i += 2);
                int len = Integer.parseInt(tlv.substring(i, i + 2), 16);
                i += 2;
                if (len > 0x80) { int n = len & 0x7F; len = Integer.parseInt(tlv.substring(i, i + 2 * n), 16); i += 2 * n; }
                if (i + 2 * len > tlv.length()) break;
                if ((first & 0x20) != 0) continue;
                tags.put(tag, tlv.substring(i, i += 2 * len));
            }
            if (tags.containsKey("57")) track = tags.get("57").replace('D', '=').replaceAll("F+$", "");
            else if (tags.containsKey("5A") && tags.containsKey("5F24"))
                return new String[]{tags.get("5A").replaceAll("F+$", ""), tags.get("5F24").substring(0, 4)};
        }
        if (track.contains("=")) {
            String[] parts = track.replaceAll("^;|\\?$", "").split("=", 2);
            return new String[]{parts[0], parts[1].length() >= 4 ? parts[1].substring(0, 4) : ""};
        }
        String keyed = unhex(txt(req, "encryptedData"));
        String expiry = txt(req, "expiryDate");              // MMYY
        return keyed.isEmpty() || expiry.length() != 4 ? null : new String[]{keyed, expiry.substring(2) + expiry.substring(0, 2)};
    }

    private static String unhex(String hex) {
        if (!hex.matches("([0-9A-Fa-f]{2})+")) return "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) b.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        return b.toString();
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String sha256(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) s.append(String.format("%02x", x));
            return s.toString();
        } catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- S3-like object store

    private void objectStore(HttpExchange ex, String host, String path) throws IOException {
        String key;
        if (host.endsWith(".amazonaws.com") && !host.startsWith("s3.") && !host.startsWith("s3-"))
            key = host.substring(0, host.indexOf(".s3")) + path;               // virtual-hosted: bucket.s3.../key
        else if (host.endsWith(".amazonaws.com")) key = path.substring(1);     // path style: s3.../bucket/key
        else key = host + path;                                                 // other hosts: host/path
        // A key with no slash, or one ending in a slash, counts as a request for a bucket. A GET
        // or HEAD on a bucket that holds no object gets an empty 200 here, whereas S3 answers a
        // GET on a bucket with a ListBucketResult XML listing.
        boolean bucketOnly = key.indexOf('/') < 0 || key.endsWith("/");
        ex.getResponseHeaders().set("x-amz-request-id", token().substring(0, 16));
        // S3 sends the bucket's own region in this header. Here it is always us-east-1, for every
        // host and key, including the s3-us-west-1 hosts, so a client that looks up a bucket's
        // region always gets us-east-1.
        ex.getResponseHeaders().set("x-amz-bucket-region", "us-east-1");
        // S3 answers 403 when a request's signature is missing or does not match, but no
        // Authorization header or signature is checked here. Any PUT, GET, HEAD or DELETE is
        // therefore served.
        switch (ex.getRequestMethod()) {
            case "PUT": {
                byte[] body = ex.getRequestBody().readAllBytes();
                String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
                String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
                if ((sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"))) body = unchunk(body);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                STATE.objects.put(key, new Blob(body, type == null ? "application/octet-stream" : type));
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                send(ex, 200, null, new byte[0]);
                return;
            }
            case "GET": case "HEAD": {
                Blob b = STATE.objects.get(key);
                if (b != null) {
                    ex.getResponseHeaders().set("ETag", "\"" + md5(b.bytes) + "\"");
                    if (ex.getRequestMethod().equals("HEAD")) ex.getResponseHeaders().set("Content-Length", String.valueOf(b.bytes.length));
                    send(ex, 200, b.type, b.bytes);
                } else if (bucketOnly) send(ex, 200, null, new byte[0]);
                else send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message><Key>" + esc(key) + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "DELETE":
                STATE.objects.remove(key);
                send(ex, 204, null, new byte[0]);
                return;
            default:
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Decodes an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" ... "0;...\r\n\r\n". */
    static byte[] unchunk(byte[] b) {
        // Each chunk's chunk-signature is skipped, not checked, unlike S3, which rejects a chunk
        // whose signature does not match. For
        // "5;chunk-signature=x\r\nhello\r\n0;chunk-signature=y\r\n\r\n", the loop reads size 5,
        // copies "hello", then stops at the zero-size chunk and returns the 5 bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < b.length) {
            int eol = i;
            while (eol + 1 < b.length && !(b[eol] == '\r' && b[eol + 1] == '\n')) eol++;
            if (eol + 1 >= b.length) break;
            String head = new String(b, i, eol - i, StandardCharsets.ISO_8859_1);
            int size = Integer.parseInt((head.contains(";") ? head.substring(0, head.indexOf(';')) : head).trim(), 16);
            i = eol + 2;
            if (size == 0 || i + size > b.length) break;
            out.write(b, i, size);
            i += size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- web pages

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String documentPage(String guid) {
        synchronized (STATE) {
            for (Company co : STATE.companies.values()) {
                ObjectNode d = co.invoices.get(guid);
                if (d == null || !live(d)) continue;
                String[] titles = {"invoice_title", "salesorder_title", "estimate_title", "salesreceipt_title"};
                String cur = txt(d, "currencysymbol");
                ObjectNode cust = co.customers.get(txt(d, "customerguid"));
                StringBuilder b = new StringBuilder("<p>" + esc(txt(co.data, "companyname")) + "</p><p>"
                        + esc(txt(co.data, "billing_address_title")) + ": " + esc(cust == null ? "" : txt(cust, "companyname"))
                        + "</p><p>Date " + esc(txt(d, "invoicedate")) + ", due " + esc(txt(d, "duedate")) + "</p><table border=\"1\">"
                        + "<tr><th>Item</th><th>" + esc(txt(co.data, "quantity_title")) + "</th><th>"
                        + esc(txt(co.data, "unit_price_title")) + "</th><th>Amount</th></tr>");
                for (JsonNode l : d.get("lineitems")) if (live(l))
                    b.append("<tr><td>").append(esc(txt(l, "name") + " " + txt(l, "description"))).append("</td><td>")
                            .append(esc(txt(l, "quantity"))).append("</td><td>").append(esc(txt(l, "unitprice")))
                            .append("</td><td>").append(esc(txt(l, "extensionprice"))).append("</td></tr>");
                b.append("</table>");
                for (String k : new String[]{"subtotal", "taxtotal", "total", "balance"})
                    b.append("<p>").append(k).append(": ").append(esc(cur)).append(String.format("%.2f", num(d, k))).append("</p>");
                if (!txt(d, "comment").isEmpty()) b.append("<p>").append(esc(txt(d, "comment"))).append("</p>");
                return page(txt(co.data, titles[Math.max(0, Math.min(3, d.get("invoicetypeid").asInt() - 1))]) + " #"
                        + txt(d, "invoicenumber"), b.toString());
            }
        }
        return page("Not found", "<p>There is no such document.</p>");
    }

    /** A/R report: open invoices with balances, per customer. */
    private static String reportPage(String token) {
        synchronized (STATE) {
            ObjectNode u = STATE.userByToken(token);
            Company co = u == null ? null : STATE.companies.get(txt(u, "companyguid"));
            if (co == null) return page("Reports", "<p>Please log in.</p>");
            StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>Customer</th><th>Invoice</th><th>Due</th><th>Balance</th></tr>");
            double total = 0;
            for (ObjectNode d : live(co.invoices)) {
                if (d.get("invoicetypeid").asInt() != 1 || num(d, "balance") <= 0) continue;
                ObjectNode c = co.customers.get(txt(d, "customerguid"));
                total += num(d, "balance");
                b.append("<tr><td>").append(esc(c == null ? "" : txt(c, "companyname"))).append("</td><td>")
                        .append(esc(txt(d, "invoicenumber"))).append("</td><td>").append(esc(txt(d, "duedate")))
                        .append("</td><td>").append(String.format("%.2f", num(d, "balance"))).append("</td></tr>");
            }
            return page("Accounts receivable", b.append("</table><p>Total: ").append(esc(txt(co.data, "currency_symbol")))
                    .append(String.format("%.2f", total)).append("</p>").toString());
        }
    }
}
