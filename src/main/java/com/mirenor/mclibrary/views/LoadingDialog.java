/*
 * Spinner dialog that schedules its own dismissal on show; dismiss clears that pending task, so
 * closing early leaves nothing to fire later.
 */
package com.mirenor.mclibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * 加载弹窗，seconds 秒后自动关闭
 */
public class LoadingDialog extends Dialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int seconds;

    public LoadingDialog(Context context, int seconds) {
        super(context);
        this.seconds = seconds;
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Long arithmetic avoids int overflow for large second counts.
        handler.postDelayed(this::dismiss, seconds * 1000L);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        // The guard makes repeated dismiss calls harmless.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
