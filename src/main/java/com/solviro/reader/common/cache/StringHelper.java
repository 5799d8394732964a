/*
 * Static front end to one shared StringFileCache created when the class loads. Each method
 * prefixes Constants.ANDROID_REQUEST_URL to a URL not starting with "http", so relative and
 * absolute forms of an address share one cache file.
 */
package com.solviro.reader.common.cache;

import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

public class StringHelper {
	public static StringFileCache fileCache = new StringFileCache();

	public static String loadCacheString(String url) {
		return loadCacheString(url, true);
	}

	public static String loadCacheString(String url, int hours) {
		// A null or empty url gives an empty string, but a miss or stale entry gives null from the
		// cache, so callers must handle both.
		if (StringUtil.strIsNull(url) || fileCache == null) {
			return "";
		}

		if (!url.startsWith("http")) {
			url = Constants.ANDROID_REQUEST_URL + url;
		}
		return fileCache.getString(url, hours);
	}
	
	public static String loadCacheString(String url, boolean deprecated) {
		if (StringUtil.strIsNull(url) || fileCache == null) {
			return "";
		}

		if (!url.startsWith("http")) {
			url = Constants.ANDROID_REQUEST_URL + url;
		}
		return fileCache.getString(url);
	}

	public static void saveCacheString(String value, String url) {
		// url must not be null, since startsWith is called on it directly.
		if (!url.startsWith("http")) {
			url = Constants.ANDROID_REQUEST_URL + url;
		}
		fileCache.saveString(value, url);
	}

	public static void deleteCache() {
		fileCache.deleteCache();
	}

	public static void deleteCache(String url) {
		if (!url.startsWith("http")) {
			url = Constants.ANDROID_REQUEST_URL + url;
		}
		fileCache.deleteCache(url);
	}

	public static void replaceCacheString(String value, String url) {
		// Deleting first is required because saveString skips existing files; without it the old
		// value would stay.
		deleteCache(url);
		saveCacheString(value, url);
	}
}
