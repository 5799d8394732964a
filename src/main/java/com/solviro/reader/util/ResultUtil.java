/*
 * Treats a server JSON reply as successful when its "result" field reads true.
 */
package com.solviro.reader.util;

import org.json.JSONObject;

public class ResultUtil {
	public static boolean isSuccess(JSONObject result){
		return JsonUtil.getBoolean(result, "result");
	}
}
