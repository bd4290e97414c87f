/*
 * Binds one bill per list row. Four text fields are copied from the bean, and a status icon is
 * chosen from the bill's Chinese state name. Rows come from the list passed to the constructor,
 * which BaseListAdapter renders with the given layout.
 */
package com.qx.coach.adapters;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bill.bean.GetBillBean;

import java.util.List;

/**
 * 通告单数据适配器
 */
public class BillAdapter extends BaseListAdapter<GetBillBean> {

    public BillAdapter(Context context, List<GetBillBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, GetBillBean item, int position) {
        holder.setText2(R.id.tv_bill_code, item.getBillCode());
        holder.setText2(R.id.tv_service_type, item.getProductTypeCN());
        holder.setText2(R.id.tv_created_time, item.getCreateTime());
        holder.setText2(R.id.tv_bill_content, item.getContent());

        // 根据通告单状态显示对应的状态图标
        if ("暂存-待分配-待处理".contains(item.getBillStateCN())){
            // Each branch tests whether the state name occurs inside a hyphen-joined literal, so
            // any listed state, such as "待处理", selects the first icon. A state found in no literal
            // clears the icon.
            holder.setImageResource2(R.id.iv_bill_status, R.drawable.ic_bill_pending);
        }else if ("处理中".contains(item.getBillStateCN())){
            holder.setImageResource2(R.id.iv_bill_status, R.drawable.ic_bill_processing);
        }else if ("待回访-回访中".contains(item.getBillStateCN())){
            holder.setImageResource2(R.id.iv_bill_status, R.drawable.ic_bill_revisit_wait);
        }else if ("已回访-无需回访".contains(item.getBillStateCN())){
            holder.setImageResource2(R.id.iv_bill_status, R.drawable.ic_bill_revisited);
        }else {
            holder.setImageResource2(R.id.iv_bill_status, 0);
        }

    }

}
