/*
 * Enumerates app download channels, each with an int code and a channel string prefixed
 * "solviro-". Two getEnum overloads resolve either form back to a constant by scanning values()
 * linearly.
 */
package com.solviro.reader.dic;

/**
 * 下载渠道
 *
 */
public enum EnumChannelType {
	/**
	 * Codes run from 0 to 23 but skip 17, so getEnum(17) returns null.
	 */
	CHANNEL_WAP(0,"solviro-wap"), CHANNEL_360(1,"solviro-360"), CHANNEL_XIAOMI(2,
			"solviro-xiaomi"), CHANNEL_WANDOUJIA(3,
			"solviro-wandoujia"), CHANNEL_QQ(4,
			"solviro-qq"), CHANNEL_NEARME(5,
			"solviro-nearme"), CHANNEL_UC(6,
			"solviro-uc"), CHANNEL_MEIZU(7, "solviro-meizu"), CHANNEL_LENOVO(
			8, "solviro-lenovo"), CHANNEL_MUMAYI(9, "solviro-mumayi"), CHANNEL_MM(
			10, "solviro-mm"), CHANNEL_SOGOU(11, "solviro-sogou"), CHANNEL_SINA(
			12, "solviro-sina"), CHANNEL_WO(13, "solviro-wo"), CHANNEL_GFAN(14,
			"solviro-gfan"), CHANNEL_IJINSHAN(15, "solviro-ijinshan"), CHANNEL_TAOBAO(
			16, "solviro-taobao"), CHANNEL_OPPO(18,
			"solviro-oppo"), CHANNEL_SUNING(19, "solviro-suning"), CHANNEL_ANZHI(
			20, "solviro-anzhi"), CHANNEL_91(21,
			"solviro-91"), CHANNEL_BAIDUYUN(22, "solviro-baiduyun"), CHANNEL_3G(23, "solviro-3g");

	private int value;
	private String desc;

	private EnumChannelType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public int getValue() {
		return value;
	}

	public static EnumChannelType getEnum(int type) {
		EnumChannelType[] objs = EnumChannelType.values();
		for (int i = 0; i < objs.length; i++) {
			if (objs[i].getValue() == type) {
				return objs[i];
			}
		}
		return null;
	}

	/**
	 * Matches the channel string exactly and case-sensitively: "solviro-qq" gives CHANNEL_QQ,
	 * while a null or unknown string gives null because equals never matches it.
	 */
	public static EnumChannelType getEnum(String desc) {
		EnumChannelType[] objs = EnumChannelType.values();
		for (int i = 0; i < objs.length; i++) {
			if (objs[i].getDesc().equals(desc)) {
				return objs[i];
			}
		}
		return null;
	}
}
