/*
 * Shows a full-screen splash ad for a limited time, then closes. When it was launched with
 * finishGotoMain true, it opens the game activity first. start returns without launching when this
 * screen is already running, or when ClickGuard.tooFrequent returns true for a 2000 ms interval
 * under this class's name. A ready ad is shown at once; otherwise it is loaded, and a successful
 * load restarts the countdown and shows it. Load failure, dismissal and countdown completion all
 * go through proceedIfResumed. That method shares the resumed flag with onResume and onPause, so a
 * trigger while paused is carried out on the next onResume.
 */
package com.example.basemode.activity.logout;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.anythink.c.b.f;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.LogUtils;
import com.example.basemode.ad.splash.AdListener;
import com.example.basemode.ad.splash.AdLoader;
import com.example.basemode.base.BaseActivity;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.util.ClickGuard;
import com.mirenor.mclibrary.util.bar.BarConfig;
import com.smail.androidlibrary.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
    private FrameLayout adContainer;
    private AdLoader adLoader;
    /**
     * Read from the launch extra. When true, finishSplash opens the game activity before
     * finishing.
     */
    private boolean finishToMain;
    private Disposable countdownDisposable;
    /**
     * True between onResume and onPause. A proceedIfResumed call made while paused also sets it,
     * to mark a pending exit.
     */
    private boolean resumed = false;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        LogUtils.d("热启动加载==", "Activity");
        BarConfig.of(this)
                .transparent()
                .darkFont(true)
                .apply();
        // Without the extra the flag stays false, so the splash just closes.
        if (getIntent() != null && getIntent().hasExtra("finishGotoMain")) {
            finishToMain = getIntent().getBooleanExtra("finishGotoMain", false);
        }
        adContainer = findViewById(R.id.splash_fl_ad_container);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        loadSplashAd();
        // The countdown starts alongside the load, so a slow or failed load cannot keep the splash
        // open past it.
        startCountdown();
    }

    @Override
    public void onResult(Object successObject, boolean isSuccessful, int requestCode) {

    }

    private void loadSplashAd() {
        if (adLoader != null) {
            adLoader = null;
        }
        adLoader = new AdLoader(this, true);
        adLoader.setListener(new AdListener() {
            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo info) {
                LogUtils.d("热启动加载==", "onDownloadConfirm");
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
                LogUtils.d("热启动加载==", "onDeeplinkCallback");
            }

            @Override
            public void onAdLoaded() {
                LogUtils.d("热启动加载==", "onAdLoaded");
                // Restarting here gives the ad a full countdown measured from load time, not from
                // screen start.
                startCountdown();
                showAdIfLoaded();
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                LogUtils.d("热启动加载==", error.e());
                // A failed load leaves without waiting for the countdown, or on the next onResume
                // if paused.
                proceedIfResumed();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                LogUtils.d("热启动加载==", "onAdShow");
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                LogUtils.d("热启动加载==", "onAdClick");
                // Clearing the container on click removes the ad view. The countdown keeps running
                // and still closes the splash.
                adContainer.removeAllViews();
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, f atAdClosedDetail) {
                LogUtils.d("热启动加载==", "onAdDismiss");
                proceedIfResumed();
            }
        });
        // A loader that is already ready is shown without waiting for onAdLoaded, so that
        // callback's countdown restart is skipped.
        if (adLoader.isReady()) {
            adLoader.show(this, adContainer, true);
        } else {
            adLoader.load(true, true);
        }
    }

    private void showAdIfLoaded() {
        if (adLoader != null && adLoader.isReady()) {
            adLoader.show(this, adContainer, true);
        }
    }

    private void goToAppActivity() {
        try {
            Class<?> mainActivity = Class.forName("org.cocos2dx.javascript.AppActivity");
            if (mainActivity != null) {
                Intent intent = new Intent(this, mainActivity);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                // Finishes only when the class is found. finishSplash calls finish afterwards in
                // either case.
                finish();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void start(Context context, boolean finishGotoMain) {
        if (AppManager.getInstance().isRunning(context, "com.example.basemode.activity.logout.SplashActivity")) {
            return;
        }

        if (ClickGuard.tooFrequent(2 * 1000, SplashActivity.class.getCanonicalName())) {
            return;
        }

        Intent intent = new Intent(context, SplashActivity.class);
        // A new-task flag lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishGotoMain", finishGotoMain);
        context.startActivity(intent);
    }

    private void finishSplash() {
        // With finishToMain false, the splash just closes and shows whatever screen lay beneath
        // it.
        if (finishToMain) {
            goToAppActivity();
        }
        // Cancels the countdown so its completion cannot reach finishSplash a second time.
        cancelCountdown();
        finish();
    }

    private void startCountdown() {
        // Emits 0 to 6, one value per second from 0 s, so it completes after about 6 seconds.
        // A running countdown is replaced, so only the newest one can leave the splash.
        cancelCountdown();
        countdownDisposable = Flowable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.d("倒计时结束！");
                        proceedIfResumed();
                    }
                })
                .subscribe();
    }

    private void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    // Leaves the splash only on the second call; the first one just arms the flag
    private void proceedIfResumed() {
        if (resumed) {
            finishSplash();
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onPause clears the flag, a true value here means proceedIfResumed ran while
        // paused, so the splash leaves now.
        if (resumed) {
            proceedIfResumed();
        }
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        // A countdown still running cannot reach the splash once it is gone.
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes exit triggers that fire while paused wait for the next onResume.
        resumed = false;
    }
}
