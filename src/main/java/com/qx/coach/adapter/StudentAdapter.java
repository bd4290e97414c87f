/*
 * Binds a student to a list row: full name, a circular head image loaded from the head URL or the
 * default head picture, a hidden choose icon and the telephone in grey.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.StudentBean;
import com.qx.coach.widget.CircleImageView;

import java.util.List;

public class StudentAdapter extends BaseListAdapter<StudentBean> {
    public StudentAdapter(Context context, List<StudentBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, StudentBean item, final int position) {
        holder.setText2(R.id.tv_content, item.getFullName());

        CircleImageView headImgView = (CircleImageView) holder.findView(R.id.civ_head);
        // An empty head URL skips the loader and shows the default picture directly; the loader is
        // also given that picture as its fallback.
        if (StringUtil.isEmpty(item.getHeadUrl())) {
            headImgView.setImageResource(R.drawable.default_head);
        } else {
            AppUtils.loadLocalImage(item.getHeadUrl(), headImgView, R.drawable.default_head);
        }

        // INVISIBLE rather than GONE, so the row keeps the icon's space.
        holder.findView(R.id.iv_choose).setVisibility(View.INVISIBLE);

        TextView teleView = (TextView) holder.findView(R.id.tv_tip);
        teleView.setTextColor(Color.GRAY);
        // With an empty telephone the text view is cleared.
        if (StringUtil.isNotEmpty(item.getTelePhone())) {
            teleView.setText(item.getTelePhone());
        } else {
            teleView.setText("");
        }

    }

}
