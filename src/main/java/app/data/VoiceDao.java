/*
 * Stores VoiceBean records in the "voice" table, keyed by lid and grouped by type. insertAll
 * replaces the whole table with a new list. insert, update and deleteByLid change single rows
 * matched on lid. queryByLid returns the newest row for a lid, and queryByType returns every row
 * of a type. Reads open the database with false and writes with true, and each method closes its
 * handle before returning.
 */
package app.data;

import com.qx.coach.db.CoachDbHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.VoiceBean;

import java.util.ArrayList;

public class VoiceDao {

    private CoachDbHelper helper;

    public VoiceDao(Context context) {
        helper = CoachDbHelper.getInstance(context);
    }

    /**
     * Writes the same nine columns that the read methods load back, so a bean round-trips with all
     * its fields; _id is not set from the bean.
     */
    public ContentValues toValues(VoiceBean voiceBean){
        ContentValues values = new ContentValues();
        values.put("lid", voiceBean.getLid());
        values.put("type", voiceBean.getType());
        values.put("title", voiceBean.getTitle());
        values.put("content", voiceBean.getContent());
        values.put("isTemp", voiceBean.getIsTemp());
        values.put("tempCode", voiceBean.getTempCode());
        values.put("tempTitle", voiceBean.getTempTitle());
        values.put("tempContent", voiceBean.getTempContent());
        values.put("updateDate", voiceBean.getUpdateDate());
        return values;
    }

    /**
     * Removes every row with this lid, duplicates included, and returns how many were removed; 0
     * means none matched.
     */
    public int deleteByLid(VoiceBean voiceBean) {
        String whereClause = "lid = ?";
        String[] whereArgs = new String[]{String.valueOf(voiceBean.getLid())};
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = helper.openDatabase(true);
            return writableDatabase.delete("voice", whereClause, whereArgs);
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
            writableDatabase.delete("voice", null, null);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * 取该lid下_id最大的一条记录，无记录时返回null
     */
    public VoiceBean queryByLid(String lid) {
        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        VoiceBean voiceBean = null;
        try {
            readableDatabase = helper.openDatabase(false);
            String sql = "lid = ?";
            // Sorting by _id descending and reading only the first row means that, among duplicate
            // lids, the row with the highest _id is returned.
            cursor = readableDatabase.query("voice", null, sql, new String[]{String.valueOf(lid)}, null, null, "_id desc");
            if (cursor.moveToNext()){
                voiceBean = new VoiceBean();
                voiceBean.setLid(cursor.getString(cursor.getColumnIndex("lid")));
                voiceBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                voiceBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                voiceBean.setIsTemp(cursor.getInt(cursor.getColumnIndex("isTemp")));
                voiceBean.setTempCode(cursor.getString(cursor.getColumnIndex("tempCode")));
                voiceBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                voiceBean.setTempTitle(cursor.getString(cursor.getColumnIndex("tempTitle")));
                voiceBean.setTempContent(cursor.getString(cursor.getColumnIndex("tempContent")));
                voiceBean.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
            }
        }finally {
            if (cursor != null){
                cursor.close();
            }
            if (readableDatabase != null){
                readableDatabase.close();
            }
        }
        return voiceBean;
    }

    public ArrayList<VoiceBean> queryByType(int type) {
        ArrayList<VoiceBean> collect = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        try {
            readableDatabase = helper.openDatabase(false);
            // type is an int and is written straight into the clause, for example 2 gives "type =
            // 2"; with no order given, rows come back in the database's own order.
            String sql = "type = " + type;
            cursor = readableDatabase.query("voice", null, sql, null, null, null, null);
            while (cursor.moveToNext()) {
                VoiceBean voiceBean = new VoiceBean();
                voiceBean.setLid(cursor.getString(cursor.getColumnIndex("lid")));
                voiceBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                voiceBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                voiceBean.setIsTemp(cursor.getInt(cursor.getColumnIndex("isTemp")));
                voiceBean.setTempCode(cursor.getString(cursor.getColumnIndex("tempCode")));
                voiceBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                voiceBean.setTempTitle(cursor.getString(cursor.getColumnIndex("tempTitle")));
                voiceBean.setTempContent(cursor.getString(cursor.getColumnIndex("tempContent")));
                voiceBean.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
                collect.add(voiceBean);
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        return collect;
    }

    public void insert(VoiceBean voiceBean) {
        SQLiteDatabase writableDatabase = null;
        try {
            ContentValues values = toValues(voiceBean);
            writableDatabase = helper.openDatabase(true);
            writableDatabase.insert("voice", null, values);
        }finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * clear runs on its own handle before the inserts open a second one, so the wipe and the
     * refill are separate steps; an empty list leaves the table empty and returns 0.
     */
    public int insertAll(ArrayList<VoiceBean> voice) {
        // The table is cleared before the list is touched, so a null list throws at voice.size()
        // after the old rows are already gone.
        clear();
        int save = voice.size();
        if(save > 0){
            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = helper.openDatabase(true);
                // All rows are written through one handle opened once, not through insert, which
                // would open and close a handle per row.
                for (int i = 0; i < save; i++) {
                    VoiceBean voiceBean = voice.get(i);
                    ContentValues values = toValues(voiceBean);
                    writableDatabase.insert("voice", null, values);
                }
            } finally {
                if (writableDatabase != null) {
                    writableDatabase.close();
                }
            }
        }
        // Returns the list size, not a count of successful inserts; SQLiteDatabase.insert reports
        // an error by returning -1, not by throwing, so three beans give 3 even if one fails.
        return save;
    }

    /**
     * Overwrites all nine columns in every row with this lid and returns how many changed; 0 means
     * no row had the lid, and nothing is inserted in that case.
     */
    public int update(VoiceBean voiceBean) {
        String sql = "lid = ?";
        String[] whereArgs = new String[]{String.valueOf(voiceBean.getLid())};
        SQLiteDatabase writableDatabase = null;
        try {
            ContentValues values = toValues(voiceBean);
            writableDatabase = helper.openDatabase(true);
            return writableDatabase.update("voice", values, sql, whereArgs);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }
}
