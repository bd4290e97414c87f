/*
 * Stores MessageBean objects in the "message" table and reads them back, through the helper
 * returned by CoachDbHelper.getInstance. toContentValues turns a bean into the column values that
 * queryMessages later reads by the same ten column names, so a column added or renamed must change
 * in both places. saveMessages writes a batch with replace, while deleteMessages and queryMessages
 * select rows by receiving user and type. Each public method opens the database itself and closes
 * it in a finally block before returning.
 */
package app.data;

import com.qx.coach.db.CoachDbHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.MessageBean;

import java.util.ArrayList;

public class MessageDao {

    /**
     * Shared helper from CoachDbHelper.getInstance; each method opens its own database through it
     * and closes that database again.
     */
    private CoachDbHelper dbHelper;

    public MessageDao(Context context) {
        dbHelper = CoachDbHelper.getInstance(context);
    }

    /**
     * The keys put here are the exact column names queryMessages reads back, and "id" is among
     * them, so saveMessages writes the caller's id and does not leave it to the table.
     */
    public ContentValues toContentValues(MessageBean message) {
        ContentValues values = new ContentValues();

        values.put("id", message.getId());
        values.put("receiveUserId", message.getReceiveUserId());
        values.put("content", message.getContent());
        values.put("createDate", message.getCreateDate());
        values.put("type", message.getType());
        values.put("title", message.getTitle());
        values.put("richtextContent", message.getRichtextContent());
        values.put("isrichtext", message.getIsrichtext());
        values.put("iscover", message.getIscover());
        values.put("coverPic", message.getCoverPic());

        return values;
    }


    /**
     * 保存消息，若消息已存在则会直接覆写掉该消息
     *
     * @param msgList
     * @return
     */
    public int saveMessages(ArrayList<MessageBean> msgList) {
        SQLiteDatabase db = null;
        // size() is called outside the try block, so a null list throws before any database work
        // starts.
        int length = msgList.size();
        // An empty list returns 0 without opening the database.
        if (length > 0) {
            try {
                db = dbHelper.openDatabase(true);
                // Walks the list from last to first: for three messages, i = 0, 1, 2 writes
                // indexes 2, 1, 0. Because replace writes over a row that clashes on a key, the
                // earliest list entry is the one that stays when two share a key.
                for (int i = 0; i < length; i++) {
                    db.replace("message", null,
                            toContentValues(msgList.get(length - i - 1)));
                }
            } catch (Throwable e) {
                // failures are ignored; the list size is returned regardless
            } finally {
                // db is still null if openDatabase threw, so close runs only for a database that
                // was really opened.
                if (db != null) {
                    db.close();
                }
            }
        }
        return length;
    }

    /**
     * 删除指定接收用户和类型的消息
     *
     * @param userId
     * @param type
     * @return
     */
    public int deleteMessages(long userId, int type) {
        // userId is wrapped in quotes and type is not; for userId 42 and type 3 the clause reads
        // receiveUserId = '42' and type = 3.
        String whereClause = "receiveUserId = '" + userId + "' and type = " + type;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.openDatabase(true);
            // Returns the number of rows deleted. There is no catch, so any exception reaches the
            // caller once finally has closed the database.
            return db.delete("message", whereClause, null);
        } finally {
            if (null != db) {
                db.close();
            }
        }
    }


    /**
     * 查询指定接收用户和类型的消息
     *
     * @param userId
     * @param type
     * @return
     */
    public ArrayList<MessageBean> queryMessages(long userId, int type) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<MessageBean> msgList = new ArrayList<MessageBean>();
        try {
            db = dbHelper.openDatabase(true);
            // Rows come back sorted by id, highest first.
            cursor = db.query("message", null,
                    "receiveUserId = '" + userId + "' and type = " + type,
                    null, null, null, "id desc");
            MessageBean msg;
            // Each row becomes a new MessageBean. With no matching rows the loop never runs and an
            // empty list is returned, not null.
            while (cursor.moveToNext()) {
                msg = new MessageBean();

                msg.setId(cursor.getLong(cursor.getColumnIndex("id")));
                msg.setReceiveUserId(cursor.getLong(cursor.getColumnIndex("receiveUserId")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
                msg.setCreateDate(cursor.getString(cursor.getColumnIndex("createDate")));
                msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
                msg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                msg.setRichtextContent(cursor.getString(cursor.getColumnIndex("richtextContent")));
                msg.setIsrichtext(cursor.getInt(cursor.getColumnIndex("isrichtext")));
                msg.setIscover(cursor.getInt(cursor.getColumnIndex("iscover")));
                msg.setCoverPic(cursor.getString(cursor.getColumnIndex("coverPic")));
                msgList.add(msg);
            }
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return msgList;
    }

}
