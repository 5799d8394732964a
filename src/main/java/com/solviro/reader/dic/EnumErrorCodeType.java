/*
 * Pairs numeric result and error codes with string keys, and getEnum turns a code back into its
 * constant.
 */
package com.solviro.reader.dic;

public enum EnumErrorCodeType {

	NONE(0, "none"),
	
	/**
	 * 没有找到对象
	 */
	NO_OBJECT(1, "no-object"),
	
	/**
	 * 需要登陆
	 */
	NO_LOGIN (2, "no-login"),
	
	/**
	 * 余额不足
	 */
	PAY_NO_MONEY(3, "no-money"),
	
	/**
	 * 购买失败
	 */
	PAY_FAIL(4, "buy-fail"),
	
	/**
	 * 需要购买
	 */
	PAY_NEED(5, "buy-need"),

	/**
	 * 需要购买短书
	 */
	PAY_NEED_SHORT_BOOK(6, "buy-need_short-book"),
	
	/**
	 * 需要购买（完本销售）
	 */
	PAY_NEED_FINISH_SALE(9, "buy-need_finish-sale"),

	/**
	 * 需要购买短书余额不足
	 */
	PAY_NO_MONEY_SHORT_BOOK(7, "no-money-short-book"),
	
	/**
	 * 需要购买短书失败
	 */
	PAY_FAIL_SHORT_BOOK(8, "pay-fall-short-book"),
	
	//==============================================错误代码====================================================
	
	/**
	 * 下载章节内容发生错误
	 */
	DOWNLOAD_CHAPTER_CONTENT_ERROR(41, "download_chapter_content_error"),
	
	/**
	 * 校验章节内容发生错误
	 */
	CHECK_CHAPTER_CONTENT_ERROR(42, "check_chapter_content_error"),
	
	/**
	 * 读取不到sdcard
	 */
	CAN_NOT_READ_SDCARD(43, "can_not_read_sdcard");

	private int value;
	private String desc;

	private EnumErrorCodeType(int value, String desc) {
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
	 * The lookup is a linear search by value, so declaration order does not matter: 9 gives
	 * PAY_NEED_FINISH_SALE even though it is listed before 7 and 8. A value of 0 gives NONE. Codes
	 * with no constant, such as 10 through 40, return null.
	 */
	public static EnumErrorCodeType getEnum(int value) {
		for (EnumErrorCodeType en : EnumErrorCodeType.values()) {
			if (en.getValue() == value) {
				return en;
			}
		}
		return null;
	}
}
