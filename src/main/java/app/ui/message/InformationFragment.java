/*
 * Loads type-1 messages from ScheduleApi.loadTrainSchedule, merges them with the locally stored
 * type-1 messages and shows the result in the list inherited from MessageBaseFragment. After the
 * login and success checks, the parsed network messages are tagged and their ids are sent back
 * through deleteMessages. The local type-1 rows for the logged-in cid are then replaced by the
 * merged list, and the shared messages list and empty view are refreshed. Nothing is shown until
 * the network call returns.
 */
package app.ui.message;

import android.view.View;

import com.qx.coach.bean.MessageBean;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.LoginChecker;
import com.qx.coach.utils.prefs.AppPrefs;

import app.data.MessageDao;
import app.net.api.ScheduleApi;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 消息模块的信息列表Fragment
 */
public class InformationFragment extends MessageBaseFragment {


    /**
     * 删除已看过的消息消息
     * @param msgIds 消息编号
     */
    private void deleteMessages(String msgIds) {
        // Sends the comma-joined ids to ScheduleApi.updateStatusByIds; the callback only runs the
        // login check and success test, and changes nothing in the list or the local store.
        ScheduleApi.updateStatusByIds(getActivity(), msgIds, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if(LoginChecker.checkLogin(getActivity(), response)) {
                    if(response.isSuccess()) {
                        //消息能删除掉
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 加载消息数据
     */
    @Override
    protected void loadData() {
        ScheduleApi.loadTrainSchedule(getActivity(), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if(LoginChecker.checkLogin(getActivity(), response)) {
                    if(response.isSuccess()) {
                        // Replaced after parsing. If parsing throws, the list and the empty view
                        // keep their old state.
                        try {
                            ArrayList<MessageBean> data = response.toList(MessageBean.class);


                            /**
                             * 这里是处理消息存储的业务逻辑
                             * 网络消息不超过50条时，继续合并本地消息
                             */
                            MessageDao messageDao = new MessageDao(context);
                            // Read before the local rows are deleted below, so these older
                            // messages can still be merged back in.
                            ArrayList<MessageBean> localMessages = messageDao.queryMessages(AppPrefs.getLogin(context).getCid(), 1);

                            //消息都加上类型
                            for(MessageBean item: data) {
                                item.setType(1);
                            }


                            //删除网络已读消息
                            if(data.size() > 0) {
                                // Joins the ids with commas and no trailing separator; for
                                // example, ids 7, 9 and 12 give "7,9,12".
                                StringBuffer msgIds = new StringBuffer();
                                for(int i=0; i<data.size(); i++) {
                                    if(i > 0) {
                                        msgIds.append(",");
                                    }
                                    msgIds.append(data.get(i).getId());
                                }

                                deleteMessages(msgIds.toString());
                                LogUtil.logError("MessageBaseFragment", "deleteData"+msgIds.toString());
                            }


                            //删除本地信息
                            messageDao.deleteMessages(AppPrefs.getLogin(context).getCid(), 1);

                            //网络消息<=50, 需要继续聚合本地消息
                            for(int i=0; i<localMessages.size() && data.size() <= 50; i++) {
                                // Duplicates are skipped using MessageBean's equals, which decides
                                // whether a local message matches a network one.
                                if(!data.contains(localMessages.get(i))) {
                                    localMessages.get(i).setType(1);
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
