/*
 * Draws the list of payment channels, choosing each row's icon, name and hint from its payModel,
 * and marks one row as selected. A row click stores its layout position in selectedPosition and
 * rebinds every row, so only that row's check icon is selected. The click then passes the view and
 * position to the optional ItemClickListener.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.ChoosePayWayBean;
import com.rendatro.util.StringUtil;
import com.qx.coach.widget.CircleImageView;
import com.qx.coach.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Description 支付方式选择列表适配器
 */
public class PayWayAdapter extends BaseQuickAdapter<ChoosePayWayBean, BaseViewHolder> {
    public PayWayAdapter(int layoutResId, List<ChoosePayWayBean> data) {
        super(layoutResId, data);
    }

    private int selectedPosition = -1;//选中的item的position

    // Binds one payment channel row
    @Override
    protected void convert(BaseViewHolder helper, ChoosePayWayBean item) {
        // The position is read at bind time and captured by the click handler below.
        final int position = helper.getLayoutPosition();
        TextView hintTxt = (TextView) helper.getView(R.id.weixin_tips_tv);
        TextView showNameCheck = (TextView) helper.getView(R.id.tv_pay_channel_name);
        hintTxt.setVisibility(View.GONE);//将微信支付的提示信息先隐藏
        CircleImageView bank_icon = (CircleImageView) helper.getView(R.id.iv_bank_icon);
        // The hint was hidden just above because rows are recycled; only the WeChat and bank
        // branches make it visible again.
        if ("WeixinProgram".equals(item.payModel)) {  //微信支付
            bank_icon.setImageResource(R.drawable.icon_weixin);
            hintTxt.setVisibility(View.VISIBLE);
            showNameCheck.setText(item.payWayName);
        } else if ("BalancePay".equals(item.payModel)) {//余额支付
            bank_icon.setImageResource(R.drawable.icon_balance);
            showNameCheck.setText(item.payWayName);
        } else {     //银行卡支付
            showNameCheck.setText("快捷支付");
            bank_icon.setImageResource(R.drawable.icon_bank);
            // Any payModel other than the two above is shown as a bank card. An unselected row
            // shows a fixed suggestion, while the selected row shows its own payWayName in the
            // hint.
            if (selectedPosition != position) {
                hintTxt.setText("建议使用平安银行借记卡免信息服务费进行支付");
                hintTxt.setVisibility(View.VISIBLE);
            } else {
                hintTxt.setVisibility(View.VISIBLE);
                hintTxt.setText(item.payWayName);
            }
        }
        TextView serviceText = (TextView) helper.getView(R.id.tv_pay_channel_service_money);
        if (StringUtil.isBlank(item.serviceMoney)) {
            serviceText.setVisibility(View.GONE);
        } else {
            serviceText.setVisibility(View.GONE);
        }

        ((ImageView) helper.getView(R.id.iv_select_bank_icon))
                .setSelected(selectedPosition == position);//控制是否选中
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged rebinds all rows, which clears the old row's check mark
                // before the listener runs.
                selectedPosition = position;
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onItemClick(view, position);
                }
            }
        });
    }

    // define interface
    public interface ItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Optional; when it is null, a click still changes the selection.
     */
    private ItemClickListener clickListener;

    // 定义方法并给外围控件setOnItemClickListener
    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }
}
