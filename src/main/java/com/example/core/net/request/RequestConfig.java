/*
 * Holds one request's headers behind a read-only view, so changes to the map passed in still show
 * through.
 */
package com.example.core.net.request;

import java.util.Collections;
import java.util.Map;

/**
 * 一次请求的请求头（含签名）
 */
public class RequestConfig {
    private final Map<String, String> headers;

    public RequestConfig(Map<String, String> headers) {
        this.headers = Collections.unmodifiableMap(headers);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
