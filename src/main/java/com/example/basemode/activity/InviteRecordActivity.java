/*
 * Shows three invite lists carried in the launching intent: direct friends, indirect friends and
 * pending friends, switched by three selector images. initView parses the InviteInfoBean from the
 * "inviteInfo" JSON extra and closes the screen if that fails, then opens on the friends tab. Each
 * tab click marks its own selector selected and the other two unselected. It then either sets a
 * fresh adapter over its list or shows the empty label when the list is null or empty. No network
 * request is made here.
 */
package com.example.basemode.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.adapter.InviteRecordAdapter;
import com.example.basemode.adapter.InviteRecordTipAdapter;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.InviteInfoBean;
import com.smail.androidlibrary.R;

public class InviteRecordActivity extends BaseActivity {

    private InviteInfoBean inviteInfo;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private ImageView  friendSelectorView, indirectSelectorView, waitSelectorView;


    @Override
    public void initView() {
        // A missing extra or malformed JSON leaves inviteInfo null, through either the caught
        // exception or a null result.
        try {
            inviteInfo = GsonUtils.fromJson(getIntent().getStringExtra("inviteInfo"), InviteInfoBean.class);
        } catch (Exception e) {
        }
        // Returning here skips every view lookup, so no listener that reads inviteInfo is ever set
        // while it is null.
        if (inviteInfo == null) {
            finish();
            return;
        }

        emptyText = findViewById(R.id.tv_invite_record_null);
        recyclerView = findViewById(R.id.rv_invite_record);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findView(R.id.iv_invtie_rule_back).setOnClickListener(view -> finish());

        friendSelectorView = findViewById(R.id.iv_record_friend);//选中的
        // The friends tab starts selected to match the friends list shown below.
        friendSelectorView.setSelected(true);
        friendSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This handler uses indirectSelectorView and waitSelectorView, which are assigned
                // further down. That works because a click can only arrive after initView has
                // finished.
                friendSelectorView.setSelected(true);
                indirectSelectorView.setSelected(false);
                waitSelectorView.setSelected(false);
                if (inviteInfo.getFriends() != null && inviteInfo.getFriends().size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    InviteRecordAdapter adapter = new InviteRecordAdapter(inviteInfo.getFriends());
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });

        // The initial content is the friends list, using the same branch as the friends tab click.
        if (inviteInfo.getFriends() != null && inviteInfo.getFriends().size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            InviteRecordAdapter adapter = new InviteRecordAdapter(inviteInfo.getFriends());
            recyclerView.setAdapter(adapter);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


        indirectSelectorView = findViewById(R.id.iv_record_indirect);
        indirectSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that isRepeatClick reports as a repeat is ignored, and the current tab
                // stays as it is.
                if (isRepeatClick()) {
                    return;
                }
                indirectSelectorView.setSelected(true);
                friendSelectorView.setSelected(false);
                waitSelectorView.setSelected(false);
                if (inviteInfo.getIndirectfriends() != null && inviteInfo.getIndirectfriends().size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    InviteRecordAdapter adapter = new InviteRecordAdapter(inviteInfo.getIndirectfriends());
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        waitSelectorView = findViewById(R.id.iv_record_wait);
        waitSelectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRepeatClick()) {
                    return;
                }
                waitSelectorView.setSelected(true);
                indirectSelectorView.setSelected(false);
                friendSelectorView.setSelected(false);
                if (inviteInfo.getWaitfriends() != null && inviteInfo.getWaitfriends().size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Pending friends use InviteRecordTipAdapter, while the other two tabs use
                    // InviteRecordAdapter.
                    InviteRecordTipAdapter adapter = new InviteRecordTipAdapter(inviteInfo.getWaitfriends());
                    recyclerView.setAdapter(adapter);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        });

    }



    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_record;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResult(Object o, boolean isSuccessful, int requestCode) {

    }
}
