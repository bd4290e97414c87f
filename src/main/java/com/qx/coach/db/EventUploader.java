/*
 * Uploads locally recorded events. recordEvent stores an event id through EventDao. Later, a
 * repeating Timer or a one-off delayed Handler post reads all stored events, turns each into a
 * com.alibaba.fastjson.JSONObject built by toParams, and sends them with ContinueEduApi.postEvents. Stored events are
 * deleted only when the response reports success, so failed or errored uploads leave them for the
 * next round. One shared instance holds the timer and its task, which stopTimer discards so that a
 * later startTimer builds new ones.
 */
package com.qx.coach.db;

import android.os.Handler;

import com.rendatro.bean.EventBean;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.utils.LogUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class EventUploader {
	private Timer timer;
	private TimerTask timerTask;
	private final String tag = EventUploader.class.getSimpleName();
	private static EventUploader instance;
	
	public static EventUploader getInstance(){
		if(instance == null){
			instance = new EventUploader();
		}
		return instance;
	}
	
	public void startTimer(){
        // The timer and task are created only when absent, so after stopTimer a call builds both
        // again.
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
                	EventDao dao = new EventDao();
                	
                    ArrayList<EventBean> events = dao.loadEvents();
                    if(events != null && events.size() > 0){
                    	LogUtil.logDebug(tag, "查询到事件记录："+events.size());
                    	uploadEvents(events);
                    }
                }
            };
        }
        if (timer != null && timerTask != null ) {
            // Runs the task at once, then every 60000 ms, on the Timer's own background thread.
            timer.schedule(timerTask, 0, 60000);
        }
	}
	
	public void stopTimer(){
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so the field is cleared to let startTimer
            // make a new one.
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

		
	}
	
	private com.alibaba.fastjson.JSONObject toParams(EventBean eventBean){
		// Copies fifteen fields under camelCase keys, e.g. getApp_version goes under appVersion.
		com.alibaba.fastjson.JSONObject eventMap = new com.alibaba.fastjson.JSONObject();
		eventMap.put("appVersion", eventBean.getApp_version());
		eventMap.put("beginDate", eventBean.getBegin_date());
		eventMap.put("city", eventBean.getCity());
		eventMap.put("cityName", eventBean.getCity_name());
		eventMap.put("deviceId", eventBean.getDevice_id());
		eventMap.put("eventId", eventBean.getEvent_id());
		eventMap.put("eventType", eventBean.getEventType());
		eventMap.put("mccmnc", eventBean.getMccmnc());
		eventMap.put("network", eventBean.getNetwork());
		eventMap.put("os", eventBean.getOs());
		eventMap.put("ov", eventBean.getOv());
		eventMap.put("platform", eventBean.getPlatform());
		eventMap.put("userId", eventBean.getUser_id());
		eventMap.put("utcDate", eventBean.getUtc_date());
		eventMap.put("sessionId", eventBean.getSession_id());
		
		return eventMap;
	}
	
	public void recordEvent(final String eventId){
		EventDao dao = new EventDao();
		dao.recordDefaultEvent(eventId);
	}
	
	/**
	 * 上传事件记录，成功后删除本地记录
	 * @param events
	 */
	private void uploadEvents(final ArrayList<EventBean> events) {
		ArrayList<com.alibaba.fastjson.JSONObject> params= new ArrayList< com.alibaba.fastjson.JSONObject>();
		for (EventBean eventBean : events) {
			params.add(toParams(eventBean));
		}
		
    	ContinueEduApi.postEvents(params, new ApiClient.ResultCallback<BaseRespense>() {
			
			@Override
			public void onSuccess(BaseRespense entity) {
				// Only a success flag deletes the exact list that was uploaded, so events recorded
				// after the query stay for the next upload. onError keeps everything.
				if(entity.isSuccess()){
                	EventDao dao = new EventDao();
                	dao.deleteEvents(events);
                	
				}
			}
			
			@Override
			public void onError() {
			}
		});
	}
	
	public void uploadLater(){
		// The no-argument Handler binds to the calling thread's Looper, so uploadLater needs a
		// thread with a Looper; the query and upload then run on that thread 1000 ms later.
		new Handler().postDelayed(new Runnable(){
			    public void run() {
			    	EventDao dao = new EventDao();

                    ArrayList<EventBean> events = dao.loadEvents();
                    if(events != null && events.size() > 0){
                    	LogUtil.logDebug(tag, "查询到事件记录："+events.size());
                    	uploadEvents(events);
                    }
			    }
		 }, 1000);
	}

}
