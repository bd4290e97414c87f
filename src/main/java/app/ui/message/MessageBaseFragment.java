/*
 * Holds the list, adapter and empty view shared by the message tabs. onCreateView fills them by
 * setting the context, inflating the layout and building the views, and only then calls the
 * subclass's loadData, so subclasses can rely on all of them being set.
 */
package app.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.bean.MessageBean;
import com.qx.coach.utils.LogUtil;

import app.adapter.MessageAdapter;
import app.ui.toast.ToastFragment;

import java.util.ArrayList;

/**
 * 消息模块的基类
 * 1.用于处理消息列表的展示
 * 2.子类都应该实现加载动作
 */
public abstract class MessageBaseFragment extends ToastFragment {
    protected Context context;       //上下文

    protected ArrayList<MessageBean> messages; //消息列表

    protected MessageAdapter adapter;   //消息列表适配器

    protected ListView listView;                    //消息列表
    protected LinearLayout emptyView;               //空视图提示


    private void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.lay_empty);
        listView = rootView.findViewById(R.id.lv_message);

        messages = new ArrayList<>();
        // The adapter holds this same list object, so subclasses must change it in place and call
        // notifyDataSetChanged rather than assign a new list.
        adapter = new MessageAdapter(context, messages, R.layout.item_notification_layout);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logError("MessageBaseFragment","onCreateView");
        // Set before initViews because the adapter is built with it.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_message_base, container, false);
        initViews(rootView);
        loadData();
        return rootView;
    }

    /**
     * 加载消息列表
     */
    protected abstract void loadData();
}
