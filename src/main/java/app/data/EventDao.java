package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.rendatro.bean.EventBean;
import com.rendatro.bean.UserBean;
import com.rendatro.util.DateUtil;
import com.rendatro.util.NetworkUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.utils.AppInfo;
import com.qx.coach.utils.DeviceUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Date;

/**
 * Queues analytics events locally. loadEvents hands them out at most 50 at a time, oldest first,
 * and deleteEvents removes them by row id.
 */
public class EventDao {

    /**
     * A zero-length array used only as a monitor. Because it is static, background inserts and
     * loadEvents are serialized across all EventDao instances.
     */
    private static final byte[] LOCK = new byte[0];
    private DatabaseHelper dbHelper;

    public EventDao() {
        dbHelper = DatabaseHelper.getInstance(AppApplication.getInstance());
    }

    private ContentValues toContentValues(EventBean info) {
        ContentValues values = new ContentValues();
        values.put("event_id", info.getEvent_id());
        values.put("event_name", info.getEvent_name());
        values.put("event_type", info.getEventType());
        values.put("device_id", info.getDevice_id());
        values.put("user_id", info.getUser_id());
        values.put("city", info.getCity());
        values.put("city_name", info.getCity_name());
        values.put("app_version", info.getApp_version());
        values.put("os", info.getOs());
        values.put("utc_date", info.getUtc_date());
        values.put("platform", info.getPlatform());
        values.put("network", info.getNetwork());
        values.put("session_id", info.getSession_id());
        values.put("ov", info.getOv());
        values.put("begin_date", info.getBegin_date());
        values.put("mccmnc", info.getMccmnc());
        return values;
    }

    private EventBean cursorToEvent(Cursor cur) {
        EventBean info = new EventBean();
        info.setEvent_id(cur.getString(cur.getColumnIndex("event_id")));
        info.setEvent_name(cur.getString(cur.getColumnIndex("event_name")));
        info.setEventType(cur.getString(cur.getColumnIndex("event_type")));
        info.setCity(cur.getString(cur.getColumnIndex("city")));
        info.setCity_name(cur.getString(cur.getColumnIndex("city_name")));
        info.setDevice_id(cur.getString(cur.getColumnIndex("device_id")));
        info.setNetwork(cur.getString(cur.getColumnIndex("network")));
        info.setOs(cur.getString(cur.getColumnIndex("os")));
        info.setOv(cur.getString(cur.getColumnIndex("ov")));
        info.setBegin_date(cur.getString(cur.getColumnIndex("begin_date")));
        info.setMccmnc(cur.getString(cur.getColumnIndex("mccmnc")));
        info.setPlatform(cur.getString(cur.getColumnIndex("platform")));
        info.setUser_id(cur.getString(cur.getColumnIndex("user_id")));
        info.setUtc_date(cur.getString(cur.getColumnIndex("utc_date")));
        info.setSession_id(cur.getString(cur.getColumnIndex("session_id")));
        info.setApp_version(cur.getString(cur.getColumnIndex("app_version")));
        // id is the autoincrement key assigned on insert; deleteEvents matches rows on it.
        info.setId(cur.getInt(cur.getColumnIndex("id")));
        return info;
    }

    /**
     * Errors are logged and swallowed, so the caller cannot tell whether the row was stored. This
     * method takes no lock itself; only the call from recordEvent holds LOCK.
     */
    public void insertEvent(EventBean info) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase(true);
            db.insert("events", null, toContentValues(info));
        } catch (Exception e) {
            LogUtil.logDebug("DbEventService", "插入缓存异常：" + e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private void recordEvent(final String eventId, final String eventType) {
        // Nothing is recorded and no thread is started unless AppPrefs.isRead returns true.
        if (!AppPrefs.isRead(AppApplication.getInstance())) {
            return;
        }
        final EventBean event = new EventBean();
        event.setEvent_id(eventId);
        event.setPlatform("1");
        event.setOs(Build.MODEL);
        event.setOv(Build.VERSION.RELEASE);
        event.setDevice_id(DeviceUtils.getUid(AppApplication.getInstance()));
        // The fixed-width, zero-padded pattern (for example "...12:05:09.007") makes string order
        // match time order, which loadEvents relies on when sorting by utc_date.
        String date = DateUtil.formatDate(new Date(),
                "yyyy-MM-dd HH:mm:ss.SSS");
        event.setUtc_date(date);
        event.setBegin_date(date);
        event.setApp_version(AppInfo.getVersionName(AppApplication.getInstance()));
        event.setNetwork(NetworkUtil.getNetworkType() + "");
        event.setMccmnc(NetworkUtil.getMccmnc());
        event.setEventType(eventType);

        // city, user and session are filled in off the calling thread before storing
        new Thread(new Runnable() {

            @Override
            public void run() {
                SortModelBean bean = AppPrefs.getSortModelBean(AppApplication.getInstance());
                // city and city_name are NOT NULL, so they fall back to empty strings when no sort
                // model is saved. A user_id of "-1" marks that no user info is stored.
                event.setCity(bean != null ? bean.getCode() : "");
                event.setCity_name(bean != null ? bean.getLabel() : "");
                UserBean userinfo = PrefsStore.getUserInfo();
                event.setUser_id(userinfo != null ? userinfo.getUserId() : "-1");
                event.setSession_id(PrefsStore.getEventSession());
                LogUtil.logDebug("DbEventService", event.toString());
                // Holding LOCK keeps this insert from interleaving with loadEvents.
                synchronized (LOCK) {
                    insertEvent(event);
                }
            }
        }).start();
    }

    /**
     * Unlike insert and delete, exceptions here propagate; the cursor and database are still
     * closed.
     */
    public ArrayList<EventBean> loadEvents() {
        synchronized (LOCK) {
            ArrayList<EventBean> events = new ArrayList<EventBean>();
            SQLiteDatabase db = null;
            Cursor cur = null;
            try {
                db = dbHelper.getDatabase(true);
                // The limit "50" caps each batch at the 50 oldest rows by utc_date.
                cur = db.query("events", null, // all columns
                        null, // no where clause
                        null, // no selection args
                        null, // no group by
                        null, // no having
                        "utc_date asc", "50");
                while (cur.moveToNext()) {
                    events.add(cursorToEvent(cur));
                }
                return events;
            } finally {
                if (cur != null) {
                    cur.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Issues one delete per event, keyed on id. Errors are swallowed, and LOCK is not taken.
     */
    public void deleteEvents(ArrayList<EventBean> events) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase(true);
            for (EventBean information : events) {
                db.delete("events", "id=" + information.getId(), null);
            }
        } catch (Exception e) {
            LogUtil.logDebug("DbEventService", "删除缓存异常：" + e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Default events are always stored with event_type "1".
     */
    public void recordDefaultEvent(String eventId) {
        recordEvent(eventId, "1");
    }

}
