/*
 * Keeps data version records in the "version" table. Each record is identified by a versionName
 * plus a cId and holds a versionNum. insert adds a row, and update overwrites rows matching the
 * bean's versionName and a given cId. queryVersionNum reads back the versionNum of the newest
 * matching row, with the empty string meaning nothing is stored. Every call opens and closes its
 * own database handle.
 */
package app.data;

import com.qx.coach.db.CoachDbHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.DataVersionBean;

import java.util.ArrayList;

public class VersionDao {

    private CoachDbHelper helper;

    public VersionDao(Context context) {
        helper = CoachDbHelper.getInstance(context);
    }

    private ContentValues toValues(DataVersionBean dataVersionBean) {
        ContentValues values = new ContentValues();
        values.put("cId", dataVersionBean.getcId());
        values.put("versionName", dataVersionBean.getVersionName());
        values.put("versionNum", dataVersionBean.getVersionNum());
        return values;
    }

    private DataVersionBean toBean(Cursor cursor) {
        DataVersionBean dataVersionBean = new DataVersionBean();
        dataVersionBean.setcId(cursor.getLong(cursor.getColumnIndex("cId")));
        dataVersionBean.setVersionName(cursor.getString(cursor.getColumnIndex("versionName")));
        dataVersionBean.setVersionNum(cursor.getString(cursor.getColumnIndex("versionNum")));
        return dataVersionBean;
    }

    /**
     * 保存版本信息
     */
    public void insert(DataVersionBean versionBean) {
        SQLiteDatabase writableDatabase = null;
        try {
            ContentValues values = toValues(versionBean);
            writableDatabase = helper.openDatabase(true);
            writableDatabase.insert("version", null, values);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * The match uses the bean's versionName with the cId argument, while toValues writes the
     * bean's own cId, so if the two cIds differ the matched rows take the bean's value.
     */
    public void update(DataVersionBean versionBean, long cId) {

        SQLiteDatabase writableDatabase = null;
        try {
            ContentValues values = toValues(versionBean);
            writableDatabase = helper.openDatabase(true);
            String versionName = versionBean.getVersionName();
            String sId = String.valueOf(cId);
            String sql = "versionName = ? and cId = ?";
            String[] args = new String[]{versionName, sId};
            writableDatabase.update("version", values, sql, args);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * 获取已存数据版本号，无记录时返回空串
     */
    public String queryVersionNum(String code, long cId){
        ArrayList<DataVersionBean> collect = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        try {
            readableDatabase = helper.openDatabase(true);
            String sql = "versionName = ? and " + "cId = ?";
            String[] args = new String[]{String.valueOf(code), String.valueOf(cId)};
            // Sorting by _id descending puts the row with the highest _id first, so when one key
            // was inserted more than once the latest versionNum is the one returned.
            cursor = readableDatabase.query("version", null, sql, args, null, null, "_id desc");
            while (cursor.moveToNext()) {
                DataVersionBean entity = toBean(cursor);
                collect.add(entity);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
        // Example: no rows gives ""; matching rows with _id 3 and 5 give the versionNum stored in
        // row 5.
        return collect.size() > 0 ? collect.get(0).getVersionNum() : "";
    }

}
