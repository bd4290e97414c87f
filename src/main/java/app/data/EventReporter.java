/*
 * Batches event rows stored by EventDao, sends them through ContinueEduApi, and deletes the stored
 * rows only after the server reports success. One shared instance holds a single Timer and
 * TimerTask. start schedules a load-and-upload pass at once and then every minute. stop cancels
 * and clears both, so a later start builds fresh ones. startDelayed runs one extra pass a second
 * after it is called. A failed or unsuccessful upload leaves the rows in place, so the next pass
 * sends them again.
 */
package app.data;

import android.os.Handler;

import com.rendatro.bean.EventBean;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.db.EventDao;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class EventReporter {

    private final String tag = EventReporter.class.getSimpleName();
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static EventReporter instance;
    private Timer timer;
    /**
     * A non-null timerTask is the flag that start checks to tell whether the reporter is already
     * running; stop clears it.
     */
    private TimerTask timerTask;

    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Copies each snake_case getter of the bean into the camelCase key used in the request,
     * fifteen keys in all.
     */
    private JSONObject toParams(EventBean eventBean) {
        JSONObject params = new JSONObject();
        params.put("appVersion", eventBean.getApp_version());
        params.put("beginDate", eventBean.getBegin_date());
        params.put("city", eventBean.getCity());
        params.put("cityName", eventBean.getCity_name());
        params.put("deviceId", eventBean.getDevice_id());
        params.put("eventId", eventBean.getEvent_id());
        params.put("eventType", eventBean.getEventType());
        params.put("mccmnc", eventBean.getMccmnc());
        params.put("network", eventBean.getNetwork());
        params.put("os", eventBean.getOs());
        params.put("ov", eventBean.getOv());
        params.put("platform", eventBean.getPlatform());
        params.put("userId", eventBean.getUser_id());
        params.put("utcDate", eventBean.getUtc_date());
        params.put("sessionId", eventBean.getSession_id());
        return params;
    }

    /**
     * events is final so the callback deletes exactly the batch that was posted, not rows stored
     * after the load.
     */
    private void upload(final ArrayList<EventBean> events) {
        ArrayList<JSONObject> requests = new ArrayList<JSONObject>();
        for (EventBean e : events) {
            JSONObject adEvent = toParams(e);
            requests.add(adEvent);
        }
        ContinueEduApi.postEvents(requests, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense data) {
                // A reply that is not successful is treated like onError: nothing is deleted and
                // the same rows are loaded again on the next pass.
                if (data.isSuccess()) {
                    EventDao eventDao = new EventDao();
                    eventDao.deleteEvents(events);
                }
            }

            @Override
            public void onError() {
                //上传失败不做处理
            }
        });
    }

    /**
     * Hands the id to EventDao.recordDefaultEvent and does nothing else.
     */
    public void delete(String eventId) {
        EventDao eventDao = new EventDao();
        eventDao.recordDefaultEvent(eventId);
    }

    /**
     * 开启定时器，每分钟检测一次本地未上传记录并上传，上传成功后删除已上传的记录
     */
    public void start() {
        // Returning here stops a second start without a stop in between from scheduling a
        // duplicate task; a TimerTask can also be scheduled only once.
        if (timerTask != null) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    EventDao eventDao = new EventDao();
                    ArrayList<EventBean> events = eventDao.loadEvents();
                    if (events != null && events.size() > 0) {
                        LogUtil.logDebug(tag, "查询到事件记录：" + events.size());
                        upload(events);
                    }
                }
            };
        }

        if (timer != null && timerTask != null) {
            // A delay of 0 runs the first pass immediately, and a period of 60 * 1000 = 60000 ms
            // repeats it each minute on the Timer's own background thread.
            timer.schedule(timerTask, 0, 60 * 1000);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, and the pass then runs on that thread instead of the timer thread.
     */
    public void startDelayed(){
        //延迟一秒检测本地保存的未上传记录，并尝试上传
        Handler startHandler = new Handler();
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventDao eventDao = new EventDao();
                ArrayList<EventBean> events = eventDao.loadEvents();
                if (events != null && events.size() > 0) {
                    LogUtil.logDebug(tag, "查询到事件记录：" + events.size());
                    upload(events);
                }
            }
        }, 1 * 1000);
    }

    /**
     * A cancelled Timer cannot schedule again, so it is nulled for start to create a new one; the
     * task is nulled as well so start's guard lets the next call through.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}
