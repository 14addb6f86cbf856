/*
 * Replacement for the app's backend, which can't be had: a JDK HTTP server on a free loopback port with
 * in-memory data and one handler per endpoint that the app calls, answering in the app's own response
 * shapes ({"success","code","msg","data"}). Tests and the start command run it and point the app at
 * baseUrl() through the system property app.api.base.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    public static final int OK = 4000;

    /** One endpoint: the data it answers, or an ApiError. */
    public interface Endpoint {
        Object answer(Request request) throws ApiError;
    }

    /** A request as the server received it: path (without the leading slash), form and query fields, body. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        /** the body as sent (a JSON body is read from here) */
        public final String body;

        Request(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    /** A refusal: answered with success false, this code and message. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new Gson();
    public final Cities cities = new Cities();
    public final Stats stats = new Stats();
    public final Tracking tracking = new Tracking();
    public final Warnings warnings = new Warnings();
    public final Home home = new Home();
    public final Login login = new Login();
    public final Config config = new Config();
    public final Popups popups = new Popups();
    public final Messages messages = new Messages();
    public final Jobs jobs = new Jobs();
    public final Downloads downloads = new Downloads();
    public final JobDetails jobDetails = new JobDetails();
    public final Web web = new Web();
    public final MapRoutes mapRoutes = new MapRoutes();
    public final Chats chats = new Chats();
    public final Legacy legacy = new Legacy();
    /** paths whose endpoint answers the whole body (the older API's own shape) */
    private final Set<String> rawPaths = new HashSet<>();
    public final Points points = new Points();
    public final Shop shop = new Shop();
    public final ClockIn clockIn = new ClockIn(shop);
    public final JobMap jobMap = new JobMap(cities);
    public final JobLists jobLists = new JobLists();
    public final Internships internships = new Internships(cities);

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        cities.register(this);
        stats.register(this);
        tracking.register(this);
        warnings.register(this);
        home.register(this);
        login.register(this);
        config.register(this);
        popups.register(this);
        messages.register(this);
        jobs.register(this);
        downloads.register(this);
        jobDetails.register(this);
        web.register(this);
        mapRoutes.register(this);
        chats.register(this);
        legacy.register(this);
        points.register(this);
        shop.register(this);
        clockIn.register(this);
        jobMap.register(this);
        jobLists.register(this);
        internships.register(this);
    }

    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** an endpoint whose answer, a Map, is the whole body */
    void onRaw(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        rawPaths.add(path);
    }

    /** the requests received on a path, oldest first */
    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.equals(path)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        parseForm(requestBody, params);
        Request request = new Request(path, params, requestBody);
        received.add(request);
        Map<String, Object> body = new LinkedHashMap<>();
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        if (endpoint == null) {
            status = 404;
            body.put("success", false);
            body.put("code", 404);
            body.put("msg", "no such endpoint: " + path);
        } else {
            try {
                Object data = endpoint.answer(request);
                if (rawPaths.contains(path)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> raw = (Map<String, Object>) data;
                    body.putAll(raw);
                } else {
                    body.put("success", true);
                    body.put("code", OK);
                    body.put("msg", "成功");
                    body.put("data", data);
                }
            } catch (ApiError e) {
                body.put("success", false);
                body.put("code", e.code);
                body.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                body.put("success", false);
                body.put("code", 500);
                body.put("msg", String.valueOf(e));
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
