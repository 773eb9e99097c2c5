/*
 * Runs a JDK HttpServer on the loopback interface at a free port. Each request's path, headers and
 * url-encoded body are parsed into a Request, stored in last, and answered with status 200 and the
 * JSON string the supplied function returns. The constructor starts the server and sets a system
 * property with its base URL, which stop clears. idleUntil pumps the Robolectric main looper so
 * the app's callbacks reach the test while the server thread answers.
 */
package com.gardario.haofangfa.talkshow.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A server on 127.0.0.1 for the tests: every POST is answered by answer, from the request's form
 * fields and headers (lower-case names). Starting it points the app's base URL setting at it.
 */
public class LocalServer {

    /** One request as the server got it. */
    public static class Request {
        public final String path;
        /**
         * Decoded fields of the request body; a name sent twice keeps its last value.
         */
        public final Map<String, String> form = new HashMap<>();
        /**
         * Keys are lower-cased and only the first value of each header is kept, so tests look up
         * e.g. "token" whatever case the client sent.
         */
        public final Map<String, String> headers = new HashMap<>();

        Request(String path) {
            this.path = path;
        }
    }

    private final HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile; it holds
     * only the most recent request.
     */
    public volatile Request last;

    public LocalServer(final Function<Request, String> answer) throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context "/" matches every path, and the handler does not look at the method.
        server.createContext("/", exchange -> {
            Request request = read(exchange);
            last = request;
            byte[] body = answer.apply(request).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The byte length, not the string length, goes into Content-Length, since non-ASCII
            // characters take several bytes in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(SettingsUtils.BASE_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public void stop() {
        // The property is cleared first so later code does not pick up the address of a stopped
        // server; stop(0) does not wait for open exchanges.
        System.clearProperty(SettingsUtils.BASE_URL_PROPERTY);
        server.stop(0);
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath());
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // "a=1&b=x%20y" yields a=1 and b="x y". A pair without '=' or with an empty name (eq
            // is 0 or -1) is skipped, so an empty body adds nothing.
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return request;
    }

    /**
     * Runs the main looper, where the app's network callbacks arrive, until done or 10 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Returns quietly once the deadline passes, leaving the caller's assertions to report the
        // timeout.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the network threads time to deliver between looper passes.
            Thread.sleep(10);
        }
    }
}
