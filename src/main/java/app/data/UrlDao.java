/*
 * Converts UrlBean objects to and from rows of the "url" table and offers update by id, insert, an
 * existence check by id, a full wipe, and a group lookup sorted by dispOrder. toValues and toBean
 * are the only conversion points that every write and read goes through. toBean never reads the id
 * column, so beans from queryByGroup do not carry the row's id into a later update or exists call.
 * Every method passes true to openDatabase, reads included.
 */
package app.data;

import com.qx.coach.db.CoachDbHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.UrlBean;

import java.util.ArrayList;

/**
 * Reads and writes rows of the "url" table through the shared CoachDbHelper. Each method opens
 * its own database handle and closes it in finally, even when the query throws.
 */
public class UrlDao {

    private CoachDbHelper helper;

    public UrlDao(Context context) {
        helper = CoachDbHelper.getInstance(context);
    }

    /**
     * id is written too, so update rewrites the id column with the same value it matches on, and
     * insert stores the caller's id.
     */
    private ContentValues toValues(UrlBean urlBean) {
        ContentValues values = new ContentValues();
        values.put("id", urlBean.getId());
        values.put("code", urlBean.getCode());
        values.put("url", urlBean.getUrl());
        values.put("type", urlBean.getType());
        values.put("label", urlBean.getLabel());
        values.put("groupCode", urlBean.getGroupCode());
        values.put("dispOrder", urlBean.getDispOrder());
        values.put("isLogin", urlBean.getIsLogin());
        values.put("isParam", urlBean.getIsParam());
        values.put("iconUrl", urlBean.getIconUrl());
        return values;
    }

    /**
     * Columns are looked up by name, so the table's column order does not matter; id is skipped.
     */
    private UrlBean toBean(Cursor cursor) {
        UrlBean urlBean = new UrlBean();
        urlBean.setCode(cursor.getString(cursor.getColumnIndex("code")));
        urlBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        urlBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
        urlBean.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        urlBean.setGroupCode(cursor.getString(cursor.getColumnIndex("groupCode")));
        urlBean.setDispOrder(cursor.getInt(cursor.getColumnIndex("dispOrder")));
        urlBean.setIsLogin(cursor.getString(cursor.getColumnIndex("isLogin")));
        urlBean.setIsParam(cursor.getString(cursor.getColumnIndex("isParam")));
        urlBean.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
        return urlBean;
    }


    public void update(UrlBean urlBean) {
        // The id is matched as text, for example id 7 becomes "7"; if no row has that id nothing
        // changes and no row is added.
        String tableId = String.valueOf(urlBean.getId());

        SQLiteDatabase writableDatabase = null;
        try {
            ContentValues values = toValues(urlBean);
            writableDatabase = helper.openDatabase(true);
            writableDatabase.update("url", values, "id = ?", new String[]{tableId});
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * 根据Id查询该数据是否存在
     */
    public boolean exists(UrlBean urlBean) {
        ArrayList<UrlBean> collect = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        try {
            readableDatabase = helper.openDatabase(true);
            // The id is placed directly into the quoted where text, for example id 7 gives id =
            // '7'.
            String sql = "id = '" + urlBean.getId() + "'";
            cursor = readableDatabase.query("url", null, sql, null, null, null, "dispOrder asc");
            while (cursor.moveToNext()) {
                UrlBean entity = toBean(cursor);
                collect.add(entity);
            }
            boolean exists = false;
            // One match or several duplicates give true, and no match gives false; the beans built
            // above are used only for this count.
            if (collect.size() > 0) {
                exists = true;
            }
            return exists;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
    }

    /**
     * 保存一条数据
     */
    public void insert(UrlBean urlBean) {
        SQLiteDatabase writableDatabase = null;
        try {
            ContentValues values = toValues(urlBean);
            writableDatabase = helper.openDatabase(true);
            // No existence check is made here; exists is the way to choose between insert and
            // update for a given id.
            writableDatabase.insert("url", null, values);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = helper.openDatabase(true);
            // A null where clause removes every row of the table.
            writableDatabase.delete("url", null, null);
        } finally {
            if (writableDatabase != null) {
                writableDatabase.close();
            }
        }
    }

    /**
     * 按分组查询Url，按dispOrder升序
     *
     * @param  group 分组编码
     */
    public ArrayList<UrlBean> queryByGroup(String group) {
        // Returns an empty list when nothing matches, never null.
        ArrayList<UrlBean> collect = new ArrayList<>();
        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        try {
            readableDatabase = helper.openDatabase(true);
            String sql = "groupCode = ?";
            // String.valueOf turns a null group into the text "null", which then matches only rows
            // whose groupCode is that literal word, not rows where groupCode is SQL NULL.
            cursor = readableDatabase.query("url", null, sql, new String[]{String.valueOf(group)}, null, null, "dispOrder asc");
            while (cursor.moveToNext()) {
                UrlBean entity = toBean(cursor);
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
        return collect;
    }

}
