/*
 * Runs the login screen. After a permission request, it starts the sign-in SDK, fetches a splash
 * ad and starts a countdown. It then opens the game activity for a stored user with an openid, or
 * reveals the login views. Tapping login with the privacy box checked asks the SDK to sign in. Its
 * LoginNotifier posts a type-1 WxLoginEvent carrying the token, which wxLogin sends as the code to
 * /play/login, retrying through LoginHandler. A successful reply is saved as the current user
 * before the game opens. The resumed flag links the lifecycle methods to tryGoMain, so a request
 * made while paused is carried out on the next onResume.
 */
package com.example.basemode.activity.logout;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.ad.splash.AdListener;
import com.example.basemode.ad.splash.AdLoader;
import com.example.basemode.ad.splash.AdManager;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.event.WxLoginEvent;
import com.example.basemode.logging.LogUtil;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.basemode.net.HttpManager;
import com.example.basemode.net.RequestUtils;
import com.example.common.app.Bootstrap;
import com.example.core.net.request.RequestConfig;
import com.google.gson.Gson;
import com.mirenor.mclibrary.util.bar.BarConfig;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;
import com.xyz.event.util.EventPrefs;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * True between onResume and onPause. A tryGoMain call made while paused also sets it, and the
     * next onResume reads that as a pending request to open the game.
     */
    public boolean resumed = false;
    /**
     * Holds the latest countdown subscription, so cancelCountdown and onDestroy can stop it.
     */
    private Disposable countdownDisposable;
    private ImageView wechatButton;
    private LinearLayout loginContent;
    private ImageView privacyCheckBox;
    private TextView privacyText;
    private RelativeLayout adContainer;
    private LoginHandler handler;
    /**
     * Set by the first initSdk call. Later calls rerun the SDK setup but not the ad fetch or the
     * countdown.
     */
    private boolean sdkInitialized;
    /**
     * Makes showSplashAd act at most once per activity instance.
     */
    private boolean adShown;
    /**
     * Tries for the current login. It is reset per sign-in event and raised by every requestLogin
     * call that passes the server check.
     */
    private int loginAttempts;
    /**
     * Set true in initView. showSplashAd does nothing while it is false.
     */
    private boolean adAllowed;
    /**
     * Token from the last successful SDK sign-in. It is sent as "code" to /play/login and copied
     * onto the saved user after success.
     */
    private String wechatCode;
    private TextView privacyLink;

    @Override
    protected void preCreate() {
        super.preCreate();
        setTheme(R.style.AppTheme);
    }

    @Override
    protected void postCreate() {
        super.postCreate();
        // Permission handling is the entry into SDK start-up. When permissions are missing, the ad
        // and countdown wait for the user's answer.
        checkPermissions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        BarConfig.of(this)
                .transparent()
                .darkFont(true)
                .apply();
        wechatButton = findViewById(R.id.ll_login_wechat);
        loginContent = findViewById(R.id.ll_login_content);
        privacyCheckBox = findViewById(R.id.iv_login_user_privacy_select);
        privacyText = findViewById(R.id.tv_login_user_privacy);
        adContainer = findViewById(R.id.fl_ad_container);
        privacyLink = findViewById(R.id.tv_login_privacy);
        // The privacy box starts checked, so the login button works without an extra tap.
        adAllowed = true;
        privacyCheckBox.setSelected(true);
        // Created here on the main thread, so its delayed retries run requestLogin on the main
        // thread.
        handler = new LoginHandler(this);
        Bootstrap.init();
    }

    @Override
    public void initListener() {
        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the check box itself, so this flips its own selected state.
                privacyCheckBox.setSelected(!v.isSelected());
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement type 1 is opened from the privacy text and type 2 from the privacy
                // link. Each is passed as the agreementType extra.
                showAgreement(1);
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login button's only gate is the selected state of the privacy box.
                if (!privacyCheckBox.isSelected()) {
                    ToastUtils.showShort("请同意用户协议、隐私协议");
                    return;
                }
                onWechatLogin();
            }
        });
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement(2);
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Emits 0 to 5, one value per second starting at once, so it completes after about 5 seconds.
     * An older subscription is not disposed here, and the field keeps only the newest one.
     */
    private void startCountdown() {
        countdownDisposable = Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Countdown completion is one of three routes into routeToNextScreen,
                        // together with ad load failure and ad dismissal.
                        routeToNextScreen();
                    }
                })
                .subscribe();
    }

    private void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onResult(Object successObject, boolean isSuccessful, int requestCode) {
        dismissWaitDialog();
        // The response from request code 1, the only request this screen sends, is read as a user
        // model.
        BaseModel<UserInfo> model = (BaseModel<UserInfo>) successObject;
        // A null or non-200 response, or one without the user, only closes the wait dialog. The
        // screen stays as it is and nothing is retried.
        if (model == null || model.code != 200 || model.data == null) {
            return;
        }
        // The code that was sent is kept on the saved user.
        model.data.setCode(wechatCode);
        UserManager.getInstance().saveUserInfo(model.data);
        // Replaces the userSecret value that GameCenterActivity writes with the one from the
        // server.
        EventPrefs.get(this).putString("userSecret", model.data.getUsersecret());
        showToast("登陆成功");
        LogUtil.logInfo("SplashActivity", new Gson().toJson(model));
        try {
            Class<?> mainActivity = Class.forName("org.cocos2dx.javascript.AppActivity");
            if (mainActivity != null) {
                Intent intent = new Intent(this, mainActivity);
                startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Runs even when the game class is missing, so a successful login always closes this
        // screen, unlike goToGame.
        finish();
    }

    /**
     * Holds the activity weakly, so a pending one-second retry does not keep a closed screen in
     * memory. A message whose activity is gone is dropped.
     */
    public static class LoginHandler extends Handler {
        private WeakReference<LoginActivity> activityRef;

        public LoginHandler(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one requestLogin posts. Each delivery makes one more login
            // attempt.
            if (msg.what == 1 && activityRef.get() != null) {
                activityRef.get().requestLogin();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLogin(WxLoginEvent event) {
        if (event != null) {
            // Type 1 starts a login with the token. Types 2 and 3 only show a toast, and any other
            // type is ignored.
            switch (event.type) {
                case 1:
                    wechatCode = event.token;
                    // Each login gets its own tries; handler retries keep counting.
                    loginAttempts = 0;
                    LogUtil.logInfo("微信code", wechatCode);
                    showWaitDialog();
                    requestLogin();
                    break;
                case 2:
                    showToast("取消登录");
                    break;
                case 3:
                    showToast("拒绝授权");
                    break;
            }
        }
    }

    private void checkPermissions() {
        // initSdk runs whether the permissions were already granted, granted on request, or
        // denied. The request only decides when start-up happens.
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initSdk();
        } else {
            PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    initSdk();
                }

                @Override
                public void onDenied(List<String> granted, List<String> denied) {
                    initSdk();
                }
            }).request();
        }
    }

    /**
     * Only the init, login and exit notifiers have behavior. Login success posts the SDK token as
     * a type-1 event and reports role info, and exit finishes the screen. The others are left
     * empty.
     */
    private void initQuickSdkNotifiers() {
        Log.e("ad_demo", "initQkNotifiers");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.e("ad_demo", "initQkNotifiers onSuccess");
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.e("ad_demo", "initQkNotifiers onFailed:" + code);
            }
        })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(com.quicksdk.entity.UserInfo userInfo) {
                        // A null user posts nothing, so no login request follows.
                        if (userInfo != null) {
                            Log.e("ad_demo", "登录成功!!!getUID:" + userInfo.getUID());
                            EventBus.getDefault().post(new WxLoginEvent(userInfo.getToken(), 1));
                            submitGameRoleInfo();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onFailed(String code, String msg) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(com.quicksdk.entity.UserInfo userInfo) {
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String s, String s1, String s2) {
                    }

                    @Override
                    public void onCancel(String s) {
                    }

                    @Override
                    public void onFailed(String s, String s1, String s2) {
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                    }
                });
    }

    /**
     * 上报数据
     */
    public void submitGameRoleInfo() {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID("1");
        gameRoleInfo.setServerName("火星服务器");
        gameRoleInfo.setGameRoleName("裁决之剑");
        gameRoleInfo.setGameRoleID("1121121");
        gameRoleInfo.setGameUserLevel("12");
        gameRoleInfo.setVipLevel("9");
        gameRoleInfo.setGameBalance("5000");
        gameRoleInfo.setGameUserLevel("12");
        gameRoleInfo.setPartyName("无敌联盟");
        gameRoleInfo.setRoleCreateTime("1473141432");
        gameRoleInfo.setPartyId("1100");
        gameRoleInfo.setGameRoleGender("男");
        gameRoleInfo.setGameRolePower("38"); //设置角色战力
        gameRoleInfo.setPartyRoleId("11");
        gameRoleInfo.setPartyRoleName("帮主");
        gameRoleInfo.setProfessionId("38"); //设置角色职业id
        gameRoleInfo.setProfession("法师");
        gameRoleInfo.setFriendlist("无"); //设置好友关系列表
        // The same instance is passed to the SDK, so any change to a field above changes what is
        // reported.
        User.getInstance().setGameRoleInfo(this, gameRoleInfo, true);
    }

    /**
     * The SDK lifecycle, notifiers and init run on every call. Only the first call fetches the
     * splash ad and starts the countdown.
     */
    private void initSdk() {
        // Tells the SDK the screen is in portrait.
        QuickSDK.getInstance().setIsLandScape(false);
        Sdk.getInstance().onCreate(this);
        initQuickSdkNotifiers();
        Sdk.getInstance().init(LoginActivity.this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        fetchSplashAd();
        startCountdown();
    }

    /**
     * A stored user with a non-empty openid goes on through tryGoMain. A missing user or an empty
     * openid shows the login views and clears any ad left in the container.
     */
    private void routeToNextScreen() {
        LogUtil.logInfo("goLogic", "goLogic");
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logInfo("goLogic", "userInfo == null");
            showLoginViews();
            adContainer.removeAllViews();
        } else if (TextUtils.isEmpty(userInfo.getOpenid())) {
            LogUtil.logInfo("goLogic", "TextUtils.isEmpty(userInfo.getOpenid())");
            showLoginViews();
            adContainer.removeAllViews();
        } else {
            tryGoMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the SDK, then calls tryGoMain whatever the request code.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        // Results arrive before onResume, while onPause has cleared the flag. This call therefore
        // only arms it, and the following onResume opens the game.
        tryGoMain();
    }

    // Opens the game only on the second call; the first one just arms the flag
    private void tryGoMain() {
        if (resumed) {
            goToGame();
        } else {
            resumed = true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        // After onPause clears the flag, a true value here means tryGoMain ran while paused. That
        // pending request is carried out now.
        if (resumed) {
            tryGoMain();
        }
        // Set after the check, so an ordinary resume with no pending request does not open the
        // game.
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        // Clearing the flag makes tryGoMain calls made while paused wait for the next onResume.
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        // Disposing stops a running countdown, so its completion cannot route on a destroyed
        // screen.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Finishes only when the game class is found. On a missing class, the login screen stays open.
     */
    private void goToGame() {
        LogUtil.logInfo("goMain", "goMain");
        try {
            Class<?> mainActivity = Class.forName("org.cocos2dx.javascript.AppActivity");
            if (mainActivity != null) {
                Intent intent = new Intent(this, mainActivity);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                finish();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showLoginViews() {
        wechatButton.setVisibility(View.VISIBLE);
        loginContent.setVisibility(View.VISIBLE);
    }

    /**
     * When the ad loads, the countdown is cancelled and the ad is shown. When it is shown, the
     * countdown restarts and caps its time. Dismissal or a load failure routes on.
     */
    private void fetchSplashAd() {
        LogUtil.logInfo("开屏加载==", "fetchSplash");
        AdLoader adLoader = new AdLoader(LoginActivity.this);
        adLoader.setListener(new AdListener() {
            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo info) {
                LogUtil.logInfo("开屏加载==", "onDownloadConfirm");
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
                LogUtil.logInfo("开屏加载==", "onDeeplinkCallback");
            }

            @Override
            public void onAdLoaded() {
                LogUtil.logInfo("开屏加载==", "onAdLoaded");
                // Stops the start-up countdown so it cannot route past the ad while the ad is
                // being shown.
                cancelCountdown();
                showSplashAd();
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                LogUtil.logInfo("开屏加载失败==", error.e());
                routeToNextScreen();
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                LogUtil.logInfo("开屏加载==", "onAdShow");
                // Restarts the countdown, so routing happens about 5 seconds after the ad appears
                // unless it is dismissed first.
                startCountdown();
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                LogUtil.logInfo("开屏加载==", "onAdClick");
                // Clearing the container on click removes the ad view, and the running countdown
                // still routes on.
                adContainer.removeAllViews();
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, com.anythink.c.b.f atAdClosedDetail) {
                LogUtil.logInfo("开屏加载==", "onAdDismiss");
                cancelCountdown();
                routeToNextScreen();
            }
        });
        adLoader.load(true, false);
        // Stores the loader under this class's canonical name, which is how showSplashAd finds it
        // again.
        AdManager.getInstance().put(LoginActivity.class.getCanonicalName(), adLoader);
        LogUtil.logInfo("开屏加载==", "执行");
    }

    private void showSplashAd() {
        // adShown is set before the readiness check. A loader that is not ready on the first call
        // is never shown later by this method.
        if (adShown) {
            return;
        }
        if (!adAllowed) {
            return;
        }
        adShown = true;
        AdLoader adLoader = AdManager.getInstance().get(LoginActivity.class.getCanonicalName());
        if (adLoader != null && adLoader.isReady()) {
            adLoader.show(LoginActivity.this, adContainer, false);
        }
    }

    private void onWechatLogin() {
        // The sign-in SDK answers through the LoginNotifier, which posts the WxLoginEvent.
        User.getInstance().login(this);
    }

    private void requestLogin() {
        // When the server-side check refuses /play/login, the method returns without counting an
        // attempt or scheduling a retry.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/login")) {
            LogUtil.logInfo(TAG, "登录被服务器限制了？/play/login");
            return;
        }
        // Delayed retries of the same login count too. With the 1-second retries, the fourth call
        // shows "登录失败" and stops.
        loginAttempts++;
        if (loginAttempts > 3) {
            showToast("登录失败");
            return;
        }
        // A missing SDK uid or province id posts message 1 a second later, and LoginHandler turns
        // it into another call here.
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtil.logInfo(TAG, "登录，获取sdkUid失败");
            handler.sendEmptyMessageDelayed(1, 1000);
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getProvinceId())) {
            LogUtil.logInfo(TAG, "登录，获取省市ID失败");
            handler.sendEmptyMessageDelayed(1, 1000);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The code is the token from the last type-1 event. RequestUtils builds the full
        // parameters, config and body from it.
        params.put("code", wechatCode);
        Map<String, Object> finalParams = RequestUtils.buildParams("/play/login", params);
        RequestConfig api = RequestUtils.buildRequestConfig(finalParams);
        RequestBody body = RequestUtils.buildRequestBody(finalParams);
        Observable<BaseModel<UserInfo>> call = HttpManager.createApi(api).login(body);
        // Request code 1. The response arrives in onResult.
        HttpManager.getInstance().request(call, LoginActivity.this, 1);
    }

    private void showAgreement(int type) {
        // The agreementType extra tells the details screen which agreement to show.
        Intent intent = new Intent(this, AgreementDetailsActivity.class);
        intent.putExtra("agreementType", type);
        startActivity(intent);
    }
}
