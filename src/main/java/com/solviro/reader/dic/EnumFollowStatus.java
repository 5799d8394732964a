/*
 * Follow states stored as byte codes with Chinese labels; getEnum maps a code back to its state.
 */
package com.solviro.reader.dic;

public enum EnumFollowStatus {
	DELETED((byte)-1,"删除"),
	NORMAL((byte)0,"在读(接受更新)"),
	READED((byte)2,"在读(不接受更新)")
	;

	/** 说明 */
	private String desc;
	/** 值 */
	private byte value;

	// private构造函数,避免外界直接使用构造器创建对象
	private EnumFollowStatus(byte value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	// 提供一个公共方法返回描述
	public String getDesc() {
		return desc;
	}

	// 提供一个公共方法返回值
	public byte getValue() {
		return value;
	}

	/**
	 * 根据值取枚举，找不到时返回 null
	 */
	public static EnumFollowStatus getEnum(byte key) {
		// Codes -1, 0 and 2 are defined; 1 or any other byte returns null.
		for (EnumFollowStatus s : EnumFollowStatus.values()) {
			if (s.getValue() == key) {
				return s;
			}
		}
		return null;

	}

}
