/*
 * Single callback that reports a request's result object, its success flag and its request code.
 */
package com.example.core.net;

/**
 * 请求回调
 */
public interface RequestCallback {
    void onResult(Object o, boolean isSuccessful, int requestCode);
}
