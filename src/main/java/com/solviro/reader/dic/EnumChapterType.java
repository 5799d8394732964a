/*
 * Names the two chapter kinds with codes 0 and 1 and maps a code back to its kind, or to null for
 * any other code.
 */
package com.solviro.reader.dic;

public enum EnumChapterType {
	CHAPER(0, "章节"),
	THANKS(1, "公告");
	
	/**
	 * Holds only THANKS; getSelTypes returns this one array, so writes to it reach every caller.
	 */
	private static EnumChapterType[] selTypes = {EnumChapterType.THANKS};

	private EnumChapterType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	private int value;
	private String desc;

	public String getDesc() {
		return desc;
	}

	public static EnumChapterType[] getSelTypes() {
		return selTypes;
	}

	public int getValue() {
		return value;
	}

	public static EnumChapterType getEnum(int value) {
		for (int i = 0; i < EnumChapterType.values().length; i++) {
			if (EnumChapterType.values()[i].getValue() == value) {
				return EnumChapterType.values()[i];
			}
		}
		return null;
	}
}
