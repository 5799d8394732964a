/*
 * Keeps app logs as one text file per calendar day, named by the current date plus ".log", in a
 * "log" folder under the external-storage config path. The constructor sweeps that folder and
 * deletes .log files last modified more than 24 hours ago, and getString applies the same age test
 * to today's file before returning it. saveLog appends a line to today's file, creating it on
 * first use, while saveString writes only when today's file does not exist yet. getSize and both
 * deleteCache methods work on the same folder, since every path comes from getDirectory and
 * getLogFilePathFromDate.
 */
package com.solviro.reader.common.cache;

import android.os.Environment;
import android.util.Log;

import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class LogFileCache {
	private static final String CACHE_DIR = "log";
	public static final String FILE_SUFFIX = ".log";
	private static final String TAG = "LogFileCache";
	private static final int CACHE_HOURS = 24;

	/**
	 * Pruning runs on every construction, so each new instance removes stale log files before it
	 * is used.
	 */
	public LogFileCache() {
		removeCache(getDirectory());
	}

	public String getString(String url) {
		return getString(url, true);
	}

	/**
	 * The file read is always today's dated log; url only appears in the debug messages. Empty
	 * content deletes the file and returns null, and so does a file older than 24 hours.
	 */
	public String getString(String url, boolean deprecated) {
		final String filePath = getLogFilePathFromDate();
		File file = new File(filePath);
		if (file.exists()) {
			String contents = FileUtil.readFromFile(filePath);
			if (StringUtil.strIsNull(contents)) {
				file.delete();
			} else {
				if (deprecatedFile(file)) {
					file.delete();
					LogUtil.logd(TAG, url + "======>>delete log cache has deprecated");
				} else {
					LogUtil.logd(TAG, url + "======>>get log cache");
					return contents;
				}
			}
		}
		return null;
	}

	private boolean deprecatedFile(File file) {
		long currentTime = System.currentTimeMillis();
		long lastModified = file.lastModified();

		// 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int; a file modified at time T
		// becomes stale once the clock passes T + 86,400,000.
		if (currentTime > (lastModified + CACHE_HOURS * 60 * 60 * 1000)) {
			return true;
		}

		return false;
	}

	public void saveString(String txtString, String url) {
		if (txtString == null) {
			return;
		}
		String filePath = getLogFilePathFromDate();
		// Cuts the path at its last separator to get the log folder, which is created first so
		// createNewFile does not fail on a missing parent.
		String parentPath = filePath.substring(0,
				filePath.lastIndexOf(File.separator));
		FileUtil.mkdirs(parentPath);

		File fileCache = new File(filePath);
		try {
			// An existing file for today is left untouched, so a second call on the same day
			// writes nothing.
			if (!fileCache.exists()) {
				fileCache.createNewFile();
				FileUtil.saveFile(filePath, txtString);
				LogUtil.logd(TAG, url + "======>>save to cache");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("SaveFileCache", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("SaveFileCache", e.getMessage());
		}
	}

	public void saveLog(String logString) {
		if (StringUtil.strIsNull(logString)) {
			return;
		}
		String filePath = getLogFilePathFromDate();
		String parentPath = filePath.substring(0,
				filePath.lastIndexOf(File.separator));
		FileUtil.mkdirs(parentPath);

		File fileCache = new File(filePath);
		try {
			fileCache.createNewFile();
			// FileWriter in append mode adds each entry after earlier ones, and println ends it
			// with the platform line separator.
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
					filePath, true)));
			pw.println(logString);
			pw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("SaveFileCache", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("SaveFileCache", e.getMessage());
		}
	}

	private boolean removeCache(String dirPath) {

		File dir = new File(dirPath);
		// listFiles gives null when the folder is missing, which is treated like an empty folder.
		File[] files = dir.listFiles();

		if (files == null || files.length == 0) {
			return true;
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			String fileName = file.getName();
			if (fileName.endsWith(FILE_SUFFIX)) {
				if (deprecatedFile(file)) {
					file.delete();
				}
			}
		}

		return true;
	}

	/**
	 * Every call on the same day maps to the same path: directory, then the yyyyMMdd date, then
	 * ".log".
	 */
	public static String getLogFilePathFromDate() {
		return getDirectory() + DateUtils.getDateyyyyMMdd(new Date())
				+ FILE_SUFFIX;
	}

	private static String convertUrlToFileName(String url) {
		if (url == null) {
			return null;
		}

		String fileName = MD5.MD5(url) + FILE_SUFFIX;
		return fileName;
	}

	public static String getDirectory() {
		return getBasePath() + File.separator + CACHE_DIR + File.separator;
	}

	public void deleteCache() {
		FileUtil.deleteFile(getDirectory());
	}

	public void deleteCache(String url) {
		FileUtil.deleteFile(getLogFilePathFromDate());
	}

	public static long getSize() {
		File files = new File(getDirectory());
		// Only top-level files ending in ".log" are counted; a missing or empty folder yields 0.
		File[] allfiles = files.listFiles(new LogFileCache$1());
		long size = 0;
		if (allfiles == null || allfiles.length == 0) {
			return 0;
		}
		for (File file : allfiles) {
			size += file.length();
		}
		return size;
	}

	/**
	 * Both branches return the external storage directory followed by Constants.CONFIG_FOLDER; the
	 * second is reached when storage is not mounted or the first lookup returns null.
	 */
	public static String getBasePath() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File absPath = Environment.getExternalStorageDirectory();
			if (absPath != null) {
				return absPath.getAbsoluteFile() + Constants.CONFIG_FOLDER;
			}
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ Constants.CONFIG_FOLDER;
	}
}
