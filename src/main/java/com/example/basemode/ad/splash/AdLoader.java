/*
 * Wraps one splash ad from the ad SDK and registers itself as that ad's listener. Each SDK
 * callback goes to an AdListener, with onNoAdError delivered as onAdLoadFailed. Callers build it
 * with an activity, set a listener, call load, may check isReady, and call show with a container.
 * Callbacks arriving while no listener is set are dropped.
 */
package com.example.basemode.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.c.b.f;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.example.basemode.logging.LogUtil;

/**
 * 开屏广告加载，SDK 的每个回调都交给 listener
 */
public class AdLoader implements ATSplashAdListener {
    private static final String TAG = "AdLoader";
    private final ATSplashAd splashAd;
    /**
     * Null until setListener; every forwarding method checks it first.
     */
    private AdListener listener;

    public AdLoader(Activity activity) {
        this(activity, false);
    }

    /**
     * @param hotStart 热启动开屏
     */
    public AdLoader(Activity activity, boolean hotStart) {
        // The hot-start flag only picks the placement the ad is created for, and that choice is
        // fixed for this loader.
        splashAd = new ATSplashAd(activity, hotStart ? "YOUR_HOT_SPLASH_PLACEMENT_ID" : "YOUR_SPLASH_PLACEMENT_ID", this);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load(boolean fetchNew, boolean hotStart) {
        LogUtil.logInfo(TAG, "load fetchNew=" + fetchNew + " hotStart=" + hotStart);
        // The flags reach only the log, and the request goes out under the placement chosen in the
        // constructor.
        splashAd.loadAd();
    }

    public boolean isReady() {
        return splashAd.isAdReady();
    }

    public void show(Activity activity, ViewGroup container, boolean hotStart) {
        LogUtil.logInfo(TAG, "show hotStart=" + hotStart);
        splashAd.show(activity, container);
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    public void onNoAdError(AdError error) {
        // The SDK's no-ad callback is reported as a load failure carrying the same error.
        if (listener != null) listener.onAdLoadFailed(error);
    }

    @Override
    public void onAdShow(ATAdInfo info) {
        if (listener != null) listener.onAdShow(info);
    }

    @Override
    public void onAdClick(ATAdInfo info) {
        if (listener != null) listener.onAdClick(info);
    }

    @Override
    public void onAdDismiss(ATAdInfo info, f closeDetail) {
        if (listener != null) listener.onAdDismiss(info, closeDetail);
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo info, boolean isSuccess) {
        if (listener != null) listener.onDeeplinkCallback(info, isSuccess);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo info, ATNetworkConfirmInfo confirmInfo) {
        if (listener != null) listener.onDownloadConfirm(context, info, confirmInfo);
    }
}
