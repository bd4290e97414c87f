/*
 * Holds the in-memory list of unfinished download tasks and reacts to connectivity changes.
 * getInstance must be called first: it stores the context, and on its first call it loads every
 * pending, started and failed task from DownloadDatabase into the shared list. Once registered,
 * the static receiver walks that list. When a network becomes available it restarts failed tasks
 * marked resumable, and when none is available it pauses running ones. DownloadTask removes itself
 * from the list when it finishes or is deleted.
 */
package com.rendatro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldenia.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadManager {

	public static BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null result from getActiveNetworkInfo is treated the same as having no network.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络状态已经改变
				Logger.debug("mark", "网络状态已经改变");
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					Logger.debug("mark", "当前网络名称：" + info.getTypeName());
					// 网络连接
					if (taskList != null) {
						for (DownloadTask task : new ArrayList<DownloadTask>(taskList)) {
							// Only failed tasks carrying the resumable flag restart; start2 sets
							// STATE_PENDING and clears the flag, so each such task restarts once
							// per outage.
							if (task.getState() == DownloadTask.STATE_FAILED&&task.isResumable()) {
								task.start2();
								task.notifyListener();
								Logger.debug("mark", "start:" + task.getTaskId());
							}
						}
					}
				} else {
					// 无网络
					Logger.debug("mark", "没有可用网络");
					if (taskList != null) {
						for (DownloadTask task : new ArrayList<DownloadTask>(taskList)) {
							// A pending task is paused and then flagged resumable, so the next
							// connectivity broadcast restarts it; pause has already set it to
							// STATE_FAILED.
							if (task.getState() == DownloadTask.STATE_PENDING) {
								Logger.debug("mark", task.getState() + ":"
										+ task.getTaskId());
								task.pause();
								task.notifyListener();
								task.setResumable(true);
							} else if (task.getState() == DownloadTask.STATE_STARTED) {
								Logger.debug("mark", task.getState() + ":"
										+ task.getTaskId());
								task.pause();
								task.notifyListener();
							}
						}
					}
				}
			}
		}
	};

	private static DownloadManager instance;
	/**
	 * Static and wrapped in a synchronized list; the receiver, the tasks and every caller of
	 * getInstance share it.
	 */
	private static List<DownloadTask> taskList = Collections
			.synchronizedList(new ArrayList<DownloadTask>());
	private static Context context;

	/**
	 * The first context passed is kept and later contexts are ignored. The instance and its loaded
	 * tasks are built only once.
	 */
	public static synchronized DownloadManager getInstance(Context ctx) {
		if (context == null) {
			context = ctx;
		}

		if (instance == null) {
			instance = new DownloadManager();
			// Three queries, one per state, so the list holds pending tasks first, then started,
			// then failed.
			instance.addTasks(DownloadDatabase.getInstance(ctx)
					.queryTasksByState(DownloadTask.STATE_PENDING));
			instance.addTasks(DownloadDatabase.getInstance(ctx)
					.queryTasksByState(DownloadTask.STATE_STARTED));
			instance.addTasks(DownloadDatabase.getInstance(ctx)
					.queryTasksByState(DownloadTask.STATE_FAILED));
		}

		return instance;
	}

	public static String downloadDir = "/sdcard/mobileportal/download/";

	public static void setDownloadDir(String downloadDir) {
		DownloadManager.downloadDir = downloadDir;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Every added task is reset to STATE_CREATED and given the stored static context, which must
	 * already be set, as getInstance does before calling this.
	 */
	public void addTasks(ArrayList<DownloadTask> tasks) {
		if (taskList == null) {
			taskList = new ArrayList<DownloadTask>();
		}
		for (DownloadTask t : tasks) {
			t.setState(DownloadTask.STATE_CREATED);
			t.setContext(context);
		}
		taskList.addAll(tasks);
	}

	public synchronized void removeTask(DownloadTask task) {
		taskList.remove(task);
	}

	public void registerReceiver() {
		Logger.debug("DownloadManager","register CCCCCCCCCCC");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Uses the context stored by getInstance, so that call must come first; unregisterReceiver
		// unregisters from the same context.
		context.registerReceiver(networkReceiver, filter);
	}

	public void unregisterReceiver() {
		context.unregisterReceiver(networkReceiver);
	}

}
