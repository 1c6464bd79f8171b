package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the sign-in SDK's start-up and its activity hooks. init answers the InitNotifier:
 * it fails without a product code and key. The hooks have nothing to do here.
 */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    private boolean initialized;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
    }

    public void init(Activity activity, String productCode, String productKey) {
        initialized = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        if (QuickSDK.getInstance().initNotifier == null) {
            return;
        }
        if (initialized) {
            QuickSDK.getInstance().initNotifier.onSuccess();
        } else {
            QuickSDK.getInstance().initNotifier.onFailed("-1", "product code and key are needed");
        }
    }

    boolean isInitialized() {
        return initialized;
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
