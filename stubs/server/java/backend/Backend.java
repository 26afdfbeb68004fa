/*
 * Replacement of the app's backend (the real server is not available). A small working HTTP server
 * on loopback: every call is a POST with a JSON body, answered with the envelope the app reads,
 * {errcode, errmsg, data, token, event, task, extData}. State lives in memory (State). Each area of
 * the app adds its endpoints in a class of its own beside SystemEndpoints. The "sign" header is not
 * checked.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    /** Answers one call; returns the envelope's data, or throws ApiException for an error code. */
    public interface Handler {
        Object handle(Call call);
    }

    /** One request, and the optional envelope fields a handler sets besides data. */
    public static class Call {
        public final String path;
        public final JsonObject body;
        public final String token;
        /** The user the token belongs to, or null. */
        public State.User viewer;
        public String replyToken;
        /** The envelope's extData, if any. */
        public Object extData;

        Call(String path, JsonObject body, String token) {
            this.path = path;
            this.body = body;
            this.token = token;
        }

        public String string(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The logged-in user; a missing or unknown token answers 100011. */
        public State.User user() {
            if (viewer == null) {
                throw new ApiException(100011, "登录已失效，请重新登录");
            }
            return viewer;
        }

        public JsonObject object(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public long number(String key) {
            String s = string(key);
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        }
    }

    /** An answer with a non-zero errcode. */
    public static class ApiException extends RuntimeException {
        final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final State state = new State();
    /** Paths of the calls received, in order (for tests). */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;

    public Backend() {
        SystemEndpoints.register(this);
        AccountEndpoints.register(this);
        UserEndpoints.register(this);
        MineEndpoints.register(this);
        FoundEndpoints.register(this);
        NewsEndpoints.register(this);
        TaskEndpoints.register(this);
        PublishEndpoints.register(this);
        FeedEndpoints.register(this);
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on the given loopback port (0 picks a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        state.baseUrl = url();
        log("listening on " + url());
        return url();
    }

    /** Fills the server with sample users and posts (Posts.seed); call after start. */
    public void seed() {
        synchronized (state) {
            Posts.seed(state);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        calls.add(path);
        if (path.startsWith("cos/")) {
            serveFile(exchange, path);
            return;
        }
        if ("GET".equals(exchange.getRequestMethod()) && routes.containsKey("GET " + path)) {
            serveQuery(exchange, routes.get("GET " + path));
            return;
        }
        Handler handler = routes.get(path);
        if (handler == null || !"POST".equals(exchange.getRequestMethod())) {
            log(exchange.getRequestMethod() + " " + path + " -> 404");
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        Call call = new Call(path, body, exchange.getRequestHeaders().getFirst("token"));
        JsonObject envelope = new JsonObject();
        try {
            Object data;
            synchronized (state) {
                Integer uId = call.token == null ? null : state.tokens.get(call.token);
                call.viewer = uId == null ? null : state.users.get(uId);
                data = handler.handle(call);
                SystemEndpoints.beforeReply(state, call);
            }
            envelope.addProperty("errcode", 0);
            envelope.addProperty("errmsg", "ok");
            envelope.add("data", GSON.toJsonTree(data));
            if (call.replyToken != null) {
                envelope.addProperty("token", call.replyToken);
            }
            if (call.extData != null) {
                envelope.add("extData", GSON.toJsonTree(call.extData));
            }
        } catch (ApiException e) {
            envelope.addProperty("errcode", e.code);
            envelope.addProperty("errmsg", e.getMessage());
        }
        log("POST " + path + " " + text + " -> " + envelope.get("errcode"));
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** A "GET path" route (the map API): the query's parameters as the body, the data as plain JSON. */
    private void serveQuery(HttpExchange exchange, Handler handler) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        JsonObject body = new JsonObject();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                body.addProperty(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Object data;
        synchronized (state) {
            data = handler.handle(new Call(exchange.getRequestURI().getPath(), body, null));
        }
        log("GET " + exchange.getRequestURI());
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    /** The upload store: a PUT keeps the body under its path, a GET serves it back. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] bytes = readAll(exchange.getRequestBody());
            synchronized (state) {
                state.files.put(path, bytes);
            }
            log("PUT " + path + " (" + bytes.length + " bytes)");
            send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        synchronized (state) {
            bytes = state.files.get(path);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(path);
            send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the backend on its own: `Backend [port]`. */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        backend.seed();
    }
}
