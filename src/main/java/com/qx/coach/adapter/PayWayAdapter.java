/*
 * Lists payment methods as single-choice rows. Each row's icon and texts depend on the method's
 * payModel. A tap stores the tapped position as the selection, redraws every row so only that
 * row's check image is selected, then reports the tap to the optional click listener.
 */
package com.qx.coach.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ChoosePayWayBean;
import com.rendatro.util.StringUtil;
import com.qx.coach.widget.CircleImageView;
import com.qx.coach.R;

import java.util.List;
import java.util.Objects;

public class PayWayAdapter extends BaseQuickAdapter<ChoosePayWayBean, BaseViewHolder> {
    private PayWayClickListener clickListener;
    /**
     * -1 means nothing is selected yet, so no row's check image starts selected.
     */
    private int selectedPosition = -1;

    public PayWayAdapter(int layoutView, List<ChoosePayWayBean> list) {
        super(layoutView, list);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, ChoosePayWayBean item) {
        // The layout position is read when the row is bound and captured by the click handler
        // below.
        final int position = baseViewHolder.getLayoutPosition() ;
        final TextView textDesc = baseViewHolder.getView(R.id.tv_pay_desc);
        final TextView textTitle = baseViewHolder.getView(R.id.tv_pay_title);
        // Hidden first so each branch below decides whether the description shows.
        textDesc.setVisibility(View.GONE);
        CircleImageView icon = baseViewHolder.getView(R.id.iv_head);
        if (Objects.equals("WeixinProgram", item.payModel)) {
            icon.setImageResource(R.drawable.ic_wechat_pay);
            textDesc.setVisibility(View.VISIBLE);
            textTitle.setText(item.payWayName);
        } else if (Objects.equals("BalancePay", item.payModel)) {
            icon.setImageResource(R.drawable.ic_yue_pay);
            textTitle.setText(item.payWayName);
        } else {
            textTitle.setText("快捷支付");
            icon.setImageResource(R.drawable.ic_bank_card);
            if (selectedPosition != position){
                textDesc.setText("建议使用平安银行借记卡免信息服务费进行支付");
                textDesc.setVisibility(View.VISIBLE);
            }
            else {
                textDesc.setVisibility(View.VISIBLE);
                textDesc.setText(item.payWayName);
            }
        }
        final TextView textPayDesc = baseViewHolder.getView(R.id.tv_income_desc);
        if (StringUtil.isEmpty(item.serviceMoney)){
            textPayDesc.setVisibility(View.GONE);
        }else {
            textPayDesc.setVisibility(View.GONE);
        }

        ImageView imageView = baseViewHolder.getView(R.id.cb_selected);
        imageView.setSelected(selectedPosition == position);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinding all rows is what clears the previously selected row's check image.
                notifyDataSetChanged();
                // The listener is optional; without one a tap only changes the selection.
                if(clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }
    public void setOnItemClickListener(PayWayClickListener listener) {
        this.clickListener = listener;
    }

    public interface PayWayClickListener {
        void onItemClick(View view, int position);
    }
}
