/*
 * Static logging front end whose settings are shared by the whole process. Each level method
 * checks the master switch, then sends the message to the Android log and/or FileLogger according
 * to two separate switches. FileLogger reads the path and size limit on every write, so a setter
 * takes effect on the next call. Console text gets a "[DEBUG]" prefix at every level, while file
 * lines carry only the timestamp, tag and message.
 */
package com.seldenia.logger;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log接口
 */
public class Logger {

	/**
	 * Read directly by FileLogger; 1024 * 1024 * 10 is 10485760 bytes.
	 */
	protected static String logPath = "/sdcard/data/mobileportal/log.txt";
	protected static int maxFileSize = 1024 * 1024 * 10;

	/**
	 * When false, nothing is logged anywhere, whatever the other two switches say.
	 */
	private static boolean enabled = true;
	private static boolean consoleEnabled = true;
	private static boolean fileEnabled = true;

	/**
	 * 调试信息
	 * 
	 * @param tag 标签
	 * @param message 信息
	 */
	public static void debug(String tag, String message) {
		if (enabled) {
			if (consoleEnabled) {
				android.util.Log.d(tag, String.format("[DEBUG] %s", message));
			}
			if (fileEnabled) {
				FileLogger.write(tag, message);
			}
		}
	}

	/**
	 * 错误信息
	 */
	public static void error(String tag, String message) {
		if (enabled) {
			if (consoleEnabled) {
				android.util.Log.e(tag, String.format("[DEBUG] %s", message));
			}
			if (fileEnabled) {
				FileLogger.write(tag, message);
			}
		}
	}

	/**
	 * 错误信息
	 */
	public static void errorWithThrowable(String tag, String message, Throwable tr) {
		if (enabled) {
			if (consoleEnabled) {
				android.util.Log.e(tag, String.format("[DEBUG] %s", message), tr);
			}
			if (fileEnabled) {
				// The message and the stack trace are written as two separate file entries, each
				// with its own timestamp.
				FileLogger.write(tag, message);
				FileLogger.write(tag, stackTraceToString(tr));
			}
		}
	}

	/**
	 * 输出异常信息
	 * 
	 * @param tr 异常
	 * @return 字符串
	 */
	private static String stackTraceToString(Throwable tr) {
		StringWriter errors = new StringWriter();
		// The trace is printed into an in-memory StringWriter; closing pw flushes it before the
		// text is read back.
		PrintWriter pw = new PrintWriter(errors);
		tr.printStackTrace(pw);
		pw.close();
		return errors.toString();
	}

	/**
	 * 普通信息
	 */
	public static void info(String tag, String message) {
		if (enabled) {
			if (consoleEnabled) {
				android.util.Log.i(tag, String.format("[DEBUG] %s", message));
			}
			if (fileEnabled) {
				FileLogger.write(tag, message);
			}
		}
	}

	/**
	 * 设置日志开关
	 * 
	 * @param _enabled 参数true为打开，false为关闭
	 */
	public static void setEnabled(boolean _enabled) {
		enabled = _enabled;
	}

	/**
	 * 设置日志文件路径
	 * 
	 * @param _logPath 参数为字符串型
	 */
	public static void setLogPath(String _logPath) {
		logPath = _logPath;
	}

	/**
	 * 设置日志文件最大长度
	 * 
	 * @param _maxFileSize 参数为int型
	 */
	public static void setMaxFileSize(int _maxFileSize) {
		maxFileSize = _maxFileSize;
	}

	/**
	 * 设置控制台输出状态
	 * 
	 * @param echo 参数为布尔型
	 */
	public static void setConsoleEnabled(boolean echo) {
		consoleEnabled = echo;
	}

	/**
	 * 设置文件输出状态
	 * 
	 * @param echo 参数为布尔型
	 */
	public static void setFileEnabled(boolean echo) {
		fileEnabled = echo;
	}

	/**
	 * 详细信息
	 */
	public static void verbose(String tag, String message) {
		if (enabled) {
			if (consoleEnabled) {
				android.util.Log.v(tag, String.format("[DEBUG] %s", message));
			}
			if (fileEnabled) {
				FileLogger.write(tag, message);
			}
		}
	}

	/**
	 * 警告信息
	 */
	public static void warn(String tag, String message) {
		if (enabled) {
			if (consoleEnabled) {
				android.util.Log.w(tag, String.format("[DEBUG] %s", message));
			}
			if (fileEnabled) {
				FileLogger.write(tag, message);
			}
		}
	}
}
