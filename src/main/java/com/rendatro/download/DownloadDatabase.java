/*
 * Keeps download tasks in one SQLite table so that they survive restarts. The constructor creates
 * the table. DownloadManager reads tasks back by state at startup, and DownloadTask writes its
 * state, total length and downloaded length as they change. Rows are always matched by the task_id
 * text column, never by the autoincrement _id. Each public method is synchronized on the shared
 * instance and opens the database, does one operation and closes it again, so calls from download
 * threads and the main thread run one at a time.
 */
package com.rendatro.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DownloadDatabase extends SQLiteOpenHelper {

	/**
	 * The arguments fill the %s slots in order: first the table name, then the thirteen columns. A
	 * new column therefore needs both a slot and an argument at the same position. Creation time
	 * is declared double here but read back with getLong in queryTasksByState.
	 */
	private final String createTableSql = String
			.format("create table if not exists %s (%s integer primary key autoincrement,%s text not null,%s integer not null,%s integer not null,%s text not null,%s text not null,%s integer not null,%s integer not null,%s text not null,%s text not null,%s text,%s text,%s double not null)",
					TABLE_NAME, COLUMN_ID, COLUMN_TASK_ID, COLUMN_TASK_STATE,
					COLUMN_TASK_VISIBLE, COLUMN_FILE_NAME, COLUMN_FILE_DOWN_URL,
					COLUMN_FILE_LENGTH, COLUMN_FILE_DOWNLOADED_LENGTH,
					COLUMN_FILE_SAVE_PATH, COLUMN_FILE_TMP_SAVE_PATH,
					COLUMN_FILE_PACKAGE_NAME, COLUMN_BIND_RAW_DATA,COLUMN_TASK_CREATE_TIME);
	public final static String TABLE_NAME = "download_task_table";

	/**
	 * Column names are public statics that are not final, so every statement below is built from
	 * whatever values they hold when it runs.
	 */
	public static String COLUMN_ID = "_id";
	public static String COLUMN_TASK_ID = "task_id";
	public static String COLUMN_TASK_STATE = "task_state";
	public static String COLUMN_TASK_VISIBLE = "task_visible";
	public static String COLUMN_FILE_NAME = "file_name";
	public static String COLUMN_FILE_DOWN_URL = "file_down_url";
	public static String COLUMN_FILE_LENGTH = "file_length";
	public static String COLUMN_FILE_DOWNLOADED_LENGTH = "file_downloaded_length";
	public static String COLUMN_FILE_SAVE_PATH = "file_save_path";
	public static String COLUMN_FILE_TMP_SAVE_PATH = "file_tmp_save_path";
	public static String COLUMN_FILE_PACKAGE_NAME = "file_package_name";
	public static String COLUMN_BIND_RAW_DATA = "bind_raw_data";
	public static String COLUMN_TASK_CREATE_TIME = "task_create_time";
	
	private static final String DATABASE_NAME = "db_download";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Shared instance returned by getInstance; it is built on the first call with the context that
	 * call passes.
	 */
	private static DownloadDatabase instance;

	public static DownloadDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDatabase(context);
		}

		return instance;
	}

	/**
	 * The create statement runs here because onCreate is left empty. Thanks to "if not exists" it
	 * is harmless on every construction, and it also adds the table to an existing version-1
	 * database file that lacks it.
	 */
	public DownloadDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL(createTableSql);
	}

	/**
	 * Deletes every row whose task_id equals the task's id; when no row matches, nothing happens
	 * and no error is raised.
	 */
	public synchronized void deleteTask(DownloadTask task) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME, COLUMN_TASK_ID + "=?",
				new String[] { task.getTaskId() });
		db.close();
	}
	
	/**
	 * Returns a new list of the tasks whose stored state equals the given value, for example 3 for
	 * STATE_FAILED, sent as the string "3". With no matching rows the list is empty. Each task is
	 * rebuilt field by field, and its listener, thread and context stay null until the caller sets
	 * them.
	 */
	public synchronized ArrayList<DownloadTask> queryTasksByState(int state){
		SQLiteDatabase db = getReadableDatabase();
		Cursor c= db.query(TABLE_NAME, null, COLUMN_TASK_STATE+"=?", new String[]{state+""}, null, null, null);
		ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
		while(c!= null && c.moveToNext()){
			DownloadTask task = new DownloadTask();
			task.taskId = c.getString(c.getColumnIndex(COLUMN_TASK_ID));
			task.state = c.getInt(c.getColumnIndex(COLUMN_TASK_STATE));
			task.visible = c.getInt(c.getColumnIndex(COLUMN_TASK_VISIBLE));
			task.info = new com.rendatro.download.DownloadTask.DownloadInfo();
			task.info.fileName = c.getString(c.getColumnIndex(COLUMN_FILE_NAME));
			task.info.downloadUrl = c.getString(c.getColumnIndex(COLUMN_FILE_DOWN_URL));
			task.info.fileLength = c.getInt(c.getColumnIndex(COLUMN_FILE_LENGTH));
			task.info.downloadedLength = c.getInt(c.getColumnIndex(COLUMN_FILE_DOWNLOADED_LENGTH));
			task.info.savePath = c.getString(c.getColumnIndex(COLUMN_FILE_SAVE_PATH));
			task.info.tmpSavePath = c.getString(c.getColumnIndex(COLUMN_FILE_TMP_SAVE_PATH));
			task.info.packageName = c.getString(c.getColumnIndex(COLUMN_FILE_PACKAGE_NAME));
			task.info.createTime = c.getLong(c.getColumnIndex(COLUMN_TASK_CREATE_TIME));
			tasks.add(task);
		}
		c.close();
		db.close();
		return tasks;
	}

	/**
	 * Writes only file_length from the task's info and leaves the other columns as stored;
	 * DownloadTask.setFileLength calls it once the server reports a length.
	 */
	public synchronized void updateFileLength(DownloadTask task) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		DownloadTask.DownloadInfo info = task.getInfo();
		cv.put(COLUMN_FILE_LENGTH, info.fileLength);
		db.update(TABLE_NAME, cv, COLUMN_TASK_ID + "=?",
				new String[] { task.getTaskId() });
		db.close();
	}

	/**
	 * DownloadTask.updateProgress calls this after every chunk read, so each buffer written to
	 * disk is followed by one open, update and close here.
	 */
	public synchronized void updateDownloadedLength(DownloadTask task) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		DownloadTask.DownloadInfo info = task.getInfo();
		cv.put(COLUMN_FILE_DOWNLOADED_LENGTH, info.downloadedLength);
		db.update(TABLE_NAME, cv, COLUMN_TASK_ID + "=?",
				new String[] { task.getTaskId() });
		db.close();
	}

	/**
	 * pause and markFinished call this, so that a restart finds the task under STATE_FAILED or
	 * STATE_FINISHED.
	 */
	public synchronized void updateTaskState(DownloadTask task) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TASK_STATE, task.getState());
		db.update(TABLE_NAME, cv, COLUMN_TASK_ID + "=?",
				new String[] { task.getTaskId() });
		db.close();
	}

	/**
	 * Left empty because the constructor creates the table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * With the version fixed at 1 this never runs; raising the version without adding steps here
	 * leaves the old table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
