/*
 * Show and hide commands for red dot badges, one pair per area, with the show code even and the
 * hide code one above it.
 */
package com.solviro.reader.dic;

public enum EnumRedDotType {

	STORE_SHOW(0, "显示商城红点"),
	STORE_HIDE(1, "隐藏商城红点"),
	SHELF_SHOW(2, "显示书架红点"),
	SHELF_HIDE(3, "隐藏书架红点"),
	DISCOVER_SHOW(4, "显示发现红点"),
	DISCOVER_HIDE(5, "隐藏发现红点"),
	MINE_SHOW(6, "显示我的红点"),
	MINE_HIDE(7, "隐藏我的红点"),
	MESSAGE_CENTER_SHOW(8, "显示消息中心红点"),
	MESSAGE_CENTER_HIDE(9, "隐藏消息中心红点"),
	WELFARE_SHOW(10, "显示福利红点"),
	WELFARE_HIDE(11, "隐藏福利红点");

	private int value;
	private String desc;

	private EnumRedDotType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Codes 0 to 11 each map to one constant; any other value, such as 12 or -1, returns null.
	 */
	public static EnumRedDotType getEnum(int value) {
		for (EnumRedDotType en : EnumRedDotType.values()) {
			if (en.getValue() == value) {
				return en;
			}
		}
		return null;
	}
}
