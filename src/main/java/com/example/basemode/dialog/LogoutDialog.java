/*
 * Logout confirmation dialog: the close and cancel buttons only dismiss it, while confirm clears
 * local storage, resets the in-memory user to an empty UserInfo, opens the login screen and
 * finishes every other activity.
 */
package com.example.basemode.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.model.BaseModel;
import com.example.basemode.manager.UserManager;
import com.example.core.net.RequestCallback;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.util.MmkvStore;
import com.smail.androidlibrary.R;

/**
 * Description: 确认退出弹窗
 */
public class LogoutDialog extends Dialog implements RequestCallback {
    private Activity activity;
    private ImageView closeButton;

    public LogoutDialog(Activity context) {
        super(context);
        // Kept so show and dismiss can skip a finishing host.
        this.activity = context;
        setupContent();
    }

    private void setupContent() {
        setContentView(R.layout.dialog_login_out);
        setupWindow();
        bindViews();
    }

    private void setupWindow() {
        View root = findViewById(android.R.id.title);
        if (root != null) {
            root.setVisibility(View.GONE);
        }
        //去掉dialog上面的横线
        int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);

        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        Window window = getWindow();
        //去掉背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //居中显示
        window.setGravity(Gravity.CENTER);
        //去掉四周的边距
        View decorView = window.getDecorView();
        // A transparent, unpadded, match-parent window lets the layout fill the screen and place
        // its own content.
        decorView.setPadding(0, 0, 0, 0);
        //让内容全屏
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back and outside touches are ignored, so the close, cancel or confirm buttons decide.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        // The close icon and the cancel button both just dismiss; neither clears anything.
        closeButton = findViewById(R.id.iv_dialog_music_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.iv_logout_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.iv_logout_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage and the in-memory user are reset before LoginActivity is started.
                MmkvStore.clearAll();
                UserManager.getInstance().setUserInfo(new UserInfo());
                // LoginActivity is started before the others are finished, so the app still has an
                // activity when finishAllExcept runs.
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                // Closed while its host is not finishing yet, so its window does not leak.
                dismiss();
                // finishAllExcept keeps LoginActivity and finishes the rest, including this
                // dialog's host.
                AppManager.finishAllExcept(LoginActivity.class);
            }
        });
    }

    @Override
    public void show() {
        // Skipping show on a finishing host avoids adding a window to an activity that is going
        // away.
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // dismiss does nothing once the host is finishing.
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void onResult(Object o, boolean isSuccessful, int requestCode) {
        if (requestCode == 0) {
            BaseModel baseModel = (BaseModel) o;
            if (baseModel == null || baseModel.code != 200) {
                return;
            }
        }
    }
}
