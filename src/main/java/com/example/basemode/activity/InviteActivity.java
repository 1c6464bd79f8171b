/*
 * Shows the user's invitation earnings and inviter, and builds a shareable invite card image.
 * initView binds the views and listeners, fills the invite code from cached user info, then calls
 * requestInviteInfo. The response arrives in onResult under request code 1, which caches the bean
 * in inviteInfo, fills the amount labels, writes the balance and invite URL into UserManager, and
 * picks one of three inviter layouts. An InviteRefreshEvent repeats the same request. The share
 * button renders a card off screen through viewToBitmap and hands the bitmap to ShareHelper.
 */
package com.example.basemode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.dialog.InviteBindDialog;
import com.example.basemode.event.InviteRefreshEvent;
import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.logging.LogUtil;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.basemode.net.HttpManager;
import com.example.basemode.net.RequestUtils;
import com.example.basemode.share.zxing.QrcodeView;
import com.example.basemode.share.zxing.QrcodeConfig;
import com.example.basemode.utils.ClipboardUtils;
import com.example.basemode.utils.StatisticsUtils;
import com.example.core.net.request.RequestConfig;
import com.example.core.share.ShareHelper;
import com.mirenor.mclibrary.util.ImageLoader;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteActivity extends BaseActivity {

    /**
     * Holds the last accepted response. It stays null until onResult accepts one, and the
     * invite-count button does nothing while it is null.
     */
    private InviteInfoBean inviteInfo;

    private TextView cashText, inviteCodeText, friendsNumText, totalAmountText, annualAmountText, todayAmountText, friendsAmountText, indirectAmountText, masterTagText, masterNameText, masterCashText, masterIdText, inputCodeText;
    private ImageView masterPhotoView;
    private RelativeLayout masterInfoLayout;

    /**
     * EventBus calls this on a background thread, so the request below is started from that thread
     * rather than the main one.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(InviteRefreshEvent event) {
        if (event != null) {
            requestInviteInfo();
        }
    }

    @Override
    public void initView() {
        UserManager.getInstance().refresh();
        StatisticsUtils.trackEvent("event_invite_friend");
        cashText = findViewById(R.id.tv_invite_cash);
        inviteCodeText = findViewById(R.id.tv_invite_code);
        friendsNumText = findViewById(R.id.tv_invite_num);
        totalAmountText = findViewById(R.id.tv_invite_totalamount);
        annualAmountText = findViewById(R.id.tv_invite_annualamount);
        todayAmountText = findViewById(R.id.tv_invite_todayamount);
        friendsAmountText = findViewById(R.id.tv_invite_friendsamount);
        indirectAmountText = findViewById(R.id.tv_invite_indirectamount);
        masterTagText = findViewById(R.id.tv_invite_master_tag);
        masterNameText = findViewById(R.id.tv_invite_master_name);
        masterCashText = findViewById(R.id.tv_invite_master_cash);
        masterIdText = findViewById(R.id.tv_invite_master_id);
        masterInfoLayout = findViewById(R.id.rl_invite_master_info);
        masterPhotoView = findViewById(R.id.iv_invite_master_photo);
        inputCodeText = findViewById(R.id.tv_invite_input_code);

        findViewById(R.id.ll_invite_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record screen needs the server data, so taps before the first successful
                // response are ignored.
                if (inviteInfo == null) return;
                Intent intent = new Intent(InviteActivity.this, InviteRecordActivity.class);
                // Passed as a JSON string under the key "inviteInfo", which InviteRecordActivity
                // parses back with GsonUtils.
                intent.putExtra("inviteInfo", GsonUtils.toJson(inviteInfo));
                startActivity(intent);
            }
        });

        findViewById(R.id.iv_invtie_back).setOnClickListener(view -> finish());

        findViewById(R.id.iv_invtie_rule).setOnClickListener(view -> {
            Intent intent = new Intent(InviteActivity.this, InviteRuleActivity.class);
            startActivity(intent);

        });

        // Shown at once from cached user info. onResult later replaces it with the code returned
        // by the server.
        inviteCodeText.setText("我的邀请码：" + UserManager.getInstance().getUserInfo().getInvitationCode());

        // Copies the cached invitation code, not the code from the latest response.
        findViewById(R.id.iv_invite_copy).setOnClickListener(view ->
                ClipboardUtils.copyText(this, UserManager.getInstance().getUserInfo().getInvitationCode())
        );

        // The share starts first and the event is tracked right after. The image itself is only
        // produced later, once the avatar loads inside showShareDialog.
        findViewById(R.id.iv_invite_bt).setOnClickListener(view -> {
            showShareDialog();

            StatisticsUtils.trackEvent("event_share");

        });

        findViewById(R.id.iv_invite_withdraw).setOnClickListener(view -> {
            Intent intent = new Intent(InviteActivity.this, InviteWithDrawActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.ll_invite_profit).setOnClickListener(view -> {
            Intent intent = new Intent(InviteActivity.this, InviteProfitdetailsActivity.class);
            startActivity(intent);
        });


        requestInviteInfo();

    }

    @Override
    public void initData() {

    }


    /**
     * Sends the invitation config request only when the path passes checkHttpAction and a
     * non-empty SDK uid exists. Either failure logs and returns without reaching onResult, so the
     * screen keeps its cached values.
     */
    private void requestInviteInfo() {
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/config")) {
            LogUtil.logInfo("BaseActivity", "被服务器限制了？/play/invitation/config");
            return;
        }
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            LogUtil.logInfo("BaseActivity", "获取sdkUid失败");
            return;
        }
        // The path and an empty parameter map go through RequestUtils. The request config and the
        // body are then both built from the same params.
        Map<String, Object> params = RequestUtils.buildParams("/play/invitation/config", new HashMap());
        RequestConfig postRequest = RequestUtils.buildRequestConfig(params);
        RequestBody requestBody = RequestUtils.buildRequestBody(params);
        Observable<BaseModel<InviteInfoBean>> observable = HttpManager.createApi(postRequest).getInvitationConfig(requestBody);
        // This activity is the callback, and request code 1 routes the response to the first case
        // of onResult.
        HttpManager.getInstance().request(observable, this, 1);

    }


    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }


    @Override
    public void onResult(Object mModel, boolean isSuccessful, int requestCode) {
        // Dismissed first, for every request code and outcome.
        dismissWaitDialog();
        switch (requestCode) {
            case 1://获取数据
                BaseModel<InviteInfoBean> model = (BaseModel<InviteInfoBean>) mModel;
                // Only code 200 with non-null data updates the screen. Any other result leaves the
                // labels and inviteInfo as they were.
                if (model != null && model.code == 200) {
                    if (model.data == null) {
                        return;
                    }
                    inviteInfo = model.data;
                    // Amounts arrive as integers in hundredths of a yuan and are divided as
                    // doubles. For example, 1234 becomes "12.34元" and 100 becomes "1.0元". The same
                    // conversion is used for every amount below.
                    cashText.setText((double) model.data.getBalanceNum() / 100 + "元");
                    // Keeps UserManager in step with the server: the invite URL goes onto the user
                    // info, and the balance is stored in its raw hundredths.
                    UserManager.getInstance().getUserInfo().setCodeURL(model.data.getInviteUrl());
                    UserManager.getInstance().setBalanceNum(model.data.getBalanceNum());
                    inviteCodeText.setText("我的邀请码：" + model.data.getCode());
                    friendsNumText.setText(model.data.getFriendsNum() + "");
                    totalAmountText.setText((double) model.data.getNum() / 100 + "元");
                    annualAmountText.setText((double) model.data.getAnnualAmount() / 100 + "元");
                    todayAmountText.setText((double) model.data.getTodayAmount() / 100 + "元");
                    friendsAmountText.setText((double) model.data.getFriendsAmount() / 100 + "元");
                    indirectAmountText.setText((double) model.data.getIndirectAmount() / 100 + "元");

                    // An inviter counts as present only with a non-null nickname. In that case the
                    // inviter card is shown and the code entry is hidden.
                    if (model.data.getInviter() != null && model.data.getInviter().getNickName() != null) {
                        masterTagText.setText("我的师傅");
                        masterNameText.setText(model.data.getInviter().getNickName());
                        masterIdText.setText("");
                        masterCashText.setText((double) model.data.getInviter().getNum() / 100 + "元");
                        ImageLoader.load(this, model.data.getInviter().getIcon(), masterPhotoView);

                        masterInfoLayout.setVisibility(View.VISIBLE);
                        inputCodeText.setVisibility(View.GONE);
                    } else {
                        // With no inviter, canBeInvitat 2 hides both the card and the code entry.
                        // Any other value shows the code entry, whose tap opens InviteBindDialog.
                        if (model.data.getCanBeInvitat() == 2) {
                            masterTagText.setText("您已经有徒弟了，无法成为别人的徒弟");
                            inputCodeText.setVisibility(View.GONE);
                            masterInfoLayout.setVisibility(View.GONE);
                        } else {
                            masterTagText.setText("暂无师傅");
                            masterInfoLayout.setVisibility(View.GONE);
                            inputCodeText.setVisibility(View.VISIBLE);
                            // The listener is only attached here, so the code entry does nothing
                            // until a response reaches this branch.
                            inputCodeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new InviteBindDialog(InviteActivity.this).show();
                                }
                            });
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tracks the close after super.onDestroy, pairing with the open event tracked in initView.
        StatisticsUtils.trackEvent("event_invite_friend_close");
    }


    /**
     * Builds the share card from layout_share_item without a parent, so it is never attached to
     * the screen. Every child that needs a size must be measured and laid out by hand before the
     * card is drawn.
     */
    private void showShareDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_share_item, null);
        RelativeLayout rlItem = inflate.findViewById(R.id.rl_share_item);
        RelativeLayout rlItemContent = inflate.findViewById(R.id.rl_share_item_content);
        TextView tvNickName = inflate.findViewById(R.id.tv_share_item_nickname);
        tvNickName.setText(UserManager.getInstance().getUserInfo().getNickName());
        TextView tvCode = inflate.findViewById(R.id.tv_share_item_code);
        tvCode.setText("我的邀请码：" + UserManager.getInstance().getUserInfo().getInvitationCode());
        QrcodeView qrcodeView = inflate.findViewById(R.id.qv_share_code);
        QrcodeConfig qrcodeConfig = new QrcodeConfig();
        // Encodes the code URL stored in UserManager, or a fixed address when that URL is null.
        qrcodeConfig.data.content = UserManager.getInstance().getCodeUrl() != null ? UserManager.getInstance().getCodeUrl() : "http://www.baidu.com/";
        // Gives the finder patterns, data points and their colours one dark shade, a margin of 4,
        // and the launcher icon as a logo of size 30. The numeric type codes are handed to
        // QrcodeConfig unchanged.
        qrcodeConfig.position.innerType = 2;
        qrcodeConfig.position.outerType = 2;
        qrcodeConfig.position.outerColor = Color.parseColor("#333333");
        qrcodeConfig.position.innerColor = Color.parseColor("#333333");
        qrcodeConfig.data.color = Color.parseColor("#333333");
        qrcodeConfig.data.pointColor = Color.parseColor("#333333");
        qrcodeConfig.data.margin = 4;
        qrcodeConfig.data.pointType = 1;
        qrcodeConfig.logo.bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        qrcodeConfig.logo.type = 1;
        qrcodeConfig.logo.size = 30;
        qrcodeView.setQrCodeConfig(qrcodeConfig);
        // Called for its layout side effect: measuring and laying out the QR view at exactly 213
        // by 213 gives it the width and height read on the next line.
        viewToBitmap(qrcodeView, 213, 213);

        // Without the measure above, getWidth and getHeight would both be 0 here.
        RelativeLayout.LayoutParams qrLayoutParams = new RelativeLayout.LayoutParams(qrcodeView.getWidth(), qrcodeView.getHeight());
        qrLayoutParams.setMargins(15, 15, 15, 15);
        qrLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        qrLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        qrcodeView.setLayoutParams(qrLayoutParams);
        ImageView ivPhoto = inflate.findViewById(R.id.iv_share_item_real_photo);
        // The final layout and render wait for the avatar. If the load never reports ready, no
        // card is drawn or shared.
        ImageLoader.loadWithCallback(this, UserManager.getInstance().getUserInfo().getUserIcon(), ivPhoto, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                ivPhoto.setImageDrawable(resource);
                // Same layout side effect as for the QR view: it fixes the avatar at 100 by 100
                // before the whole card is drawn.
                viewToBitmap(ivPhoto, 100, 100);
                RelativeLayout.LayoutParams photoLayoutParams = (RelativeLayout.LayoutParams) ivPhoto.getLayoutParams();
                photoLayoutParams.setMargins(20, 0, 20, 0);
                // Uses fixed pixel sizes. The item is 712 by 309, centred, at the bottom, with a
                // 15 bottom margin. Its content block is 712 by 232 and sits at the item's bottom.
                // Both fit inside the 750 by 1548 card rendered below.
                RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams
                        (712, 309);
                itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                itemLayoutParams.setMargins(0, 0, 0, 15);
                rlItem.setLayoutParams(itemLayoutParams);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                        (712, 232);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlItemContent.setLayoutParams(params);
                // Renders the whole card last, after every child has its final layout params, and
                // reports the share once the card is handed to the share sheet.
                try {
                    ShareHelper.shareImage(InviteActivity.this, viewToBitmap(inflate, 750, 1548));
                    ShareHelper.report("share_from_wx");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Renders a view off screen at a fixed size. EXACTLY specs request w by h, layout places the
     * view at the origin, and it is drawn onto an ARGB_8888 bitmap filled with white, so
     * transparent areas come out white. Each call allocates 4 bytes per pixel; the 750 by 1548
     * card takes 4,644,000 bytes. createBitmap throws IllegalArgumentException if the laid-out
     * width or height is 0.
     */
    public Bitmap viewToBitmap(View view, int w, int h) {
        int width = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

}
