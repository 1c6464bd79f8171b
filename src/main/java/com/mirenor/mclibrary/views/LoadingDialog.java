package com.mirenor.mclibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * 加载弹窗，flag 秒后自动关闭
 */
public class LoadingDialog extends Dialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int flag;

    public LoadingDialog(Context context, int flag) {
        super(context);
        this.flag = flag;
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(this::dismiss, flag * 1000L);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            super.dismiss();
        }
    }
}
