/*
 * Callbacks through which DownloadTask reports progress, state changes, speed and errors for one
 * task, named by its task id.
 */
package com.rendatro.download;

public interface DownloadListener {

	/**
	 * 描述：文件下载的进度改变时回调方法
	 * @param length 已经下载的文件长度
	 * @param totalLength 文件长度
	 * @param msg 任务id（请使用其标记该任务）
	 * @param rate 任务当前状态
	 */
	public void onStatusChanged(int length, int totalLength, String msg, int rate);

	
	/**
	 * Called by DownloadTask.notifyListener after the network receiver starts or pauses the task.
	 */
	public void onTaskChanged(DownloadTask task);
	
	/**
	 * 描述：文件下载出错
	 * @param errorId 任务id
	 * @param errorCode 错误码
	 * @param errorInfo 错误信息
	 */
	public void onError(String errorId, int errorCode, String errorInfo);
	
	/**
	 * speed is text from SpeedFormatter and stays empty until a full second of data has been
	 * timed.
	 */
	public void onSpeedChanged(String id,String speed);
}
