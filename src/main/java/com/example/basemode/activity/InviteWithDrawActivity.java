/*
 * Shows the stored user's balance and a three-column grid of withdrawal options loaded from
 * /play/withdraw/list. initView builds the adapter over the withDrawals list, initListener
 * attaches the tap handler to that adapter, initData sends the request, and onResult fills the
 * list. The adapter and the activity share that one list, so it is changed in place and the
 * adapter is then told to redraw. initListener dereferences the adapter, so it has to run after
 * initView.
 */
package com.example.basemode.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.adapter.WithdrawAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.entity.WithDraw;
import com.example.basemode.logging.LogUtil;
import com.example.basemode.manager.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.basemode.net.HttpManager;
import com.example.basemode.net.RequestUtils;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请提现：余额与可选提现金额
 */
public class InviteWithDrawActivity extends BaseActivity {
    /**
     * Passed with the request and compared in onResult to pick out this response.
     */
    private static final int GET_WITHDRAW = 1;
    private final List<WithDraw.WithDrawal> withDrawals = new ArrayList<>();
    private WithdrawAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_withdraw;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_invite_withdraw_back).setOnClickListener(view -> finish());
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // The balance is in fen and shows as 0 with no stored user. Casting before dividing keeps
        // the cents: 1234 gives "12.34元", where integer division would give 12.
        long balance = userInfo == null ? 0 : userInfo.getBalanceNum();
        ((TextView) findViewById(R.id.tv_invite_withdraw_balance)).setText((double) balance / 100 + "元");
        RecyclerView recyclerView = findViewById(R.id.rv_invite_withdraw);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new WithdrawAdapter(withDrawals);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // 只有可提现的选项能被选中，且只选中一个
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // Only status 1 can be chosen, and a tap on any other option leaves the current choice
            // as it was.
            if (withDrawals.get(position).getStatus() != 1) {
                return;
            }
            // Sets every option, so at most one is checked: tapping position 2 of four leaves only
            // index 2 true.
            for (int i = 0; i < withDrawals.size(); i++) {
                withDrawals.get(i).setChecked(i == position);
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initData() {
        // If the event SDK rejects the path, no request is sent and the grid stays empty.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/withdraw/list")) {
            LogUtil.logInfo("InviteWithDrawActivity", "提现列表被服务器限制了？/play/withdraw/list");
            return;
        }
        // One map feeds both the signed headers and the body, so both carry the same timestamp and
        // fields.
        Map<String, Object> params = RequestUtils.buildParams("/play/withdraw/list", new HashMap<>());
        HttpManager.getInstance().request(HttpManager.createApi(RequestUtils.buildRequestConfig(params))
                .getWithdrawList(RequestUtils.buildRequestBody(params)), this, GET_WITHDRAW);
    }

    @Override
    public void onResult(Object o, boolean isSuccessful, int requestCode) {
        // A failed request reaches here with o null, which the model != null check turns away.
        BaseModel<WithDraw> model = (BaseModel<WithDraw>) o;
        if (requestCode == GET_WITHDRAW && model != null && model.code == 200
                && model.data != null && model.data.getWithDrawals() != null) {
            // Clears and refills rather than assigning a new list, because the adapter holds this
            // list.
            withDrawals.clear();
            withDrawals.addAll(model.data.getWithDrawals());
            adapter.notifyDataSetChanged();
        }
    }
}
