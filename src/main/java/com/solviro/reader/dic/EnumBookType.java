/*
 * Maps the int book type stored with a book to one of four content kinds. The int constants 4 to 7
 * reuse the same field for ad-slot jump actions.
 */
package com.solviro.reader.dic;

public enum EnumBookType {
	 BOOK(0,"书"),COMIC(1,"漫画"),HOOKED(2,"对话体"),LOCAL(3,"本地图书");
	 // 广告位跳转类型（util.Book.bookType），其余值打开书籍
	 public static final int GLOBAL_JUMP_URL = 4;
	 public static final int GLOBAL_JUMP_APP_STORE = 5;
	 public static final int GLOBAL_JUMP_ACTIVITY_TYPE = 6;
	 public static final int GLOBAL_JUMP_DOWNLOAD = 7;
	 private int value;
	 private String desc;
	 private EnumBookType(int value,String desc){
		 this.value=value;
		 this.desc=desc;
	 }
	public int getValue() {
		return value;
	}
	public String getDesc() {
		return desc;
	}
	
	/**
	 * The jump codes 4 to 7 are not enum values, so getEnum returns null for them, as for any
	 * other unmatched code.
	 */
	public static EnumBookType getEnum(int type){
		EnumBookType[] objs=EnumBookType.values();
		for(int i=0;i<objs.length;i++){
			if(objs[i].getValue()==type){
				return objs[i];
			}
		}
		return null;
	}

}
