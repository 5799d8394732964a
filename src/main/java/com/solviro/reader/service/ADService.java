/*
 * Reads the config value "ad_read_end" to decide whether the reading page ends with an ad; if it
 * does, that same value is parsed as the ad's JSON object.
 */
package com.solviro.reader.service;

import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

public class ADService {

	public static void init() {
	}

	/*
	 * 是否阅读页展示广告
	 */
	public static boolean isReadPageEndADEnable() {
		return StringUtil.strNotNull(ConfigService.getStringValue(
				"ad_read_end", ""));
	}
	
	/*
	 * 阅读页展示广告内容
	 */
	public static JSONObject getReadPageEndAD() {
		if (!isReadPageEndADEnable()) {
			return null;
		}
		return JsonUtil.getJSONObject(ConfigService
				.getStringValue("ad_read_end"));
	}
}
