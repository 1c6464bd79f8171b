/*
 * Shows the About screen: the app version, the company name from the cached user info, and two
 * links that open AgreementDetailsActivity. Each link passes a numeric agreement type in the
 * intent.
 */
package com.example.basemode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.basemode.base.BaseActivity;
import com.example.basemode.manager.UserManager;
import com.mirenor.mclibrary.util.app.AppInfo;
import com.smail.androidlibrary.R;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    private TextView companyNameText;
    private TextView userAgreementText;
    private TextView privacyText;
    private TextView versionText;

    @Override
    public void initView() {
        findViewById(R.id.iv_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        versionText = findViewById(R.id.tv_about_version);
        // The version name is read from the installed package through AppInfo.
        versionText.setText(AppInfo.getVersionName(this));

        userAgreementText = findViewById(R.id.tv_about_user);
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 must match the user agreement case in AgreementDetailsActivity's switch.
                // Type 2 below is the privacy policy.
                openAgreementDetails(1);
            }
        });

        privacyText = findViewById(R.id.tv_about_privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAgreementDetails(2);
            }
        });

        companyNameText = findViewById(R.id.tv_about_company_name);
        // Reads the cached user info at creation time. The label is not refreshed if the company
        // name changes later.
        companyNameText.setText(UserManager.getInstance().getUserInfo().getCompanyName());

    }

    private void openAgreementDetails(int type){
        Intent intent = new Intent(this, AgreementDetailsActivity.class);
        // The key "agreementType" must match the key AgreementDetailsActivity reads. Any type
        // outside 1 and 2 loads nothing there.
        intent.putExtra("agreementType", type);
        startActivity(intent);
    }


    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResult(Object o, boolean isSuccessful, int requestCode) {

    }

}
