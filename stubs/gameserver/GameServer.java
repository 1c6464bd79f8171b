package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the game server: a plain HTTP server on 127.0.0.1, seeded from server-data.json
 * beside this file. Every path takes a JSON body and answers {code, msg, data}.
 */
public class GameServer {
    private final HttpServer server;
    /** The server's state, seeded from the data file; a caller may change it before use. */
    public final JsonObject data;
    /** The ids of the events and actions reported to /event/report, in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private GameServer(int port) throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream("server-data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/event/init", body -> {
            JsonObject answer = new JsonObject();
            answer.add("provinceId", data.get("provinceId"));
            answer.add("disabledPaths", data.get("disabledPaths"));
            return ok(answer);
        });
        route("/event/report", body -> {
            reports.add(body.get("id").getAsString());
            return ok(null);
        });
    }

    /** Starts the server on 127.0.0.1 at the given port. */
    public static GameServer start(int port) throws IOException {
        GameServer gameServer = new GameServer(port);
        gameServer.server.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Function<JsonObject, JsonObject> handler) {
        server.createContext(path, exchange -> {
            JsonObject answer;
            try {
                answer = handler.apply(readBody(exchange));
            } catch (RuntimeException e) {
                answer = answer(400, "bad request: " + e.getMessage(), null);
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject body = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    static JsonObject ok(JsonElement data) {
        return answer(200, "success", data);
    }

    static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }
}
