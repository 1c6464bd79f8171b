/*
 * Full-screen agreement dialog that must be answered with its buttons: agreeing saves the choice
 * and starts SDK set-up, declining saves the refusal and exits the app. The two text links open
 * the agreement details screen with a type number. Set-up runs the third-party SDK, Umeng, the log
 * switches and host environment, and finally the event-reporting SDK, whose init listener
 * registers the HTTP events, events, actions and listeners.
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
import android.widget.TextView;

import com.agg.next.umeng.UMManager;
import com.blankj.utilcode.util.LogUtils;
import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.logging.LogUtil;
import com.example.basemode.model.BaseModel;
import com.example.basemode.sdk.SdkManager;
import com.example.core.event.EventManager;
import com.example.core.net.HostConfig;
import com.example.core.net.HttpEventManager;
import com.example.core.net.RequestCallback;
import com.mirenor.mclibrary.app.AppManager;
import com.mirenor.mclibrary.util.MmkvStore;
import com.mirenor.mclibrary.util.app.AppInfo;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;
import com.xyz.event.InitListener;
import com.xyz.event.exception.InitException;

/**
 * Description: 同意规则弹窗
 */
public class GameAgreementDialog extends Dialog implements RequestCallback {

    /**
     * The host activity, checked by show and dismiss and passed to exitApp.
     */
    private Activity activity;
    private TextView ruleText;

    public GameAgreementDialog(Activity context) {
        super(context);
        this.activity = context;
        // The layout is built in the constructor, so the views exist before show is called.
        setupLayout();
    }

    private void setupLayout() {
        setContentView(R.layout.dialog_game_agreement);
        setupWindow();
        bindClicks();
    }


    private void setupWindow() {
        // Hides the framework title area when the theme adds one; the null checks cover themes
        // with no title or divider.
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
        decorView.setPadding(0, 0, 0, 0);
        //让内容全屏
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Neither back nor an outside touch closes the dialog, leaving the agree and close buttons
        // to answer it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void openAgreement(int agreementType) {
        Intent intent = new Intent(getContext(), AgreementDetailsActivity.class);
        // AgreementDetailsActivity reads the type under "agreementType"; the user link passes 1
        // and the privacy link passes 2.
        intent.putExtra("agreementType", agreementType);
        getContext().startActivity(intent);
    }

    private void bindClicks() {
        ruleText = findViewById(R.id.tv_game_rulle);
        findViewById(R.id.tv_game_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement(2);
            }
        });
        findViewById(R.id.tv_game_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement(1);
            }
        });
        findViewById(R.id.iv_history_rank_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the flag is saved and set-up begins, and set-up
                // then runs inside this click.
                dismiss();
                MmkvStore.putBoolean("is_agreement", true);
                agreeAndInit();
            }
        });
        findViewById(R.id.iv_history_rank_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving false records the refusal before exitApp closes the app through the host
                // activity.
                MmkvStore.putBoolean("is_agreement", false);
                AppManager.getInstance().exitApp(activity);
            }
        });
    }

    public void agreeAndInit() {
        // Order matters here: log output is switched off and the release environment is set before
        // initEventSdk reads HostConfig.host.
        initThirdPartySdk();
        //友盟初始化
        UMManager.getInstance(getContext().getApplicationContext()).init();
        // A failure to change the LogUtils switch is ignored so the rest of set-up still runs.
        try {
            LogUtils.getConfig().setLogSwitch(false);
        } catch (Exception e) {
        }
        LogUtil.enabled = false; //关闭日志输出
        HostConfig.setEnvironment(HostConfig.Environment.RELEASE);
        UMManager.getInstance(getContext().getApplicationContext()).setLogEnabled(false);
        initEventSdk();
    }

    private void initThirdPartySdk() {
        // Each call fetches the instance with the application context; the app keys are set after
        // init and before start.
        SdkManager.getInstance(getContext().getApplicationContext()).setDebug(true);
        SdkManager.getInstance(getContext().getApplicationContext()).init(getContext().getApplicationContext());
        SdkManager.getInstance(getContext().getApplicationContext()).setAppKeys("YOUR_APP_ID", "YOUR_APP_KEY");
        SdkManager.getInstance(getContext().getApplicationContext()).start();
    }

    private void initEventSdk() {
        LogUtil.logInfo("初始化的域名", HostConfig.host);
        EventInit.Builder initBuilder = new EventInit.Builder();
        initBuilder.setAppKey("YOUR_EVENT_APP_KEY").setChannel(AppInfo.getChannel()).setUmAppKey("YOUR_UMENG_APP_KEY").setHostDebug(HostConfig.host).setHostRelease(HostConfig.host).setDebug(true).setInitListener(new InitListener() {
            @Override
            public void register() {
                HttpEventManager.getInstance().register();
                EventManager.getInstance().registerEvents();
                EventManager.getInstance().registerActions();
                EventManager.getInstance().registerListeners();
            }
        });
        // An InitException is logged and swallowed, so the agree click still finishes normally.
        try {
            EventInit.getInstance().init(getContext().getApplicationContext(), initBuilder);
        } catch (InitException e) {
            e.printStackTrace();
            LogUtil.logInfo("EventReport InitErr:", e.toString());
        }
    }

    @Override
    public void show() {
        // Show and dismiss are skipped once the host is finishing, so a dismiss call then leaves
        // the dialog as it was.
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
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
