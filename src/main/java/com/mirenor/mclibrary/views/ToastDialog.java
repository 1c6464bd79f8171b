/*
 * Wraps one Toast built by make, so cancel acts on the same toast that show displayed.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastDialog {
    private final Toast toast;

    /**
     * Private, so instances come only from make.
     */
    private ToastDialog(Toast toast) {
        this.toast = toast;
    }

    public static ToastDialog make(Context context, String msg, int duration) {
        return new ToastDialog(Toast.makeText(context, msg, duration));
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
