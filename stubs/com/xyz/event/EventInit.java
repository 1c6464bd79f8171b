package com.xyz.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xyz.event.exception.InitException;
import com.xyz.event.util.EventPrefs;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the event SDK. init keeps a device id (sdkUid) in EventPrefs, asks its host for
 * this device's provinceId and the request paths the server disables, then calls
 * InitListener.register() on the main thread. Registered event and action ids are reported to
 * the host.
 */
public class EventInit {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static EventInit instance = new EventInit();
    private final OkHttpClient client = new OkHttpClient();
    private final HttpCar httpCar = new HttpCar();
    private final Set<String> events = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> actions = Collections.synchronizedSet(new HashSet<>());
    private volatile String sdkUid;
    private volatile String provinceId;
    private volatile String host;

    public static EventInit getInstance() {
        return instance;
    }

    public void init(Context context, Builder builder) throws InitException {
        if (context == null || builder == null || TextUtils.isEmpty(builder.appKey)) {
            throw new InitException("an app key is needed");
        }
        String chosenHost = builder.debug ? builder.hostDebug : builder.hostRelease;
        if (TextUtils.isEmpty(chosenHost)) {
            throw new InitException("a host is needed");
        }
        host = chosenHost.endsWith("/") ? chosenHost.substring(0, chosenHost.length() - 1) : chosenHost;
        EventPrefs prefs = EventPrefs.get(context);
        String uid = prefs.getString("sdkUid");
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            prefs.putString("sdkUid", uid);
        }
        final String deviceId = uid;
        JsonObject body = new JsonObject();
        body.addProperty("appKey", builder.appKey);
        body.addProperty("channel", builder.channel);
        body.addProperty("sdkUid", deviceId);
        new Thread(() -> {
            try {
                JsonObject data = post("/event/init", body);
                provinceId = data.get("provinceId").getAsString();
                Set<String> disabled = new HashSet<>();
                for (JsonElement path : data.getAsJsonArray("disabledPaths")) {
                    disabled.add(path.getAsString());
                }
                httpCar.disabled = disabled;
                sdkUid = deviceId;
                if (builder.initListener != null) {
                    new Handler(Looper.getMainLooper()).post(builder.initListener::register);
                }
            } catch (Exception e) {
                Log.e("EventInit", "init failed", e);
            }
        }, "event-init").start();
    }

    private JsonObject post(String path, JsonObject body) throws IOException {
        Request request = new Request.Builder().url(host + path)
                .post(RequestBody.create(body.toString(), JSON)).build();
        try (Response response = client.newCall(request).execute()) {
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (!response.isSuccessful() || answer.get("code").getAsInt() != 200) {
                throw new IOException("host answered " + answer);
            }
            JsonElement data = answer.get("data");
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        }
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public HttpCar getHttpCar() {
        return httpCar;
    }

    public void registerEvents(String... ids) {
        Collections.addAll(events, ids);
    }

    public void registerActions(String... ids) {
        Collections.addAll(actions, ids);
    }

    /** Reports a registered event or action id to the host; ids never registered are dropped. */
    public void report(String id) {
        String type = events.contains(id) ? "event" : actions.contains(id) ? "action" : null;
        if (host == null || type == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("sdkUid", sdkUid);
        body.addProperty("type", type);
        body.addProperty("id", id);
        new Thread(() -> {
            try {
                post("/event/report", body);
            } catch (IOException e) {
                Log.e("EventInit", "report failed", e);
            }
        }, "event-report").start();
    }

    /** The request paths the app registered, less those the server disables. */
    public static class HttpCar {
        private final Set<String> registered = Collections.synchronizedSet(new HashSet<>());
        private volatile Set<String> disabled = Collections.emptySet();

        public void register(String... paths) {
            Collections.addAll(registered, paths);
        }

        public boolean checkHttpAction(String path) {
            return registered.contains(path) && !disabled.contains(path);
        }
    }

    public static class Builder {
        private String appKey;
        private String channel;
        private String umAppKey;
        private String hostDebug;
        private String hostRelease;
        private boolean debug;
        private InitListener initListener;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUmAppKey(String umAppKey) {
            this.umAppKey = umAppKey;
            return this;
        }

        public Builder setHostDebug(String hostDebug) {
            this.hostDebug = hostDebug;
            return this;
        }

        public Builder setHostRelease(String hostRelease) {
            this.hostRelease = hostRelease;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }
    }
}
