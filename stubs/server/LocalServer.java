package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend servers (the *.example hosts, which no registry or machine
 * serves): one plain HTTP server on this machine, on a free port, that {@link ExampleHosts} points
 * those hosts at. Requests are routed by path only (the hosts differ between copies of one
 * endpoint); each part of the backend registers the paths it answers with {@link #answer}. A new
 * server starts empty and takes over the hosts from the one before.
 */
public final class LocalServer {

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();

    private LocalServer(HttpServer http) {
        this.http = http;
    }

    public static LocalServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.start();
        ExampleHosts.pointAt(http.getAddress().getPort());
        return new LocalServer(http);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Routes every request whose path starts with pathPrefix (e.g. "/groups") to handler. Parts of
     * the backend that share a path each answer it for the keys they hold: a handler answers null
     * for a key it does not hold, the part registered before it is asked next, and 404 comes when
     * none holds it.
     */
    public LocalServer answer(String pathPrefix, Handler handler) {
        Handler earlier = handlers.get(pathPrefix);
        if (earlier != null) {
            http.removeContext(pathPrefix);
        }
        Handler chain = earlier == null ? handler : request -> {
            Response response = handler.handle(request);
            return response != null ? response : earlier.handle(request);
        };
        handlers.put(pathPrefix, chain);
        http.createContext(pathPrefix, exchange -> {
            Response response;
            try {
                response = chain.handle(new Request(exchange));
            } catch (Exception e) {
                response = new Response(500, e.toString());
            }
            if (response == null) {
                response = new Response(404, "nothing here");
            }
            byte[] body = response.body == null ? new byte[0] : response.body;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(response.status, response.status == 204 || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return this;
    }

    /** One request: method, path segments, headers and body. */
    public static final class Request {
        public final String method;
        /** The path split at '/' before decoding, each segment then decoded; [0] is "". */
        public final List<String> segments;
        public final byte[] body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String[] raw = exchange.getRequestURI().getRawPath().split("/", -1);
            String[] decoded = new String[raw.length];
            for (int i = 0; i < raw.length; i++) {
                decoded[i] = decode(raw[i]);
            }
            this.segments = Arrays.asList(decoded);
            this.body = readAll(exchange.getRequestBody());
        }

        /** The segment after the first segment equal to name ("/name/value" pairs), or null. */
        public String param(String name) {
            int i = segments.indexOf(name);
            return i < 0 || i + 1 >= segments.size() ? null : segments.get(i + 1);
        }

        /** The segment at index (segment 1 is the first after the leading '/'), or null. */
        public String segment(int index) {
            return index < segments.size() ? segments.get(index) : null;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            Map<String, String> fields = new HashMap<>();
            String text = new String(body, StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                fields.put(formDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : formDecode(pair.substring(eq + 1)));
            }
            return fields;
        }

        private static String decode(String s) {
            return formDecode(s.replace("+", "%2B"));
        }

        private static String formDecode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A status and a body (JSON or plain text). */
    public static final class Response {
        public final int status;
        public final byte[] body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        }

        private Response(byte[] body, int status) {
            this.status = status;
            this.body = body;
        }

        /** A binary body, such as an image the server keeps. */
        public static Response bytes(int status, byte[] body) {
            return new Response(body, status);
        }

        public static Response ok(Object json) {
            return new Response(200, String.valueOf(json));
        }
    }
}
