/*
 * Binds invited friends like the plain record adapter, with the same item layout, but appends a
 * fixed note after two spaces to every row's time text.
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
 * Description: 邀请记录适配器（带未达标提示）
 */
public class InviteRecordTipAdapter extends BaseQuickAdapter<InviteInfoBean.Friend, BaseViewHolder> {

    public InviteRecordTipAdapter(List<InviteInfoBean.Friend> datas) {
        super(R.layout.item_invite_record, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteInfoBean.Friend item) {
        TextView textViewName = helper.getView(R.id.tv_invite_record_name_item);
        textViewName.setText(item.getNickName());
        TextView textViewTime = helper.getView(R.id.tv_invite_record_time_item);
        // Time parsing works as in the plain adapter, so a null or non-numeric createTime throws;
        // the note is constant and is not read from the item.
        textViewTime.setText(DateUtil.formatTime(Long.parseLong(item.getCreateTime()))+"  餐厅等级未到3级或未提现");
    }
}
