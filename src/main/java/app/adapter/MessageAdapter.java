/*
 * Binds notification messages to list rows: time, title, optional text body and optional cover
 * image. When a message has rich text, its row shows an arrow, and a tap wraps that text in an
 * HTML page with viewport and image-width styles. The page is handed to WebViewContentActivity
 * through AppConfig.htmlContent. Rows without rich text are made non-clickable, so a recycled row
 * does not keep another message's tap action.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.WebViewContentActivity;
import com.qx.coach.bean.MessageBean;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.widget.RoundImageView;

import java.util.List;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;
import com.qx.coach.config.AppConfig;

public class MessageAdapter extends BaseListAdapter<MessageBean> {

    public MessageAdapter(Context context, List<MessageBean> list, int layoutItemId) {
        super(context, list, layoutItemId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final MessageBean item, int position) {

        viewHolder.setText2(R.id.item_message_time, item.getCreateDate());
        viewHolder.setText2(R.id.item_message_title, item.getTitle());
        final TextView itemContentView = (TextView) viewHolder.findView(R.id.item_message_content);
        // A blank body hides the content view; otherwise it is shown and filled, so both states
        // are set on every bind.
        if (StringUtil.isBlank(item.getContent())) {
            itemContentView.setVisibility(View.GONE);
        } else {
            itemContentView.setVisibility(View.VISIBLE);
            itemContentView.setText(item.getContent());
        }

        final ImageView iconView = (RoundImageView) viewHolder.findView(R.id.riv_notification_image);
        // The cover is shown only when iscover equals 1 and the picture URL is not blank; any
        // other combination hides it.
        if (item.getIscover() == 1 && StringUtil.isNotBlank(item.getCoverPic())) {
            AppUtils.loadImage(item.getCoverPic(), iconView, R.drawable.find_morentubiao);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        final ImageView arrowView = (ImageView) viewHolder.findView(R.id.iv_message_arrow);
        if (StringUtil.isNotBlank(item.getRichtextContent())) {
            arrowView.setVisibility(View.VISIBLE);
            String string = "";
            // The page is built as <html>, then the styling block, then the message's rich text,
            // then </html>.
            StringBuffer buffer = new StringBuffer();
            buffer
                    .append("<header>")
                    .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=0\"> <style> p{white-space:pre-wrap}</style>")
                    .append("<style type=\"text/css\"> img {width:100%;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:40px;word-wrap:break-word;}</style>")
                    .append("</header>");
            string = string
                    .concat("<html>")
                    .concat(buffer.toString())
                    .concat(item.getRichtextContent())
                    .concat("</html>");
            // Copied into a final local so the anonymous click listener can capture it.
            final String value = string;
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page reaches WebViewContentActivity through the static
                    // AppConfig.htmlContent, so it is set before start. Each click overwrites the
                    // previous page.
                    AppConfig.htmlContent = value;
                    WebViewContentActivity.startWithTitle(context, item.getTitle());
                }
            });
        } else {
            // setOnClickListener makes a view clickable, so both the listener and the clickable
            // flag are cleared here; otherwise a reused row would keep opening an earlier
            // message's page.
            arrowView.setVisibility(View.GONE);
            viewHolder.getItemView().setOnClickListener(null);
            viewHolder.getItemView().setClickable(false);
        }
    }
}
