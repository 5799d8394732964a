package com.solviro.reader.common.thread;

import android.net.Uri;

import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.service.web.CheckClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking requests for worker threads. They go through CheckClient, so the app's cookie is sent;
 * the body comes back, or null when the request fails.
 */
public class HttpUtils {

	/**
	 * Form POST of params.
	 */
	public static String doPost(String url, Map<String, Object> params) {
		return new CheckClient().sendRequest(EnumMethodType.POST, url, params);
	}

	/**
	 * Multipart POST: File values, and file Uri values (the avatar upload's), go as files, the
	 * others as text parts.
	 */
	public static String uploadFile(String url, Map<String, Object> params) {
		if (params != null) {
			params = new HashMap<String, Object>(params);
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() instanceof Uri && "file".equals(((Uri) entry.getValue()).getScheme())) {
					entry.setValue(new File(((Uri) entry.getValue()).getPath()));
				}
			}
		}
		return new CheckClient().sendRequest(EnumMethodType.POST_FILE, url, params);
	}
}
