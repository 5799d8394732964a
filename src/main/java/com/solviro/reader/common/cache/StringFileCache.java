/*
 * Caches strings on disk, one file per URL, named by the MD5 of the URL plus ".cach" inside a
 * "cache-data" folder under the user's SD card path. Reads return the stored text only while the
 * file is non-empty and younger than an age limit, 24 hours by default; otherwise the file is
 * deleted and null is returned. Writes never overwrite an existing entry, so refreshing a value
 * needs deleteCache(url) first. The constructor deletes each .cach file in the folder older than
 * 24 hours.
 */
package com.solviro.reader.common.cache;

import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class StringFileCache {
	private static final String CACHE_DIR = "cache-data";
	public static final String FILE_SUFFIX = ".cach";
	private static final String TAG = "StringFileCache";
	private static final int CACHE_HOURS = 24;

	public StringFileCache() {
		removeCache(getDirectory());
	}

	public String getString(String url) {
		return getString(url, true);
	}

	/**
	 * The boolean is not consulted; this applies the 24-hour limit.
	 */
	public String getString(String url, boolean deprecated) {
		return getString(url, CACHE_HOURS);
	}
	
	/**
	 * hours sets the maximum age: with 1, an entry written 90 minutes earlier is deleted and null
	 * is returned.
	 */
	public String getString(String url, int hours) {
		String filePath = getFilePathFromUrl(url);

		if (!StringUtil.strIsNull(filePath)) {

			File file = new File(filePath);

			if (file.exists()) {
				String contents = FileUtil.readFromFile(filePath);

				if (StringUtil.strIsNull(contents)) {
					file.delete();
				} else {
					if (deprecatedFile(file, hours)) {
						file.delete();
						LogUtil.logd(TAG, url + "======>>delete cache has deprecated");
					} else {
						LogUtil.logd(TAG, url + "======>>get cache");
						return contents;
					}
				}
			}
		}
		return null;
	}

	private boolean deprecatedFile(File file) {
		return deprecatedFile(file, CACHE_HOURS);
	}
	
	private boolean deprecatedFile(File file, int hours) {
		long currentTime = System.currentTimeMillis();
		long lastModified = file.lastModified();

		// For the default 24 hours the margin is 86,400,000 ms past the last modification time.
		if (currentTime > (lastModified + hours * 60 * 60 * 1000)) {
			return true;
		}

		return false;
	}

	public void saveString(String txtString, String url) {
		if (txtString == null) {
			return;
		}
		String filePath = getFilePathFromUrl(url);

		String parentPath = filePath.substring(0,
				filePath.lastIndexOf(File.separator));

		FileUtil.mkdirs(parentPath);

		File fileCache = new File(filePath);
		try {
			// Only a missing file is written; an existing entry keeps its old content and
			// timestamp, which is why StringHelper.replaceCacheString deletes first.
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

	private boolean removeCache(String dirPath) {

		File dir = new File(dirPath);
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
	 * The same URL text always gives the same path, so the key is the exact string, query
	 * included.
	 */
	private String getFilePathFromUrl(String url) {
		return getDirectory() + convertUrlToFileName(url);
	}

	private static String convertUrlToFileName(String url) {
		if (url == null) {
			return null;
		}

		String fileName = MD5.MD5(url) + FILE_SUFFIX;
		return fileName;
	}

	/**
	 * Needs ReaderApplication to be initialised, because the folder lives under its user SD card
	 * path.
	 */
	public static String getDirectory() {
		return ReaderApplication.getInstance().getUserSdCardPath() + File.separator + CACHE_DIR
				+ File.separator;
	}

	public void deleteCache() {
		FileUtil.deleteFile(getDirectory());
	}

	public void deleteCache(String url) {
		FileUtil.deleteFile(getFilePathFromUrl(url));
	}

	/**
	 * Counts only top-level .cach files; returns 0 when the folder is missing or empty.
	 */
	public static long getSize() {
		File files = new File(getDirectory());
		File[] allfiles = files.listFiles(new StringFileCache$1());
		long size = 0;
		if (allfiles == null || allfiles.length == 0) {
			return 0;
		}
		for (File file : allfiles) {
			size += file.length();
		}
		return size;
	}
}
