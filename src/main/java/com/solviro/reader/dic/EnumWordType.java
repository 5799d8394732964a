/*
 * Two display kinds with int codes, TEXT 0 and IMAGE 1; only the code has a getter.
 */
package com.solviro.reader.dic;

/**
 * 文字展示类型
 *
 */
public enum EnumWordType {
	TEXT(0, "文字"), IMAGE(1, "图片");

	int type;
	String desc;
	private EnumWordType(int type, String desc) {
		this.type = type;
		this.desc = desc;
	}
	/**
	 * @return type
	 */
	public int getType() {
		return type;
	}

}
