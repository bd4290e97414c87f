/*
 * Stores VoiceLineBean records in the "line" table, keyed by pid and grouped by type, with each
 * bean's plans list held in one JSON text column. toValues serialises plans with Gson, and
 * queryByType rebuilds them with VoiceLineBean.PlansBean.getListFromJson, so the two formats must
 * stay in step. insertAll replaces the whole table, and insert, update and deleteByPid work on
 * rows matched by pid.
 */
package app.data;

import com.qx.coach.db.CoachDbHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.qx.coach.bean.VoiceLineBean;

import java.util.ArrayList;

public class VoiceLineDao {

    private CoachDbHelper helper;

    public VoiceLineDao(Context context) {
        helper = CoachDbHelper.getInstance(context);
    }

    public ContentValues toValues(VoiceLineBean line) {
        ContentValues values = new ContentValues();
        values.put("pid", line.getPid());
        values.put("type", line.getType());
        values.put("title", line.getTitle());
        // A null plans list is stored as the JSON text "null", because that is what Gson.toJson
        // returns for null.
        values.put("plans", new Gson().toJson(line.getPlans()));
        values.put("updateDate", line.getUpdateDate());
        return values;
    }

    /**
     * Removes every row with this pid and returns how many were removed; 0 means none matched.
     */
    public int deleteByPid(VoiceLineBean voiceLine) {
        String whereClause = "pid = ?";
        String[] whereArgs = new String[]{String.valueOf(voiceLine.getPid())};
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = helper.openDatabase(true);
            return writableDatabase.delete("line", whereClause, whereArgs);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    public void clear() {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = helper.openDatabase(true);
            writableDatabase.delete("line", null, null);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    public ArrayList<VoiceLineBean> queryByType(int type) {
        ArrayList<VoiceLineBean> collect = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        try {
            readableDatabase = helper.openDatabase(false);
            // The int type is written straight into the clause, for example 1 gives "type = 1"; no
            // order is set, so rows come back in the database's own order.
            String sql = "type = " + type;
            cursor = readableDatabase.query("line", null, sql, null, null, null, null);
            while (cursor.moveToNext()) {
                VoiceLineBean voiceLine = new VoiceLineBean();
                voiceLine.setPid(cursor.getString(cursor.getColumnIndex("pid")));
                voiceLine.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                // The stored JSON text is turned back into the plans list by
                // PlansBean.getListFromJson, the counterpart of the Gson write in toValues.
                voiceLine.setPlans(VoiceLineBean.PlansBean.getListFromJson(cursor.getString(cursor.getColumnIndex("plans"))));
                voiceLine.setType(cursor.getInt(cursor.getColumnIndex("type")));
                voiceLine.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
                collect.add(voiceLine);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        return collect;
    }

    public void insert(VoiceLineBean voiceLine) {
        SQLiteDatabase writableDatabase = null;
        try {
            ContentValues values = toValues(voiceLine);
            writableDatabase = helper.openDatabase(true);
            writableDatabase.insert("line", null, values);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * The table is wiped on its own handle before any row is written, so an empty list leaves it
     * empty, and a null list throws only after the wipe.
     */
    public int insertAll(ArrayList<VoiceLineBean> plan) {
        clear();
        int save = plan.size();
        if (save > 0) {
            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = helper.openDatabase(true);
                for (int i = 0; i < save; i++) {
                    VoiceLineBean voiceLine = plan.get(i);
                    ContentValues values = toValues(voiceLine);
                    writableDatabase.insert("line", null, values);
                }
            } finally {
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
            }
        }
        // The result is the list size, not the number of rows actually inserted, because a failed
        // insert returns -1 without throwing.
        return save;
    }

    /**
     * Rewrites all five columns, plans included, in every row with this pid and returns how many
     * changed; 0 means no match, and no row is added.
     */
    public int update(VoiceLineBean voiceLine) {
        String sql = "pid = ?";
        String[] whereArgs = new String[]{String.valueOf(voiceLine.getPid())};
        SQLiteDatabase writableDatabase = null;
        try {
            ContentValues values = toValues(voiceLine);
            writableDatabase = helper.openDatabase(true);
            return writableDatabase.update("line", values, sql, whereArgs);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }
}
