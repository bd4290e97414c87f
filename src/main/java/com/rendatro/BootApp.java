/*
 * Keeps the running Application and its context in static fields set in onCreate, so other code
 * can reach them without passing a Context. initCore, called from elsewhere, installs the crash
 * handler, points downloads at the data path, sets up logging and configures the image loader. It
 * reads the static context, so it must run after onCreate.
 */
package com.rendatro;

import android.app.Application;
import android.content.Context;

import com.rendatro.constant.PathUtil;
import com.rendatro.error.CrashHandler;
import com.rendatro.download.DownloadManager;
import com.seldenia.logger.Logger;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BootApp extends Application {

	private static Context appContext;
	private static BootApp instance;

	public static Context getAppContext() {
		// Falls back to the instance's application context when the cached one is unset, which
		// needs onCreate to have stored the instance first.
		if (appContext == null) {
			appContext = instance.getApplicationContext();
		}
		return appContext;
	}

	public static BootApp getInstance() {
		return instance;
	}

	public void initCore() {
		// Installed first so that failures in the steps below reach the crash handler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		String fileName = PathUtil.getDataPath() + "/";
		DownloadManager.setDownloadDir(fileName);
		initLogger();
		initImageLoader(appContext);
	}

	public void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(1);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
		config.memoryCacheSizePercentage(20);
		// LIFO runs the newest queued image requests first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.threadPoolSize(10);
		ImageLoaderConfiguration configuration = config.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration);
	}

	/**
	 * 初始化日志组件
	 */
	public void initLogger() {
		Logger.setEnabled(false);
		Logger.setConsoleEnabled(false);
		Logger.setFileEnabled(false);
		// 1024 * 1024 * 10 = 10,485,760.
		Logger.setMaxFileSize(1024 * 1024 * 10);
		Logger.setLogPath(PathUtil.getCachePath() + "/log");
		Logger.info("BootApp", "log init success");
	}

	public void exitProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.instance = this;
		this.appContext = getApplicationContext();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
