package com.solviro.reader.dic;

/**
 * Values run 0 to 21 without gaps in declaration order. 1 to 10 cover the shelf and account, 11 to
 * 18 the comic list. NONE and COMIC_DATA both have empty descriptions, so getDesc cannot tell them
 * apart.
 */
public enum EnumLocalTType {
	
	NONE(0,""),
	
	//=======================================书架数据========================================
	/** 从网络中加载书架 */
	RELOAD_SHELF_FROM_NET(1,"从网络加载书架"),
	
	/** 从本地加载书架 */
	RELOAD_SHELF_FROM_DB(2, "从本地加载书架"),
	
	/** 书架无更新 */
	RELOAD_SHELF_NO_NEED(3, "书架无更新内容"),
	
	/** 显示 空 */
	SHELF_SHOW_EMPTY(4, "显示空书架"),

	/** 追加列表 */							
	SHELF_SHOW_ADD(5, "加载书籍"),
	
	/** 追加列表结束 */
	SHELF_SHOW_ADD_END(6, "更新完毕"),
	
	/** 追加列表无更新 */
	SHELF_SHOW_NO_UPDATE(7, "没有更新"),
	
	/** 用户退出 */
	LOGOUT(8, "用户退出"),
	
	/** 用户登录 */
	LOGIN(9, "用户登录"),
	
	/** 购买套餐 */
	BUY_BALE(10, "购买组合套餐"),
	
	//=======================================漫画数据========================================
	/**
	 * 漫画数据
	 */
	COMIC_DATA(11, ""),
	
	/** 从网络中加载漫画 */
	RELOAD_COMIC_FROM_NET(12,"从网络加载漫画"),
	
	/** 从本地加载漫画 */
	RELOAD_COMIC_FROM_DB(13, "从本地加载漫画"),
	
	/** 漫画无更新 */
	RELOAD_COMIC_NO_NEED(14, "漫画无更新内容"),
	
	/** 显示 空 */
	COMIC_SHOW_EMPTY(15, "显示空漫画"),

	/** 追加列表 */							
	COMIC_SHOW_ADD(16, "加载漫画"),
	
	/** 追加列表结束 */
	COMIC_SHOW_ADD_END(17, "漫画更新完毕"),
	
	/** 追加列表无更新 */
	COMIC_SHOW_NO_UPDATE(18, "漫画没有更新"),
	
	/** 十一活动 */
	DOUBLE_ELE_ACTIVITY(19,"十一活动"),

	/** 去组合套餐 */
	TO_BALE_LIBRARY(20, "去组合套餐"),

	/** 移出书架完成 */
	DOWN_SHELF_COMPLETED(21, "移出书架完成")

	;

	private int value;
	private String desc;

	private EnumLocalTType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public int getValue() {
		return value;
	}
	/**
	 * Returns null for values outside 0 to 19.
	 */
	public static EnumLocalTType getEnum(int value) {
		for (EnumLocalTType en : EnumLocalTType.values()) {
			if (en.getValue() == value) {
				return en;
			}
		}
		return null;
	}
}
