/*
 * Message categories, each with an int code, a label and a drawable resource id for its icon.
 */
package com.solviro.reader.dic;

import com.solviro.reader.R;

public enum EnumMessageType {
	
	NOTIFICATION(1, "通知", R.drawable.icon_message_notification),

	REPLY(2, "评论与回复", R.drawable.icon_message_comment),
	
	FEEDBACK(4, "帮助反馈", R.drawable.icon_message_feedback);
	
	private int value;
	private String desc;
	private int icon;

	private EnumMessageType(int value, String desc, int icon) {
		this.value = value;
		this.desc = desc;
		this.icon = icon;
	}

	public String getDesc() {
		return desc;
	}

	public int getIcon() {
		return icon;
	}

	public int getValue() {
		return value;
	}
	/**
	 * Codes 1, 2 and 4 are defined; 3 and every other value return null.
	 */
	public static EnumMessageType getEnum(int value) {
		for (EnumMessageType en : EnumMessageType.values()) {
			if (en.getValue() == value) {
				return en;
			}
		}
		return null;
	}
}
