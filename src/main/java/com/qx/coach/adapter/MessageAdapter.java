/*
 * Binds MessageBean items into list rows. Date and title are always set, while the content text
 * and the cover picture appear only when they have data. A row with rich text gets an indicator
 * icon and a click handler. The handler stores a small HTML page, built around that rich text, in
 * the shared AppConfig.htmlContent field and then opens WebViewContentActivity with the item's
 * title, so that activity gets the page from the field rather than from the intent.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.WebViewContentActivity;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.config.AppConfig;
import com.qx.coach.bean.MessageBean;
import com.qx.coach.widget.RoundImageView;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<MessageBean> {

    public MessageAdapter(Context context, List<MessageBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, MessageBean item, int position) {
        holder.setText2(R.id.item_messageList_date, item.getCreateDate());
        holder.setText2(R.id.item_messageList_title, item.getTitle());
        TextView content = (TextView) holder.findView(R.id.item_messageList_content);
        // Rows are recycled, so visibility is set in both branches; otherwise an empty content
        // could still show text or space left from an earlier item.
        if (StringUtil.isEmpty(item.getContent()))
            content.setVisibility(View.GONE);
        else {
            content.setVisibility(View.VISIBLE);
            content.setText(item.getContent());
        }
        RoundImageView item_messageList_coverPic = (RoundImageView) holder.findView(R.id.item_messageList_coverPic);
        // The cover shows only when the flag equals exactly 1 and a URL exists; the default
        // drawable is passed to the loader as the placeholder.
        if (item.getIscover() == 1 && StringUtil.isNotEmpty(item.getCoverPic())) {
            AppUtils.loadImage(item.getCoverPic(), item_messageList_coverPic, R.drawable.default_teacher_photo);
            item_messageList_coverPic.setVisibility(View.VISIBLE);
        } else
            item_messageList_coverPic.setVisibility(View.GONE);
        ImageView item_messageList_img = (ImageView) holder.findView(R.id.item_messageList_img);
        if (StringUtil.isNotEmpty(item.getRichtextContent())) {
            item_messageList_img.setVisibility(View.VISIBLE);
            // Wrap the rich text in a page with viewport and image sizing styles
            String data = "<html>";
            String headerChild = "<header>"
                    + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=0\"> "
                    + "<style> p{white-space:pre-wrap}</style>";
            String headerChild2 = "<style type=\"text/css\"> img {width:100%;height:auto;}"
                    + "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:40px;word-wrap:break-word;}</style>";
            headerChild = headerChild + headerChild2;
            headerChild2 = "</header>";
            headerChild = headerChild + headerChild2;
            data = data + headerChild;
            data = data + item.getRichtextContent() + "</html>";
            // An effectively final copy, so the anonymous listener can capture the finished page.
            String finalData = data;
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field must be written before the activity starts, because the page
                    // travels through this shared field and not as an intent extra.
                    AppConfig.htmlContent = finalData;
                    WebViewContentActivity.startWithTitle(context, item.getTitle());
                }
            });
        } else {
            item_messageList_img.setVisibility(View.GONE);
            holder.getRootView().setOnClickListener(null);
        }
    }

}
