/*
 * Lists the kinds of account movement, each with a byte code, a direction flag and a Chinese
 * label, and converts codes, constants and names back to constants. getEnum goes from a stored
 * code to its kind, while the two getEnumConsumeType overloads accept only a subset of kinds and
 * give null for the rest. The flag is fixed per kind, so the sign of a movement follows from its
 * kind alone.
 */
package com.solviro.reader.dic;

import com.solviro.reader.util.StringUtil;

public enum EnumConsumeType {
	/**
	 * Codes are unique but not in order: 27 and 28 come before 22, and 42 before 41, and all fit
	 * in a byte, the highest being 42. No kind has code 16 to 21, 24 or 25.
	 */
	TOPUP((byte) 1, 1, "充值"),// 正数
	CHAPTER((byte) 2, -1, "小说章节购买"), // 负数
	DONATE((byte) 3, -1, "捧场"), // 负数
	GIVEPRIZE((byte) 4, -1, "发奖励"), // 负数
	TAKEPRIZE((byte) 5, 1, "获得奖励"), // 正数
	REFUND((byte) 6, 1, "章节退款"), // 正数
	CANCEL((byte) 7, -1, "已退款章节购买"), // 负数
	TRANSFER((byte) 8, 1, "转账充值(给用户账户)"), // 正数
	BUYHONGBAO((byte) 9, -1, "发红包"), // 负数
	TAKEHONGBAO((byte) 10, 1, "获得红包"),
	HONGBAOREFUND((byte) 11, 1, "剩余红包返还"), // 正数
	REWARD((byte) 12, -1, "任务金额"), // 负数
	REWARDREFUND((byte) 13, 1, "任务金额返还"),
	LOTTERYAWARDS((byte) 14, 1, "抽奖奖品"),// 正数
	TOPUP_JIANGLI((byte) 15, 1, "充值奖励"), // 正数
	LOTTERY_AWARDS_PAY((byte) 27, -1, "作者支付奖项金额"), 
	LOTTERY_AWARDS_PAY_REFUND((byte) 28, 1, "返还作者奖项金额"), 
	/**
	 * DONATE_COMMON and CARTOON_DONATE carry the same label, so the label alone cannot tell them
	 * apart; go by the code or the constant.
	 */
	DONATE_COMMON((byte) 22, -1, "漫画打赏"), // 负数
	USER_VIP((byte) 23, -1, "购买包月"), // 负数
	BOOK_BALE((byte) 26, -1, "优惠套餐购买"),
	SHORT_BOOK((byte) 29, -1, "短篇小说购买"),
	CARTOON_CHAPTER((byte) 30, -1, "漫画章节购买"),
	RECALL_REWARD((byte) 31, 1, "奖励"),
	SIGN_REWARD((byte) 32, 1, "积分补偿奖励"),
	SHELL_U_MONEY_ADD((byte) 33, 1, "黑豆增加"),
	SHELL_U_MONEY_SUB((byte) 34, -1, "黑豆消费"),
	FINISH_SALE_BOOK((byte) 35, -1, "完本打折购买"),
	CARTOON_DONATE((byte) 36, -1, "漫画打赏"),
	COIN_JIANGLI((byte) 37, 1, "赠送币奖励"),
	YANBI_JIANGLI((byte) 38, 1, "赠送岩币"),
	YANBI_CARD((byte) 39, 1, "岩币卡券兑换"),
	EQUALS_YANBI_CARD((byte) 40, 1, "赠币卡券兑换"),
	SIGN_ZENGBI((byte) 42, 1, "签到奖励赠币"),
	SHELL_TRANSFOR_MONEY((byte) 41, 1, "黑豆转换现金"),
	;

	private byte value;
	private String desc;
	// 金额方向：1 为增加，-1 为减少
	private int flag;

	private EnumConsumeType(byte value, int flag, String desc) {
		this.value = value;
		this.desc = desc;
		this.flag = flag;
	}

	public String getDesc() {
		return desc;
	}

	public byte getValue() {
		return value;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Linear scan in declaration order; because codes are unique the first match is the only one,
	 * and an unknown code such as 16 gives null.
	 */
	public static EnumConsumeType getEnum(byte value) {
		for (int i = 0; i < EnumConsumeType.values().length; i++) {
			if (EnumConsumeType.values()[i].getValue() == value) {
				return EnumConsumeType.values()[i];
			}
		}
		return null;
	}

	/**
	 * Returns the constant it was given, but only for the 21 kinds listed in the switch; the other
	 * 13 of the 34, such as GIVEPRIZE, TRANSFER and SIGN_ZENGBI, fall to default and give null. A
	 * null argument makes the switch throw NullPointerException.
	 */
	public static EnumConsumeType getEnumConsumeType(EnumConsumeType def) {
		switch (def) {
		case TOPUP:
			return EnumConsumeType.TOPUP;
		case CHAPTER:
			return EnumConsumeType.CHAPTER;
		case DONATE:
			return EnumConsumeType.DONATE;
		case REFUND:
			return EnumConsumeType.REFUND;
		case CANCEL:
			return EnumConsumeType.CANCEL;
		case HONGBAOREFUND:
			return EnumConsumeType.HONGBAOREFUND;
		case REWARD:
			return EnumConsumeType.REWARD;
		case REWARDREFUND:
			return EnumConsumeType.REWARDREFUND;
		case LOTTERYAWARDS:
			return EnumConsumeType.LOTTERYAWARDS;
		case BOOK_BALE:
			return EnumConsumeType.BOOK_BALE;
		case TAKEPRIZE:
			return EnumConsumeType.TAKEPRIZE;
		case SHORT_BOOK:
			return EnumConsumeType.SHORT_BOOK;
		case LOTTERY_AWARDS_PAY:
			return EnumConsumeType.LOTTERY_AWARDS_PAY;
		case LOTTERY_AWARDS_PAY_REFUND:
			return EnumConsumeType.LOTTERY_AWARDS_PAY_REFUND;
		case CARTOON_CHAPTER:
			return EnumConsumeType.CARTOON_CHAPTER;
		case USER_VIP:
			return EnumConsumeType.USER_VIP;
		case RECALL_REWARD:
			return EnumConsumeType.RECALL_REWARD;
		case SHELL_U_MONEY_ADD:
			return EnumConsumeType.SHELL_U_MONEY_ADD;
		case SHELL_U_MONEY_SUB:
			return EnumConsumeType.SHELL_U_MONEY_SUB;
		case DONATE_COMMON:
			return EnumConsumeType.DONATE_COMMON;
		case SIGN_REWARD:
			return EnumConsumeType.SIGN_REWARD;
		default:
			break;
		}
		return null;
	}

	/**
	 * Matches the exact, case-sensitive constant name, so "chapter" or " CHAPTER" gives null
	 * rather than an exception as valueOf would throw. It knows 25 names: the 21 the other
	 * overload accepts plus TAKEHONGBAO, GIVEPRIZE, TRANSFER and BUYHONGBAO. The remaining nine,
	 * such as FINISH_SALE_BOOK, also give null, as does any input StringUtil.strIsNull flags.
	 */
	public static EnumConsumeType getEnumConsumeType(String def) {
		EnumConsumeType e = null;
		if (!StringUtil.strIsNull(def)) {
			if (def.equals("TOPUP")) {
				e = EnumConsumeType.TOPUP;
			} else if (def.equals("CHAPTER")) {
				e = EnumConsumeType.CHAPTER;
			} else if (def.equals("DONATE")) {
				e = EnumConsumeType.DONATE;
			} else if (def.equals("REFUND")) {
				e = EnumConsumeType.REFUND;
			} else if (def.equals("CANCEL")) {
				e = EnumConsumeType.CANCEL;
			} else if (def.equals("HONGBAOREFUND")) {
				e = EnumConsumeType.HONGBAOREFUND;
			} else if (def.equals("REWARD")) {
				e = EnumConsumeType.REWARD;
			} else if (def.equals("REWARDREFUND")) {
				e = EnumConsumeType.REWARDREFUND;
			} else if (def.equals("TAKEHONGBAO")) {
				e = EnumConsumeType.TAKEHONGBAO;
			} else if (def.equals("LOTTERYAWARDS")) {
				e = EnumConsumeType.LOTTERYAWARDS;
			} else if (def.equals("BOOK_BALE")) {
				e = EnumConsumeType.BOOK_BALE;
			} else if (def.equals("TAKEPRIZE")) {
				e = EnumConsumeType.TAKEPRIZE;
			} else if (def.equals("GIVEPRIZE")) {
				e = EnumConsumeType.GIVEPRIZE;
			} else if (def.equals("TRANSFER")) {
				e = EnumConsumeType.TRANSFER;
			} else if (def.equals("BUYHONGBAO")) {
				e = EnumConsumeType.BUYHONGBAO;
			} else if (def.equals("SHORT_BOOK")) {
				e = EnumConsumeType.SHORT_BOOK;
			} else if (def.equals("LOTTERY_AWARDS_PAY")) {
				e = EnumConsumeType.LOTTERY_AWARDS_PAY;
			} else if (def.equals("LOTTERY_AWARDS_PAY_REFUND")) {
				e = EnumConsumeType.LOTTERY_AWARDS_PAY_REFUND;
			} else if (def.equals("CARTOON_CHAPTER")) {
				e = EnumConsumeType.CARTOON_CHAPTER;
			} else if (def.equals("USER_VIP")) {
				e = EnumConsumeType.USER_VIP;
			} else if (def.equals("RECALL_REWARD")) {
				e = EnumConsumeType.RECALL_REWARD;
			} else if (def.equals("SHELL_U_MONEY_ADD")) {
				e = EnumConsumeType.SHELL_U_MONEY_ADD;
			} else if (def.equals("SHELL_U_MONEY_SUB")) {
				e = EnumConsumeType.SHELL_U_MONEY_SUB;
			} else if (def.equals("DONATE_COMMON")) {
				e = EnumConsumeType.DONATE_COMMON;
			} else if (def.equals("SIGN_REWARD")) {
				e = EnumConsumeType.SIGN_REWARD;
			}
		}
		return e;
	}
}
