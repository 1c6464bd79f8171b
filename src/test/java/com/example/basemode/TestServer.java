package com.example.basemode;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/**
 * A file server on this machine for download tests, and the wait for answers that arrive
 * off the main thread.
 */
public final class TestServer {
    private TestServer() {
    }

    /** Serves body at /files/NAME for any NAME but "missing", which answers 404. */
    public static HttpServer serve(byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            boolean missing = exchange.getRequestURI().getPath().endsWith("/missing");
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!missing) out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
