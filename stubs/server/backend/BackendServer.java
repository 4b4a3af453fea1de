package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, on 127.0.0.1:18080 with its state in memory. Each request is
 * POST /{name} with a form body and gets {"status":int,"msg":string,"body":{...}}; GET serves the
 * pages. The API files each add their requests in install().
 */
public class BackendServer {
    public static final int PORT = 18080;
    private static BackendServer running;

    /** One request's name, form parameters and raw body. */
    public static class Req {
        public String name;
        public Map<String, String> params = new HashMap<String, String>();
        public byte[] body;
        public String contentType;
        /** The host and port the client reached. */
        public String host;

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key) {
            return Integer.parseInt(params.get(key));
        }
    }

    /** An answer: status 0 is success; body is any Gson-writable map. */
    public static class Reply {
        public final int status;
        public final String msg;
        public final Map<String, Object> body = new LinkedHashMap<String, Object>();

        Reply(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        public Reply put(String key, Object value) {
            body.put(key, value);
            return this;
        }
    }

    public interface Api {
        Reply handle(Req req);
    }

    public static Reply ok() {
        return new Reply(0, "ok");
    }

    public static Reply fail(int status, String msg) {
        return new Reply(status, msg);
    }

    public final Map<String, Api> apis = new ConcurrentHashMap<String, Api>();
    public final Map<String, String> pages = new HashMap<String, String>();
    /** PNG images and mp3 audio served for GET, path → bytes. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    public final Users users = new Users();
    private final Gson gson = new Gson();

    BackendServer() {
        CoreApi.install(this);
        UserApi.install(this);
        AccountApi.install(this);
        FeedApi.install(this);
        StudioApi.install(this);
        WorksApi.install(this);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            BackendServer server = new BackendServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            System.out.println("backend listening on http://127.0.0.1:" + PORT + "/");
            running = server;
        }
        return running;
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] out;
        String type;
        if ("GET".equals(exchange.getRequestMethod())) {
            String page = pages.get(name);
            byte[] file = files.get(name);
            if (page == null && file == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            out = file != null ? file : page.getBytes(StandardCharsets.UTF_8);
            type = file == null ? "text/html; charset=UTF-8" : name.endsWith(".mp3") ? "audio/mpeg" : "image/png";
        } else {
            Req req = new Req();
            req.name = name;
            req.body = readAll(exchange.getRequestBody());
            req.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            req.host = exchange.getRequestHeaders().getFirst("Host");
            if (req.contentType != null && req.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
            }
            Api api = apis.get(name);
            Reply reply;
            try {
                reply = api == null ? fail(404, "unknown request " + name) : api.handle(req);
            } catch (RuntimeException e) {
                reply = fail(400, "bad request: " + e);
            }
            out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }
}
