package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
import java.util.Map;
import java.util.UUID;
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
    /** The access log: every path asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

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
        route("/play/login", body -> {
            String code = body.get("code").getAsString();
            JsonObject user = find("code", code);
            if (user == null) {
                user = newUser(code);
            }
            JsonObject info = new JsonObject();
            for (String field : new String[]{"openid", "usersecret", "nickName", "userIcon", "invitationCode",
                    "codeURL", "companyName"}) {
                info.add(field, user.get(field));
            }
            return ok(info);
        });
        route("/play/invitation/config", body -> {
            JsonObject user = user(body);
            if (user == null) return answer(401, "unknown user", null);
            JsonObject config = new JsonObject();
            config.add("code", user.get("invitationCode"));
            config.add("inviteUrl", user.get("codeURL"));
            for (String figure : new String[]{"balanceNum", "num", "annualAmount", "todayAmount", "friendsAmount",
                    "indirectAmount", "friends", "indirectfriends", "waitfriends"}) {
                config.add(figure, user.get(figure));
            }
            config.addProperty("friendsNum", user.getAsJsonArray("friends").size());
            // a user who has apprentices cannot become one
            config.addProperty("canBeInvitat", user.getAsJsonArray("friends").size() > 0 ? 2 : 1);
            JsonObject inviter = find("invitationCode", user.get("inviterCode").getAsString());
            if (inviter != null) {
                config.add("inviter", friend(inviter));
            }
            return ok(config);
        });
        route("/play/invitation/profitdetails", body -> {
            JsonObject user = user(body);
            if (user == null) return answer(401, "unknown user", null);
            JsonObject details = new JsonObject();
            details.add("profitDetails", user.get("profitDetails"));
            return ok(details);
        });
        server.createContext("/icons/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            try (InputStream in = GameServer.class.getResourceAsStream("avatar.png");
                 OutputStream out = exchange.getResponseBody()) {
                byte[] png = in.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                out.write(png);
            }
        });
        route("/play/invitation/getinvite", body -> {
            JsonObject inviter = find("invitationCode", body.get("invitationCode").getAsString());
            return inviter == null ? answer(404, "invitation code not found", null) : ok(friend(inviter));
        });
        route("/play/invitation/invite", body -> {
            JsonObject user = user(body);
            JsonObject inviter = find("invitationCode", body.get("invitationCode").getAsString());
            if (user == null || inviter == null || inviter == user) return answer(404, "invitation code not found", null);
            if (!user.get("inviterCode").getAsString().isEmpty() || user.getAsJsonArray("friends").size() > 0) {
                return answer(403, "cannot bind an inviter", null);
            }
            synchronized (this) {
                user.addProperty("inviterCode", inviter.get("invitationCode").getAsString());
            }
            return ok(new JsonPrimitive("bound"));
        });
        route("/play/withdraw/list", body -> {
            if (user(body) == null) return answer(401, "unknown user", null);
            JsonObject options = new JsonObject();
            options.add("withDrawals", data.get("withdrawOptions"));
            return ok(options);
        });
    }

    /** The calling user, by the openid the app sends. */
    private JsonObject user(JsonObject body) {
        return body.has("openid") ? find("openid", body.get("openid").getAsString()) : null;
    }

    private synchronized JsonObject find(String field, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(field).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A first login with this code: a new user with nothing earned yet. */
    private synchronized JsonObject newUser(String code) {
        JsonArray users = data.getAsJsonArray("users");
        String number = String.valueOf(1001 + users.size());
        JsonObject user = new JsonObject();
        user.addProperty("code", code);
        user.addProperty("openid", "openid-" + number);
        user.addProperty("usersecret", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("nickName", "玩家" + number);
        user.addProperty("userIcon", "/icons/" + number + ".png");
        user.addProperty("invitationCode", "INV1" + number);
        user.addProperty("codeURL", data.get("inviteUrlBase").getAsString() + "INV1" + number);
        user.add("companyName", data.get("companyName"));
        for (String figure : new String[]{"balanceNum", "num", "annualAmount", "todayAmount", "friendsAmount", "indirectAmount"}) {
            user.addProperty(figure, 0);
        }
        user.addProperty("inviterCode", "");
        for (String list : new String[]{"friends", "indirectfriends", "waitfriends", "profitDetails"}) {
            user.add(list, new JsonArray());
        }
        users.add(user);
        return user;
    }

    private static JsonObject friend(JsonObject user) {
        JsonObject friend = new JsonObject();
        friend.add("nickName", user.get("nickName"));
        friend.add("icon", user.get("userIcon"));
        friend.add("num", user.get("num"));
        return friend;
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
            requests.add(exchange.getRequestURI().getPath());
            JsonObject answer;
            try {
                answer = handler.apply(readBody(exchange));
            } catch (RuntimeException e) {
                answer = answer(400, "bad request: " + e.getMessage(), null);
            }
            absoluteIcons(answer, "http://127.0.0.1:" + server.getAddress().getPort());
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** Icons are kept as paths of this server; answers carry whole URLs. */
    private static void absoluteIcons(JsonElement element, String origin) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(item -> absoluteIcons(item, origin));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if ((entry.getKey().equals("icon") || entry.getKey().equals("userIcon"))
                        && value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
                    entry.setValue(new JsonPrimitive(origin + value.getAsString()));
                } else {
                    absoluteIcons(value, origin);
                }
            }
        }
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
