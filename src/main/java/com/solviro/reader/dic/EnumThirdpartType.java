/*
 * Codes for kinds of third-party login account, stored as bytes 1 to 7, each with a display
 * description.
 */
package com.solviro.reader.dic;

public enum EnumThirdpartType {
	SINA((byte) 1, "新浪"),
	TENCENT((byte) 2, "腾讯"),
	BAIDU((byte) 3, "百度"),
	WEIXIN((byte) 4, "微信"),
    YOUKE((byte) 5, "游客"),
    MOBILE((byte) 6, "手机号"),
	MOBILE_NOPASS((byte) 7, "手机号-无密码");
	
	private byte value;
	private String desc;
	
	private EnumThirdpartType(byte value, String desc) {
		this.value=value;
		this.desc=desc;
	}

	
	public String getDesc() {
		return desc;
	}

	
	public byte getValue() {
		return value;
	}
	
	/**
	 * Scans values() comparing byte codes and returns null for any code without a constant,
	 * including 0.
	 */
	public static EnumThirdpartType getEnum(byte value) {
		EnumThirdpartType[] values = EnumThirdpartType.values();
		for (int i = 0; i < values.length; i++) {
			if(values[i].getValue() == value) {
				return values[i];
			}
		}
		return null;
	}
}
