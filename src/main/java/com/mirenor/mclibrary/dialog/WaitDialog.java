/*
 * Dialog showing one centred message, which setMessage can change while the dialog is open.
 */
package com.mirenor.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 等待弹窗
 */
public class WaitDialog extends Dialog {
    private final TextView messageText;

    public WaitDialog(Context context) {
        super(context);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, 48 on each side.
        messageText.setPadding(48, 48, 48, 48);
        setContentView(messageText);
        // Outside taps don't close it; the back key still cancels, since cancelable keeps its
        // default.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
