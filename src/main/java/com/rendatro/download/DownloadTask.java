/*
 * Represents one download, holding its persisted info, its state and the worker thread that
 * fetches it. start2 creates a DownloadThread, which reports back through setFileLength,
 * updateProgress, notifyError and markFinished. Each of these informs the listener when one is set
 * and writes the change to DownloadDatabase. pause drops the thread so that start2 can run again,
 * while delete and markFinished take the task out of DownloadManager's list. The context must be
 * set first, because the database and the manager are reached through it.
 */
package com.rendatro.download;

import android.content.Context;

public class DownloadTask {
	/**
	 * 用于标记一个独立下载任务的id
	 */
	protected String taskId;
	private Context context;
	protected int state = -1;
	protected int visible = 0;
	public static final int STATE_PENDING = 0;
	public static final int STATE_STARTED = 1;
	/**
	 * Same value as STATE_STARTED, so a task set to STATE_CREATED compares equal to a started one.
	 */
	public static final int STATE_CREATED = 1;
	public static final int STATE_FINISHED = 2;
	public static final int STATE_FAILED = 3;
	/**
	 * Error id compared only inside notifyError; it shares the value 2 with STATE_FINISHED.
	 */
	public static final int ERROR_STATE_SPACE_NO_ENOUGH = 2;

	/**
	 * Resumable flag returned by isResumable. The network receiver sets it when pausing a pending
	 * task, and start2 clears it.
	 */
	private boolean paused;

	public boolean isResumable() {
		return paused;
	}

	public int getState() {
		return state;
	}

	public String getTaskId() {
		return taskId;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Does nothing without a listener. With one, the space error first deletes the temp file, the
	 * database row and the list entry, and then onError is called.
	 */
	public void notifyError(int erroId, String errorMsg) {
		if (listener != null) {
			if(erroId ==ERROR_STATE_SPACE_NO_ENOUGH){
				delete();
			}
			listener.onError(taskId,erroId,errorMsg);
		}
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void setResumable(boolean paused) {
		this.paused = paused;
	}
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 下载文件的详细信息
	 */
	protected DownloadInfo info;

	private DownloadListener listener;
	private DownloadThread thread;

	protected DownloadTask() {
	}

	public static class DownloadInfo {
		/**
		 * 下载文件的名字
		 */
		protected String fileName;

		/**
		 * 下载文件的url
		 */
		protected String downloadUrl;

		/**
		 * 下载文件的大小，单位：字节
		 */
		protected int fileLength;

		/**
		 * 下载文件的已经下载的大小，单位：字节
		 */
		protected int downloadedLength;

		/**
		 * 下载文件的保存在本地的路径
		 */
		protected String savePath;

		/**
		 * 下载临时文件的保存在本地的路径
		 */
		protected String tmpSavePath;

		/**
		 * 绑定的原始数据
		 */
		protected String packageName;

		/**
		 * 下载任务创建时间
		 */
		protected long createTime;

	}

	public void deleteSavedFile() {
		FileUtil2.deleteFile(info.savePath);
	}

	public void deleteTempFile() {
		FileUtil2.deleteFile(info.tmpSavePath);
	}

	/**
	 * Reports the full length as both done and total, then saves the finished state and drops the
	 * task from the manager's list.
	 */
	public void markFinished() {
		state = STATE_FINISHED;
		if (this.listener != null) {
			this.listener.onStatusChanged(
					info.fileLength, info.fileLength, taskId, STATE_FINISHED);
		}

		DownloadDatabase.getInstance(context).updateTaskState(this);
		DownloadManager.getInstance(context).removeTask(this);
	}

	public DownloadInfo getInfo() {
		return info;
	}

	/**
	 * A finished task loses its saved file, while an unfinished one loses its temp file and its
	 * list entry; the database row is removed in both cases.
	 */
	public void delete() {
		// release port or socket resource
		if (thread != null) {
			thread.closeConnection();
		}

		if (state == STATE_FINISHED) {
			deleteSavedFile();
		} else {
			deleteTempFile();
			DownloadManager.getInstance(context).removeTask(this);
		}
		DownloadDatabase.getInstance(context).deleteTask(this);
	}

	/**
	 * Returns at once while a thread is attached, so only pause, which clears the thread, allows a
	 * later start.
	 */
	public void start2() {
		if (thread != null) {
			return;
		}
		
		this.thread = new DownloadThread(this);
		this.thread.start();
		this.state = STATE_PENDING;
		this.setResumable(false);
	}

	public void pause() {
		if (thread != null) {
			thread.closeConnection();
			thread = null;
		}
		// Marked STATE_FAILED so that the network receiver can restart it if the resumable flag is
		// set.
		state = STATE_FAILED;
		DownloadDatabase.getInstance(context).updateTaskState(this);
	}

	public void setFileLength(int fileLength) {
		this.info.fileLength = fileLength;
		if (listener != null)
			//thread download之后会更新downloadLength
			listener.onStatusChanged(info.downloadedLength, fileLength,
					taskId, state);
		DownloadDatabase.getInstance(context).updateFileLength(this);
	}
	/**
	 * Each call saves the new byte count to the database and sends both progress and speed to the
	 * listener.
	 */
	public void updateProgress(int curDownloadedLength,String speed) {
		this.info.downloadedLength = curDownloadedLength;
		if (listener != null){
			listener.onStatusChanged(info.downloadedLength, info.fileLength,
					taskId, state);
			listener.onSpeedChanged(taskId,speed);
		}
		DownloadDatabase.getInstance(context).updateDownloadedLength(this);
	}

	public void notifyListener() {
		if (listener != null) {
			listener.onTaskChanged(this);
		}
	}
}
