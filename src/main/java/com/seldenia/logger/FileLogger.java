/*
 * Appends timestamped lines to the file at Logger.logPath. On first use it creates the missing
 * directories and the file. Each call opens the file, empties it once it has grown past
 * Logger.maxFileSize, seeks to the end, writes, and closes it, so no handle is kept between calls.
 */
package com.seldenia.logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件日志输出接口
 */
public class FileLogger {

	/**
	 * 得到格式化日志时间
	 */
	private static String timestamp() {
		SimpleDateFormat dateformat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
		return dateformat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 写文件
	 * 
	 * @param tag 标签
	 * @param message 信息
	 */
	public static void write(String tag, String message) {
		File file = new File(Logger.logPath);
		if (!file.exists()) {
			// The path must contain "/"; otherwise lastIndexOf returns -1 and substring(0, -1)
			// throws.
			String path = Logger.logPath.substring(0, Logger.logPath.lastIndexOf("/"));
			File temp = new File(path);
			if (!temp.exists()) {
				temp.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			RandomAccessFile raf = new RandomAccessFile(Logger.logPath, "rw");
			try {
			long filesize = raf.length();
			// With the default limit of 10485760 bytes, a file of 10485761 bytes is emptied, but
			// one of exactly 10485760 is not.
			if (filesize > Logger.maxFileSize) {
				raf.setLength(0);
				filesize = 0;
			}
			raf.seek(filesize);
			// The newline comes first, so the file starts with an empty line and each entry sits
			// on its own line.
			String content = String.format("\n%s %s %s", timestamp(), tag, message);
			raf.write(content.getBytes("gb2312"));
			} finally {
				raf.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
