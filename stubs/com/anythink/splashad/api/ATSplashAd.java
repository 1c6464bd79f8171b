package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.c.b.f;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the ad SDK's splash ad. A load answers on the main thread after load() returns:
 * it fails while the SDK was not started with app keys. A shown ad is a plain placeholder in
 * the container: a tap on it reports a click, its skip control dismisses it.
 */
public class ATSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (!ATSDK.isInited()) {
                listener.onNoAdError(new AdError("2001", "SDK not started with app keys"));
                return;
            }
            ready = true;
            listener.onAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(Color.parseColor("#3F51B5"));
        ad.setOnClickListener(v -> listener.onAdClick(info));
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.parseColor("#80000000"));
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> {
            container.removeView(ad);
            listener.onAdDismiss(info, new f(f.SKIP));
        });
        ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
    }
}
