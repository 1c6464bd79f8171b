/*
 * Binds each profit row of the invite earnings list, writing the day and three amounts into the
 * row layout; the amounts arrive as strings in hundredths and are shown divided by 100.
 */
package com.example.basemode.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.basemode.entity.InviteProfitBean;
import com.smail.androidlibrary.R;

import java.util.List;

/**
 * Description: 收益列表适配器
 */
public class InviteProfitAdapter extends BaseQuickAdapter<InviteProfitBean.ProfitDetail, BaseViewHolder> {

    public InviteProfitAdapter(List<InviteProfitBean.ProfitDetail> datas) {
        super(R.layout.item_invite_profit, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteProfitBean.ProfitDetail item) {
        TextView textView = helper.getView(R.id.tv_invite_profit_date);
        textView.setText(item.getDay());
        TextView textViewFriend = helper.getView(R.id.tv_invite_profit_friend);
        // The string is parsed to a double and divided by 100, so "1234" shows "12.34" and "100"
        // shows "1.0"; a null or non-numeric value throws while the row is bound.
        textViewFriend.setText(Double.parseDouble(item.getFriendsAmount()) / 100+"");
        TextView textViewIndirect = helper.getView(R.id.tv_invite_profit_indirect);
        textViewIndirect.setText(Double.parseDouble(item.getIndirectAmount()) / 100+"");
        TextView textViewSum = helper.getView(R.id.tv_invite_profit_sum);
        textViewSum.setText(Double.parseDouble(item.getSumAmount()) / 100+"");
    }
}
