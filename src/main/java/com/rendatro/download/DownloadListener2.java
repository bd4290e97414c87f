/*
 * Callbacks through which DownloadTask2 reports progress, status changes, messages and task
 * changes.
 */
package com.rendatro.download;

public interface DownloadListener2 {

    void onProgress(int progress, int max, String taskId, int status);

    void onStatusChanged(String taskId, int status, String message);

    void onErrorMessage(String taskId, String speed);

    void onTaskChanged(DownloadTask2 task);
}
