/*
 * Binds each withdrawal option to a row: the amount in yuan, a tip view that stays hidden, and
 * enabled and selected states taken from the item's status and checked flag.
 */
package com.example.basemode.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.basemode.entity.WithDraw;
import com.smail.androidlibrary.R;

import java.util.List;

/**
 * Description: 提现适配器
 */
public class WithdrawAdapter extends BaseQuickAdapter<WithDraw.WithDrawal, BaseViewHolder> {

    public WithdrawAdapter(List<WithDraw.WithDrawal> datas) {
        super(R.layout.item_with_draw_layout, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDraw.WithDrawal data) {
        TextView textViewAmount = helper.getView(R.id.tv_withdraw_bg);
        TextView textViewTip = helper.getView(R.id.tv_withdraw_tip);
        // getMoney is in hundredths and dividing by 100f gives a float before concatenation, so
        // 500 shows as "5.0元".
        textViewAmount.setText(data.getMoney() / 100f + "元");
        //提示文字在所有情况下都隐藏，有提示信息时仍设置其内容
        if (!TextUtils.isEmpty(data.getPromptInfo())) {
            textViewTip.setVisibility(View.GONE);
            textViewTip.setText(data.getPromptInfo());
        } else {
            if (!TextUtils.isEmpty(data.getCountDownTime())) {
                textViewTip.setVisibility(View.GONE);
            } else {
                textViewTip.setVisibility(View.GONE);
            }
        }
        //根据是否可提现显示不同状态
        if (data.getStatus() == 1) {  //可提现
            textViewAmount.setEnabled(true);
            textViewTip.setEnabled(true);
            textViewAmount.setTextColor(Color.parseColor("#ffffff"));
            textViewAmount.setBackgroundResource(R.drawable.shape_withdraw_rect_bg);
        } else {
            textViewAmount.setEnabled(false);
            textViewTip.setEnabled(false);
            textViewAmount.setTextColor(Color.parseColor("#ffffff"));
            textViewAmount.setBackgroundResource(R.drawable.shape_withdraw_rect_bg);
        }
        //是否选择了当前项
        if (data.isChecked()) {
            textViewAmount.setSelected(true);
        } else {
            textViewAmount.setSelected(false);
        }
    }

}
