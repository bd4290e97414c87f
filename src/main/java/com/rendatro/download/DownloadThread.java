/*
 * Worker thread that fetches one task's URL over HTTP into its temp file and then renames that
 * file to the save path. It resumes from the temp file's current size using a Range header and
 * sets the task's total length from content-length. It stops when free storage is smaller than the
 * remaining part; otherwise it copies the body in chunks, reporting progress every chunk and speed
 * once a second. Socket timeouts retry the whole request by recursion, and other failures (an
 * answer other than 200 or 206 too) are logged and set the task failed. pause and delete call
 * closeConnection to drop the connection.
 */
package com.rendatro.download;

import com.seldenia.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownloadThread extends Thread {
	private DownloadTask task;
	private boolean paused = false;
	private boolean failed;
	private HttpURLConnection connection;
	private int retries = 3;
	/**
	 * Static, so every DownloadThread shares this count, and it is reset to 3 whenever any of them
	 * starts running.
	 */
	static int retryCount = 3;

	public DownloadThread(DownloadTask task) {
		this.task = task;
	}

	private void download(DownloadTask.DownloadInfo info) {
		try {
			Logger.info("DownloadThread","start download:" +info.downloadUrl+"--"+retries);

			URL downUrl = new URL(info.downloadUrl);

			connection = (HttpURLConnection) downUrl.openConnection();
			connection.setConnectTimeout(10 * 1000); // 设置连接超时时间：10秒
			connection.setReadTimeout(10 * 1000);
			// 设置请求方式，和 Get 必须大写
			connection.setRequestMethod("GET");
			// 设置可以接受的 MIME 类型
			connection
					.setRequestProperty(
							"Accept",
							"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			// 设置浏览器语言
			connection.setRequestProperty("Accept-Language", "zh-CN");
			// 设置来源
			connection.setRequestProperty("Referer", downUrl.toString());
			// 设置字符集
			connection.setRequestProperty("Charset", "UTF-8");

			// 从临时文件已有的长度处续传
			int sPos = FileUtil2.getFileSize(info.tmpSavePath);
			// For example, a 1000-byte temp file sends "Range: bytes=1000-" and counts those 1000
			// bytes as already downloaded.
			info.downloadedLength = sPos;
			connection.setRequestProperty("Range", "bytes=" + sPos + "-");
			// 设置 HTTP 头
			connection.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");

			connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接

			if (connection.getResponseCode() == 200
					|| connection.getResponseCode() == 206) {
				if (connection.getResponseCode() == 200) {
					sPos = 0;
					info.downloadedLength = 0;
				}
				// Without a content-length header, the total-length update and the space check are
				// skipped and the body is read anyway.
				if (connection.getHeaderField("content-length") != null) {
					int size = Integer.parseInt(connection
							.getHeaderField("content-length"));
					// content-length covers only the remaining part, so the total is sPos plus
					// size: 1000 bytes on disk and a header of 4000 give 5000.
					task.setFileLength(sPos+size);
					if (FileUtil2.getAvailableStorageSize() < size) {
						connection.disconnect();
						task.notifyError(DownloadTask.ERROR_STATE_SPACE_NO_ENOUGH,"sd卡空间不足");
						return;
					}
				}

				InputStream is = connection.getInputStream();
				RandomAccessFile threadFile = null;
				try {
				// 300 KB read buffer; a single read may return fewer bytes.
				byte data[] = new byte[1024 * 300];
				File tempFile = FileUtil2.createFile(info.tmpSavePath);
				int rc;
				// Mode "rwd" writes file content synchronously to the device, and seeking to sPos
				// places new bytes after those already present.
				threadFile = new RandomAccessFile(tempFile,
						"rwd");
				threadFile.seek(sPos);
				long curTime = System.currentTimeMillis();
				long lastTime = System.currentTimeMillis();
				int firSize = 0;
				StringBuffer speedStr = new StringBuffer();
				while ((rc = is.read(data, 0, data.length)) != -1) {
					threadFile.write(data, 0, rc);
					firSize += rc;
					curTime = System.currentTimeMillis() - lastTime;
					// 每秒更新一次下载速度
					if (curTime >= 1000) {
						speedStr.delete(0, speedStr.length());
						speedStr.append(SpeedFormatter.formatSpeed(firSize, curTime));
						firSize = 0;
						lastTime = System.currentTimeMillis();
					}

					// The compound assignment updates info.downloadedLength and passes the new
					// value in one step.
					task.updateProgress(info.downloadedLength+=rc,speedStr.toString());
					waitIfPaused();
				}
				threadFile.close();
				is.close();
				connection.disconnect();

				// The rename runs only after the stream ends and the file and connection are
				// closed; the task is then marked finished.
				FileUtil2.renameFile(info.tmpSavePath, info.savePath);
				task.markFinished();
				speedStr.delete(0, speedStr.length());
				} finally {
					if (threadFile != null) {
						threadFile.close();
					}
					is.close();
				}
			} else {
				Logger.error("DownloadThread","download failed with reponseCode of server:" + connection.getResponseCode());
				fail();
			}
		} catch (SocketTimeoutException e) {

			Logger.errorWithThrowable("DownloadThread","",e);
			// Starting from 3, the check passes at 2, 1 and 0, giving three retries and four
			// attempts before failed is set.
			if (--retries >= 0) {
				download(info);
			} else {
				fail();
			}
		} catch (IOException e) {
			Logger.errorWithThrowable("DownloadThread","",e);
			fail();
		} catch (Exception e) {
			Logger.errorWithThrowable("DownloadThread","",e);
			fail();
		}
	}

	/**
	 * Sets the task failed, as pause does, so that the database keeps its state and start2 can
	 * run it again. A connection already closed by pause or delete has set the state there.
	 */
	private void fail() {
		failed = true;
		if (connection != null) {
			task.pause();
		}
	}

	/**
	 * While paused is true, this blocks on the thread's own monitor between chunks.
	 */
	protected void waitIfPaused() {
		if (paused) {
			synchronized (this) {
				try {
					this.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * The field is nulled, so a second call does nothing.
	 */
	protected void closeConnection() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	public void run() {

		DownloadTask.DownloadInfo info = task.getInfo();
		// Resets the shared retry count before the first attempt.
		retryCount = 3;
		download(info);
	}

}
