package com.mirenor.mclibrary.callback;

public interface Callback {
    int getStatus();
    void onStart2();
    void onFinish();
    void onRetry();
}
