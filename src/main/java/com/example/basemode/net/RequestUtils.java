/*
 * Builds a signed request in three steps used in order: buildParams adds the common fields,
 * buildRequestConfig signs that map into headers, and buildRequestBody serializes the same map as
 * JSON. The signature matches the body only when both come from one map, since buildParams creates
 * the timestamp.
 */
package com.example.basemode.net;

import android.text.TextUtils;

import com.example.basemode.entity.UserInfo;
import com.example.basemode.manager.UserManager;
import com.example.core.net.request.RequestConfig;
import com.google.gson.Gson;
import com.mirenor.mclibrary.app.AppContext;
import com.mirenor.mclibrary.util.app.AppInfo;
import com.xyz.event.EventInit;
import com.xyz.event.util.EventPrefs;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数、签名请求头与请求体
 */
public class RequestUtils {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * 本次参数加上公共参数：路径、设备 id、省份、渠道、用户 openid（有时）、时间戳
     */
    public static Map<String, Object> buildParams(String path, Map<String, Object> params) {
        // Copies the caller's map so it is left unchanged; the common keys below overwrite any
        // caller keys with the same names.
        Map<String, Object> all = new HashMap<>(params);
        all.put("path", path);
        all.put("sdkUid", EventInit.getInstance().getSdkUid());
        all.put("provinceId", EventInit.getInstance().getProvinceId());
        all.put("channel", AppInfo.getChannel());
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getOpenid())) {
            all.put("openid", userInfo.getOpenid());
        }
        // Milliseconds as a string; the same value goes into the body and the timestamp header.
        all.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return all;
    }

    /**
     * 请求头带参数签名：按键排序的 key=value 以 & 连接，用 userSecret 做 HmacSHA256
     */
    public static RequestConfig buildRequestConfig(Map<String, Object> params) {
        StringBuilder content = new StringBuilder();
        // TreeMap orders keys by string order, and null values are left out: {b=2, a=1, c=null}
        // gives "a=1&b=2".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) continue;
            if (content.length() > 0) content.append('&');
            // Values are written with toString, so a number appears as Java prints it.
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String secret = EventPrefs.get(AppContext.getContext()).getString("userSecret");
        Map<String, String> headers = new HashMap<>();
        // String.valueOf turns a missing value into the text "null".
        headers.put("sdkUid", String.valueOf(params.get("sdkUid")));
        headers.put("timestamp", String.valueOf(params.get("timestamp")));
        headers.put("sign", hmacSha256(secret, content.toString()));
        return new RequestConfig(headers);
    }

    public static RequestBody buildRequestBody(Map<String, Object> params) {
        return RequestBody.create(new Gson().toJson(params), JSON);
    }

    private static String hmacSha256(String secret, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(content.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, so the 32-byte MAC becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // The checked exception is rethrown unchecked, so callers need no handler.
            throw new IllegalStateException(e);
        }
    }
}
