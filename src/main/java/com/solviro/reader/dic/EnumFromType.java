/*
 * Source channels as byte codes with Chinese labels. All and WEB share one label, so getDesc
 * cannot tell them apart.
 */
package com.solviro.reader.dic;

public enum EnumFromType {
	
	All((byte)0,"PC站"), 
	
	WEB((byte)1,"PC站"), 
	
	WAP((byte)2,"手机站"), 
	
	ANDROID((byte)3,"Android客户端"), 
	
	IOS((byte)4,"iPhone客户端"),
	
	WEIXIN_SOFT((byte)5,"微信小程序");

	/** 说明 */
	private String desc;
	/** 值 */
	private byte value;

	// private构造函数,避免外界直接使用构造器创建对象
	private EnumFromType(byte value, String desc) {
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
	 * 根据值取站点类型，找不到时返回 null
	 */
	public static EnumSiteType getEnum(byte key) {
		// Searches EnumSiteType constants by value. A byte argument selects this overload; an int
		// argument selects the one below.
		for (EnumSiteType s : EnumSiteType.values()) {
			if (s.getValue() == key) {
				return s;
			}
		}
		return null;

	}

	/**
	 * The byte value widens for the comparison. Codes 0 to 5 each match one constant, and any
	 * other value returns null.
	 */
	public static EnumFromType getEnum(int value) {
		for (EnumFromType eft : EnumFromType.values()) {
			if (eft.getValue() == value) {
				return eft;
			}
		}
		return null;
	}

}
