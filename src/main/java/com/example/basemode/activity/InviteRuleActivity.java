/*
 * Shows the invite-rule layout, and its only behaviour is the back view finishing the activity,
 * while the listener, data and result hooks from BaseActivity stay empty.
 */
package com.example.basemode.activity;

import com.example.basemode.base.BaseActivity;
import com.smail.androidlibrary.R;

/**
 * 邀请规则
 */
public class InviteRuleActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_rule;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_invite_rule_back).setOnClickListener(view -> finish());
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResult(Object o, boolean isSuccessful, int requestCode) {

    }
}
