/*
 * Stand-in for the app's backend servers, which cannot be had here: one HTTP server on loopback,
 * ports 80 and 8000, answering every path the app's services call (api/*.java, the IP check of
 * RenewProductActivity) for the host names stubs/hosts points at 127.0.0.1. Each answer is computed
 * from the request and the catalogue in stubs/backend/data.json (see Catalogue). Activation codes are
 * a licence and are always refused; payments always answer unpaid.
 *
 * Alone:  java -cp target/classes backend.BackendServer   (from the checkout root, after a build)
 * In a test or the start: BackendServer.start()            (idempotent)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** The ports of the app's URLs: 80 for all hosts, 8000 for the stream host. */
    public static final int[] PORTS = {80, 8000};
    /** The catalogue, relative to the checkout root (the working directory of Maven and the README). */
    public static final String DATA_FILE = "stubs/backend/data.json";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Set once the server runs; a system property, so that each class loader (Robolectric's too) sees it. */
    private static final String STARTED = "backend.started";
    /** While this system property is set (a test sets it to ""), each request's host and path are added to it, a line each. */
    public static final String REQUEST_LOG = "backend.requests";
    private static Catalogue catalogue;

    private BackendServer() {
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1 ports 80 and 8000");
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static void start() throws IOException {
        synchronized (System.class) {
            if (Boolean.getBoolean(STARTED)) {
                return;
            }
            serve();
            System.setProperty(STARTED, "true");
        }
    }

    private static void serve() throws IOException {
        catalogue = new Catalogue(Paths.get(DATA_FILE));
        for (int port : PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    /** A response: HTTP status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String type, String text) {
            return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int status) {
            return new Reply(status, "text/plain", new byte[0]);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            Map<String, String> params = params(exchange);
            synchronized (System.class) {
                String log = System.getProperty(REQUEST_LOG);
                if (log != null) {
                    System.setProperty(REQUEST_LOG, log + host + exchange.getRequestURI().getPath() + "\n");
                }
            }
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            reply = route(host, exchange.getRequestURI().getPath(), params, caller);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Picks the service by the host the app called, then the answer by the path. */
    static Reply route(String host, String path, Map<String, String> p, String caller) {
        String code = p.get("code");
        if (host.matches("svc[1-6]\\.example") && path.startsWith("/AppApi/")) {
            switch (path.substring("/AppApi/".length())) {
                case "authlogin":
                    return Reply.json(Catalogue.refusedCode(code));
                case "getcode":
                    return Reply.json(Catalogue.refusedCode(code));
                case "getLiveCategory":
                    return Reply.json(catalogue.liveCategories());
                case "getLiveChanel":
                    return Reply.json(catalogue.codeChannels(code, p.get("category")));
                case "getAllLiveChanel":
                    return Reply.json(catalogue.codeChannels(code, null));
                case "getVodCategory":
                    return Reply.json(catalogue.vodCategories(p.get("type")));
                case "getAllVodChanel":
                    return Reply.json(catalogue.vodPage(code, p.get("vodType"), p.get("categoryId"), p.get("page")));
                case "getVodInfo":
                    return Reply.json(catalogue.codeVodInfo(p.get("vod")));
                default:
                    return Reply.status(404);
            }
        }
        switch (host + path) {
            case "verify.example/authcheck.php":
                return Reply.json(catalogue.ipCheck(code));
            case "activation1.example/act.php":
            case "activation2.example/act.php":
                return Reply.json(Catalogue.refusedActivation());
            case "activation1.example/pack.php":
            case "activation2.example/pack.php":
                return Reply.json(catalogue.packages(p.get("pack_id")));
            case "activation1.example/channels.php":
            case "activation2.example/channels.php":
                return Reply.json(catalogue.packageChannels(p.get("pack_id")));
            case "packages.example/api/getc":
            case "packages.example/api-pro/getc":
                return Reply.json(catalogue.packageList(p.get("list")));
            case "billing.example/getrew.php/":
                return Reply.json(catalogue.renewInfo(code));
            case "shop.example/sync_code/get":
                return Reply.json(Catalogue.refusedNewCode(code));
            case "shop.example/product/post":
                return Reply.json(catalogue.products(p.get("token")));
            case "shop.example/order/post":
            case "shop.example/order/paypal_api":
                return Reply.json(Catalogue.unpaidOrder(p.get("old_code")));
            case "shop.example/order/toolianpay_api":
                return Reply.json(Catalogue.cardOrder(p.get("old_code"), p.get("order_no")));
            case "shop.example/order/3ds":
                return Reply.text("text/html; charset=utf-8", Catalogue.threeDSecurePage(p.get("order_no")));
            case "checkip.amazonaws.com/":
                // Like checkip.amazonaws.com, this answers the caller's address followed by a
                // newline. Here, though, the caller is whatever loopback address the connection
                // came from, not the public address the real service reports.
                return Reply.text("text/plain", caller + "\n");
            default:
                break;
        }
        if (host.equals("version.example") && path.startsWith("/boxvendor2018/")) {
            return catalogue.versionFile(path.substring("/boxvendor2018/".length()));
        }
        if (host.matches("stream[12]\\.example|portal\\.example")) {
            Map<String, Object> account = catalogue.signIn(p.get("username"), p.get("password"));
            if (path.equals("/player_api.php")) {
                if (p.get("action") == null) {
                    return Reply.json(Catalogue.accountInfo(account));
                }
                return account == null ? Reply.status(401) : catalogue.playerApi(account, p);
            }
            if (path.equals("/xmltv.php")) {
                return account == null ? Reply.status(401) : Reply.text("text/xml; charset=utf-8", catalogue.xmltv());
            }
        }
        return Reply.status(404);
    }

    /** The query parameters and, for a form post, the form fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decode(String query, Map<String, String> params) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
