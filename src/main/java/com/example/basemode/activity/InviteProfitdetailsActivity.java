/*
 * Lists invitation profit details fetched from the server. initView attaches an adapter over the
 * shared profitDetails list to the RecyclerView. initData, which uses those views, sets the back
 * button and starts the request. The response arrives in onResult under GET_PROFIT_DETAILS, which
 * swaps the list contents in place and switches between the list and the empty label. A wait
 * dialog covers the request from send to response.
 */
package com.example.basemode.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.adapter.InviteProfitAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.InviteProfitBean;
import com.example.basemode.logging.LogUtil;
import com.example.basemode.model.BaseModel;
import com.example.basemode.net.HttpManager;
import com.example.basemode.net.RequestUtils;
import com.example.core.net.request.RequestConfig;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class InviteProfitdetailsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView backView;
    private TextView emptyText;
    private InviteProfitAdapter adapter;

    /**
     * The adapter holds this same list, so it is changed in place and notifyDataSetChanged() then
     * shows the new items.
     */
    private List<InviteProfitBean.ProfitDetail> profitDetails = new ArrayList<>();


    @Override
    public void initView() {
        backView = findViewById(R.id.iv_invite_profit_back);
        emptyText = findViewById(R.id.tv_invite_profit_null);
        recyclerView = findViewById(R.id.recycler_content_list);

        // Tells the RecyclerView that item changes do not change its own size, so it can skip a
        // full relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteProfitAdapter(profitDetails);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        requestProfitDetails();

    }

    /**
     * Request code passed to HttpManager and matched by the case in onResult.
     */
    private final int GET_PROFIT_DETAILS = 1;

    /**
     * If the path fails checkHttpAction, the method logs and returns before the wait dialog is
     * shown. The screen then stays with an empty list, and neither the list nor the empty label
     * has its visibility changed.
     */
    private void requestProfitDetails() {
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/profitdetails")) {
            LogUtil.logInfo("BaseActivity", "提现列表被服务器限制了？/play/invitation/profitdetails");
            return;
        }
        showWaitDialog();
        Map<String, Object> params = RequestUtils.buildParams("/play/invitation/profitdetails", new HashMap());
        RequestConfig postRequest = RequestUtils.buildRequestConfig(params);
        RequestBody requestBody = RequestUtils.buildRequestBody(params);
        Observable<BaseModel<InviteProfitBean>> observable = HttpManager.createApi(postRequest).getInvitationProfitDetails(requestBody);
        HttpManager.getInstance().request(observable, this, GET_PROFIT_DETAILS);
    }


    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_profit;
    }

    @Override
    public void onResult(Object o, boolean isSuccessful, int requestCode) {
        // Dismissed for every result, matching the dialog shown when the request was sent.
        dismissWaitDialog();
        switch (requestCode) {

            case GET_PROFIT_DETAILS:
                BaseModel<InviteProfitBean> model = (BaseModel<InviteProfitBean>) o;

                // A null model, a non-200 code or null data leaves the screen unchanged.
                if (model != null && model.code == 200) {

                    if (model.data == null) {
                        return;
                    }

                    // A non-empty list replaces the old items in place. An empty one shows the
                    // empty label and hides the list, but keeps any earlier items in
                    // profitDetails.
                    if (model.data.getProfitDetails().size() > 0) {
                        profitDetails.clear();
                        profitDetails.addAll(model.data.getProfitDetails());
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
