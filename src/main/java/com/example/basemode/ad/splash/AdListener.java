/*
 * Callbacks AdLoader forwards from the splash ad SDK: load success or failure, show, click,
 * dismiss with its close detail, deep-link result and download confirmation.
 */
package com.example.basemode.ad.splash;

import android.content.Context;

import com.anythink.c.b.f;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

/**
 * 开屏广告回调
 */
public interface AdListener {
    void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo info);

    void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess);

    void onAdLoaded();

    void onAdLoadFailed(AdError error);

    void onAdShow(ATAdInfo entity);

    void onAdClick(ATAdInfo entity);

    void onAdDismiss(ATAdInfo entity, f atAdClosedDetail);
}
