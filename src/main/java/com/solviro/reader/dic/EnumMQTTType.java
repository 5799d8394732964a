/*
 * Update and sync message types as int codes with Chinese labels, and getEnum turns a code back
 * into its type.
 */
package com.solviro.reader.dic;

/**
 * MQTT
 * 
 */
public enum EnumMQTTType {

	NONE(0, ""),
	
	/**章节发布*/
	CHAPTER_ADD(1, "章节发布"),
	
	/**章节删除*/
	CHAPTER_DEL(2, "章节删除"),
	
	/**章节修改*/
	CHAPTER_EDIT(3, "章节修改"),
	
	/**作品修改*/
	BOOK_EDIT(4, "作品修改"),
	
	/**作品删除*/
	BOOK_DEL(5, "作品删除"),
	
	/**作品排序*/
	BOOK_SORT(6, "作品排序"),
	
	/**卷添加*/
	VOLUME_ADD(19, "卷添加"),

	/**卷修改*/
	VOLUME_EDIT(7, "卷修改"),

	/**卷删除*/
	VOLUME_DEL(8, "卷删除"),
	
	//===========================用户数据=============================//

	/**添加收藏*/
	SHELF_ADD(9, "添加收藏"),

	/**删除收藏*/
	SHELF_DEL(10, "删除收藏"),

	/**阅读进度*/
	BOOKMARK(11, "阅读进度"),

	/**已阅读*/
	VISITOR(12, "已阅读"),
	
	/**接受更新*/
	SHELF_YES(13, "接受更新"),
	
	/**不接受更新*/
	SHELF_NO(14, "不接受更新"),

	/**退出*/
	LOGOUT(15, "不再连接"),
	
	/**绑定百度UID*/
	BAIDU_UID(20, "客户端发送绑定的百度id"),
	
	/**更新书架*/
	SHELF_UPDATE(30, "更新书架");

	private int value;
	private String desc;

	private EnumMQTTType(int value, String desc) {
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
	 * Lookup ignores declaration order, so 19 gives VOLUME_ADD even though it is listed before 7.
	 * Codes 16 to 18, 21 to 29 and anything above 30 have no constant and return null.
	 */
	public static EnumMQTTType getEnum(int value) {
		for (EnumMQTTType en : EnumMQTTType.values()) {
			if (en.getValue() == value) {
				return en;
			}
		}
		return null;
	}
}
