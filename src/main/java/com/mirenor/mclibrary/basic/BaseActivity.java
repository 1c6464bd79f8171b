/*
 * Base activity that gives subclasses a toast helper, a loading dialog, a wait dialog, a
 * repeat-click guard and a typed findView. The wait dialog is built in onCreate, so subclasses
 * must call super.onCreate before using it. onDestroy dismisses both dialogs.
 */
package com.mirenor.mclibrary.basic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirenor.mclibrary.dialog.WaitDialog;
import com.mirenor.mclibrary.views.LoadingDialog;
import com.mirenor.mclibrary.views.ToastDialog;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * This field is static, so it is shared by every activity. A click in one screen within 500 ms
     * of a click in another counts as repeated.
     */
    private static long lastClickTime;

    public WaitDialog waitDialog;
    private LoadingDialog loadingDialog;
    private ToastDialog toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (waitDialog == null) {
                waitDialog = new WaitDialog(BaseActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the wait dialog cannot be built, the activity closes itself.
            finish();
        }
    }

    public boolean isRepeatClick(){
        long time = System.currentTimeMillis();
        // For example, clicks at 1000 ms and 1400 ms differ by 400 ms, which is under 500, so the
        // second is repeated. The timestamp is updated even then, so a rapid series of clicks
        // keeps being rejected.
        boolean repeated = (time - lastClickTime < 500);
        lastClickTime = time;
        if (repeated){
            // A repeated click also shows the loading dialog, passing 3 to showLoading.
            showLoading(3);
        }
        return repeated;
    }

    public void showToast(String msg) {
        // Null or empty messages are ignored. The previous toast is cancelled so that only the
        // newest one shows.
        if (!TextUtils.isEmpty(msg)) {
            if (toast != null)
                toast.cancel();
            toast = ToastDialog.make(this, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void showLoading(int seconds) {
        // Any earlier loading dialog is dismissed first, so at most one is tracked and shown.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = new LoadingDialog(this, seconds);
        loadingDialog.show();
    }


    public void showWaitDialog() {
        try {
            if (waitDialog != null && !isFinishing() && !waitDialog.isShowing()) {
                waitDialog.show();
            }
            // The message is set on every call, even when the dialog was already showing.
            waitDialog.setMessage("请稍候");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void dismissWaitDialog() {
        try {
            if (waitDialog != null && !isFinishing() && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The generic return type lets callers assign the view without a cast.
     */
    protected <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

}
