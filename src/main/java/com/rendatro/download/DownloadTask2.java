/*
 * Represents one download: its id, its numeric state, the persisted DownloadInfo, an optional
 * listener and the DownloadThread doing the transfer. Each length or state change is passed to the
 * listener if one is set, then written to the DownloadDbHelper row with the same taskId. The
 * states used here are 0 after start2, 2 after complete and 3 after pause; -1 means none has been
 * set. The context from setContext is what these methods pass to the DownloadDbHelper and
 * DownloadManager singletons.
 */
package com.rendatro.download;

import android.content.Context;

/**
 * 单个的任务对象
 */
public class DownloadTask2 {
    private Context context;
    protected String taskId;

    /**
     * Stays -1 until start2, complete, pause or setState assigns a value.
     */
    protected int state = -1;

    protected DownloadInfo info;
    private DownloadListener2 listener;
    /**
     * Non-null while a transfer is set up; start2 ignores repeat calls while it is set, and pause
     * clears it.
     */
    private DownloadThread downloadThread;
    private boolean autoResume;

    protected DownloadTask2() {

    }

    /**
     * Closes any open connection, then deletes the finished file if state is 2, and otherwise
     * deletes the temp file and the manager entry; the database row is deleted in both cases.
     */
    public void cancel() {
        if (downloadThread != null)
            downloadThread.closeConnection();
        if (state == 2) {
            deleteFile();
        } else {
            deleteTmpFile();
            DownloadManager.getInstance(context).removeTask(this);
        }
        DownloadDbHelper.getInstance(context).deleteTask(this);
    }

    public void deleteFile() {
        FileUtils2.deleteFile(info.savePath);
    }

    public void deleteTmpFile() {
        FileUtils2.deleteFile(info.tmpSavePath);
    }

    /**
     * Reports full progress, totalLength of totalLength, before persisting state 2 and leaving the
     * manager.
     */
    public void complete() {
        state = 2;
        if (listener != null) {
            listener.onProgress(info.totalLength, info.totalLength, taskId, state);
        }
        DownloadDbHelper.getInstance(context).updateTaskState(this);
        DownloadManager.getInstance(context).removeTask(this);
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public int getState() {
        return state;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * @param statusCode 错误码，暂时使用2表示sd卡空间不足
     * @param message    错误消息自由发挥
     */
    public void handleError(int statusCode, String message) {
        // Without a listener nothing happens, not even the cancel for code 2.
        if (listener != null) {
            // 错误码为2时删除任务
            if (statusCode == 2) {
                cancel();
            }
            // Called after cancel, so a listener receiving code 2 sees a task whose row and files
            // are already gone.
            listener.onStatusChanged(taskId, statusCode, message);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 暂停的时候设置是否会自动恢复
     */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 开始或者恢复下载任务
     */
    public void start2() {
        // A second call while a thread exists returns without starting another.
        if (downloadThread != null)
            return;
        downloadThread = new DownloadThread(this);
        downloadThread.start();
        state = 0;
        // Starting clears autoResume, which a caller may set at pause time to mark the task for
        // resume.
        setAutoResume(false);
    }

    public void pause() {
        if (downloadThread != null) {
            downloadThread.closeConnection();
            // Dropping the reference lets a later start2 create a fresh DownloadThread.
            downloadThread = null;
        }
        state = 3;
        DownloadDbHelper.getInstance(context).updateTaskState(this);
    }

    public void setTotalLength(int length) {
        info.totalLength = length;
        if (listener != null) {
            // The listener gets downloaded and total length with the current state; file_length is
            // then persisted.
            listener.onProgress(info.downloadedLength, info.totalLength, taskId, state);
        }
        DownloadDbHelper.getInstance(context).updateFileLength(this);
    }

    public void setDownloadedLength(int length, String message) {
        info.downloadedLength = length;
        if (listener != null) {
            listener.onProgress(info.downloadedLength, info.totalLength, taskId, state);
            // message goes to onErrorMessage on every progress update, not only when an error
            // occurs.
            listener.onErrorMessage(taskId, message);
        }
        DownloadDbHelper.getInstance(context).updateDownloadedLength(this);
    }

    public void notifyChanged() {
        if (listener != null) {
            listener.onTaskChanged(this);
        }
    }

    /**
     * Holds each task's persisted data, filled from the table columns in
     * DownloadDbHelper.queryTasksByState.
     */
    public static class DownloadInfo {
        protected String url;
        protected String savePath;
        /**
         * Deleted by cancel for tasks not in state 2; savePath is deleted only for tasks in state
         * 2.
         */
        protected String tmpSavePath;

        protected int totalLength;
        protected int downloadedLength;

        protected String rawData;

        protected long createTime;

    }
}
