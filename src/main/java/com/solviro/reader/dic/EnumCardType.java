/*
 * Enumerates the kinds of user cards and coupons, each with a byte code and a label.
 */
package com.solviro.reader.dic;

public enum EnumCardType {
	 REPLENISH((byte)1,"补签卡"),LOTTERY((byte)2,"抽奖券"),DISCOUNT((byte)3,"组合优惠"),AUTHOR_LOTTERY((byte)4,"刮刮卡"),VIP_DISCOUNT((byte)5,"包月特权");
	 private byte value;
	 private String desc;
	 
	 private  EnumCardType(byte value,String desc){
		 this.value=value;
		 this.desc=desc;
	 }
	public byte getValue() {
		return value;
	}
	public String getDesc() {
		return desc;
	}
	/**
	 * Takes a byte, so an int code must be cast first. getEnum((byte)5) returns VIP_DISCOUNT, and
	 * unmatched codes return null.
	 */
	public static EnumCardType getEnum(byte type){
		EnumCardType[] objs=EnumCardType.values();
		for(int i=0;i<objs.length;i++){
			if(objs[i].getValue()==type){
				return objs[i];
			}
		}
		return null;
	}
	 
  
}
