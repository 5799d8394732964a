/*
 * Keeps one shared map from chapter id to a purchase status code. setChapterFree records a code,
 * and isNoBuy answers true only when the stored code equals NO_BUY_CODE, returning false for
 * chapters never recorded. clear empties the map. The holder class creates the single instance
 * when it is first used.
 */
package com.solviro.reader.util.constant;

import com.solviro.reader.util.LogUtil;

import java.util.HashMap;

public class BookFreeConfig {
	public HashMap<String,String> chapterFree = new HashMap<>();
	public static final String TAG = "BookFreeConfig";
	public static final String NO_BUY_CODE = "pay-14";
	private BookFreeConfig() {
	}

	public static class BookFreeConfigHolder {
		public static BookFreeConfig bookFreeConfig = new BookFreeConfig();
	}

	public static BookFreeConfig getInstance() {
		return BookFreeConfigHolder.bookFreeConfig;
	}

	public boolean isNoBuy(String chapterId) {
		if (chapterFree.containsKey(chapterId)) {
			LogUtil.loge(TAG, "-----------------chapterId:" + chapterId+"--buy:"+chapterFree.get(chapterId));
			return chapterFree.get(chapterId).equals(NO_BUY_CODE);
		} else {
			LogUtil.loge(TAG, "---------------没存  免费chapterId:" + chapterId);
			return false;
		}
	}
	
	public void clear(){
		chapterFree.clear();
	}
	
	/**
	 * A later call for the same chapter replaces the earlier code.
	 */
	public void setChapterFree(String key, String value){
		LogUtil.loge(TAG, "-----------------setChapterFree    key:" + key +"--value:"+value);
		chapterFree.put(key,value);
	}
}
