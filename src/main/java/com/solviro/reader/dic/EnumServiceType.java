/*
 * Pairs each service task action with an integer code from 0 to 3 and a display description;
 * getEnum finds a constant by its code with a linear scan and returns null when no code matches.
 */
package com.solviro.reader.dic;

public enum EnumServiceType {
	
	NONE(0, ""), RESTART(1, "重启检测任务"), STOP(2, "停止检测任务"), START(3, "启动检测任务");
	
	private int value;
	
	private String desc;
	
	private EnumServiceType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	
	public String getDesc() {
		return desc;
	}

	
	public int getValue() {
		return value;
	}

	
	public static EnumServiceType getEnum(int value) {
		EnumServiceType[] values = EnumServiceType.values();
		for (int i = 0; i < values.length; i++) {
			if(values[i].getValue() == value) {
				return values[i];
			}
		}
		return null;
	}
}
