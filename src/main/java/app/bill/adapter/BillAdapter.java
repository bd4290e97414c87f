/*
 * Binds one bill record to a list row. Four text fields are copied straight from the bean, and the
 * bill's state text picks one of four status images by checking it against fixed hyphen-joined
 * lists.
 */
package app.bill.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.bill.bean.GetBillBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class BillAdapter extends BaseListAdapter<GetBillBean> {

    public BillAdapter(Context context, List<GetBillBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GetBillBean item, int position) {
        holder.setText2(R.id.item_tv_code, item.getBillCode());
        holder.setText2(R.id.item_tv_type, item.getProductTypeCN());
        holder.setText2(R.id.item_tv_time, item.getCreateTime());
        holder.setText2(R.id.item_tv_content, item.getContent());
        int imageRes;
        // Each check calls String.contains on the whole literal, so a state matches when its text
        // appears anywhere in the list. For example, a state equal to any of the three
        // hyphen-separated entries here selects order_daijiedan. The checks run in order and the
        // first match wins.
        if ("暂存-待分配-待处理".contains(item.getBillStateCN())) {
            imageRes = R.drawable.order_daijiedan;
        } else if ("处理中".contains(item.getBillStateCN())) {
            imageRes = R.drawable.order_yishouli;
        } else if ("待回访-回访中".contains(item.getBillStateCN())) {
            imageRes = R.drawable.order_huifangzhong;
        } else if ("已回访-无需回访".contains(item.getBillStateCN())) {
            imageRes = R.drawable.order_yiwanjie;
        } else {
            // Unknown states clear img_state, so it does not keep whatever image the
            // view already held.
            holder.setImageResource2(R.id.img_state, 0);
            return;
        }
        holder.setImageResource2(R.id.img_state, imageRes);
    }
}
