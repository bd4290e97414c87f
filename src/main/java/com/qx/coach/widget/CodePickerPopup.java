/*
 * Shows a list of CommonInfoBean entries as a full-width popup at the bottom of the activity, each
 * row showing codedesc. toggle opens it while dimming the activity window to 0.7 alpha, and the
 * dismiss listener restores 1.0 however it closes: tapping a row, the bottom view, the back key or
 * toggle again. A row tap closes the popup and then reports the row position to the
 * ItemClickListener, if set, so callers index into the same list they passed in.
 */
package com.qx.coach.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.coach.R;
import com.qx.coach.bean.CommonInfoBean;

import java.util.List;

/**
 * 底部弹出的列表选择器封装
 */
public class CodePickerPopup implements View.OnClickListener {
    private PopupWindow       popupWindow;
    private Activity          activity;
    private RecyclerView      recyclerView;
    private ItemClickListener itemClickListener;
    private BaseQuickAdapter  adapter;
    /**
     * The list handed to the adapter; positions reported to the listener refer to it.
     */
    private List<CommonInfoBean> items;

    public CodePickerPopup(Activity activity, List<CommonInfoBean> items) {
        this.items = items;
        this.activity = activity;
        // setupPopup must come first because it assigns recyclerView, which setupRecycler then
        // configures.
        setupPopup();
        setupRecycler();
    }

    private void setupRecycler() {

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BaseQuickAdapter<CommonInfoBean, BaseViewHolder>(R
                .layout
                .studyplace_popup_item, items) {
            @Override
            protected void convert(BaseViewHolder helper, CommonInfoBean item) {
                helper.setText(R.id
                        .title, item.codedesc);
            }
        };

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Dismissing first restores the window alpha before the caller reacts to the
                // choice.
                popupWindow.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });


    }

    private void setupPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_studyplace, null);
        // The content view must be focusable to receive the back key in the key listener below.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);


        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // The popup takes focus and ignores touches outside it, so it closes only through a row,
        // the bottom view, the back key or toggle.
        popupWindow.setAnimationStyle(R.style.popup_main_anim_style);
        //设置可以获得焦点
        popupWindow.setFocusable(true);
        //设置点击弹窗外不隐藏自身
        popupWindow.setOutsideTouchable(false);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //按返回键关闭弹窗
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key is consumed; other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });


        recyclerView = (RecyclerView) view.findViewById(R.id.popup_recycler);
        view.findViewById(R.id.bottom).setOnClickListener(this);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full opacity lowered to 0.7 in toggle; runs on every dismissal
                // path.
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;

    }

    public void toggle(View view) {

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();

        } else {
            //设置背景半透明
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.7f;
            activity.getWindow().setAttributes(params);
            // The view only supplies the window to attach to; Gravity.BOTTOM with zero offsets
            // places the popup at the screen bottom.
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom) {
            popupWindow.dismiss();
        }
    }

    public interface ItemClickListener {
        /**
         * position is the adapter position of the tapped row, an index into the list given to the
         * constructor.
         */
        void onItemClick(@NonNull View itemView, int position);
    }
}
