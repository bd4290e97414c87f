/*
 * Stores voice route lines in the "line" table of the CoachDbHelper database, where each row is
 * found by pid and grouped by an int type. Gson turns a line's plans list into JSON on write, and
 * VoiceLineBean.PlansBean.getListFromJson rebuilds it on read, so the two must agree on format.
 * Every method opens, uses and closes the database on its own. replaceAll chains clearAll with a
 * fresh bulk insert, and each step opens the database separately.
 */
package com.qx.coach.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.qx.coach.bean.VoiceLineBean;

import java.util.ArrayList;

/**
 * 语音线路表操作
 */
public class VoiceLineDao {

	private Context context;
	private CoachDbHelper dbHelper;

	public VoiceLineDao(Context context) {
		super();
		this.context = context;
		dbHelper = CoachDbHelper.getInstance(this.context);
	}

	public ContentValues toValues(VoiceLineBean line) {
		ContentValues values = new ContentValues();
		values.put("pid", line.getPid());
		values.put("type", line.getType());
		values.put("title", line.getTitle());
		// Gson writes a null plans list as the JSON text null.
		values.put("plans", new Gson().toJson(line.getPlans()));
		values.put("updateDate", line.getUpdateDate());

		return values;
	}

	/**
	 * 按pid删除记录
	 * 
	 * @param line
	 * @return 删除的记录总数
	 */
	public int deleteByPid(VoiceLineBean line) {
		int row = 0;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(true);
			String sWhereClause = "pid = ?";
			String[] args = { String.valueOf(line.getPid()) };
			// Returns how many rows were deleted, 0 when no row has this pid.
			row = db.delete("line", sWhereClause, args);
		} finally {
			if (db != null)
				db.close();
		}
		return row;
	}

	/**
	 * 清空线路表
	 */
	public void clearAll() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(true);
			db.delete("line", null, null);
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * 按类型查询线路表
	 * 
	 * @param type
	 */
	public ArrayList<VoiceLineBean> listByType(int type) {
		ArrayList<VoiceLineBean> result = new ArrayList<VoiceLineBean>();

		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(false);

			// The int type is put straight into the clause, e.g. type 2 gives type = 2. With no
			// order clause the row order is not fixed.
			cursor = db.query("line", null, "type = " + type, null, null, null, null);

			while (cursor.moveToNext()) {
				VoiceLineBean line = new VoiceLineBean();
				line.setPid(cursor.getString(cursor.getColumnIndex("pid")));
				line.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				line.setPlans(VoiceLineBean.PlansBean.getListFromJson(cursor.getString(cursor.getColumnIndex("plans"))));
				line.setType(cursor.getInt(cursor.getColumnIndex("type")));
				line.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));

				result.add(line);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return result;
	}

	/**
	 * bean添加到表中
	 * 
	 * @param bean
	 */
	public void insert(VoiceLineBean bean) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(true);

			db.insert("line", null, toValues(bean));
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * 清空表后将list按顺序添加到表中
	 * 
	 * @param list
	 * @return list的大小
	 */
	public int replaceAll(ArrayList<VoiceLineBean> list) {
		// clearAll finishes and closes its own database before any insert, so the table is emptied
		// even when list is empty; an empty list returns 0.
		clearAll();
		int size = list.size();
		if (size > 0) {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.openDatabase(true);

				for (int i = 0; i < size; i++) {
					// Inserts in list order, unlike the reversed bulk inserts in the other DAOs.
					db.insert("line", null, toValues(list.get(i)));
				}

			} finally {
				if (db != null)
					db.close();
			}
		}
		return size;
	}

	/**
	 * 按pid更新操作
	 * 
	 * @param line
	 * @return the number of rows affected
	 */
	public int update(VoiceLineBean line) {
		int row = 0;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(true);
			String sWhereClause = "pid = ?";
			String[] args = { String.valueOf(line.getPid()) };

			// Returns the number of rows changed: 0 when no row has this pid, and nothing is
			// inserted then.
			row = db.update("line", toValues(line), sWhereClause, args);
		} finally {
			if (db != null)
				db.close();
		}
		return row;

	}

}
