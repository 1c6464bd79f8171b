/*
 * Base activity that runs a fixed set-up sequence on creation: hooks around super.onCreate, a
 * portrait lock, optional full screen, EventBus registration, the layout, system bars,
 * registration with AppManager, then the subclass's view, listener and data initialisation.
 * onDestroy undoes the EventBus and AppManager registration and dismisses the wait dialog.
 */
package com.example.basemode.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.basemode.event.NoneEvent;
import com.example.core.net.RequestCallback;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.callback.Callback;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.mirenor.mclibrary.basic.BaseActivity implements RequestCallback, Callback {

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        // preCreate runs before the framework's onCreate and postCreate right after it, so
        // subclasses can act on either side; both do nothing by default.
        preCreate();
        super.onCreate(savedInstanceState);
        postCreate();
        // An exception in any later step is printed and skips every step after it, so a failing
        // initView leaves initListener and initData uncalled.
        try {
            // The portrait lock is skipped only on API 26.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // requestWindowFeature must come before setContentView, which is why full screen is
            // applied first.
            if (isFullScreen()) {
                requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 顶部状态栏隐藏
            }
            // EventBus refuses to register a class with no @Subscribe method, so the empty none
            // handler lets subclasses without subscribers register.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            setContentView(getLayoutId());
            applyImmersiveBar();
            registerActivity();
            initView();
            initListener();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyImmersiveBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f).keyboardEnable(true)
                .init();
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * 注册到Activity管理
     */
    protected void registerActivity() {
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The wait dialog is dismissed before super.onDestroy so its window is closed while the
        // activity still exists.
        dismissWaitDialog();
        AppManager.getInstance().removeActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 点击返回
     */
    public void clickBack(View view) {
        finish();
    }

    /**
     * 占位订阅方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void none(NoneEvent event) {
    }

    protected void preCreate() {

    }

    protected void postCreate() {

    }

    protected boolean isFullScreen() {
        return false;
    }

}
