/*
 * Binds the students of one group to card rows and forwards row actions to a StudentCardListener,
 * tagged with the group index given at construction. The choose icon asks the listener to show
 * options for the row, a long press asks it to delete, and a plain tap opens the student detail
 * screen by target user id.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.StudentDetailNewActivity;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.StudentBean;
import com.qx.coach.widget.CircleImageView;

import java.util.List;

public class StudentCardAdapter extends BaseListAdapter<StudentBean> {

    private StudentCardListener listener;
    /**
     * Fixed per adapter; every callback reports it alongside the row position so the listener can
     * locate the student across groups.
     */
    private int groupPosition;
    private Context context2;

    public StudentCardAdapter(Context context, List<StudentBean> items, int layoutId, int groupPosition, StudentCardListener listener) {
        super(context, items, layoutId);
        this.context2 = context;
        this.listener = listener;
        this.groupPosition = groupPosition;
    }

    @Override
    public void convert(CommonViewHolder holder, StudentBean bean, final int position) {
        holder.setText2(R.id.tv_content, bean.getFullName());

        final CircleImageView headImgView = (CircleImageView) holder.findView(R.id.civ_head);
        if (StringUtil.isEmpty(bean.getHeadUrl())) {
            headImgView.setImageResource(R.drawable.default_head);
        } else {
            AppUtils.loadLocalImage(bean.getHeadUrl(), headImgView, R.drawable.default_head);
        }

        final ImageView operatorView = (ImageView) holder.findView(R.id.iv_choose);
        operatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so a non-null one must be passed to
                // the constructor.
                listener.show(groupPosition, position);
            }
        });

        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.delete(groupPosition, position);
                // Returning true consumes the long press, so on release the root view's click
                // handler does not run.
                return true;
            }
        });
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric target user id is turned into text before it is handed to the detail
                // screen's start method.
                String s = String.valueOf(bean.getTargetUserId());
                StudentDetailNewActivity.start(context2, s);
            }
        });
    }

    public interface StudentCardListener {
        void show(int groupPosition, int position);

        void delete(int groupPosition, int position);
    }
}
