/*
 * Small file helpers for the download code: deleting and renaming by path, reading a file's size,
 * checking free external storage, and creating a file together with its parent folders.
 */
package com.rendatro.download;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class FileUtil2 {

	/**
	 * Returns true only when the file existed and File.delete succeeded; a missing file gives
	 * false.
	 */
	public static boolean deleteFile(String filePath) {
		File deleteFile = new File(filePath);
		if (deleteFile.exists()) {
			boolean res = deleteFile.delete();
			return res;
		}

		return false;
	}

	/**
	 * 获取用户存储空间的大小（字节数），无法获取则返回0
	 */
	public static long getAvailableStorageSize() {
		// Free bytes are the available block count times the block size; for example, 1000 blocks
		// of 4096 bytes give 4,096,000.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || !com.rendatro.util.AppUtil.isExternalStorageRemovable()) {// 判断用户是否安装SD卡
			File sdcardDir = Environment.getExternalStorageDirectory();// 取得sdcard文件路径
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			return availCount * blockSize;
		}

		return 0l;
	}

	/**
	 * Returns 0 for a missing path or a directory, so a download with no temp file yet resumes
	 * from byte 0. The long length is cast to int to match the int fields of DownloadInfo.
	 */
	public static int getFileSize(String localSavePath) {
		if (!FileUtil2.isFile2(localSavePath)) {
			return 0;
		}
		File localFile = new File(localSavePath);
		return (int) localFile.length();
	}

	public static boolean isFile2(String localSavePath) {
		File localFile = new File(localSavePath);
		return localFile.isFile();
	}

	/**
	 * The boolean from renameTo is dropped, so callers cannot tell whether the rename took place.
	 */
	public static void renameFile(String oldName, String newName) {
		File oldFile = new File(oldName);
		oldFile.renameTo(new File(newName));
	}

	/**
	 * 文件不存在会 创建文件夹和文件
	 */
	public static File createFile(String fileName) {
		String dirStr = null;
		File path = null;
		File file = new File(fileName);
		// 文件不存在
		if (!file.exists()) {
			// Everything before the last slash is taken as the folder, so fileName must contain a
			// "/"; otherwise substring(0, -1) throws.
			dirStr = fileName.substring(0, fileName.lastIndexOf("/"));
			path = new File(dirStr);
			// 文件夹不存在，创建文件夹
			if (!path.exists()) {
				path.mkdirs();
			}
			// A failed create is only printed, so the returned File may not exist.
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
