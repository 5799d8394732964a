/*
 * Enumerates vote ticket kinds, a recommendation ticket and a diamond ticket for each channel, by
 * int code and label; getEnum turns a stored code back into a constant.
 */
package com.solviro.reader.dic;

/*
 *作品投票类型枚举类
 */
public enum EnumBookVoteType {

	SUPPORT(1, "黑岩推荐票"), RUOCHUSUPPORT(2, "若初推荐票"), MONTHLY(3, "黑岩钻石票"), RUOCHUMONTHLY(
			4, "若初钻石票"), RUOXIA_SUPPORT(5,
			"若夏推荐票"), RUOXIA_MONTHLY(6, "若夏钻石票"), SNDREAM_SUPPORT(7,
			"少年梦推荐票"), SNDREAM_MONTHLY(8, "少年梦钻石票"), ZHANGWEN_SUPPORT(9,
			"少年梦推荐票"), ZHANGWEN_MONTHLY(10, "少年梦钻石票");

	private int value;
	private String desc;

	private EnumBookVoteType(int value, String desc) {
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
	 * Scans by code, so getEnum(3) returns MONTHLY, and codes outside 1 to 10 return null.
	 */
	public static EnumBookVoteType getEnum(int type){
		EnumBookVoteType[] objs=EnumBookVoteType.values();
		for(int i=0;i<objs.length;i++){
			if(objs[i].getValue()==type){
				return objs[i];
			}
		}
		return null;
	}

}
