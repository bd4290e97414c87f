/*
 * Shows type-2 messages, first from the local store and then from ScheduleApi.loadCourseList. The
 * cached rows for the logged-in cid go into the shared messages list at once. On a successful,
 * logged-in response the network messages are tagged, merged with the stored ones, written back in
 * place of the old rows and shown. Unlike the type-1 list, no ids are sent back to the server.
 */
package app.ui.message;

import android.view.View;

import com.qx.coach.bean.MessageBean;
import com.qx.coach.utils.LoginChecker;
import com.qx.coach.utils.prefs.AppPrefs;

import app.data.MessageDao;
import app.net.api.ScheduleApi;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 消息模块的消息列表Fragment
 */
public class NotificationFragment extends MessageBaseFragment {

    @Override
    protected void loadData() {
        /**
         * 这里是需要首先缓存一部分本地数据，减少用户的无谓等待
         */
        MessageDao messageDao = new MessageDao(context);
        // Filled before the request so the list shows at once; the empty view is not touched here,
        // only after a parsed network response.
        ArrayList<MessageBean> localMessage = messageDao.queryMessages(AppPrefs.getLogin(context).getCid(), 2);
        messages.clear();
        messages.addAll(localMessage);
        adapter.notifyDataSetChanged();




        ScheduleApi.loadCourseList(getActivity(), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if(LoginChecker.checkLogin(getActivity(), response)) {
                    if(response.isSuccess()) {
                        // On success the cached rows are replaced by the merged result. On error,
                        // an unreadable list or a failed login check the cached list stays.
                        try {
                            ArrayList<MessageBean> data = response.toList(MessageBean.class);

                            /**
                             * 这里是处理消息存储的业务逻辑
                             * 网络消息不超过50条时，继续合并本地消息
                             */
                            MessageDao messageDao = new MessageDao(context);
                            // Queried again rather than reusing localMessage, and before the
                            // delete below, so the merge sees the rows as stored when the response
                            // arrives.
                            ArrayList<MessageBean> localMessages = messageDao.queryMessages(AppPrefs.getLogin(context).getCid(), 2);

                            //消息都加上类型
                            for(MessageBean item: data) {
                                item.setType(2);
                            }

                            //删除本地消息
                            messageDao.deleteMessages(AppPrefs.getLogin(context).getCid(), 2);

                            //网络消息<=50, 需要继续聚合本地消息
                            for(int i=0; i<localMessages.size() && data.size() <= 50; i++) {
                                if(!data.contains(localMessages.get(i))) {
                                    localMessages.get(i).setType(2);
                                    data.add(localMessages.get(i));
                                }
                            }

                            //保存聚合后的结果
                            messageDao.saveMessages(data);

                            messages.clear();
                            messages.addAll(data);
                            adapter.notifyDataSetChanged();

                            if(messages.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            }else {
                                emptyView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
