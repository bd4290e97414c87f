/*
 * Stores download task records in one SQLite table, with one row per task matched by its task_id
 * text column. The constructor builds the create-table statement from the public column-name
 * fields and runs it at once, so the table exists even though onCreate is empty. queryTasksByState
 * turns rows back into DownloadTask2 objects. The update methods each write one column from a task
 * by its taskId, and deleteTask removes the task's row. Every data method is synchronized, and
 * each opens the database and closes it before returning.
 */
package com.rendatro.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * Built once in the constructor; the placeholder order in the format string must match the
     * argument list one for one.
     */
    private final String createTableSql;

    /**
     * Column names used both to build the table and to address columns in queries and updates.
     */
    public static String columnId = "_id";
    public static String taskId = "task_id";
    public static String taskState = "task_state";
    public static String taskVisible = "task_visible";

    public static String fileName = "file_name";
    public static String fileDownUrl = "file_down_url";
    public static String fileLength = "file_length";
    public static String fileDownloadedLength = "file_downloaded_length";
    public static String fileSavePath = "file_save_path";
    public static String fileTmpSavePath = "file_tmp_save_path";
    public static String filePackageName = "file_package_name";
    public static String bindRawData = "bind_raw_data";

    /**
     * Declared as double in the table but read back with getLong in queryTasksByState.
     */
    public static String taskCreateTime = "task_create_time";

    private static final String tableName = "download_task_table";

    /**
     * Cached singleton, returned by getInstance after the first construction.
     */
    private static DownloadDbHelper instance;

    public DownloadDbHelper(Context context) {
        // Database file db_download, version 1; onUpgrade is empty, so raising the version would
        // not change the schema.
        super(context, "db_download", null, 1);
        // Fourteen %s placeholders: the table name, then thirteen columns; only file_package_name
        // and bind_raw_data may hold null.
        createTableSql = String.format(
                "create table if not exists %s (" +
                        "%s integer primary key autoincrement," +
                        "%s text not null," +
                        "%s integer not null," +
                        "%s integer not null," +
                        "%s text not null," +
                        "%s text not null," +
                        "%s integer not null," +
                        "%s integer not null," +
                        "%s text not null," +
                        "%s text not null," +
                        "%s text," +
                        "%s text," +
                        "%s double not null" +
                        ")",
                tableName,
                columnId,
                taskId,
                taskState,
                taskVisible,
                fileName,
                fileDownUrl,
                fileLength,
                fileDownloadedLength,
                fileSavePath,
                fileTmpSavePath,
                filePackageName,
                bindRawData,
                taskCreateTime);
        // Runs on every construction; because of "if not exists", a repeat run leaves an existing
        // table and its rows as they are.
        getReadableDatabase().execSQL(createTableSql);
    }

    /**
     * The first call's context creates the helper; later calls return that same helper whatever
     * context they pass.
     */
    public static DownloadDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new DownloadDbHelper(context);
        return instance;
    }

    //获取表中的某些字段的值
    public synchronized ArrayList<DownloadTask2> queryTasksByState(int state) {
        // Selects every column of the rows whose task_state equals state, passed as a string bind
        // argument; if nothing matches, the list comes back empty.
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.query(tableName, null, taskState + "=?", new
                String[]{"" + state}, null, null, null);
        ArrayList<DownloadTask2> downloadTasks = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            DownloadTask2 downloadTask = new DownloadTask2();
            // Fields are looked up by column name, so the column order in the table does not
            // matter here.
            downloadTask.taskId = cursor.getString(cursor.getColumnIndex(taskId));
            downloadTask.state = cursor.getInt(cursor.getColumnIndex(taskState));
            cursor.getInt(cursor.getColumnIndex(taskVisible));
            downloadTask.info = new DownloadTask2.DownloadInfo();
            cursor.getString(cursor.getColumnIndex(fileName));
            downloadTask.info.url = cursor.getString(cursor.getColumnIndex(fileDownUrl));
            // totalLength and downloadedLength are int fields in DownloadInfo, which is why getInt
            // is used.
            downloadTask.info.totalLength = cursor.getInt(cursor.getColumnIndex(fileLength));
            downloadTask.info.downloadedLength = cursor.getInt(cursor.getColumnIndex
                    (fileDownloadedLength));
            downloadTask.info.savePath = cursor.getString(cursor.getColumnIndex(fileSavePath));
            downloadTask.info.tmpSavePath = cursor.getString(cursor.getColumnIndex
                    (fileTmpSavePath));
            downloadTask.info.rawData = cursor.getString(cursor.getColumnIndex(bindRawData));
            // getLong reads the double column, so any fractional part is not kept.
            downloadTask.info.createTime = cursor.getLong(cursor.getColumnIndex(taskCreateTime));
            downloadTasks.add(downloadTask);
        }
        cursor.close();
        // Closing the database here means the next call reopens it through getReadableDatabase or
        // getWritableDatabase.
        readableDatabase.close();
        return downloadTasks;
    }

    /**
     * Writes only file_length for the rows whose task_id matches; other columns stay as they are,
     * and if no row matches, nothing changes.
     */
    public synchronized void updateFileLength(DownloadTask2 task) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        DownloadTask2.DownloadInfo info = task.getInfo();
        values.put(fileLength, info.totalLength);
        writableDatabase.update(tableName, values, taskId + "=?", new String[]{task.getTaskId()});
        writableDatabase.close();
    }

    /**
     * Same pattern as updateFileLength for file_downloaded_length;
     * DownloadTask2.setDownloadedLength calls it on each progress update.
     */
    public synchronized void updateDownloadedLength(DownloadTask2 task) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        DownloadTask2.DownloadInfo info = task.getInfo();
        values.put(fileDownloadedLength, info.downloadedLength);
        writableDatabase.update(tableName, values, taskId + "=?", new String[]{task.getTaskId()});
        writableDatabase.close();
    }

    /**
     * Persists task.getState(); DownloadTask2 calls it from complete with state 2 and from pause
     * with state 3.
     */
    public synchronized void updateTaskState(DownloadTask2 task) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(taskState, task.getState());
        writableDatabase.update(tableName, values, taskId + "=?", new String[]{task.getTaskId()});
        writableDatabase.close();
    }

    /**
     * Removes every row whose task_id matches; DownloadTask2.cancel calls it as its last step.
     */
    public synchronized void deleteTask(DownloadTask2 task) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete(tableName, taskId + "=?", new String[]{task.getTaskId()});
        writableDatabase.close();
    }

    /**
     * Left empty because the constructor creates the table itself.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty, so a version change runs no migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
