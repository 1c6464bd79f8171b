/*
 * Shows one agreement page in a WebView, chosen by the "agreementType" intent extra. initView
 * reads the type and sets up the WebView. initListener then sets the title and loads the page for
 * that type, so it relies on initView having run first.
 */
package com.example.basemode.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.basemode.base.BaseActivity;
import com.smail.androidlibrary.R;

/**
 * 协议详情
 */
public class AgreementDetailsActivity extends BaseActivity {

    WebView webView;
    TextView titleText;

    private int agreementType;//1是用户协议 2是隐私政策

    @Override
    public void initView() {

        webView = findViewById(R.id.web_view);
        titleText = findViewById(R.id.public_bar_text);

        if (getIntent() != null) {
            // A missing extra gives -1, which matches no case below, so the title and the page
            // stay empty.
            agreementType = getIntent().getIntExtra("agreementType", -1);
        }

        initWebSettings();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        // Only 1 and 2 load a page and set a title. Any other value leaves the screen blank.
        switch (agreementType) {
            case 1:
                titleText.setText(getResources().getString(R.string.title_user_privacy));
                //用户协议
                webView.loadUrl("https://static.agreement.example/ct/service.html");
                break;
            case 2:
                titleText.setText(getResources().getString(R.string.title_privacy));
                //隐私政策
                webView.loadUrl("https://static.agreement.example/ct/private.html");
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement_details;
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the loaded agreement pages, and all zoom gestures and controls
        // are turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

    }


    @Override
    public void onResult(Object o, boolean isSuccessful, int requestCode) {

    }
}
