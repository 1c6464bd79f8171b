/*
 * Dialog for binding an inviter by code. Each edit of 8 or more characters disables confirm and
 * triggers a user lookup, throttled to one per 2000 ms with a delayed retry; an answer enables
 * confirm only if the field still holds the code it was sent for. Confirm posts the field's text
 * to the bind endpoint, and success posts InviteRefreshEvent and closes. Both requests report to
 * onResult, told apart by request code 1 for lookup and 2 for bind.
 */
package com.example.basemode.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.event.InviteRefreshEvent;
import com.example.basemode.model.BaseModel;
import com.example.basemode.net.HttpManager;
import com.example.basemode.net.RequestUtils;
import com.example.core.net.RequestCallback;
import com.example.core.net.request.RequestConfig;
import com.mirenor.mclibrary.util.ClickGuard;
import com.mirenor.mclibrary.util.ImageLoader;
import com.mirenor.mclibrary.views.ToastDialog;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class InviteBindDialog extends Dialog implements RequestCallback {
    private Activity activity;
    private ImageView closeButton;
    private EditText masterInput;
    private ImageView masterAvatar;

    /**
     * Declared before lookupLatest and enterButton but reads them only when text changes, after
     * bindViews has assigned the views.
     */
    private TextWatcher masterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            //编辑框内容只有在长度大于等于8的时候才调用查找师傅接口
            if (editable == null || editable.length() < 8) {
                enterButton.setEnabled(false);
                enterButton.setImageResource(R.drawable.ic_dialog_enter_un);
            } else {
                // A changed code of 8 or more characters also waits for its own lookup.
                enterButton.setEnabled(false);
                enterButton.setImageResource(R.drawable.ic_dialog_enter_un);
                // Lookups are limited to one per 2000 ms, so text typed inside that window is
                // looked up once the window has passed.
                masterInput.removeCallbacks(lookupLatest);
                // The confirm button passes this same key to ClickGuard.tooFrequent, so lookups
                // and confirm clicks share it.
                if (!ClickGuard.tooFrequent(2000, InviteBindDialog.class.getName())) {

                    String code = editable.toString();
                    queryInviteCode(code);

                } else {
                    masterInput.postDelayed(lookupLatest, 2000);
                }
            }
        }
    };
    /**
     * Re-runs the watcher with the field's current text rather than the text at the time it was
     * queued.
     */
    private final Runnable lookupLatest = () -> masterWatcher.afterTextChanged(masterInput.getText());
    /** The code of the last lookup sent; an answer counts only while the field still holds it. */
    private String queriedCode;
    private ImageView enterButton;

    public InviteBindDialog(Activity context) {
        super(context);
        this.activity = context;
        setupContent();
    }

    private void setupContent() {
        setContentView(R.layout.dialog_invite_bind_master);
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
        decorView.setPadding(0, 0, 0, 0);
        //让内容全屏
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back and outside touches don't close it; the close icon or a successful bind does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 绑定邀请码
     */
    private void bindInviteCode(String inviteCode) {
        //检查 http 请求
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/invite")) {
            return;
        }
        //检查用户 id
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            return;
        }

        // The code goes under "invitationCode"; buildParams adds the path, and the same map yields
        // both the request config and the body.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("invitationCode", inviteCode);
        Map<String, Object> requestMap = RequestUtils.buildParams("/play/invitation/invite", bodyMap);
        RequestConfig bindInviteMasterHead = RequestUtils.buildRequestConfig(requestMap);
        RequestBody body = RequestUtils.buildRequestBody(requestMap);
        Observable<BaseModel<String>> call = HttpManager.createApi(bindInviteMasterHead).bindInvite(body);
        // Code 2 marks the answer as a bind result in onResult.
        HttpManager.getInstance().request(call, this, 2);
    }

    /**
     * 通过邀请码查询用户信息
     */
    private void queryInviteCode(String inviteCode) {
        //检查 http 请求
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/getinvite")) {
            return;
        }
        //检查用户 id
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            return;
        }

        // Recorded only once the guards pass, so a skipped lookup leaves the previous code in
        // place.
        queriedCode = inviteCode;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("invitationCode", inviteCode);
        Map<String, Object> requestMap = RequestUtils.buildParams("/play/invitation/getinvite", bodyMap);
        RequestConfig getInviteHead = RequestUtils.buildRequestConfig(requestMap);
        RequestBody body = RequestUtils.buildRequestBody(requestMap);
        Observable<BaseModel<InviteInfoBean.Friend>> call = HttpManager.createApi(getInviteHead).getInvite(body);
        // Code 1 marks the answer as a lookup result in onResult.
        HttpManager.getInstance().request(call, this, 1);
    }

    private void bindViews() {
        closeButton = findViewById(R.id.iv_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        masterInput = findViewById(R.id.et_bind_master);
        masterInput.addTextChangedListener(masterWatcher);
        masterAvatar = findViewById(R.id.iv_dialog_master_photo);
        enterButton = findViewById(R.id.iv_invite_bind_enter);
        // Confirm starts disabled until a lookup for the current text succeeds.
        enterButton.setEnabled(false);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap inside the throttle window shows a toast and sends nothing.
                if (ClickGuard.tooFrequent(2000, InviteBindDialog.class.getName())) {
                    ToastDialog.make(InviteBindDialog.this.getContext(), "点击太频繁了", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Sends the field's current text, which confirm is enabled for only after its own
                // lookup found a user.
                bindInviteCode(masterInput.getText().toString());
            }
        });
    }

    @Override
    public void show() {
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
        if (requestCode == 1) { //查找用户
            BaseModel<InviteInfoBean.Friend> baseModel = (BaseModel<InviteInfoBean.Friend>) o;
            // A failed lookup returns silently, leaving confirm disabled.
            if (baseModel == null || baseModel.code != 200) {
                return;
            }
            InviteInfoBean.Friend friend = baseModel.data;
            //刷新用户信息和显示绑定开关
            if (friend != null && TextUtils.equals(queriedCode, masterInput.getText())) {
                ImageLoader.load(getContext(), friend.getIcon(), masterAvatar);
                enterButton.setEnabled(true);
                enterButton.setImageResource(R.drawable.ic_dialog_enter);
            }
        } else if (requestCode == 2) { //绑定师傅
            BaseModel<String> baseModel = (BaseModel<String>) o;
            // A null body or a code other than 200 shows a failure toast and keeps the dialog open
            // for another try.
            if (baseModel == null || baseModel.code != 200) {
                ToastDialog.make(getContext(), "绑定失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // Posted on EventBus so subscribers elsewhere can react to the new binding; the dialog
            // then closes.
            EventBus.getDefault().post(new InviteRefreshEvent());
            ToastDialog.make(getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

}
