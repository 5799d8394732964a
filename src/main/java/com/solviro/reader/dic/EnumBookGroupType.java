/*
 * Enumerates the four reading channels, each carrying a byte code, a display label, a home page
 * key, an APK key and a domain string; getEnum maps a stored int code back to its constant.
 */
package com.solviro.reader.dic;

/*
 * 频道枚举类 
 */
public enum EnumBookGroupType {
	 MALE((byte)1,"黑岩","home","android_version_apk","solviro"),FEMALE((byte)2,"若初","ruochu","ruochu_android_version_apk","ruochu"),
	 RUOXIA((byte)3,"若夏","ruoxia","ruoxia_android_version_apk","ruoxia"),SNDREAM((byte)4,"少年梦","sndream","sndream_android_version_apk","sndream");
	 private byte value;
	 private String desc;
	 private String homePage;
	 private String androidApk;
	 private String domain;
	 
	 private  EnumBookGroupType(byte value,String desc,String homePage,String androidApk,String domain){
		 this.value=value;
		 this.desc=desc;
		 this.homePage=homePage;
		 this.androidApk=androidApk;
		 this.domain=domain;
	 }
	 /**
	  * 女频的空间类型
	  */
	 public static EnumBookGroupType[] getNvGroupTypes(){
		 // Builds a fresh two-element array on each call, so callers may change it without
		 // affecting later calls.
		 return new EnumBookGroupType[]{FEMALE,RUOXIA};
	 }
	 
	public String getDesc() {
		return desc;
	}
	public byte getValue() {
		return value;
	}
	public String getDomain() {
		return domain;
	}
	
	public static EnumBookGroupType getEnum(int type){
		EnumBookGroupType[] objs=EnumBookGroupType.values();
		for(int i=0;i<objs.length;i++){
			// The byte code is widened to int for the comparison, so getEnum(2) returns FEMALE,
			// and any code outside 1 to 4 returns null.
			if(objs[i].getValue()==type){
				return objs[i];
			}
		}
		return null;
	}
	public String getAndroidApk() {
		return androidApk;
	}
	public String getHomePage() {
		return homePage;
	}
	
	 

}
