/*
 * Binds each invited friend to a row showing the nickname and the formatted creation time.
 */
package com.example.basemode.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.basemode.entity.InviteInfoBean;
import com.mirenor.mclibrary.util.common.DateUtil;
import com.smail.androidlibrary.R;

import java.util.List;

/**
 * Description: 邀请记录适配器
 */
public class InviteRecordAdapter extends BaseQuickAdapter<InviteInfoBean.Friend, BaseViewHolder> {

    /**
     * Uses the same item layout as the tip variant of this adapter.
     */
    public InviteRecordAdapter(List<InviteInfoBean.Friend> datas) {
        super(R.layout.item_invite_record, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteInfoBean.Friend item) {
        TextView textViewName = helper.getView(R.id.tv_invite_record_name_item);
        textViewName.setText(item.getNickName());
        TextView textViewTime = helper.getView(R.id.tv_invite_record_time_item);
        // createTime is a numeric string parsed with Long.parseLong before formatting; a null or
        // non-numeric value throws and the row is not bound.
        textViewTime.setText(DateUtil.formatTime(Long.parseLong(item.getCreateTime())));

    }
}
