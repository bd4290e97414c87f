/*
 * Stores and reads VoiceBean rows in the "voice" SQLite table through the shared CoachDbHelper
 * instance. Every method opens its own database handle and closes it in a finally block, which
 * ends only that call's use of the shared database. Methods that change data open the handle
 * writable and queries open
 * it read-only. toContentValues is the single bean-to-column mapping used by insert, insertAll and
 * update, and the two finders map columns back by name. Rows are keyed by lid, which is always
 * matched as a bound string argument.
 */
package com.qx.coach.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qx.coach.bean.VoiceBean;

import java.util.ArrayList;

public class VoiceDao {
	private CoachDbHelper dbHelper;
	private Context context;

	public VoiceDao(Context context) {
		this.context = context;
		this.dbHelper = CoachDbHelper.getInstance(context);
	}

	/**
	 * Maps every persisted column except _id. Because update also uses this, an update rewrites
	 * all of these columns, including lid itself, with the bean's current values.
	 */
	public ContentValues toContentValues(VoiceBean bean) {
		ContentValues values = new ContentValues();

		values.put("lid", bean.getLid());
		values.put("type", bean.getType());
		values.put("title", bean.getTitle());
		values.put("content", bean.getContent());
		values.put("isTemp", bean.getIsTemp());
		values.put("tempCode", bean.getTempCode());
		values.put("tempTitle", bean.getTempTitle());
		values.put("tempContent", bean.getTempContent());

		values.put("updateDate", bean.getUpdateDate());

		return values;
	}
	
	/**
	 * Returns the number of rows removed, which is 0 when no row has this lid. Every row sharing
	 * the lid is removed, not just one.
	 */
	public int deleteByLid(VoiceBean bean) {
		String whereClause = "lid = ?";
		int result = 0;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(true);

			result = db.delete("voice", whereClause, new String[] { String.valueOf(bean.getLid()) });
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	public void deleteAll() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(true);

			// A null where clause deletes every row in the table.
			db.delete("voice", null, null);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns null when no row matches. If several rows share the lid, the "_id desc" ordering
	 * makes the most recently inserted one win.
	 */
	public VoiceBean findByLid(String lid) {
		VoiceBean result = null;

		String whereClause = "lid = ?";

		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(false);

			// String.valueOf turns a null lid into the text "null", so that call matches only rows
			// literally holding that text.
			cursor = db.query("voice", null, whereClause, new String[] { String.valueOf(lid) }, null, null, "_id desc");

			// On a fresh cursor, moveToNext moves to the first row, and the single if reads at
			// most one row.
			if (cursor.moveToNext()) {
				result = new VoiceBean();

				result.setLid(cursor.getString(cursor.getColumnIndex("lid")));
				result.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				result.setContent(cursor.getString(cursor.getColumnIndex("content")));

				result.setIsTemp(cursor.getInt(cursor.getColumnIndex("isTemp")));
                result.setTempCode(cursor.getString(cursor.getColumnIndex("tempCode")));
				result.setType(cursor.getInt(cursor.getColumnIndex("type")));
				result.setTempTitle(cursor.getString(cursor.getColumnIndex("tempTitle")));
				result.setTempContent(cursor.getString(cursor.getColumnIndex("tempContent")));

				result.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));
			}
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	/**
	 * Never returns null; an empty list means no row has this type. No order-by is given, so rows
	 * come back in the table's default order.
	 */
	public ArrayList<VoiceBean> findListByType(int type) {
		ArrayList<VoiceBean> result = new ArrayList<VoiceBean>();
		// type is an int, so it is written straight into the clause instead of being bound as a
		// selection argument.
		String whereClause = "type = " + type;

		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(false);

			cursor = db.query("voice", null, whereClause, null, null, null, null);

			while (cursor.moveToNext()) {
				VoiceBean bean = new VoiceBean();

				bean.setLid(cursor.getString(cursor.getColumnIndex("lid")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setContent(cursor.getString(cursor.getColumnIndex("content")));

				bean.setIsTemp(cursor.getInt(cursor.getColumnIndex("isTemp")));
                bean.setTempCode(cursor.getString(cursor.getColumnIndex("tempCode")));
				bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				bean.setTempTitle(cursor.getString(cursor.getColumnIndex("tempTitle")));
				bean.setTempContent(cursor.getString(cursor.getColumnIndex("tempContent")));

				bean.setUpdateDate(cursor.getString(cursor.getColumnIndex("updateDate")));

				result.add(bean);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	public void insert(VoiceBean bean) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(true);

			// The row id returned by insert (-1 on failure) is discarded, so the caller cannot
			// tell whether the row was written.
			db.insert("voice", null, toContentValues(bean));
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Replaces the whole table. deleteAll runs first with its own open/close cycle, then each bean
	 * is inserted one by one over a second handle. The two steps are not in one transaction, so an
	 * exception in the loop leaves only the rows inserted so far. Returns beans.size(), not the
	 * number of successful inserts. An empty list just clears the table and returns 0.
	 */
	public int insertAll(ArrayList<VoiceBean> beans) {
		deleteAll();

		int count = beans.size();

		if (count > 0) {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.openDatabase(true);

				for (int i = 0; i < count; i++) {
					db.insert("voice", null, toContentValues(beans.get(i)));
				}
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}

		return count;
	}

	/**
	 * Returns the number of rows rewritten. A result of 0 means no row had this lid, and in that
	 * case nothing is inserted.
	 */
	public int update(VoiceBean bean) {
		int result = 0;
		String whereClause = "lid = ?";

		SQLiteDatabase db = null;
		try {
			db = dbHelper.openDatabase(true);

			result = db.update("voice", toContentValues(bean), whereClause, new String[] { String.valueOf(bean.getLid()) });
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return result;
	}
}
